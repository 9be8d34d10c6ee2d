/*
 * Submits feedback text with the user's guid to the FEEDBACK endpoint on a background thread. Back
 * on the UI thread, it shows either a confirmation dialog or a failure toast.
 */
package com.sysabex.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedBack_async extends AsyncTask<Void, Void, String> {

	String contents;
	String userGuid;
	Activity ac;

	public FeedBack_async(String contents, String userGuid, Activity ac) {
		this.contents = contents;
		this.userGuid = userGuid;
		this.ac = ac;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.FEEDBACK;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("contents", contents));
		params2.add(new BasicNameValuePair("userGuid", userGuid));
		String json = jpaser.makeHttpRequest(url, "POST", params2);
		// The raw reply is passed on unchanged, so success requires the server to answer with
		// "ok"; surrounding whitespace is allowed because onPostExecute trims it.
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if ("ok".equals(result.trim())) {
			new AlertDialog.Builder(ac).setTitle("温馨提示").setMessage("提交成功")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Pressing the dialog's button finishes the host activity, so the screen is
					// left only after a successful submit.
					ac.finish();
				}
			}).show();
		} else {
			Tools.showToast(ac, "提交失败");
		}
	}
}
