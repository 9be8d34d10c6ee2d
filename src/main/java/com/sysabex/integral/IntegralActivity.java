/*
 * Runs the points shop screen: a paged goods list that can be searched and filtered by category,
 * plus the user's points and balance. onResume chooses between a login prompt and the shop. For
 * the shop it refreshes the account through getUserInfo and loads the first page once. initData
 * starts Get_Integral_async for one page. Integralsuccess appends the reply to arrayList, rebinds
 * Integral_Adapter and posts GET_SUCCESS or GET_FAILURE to UIHandler, which shows or hides the
 * list. Search, category choice and pull-down restart at page 1 with an empty list, and pull-up
 * loads the next page. Back first closes an open category panel, then asks before clearing stored
 * preferences and finishing.
 */
package com.sysabex.integral;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysabex.Constants;
import com.sysabex.R;
import com.sysabex.adapter.Integral_Adapter;
import com.sysabex.async.GetUserInfo;
import com.sysabex.async.Get_Account_async;
import com.sysabex.async.Get_Integral_async;
import com.sysabex.bean.IntegralBean;
import com.sysabex.bean.LoginBean;
import com.sysabex.bean.My_AccountBean;
import com.sysabex.logon.LoginActivity;
import com.sysabex.pulltorefersh.PullToRefreshView;
import com.sysabex.until.ExpandTabView;
import com.sysabex.until.Tools;
import com.sysabex.until.ViewMiddle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 商城
 */
public class IntegralActivity extends Activity implements Get_Integral_async.OnIntegralGetSuccess,GetUserInfo.UserInfoListener,Get_Account_async.OnGetAccountSuccess, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    private PullToRefreshView mPullToRefreshView;
	private Integral_Adapter mAdapter;
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the quit confirmation.
	 */
	private static final int Dialog_confirm_quit = 10;
	/**
	 * Message codes for UIHandler. GET_FAILURE is 0x400 + 68, so the two codes always differ in
	 * handleMessage's switch.
	 */
	public static final int GET_SUCCESS = 0x400;
	public static final int GET_FAILURE=GET_SUCCESS+68;
	private ExpandTabView expandTabView;
    private ViewMiddle viewMiddle;
	/**
	 * Panels shown by expandTabView. A panel's index in this list is the tab position that
	 * getPositon returns.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private  ArrayList<My_AccountBean> accountList;
	private ListView commerciaList;
	private ArrayList<IntegralBean> arrayList;
	private TextView my_integral,my_money;//我的积分,余额
	private RelativeLayout my_jifen;//积分信息
	/**
	 * Current category id and search text. Both are sent with every page request, so loading more
	 * pages keeps the active filter.
	 */
	String type="";
	String str_search="";
	FrameLayout fr_layout;
	private AutoCompleteTextView myauto = null;
    private LinearLayout lineBar;
    /**
     * Paging state. startinten is the page number sent with the request, and endnum is the page a
     * pull-up loads next. A reset sets them to 1 and 2. Each pull-up copies endnum into startinten
     * and then increments endnum, so successive pull-ups request pages 2, 3, 4 and so on.
     */
    private int startinten = 1;
    private int endnum = 2;
    ImageView imageView;
    private LinearLayout line_login;
    private Button btn_login;
    TextView txt_history;//交易历史
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_integral);
        mPullToRefreshView = (PullToRefreshView)this.findViewById(R.id.commeria_pull_refresh_view);
        // mHandler is created here because Integralsuccess posts to it when each page reply
        // arrives.
        mHandler = new UIHandler();
        commerciaList= (ListView) findViewById(R.id.commercia_list);
        mPullToRefreshView.setOnHeaderRefreshListener(this);//设置下拉刷新监听
        mPullToRefreshView.setOnFooterRefreshListener(this);//设置上拉加载监听
        // The pull-to-refresh container stays hidden until a reply leaves the list non-empty and
        // UIHandler receives GET_SUCCESS.
        mPullToRefreshView.setVisibility(View.GONE);
        initUI();
        arrayList = new ArrayList<IntegralBean>();
        accountList = new ArrayList<My_AccountBean>();
        commerciaList = (ListView) findViewById(R.id.commercia_list);
        commerciaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
				Intent intent=new Intent(IntegralActivity.this,IntegralItem_Activity.class);
				// The clicked position indexes arrayList, the same list the adapter shows. The
				// detail screen uses this GUID extra to load that one item.
				intent.putExtra("GUID", arrayList.get(index).getGuid());
				startActivity(intent);//积分内容
			}
		});
        initView();
        initVaule();
        initListener();
        my_jifen=(RelativeLayout)findViewById(R.id.my_jifen);
    }
    Handler mHandler;
    
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Constants.isLoginFlag picks the layout. When logged out, the shop, history link, loading
    	// bar and list are hidden and only the login block is shown.
    	if(!Constants.isLoginFlag){
    		my_jifen.setVisibility(View.GONE);
    		txt_history.setVisibility(View.GONE);
    		lineBar.setVisibility(View.GONE);
    		commerciaList.setVisibility(View.GONE);
    		fr_layout.setVisibility(View.GONE);
    		line_login.setVisibility(View.VISIBLE);
    		// The click listener is set again on every logged-out resume, and each call replaces
    		// the previous listener.
    		btn_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Tools.startActivity(IntegralActivity.this, LoginActivity.class);
				}
			});
    	}else{
    		my_jifen.setVisibility(View.VISIBLE);
    		txt_history.setVisibility(View.VISIBLE);
    		line_login.setVisibility(View.GONE);
    		commerciaList.setVisibility(View.VISIBLE);
    		fr_layout.setVisibility(View.VISIBLE);
    		// Points and balance are refreshed on every resume. Goods are loaded only on the first
    		// resume after login, while firstLoad is still true, so coming back from a detail or history
    		// screen keeps the loaded pages.
    		getUserInfo();
    		if(firstLoad){
    			initData(startinten, type, str_search);
    			firstLoad=false;
    		}
    	}
    	
    }
    /**
     * 获取个人所有信息
     */
    public void getUserInfo() {
        // An empty stored user id skips GetUserInfo. Its callback onInfoSuccess does nothing in
        // this class.
        String userid = Tools.getPreference(IntegralActivity.this, "PREF_KEY_USERID");
        if (!"".equals(userid)) {
            GetUserInfo getUserInfo = new GetUserInfo(userid, this);
            getUserInfo.execute();
            getUserInfo.setOnUserinfoListener(this);

        }
        // The account request depends only on the login flag, not on the id check above, and its
        // reply fills the points and balance in Accountsuccess. onResume calls this method before
        // initData, so the loading bar hidden here is shown again by initData on the first load.
        if(Constants.isLoginFlag){
        	lineBar.setVisibility(View.GONE);
        	Get_Account_async async = new Get_Account_async(Tools.getPreference(
                    IntegralActivity.this, "PREF_KEY_USERID"),"1");
            async.execute();
            async.setOnGetAccountDataListener(this);
        	}
    }
    /**
     * Stays true until the first logged-in resume has requested page 1. onResume then sets it
     * false, so later resumes keep the pages already loaded.
     */
    boolean firstLoad=true;
	public void initUI() {
		TextView txt_title=(TextView) findViewById(R.id.txt_title);
		((ImageView) findViewById(R.id.btn_back)).setVisibility(View.INVISIBLE);
		txt_title.setText("商城");
		// The view with id btn_recharge is used here as the link to Change_historyActivity.
		txt_history = (TextView) findViewById(R.id.btn_recharge);
		 imageView = (ImageView) findViewById(R.id.imageView);
		 my_money = (TextView) findViewById(R.id.my_money);
		 fr_layout=(FrameLayout)findViewById(R.id.fr_layout);
		 txt_history.setText("交易历史");
		 txt_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(IntegralActivity.this,Change_historyActivity.class);
				startActivity(intent);
			}
		});
		 lineBar = (LinearLayout) findViewById(R.id.lineBar);
		 my_integral = (TextView) findViewById(R.id.my_integral);
		 myauto = (AutoCompleteTextView)findViewById(R.id.actv);
		 // A search starts a new result set. It stores the trimmed text, empties the list, resets
		 // paging to page 1 and hides the keyboard. The category in type is kept, so search and
		 // category filter together.
		 imageView.setOnClickListener(new View.OnClickListener() {//搜索
			@Override
			public void onClick(View arg0) {
				str_search=myauto.getText().toString().trim();
				arrayList.clear();
				startinten = 1;
				endnum = 2;
				initData(startinten, type, str_search);
				 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(myauto.getWindowToken(), 0);
			}
		});
		line_login = (LinearLayout) findViewById(R.id.line_login);
       btn_login = (Button) findViewById(R.id.btn_login);
	}

    /**
     * 初始化数据
     */
    public void initData(int startinten,String type,String goods_Name) {
        // Shows the loading bar, which is also handed to the task. The listener is attached right
        // after execute().
        lineBar.setVisibility(View.VISIBLE);
        Get_Integral_async async = new Get_Integral_async(String.valueOf(startinten), Tools.getPreference(
                IntegralActivity.this, "PREF_KEY_USERID"), type,goods_Name, lineBar);
        async.execute();
        async.setOnGetIntegralDataListener(this);
    }
    @Override
	public void Integralsuccess(List<IntegralBean> mList) {
        // A null reply only shows a toast. The list, the adapter and the paging values keep their
        // current state.
        if (mList != null) {
            // Items are appended, not replaced. Each path that starts over clears arrayList before
            // calling initData, so pull-up pages pile up.
            for (int i = 0; i < mList.size(); i++) {
            	IntegralBean bean=new IntegralBean();
            	bean.setGuid(mList.get(i).getGuid());
            	bean.setT_Goods(mList.get(i).getT_Goods());
            	bean.setT_Commity_Guid(mList.get(i).getT_Commity_Guid());
            	bean.setT_GoodsPic(mList.get(i).getT_GoodsPic());
            	bean.setT_Integral(mList.get(i).getT_Integral());
            	bean.setT_UserGuid(mList.get(i).getT_UserGuid());
            	bean.setRemainNum(mList.get(i).getRemainNum());
            	bean.setT_Goods_Describe(mList.get(i).getT_Goods_Describe());
            	bean.setT_Money(mList.get(i).getT_Money());
                arrayList.add(bean);
            }
            // Success is judged on the whole list, not on this reply. A later page that comes back
            // empty still posts GET_SUCCESS when earlier rows exist.
            if (arrayList.size() != 0) {
                mHandler.sendEmptyMessage(GET_SUCCESS);
                // A new adapter is bound on every reply, so the list starts again at the top. The
                // selection below then moves it toward the newly added rows.
                mAdapter = new Integral_Adapter(arrayList,this);
                commerciaList.setAdapter(mAdapter);
                // When more than 20 rows are held, the list jumps to index size minus 21. Example:
                // with 40 rows, 40 - 20 = 20 > 0, so index 19 is selected, the row just before the
                // last 20.
                if (arrayList.size()-20>0) {
					commerciaList.setSelection(arrayList.size()-21);
				}
            } else {
                mHandler.sendEmptyMessage(GET_FAILURE); 
            }

        } else {
            Tools.showToast(this, "已加载完毕");
        }
    }
    
    /**
     * Created in onCreate on the UI thread. It switches the list's visibility by message code and
     * ignores any other code.
     */
    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    mPullToRefreshView.setVisibility(View.VISIBLE);
                    commerciaList.setVisibility(View.VISIBLE);
                    break;
                case GET_FAILURE:
                    // Hiding the container also hides the pull-down gesture. The list comes back
                    // only when a search or category load returns rows.
                    commerciaList.setVisibility(View.GONE);
                    mPullToRefreshView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onInfoSuccess(LoginBean userinfo) {

    }
    
    /**
     * The quit dialog is shown only when expandTabView.onPressBack returns false. If that call
     * throws, the stack trace is printed and the default back action runs.
     */
    @Override
    public void onBackPressed() {
        try {
            if(!expandTabView.onPressBack()){
            	showDialog(Dialog_confirm_quit);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }
    /** 响应点击Back按键事件 */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case Dialog_confirm_quit:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认要退出?");
                builder.setTitle("提示：");
                // Confirming runs the default back action and clears the stored user id and the
                // city, park, community and car selections. It then stores TRUE under the TRUE key
                // and finishes.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        IntegralActivity.super.onBackPressed();
                        Tools.savePreference(IntegralActivity.this,"PREF_KEY_USERID", "");
                        Tools.savePreference(IntegralActivity.this,"CITYNAME", "");
                		Tools.savePreference(IntegralActivity.this,"PARK_NAME","");
                		Tools.savePreference(IntegralActivity.this,"COMMITY_NAME", "");
                		Tools.savePreference(IntegralActivity.this,"CHOICE_CAR_TYPE","");
                		Tools.savePreference(IntegralActivity.this,"SELECT_CAR_NUMBER", "");
                		Tools.savePreference(IntegralActivity.this,"SELECT_CAR_COLOR", "");
                		Tools.savePreference(IntegralActivity.this,"TRUE", "TRUE");
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        
                    }
                });
                return builder.create();
        }
        // Any other id falls through to the default onCreateDialog.
        return super.onCreateDialog(id);
    }
	
    @Override
    public void Accountsuccess(List<My_AccountBean> mList) {
        // A null reply keeps the previous accountList, so the last known points and balance stay
        // on screen.
        if (mList != null) {
        	accountList.clear();
            for (int i = 0; i < mList.size(); i++) {
            	My_AccountBean bean=new My_AccountBean();
            	bean.setGuid(mList.get(i).getGuid());
            	bean.setT_Style(mList.get(i).getT_Style());
            	bean.setT_Date(mList.get(i).getT_Date());
            	bean.setT_outMoney(mList.get(i).getT_outMoney());
            	bean.setT_inMoney(mList.get(i).getT_inMoney());
            	bean.setT_Money(mList.get(i).getT_Money());
            	bean.setT_Integral(mList.get(i).getT_Integral());
            	bean.setT_User_Guid(mList.get(i).getT_User_Guid());
                accountList.add(bean);
            }
        }
		my_jifen.setVisibility(View.VISIBLE);
    	// Only the first account entry is displayed. With no entries, both fields read 0.
    	if (accountList.size()>0) {
    		my_integral.setText(accountList.get(0).getT_Integral());
    		// Example: "12.50" has its dot at index 2 and is shown as "12". "12" has no dot and is
    		// shown whole.
    		String money = accountList.get(0).getT_Money();
    		int dot = money.indexOf(".");
    		// show the integer part only
    		my_money.setText(dot >= 0 ? money.substring(0, dot) : money);
		}else {
			my_integral.setText("0");
			my_money.setText("0");
		}
    	
    }
    
    private void initView() {
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		viewMiddle = new ViewMiddle(this);
	}

	/**
	 * viewMiddle must already exist from initView, because it is added here as the only panel
	 * under the single tab. initListener then registers its listener. onCreate calls the three
	 * methods in that order.
	 */
	private void initVaule() {
		mViewArray.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("分类");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("分类", 0);
	}

	private void initListener() {
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText) {
                onRefresh(viewMiddle, showText);
			}
		});
	}

	/**
	 * Closes the panel and puts the chosen text in the tab title if it changed. It then maps the
	 * text to a category id through the typeid preference and reloads from page 1 with the current
	 * search text.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
        type=Tools.getPreference2(IntegralActivity.this, "typeid", showText);
        arrayList.clear();
        startinten = 1;
        endnum = 2;
        initData(startinten, type, str_search);
		
	}

	/**
	 * Compares views by reference. It returns -1 for a view that is not a registered panel, and
	 * onRefresh then leaves the title unchanged.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * After 2 s, requests the next page and ends the footer animation at once, without waiting for
	 * the reply.
	 */
	@Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                startinten = endnum;
                endnum++;
                initData(startinten, type, str_search);

                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 2000);
    }

    /**
     * After 1 s, clears the rows and restarts at page 1 with the current category and search. It
     * ends the header animation with an update-time label and then again without one.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

			@Override
            public void run() {
                startinten = 1;
                endnum = 2;
                arrayList.clear();
                initData(startinten,type,str_search);
                mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
	
	
}
