/*
 * Shows the user's messages on two tabs, each a ViewPager page holding its own list built from the
 * same layout. Choosing a tab, by tap or by swipe, ends in onPageSelected: it updates
 * currentIndex, slides the underline, points list at that page's ListView through init_UI and
 * starts a fetch for the matching category. getSMSsuccess then refills the shared arrayList and
 * puts a new adapter on list, so arrayList only ever holds the current tab's rows. Tapping a row
 * opens the detail screen with the row's guid and sends a mark-read request.
 */
package com.sysabex.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.My_smsAdapter;
import com.sysabex.adapter.ViewPagerAdapter;
import com.sysabex.async.EditRead_async;
import com.sysabex.async.Get_sms_async;
import com.sysabex.bean.My_smsBean;
import com.sysabex.notice.SmsItemActivity;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class My_smsActivity extends Activity implements View.OnClickListener,Get_sms_async.OnGetSMSSuccess {

		private TextView tv1;
		private TextView tv2;
		private ImageView line;
		private ListView list;	
		private ViewPager viewPager;
		private List<View> views;
		/**
		 * Selected tab, 0 or 1; it decides which page list is bound to, which tab title is
		 * highlighted and which category is fetched.
		 */
		private int currentIndex=0;
		 /**
		  * Distance in pixels the underline slides between tabs, half the screen width; on a 1080
		  * px wide screen this is 540.
		  */
		 private int                offset;
		 /**
		  * Rows of the selected tab only. Row clicks index into it by position, so it must match
		  * what the adapter shows.
		  */
		 private ArrayList<My_smsBean> arrayList;
		 private My_smsAdapter adapter;
		 /**
		  * Latest fetch, kept so the next initData can cancel it.
		  */
		 private Get_sms_async smsTask;
		 Context mContext;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_sms_activity);
		mContext = this;
		arrayList = new ArrayList<My_smsBean>();
		// Order matters: initImageView and setListeners use the views found here, and init_UI
		// reads views, which initViewPager fills.
		findViews();
		initImageView();
		setListeners();
		initViewPager();
		init_UI();
	}
	@Override
	protected void onResume() {
		super.onResume();	
		// Runs on every return to this screen, for example back from the detail screen, so the
		// current tab is fetched again from the server.
		if (currentIndex==0) {
			arrayList.clear();
			tv1.setTextColor(getResources().getColor(R.color.titile_background));
			tv2.setTextColor(getResources().getColor(R.color.black));	
			initData(getResources().getString(R.string.sms_system));	
		}else if(currentIndex==1){
			arrayList.clear();
			tv1.setTextColor(getResources().getColor(R.color.black));
			tv2.setTextColor(getResources().getColor(R.color.titile_background));
			initData(getResources().getString(R.string.sms_notification));	
		}
	}
	public void init_UI(){
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title =(TextView)findViewById(R.id.txt_title);
		btn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText(R.string.my_msg);
		// Binds list to the selected page's ListView; getSMSsuccess installs its adapter on
		// whatever list points to, so this must run before a fetch returns.
		if (currentIndex==0) {
			list = (ListView)views.get(0).findViewById(R.id.list);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(My_smsActivity.this,SmsItemActivity.class);
					intent.putExtra("TIT","系统消息");
					// Position indexes arrayList directly, which holds only this tab's rows.
					intent.putExtra("GUID", arrayList.get(position).getGuid());
					startActivity(intent);
					// mark the system message as read
					new EditRead_async(Tools.getPreference(mContext, "PREF_KEY_USERID"),arrayList.get(position).getGuid(),My_smsActivity.this).execute();
				}			
			});
		}else if(currentIndex == 1){
			list = (ListView)views.get(1).findViewById(R.id.list);	
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(My_smsActivity.this,SmsItemActivity.class);
					intent.putExtra("TIT","活动通知");
					intent.putExtra("GUID", arrayList.get(position).getGuid());
					startActivity(intent);
					new EditRead_async(Tools.getPreference(mContext, "PREF_KEY_USERID"),arrayList.get(position).getGuid(),My_smsActivity.this).execute();
				}			
			});
		}
	}
	private void findViews() {
		tv1 = (TextView) findViewById(R.id.tv_tab1);
		tv2 = (TextView) findViewById(R.id.tv_tab2);
		line = (ImageView) findViewById(R.id.iv_bottomline);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}
	private void setListeners() {
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}
	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		View tab1View = inflater.inflate(R.layout.layout_sms, null);
		View tab2View = inflater.inflate(R.layout.layout_sms, null);
		views = new ArrayList<View>();
		views.add(tab1View);
		views.add(tab2View);
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private void initImageView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenW = dm.widthPixels;
		// Minimum and maximum are both half the width, so the underline spans exactly one of the
		// two tabs.
		line.setMaxWidth(screenW/ 2);
		line.setMinimumWidth(screenW / 2);
		offset = screenW / 2;
	}	
	@Override
	public void onClick(View v) {
		// Only moves the pager; highlighting, animation and loading follow in onPageSelected.
		if (v == tv1) {
			viewPager.setCurrentItem(0);
		} else if (v == tv2) {
			viewPager.setCurrentItem(1);
		}
	}
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			Animation animation = null;
		    switch (pos) {
		    case 0:
		      // The animation runs from the old tab to the new one: 1 to 0 slides from offset back
		      // to 0, 0 to 1 slides from 0 to offset.
		      if (currentIndex == 1) {
		        animation = new TranslateAnimation(offset, 0, 0, 0);
		      }
		      break;
		    case 1:
		      if (currentIndex == 0) {
		        animation = new TranslateAnimation(0, offset, 0, 0);
		      }
		      break;
		    }
		    // Must change before init_UI below, which binds list by currentIndex.
		    currentIndex = pos;
		    // Fill-after keeps the underline at its end position instead of snapping back when the
		    // 300 ms animation finishes.
		    animation.setFillAfter(true);
		    animation.setDuration(300);
		    line.startAnimation(animation);
		    
			init_UI();
			if (currentIndex==0) {
				arrayList.clear();
				tv1.setTextColor(getResources().getColor(R.color.titile_background));
				tv2.setTextColor(getResources().getColor(R.color.black));	
				initData(getResources().getString(R.string.sms_system));	
			}else if(currentIndex==1){
				arrayList.clear();
				tv1.setTextColor(getResources().getColor(R.color.black));
				tv2.setTextColor(getResources().getColor(R.color.titile_background));
				initData(getResources().getString(R.string.sms_notification));	
			}
		}
	}
	public void initData(String style) {
		// The style string is the localized category name, and it selects which message type the
		// server returns. A fetch still running for the tab left is dropped, so its rows never
		// reach this tab's list. Each caller has just cleared the list, so the shown rows go too.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (smsTask != null) {
			smsTask.cancel(false);
		}
		Get_sms_async async = new Get_sms_async(Tools.getPreference(this, "PREF_KEY_USERID"),style);
		// Stored as the current task so a later tab switch can cancel it.
		smsTask = async;
		async.execute();
		async.setOnGetDataListener(this);
	}
	@Override
	public void getSMSsuccess(List<My_smsBean> mList) {
		// Each result replaces the rows; a null result leaves an empty list under a fresh adapter.
		arrayList.clear();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				// Each row is copied field by field into a new bean, so arrayList does not hold
				// the task's own objects.
				My_smsBean bean = new My_smsBean();
				bean.setImg_url(mList.get(i).getImg_url());
				bean.setSms(mList.get(i).getSms());
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_Title(mList.get(i).getT_Title());
				bean.setIfRead(mList.get(i).getIfRead());
				arrayList.add(bean);
			}
		}
		adapter = new My_smsAdapter(arrayList,My_smsActivity.this);
		list.setAdapter(adapter);
	}
}
