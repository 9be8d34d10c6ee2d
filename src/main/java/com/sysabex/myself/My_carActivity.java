/*
 * Lists the user's cars and lets them set one as default, delete one, or go to the add screen.
 * initData starts Get_car_async with the stored user id and lineBar, and its reply comes to
 * success, which replaces arrayList with copies of the returned cars and binds a new adapter.
 * Tapping a row opens a dialog whose two actions start EditCars_async or DelCar_async for that
 * row's guid, then clear arrayList and load the list again. The row at position 0 is refused
 * deletion with a notice instead.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.My_carAdapter;
import com.sysabex.async.DelCar_async;
import com.sysabex.async.EditCars_async;
import com.sysabex.async.Get_car_async;
import com.sysabex.async.Get_car_async.OnGetSuccess;
import com.sysabex.bean.My_carBean;
import com.sysabex.until.Address_manageDialog;
import com.sysabex.until.Address_manageDialog.DefaultOnClickListener;
import com.sysabex.until.Address_manageDialog.DelOnClickListener;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆管理
 */
public class My_carActivity extends Activity implements OnGetSuccess {
	private ListView list;
	/**
	 * Each screen has its own list, made in onCreate.
	 */
	private ArrayList<My_carBean> arrayList;
	/**
	 * Replaced by success on every load; the dialog actions call changeddata on whichever adapter
	 * is current at that moment.
	 */
	private My_carAdapter adapter;
	/**
	 * Passed to Get_car_async and made visible by init_UI when the screen opens.
	 */
	private LinearLayout lineBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_my_car);
		init_UI();
		// Created before initData so success has a list to fill.
		arrayList = new ArrayList<My_carBean>();
		list = (ListView) findViewById(R.id.list);
		initData();
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg2) {
				// Guid and owner are read at tap time into finals, because the dialog actions
				// clear arrayList before they finish.
				final String guid = arrayList.get(position).getGuid();
				final String userguid = arrayList.get(position)
						.getT_User_Guid();
				final Address_manageDialog dialog = new Address_manageDialog(
						My_carActivity.this, getResources().getString(
								R.string.dialog_default_car));
				dialog.setonDefaultOnClickListener(new DefaultOnClickListener() {

					@Override
					public void onDaultClick() {
						EditCars_async cars = new EditCars_async(guid,
								userguid, My_carActivity.this);
						cars.execute();
						dialog.dialog.dismiss();
						// Emptying arrayList and calling changeddata clears the visible rows until
						// the next success reply refills the list.
						arrayList.clear();
						initData();
						adapter.changeddata(arrayList);
					}
				});
				dialog.setDelOnClickListener(new DelOnClickListener() {
					
					@Override
					public void onDelClick() {
						// Position 0 is the one row this code will not delete; the message shown
						// calls it the default car.
						if (position==0) {
							new AlertDialog.Builder(My_carActivity.this)
							.setTitle("提示")
							.setMessage("默认车辆不能删除")
							.setPositiveButton("确定",null)
							.show();
							dialog.dialog.dismiss();
						}else {
							DelCar_async delCar_async=new DelCar_async(guid, My_carActivity.this);
							delCar_async.execute();
							dialog.dialog.dismiss();
							arrayList.clear();
							initData();
							adapter.changeddata(arrayList);
						}
					}
				});
			}
		});
	}

	/**
	 * 初始化视图的控件信息
	 */
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		ImageView btn_add_address = (ImageView) findViewById(R.id.btn_add_address);
		
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText(R.string.my_car);
		btn_add_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent add_address = new Intent(My_carActivity.this,
						Add_carActivity.class);
				My_carActivity.this.startActivity(add_address);
				// This screen closes when the add screen opens, so it is not on the back stack
				// behind it.
				My_carActivity.this.finish();
			}
		});
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
		lineBar.setVisibility(View.VISIBLE);
	}

	public void initData() {

		Get_car_async car_async = new Get_car_async(Tools.getPreference(
				this, "PREF_KEY_USERID"),lineBar);
		car_async.execute();
		car_async.setOnGetDataListener(this);

	}

	@Override
	public void success(List<My_carBean> mList) {
		// Clearing first makes each reply replace the list rather than add to it; a null reply
		// leaves it empty.
		arrayList.clear();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				// Copies five fields of each returned car into a new bean.
				My_carBean carBean = new My_carBean();
				carBean.setT_Car_Color(mList.get(i).getT_Car_Color());
				carBean.setT_Car_Num(mList.get(i).getT_Car_Num());
				carBean.setT_Car_Style(mList.get(i).getT_Car_Style());
				carBean.setGuid(mList.get(i).getGuid());
				carBean.setT_User_Guid(mList.get(i).getT_User_Guid());
				arrayList.add(carBean);
			}
		}
		adapter = new My_carAdapter(arrayList, this);
		list.setAdapter(adapter);
	}
}
