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
 * 设置: 修改密码, 输入原密码和新密码, 由 Change_pwd_async 提交.
 */
public class My_settingsActivity extends Activity implements
		View.OnClickListener {
	private EditText et_old, new_pwd;
	private Button btn_ok;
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
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_ok) {
			lineBar.setVisibility(View.VISIBLE);
			new Change_pwd_async(Tools.getPreference(this, "PREF_KEY_USERID"),
					new_pwd.getText().toString().trim(), et_old.getText()
							.toString().trim(), this, lineBar).execute();
		}
	}
}
