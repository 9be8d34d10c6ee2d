/*
 * Drives a car-wash booking screen: the user picks a car and an address from drop-down popups,
 * sees the price total, the queue count and a countdown, and then books, cancels, adds interior
 * cleaning or a paid fast wash, or views cost records. Each server call is a helper task that is
 * built, executed and given this fragment as its listener. Its success callback copies the results
 * into the static lists and rewrites the widgets. The click handlers and these callbacks share the
 * flags noTrim, select_trim, ifCheck and btn_flag, and the timer fields that uiHandler ticks.
 * Booking and the interior option need a total from GetSumMoneysuccess first, and fast wash and
 * cancel need btn_flag, which only a placed or fetched order sets.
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
import com.sysabex.async.Get_FastMoney_async;
import com.sysabex.async.Get_OrderClear_Car_async;
import com.sysabex.async.Get_car_async1;
import com.sysabex.bean.AddClearCarBean;
import com.sysabex.bean.ChildrenBean;
import com.sysabex.bean.Choice_car_typBean;
import com.sysabex.bean.ClearTime_Bean;
import com.sysabex.bean.GetClearCarBean;
import com.sysabex.bean.GetSumMoney_Bean;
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

public class Fragment3 extends Fragment implements View.OnClickListener,
		Get_car_async1.OnGetSuccess, GetAddressByCity_async1.OnGetAddressSuccess,
		Get_OrderClear_Car_async.OnOrderClearCarSuccess,
		Add_ClearCar_async.OnGetClearCarSuccess,
		GetViewBy_UserGuid_async.OnGet_Clear_CarSuccess,
		Get_FastMoney_async.OnGetFastMoneySuccess,
		Choice_car_type_async.OnGetCarTypeSuccess,
		GetSumMoney_async.OnGetSumMoneyGetSuccess,
		GetClearTime_async.OnGetClearTimeSuccess {
	/**
	 * Static, so every instance of this fragment shares it. success() refills this same object in
	 * place, so the car popup's adapter, built over it, shows the new rows after
	 * notifyDataSetChanged.
	 */
	private static ArrayList<My_carBean> arrayList = new ArrayList<My_carBean>();
	/**
	 * Shared the same way for the address popup; getaddresssuccess refills it and notifies
	 * mAdapter.
	 */
	private static ArrayList<My_addressBean> list_Address = new ArrayList<My_addressBean>();
	/**
	 * The following lists are static too, but onCreateView replaces each of them with a new empty
	 * list whenever the view is created.
	 */
	private static ArrayList<OrderClearCar> list_OrderClearCar;
	private static ArrayList<AddClearCarBean> list_AddClearCar;
	private static ArrayList<GetClearCarBean> list_GetClearCar;
	private static ArrayList<ChildrenBean> list_ChildrenBean;
	private static ArrayList<Choice_car_typBean> list_CarType;
	/**
	 * Holds the reply to the last total request. Booking, the interior prompt and the total label
	 * all read only entry 0, whose Money and nMoney fields also go into the wash request.
	 */
	private static ArrayList<GetSumMoney_Bean> arrayList_money;
	DecimalFormat df = new DecimalFormat("###.00");

	/**
	 * Third argument of getAllMoeny: "1" only after the interior prompt is confirmed, "0" on every
	 * other total request.
	 */
	private String ifCheck = "0";
	private TextView front_await_car, car_state, all_money;
	private Button btn_trim, btn_wash, btn_fast_wash, btn_cancel;
	private TextView hour, min, sec;
	private PopWin_addressAdapter mAdapter;
	private MarqueTextView et_car, et_address;
	private Record_costsAdapter record_costsAdapter;
	private TextView wash_time;
	private ImageView btn_record_costs;
	private ImageButton img_btn;
	private PopWin_carAdapter adapter;
	private RelativeLayout car_info, layout_wash;
	private LinearLayout select_car, select_address, line_time,
			line_select_car, line_select_address;
	private PopupWindow popupWindow, popwin_address, popwin_fast_wash;
	private String timeUsed;
	private TextView textView, fast_wash_one_money, fast_wash_three_money,
			fast_wash_five_money;
	View view;
	ListView listView;
	private LinearLayout lineBar;
	Animation operatingAnim;

	/**
	 * While this is true the ticker keeps rescheduling but stops counting. OrderClearCarsuccess
	 * sets it when the queue count is "0".
	 */
	private boolean paused = false;
	/**
	 * Seconds counted since the last reset; the remaining time shown is timeZong minus this.
	 */
	private int timeUsedInSec;
	/**
	 * Total countdown in seconds: clear_time_ minutes times 60, or 0 when there is nothing to
	 * count.
	 */
	private int timeZong = 0;
	private String str_money;
	private String str_car_Guid;
	private String str_carStyle;
	private String str_userGuid;
	AlertDialog.Builder dialog;
	/**
	 * True while interior cleaning is not chosen. The trim button, the booking request and every
	 * reset read or write it together with select_trim.
	 */
	boolean noTrim = true;
	/**
	 * Set true by GetClearCarsuccess, and by Get_Clear_Carsuccess when an active order exists. Set
	 * false when that refresh finds no active order or when a cancel succeeds.
	 */
	boolean btn_flag = false; // 记录下预约洗车按钮的状态，判断预约洗车按钮是否处于被点击状态
	private String str_commity_Guid;

	/**
	 * Interior flag sent with the booking request: "1" only after the interior prompt is
	 * confirmed, "0" after any reset.
	 */
	private String select_trim = "0";

	/**
	 * Message 1 is the one-second tick of the countdown. Each tick posts the next one, so every
	 * startGame call is preceded by removeMessages(1) to keep a single chain running.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!paused) {
					// Capping at timeZong keeps the remaining time at zero instead of negative:
					// with timeZong 120 the count stops at 120 and the clock stays at 00:00:00.
					timeUsedInSec = Math.min(timeUsedInSec + 1, timeZong);
					addTimeUsed();
					updateClockUI();
				}
				// Rescheduled even while paused, so the clock resumes as soon as paused turns
				// false; this goes on until onDestroyView removes the pending message.
				uiHandler.sendEmptyMessageDelayed(1, 1000);
				break;
			}
		}
	};

	/**
	 * Minutes of wash time from the last ClearTimesuccess; it stays 0 until the first answer
	 * arrives.
	 */
	public int clear_time_ = 0;

	/**
	 * Inflates the wash layout, binds the widgets, starts each order list empty and loads the
	 * animation that the refresh button plays until the order callbacks clear it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_wash, container, false);
		init_UI();
		// Each new view gets empty lists, so no result from an earlier view carries over;
		// arrayList and list_Address are not reset here.
		list_OrderClearCar = new ArrayList<OrderClearCar>();
		list_AddClearCar = new ArrayList<AddClearCarBean>();
		list_GetClearCar = new ArrayList<GetClearCarBean>();
		list_ChildrenBean = new ArrayList<ChildrenBean>();
		list_CarType = new ArrayList<Choice_car_typBean>();
		arrayList_money = new ArrayList<GetSumMoney_Bean>();
		operatingAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.tip);
		// A linear interpolator keeps the animation at a constant speed.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		return view;
	}

	/**
	 * Reloads the current order, the car list and the address list each time the fragment resumes.
	 * This happens only when the stored user id is not "0" and Constants.isLoginFlag is set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!Tools.getPreference(getActivity(), "PREF_KEY_USERID").equals("0")) {
			if (Constants.isLoginFlag) {
				initData();
				initDataCar();
				initDataAddress();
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
	 * Looks up every widget in view, so it must run after onCreateView has inflated it. It routes
	 * all eight buttons and rows to onClick.
	 */
	@SuppressLint("NewApi")
	public void init_UI() {
		textView = (TextView) view.findViewById(R.id.textView);
		line_time = (LinearLayout) view.findViewById(R.id.line_time);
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
		btn_trim = (Button) view.findViewById(R.id.btn_trim);
		btn_wash = (Button) view.findViewById(R.id.btn_wash);
		btn_fast_wash = (Button) view.findViewById(R.id.btn_fast_wash);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		img_btn = (ImageButton) view.findViewById(R.id.img_btn);
		btn_record_costs = (ImageView) view.findViewById(R.id.btn_record_costs);
		car_info = (RelativeLayout) view.findViewById(R.id.car_info);
		layout_wash = (RelativeLayout) view.findViewById(R.id.layout_wash);
		line_select_car = (LinearLayout) view
				.findViewById(R.id.line_select_car);
		line_select_address = (LinearLayout) view
				.findViewById(R.id.line_select_address);

		btn_record_costs.setOnClickListener(this);
		select_car.setOnClickListener(this);
		select_address.setOnClickListener(this);
		btn_wash.setOnClickListener(this);
		btn_fast_wash.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		img_btn.setOnClickListener(this);
		btn_trim.setOnClickListener(this);

		// The cost record icon starts unclickable. The order callbacks enable it when an order
		// exists, and the resets disable it again.
		btn_cancel.setClickable(true);
		btn_trim.setClickable(true);
		btn_record_costs.setClickable(false);
	}

	/**
	 * Dispatches on the tapped view. Each branch builds its own dialogs or popups, and the results
	 * come back through the listener callbacks below. The trim branch also needs a fetched total,
	 * so a tap before one arrives does nothing.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Opening the car list also resets the interior icon and noTrim, so the interior choice must
		// be made again.
		if (v == select_car) {
			if (!Constants.isLoginFlag) {
				Tools.startActivity(getActivity(), LoginActivity.class);
			} else {
				// getCarPopupWindow builds the window when none exists and otherwise only
				// dismisses it; the next line shows it again in both cases.
				getCarPopupWindow();
				popupWindow.showAsDropDown(select_car);
				Drawable img_on = getResources().getDrawable(
						R.drawable.unselect2x);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(),
						img_on.getMinimumHeight());
				noTrim = true;
				btn_trim.setCompoundDrawables(null, null, img_on, null);
			}
		} else if (v == select_address) {

			if (!Constants.isLoginFlag) {
				Tools.startActivity(getActivity(), LoginActivity.class);
			} else {
				getAddressPopupWindow();
				popwin_address.showAsDropDown(select_address);
			}
		} else if (v == btn_record_costs) {
			// Inflates a new cost list on each tap. The adapter is set only when list_ChildrenBean
			// has entries, so an order without records shows an empty dialog.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_record_costs, null);
			listView = (ListView) view.findViewById(R.id.list);
			if (list_ChildrenBean.size() != 0) {
				record_costsAdapter = new Record_costsAdapter(list_ChildrenBean,
						getActivity());
				listView.setAdapter(record_costsAdapter);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(view);
			AlertDialog dialog = builder.create();
			dialog.show();
			// 点内饰记录: 确认后取消内饰
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Only entries whose T_Style is "内饰" react; confirming removes the interior
					// item from the active order.
					if (list_ChildrenBean.get(position).getT_Style().equals("内饰")) {
						new AlertDialog.Builder(getActivity()).setTitle("提示")
								.setMessage("确定取消内饰吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// dialog here is the cost record dialog created above, not
										// the confirmation, so it closes before the removal
										// request and the refresh start.
										dialog.dismiss();
										initDataDelTirm();
									}
								}).setNegativeButton("取消", null).show();
					}
				}
			});
		} else if (v == btn_wash) {
			new AlertDialog.Builder(getActivity()).setTitle("提示")
					.setMessage("确定洗车？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {

									// Checks in this order: a paused address, then an empty car or
									// address label, then the opening hours parsed from wash_time,
									// and last a fetched total.
									if (wash_time.getText().toString().trim()
											.equals("暂停服务")) {
										Tools.showToast(getActivity(),
												"该小区已暂停服务");
									} else if (et_address.getText().toString().trim().length() == 0
											|| et_car.getText().toString().trim().length() == 0) {
										Tools.showToast(getActivity(), "请选择车辆和小区");
									} else {
										Time time = new Time();
										time.setToNow();
										int hour = time.hour;
										String str_tiem = wash_time.getText()
												.toString().trim();
										String str_open, str_close;
										// wash_time holds the opening range: the start hour is cut
										// from the front and the end hour from after the dash. For
										// "8:00-20:00" (10 characters) that gives "8" and "20";
										// for "08:00-20:00" it gives "08" and "20".
										if (str_tiem.length() == 10) {
											str_open = str_tiem.substring(0, 1);
											str_close = str_tiem.substring(5, 7);
										} else {
											str_open = str_tiem.substring(0, 2);
											str_close = str_tiem.substring(6, 8);
										}
										// The current hour must satisfy start <= hour < end. With
										// 8 and 20, a tap at 19:59 is accepted, and one at 20:00
										// is refused with the opening hours message.
										if (Integer.parseInt(str_open) <= hour
												&& Integer.parseInt(str_close) > hour) {

											if (et_address.getText().toString()
													.trim().length() > 0
													&& et_car
															.getText()
															.toString()
															.trim()
															.length() > 0
													&& arrayList_money.size() > 0) {
												// noTrim is true while interior cleaning is not
												// chosen, so the request goes out with select_trim
												// forced back to "0".
												if (noTrim) {
													select_trim = "0";
												}
												// arrayList_money.get(0) needs GetSumMoneysuccess to
												// have filled the list, checked above. That happens
												// only after a car or address was picked and the
												// total request returned.
												Add_ClearCar_async async = new Add_ClearCar_async(
														getActivity(),
														str_commity_Guid,
														str_car_Guid,
														str_userGuid,
														arrayList_money.get(0)
																.getMoney(),
														str_carStyle,
														select_trim,
														arrayList_money.get(0)
																.getnMoney(),
														lineBar);
												// The reply arrives in GetClearCarsuccess, which
												// locks the selections and starts a refresh.
												async.execute();
												async.setOnGetDataListener(Fragment3.this);
											} else {
												Tools.showToast(getActivity(),
														"请选择车辆和小区");
											}
										} else {
											new AlertDialog.Builder(
													getActivity())
													.setTitle("提示")
													.setMessage(
															"对不起，"
																	+ str_tiem
																	+ "点以外不接受洗车预约！")
													.setPositiveButton("确定",
															null).show();
										}

									}

								}
							}).setNegativeButton("取消", null).show();

		} else if (v == btn_fast_wash) {
			// btn_flag is true only while an order exists, so fast wash needs a booking first.
			if (btn_flag == false) {
				Tools.showToast(getActivity(), "请先预约洗车");
			} else {
				getFastWashPopupWindow(btn_fast_wash);
			}
		} else if (v == btn_cancel) {
			if (btn_flag == false) {
				Tools.showToast(getActivity(), "请先预约洗车");
			} else {
				new AlertDialog.Builder(getActivity())
						.setTitle("取消订单")
						.setMessage("确定取消吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@SuppressLint("NewApi")
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Runs only when the last refresh found an active order
										// and an order callback set the cancel tag to "取消".
										if (list_GetClearCar.size() > 2
												&& btn_cancel.getTag()
														.toString().trim()
														.equals("取消")) {
											// Deletes the order placed on this screen when its
											// reply is still held, and otherwise the active order
											// from the last refresh.
											if (list_AddClearCar.size() > 0) {
												Del_ClearCar_async async = new Del_ClearCar_async(
														list_AddClearCar.get(0)
																.getGuid(),
														getActivity());
												async.execute();
											} else if (list_GetClearCar.size() > 2) {
												Del_ClearCar_async async = new Del_ClearCar_async(
														list_GetClearCar.get(2)
																.getGuid(),
														getActivity());
												async.execute();
											}
											// The interior choice, cost records, countdown and row
											// colours are reset at once, before the delete answer.
											// Del_ClearCar_async restores the rest once the server
											// replies "ok".
											Drawable img_on = getResources()
													.getDrawable(
															R.drawable.unselect2x);
											img_on.setBounds(0, 0,
													img_on.getMinimumWidth(),
													img_on.getMinimumHeight());
											btn_trim.setCompoundDrawables(null,
													null, img_on, null);
											list_ChildrenBean.clear();
											noTrim = true;
											select_trim = "0";
											timeZong = 0;
											btn_record_costs.setClickable(false);
											line_select_car
													.setBackground(getActivity()
															.getResources()
															.getDrawable(
																	R.drawable.bg_blue));
											line_select_address
													.setBackground(getActivity()
															.getResources()
															.getDrawable(
																	R.drawable.bg_blue));
											line_time
													.setVisibility(View.INVISIBLE);
										}
									}
								}).setNegativeButton("取消", null).show();
			}

		} else if (v == btn_trim && arrayList_money.size() > 0) {
			// Selected and unselected icons for the right side of the trim button.
			final Drawable img_off = getResources().getDrawable(
					R.drawable.select2x);
			final Drawable img_on = getResources().getDrawable(
					R.drawable.unselect2x);
			// noTrim true means interior cleaning is not chosen yet. Confirming adds it (ifCheck and
			// select_trim become "1", the icon shows selected) and refetches the total. A second
			// tap removes it without asking.
			if (noTrim) {
				String str_trim = "";
				// nMoney is the interior price. "0" has no decimal point and is shown as is; any
				// other value is cut at the point, so "30.00" becomes "30".
				if (arrayList_money.get(0).getnMoney().equals("0")) {
					str_trim = arrayList_money.get(0).getnMoney();
				} else {
					str_trim = arrayList_money.get(0).getnMoney()
							.substring(0,
									arrayList_money.get(0).getnMoney()
											.indexOf("."));
				}
				dialog = new AlertDialog.Builder(getActivity());
				dialog.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage("内饰深度清洗" + str_trim + "元")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Confirming requests a new total with the interior
										// included and marks it chosen, so the next booking sends
										// select_trim "1".
										ifCheck = "1";
										getAllMoeny(str_car_Guid,
												str_commity_Guid, ifCheck);
										img_off.setBounds(0, 0, img_off
												.getMinimumWidth(), img_off
												.getMinimumHeight());
										btn_trim.setCompoundDrawables(null,
												null, img_off, null);
										noTrim = false;
										select_trim = "1";
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										img_on.setBounds(0, 0, img_on
												.getMinimumWidth(), img_on
												.getMinimumHeight());
										btn_trim.setCompoundDrawables(null,
												null, img_on, null);
										noTrim = true;
										select_trim = "0";
										dialog.cancel();

									}
								}).create().show();
			} else {

				// A second tap drops the interior choice without a prompt and requests the total
				// without it.
				ifCheck = "0";
				getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(),
						img_on.getMinimumHeight());
				btn_trim.setCompoundDrawables(null, null, img_on, null);
				noTrim = true;
				select_trim = "0";
			}
		} else if (v == img_btn) {
			// The refresh button animates until the order callbacks clear the animation; it then
			// reloads the current order and the car types.
			if (operatingAnim != null) {
				img_btn.startAnimation(operatingAnim);
			}
			initData();
		}
	}

	/**
	 * Builds the car drop-down over the shared arrayList, as wide as the car row. It also starts a
	 * new car request so the list is current.
	 */
	protected void initCarPopuptWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_popupwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.list);
		lineBar = (LinearLayout) view.findViewById(R.id.lineBar);
		popupWindow = new PopupWindow(view, select_car.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		initDataCar();
		adapter = new PopWin_carAdapter(arrayList, getActivity());
		listView.setAdapter(adapter);

		// Any touch on the popup's root view closes it and nulls the field, so the next tap on the
		// car row builds a new window.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Shows the plate in upper case with its colour and style, and keeps the ids that
				// the booking and total requests need.
				et_car.setText(arrayList.get(position).getT_Car_Num().toUpperCase()
						+ "  " + arrayList.get(position).getT_Car_Color() + "  "
						+ arrayList.get(position).getT_Car_Style());
				str_car_Guid = arrayList.get(position).getGuid();
				str_carStyle = arrayList.get(position).getT_Car_Style();
				str_userGuid = arrayList.get(position).getT_User_Guid();
				popupWindow.dismiss();
				popupWindow = null;
				// A new car resets the interior flag, so the total it requests is without
				// interior.
				ifCheck = "0";
				getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);
			}
		});
	}

	/**
	 * Builds the address drop-down the same way as the car one, over list_Address, and also sizes
	 * it to the car row's width.
	 */
	protected void initAddressPopuptWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_popupwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.list);
		lineBar = (LinearLayout) view.findViewById(R.id.lineBar);
		popwin_address = new PopupWindow(view, select_car.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		initDataAddress();
		mAdapter = new PopWin_addressAdapter(list_Address, getActivity());
		listView.setAdapter(mAdapter);

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwin_address != null && popwin_address.isShowing()) {
					popwin_address.dismiss();
					popwin_address = null;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				et_address.setText(list_Address.get(position).getT_Commity_Name()
						+ "  " + list_Address.get(position).getParkName() + "  "
						+ list_Address.get(position).getT_Commity_ParkNum());

				// Two ids are used: the entry's Guid goes to the booking and total requests, and
				// its T_Commity_Guid goes to the queue request.
				str_commity_Guid = list_Address.get(position).getGuid();
				popwin_address.dismiss();
				popwin_address = null;
				car_info.setVisibility(View.VISIBLE);
				// Removing the pending tick before starting a new one keeps a single countdown
				// chain.
				uiHandler.removeMessages(1);
				startGame();
				String commityGuid = list_Address.get(position).getT_Commity_Guid();
				getOrederCar(commityGuid);
				ifCheck = "0";
				getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);

			}
		});
	}

	/**
	 * Asks for the queue state of an address; the answer comes to OrderClearCarsuccess.
	 */
	public void getOrederCar(String commityGuid) {
		Get_OrderClear_Car_async async = new Get_OrderClear_Car_async(commityGuid,
				lineBar);
		async.execute();
		async.setOnGetDataListener(this);
	}

	/**
	 * Requests the cars of the stored user id; success() receives them.
	 */
	public void initDataCar() {
		Get_car_async1 async = new Get_car_async1(Tools.getPreference(
				getActivity(), "PREF_KEY_USERID"));
		async.execute();
		async.setOnGetDataListener(this);
	}

	/**
	 * Adds a bill of the given style and money to the active order. That order is entry 2 of the
	 * last refresh when there is one, and otherwise the order placed on this screen. initData then
	 * starts a refresh.
	 */
	public void initDataClearBillr(String money, String style) {
		if (list_GetClearCar.size() > 2) {
			Add_ClearBillr_async async = new Add_ClearBillr_async(
					list_GetClearCar.get(2).getGuid(), style, money,
					list_GetClearCar.get(2).getT_User_Guid(), getActivity());
			async.execute();
		} else {
			Add_ClearBillr_async async = new Add_ClearBillr_async(
					list_AddClearCar.get(0).getGuid(), style, money,
					list_AddClearCar.get(0).getT_User_Guid(), getActivity());
			async.execute();
		}
		initData();
	}

	/**
	 * Removes the "内饰" item from the active order, chosen the same way as in initDataClearBillr,
	 * and then refreshes.
	 */
	public void initDataDelTirm() {
		if (list_GetClearCar.size() > 2) {
			Del_trim_async async = new Del_trim_async(list_GetClearCar.get(2)
					.getGuid(), "内饰", getActivity());
			async.execute();
		} else {
			Del_trim_async async = new Del_trim_async(list_AddClearCar.get(0)
					.getGuid(), "内饰", getActivity());
			async.execute();
		}
		initData();
	}

	/**
	 * Copies each car field by field into the shared list and refreshes the popup if one was
	 * built. A null list leaves the old cars in place.
	 */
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

	/**
	 * Requests the addresses for the stored user id and MainActivity.dingwei; getaddresssuccess
	 * receives them.
	 */
	public void initDataAddress() {
		GetAddressByCity_async1 async = new GetAddressByCity_async1(
				Tools.getPreference(getActivity(), "PREF_KEY_USERID"),
				MainActivity.dingwei);
		async.execute();
		async.setOnGetDataListener(this);
	}

	/**
	 * Same copy-and-notify pattern as success(), for addresses; a null list keeps the old entries.
	 */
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
				bean.setT_Commity_ParkNum(mList.get(i).getT_Commity_ParkNum());
				bean.setParkName(mList.get(i).getParkName());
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
	 * Handles the queue state of a chosen address. Only entry 0 is read; it sets the interior
	 * button, the queue count, the countdown, the state and the opening hours.
	 */
	@Override
	public void OrderClearCarsuccess(List<OrderClearCar> mList) {
		if (mList != null) {
			list_OrderClearCar.clear();

			for (int i = 0; i < mList.size(); i++) {
				OrderClearCar bean = new OrderClearCar();
				bean.setOrderNum(mList.get(i).getOrderNum());
				bean.setT_State(mList.get(i).getT_State());
				bean.setIsContainInterior(mList.get(i).getIsContainInterior());
				bean.setOpenTime(mList.get(i).getOpenTime());
				bean.setIfStop(mList.get(i).getIfStop());
				list_OrderClearCar.add(bean);
			}
			// Starts from the unselected icon, since a newly chosen address always begins without
			// interior.
			Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(),
					img_on.getMinimumHeight());
			btn_trim.setCompoundDrawables(null, null, img_on, null);
			// Only the first entry is read. The trim button is shown only for "是". Otherwise noTrim
			// becomes false and select_trim "0", so a wash request sends no trim.
			if (list_OrderClearCar.get(0).getIsContainInterior().equals("是")) {
				btn_trim.setVisibility(View.VISIBLE);
				noTrim = true;
			} else {
				noTrim = false;
				select_trim = "0";
				btn_trim.setVisibility(View.INVISIBLE);
			}
			img_btn.clearAnimation();
			front_await_car.setText(list_OrderClearCar.get(0).getOrderNum());
			// clear_time_ below still holds the last answer. ClearTimesuccess later sets timeZong
			// again and restarts the count from zero.
			getClearTime(str_commity_Guid, list_OrderClearCar.get(0)
					.getOrderNum());
			// A queue count of "0" freezes the clock at 00:00:00. Any other count starts it from
			// clear_time_ minutes: 15 minutes gives 900 seconds and shows 00:15:00.
			if (!front_await_car.getText().toString().trim().equals("0")) {
				timeZong = clear_time_ * 60;
				paused = false;
			} else {
				paused = true;
				timeZong = 0;
				hour.setText("00" + ":");
				min.setText("00" + ":");
				sec.setText("00");
			}
			timeUsedInSec = 0;
			addTimeUsed();
			updateClockUI();
			car_state.setText(list_OrderClearCar.get(0).getT_State());
			line_time.setVisibility(View.VISIBLE);
			wash_time.setText(list_OrderClearCar.get(0).getOpenTime());
			// A paused address shows "暂停服务" in red and hides textView; btn_wash checks for this
			// exact text before booking.
			if (list_OrderClearCar.get(0).getIfStop().equals("暂停服务")) {
				wash_time.setText("暂停服务");
				wash_time.setTextColor(getActivity().getResources().getColor(
						R.color.red));
				textView.setVisibility(View.INVISIBLE);
			} else {
				wash_time.setText(list_OrderClearCar.get(0).getOpenTime());
				wash_time.setTextColor(getActivity().getResources().getColor(
						R.color.titile_background));
				textView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Reply to the booking: the copied order sets btn_flag, locks car and address, greys their
	 * rows and disables the interior button. A null list shows the failure toast and changes
	 * nothing else.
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
			btn_flag = true;
			btn_wash.setClickable(false);
			select_address.setClickable(false);
			select_car.setClickable(false);
			btn_fast_wash.setClickable(true);
			btn_cancel.setClickable(true);
			btn_cancel.setTag("取消");
			btn_record_costs.setClickable(true);
			btn_trim.setClickable(false);
			line_select_car.setBackground(getResources().getDrawable(
					R.drawable.bg_grey));
			line_select_address.setBackground(getResources().getDrawable(
					R.drawable.bg_grey));
			// State "洗车中" blocks fast wash and cancel. "已完成" also resets the interior, costs and
			// countdown and turns the rows blue again. Any other state allows fast wash and
			// cancel.
			if (list_AddClearCar.get(0).getT_State().equals("洗车中")) {
				btn_fast_wash.setClickable(false);
				btn_cancel.setClickable(false);
			} else if (list_AddClearCar.get(0).getT_State().equals("已完成")) {
				btn_fast_wash.setClickable(false);
				Drawable img_on = getResources().getDrawable(
						R.drawable.unselect2x);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(),
						img_on.getMinimumHeight());
				btn_trim.setCompoundDrawables(null, null, img_on, null);
				list_ChildrenBean.clear();
				noTrim = true;
				select_trim = "0";
				timeZong = 0;
				btn_cancel.setClickable(false);
				btn_record_costs.setClickable(false);
				line_select_car.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.bg_blue));
				line_select_address.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.bg_blue));
				line_time.setVisibility(View.INVISIBLE);
			} else {
				btn_fast_wash.setClickable(true);
				btn_cancel.setBackground(getResources().getDrawable(
						R.drawable.btn_cancel2x));
				btn_cancel.setTag("取消");
			}
			front_await_car.setText(list_AddClearCar.get(0).getOrderNum());
			car_state.setText(list_AddClearCar.get(0).getT_State());
			btn_wash.setBackground(getResources().getDrawable(
					R.drawable.unbtn_wash2x));
			// The refresh clears list_AddClearCar again in Get_Clear_Carsuccess, so later cancel
			// and bill requests use the refreshed list.
			initData();

		} else {
			Tools.showToast(getActivity(), "添加订单失败");
		}

	}

	/**
	 * Starts two independent requests: the user's orders go to Get_Clear_Carsuccess, and the car
	 * types for MainActivity.dingwei go to CarTypesuccess.
	 */
	public void initData() {
		GetViewBy_UserGuid_async async = new GetViewBy_UserGuid_async(
				Tools.getPreference(getActivity(), "PREF_KEY_USERID"));
		async.execute();
		async.setOnGet_Clear_CarDataListener(this);
		Choice_car_type_async async1 = new Choice_car_type_async(
				MainActivity.dingwei, lineBar);
		async1.execute();
		async1.setOnGetCarTypeDataListener(this);
	}

	/**
	 * Applies the user's order list. Three or more entries mean an active order, read from entry
	 * 2. Fewer entries, or a null list, reset the screen so a new booking can start.
	 */
	@SuppressLint("NewApi")
	@Override
	public void Get_Clear_Carsuccess(List<GetClearCarBean> mList) {
		if (mList != null) {

			// Sum of the cost records, used for the total label.
			double str_all_money = 0;
			// Clearing this list here makes every later bill, trim removal and cancel use entry 2
			// of list_GetClearCar.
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
				bean.setT_Commity_Park(mList.get(i).getT_Commity_Park());
				bean.setT_Commity_ParkNum(mList.get(i).getT_Commity_ParkNum());
				bean.setT_Car_Color(mList.get(i).getT_Car_Color());
				bean.setT_ClearUserGuid(mList.get(i).getT_ClearUserGuid());
				bean.setOrderNum(mList.get(i).getOrderNum());
				bean.setIsContainInterior(mList.get(i).getIsContainInterior());
				bean.setT_Commity_ifInterior(mList.get(i)
						.getT_Commity_ifInterior());
				bean.setParkName(mList.get(i).getParkName());
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());
				bean.setT_Commity_OpenTime(mList.get(i).getT_Commity_OpenTime());
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());

				list_GetClearCar.add(bean);
			}
			if (list_GetClearCar.size() > 2) {
				btn_flag = true;
				img_btn.clearAnimation();
				// From here list_ChildrenBean refers to what getChildrenBeans returns for reply
				// entry 2; the record dialog and the total use it.
				list_ChildrenBean = (ArrayList<ChildrenBean>) mList.get(2)
						.getChildrenBeans();

				car_info.setVisibility(View.VISIBLE);

				select_address.setClickable(false);
				select_car.setClickable(false);
				btn_cancel.setClickable(true);
				btn_record_costs.setClickable(true);
				line_select_car.setBackground(getResources().getDrawable(
						R.drawable.bg_grey));
				line_select_address.setBackground(getResources().getDrawable(
						R.drawable.bg_grey));
				et_car.setText(list_GetClearCar.get(2).getT_Car_Num() + "  "
						+ list_GetClearCar.get(2).getT_Car_Color() + "  "
						+ list_GetClearCar.get(2).getT_Car_Style());
				et_address.setText(list_GetClearCar.get(2).getT_Commity_Name()
						+ "  " + list_GetClearCar.get(2).getParkName() + "  "
						+ list_GetClearCar.get(2).getT_Commity_ParkNum());
				front_await_car.setText(list_GetClearCar.get(2).getOrderNum());

				// An order number of "0" shows zeros at once; ClearTimesuccess sets the clock
				// afterwards.
				if (list_GetClearCar.get(2).getOrderNum().equals("0")) {
					hour.setText("00" + ":");
					min.setText("00" + ":");
					sec.setText("00");
				}
				getClearTime(list_GetClearCar.get(2).getT_Commity_Guid(),
						list_GetClearCar.get(2).getOrderNum());
				// Restarts the tick as a single chain.
				uiHandler.removeMessages(1);
				startGame();
				final Drawable img_off = getResources().getDrawable(
						R.drawable.select2x);
				final Drawable img_on = getResources().getDrawable(
						R.drawable.unselect2x);
				// The interior choice of a placed order cannot change here, so the button only
				// shows it: the selected icon, unless the order says "否".
				btn_trim.setClickable(false);
				if (list_GetClearCar.get(2).getIsContainInterior().equals("否")) {
					img_on.setBounds(0, 0, img_on.getMinimumWidth(),
							img_on.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_on, null);
				} else {
					img_off.setBounds(0, 0, img_off.getMinimumWidth(),
							img_off.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_off, null);
				}
				line_time.setVisibility(View.VISIBLE);
				wash_time.setText(list_GetClearCar.get(2)
						.getT_Commity_OpenTime());
				// Example: records "20.00" and "15.00" sum to 35.0, whose text "35.0" is cut at
				// the point to "35". Without records, entry 0's T_Money is cut the same way.
				if (list_ChildrenBean.size() > 0) {
					for (int i = 0; i < list_ChildrenBean.size(); i++) {
						str_all_money += Double.parseDouble(list_ChildrenBean
								.get(i).getT_Money());

					}
					all_money.setText(String.valueOf(str_all_money).substring(
							0,
							String.valueOf(str_all_money).indexOf(".")));
				} else {
					all_money.setText(list_GetClearCar.get(0)
							.getT_Money()
							.substring(
									0,
									list_GetClearCar.get(0).getT_Money()
											.indexOf(".")));
				}
				// The button is shown only when the address offers interior cleaning.
				if (list_GetClearCar.get(2).getT_Commity_ifInterior()
						.equals("是")) {
					btn_trim.setVisibility(View.VISIBLE);
				} else {
					btn_trim.setVisibility(View.INVISIBLE);
				}
				car_state.setText(list_GetClearCar.get(2).getT_State());
				btn_wash.setBackground(getResources().getDrawable(
						R.drawable.unbtn_wash2x));
				btn_wash.setClickable(false);
				btn_trim.setClickable(false);
				// The same three state branches as in GetClearCarsuccess, applied to entry 2.
				if (list_GetClearCar.get(2).getT_State().equals("洗车中")) {
					btn_fast_wash.setClickable(false);
					btn_trim.setClickable(false);
					btn_cancel.setClickable(false);
				} else if (list_GetClearCar.get(2).getT_State().equals("已完成")) {
					btn_fast_wash.setClickable(false);
					btn_trim.setClickable(false);
					Drawable img_on1 = getResources().getDrawable(
							R.drawable.unselect2x);
					img_on1.setBounds(0, 0, img_on1.getMinimumWidth(),
							img_on1.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_on1, null);
					list_ChildrenBean.clear();
					noTrim = true;
					select_trim = "0";
					timeZong = 0;
					btn_cancel.setClickable(false);
					btn_record_costs.setClickable(false);
					line_select_car.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.bg_blue));
					line_select_address
							.setBackground(getActivity().getResources()
									.getDrawable(R.drawable.bg_blue));
					line_time.setVisibility(View.INVISIBLE);
				} else {
					btn_fast_wash.setClickable(true);
					btn_cancel.setBackground(getResources().getDrawable(
							R.drawable.btn_cancel2x));
					btn_cancel.setTag("取消");
				}
			} else {
				// No active order: clears the interior choice, costs, countdown and labels, and
				// reopens car, address and booking. The widget calls are wrapped, so an exception
				// is printed instead of thrown.
				try {
					Drawable img_on = getResources().getDrawable(
							R.drawable.unselect2x);
					img_on.setBounds(0, 0, img_on.getMinimumWidth(),
							img_on.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_on, null);
					list_ChildrenBean.clear();
					noTrim = true;
					select_trim = "0";
					timeZong = 0;
					btn_flag = false;
					btn_record_costs.setClickable(false);
					line_select_car.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.bg_blue));
					line_select_address.setBackground(getActivity()
							.getResources().getDrawable(R.drawable.bg_blue));
					line_time.setVisibility(View.INVISIBLE);
					et_car.setText("");
					et_address.setText("");
					car_info.setVisibility(View.INVISIBLE);
					select_car.setClickable(true);
					select_address.setClickable(true);

					btn_wash.setClickable(true);
					btn_wash.setBackground(getResources().getDrawable(
							R.drawable.btn_wash2x));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			// A null reply resets the screen the same way, but leaves btn_flag as it was.
			try {
				Drawable img_on = getResources().getDrawable(
						R.drawable.unselect2x);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(),
						img_on.getMinimumHeight());

				btn_trim.setCompoundDrawables(null, null, img_on, null);
				list_ChildrenBean.clear();
				noTrim = true;
				select_trim = "0";
				timeZong = 0;
				btn_record_costs.setClickable(false);
				line_select_car.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.bg_blue));
				line_select_address.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.bg_blue));
				line_time.setVisibility(View.INVISIBLE);
				et_car.setText("");
				et_address.setText("");
				car_info.setVisibility(View.INVISIBLE);
				select_car.setClickable(true);
				select_address.setClickable(true);
				btn_wash.setClickable(true);
				btn_wash.setBackground(getResources().getDrawable(
						R.drawable.btn_wash2x));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An existing window is dismissed and kept for the caller to show again. Only a null one is
	 * built, which happens on first use and after a touch or a pick nulled it.
	 */
	private void getCarPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initCarPopuptWindow();
		}
	}

	/**
	 * Same rule for the address window.
	 */
	private void getAddressPopupWindow() {
		if (popwin_address != null) {
			popwin_address.dismiss();
		} else {
			initAddressPopuptWindow();
		}
	}

	/**
	 * Here a showing window is only dismissed. A new window is built, and its prices requested,
	 * otherwise, also after the back key dismissed the last one.
	 */
	private void getFastWashPopupWindow(View v) {
		if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
			popwin_fast_wash.dismiss();
		} else {
			initFastWashPopuptWindow(v);
			// The prices are requested only after the window exists, because get_FastMoney_success
			// writes into its three labels.
			Get_FastMoney_async async = new Get_FastMoney_async();
			async.execute();
			async.setOnGetFastMoneyDataListener(Fragment3.this);
		}
	}

	/**
	 * Builds and shows the fast wash window with three rows. Each row asks to confirm its price
	 * and then adds a "快洗" bill with that price.
	 */
	protected void initFastWashPopuptWindow(View v) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_fast_wash, null);
		LinearLayout line_one, line_three, line_five;
		line_one = (LinearLayout) view.findViewById(R.id.line_one);
		line_three = (LinearLayout) view.findViewById(R.id.line_three);
		line_five = (LinearLayout) view.findViewById(R.id.line_five);
		fast_wash_one_money = (TextView) view
				.findViewById(R.id.fast_wash_one_money);
		fast_wash_three_money = (TextView) view
				.findViewById(R.id.fast_wash_three_money);
		fast_wash_five_money = (TextView) view
				.findViewById(R.id.fast_wash_five_money);

		popwin_fast_wash = new PopupWindow(view, btn_fast_wash.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Placed above the button: y is the button's top minus its own height minus 130 pixels.
		popwin_fast_wash.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
				location[1] - 130 - btn_fast_wash.getHeight());

		// As with the other popups, a touch on the root closes the window and nulls the field.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
					popwin_fast_wash.dismiss();
					popwin_fast_wash = null;
				}
				return false;
			}
		});

		line_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The popup closes before the confirmation appears. The price text is read when
				// the dialog is built, so it shows whatever get_FastMoney_success wrote.
				if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
					popwin_fast_wash.dismiss();
					popwin_fast_wash = null;
				}
				new AlertDialog.Builder(getActivity())
						.setTitle("快洗")
						.setMessage(
								"确定加"
										+ fast_wash_one_money.getText()
												.toString().trim() + "元快洗吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Sends the label text as the money, so the amount is the
										// cut whole number shown, for example "10".
										initDataClearBillr(fast_wash_one_money
												.getText().toString().trim(),
												"快洗");
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		line_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
					popwin_fast_wash.dismiss();
					popwin_fast_wash = null;
				}
				new AlertDialog.Builder(getActivity())
						.setTitle("快洗")
						.setMessage(
								"确定加"
										+ fast_wash_three_money.getText()
												.toString().trim()
										+ "元快洗吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										initDataClearBillr(
												fast_wash_three_money.getText()
														.toString().trim(),
												"快洗");
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		line_five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
					popwin_fast_wash.dismiss();
					popwin_fast_wash = null;
				}
				new AlertDialog.Builder(getActivity())
						.setTitle("快洗")
						.setMessage(
								"确定加"
										+ fast_wash_five_money.getText()
												.toString().trim() + "元快洗吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										initDataClearBillr(fast_wash_five_money
												.getText().toString().trim(),
												"快洗");
									}
								}).setNegativeButton("取消", null).show();
			}
		});
	}

	/**
	 * Fills the three price labels from entries 0, 1 and 2 in order, each cut at its decimal
	 * point, so "10.00" shows "10".
	 */
	@Override
	public void get_FastMoney_success(List<String> mList) {
		if (mList != null) {
			fast_wash_one_money.setText(mList.get(0).substring(0,
					mList.get(0).indexOf(".")));
			fast_wash_three_money.setText(mList.get(1).substring(0,
					mList.get(1).indexOf(".")));
			fast_wash_five_money.setText(mList.get(2).substring(0,
					mList.get(2).indexOf(".")));
		}
	}

	/**
	 * Posts the first tick one second from now; callers remove any pending tick first.
	 */
	private void startGame() {
		uiHandler.sendEmptyMessageDelayed(1, 1000);

	}

	/**
	 * Writes the remaining time as "HH:", "MM:" and "SS" into the three labels.
	 */
	private void updateClockUI() {

		hour.setText(getHour() + ":");
		min.setText(getMin() + ":");
		sec.setText(getSec());
	}

	/**
	 * Keeps the same remaining time as one "HH:MM:SS" string in timeUsed.
	 */
	public void addTimeUsed() {
		timeUsed = getHour() + ":" + getMin() + ":" + getSec();
	}

	/** 获取小时 */
	public CharSequence getHour() {
		// Splits the remaining seconds into hours. With 4439 seconds left: 4439 % 86400 / 3600 =
		// 1, so "01".
		int hour = (timeZong - timeUsedInSec) % (3600 * 24) / 3600;
		return hour < 10 ? "0" + hour : String.valueOf(hour);
	}

	/** 获取分钟 */
	public CharSequence getMin() {
		// With 4439 seconds left: 4439 % 3600 = 839, and 839 / 60 = 13, so "13".
		int min = (timeZong - timeUsedInSec) % 3600 / 60;
		return min < 10 ? "0" + min : String.valueOf(min);
	}

	/** 获取秒钟 */
	public CharSequence getSec() {
		// With 4439 seconds left: 4439 % 60 = 59, so "59". The clock then reads 01:13:59, which is
		// clear_time_ 75 after 61 ticks.
		int sec = (timeZong - timeUsedInSec) % 60;
		return sec < 10 ? "0" + sec : String.valueOf(sec);
	}

	/**
	 * Appends each car type to list_CarType, which onCreateView resets.
	 */
	@Override
	public void CarTypesuccess(List<Choice_car_typBean> mList) {
		if (mList != null) {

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

	/**
	 * Requests the price total for a car and an address; ifCheck "1" includes interior. The reply
	 * goes to GetSumMoneysuccess.
	 */
	public void getAllMoeny(String carGuid, String userCommityGuid,
			String ifCheck) {
		GetSumMoney_async async = new GetSumMoney_async(carGuid,
				userCommityGuid, ifCheck);
		async.execute();
		async.setOnGetSumMoneyGetDataListener(Fragment3.this);
	}

	/**
	 * Keeps the reply in arrayList_money and shows entry 0's SumMoney. "0" is shown as is because
	 * it has no decimal point; other values are cut at it, so "45.00" becomes "45".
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
			if (!arrayList_money.get(0).getSumMoney().equals("0")) {
				all_money.setText(arrayList_money.get(0)
						.getSumMoney()
						.substring(
								0,
								arrayList_money.get(0).getSumMoney()
										.indexOf(".")));
			} else {
				all_money.setText(arrayList_money.get(0).getSumMoney());
			}

		}
	}

	/** 获取洗车时间 */
	public void getClearTime(String commity_Guid, String orderNum) {
		// The reply goes to ClearTimesuccess.
		GetClearTime_async async = new GetClearTime_async(commity_Guid,
				orderNum);
		async.execute();
		async.setOnGetClearTimeDataListener(Fragment3.this);
	}

	/**
	 * Reads entry 0's ClearTime as whole minutes and restarts the countdown from it: "20" gives
	 * 1200 seconds and shows 00:20:00.
	 */
	@Override
	public void ClearTimesuccess(List<ClearTime_Bean> mList) {
		if (mList != null) {
			String clear_time = mList.get(0).getClearTime();
			clear_time_ = Integer.parseInt(clear_time);
			timeZong = clear_time_ * 60;
			timeUsedInSec = 0;
			addTimeUsed();
			updateClockUI();
		}
	}

	/**
	 * Inner task that deletes an order by guid. Being inner lets its dialogs reset this fragment's
	 * widgets.
	 */
	class Del_ClearCar_async extends AsyncTask<Void, Void, String> {

		String guid;
		Activity ac;

		public Del_ClearCar_async(String guid, Activity ac) {

			this.guid = guid;
			this.ac = ac;
		}

		/**
		 * Posts the guid to Constants.DELCLEARCAR on the background thread and returns the raw
		 * reply.
		 */
		@Override
		protected String doInBackground(Void... args) {

			String strtelPhone = Constants.DELCLEARCAR;

			JSONParser jpaser = new JSONParser();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("guid", guid));

			String json = jpaser.makeHttpRequest(strtelPhone, "POST", params);

			return json;
		}

		/**
		 * Runs on the main thread with the reply. Only "ok", after trimming, counts as success,
		 * and the button of either dialog refreshes the orders.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if ("ok".equals(result.trim())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("温馨提示");
				builder.setMessage("取消订单成功");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// On success the selections are cleared and unlocked, btn_flag
								// drops, booking reopens and a refresh follows.
								et_car.setText("");
								et_address.setText("");
								car_info.setVisibility(View.GONE);
								select_address.setClickable(true);
								select_car.setClickable(true);
								btn_flag = false;
								btn_trim.setClickable(true);

								btn_wash.setClickable(true);
								btn_wash.setBackground(getResources()
										.getDrawable(R.drawable.icon_btn_wash));
								line_select_car
										.setBackground(getActivity()
												.getResources()
												.getDrawable(R.drawable.bg_blue));
								line_select_address
										.setBackground(getActivity()
												.getResources()
												.getDrawable(R.drawable.bg_blue));
								line_time.setVisibility(View.INVISIBLE);
								initData();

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
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								initData();

							}
						});
				builder.create().show();
			}
		}

	}

}
