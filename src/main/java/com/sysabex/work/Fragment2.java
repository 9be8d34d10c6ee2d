/*
 * Runs a car-wash ordering screen. The user picks one of their cars and a community parking
 * address from drop-down popups, the server prices the wash, and the user places, extends (fast
 * wash, interior cleaning) or cancels the order. Every server call is an AsyncTask whose success
 * callback this fragment implements; each callback copies its rows into a static list that later
 * clicks read, so a price must arrive before ordering and an order must exist before fast wash or
 * cancel. Get_Clear_Carsuccess rebuilds the whole screen from the user's current orders: the
 * order-in-progress state when a row exists at index 1, the empty state otherwise. A
 * self-rescheduling Handler ticks once a second and shows the countdown from timeZong minus
 * timeUsedInSec.
 */
package com.sysabex.work;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysabex.Constants;
import com.sysabex.MainActivity;
import com.sysabex.R;
import com.sysabex.adapter.PopWin_addressAdapter;
import com.sysabex.adapter.PopWin_carAdapter;
import com.sysabex.adapter.Record_costsAdapter;
import com.sysabex.async.Add_ClearBillr_async;
import com.sysabex.async.Add_ClearCar_async;
import com.sysabex.async.Choice_car_type_async;
import com.sysabex.async.Del_trim_async;
import com.sysabex.async.GetAddressByCity_async1;
import com.sysabex.async.GetClearTime_async;
import com.sysabex.async.GetSumMoney_async;
import com.sysabex.async.GetViewBy_UserGuid_async;
import com.sysabex.async.Get_Account_async;
import com.sysabex.async.Get_FastMoney_async;
import com.sysabex.async.Get_OrderClear_Car_async;
import com.sysabex.async.Get_car_async1;
import com.sysabex.bean.AddClearCarBean;
import com.sysabex.bean.ChildrenBean;
import com.sysabex.bean.Choice_car_typBean;
import com.sysabex.bean.ClearTime_Bean;
import com.sysabex.bean.GetClearCarBean;
import com.sysabex.bean.GetSumMoney_Bean;
import com.sysabex.bean.My_AccountBean;
import com.sysabex.bean.My_addressBean;
import com.sysabex.bean.My_carBean;
import com.sysabex.bean.OrderClearCar;
import com.sysabex.logon.LoginActivity;
import com.sysabex.until.JSONParser;
import com.sysabex.until.MarqueTextView;
import com.sysabex.until.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements one listener interface per async task it starts; each task calls back on the UI
 * thread with a parsed list, or with null, which every callback ignores.
 */
public class Fragment2 extends Fragment implements View.OnClickListener,
		Get_car_async1.OnGetSuccess, GetAddressByCity_async1.OnGetAddressSuccess, Get_OrderClear_Car_async.OnOrderClearCarSuccess,
		Add_ClearCar_async.OnGetClearCarSuccess, GetViewBy_UserGuid_async.OnGet_Clear_CarSuccess,Get_FastMoney_async.OnGetFastMoneySuccess,Choice_car_type_async.OnGetCarTypeSuccess,Get_Account_async.OnGetAccountSuccess,
		GetSumMoney_async.OnGetSumMoneyGetSuccess,GetClearTime_async.OnGetClearTimeSuccess{

	/**
	 * The lists are static, so their contents outlive this fragment instance; arrayList and
	 * list_Address are only created here, while the rest are re-created in onCreateView.
	 */
	private static ArrayList<My_carBean> arrayList = new ArrayList<My_carBean>();
	private static ArrayList<My_addressBean> list_Address = new ArrayList<My_addressBean>();
	private static ArrayList<Choice_car_typBean> list_CarType;
	private static ArrayList<My_AccountBean> list_Account;
	private static ArrayList<GetSumMoney_Bean> arrayList_money;
	private static ArrayList<AddClearCarBean> list_AddClearCar;
	private static ArrayList<OrderClearCar> list_OrderClearCar;
	private static ArrayList<GetClearCarBean> list_GetClearCar;
	private static ArrayList<ChildrenBean> list_ChildrenBean;
	private static ArrayList<ClearTime_Bean> list_clearTime;
	/**
	 * The "###.00" pattern always prints two decimals, for example 12.5 becomes "12.50".
	 */
	DecimalFormat df = new DecimalFormat("###.00");

	private ImageView btn_record_costs;
	private LinearLayout line_select_car;
	private LinearLayout line_select_address;
	private RelativeLayout car_info;
	private RelativeLayout layout_wash;
	private LinearLayout select_car;
	private LinearLayout select_address;
	private LinearLayout lineBar;
	private LinearLayout line_time;
	private TextView textView;
	private MarqueTextView et_car;
	private MarqueTextView et_address;
	private TextView wash_time;
	private TextView car_state;
	private TextView front_await_car;
	private TextView all_money;
	private TextView fast_wash_one_money;
	private TextView fast_wash_three_money;
	private TextView fast_wash_five_money;
	private TextView hour,min,sec;
	private Button btn_wash;
	private Button btn_fast_wash;
	private Button btn_cancel;
	private Button btn_trim;
	private PopupWindow popupWindow;
	private PopupWindow popwin_address;
	private PopupWindow popwin_fast_wash;
	/**
	 * Builder kept in a field and rebuilt each time the interior button is tapped while interior
	 * is not chosen.
	 */
	AlertDialog.Builder dialog ;
	/**
	 * Set when a car row is picked, together with str_carStyle and str_userGuid; all three are
	 * sent with the order.
	 */
	private String str_car_Guid;
	/**
	 * Guid of the chosen address row; starts empty, so pricing before an address is picked sends
	 * an empty community guid.
	 */
	private String str_commity_Guid="";
	private String str_carStyle;
	private String str_userGuid;
	private String str_money;
	/**
	 * Pricing flag passed to GetSumMoney_async: "1" prices with interior cleaning, "0" without.
	 */
	private String ifCheck="0";
	/**
	 * While true the tick handler keeps rescheduling itself but leaves the remaining time
	 * unchanged.
	 */
	private boolean paused=false;
	/**
	 * Total countdown length in seconds, clear_time_ minutes times 60; 0 means the clock shows
	 * 00:00:00.
	 */
	private int timeZong=0;
	/**
	 * True when interior cleaning is not chosen for the order; the interior button's icon is kept
	 * in step with it.
	 */
	boolean noTrim=true;
	/**
	 * True once an order exists; fast wash and cancel only act when it is set.
	 */
	boolean btn_flag=false;
	/**
	 * Interior choice sent with a new order, "1" or "0".
	 */
	private String select_trim="0";
	private PopWin_addressAdapter mAdapter;
	private PopWin_carAdapter adapter;
	private Record_costsAdapter record_costsAdapter;
	private ImageButton img_btn;
	Animation operatingAnim;
	/**
	 * Seconds counted so far, never above timeZong because of the cap in the tick handler.
	 */
	private int timeUsedInSec;
	/**
	 * Remaining time as "hh:mm:ss", rebuilt by addTimeUsed on every tick.
	 */
	private String timeUsed;
	
	
	/**
	 * Message 1 is the only message used: each one advances the clock by a second and posts the
	 * next, so a single chain keeps running until removeMessages(1) stops it.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!paused) {
					// The cap stops the remaining time going negative; with timeZong 600 the value
					// stays 600 after ten minutes and the clock rests at 00:00:00.
					timeUsedInSec = Math.min(timeUsedInSec + 1, timeZong);
					addTimeUsed();
					updateClockUI();
				}
				// Rescheduled even while paused, so pausing does not end the chain.
				uiHandler.sendEmptyMessageDelayed(1, 1000);
				break;

			default:
				break;
			}
		}
	};
	View view;
	ListView listView;
	/**
	 * Wash duration in minutes from the last ClearTimesuccess; 0 until the first answer arrives.
	 */
	public int clear_time_=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is kept in the field because init_UI looks every widget up in it.
		view = inflater.inflate(R.layout.layout_wash, container, false);
		init_UI();
		// These lists start empty each time the view is created; arrayList and list_Address keep
		// what earlier instances loaded.
		list_OrderClearCar = new ArrayList<OrderClearCar>();
		list_AddClearCar = new ArrayList<AddClearCarBean>();
		list_GetClearCar = new ArrayList<GetClearCarBean>();
		list_ChildrenBean=new ArrayList<ChildrenBean>();
		arrayList_money=new ArrayList<GetSumMoney_Bean>();
		list_clearTime=new ArrayList<ClearTime_Bean>();
		list_CarType=new ArrayList<Choice_car_typBean>();
		list_Account=new ArrayList<My_AccountBean>();
		// Animation that spins the refresh button; OrderClearCarsuccess and Get_Clear_Carsuccess
		// clear it when fresh data lands.
		operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		return view;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Data loads only when the stored user id is not "0" and the login flag is set; otherwise
		// the screen stays in its empty state.
		if(!Tools.getPreference(getActivity(), "PREF_KEY_USERID").equals("0")){
			if(Constants.isLoginFlag){
				initData();//获取沿路订单信息
				initDataCar();//获取车辆信息
				initDataAddress();//获取地址信息
			}	
		}	
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停止倒计时，新的界面显示订单或小区时再开始
		uiHandler.removeMessages(1);
	}

	/**
	 * Looks up every widget in the inflated layout and routes their clicks to onClick.
	 */
	@SuppressLint("NewApi")
	public void init_UI() {
		textView=(TextView) view.findViewById(R.id.textView);
		line_time=(LinearLayout) view.findViewById(R.id.line_time);
		select_car = (LinearLayout) view.findViewById(R.id.select_car);
		select_address = (LinearLayout) view.findViewById(R.id.select_address);
		et_car = (MarqueTextView) view.findViewById(R.id.et_car);
		et_address = (MarqueTextView) view.findViewById(R.id.et_address);
		front_await_car = (TextView) view.findViewById(R.id.front_await_car);
		car_state = (TextView) view.findViewById(R.id.car_state);
		hour = (TextView) view.findViewById(R.id.hour);
		min = (TextView) view.findViewById(R.id.min);
		sec = (TextView) view.findViewById(R.id.sec);
		all_money = (TextView) view.findViewById(R.id.all_money);
		wash_time = (TextView) view.findViewById(R.id.wash_time);
		btn_trim=(Button) view.findViewById(R.id.btn_trim);
		btn_wash=(Button) view.findViewById(R.id.btn_wash);
		btn_fast_wash=(Button) view.findViewById(R.id.btn_fast_wash);
		btn_cancel=(Button) view.findViewById(R.id.btn_cancel);
		img_btn=(ImageButton) view.findViewById(R.id.img_btn);
		btn_record_costs=(ImageView) view.findViewById(R.id.btn_record_costs);
		car_info=(RelativeLayout) view.findViewById(R.id.car_info);
		layout_wash=(RelativeLayout) view.findViewById(R.id.layout_wash);
		line_select_car=(LinearLayout) view.findViewById(R.id.line_select_car);
		line_select_address=(LinearLayout) view.findViewById(R.id.line_select_address);
	
		btn_record_costs.setOnClickListener(this);
		select_car.setOnClickListener(this);
		select_address.setOnClickListener(this);
		btn_wash.setOnClickListener(this);
		btn_fast_wash.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		img_btn.setOnClickListener(this);
		btn_trim.setOnClickListener(this);
		btn_cancel.setClickable(false);
		btn_cancel.setClickable(true);
		btn_trim.setClickable(true);
		
		// The cost record button stays disabled until an order is known; the order callbacks
		// enable it.
		btn_record_costs.setClickable(false);
	}
	
    @SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view with the stored widget references.
		if (v == select_car) {
			if(!Constants.isLoginFlag){
				Tools.startActivity(getActivity(), LoginActivity.class);
			}else{
				// getCarPopupWindow either builds the window or dismisses an existing one; it is
				// shown again right after either way, so the list always appears.
				getCarPopupWindow();
				popupWindow.showAsDropDown(select_car);
				Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(),
						img_on.getMinimumHeight());
				// Opening the car list resets the interior choice icon and noTrim.
				noTrim = true;
				btn_trim.setCompoundDrawables(null, null,
						img_on, null);
			}
		} else if (v == select_address) {
			if(!Constants.isLoginFlag){
				Tools.startActivity(getActivity(), LoginActivity.class);
			}else{
				getAddressPopupWindow();
				popwin_address.showAsDropDown(select_address);
			}
		}else if (v == btn_record_costs) {
			// This local view shadows the fragment's layout field and only holds the cost record
			// dialog.
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.layout_record_costs, null);
			listView=(ListView) view.findViewById(R.id.list);
			// The adapter is attached only when cost records exist, so an empty order shows an
			// empty dialog.
			if(list_ChildrenBean.size()!=0){
				record_costsAdapter=new Record_costsAdapter(list_ChildrenBean,getActivity());
				listView.setAdapter(record_costsAdapter);
			}
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setView(view);
			AlertDialog	dialog=builder.create();
			dialog.show();
			// 点内饰记录: 确认后取消内饰
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Only records whose style is "内饰" (interior) can be cancelled here; taps on
					// other rows do nothing.
					if (list_ChildrenBean.get(position).getT_Style().equals("内饰")) {
						new AlertDialog.Builder(getActivity()).setTitle("提示")
								.setMessage("确定取消内饰吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// dismiss closes the cost list dialog as well, before the
										// interior removal request goes out.
										dialog.dismiss();
										initDataDelTirm();
									}
								}).setNegativeButton("取消", null).show();
					}
				}
			});		
		}else if (v == btn_wash) {
			new AlertDialog.Builder(getActivity()).setTitle("提示")//设置对话框标题
			.setMessage("确定洗车？")//设置显示的内容
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
			@Override
			public void onClick(DialogInterface arg0, int arg1) {//确定按钮的响应事件
					//调用洗车   
				if(wash_time.getText().toString().trim().equals("暂停服务")){
					Tools.showToast(getActivity(), "该小区已暂停服务");
				}else if(et_address.getText().toString().trim().length()==0||et_car.getText().toString().trim().length()==0){
					Tools.showToast(getActivity(), "请选择车辆和小区");
				}else{
					// Only the current local hour (0 to 23) is compared; minutes are ignored on
					// both sides.
					Time now_time = new Time();
					now_time.setToNow();
					int hour = now_time.hour;
					String str_open = null;
					String str_close= null;
					String str_tiem=wash_time.getText().toString().trim();
					
					// Pulls the opening and closing hours out of the opening-time text. Ten
					// characters, as in "8:00-20:00", gives open "8" and close "20"; otherwise, as
					// in "08:00-20:00", the two-digit hours "08" and "20" are taken from fixed
					// offsets.
					if(str_tiem.length()==10){
						str_open=str_tiem.substring(0, 1);
						str_close=str_tiem.substring(5, 7);
					}else{
						str_open=str_tiem.substring(0, 2);
						str_close=str_tiem.substring(6, 8);
					}
                	// Ordering is open when open <= hour < close; with 8 and 20 an order at 20:15
                	// is refused because hour is 20.
                	if (Integer.parseInt(str_open)<=hour&&Integer.parseInt(str_close)>hour) {
                		// arrayList_money is filled by GetSumMoneysuccess, so a price must have
                		// come back after picking the car or address.
                		if (et_address.getText().toString().trim().length()>0&&et_car.getText().toString().trim().length()>0&&arrayList_money.size()>0) {
    						// noTrim true means interior cleaning is not chosen, so the order goes
    						// out with select_trim "0" in that state.
    						if(noTrim){
    							select_trim="0";
    						}
    					    // The first price row gives the base price and the interior price;
    					    // lineBar is the one from whichever popup was built last.
    					    Add_ClearCar_async	async=new Add_ClearCar_async(getActivity(),
    											str_commity_Guid, str_car_Guid,
    											str_userGuid,arrayList_money.get(0).getMoney(),str_carStyle,select_trim,arrayList_money.get(0).getnMoney(),lineBar); 
    					    async.execute();
    					    // Setting the listener after execute still works, because
    					    // onPostExecute runs on the main thread only after this click handler
    					    // returns.
    					    async.setOnGetDataListener(Fragment2.this);
    					}else {
    						Tools.showToast(getActivity(), "请选择车辆和小区");
    					}
					}else{
						new AlertDialog.Builder(getActivity()).setTitle("提示")//设置对话框标题
						.setMessage("对不起，"+str_tiem+"点以外不接受洗车预约！")//设置显示的内容
						.setPositiveButton("确定",null).show();
					}
				}
				}			    		
  
			}).setNegativeButton("取消",null).show();//在按键响应事件中显示此对话框
		}else if (v == btn_fast_wash) {
			// btn_flag is set by the order callbacks; without an order the fast wash popup is
			// never built.
			if (!btn_flag) {
				Tools.showToast(getActivity(), "请先预约洗车");
			}else {
				getFastWashPopupWindow(btn_fast_wash);
			}	
		}else if (v == btn_cancel) {
			if (!btn_flag) {
				Tools.showToast(getActivity(), "请先预约洗车");
			}else {
				new AlertDialog.Builder(getActivity()).setTitle("取消订单")//设置对话框标题
				.setMessage("确定取消吗？")//设置显示的内容
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
				@Override
				public void onClick(DialogInterface arg0, int arg1) {//确定按钮的响应事件
					//调用取消洗车   
					if (list_GetClearCar.size()>1&&btn_cancel.getTag().toString().trim().equals("取消")) {
						// An order placed during this session is cancelled by its own guid;
						// otherwise the order at index 1 of the server list is used.
						if (list_AddClearCar.size()>0) {
							Del_ClearCar_async async =new Del_ClearCar_async(list_AddClearCar.get(0).getGuid(),getActivity());	
							async.execute();
						}else {
							Del_ClearCar_async async =new Del_ClearCar_async(list_GetClearCar.get(1).getGuid(),getActivity());	
							async.execute();
						}	
						// The interior and layout state are reset at once, without waiting for the
						// server; the result dialog in Del_ClearCar_async clears the rest and
						// reloads.
						Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
						img_on.setBounds(0, 0, img_on.getMinimumWidth(),
								img_on.getMinimumHeight());
						btn_trim.setCompoundDrawables(null, null,
								img_on, null);
						list_ChildrenBean.clear();
						noTrim=true;
						select_trim="0";
						timeZong=0;
						btn_record_costs.setClickable(false);
						line_select_car.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
						line_select_address.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
						line_time.setVisibility(View.INVISIBLE);
					}
				}
			}).setNegativeButton("取消",null).show();//在按键响应事件中显示此对话框
		    			
		}
		}else if (v == btn_trim && arrayList_money.size()>0) {
			Drawable img_off = getResources().getDrawable(R.drawable.select2x);
			Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
			// With noTrim true, ask before adding interior cleaning and reprice with ifCheck "1".
			// With noTrim false, remove it at once and reprice with "0". The icon follows: select2x
			// when chosen, unselect2x when not.
			if(noTrim){
				String str_trim;
				// A price of "0" is shown as is; any other value is cut at its first '.', so
				// "30.00" shows as "30" and the value is expected to contain a decimal point.
				if(arrayList_money.get(0).getnMoney().equals("0")){
					 str_trim=arrayList_money.get(0).getnMoney();
				}else {
					 str_trim=arrayList_money.get(0).getnMoney().substring(0, arrayList_money.get(0).getnMoney().indexOf("."));
				}		
				dialog =new AlertDialog.Builder(getActivity());
				dialog.setTitle("提示")
						.setIcon(
								android.R.drawable.ic_dialog_info)
						.setMessage("内饰深度清洗"+str_trim+"元")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Confirming reprices with interior included and marks it
										// chosen; the new total arrives in GetSumMoneysuccess.
										ifCheck="1";
										getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);
										img_off.setBounds(0, 0,
												img_off
														.getMinimumWidth(),
												img_off
														.getMinimumHeight());
										btn_trim.setCompoundDrawables(
												null, null,
												img_off,
												null);
										noTrim = false;
										select_trim="1";
									}
								})
						.setNegativeButton(
								"取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Declining keeps interior unchosen and only resets the
										// icon and flags, with no repricing.
										img_on.setBounds(0, 0,
												img_on
														.getMinimumWidth(),
												img_on
														.getMinimumHeight());
										btn_trim
												.setCompoundDrawables(
														null,
														null,
														img_on, null);
										noTrim = true;
										select_trim="0";
										dialog.cancel();

									}
								}).create().show();
       
			}else {
				// Removing interior needs no confirmation; it reprices without interior straight
				// away.
				ifCheck="0";
				getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);
				img_on.setBounds(0, 0,img_on.getMinimumWidth(),img_on.getMinimumHeight());
				btn_trim.setCompoundDrawables(null, null,img_on, null);
				noTrim = true;
				select_trim="0";
			}
			
		}else if (v == img_btn) {
			// The spin runs until the next order callback clears it.
			if (operatingAnim != null) {
				img_btn.startAnimation(operatingAnim);
			}
			// Reloads the order list and car types, which redraws the screen.
			initData();//获取沿路订单信息		
		}
	}
	
	/** 创建 车辆PopupWindow */
	protected void initCarPopuptWindow() {
		// 获取LayoutInflater实例
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		// 这里就是我们在开头准备好的PopupWindow的布局文件listview_popupwindow.xml
		View view = layoutInflater.inflate(
				R.layout.listview_popupwindow, null);
		// 获取layout中的ListView
		ListView lv = (ListView) view.findViewById(R.id.list);
		// The lineBar field is replaced by this popup's view, and later async tasks receive it.
		lineBar = (LinearLayout) view.findViewById(R.id.lineBar);
		// 创建一个PopuWidow对象
		this.popupWindow = new PopupWindow(view, select_car.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 绑定listView
		initDataCar();
		adapter = new PopWin_carAdapter(arrayList, getActivity());
		lv.setAdapter(adapter);
		// A touch on the popup outside its rows dismisses it and drops the field, so the next tap
		// builds a new one.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (Fragment2.this.popupWindow != null
						&& Fragment2.this.popupWindow.isShowing()) {
					Fragment2.this.popupWindow.dismiss();
					Fragment2.this.popupWindow = null;
				}
				return false;
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The label is the plate in upper case, then color and style, joined by two
				// spaces.
				et_car.setText(arrayList.get(position)
						.getT_Car_Num().toUpperCase()+"  "+arrayList.get(position)
						.getT_Car_Color()+"  "+arrayList.get(position)
						.getT_Car_Style());
				str_car_Guid=arrayList.get(position).getGuid();
				str_carStyle=arrayList.get(position).getT_Car_Style();
				str_userGuid=arrayList.get(position).getT_User_Guid();
				Fragment2.this.popupWindow.dismiss();
				Fragment2.this.popupWindow = null;
			    // Picking a car resets pricing to no interior; the price uses whatever address
			    // guid is set, possibly still empty.
			    ifCheck="0";//没加内饰
			    getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);
			}

		});
	}	
	
	/** 创建 地址PopupWindow */
	protected void initAddressPopuptWindow() {
		// 获取LayoutInflater实例
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		// 这里就是我们在开头准备好的PopupWindow的布局文件listview_popupwindow.xml
		View view = layoutInflater.inflate(
				R.layout.listview_popupwindow, null);
		// 获取layout中的ListView
		ListView lv = (ListView) view.findViewById(R.id.list);
		lineBar = (LinearLayout) view.findViewById(R.id.lineBar);
		// 创建一个PopuWidow对象
		this.popwin_address = new PopupWindow(view, select_car.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// Reloads the address list into list_Address, which the adapter wraps; getaddresssuccess
		// refreshes it.
		initDataAddress();
		mAdapter = new PopWin_addressAdapter(list_Address, getActivity());
		lv.setAdapter(mAdapter);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (Fragment2.this.popwin_address != null
						&& Fragment2.this.popwin_address.isShowing()) {
					Fragment2.this.popwin_address.dismiss();
					Fragment2.this.popwin_address = null;
				}
				return false;
			}
		});
		

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				 // The label is community name, park name and parking number, joined by two
				 // spaces.
				 et_address.setText(list_Address.get(position).getT_Commity_Name()+"  "+list_Address.get(position).getParkName()+"  "+list_Address.get(position).getT_Commity_ParkNum());
				 str_commity_Guid=list_Address.get(position).getGuid();
				 Fragment2.this.popwin_address.dismiss();
				 Fragment2.this.popwin_address = null;
				 // Shows the order panel and restarts the one-second chain, removing any pending
				 // tick first so only one chain runs.
				 car_info.setVisibility(View.VISIBLE);
				 uiHandler.removeMessages(1);
				 startGame();
				 //获取订单条数
				 String commityGuid =list_Address.get(position).getT_Commity_Guid();
				 getOrederCar(commityGuid);
				 ifCheck="0";
				 getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);
			}
		});
	}
	/** 创建 快洗PopupWindow */
		private void getFastWashPopupWindow(View v){
			// A tap while the fast-wash window shows only dismisses it. Otherwise, also after the
			// back key dismissed it, the tap rebuilds it.
			if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
				popwin_fast_wash.dismiss();
				return;
			} else {
				initFastWashPopuptWindow(v);
				// Prices are fetched after the window is shown; get_FastMoney_success writes them
				// into the three TextViews created just before.
				Get_FastMoney_async async = new Get_FastMoney_async();
				async.execute();
				async.setOnGetFastMoneyDataListener(this);
			}

		}
		
		
		/** 创建 快洗PopupWindow */
		protected void initFastWashPopuptWindow(View v) {
			// 获取LayoutInflater实例
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			View view = layoutInflater.inflate(
					R.layout.dialog_fast_wash, null);
				LinearLayout line_one = (LinearLayout) view.findViewById(R.id.line_one);
				LinearLayout line_three = (LinearLayout) view.findViewById(R.id.line_three);
				LinearLayout line_five = (LinearLayout) view.findViewById(R.id.line_five);
				fast_wash_one_money = (TextView) view.findViewById(R.id.fast_wash_one_money);
				fast_wash_three_money = (TextView) view.findViewById(R.id.fast_wash_three_money);
				fast_wash_five_money = (TextView) view.findViewById(R.id.fast_wash_five_money);
			// 创建一个PopuWidow对象
			this.popwin_fast_wash = new PopupWindow(view, btn_fast_wash.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);// 第三个参数时 聚焦效果 setFocusable(true);
			
			// Placed above the button: x is its left edge, y is its top minus 130 pixels minus its
			// height.
			int [] location = new int[2]; 
			v.getLocationOnScreen(location); 
			popwin_fast_wash.showAtLocation(v, Gravity.NO_GRAVITY, 
			    location[0], location[1]-130-btn_fast_wash.getHeight()); 
			
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (Fragment2.this.popwin_fast_wash != null
							&& Fragment2.this.popwin_fast_wash.isShowing()) {
						Fragment2.this.popwin_fast_wash.dismiss();
						Fragment2.this.popwin_fast_wash = null;
					}
					return false;
				}
			});
			
			// Each option reads its price from its TextView at click time, so confirming before
			// the prices arrive sends the TextView's current text.
			line_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					   if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
						   popwin_fast_wash.dismiss();
						   popwin_fast_wash = null;
	                    }
					  
					   new AlertDialog.Builder(getActivity()).setTitle("快洗")//设置对话框标题
						.setMessage("确定加"+fast_wash_one_money.getText().toString().trim()+"元快洗吗？")//设置显示的内容
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
							@Override
							public void onClick(DialogInterface arg0, int arg1) {//确定按钮的响应事件
							//调用快洗费用
								initDataClearBillr(fast_wash_one_money.getText().toString().trim(), "快洗");
							    			
			  
						}
						}).setNegativeButton("取消",null).show();//在按键响应事件中显示此对话框
					
				}
			});
			line_three.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					   if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
						   popwin_fast_wash.dismiss();
						   popwin_fast_wash = null;
	                   }
					   
					   new AlertDialog.Builder(getActivity()).setTitle("快洗")//设置对话框标题
						.setMessage("确定加"+fast_wash_three_money.getText().toString().trim()+"元快洗吗？")//设置显示的内容
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
							@Override
							public void onClick(DialogInterface arg0, int arg1) {//确定按钮的响应事件
							//调用快洗费用
								initDataClearBillr(fast_wash_three_money.getText().toString().trim(), "快洗");					    			
			  
						}
						}).setNegativeButton("取消",null).show();//在按键响应事件中显示此对话框
				}
			});
			line_five.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					   if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
						   popwin_fast_wash.dismiss();
						   popwin_fast_wash = null;
	                   }
					   
					   new AlertDialog.Builder(getActivity()).setTitle("快洗")//设置对话框标题
						.setMessage("确定加"+fast_wash_five_money.getText().toString().trim()+"元快洗吗？")//设置显示的内容
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮
							@Override
							public void onClick(DialogInterface arg0, int arg1) {//确定按钮的响应事件
							//调用快洗费用
								initDataClearBillr(fast_wash_five_money.getText().toString().trim(), "快洗");					    			
			  
						}
						}).setNegativeButton("取消",null).show();//在按键响应事件中显示此对话框
				}
			});
		}
		
		
		/** 获取快洗费用 */
		@Override
		public void get_FastMoney_success(
				List<String> mList) {
			if(mList!= null){
				fast_wash_one_money.setText(mList.get(0).substring(0, mList.get(0).indexOf(".")));
				fast_wash_three_money.setText(mList.get(1).substring(0, mList.get(1).indexOf(".")));
				fast_wash_five_money.setText(mList.get(2).substring(0, mList.get(2).indexOf(".")));
				}
			}
		
		
	/** 获取车辆信息*/
		public void initDataCar() {
			Get_car_async1 async = new Get_car_async1(Tools.getPreference(getActivity(), "PREF_KEY_USERID"));
			async.execute();
			async.setOnGetDataListener(this);
		}

	/** 获取车辆数据 */
	@Override
	public void success(List<My_carBean> mList) {
		if (mList != null) {
			arrayList.clear();
			for (int i = 0; i < mList.size(); i++) {
				My_carBean bean = new My_carBean();
				bean.setT_Car_Color(mList.get(i).getT_Car_Color());
				bean.setT_Car_Num(mList.get(i).getT_Car_Num());
				bean.setT_Car_Style(mList.get(i).getT_Car_Style());
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());
				arrayList.add(bean);
			}
			// 下拉框已显示时刷新列表
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** 获取订单信息 */
	public void getOrederCar(String commityGuid) {
		Get_OrderClear_Car_async async = new Get_OrderClear_Car_async(commityGuid,lineBar);
		async.execute();
		async.setOnGetDataListener(this);
	}

	/** 获取订单信息 */
	@Override
	public void OrderClearCarsuccess(List<OrderClearCar> mList) {
		if (mList != null) {
			list_OrderClearCar.clear();
			for (int i = 0; i < mList.size(); i++) {
				OrderClearCar bean = new OrderClearCar();
				bean.setOrderNum(mList.get(i).getOrderNum());
				bean.setT_State(mList.get(i).getT_State());
				bean.setIsContainInterior(mList.get(i)
						.getIsContainInterior());
				bean.setOpenTime(mList.get(i).getOpenTime());
				bean.setIfStop(mList.get(i).getIfStop());
				list_OrderClearCar.add(bean);
			}
			//下面主要是算时间
			img_btn.clearAnimation();
			Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			btn_trim.setCompoundDrawables(null, null,
					img_on, null);
			// "是" (yes) means the community offers interior cleaning, so the button is shown and
			// starts unchosen; otherwise it is hidden and interior is not sent.
			if (list_OrderClearCar.get(0).getIsContainInterior().equals("是")) {
				btn_trim.setVisibility(View.VISIBLE);
			    noTrim=true;
			} else {
				noTrim=false;
				select_trim="0";
				btn_trim.setVisibility(View.INVISIBLE);
			}
			front_await_car.setText(list_OrderClearCar.get(0).getOrderNum());
			// With cars waiting ahead, the countdown runs for the last known wash duration, for
			// example 15 minutes gives 900 seconds, shown as 00:15:00. With "0" ahead the clock is
			// paused at zero.
			if (!front_await_car.getText().toString().trim().equals("0")) {
				timeZong =clear_time_*60;
				paused = false;
			} else {
				paused = true;
				timeZong=0;
				hour.setText("00:");
				min.setText("00:");
				sec.setText("00");
			}
			// Restarts the count from the full length and redraws at once instead of waiting for
			// the next tick.
			timeUsedInSec = 0;
			addTimeUsed();
			updateClockUI();
			//获取时间
			getClearTime(str_commity_Guid,list_OrderClearCar.get(0).getOrderNum());
			car_state.setText(list_OrderClearCar.get(0).getT_State());
			line_time.setVisibility(View.VISIBLE);
			wash_time.setText(list_OrderClearCar.get(0).getOpenTime());
			//判断暂停服务
			 if (list_OrderClearCar.get(0).getIfStop().equals("暂停服务")) {
				 wash_time.setText("暂停服务");
				 wash_time.setTextColor(getActivity().getResources().getColor(R.color.red));
				 textView.setVisibility(View.INVISIBLE);
		    }
            else {
				wash_time.setText(list_OrderClearCar.get(0).getOpenTime());
				wash_time.setTextColor(getActivity().getResources().getColor(R.color.titile_background));
				textView.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	/** 洗车和快洗手机端数据*/
	public void initDataClearBillr(String money,String style) {
		if (list_GetClearCar.size()>1) {
			Add_ClearBillr_async  async =new Add_ClearBillr_async(list_GetClearCar.get(1).getGuid(), style,money,list_GetClearCar.get(1).getT_User_Guid(),getActivity());			
		    async.execute();
		}else {
			Add_ClearBillr_async  async =new Add_ClearBillr_async(list_AddClearCar.get(0).getGuid(), style,money,list_AddClearCar.get(0).getT_User_Guid(),getActivity());			
		    async.execute(); 
		}
		// The reload starts right away, without waiting for the billing task to finish.
		initData();//获取沿路订单信息	
	}
	
	/** 取消内饰 */
	public void initDataDelTirm() {
		if (list_GetClearCar.size()>1) {
			Del_trim_async  async =new Del_trim_async(list_GetClearCar.get(1).getGuid(), "内饰",getActivity());	
			async.execute();
		}else {
			Del_trim_async  async =new Del_trim_async(list_AddClearCar.get(0).getGuid(), "内饰",getActivity());	
		    async.execute();
		}
		initData();//获取沿路订单信息	
	}
	
	
	/** 洗车和取消洗车手机端数据数据services*/
	public void initData() {
			GetViewBy_UserGuid_async async = new GetViewBy_UserGuid_async(Tools.getPreference(getActivity(),"PREF_KEY_USERID"));
			async.execute();
			async.setOnGet_Clear_CarDataListener(this);
			Choice_car_type_async	async1 =new Choice_car_type_async(MainActivity.dingwei,lineBar);
			async1.execute();
			async1.setOnGetCarTypeDataListener(this);
	}

	/**
	 * Called after a new order is placed; copies the order rows and switches the screen to its
	 * ordered state.
	 */
	@SuppressLint("NewApi")
	@Override
	public void GetClearCarsuccess(List<AddClearCarBean> mList) {
		if (mList != null) {
			list_AddClearCar.clear();
			for (int i = 0; i < mList.size(); i++) {
				AddClearCarBean bean = new AddClearCarBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setIfFast(mList.get(i).getIfFast());
				bean.setOrderNum(mList.get(i).getOrderNum());
				bean.setT_Car_Color(mList.get(i).getT_Car_Color());
				bean.setT_Car_Guid(mList.get(i).getT_Car_Guid());
				bean.setT_Car_Num(mList.get(i).getT_Car_Num());
				bean.setT_Car_Style(mList.get(i).getT_Car_Style());
				bean.setT_Car_StyleGuid(mList.get(i).getT_Car_StyleGuid());
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());
				bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());
				bean.setT_Commity_Park(mList.get(i).getT_Commity_Park());
				bean.setT_Commity_ParkNum(mList.get(i).getT_Commity_ParkNum());
				bean.setT_Commity_PingYin(mList.get(i).getT_Commity_PingYin());
				bean.setT_Date(mList.get(i).getT_Date());
				bean.setT_ifFast(mList.get(i).getT_ifFast());
				bean.setT_Money(mList.get(i).getT_Money());
				bean.setT_Reason(mList.get(i).getT_Reason());
				bean.setT_State(mList.get(i).getT_State());
				list_AddClearCar.add(bean);
			}
			//这里主要是确定button展示
		    btn_flag=true;//洗车按钮，暂时onclick
	    	btn_wash.setClickable(false);
	    	select_address.setClickable(false);
	    	select_car.setClickable(false);
	    			    	
	    	btn_fast_wash.setClickable(true);
	    	btn_cancel.setClickable(true);
	    	btn_cancel.setTag("取消");
	    	
	    	btn_record_costs.setClickable(true);
	    			    	
	    	line_select_car.setBackground(getResources().getDrawable(R.drawable.bg_grey));
	    	line_select_address.setBackground(getResources().getDrawable(R.drawable.bg_grey));
	    	btn_trim.setClickable(false);
	    	
	        // State "洗车中" (washing) blocks fast wash and cancel; "已完成" (done) resets interior
	        // state, colors and clock; any other state keeps fast wash and cancel open.
	        if (list_AddClearCar.get(0).getT_State().equals("洗车中")) {
		        	btn_fast_wash.setClickable(false);
			    	btn_cancel.setClickable(false);
		    }else if(list_AddClearCar.get(0).getT_State().equals("已完成")){
		    	btn_fast_wash.setClickable(false);
		    	Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(),
						img_on.getMinimumHeight());
				btn_trim.setCompoundDrawables(null, null,img_on, null);
				list_ChildrenBean.clear();
				noTrim=true;
				select_trim="0";
				timeZong=0;
		    	btn_cancel.setClickable(false);
		    	btn_record_costs.setClickable(false);
				line_select_car.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
				line_select_address.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
				line_time.setVisibility(View.INVISIBLE);
		    }else {
		    	btn_fast_wash.setClickable(true);
				btn_cancel.setBackground(getResources().getDrawable(R.drawable.btn_cancel2x));	
				btn_cancel.setTag("取消");	
			}
	    	
	    	front_await_car.setText(list_AddClearCar.get(0).getOrderNum());
	    	car_state.setText(list_AddClearCar.get(0).getT_State());
	    	btn_wash.setBackground(getResources().getDrawable(R.drawable.unbtn_wash2x));
	    	// Reloads from the server so Get_Clear_Carsuccess draws the final state.
	    	initData();//获取沿路订单信息
		}
	}
	
	/** 获取车辆类型 */
	@Override
	public void CarTypesuccess(List<Choice_car_typBean> mList) {
		if (mList != null) {
			// list_CarType is not cleared here, so each initData call appends the car types again.
			for (int i = 0; i < mList.size(); i++) {
				Choice_car_typBean bean = new Choice_car_typBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Car_Style(mList.get(i).getT_Car_Style());
				bean.setT_Money(mList.get(i).getT_Money());
				bean.setT_nMoney(mList.get(i).getT_nMoney());
				bean.setT_Phone(mList.get(i).getT_Phone());

				list_CarType.add(bean);
			}
		}
	}

	/** 获取账户余额 */
	@Override
	public void Accountsuccess(List<My_AccountBean> mList) {
		if (mList != null) {
			list_Account.clear();
			for (int i = 0; i < mList.size(); i++) {
				My_AccountBean bean = new My_AccountBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Style(mList.get(i).getT_Style());
				bean.setT_Date(mList.get(i).getT_Date());
				bean.setT_outMoney(mList.get(i).getT_outMoney());
				bean.setT_inMoney(mList.get(i).getT_inMoney());
				bean.setT_Money(mList.get(i).getT_Money());
				bean.setT_Integral(mList.get(i).getT_Integral());
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());
				
				list_Account.add(bean);
			}
		}
	}

	/** 算所有费用 */
	public void getAllMoeny(String carGuid,String userCommityGuid,String ifCheck) {
		GetSumMoney_async async = new GetSumMoney_async(carGuid,userCommityGuid,ifCheck);
		async.execute();
		async.setOnGetSumMoneyGetDataListener(this);
	}

	/**
	 * Replaces the shared price rows; their first row is later read by the order, the interior
	 * prompt and billing.
	 */
	@Override
	public void GetSumMoneysuccess(List<GetSumMoney_Bean> mList) {
		if (mList != null) {
			arrayList_money.clear();
			for (int i = 0; i < mList.size(); i++) {
				GetSumMoney_Bean bean = new GetSumMoney_Bean();
				bean.setMoney(mList.get(i).getMoney());
				bean.setnMoney(mList.get(i).getnMoney());
				bean.setSumMoney(mList.get(i).getSumMoney());

				arrayList_money.add(bean);
			}
			// A total of "0" is shown as is; others are cut at the first '.', so "45.00" shows as
			// "45".
			if (!arrayList_money.get(0).getSumMoney().equals("0")) {
				all_money.setText(arrayList_money.get(0).getSumMoney().substring(0, 	arrayList_money.get(0).getSumMoney().indexOf(".")));
			}else {
				all_money.setText(arrayList_money.get(0).getSumMoney());
			}
			
		}
	}
	
	/** 获取地址信息*/
	public void initDataAddress() {
		GetAddressByCity_async1 async = new GetAddressByCity_async1(
				Tools.getPreference(getActivity(), "PREF_KEY_USERID"),MainActivity.dingwei);
		async.execute();
		async.setOnGetDataListener(this);
	}

	/** 获取地址数据 */
	@Override
	public void getaddresssuccess(List<My_addressBean> mList) {
		if (mList != null) {
			list_Address.clear();
			for (int i = 0; i < mList.size(); i++) {
				My_addressBean bean = new My_addressBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());
				bean.setProvinceName(mList.get(i).getProvinceName());
				bean.setCityName(mList.get(i).getCityName());
				bean.setDistrictName(mList.get(i).getDistrictName());
				bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());
				bean.setT_Commity_ParkNum(mList.get(i)
						.getT_Commity_ParkNum());
				bean.setParkName(mList.get(i)
						.getParkName());
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());
				list_Address.add(bean);
			}
			// 下拉框已显示时刷新列表
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * An existing window is only dismissed here and stays in the field, so the caller shows the
	 * same window again; it is rebuilt only after an outside touch nulls the field.
	 */
	private void getCarPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initCarPopuptWindow();//创建车的
		}	
	}

	/**
	 * Same pattern as the car popup, for the address drop-down.
	 */
	private void getAddressPopupWindow() {
		if (popwin_address != null) {
			popwin_address.dismiss();
		} else {
			initAddressPopuptWindow();//创建地址的
		}	
	}

	/**
	 * Inner, non-static task, so its result dialog can reset this fragment's widgets and reload
	 * data.
	 */
	class Del_ClearCar_async extends AsyncTask<Void, Void, String> {
		String guid;
		Activity	ac;
		public Del_ClearCar_async(String guid,Activity ac) {
			super();
			this.guid = guid;
			this.ac = ac;
		}

		@Override
		protected String doInBackground(Void... args) {
			String url = Constants.DELCLEARCAR;
			JSONParser jpaser = new JSONParser();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("guid",guid));
			// Posts the order guid as the only "guid" field and returns the raw response body.
			String json = jpaser.makeHttpRequest(url, "POST", params);
			return json;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The cancel counts as done only when the trimmed body is exactly "ok"; any other text
			// shows the failure dialog, which still reloads.
			if ("ok".equals(result.trim())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("温馨提示");
				builder.setMessage("取消订单成功");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// After success the selectors are cleared and unlocked, and
								// btn_flag drops so fast wash and cancel refuse again.
								dialog.dismiss();
								et_car.setText("");
								et_address.setText("");
								car_info.setVisibility(View.GONE);
								select_address.setClickable(true);
						    	select_car.setClickable(true);
						    	btn_flag=false;
						    	btn_trim.setClickable(true);
						    	btn_wash.setClickable(true);
						    	btn_wash.setBackground(getResources().getDrawable(R.drawable.icon_btn_wash));
						    	line_select_car.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
								line_select_address.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
								line_time.setVisibility(View.INVISIBLE);
								 initData();//获取沿路订单信息	
							}
						});
				builder.create().show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("温馨提示");
				builder.setMessage("取消订单失败");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								initData();//获取沿路订单信息
							}
						});
				builder.create().show();
			}
		}
	}
	
	/**
	 * Each call adds one more tick; callers remove pending ticks first so two chains never run at
	 * once.
	 */
	private void startGame(){
		uiHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	/**
	 * Redraws the three clock fields from the remaining seconds.
	 */
	private void updateClockUI() {
		hour.setText(getHour() +":");
		min.setText(getMin() +":");
		sec.setText(getSec());
		
	}
	
	public void addTimeUsed() {
		timeUsed = getHour() + ":" + getMin() + ":" + getSec();
	}

	/**
	 * Remaining seconds are timeZong minus timeUsedInSec; the modulo wraps past a day. With 3725
	 * left this gives 1 hour, shown as "01".
	 */
	public CharSequence getHour() {
		int hour = ((timeZong - timeUsedInSec) % (86400) / 3600);
		return hour < 10 ? "0" + hour : hour + "";
	}

	public CharSequence getMin() {
		// With 3725 left: 3725 % 3600 = 125, divided by 60 gives 2, shown as "02".
		int min = ((timeZong - timeUsedInSec) % 3600) / 60;
		return min < 10 ? "0" + min : min + "";
	}

	public CharSequence getSec() {
		// With 3725 left: 3725 % 60 = 5, shown as "05".
		int sec = (timeZong - timeUsedInSec) % 60;
		return sec < 10 ? "0" + sec : sec + "";
	}
	
	/**
	 * Rebuilds the screen from the user's orders; a row at index 1 is treated as the current
	 * order, and anything else leads to the empty state below.
	 */
	@SuppressLint("NewApi")
	@Override
	public void Get_Clear_Carsuccess(List<GetClearCarBean> mList) {
		if (mList != null) {
			// The locally placed order is dropped, so later billing and cancel use row 1 of this
			// list.
			list_AddClearCar.clear();
			list_GetClearCar.clear();
			for (int i = 0; i < mList.size(); i++) {
				GetClearCarBean bean = new GetClearCarBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Car_Num(mList.get(i).getT_Car_Num());
				bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());
				bean.setT_Date(mList.get(i).getT_Date());
				bean.setT_Money(mList.get(i).getT_Money());
				bean.setT_Reason(mList.get(i).getT_Reason());
				bean.setT_State(mList.get(i).getT_State());
				bean.setIfFast(mList.get(i).getIfFast());
				bean.setT_Car_Style(mList.get(i).getT_Car_Style());
				bean.setT_Commity_Park(mList
						.get(i).getT_Commity_Park());
				bean.setT_Commity_ParkNum(mList.get(i)
						.getT_Commity_ParkNum());
				bean.setT_Car_Color(mList.get(i).getT_Car_Color());
				bean.setT_ClearUserGuid(mList.get(i).getT_ClearUserGuid());
				bean.setOrderNum(mList.get(i).getOrderNum());
				bean.setIsContainInterior(mList.get(i).getIsContainInterior());
				bean.setT_Commity_ifInterior(mList.get(i).getT_Commity_ifInterior());
				bean.setParkName(mList.get(i).getParkName());
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());
				bean.setT_Commity_OpenTime(mList.get(i).getT_Commity_OpenTime());
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());
				list_GetClearCar.add(bean);
			}
			if (list_GetClearCar.size()>1) {
				btn_flag=true;
				img_btn.clearAnimation();
				// Cost records come from row 1 of the raw result and feed the record dialog and
				// the total below.
				list_ChildrenBean=(ArrayList<ChildrenBean>) mList.get(1).getChildrenBeans();
				car_info.setVisibility(View.VISIBLE);
		    	select_address.setClickable(false);
		    	select_car.setClickable(false);
		    	btn_cancel.setClickable(true);
		    	btn_record_costs.setClickable(true);	    	
		    	line_select_car.setBackground(getResources().getDrawable(R.drawable.bg_grey));
		    	line_select_address.setBackground(getResources().getDrawable(R.drawable.bg_grey));
		    	et_car.setText(list_GetClearCar.get(1).getT_Car_Num()+"  "+list_GetClearCar.get(1).getT_Car_Color()+"  "+list_GetClearCar.get(1).getT_Car_Style());
		    	et_address.setText(list_GetClearCar.get(1).getT_Commity_Name()+"  "+list_GetClearCar.get(1).getParkName()+"  "+list_GetClearCar.get(1).getT_Commity_ParkNum());
		    	front_await_car.setText(list_GetClearCar.get(1).getOrderNum());
		    	// With no cars ahead the clock is zeroed right away; getClearTime below will still
		    	// set a new length.
		    	if (list_GetClearCar.get(1).getOrderNum().equals("0")) {
		    		hour.setText("00:");
					min.setText("00:");
					sec.setText("00");
				}
		    	// Fetches the wash time for the order's community and restarts a single tick
		    	// chain.
		    	getClearTime(list_GetClearCar.get(1).getT_Commity_Guid(), list_GetClearCar.get(1).getOrderNum());
		    	uiHandler.removeMessages(1);
		    	startGame();
		    	
		    	Drawable img_off = getResources().getDrawable(R.drawable.select2x);
		    	Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
		    	btn_trim.setClickable(false);
				// "否" (no) means the order has no interior cleaning, so the unchosen icon is
				// shown; any other value shows the chosen icon.
				if (list_GetClearCar.get(1).getIsContainInterior().equals("否")) {
					img_on.setBounds(0, 0, img_on.getMinimumWidth(),img_on.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null,
							img_on, null);					
				}else {
					img_off.setBounds(0, 0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null,img_off, null);
				}
				// With cost records, the total is their sum cut at the '.', for example 25.0 +
				// 10.0 = 35.0 shows as "35"; without, row 0's money is used the same way.
				if (list_ChildrenBean.size()>0) {
					double str_all_money=0;
					for (int i = 0; i < list_ChildrenBean.size(); i++) {
						str_all_money +=Double.parseDouble(list_ChildrenBean.get(i).getT_Money());
					}
					all_money.setText(String.valueOf(str_all_money).substring(0, String.valueOf(str_all_money).indexOf(".")));	
				}else {
					all_money.setText(list_GetClearCar.get(0).getT_Money().substring(0, list_GetClearCar.get(0).getT_Money().indexOf(".")));
				}
				// The interior button is shown only when the order's community offers interior
				// cleaning.
				if (list_GetClearCar.get(1).getT_Commity_ifInterior().equals("是")) {
				  btn_trim.setVisibility(View.VISIBLE);
				}else {
					btn_trim.setVisibility(View.INVISIBLE);
				}
		    	line_time.setVisibility(View.VISIBLE);
		    	wash_time.setText(list_GetClearCar.get(1).getT_Commity_OpenTime());
		    	car_state.setText(list_GetClearCar.get(1).getT_State());
		    	btn_wash.setBackground(getResources().getDrawable(R.drawable.unbtn_wash2x));
		    	btn_wash.setClickable(false);
		    	// Same state rules as GetClearCarsuccess, but the interior button is locked in
		    	// every state here.
		    	if (list_GetClearCar.get(1).getT_State().equals("洗车中")) {
		    		btn_fast_wash.setClickable(false);
			    	btn_trim.setClickable(false);
			    	btn_cancel.setClickable(false);
		    	}else if(list_GetClearCar.get(1).getT_State().equals("已完成")){
		    		btn_fast_wash.setClickable(false);
		    		btn_trim.setClickable(false);
		    		Drawable img_on1 = getResources().getDrawable(R.drawable.unselect2x);
					img_on1.setBounds(0, 0, img_on1.getMinimumWidth(),
							img_on1.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null,
							img_on1, null);
					list_ChildrenBean.clear();
					noTrim=true;
					select_trim="0";
			    	timeZong=0;
			    	btn_cancel.setClickable(false);
			    	btn_record_costs.setClickable(false);
					line_select_car.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
					line_select_address.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
					line_time.setVisibility(View.INVISIBLE);
		    	}else {
					btn_fast_wash.setClickable(true);
					btn_cancel.setBackground(getResources().getDrawable(R.drawable.btn_cancel2x));
					btn_cancel.setTag("取消");	
				}
		    	// Returning here skips the reset to the empty state below.
		    	return;
			}
		}
		// Reached when the result is null or has at most one row; any exception during the reset
		// is printed and the remaining steps are skipped.
		try {
			//没有订单时恢复初始状态
			Drawable img_on1 = getResources().getDrawable(R.drawable.unselect2x);
			img_on1.setBounds(0, 0, img_on1.getMinimumWidth(),img_on1.getMinimumHeight());
			btn_trim.setCompoundDrawables(null, null,img_on1, null);
			list_ChildrenBean.clear(); 
			noTrim=true;
			select_trim="0";
			timeZong=0;
			btn_flag=false;
	    	btn_record_costs.setClickable(false);
			line_select_car.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
			line_select_address.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_blue));
			line_time.setVisibility(View.INVISIBLE);
			et_car.setText("");
	    	et_address.setText("");
	    	car_info.setVisibility(View.INVISIBLE);
	    	select_car.setClickable(true);
	    	select_address.setClickable(true);
	    	btn_wash.setClickable(true);
	    	btn_wash.setBackground(getResources().getDrawable(R.drawable.btn_wash2x));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for the wash duration of a community given its queue count; ClearTimesuccess restarts
	 * the countdown with it.
	 */
	public void getClearTime(String commity_Guid,String orderNum){
		GetClearTime_async  async =new GetClearTime_async(commity_Guid,orderNum);
		async.execute();
		async.setOnGetClearTimeDataListener(this);
	}
	
	/** 获取洗车时间*/
	@Override
	public void ClearTimesuccess(List<ClearTime_Bean> mList) {
		if (mList != null) {
			// The first row's time is read as whole minutes, for example "20" gives 1200 seconds,
			// shown as 00:20:00; the count restarts from zero.
			String clear_time=mList.get(0).getClearTime();
			clear_time_ = Integer.parseInt(clear_time);
			timeZong =clear_time_*60;
			timeUsedInSec = 0;
		    addTimeUsed();
		    updateClockUI();
		}
	}

}
