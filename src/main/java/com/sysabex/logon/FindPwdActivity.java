/*
 * Screen that takes a phone number and a verification code. The "get code" button and the
 * next-step button both route to this activity's onClick. The get-code path validates the number
 * with RegisterActivity.isMobileNO, then starts SendMessage_async with the number and the get_code
 * button. The next-step path applies only a length check before passing the number and code to
 * GetCode_async. Both paths share the two EditText fields, which init_UI must assign before any
 * listener can fire.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.GetCode_async;
import com.sysabex.async.SendMessage_async;
import com.sysabex.until.Tools;

public class FindPwdActivity extends Activity implements OnClickListener {

	private Button btn_next_step;
	private Button get_code;
	private EditText resigure_input_phone_number;
	private EditText resigure_get_code;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_find_pwd);
		init_UI();
		// Runs after init_UI because it dereferences the EditText fields that init_UI assigns;
		// calling it first would hit unassigned fields.
		getFocus();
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
		txt_title.setText(R.string.find_pwd);
		get_code = (Button) findViewById(R.id.get_code);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		get_code.setOnClickListener(this);
		btn_next_step.setOnClickListener(this);
		resigure_input_phone_number = (EditText) findViewById(R.id.resigure_input_phone_number);
		resigure_get_code = (EditText) findViewById(R.id.resigure_get_code);
	}

	/**
	 * Swaps each field's frame drawable on focus: edit_txt_frame while focused, edit_txt_frame1
	 * otherwise.
	 */
	private void getFocus() {
		resigure_input_phone_number
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@SuppressLint("NewApi")
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							resigure_input_phone_number
									.setBackground(getResources().getDrawable(
											R.drawable.edit_txt_frame));
						} else {
							resigure_input_phone_number
									.setBackground(getResources().getDrawable(
											R.drawable.edit_txt_frame1));
						}

					}

				});

		resigure_get_code.setOnFocusChangeListener(new OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					resigure_get_code
							.setBackground(getResources().getDrawable(
									R.drawable.edit_txt_frame));
				} else {
					resigure_get_code
							.setBackground(getResources().getDrawable(
									R.drawable.edit_txt_frame1));
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the clicked view is identified by reference
		// comparison against the stored fields.
		if (v == get_code) {
			String phone_number = resigure_input_phone_number.getText()
					.toString().trim();
			// A number passes only if it is 11 digits, starts with 1 and has 3, 4, 5, 7 or 8
			// second, e.g. "13800000000" passes and "12800000000" gets the toast.
			if (RegisterActivity.isMobileNO(phone_number)) {
				new SendMessage_async(this, phone_number, get_code)
						.execute();
			} else {
				Tools.showToast(FindPwdActivity.this, "请输入正确的手机号");
			}
		} else if (v == btn_next_step) {
			String phone_number = resigure_input_phone_number.getText()
					.toString().trim();
			String code = resigure_get_code.getText().toString().trim();
			// This check is looser than isMobileNO. Any 11-character text with a non-empty code
			// goes through, so "12345678901" is accepted here.
			if (phone_number.length() == 11 && code.length() > 0) {
				new GetCode_async(phone_number, code, this).execute();
			} else {
				Tools.showToast(FindPwdActivity.this, "手机号或验证码输入有误");
			}
		}
	}
}
