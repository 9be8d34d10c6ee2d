/*
 * Sends edited profile fields (real name, sex, phone) for one user GUID and reduces the server
 * reply to "ok" or "fail". On "ok" it shows an upload-success toast and closes the activity;
 * otherwise it shows a failure toast.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改用户信息异步类
 */
public class SaveUserInfo_async extends AsyncTask<Void, Void, String> {

	Activity ac;

	String userGuid, realName, Sex, Phone;

	public SaveUserInfo_async(String userGuid, String realName, String sex,
			String phone, Activity ac) {
		this.userGuid = userGuid;
		this.realName = realName;
		this.Sex = sex;
		this.Phone = phone;
		this.ac = ac;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.EDITUSER;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userGuid", userGuid));
		pairs.add(new BasicNameValuePair("realName", realName));
		pairs.add(new BasicNameValuePair("Sex", Sex));
		pairs.add(new BasicNameValuePair("Phone", Phone));
		String json = jpaser.makeHttpRequest(url, "POST", pairs);
		// Only an empty body or the literal "fail" counts as failure. Any other reply, for example
		// "{}" or an error message, maps to "ok", so the server's own text never reaches
		// onPostExecute.
		if ("".equals(json) || "fail".equals(json)) {
			json = "fail";
		} else {
			json = "ok";
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "上传成功");
			ac.finish();
		} else {
			Tools.showToast(ac, "上传失败");
		}
	}
}
