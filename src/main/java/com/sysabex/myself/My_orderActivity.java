/*
 * Lists the user's orders page by page from Get_Clear_Carasync, with pull-to-refresh on both ends.
 * onCreate loads page 1 and hides the list until data arrives. Each result is appended to
 * arrayList, then a Handler message shows or hides the list depending on whether anything has been
 * loaded. Pulling the footer requests the next page, and pulling the header clears the list and
 * starts again from page 1.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sysabex.adapter.My_orderAdapter;
import com.sysabex.async.Get_Clear_Carasync;
import com.sysabex.async.Get_Clear_Carasync.OnGet_Clear_CarSuccess;
import com.sysabex.bean.GetClearCarBean;
import com.sysabex.pulltorefersh.PullToRefreshView;
import com.sysabex.pulltorefersh.PullToRefreshView.OnFooterRefreshListener;
import com.sysabex.pulltorefersh.PullToRefreshView.OnHeaderRefreshListener;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class My_orderActivity extends Activity implements
        OnGet_Clear_CarSuccess, OnItemClickListener, OnHeaderRefreshListener,
        OnFooterRefreshListener {
    
    /**
     * Every order loaded so far, across all requested pages; only a header refresh empties it.
     */
    private ArrayList<GetClearCarBean> arrayList;

    private ListView commerciaList;
    private PullToRefreshView mPullToRefreshView;
    private My_orderAdapter mAdapter;
    
    private LinearLayout lineBar;
    
    //上拉加载。。。
    private int startinten = 1;
    private int endnum = 2;

    /**
     * Message codes handled by UIHandler: GET_SUCCESS shows the list and GET_FAILURE hides it.
     */
    public static final int GET_SUCCESS = 1024;
    public static final int GET_FAILURE = 1092;
    
    Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_my_order);
        
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.commeria_pull_refresh_view);
        mHandler = new UIHandler();
        commerciaList = (ListView) findViewById(R.id.commercia_list);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        init_UI();
        arrayList = new ArrayList<GetClearCarBean>();
        initData(startinten);
        
        commerciaList.setOnItemClickListener(this);
        // The list stays hidden until a non-empty result sends GET_SUCCESS.
        mPullToRefreshView.setVisibility(View.GONE);
        
    }
    
    //初始化UI
    public void init_UI() {
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();

            }
        });
        txt_title.setText(R.string.my_order);
        
        lineBar = (LinearLayout) findViewById(R.id.lineBar);
    }
    public void initData(int startinten) {
        // The page number is passed as a string along with the stored user id; lineBar is handed
        // to the task, which drives its visibility during the request.
        Get_Clear_Carasync async = new Get_Clear_Carasync(Tools.getPreference(this, "PREF_KEY_USERID"),lineBar,String.valueOf(startinten));
        async.execute();
        async.setOnGetDataListener(this);
    }

    @Override
    public void Get_Clear_Carsuccess(List<GetClearCarBean> mList) {
        if(mList!=null){
        for (int i = 0; i < mList.size(); i++) {
            // Each item is copied field by field into a new bean before it is appended, so later
            // pages add to earlier ones instead of replacing them.
            GetClearCarBean bean = new GetClearCarBean();
            bean.setGuid(mList.get(i).getGuid());
            bean.setT_Car_Num(mList.get(i).getT_Car_Num());
            bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());
            bean.setT_Date(mList.get(i).getT_Date());
            bean.setChildrenBeans(mList.get(i).getChildrenBeans());
            bean.setT_Money(mList.get(i).getT_Money());
            bean.setT_Reason(mList.get(i).getT_Reason());
            bean.setT_State(mList.get(i).getT_State());
            arrayList.add(bean);
        }
        // The test uses the accumulated list, not this page, so an empty later page still keeps
        // the list visible; only an empty first load, or an empty load after a header refresh,
        // hides it.
        if (arrayList.size() != 0) {
            mHandler.sendEmptyMessage(GET_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(GET_FAILURE);
        }

        mPullToRefreshView.onFooterRefreshComplete();
        }
        // This runs even when mList is null, so the adapter is rebuilt over whatever arrayList
        // already holds.
        mAdapter = new My_orderAdapter(arrayList, this);
        commerciaList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // Records the tapped row in the adapter and invalidates the data set so every row is
        // rebuilt with the new position.
        mAdapter.currentPosition = position;
        mAdapter.notifyDataSetInvalidated();
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_SUCCESS:
                mPullToRefreshView.setVisibility(View.VISIBLE);
                commerciaList.setVisibility(View.VISIBLE);
                mAdapter.changeddata(arrayList);
                break;
            case GET_FAILURE:
                commerciaList.setVisibility(View.GONE);
                mPullToRefreshView.setVisibility(View.GONE);
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // After a 2 s delay the next page is requested. Starting from the initial 1 and 2, the
        // first pull loads page 2 and sets endnum to 3, and the next pull loads page 3.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 处理完后调用 onHeaderRefreshComplete 或 onFooterRefreshComplete
                startinten = endnum;
                endnum += 1;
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
                // Resetting to page 1 and next page 2 and clearing the list makes the reload
                // replace the old rows instead of appending duplicates of them.
                startinten = 1;
                // 从第一页开始刷新
                endnum = 2;
                arrayList.clear();
                initData(startinten);
                mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
                        + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
