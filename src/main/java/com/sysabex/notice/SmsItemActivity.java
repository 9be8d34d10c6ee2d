/*
 * Shows one message identified by the "GUID" extra, with the "TIT" extra as the screen title.
 * onCreate reads the guid, wires the views, then starts GetSMSItem_async, whose callback
 * onInfoSuccess fills the title, time and text. The top-right text view deletes the same message
 * through DelSMS_async.
 */
package com.sysabex.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.DelSMS_async;
import com.sysabex.async.GetSMSItem_async;
import com.sysabex.bean.My_smsBean;
import com.sysabex.until.Tools;

/**
 * 一条消息: 标题栏是消息类别 (extra "TIT"), 内容由 GetSMSItem_async 按 extra "GUID" 取得;
 * 右上角删除这条消息 (DelSMS_async).
 */
public class SmsItemActivity extends Activity implements
		GetSMSItem_async.UserInfoListener {
	private TextView tit, txt_time, txt_sms;
	private String guid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_sms_item);
		// Read before init_UI and initData, because both the delete button and the load use this
		// field.
		guid = getIntent().getStringExtra("GUID");
		init_UI();
		initData();
	}

	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		// The layout's recharge-button view is reused here as the delete button.
		TextView btn_del = (TextView) findViewById(R.id.btn_recharge);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText(getIntent().getStringExtra("TIT"));
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DelSMS_async(guid, Tools.getPreference(SmsItemActivity.this,
						"PREF_KEY_USERID"), SmsItemActivity.this).execute();
			}
		});
		tit = (TextView) findViewById(R.id.tit);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_sms = (TextView) findViewById(R.id.txt_sms);
	}

	public void initData() {
		GetSMSItem_async async = new GetSMSItem_async(guid);
		async.execute();
		async.setOnUserinfoListener(this);
	}

	@Override
	public void onInfoSuccess(My_smsBean bean) {
		// A null bean leaves the three text views as inflated.
		if (bean != null) {
			tit.setText(bean.getT_Title());
			txt_time.setText(bean.getT_Date());
			txt_sms.setText(bean.getSms());
		}
	}
}
