/*
 * Loads the districts of a city. doInBackground posts the city id and parses a JSON array of
 * DistrictID/DistrictName pairs into list. onPostExecute hides the progress layout and hands list
 * to the registered OnGetSuccess on the UI thread. The task always returns null, so the parsed
 * list is its only output.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Add_areaBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取区县类
 */
public class Add_area_async extends AsyncTask<Void, Void, String>{
	String cityId;
	//进度条
	LinearLayout lineBar;
	public Add_area_async(String cityid,LinearLayout lineBar){
		cityId = cityid;
		this.lineBar = lineBar;
	}
	/**
	 * Written on the worker thread and read in onPostExecute. It is null when the reply is empty,
	 * "fail" or not a JSON array, and listeners receive that null as is.
	 */
	List<Add_areaBean> list ;
	
	OnGetSuccess onGetSuccess;
	
	public interface OnGetSuccess{
		public  void success(List<Add_areaBean> list);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETAREA;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("cityId", cityId));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		if(!"".equals(json)&&!"fail".equals(json)){
			try {
				JSONArray jarray = new JSONArray(json);
				list = new ArrayList<Add_areaBean>();
				for(int i=0;i<jarray.length();i++){
					JSONObject jobj = jarray.getJSONObject(i);
					String districtid = jobj.getString("DistrictID");
					String districtname = jobj.getString("DistrictName");
					Add_areaBean p = new Add_areaBean();
					p.setDistrictID(districtid);
					p.setDistrictName(districtname);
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
		// The callback fires even when loading failed, so listeners must handle a null or partly
		// filled list; with no listener set, the result is dropped.
		if(onGetSuccess!=null){
				onGetSuccess.success(list);
		}
	}
	
	public void setOnGetDataListener(OnGetSuccess onGetSuccess){
		this.onGetSuccess = onGetSuccess;
	}

}
