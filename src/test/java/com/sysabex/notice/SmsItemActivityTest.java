/*
 * Opens one message by its GUID as a logged-in user, checks the fields filled from the server and
 * from the TIT extra, then deletes it.
 */
package com.sysabex.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.sysabex.AppTest;
import com.sysabex.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsItemActivityTest extends AppTest {

	@Test
	public void showsTheMessageAndDeletesIt() throws Exception {
		// login returns the user's GUID, which the GetData request below uses.
		String user = login("删消息", "13900000012");
		Intent intent = new Intent().putExtra("TIT", "活动通知").putExtra("GUID", "m04");
		SmsItemActivity a = Robolectric.buildActivity(SmsItemActivity.class, intent).setup().get();
		waitFor(() -> text(a, R.id.txt_sms).length() > 0);
		assertEquals("积分商城新到一批洗车用品, 欢迎兑换。", text(a, R.id.txt_sms));
		assertEquals("积分商城上新", text(a, R.id.tit));
		assertEquals("2026-07-27 08:00:00", text(a, R.id.txt_time));
		assertEquals("活动通知", text(a, R.id.txt_title));
		shot(a, "sms_item");

		// btn_recharge acts as the delete button here; afterwards the same category must lack m04
		// but still hold m03, so only the opened message was removed.
		a.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		String left = post("GetData", "userGuid", user, "style", "活动通知");
		assertFalse(left.contains("m04"));
		assertTrue(left.contains("m03"));
	}
}
