/*
 * Fetches one page of news and delivers it as a list of GetNewsBean to a listener. The page number
 * and page size are sent as string form fields, and doInBackground parses the JSON array reply
 * into list. onPostExecute passes list to OnGetSuccess on the UI thread.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.GetNewsBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNews_async extends AsyncTask<Void, Void, String> {
	int page;
	int pagesize;

	public GetNews_async(int page, int pagesize) {

		this.page = page;
		this.pagesize = pagesize;
	}

	protected String doInBackground(Void... args) {

		String url = Constants.GETNEWS;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The ints become form strings by concatenation; for example, page 2 with pagesize 10
		// sends "2" and "10".
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("pagesize", pagesize + ""));
		String json = jpaser.makeHttpRequest(url, "POST", params);

		// Skipping "" and "fail" leaves list null, so the listener gets null rather than an empty
		// list, while an empty array reply gives an empty list.
		if (!"".equals(json) && !"fail".equals(json)) {

			try {
				JSONArray jarray = new JSONArray(json);
				list = new ArrayList<GetNewsBean>();
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jobj = jarray.getJSONObject(i);

					GetNewsBean p = new GetNewsBean();

					p.setGuid(jobj.getString("Guid"));
					p.setT_News_Contents(jobj.getString("t_News_Contents"));
					p.setT_News_Date(jobj.getString("t_News_Date"));
					// Each picture name is turned into a full address under the server's Attach
					// folder.
					p.setT_News_Pic(Constants.IP_URL + "Attach/" + jobj.getString("t_News_Pic"));
					p.setT_News_Title(jobj.getString("t_News_Title"));

					list.add(p);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		return null;
	}

	List<GetNewsBean> list;
	OnGetSuccess onGetSuccess;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (onGetSuccess != null) {

			onGetSuccess.success(list);

		}
	}

	public void setOnGetDataListener(OnGetSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}

	public interface OnGetSuccess {
		void success(List<GetNewsBean> list);
	}
}
