/*
 * Checks the news list against the stub server as a logged-out user: the first page loads on
 * opening, the next page loads on pulling the footer up, and tapping a row opens the article page
 * with that row's GUID. The first test adds ten rows to the shared news table and removes them in
 * a finally block, so the second test still sees only the server's own two articles.
 */
package com.sysabex.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.AppTest;
import com.sysabex.R;
import com.sysabex.bean.GetNewsBean;
import com.sysabex.pulltorefersh.PullToRefreshView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest extends AppTest {

	@Before
	public void start() {
		loggedOut();
	}

	/** Pulls the list up once: the next page is asked for 2 seconds later. */
	static void pullUp(NewsActivity a) {
		final ListView list = (ListView) a.findViewById(R.id.commercia_list);
		// The adapter is kept so the wait below can end only when the list holds a different
		// adapter object.
		final ListAdapter before = list.getAdapter();
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.commeria_pull_refresh_view));
		// Advancing the paused main looper by two seconds lets the delayed page request run;
		// without it the footer refresh never reaches the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> list.getAdapter() != before);
	}

	static String title(ListView list, int i) {
		return ((GetNewsBean) list.getAdapter().getItem(i)).getT_News_Title();
	}

	@Test
	public void newsPageByPageThenOneArticle() throws Exception {
		JSONArray news = server.table("news");
		synchronized (server) {
			for (int i = 1; i <= 10; i++) {
				// The day is 20 minus i, so NT1 is the newest of these rows and NT10 the oldest,
				// and the assertions below expect the server's two articles ahead of all of them.
				news.put(new JSONObject().put("Guid", "NT" + i).put("t_News_Title", "旧闻" + i)
						.put("t_News_Contents", "内容" + i).put("t_News_Pic", "")
						.put("t_News_Date", String.format("2014-12-%02d 08:00:00", 20 - i)));
			}
		}
		try {
			NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
			final ListView list = (ListView) a.findViewById(R.id.commercia_list);
			waitFor(() -> list.getVisibility() == View.VISIBLE);
			assertEquals(10, list.getAdapter().getCount());
			assertEquals("春节期间洗车服务时间调整", title(list, 0));
			assertEquals("积分商城上线", title(list, 1));
			shot(a, "news");

			pullUp(a);
			// The first page held the two server articles plus NT1 to NT8, and the second adds NT9
			// and NT10, giving 12 rows: position 9 ends the first page with NT8 and position 11
			// ends the list with NT10.
			assertEquals(12, list.getAdapter().getCount());
			assertEquals("旧闻8", title(list, 9));
			assertEquals("旧闻10", title(list, 11));

			list.performItemClick(null, 0, 0);
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals("N1", intent.getStringExtra("News_GUID"));
			NewsftActivity item = Robolectric.buildActivity(NewsftActivity.class, intent).setup().get();
			final TextView title = (TextView) item.findViewById(R.id.news_title);
			waitFor(() -> title.getText().length() > 0);
			assertEquals("春节期间洗车服务时间调整", title.getText().toString());
			assertEquals("2015-02-05 10:00:00", text(item, R.id.news_time));
			assertEquals("春节期间（2月9日至2月15日）每天9:00至17:00提供洗车服务，其余时间照常。",
					text(item, R.id.news_content));
			assertEquals(View.VISIBLE, item.findViewById(R.id.news_img).getVisibility());
			Thread.sleep(500);
			waitFor(() -> true);
			shot(item, "newsft");
		} finally {
			synchronized (server) {
				// Walking backwards keeps the indexes of rows not yet visited valid after a
				// removal, and running in finally keeps the other test's count of 2 even when an
				// assertion fails.
				for (int i = news.length() - 1; i >= 0; i--) {
					if (news.getJSONObject(i).getString("Guid").startsWith("NT")) {
						news.remove(i);
					}
				}
			}
		}
	}

	@Test
	public void pastTheLastPageTheListStays() {
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.commercia_list);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());

		pullUp(a);
		// With only two articles there is no further page, so the list keeps its rows and the
		// empty-view container stays hidden.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.friendsActivityEmptyInner).getVisibility());
	}
}
