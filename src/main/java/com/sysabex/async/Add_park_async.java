/*
 * Loads the parking areas of a community. doInBackground posts the community id and parses a JSON
 * array of Guid, ParkName and commityGuid into Add_parkBean objects. onPostExecute hides the
 * progress layout and hands list to the registered OnGetParkSuccess on the UI thread. The task
 * returns null, so the list is its only output.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Add_parkBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取停车位
 */
public class Add_park_async extends AsyncTask<Void, Void, String>{
	String commity_Guid;
	//进度条
	LinearLayout lineBar;
	
	public Add_park_async(String commityGuid,LinearLayout lineBar){
		commity_Guid = commityGuid;
		this.lineBar = lineBar;
	}
	List<Add_parkBean> list ;
	
	/**
	 * Null until setOnGetDataListener runs. If it is still null when onPostExecute runs, the
	 * parsed parks are dropped.
	 */
	OnGetParkSuccess onGetSuccess;
	
	public interface OnGetParkSuccess{
		public  void success(List<Add_parkBean> list);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETPARK;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("commityGuid", commity_Guid));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		if(!"".equals(json)&&!"fail".equals(json)){
			try {
				JSONArray jarray = new JSONArray(json);
				list = new ArrayList<Add_parkBean>();
				for(int i=0;i<jarray.length();i++){
					JSONObject jobj = jarray.getJSONObject(i);
					String Guid = jobj.getString("Guid");
					String ParkName = jobj.getString("ParkName");
					String commityGuid = jobj.getString("commityGuid");
					Add_parkBean p = new Add_parkBean();
					p.setGuid(Guid);
					p.setCommityGuid(commityGuid);
					p.setParkName(ParkName);
					list.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		// The callback receives null when the reply was empty, "fail" or not a JSON array, and an
		// empty list for "[]".
		if(onGetSuccess!=null){
				onGetSuccess.success(list);
		}
	}
	
	public void setOnGetDataListener(OnGetParkSuccess onGetSuccess){
		this.onGetSuccess = onGetSuccess;
	}

}
