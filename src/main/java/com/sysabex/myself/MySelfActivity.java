/*
 * Profile screen whose content depends on Constants.isLoginFlag, which is checked on every resume
 * and every click. When logged out, onResume shows the prompt text, hides the id, name and money
 * views, and clears the avatar. When logged in, it starts GetUserInfo and Get_sms_async through
 * getUserInfo, and Get_Account_async through initData. Their callbacks onInfoSuccess,
 * getSMSsuccess and Accountsuccess fill in the name, id and avatar, the red dot, and the integral.
 * onClick sends each row to its screen, or to LoginActivity when logged out. Back opens a confirm
 * dialog whose OK blanks stored preferences and finishes.
 */
package com.sysabex.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysabex.Constants;
import com.sysabex.R;
import com.sysabex.async.GetUserInfo;
import com.sysabex.async.Get_Account_async;
import com.sysabex.async.Get_sms_async;
import com.sysabex.bean.CircleImageView;
import com.sysabex.bean.LoginBean;
import com.sysabex.bean.My_AccountBean;
import com.sysabex.bean.My_smsBean;
import com.sysabex.logon.LoginActivity;
import com.sysabex.until.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MySelfActivity extends Activity implements
        android.view.View.OnClickListener, GetUserInfo.UserInfoListener,
        Get_Account_async.OnGetAccountSuccess, Get_sms_async.OnGetSMSSuccess
{

    private CircleImageView imageView;
    private TextView txt_name, txt_id, my_yue;
    private LinearLayout lineBar;
    private RelativeLayout my_balance, my_address, my_car, my_order, my_msg,
            my_settings, relativeLayout1, txt_yijan;
    /**
     * Id passed to showDialog and matched in onCreateDialog. Any other id is handed to the
     * superclass.
     */
    private static final int Dialog_confirm_quit = 10;
    private ImageButton btn_right_arrows;
    /**
     * Starts as an empty LoginBean from onCreate and is replaced by the onInfoSuccess result. The
     * logged-out branch of onResume clears its picture.
     */
    LoginBean bean;
    private TextView btn_recharge;
    private LinearLayout line_money;
    private TextView txt_integral;
    /**
     * Each screen has its own list, made in onCreate.
     */
    private ArrayList<My_AccountBean> arrayList;
    /**
     * Red dot. It is hidden on every logged-in resume and shown again only by getSMSsuccess.
     */
    ImageView img_red;
    private TextView txt;
    private String str_sex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_myself);
        // Created once here. Accountsuccess empties and refills it on each non-null result.
        arrayList = new ArrayList<My_AccountBean>();
        // Needed before onResume, whose logged-out branch calls a setter on it before any user
        // info has arrived.
        bean = new LoginBean();
        init_UI();

    }

    public void init_UI()
    {

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt = (TextView) findViewById(R.id.txt);
        txt_id = (TextView) findViewById(R.id.txt_id);
        my_yue = (TextView) findViewById(R.id.my_yue);
        lineBar = (LinearLayout) findViewById(R.id.lineBar);
        // The bar is hidden here, and nothing else in this class touches it again.
        lineBar.setVisibility(View.GONE);
        img_red = (ImageView) findViewById(R.id.img_red);
        txt_integral = (TextView) findViewById(R.id.txt_integral);
        btn_recharge = (TextView) findViewById(R.id.btn_recharge);
        my_balance = (RelativeLayout) findViewById(R.id.my_balance);
        my_address = (RelativeLayout) findViewById(R.id.my_address);
        my_car = (RelativeLayout) findViewById(R.id.my_car);
        my_order = (RelativeLayout) findViewById(R.id.my_order);
        my_msg = (RelativeLayout) findViewById(R.id.my_msg);
        my_settings = (RelativeLayout) findViewById(R.id.my_settings);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        txt_yijan = (RelativeLayout) findViewById(R.id.txt_yijan);
        btn_right_arrows = (ImageButton) findViewById(R.id.btn_right_arrows);

        imageView = (CircleImageView) findViewById(R.id.img_head);
        line_money = (LinearLayout) findViewById(R.id.line_money);

        my_balance.setOnClickListener(this);
        my_address.setOnClickListener(this);
        my_car.setOnClickListener(this);
        my_order.setOnClickListener(this);
        relativeLayout1.setOnClickListener(this);
        my_msg.setOnClickListener(this);
        my_settings.setOnClickListener(this);
        btn_right_arrows.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        txt.setOnClickListener(this);
        txt_yijan.setOnClickListener(this);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume()
    {

        super.onResume();
        // Checked on every resume, so a login or logout done on another screen shows up when the
        // user returns here.
        if (!Constants.isLoginFlag)
        {
            txt.setVisibility(View.VISIBLE);
            txt_id.setVisibility(View.GONE);
            txt_name.setVisibility(View.GONE);
            // my_yue is set INVISIBLE in both branches, so it keeps its layout space but never
            // shows.
            my_yue.setVisibility(View.INVISIBLE);
            line_money.setVisibility(View.GONE);
            // The picture is cleared before displayImage, so ImageLoader replaces any previously
            // shown avatar with what it shows for an empty address.
            bean.setT_User_Pic("");
            ImageLoader.getInstance().displayImage(bean.getT_User_Pic(),
                    imageView);
        } else
        {
            txt.setVisibility(View.GONE);
            txt_id.setVisibility(View.VISIBLE);
            txt_name.setVisibility(View.VISIBLE);
            my_yue.setVisibility(View.INVISIBLE);
            // The red dot is reset on each resume, and getSMSsuccess may turn it back on once the
            // messages arrive.
            img_red.setVisibility(View.INVISIBLE);
            line_money.setVisibility(View.VISIBLE);
            // Both calls read PREF_KEY_USERID. getUserInfo skips its requests when the id is
            // empty, but initData does not check.
            getUserInfo();
            initData();
        }

    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity against the stored fields. Every branch except
        // btn_recharge sends a logged-out user to LoginActivity.
        if (v == my_balance)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {
                Intent balance = new Intent(this, My_balanceActivity.class);
                startActivity(balance);
            }
        } else if (v == my_address)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {
                Intent my_address = new Intent(this, My_addressActivity.class);
                startActivity(my_address);
            }
        } else if (v == my_car)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {
                Intent my_car = new Intent(this, My_carActivity.class);
                startActivity(my_car);
            }
        } else if (v == my_order)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {
                Intent my_order = new Intent(this, My_orderActivity.class);
                startActivity(my_order);
            }

        } else if (v == my_msg)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {
                Intent my_sms = new Intent(this, My_smsActivity.class);
                startActivity(my_sms);
            }

        } else if (v == my_settings)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {
                Intent my_settings = new Intent(this, My_settingsActivity.class);
                startActivity(my_settings);
            }

        } else if (v == btn_right_arrows)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {

                // The user id is forwarded as an extra under the same key it has in preferences.
                // relativeLayout1 below does exactly the same.
                Intent my_information = new Intent(this, My_information.class);
                String value = Tools.getPreference(this, "PREF_KEY_USERID");
                my_information.putExtra("PREF_KEY_USERID", value);
                startActivity(my_information);
            }
        } else if (v == txt)
        {

            // txt is visible only in the logged-out state, so the login branch is the only one
            // that matters here.
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            }
        } else if (v == relativeLayout1)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {

                Intent my_information = new Intent(this, My_information.class);
                String value = Tools.getPreference(this, "PREF_KEY_USERID");
                my_information.putExtra("PREF_KEY_USERID", value);
                startActivity(my_information);
            }

        } else if (v == btn_recharge)
        {

            // The recharge button opens Alipay_Activity without checking the login flag.
            Tools.startActivity(this, Alipay_Activity.class);
        } else if (v == txt_yijan)
        {
            if (!Constants.isLoginFlag)
            {
                Tools.startActivity(this, LoginActivity.class);
            } else
            {
                Tools.startActivity(this, FunctionFeedbackActivity.class);
            }

        }

    }

    public void initData()
    {
        // The user id is passed without an emptiness check, unlike in getUserInfo.
        Get_Account_async get_Account_async = new Get_Account_async(
                Tools.getPreference(this, "PREF_KEY_USERID"), "1");
        get_Account_async.execute();
        get_Account_async.setOnGetAccountDataListener(this);
    }

    public void getUserInfo()
    {

        String userid = Tools.getPreference(this, "PREF_KEY_USERID");
        // An empty id, such as one blanked by the quit dialog, skips both requests, so the id,
        // name, avatar and red dot keep their current state.
        if (!"".equals(userid))
        {
            // The profile task and the message task both start from the same id. Their results
            // arrive separately through onInfoSuccess and getSMSsuccess.
            GetUserInfo userinfo = new GetUserInfo(userid, this);
            userinfo.execute();
            userinfo.setOnUserinfoListener(this);
            Get_sms_async get_sms_async = new Get_sms_async(userid, "");
            get_sms_async.execute();
            get_sms_async.setOnGetDataListener(this);
        }
    }

    @Override
    public void onInfoSuccess(LoginBean userinfo)
    {

        if (userinfo != null)
        {
            bean = userinfo;
            // A null login id is shown as empty text. The real name and picture are passed on as
            // received.
            if (bean.getT_User_LoginId() != null)
            {
                txt_id.setText(bean.getT_User_LoginId());
            } else
            {
                txt_id.setText("");
            }
            txt_name.setText(bean.getT_User_RealName());
            ImageLoader.getInstance().displayImage(bean.getT_User_Pic(),
                    imageView);
        }

    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // If showDialog throws, the exception is printed and the default back behaviour still
            // runs, so the user can leave.
            showDialog(Dialog_confirm_quit);
        } catch (Exception ee)
        {
            ee.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        if (id == Dialog_confirm_quit)
        {
            AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
            dialog_builder.setMessage("确认要退出?");
            dialog_builder.setTitle("提示：");
            dialog_builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // Calling MySelfActivity.super skips the overridden onBackPressed,
                            // which would otherwise open this same dialog again.
                            MySelfActivity.super.onBackPressed();
                            // Blanking PREF_KEY_USERID makes getUserInfo skip its requests
                            // afterwards. The location and car choices are blanked too, and "TRUE"
                            // is written under the key "TRUE".
                            Tools.savePreference(MySelfActivity.this,
                                    "PREF_KEY_USERID", "");
                            Tools.savePreference(MySelfActivity.this,
                                    "CITYNAME", "");
                            Tools.savePreference(MySelfActivity.this,
                                    "PARK_NAME", "");
                            Tools.savePreference(MySelfActivity.this,
                                    "COMMITY_NAME", "");
                            Tools.savePreference(MySelfActivity.this,
                                    "CHOICE_CAR_TYPE", "");
                            Tools.savePreference(MySelfActivity.this,
                                    "SELECT_CAR_NUMBER", "");
                            Tools.savePreference(MySelfActivity.this,
                                    "SELECT_CAR_COLOR", "");

                            Tools.savePreference(MySelfActivity.this, "TRUE",
                                    "TRUE");
                            MySelfActivity.this.finish();
                        }
                    });
            dialog_builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();

                        }
                    });
            dialog = dialog_builder.create();

        } else
        {
            // Ids other than Dialog_confirm_quit fall through to Activity's own handling.
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public void Accountsuccess(List<My_AccountBean> mList)
    {
        // A null result leaves arrayList untouched, so the integral shown comes from the previous
        // list, if there was one.
        if (mList != null)
        {
            arrayList.clear();
            for (int i = 0; i < mList.size(); i++)
            {
                My_AccountBean bean = new My_AccountBean();
                bean.setGuid(mList.get(i).getGuid());
                bean.setT_Style(mList.get(i).getT_Style());
                bean.setT_Date(mList.get(i).getT_Date());
                bean.setT_outMoney(mList.get(i).getT_outMoney());
                bean.setT_inMoney(mList.get(i).getT_inMoney());
                bean.setT_Money(mList.get(i).getT_Money());
                bean.setT_Integral(mList.get(i).getT_Integral());
                bean.setT_User_Guid(mList.get(i).getT_User_Guid());
                arrayList.add(bean);
            }
        }
        if (arrayList.size() > 0)
        {
            // Only the first record's integral is displayed. For example, records holding "30" and
            // then "10" show "30".
            txt_integral.setText(arrayList.get(0).getT_Integral());
        } else
        {
            // An empty list shows "0" rather than leaving the previous text.
            txt_integral.setText("0");
        }
    }

    @Override
    public void getSMSsuccess(List<My_smsBean> mList)
    {
        if (mList != null)
        {

            // The dot turns on when any message has a style other than "员工通知" and a read state
            // other than "已阅读". The loop never hides it again, so one match is enough.
            for (int i = 0; i < mList.size(); i++)
            {
                if (!mList.get(i).getT_Style().equals("员工通知")
                        && !mList.get(i).getIfRead().equals("已阅读"))
                {
                    img_red.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
