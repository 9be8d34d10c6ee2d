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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.stub.server.Alipay;
import com.sysabex.until.JSONParser;

/** The profile's account screens: balance, recharge, orders, settings, feedback. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void balancePagesToTheEnd() throws Exception {
		String user = TestUsers.login(server, "钱多多", "13900000001");
		for (int i = 1; i <= 21; i++) {
			post("ADDACCOUNT", "style", "充值", "outMoney", "", "inMoney", "10", "integral", "1", "user_Guid", user);
		}
		My_balanceActivity a = Robolectric.buildActivity(My_balanceActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		TextView balance = (TextView) a.findViewById(R.id.my_balance);
		waitFor(() -> count(list) == 20);
		assertEquals("210", balance.getText().toString());
		assertEquals("余额 210.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_all_money)).getText());
		shot(a, "balance");

		a.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> count(list) == 21);
		assertEquals("余额 10.00", ((TextView) list.getAdapter().getView(20, null, list).findViewById(R.id.txt_all_money)).getText());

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
		String user = TestUsers.login(server, "钱多多", "13900000002");
		ActivityController<Alipay_Activity> c = Robolectric.buildActivity(Alipay_Activity.class).setup();
		Alipay_Activity a = c.get();
		TextView money = (TextView) a.findViewById(R.id.txt_money);
		assertEquals("100", money.getText().toString());
		a.findViewById(R.id.radio1).performClick();
		assertEquals("500", money.getText().toString());
		shot(a, "alipay");

		// 500 yuan: the payment page opens, the payer doesn't pay
		String trade = pay(c);
		c.pause().stop().restart().resume();
		waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.rows("accounts", "t_User_Guid", user).length());

		// 88 yuan typed in the dialog, then paid
		a.findViewById(R.id.radio3).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.txt_jine)).setText("88");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("88", money.getText().toString());
		String trade2 = pay(c);
		Alipay.markPaid(server, trade2);
		c.pause().stop().restart().resume();
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray rows = server.rows("accounts", "t_User_Guid", user);
		assertEquals(1, rows.length());
		assertEquals("88.00", rows.getJSONObject(0).getString("t_Money"));
		// coming back again records nothing more, and the unpaid one stays unpaid
		c.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.rows("accounts", "t_User_Guid", user).length());
		assertFalse(trade.equals(trade2));

		My_balanceActivity b = Robolectric.buildActivity(My_balanceActivity.class).setup().get();
		waitFor(() -> "88".equals(((TextView) b.findViewById(R.id.my_balance)).getText().toString()));
	}

	/** Pays the selected sum: the payment page opens. Its trade number. */
	private String pay(ActivityController<Alipay_Activity> c) {
		c.get().findViewById(R.id.btn_money).performClick();
		final Intent[] page = new Intent[1];
		waitFor(() -> (page[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, page[0].getAction());
		return page[0].getData().getLastPathSegment();
	}

	@Test
	public void ordersWithTheirBills() throws Exception {
		String user = TestUsers.login(server, "洗车人", "13900000003");
		order(user, "苏A11111", "2026-07-01 10:00:00", "已完成", "", "25.00", "15.50");
		order(user, "苏B22222", "2026-07-02 11:00:00", "已取消", "车不在车位", "30.00");
		My_orderActivity a = Robolectric.buildActivity(My_orderActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.commercia_list);
		waitFor(() -> count(list) == 2);
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("苏B22222", ((TextView) newest.findViewById(R.id.order_number)).getText());
		assertEquals("已取消", ((TextView) newest.findViewById(R.id.order_type)).getText());
		assertEquals("车不在车位", ((TextView) newest.findViewById(R.id.fail_cause)).getText());
		View done = list.getAdapter().getView(1, null, list);
		assertEquals("完成", ((TextView) done.findViewById(R.id.order_type)).getText());
		assertEquals("40元", ((TextView) done.findViewById(R.id.order_money)).getText());
		assertEquals("2026-07-01", ((TextView) done.findViewById(R.id.order_time)).getText());
		shot(a, "orders");
	}

	private static void order(String user, String car, String date, String state, String reason, String... bills)
			throws Exception {
		synchronized (server) {
			String guid = server.newGuid();
			server.table("orders").put(new JSONObject().put("Guid", guid).put("commity", "none").put("t_Car_Num", car)
					.put("t_Commity_Name", "阳光小区").put("t_Date", date).put("t_Money", bills[0]).put("t_Reason", reason)
					.put("t_State", state).put("t_User_Guid", user));
			for (String m : bills) {
				server.table("bills").put(new JSONObject().put("Guid", server.newGuid()).put("t_ClearCar_Guid", guid)
						.put("t_Money", m).put("t_Style", "洗车").put("t_User_Guid", user));
			}
		}
	}

	@Test
	public void passwordChangesOnlyWithTheOldOne() throws Exception {
		String user = TestUsers.login(server, "改密码", "13900000004");
		for (String old : new String[] { "654321", "123456" }) {
			My_settingsActivity a = Robolectric.buildActivity(My_settingsActivity.class).setup().get();
			((EditText) a.findViewById(R.id.et_old)).setText(old);
			((EditText) a.findViewById(R.id.new_pwd)).setText("abcdef");
			a.findViewById(R.id.btn_ok).performClick();
			waitFor(a::isFinishing);
			if (old.equals("654321")) {
				assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
				assertEquals("123456", server.rows("users", "Guid", user).getJSONObject(0).getString("t_User_Pwd"));
				shot(a, "settings");
			}
		}
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(post("LOGIN", "user_Mobile", "13900000004", "user_Pwd", "abcdef", "android_Rid", "", "IOS_Rid", "",
				"style", "0").contains(user));
	}

	@Test
	public void feedbackIsKeptAndBlankRefused() throws Exception {
		String user = TestUsers.login(server, "提意见", "13900000005");
		for (String text : new String[] { "  ", "希望早上七点开始洗车", "洗得很干净" }) {
			FunctionFeedbackActivity a = Robolectric.buildActivity(FunctionFeedbackActivity.class).setup().get();
			((EditText) a.findViewById(R.id.assessEditText)).setText(text);
			a.findViewById(R.id.btn_ok).performClick();
			if (text.trim().isEmpty()) {
				assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
				shot(a, "feedback");
				continue;
			}
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("提交成功", shadowOf(d).getMessage());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(a.isFinishing());
		}
		JSONArray kept = server.rows("feedback", "t_User_Guid", user);
		assertEquals(2, kept.length());
		assertEquals("洗得很干净", kept.getJSONObject(1).getString("t_Contents"));
	}

	private static String post(String route, String... kv) {
		java.util.List<org.apache.http.NameValuePair> p = new java.util.ArrayList<org.apache.http.NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			p.add(new org.apache.http.message.BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return new JSONParser().makeHttpRequest(server.url() + route, "POST", p);
	}
}
