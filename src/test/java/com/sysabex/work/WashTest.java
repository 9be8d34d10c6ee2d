/*
 * Drives the wash booking pages against the stub server. Each test gets a fresh user with three
 * cars and two community addresses, hosts one page fragment in a bare FragmentActivity, and works
 * the page's drop-downs, dialogs and pop-ups. Picking an item means clicking a row of the pop-up's
 * list at the index of a GUID held in the fragment, so the helpers read the fragment's private
 * lists, pop-ups and handler by reflection. Asynchronous replies are awaited with waitFor on page
 * text or on the server's orders table, and every table edit holds the server's lock.
 */
package com.sysabex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.Constants;
import com.sysabex.MainActivity;
import com.sysabex.R;
import com.sysabex.until.Tools;

/** The wash pages (Fragment1..3 on layout_wash) against the stub server, as a logged-in user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WashTest extends AppTest {
	/**
	 * The field is static so the counter survives JUnit's new instance per test; it keeps user ids
	 * and plates unique, so the third newUser call makes wash-user-3 with plate 苏A12343.
	 */
	static int users;
	String user, car1, car2, car3, home, other;// 用户, 三辆车, 小区 1001 和 1002 的地址
	FragmentActivity activity;
	Fragment page;

	@Before
	public void setUp() throws Exception {
		// the washes booked by earlier tests are done
		synchronized (server) {
			// Open orders left by earlier tests would stand in the queue at community 1001;
			// marking them done lets bookAWash expect 0 cars ahead and queueOrderAcrossTwoUsers
			// exactly 1.
			JSONArray all = server.table("orders");
			for (int i = 0; i < all.length(); i++) {
				if ("未洗车".equals(all.getJSONObject(i).getString("t_State"))) {
					all.getJSONObject(i).put("t_State", "已完成");
				}
			}
		}
		newUser();
	}

	void newUser() throws Exception {
		user = "wash-user-" + (++users);
		car1 = car(user, "苏A1234" + users, "轿车");
		car2 = car(user, "苏B5678" + users, "SUV");
		car3 = car(user, "苏C9012" + users, "MPV");
		home = address(user, "1001", "阳光小区");
		other = address(user, "1002", "绿地花园");
		// Both communities are reset to all-day normal service because outsideOpeningHours and
		// pausedService change these shared rows.
		hours("1001", "0:00-24:00", "正常服务");
		hours("1002", "0:00-24:00", "正常服务");
	}

	/** Job 1: pick a car and a community, see the price and queue, book, and the page locks on the order. */
	@Test
	public void bookAWash() throws Exception {
		open(new Fragment1());
		shot(activity, "wash_empty");
		pick(car2, home);
		assertEquals("35", text(R.id.all_money));
		assertEquals("0:00-24:00", text(R.id.wash_time));
		assertEquals("0", text(R.id.front_await_car));
		assertEquals(View.VISIBLE, view(R.id.btn_trim).getVisibility());
		shot(activity, "wash_priced");

		book();
		JSONObject order = orders(user).getJSONObject(0);
		assertEquals("未洗车", order.getString("t_State"));
		assertEquals("35.00", order.getString("t_Money"));
		assertEquals("未洗车", text(R.id.car_state));
		assertTrue(text(R.id.et_car).startsWith("苏B5678"));
		assertFalse(view(R.id.select_car).isClickable());
		assertFalse(view(R.id.btn_wash).isClickable());
		shot(activity, "wash_booked");

		// 刷新 reloads the same order
		view(R.id.img_btn).performClick();
		// The refresh button animates while it loads, so a cleared animation marks the reload as
		// finished.
		waitFor(() -> view(R.id.img_btn).getAnimation() == null);
		assertTrue(text(R.id.et_address).startsWith("阳光小区"));
	}

	/** Job 2 and the price rule: ticking interior asks for its price and adds it, ticking again removes it. */
	@Test
	public void interiorCleaningAddsItsPrice() throws Exception {
		open(new Fragment1());
		pick(car1, home);
		// car1 at 1001 costs 25 alone and 25 + 30 = 55 with interior; each tap toggles, and only
		// the adding tap asks for confirmation.
		assertEquals("25", text(R.id.all_money));
		view(R.id.btn_trim).performClick();
		assertEquals("内饰深度清洗30元", message());
		confirm();
		waitFor(() -> text(R.id.all_money).equals("55"));
		view(R.id.btn_trim).performClick();
		waitFor(() -> text(R.id.all_money).equals("25"));
		view(R.id.btn_trim).performClick();
		confirm();
		waitFor(() -> text(R.id.all_money).equals("55"));

		book();
		JSONObject order = orders(user).getJSONObject(0);
		assertEquals("是", order.getString("isContainInterior"));
		assertEquals("55.00", order.getString("t_Money"));

		// Job 5: the records list the order's bills
		view(R.id.btn_record_costs).performClick();
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		// The dialog lists two bills, the wash and, at index 1, the interior, and opening it
		// leaves the total unchanged.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("内饰", ((TextView) row.findViewById(R.id.txt_type)).getText().toString());
		assertEquals("30.00元", ((TextView) row.findViewById(R.id.txt_money)).getText().toString());
		assertEquals("55", text(R.id.all_money));

		// Job 4: tapping the interior record removes it, once confirmed
		list.performItemClick(row, 1, 1);
		assertEquals("确定取消内饰吗？", message());
		confirm();
		waitFor(() -> orders(user).optJSONObject(0).optString("isContainInterior").equals("否"));
		// Removing the interior brings the order back to the wash price, 55 - 30 = 25.
		assertEquals("25.00", orders(user).getJSONObject(0).getString("t_Money"));
	}

	/** A community without interior cleaning hides the tick and prices the wash alone. */
	@Test
	public void noInteriorWhereTheCommunityHasNone() throws Exception {
		open(new Fragment1());
		pick(car1, other);
		// car1 at 1002 costs 20, against 25 at 1001.
		assertEquals("20", text(R.id.all_money));
		assertEquals(View.INVISIBLE, view(R.id.btn_trim).getVisibility());
	}

	/** Job 3: fast wash is refused before a booking, and after it adds the picked price to the order. */
	@Test
	public void fastWash() throws Exception {
		open(new Fragment1());
		view(R.id.btn_fast_wash).performClick();
		assertEquals("请先预约洗车", ShadowToast.getTextOfLatestToast());

		pick(car1, home);
		book();
		// the back key closes the window; the next tap opens it again
		view(R.id.btn_fast_wash).performClick();
		((PopupWindow) field("popwin_fast_wash")).dismiss();
		// The check reads the field again after the second tap, so it holds whether the page
		// reuses or replaces the window.
		view(R.id.btn_fast_wash).performClick();
		assertTrue(((PopupWindow) field("popwin_fast_wash")).isShowing());
		View popup = ((PopupWindow) field("popwin_fast_wash")).getContentView();
		// The pop-up's prices arrive asynchronously, so line_three is tapped only once its price
		// text is filled.
		waitFor(() -> ((TextView) popup.findViewById(R.id.fast_wash_three_money)).getText().length() > 0);
		popup.findViewById(R.id.line_three).performClick();
		assertEquals("确定加20元快洗吗？", message());
		confirm();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// 25 + 20 = 45.00 on the server; the page shows the new total only after a refresh.
		assertEquals("45.00", orders(user).getJSONObject(0).getString("t_Money"));
		view(R.id.img_btn).performClick();
		waitFor(() -> text(R.id.all_money).equals("45"));

		// once the wash is done and a refresh finds no order, fast wash asks for a booking again
		orders(user).getJSONObject(0).put("t_State", "已完成");
		view(R.id.img_btn).performClick();
		waitFor(() -> view(R.id.car_info).getVisibility() == View.INVISIBLE);
		view(R.id.btn_fast_wash).performClick();
		assertEquals("请先预约洗车", ShadowToast.getTextOfLatestToast());
	}

	/** Job 4: cancel, confirmed twice, and the page is free to book again. */
	@Test
	public void cancelTheOrder() throws Exception {
		open(new Fragment1());
		pick(car1, home);
		book();
		view(R.id.btn_cancel).performClick();
		// The first confirm accepts the cancel, and the second closes the success message.
		confirm();
		waitFor(() -> "取消订单成功".equals(message()));
		confirm();
		assertEquals("已取消", orders(user).getJSONObject(0).getString("t_State"));
		// the refresh after the cancel finds no order: the page is empty again
		waitFor(() -> view(R.id.car_info).getVisibility() == View.INVISIBLE);
		assertTrue(view(R.id.select_car).isClickable());
		assertEquals("", text(R.id.et_car));
		pick(car1, home);
		book();
		// The cancelled row stays in the table, so the new booking makes two rows.
		assertEquals(2, orders(user).length());
	}

	/** 预约 with no car and no community asks for them before reading the opening hours. */
	@Test
	public void bookingWithNothingChosen() throws Exception {
		open(new Fragment1());
		confirmWash();
		assertEquals("请选择车辆和小区", ShadowToast.getTextOfLatestToast());
		pick(car1, home);
		assertEquals("25", text(R.id.all_money));
	}

	/** Interior and 预约 wait for the price: a community alone has none, and a car just picked has none until the reply. */
	@Test
	public void interiorAndBookingBeforeThePrice() throws Exception {
		open(new Fragment1());
		view(R.id.select_address).performClick();
		choose("popwin_address", "list_Address", home);
		settle();
		assertEquals(View.VISIBLE, view(R.id.btn_trim).getVisibility());
		view(R.id.btn_trim).performClick();
		// No car is picked, so there is no price to add to and all_money stays empty.
		assertEquals("", text(R.id.all_money));

		view(R.id.select_car).performClick();
		// Holding the server's lock stalls its reply to the car pick, so 预约 is tried while the
		// price is still empty and gets the same toast as with nothing chosen; the price arrives
		// once the lock is released.
		synchronized (server) {// the server answers the price after the 确定
			choose("popupWindow", "arrayList", car1);
			confirmWash();
			assertEquals("请选择车辆和小区", ShadowToast.getTextOfLatestToast());
		}
		waitFor(() -> text(R.id.all_money).equals("25"));
		book();
	}

	/** Two users in one community: the second waits behind the first, and its 剩余时间 counts down, also on the page opened again; the first's stays at zero. */
	@Test
	public void queueOrderAcrossTwoUsers() throws Exception {
		open(new Fragment1());
		pick(car1, home);
		book();
		settle();
		// The first in line has no wait: after up to two seconds of looper time the clock still
		// reads zero.
		assertEquals("00:00:00", tick());
		activity.finish();

		String first = user;
		newUser();
		open(new Fragment1());
		pick(car1, home);
		assertEquals("1", text(R.id.front_await_car));
		assertEquals("未洗车", text(R.id.car_state));
		book();
		settle();
		// One car ahead gives twenty minutes remaining, and each tick takes one second off.
		assertEquals("00:20:00", clock());
		assertEquals("1", text(R.id.front_await_car));
		assertEquals("00:19:59", tick());
		assertEquals("00:19:58", tick());
		activity.finish();

		open(new Fragment1());
		settle();
		assertEquals("00:20:00", clock());
		assertEquals("00:19:59", tick());
		assertEquals(1, orders(first).length());

		// the countdown stops with the page's view
		activity.getSupportFragmentManager().beginTransaction().remove(page).commit();
		// Running the pending transaction now makes the handler check see the state after the
		// fragment's view is gone.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertFalse(((Handler) field("uiHandler")).hasMessages(1));
	}

	/** A car with an open order can't be booked again (the server says "fail"); the second page shows the second order, the third page the third. */
	@Test
	public void oneOpenOrderPerCarAndAPagePerOrder() throws Exception {
		open(new Fragment1());
		pick(car1, home);
		book();
		activity.finish();

		open(new Fragment2());
		// Each page keeps its own order: Fragment2 starts unlocked even though Fragment1 booked
		// car1.
		assertTrue(view(R.id.select_car).isClickable());
		pick(car1, home);
		confirmWash();
		// car1 already has an open order, so the server refuses and no row is added.
		waitFor(() -> "添加订单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, orders(user).length());
		pick(car2, home);
		view(R.id.btn_trim).performClick();
		confirm();
		// The SUV at 1001 costs 35 alone and 75 with interior, so the interior costs 40 there
		// against 30 for car1.
		waitFor(() -> text(R.id.all_money).equals("75"));
		book();
		waitFor(() -> text(R.id.et_car).startsWith("苏B5678"));

		// 取消内饰 on page 2 takes the interior off page 2's order
		view(R.id.btn_record_costs).performClick();
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		confirm();
		waitFor(() -> text(R.id.all_money).equals("35"));
		// Row 1 of the user's orders is the second booking, which is page 2's order.
		assertEquals("否", orders(user).getJSONObject(1).getString("isContainInterior"));
		activity.finish();

		open(new Fragment3());
		pick(car3, home);
		book();
		waitFor(() -> text(R.id.et_car).startsWith("苏C9012"));
		assertEquals(3, orders(user).length());
	}

	/** Outside the opening hours the page refuses before asking the server. */
	@Test
	public void outsideOpeningHours() throws Exception {
		int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Picks a window that excludes the current hour: at 14 o'clock it is 8:00-10:00, at 9
		// o'clock it is 13:00-20:00.
		hours("1001", now >= 12 ? "8:00-10:00" : "13:00-20:00", "正常服务");
		open(new Fragment1());
		pick(car1, home);
		confirmWash();
		assertTrue(message().endsWith("点以外不接受洗车预约！"));
		// The refusal comes before any order is written, so the user has no rows.
		assertEquals(0, orders(user).length());
	}

	/** A paused community shows "暂停服务" and refuses the booking. */
	@Test
	public void pausedService() throws Exception {
		hours("1001", "0:00-24:00", "暂停服务");
		open(new Fragment1());
		pick(car1, home);
		assertEquals("暂停服务", text(R.id.wash_time));
		confirmWash();
		assertEquals("该小区已暂停服务", ShadowToast.getTextOfLatestToast());
		assertEquals(0, orders(user).length());
	}

	// ---- the page

	void open(Fragment f) {
		// The login flag, the city and the saved user id are set before the fragment is added; the
		// wait then makes sure its lists hold this test's car and address rather than a previous
		// user's.
		Constants.isLoginFlag = true;
		MainActivity.dingwei = "南京市";
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Tools.savePreference(activity, "PREF_KEY_USERID", user);
		page = f;
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> has("arrayList", car1) && has("list_Address", home));
	}

	/** Picks the car and the address from their drop-downs, and waits for the price and the queue. */
	void pick(String car, String address) throws Exception {
		((TextView) view(R.id.all_money)).setText("");
		((TextView) view(R.id.wash_time)).setText("");
		// Both fields were cleared just above, so the wait below ends on the replies to this pick
		// and not on values left from an earlier one.
		view(R.id.select_car).performClick();
		choose("popupWindow", "arrayList", car);
		view(R.id.select_address).performClick();
		choose("popwin_address", "list_Address", address);
		waitFor(() -> text(R.id.all_money).length() > 0 && text(R.id.wash_time).length() > 0);
	}

	boolean has(String listName, String guid) {
		return index(listName, guid) >= 0;
	}

	/**
	 * Matches by calling getGuid reflectively, so car and address items of different classes share
	 * one search; it returns -1 when the GUID is absent and wraps any reflection failure in a
	 * RuntimeException.
	 */
	int index(String listName, String guid) {
		List<?> items = (List<?>) field(listName);
		for (int i = 0; i < items.size(); i++) {
			try {
				if (items.get(i).getClass().getMethod("getGuid").invoke(items.get(i)).equals(guid)) {
					return i;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return -1;
	}

	void choose(String popup, String listName, String guid) throws Exception {
		// Both pop-ups hold a ListView with the id list; the click is given a freshly built row
		// view for position i.
		ListView list = (ListView) ((PopupWindow) field(popup)).getContentView().findViewById(R.id.list);
		int i = index(listName, guid);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	void confirmWash() {
		view(R.id.btn_wash).performClick();
		assertEquals("确定洗车？", message());
		confirm();
	}

	void book() throws Exception {
		// Counting rows first lets book work when the user already has orders, as in
		// cancelTheOrder's second booking.
		int before = orders(user).length();
		confirmWash();
		waitFor(() -> orders(user).length() > before && !view(R.id.btn_wash).isClickable());
		waitFor(() -> ((List<?>) field("list_AddClearCar")).isEmpty());
	}

	View view(int id) {
		return page.getView().findViewById(id);
	}

	/** Runs the clock up to two seconds, until the countdown changes; what it shows then. */
	String tick() {
		// Advances the main looper in 100 ms steps, at most 20 of them, and stops at the first
		// change; an unchanged result, as with the first user's 00:00:00, means the countdown did
		// not move in two seconds.
		String before = clock();
		for (int ms = 0; ms < 2000 && clock().equals(before); ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return clock();
	}

	String clock() {
		return text(R.id.hour) + text(R.id.min) + text(R.id.sec);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	Object field(String name) {
		try {
			// getDeclaredField sees only fields declared on the concrete fragment class, not
			// inherited ones; failures become RuntimeException so callers need no checked
			// exceptions.
			Field f = page.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(page);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- the server's tables: the profile area's cars and addresses, this area's orders

	static String car(String user, String num, String style) throws Exception {
		synchronized (server) {
			// The returned GUID is the one the page's car list holds, which pick and choose later
			// search for.
			String guid = server.newGuid();
			server.table("cars").put(new JSONObject().put("Guid", guid).put("t_Car_Num", num).put("t_Car_Color", "白色")
					.put("t_Car_Style", style).put("t_User_Guid", user));
			return guid;
		}
	}

	static String address(String user, String commity, String name) throws Exception {
		synchronized (server) {
			String guid = server.newGuid();
			server.table("usercommity").put(new JSONObject().put("Guid", guid).put("t_Commity_Guid", commity)
					.put("t_User_Guid", user).put("CityName", "南京市").put("t_Commity_Name", name)
					.put("ParkName", "3号楼").put("t_Commity_ParkNum", "A-12"));
			return guid;
		}
	}

	static void hours(String commity, String open, String stop) throws Exception {
		synchronized (server) {
			// Updates the first washCommities row for the community, so the row must already
			// exist.
			JSONObject c = server.rows("washCommities", "t_Commity_Guid", commity).getJSONObject(0);
			c.put("OpenTime", open).put("IfStop", stop);
		}
	}

	static JSONArray orders(String user) {
		return server.rows("orders", "t_User_Guid", user);
	}
}
