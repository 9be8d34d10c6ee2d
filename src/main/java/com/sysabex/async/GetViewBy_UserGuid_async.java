/*
 * Fetches the clean-car records tied to one user by POSTing that user's guid. It parses the JSON
 * array reply into GetClearCarBean objects, each with its own list of ChildrenBean entries, and
 * hands the list to a listener. doInBackground runs on a worker thread and fills the list field,
 * then onPostExecute runs on the UI thread and passes that field on, so the field is the only
 * channel between the two steps. The listener must be set before the task finishes, or the result
 * is dropped.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.ChildrenBean;
import com.sysabex.bean.GetClearCarBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetViewBy_UserGuid_async extends AsyncTask<Void, Void, String>{
	String userGuid;
	
	/**
	 * Stays null when the reply is "" or "fail", so the listener must handle null as well as an
	 * empty list.
	 */
	List<GetClearCarBean> list;
	List<ChildrenBean> childrenBeans;
	public GetViewBy_UserGuid_async(String userGuid) {
		this.userGuid=userGuid;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETVIEWBYUSERGUID;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userGuid", userGuid));
		// The reply counts as a failure only when it equals "" or "fail"; anything else must parse
		// as a JSON array or the catch below runs.
		String json = jpaser.makeHttpRequest(url, "POST", param);
		if (!"".equals(json)&&!"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				list =new ArrayList<GetClearCarBean>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					GetClearCarBean p =new GetClearCarBean();
					p.setGuid(jobj.getString("Guid"));
					p.setT_Car_Num(jobj.getString("t_Car_Num"));
					p.setT_Commity_Name(jobj.getString("t_Commity_Name"));
					p.setT_Date(jobj.getString("t_Date"));
					p.setT_Money(jobj.getString("t_Money"));
					p.setT_Reason(jobj.getString("t_Reason"));
					p.setT_State(jobj.getString("t_State"));
					p.setOrderNum(jobj.getString("orderNum"));
					p.setT_Commity_Park(jobj.getString("t_Commity_Park"));
					p.setT_Commity_ParkNum(jobj.getString("t_Commity_ParkNum"));
					p.setT_Car_Color(jobj.getString("t_Car_Color"));
					p.setT_ClearUserGuid(jobj.getString("t_ClearUserGuid"));
					p.setT_User_Guid(jobj.getString("t_User_Guid"));
					p.setT_Car_Style(jobj.getString("t_Car_Style"));
					p.setIsContainInterior(jobj.getString("isContainInterior"));
					p.setT_Commity_ifInterior(jobj.getString("t_Commity_ifInterior"));
					p.setT_Commity_OpenTime(jobj.getString("t_Commity_OpenTime"));
					p.setParkName(jobj.getString("ParkName"));
					p.setT_Commity_Guid(jobj.getString("t_Commity_Guid"));
					JSONArray array =jobj.getJSONArray("children");
					// A fresh list per record keeps each bean's children separate; reusing one
					// instance would give every record the last record's children.
					childrenBeans=new ArrayList<ChildrenBean>();
					for(int j=0;j<array.length();j++){
						JSONObject object= array.getJSONObject(j);
						ChildrenBean bean =new ChildrenBean();
						bean.setGuid(object.getString("Guid"));
						bean.setT_ClearCar_Guid(object.getString("t_ClearCar_Guid"));
						bean.setT_Money(object.getString("t_Money"));
						bean.setT_Style(object.getString("t_Style"));
						bean.setT_User_Guid(object.getString("t_User_Guid"));
						childrenBeans.add(bean);
					}
					p.setChildrenBeans(childrenBeans);
					list.add(p);
				}
				return null;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		// Every path returns null; the outcome reaches onPostExecute only through list.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(onGetSuccess!=null){
			onGetSuccess.Get_Clear_Carsuccess(list);
		}
	}
	OnGet_Clear_CarSuccess  onGetSuccess;
	public void setOnGet_Clear_CarDataListener(OnGet_Clear_CarSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}
	public interface OnGet_Clear_CarSuccess {
		void Get_Clear_Carsuccess(List<GetClearCarBean> list);
	}

}
