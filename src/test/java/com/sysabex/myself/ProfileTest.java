package com.sysabex.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.logon.LoginActivity;
import com.sysabex.until.JSONParser;
import com.sysabex.until.Tools;

/** The "my" tab: logged out and in, the unread dot, logging out, and the personal information. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutEveryRowLeadsToLogin() throws Exception {
		TestUsers.logout();
		MySelfActivity a = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.line_money).getVisibility());
		shot(a, "profile_logged_out");
		for (int id : new int[] { R.id.txt, R.id.relativeLayout1, R.id.my_balance, R.id.my_address, R.id.my_car,
				R.id.my_order, R.id.my_msg, R.id.my_settings, R.id.txt_yijan, R.id.btn_right_arrows }) {
			a.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loggedInShowsNamePointsAndTheDotTillOnlyStaffNoticesAreUnread() throws Exception {
		String user = TestUsers.login(server, "王小明", "13900000021");
		post("ADDACCOUNT", "style", "充值", "outMoney", "", "inMoney", "50", "integral", "30", "user_Guid", user);
		ActivityController<MySelfActivity> c = Robolectric.buildActivity(MySelfActivity.class).setup();
		MySelfActivity a = c.get();
		waitFor(() -> text(a, R.id.txt_name).length() > 0 && text(a, R.id.txt_integral).equals("30")
				&& a.findViewById(R.id.img_red).getVisibility() == View.VISIBLE);
		assertEquals("王小明", text(a, R.id.txt_name));
		assertEquals("13900000021", text(a, R.id.txt_id));
		assertEquals(View.GONE, a.findViewById(R.id.txt).getVisibility());
		shot(a, "profile");

		// the system and activity messages read: only the staff notice (员工通知) is unread, no dot
		for (String m : new String[] { "m01", "m02", "m03", "m04" }) {
			post("EDITREAD", "userGuid", user, "messageGuid", m);
		}
		// the tasks run one after another: the points come after the messages
		((TextView) a.findViewById(R.id.txt_integral)).setText("");
		c.pause().resume();
		waitFor(() -> text(a, R.id.txt_integral).equals("30"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.img_red).getVisibility());
	}

	@Test
	public void backConfirmedLogsOut() throws Exception {
		TestUsers.login(server, "要退出", "13900000022");
		Tools.savePreference(RuntimeEnvironment.getApplication(), "CITYNAME", "南京市");
		MySelfActivity a = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		a.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要退出?", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals("", Tools.getPreference(a, "PREF_KEY_USERID"));
		assertEquals("", Tools.getPreference(a, "CITYNAME"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void informationSavedShowsOnTheProfile() throws Exception {
		String user = TestUsers.login(server, "李四", "13900000023");
		Intent intent = new Intent().putExtra("PREF_KEY_USERID", user);
		for (String phone : new String[] { "1390000", "13900000024" }) {
			My_information a = Robolectric.buildActivity(My_information.class, intent).setup().get();
			waitFor(() -> text(a, R.id.my_name).equals("李四"));
			a.findViewById(R.id.my_name).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) d.findViewById(R.id.et_carNum)).setText("李思思");
			d.findViewById(R.id.btn_ok).performClick();
			a.findViewById(R.id.my_phone).performClick();
			d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) d.findViewById(R.id.et_carNum)).setText(phone);
			d.findViewById(R.id.btn_ok).performClick();
			a.findViewById(R.id.btn_recharge).performClick();
			if (phone.length() < 11) {
				assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
				shot(a, "information");
			} else {
				waitFor(a::isFinishing);
				assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
			}
		}
		MySelfActivity p = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		waitFor(() -> text(p, R.id.txt_name).equals("李思思"));
		assertEquals("13900000024", server.rows("users", "Guid", user).getJSONObject(0).getString("t_User_Mobile"));
	}

	private static String post(String route, String... kv) {
		java.util.List<org.apache.http.NameValuePair> p = new java.util.ArrayList<org.apache.http.NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			p.add(new org.apache.http.message.BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return new JSONParser().makeHttpRequest(server.url() + route, "POST", p);
	}
}
