/*
 * Performs the same mobile-and-password login as a background task without a progress bar, keeping
 * Constants.isLoginFlag in step with the outcome. doInBackground posts the same fields to
 * Constants.LOGIN, saves the user id, phone and picture to preferences on success, and returns
 * "ok" or "fail". On "ok", onPostExecute starts GetUserInfo with the parsed Guid, and
 * onInfoSuccess then opens Complete_infoActivity if the profile is incomplete. The calling
 * activity is never finished here.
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

public class Login1 extends AsyncTask<Void, Void, String> implements
		GetUserInfo.UserInfoListener {

	String user_Mobile;
	String user_Pwd;
	Activity ac;
	String result;
	String resId;
	String Guid;

	public Login1(Activity ac, String user_Mobile, String user_Pwd,String resId) {
		this.ac = ac;
		this.user_Mobile = user_Mobile;
		this.user_Pwd = user_Pwd;
		this.resId = resId;
	}

	@Override
	protected String doInBackground(Void... args) {

		String url = Constants.LOGIN;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("user_Mobile", user_Mobile));
		params.add(new BasicNameValuePair("user_Pwd", user_Pwd));
		params.add(new BasicNameValuePair("android_Rid", resId));
		params.add(new BasicNameValuePair("IOS_Rid", ""));
		params.add(new BasicNameValuePair("style", "0"));

		String json = jpaser.makeHttpRequest(url, "POST", params);
		// Empty and literal "fail" replies are caught before parsing and clear the login flag.
		// Only other text reaches the JSON parser.
		if(!"".equals(json)){
			if("fail".equals(json)){
				result = "fail";
				Constants.isLoginFlag=false;
			}else{
				try {
					JSONArray jarray = new JSONArray(json);
					// Only the first object of the reply array is used; an empty array makes
					// getJSONObject throw, which counts as a failed login.
					JSONObject jobj = jarray.getJSONObject(0);
					LoginBean bean = new LoginBean();
					if (jobj.has("Guid")) {
						bean.setGuid(jobj.getString("Guid"));
					}

					if (jobj.has("t_User_LoginId")) {
						bean.setT_User_LoginId(jobj.getString("t_User_LoginId"));

					}

					if (jobj.has("t_User_Pwd")) {
						bean.setT_User_Pwd(jobj.getString("t_User_Pwd"));

					}

					if (jobj.has("t_User_RealName")) {
						bean.setT_User_RealName(jobj.getString("t_User_RealName"));
					}
					if (jobj.has("t_User_Sex")) {
						bean.setT_User_Sex(jobj.getString("t_User_Sex"));
					}
					if (jobj.has("t_User_Age")) {
						bean.setT_User_Age(jobj.getString("t_User_Age"));
					}
					if (jobj.has("t_User_Mobile")) {
						bean.setT_User_Mobile(jobj.getString("t_User_Mobile"));
					}
					if (jobj.has("t_User_Pic")) {
						bean.setT_User_Pic(jobj.getString("t_User_Pic"));
					}
					if (jobj.has("t_User_LoginName")) {
						bean.setT_User_LoginName(jobj.getString("t_User_LoginName"));
					}

					// Guid and t_User_Mobile are read without a has() check, so their absence
					// throws and lands in the catch, which treats it as a failed login.
					String userid = jobj.getString("Guid");
					Guid = userid;
					String userphone = jobj.getString("t_User_Mobile");
					Constants.isLoginFlag = true;
					Tools.savePreference(ac, "PREF_KEY_USERID", userid);
					Tools.savePreference(ac, "PREF_KEY_USERPHONE", userphone);
					Tools.savePreference(ac, "T_USER_PIC", bean.getT_User_Pic());
					result = "ok";

				} catch (JSONException e) {
					e.printStackTrace();
					result = "fail";
					Constants.isLoginFlag = false;
				}
			}
		}else{
			result = "fail";
			Constants.isLoginFlag = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if ("ok".equals(result.trim())) {

			GetUserInfo getUserInfo = new GetUserInfo(Guid, ac);
			getUserInfo.execute();
			getUserInfo.setOnUserinfoListener(this);

		} else if ("fail".equals(result.trim())) {
			// doInBackground already clears the flag on these paths; this repeats it on the UI
			// thread for every result other than "ok".
			Constants.isLoginFlag = false;

		} else {
			Constants.isLoginFlag = false;
		}

	}

	@Override
	public void onInfoSuccess(LoginBean userinfo) {

		if (userinfo!=null) {

			// Uses the same completeness test as Login: a null in any listed field, or children
			// not equal to "是", opens Complete_infoActivity. A complete profile causes no action.
			if (userinfo.getT_User_RealName() == null || userinfo.getT_User_Sex() == null
					|| userinfo.getT_User_Mobile() == null
					|| userinfo.getT_Commity_Name() == null
					|| userinfo.getParkName() == null
					|| userinfo.getT_Commity_ParkNum() == null
					|| !userinfo.getChildren().equals("是")) {

				Tools.startActivity(ac, Complete_infoActivity.class);

			}
		}else{
			Tools.startActivity(ac, Complete_infoActivity.class);
		}

	}
}
