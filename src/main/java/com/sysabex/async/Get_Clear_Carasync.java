/*
 * Loads one page of clean-car records for a user, 20 per request. Each JSON object becomes a
 * GetClearCarBean, with its nested "children" array parsed into ChildrenBean lists. onPostExecute
 * runs on the UI thread, hides a caller-supplied layout, and then hands the list field to the
 * listener, whatever the outcome. Each record reads eight top-level keys, fewer than
 * GetViewBy_UserGuid_async reads for the same bean.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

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

public class Get_Clear_Carasync extends AsyncTask<Void, Void, String>{
	String userGuid;
	/**
	 * Must not be null: onPostExecute calls setVisibility on it with no check.
	 */
	LinearLayout lineBar;
	String page;
	
	List<GetClearCarBean> list;
	List<ChildrenBean> childrenBeans;
	public Get_Clear_Carasync(String userGuid,LinearLayout lineBar,String page) {
		this.userGuid=userGuid;
		this.lineBar=lineBar;
		this.page=page;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETCLEARCAR;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("page", page));
		param.add(new BasicNameValuePair("pagesize", "20"));
		param.add(new BasicNameValuePair("userGuid", userGuid));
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
					p.setT_User_Guid(jobj.getString("t_User_Guid"));
					// getJSONArray throws when "children" is missing or is not an array, which
					// ends parsing for the whole reply, not just this record.
					JSONArray array =jobj.getJSONArray("children");
					// Replaced for each record so the beans never share one children list.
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
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Hidden before the listener runs and on every outcome, including a null list.
		lineBar.setVisibility(View.GONE);
		if(onGetSuccess!=null){
			onGetSuccess.Get_Clear_Carsuccess(list);
		}
	}
	OnGet_Clear_CarSuccess  onGetSuccess;
	public void setOnGetDataListener(OnGet_Clear_CarSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}
	public interface OnGet_Clear_CarSuccess {
		void Get_Clear_Carsuccess(List<GetClearCarBean> list);
	}

}
