/*
 * Submits the profile-completion form with ten string fields for the user. doInBackground posts
 * every field under its own key and returns the raw reply. onPostExecute treats only the trimmed
 * reply "ok" as success. On success it shows a toast, opens MainActivity, writes null under four
 * preference keys and finishes the current activity. Any other reply shows a failure toast and
 * leaves the screen open.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.MainActivity;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompleteUser_async extends AsyncTask<Void, Void, String> {
	String commityGuid;
	String carStyleGuid;
	String userGuid;
	String carNum;
	String realName;
	String Sex;
	String carColor;
	String Phone;
	String park;
	String parkNum;
	Activity ac;


	/**
	 * All parameters are Strings, and their order differs from the field order: userGuid,
	 * realName, sex, phone, commityGuid, carStyleGuid, carNum, carColor, park, parkNum. A swapped
	 * argument compiles without error, so callers must keep this order.
	 */
	public CompleteUser_async(String userGuid, String realName, String sex, String phone, String commityGuid, String carStyleGuid, String carNum, String carColor,
			String park, String parkNum, Activity ac) {
		super();
		this.userGuid = userGuid;
		this.realName = realName;
		Sex = sex;
		Phone = phone;
		this.commityGuid = commityGuid;
		this.carStyleGuid = carStyleGuid;
		this.carNum = carNum;
		this.carColor = carColor;
		this.park = park;
		this.parkNum = parkNum;
		this.ac = ac;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.COMPLETEUSER;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userGuid", userGuid));
		params.add(new BasicNameValuePair("realName", realName));
		// "Sex" and "Phone" are sent with capital letters, matching the field names rather than
		// the camel case used by the other keys.
		params.add(new BasicNameValuePair("Sex", Sex));
		params.add(new BasicNameValuePair("Phone", Phone));
		params.add(new BasicNameValuePair("commityGuid", commityGuid));
		params.add(new BasicNameValuePair("carStyleGuid", carStyleGuid));
		params.add(new BasicNameValuePair("carNum", carNum));
		params.add(new BasicNameValuePair("carColor", carColor));
		params.add(new BasicNameValuePair("park", park));
		params.add(new BasicNameValuePair("parkNum", parkNum));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "完善成功");
			Tools.startActivity(ac, MainActivity.class);
			// The four keys get null only on success; on failure their stored values are left
			// untouched.
			Tools.savePreference(ac, "COMMITY_NAME", null);
			Tools.savePreference(ac, "SELECT_CAR_NUMBER", null);
			Tools.savePreference(ac, "CHOICE_CAR_TYPE", null);
			Tools.savePreference(ac, "SELECT_CAR_COLOR", null);
			// Closes the form after MainActivity has been started, so Back does not return to it.
			ac.finish();
		} else {
			// The activity stays open, and the entered values remain available for another
			// submission.
			Tools.showToast(ac, "完善失败");
		
		}
	}
}
