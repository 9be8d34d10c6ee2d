/*
 * Drives MainActivity and the screens it opens: the banner and tabs at launch, the city chooser
 * reached from the title, and the service page for a chosen city. Expected counts, prices and
 * names come from the stub server's seed data. A city picked in one test is stored, so later
 * activities in the same run start with it.
 */
package com.sysabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sysabex.integral.IntegralActivity;
import com.sysabex.myself.Add_cityActivity;
import com.sysabex.myself.Add_provinceActivity;
import com.sysabex.myself.MySelfActivity;
import com.sysabex.notice.NewsActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest {

	@Test
	public void opensOnTheWashPageWithTheServersAds() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager banner = (ViewPager) a.findViewById(R.id.viewPager1);
		// The banner is filled by a background request. Both an adapter and at least one page view
		// must exist before any click or count.
		waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
		assertEquals(2, banner.getAdapter().getCount());
		assertTrue(((RadioButton) a.findViewById(R.id.radio_wash)).isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_pager_content).getVisibility());
		assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_contains)).getAdapter().getCount());
		assertEquals("请选择城市", text(a, R.id.txt_title));
		// The sleep and idle give the ad pictures time to load before the screenshot.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shot(a, "main");

		// A tap on the first banner page opens that ad's link as an ACTION_VIEW intent.
		banner.getChildAt(0).performClick();
		Intent ad = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("https://example.com/ad/1", ad.getDataString());

		// Parallel arrays: tab i must start screens[i]. Each check reads only the intent its own
		// click started.
		int[] tabs = { R.id.radio_notice, R.id.radio_integral, R.id.radio_myself };
		Class<?>[] screens = { NewsActivity.class, IntegralActivity.class, MySelfActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theCityPickedFromTheTitleStays() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.txt_title).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Add_provinceActivity.class.getName(), i.getComponent().getClassName());
		// CITY 1 is the extra the title click passes to the province screen.
		assertEquals(1, i.getIntExtra("CITY", 0));

		Add_provinceActivity p = Robolectric.buildActivity(Add_provinceActivity.class, i).setup().get();
		final ListView provinces = (ListView) p.findViewById(R.id.list);
		waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 3);
		// Position and id are both 1, the second of the server's three provinces.
		provinces.performItemClick(null, 1, 1);// 江苏省
		Intent c = shadowOf(p).getNextStartedActivity();

		Add_cityActivity city = Robolectric.buildActivity(Add_cityActivity.class, c).setup().get();
		final ListView cities = (ListView) city.findViewById(R.id.list);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
		cities.performItemClick(null, 0, 0);// 南京市
		// The pick changes the title of the first MainActivity and the static dingwei, even though
		// the city screen was built separately.
		assertEquals("南京市", text(a, R.id.txt_title));
		assertEquals("南京市", MainActivity.dingwei);

		// A new MainActivity shows the same city, so the choice is stored and not only held in the
		// old view.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("南京市", text(again, R.id.txt_title));
	}

	@Test
	public void theServicePageShowsTheCitysPricesHoursAndCommunities() throws Exception {
		// Set before launch so the service page loads this city's prices.
		pref("CITYNAME", "苏州市");
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.radio_phone).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.view_pager_content).getVisibility());
		// All three texts are filled asynchronously, so the wait covers each of them before any
		// value is checked.
		waitFor(() -> text(a, R.id.textView4).length() > 0 && text(a, R.id.txt_gonggao).length() > 0
				&& text(a, R.id.txt_car).length() > 0);
		assertEquals("20.00元", text(a, R.id.txt_car));
		assertEquals("30.00元", text(a, R.id.txt_SUV));
		assertEquals("35.00元", text(a, R.id.txt_MPV));
		assertEquals("轿车 25.00元  SUV 35.00元  MPV 45.00元", text(a, R.id.txt_trim));
		assertEquals("服务时间：8:00-20:00", text(a, R.id.txt_gonggao));
		assertEquals("服务小区：姑苏雅苑", text(a, R.id.textView4));
		shot(a, "service");

		// a city without prices shows none of the last city's
		a.getLocation("北京市");
		// settle, not waitFor, because the expected outcome is empty text. Empty text looks the
		// same before and after loading, so the test waits for every task to finish instead.
		settle();
		// The joined string is empty only if all four price texts are empty.
		assertEquals("", text(a, R.id.txt_car) + text(a, R.id.txt_SUV) + text(a, R.id.txt_MPV) + text(a, R.id.txt_trim));

		// The phone button starts ACTION_DIAL with the service number rather than placing a call.
		a.findViewById(R.id.btn_phone_img).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
