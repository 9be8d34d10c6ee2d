/*
 * Loads the parks for the community GUID saved in preferences under COMMITY_GUID and lets the user
 * pick one. onCreate reads that GUID before initData starts Add_park_async, whose success callback
 * copies the results into arrayList and binds a new adapter. A tapped park is stored as PARK_GUID
 * and PARK_NAME before the screen closes.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.Add_parkAdapter;
import com.sysabex.async.Add_park_async;
import com.sysabex.bean.Add_parkBean;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

public class Add_parkActivity extends Activity implements Add_park_async.OnGetParkSuccess {
	private ListView list;
	private Add_parkAdapter adapter;
	private LinearLayout lineBar;
	/**
	 * Each screen has its own list, made in onCreate, and item clicks index it.
	 */
	private ArrayList<Add_parkBean> arrayList;
	/**
	 * Community GUID sent with the park query; it is read once in onCreate, so a later change to
	 * the preference is not seen until the activity is created again.
	 */
	String commity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_add_city);
		arrayList = new ArrayList<Add_parkBean>();
		list = (ListView) this.findViewById(R.id.list);
		commity=Tools.getPreference(Add_parkActivity.this, "COMMITY_GUID");
		init_UI();
		initData();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// arrayList is the list handed to the adapter, so position picks the park that
				// success stored there.
				Tools.savePreference(Add_parkActivity.this,
						"PARK_GUID", arrayList.get(position).getGuid());
				Tools.savePreference(Add_parkActivity.this,
						"PARK_NAME", arrayList.get(position).getParkName());
				Add_parkActivity.this.finish();
			}
		});

	}

	public void init_UI() {
		ImageView btn_back = (ImageView) this.findViewById(R.id.btn_back);
		TextView txt_title = (TextView) this.findViewById(R.id.txt_title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Add_parkActivity.this.onBackPressed();
			}
		});
		txt_title.setText(R.string.select_my_park);
		lineBar = (LinearLayout) this.findViewById(R.id.lineBar);
	}

	public void initData() {
		lineBar.setVisibility(View.VISIBLE);
		Add_park_async async = new Add_park_async(commity, lineBar);
		async.execute();
		async.setOnGetDataListener(this);
	}

	@Override
	public void success(List<Add_parkBean> mList) {
		// Each park is copied with its GUID and name; when the result is null the rows are cleared
		// but no new adapter is bound.
		arrayList.clear();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				Add_parkBean bean = new Add_parkBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setParkName(mList.get(i).getParkName());
				arrayList.add(bean);
			}
			adapter = new Add_parkAdapter(arrayList,
					this);
			list.setAdapter(adapter);
		}
	}

}
