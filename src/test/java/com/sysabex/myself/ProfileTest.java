/*
 * Tests the my tab in both login states, logging out from it, and the personal information editor,
 * against the test server. Logged out, every row leads to the login screen; logged in, the screen
 * loads the name, the points and an unread dot. The editor is driven through a camera and crop
 * result pair and typed fields. Its saves are checked on the server and on a fresh my tab.
 */
package com.sysabex.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.Constants;
import com.sysabex.MainActivity;
import com.sysabex.R;
import com.sysabex.logon.LoginActivity;

/** The "my" tab: logged out and in, the unread dot, logging out, and the personal information. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

	@Test
	public void loggedOutEveryRowLeadsToLogin() throws Exception {
		loggedOut();
		MySelfActivity a = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.line_money).getVisibility());
		shot(a, "profile_logged_out");
		for (int id : new int[] { R.id.txt, R.id.relativeLayout1, R.id.my_balance, R.id.my_address, R.id.my_car,
				R.id.my_order, R.id.my_msg, R.id.my_settings, R.id.txt_yijan, R.id.btn_right_arrows }) {
			// getNextStartedActivity takes one intent per click, so each view is checked on its
			// own against LoginActivity.
			a.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loggedInShowsNamePointsAndTheDotTillOnlyStaffNoticesAreUnread() throws Exception {
		String user = login("王小明", "13900000021");
		// The deposit's 30 points are the value the points field must show.
		post("ADDACCOUNT", "style", "充值", "outMoney", "", "inMoney", "50", "integral", "30", "user_Guid", user);
		ActivityController<MySelfActivity> c = Robolectric.buildActivity(MySelfActivity.class).setup();
		MySelfActivity a = c.get();
		// The wait covers name, points and the dot together because they load separately.
		waitFor(() -> text(a, R.id.txt_name).length() > 0 && text(a, R.id.txt_integral).equals("30")
				&& a.findViewById(R.id.img_red).getVisibility() == View.VISIBLE);
		assertEquals("王小明", text(a, R.id.txt_name));
		assertEquals("13900000021", text(a, R.id.txt_id));
		assertEquals(View.GONE, a.findViewById(R.id.txt).getVisibility());
		shot(a, "profile");

		// the system and activity messages read: only the staff notice (员工通知) is unread, no dot
		for (String m : new String[] { "m01", "m02", "m03", "m04" }) {
			// Marking m01 to m04 read leaves only the staff notice unread.
			post("EDITREAD", "userGuid", user, "messageGuid", m);
		}
		// the tasks run one after another: the points come after the messages
		((TextView) a.findViewById(R.id.txt_integral)).setText("");
		// Emptying the points field first lets the wait below tell a reload from the old value.
		c.pause().resume();
		waitFor(() -> text(a, R.id.txt_integral).equals("30"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.img_red).getVisibility());
	}

	@Test
	public void backConfirmedLogsOut() throws Exception {
		login("要退出", "13900000022");
		pref("CITYNAME", "南京市");
		MySelfActivity a = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		// Back asks first. Confirming clears the stored user id and the city name and finishes the
		// screen.
		a.onBackPressed();
		assertEquals("确认要退出?", message());
		confirm();
		assertEquals("", pref("PREF_KEY_USERID"));
		assertEquals("", pref("CITYNAME"));
		assertTrue(a.isFinishing());
		// back on the main screen the app closes, logged out; the next start stays open
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		assertFalse(Constants.isLoginFlag);
		// Only the first start after logging out closes; the next one stays open.
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void informationSavedShowsOnTheProfile() throws Exception {
		String user = login("李四", "13900000023");
		// The user id is passed to the editor as an extra.
		Intent intent = new Intent().putExtra("PREF_KEY_USERID", user);
		ActivityController<My_information> c = Robolectric.buildActivity(My_information.class, intent).setup();
		My_information a = c.get();
		waitFor(() -> text(a, R.id.my_name).equals("李四"));
		a.findViewById(R.id.my_name).performClick();
		type("李思思");
		// a new avatar from the camera: coming back keeps the name typed
		a.findViewById(R.id.img_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		c.pause().stop();
		// Two results come back in order: first the camera's with no data, then the crop's with a
		// 200 by 200 bitmap.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		c.restart().resume();
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		assertEquals("李思思", text(a, R.id.my_name));
		a.findViewById(R.id.my_phone).performClick();
		// A seven-digit phone is refused, and nothing has been saved yet: the server still holds
		// 李四.
		type("1390000");
		a.findViewById(R.id.btn_recharge).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		shot(a, "information");
		assertEquals("李四", user("Guid", user).getString("t_User_RealName"));

		a.findViewById(R.id.my_phone).performClick();
		type("13900000024");
		a.findViewById(R.id.btn_recharge).performClick();
		// A valid phone saves the name and the phone together and closes the screen. A new my tab
		// then shows the new name.
		waitFor(a::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		MySelfActivity p = Robolectric.buildActivity(MySelfActivity.class).setup().get();
		waitFor(() -> text(p, R.id.txt_name).equals("李思思"));
		assertEquals("13900000024", user("Guid", user).getString("t_User_Mobile"));
	}

}
