/*
 * Creates a wash order for a car and returns the server's view of it. The constructor takes the
 * activity, the ids and pricing fields, and a progress layout. doInBackground posts the fields
 * and, when the reply is neither empty nor "fail", parses it as a JSON array of AddClearCarBean
 * objects into list. onPostExecute hides the progress layout on the UI thread. It then either
 * hands list to the registered OnGetClearCarSuccess or shows a toast, so the listener is the only
 * way parsed orders leave the class.
 */
package com.sysabex.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.sysabex.Constants;
import com.sysabex.bean.AddClearCarBean;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加清洗数据
 */
public class Add_ClearCar_async extends AsyncTask<Void,Void,String>{
	//Activity
	Activity ac ;
	//小园区id
	String commity_Guid ;
	//车辆id
	String car_Guid ;
	//用户 id
	String userGuid;
	//金额
	String money ;
	//车辆类型
	String carStyle;
	//是否内饰
	String ifInterior;
	//内饰服务数量
	String nMoney ;
	//结果集合
	List<AddClearCarBean> list;
	//进度条
	LinearLayout lineBar;
	
	public Add_ClearCar_async(Activity ac,String commity_Guid ,String car_Guid,String userGuid,
			String money,String carStyle,String ifInterior,String nMoney,LinearLayout lineBar){
		this.ac = ac;
		this.commity_Guid = commity_Guid;
		this.car_Guid = car_Guid;
		this.userGuid = userGuid;
		this.money = money;
		this.carStyle = carStyle;
		this.ifInterior = ifInterior;
		this.nMoney = nMoney;
		this.lineBar = lineBar;
	}
	
	/**
	 * Stays null unless setOnGetDataListener is called; in that case onPostExecute skips the
	 * callback even when the order was created.
	 */
	OnGetClearCarSuccess onGetSuccess;
	
	/**
	 * Called on the UI thread with the parsed orders, which is an empty list when the server
	 * returns "[]".
	 */
	public interface OnGetClearCarSuccess{
		public  void GetClearCarsuccess(List<AddClearCarBean> list);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = Constants.ADDCLEARCAR;
		JSONParser jpaser = new JSONParser();
		List<NameValuePair> params1  = new ArrayList<NameValuePair>();
		// The community id goes out under the key userCommity_Guid rather than the field's own
		// name.
		params1.add(new BasicNameValuePair("userCommity_Guid", commity_Guid));
		params1.add(new BasicNameValuePair("car_Guid", car_Guid));
		params1.add(new BasicNameValuePair("userGuid", userGuid));
		params1.add(new BasicNameValuePair("money", money));
		params1.add(new BasicNameValuePair("carStyle", carStyle));
		params1.add(new BasicNameValuePair("ifInterior", ifInterior));
		params1.add(new BasicNameValuePair("nMoney", nMoney));
		String json = jpaser.makeHttpRequest(url, "POST", params1);
		// An empty or "fail" reply skips parsing and leaves list null. Either string is returned
		// unchanged for onPostExecute to branch on.
		if(!"".equals(json)&&!"fail".equals(json)){
			try {
				JSONArray jarray = new JSONArray(json);
				// The list is created before the loop, so a JSONException part way through leaves
				// it holding the entries parsed before the bad element.
				list = new ArrayList<AddClearCarBean>();
				for(int i=0;i<jarray.length();i++){
					// getString throws JSONException for any missing key, so every element must
					// carry all twenty fields or parsing stops at that element.
					JSONObject jobj = jarray.getJSONObject(i);
					String Guid = jobj.getString("Guid");
					String t_Commity_Guid = jobj.getString("t_Commity_Guid");
					String t_Car_Guid = jobj.getString("t_Car_Guid");
					String t_Date = jobj.getString("t_Date");
					String t_State = jobj.getString("t_State");
					//清洗员id
					String t_ClearUserGuid = jobj.getString("t_ClearUserGuid");
					//是否迅速
					String ifFast = jobj.getString("ifFast");
					String t_ifFast = jobj.getString("t_ifFast");
					//园区名称
					String t_Commity_Name = jobj.getString("t_Commity_Name");
					//停车位
					String t_Commity_Park = jobj.getString("t_Commity_Park");
					//停车位号
					String t_Commity_ParkNum = jobj.getString("t_Commity_ParkNum");
					//园区拼音
					String t_Commity_PingYin = jobj.getString("t_Commity_PingYin");
					//车牌号
					String t_Car_Num = jobj.getString("t_Car_Num");
					//车颜色
					String t_Car_Color = jobj.getString("t_Car_Color");
					//车样式id
					String t_Car_StyleGuid = jobj.getString("t_Car_StyleGuid");
					//车样式
					String t_Car_Style = jobj.getString("t_Car_Style");
					//总钱
					String t_Money = jobj.getString("t_Money");
					//用户id
					String t_User_Guid = jobj.getString("t_User_Guid");
					//拒绝理由
					String t_Reason = jobj.getString("t_Reason");
					//订单编号
					String orderNum = jobj.getString("orderNum");
					AddClearCarBean p = new AddClearCarBean();
					p.setGuid(Guid);
					p.setT_Commity_Guid(t_Commity_Guid);
					p.setT_Car_Guid(t_Car_Guid);
					p.setT_Date(t_Date);
					p.setT_State(t_State);
					p.setT_ClearUserGuid(t_ClearUserGuid);
					p.setIfFast(ifFast);
					p.setT_ifFast(t_ifFast);
					p.setT_Commity_Name(t_Commity_Name);
					p.setT_Commity_Park(t_Commity_Park);
					p.setT_Commity_ParkNum(t_Commity_ParkNum);
					p.setT_Commity_PingYin(t_Commity_PingYin);
					p.setT_Car_Num(t_Car_Num);
					p.setT_Car_Color(t_Car_Color);
					p.setT_Car_StyleGuid(t_Car_StyleGuid);
					p.setT_Car_Style(t_Car_Style);
					p.setT_Money(t_Money);
					p.setT_User_Guid(t_User_Guid);
					p.setT_Reason(t_Reason);
					p.setOrderNum(orderNum);
					list.add(p);
				}
				// Both this return and the fallback hand back the raw reply. onPostExecute
				// therefore decides success from the text, not from whether parsing worked.
				return json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		lineBar.setVisibility(View.GONE);
		// Success means a ']' after the first character. For example, "[]" gives index 1 and fires
		// the callback with an empty list, while "fail" gives -1 and falls through.
		if(result.indexOf("]")>0){
			if(onGetSuccess!=null){
				onGetSuccess.GetClearCarsuccess(list);
			}
		}else if(result.equals("fail")){
			Tools.showToast(ac, "添加订单失败");
		}else{
			Tools.showToast(ac, result);
		}
	}
	
	public void setOnGetDataListener(OnGetClearCarSuccess onGetSuccess){
		this.onGetSuccess = onGetSuccess;
	}
	
}
