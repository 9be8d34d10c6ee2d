/*
 * onCreate reads the province id and the mode from the intent, sets up the title and then starts
 * Add_city_async. The task's success callback copies each city into arrayList and sets a new
 * adapter. The location listener is a static field, so one registered through
 * setOnGetLocationListener is shared by every instance and stays until it is replaced. Each tap
 * finishes this screen, whichever mode is in force.
 */
package com.sysabex.myself;

import android.app.Activity;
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

import com.sysabex.MainActivity;
import com.sysabex.R;
import com.sysabex.adapter.Add_cityAdapter;
import com.sysabex.async.Add_city_async;
import com.sysabex.bean.Add_cityBean;
import com.sysabex.interfer.LocationListener;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * City list for the PROVINCEID extra. With CITY == 1, the tapped city becomes the location;
 * otherwise it leads to Add_areaActivity.
 */
public class Add_cityActivity extends Activity implements
		Add_city_async.OnGetSuccess {

	private LinearLayout lineBar;
	private ListView list;
	String provinceID;
	private ArrayList<Add_cityBean> arrayList;
	private Add_cityAdapter adapter;

	/**
	 * Read from the CITY extra with a default of 0, so an intent without that extra takes the
	 * Add_areaActivity path.
	 */
	int mode;
	private static LocationListener myLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_city);

		provinceID = getIntent().getStringExtra("PROVINCEID");
		// mode has to be read before init_UI, which chooses the title from it.
		mode = getIntent().getIntExtra("CITY", 0);
		arrayList = new ArrayList<Add_cityBean>();
		arrayList.clear();
		list = (ListView) findViewById(R.id.list);
		init_UI();

		initData();
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (mode == 1) {
					Tools.savePreference(Add_cityActivity.this, "CITYNAME",
							arrayList.get(position).getCityName());
					MainActivity.dingwei = arrayList.get(position).getCityName();

					// With no registered listener, only the CITYNAME preference and
					// MainActivity.dingwei are updated.
					if (myLocationListener != null) {
						myLocationListener.getLocation(arrayList.get(position)
								.getCityName());
					}

				} else {
					Intent intent = new Intent(Add_cityActivity.this,
							Add_areaActivity.class);

					// CITYID is the extra Add_areaActivity reads to build its request.
					intent.putExtra("CITYID", arrayList.get(position).getCityID());
					startActivity(intent);
				}
				// finish() runs in both modes, so going back from Add_areaActivity skips this
				// list.
				finish();
			}
		});
	}

	/**
	 * 控件初始化
	 */
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);// 返回
		TextView txt_title = (TextView) findViewById(R.id.txt_title);// 文字
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		if (mode == 1) {
			txt_title.setText("选择地址");
		} else {
			txt_title.setText(R.string.add_address);

		}
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
	}

	/**
	 * 网络请求初始化 并解析
	 */
	public void initData() {
		lineBar.setVisibility(View.VISIBLE);
		Add_city_async add_asyc = new Add_city_async(provinceID, lineBar);
		add_asyc.execute();
		add_asyc.setOnGetDataListener(this);
	}

	/**
	 * 解析网络请求回来的数据
	 */
	@Override
	public void success(List<Add_cityBean> mList) {
		// Rows are appended to arrayList without clearing it first. A null result leaves both the
		// list and the adapter as they were.
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				Add_cityBean bean = new Add_cityBean();
				bean.setCityID(mList.get(i).getCityID());
				bean.setCityName(mList.get(i).getCityName());
				arrayList.add(bean);
			}
			adapter = new Add_cityAdapter(arrayList, this);
			list.setAdapter(adapter);
		}
	}

	/**
	 * Replaces any earlier listener. Passing null stops notification, because the tap handler
	 * checks for null before calling it.
	 */
	public static void setOnGetLocationListener(LocationListener myListener) {
		myLocationListener = myListener;
	}
}
