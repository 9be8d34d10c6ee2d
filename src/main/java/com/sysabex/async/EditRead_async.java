/*
 * Sends a POST with the user and message identifiers to the EDITREAD endpoint on a background
 * thread and reduces the server reply to the string "ok" or "fail". onPostExecute receives that
 * string but takes no action on either value.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditRead_async extends AsyncTask<Void, Void,String>{
	String userGuid;
	String messageGuid;
	Activity ac;
	public EditRead_async(String userGuid,String messageGuid,Activity ac) {
		this.userGuid=userGuid;
		this.messageGuid=messageGuid;
		this.ac=ac;
	}
	

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.EDITREAD;
		JSONParser jpaser=new JSONParser();
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("userGuid", userGuid));
		params2.add(new BasicNameValuePair("messageGuid", messageGuid));
		 String json = jpaser.makeHttpRequest(url, "POST", params2);
		 // Any reply other than exactly "" or "fail" is reported as "ok"; the reply body itself is
		 // discarded.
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
			
		}
	}
	
	
	

}
