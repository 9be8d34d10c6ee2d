package com.sysabex.notice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.myself.TestUsers;
import com.sysabex.until.JSONParser;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsItemActivityTest extends AppTest {

	@Test
	public void showsTheMessageAndDeletesIt() throws Exception {
		String user = TestUsers.login(server, "删消息", "13900000012");
		Intent intent = new Intent().putExtra("TIT", "活动通知").putExtra("GUID", "m04");
		SmsItemActivity a = Robolectric.buildActivity(SmsItemActivity.class, intent).setup().get();
		TextView text = (TextView) a.findViewById(R.id.txt_sms);
		waitFor(() -> text.getText().length() > 0);
		assertEquals("积分商城新到一批洗车用品, 欢迎兑换。", text.getText().toString());
		assertEquals("积分商城上新", ((TextView) a.findViewById(R.id.tit)).getText().toString());
		assertEquals("2026-07-27 08:00:00", ((TextView) a.findViewById(R.id.txt_time)).getText().toString());
		assertEquals("活动通知", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
		shot(a, "sms_item");

		a.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		String left = list(user);
		assertEquals(false, left.contains("m04"));
		assertEquals(true, left.contains("m03"));
	}

	private static String list(String user) {
		java.util.List<org.apache.http.NameValuePair> p = new java.util.ArrayList<org.apache.http.NameValuePair>();
		p.add(new org.apache.http.message.BasicNameValuePair("userGuid", user));
		p.add(new org.apache.http.message.BasicNameValuePair("style", "活动通知"));
		return new JSONParser().makeHttpRequest(server.url() + "GetData", "POST", p);
	}
}
