/*
 * Saves a parking address for a user. doInBackground posts the user id, community id, park and
 * park number. onPostExecute hides the progress layout and reacts to the text reply on the UI
 * thread. On "ok" it shows a confirmation dialog whose button opens My_addressActivity and
 * finishes the current activity. Any other reply gives a generic failure toast without showing the
 * server text.
 */
package com.sysabex.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.myself.My_addressActivity;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加地址
 */
public class Add_address_async extends AsyncTask<Void, Void, String>{

	String userGuid;
	String t_Commity_Guid;
	String t_Commity_Park;
	String t_Commity_ParkNum;
	Activity ac;
	LinearLayout lineBar;
	
	
	public Add_address_async(String userGuid,String t_Commity_Guid,String t_Commity_Park,String t_Commity_ParkNum,Activity ac
			,LinearLayout lineBar){
		super();
		this.userGuid = userGuid;
		this.t_Commity_Guid = t_Commity_Guid;
		this.t_Commity_Park = t_Commity_Park;
		this.t_Commity_ParkNum = t_Commity_ParkNum;
		this.ac = ac;
		this.lineBar = lineBar;
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.ADDUSERCOMMITY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("t_User_Guid", userGuid));
		params1.add(new BasicNameValuePair("t_Commity_Guid", t_Commity_Guid));
		params1.add(new BasicNameValuePair("t_Commity_Park", t_Commity_Park));
		params1.add(new BasicNameValuePair("t_Commity_ParkNum", t_Commity_ParkNum));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The progress layout is hidden before the reply is checked, so it disappears on success
		// and failure alike.
		lineBar.setVisibility(View.GONE);
		if("ok".equals(result.trim())){
			// Navigation waits for the button press, so the current screen stays open until the
			// user confirms the dialog.
			new AlertDialog.Builder(ac).setTitle("温馨提示")
			.setMessage("地址添加成功")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// finish() runs only after the address screen has been started, and only from
					// the dialog's button.
					Tools.startActivity(ac, My_addressActivity.class);
					ac.finish();
				}
			}).show();
		}else{
			Tools.showToast(ac, "添加失败");
		}
	}

}
