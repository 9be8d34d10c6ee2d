/*
 * Drives the sign-in screens end to end against the test server. It covers registering with an SMS
 * code read from what the server prints, password login with the two remember boxes, QQ sign-in, a
 * two-step password reset, the client-side checks on registering, and automatic login when
 * MainActivity starts. Each test builds activities with Robolectric, types into their fields and
 * clicks. It then checks the places the flow writes to: the activity started next, the shared
 * preferences and Constants.isLoginFlag, and the rows on the server.
 */
package com.sysabex.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sysabex.AppTest;
import com.sysabex.Constants;
import com.sysabex.MainActivity;
import com.sysabex.R;
import com.sysabex.myself.Complete_infoActivity;
import com.tencent.connect.auth.QQAuth;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogonTest extends AppTest {

	@Before
	@After
	public void logOut() {
		loggedOut();
	}

	/** Types into a view of the activity. */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps "获取验证码" and gives back the code the server printed for the phone. */
	static String sendCode(Activity a, String phone) {
		type(a, R.id.resigure_input_phone_number, phone);
		// Standard output is swapped for a buffer only around the click, because the code is read
		// from what the server prints rather than from the screen.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Button get_code = (Button) a.findViewById(R.id.get_code);
			get_code.performClick();
			// The code waits until the button label ends in 秒 before reading the buffer. The
			// finally block puts the old stream back even if that wait fails, so later output is
			// not swallowed.
			waitFor(() -> get_code.getText().toString().endsWith("秒"));
		} finally {
			System.setOut(out);
		}
		// The pattern is the phone, a colon, a space and digits: for a printed line "13571000001:
		// 482913" the group gives 482913. The assertion message is the whole buffer, so a failure
		// shows what was printed.
		Matcher m = Pattern.compile(phone + ": (\\d+)").matcher(printed.toString());
		assertTrue(printed.toString(), m.find());
		return m.group(1);
	}

	@Test
	public void registerWithTheSentCodeThenCompleteTheProfile() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("注册", text(a, R.id.txt_title));
		a.findViewById(R.id.registration_protocol).performClick();
		// The protocol link is checked by the intent it starts, and that same intent then builds
		// the protocol screen for its screenshot.
		Intent protocol = shadowOf(a).getNextStartedActivity();
		assertEquals(Registration_protocol.class.getName(), protocol.getComponent().getClassName());
		shot(Robolectric.buildActivity(Registration_protocol.class, protocol).setup().get(), "registration_protocol");

		String code = sendCode(a, "13571000001");
		type(a, R.id.resigure_get_code, code);
		type(a, R.id.resigure_input_psw, "secret1");
		// Ticking btn_select accepts the protocol; without it register is refused before anything
		// else, as registerChecksSendNothing shows.
		a.findViewById(R.id.btn_select).performClick();
		shot(a, "register");
		a.findViewById(R.id.btn_register).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lineBar).getVisibility());

		// A new user has no profile yet, so the screen started after registering is the completion
		// screen.
		assertEquals(Complete_infoActivity.class.getName(), started(a).getComponent().getClassName());
		JSONObject u = user("t_User_Mobile", "13571000001");
		assertEquals("secret1", u.getString("t_User_Pwd"));
		// The stored user id must be the Guid of the new server row, which ties the local login to
		// that user.
		assertEquals(u.getString("Guid"), pref("PREF_KEY_USERID"));
		assertEquals("13571000001", pref("PREF_KEY_USERPHONE"));
		assertTrue(Constants.isLoginFlag);
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginRemembersAccountAndPassword() throws Exception {
		// Every profile field is filled in, so login treats the profile as complete and starts no
		// further screen.
		String guid = addUser("13572000002", "pass22", "t_User_RealName", "王芳", "t_User_Sex", "女", "t_User_Pic", "",
				"t_Commity_Guid", "c-2", "t_Commity_Name", "阳光小区", "ParkName", "地下车库", "t_Commity_ParkNum", "B12",
				"children", "是");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_login, "13572000002");
		type(a, R.id.et_pwd, "pass22");
		((CheckBox) a.findViewById(R.id.btn_remember_account)).setChecked(true);
		((CheckBox) a.findViewById(R.id.btn_remember_pwd)).setChecked(true);
		shot(a, "login");
		a.findViewById(R.id.btn_login).performClick();
		// a complete profile: the screen closes and nothing asks for more
		waitFor(() -> "c-2".equals(pref("COMMITY_GUID")));
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(guid, pref("PREF_KEY_USERID"));
		assertTrue(Constants.isLoginFlag);
		// This device's push registration id must now be saved on the user's server row.
		assertEquals(cn.jpush.android.api.JPushInterface.getRegistrationID(a), user("Guid", guid).getString("android_Rid"));

		// A second screen must read back both remembered values. Unticking remember-password and
		// logging in again should leave the third screen with only the account.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13572000002", text(again, R.id.et_login));
		assertEquals("pass22", text(again, R.id.et_pwd));
		((CheckBox) again.findViewById(R.id.btn_remember_pwd)).setChecked(false);
		again.findViewById(R.id.btn_login).performClick();
		// Waiting for the screen to finish means the login completed, so what it saved about
		// remembering is in place before the third screen reads it.
		waitFor(() -> again.isFinishing());

		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13572000002", text(third, R.id.et_login));
		assertEquals("", text(third, R.id.et_pwd));
		assertFalse(((CheckBox) third.findViewById(R.id.btn_remember_pwd)).isChecked());
	}

	@Test
	public void qqSignInMakesAUserOnceThenFindsIt() throws Exception {
		QQAuth.signInAs("qq-openid-3");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.btn_qq).performClick();
		// a new QQ user has no profile yet
		assertEquals(Complete_infoActivity.class.getName(), started(a).getComponent().getClassName());
		// The openid is kept under THREELOGIN_QQ, which aRememberedUserIsLoggedInAtStart uses to
		// log in at start-up.
		assertEquals("qq-openid-3", pref("THREELOGIN_QQ"));
		String guid = user("t_User_OpenId", "qq-openid-3").getString("Guid");
		assertEquals(guid, pref("PREF_KEY_USERID"));
		assertTrue(Constants.isLoginFlag);

		QQAuth.signInAs("qq-openid-3");
		// Overwriting the stored id with "0" means the equality below can pass only if the second
		// sign-in looked the user up and stored the Guid again.
		pref("PREF_KEY_USERID", "0");
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		b.findViewById(R.id.btn_qq).performClick();
		started(b);
		assertEquals(guid, pref("PREF_KEY_USERID"));
		// Exactly one server row holds this openid, so the second sign-in found the first one's
		// user instead of adding another.
		assertEquals(1, server.rows("users", "t_User_OpenId", "qq-openid-3").length());
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
		String guid = addUser("13574000004", "oldpass");
		FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		String code = sendCode(a, "13574000004");
		type(a, R.id.resigure_get_code, code);
		shot(a, "find_pwd");
		a.findViewById(R.id.btn_next_step).performClick();
		Intent step2 = started(a);
		assertEquals(FindPwdActivity1.class.getName(), step2.getComponent().getClassName());
		// The phone reaches the second step as the phone_number extra, and the second screen is
		// built from this very intent.
		assertEquals("13574000004", step2.getStringExtra("phone_number"));

		FindPwdActivity1 b = Robolectric.buildActivity(FindPwdActivity1.class, step2).setup().get();
		type(b, R.id.new_pwd, "newpass");
		type(b, R.id.new_pwd2, "newpas");
		b.findViewById(R.id.btn_next_step).performClick();
		// New passwords that differ by one letter give the mismatch toast. Only after the second
		// field matches does the reset lead back to login.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(b, R.id.new_pwd2, "newpass");
		shot(b, "find_pwd1");
		b.findViewById(R.id.btn_next_step).performClick();
		assertEquals(LoginActivity.class.getName(), started(b).getComponent().getClassName());

		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(old, R.id.et_login, "13574000004");
		type(old, R.id.et_pwd, "oldpass");
		old.findViewById(R.id.btn_login).performClick();
		// The server must refuse the old password: the toast appears, the screen stays open and
		// the login flag stays false.
		waitFor(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(old.isFinishing());
		assertFalse(Constants.isLoginFlag);

		type(old, R.id.et_pwd, "newpass");
		old.findViewById(R.id.btn_login).performClick();
		// addUser gave this user only a phone and password, so a successful login opens the
		// completion screen.
		assertEquals(Complete_infoActivity.class.getName(), started(old).getComponent().getClassName());
		assertEquals(guid, pref("PREF_KEY_USERID"));
	}

	@Test
	public void serverRefusesAWrongCodeAndARegisteredPhone() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String code = sendCode(a, "13575000005");
		type(a, R.id.resigure_input_psw, "secret5");
		a.findViewById(R.id.btn_select).performClick();
		// This picks a code certain to differ from the real one: if the server sent 123456 the
		// test types 654321, otherwise 123456.
		type(a, R.id.resigure_get_code, code.equals("123456") ? "654321" : "123456");
		a.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(user("t_User_Mobile", "13575000005"));

		// The right code from the first send then registers the phone; started(a) only collects
		// the screen it opens.
		type(a, R.id.resigure_get_code, code);
		a.findViewById(R.id.btn_register).performClick();
		started(a);
		RegisterActivity b = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A fresh code for the same phone on a new screen must still fail to register it again,
		// leaving the first password on the server.
		String code2 = sendCode(b, "13575000005");
		type(b, R.id.resigure_get_code, code2);
		type(b, R.id.resigure_input_psw, "other55");
		b.findViewById(R.id.btn_select).performClick();
		b.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("secret5", user("t_User_Mobile", "13575000005").optString("t_User_Pwd"));

		FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(f, R.id.resigure_input_phone_number, "13575000005");
		// The code from the earlier send is refused for a reset as well. The screen shows 提交失败 and
		// starts no second step.
		type(f, R.id.resigure_get_code, code);
		f.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void registerChecksSendNothing() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// These refusals happen on the client and show their toast at once, with no wait. Their
		// order gives the order of the checks: protocol, then phone, then password length, then an
		// empty code.
		type(a, R.id.resigure_input_phone_number, "12345");
		a.findViewById(R.id.get_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(a, R.id.resigure_get_code, "111111");
		type(a, R.id.resigure_input_psw, "secret6");
		a.findViewById(R.id.btn_register).performClick();
		assertEquals("会员注册协议未阅读", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_select).performClick();
		a.findViewById(R.id.btn_register).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.resigure_input_phone_number, "13576000006");
		type(a, R.id.resigure_input_psw, "12345");
		a.findViewById(R.id.btn_register).performClick();
		// Five characters are refused; the six-character secret6 passes this check.
		assertEquals("密码至少要六位", ShadowToast.getTextOfLatestToast());
		type(a, R.id.resigure_input_psw, "secret6");
		type(a, R.id.resigure_get_code, "");
		a.findViewById(R.id.btn_register).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		type(a, R.id.resigure_get_code, "111111");
		// With no active network the last check fails: the connection toast shows and the progress
		// bar stays hidden.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.btn_register).performClick();
		assertEquals(a.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.lineBar).getVisibility());
		// The condition is always true, so only what waitFor does before testing it matters. This
		// gives any request from the clicks above a chance to land before the server is inspected.
		waitFor(() -> true);
		assertEquals(0, server.rows("codes", "user_Mobile", "12345").length());
		assertNull(user("t_User_Mobile", "13576000006"));
	}

	@Test
	public void aRememberedUserIsLoggedInAtStart() throws Exception {
		String guid = addUser("13577000007", "start7");
		// A second user with an empty phone and password, who can be found only by the openid.
		String qq = addUser("", "", "t_User_OpenId", "qq-openid-7");
		// as LoginActivity leaves them with both boxes ticked
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("UNAME", "13577000007").putString("UPWD", "start7")
				.putBoolean("REMEMBER_ACCOUNT", true).putBoolean("REMEMBER_PWD", true).commit();
		// Starting MainActivity with these remembered values logs the user in without a tap, and
		// the stored id is the sign of that.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> guid.equals(pref("PREF_KEY_USERID")));
		assertTrue(Constants.isLoginFlag);
		// the profile is incomplete
		assertEquals(Complete_infoActivity.class.getName(), started(m).getComponent().getClassName());

		// after a QQ sign-in LoginActivity forgets the account and keeps the openid
		Constants.isLoginFlag = false;
		// Clearing both flags leaves the stored openid as the only way in, so the id stored at
		// this start must be the QQ user's.
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putBoolean("REMEMBER_ACCOUNT", false).putBoolean("REMEMBER_PWD", false).commit();
		pref("THREELOGIN_QQ", "qq-openid-7");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> qq.equals(pref("PREF_KEY_USERID")));
		assertTrue(Constants.isLoginFlag);
	}
}
