/*
 * Fetches the user's community addresses for one city in the background and builds a
 * My_addressBean for each JSON object, including its nested list of per-car-style price entries.
 * The list reaches a registered callback on the UI thread through the list field rather than the
 * AsyncTask result, which is always null. The lineBar view is hidden when the task finishes. The
 * listener must be set through setOnGetDataListener before the task finishes, or the callback does
 * not fire.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Commity_children_Bean;
import com.sysabex.bean.My_addressBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressByCity_async extends AsyncTask<Void, Void, String> {
	String userGuid;
	String city;
	List<My_addressBean> list;
	/**
	 * Reassigned to a fresh list for each address, so each bean owns its own children list; after
	 * the loop this field refers only to the last one.
	 */
	List<Commity_children_Bean> list_children;
	/**
	 * Hidden in onPostExecute whatever the outcome, so it must be non-null.
	 */
	LinearLayout lineBar;

	public GetAddressByCity_async(String userGuid, String city,
			LinearLayout lineBar) {
		this.userGuid = userGuid;
		this.lineBar = lineBar;
		this.city = city;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETUSERCOMMITYBYCITY;
		// Holds the string values of one address object; all of them are reassigned on each loop
		// pass.
		String Guid, t_Commity_Guid, t_User_Guid, t_State, t_Commity_State, ProvinceName, CityName, DistrictName, t_Commity_Name, t_Commity_Park, t_Commity_ParkNum, t_Commity_PingYin, t_User_LoginId, t_User_RealName, t_User_Sex, t_User_Age, t_User_Mobile, t_User_Pic, t_User_LoginName;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		params2.add(new BasicNameValuePair("userGuid", userGuid));
		params2.add(new BasicNameValuePair("City", city));
		String json = jpaser.makeHttpRequest(url, "POST", params2);
		// On an empty or "fail" reply the list field is never created, so the callback later
		// receives null rather than an empty list.
		if (("".equals(json)) || ("fail".equals(json))) {
			return null;
		}
		try {
			// A JSONException, for example from a missing key, stops parsing at that point; the
			// list keeps the beans added before it and is still delivered.
			JSONArray jarray = new JSONArray(json);
			list = new ArrayList<My_addressBean>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.getJSONObject(i);
				Guid = jobj.getString("Guid");
				t_Commity_Guid = jobj.getString("t_Commity_Guid");
				t_User_Guid = jobj.getString("t_User_Guid");
				t_State = jobj.getString("t_State");
				t_Commity_State = jobj.getString("t_Commity_State");
				ProvinceName = jobj.getString("ProvinceName");
				CityName = jobj.getString("CityName");
				DistrictName = jobj.getString("DistrictName");
				t_Commity_Name = jobj.getString("t_Commity_Name");
				t_Commity_Park = jobj.getString("t_Commity_Park");
				t_Commity_ParkNum = jobj.getString("t_Commity_ParkNum");
				t_Commity_PingYin = jobj.getString("t_Commity_PingYin");
				t_User_LoginId = jobj.getString("t_User_LoginId");
				t_User_RealName = jobj.getString("t_User_RealName");
				t_User_Sex = jobj.getString("t_User_Sex");
				t_User_Age = jobj.getString("t_User_Age");
				t_User_Mobile = jobj.getString("t_User_Mobile");
				t_User_Pic = jobj.getString("t_User_Pic");
				t_User_LoginName = jobj.getString("t_User_LoginName");

				My_addressBean p = new My_addressBean();
				p.setGuid(Guid);
				p.setT_Commity_Guid(t_Commity_Guid);
				p.setT_User_Guid(t_User_Guid);
				p.setT_State(t_State);
				p.setT_Commity_State(t_Commity_State);
				p.setProvinceName(ProvinceName);
				p.setDistrictName(DistrictName);
				p.setCityName(CityName);
				p.setT_Commity_Name(t_Commity_Name);
				p.setT_Commity_Park(t_Commity_Park);
				p.setT_Commity_ParkNum(t_Commity_ParkNum);
				p.setT_Commity_PingYin(t_Commity_PingYin);
				p.setT_User_LoginId(t_User_LoginId);
				p.setT_User_RealName(t_User_RealName);
				p.setT_User_Sex(t_User_Sex);
				p.setT_User_Age(t_User_Age);
				p.setT_User_Mobile(t_User_Mobile);
				p.setT_User_Pic(t_User_Pic);
				p.setT_User_LoginName(t_User_LoginName);
				p.setParkName(jobj.getString("ParkName"));
				p.setT_Commity_Street(jobj.getString("t_Commity_Street"));
				// Each address must carry a "children" array; the three values of each entry are
				// copied into a Commity_children_Bean.
				JSONArray array = jobj.getJSONArray("children");
				list_children = new ArrayList<Commity_children_Bean>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject jobj1 = array.getJSONObject(j);
					Commity_children_Bean children_Bean = new Commity_children_Bean();
					children_Bean.setT_Car_Style(jobj1.getString("t_Car_Style"));
					children_Bean.setT_singleMoney(jobj1
							.getString("t_singleMoney"));
					children_Bean.setT_singleNMoney(jobj1
							.getString("t_singleNMoney"));
					list_children.add(children_Bean);
				}

				p.setChildren_Beans(list_children);
				list.add(p);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The return value is unused; callers read the outcome from the list passed to the
		// listener.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		if (onGetSuccess != null) {
			// Logs the number of items delivered, writing 0 when the list is null.
			Log.e("han", "===========list==========" + (list == null ? 0 : list.size()));
			onGetSuccess.getaddresssuccess(list);
		}
	}

	/**
	 * Callback that receives the parsed addresses, or null when the request failed before parsing.
	 */
	public interface OnGetAddressSuccess {
		void getaddresssuccess(List<My_addressBean> list);

	}

	OnGetAddressSuccess onGetSuccess;

	public void setOnGetDataListener(OnGetAddressSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
    }

}
