/*
 * Posts a car guid together with the user's guid to the EDITCARS endpoint and reports the outcome
 * with a toast. doInBackground turns the reply into "ok" or "fail", and onPostExecute shows the
 * matching message.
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

public class EditCars_async extends AsyncTask<Void, Void, String> {
	String guid;
	Activity ac;
	String userGuid;

	public EditCars_async(String guid, String userGuid, Activity ac) {

		this.guid = guid;
		this.ac = ac;
		this.userGuid = userGuid;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.EDITCARS;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The car is identified by guid and the owner by userGuid; both are sent on every call.
		params.add(new BasicNameValuePair("guid", guid));
		params.add(new BasicNameValuePair("userGuid", userGuid));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		// Only an empty reply or the exact text "fail" is treated as failure. Any other body
		// becomes "ok".
		if (!"".equals(json) && !"fail".equals(json)) {

			json = "ok";
		} else {
			json = "fail";
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The value is always one of the two normalized strings.
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "设置成功");
		} else {
			Tools.showToast(ac, "设置失败");
		}
	}

}
