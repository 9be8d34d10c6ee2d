/*
 * Lets the user pick a car type from a list loaded in the background, saves the choice to
 * preferences, and closes. onCreate creates the empty list and binds the views. It then starts
 * GetCarStyleByCommity_async and registers this activity as its listener. CarTypesuccess copies
 * the received beans into arrayList and binds a new Choice_car_typeAdapter to it. Tapping a row
 * stores that row's style and guid under CHOICE_CAR_TYPE and CHOICE_CAR_TYPEID, then finishes.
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
import com.sysabex.adapter.Choice_car_typeAdapter;
import com.sysabex.async.GetCarStyleByCommity_async;
import com.sysabex.bean.Choice_car_typBean;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择爱车车型界面
 * 
 */
public class Choice_car_typeActivity extends Activity implements
        GetCarStyleByCommity_async.OnGetCarTypeSuccess
{

    private ListView list;
    private LinearLayout lineBar;
    /**
     * Each screen has its own list, made in onCreate; the row click reads it by position.
     */
    private ArrayList<Choice_car_typBean> arrayList;
    private Choice_car_typeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_choice_car_type);
        // The list must exist before initData and before the row listener, because the result
        // callback and the click handler both read it.
        arrayList = new ArrayList<Choice_car_typBean>();
        list = (ListView) findViewById(R.id.list);
        // init_UI must run before initData, because initData uses lineBar and only init_UI looks
        // it up.
        init_UI();
        initData();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The row position indexes arrayList directly. This matches the rows shown,
                // because the adapter is built on this same list.
                Tools.savePreference(Choice_car_typeActivity.this,
                        "CHOICE_CAR_TYPE", arrayList.get(position)
                                .getT_Car_Style());
                Tools.savePreference(Choice_car_typeActivity.this,
                        "CHOICE_CAR_TYPEID", arrayList.get(position).getGuid());
                finish();
            }
        });
    }

    public void init_UI()
    {
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        txt_title.setText(R.string.select_my_car_type);
        lineBar = (LinearLayout) findViewById(R.id.lineBar);

    }

    public void initData()
    {

        // The bar is hidden before the request and handed to the task, which decides what to do
        // with it.
        lineBar.setVisibility(View.GONE);
        GetCarStyleByCommity_async getCarStyleByCommity_async = new GetCarStyleByCommity_async(
                lineBar);
        getCarStyleByCommity_async.execute();
        getCarStyleByCommity_async.setOnGetCarTypeDataListener(this);

    }

    @Override
    public void CarTypesuccess(List<Choice_car_typBean> mList)
    {
        // Clearing before the null check means a null result leaves arrayList empty and binds no
        // new adapter.
        arrayList.clear();
        if (mList != null)
        {
            arrayList.clear();
            for (int i = 0; i < mList.size(); i++)
            {
                // Only guid and style are copied into fresh beans, so any other fields on the
                // received beans are dropped.
                Choice_car_typBean bean = new Choice_car_typBean();
                bean.setGuid(mList.get(i).getGuid());
                bean.setT_Car_Style(mList.get(i).getT_Car_Style());
                arrayList.add(bean);
            }

            adapter = new Choice_car_typeAdapter(arrayList,
                    Choice_car_typeActivity.this);
            list.setAdapter(adapter);
        }
    }

}
