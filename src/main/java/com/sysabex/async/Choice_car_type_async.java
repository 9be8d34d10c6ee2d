/*
 * Loads the car types offered in a given city and passes them to a registered listener.
 * doInBackground posts cityName and parses each element of the JSON array into a bean with Guid,
 * t_Car_Style, t_Money, t_nMoney and t_Phone. The result travels through the list field rather
 * than the return value. onPostExecute forwards that field to CarTypesuccess, and the list is null
 * when the request produced no usable array.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Choice_car_typBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Choice_car_type_async extends AsyncTask<Void, Void, String> {
	LinearLayout lineBar;
	String cityName;
	OnGetCarTypeSuccess onGetSuccess;
	List<Choice_car_typBean> list;

	public Choice_car_type_async(String cityName, LinearLayout lineBar) {

		this.lineBar = lineBar;
		this.cityName = cityName;
	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.GETCARTYOE;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityName", cityName));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		// The same filter as the other list tasks applies: an empty body or "fail" leaves list
		// null.
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				// Created only once the whole reply parses as an array.
				list = new ArrayList<>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					String guid = jobj.getString("Guid");
					String t_car_style = jobj.getString("t_Car_Style");
					String t_money = jobj.getString("t_Money");
					Choice_car_typBean p = new Choice_car_typBean();
					p.setGuid(guid);
					p.setT_Car_Style(t_car_style);
					p.setT_Money(t_money);
					// These two fields are read with getString, which throws when a key is absent.
					// That ends the loop and keeps only the earlier entries.
					p.setT_nMoney(jobj.getString("t_nMoney"));
					p.setT_Phone(jobj.getString("t_Phone"));
					list.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always null; callers get the data from the callback.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Without a listener, the parsed list is simply discarded.
		if (onGetSuccess != null) {
			onGetSuccess.CarTypesuccess(list);
		}
	}

	/**
	 * Must be called before execute finishes, because onPostExecute reads this field only once.
	 */
	public void setOnGetCarTypeDataListener(OnGetCarTypeSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}

	public interface OnGetCarTypeSuccess {
		public void CarTypesuccess(List<Choice_car_typBean> list);
	}
}
