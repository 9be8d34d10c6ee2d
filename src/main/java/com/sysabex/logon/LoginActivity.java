/*
 * Login screen offering password login and QQ login. On creation it restores the account and
 * password from the "userinfo" preferences when their remember flags are set, and it fetches the
 * JPush registration ID. A password login first writes or clears those preferences to match the
 * checkboxes, then runs the Login task while showing lineBar, but only when connected. The QQ
 * button clears the remembered values and hands off to NewClickListener, which starts QQ
 * authorization. BaseUiListener then saves the returned openid and runs Login_thirdparty. The
 * register and find-password buttons open their screens and finish this one.
 */
package com.sysabex.logon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.sysabex.Constants;
import com.sysabex.R;
import com.sysabex.async.Login;
import com.sysabex.async.Login_thirdparty;
import com.sysabex.until.Tools;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements OnClickListener {

	private ImageButton btn_login;
	private ImageView btn_qq;
	private Button login_registure_btn;
	private Button login_findpwd_btn;
	private CheckBox btn_remember_account;
	private CheckBox btn_remember_pwd;
	private EditText et_login;
	private EditText et_pwd;
	private LinearLayout lineBar;

	/**
	 * Assigned in onCreate before initUI runs, because initUI reads it.
	 */
	SharedPreferences sp = null;

	/** qq登录方法 */
	private Tencent mTencent;
	/**
	 * Static, so ready() can check the QQ session without an activity instance.
	 */
	public static String mAppid;
	public static QQAuth mQQAuth;
	/**
	 * JPush registration ID obtained in onCreate and passed to both the password and the QQ login
	 * tasks.
	 */
	String resId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_login);
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		initUI();
		resId = JPushInterface.getRegistrationID(this);
	}

	@Override
	protected void onStart() {
		Context ctxContext = getApplicationContext();
		// Recreated each time the activity starts, so both instances exist before any QQ click can
		// reach onClickLogin.
		mQQAuth = QQAuth.createInstance(mAppid, ctxContext);
		mTencent = Tencent.createInstance(mAppid, this);

		super.onStart();
	}

	/**
	 * 初始化控件
	 */
	public void initUI() {
		btn_login = (ImageButton) findViewById(R.id.btn_login);
		btn_qq = (ImageView) findViewById(R.id.btn_qq);
		login_registure_btn = (Button) findViewById(R.id.login_registure_btn);
		login_findpwd_btn = (Button) findViewById(R.id.login_findpwd_btn);
		btn_remember_account = (CheckBox) findViewById(R.id.btn_remember_account);
		btn_remember_pwd = (CheckBox) findViewById(R.id.btn_remember_pwd);
		et_login = (EditText) findViewById(R.id.et_login);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		login_registure_btn.setOnClickListener(this);
		login_findpwd_btn.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);
		// The account text is restored only when its flag was saved as true. Password restoration
		// below works the same way, independently.
		if (sp.getBoolean("REMEMBER_ACCOUNT", false)) {
			et_login.setText(sp.getString("UNAME", null));
			btn_remember_account.setChecked(true);
		}
		if (sp.getBoolean("REMEMBER_PWD", false)) {
			et_pwd.setText(sp.getString("UPWD", null));
			btn_remember_pwd.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == login_registure_btn) {
			Intent register = new Intent(this,
					RegisterActivity.class);
			startActivity(register);
			finish();
		} else if (v == login_findpwd_btn) {
			Intent findpwd = new Intent(this, FindPwdActivity.class);
			startActivity(findpwd);
			finish();
		} else if (v == btn_login) {
			// Clears any QQ openid saved by an earlier QQ login before a password login begins.
			Tools.savePreference(this, "THREELOGIN_QQ", "");
			String login = et_login.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			// The remember preferences are written before the connectivity check, so they change
			// even when no login is attempted.
			if (btn_remember_account.isChecked()) {
				Editor editor = sp.edit();
				editor.putString("UNAME", login);
				editor.putBoolean("REMEMBER_ACCOUNT", true);
				editor.commit();
			} else {
				Editor editor = sp.edit();
				editor.putString("UNAME", null);
				editor.putBoolean("REMEMBER_ACCOUNT", false);
				editor.commit();
			}
			if (btn_remember_pwd.isChecked()) {
				Editor editor = sp.edit();
				editor.putString("UPWD", pwd);
				editor.putBoolean("REMEMBER_PWD", true);
				editor.commit();
			} else {
				Editor editor = sp.edit();
				editor.putString("UPWD", null);
				editor.putBoolean("REMEMBER_PWD", false);
				editor.commit();
			}
			// When offline, only the "登录失败" toast is shown and lineBar stays hidden.
			if (Tools.isConnected(this)) {
				lineBar.setVisibility(View.VISIBLE);
				new Login(this, login, pwd, lineBar, resId).execute();
			} else {
				Tools.showToast(this, "登录失败");
			}
		} else if (v == btn_qq) {
			Editor editor = sp.edit();
			editor.putString("UNAME", null);
			editor.putString("UPWD", null);
			editor.putBoolean("REMEMBER_ACCOUNT", false);
			editor.putBoolean("REMEMBER_PWD", false);
			editor.commit();
			// The first QQ click replaces this activity as btn_qq's listener and forwards the
			// click. Later QQ clicks go straight to NewClickListener, so the preference clearing
			// above runs only on the first one.
			View.OnClickListener listener = new NewClickListener();
			btn_qq.setOnClickListener(listener);
			listener.onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Clears the global login flag, then lets the default back handling proceed.
			Constants.isLoginFlag = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** QQ登录方法 */
	class NewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			Intent intent;
			Class<?> cls;

			// Only btn_qq is matched, and every branch leaves cls null, so no activity is ever
			// started from here.
			switch (v.getId()) {

			case R.id.btn_qq:
				onClickLogin();
				cls = null;
				break;

			default:
				cls = null;
				break;
			}
			if (cls != null) {
				intent = new Intent(context, cls);
				context.startActivity(intent);
			}
		}
	}

	private void onClickLogin() {
		// With a valid session, a tap logs out instead of logging in.
		if (!mQQAuth.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {

				}
			};
			// Both the QQAuth and the Tencent login calls receive the same listener instance.
			mQQAuth.login(this, "all", listener);
			mTencent.login(this, "all", listener);
		} else {
			mQQAuth.logout(this);
		}
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			String openid = "";
			JSONObject jo;
			try {
				// If the response has no "openid", the exception is logged and Login_thirdparty
				// still runs with the initial value.
				jo = (JSONObject) response;
				openid = jo.getString("openid");
				Tools.savePreference(LoginActivity.this, "THREELOGIN_QQ",
						openid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Login_thirdparty(LoginActivity.this, openid, resId).execute();
			// Hook for subclasses. The anonymous listener in onClickLogin overrides it with an
			// empty body.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * True only when mQQAuth has been created, its session is valid and its token carries an
	 * openid.
	 */
	public static boolean ready(Context context) {
		return mQQAuth != null
				&& (mQQAuth.isSessionValid() && (mQQAuth.getQQToken()
						.getOpenId() != null));
	}
}
