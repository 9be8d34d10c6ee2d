/*
 * Adds a detail record to a wash order. The constructor captures the order id, state, amount and
 * owner id, and doInBackground posts them as form fields. onPostExecute reports the text reply
 * through Tools.showToast. Only "ok" and "fail" map to fixed messages; anything else, such as
 * server error text, is displayed verbatim.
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
 * 添加清洗单详情
 */
public class Add_ClearBillr_async extends AsyncTask<Void, Void, String>{

	//清洗单ID---Num
	String clearCar_Guid;
	//状态
	String style;
	//钱
	String money;
	//车主--userGuid
	String t_User_Guid;
	Activity ac;
	
	public Add_ClearBillr_async(String clearCar_Guid,String style,String money,String t_User_Guid,Activity ac){
		super();
		this.clearCar_Guid = clearCar_Guid;
		this.style = style;
		this.money = money;
		this.t_User_Guid = t_User_Guid;
		this.ac = ac;
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.ADDCLEARBILLR;
		JSONParser jpaser = new JSONParser();
		// Values are passed through unchanged, with no validation or trimming, so an empty
		// argument is posted as an empty field.
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("clearCar_Guid", clearCar_Guid));
		params1.add(new BasicNameValuePair("style", style));
		params1.add(new BasicNameValuePair("money", money));
		params1.add(new BasicNameValuePair("t_User_Guid", t_User_Guid));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The reply is trimmed before comparing, so a trailing newline after "ok" or "fail" does
		// not push it into the verbatim branch.
		if("ok".equals(result.trim())){
			Tools.showToast(ac, "添加成功");
		}else if("fail".equals(result.trim())){
			Tools.showToast(ac, "添加失败");
		}else{
			Tools.showToast(ac, result);
		}
	}
	
}
