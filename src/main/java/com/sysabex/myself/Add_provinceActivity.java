/*
 * Lists provinces and hands the chosen one on to Add_cityActivity. The integer CITY extra, 0 when
 * absent, selects the title and is forwarded unchanged to the next screen. initData starts
 * Add_province_async, whose success callback copies IDs and names into arrayList and binds the
 * adapter.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.Add_addressAdapter;
import com.sysabex.async.Add_province_async;
import com.sysabex.bean.Add_provinceBean;

import java.util.ArrayList;
import java.util.List;

public class Add_provinceActivity extends Activity implements Add_province_async.OnGetSuccess {
	private ListView list;
	private Add_addressAdapter adapter;
	private LinearLayout lineBar;
	private ArrayList<Add_provinceBean> arrayList;
	/**
	 * A value of 1 picks the alternative title; 0 or any other value gives the add-address title.
	 */
	int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_add_province);
		arrayList = new ArrayList<Add_provinceBean>();
		// Read before init_UI, because init_UI chooses the title from mode.
		mode = this.getIntent().getIntExtra("CITY", 0);
		list = (ListView) this.findViewById(R.id.list);
		init_UI();
		initData();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(Add_provinceActivity.this,
						Add_cityActivity.class);
				// Passes the tapped province's ID and the same mode on, then finishes, so Back
				// from the city screen skips this list.
				intent.putExtra("PROVINCEID", arrayList.get(position)
						.getProvinceID());
				intent.putExtra("CITY", mode);
				startActivity(intent);
				Add_provinceActivity.this.finish();
			}
		});
	}

	public void init_UI() {
		ImageView btn_back = (ImageView) this.findViewById(R.id.btn_back);
		TextView txt_title = (TextView) this.findViewById(R.id.txt_title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Add_provinceActivity.this.onBackPressed();
			}
		});
		if (mode == 1) {
			txt_title.setText("选择地址");
		} else {
			txt_title.setText(R.string.add_address);
		}
		lineBar = (LinearLayout) this.findViewById(R.id.lineBar);
	}

	public void initData() {
		lineBar.setVisibility(View.VISIBLE);
		Add_province_async async = new Add_province_async(lineBar);
		async.execute();
		async.setOnGetDataListener(this);
	}

	@Override
	public void success(List<Add_provinceBean> mList) {
		// When the result is null the rows are cleared without rebinding; otherwise each bean is
		// copied with its ID and name before a new adapter is set.
		arrayList.clear();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				Add_provinceBean bean = new Add_provinceBean();
				bean.setProvinceID(mList.get(i).getProvinceID());
				bean.setProvinceName(mList.get(i).getProvinceName());
				arrayList.add(bean);
			}
			adapter = new Add_addressAdapter(arrayList, this);
			list.setAdapter(adapter);
		}
	}
}
