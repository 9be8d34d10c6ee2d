package com.sysabex.myself;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.notice.SmsItemActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest extends AppTest {

	private static String row(ListView list, int i, int id) {
		View v = list.getAdapter().getView(i, null, list);
		return id == R.id.img_new ? (v.findViewById(id).getVisibility() == View.VISIBLE ? "未读" : "已读")
				: ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void twoTabsAndOpeningASystemMessageMarksItRead() throws Exception {
		String user = TestUsers.login(server, "看消息", "13900000011");
		ActivityController<My_smsActivity> c = Robolectric.buildActivity(My_smsActivity.class).setup();
		My_smsActivity a = c.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		ListView system = (ListView) pager.getChildAt(0).findViewById(R.id.list);
		waitFor(() -> system.getAdapter() != null && system.getAdapter().getCount() == 2);
		assertEquals("欢迎使用洗车", row(system, 0, R.id.tit));
		assertEquals("未读", row(system, 0, R.id.img_new));
		shot(a, "messages");

		system.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SmsItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("系统消息", open.getStringExtra("TIT"));
		assertEquals("m01", open.getStringExtra("GUID"));
		waitFor(() -> server.rows("messageread", "userGuid", user).length() == 1);
		c.pause().stop().restart().resume();
		waitFor(() -> system.getAdapter().getCount() == 2 && "已读".equals(row(system, 0, R.id.img_new)));
		assertEquals("未读", row(system, 1, R.id.img_new));

		a.findViewById(R.id.tv_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView events = (ListView) pager.getChildAt(1).findViewById(R.id.list);
		waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() == 2);
		assertEquals("充值送积分", row(events, 0, R.id.tit));
		// an activity notice opens without being marked read
		events.performItemClick(null, 1, 1);
		assertEquals("活动通知", shadowOf(a).getNextStartedActivity().getStringExtra("TIT"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, server.rows("messageread", "userGuid", user).length());
	}
}
