/*
 * Fetches car styles from the server off the UI thread and hands them to a listener.
 * doInBackground posts an empty form and turns the JSON array reply into Choice_car_typBean
 * objects in the list field. onPostExecute then passes that field to the OnGetCarTypeSuccess set
 * beforehand.
 */
package com.sysabex.async;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.Choice_car_typBean;
import com.sysabex.until.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCarStyleByCommity_async extends AsyncTask<Void, Void, String> {
	LinearLayout lineBar;

	public GetCarStyleByCommity_async(LinearLayout lineBar) {
		this.lineBar = lineBar;

	}

	protected String doInBackground(Void... args) {
		String url = Constants.GETCARSTYLEBYSTATE;
		JSONParser jpaser = new JSONParser();// 创建解析对象
		// 封装表单
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = jpaser.makeHttpRequest(url, "POST", params);

		// On a reply of "" or "fail" parsing is skipped, so list stays null and the listener
		// receives null.
		if (!"".equals(json) && !"fail".equals(json)) {
			try {
				JSONArray jarray = new JSONArray(json);
				// The list is created only once the reply parses as an array; a JSON error on a
				// later element leaves only the entries read so far.
				list = new ArrayList<Choice_car_typBean>();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj = jarray.getJSONObject(i);
					String guid = jobj.getString("Guid");
					String t_car_style = jobj.getString("t_Car_Style");
					Choice_car_typBean p = new Choice_car_typBean();
					p.setGuid(guid);
					p.setT_Car_Style(t_car_style);
					p.setT_nMoney(jobj.getString("t_nMoney"));
					p.setT_Phone(jobj.getString("t_Phone"));
					list.add(p);

				}
			} catch (JSONException e1) {
				e1.printStackTrace();

			}

		}
		// The returned string is not used; results travel to onPostExecute in the list field.
		return null;
	}

	List<Choice_car_typBean> list;
	OnGetCarTypeSuccess onGetSuccess;
	
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (onGetSuccess != null) {
			onGetSuccess.CarTypesuccess(list);
		}
	}

	public void setOnGetCarTypeDataListener(OnGetCarTypeSuccess onGetSuccess) {
		this.onGetSuccess = onGetSuccess;
	}

	public interface OnGetCarTypeSuccess {
		void CarTypesuccess(List<Choice_car_typBean> list);
	}

}
