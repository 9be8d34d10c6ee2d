/*
 * Fetches the advertisement list from the server on a background thread and hands it to a listener
 * on the UI thread. doInBackground posts an empty parameter list to Constants.GETADSDATA and
 * parses the reply as a JSON array of Get_adBean objects, which it stores in the list field.
 * onPostExecute then passes that field to the OnGetAdSuccess listener. The listener must be set
 * before the task finishes, or the result is dropped.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.Get_adBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_ad_async extends AsyncTask<Void, Void, String>{

	List<Get_adBean> list;
	OnGetAdSuccess onGetSuccess;

	@Override
	protected String doInBackground(Void... arg0) {

		String url=Constants.GETADSDATA;
		JSONParser jpaser=new JSONParser();
		List<NameValuePair> params=new ArrayList<NameValuePair>();

		String json=jpaser.makeHttpRequest(url,"POST", params);
		if(!"".equals(json))
		{
			if (!"fail".equals(json)) {

				JSONArray jarray;

				try {
					jarray = new JSONArray(json);
					// The list is created before the loop. If item three of five lacks a key,
					// getString throws and the listener gets the two beans built so far. On an
					// empty or "fail" reply the list stays null.
					list=new ArrayList<Get_adBean>();
					for(int i=0;i<jarray.length();i++){
						JSONObject jobj = jarray.getJSONObject(i);
						
						String Guid=jobj.getString("Guid");
						String t_Ad_Date=jobj.getString("t_Ad_Date");
						String t_Ad_Pic=jobj.getString("t_Ad_Pic");
						String t_Ad_Title=jobj.getString("t_Ad_Title");
						String t_Ad_Url=jobj.getString("t_Ad_Url");
						
						Get_adBean p=new Get_adBean();
						p.setGuid(Guid);
						p.setT_Ad_Date(t_Ad_Date);
						// Turns the stored file name into a full address: a t_Ad_Pic of "a.jpg"
						// becomes Constants.IP_URL followed by "Attach/a.jpg".
						p.setT_Ad_Pic(Constants.IP_URL+"Attach/"+t_Ad_Pic);
						p.setT_Ad_Title(t_Ad_Title);
						p.setT_Ad_Url(t_Ad_Url);
						list.add(p);
					}
					return null;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}	
		return null;
	}




	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(onGetSuccess!=null){
			onGetSuccess.Adsuccess(list);
		}
	}


	public interface OnGetAdSuccess{
		/**
		 * 如果onPostExecute执行成功，回调该方法
		 */
		void Adsuccess(List<Get_adBean> list);


	}

	/**
	 * 设置异步加载数据监听器
	 * @param onGetSuccess
	 */
	public void setOnGetDataListener(OnGetAdSuccess onGetSuccess){
		this.onGetSuccess = onGetSuccess;
	}
}
