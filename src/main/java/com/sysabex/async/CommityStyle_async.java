/*
 * Fetches the list of goods styles from a fixed endpoint and hands it to a listener on the UI
 * thread. doInBackground parses each array element into a bean holding Guid and t_Goods_Style. The
 * data is passed through the list field, which stays null on an empty or "fail" reply or when the
 * array fails to parse.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.CommityStyle_Bean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommityStyle_async extends AsyncTask<Void, Void, String> {
	List<CommityStyle_Bean> list;
	OnCommityStyleGetSuccess onCommityStyleGetSuccess;

	public CommityStyle_async() {
		super();

	}

	@Override
	protected String doInBackground(Void... param) {
		String url = Constants.GETCOMMITYSTYLE;
		JSONParser jpaser = new JSONParser();
		// The list is left empty on purpose; the endpoint alone selects the data, so the POST
		// carries no form fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = jpaser.makeHttpRequest(url, "POST", params);
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				// Created after the array parses. If one element is missing a key, the loop stops
				// and the list keeps what was read before it.
				list = new ArrayList<>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					CommityStyle_Bean p = new CommityStyle_Bean();
					p.setGuid(jobj.getString("Guid"));
					p.setT_Goods_Style(jobj.getString("t_Goods_Style"));
					list.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Not used; onPostExecute reads the list field instead.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The callback fires only if a listener was set; otherwise the result is lost.
		if (onCommityStyleGetSuccess != null) {
			onCommityStyleGetSuccess.CommityStylesuccess(list);
		}
	}

	public void setOnCommityStyleGetDataListener(OnCommityStyleGetSuccess onGetSuccess) {
		onCommityStyleGetSuccess = onGetSuccess;
	}

	public interface OnCommityStyleGetSuccess {
		public void CommityStylesuccess(List<CommityStyle_Bean> list);
	}
}
