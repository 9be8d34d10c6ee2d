/*
 * Waits until the first banner picture has a drawable, then prints the title, each ad's content
 * description, the texts visible in the page area and the tab labels. The checked tab is shown in
 * brackets, and the screen is saved as a screenshot. The output is meant to be read by a person,
 * so the code makes no assertions.
 */
package com.sysabex;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * README's start: the stub server runs in this JVM (AppTest), the host (Robolectric) starts the
 * launcher, and this prints what the main screen shows and saves it as target/shots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager1);
		// The wait is for the picture's drawable, not just the page, so the screenshot includes
		// the loaded image.
		waitFor(() -> banner.getChildCount() > 0 && picture(banner.getChildAt(0)).getDrawable() != null);

		System.out.println("标题: " + ((TextView) main.findViewById(R.id.txt_title)).getText());
		System.out.print("广告 (" + banner.getAdapter().getCount() + "):");
		for (int i = 0; i < banner.getChildCount(); i++) {
			System.out.print(" [" + banner.getChildAt(i).getContentDescription() + "]");
		}
		System.out.println();
		System.out.println("页面:");
		print(main.findViewById(R.id.vp_contains));
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
		System.out.print("标签:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			// The checked tab is printed in brackets, the others bare.
			System.out.print(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
		}
		System.out.println();
		shot(main, "start");
		System.out.println("截图: " + System.getProperty("shots", "target/shots") + "/start.png");
	}

	private static ImageView picture(View ad) {
		// Expects each banner page to be a ViewGroup whose first child is its ImageView.
		return (ImageView) ((ViewGroup) ad).getChildAt(0);
	}

	/** The texts of the views on screen, in layout order. */
	private static void print(View v) {
		// Hidden views and views with no on-screen rectangle are skipped together with their
		// children. Pager pages off screen therefore print nothing.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out so only visible words print.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
