/*
 * Fetches per-car-style prices for a city from GETAVEMONEY in the background. Each array element
 * is parsed into a Choice_car_typBean holding its t_Car_Style, t_Money and t_nMoney strings. The
 * list is delivered through OnGetCarTypeSuccess on the UI thread.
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

public class GetAveMoney_async extends AsyncTask<Void, Void, String> {
	List<Choice_car_typBean> list;
	String cityName;
	LinearLayout lineBar;

	public GetAveMoney_async(String cityName, LinearLayout lineBar) {
		this.lineBar = lineBar;
		this.cityName = cityName;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String url = Constants.GETAVEMONEY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The city name is the only request parameter, and its key is "cityName", unlike the
		// "City" key used by the address lookups.
		params.add(new BasicNameValuePair("cityName", cityName));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		// Returning here leaves list null, and the listener receives it as is.
		if (("".equals(json)) || ("fail".equals(json))) {
			return null;
		}
		// A missing key throws JSONException and stops parsing; items built before it are kept and
		// still delivered.
		try {
			JSONArray jarray = new JSONArray(json);
			list = new ArrayList<Choice_car_typBean>();
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.getJSONObject(i);
				String t_car_style = jobj.getString("t_Car_Style");
				String t_money = jobj.getString("t_Money");
				Choice_car_typBean p = new Choice_car_typBean();
				p.setT_Car_Style(t_car_style);
				p.setT_Money(t_money);
				p.setT_nMoney(jobj.getString("t_nMoney"));
				list.add(p);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public interface OnGetCarTypeSuccess {
		void CarTypesuccess(List<Choice_car_typBean> list);
	}

	OnGetCarTypeSuccess onGetSuccess;

	public void setOnGetCarTypeDataListener(OnGetCarTypeSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
    }

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The callback fires only when a listener is registered; the AsyncTask result is always
		// null, so list is the sole output.
		if (onGetSuccess != null) {
			onGetSuccess.CarTypesuccess(list);
		}
	}

}
