/*
 * Asks the server for money totals for a car within a community and delivers them as
 * GetSumMoney_Bean objects. The three constructor strings are posted as form fields, and
 * doInBackground parses the JSON array reply into list. onPostExecute hands list to the
 * OnGetSumMoneyGetSuccess listener on the UI thread.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.GetSumMoney_Bean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSumMoney_async extends AsyncTask<Void, Void, String> {
	String carGuid;
	String userCommityGuid;
	String ifCheck;

	public GetSumMoney_async(String carGuid, String userCommityGuid,
			String ifCheck) {
		this.carGuid = carGuid;
		this.userCommityGuid = userCommityGuid;
		this.ifCheck = ifCheck;

	}

	protected String doInBackground(Void... args) {

		String url = Constants.GETSUMMONEY;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("carGuid", carGuid));
		params.add(new BasicNameValuePair("userCommityGuid", userCommityGuid));
		params.add(new BasicNameValuePair("ifCheck", ifCheck));
		String json = jpaser.makeHttpRequest(url, "POST", params);

		// Parsing is skipped on "" or "fail", leaving list null for the listener.
		if (!"".equals(json) && !"fail".equals(json)) {

			try {
				JSONArray jarray = new JSONArray(json);
				list = new ArrayList<GetSumMoney_Bean>();
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jobj = jarray.getJSONObject(i);

					GetSumMoney_Bean p = new GetSumMoney_Bean();
					// Each element must carry sumMoney, Money and nMoney; the values stay strings
					// and are not converted to numbers here.
					p.setSumMoney(jobj.getString("sumMoney"));
					p.setMoney(jobj.getString("Money"));
					p.setnMoney(jobj.getString("nMoney"));
					list.add(p);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * It is written on the background thread and read in onPostExecute, and it stays null until a
	 * reply parses as an array.
	 */
	List<GetSumMoney_Bean> list;
	OnGetSumMoneyGetSuccess onGetSumMoneyGetSuccess;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (onGetSumMoneyGetSuccess != null) {

			onGetSumMoneyGetSuccess.GetSumMoneysuccess(list);

		}
	}

	public void setOnGetSumMoneyGetDataListener(
			OnGetSumMoneyGetSuccess onGetSuccess) {
		onGetSumMoneyGetSuccess = onGetSuccess;
	}

	public interface OnGetSumMoneyGetSuccess {
		void GetSumMoneysuccess(List<GetSumMoney_Bean> list);
	}
}
