/*
 * Loads the cities of a province. doInBackground posts the province id and parses a JSON array of
 * CityID, CityName and ZipCode into list. onPostExecute hides the progress layout and passes list
 * to the registered OnGetSuccess on the UI thread. The task result is always null, so the list is
 * the only output, and the listener must be set before the task finishes to receive it.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Add_cityBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市类
 */
public class Add_city_async extends AsyncTask<Void, Void, String>{
	String province;
	//进度条
	LinearLayout lineBar;
	
	public Add_city_async(String provinceid,LinearLayout lineBar){
		province = provinceid;
		this.lineBar = lineBar;
	}
	List<Add_cityBean> list ;
	
	OnGetSuccess onGetSuccess;
	
	public interface OnGetSuccess{
		public abstract void success(List<Add_cityBean> list);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETCITY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		// The request key is provinceid, while the value comes from the field named province.
		params1.add(new BasicNameValuePair("provinceid", province));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		if(!"".equals(json)&&!"fail".equals(json)){
			try {
				JSONArray jarray = new JSONArray(json);
				// A JSONException after some elements leaves list with the cities already added,
				// while an empty or "fail" reply leaves it null.
				list= new ArrayList<Add_cityBean>();
				for(int i=0;i<jarray.length();i++){
					JSONObject jobj = jarray.getJSONObject(i);
					String cityID = jobj.getString("CityID");
					String cityName = jobj.getString("CityName");
					String zipCode = jobj.getString("ZipCode");
					Add_cityBean p = new Add_cityBean();
					p.setCityID(cityID);
					p.setCityName(cityName);
					p.setZipCode(zipCode);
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
		// Without a registered listener the loaded cities are discarded, because list is not
		// exposed any other way.
		if(onGetSuccess!=null){
				onGetSuccess.success(list);
		}
	}
	
	public void setOnGetDataListener(OnGetSuccess onGetSuccess){
		this.onGetSuccess = onGetSuccess;
	}

}
