/*
 * Uploads a user's picture, already encoded as a Base64 string, for the given user GUID and
 * reports the outcome with a toast. The progress bar is hidden before the result is checked. The
 * activity stays open on both outcomes.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdatePic_async extends AsyncTask<Void, Void, String> {

	String user_Guid, base64Pic;

	private LinearLayout lineBar;

	Activity ac;

	public UpdatePic_async(String user_Guid, String base64Pic,
			LinearLayout lineBar, Activity ac) {
		this.user_Guid = user_Guid;
		this.base64Pic = base64Pic;
		this.lineBar = lineBar;
		this.ac = ac;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.UPDATEPIC;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_Guid", user_Guid));
		pairs.add(new BasicNameValuePair("base64Pic", base64Pic));
		String json = jpaser.makeHttpRequest(url, "POST", pairs);
		// An empty body or the literal "fail" is a failed upload; every other reply, whatever its
		// content, counts as success.
		if ("".equals(json) || "fail".equals(json)) {
			json = "fail";
		} else {
			json = "ok";
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "上传成功");
		} else {
			Tools.showToast(ac, "上传失败");
		}
	}

}
