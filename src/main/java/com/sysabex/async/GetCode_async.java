/*
 * Submits a mobile number and a code to the server, and on an "ok" reply opens FindPwdActivity1
 * with that number and closes the current activity. doInBackground returns the raw reply text,
 * which onPostExecute reads on the UI thread.
 */
package com.sysabex.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.logon.FindPwdActivity1;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCode_async extends AsyncTask<Void, Void, String> {
	String user_Mobile;
	String code;
	Activity ac;

	public GetCode_async(String user_Mobile, String code, Activity ac) {
		this.user_Mobile = user_Mobile;
		this.code = code;
		this.ac = ac;
	}

	protected String doInBackground(Void... args) {
		String url = Constants.GETCODE;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_Mobile", user_Mobile));
		params.add(new BasicNameValuePair("code", code));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The reply is compared after trimming, so surrounding whitespace or a trailing newline
		// still matches "ok" or "fail".
		if ("ok".equals(result.trim())) {
			Intent it = new Intent(ac, FindPwdActivity1.class);
			it.putExtra("phone_number", user_Mobile);
			ac.startActivity(it);
			ac.finish();
		} else if ("fail".equals(result.trim())) {
			Tools.showToast(ac, "提交失败");
		} else {
			// Any other reply text is shown to the user as it is.
			Tools.showToast(ac, result);
		}
	}
}
