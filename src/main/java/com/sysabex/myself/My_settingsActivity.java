/*
 * Change-password screen. Pressing OK validates the two new-password fields locally, shows the
 * progress bar, and starts Change_pwd_async with the user id, the new password, the old password
 * and the bar. Only the new passwords are checked here; the old one is sent as typed after
 * trimming.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.Change_pwd_async;
import com.sysabex.until.Tools;

/**
 * 设置: 修改密码, 输入原密码和两次新密码, 由 Change_pwd_async 提交.
 */
public class My_settingsActivity extends Activity implements
		View.OnClickListener {
	private EditText et_old, new_pwd1, new_pwd2;
	private Button btn_ok;
	/**
	 * Progress bar made visible just before the request; it is handed to Change_pwd_async along
	 * with this activity.
	 */
	private LinearLayout lineBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings);
		init_UI();
	}

	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText(R.string.my_settings);
		et_old = (EditText) findViewById(R.id.et_old);
		new_pwd1 = (EditText) findViewById(R.id.new_pwd1);
		new_pwd2 = (EditText) findViewById(R.id.new_pwd2);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_ok) {
			// Both new fields are compared after trimming, so leading or trailing spaces are
			// ignored in both.
			String pwd = new_pwd1.getText().toString().trim();
			// 同找回密码 (FindPwdActivity1): 两次一致, 至少6位
			if (!pwd.equals(new_pwd2.getText().toString().trim())) {
				Tools.showToast(this, "两次输入的密码不一致");
			} else if (pwd.length() < 6) {
				Tools.showToast(this, "密码不能少于6位");
			} else {
				lineBar.setVisibility(View.VISIBLE);
				new Change_pwd_async(Tools.getPreference(this, "PREF_KEY_USERID"),
						pwd, et_old.getText().toString().trim(), this, lineBar).execute();
			}
		}
	}
}
