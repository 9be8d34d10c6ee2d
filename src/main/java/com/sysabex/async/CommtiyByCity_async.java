/*
 * Loads the communities in a city and passes them to a listener. doInBackground posts the city
 * name and turns each element of the JSON array into a bean with Guid and t_Commity_Name.
 * onPostExecute forwards the list field to Commitysuccess, and that field is null when no usable
 * array arrived.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Add_commityBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommtiyByCity_async extends AsyncTask<Void, Void, String> {
	LinearLayout lineBar;
	String cityName;
	OnGetCommitySuccess onGetSuccess;
	List<Add_commityBean> list;

	public CommtiyByCity_async(String cityName, LinearLayout lineBar) {

		this.lineBar = lineBar;
		this.cityName = cityName;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.GETCOMMTIYBYCITY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The form key is "city", even though the field is named cityName.
		params.add(new BasicNameValuePair("city", cityName));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		// An empty reply or the literal "fail" skips parsing.
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				// Allocated only after the array parses. If a later element lacks a key, the list
				// keeps the earlier entries.
				list = new ArrayList<>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					String guid = jobj.getString("Guid");
					String t_Commity_Name = jobj.getString("t_Commity_Name");

					Add_commityBean p = new Add_commityBean();
					p.setGuid(guid);
					p.setT_Commity_Name(t_Commity_Name);
					list.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Always null; the list field carries the result.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// No listener means the fetched communities are dropped.
		if (onGetSuccess != null) {
			onGetSuccess.Commitysuccess(list);
		}
	}

	/**
	 * Has to be set before the task completes to receive the list.
	 */
	public void setOnGetCommityDataListener(OnGetCommitySuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}

	public interface OnGetCommitySuccess {
		public void Commitysuccess(List<Add_commityBean> list);
	}
}
