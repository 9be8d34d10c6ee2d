/*
 * Fetches the details of one goods item by POSTing its guid. The reply, still a JSON array, is
 * parsed into IntegralBean objects that also carry the tips text the paged goods list does not
 * read. The list field is null on a reply of "" or "fail" or on any parse error, so the listener
 * gets either the full array or null. No progress view is touched.
 */
package com.sysabex.async;

import android.os.AsyncTask;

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

public class Get_Integralitem_async extends AsyncTask<Void, Void, String>{
	String goodGuid;
	List<IntegralBean> list;
	public Get_Integralitem_async(String goodGuid) {
		this.goodGuid=goodGuid;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETSHOPVIEW;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> param = new ArrayList<NameValuePair>();		
		param.add(new BasicNameValuePair("goodGuid", goodGuid));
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
					// Built the same way as in the goods list: server base, then "Attach/", then
					// the returned file name.
					p.setT_GoodsPic(Constants.IP_URL+"Attach/"+jobj.getString("t_GoodsPic"));
					p.setT_Integral(jobj.getString("t_Integral"));
					p.setT_UserGuid(jobj.getString("t_UserGuid"));
					p.setGuid(Guid);
					p.setRemainNum(jobj.getString("RemainNum"));
					p.setT_Goods_Describe(jobj.getString("t_Goods_Describe"));
					p.setT_Money(jobj.getString("t_Money"));
					// "t_Goods_Tips" is required here; if a reply lacks it, getString throws and
					// the whole result becomes null.
					p.setT_Goods_Tips(jobj.getString("t_Goods_Tips"));
					list.add(p);
				}
				return null;
			} catch (JSONException e1) {
				e1.printStackTrace();
				list = null;
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(onGetSuccess!=null){
			// The item arrives as a list that may be empty or null, not as a single bean.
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
