/*
 * Shows the signed-in user's exchange history in a list. onCreate builds the screen and an empty
 * list. Each onResume replaces that list and starts Get_HistoryData_async with the stored user id.
 * When the task reports back, Historysuccess copies each returned bean into the list and binds a
 * new Change_historyAdapter to the ListView.
 */
package com.sysabex.integral;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.adapter.Change_historyAdapter;
import com.sysabex.async.Get_HistoryData_async;
import com.sysabex.bean.GetHistoryDataBean;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

public class  Change_historyActivity extends Activity implements Get_HistoryData_async.OnGetHistorySuccess {
    private Change_historyAdapter adapter;
    ListView listView;
    private ArrayList<GetHistoryDataBean> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_change_history);
        ImageView imageView = (ImageView) findViewById(R.id.btn_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back image does what the hardware back key does, so this screen closes and
                // returns to the previous one.
                Change_historyActivity.this.onBackPressed();
            }
        });
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("交易历史");
        listView = (ListView) findViewById(R.id.list);
        arrayList = new ArrayList<GetHistoryDataBean>();
        
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Start a fresh list before each reload so that returning from another screen does not add
    	// a second copy of the history. The bound adapter keeps the rows it shows until the reply.
    	arrayList = new ArrayList<GetHistoryDataBean>();
    	initData();
    }
    /**
     * 获取交易历史
     */
    public void initData() {
        // The user id is read from the preference stored under PREF_KEY_USERID. Historysuccess
        // gets the result once the task reports back through the listener set below.
        Get_HistoryData_async async = new Get_HistoryData_async(Tools.getPreference(this, "PREF_KEY_USERID"));
        async.execute();
        async.setOnGetDataListener(this);
    }

    @Override
    public void Historysuccess(List<GetHistoryDataBean> mList) {
        // A null reply leaves the list and the bound adapter as they were. A non-null reply, even
        // an empty one, replaces every row, so an empty list leaves the screen blank.
        if (mList != null) {
        	arrayList.clear();
            for (int i = 0; i < mList.size(); i++) {
                // Each row is copied field by field into a new bean, so only the date, picture,
                // goods, guid, points and money reach the adapter.
                GetHistoryDataBean bean = new GetHistoryDataBean();
                bean.setT_Date(mList.get(i).getT_Date());
                bean.setT_GoodsPic(mList.get(i).getT_GoodsPic());
                bean.setT_Goods(mList.get(i).getT_Goods());
                bean.setGuid(mList.get(i).getGuid());
                bean.setT_Integral(mList.get(i).getT_Integral());
                bean.setT_Money(mList.get(i).getT_Money());                
                arrayList.add(bean);
            }
            adapter = new Change_historyAdapter(arrayList, this);
            listView.setAdapter(adapter);

        }
    }

}
