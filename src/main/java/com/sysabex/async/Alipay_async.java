/*
 * Asks the server for a payment page address for a user and an amount, then opens that address in
 * a browser. doInBackground posts userGuid and WIDtotal_fee, logs the raw reply and returns it
 * untouched. onPostExecute treats the trimmed reply as a URI and launches a view intent only for
 * web schemes.
 */
package com.sysabex.async;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Alipay_async extends AsyncTask<Void, Void, String> {
	String userGuid;
	String WIDtotal_fee;
	Activity ac;

	public Alipay_async(String userGuid, String WIDtotal_fee, Activity ac) {
		super();
		this.userGuid = userGuid;
		this.WIDtotal_fee = WIDtotal_fee;
		this.ac = ac;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.ALIPAY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userGuid", userGuid));
		params.add(new BasicNameValuePair("WIDtotal_fee", WIDtotal_fee));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		Log.e("han", "======json=======" + json);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply ends the task without any feedback to the user.
		if (result == null) {
			return;
		}
		Uri uri = Uri.parse(result.trim());
		String scheme = uri.getScheme();
		// Only http or https addresses are opened. A reply such as "fail" has no scheme and is
		// dropped silently, as is any other scheme.
		if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// This category limits the intent to activities that accept browsable links.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		ac.startActivity(intent);
	}

}
