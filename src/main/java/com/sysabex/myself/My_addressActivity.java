/*
 * Lists the user's addresses loaded by GetAddress_async and lets a row be made the default or
 * deleted through Address_manageDialog. The add button opens Add_addressActivity and closes this
 * screen. Each getaddresssuccess call copies the received beans into arrayList and binds a new
 * My_addressAdapter. After an edit or a delete, the handler starts the change task, dismisses the
 * dialog, and clears arrayList. It then calls initData again and passes the emptied list to
 * adapter.changeddata, and the list is filled again when getaddresssuccess next runs.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.sysabex.adapter.My_addressAdapter;
import com.sysabex.async.DelUserCommity_async;
import com.sysabex.async.EditUserCommity_async;
import com.sysabex.async.GetAddress_async;
import com.sysabex.bean.My_addressBean;
import com.sysabex.until.Address_manageDialog;
import com.sysabex.until.Tools;

import java.util.ArrayList;
import java.util.List;

public class My_addressActivity extends Activity implements
        GetAddress_async.OnGetAddressSuccess
{

    private ListView list;
    private LinearLayout lineBar;
    /**
     * Each screen has its own list, made in onCreate.
     */
    private ArrayList<My_addressBean> arrayList;
    private My_addressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_address);
        // init_UI has to come first, because initData uses lineBar, which only init_UI looks up.
        init_UI();
        // Created before initData and before the row listener, because both the callback and the
        // handlers read it.
        arrayList = new ArrayList<My_addressBean>();
        list = (ListView) findViewById(R.id.list);
        initData();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    final int position, long id)
            {
                // The guid and user guid are captured at tap time, so the dialog callbacks still
                // refer to the tapped row after arrayList is cleared.
                final String str_Guidd = arrayList.get(position).getGuid();
                final String user_guid = arrayList.get(position)
                        .getT_User_Guid();
                final Address_manageDialog dialog = new Address_manageDialog(
                        My_addressActivity.this, getResources().getString(
                                R.string.dialog_default));
                dialog.setonDefaultOnClickListener(new Address_manageDialog.DefaultOnClickListener() {

                    @Override
                    public void onDaultClick()
                    {

                        // The new default is sent using the row guid and the user guid captured
                        // above.
                        EditUserCommity_async editUserCommity_async = new EditUserCommity_async(
                                str_Guidd, user_guid,
                                My_addressActivity.this);
                        editUserCommity_async.execute();
                        dialog.dialog.dismiss();
                        // adapter is non-null here, because a row can only be tapped after
                        // getaddresssuccess has bound one. It is given the cleared list until the
                        // fresh result arrives.
                        arrayList.clear();
                        initData();
                        adapter.changeddata(arrayList);

                    }
                });
                dialog.setDelOnClickListener(new Address_manageDialog.DelOnClickListener() {

                    @Override
                    public void onDelClick()
                    {
                        // Only the first row is refused, with a "default address cannot be
                        // deleted" notice. T_Commity_Default is not consulted here.
                        if (position == 0)
                        {
                            new AlertDialog.Builder(My_addressActivity.this)
                                    .setTitle("提示")
                                    .setMessage("默认地址不能删除")
                                    .setPositiveButton("确定", null).show();
                            dialog.dialog.dismiss();
                        } else
                        {
                            // Deletion needs only the row guid, not the user guid.
                            DelUserCommity_async delUserCommity_async = new DelUserCommity_async(
                                    str_Guidd, My_addressActivity.this);
                            delUserCommity_async.execute();
                            dialog.dialog.dismiss();
                            arrayList.clear();
                            initData();
                            adapter.changeddata(arrayList);
                        }
                    }
                });

            }
        });
    }

    public void init_UI()
    {
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        ImageView btn_add_address = (ImageView) findViewById(R.id.btn_add_address);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        txt_title.setText(R.string.my_address);
        btn_add_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent add_address = new Intent(My_addressActivity.this,
                        Add_addressActivity.class);
                startActivity(add_address);
                // This screen closes after launching the add screen, so reopening the address list
                // later creates a new instance that fetches again.
                finish();
            }
        });
        lineBar = (LinearLayout) findViewById(R.id.lineBar);

    }

    public void initData()
    {

        // The bar is shown before each request and handed to the task along with the user id.
        lineBar.setVisibility(View.VISIBLE);
        GetAddress_async getAddress_async = new GetAddress_async(
                Tools.getPreference(this, "PREF_KEY_USERID"), lineBar);
        getAddress_async.execute();
        getAddress_async.setOnGetDataListener(this);

    }

    @Override
    public void getaddresssuccess(List<My_addressBean> mList)
    {
        // Clearing before the null check, and always rebuilding the adapter, means a null result
        // shows an empty list.
        arrayList.clear();
        if (mList != null)
        {
            for (int i = 0; i < mList.size(); i++)
            {
                // Nine fields are copied into fresh beans. The handlers later read guid and user
                // guid from these copies.
                My_addressBean bean = new My_addressBean();
                bean.setGuid(mList.get(i).getGuid());
                bean.setT_User_Guid(mList.get(i).getT_User_Guid());
                bean.setProvinceName(mList.get(i).getProvinceName());
                bean.setCityName(mList.get(i).getCityName());
                bean.setDistrictName(mList.get(i).getDistrictName());
                bean.setT_Commity_Name(mList.get(i).getT_Commity_Name());
                bean.setT_Commity_ParkNum(mList.get(i).getT_Commity_ParkNum());
                bean.setT_Commity_Street(mList.get(i).getT_Commity_Street());
                bean.setT_Commity_Default(mList.get(i).getT_Commity_Default());
                arrayList.add(bean);
            }
        }
        adapter = new My_addressAdapter(arrayList, this);
        list.setAdapter(adapter);
    }

}
