/*
 * Shows the signed-in user's account records page by page in a pull-to-refresh list, with the
 * current balance above it. onCreate builds the screen and asks Get_Account_async for page 1 using
 * the stored user id, and each reply reaches Accountsuccess, which appends copies of the rows to
 * arrayList, rebinds the list and shows the first row's money as the balance. Accountsuccess then
 * sends GET_SUCCESS or GET_FAILURE to a UIHandler that shows or hides the list. Pulling up
 * requests the next page and appends to arrayList, while pulling down clears arrayList and starts
 * again from page 1, so startinten, endnum and arrayList are shared by all these paths.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.My_balanceAdapter;
import com.sysabex.async.Get_Account_async;
import com.sysabex.async.Get_Account_async.OnGetAccountSuccess;
import com.sysabex.bean.My_AccountBean;
import com.sysabex.pulltorefersh.PullToRefreshView;
import com.sysabex.pulltorefersh.PullToRefreshView.OnFooterRefreshListener;
import com.sysabex.pulltorefersh.PullToRefreshView.OnHeaderRefreshListener;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的账户
 */
public class My_balanceActivity extends Activity implements OnGetAccountSuccess,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private ListView commerciaList;
	public static final int GET_SUCCESS = 1024;
	/**
	 * Derived from GET_SUCCESS so the two message codes stay distinct: 1024 + 68 = 1092.
	 */
	public static final int GET_FAILURE = GET_SUCCESS + 68;
	private PullToRefreshView mPullToRefreshView;
	private ArrayList<My_AccountBean> arrayList;
	private My_balanceAdapter mAdapter;
	/**
	 * Page number sent with the latest request; starts at 1 and is set back to 1 by a header
	 * refresh.
	 */
	private int startinten = 1;
	/**
	 * Next page a footer refresh will request, kept one above startinten; after pages 1, 2 and 3
	 * have been requested it holds 4.
	 */
	private int endnum = 2;
	private LinearLayout lineBar;
	private TextView my_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_balance);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.commeria_pull_refresh_view);
		arrayList = new ArrayList<My_AccountBean>();
		// Each instance has its own mHandler, so Accountsuccess posts to this instance's views.
		mHandler = new UIHandler();
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		commerciaList=(ListView) findViewById(R.id.list);
		init_UI();
		initData(startinten);
	}

	/**
	 * 初始化视图的控件信息
	 */
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		TextView btn_recharge = (TextView) findViewById(R.id.btn_recharge);

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText(R.string.my_account);
		btn_recharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.startActivity(My_balanceActivity.this,
						Alipay_Activity.class);
			}
		});

		lineBar = (LinearLayout) findViewById(R.id.lineBar);
		my_balance = (TextView) findViewById(R.id.my_balance);
		// The list stays hidden until the first non-empty reply makes UIHandler show it.
		mPullToRefreshView.setVisibility(View.GONE);
	}

	public void initData(int startinten) {
		lineBar.setVisibility(View.GONE);
		// The page number is sent as a string, for example "2", and the reply arrives in
		// Accountsuccess.
		Get_Account_async get_Account = new Get_Account_async(Tools
				.getPreference(this, "PREF_KEY_USERID"), startinten+"");
		get_Account.execute();
		get_Account.setOnGetAccountDataListener(this);
	}

	@Override
	public void Accountsuccess(List<My_AccountBean> mList) {
		// A null list is the end-of-data case handled in the else branch; a non-null list, even an
		// empty one, goes through the rebind below.
		if (mList!=null) {
			for (int i = 0; i < mList.size(); i++) {
				My_AccountBean accountBean = new My_AccountBean();
				accountBean.setGuid(mList.get(i).getGuid());
				accountBean.setT_Style(mList.get(i).getT_Style());
				accountBean.setT_Date(mList.get(i).getT_Date());
				accountBean.setT_outMoney(mList.get(i).getT_outMoney());
				accountBean.setT_inMoney(mList.get(i).getT_inMoney());
				accountBean.setT_Money(mList.get(i).getT_Money());
				accountBean.setT_Integral(mList.get(i).getT_Integral());
				accountBean.setT_User_Guid(mList.get(i)
						.getT_User_Guid());
				arrayList.add(accountBean);
			}
			// A new adapter is built over the whole accumulated list on every reply, not just over
			// the new page.
			mAdapter=new My_balanceAdapter(arrayList, this);
			commerciaList.setAdapter(mAdapter);
			
			if(arrayList.size()>0){
				// 只显示整数部分
				String money = arrayList.get(0).getT_Money();
				// For "156.80" the dot is at index 3 and "156" is shown; a value with no dot is
				// shown whole.
				int dot = money.indexOf(".");
				my_balance.setText(dot >= 0 ? money.substring(0, dot) : money);
			}else{
				my_balance.setText("0");
			}
			
			if(arrayList.size()!=0){
				mHandler.sendEmptyMessage(GET_SUCCESS);
					
				// With more than 20 rows in total the list scrolls so row size-21 is at the top;
				// for 30 rows that is row 9.
				if (arrayList.size()-20>0) {
					commerciaList.setSelection(arrayList.size()-21);
				}
			}else{
				mHandler.sendEmptyMessage(GET_FAILURE);
			}
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			// 已加载完毕: the balance of the rows already shown stays
			if (arrayList.size() == 0) {
				my_balance.setText("0");
			}
			Tools.showToast(My_balanceActivity.this, "已加载完毕");
		}
	}
	class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SUCCESS:
				mPullToRefreshView.setVisibility(View.VISIBLE);
				commerciaList.setVisibility(View.VISIBLE);
				// Points the adapter at arrayList again so it redraws with the rows Accountsuccess
				// appended.
				mAdapter.changeddata(arrayList);
				break;
			case GET_FAILURE:
				commerciaList.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.GONE);
				break;
			}
		}

	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both counters move before the request, so the page loaded is the old endnum.
				startinten = endnum;
				endnum = endnum + 1;
				initData(startinten);
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				startinten = 1;
				endnum = 2;
				// Clearing first makes the page-1 reply replace the rows instead of being appended
				// after them.
				arrayList.clear();
				initData(startinten);
				mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
						+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	/**
	 * Created in onCreate, so its messages are handled on the main thread that owns the views.
	 */
	Handler mHandler;
}
