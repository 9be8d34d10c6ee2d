/*
 * Lists the districts of the city whose id arrives in the CITYID extra, then moves on to
 * Add_commityActivity with the tapped district. onCreate reads the extra, builds the list and
 * starts Add_area_async with the id and the progress bar. The task reports back through success,
 * which copies the results into arrayList and sets a new adapter. A tap passes that row's district
 * id as AREAID and finishes this screen.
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

import com.sysabex.R;
import com.sysabex.adapter.Add_areaAdapter;
import com.sysabex.async.Add_area_async;
import com.sysabex.bean.Add_areaBean;

import java.util.ArrayList;
import java.util.List;

public class Add_areaActivity extends Activity implements
		Add_area_async.OnGetSuccess {

	private LinearLayout lineBar;
	private ListView list;
	/**
	 * Each screen has its own list, made in onCreate.
	 */
	private ArrayList<Add_areaBean> arrayList;
	private Add_areaAdapter adapter;
	String cityID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_city);
		// cityID has to be read before initData runs, because the request is built from it.
		cityID = getIntent().getStringExtra("CITYID");
		arrayList = new ArrayList<Add_areaBean>();
		list = (ListView) findViewById(R.id.list);
		init_UI();
		initData();
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(Add_areaActivity.this,
						Add_commityActivity.class);
				// position indexes arrayList, which is the same list the adapter was built from,
				// so the row and the bean match.
				intent.putExtra("AREAID", arrayList.get(position).getDistrictID());
				startActivity(intent);
				// finish() takes this list off the back stack, so going back from the next screen
				// skips it.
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
		txt_title.setText(R.string.add_address);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
	}

	/**
	 * 网络请求初始化 并解析
	 */
	public void initData() {
		lineBar.setVisibility(View.VISIBLE);
		Add_area_async asyncTask = new Add_area_async(cityID, lineBar);
		asyncTask.execute();
		// The listener is attached right after execute(), within the same call on the main thread.
		asyncTask.setOnGetDataListener(this);
	}

	/**
	 * 解析网络请求回来的数据
	 */
	@Override
	public void success(List<Add_areaBean> mList) {
		// The list is emptied first, so each call replaces the rows. A null result leaves the list
		// empty and the adapter untouched. A non-null result, even an empty one, gets a fresh
		// adapter.
		arrayList.clear();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {

				// Each row is copied into a new bean that holds only the district id and name.
				Add_areaBean bean = new Add_areaBean();
				bean.setDistrictID(mList.get(i).getDistrictID());
				bean.setDistrictName(mList.get(i).getDistrictName());
				arrayList.add(bean);
			}
			adapter = new Add_areaAdapter(arrayList, this);
			list.setAdapter(adapter);
		}
	}
}
