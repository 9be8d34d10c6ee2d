/*
 * Deletes a user-to-community link by its guid and shows a toast with the outcome. doInBackground
 * collapses the reply to "ok" or "fail", and onPostExecute chooses the toast from that value.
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

public class DelUserCommity_async extends AsyncTask<Void, Void, String> {
	String guid;
	Activity ac;


	public DelUserCommity_async(String userCommityGuid, Activity ac) {

		// The constructor argument userCommityGuid is stored in guid and posted under the key
		// "guid".
		guid = userCommityGuid;
		this.ac = ac;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.DELUSERCOMMITY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", guid));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		// A non-empty reply other than "fail" counts as success, whatever its content. An empty
		// reply counts as failure.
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
		// Receives only "ok" or "fail".
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "删除成功");
		} else {
			Tools.showToast(ac, "删除失败");
		}
	}

}
