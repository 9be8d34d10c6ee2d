/*
 * Fetches preset money amounts with an empty POST body and delivers them to a listener as strings
 * taken from each object's "t_Money" key. The list holds one string per array element in reply
 * order. It is null when the reply is "" or "fail", or when any element lacks that key.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_FastMoney_async extends AsyncTask<Void, Void, String>{
	
	List<String> list;
	public Get_FastMoney_async() {
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETFASTMONEY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		String json = jpaser.makeHttpRequest(url, "POST", param);
		if (!"".equals(json)&&!"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				list =new ArrayList<String>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					// Only t_Money is kept and other keys are ignored; for example,
					// [{"t_Money":"50"},{"t_Money":"100"}] yields ["50","100"].
					list.add(jobj.getString("t_Money"));
				}
				return null;
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Drops any amounts already read, so a partial list is never delivered.
				list = null;
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(onGetSuccess!=null){
			onGetSuccess.get_FastMoney_success(list);
		}
	}
	OnGetFastMoneySuccess  onGetSuccess;
	public void setOnGetFastMoneyDataListener(OnGetFastMoneySuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}
	public interface OnGetFastMoneySuccess {
		void get_FastMoney_success(List<String> list);
	}

}
