/*
 * Asks the server for clear times tied to a community and an order number, then reports them to a
 * listener. doInBackground posts both values as form fields and parses the JSON array reply into
 * ClearTime_Bean objects held in list. onPostExecute runs on the UI thread and passes that list to
 * the OnGetClearTimeSuccess registered through setOnGetClearTimeDataListener.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.ClearTime_Bean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClearTime_async extends AsyncTask<Void, Void, String> {
	String userCommityGuid;
	String orderNum;

	public GetClearTime_async(String userCommityGuid, String orderNum) {

		this.userCommityGuid = userCommityGuid;
		this.orderNum = orderNum;
	}

	protected String doInBackground(Void... args) {

		String url = Constants.GETCLEARTIME;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userCommityGuid", userCommityGuid));
		params.add(new BasicNameValuePair("orderNum", orderNum));
		String json = jpaser.makeHttpRequest(url, "POST", params);

		// Parsing is skipped when the reply is "" or "fail", which leaves list null for the
		// listener.
		if (!"".equals(json) && !"fail".equals(json)) {

			try {
				JSONArray jarray = new JSONArray(json);
				list = new ArrayList<ClearTime_Bean>();
				// Each element needs a clearTime key; getString throws otherwise, and the catch
				// ends the loop with only the entries read before it.
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jobj = jarray.getJSONObject(i);

					String clearTime = jobj.getString("clearTime");

					ClearTime_Bean p = new ClearTime_Bean();

					p.setClearTime(clearTime);
					list.add(p);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		return null;
	}

	List<ClearTime_Bean> list;
	OnGetClearTimeSuccess onGetClearTimeSuccess;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (onGetClearTimeSuccess != null) {

			onGetClearTimeSuccess.ClearTimesuccess(list);

		}
	}

	public void setOnGetClearTimeDataListener(
			OnGetClearTimeSuccess onGetSuccess) {
		this.onGetClearTimeSuccess = onGetSuccess;
	}

	public interface OnGetClearTimeSuccess {
		void ClearTimesuccess(List<ClearTime_Bean> list);
	}
}
