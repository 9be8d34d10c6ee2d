/*
 * Submits a password change for the user identified by user_Guid, sending the new and the old
 * password, and returns the raw reply. onPostExecute hides the progress bar, shows a result toast
 * and then closes the calling activity.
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

public class Change_pwd_async extends AsyncTask<Void, Void, String> {
	String user_Guid;
	String user_Pwd;
	String oldUser_Pwd;
	Activity ac;
	private LinearLayout lineBar;

	public Change_pwd_async(String user_Guid, String user_Pwd, String oldUser_Pwd, Activity ac, LinearLayout lineBar) {
		super();
		this.user_Guid = user_Guid;
		this.user_Pwd = user_Pwd;
		this.oldUser_Pwd = oldUser_Pwd;
		this.ac = ac;
		this.lineBar = lineBar;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.EDITPWDBYGUID;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_Guid", user_Guid));
		params.add(new BasicNameValuePair("user_Pwd", user_Pwd));
		params.add(new BasicNameValuePair("oldUser_Pwd", oldUser_Pwd));
		// Returned without filtering; onPostExecute interprets it.
		String json = jpaser.makeHttpRequest(url, "POST", params);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		// Success only when the trimmed body is exactly "ok". Any other text, "fail" included,
		// takes the failure toast.
		if ("ok".equals(result.trim())) {
			Tools.showToast(ac, "修改成功");
		} else {
			Tools.showToast(ac, "修改失败");
		}
		// Runs after either toast, so the screen closes even when the change failed.
		ac.finish();
	}
}
