/*
 * Second step of the password flow. It reads the phone number from the launching intent's
 * "phone_number" extra, checks that the two password fields match and are at least 6 characters,
 * then runs EditPwd_async with the number and the new password. Focus listeners swap field frames
 * the same way as the other screens.
 */
package com.sysabex.logon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.sysabex.R;
import com.sysabex.async.EditPwd_async;
import com.sysabex.until.Tools;

public class FindPwdActivity1 extends Activity {

	private Button btn_next_step;
	private EditText new_pwd;
	private EditText new_pwd2;

	/**
	 * Set from the intent in onCreate and read by the click handler.
	 */
	String phone_number;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_find_pwd1);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd2 = (EditText) findViewById(R.id.new_pwd2);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		// Called after both EditTexts are found, since the listeners it installs reference them.
		getFocus();
		phone_number = getIntent().getStringExtra("phone_number");
		btn_next_step.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String pwd = new_pwd.getText().toString().trim();
				String confirmPwd = new_pwd2.getText().toString().trim();
				// Equality is checked before length, so "abc" typed twice reports the length
				// toast, while "abcdef" against "abcdeg" reports the mismatch toast.
				if (pwd.equals(confirmPwd)) {
					if (pwd.length() < 6) {
						Tools.showToast(FindPwdActivity1.this, "密码不能少于6位");
					} else {
						// If the number is not 11 characters, nothing runs and no message is
						// shown.
						if (phone_number.length() == 11) {
							// Re-reads and trims new_pwd, which yields the same value as pwd.
							new EditPwd_async(FindPwdActivity1.this,
									phone_number, new_pwd.getText().toString()
											.trim()).execute();
						}
					}
				} else {
					Tools.showToast(FindPwdActivity1.this, "两次输入的密码不一致");
				}
			}
		});
	}

	private void getFocus() {
		new_pwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new_pwd.setBackground(getResources().getDrawable(
							R.drawable.edit_txt_frame));
				} else {
					new_pwd.setBackground(getResources().getDrawable(
							R.drawable.edit_txt_frame1));
				}

			}

		});

		new_pwd2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new_pwd2.setBackground(getResources().getDrawable(
							R.drawable.edit_txt_frame));
				} else {
					new_pwd2.setBackground(getResources().getDrawable(
							R.drawable.edit_txt_frame1));
				}

			}

		});
	}
}
