/*
 * Loads goods styles as a two-level tree, where each top-level entry from the server carries its
 * own list of child styles. doInBackground posts an empty form and builds GetGoodsStyle_Bean
 * objects with GetGoodsStyle_Bean1 children into list. onPostExecute then hands list to the
 * OnGetGoodsStyleSuccess listener on the UI thread.
 */
package com.sysabex.async;

import android.os.AsyncTask;

import com.sysabex.Constants;
import com.sysabex.bean.GetGoodsStyle_Bean;
import com.sysabex.bean.GetGoodsStyle_Bean1;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodsStyle_async extends AsyncTask<Void, Void, String> {

	protected String doInBackground(Void... args) {

		String url = Constants.GETGOODSSTYLE;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = jpaser.makeHttpRequest(url, "POST", params);

		// A reply of "" or "fail" skips parsing, and the listener then receives null.
		if (!"".equals(json) && !"fail".equals(json)) {

			try {
				JSONArray jarray = new JSONArray(json);

				list = new ArrayList<GetGoodsStyle_Bean>();

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);

					GetGoodsStyle_Bean p = new GetGoodsStyle_Bean();
					p.setGuid(jobj.getString("Guid"));
					p.setT_Goods_Style(jobj.getString("t_Goods_Style"));

					// Every top-level object must have a children array; if one lacks it, the
					// catch stops parsing and list keeps only the entries before it.
					JSONArray array = jobj.getJSONArray("children");

					// A fresh list is made for each parent, so each parent keeps its own children
					// even though the field is reassigned on every pass.
					childrenBeans = new ArrayList<GetGoodsStyle_Bean1>();
					for (int j = 0; j < array.length(); j++) {
						JSONObject object = array.getJSONObject(j);

						GetGoodsStyle_Bean1 bean = new GetGoodsStyle_Bean1();
						bean.setGuid(object.getString("Guid"));
						bean.setT_Goods_Style(object.getString("t_Goods_Style"));
						childrenBeans.add(bean);

					}

					p.setChildrenBeans(childrenBeans);
					list.add(p);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		return null;
	}

	List<GetGoodsStyle_Bean> list;
	List<GetGoodsStyle_Bean1> childrenBeans;
	OnGetGoodsStyleSuccess onGetSuccess;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (onGetSuccess != null) {

			onGetSuccess.GoodsStylesuccess(list);
		}
	}

	public void setOnGetDataListener(OnGetGoodsStyleSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}

	public interface OnGetGoodsStyleSuccess {
		void GoodsStylesuccess(List<GetGoodsStyle_Bean> list);
	}
}
