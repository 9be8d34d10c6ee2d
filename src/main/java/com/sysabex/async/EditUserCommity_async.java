/*
 * Posts a guid and the user's guid to the EDITUSERCOMMITY endpoint in the background and maps the
 * reply to "ok" or "fail". Back on the UI thread, it shows one of two toasts through
 * Tools.showToast on the activity passed to the constructor, one for success and one for failure.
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

public class EditUserCommity_async extends AsyncTask<Void, Void, String>{
	String guid;
	Activity ac;
	String userGuid;
	
	public EditUserCommity_async(String guid,String userGuid,Activity ac){
		this.guid=guid;
		this.ac=ac;
		this.userGuid=userGuid;
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String url=Constants.EDITUSERCOMMITY;
		JSONParser jpaser=new JSONParser();
		List<NameValuePair> params2=new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("guid",guid));
		params2.add(new BasicNameValuePair("userGuid",userGuid));
		String json=jpaser.makeHttpRequest(url, "POST", params2);
		// Only an exact empty string or "fail" counts as failure; every other reply, whatever its
		// content, becomes "ok".
		if (!("".equals(json))&&!("fail".equals(json))) {
			json="ok";
			return json;
		}else {
			json="fail";
		}
		return json;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "设置成功");
		}else {
			Tools.showToast(ac, "设置失败");
		}
	}

}
