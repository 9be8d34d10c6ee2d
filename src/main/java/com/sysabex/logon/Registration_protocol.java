/*
 * Full-screen page with a back arrow and a title that shows the registration agreement layout. It
 * has no other logic.
 */
package com.sysabex.logon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.R;

/**
 * 会员注册协议
 */
public class Registration_protocol extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_registration_protocol);
		init_UI();
	}

	/**
	 * 初始化控件
	 */
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("会员注册协议");
	}
}
