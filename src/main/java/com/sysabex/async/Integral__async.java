/*
 * Submits an exchange of a good for points and money, then reports the server's answer in a
 * dialog. The constructor stores the points, money, good Guid and user Guid. doInBackground posts
 * these to Constants.ADDEXCHANGEGOOD and returns the raw reply unchanged. onPostExecute trims the
 * reply and picks the dialog text from it.
 */
package com.sysabex.async;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Integral__async extends AsyncTask<Void, Void, String> {

	String goodGuid;
	String user_Guid;
	String integral;
	String money;
	Context ac;

	public Integral__async(String integral,String money, String goodGuid,
			String user_Guid, Context context) {
		this.integral = integral;
		this.goodGuid = goodGuid;
		this.user_Guid = user_Guid;
		this.money=money;
		this.ac = context;

	}

	@Override
	protected String doInBackground(Void... args) {

		String url = Constants.ADDEXCHANGEGOOD;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("integral", integral));
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("goodGuid", goodGuid));
		params.add(new BasicNameValuePair("user_Guid", user_Guid));

		
		String json = jpaser.makeHttpRequest(url, "POST", params);
		
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A trimmed "ok" shows the purchase-succeeded message and "fail" shows the purchase-failed
		// one. Any other text, such as a server error message, is shown exactly as it came.
		if ("ok".equals(result.trim())) {

			new AlertDialog.Builder(ac).setTitle("温馨提示").setMessage("购买成功")
					.setPositiveButton("确定", null).show();
		} else if ("fail".equals(result.trim())) {
			new AlertDialog.Builder(ac).setTitle("温馨提示").setMessage("购买失败")
					.setPositiveButton("确定", null).show();
		} else {
			new AlertDialog.Builder(ac).setTitle("温馨提示").setMessage(result)
					.setPositiveButton("确定", null).show();
		}

	}

}
