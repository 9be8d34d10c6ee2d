/*
 * Fetches one message by its guid and passes it as a My_smsBean to a listener. doInBackground
 * posts the guid and reads the first element of the JSON array reply into the message field.
 * onPostExecute then hands that field to the UserInfoListener on the UI thread.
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

public class GetSMSItem_async extends AsyncTask<Void, Void, String> {
	String messGuid;

	public GetSMSItem_async(String messGuid) {
		this.messGuid = messGuid;
	}

	protected String doInBackground(Void... args) {
		String url = Constants.GETVIEW;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("messGuid", messGuid));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		// On a reply of "" or "fail", message stays null and the listener receives null.
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				// The bean is created before parsing, so it exists even if a later getString
				// throws; the t_Message value is stored through setSms.
				message = new My_smsBean();
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				message.setGuid(jobj.getString("Guid"));
				message.setSms(jobj.getString("t_Message"));
				message.setT_Title(jobj.getString("t_Title"));
				message.setT_Date(jobj.getString("t_Date"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	UserInfoListener userInfoListener;
	My_smsBean message;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (userInfoListener != null) {
			userInfoListener.onInfoSuccess(message);
		}
	}

	public void setOnUserinfoListener(UserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	public interface UserInfoListener {
		void onInfoSuccess(My_smsBean message);
	}
}
