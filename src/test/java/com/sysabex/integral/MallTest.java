/*
 * Tests the points mall: IntegralActivity's goods list with search, category filter and paging,
 * IntegralItem_Activity's exchange of one good, and Change_historyActivity's exchange list. Each
 * test logs in a new user with its own phone and credits points and money through ADDACCOUNT. It
 * then checks both the screens and the stub server's goods, accounts and exchanges rows. The
 * static helpers wait for the async work each step starts, so tests can read as a user's steps.
 * The server is shared, so tests that change stock read it first or restore it.
 */
package com.sysabex.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.bean.GetHistoryDataBean;
import com.sysabex.bean.IntegralBean;
import com.sysabex.logon.LoginActivity;
import com.sysabex.pulltorefersh.PullToRefreshView;
import com.sysabex.until.ExpandTabView;
import com.sysabex.until.Tools;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallTest extends AppTest {

	/** A logged-in user whose account is credited with the points and money. */
	static String loggedInUser(String phone, String points, String money) throws Exception {
		// Login creates the user and stores its id. ADDACCOUNT then records a recharge of the
		// given points and money, and its reply must be "ok".
		String guid = login("积分用户", phone);
		assertEquals("ok", post("ADDACCOUNT", "style", "充值", "outMoney", "", "inMoney", money, "integral", points,
				"user_Guid", guid));
		return guid;
	}

	static IntegralActivity mall() {
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.commercia_list);
		// Three rows is the full seeded goods list. Checks made before it arrives would see a
		// partial or empty list.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return a;
	}

	static List<String> goods(IntegralActivity a) {
		ListView list = (ListView) a.findViewById(R.id.commercia_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Names come from the adapter's beans, not from views, so rows scrolled off screen
			// count too.
			names.add(((IntegralBean) list.getAdapter().getItem(i)).getT_Goods());
		}
		return names;
	}

	/** Types the text, taps search and waits for the list to change. */
	static void search(IntegralActivity a, String text) {
		final ListView list = (ListView) a.findViewById(R.id.commercia_list);
		// The adapter before the search is kept so the check below can see that a new one was set.
		final Object before = list.getAdapter();
		((TextView) a.findViewById(R.id.actv)).setText(text);
		a.findViewById(R.id.imageView).performClick();
		// lineBar shows while a request runs; GONE means the reply has been handled.
		waitFor(() -> a.findViewById(R.id.lineBar).getVisibility() == View.GONE);
		// A search either sets a new adapter or, when nothing matches, hides the list.
		assertTrue(list.getAdapter() != before || list.getVisibility() == View.GONE);
	}

	/** Opens the category tab and picks a style: a parent, then (if given) one of its children. */
	static void category(IntegralActivity a, int parent, int child) {
		ExpandTabView tab = (ExpandTabView) a.findViewById(R.id.expandtab_view);
		// The first tab opens a popup whose two lists use the same ids as ViewMiddle's group and
		// child lists.
		tab.getChildAt(0).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		final ListView parents = (ListView) popup.getContentView().findViewById(R.id.listView);
		// The server seeds two top categories. Clicks before they arrive would hit an empty list.
		waitFor(() -> parents.getAdapter().getCount() == 2);
		// A parent with children only opens its child list. Passing child -1 stops there, which
		// fits a parent that selects on its own.
		parents.performItemClick(null, parent, parent);
		if (child >= 0) {
			((ListView) popup.getContentView().findViewById(R.id.listView2)).performItemClick(null, child, child);
		}
		waitFor(() -> a.findViewById(R.id.lineBar).getVisibility() == View.GONE);
		// Choosing a category reloads the goods and closes the popup.
		assertFalse(popup.isShowing());
	}

	/** Taps exchange on the good's screen, confirms, and gives the message the app shows. */
	static String exchange(IntegralItem_Activity item) {
		item.findViewById(R.id.btn_img).performClick();
		// The question dialog is kept so the wait below can tell when a different dialog, the
		// result, appears.
		final AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定购买？", message());
		confirm();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
		return message();
	}

	/** The good's screen, once it shows the good. */
	static IntegralItem_Activity good(Intent intent) {
		IntegralItem_Activity item = Robolectric.buildActivity(IntegralItem_Activity.class, intent).setup().get();
		// linearLayout1 becomes visible once the good's details have loaded.
		waitFor(() -> item.findViewById(R.id.linearLayout1).getVisibility() == View.VISIBLE);
		return item;
	}

	static JSONObject lastAccountRow(String user) throws Exception {
		JSONArray rows = server.rows("accounts", "t_User_Guid", user);
		// The last row for the user is its newest account entry, which after an exchange is the
		// debit.
		return rows.getJSONObject(rows.length() - 1);
	}

	static String stock(String good) throws Exception {
		// RemainNum is kept as a string, so results are compared as strings.
		return server.rows("goods", "Guid", good).getJSONObject(0).getString("RemainNum");
	}

	@Test
	public void loggedOutOnlyTheLoginPrompt() {
		loggedOut();
		IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		// Logged out, only the login prompt shows; points, filters and goods stay hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_login).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_jifen).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fr_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.commercia_list).getVisibility());
		a.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goodsWithSearchAndCategory() throws Exception {
		loggedInUser("13581000001", "500", "20");
		IntegralActivity a = mall();
		assertEquals("[超细纤维洗车毛巾, 车载香水, 抽纸（三包装）]", goods(a).toString());
		waitFor(() -> "500".equals(text(a, R.id.my_integral)));
		assertEquals("20", text(a, R.id.my_money));
		// a good with points and money shows both
		View row = ((ListView) a.findViewById(R.id.commercia_list)).getChildAt(1);
		TextView points = (TextView) row.findViewById(R.id.txt_integral), money = (TextView) row.findViewById(R.id.txt_explain);
		assertEquals("300", points.getText().toString());
		assertEquals("10.00", money.getText().toString());
		assertTrue(points.isShown() && money.isShown());
		// The sleep and idle let the row pictures load before the screenshot.
		Thread.sleep(500);
		waitFor(() -> true);
		shot(a, "mall");

		search(a, "香水");
		assertEquals("[车载香水]", goods(a).toString());
		// An empty search brings back the full list before the category is applied.
		search(a, "");
		category(a, 0, 0);
		assertEquals("[超细纤维洗车毛巾]", goods(a).toString());
		ExpandTabView tab = (ExpandTabView) a.findViewById(R.id.expandtab_view);
		// The tab title takes the chosen category's name, and the "typeid" preference maps that
		// name to its Guid.
		assertEquals("洗车用品", tab.getTitle(0));
		assertEquals("S11", Tools.getPreference2(a, "typeid", "洗车用品"));

		// back closes an open category list first, then asks before logging out
		tab.getChildAt(0).performClick();
		// The first back press only closes the open popup and leaves the activity running.
		a.onBackPressed();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertFalse(a.isFinishing());
		// The second back press asks for confirmation before the user is logged out.
		a.onBackPressed();
		assertEquals("确认要退出?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void categoryAndSearchNarrowTogether() throws Exception {
		loggedInUser("13581000002", "0", "0");
		IntegralActivity a = mall();
		// The second parent's first child contains only one of the three goods.
		category(a, 1, 0);
		assertEquals("[抽纸（三包装）]", goods(a).toString());
		search(a, "香水");
		// A search with no match inside the chosen category hides the list instead of showing
		// empty rows.
		assertEquals(View.GONE, a.findViewById(R.id.commercia_list).getVisibility());
		search(a, "纸");
		// The search narrows within the category, and the list becomes visible again.
		assertEquals("[抽纸（三包装）]", goods(a).toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.commercia_list).getVisibility());
	}

	@Test
	public void pastTheLastPageThenSearchFromPageOne() throws Exception {
		loggedInUser("13581000003", "0", "0");
		IntegralActivity a = mall();
		// Footer refresh asks for the next page. idleFor runs the delayed posts, and the toast
		// reports that everything is loaded while the count stays at three.
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.commeria_pull_refresh_view));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> "已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, goods(a).size());

		// After paging past the end, a search still shows its match, so the page number is reset
		// for the search.
		search(a, "毛巾");
		assertEquals("[超细纤维洗车毛巾]", goods(a).toString());

		// paged down again, a category also starts from page one
		search(a, "");
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.commeria_pull_refresh_view));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> a.findViewById(R.id.lineBar).getVisibility() == View.GONE);
		// After another page request, choosing a category again starts from page one and shows its
		// single good.
		category(a, 1, 0);
		assertEquals("[抽纸（三包装）]", goods(a).toString());
	}

	@Test
	public void oneGoodAndItsExchange() throws Exception {
		String user = loggedInUser("13581000004", "500", "20");
		IntegralActivity a = mall();
		((ListView) a.findViewById(R.id.commercia_list)).performItemClick(null, 1, 1);
		// The started intent carries the tapped good. good() waits until its details are shown.
		IntegralItem_Activity item = good(shadowOf(a).getNextStartedActivity());
		// The stock is read at run time rather than assumed, because the stub server's goods rows
		// are shared by the whole suite.
		String stock = stock("G2");
		assertEquals("车载香水", item.txt_name.getText().toString());
		assertEquals("300", item.txt_integral.getText().toString());
		assertEquals("10.00", item.txt_jine.getText().toString());
		assertEquals(stock, item.txt_num.getText().toString());
		assertEquals("兑换后到服务点领取", item.txt_tip.getText().toString());
		Thread.sleep(500);
		waitFor(() -> true);
		shot(item, "integralitem");

		assertEquals("购买成功", exchange(item));
		// One exchange lowers the stock by exactly one.
		assertEquals(String.valueOf(Integer.parseInt(stock) - 1), stock("G2"));
		JSONObject debit = lastAccountRow(user);
		// 500 points minus 300 leaves 200. The 10.00 price is recorded as money spent, and the 20
		// credited leaves 10.
		assertEquals("200", debit.getString("t_Integral"));
		assertEquals("10.00", debit.getString("t_Money"));
		assertEquals("10.00", debit.getString("t_outMoney"));

		// back on the mall, GETACCOUNT shows the points and balance left
		IntegralActivity again = mall();
		// A fresh mall reads the remaining points and balance from GETACCOUNT. The balance shows
		// as "10".
		waitFor(() -> "200".equals(text(again, R.id.my_integral)));
		assertEquals("10", text(again, R.id.my_money));
	}

	@Test
	public void tooFewPointsExchangeNothing() throws Exception {
		String user = loggedInUser("13581000005", "50", "0");
		// Opens the good directly through its GUID extra, without going through the mall list.
		IntegralItem_Activity item = good(new Intent().putExtra("GUID", "G1"));
		String stock = stock("G1");
		// With only 50 points the exchange fails, and stock, points and the exchanges table all
		// stay unchanged.
		assertEquals("购买失败", exchange(item));
		assertEquals(stock, stock("G1"));
		assertEquals("50", lastAccountRow(user).getString("t_Integral"));
		assertEquals(0, server.rows("exchanges", "t_UserGuid", user).length());
	}

	@Test
	public void noStockNoExchange() throws Exception {
		String user = loggedInUser("13581000006", "500", "0");
		// The shared goods row is changed in place under the server's lock, and the finally block
		// restores the old stock for other tests.
		JSONObject g3 = server.rows("goods", "Guid", "G3").getJSONObject(0);
		String stock = stock("G3");
		synchronized (server) {
			g3.put("RemainNum", "0");
		}
		try {
			assertEquals("购买失败", exchange(good(new Intent().putExtra("GUID", "G3"))));
			assertEquals("0", stock("G3"));
			assertEquals("500", lastAccountRow(user).getString("t_Integral"));
			assertEquals(0, server.rows("exchanges", "t_UserGuid", user).length());
		} finally {
			synchronized (server) {
				g3.put("RemainNum", stock);
			}
		}
	}

	@Test
	public void exchangeHistory() throws Exception {
		String user = loggedInUser("13581000007", "1000", "50");
		// Two exchanges are posted straight to the server, with G2 last.
		assertEquals("ok", post("ADDEXCHANGEGOOD", "integral", "100", "money", "0", "goodGuid", "G1", "user_Guid", user));
		assertEquals("ok", post("ADDEXCHANGEGOOD", "integral", "300", "money", "10.00", "goodGuid", "G2", "user_Guid", user));
		IntegralActivity a = mall();
		// This button starts Change_historyActivity.
		a.findViewById(R.id.btn_recharge).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		ActivityController<Change_historyActivity> c = Robolectric.buildActivity(Change_historyActivity.class, intent).setup();
		Change_historyActivity h = c.get();
		final ListView list = (ListView) h.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// back from another screen, the rows stay while the history reloads
		c.pause().stop().restart().start().resume();
		assertEquals(2, list.getAdapter().getCount());
		// settle waits for the reload to finish. The count is still two afterwards, so reloading
		// replaced the rows rather than adding to them.
		settle();
		assertEquals(2, list.getAdapter().getCount());
		// The first row is the exchange posted last, with its points and money.
		GetHistoryDataBean last = (GetHistoryDataBean) list.getAdapter().getItem(0);
		assertEquals("车载香水", last.getT_Goods());
		assertEquals("300", last.getT_Integral());
		assertEquals("10.00", last.getT_Money());
		assertEquals("超细纤维洗车毛巾", ((GetHistoryDataBean) list.getAdapter().getItem(1)).getT_Goods());
		Thread.sleep(500);
		waitFor(() -> true);
		shot(h, "change_history");
	}
}
