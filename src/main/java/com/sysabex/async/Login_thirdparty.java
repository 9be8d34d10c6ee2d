/*
 * Performs a third-party login on a background thread: it POSTs the external user id and push
 * registration id, reads the first object of the returned JSON array, saves the user id, phone and
 * picture to preferences and sets the global login flag. Back on the UI thread, the result string
 * picks the next step. "ok" starts a GetUserInfo request with this object as its listener and
 * closes the activity. Any other result is shown as a toast. onInfoSuccess then decides whether
 * the profile needs completing.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.LoginBean;
import com.sysabex.myself.Complete_infoActivity;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆异步请求类
 */
public class Login_thirdparty extends AsyncTask<Void, Void, String> implements
		GetUserInfo.UserInfoListener {

	/**
	 * Either "ok" after a successful parse or the raw response body.
	 */
	String result;

	String user_Id;

	Activity ac;

	String resId;

	public Login_thirdparty(Activity ac, String user_Id, String resId) {
		this.ac = ac;
		this.user_Id = user_Id;
		this.resId = resId;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.THREELOGIN;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_Id", user_Id));
		pairs.add(new BasicNameValuePair("android_Rid", resId));
		pairs.add(new BasicNameValuePair("IOS_Rid", ""));
		String json = jpaser.makeHttpRequest(url, "POST", pairs);
		try {
			// The body must be a JSON array whose element 0 holds the user record; an empty array
			// throws JSONException, so the raw body becomes the result.
			JSONArray jarry = new JSONArray(json);
			JSONObject jobj = jarry.getJSONObject(0);
			LoginBean userinfoDet = new LoginBean();
			if (jobj.has("Guid")) {
				userinfoDet.setGuid(jobj.getString("Guid"));
			}
			if (jobj.has("t_User_LoginId")) {
				userinfoDet.setT_User_LoginId(jobj.getString("t_User_LoginId"));
			}
			if (jobj.has("t_User_Pwd")) {
				userinfoDet.setT_User_Pwd(jobj.getString("t_User_Pwd"));
			}
			if (jobj.has("t_User_RealName")) {
				userinfoDet.setT_User_RealName(jobj.getString("t_User_RealName"));
			}
			if (jobj.has("t_User_Sex")) {
				userinfoDet.setT_User_Sex(jobj.getString("t_User_Sex"));
			}
			if (jobj.has("t_User_Age")) {
				userinfoDet.setT_User_Age(jobj.getString("t_User_Age"));
			}
			if (jobj.has("t_User_Mobile")) {
				userinfoDet.setT_User_Mobile(jobj.getString("t_User_Mobile"));
			}
			if (jobj.has("t_User_Pic")) {
				userinfoDet.setT_User_Pic(jobj.getString("t_User_Pic"));
			}
			if (jobj.has("t_User_LoginName")) {
				userinfoDet.setT_User_LoginName(jobj
						.getString("t_User_LoginName"));
			}
			// These two reads are not guarded by has(), so a record without Guid or t_User_Mobile
			// throws here, before the login flag or preferences are written.
			Guid = jobj.getString("Guid");
			String Phone = jobj.getString("t_User_Mobile");
			Constants.isLoginFlag = true;
			Tools.savePreference(ac, "PREF_KEY_USERID", Guid);
			Tools.savePreference(ac, "PREF_KEY_USERPHONE", Phone);
			Tools.savePreference(ac, "T_USER_PIC",
					userinfoDet.getT_User_Pic());
			result = "ok";
		} catch (JSONException e) {
			e.printStackTrace();
			result = json;
		}
		return result;
	}

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns, so on the "ok" path it holds the server Guid.
	 */
	String Guid;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// The literal "fail" gets a generic login-failed toast, while any other text, such as a
		// non-array server message, is shown as the toast itself.
		if ("ok".equals(result.trim())) {
			// 获取用户信息
			GetUserInfo getUserInfo = new GetUserInfo(Guid, ac);
			getUserInfo.execute();
			getUserInfo.setOnUserinfoListener(this);// 注册获取用户信息完成接口
			ac.finish();
		} else if ("fail".equals(result.trim())) {
			Tools.showToast(ac, "登陆失败");
		} else {
			Tools.showToast(ac, result);
		}
	}

	@Override
	public void onInfoSuccess(final LoginBean userinfo) {
		// A profile with a sex value counts as complete and the activity is closed; a null profile
		// or a missing sex opens Complete_infoActivity.
		if (userinfo != null) {
			if(userinfo.getT_User_Sex()!=null){
				ac.finish();
			}else{
				Tools.startActivity(ac, Complete_infoActivity.class);
			}
		} else {
			Tools.startActivity(ac, Complete_infoActivity.class);
		}
	}

}
