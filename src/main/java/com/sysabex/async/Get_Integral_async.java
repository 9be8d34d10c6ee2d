/*
 * Loads one page of goods, 20 per request, filtered by a user guid, a goods style guid and a goods
 * name. Each JSON object becomes an IntegralBean whose picture field is a full URL. onPostExecute
 * runs on the UI thread, hides a caller-supplied layout, and then passes the list field to the
 * listener. On a parse error, the records read before it are still delivered.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.IntegralBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_Integral_async extends AsyncTask<Void, Void, String>{
	String user_Guid;
	String goods_StyleGuid;
	String goods_Name;
	LinearLayout lineBar;
	String page;
	
	List<IntegralBean> list;
	/**
	 * The argument order differs from the field order: page comes first, then user guid, style
	 * guid, name and the layout to hide.
	 */
	public Get_Integral_async(String page,String user_Guid,String goods_StyleGuid,String goods_Name,LinearLayout lineBar) {
		this.user_Guid=user_Guid;
		this.goods_StyleGuid=goods_StyleGuid;
		this.goods_Name=goods_Name;
		this.lineBar=lineBar;
		this.page=page;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETCHANGEDATA;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The page value is sent as given, alongside a fixed page size of 20.
		param.add(new BasicNameValuePair("page", page));
		param.add(new BasicNameValuePair("pagesize", "20"));
		param.add(new BasicNameValuePair("user_Guid", user_Guid));
		param.add(new BasicNameValuePair("goods_StyleGuid", goods_StyleGuid));
		param.add(new BasicNameValuePair("goods_Name", goods_Name));
		String json = jpaser.makeHttpRequest(url, "POST", param);
		if (!"".equals(json)&&!"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				list =new ArrayList<IntegralBean>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					String Guid=jobj.getString("Guid");
					IntegralBean p =new IntegralBean();
					p.setGuid(jobj.getString("Guid"));
					p.setT_Commity_Guid(jobj.getString("t_Commity_Guid"));
					p.setT_Goods(jobj.getString("t_Goods"));
					// The reply gives only a file name, which is prefixed with the server base and
					// "Attach/", so "x.jpg" becomes Constants.IP_URL + "Attach/x.jpg".
					p.setT_GoodsPic(Constants.IP_URL+"Attach/"+jobj.getString("t_GoodsPic"));
					p.setT_Integral(jobj.getString("t_Integral"));
					p.setT_UserGuid(jobj.getString("t_UserGuid"));
					p.setGuid(Guid);
					p.setRemainNum(jobj.getString("RemainNum"));
					p.setT_Goods_Describe(jobj.getString("t_Goods_Describe"));
					p.setT_Money(jobj.getString("t_Money"));
					list.add(p);
				}
				return null;
			} catch (JSONException e1) {
				// list keeps the records added before the failure, so the listener may get a
				// partial page; it is null only if the reply was not a JSON array.
				e1.printStackTrace();
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// lineBar must be non-null; it is hidden on every outcome, before the listener is called.
		lineBar.setVisibility(View.GONE);
		if(onGetSuccess!=null){
			onGetSuccess.Integralsuccess(list);
		}
	}
	OnIntegralGetSuccess  onGetSuccess;
	public void setOnGetIntegralDataListener(OnIntegralGetSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}
	public interface OnIntegralGetSuccess {
		void Integralsuccess(List<IntegralBean> list);
	}

}
