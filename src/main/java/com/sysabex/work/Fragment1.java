/*
 * Runs a car-wash booking screen. The user picks one of their cars and a community parking spot
 * from drop-down lists, then sees the price, the queue position and a countdown. From there they
 * can book, add a quick wash, toggle interior cleaning, cancel, or view the charge records. Each
 * network call is started by a small helper that builds a request object, runs it and registers
 * this fragment as its listener. The matching callback copies the results into static lists and
 * updates the widgets. initData is the central refresh: its order result either locks the screen
 * around an existing booking or resets it, while a Handler posting message 1 every second drives
 * the countdown.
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
 * Acts as the click listener for every button on the screen and as the result listener for ten
 * request types. As a result, most state changes arrive through the callbacks below rather than
 * directly from clicks.
 */
public class Fragment1 extends Fragment implements View.OnClickListener,
		Get_car_async1.OnGetSuccess, GetAddressByCity_async1.OnGetAddressSuccess,
		Get_OrderClear_Car_async.OnOrderClearCarSuccess,
		Add_ClearCar_async.OnGetClearCarSuccess, GetViewBy_UserGuid_async.OnGet_Clear_CarSuccess,
		Get_FastMoney_async.OnGetFastMoneySuccess, Choice_car_type_async.OnGetCarTypeSuccess,
		Get_Account_async.OnGetAccountSuccess,
		GetSumMoney_async.OnGetSumMoneyGetSuccess, GetClearTime_async.OnGetClearTimeSuccess {
	/**
	 * Root view inflated in onCreateView; init_UI looks up every widget from it, so it must be
	 * assigned before init_UI runs.
	 */
	View view;

	private TextView textView;// 用来判断是否显示洗车时间段的文本框
	private MarqueTextView et_car, et_address;// 车牌和地址
	private LinearLayout select_car, select_address, line_time,
			line_select_car, line_select_address;// 选车和选地址布局+洗车时间
	private TextView front_await_car, car_state, hour, min, sec, all_money,
			wash_time; // 排队、车辆状态、小时、分钟、秒、总消费、洗车时间段
	private Button btn_trim, btn_wash, btn_cancel;// 内饰、预约、取消
	private Button btn_fast_wash;// 快洗button
	private RelativeLayout layout_wash, car_info;// 车辆驾到vis=gone
	private ImageButton img_btn;// 刷新按钮
	private ImageView btn_record_costs;// 记录和费用按钮
	/**
	 * The data lists are static, so they belong to the class and not to one fragment instance. The
	 * car and address lists are refilled in place by their callbacks, which keeps the adapters
	 * that wrap them pointing at current data.
	 */
	private static ArrayList<My_carBean> arrayList = new ArrayList<My_carBean>();// 所有车的集合
	private static ArrayList<My_addressBean> list_Address = new ArrayList<My_addressBean>();// 小区集合
	private static ArrayList<OrderClearCar> list_OrderClearCar;// 首位等待车辆信息
	private static ArrayList<AddClearCarBean> list_AddClearCar;// 预约洗车
	private static ArrayList<GetClearCarBean> list_GetClearCar;// 查询该用户洗车
	private static ArrayList<ChildrenBean> list_ChildrenBean;// 消费记录集合
	/**
	 * A non-null popup field means a window object is kept for reuse. Dismissing by touch or by
	 * picking an item also nulls the field, so the next click builds a fresh window.
	 */
	private PopupWindow popupWindow, popwin_address, popwin_fast_wash;// 下拉框
	AlertDialog.Builder dialog;// 提示对话框
	private static ArrayList<Choice_car_typBean> list_CarType;
	private static ArrayList<My_AccountBean> list_Account;
	private static ArrayList<GetSumMoney_Bean> arrayList_money; // 传回费用的集合
	private Record_costsAdapter record_costsAdapter;// 消费记录的适配器
	// 快洗
	private TextView fast_wash_one_money, fast_wash_three_money,
			fast_wash_five_money;
	ListView listView;// 消费记录列表
	private LinearLayout lineBar;// 加载圈
	Animation operatingAnim;
	private PopWin_carAdapter adapter;// 我的车适配器
	private PopWin_addressAdapter mAdapter;// 我的地址默认洗车小区适配器
	/**
	 * Set when a car is picked from the drop-down and sent with the price and booking requests; it
	 * stays null until a car has been chosen.
	 */
	private String str_car_Guid;// 车辆guid
	/**
	 * Set from the chosen address entry's guid and used for the price, booking and clear-time
	 * requests.
	 */
	private String str_commity_Guid;// 小区guid
	private String str_carStyle;// 车的型号
	DecimalFormat df = new DecimalFormat("###.00");
	private String str_money;// 洗车费用
	private String str_userGuid;
	/**
	 * Interior flag sent with the price request: "1" asks for a total that includes interior
	 * cleaning, "0" for one without it.
	 */
	private String ifCheck = "0";// 内饰默认是不清洗，选择是清洗，传参数
	/**
	 * When true the countdown display is frozen; it is set only by OrderClearCarsuccess, true when
	 * nobody is waiting ahead.
	 */
	private boolean paused = false;// 时间是否暂停
	/**
	 * Total countdown length in seconds, always clear_time_ minutes times 60, or 0 when there is
	 * no active wait.
	 */
	private int timeZong = 0;
	private String timeUsed;// 暂用于保存当前时间
	/**
	 * Seconds elapsed since the countdown was last reset; the display shows timeZong minus this
	 * value.
	 */
	private int timeUsedInSec;// 暂用
	/**
	 * True while interior cleaning is not chosen. The trim button click reads it to decide whether
	 * to offer adding the interior or to remove it.
	 */
	boolean noTrim = true;// 判断内饰是否勾选默认为true
	/**
	 * Becomes true once a booking exists, either from a booking result or an order refresh. Quick
	 * wash and cancel show a toast instead of acting while it is false.
	 */
	boolean btn_flag = false;// 判断预约按钮是否点击，快洗按钮的前提条件，默认按钮是没有点击
	/**
	 * Interior flag sent with the booking request itself, kept in step with noTrim; "0" whenever
	 * noTrim is true.
	 */
	private String select_trim = "0";// 内饰是否勾选选择清洗，加到预约洗车当中去的参数0:不清洗
										// 1：清洗

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_wash, container, false);
		// Widgets are looked up first so that the listeners and clickable states set in init_UI
		// exist before any callback can touch them.
		init_UI();// 初始化控件设置监听器
		// These lists are recreated on every view creation, dropping results kept from a previous
		// view, while arrayList and list_Address keep their contents.
		list_OrderClearCar = new ArrayList<OrderClearCar>();
		list_AddClearCar = new ArrayList<AddClearCarBean>();
		list_GetClearCar = new ArrayList<GetClearCarBean>();
		list_ChildrenBean = new ArrayList<ChildrenBean>();
		list_CarType = new ArrayList<Choice_car_typBean>();
		list_Account = new ArrayList<My_AccountBean>();
		arrayList_money = new ArrayList<GetSumMoney_Bean>();
		// Rotation played on the refresh button; the linear interpolator keeps the speed constant.
		// OrderClearCarsuccess and Get_Clear_Carsuccess stop it with clearAnimation.
		operatingAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests run only when the value stored under "PREF_KEY_USERID" is not "0" and
		// Constants.isLoginFlag is set. In that case the screen reloads the order, the car list
		// and the address list each time it becomes visible.
		if (!Tools.getPreference(getActivity(), "PREF_KEY_USERID").equals("0")
				&& Constants.isLoginFlag) {
			initData();
			initDataCar();
			initDataAddress();
		}
	}

	@Override
	public void onDestroyView() {
		// Removing message 1 ends the once-per-second countdown chain, which would otherwise keep
		// reposting itself and updating views of this destroyed layout.
		super.onDestroyView();
		// 停止倒计时，新的界面显示订单或小区时再开始
		uiHandler.removeMessages(1);
	}

	/**
	 * Binds every widget and makes this fragment the click listener. It must be called after view
	 * is inflated, because every lookup goes through that view.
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
		// 内饰,预约，快洗
		btn_trim = (Button) view.findViewById(R.id.btn_trim);
		btn_wash = (Button) view.findViewById(R.id.btn_wash);
		btn_fast_wash = (Button) view.findViewById(R.id.btn_fast_wash);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);// 取消
		img_btn = (ImageButton) view.findViewById(R.id.img_btn);// 刷新按钮
		btn_record_costs = (ImageView) view
				.findViewById(R.id.btn_record_costs);// 记录费用按钮
		car_info = (RelativeLayout) view.findViewById(R.id.car_info);// 车辆信息是否显示隐藏
		layout_wash = (RelativeLayout) view.findViewById(R.id.layout_wash);
		
		line_select_car=(LinearLayout) view.findViewById(R.id.line_select_car);
		line_select_address=(LinearLayout) view.findViewById(R.id.line_select_address);

		// 设置点击监听
		btn_record_costs.setOnClickListener(this);
		select_car.setOnClickListener(this);
		select_address.setOnClickListener(this);
		btn_wash.setOnClickListener(this);
		btn_fast_wash.setOnClickListener(this);
		img_btn.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_trim.setOnClickListener(this);

		// The records button starts unclickable and is enabled only once a booking is known, in
		// GetClearCarsuccess or Get_Clear_Carsuccess.
		btn_cancel.setClickable(true);
		btn_trim.setClickable(true);
		btn_record_costs.setClickable(false);
	}

	/**
	 * Dispatches on which view was clicked, comparing references against the bound widgets. A
	 * click that matches no branch, such as the trim button while no price has been loaded, does
	 * nothing.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v) {
		if (v == select_car) {
			if (!Constants.isLoginFlag) {
				Tools.startActivity(getActivity(), LoginActivity.class);
			} else {
				// Opening the car list also resets the interior icon and noTrim to "not chosen".
				// Picking a car then requests a price without interior cleaning.
				getCarPopupWindow();
				popupWindow.showAsDropDown(select_car);
				//初始化内饰状态，默认是未勾选的状态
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
		}
		// 消费记录
		else if (v == btn_record_costs) {
			// The records dialog inflates a fresh list each time. The adapter is attached only
			// when records exist, so an empty list shows an empty dialog.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_record_costs, null);
			listView = (ListView) view.findViewById(R.id.list);
			if(list_ChildrenBean.size()!=0)
			{
				record_costsAdapter = new Record_costsAdapter(
						list_ChildrenBean, getActivity());
				listView.setAdapter(record_costsAdapter);
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(view);
			AlertDialog dialog = builder.create();
			// The dialog object is captured by the item listener below, so confirming an interior
			// removal can close this records dialog before the request starts.
			dialog.show();
			// 点内饰记录: 确认后取消内饰
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Only rows whose style equals "内饰" react. Confirming the removal calls
					// initDataDelTirm, which targets the current order's guid and then refreshes
					// the screen.
					if (list_ChildrenBean.get(position).getT_Style().equals("内饰")) {
						new AlertDialog.Builder(getActivity()).setTitle("提示")
								.setMessage("确定取消内饰吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										dialog.dismiss();
										initDataDelTirm();
									}
								}).setNegativeButton("取消", null).show();
					}
				}
			});
		}
		// 确定洗车
		else if (v == btn_wash) {
			// Booking is guarded in stages after confirmation: service paused, no car or address
			// chosen, current hour outside the opening window, and finally no price loaded.
			new AlertDialog.Builder(getActivity()).setTitle("提示")// 标题
					.setMessage("确定洗车？")// 内容
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// 判断是否在此时间段，在发送请求。
									if (wash_time.getText().toString().trim()
											.equals("暂停服务")) {
										Tools.showToast(getActivity(), "该小区已暂停服务");
									} else if (et_address.getText().toString().trim().length() == 0
											|| et_car.getText().toString().trim().length() == 0) {
										Tools.showToast(getActivity(), "请选择车辆和小区");
									} else {
										// Uses the device's local clock hour (0 to 23) to check
										// the opening window shown in wash_time.
										Time time = new Time();
										time.setToNow();
										int hour = time.hour;
										String str_tiem = wash_time.getText()
												.toString().trim();
										String str_open, str_close;
										// The window text is cut by fixed positions. A
										// ten-character text such as "8:00-18:00" gives open "8"
										// and close "18", while any other length is read as in
										// "08:00-18:00", giving "08" and "18".
										if (str_tiem.length() == 10) {
											 str_open = str_tiem.substring(0, 1);
											 str_close = str_tiem.substring(5,7);
										} else {
											 str_open = str_tiem.substring(0, 2);
											 str_close = str_tiem.substring(6,8);
										}

										// The current hour must satisfy open <= hour < close. With
										// open 8 and close 18, hour 17 passes, but hour 18 shows
										// the refusal dialog.
										if (Integer.parseInt(str_open) <= hour
												&& Integer.parseInt(str_close) > hour) {
											// A loaded price is also needed, because the base
											// price and interior price sent with the booking come
											// from arrayList_money.get(0).
											if (et_address.getText().toString()
													.trim().length() > 0
													&& et_car.getText()
															.toString().trim()
															.length() > 0
													&& arrayList_money.size() > 0) {
												// When noTrim is true the trim is not chosen, so "0"
												// is forced into the booking whatever select_trim
												// held.
												if (noTrim) {
													select_trim="0";
												}
												// The booking is sent with the community guid, car
												// guid, user guid, price, car style, interior flag
												// and interior price. Its result arrives in
												// GetClearCarsuccess.
												Add_ClearCar_async async = new Add_ClearCar_async(
														getActivity(),
														str_commity_Guid,
														str_car_Guid,
														str_userGuid, // 用户guid
														arrayList_money.get(0)
																.getMoney(),
														str_carStyle,
														select_trim,// 选择内饰是否清洗
														arrayList_money.get(0)
																.getnMoney(),lineBar);
												async.execute();
												async.setOnGetDataListener(Fragment1.this);
											}

											else {
												Tools.showToast(getActivity(),
														"请选择车辆和小区");
											}
										} else {
											new AlertDialog.Builder(
													getActivity())
													.setTitle("提示")// 标题
													.setMessage(
															"对不起，"
																	+ str_tiem
																	+ "点以外不接受洗车预约！")// 内容
													.setPositiveButton("确定",
															null)// 设置确定按钮
													.show();
										}
									}

								}
							}).setNegativeButton("取消", null).show();
		}
		// 快洗
		else if (v == btn_fast_wash) {
			// Quick wash needs an existing booking, since the bill it adds is attached to the
			// current order's guid.
			if (btn_flag == false) {
				Tools.showToast(getActivity(), "请先预约洗车");
			} else {
				getFastWashPopupWindow(btn_fast_wash);
			}
		}
		// 取消订单
		else if (v == btn_cancel) {
			if (btn_flag == false) {
				Tools.showToast(getActivity(), "请先预约洗车");
			} else {
				new AlertDialog.Builder(getActivity())
						.setTitle("取消订单")
						// 标题
						.setMessage("确定取消吗？")
						// 内容
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									// 设置确定按钮
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Cancelling needs an order loaded by initData and a
										// cancel tag of "取消". That tag is set by both booking
										// callbacks once an order is active and not yet finished.
										if (list_GetClearCar.size() > 0
												&& btn_cancel.getTag()
														.toString().trim()
														.equals("取消")) {
											// The cancel request uses the guid from the latest
											// booking result when there is one, otherwise the guid
											// from the latest order refresh.
											if (list_AddClearCar.size() > 0) {
												Del_ClearCar_async del_ClearCar_async = new Del_ClearCar_async(
														list_AddClearCar.get(0)
																.getGuid(),
														getActivity());
												del_ClearCar_async.execute();
											} else if (list_GetClearCar.size() > 0) {
												Del_ClearCar_async del_ClearCar_async = new Del_ClearCar_async(
														list_GetClearCar.get(0)
																.getGuid(),
														getActivity());
												del_ClearCar_async.execute();
											}
											// 重置状态
											Drawable img_on = getResources()
													.getDrawable(
															R.drawable.unselect2x);
											img_on.setBounds(0, 0, img_on
													.getMinimumWidth(), img_on
													.getMinimumHeight());
											btn_trim.setCompoundDrawables(null,
													null, img_on, null);
											// The local state resets as soon as the cancel request
											// starts, without waiting for the server.
											// Del_ClearCar_async's result dialog then calls
											// initData to bring the screen back in line with the
											// server.
											list_ChildrenBean.clear();
											noTrim = true;
											select_trim = "0";
											timeZong = 0;
											btn_record_costs.setClickable(false);
											line_select_car.setBackground(getActivity()
													.getResources().getDrawable(
															R.drawable.bg_blue));
											line_select_address.setBackground(getActivity()
													.getResources().getDrawable(
															R.drawable.bg_blue));
											line_time.setVisibility(View.INVISIBLE);
										}
									}
								}).setNegativeButton("取消", null).show();
			}
		}
		// 内饰
		else if (v == btn_trim && arrayList_money.size() > 0) {
			// 点击事件
			Drawable img_off = getResources().getDrawable(R.drawable.select2x);
			Drawable img_on = getResources()
					.getDrawable(R.drawable.unselect2x);

			// This branch runs only when a price is loaded, since the interior price is read from
			// arrayList_money.get(0). While noTrim is true, the click offers to add interior
			// cleaning; otherwise it removes it at once.
			if (noTrim) {
				String str_trim;
				// 判断是否显示测试费用有没有小数点
				if (arrayList_money.get(0).getnMoney().equals("0")) {
					// A value of "0" has no dot, so it is shown as is. Any other value is cut at
					// its first dot, for example "30.00" becomes "30".
					str_trim = arrayList_money.get(0).getnMoney();
				} else {
					str_trim = arrayList_money.get(0).getnMoney()
							.substring(0,
									arrayList_money.get(0).getnMoney()
											.indexOf("."));
				}

				// The dialog field is reused for each prompt. Confirming marks interior cleaning
				// as chosen and asks for a new total with ifCheck "1".
				dialog = new AlertDialog.Builder(getActivity());
				dialog.setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
						.setMessage("内饰深度清洗" + str_trim + "元")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The new total arrives in GetSumMoneysuccess, which replaces
								// arrayList_money and the shown amount.
								ifCheck = "1"; // 清洗
								// 加载费用
								getAllMoeny(str_car_Guid, str_commity_Guid,
										ifCheck); // 车型guid和小区guid

								img_off.setBounds(0, 0, img_off
										.getMinimumWidth(), img_off
										.getMinimumHeight());
								btn_trim.setCompoundDrawables(null, null,
										img_off, null);

								noTrim = false;
								select_trim="1";
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								img_on.setBounds(0, 0, img_on
										.getMinimumWidth(), img_on
										.getMinimumHeight());
								btn_trim.setCompoundDrawables(null, null,
										img_on, null);

								noTrim = true;
								select_trim="0";
								dialog.cancel();
							}
						}).create().show();
			} else {
				// Unchecking asks again for the total without interior and clears both flags, so
				// the next booking sends "0".
				ifCheck = "0"; // 不清洗
				getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);

				img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
				btn_trim.setCompoundDrawables(null, null, img_on, null);

				noTrim = true;
				select_trim="0";
			}

		}
		// 刷新
		else if (v == img_btn) {
				// Refresh spins the button and reloads the order. The animation is cleared only by
				// an order or first-car callback that gets data.
				if (operatingAnim != null) {
					img_btn.startAnimation(operatingAnim);
				}
				initData();
		}
	}

	/* 选择车辆弹出框show */
	protected void initCarPopuptWindow() {
		// Builds the car drop-down. It starts a fresh car request and shows the shared static
		// arrayList through an adapter, so success() refilling that list and notifying the adapter
		// updates the open window.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_popupwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.list);
		lineBar = (LinearLayout) view.findViewById(R.id.lineBar);// 指示标
		// The window is as wide as the car selector and focusable, which lets touches outside it
		// close it.
		popupWindow = new PopupWindow(view, select_car.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		initDataCar();
		adapter = new PopWin_carAdapter(arrayList, getActivity());
		listView.setAdapter(adapter);
		// 设置触摸之外其他地方关闭PopupWindow 方法 利用View 的onTouch Event
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the window's content closes it and clears the field, so the next
				// selector click builds a new window.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// The selector shows plate (upper-cased), colour and style
								// separated by two spaces. The chosen car's guid, style and user
								// guid are kept for the booking.
								et_car.setText(arrayList.get(position)
										.getT_Car_Num().toUpperCase() + "  "
										+ arrayList.get(position).getT_Car_Color()
										+ "  "
										+ arrayList.get(position).getT_Car_Style());
								str_car_Guid = arrayList.get(position).getGuid(); // 车辆guid
								str_carStyle = arrayList.get(position)
										.getT_Car_Style(); // 车的型号
								str_userGuid = arrayList.get(position)
										.getT_User_Guid();// 用户guid
								popupWindow.dismiss();
								popupWindow = null;

								// 每次选择车辆都获取费用，内饰清洗只能选择拿一次，默认每次都不清洗
								ifCheck = "0"; // 不清洗
								// Each new car choice resets the price request to exclude interior
								// cleaning. If no community is chosen yet, str_commity_Guid is
								// still null here.
								getAllMoeny(str_car_Guid, str_commity_Guid,
										ifCheck); // 车型guid和小区guid

							}
						});

	}

	/* 选择地址弹出框show */
	protected void initAddressPopuptWindow() {
		// Builds the address drop-down the same way as the car one, refreshing list_Address in the
		// background and sizing the window to the car selector's width.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_popupwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.list);
		lineBar = (LinearLayout) view.findViewById(R.id.lineBar);// 指示标
		popwin_address = new PopupWindow(view, select_car.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		initDataAddress();
		mAdapter = new PopWin_addressAdapter(list_Address, getActivity());
		listView.setAdapter(mAdapter);
		// 设置触摸之外其他地方关闭PopupWindow 方法 利用View 的onTouch Event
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

		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// 小区名称+地点+停车位
								et_address.setText(list_Address.get(position)
										.getT_Commity_Name()
										+ "  "
										+ list_Address.get(position).getParkName()
										+ "  "
										+ list_Address.get(position)
												.getT_Commity_ParkNum());
								//当前的小区guid
								str_commity_Guid = list_Address.get(position)
										.getGuid();
								popwin_address.dismiss();
								popwin_address = null;
								// Choosing an address reveals the queue and countdown panel and
								// restarts the countdown chain. Removing message 1 first keeps
								// only one tick chain running.
								car_info.setVisibility(View.VISIBLE);
								
								//小区地址改变时需要从新设置启动倒计时
								uiHandler.removeMessages(1);
								startGame();
								
								// The queue request uses the entry's community guid, while
								// str_commity_Guid holds the entry's own guid. Both are read from
								// the same list item.
								String commityGuid = list_Address.get(position).getT_Commity_Guid();
								// 请求首位车辆信息，如果没有就显示默认的值，没有首位车辆
								getOrederCar(commityGuid);
								
								//小区地址改变也需要显示洗车费用
								ifCheck="0";
								// A new address also reloads the price without interior, using the
								// car guid chosen earlier.
								getAllMoeny(str_car_Guid, str_commity_Guid, ifCheck);

							}
						});

	}

	// 首位等待车辆
	public void getOrederCar(String commityGuid) {
		// Asks for the queue state of the given community; the answer arrives in
		// OrderClearCarsuccess.
		Get_OrderClear_Car_async order_clear_car_async = new Get_OrderClear_Car_async(
				commityGuid, lineBar);
		order_clear_car_async.execute();
		order_clear_car_async.setOnGetDataListener(this);
	}

	// 获取车辆信息
	public void initDataCar() {
		// Loads the user's cars for the stored user id; the answer arrives in success().
		Get_car_async1 async = new Get_car_async1(Tools.getPreference(
				getActivity(), "PREF_KEY_USERID"));
		async.execute();
		async.setOnGetDataListener(this);
	}

	// 提交快洗订单
	public void initDataClearBillr(String money, String style) {
		// Adds a quick-wash bill to the current order. It prefers the order from the last refresh
		// and falls back to the last booking result, so one of the two lists must have an entry.
		// initData then reloads the screen.
		if (list_GetClearCar.size() > 0) {
			Add_ClearBillr_async clearBillr_async = new Add_ClearBillr_async(
					list_GetClearCar.get(0).getGuid(), style, money,
					list_GetClearCar.get(0).getT_User_Guid(), getActivity());
			clearBillr_async.execute();
		} else {
			Add_ClearBillr_async clearBillr_async = new Add_ClearBillr_async(
					list_AddClearCar.get(0).getGuid(), style, money,
					list_AddClearCar.get(0).getT_User_Guid(), getActivity());
			clearBillr_async.execute();
		}
		// 刷新页面
		initData();
	}

	// 取消内饰(加内饰费用还是取消内饰)
	public void initDataDelTirm() {
		// Removes the interior charge from the current order, using the same order choice as
		// initDataClearBillr, and then reloads the screen.
		if (list_GetClearCar.size() > 0) {
			Del_trim_async async = new Del_trim_async(list_GetClearCar.get(0)
					.getGuid(), "内饰", getActivity());
			async.execute();
		} else {
			Del_trim_async async = new Del_trim_async(list_AddClearCar.get(0)
					.getGuid(), "内饰", getActivity());
			async.execute();
		}
		// 刷新页面
		initData();
	}

	// 所有车
	@Override
	public void success(List<My_carBean> mList) {
		// Replaces the static car list with copies of the returned beans. A null result leaves the
		// previous list untouched.
		if (mList != null) {
			arrayList.clear();
			for (int i = 0; i < mList.size(); i++) {
				My_carBean bean = new My_carBean();
				bean.setT_Car_Color(mList.get(i).getT_Car_Color()); //车辆颜色
				bean.setT_Car_Num(mList.get(i).getT_Car_Num()); //车牌号
				bean.setT_Car_Style(mList.get(i).getT_Car_Style());//车型
				bean.setGuid(mList.get(i).getGuid()); //车辆guid
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());//车用户guid
				arrayList.add(bean);
			}
			// 下拉框已显示时刷新列表
			if (adapter != null) {
				// The adapter exists only after the car drop-down has been built once. Before
				// that, the refreshed list is simply shown when the window opens.
				adapter.notifyDataSetChanged();
			}
		}
	}

	/************************* 获取我的小区 *********************/
	public void initDataAddress() {
		GetAddressByCity_async1 addressByCity_async1 = new GetAddressByCity_async1(
				Tools.getPreference(getActivity(), "PREF_KEY_USERID"),
				MainActivity.dingwei);
		addressByCity_async1.execute();
		addressByCity_async1.setOnGetDataListener(this);
	}

	@Override
	public void getaddresssuccess(List<My_addressBean> mList) {
		// Replaces list_Address with copies of the returned entries, keeping both the entry guid
		// and the community guid, since both are read when an address is picked.
		if (mList != null) {
			list_Address.clear();
			for (int i = 0; i < mList.size(); i++) {
				My_addressBean bean = new My_addressBean();
				bean.setGuid(mList.get(i).getGuid()); // 小区的guid
				bean.setT_User_Guid(mList.get(i).getT_User_Guid()); //用户的guid 
				bean.setProvinceName(mList.get(i).getProvinceName()); //省+市+县
				bean.setCityName(mList.get(i).getCityName());
				bean.setDistrictName(mList.get(i).getDistrictName());
				bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());  //小区名字
				bean.setT_Commity_ParkNum(mList.get(i).getT_Commity_ParkNum()); //停车位
				bean.setParkName(mList.get(i).getParkName()); //楼号停车位
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());
				list_Address.add(bean);
			}
			// 下拉框已显示时刷新列表
			if (mAdapter != null) {
				// Refreshes the open address drop-down, if one has been built, with the new
				// entries.
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**********************************
	 * 网络请求首位等待车辆的信息
	 *****************************/
	@Override
	public void OrderClearCarsuccess(List<OrderClearCar> mList) {
		// Rebuilds the queue state for the chosen community and drives the countdown from it. It
		// reads the first entry without a size check, so a non-null result must hold at least one
		// item.
		if (mList != null) {
			list_OrderClearCar.clear();
			for (int i = 0; i < mList.size(); i++) {
				OrderClearCar bean = new OrderClearCar();
				bean.setOrderNum(mList.get(i).getOrderNum());//多少等待
				bean.setT_State(mList.get(i).getT_State());//车辆状态
				bean.setIsContainInterior(mList.get(i).getIsContainInterior());//内饰是否清洗
				bean.setOpenTime(mList.get(i).getOpenTime());//小区的开始时间
				bean.setIfStop(mList.get(i).getIfStop());//是否暂停服务
				list_OrderClearCar.add(bean);
			}

			//清除动画
			img_btn.clearAnimation();
			
			// 重置内饰图标为未勾选
			Drawable img_on = getResources().getDrawable(R.drawable.unselect2x);
			img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on
					.getMinimumHeight());
			btn_trim.setCompoundDrawables(null, null, img_on, null);
			// 显示内饰是否清洗
			if (list_OrderClearCar.get(0).getIsContainInterior().equals("是")) {
				// With interior offered, the button is shown and starts unchosen. Otherwise it is
				// hidden and both interior flags are cleared.
				btn_trim.setVisibility(View.VISIBLE);
				// A community that offers trim cleaning starts with trim unselected (noTrim true).
				// Otherwise noTrim is false, the trim is dropped and the button is hidden.
				noTrim = true;// 不清洗内饰
			} else {
				noTrim = false;
				select_trim = "0";
				btn_trim.setVisibility(View.INVISIBLE);
			}
			// 首位系统ID
			front_await_car.setText(list_OrderClearCar.get(0)
					.getOrderNum());
			// A waiting number other than "0" starts the countdown from the last known
			// clear_time_; getClearTime below replaces it when its answer arrives. With "0" the
			// countdown freezes at 00:00:00.
			if (!front_await_car.getText().toString().trim().equals("0")) {
				// 洗车时间乘以60换成秒
				timeZong = clear_time_ * 60;
				paused = false;
			} else {
				paused = true;
				timeZong = 0;
				hour.setText("00:");
				min.setText("00:");
				sec.setText("00");
			}
			// Resetting the elapsed seconds restarts the countdown at its full length, and the
			// clock is redrawn at once rather than after the next tick.
			timeUsedInSec = 0;
			addTimeUsed();
			updateClockUI();
			
			//获取洗车时间
			getClearTime(str_commity_Guid,list_OrderClearCar.get(0).getOrderNum());

			//车辆状态
			car_state.setText(list_OrderClearCar.get(0).getT_State());
			// The time row is shown whenever queue data arrives. The cancel path and
			// finished-order path hide it again.
			line_time.setVisibility(View.VISIBLE);
			
			//显示时间或者暂停服务
			if (list_OrderClearCar.get(0).getIfStop().equals("暂停服务")) {
				// A paused community shows "暂停服务" in red, which the booking button checks before
				// sending anything. Otherwise the opening window text is shown for the hour check.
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

	/**************** 预约结果 ****************/
	@SuppressLint("NewApi")
	@Override
	public void GetClearCarsuccess(List<AddClearCarBean> mList) {
		// Handles the answer to a new booking. It keeps copies of the returned order and locks
		// car, address and booking, unlocking quick wash, cancel and records. It reads the first
		// entry without a size check.
		if (mList != null) {
			list_AddClearCar.clear();
			for (int i = 0; i < mList.size(); i++) {
				AddClearCarBean bean = new AddClearCarBean();
				bean.setGuid(mList.get(i).getGuid()); //guid
				bean.setIfFast(mList.get(i).getIfFast());//是否快洗
				bean.setOrderNum(mList.get(i).getOrderNum());//系统ID
				bean.setT_Car_Color(mList.get(i).getT_Car_Color()); //车的颜色
				bean.setT_Car_Guid(mList.get(i).getT_Car_Guid());//车Guid
				bean.setT_Car_Num(mList.get(i).getT_Car_Num());//车牌号
				bean.setT_Car_Style(mList.get(i).getT_Car_Style());//车的型号
				bean.setT_Car_StyleGuid(mList.get(i).getT_Car_StyleGuid());//车的型号guid
				bean.setT_User_Guid(mList.get(i).getT_User_Guid());//用户guid
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());//小区guid
				bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());//小区名称
				bean.setT_Commity_Park(mList.get(i).getT_Commity_Park());//小区楼栋名
				bean.setT_Commity_ParkNum(mList.get(i).getT_Commity_ParkNum());//小区车位
				bean.setT_Commity_PingYin(mList.get(i).getT_Commity_PingYin());//小区拼音
				bean.setT_Date(mList.get(i).getT_Date());//日期
				bean.setT_ifFast(mList.get(i).getT_ifFast());
				bean.setT_Money(mList.get(i).getT_Money()); //费用
				bean.setT_Reason(mList.get(i).getT_Reason());//结束原因
				bean.setT_State(mList.get(i).getT_State());//状态
				list_AddClearCar.add(bean);
			}
			// Setting btn_flag here enables the quick-wash and cancel buttons, which show a toast
			// while it is false.
			btn_flag = true; // 预约过后才能快洗

			// The selectors and booking button stop accepting clicks so the booked car and place
			// cannot change. Their grey backgrounds below signal this.
			btn_wash.setClickable(false);
			select_address.setClickable(false);
			select_car.setClickable(false);
			btn_fast_wash.setClickable(true);
			btn_cancel.setClickable(true);
			btn_cancel.setTag("取消");
			btn_record_costs.setClickable(true);
			// 预约之后内饰不能点击
			btn_trim.setClickable(false);

			line_select_car.setBackground(getResources().getDrawable(
					R.drawable.bg_grey));
			line_select_address.setBackground(getResources().getDrawable(
					R.drawable.bg_grey));
			// 状态是洗车中，洗车结束，未洗车
			if (list_AddClearCar.get(0).getT_State().equals("洗车中")) {
				// Once the state is "洗车中", quick wash and cancel are blocked for the rest of the
				// wash.
				btn_fast_wash.setClickable(false);
				btn_cancel.setClickable(false);
			} else if (list_AddClearCar.get(0).getT_State().equals("已完成")) {
				/***** 重置状态 ******/
				btn_fast_wash.setClickable(false);
				// A finished order ("已完成") resets interior choice, records, countdown length and
				// backgrounds, and hides the time row, leaving quick wash, cancel and records
				// disabled.
				Drawable img_on = getResources().getDrawable(
						R.drawable.unselect2x);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on
						.getMinimumHeight());
				btn_trim.setCompoundDrawables(null, null, img_on, null);
				list_ChildrenBean.clear();
				noTrim = true;// 不清洗内饰
				select_trim="0";
				timeZong = 0;
				btn_cancel.setClickable(false);
				btn_record_costs.setClickable(false);
				line_select_car.setBackground(getActivity()
						.getResources().getDrawable(
								R.drawable.bg_blue));
				line_select_address.setBackground(getActivity()
						.getResources().getDrawable(
								R.drawable.bg_blue));
				line_time.setVisibility(View.INVISIBLE);

			} else {
				// For any other state, quick wash stays available and the cancel button gets its
				// active background. Its tag "取消" is the value the cancel confirmation checks.
				btn_fast_wash.setClickable(true);
				btn_cancel.setBackground(getResources().getDrawable(
						R.drawable.btn_cancel2x));
				btn_cancel.setTag("取消");
			}
			front_await_car.setText(list_AddClearCar.get(0).getOrderNum());
			car_state.setText(list_AddClearCar.get(0).getT_State());
			// The booking button shows its disabled image, and initData then reloads the full
			// order details, which Get_Clear_Carsuccess applies.
			btn_wash.setBackground(getResources().getDrawable(
					R.drawable.unbtn_wash2x));
			
			//刷新界面的详细信息
			initData();
		}
	}

	/**
	 * Central refresh. It requests the user's current order, whose result drives most of the
	 * screen, and the car types for MainActivity.dingwei. The two answers arrive independently in
	 * Get_Clear_Carsuccess and CarTypesuccess.
	 */
	public void initData() {
		/*******************
		 * 通过 用户guid获取洗车订单
		 **********************/
		GetViewBy_UserGuid_async user_guid_async = new GetViewBy_UserGuid_async(
				Tools.getPreference(getActivity(), "PREF_KEY_USERID"));
		user_guid_async.execute();
		user_guid_async.setOnGet_Clear_CarDataListener(this);
		/*********** 获取汽车型号 ***********/
		Choice_car_type_async async1 = new Choice_car_type_async(
				MainActivity.dingwei, lineBar);
		async1.execute();
		async1.setOnGetCarTypeDataListener(this);
	}

	/*******************
	 * 通过 用户guid获取洗车订单 刷新结果
	 **********************/
	@SuppressLint("NewApi")
	@Override
	public void Get_Clear_Carsuccess(List<GetClearCarBean> mList) {
		// Applies the user's current order, or resets the screen when there is none. A non-empty
		// result locks the screen around the first order. An empty or null result clears the
		// choices and makes the selectors and booking button usable again.
		if (mList != null) {
			// Running sum of the charge records, used for the total shown when records exist.
			double str_all_money = 0;// 所有费用
			// Both order lists are cleared, so after this refresh the cancel, quick-wash and
			// interior actions use only the orders just received.
			list_AddClearCar.clear();
			list_GetClearCar.clear();
			for (int i = 0; i < mList.size(); i++) {

				GetClearCarBean bean = new GetClearCarBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Car_Num(mList.get(i).getT_Car_Num()); // 车牌号
				bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());
				bean.setT_Date(mList.get(i).getT_Date());
				bean.setT_Money(mList.get(i).getT_Money()); // 洗车消费总金额
				bean.setT_Reason(mList.get(i).getT_Reason());
				bean.setT_State(mList.get(i).getT_State()); // 洗车状态
				bean.setIfFast(mList.get(i).getIfFast());
				bean.setT_Car_Style(mList.get(i).getT_Car_Style());// 车型
				bean.setT_Commity_Park(mList.get(i).getT_Commity_Park());
				bean.setT_Commity_ParkNum(mList.get(i).getT_Commity_ParkNum());// 停车位
				bean.setT_Car_Color(mList.get(i).getT_Car_Color()); // 车的颜色
				bean.setT_ClearUserGuid(mList.get(i).getT_ClearUserGuid());
				bean.setOrderNum(mList.get(i).getOrderNum()); // 系统ID
				bean.setIsContainInterior(mList.get(i).getIsContainInterior()); // 内饰
				bean.setT_Commity_ifInterior(mList.get(i)
						.getT_Commity_ifInterior());
				bean.setParkName(mList.get(i).getParkName()); // 楼栋地址
				bean.setT_Commity_OpenTime(mList.get(i).getT_Commity_OpenTime()); // 洗车时间段
				bean.setT_User_Guid(mList.get(i).getT_User_Guid()); // 用户GUid
				bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid()); // 小区Guid
				list_GetClearCar.add(bean);
			}

			// Any returned order counts as an active booking; only the first entry is shown and
			// acted on.
			if (list_GetClearCar.size() > 0) {
				
				btn_flag = true;//预约洗车过后才可以快洗
				
				//清除动画
				img_btn.clearAnimation();
				
				// The record list is replaced by the first order's children list object. The
				// records dialog and the total below read from it.
				list_ChildrenBean = (ArrayList<ChildrenBean>) mList.get(0)
						.getChildrenBeans();
				// The panel is shown and the selectors locked, so the car and place of an existing
				// order cannot be changed from this screen.
				car_info.setVisibility(View.VISIBLE);
				
				//车辆进店无法移动
				select_address.setClickable(false);
				select_car.setClickable(false);
				btn_cancel.setClickable(true);
				btn_record_costs.setClickable(true);
				
				//车辆进店无法移动
				line_select_car.setBackground(getResources().getDrawable(R.drawable.bg_grey));
				line_select_address.setBackground(getResources().getDrawable(R.drawable.bg_grey));
				et_car.setText(list_GetClearCar.get(0).getT_Car_Num() + "  "
						+ list_GetClearCar.get(0).getT_Car_Color() + "  "
						+ list_GetClearCar.get(0).getT_Car_Style());// 车牌+车色+车型
				et_address.setText(list_GetClearCar.get(0).getT_Commity_Name()
						+ "  " + list_GetClearCar.get(0).getParkName() + "  "
						+ list_GetClearCar.get(0).getT_Commity_ParkNum());// 小区名称+楼栋名+停车位
				// The queue number is shown from the order. A number of "0" zeroes the clock right
				// away, before the clear-time answer arrives.
				front_await_car.setText(list_GetClearCar.get(0).getOrderNum());

				line_time.setVisibility(View.VISIBLE);
				wash_time.setText(list_GetClearCar.get(0)
						.getT_Commity_OpenTime());

				// 重置时间
				if (list_GetClearCar.get(0).getOrderNum().equals("0")) {
					hour.setText("00:");
					min.setText("00:");
					sec.setText("00");
				}

				// 得到 洗车时间
				getClearTime(list_GetClearCar.get(0).getT_Commity_Guid(),list_GetClearCar.get(0).getOrderNum());
				// The countdown chain is restarted here so that a refresh never leaves two chains
				// posting message 1.
				uiHandler.removeMessages(1);
				startGame();

				// 是否显示内饰信息
				Drawable img_off = getResources().getDrawable(
						R.drawable.select2x);
				Drawable img_on = getResources().getDrawable(
						R.drawable.unselect2x);
				// The interior button is locked for an existing order. Its icon follows the order:
				// "否" shows unchosen, and any other value shows chosen.
				btn_trim.setClickable(false);
				if (list_GetClearCar.get(0).getIsContainInterior().equals("否")) {
					img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on
							.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_on, null);
				} else {
					img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off
							.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_off, null);
				}
				// 显示费用之和
				if (list_ChildrenBean.size() > 0) {
					// Record amounts are parsed as doubles and summed. For example, "20.00" and
					// "15.00" give 35.0.
					for (int j = 0; j < list_ChildrenBean.size(); j++) {
						String str_Mon = list_ChildrenBean.get(j).getT_Money();
						str_all_money = str_all_money
								+ Double.parseDouble(str_Mon);
					}
					// String.valueOf of a double always contains a dot, so cutting at it drops the
					// fraction. The sum 35.0 is shown as "35".
					all_money.setText(String.valueOf(str_all_money).substring(
							0,
							String.valueOf(str_all_money).indexOf(".")));
				} else {
					// Without records, the order's own amount is shown, cut at its first dot, so
					// the amount text must contain one.
					all_money.setText(list_GetClearCar.get(0).getT_Money()
							.substring(0,
									list_GetClearCar.get(0).getT_Money()
											.indexOf(".")));
				}
				// 判断是否显示内饰
				if (list_GetClearCar.get(0).getT_Commity_ifInterior()
						.equals("是")) {
					btn_trim.setVisibility(View.VISIBLE);
				} else {
					btn_trim.setVisibility(View.INVISIBLE);
				}

				// 状态洗车中，洗车未完成，未洗车
				car_state.setText(list_GetClearCar.get(0).getT_State());
				
				//预约成功，不可点击情况
				btn_wash.setBackground(getResources().getDrawable(
						R.drawable.unbtn_wash2x));
				btn_wash.setClickable(false);
				btn_trim.setClickable(false);
				// The order state decides which actions stay open: quick wash and cancel are
				// blocked while washing and after completion, and remain open otherwise.
				if (list_GetClearCar.get(0).getT_State().equals("洗车中")) {
					btn_fast_wash.setClickable(false);
					btn_trim.setClickable(false);
					btn_cancel.setClickable(false);
				} else if (list_GetClearCar.get(0).getT_State().equals("已完成")) {
					/***** 重置状态 ******/
					btn_fast_wash.setClickable(false);
					btn_trim.setClickable(false);
					// A finished order resets the screen the same way as a finished booking
					// result, leaving the selectors locked with their blue background restored.
					Drawable img_on2 = getResources().getDrawable(
							R.drawable.unselect2x);
					img_on2.setBounds(0, 0, img_on2.getMinimumWidth(), img_on2
							.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_on2, null);
					list_ChildrenBean.clear();
					noTrim = true;// 不清洗内饰
					select_trim="0";
					timeZong = 0;
					btn_cancel.setClickable(false);
					btn_record_costs.setClickable(false);
					line_select_car.setBackground(getActivity()
							.getResources().getDrawable(
									R.drawable.bg_blue));
					line_select_address.setBackground(getActivity()
							.getResources().getDrawable(
									R.drawable.bg_blue));
					line_time.setVisibility(View.INVISIBLE);

				} else {
					btn_fast_wash.setClickable(true);
					btn_cancel.setBackground(getResources().getDrawable(
							R.drawable.btn_cancel2x));
					btn_cancel.setTag("取消");
				}
			}

			else {
				// No order: every choice is cleared and the selectors and booking button are
				// unlocked. btn_flag becomes false, so quick wash and cancel ask for a booking
				// first. Any exception while resetting is caught and printed.
				try {
					Drawable img_on = getResources().getDrawable(
							R.drawable.unselect2x);
					img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on
							.getMinimumHeight());
					btn_trim.setCompoundDrawables(null, null, img_on, null);
					list_ChildrenBean.clear();
					noTrim = true;// 不清洗内饰
					select_trim="0";
					timeZong = 0;
					btn_flag = false;
					btn_record_costs.setClickable(false);
					line_select_car.setBackground(getActivity()
							.getResources().getDrawable(
									R.drawable.bg_blue));
					line_select_address.setBackground(getActivity()
							.getResources().getDrawable(
									R.drawable.bg_blue));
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
			// A null result resets the same widgets as an empty one, but leaves btn_flag as it
			// was.
			try {
				/***** 重置状态 ******/
				Drawable img_on = getResources().getDrawable(
						R.drawable.unselect2x);
				img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on
						.getMinimumHeight());
				btn_trim.setCompoundDrawables(null, null, img_on, null);
				list_ChildrenBean.clear();
				noTrim = true;// 不清洗内饰
				select_trim="0";
				timeZong = 0;
				btn_record_costs.setClickable(false);
				line_select_car.setBackground(getActivity()
						.getResources().getDrawable(
								R.drawable.bg_blue));
				line_select_address.setBackground(getActivity()
						.getResources().getDrawable(
								R.drawable.bg_blue));
				line_time.setVisibility(View.INVISIBLE);

				/******* 重置界面 *********/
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
	 * 选车popwindows
	 */
	private void getCarPopupWindow() {
		// When a window object is kept, it is dismissed and the click handler then shows that same
		// object again. A new window, with a fresh car request, is built only after the field has
		// been cleared.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initCarPopuptWindow();
		}
	}

	/**
	 * 选地址popwindows
	 */
	private void getAddressPopupWindow() {
		// Same reuse rule for the address drop-down: a kept window is dismissed and reshown by the
		// caller, and only a cleared field leads to a new window and a new address request.
		if (null != popwin_address) {
			popwin_address.dismiss();
			return;
		} else {
			initAddressPopuptWindow();
		}
	}

	/**
	 * 快洗popwindows
	 */
	private void getFastWashPopupWindow(View v) {
		// Same toggle rule, for a window still showing (the back key dismisses it without
		// clearing the field). Prices are requested only when a new window is built.
		if (null != popwin_fast_wash && popwin_fast_wash.isShowing()) {
			popwin_fast_wash.dismiss();
			return;
		} else {
			initFastWashPopuptWindow(v);
			
			// The three prices are requested after the window exists, because
			// get_FastMoney_success writes into the text views that initFastWashPopuptWindow
			// binds.
			Get_FastMoney_async async = new Get_FastMoney_async();
			async.execute();
			async.setOnGetFastMoneyDataListener(this);
		}
	}

	/**
	 * 快洗界面弹出框
	 */
	protected void initFastWashPopuptWindow(View v) {

		// Builds and shows the quick-wash choice window with three price rows. Each row, once
		// confirmed, bills its shown amount to the current order.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_fast_wash, null);
		LinearLayout line_one = (LinearLayout) view.findViewById(R.id.line_one);
		LinearLayout line_three = (LinearLayout) view
				.findViewById(R.id.line_three);
		LinearLayout line_five = (LinearLayout) view
				.findViewById(R.id.line_five);

		fast_wash_one_money = (TextView) view
				.findViewById(R.id.fast_wash_one_money);
		fast_wash_three_money = (TextView) view
				.findViewById(R.id.fast_wash_three_money);
		fast_wash_five_money = (TextView) view
				.findViewById(R.id.fast_wash_five_money);

		// The window is as wide as the quick-wash button and is shown at once, at absolute screen
		// coordinates.
		popwin_fast_wash = new PopupWindow(view, btn_fast_wash.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		int[] location = new int[2];
		// The window is placed above the button. For a button whose top is at y = 1500 with height
		// 100, the window's top is at 1500 - 130 - 100 = 1270.
		v.getLocationOnScreen(location);
		// 显示在快洗按钮上方
		popwin_fast_wash.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - 130
				- btn_fast_wash.getHeight());

		// 设置触摸之外其他地方关闭PopupWindow 方法 利用View 的onTouch Event
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the window's content closes it and clears the field, so the next
				// quick-wash click builds a new window and requests prices again.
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
				// The choice window is closed before the confirmation dialog opens. The dialog
				// reads the amount from the text view at the time it is built.
				if (popwin_fast_wash != null && popwin_fast_wash.isShowing()) {
					popwin_fast_wash.dismiss();
					popwin_fast_wash = null;
				}
				new AlertDialog.Builder(getActivity())
						.setTitle("快洗")
						// 标题
						.setMessage(
								"确定加"
										+ fast_wash_one_money.getText()
												.toString().trim() + "元快洗吗？")
						// 内容
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// The amount text is sent exactly as shown, that is, the
										// price already cut at its dot, together with the style
										// "快洗".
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
						// 标题
						.setMessage(
								"确定加"
										+ fast_wash_three_money.getText()
												.toString().trim() + "元快洗吗？")
						// 内容
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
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
						// 标题
						.setMessage(
								"确定加"
										+ fast_wash_five_money.getText()
												.toString().trim() + "元快洗吗？")
						// 内容
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										initDataClearBillr(
												fast_wash_five_money.getText()
														.toString().trim(),
												"快洗");
									}
								}).setNegativeButton("取消", null).show();

			}
		});

	}

	@Override
	public void get_FastMoney_success(List<String> mList) {
		// The result must hold at least three prices, one per row, each with a dot. For example,
		// "10.00" is shown as "10".
		if (mList != null) {
			fast_wash_one_money.setText(mList.get(0).substring(0,
					mList.get(0).indexOf(".")));
			fast_wash_three_money.setText(mList.get(1).substring(0,
					mList.get(1).indexOf(".")));
			fast_wash_five_money.setText(mList.get(2).substring(0,
					mList.get(2).indexOf(".")));
		}
	}

	private void startGame() {
		// Posts the first tick one second from now. Callers remove message 1 beforehand so that
		// only one chain is active.
		uiHandler.sendEmptyMessageDelayed(1, 1000);
	}

	/************ 每秒刷新倒计时 *****************/
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// timer
				// While paused the display stops updating, but the tick is still posted again
				// every second, so the chain runs until removeMessages(1).
				if (!paused) {
					// Each tick adds one second of elapsed time, capped at timeZong so the display
					// stops at 00:00:00 instead of going negative.
					timeUsedInSec = Math.min(timeUsedInSec + 1, timeZong);
					addTimeUsed();
					updateClockUI();
				}

				// This repost keeps the countdown going about once per second until the view is
				// destroyed.
				uiHandler.sendEmptyMessageDelayed(1, 1000);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wash duration in minutes from the last clear-time answer; the countdown length is this value
	 * times 60.
	 */
	public int clear_time_ = 0;// 洗车时间，用来定时提示

	/**********************
	 * 倒计时显示
	 ********************************************/
	private void updateClockUI() {
		// Draws the remaining time in the three text views as hours, minutes and seconds, each
		// padded to two digits.
		hour.setText(getHour() + ":");
		min.setText(getMin() + ":");
		sec.setText(getSec());
	}

	public void addTimeUsed() {
		// Builds the same remaining time as one "HH:MM:SS" string and stores it in timeUsed.
		timeUsed = getHour() + ":" + getMin() + ":" + getSec();
	}

	public CharSequence getHour() {
		// Hours are taken from the remaining seconds within one day. For 1410 remaining seconds,
		// (1410 % 86400) / 3600 = 0, shown as "00".
		int hour = ((timeZong - timeUsedInSec) % (60 * 60 * 24)) / (60 * 60);
		return hour < 10 ? "0" + hour : String.valueOf(hour);
	}

	public CharSequence getMin() {
		// Minutes within the hour. For 1410 remaining seconds, (1410 % 3600) / 60 = 23, shown as
		// "23".
		int min = ((timeZong - timeUsedInSec) % (60 * 60)) / 60;
		return min < 10 ? "0" + min : String.valueOf(min);
	}

	public CharSequence getSec() {
		// Seconds within the minute. For 1410 remaining seconds, 1410 % 60 = 30, so the clock
		// reads 00:23:30.
		int sec = (timeZong - timeUsedInSec) % 60;
		return sec < 10 ? "0" + sec : String.valueOf(sec);
	}

	/**************** 获取汽车型号 *****************/
	@Override
	public void CarTypesuccess(List<Choice_car_typBean> mList) {
		// Copies each returned car type, with its style, two prices and phone, into list_CarType.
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

	/************* 服务记录 ************************/
	@Override
	public void Accountsuccess(List<My_AccountBean> mList) {
		// Replaces list_Account with copies of the returned account entries, including their
		// incoming and outgoing amounts.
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

	/*************** 看是选择清洗内饰+车型+小区 *************/
	public void getAllMoeny(String carGuid, String userCommityGuid,
			String ifCheck) {
		// Requests the total price for a car, community and interior flag. The answer replaces
		// arrayList_money in GetSumMoneysuccess, which the booking and trim buttons then read.
		GetSumMoney_async async = new GetSumMoney_async(carGuid,
				userCommityGuid, ifCheck);//车guid，小区guid，内饰
		async.execute();
		async.setOnGetSumMoneyGetDataListener(this);
	}

	@Override
	public void GetSumMoneysuccess(List<GetSumMoney_Bean> mList) {
		// Only the first price entry is used afterwards: the total for display, and the base and
		// interior prices for the booking.
		if (mList != null) {
			arrayList_money.clear();
			for (int i = 0; i < mList.size(); i++) {
				GetSumMoney_Bean bean = new GetSumMoney_Bean();
				bean.setMoney(mList.get(i).getMoney());//费用
				bean.setnMoney(mList.get(i).getnMoney());//内饰费用
				bean.setSumMoney(mList.get(i).getSumMoney());//总共费用
				arrayList_money.add(bean);
			}

			// A total of "0" has no dot, so it is shown as is. Any other total is cut at its first
			// dot, for example "45.00" becomes "45".
			if (!arrayList_money.get(0).getSumMoney().equals("0")) {
				all_money.setText(arrayList_money
						.get(0)
						.getSumMoney()
						.substring(0,
								arrayList_money.get(0).getSumMoney()
										.indexOf(".")));
			} else {
				all_money.setText(arrayList_money.get(0).getSumMoney());
			}
		}
	}

	/************************ 洗多长时间 *********************/
	public void getClearTime(String commityGuid, String num) {
		// Requests the wash duration for a community and queue number; the answer restarts the
		// countdown in ClearTimesuccess.
		GetClearTime_async async = new GetClearTime_async(commityGuid, num);
		async.execute();
		async.setOnGetClearTimeDataListener(this);
	}

	@Override
	public void ClearTimesuccess(List<ClearTime_Bean> mList) {
		if (mList != null) {
			String clear_time = mList.get(0).getClearTime();
			// The duration must be an integer number of minutes. For example, "25" sets the
			// countdown to 1500 seconds and redraws it from the full length.
			clear_time_ = Integer.parseInt(clear_time);
			timeZong = clear_time_ * 60;
			timeUsedInSec = 0;
			addTimeUsed();
			updateClockUI();
		}
	}

	/*********************** 取消订单 *************************/
	class Del_ClearCar_async extends AsyncTask<Void, Void, String> {

		/**
		 * Order guid sent as the only POST parameter. ac is stored, but the dialogs below use
		 * getActivity().
		 */
		String guid;
		Activity ac;

		public Del_ClearCar_async(String guid, Activity ac) {
			this.guid = guid;
			this.ac = ac;
		}

		@Override
		protected String doInBackground(Void... args) {

			// Building Parameters
			String url = Constants.DELCLEARCAR;
			// Runs on the background thread: posts the guid to Constants.DELCLEARCAR as the "guid"
			// form field and returns the response body unchanged.
			JSONParser jpaser = new JSONParser();

			// 填充网络请求参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("guid", guid));

			String json = jpaser.makeHttpRequest(url, "POST", params);
			return json;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The body, after trimming, must equal "ok" exactly to count as success. Any other
			// body shows the failure dialog instead.
			if ("ok".equals(result.trim())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("温馨提示");
				builder.setMessage("取消订单成功");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// After the success dialog is confirmed, the car and
										// address are cleared, the panel is hidden, and every
										// selection and booking control is unlocked. initData then
										// reloads the state from the server.
										dialog.dismiss();
										// 重置界面
										et_car.setText("");
										et_address.setText("");
										car_info.setVisibility(View.GONE);
										select_address.setClickable(true);
										select_car.setClickable(true);
										btn_flag = false;// 预约过后才能点击快洗
										btn_trim.setClickable(true);
										btn_wash.setClickable(true);
										btn_wash.setBackground(getResources()
												.getDrawable(R.drawable.icon_btn_wash));
										line_select_car.setBackground(getActivity()
												.getResources().getDrawable(
														R.drawable.bg_blue));
										line_select_address.setBackground(getActivity()
												.getResources().getDrawable(
														R.drawable.bg_blue));
										line_time.setVisibility(View.INVISIBLE);
										//刷新界面
										initData();
									}
								}).create()
						.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("温馨提示");
				builder.setMessage("取消订单失败");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// On failure nothing local is undone here; initData reloads the
								// order so the screen reflects whatever the server still holds.
								initData();
							}
						}).create().show();
			}
		}

	}

}
