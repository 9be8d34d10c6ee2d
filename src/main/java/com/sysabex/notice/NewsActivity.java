/*
 * Shows news items page by page with pull-to-refresh. onCreate shows a progress view and fetches
 * page 1 with a page size of 10. Each result is appended to beans and posts GET_SUCCESS or
 * GET_FAILURE to UIHandler, which switches between the progress, list and empty views. Pulling the
 * footer asks for the next page after two seconds; pulling the header fetches nothing and only
 * closes the header. Tapping a row opens the detail screen with that row's guid.
 */
package com.sysabex.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.NewsAdapter;
import com.sysabex.async.GetNews_async;
import com.sysabex.bean.GetNewsBean;
import com.sysabex.pulltorefersh.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,GetNews_async.OnGetSuccess {
	private PullToRefreshView mPullToRefreshView;
	private ListView commerciaList;
	private ArrayList<GetNewsBean> beans;
	private LinearLayout result_nodata_layout,result_progressbar_layout;
	/**
	 * Message codes posted to UIHandler from success.
	 */
	public static final int GET_SUCCESS = 0x400;
	public static final int GET_FAILURE = 0x444;
	private NewsAdapter mAdapter;
	/**
	 * startinten is the page being requested and endnum the next one; starting at 1 and 2, the
	 * first footer pull requests page 2 and leaves endnum at 3, the next requests page 3.
	 */
	private int startinten = 1,endnum = 2;
	Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_news);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.commeria_pull_refresh_view);
		// Created on the main thread, so handleMessage runs there and may touch views.
		mHandler = new UIHandler();
		mPullToRefreshView.setOnHeaderRefreshListener(this);	
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		commerciaList = (ListView)findViewById(R.id.commercia_list);
		
		// init_UI creates beans, which success appends to, so it must run before the first fetch.
		init_UI();
		initData(startinten, 10);
		
		commerciaList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NewsActivity.this,NewsftActivity.class);
				// Position indexes beans, which holds every page loaded so far in order.
				intent.putExtra("News_GUID",beans.get(position).getGuid());
				startActivity(intent);
			}		
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void init_UI() {
		ImageView btn_left = (ImageView) this.findViewById(R.id.btn_back);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("新闻公告");
		result_nodata_layout = (LinearLayout)this.findViewById(R.id.friendsActivityEmptyInner);
		result_nodata_layout.setVisibility(View.GONE);
		result_progressbar_layout = (LinearLayout)this.findViewById(R.id.result_progressbar_layout);
		// Until the first result arrives, only the progress view is visible.
		result_progressbar_layout.setVisibility(View.VISIBLE);
		
		mPullToRefreshView.setVisibility(View.GONE);
		commerciaList.setVisibility(View.GONE);
		
		beans = new ArrayList<GetNewsBean>();
	}
	public void initData(int page, int pagesize) {
		GetNews_async async = new GetNews_async(page, pagesize);
		async.execute();
		async.setOnGetDataListener(this);
	}
	@Override
	public void success(List<GetNewsBean> mList) {
		// A null result changes nothing, so the progress view stays up. A non-null result is
		// appended to the pages already shown.
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				GetNewsBean bean = new GetNewsBean();
				bean.setGuid(mList.get(i).getGuid());
				bean.setT_News_Contents(mList.get(i).getT_News_Contents());
				bean.setT_News_Date(mList.get(i).getT_News_Date());
				bean.setT_News_Pic(mList.get(i).getT_News_Pic());
				bean.setT_News_Title(mList.get(i).getT_News_Title());
				beans.add(bean);
			}
			// The size counts all pages loaded so far, so the empty view appears only if no page
			// has returned any rows.
			if (beans.size() != 0) {
				mHandler.sendEmptyMessage(GET_SUCCESS);
			} else
				mHandler.sendEmptyMessage(GET_FAILURE);
			mPullToRefreshView.onFooterRefreshComplete();
		}
		// A new adapter over the whole beans list is set on each call, including a null result.
		mAdapter = new NewsAdapter(beans,NewsActivity.this);
		commerciaList.setAdapter(mAdapter);
		
	}
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				result_progressbar_layout.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
				commerciaList.setVisibility(View.VISIBLE);
				result_nodata_layout.setVisibility(View.GONE);
				mAdapter.changeddata(beans);			
				break;
			case GET_FAILURE:
				result_progressbar_layout.setVisibility(View.GONE);
				commerciaList.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.GONE);
				result_nodata_layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 2000 ms, then moves the page pair forward by one and requests the new startinten
		// page.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				startinten = endnum;
				endnum += 1;
				initData(startinten, 10);
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 2000);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Closes the header with a label showing the current local time; no data is
				// reloaded.
				mPullToRefreshView.onHeaderRefreshComplete("最近更新:"+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}		
}
