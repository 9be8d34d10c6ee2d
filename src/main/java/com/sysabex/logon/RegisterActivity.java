/*
 * Registration screen with phone, verification code and password fields, plus a protocol-agreement
 * toggle. init_UI overwrites a set of stored user, location, parking and car preference keys with
 * null and starts with the protocol unaccepted. The get-code button validates the number and runs
 * SendMessage_async. The register button checks connectivity, agreement, phone format, password
 * length and code, in that order, before showing lineBar and running Regiest. isMobileNO is static
 * and is also used by FindPwdActivity. TimeCount updates the get_code label during a countdown.
 */
package com.sysabex.logon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.Regiest;
import com.sysabex.async.SendMessage_async;
import com.sysabex.until.Tools;

public class RegisterActivity extends Activity implements OnClickListener {

	private EditText resigure_input_phone_number;
	private EditText resigure_get_code;
	private EditText resigure_input_psw;
	private TextView registration_protocol;
	private Button btn_register;
	private Button btn_select;
	private Button get_code;
	private TimeCount time;
	private Button btn_have_account;
	private LinearLayout lineBar;
	/**
	 * Holds the toggle state. It is always reset to false by init_UI, and the btn_select handler
	 * changes it together with the button drawable.
	 */
	private boolean protocolAgreed = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_register);
		// 60000 ms total with a 1000 ms interval gives one tick per second. The timer is created
		// before the views are looked up, but its callbacks only touch get_code.
		time = new TimeCount(60000, 1000);
		init_UI();
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.register);
		resigure_input_phone_number = (EditText) findViewById(R.id.resigure_input_phone_number);
		resigure_get_code = (EditText) findViewById(R.id.resigure_get_code);
		resigure_input_psw = (EditText) findViewById(R.id.resigure_input_psw);
		btn_select = (Button) findViewById(R.id.btn_select);
		get_code = (Button) findViewById(R.id.get_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		registration_protocol = (TextView) findViewById(R.id.registration_protocol);
		btn_have_account = (Button) findViewById(R.id.btn_have_account);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
		get_code.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		registration_protocol.setOnClickListener(this);
		btn_have_account.setOnClickListener(this);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
		getFocus();

		/** 初始化记录登录信息 */
		Tools.savePreference(RegisterActivity.this, "PREF_KEY_USERID", null);
		Tools.savePreference(RegisterActivity.this, "PREF_KEY_USERNAME", null);
		Tools.savePreference(RegisterActivity.this, "PREF_KEY_USERSEX", null);
		Tools.savePreference(RegisterActivity.this, "PREF_KEY_USERPHONE", null);
		Tools.savePreference(RegisterActivity.this, "PROVINCEID", null);
		Tools.savePreference(RegisterActivity.this, "CITYID", null);
		Tools.savePreference(RegisterActivity.this, "AREAID", null);
		Tools.savePreference(RegisterActivity.this, "COMMITY_NAME", null);
		Tools.savePreference(RegisterActivity.this, "COMMITY_GUID", null);
		Tools.savePreference(RegisterActivity.this, "PARK_NAME", null);
		Tools.savePreference(RegisterActivity.this, "PARK_GUID", null);
		Tools.savePreference(RegisterActivity.this, "CHOICE_CAR_TYPEID", null);
		Tools.savePreference(RegisterActivity.this, "CHOICE_CAR_TYPE", null);
		Tools.savePreference(RegisterActivity.this, "SELECT_CAR_COLOR", null);
		Tools.savePreference(RegisterActivity.this, "SELECT_CAR_NUMBER", null);
		Tools.savePreference(RegisterActivity.this, "T_USER_PIC", null);
		Tools.savePreference(RegisterActivity.this, "News_GUID", null);

		// Sets the drawable and the flag together, so the toggle image always matches
		// protocolAgreed.
		btn_select.setBackground(getResources().getDrawable(
				R.drawable.unselect2x));
		protocolAgreed = false;
	}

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
		resigure_input_psw.setOnFocusChangeListener(new OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					resigure_input_psw
							.setBackground(getResources().getDrawable(
									R.drawable.edit_txt_frame));
				} else {
					resigure_input_psw
							.setBackground(getResources().getDrawable(
									R.drawable.edit_txt_frame1));
				}

			}

		});
	}

	/**
	 * 按钮的点击响应事件
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v == get_code) {
			String phone_number = resigure_input_phone_number.getText()
					.toString().trim();
			if (isMobileNO(phone_number)) {
				new SendMessage_async(this, phone_number, get_code)
						.execute();
			} else {
				Tools.showToast(RegisterActivity.this, "请输入正确的手机号");
			}
		} else if (v == btn_register) {
			String phone_number = resigure_input_phone_number.getText()
					.toString().trim();
			String pwd = resigure_input_psw.getText().toString().trim();
			String code = resigure_get_code.getText().toString().trim();
			// The first failing check decides the message. Offline with all fields empty, only the
			// connection_failed text appears.
			if (Tools.isConnected(this)) {
				if (protocolAgreed) {
					if (isMobileNO(phone_number)) {
						// Length above 5 means at least 6 characters after trimming: "12345" is
						// rejected, "123456" accepted.
						if (pwd.length() > 5) {
							if (code.length() > 0) {
								// lineBar is made visible before the task starts and is handed to
								// Regiest along with the inputs.
								lineBar.setVisibility(View.VISIBLE);
								new Regiest(phone_number, pwd, code, this,
										lineBar).execute();
							} else {
								Tools.showToast(RegisterActivity.this, "验证码不能为空");
							}
						} else {
							Tools.showToast(RegisterActivity.this, "密码至少要六位");
						}
					} else {
						Tools.showToast(RegisterActivity.this, "请输入正确的手机号");
					}
				} else {
					Tools.showToast(RegisterActivity.this, "会员注册协议未阅读");
				}
			} else {
				Tools.showToast(RegisterActivity.this,
						getResources().getString(R.string.connection_failed));
			}
		} else if (v == btn_have_account) {
			Intent login = new Intent(this, LoginActivity.class);
			startActivity(login);
			finish();
		} else if (v == registration_protocol) {
			Tools.startActivity(this, Registration_protocol.class);
		} else if (v == btn_select) {
			// Each tap flips between unselect2x/false and select2x/true.
			if (protocolAgreed) {
				btn_select.setBackground(getResources().getDrawable(
						R.drawable.unselect2x));
				protocolAgreed = false;
			} else {
				btn_select.setBackground(getResources().getDrawable(
						R.drawable.select2x));
				protocolAgreed = true;
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 验证手机号输入格式
	 * 
	 * @param mobiles
	 *            需要验证的手机号
	 * @return true 格式正确否则false
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: 1, then one of 3, 4, 5, 7 or 8, then nine
		// digits, 11 characters in all. "15912345678" passes; "16912345678" and the 10-digit
		// "1591234567" fail.
		String telRegex = "[1][34578]\\d{9}";
		// Null or empty input returns false before matches() is reached, so a null argument does
		// not throw.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Countdown that disables get_code and shows the remaining seconds until it finishes.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores clickability and sets the retry label once the full duration has elapsed.
			get_code.setText("重新验证");
			get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_code.setClickable(false);
			// Integer division floors the seconds, so 59500 ms remaining shows "59秒".
			get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
