/*
 * Records a top-up for a user. The constructor stores the user id, amount and integral.
 * doInBackground posts them to the account endpoint on a worker thread. onPostExecute then turns
 * the server's plain-text reply into a toast on the UI thread: "ok" and "fail" map to fixed
 * messages, and any other text is shown as is.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加账号
 */
public class AddAccount_async extends AsyncTask<Void, Void, String>{

	Activity ac;
	String user_Guid,inMoney,integral;
	
	public AddAccount_async(String user_Guid,String inMoney,String integral,Activity ac){
		super();
		this.user_Guid = user_Guid;
		this.inMoney = inMoney;
		this.integral = integral;
		this.ac = ac;
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.ADDACCOUNT;
		JSONParser jpaser = new JSONParser();
		// The style is fixed to the recharge value and outMoney is always sent empty, so only
		// inMoney, integral and user_Guid vary per call.
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("style", "充值"));
		params1.add(new BasicNameValuePair("outMoney", ""));
		params1.add(new BasicNameValuePair("inMoney", inMoney));
		params1.add(new BasicNameValuePair("integral", integral));
		params1.add(new BasicNameValuePair("user_Guid", user_Guid));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// trim() lets a reply with surrounding whitespace, such as "ok\n", still count as success.
		if("ok".equals(result.trim())){
			Toast.makeText(ac, "支付成功", Toast.LENGTH_SHORT).show();
		}else if("fail".equals(result.trim())){
			Toast.makeText(ac, "失败成功", Toast.LENGTH_SHORT).show();
		}else{
			Tools.showToast(ac, result);
		}
	}

}
