/*
 * Checks the messages screen's two tabs, system messages and activity notices, and that opening a
 * message records it as read for the user. The unread mark is judged from a freshly built row
 * view. Reads are counted in the server's messageread table.
 */
package com.sysabex.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.notice.SmsItemActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest extends AppTest {

	/**
	 * Builds row i from the adapter with no recycled view and reports whether its new-mark is
	 * visible.
	 */
	private static boolean unread(ListView list, int i) {
		return list.getAdapter().getView(i, null, list).findViewById(R.id.img_new).getVisibility() == View.VISIBLE;
	}

	@Test
	public void twoTabsAndOpeningAMessageMarksItRead() throws Exception {
		String user = login("看消息", "13900000011");
		ActivityController<My_smsActivity> c = Robolectric.buildActivity(My_smsActivity.class).setup();
		My_smsActivity a = c.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		ListView system = (ListView) pager.getChildAt(0).findViewById(R.id.list);
		waitFor(() -> count(system) == 2);
		assertEquals("欢迎使用洗车", row(system, 0, R.id.tit));
		assertTrue(unread(system, 0));
		shot(a, "messages");

		// Opening a row starts the message screen with the tab title and the message Guid, and
		// adds one read row on the server.
		system.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SmsItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("系统消息", open.getStringExtra("TIT"));
		assertEquals("m01", open.getStringExtra("GUID"));
		waitFor(() -> server.rows("messageread", "userGuid", user).length() == 1);
		// Stopping and restarting makes the screen reload. After that, row 0 is read and row 1 is
		// still unread.
		c.pause().stop().restart().resume();
		// till the reload comes, the list shows none of the rows it let go (a tap there would find none)
		assertEquals(count(system), system.getCount());
		waitFor(() -> count(system) == 2 && !unread(system, 0));
		assertTrue(unread(system, 1));

		a.findViewById(R.id.tv_tab2).performClick();
		// Switching tabs must also keep the first list's counts in step. The looper is advanced a
		// second before the second page's list is looked up.
		assertEquals(count(system), system.getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView events = (ListView) pager.getChildAt(1).findViewById(R.id.list);
		waitFor(() -> count(events) == 2);
		assertEquals("充值送积分", row(events, 0, R.id.tit));
		// an activity notice is marked read as it opens, as a system message is
		events.performItemClick(null, 1, 1);
		assertEquals("活动通知", shadowOf(a).getNextStartedActivity().getStringExtra("TIT"));
		waitFor(() -> server.rows("messageread", "userGuid", user).length() == 2);
	}
}
