/*
 * Searches communities in a city. doInBackground posts the city id, a name filter and a style id,
 * then parses the JSON array reply into Add_commityBean objects holding name, Guid, pinyin and
 * street. onPostExecute hides the progress layout and passes list to the registered OnGetSuccess
 * on the UI thread. The returned string is always null, so the listener is the only way results
 * leave the task.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Add_commityBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取小区类
 */
public class Add_commity_async extends AsyncTask<Void, Void, String>{
	String cityId,name,styleGuid;
	//进度条
	LinearLayout lineBar;
	
	public Add_commity_async(String cityid,String name,String styleGuid,LinearLayout lineBar){
		cityId = cityid;
		this.name = name;
		this.styleGuid = styleGuid;
		this.lineBar = lineBar;
	}
	List<Add_commityBean> list ;
	
	OnGetSuccess onGetSuccess;
	
	public interface OnGetSuccess{
		public  void success(List<Add_commityBean> list);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.GETCOMMTIY;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		params1.add(new BasicNameValuePair("cityId", cityId));
		params1.add(new BasicNameValuePair("name", name));
		params1.add(new BasicNameValuePair("styleGuid", styleGuid));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		// Only "fail" is screened out here. An empty reply reaches new JSONArray, which throws
		// JSONException, so list stays null just as it would with an explicit check.
		if(!"fail".equals(json)){
			try {
				JSONArray jarray = new JSONArray(json);
				list = new ArrayList<Add_commityBean>();
				for(int i=0;i<jarray.length();i++){
					JSONObject jobj = jarray.getJSONObject(i);
					String t_Commity_Name = jobj.getString("t_Commity_Name");
					// The id comes from the key Guid, while the other fields use the t_Commity_
					// prefix. Each element needs all four keys, or parsing stops there and keeps
					// only the earlier entries.
					String t_Guid = jobj.getString("Guid");
					Add_commityBean p = new Add_commityBean();
					p.setT_Commity_Name(t_Commity_Name);
					p.setGuid(t_Guid);
					p.setT_Commity_PingYin(jobj.getString("t_Commity_PingYin"));
					p.setT_Commity_Street(jobj.getString("t_Commity_Street"));
					list.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		if(onGetSuccess!=null){
				onGetSuccess.success(list);
		}
	}
	
	public void setOnGetDataListener(OnGetSuccess onGetSuccess){
		this.onGetSuccess = onGetSuccess;
	}

}
