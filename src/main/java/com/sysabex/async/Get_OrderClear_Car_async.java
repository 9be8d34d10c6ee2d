/*
 * Fetches order records for one community by POSTing its guid and reads five string fields from
 * each JSON object into an OrderClearCar. On the UI thread, onPostExecute then hides a
 * caller-supplied layout and passes the list to the listener. The list stays null for a reply of
 * "" or "fail". A parse error after the array is read leaves the records parsed so far in it.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.OrderClearCar;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_OrderClear_Car_async extends AsyncTask<Void, Void, String> {
	String commity_Guid;
	/**
	 * Must be non-null, because onPostExecute hides it without a check.
	 */
	LinearLayout lineBar;

	List<OrderClearCar> list;

	public Get_OrderClear_Car_async(String commity_Guid, LinearLayout lineBar) {
		this.commity_Guid = commity_Guid;
		this.lineBar = lineBar;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETORDERCLEARCAR;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The only request parameter; no paging is sent, so the reply is taken whole.
		param.add(new BasicNameValuePair("commity_Guid", commity_Guid));
		String json = jpaser.makeHttpRequest(url, "POST", param);
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				list = new ArrayList<OrderClearCar>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					OrderClearCar p = new OrderClearCar();
					p.setOrderNum(jobj.getString("orderNum"));
					p.setT_State(jobj.getString("t_State"));
					p.setIsContainInterior(jobj.getString("isContainInterior"));
					// Keys are case-sensitive: "OpenTime" and "IfStop" start with capitals, unlike
					// "orderNum" and "t_State".
					p.setOpenTime(jobj.getString("OpenTime"));
					p.setIfStop(jobj.getString("IfStop"));
					list.add(p);
				}
				return null;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// Reached on a failed reply or a parse error; the result travels only through list.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Hidden first, so the layout is gone before the listener runs, on every outcome.
		lineBar.setVisibility(View.GONE);
		if (onGetSuccess != null) {
			onGetSuccess.OrderClearCarsuccess(list);
		}
	}

	OnOrderClearCarSuccess onGetSuccess;

	public void setOnGetDataListener(OnOrderClearCarSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}

	public interface OnOrderClearCarSuccess {
		void OrderClearCarsuccess(List<OrderClearCar> list);
	}

}
