/*
 * Registers a car for a user. doInBackground posts the plate number, color, style id and user id.
 * onPostExecute hides the progress layout and interprets the text reply on the UI thread. An "ok"
 * reply opens a confirmation dialog whose button starts My_carActivity and finishes the current
 * activity. Every other reply, including server error text, becomes the same failure toast.
 */
package com.sysabex.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.myself.My_carActivity;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Add_car_async extends AsyncTask<Void, Void, String>{

	String t_User_Guid;
	String t_Car_StyleGuid;
	String t_Car_Color;
	String t_Car_Num;
	Activity ac;
	//进度条
	LinearLayout lineBar;
	
	public Add_car_async(String t_User_Guid,String t_Car_StyleGuid,String  t_Car_Color,String t_Car_Num,Activity ac,LinearLayout lineBar){
		super();
		this.t_User_Guid = t_User_Guid;
		this.t_Car_StyleGuid = t_Car_StyleGuid;
		this.t_Car_Color = t_Car_Color;
		this.t_Car_Num = t_Car_Num;
		this.ac = ac;
		this.lineBar = lineBar;
	}
	
	
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.ADDCARS;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		// Values go out unvalidated, so an empty plate or color is posted as an empty field.
		params1.add(new BasicNameValuePair("t_Car_Num", t_Car_Num));
		params1.add(new BasicNameValuePair("t_Car_Color", t_Car_Color));
		params1.add(new BasicNameValuePair("t_Car_StyleGuid", t_Car_StyleGuid));
		params1.add(new BasicNameValuePair("t_User_Guid", t_User_Guid));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		return json;
	}



	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		// trim() lets a reply with surrounding whitespace, such as "ok\n", still count as success.
		if("ok".equals(result.trim())){
			new AlertDialog.Builder(ac).setTitle("温馨提示")
			.setMessage("车辆添加成功")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// finish() runs after the car list screen is started, and only when the user
					// taps the dialog's button.
					Tools.startActivity(ac, My_carActivity.class);
					ac.finish();
				}
			}).show();
		}else{
			Tools.showToast(ac, "添加失败");
		}
	}
	
	

}
