/*
 * Registers a new account by POSTing mobile, password and verification code, then returns the raw
 * response. On the UI thread the progress bar is hidden first. A trimmed body of exactly "ok"
 * shows a success toast, starts an automatic Login with the same credentials and closes the
 * activity. Anything else shows a failure toast.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册异步类
 */
public class Regiest extends AsyncTask<Void, Void, String> {

	String user_Mobile, user_Pwd, code;

	Activity ac;

	private LinearLayout lineBar;

	public Regiest(String user_Mobile, String user_Pwd, String code,
			Activity ac, LinearLayout lineBar) {
		this.user_Mobile = user_Mobile;
		this.user_Pwd = user_Pwd;
		this.code = code;
		this.ac = ac;
		this.lineBar = lineBar;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.ADDUSERS;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_Mobile", user_Mobile));
		pairs.add(new BasicNameValuePair("user_Pwd", user_Pwd));
		pairs.add(new BasicNameValuePair("code", code));
		return jpaser.makeHttpRequest(url, "POST", pairs);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "注册成功");
			// Login receives this device's JPush registration id along with the credentials just
			// registered.
			String resId = JPushInterface.getRegistrationID(ac);
			new Login(ac, user_Mobile, user_Pwd,lineBar,resId).execute();
			// finish() follows execute() at once, so the Login task keeps running after this
			// activity closes.
			ac.finish();
		} else {
			Tools.showToast(ac, "注册失败");
		}
	}
}
