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

/**
 * Loads one news item by guid; only the first array element is read.
 */
public class GetNewsItem_async extends AsyncTask<Void, Void, String> {
	String userGuid;

	public GetNewsItem_async(String userGuid) {
		this.userGuid = userGuid;
	}

	protected String doInBackground(Void... args) {

		String url = Constants.GETNEWSVIEW;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", userGuid));
		String json = jpaser.makeHttpRequest(url, "POST", params);
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				// Created before parsing; a malformed reply or an empty array drops it in the catch,
				// so these, like a reply of "" or "fail", pass null.
				userinfo = new GetNewsBean();
				JSONArray jarray = new JSONArray(json);
				JSONObject jobj = jarray.getJSONObject(0);
				userinfo.setGuid(jobj.getString("Guid"));
				userinfo.setT_News_Contents(jobj.getString("t_News_Contents"));
				userinfo.setT_News_Date(jobj.getString("t_News_Date"));
				// The server gives a file name; the prefix turns "a.jpg" into IP_URL +
				// "Attach/a.jpg".
				userinfo.setT_News_Pic(Constants.IP_URL + "Attach/" + jobj.getString("t_News_Pic"));
				userinfo.setT_News_Title(jobj.getString("t_News_Title"));

			} catch (JSONException e) {
				e.printStackTrace();
				userinfo = null;
			}
		}
		return null;
	}

	UserInfoListener userInfoListener;
	GetNewsBean userinfo;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (userInfoListener != null) {
			userInfoListener.onInfoSuccess(userinfo);
		}
	}

	public void setOnUserinfoListener(UserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	public interface UserInfoListener {
		void onInfoSuccess(GetNewsBean userinfo);
	}
}
