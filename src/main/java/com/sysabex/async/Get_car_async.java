/*
 * Loads the cars registered to one user in the background and reports them to a listener, hiding a
 * progress bar once the request ends. The constructor captures the user Guid and the bar.
 * doInBackground posts userGuid to Constants.GETCAR and turns each element of the JSON array reply
 * into a My_carBean in the list field. onPostExecute hides the bar, then calls
 * OnGetSuccess.success with that field.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.My_carBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_car_async extends AsyncTask<Void, Void, String>{

	String userGuid;
	List<My_carBean> list;
	OnGetSuccess onGetSuccess;
	LinearLayout lineBar;

	public Get_car_async(String userGuid,LinearLayout lineBar){
		this.userGuid=userGuid;
		this.lineBar=lineBar;
	}


	
	@Override
	protected String doInBackground(Void... arg0) {
		
		String url=Constants.GETCAR;
		JSONParser jpaser=new JSONParser();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userGuid", userGuid));
		String json=jpaser.makeHttpRequest(url,"POST", params);
		if(!"".equals(json))
		{
			if (!"fail".equals(json)) {

				JSONArray jarray;

				try {
					jarray = new JSONArray(json);
					// A reply that is empty or exactly "fail" skips parsing and leaves list null.
					// A malformed element stops the loop after the beans already added, and the
					// listener receives that partial list.
					list=new ArrayList<My_carBean>();
					for(int i=0;i<jarray.length();i++){
						JSONObject jobj = jarray.getJSONObject(i);
						
						String Guid=jobj.getString("Guid");
						String t_Car_Style=jobj.getString("t_Car_Style");
						String t_Car_Num=jobj.getString("t_Car_Num");
						String t_Car_Color=jobj.getString("t_Car_Color");
						String t_User_Guid=jobj.getString("t_User_Guid");
						
						My_carBean p=new My_carBean();
						p.setGuid(Guid);
						p.setT_Car_Color(t_Car_Color);
						p.setT_Car_Num(t_Car_Num);
						p.setT_Car_Style(t_Car_Style);
						p.setT_User_Guid(t_User_Guid);
						list.add(p);
					}
					return null;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}	
		return null;
	}



	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The bar is hidden on every outcome, including failure, before the listener runs.
		lineBar.setVisibility(View.GONE);
		if(onGetSuccess!=null){
			onGetSuccess.success(list);
		}
	}


	public interface OnGetSuccess{
		/**
		 * 如果onPostExecute执行成功，回调该方法
		 */
		void success(List<My_carBean> list);


	}

	/**
	 * 设置异步加载数据监听器
	 * @param onGetSuccess
	 */
	public void setOnGetDataListener(OnGetSuccess onGetSuccess){
		this.onGetSuccess = onGetSuccess;
	}
}
