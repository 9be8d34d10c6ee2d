/*
 * Loads one page of a user's account records by POSTing the user guid and page number with a fixed
 * page size of 20. Each JSON object becomes a My_AccountBean, and the list is passed to a listener
 * on the UI thread. The list field carries the result from doInBackground to onPostExecute. It is
 * null when the reply is "" or "fail" or fails to parse; an empty list means the reply was an
 * empty array.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.My_AccountBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_Account_async extends AsyncTask<Void, Void, String>{
	String userGuid;
	/**
	 * Passed through unchanged as the "page" form field; the request does not check or convert it.
	 */
	String page;
	
	List<My_AccountBean> list;
	public Get_Account_async(String userGuid,String page) {
		this.userGuid=userGuid;
		this.page=page;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETACCOUNT;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userGuid", userGuid));
		param.add(new BasicNameValuePair("page", page));
		// Page size is fixed here, and callers cannot change it.
		param.add(new BasicNameValuePair("pagesize", "20"));
		String json = jpaser.makeHttpRequest(url, "POST", param);
		if (!"".equals(json)&&!"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				list =new ArrayList<My_AccountBean>();
				// A missing key makes getString throw and ends the loop; the catch then drops the
				// entries read before it.
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					My_AccountBean p =new My_AccountBean();
					p.setGuid(jobj.getString("Guid"));
					p.setT_Style(jobj.getString("t_Style"));
					p.setT_Date(jobj.getString("t_Date"));
					p.setT_outMoney(jobj.getString("t_outMoney"));
					p.setT_inMoney(jobj.getString("t_inMoney"));
					p.setT_Money(jobj.getString("t_Money"));
					p.setT_Integral(jobj.getString("t_Integral"));
					p.setT_User_Guid(jobj.getString("t_User_Guid"));
					list.add(p);
				}
				return null;
			} catch (JSONException e1) {
				e1.printStackTrace();
				list = null;
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Called even when list is null, so the listener must check for null before using it.
		if(onGetAccountSuccess!=null){
			onGetAccountSuccess.Accountsuccess(list);
		}
	}
	OnGetAccountSuccess  onGetAccountSuccess;
	public void setOnGetAccountDataListener(OnGetAccountSuccess onGetAccountSuccess) {
		this.onGetAccountSuccess = onGetAccountSuccess;
	}
	public interface OnGetAccountSuccess {
		void Accountsuccess(List<My_AccountBean> list);
	}

}
