/*
 * Retrieves a user's messages of a given style from Constants.GetData in the background and
 * delivers them to a listener on the UI thread. The constructor stores userGuid and style, which
 * are posted as form fields. Each object of the JSON array reply becomes a My_smsBean collected in
 * the list field. onPostExecute hands that field to OnGetSMSSuccess.getSMSsuccess, so a null list
 * means the reply was empty, "fail" or not a JSON array.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.My_smsBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_sms_async extends AsyncTask<Void, Void, String> {

	List<My_smsBean> list;
	OnGetSMSSuccess onGetSuccess;
	String userGuid;
	String style;

	public Get_sms_async(String userGuid, String style) {
		this.userGuid = userGuid;
		this.style = style;
	}


	@Override
	protected String doInBackground(Void... arg0) {
		String url = Constants.GetData;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userGuid", userGuid));
		params.add(new BasicNameValuePair("style", style));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		if (!"".equals(json)) {
			if (!"fail".equals(json)) {

				JSONArray jarray;

				try {
					jarray = new JSONArray(json);
					list = new ArrayList<My_smsBean>();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobj = jarray.getJSONObject(i);

						String Guid = jobj.getString("Guid");
						String t_Message = jobj.getString("t_Message");

						My_smsBean p = new My_smsBean();
						p.setGuid(Guid);
						// The message body arrives under "t_Message" but is stored through setSms.
						// ifRead, t_Title and t_Style are read inline, so any missing key ends the
						// loop with the beans built so far.
						p.setSms(t_Message);
						p.setIfRead(jobj.getString("ifRead"));
						p.setT_Title(jobj.getString("t_Title"));
						p.setT_Style(jobj.getString("t_Style"));
						list.add(p);
					}
					return null;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (onGetSuccess != null) {
			onGetSuccess.getSMSsuccess(list);
		}
	}

	public interface OnGetSMSSuccess {
		/**
		 * 如果onPostExecute执行成功，回调该方法
		 */
		void getSMSsuccess(List<My_smsBean> list);

	}

	/**
	 * 设置异步加载数据监听器
	 * 
	 * @param onGetSuccess
	 */
	public void setOnGetDataListener(OnGetSMSSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}
}
