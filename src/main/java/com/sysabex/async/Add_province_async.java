/*
 * Loads the list of provinces from the server on a background thread and hands it to an optional
 * listener on the UI thread. doInBackground posts op=getProvince and parses the JSON array into
 * beans stored in the list field. onPostExecute hides the progress bar and passes that field to
 * the listener. The listener has to be registered with setOnGetDataListener before the task
 * finishes, or the parsed data is never delivered.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Add_provinceBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_province_async extends AsyncTask<Void, Void, String> {
	LinearLayout lineBar;
	/**
	 * Written on the worker thread and read in onPostExecute. It stays null when the reply is
	 * empty, is "fail", or is not a JSON array.
	 */
	List<Add_provinceBean> list;
	OnGetSuccess onGetSuccess;

	public Add_province_async(LinearLayout lineBar) {

		this.lineBar = lineBar;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.GETPROVINCE;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("op", "getProvince"));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		// An empty body or the literal text "fail" skips parsing, so the listener then receives
		// null.
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				// Created only after the array parses. If a later element lacks a key, the loop
				// stops and the list keeps only the entries parsed before it.
				list =new ArrayList<Add_provinceBean>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					String ProvinceID = jobj.getString("ProvinceID");
					String ProvinceName = jobj.getString("ProvinceName");
					Add_provinceBean p =new Add_provinceBean();
					p.setProvinceID(ProvinceID);
					p.setProvinceName(ProvinceName);
					list.add(p);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The return value is not used; the data reaches onPostExecute through the list field.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Hidden before the callback on every outcome, including a failed request or no listener.
		lineBar.setVisibility(View.GONE);
		if(onGetSuccess!=null){
			onGetSuccess.success(list);
		}
	}

	public void setOnGetDataListener(OnGetSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}

	public interface OnGetSuccess {
		public void success(List<Add_provinceBean> list);
	}
}
