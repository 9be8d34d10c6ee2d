/*
 * POSTs a user guid, logs the raw reply, and parses the JSON array into GetHistoryDataBean
 * objects. Each bean mixes goods, points and user profile fields. The list field links the
 * worker-thread parse to onPostExecute on the UI thread. It stays null for a reply of "" or "fail"
 * and is reset to null on any parse error, so the listener sees either a complete list or null.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.util.Log;

import com.sysabex.Constants;
import com.sysabex.bean.GetHistoryDataBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_HistoryData_async extends AsyncTask<Void, Void, String>{
	String userGuid;
	
	List<GetHistoryDataBean> list;
	public Get_HistoryData_async(String userGuid) {
		this.userGuid=userGuid;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETHISTORYDATA;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The key here is "user_Guid" with an underscore, unlike the "userGuid" key used by the
		// other requests in this package.
		param.add(new BasicNameValuePair("user_Guid", userGuid));
		String json = jpaser.makeHttpRequest(url, "POST", param);
		// Logs the whole reply at error level under tag "han" before any check, so "" and "fail"
		// replies are logged too.
		Log.e("han", "=======json======="+json);
		if (!"".equals(json)&&!"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				list =new ArrayList<GetHistoryDataBean>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					GetHistoryDataBean p =new GetHistoryDataBean();
					// Every key must be present; one missing key aborts the loop and the listener
					// gets null.
					p.setGuid(jobj.getString("Guid"));
					p.setT_GoodsGuid(jobj.getString("t_GoodsGuid"));
					p.setT_Integral(jobj.getString("t_Integral"));
					p.setT_Date(jobj.getString("t_Date"));
					p.setT_UserGuid(jobj.getString("t_UserGuid"));
					p.setT_User_RealName(jobj.getString("t_User_RealName"));
					p.setT_User_Sex(jobj.getString("t_User_Sex"));
					p.setT_User_Age(jobj.getString("t_User_Age"));
					p.setT_User_Mobile(jobj.getString("t_User_Mobile"));
					p.setT_User_Pic(jobj.getString("t_User_Pic"));
					p.setT_Goods(jobj.getString("t_Goods"));
					p.setT_GoodsPic(jobj.getString("t_GoodsPic"));
					p.setYgGuid(jobj.getString("ygGuid"));
					p.setT_ifExchange(jobj.getString("t_ifExchange"));
					p.setT_Money(jobj.getString("t_Money"));
					list.add(p);
				}
				return null;
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Discards the records already parsed, so a partial history is never delivered.
				list = null;
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(onGetHistorySuccess!=null){
			// Receives either null or every record in the reply, never a partial list.
			onGetHistorySuccess.Historysuccess(list);
		}
	}
	OnGetHistorySuccess  onGetHistorySuccess;
	public void setOnGetDataListener(OnGetHistorySuccess onGetSuccess) {
		this.onGetHistorySuccess = onGetSuccess;
	}
	public interface OnGetHistorySuccess {
		void Historysuccess(List<GetHistoryDataBean> list);
	}

}
