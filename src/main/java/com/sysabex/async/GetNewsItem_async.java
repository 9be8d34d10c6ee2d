/*
 * Fetches one news item by its guid and passes it to a listener. doInBackground posts the guid and
 * reads only the first element of the JSON array reply into a GetNewsBean held in news.
 * onPostExecute hands that field to the UserInfoListener on the UI thread.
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

public class GetNewsItem_async extends AsyncTask<Void, Void, String> {
	String newsGuid;

	public GetNewsItem_async(String newsGuid) {
		this.newsGuid = newsGuid;
	}

	protected String doInBackground(Void... args) {

		String url = Constants.GETNEWSVIEW;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", newsGuid));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				// Created before parsing; a malformed reply or an empty array drops it in the catch,
				// so these, like a reply of "" or "fail", pass null.
				news = new GetNewsBean();
				JSONArray jarray = new JSONArray(json);
				// Only index 0 is read; any further elements in the reply are ignored.
				JSONObject jobj = jarray.getJSONObject(0);
				news.setGuid(jobj.getString("Guid"));
				news.setT_News_Contents(jobj.getString("t_News_Contents"));
				news.setT_News_Date(jobj.getString("t_News_Date"));
				// The picture name from the reply is joined to Constants.IP_URL and "Attach/" to
				// make its full address; for example, a name "a.jpg" becomes IP_URL followed by
				// "Attach/a.jpg".
				news.setT_News_Pic(Constants.IP_URL + "Attach/" + jobj.getString("t_News_Pic"));
				news.setT_News_Title(jobj.getString("t_News_Title"));

			} catch (JSONException e) {
				e.printStackTrace();
				news = null;
			}
		}
		// The returned string is not used; the result reaches onPostExecute through the news
		// field.
		return null;
	}

	UserInfoListener userInfoListener;
	GetNewsBean news;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (userInfoListener != null) {
			userInfoListener.onInfoSuccess(news);
		}
	}

	public void setOnUserinfoListener(UserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	public interface UserInfoListener {
		void onInfoSuccess(GetNewsBean news);
	}
}
