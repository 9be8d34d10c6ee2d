/*
 * Loads a user's profile by guid, stores its community guid as a preference, and passes the
 * profile to a listener. doInBackground posts the guid and fills a LoginBean from the first
 * element of the JSON array reply. onPostExecute hands userinfo to the UserInfoListener on the UI
 * thread. The preference write uses the activity given to the two-argument constructor.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.LoginBean;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfo extends AsyncTask<Void, Void, String> {
	String userGuid;
	Activity ac;

	public GetUserInfo(String userGuid) {
		this.userGuid = userGuid;
	}
	
	/**
	 * Supplies the activity that Tools.savePreference uses when it saves the community guid.
	 */
	public GetUserInfo(String userGuid,Activity ac) {
		this.userGuid = userGuid;
		this.ac=ac;
	}

	protected String doInBackground(Void... args) {

		String url = Constants.USERLIST;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userGuid", userGuid));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				// The bean is created before parsing; on a reply of "" or "fail" it stays null and
				// the listener receives null.
				userinfo = new LoginBean();
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);

				String t_User_LoginId = jobj.getString("t_User_LoginId");
				String t_User_RealName = jobj.getString("t_User_RealName");
				String t_User_Sex = jobj.getString("t_User_Sex");
				String t_User_Mobile = jobj.getString("t_User_Mobile");
				String t_User_Pic = jobj.getString("t_User_Pic");
				String t_User_LoginName=jobj.getString("t_User_LoginName");

				userinfo.setT_User_LoginId(t_User_LoginId);
				userinfo.setT_User_RealName(t_User_RealName);
				userinfo.setT_User_LoginName(t_User_LoginName);
				userinfo.setT_User_Sex(t_User_Sex);
				userinfo.setT_User_Mobile(t_User_Mobile);
				// The picture name is stored as a full address built from Constants.IP_URL plus
				// "Attach/".
				userinfo.setT_User_Pic(Constants.IP_URL + "Attach/" + t_User_Pic);
				userinfo.setT_Commity_Guid(jobj.getString("t_Commity_Guid"));
				userinfo.setT_Commity_ParkNum(jobj.getString("t_Commity_ParkNum"));
				userinfo.setT_Commity_Name(jobj.getString("t_Commity_Name"));
				userinfo.setParkName(jobj.getString("ParkName"));
				// The children value is read as a plain string, not as an array.
				userinfo.setChildren(jobj.getString("children"));
				// This runs only after every field above has been read, so a missing key throws
				// first and the preference is not written.
				Tools.savePreference(ac, "COMMITY_GUID",
						jobj.getString("t_Commity_Guid"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	UserInfoListener userInfoListener;
	LoginBean userinfo;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (userInfoListener != null) {
			userInfoListener.onInfoSuccess(userinfo);
		}
	}

	public void setOnUserinfoListener(UserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	public interface UserInfoListener {
		void onInfoSuccess(LoginBean userinfo);
	}
}
