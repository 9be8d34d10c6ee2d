/*
 * Calls the GETAPP endpoint with an empty POST body and parses the reply as an array of objects
 * carrying opentime and closetime strings. Each object becomes a GetApp_Beam, and the resulting
 * list is passed on the UI thread to the listener set with setOnGetAppDataListener.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.GetApp_Beam;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetApp_async extends AsyncTask<Void, Void, String>{
	
	List<GetApp_Beam> list;
	

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETAPP;
		JSONParser jpaser=new JSONParser();
		// No parameters are posted; this list stays empty.
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		 String json = jpaser.makeHttpRequest(url, "POST", params2);
		 // On an empty or "fail" reply, list stays null and the listener is given null.
		 if (("".equals(json))||("fail".equals(json))) {
			return null;
		}
		 try {
			JSONArray jarray=new JSONArray(json);
			list=new ArrayList<GetApp_Beam>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj=jarray.getJSONObject(i);
				GetApp_Beam p=new GetApp_Beam();
				p.setClosetime(jobj.getString("closetime"));
				p.setOpentime(jobj.getString("opentime"));
				list.add(p);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Nothing is delivered unless a listener was registered before the task finished.
		if (onGetAppSuccess!=null) {
			onGetAppSuccess.getAppsuccess(list);
		}
	}
	
	public interface OnGetAppSuccess{
		void getAppsuccess(List<GetApp_Beam> list);
	}
	
	OnGetAppSuccess onGetAppSuccess;
	public void setOnGetAppDataListener(OnGetAppSuccess onGetSuccess){
		this.onGetAppSuccess=onGetSuccess;
       }
	

}
