/*
 * Exercises the account screens under the profile against the test server. Rows are put in through
 * post requests or written straight into the server's tables. Paging is driven by calling the
 * refresh callbacks and advancing the main looper's clock. Returns from the payment page are
 * imitated by pausing and resuming the activity controller. Several checks read the server tables
 * afterwards to show what was, or was not, recorded.
 */
package com.sysabex.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.stub.server.Alipay;

/** The profile's account screens: balance, recharge, orders, settings, feedback. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

	@Test
	public void balancePagesToTheEnd() throws Exception {
		// Twenty-one deposits of 10 give a total of 210, of which the first page holds 20 rows.
		String user = login("钱多多", "13900000001");
		for (int i = 1; i <= 21; i++) {
			post("ADDACCOUNT", "style", "充值", "outMoney", "", "inMoney", "10", "integral", "1", "user_Guid", user);
		}
		My_balanceActivity a = Robolectric.buildActivity(My_balanceActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		TextView balance = (TextView) a.findViewById(R.id.my_balance);
		waitFor(() -> count(list) == 20);
		assertEquals("210", balance.getText().toString());
		// Row 0 shows 余额 210.00, the balance after the newest deposit, so rows run newest first
		// with a running balance. Row 20 later shows 10.00, the first deposit.
		assertEquals("余额 210.00", row(list, 0, R.id.txt_all_money));
		shot(a, "balance");

		// The footer callback asks for the next page, and the looper is advanced two seconds so
		// work the refresh posted with a delay can run.
		a.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> count(list) == 21);
		assertEquals("余额 10.00", row(list, 20, R.id.txt_all_money));

		// the page after the last: "已加载完毕", and the balance stays
		a.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> "已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, count(list));
		assertEquals("210", balance.getText().toString());

		// pull down: page 1 again
		a.onHeaderRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> count(list) == 20);
	}

	@Test
	public void rechargeCreditsOnlyAPaidPayment() throws Exception {
		String user = login("钱多多", "13900000002");
		ActivityController<Alipay_Activity> c = Robolectric.buildActivity(Alipay_Activity.class).setup();
		Alipay_Activity a = c.get();
		TextView money = (TextView) a.findViewById(R.id.txt_money);
		// The screen opens with 100 selected, and radio1 changes the sum to 500.
		assertEquals("100", money.getText().toString());
		a.findViewById(R.id.radio1).performClick();
		assertEquals("500", money.getText().toString());
		shot(a, "alipay");

		// 500 yuan: the payment page opens, the payer doesn't pay
		String trade = pay(c);
		// The full pause-to-resume cycle stands in for coming back from the payment page. Nothing
		// was paid, so the toast says 未支付 and no account row exists.
		c.pause().stop().restart().resume();
		waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.rows("accounts", "t_User_Guid", user).length());

		// 88 yuan typed in the dialog, then paid
		a.findViewById(R.id.radio3).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.txt_jine)).setText("88");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("88", money.getText().toString());
		String trade2 = pay(c);
		// The second trade is marked paid on the server before the return, which is what lets this
		// resume record it.
		Alipay.markPaid(server, trade2);
		c.pause().stop().restart().resume();
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray rows = server.rows("accounts", "t_User_Guid", user);
		assertEquals(1, rows.length());
		// The typed 88 is stored with two decimals as 88.00.
		assertEquals("88.00", rows.getJSONObject(0).getString("t_Money"));
		// coming back again records nothing more, and the unpaid one stays unpaid
		c.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.rows("accounts", "t_User_Guid", user).length());
		// Each pay opens a different trade number, so the unpaid 500 trade was never reused.
		assertFalse(trade.equals(trade2));

		// the balance screen, turned while the server has not answered yet
		ActivityController<My_balanceActivity> bc;
		// Building and recreating the screen while holding the server's monitor keeps the first
		// request unanswered until both instances exist. The wait then checks that the surviving
		// instance shows 88.
		synchronized (server) {
			bc = Robolectric.buildActivity(My_balanceActivity.class).setup();
			bc.recreate();
		}
		My_balanceActivity b = bc.get();
		waitFor(() -> "88".equals(text(b, R.id.my_balance)));
	}

	/** Pays the selected sum: the payment page opens. Its trade number. */
	private String pay(ActivityController<Alipay_Activity> c) {
		c.get().findViewById(R.id.btn_money).performClick();
		Intent page = started(c.get());
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The trade number is taken as the last path segment of the payment page's URI.
		return page.getData().getLastPathSegment();
	}

	@Test
	public void ordersWithTheirBills() throws Exception {
		String user = login("洗车人", "13900000003");
		order(user, "苏A11111", "2026-07-01 10:00:00", "已完成", "", "25.00", "15.50");
		order(user, "苏B22222", "2026-07-02 11:00:00", "已取消", "车不在车位", "30.00");
		My_orderActivity a = Robolectric.buildActivity(My_orderActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.commercia_list);
		waitFor(() -> count(list) == 2);
		assertEquals("苏B22222", row(list, 0, R.id.order_number));
		assertEquals("已取消", row(list, 0, R.id.order_type));
		assertEquals("车不在车位", row(list, 0, R.id.fail_cause));
		// Rows come newest first. The stored 已完成 shows as 完成, bills of 25.00 and 15.50 show as
		// 40元, and the time shows only its date part.
		assertEquals("完成", row(list, 1, R.id.order_type));
		assertEquals("40元", row(list, 1, R.id.order_money));
		assertEquals("2026-07-01", row(list, 1, R.id.order_time));
		shot(a, "orders");
	}

	private static void order(String user, String car, String date, String state, String reason, String... bills)
			throws Exception {
		// The rows are written while holding the server's monitor, the same lock these tests take
		// elsewhere to hold back its answers.
		synchronized (server) {
			String guid = server.newGuid();
			server.table("orders").put(new JSONObject().put("Guid", guid).put("commity", "none").put("t_Car_Num", car)
					.put("t_Commity_Name", "阳光小区").put("t_Date", date).put("t_Money", bills[0]).put("t_Reason", reason)
					.put("t_State", state).put("t_User_Guid", user));
			// The first amount also serves as the order's own t_Money. Every amount becomes a bill
			// row linked to the order by its Guid.
			for (String m : bills) {
				server.table("bills").put(new JSONObject().put("Guid", server.newGuid()).put("t_ClearCar_Guid", guid)
						.put("t_Money", m).put("t_Style", "洗车").put("t_User_Guid", user));
			}
		}
	}

	@Test
	public void passwordChangesOnlyWithTheOldOneAndAConfirmedNewOne() throws Exception {
		String user = login("改密码", "13900000004");
		// An empty new password fails the length rule before the match rule. A wrong old password
		// gets to the server and is refused there, leaving 123456 stored.
		assertEquals("密码不能少于6位", changePassword("123456", "", ""));
		assertEquals("两次输入的密码不一致", changePassword("123456", "abcdef", "abcdeg"));
		assertEquals("修改失败", changePassword("654321", "abcdef", "abcdef"));
		assertEquals("123456", user("Guid", user).getString("t_User_Pwd"));
		assertEquals("修改成功", changePassword("123456", "abcdef", "abcdef"));
		// Logging in through LOGIN with the new password must answer with a body that contains the
		// user's Guid.
		assertTrue(post("LOGIN", "user_Mobile", "13900000004", "user_Pwd", "abcdef", "android_Rid", "", "IOS_Rid", "",
				"style", "0").contains(user));
	}

	/** Asks for the change on the settings screen, with the new password typed twice; what it says. */
	private static String changePassword(String old, String pwd, String again) throws Exception {
		// Each call uses a new settings screen, so every attempt starts from empty fields. settle
		// runs before the latest toast is read so a server answer can arrive first.
		My_settingsActivity a = Robolectric.buildActivity(My_settingsActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_old)).setText(old);
		((EditText) a.findViewById(R.id.new_pwd1)).setText(pwd);
		((EditText) a.findViewById(R.id.new_pwd2)).setText(again);
		shot(a, "settings");
		a.findViewById(R.id.btn_ok).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedbackIsKeptAndBlankRefused() throws Exception {
		String user = login("提意见", "13900000005");
		FunctionFeedbackActivity a = Robolectric.buildActivity(FunctionFeedbackActivity.class).setup().get();
		EditText text = (EditText) a.findViewById(R.id.assessEditText);
		// Text of only whitespace is refused like an empty field.
		text.setText("  ");
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
		shot(a, "feedback");

		text.setText("洗得很干净");
		a.findViewById(R.id.btn_ok).performClick();
		// Success is shown as a dialog message, and confirming it closes the screen.
		waitFor(() -> "提交成功".equals(message()));
		confirm();
		assertTrue(a.isFinishing());
		JSONArray kept = server.rows("feedback", "t_User_Guid", user);
		assertEquals(1, kept.length());
		assertEquals("洗得很干净", kept.getJSONObject(0).getString("t_Contents"));
	}
}
