/*
 * Robolectric tests of the recommend tab on the main screen. They check that the category rows and
 * banner pages, built from the server's recommend answer, open the right course, subject list or
 * web page. They check that a pull-down sends a second recommend request and that an offline start
 * still draws the saved rows. They also check that leaving the tab before its answer arrives shows
 * no toast. Every request the server gets is recorded, and recommends() counts the ones whose act
 * is recommend.
 */
package com.learning.hz.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.MainActivity;
import com.learning.hz.ui.WebViewActivity;
import com.learning.hz.ui.newui.CourseListActivity;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTest extends AppTestCase {

	@Test
	public void bannerAndCategoryRowsOpenCoursesSubjectsAndPages() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_cate_view);
		// The rows are drawn only after the recommend answer arrives, so the test waits for them
		// before counting.
		waitFor("recommend", () -> rows.getChildCount() > 0);
		assertEquals(3, rows.getChildCount());
		assertEquals("政治理论", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_category)).getText().toString());
		ViewGroup grid = (ViewGroup) rows.getChildAt(0).findViewById(R.id.gv_course);
		assertEquals(2, grid.getChildCount()); // 101 and 102, the recommended courses of 政治理论
		grid.getChildAt(0).performClick();
		// follow takes the activity the click started, so its intent carries the id of the first
		// course in the first row.
		assertEquals("101", follow(CourseActivity.class).getIntent().getStringExtra("course_id"));

		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		vp.setCurrentItem(1);
		// Lets the pager settle on its new page before its children are read.
		idle();
		Map<String, Intent> opened = new HashMap<>();
		// The results are keyed by target class, so the order of the pages doesn't matter. Two
		// pages opening the same class would keep only the later intent.
		for (int i = 0; i < vp.getChildCount(); i++) {
			vp.getChildAt(i).findViewById(R.id.iv_hotinfo).performClick();
			// Each call takes the next started intent from the shadow's queue, so each loop pass
			// reads the intent its own click produced.
			Intent next = shadowOf(app).getNextStartedActivity();
			opened.put(next.getComponent().getClassName(), next);
		}
		assertEquals("101", opened.get(CourseActivity.class.getName()).getStringExtra("course_id"));
		assertEquals("3", opened.get(CourseListActivity.class.getName()).getStringExtra("subject_id"));
		assertEquals(3, opened.get(CourseListActivity.class.getName()).getIntExtra("type", 0));
		assertEquals("http://www.portal.example/web/notice/1.html", opened.get(WebViewActivity.class.getName()).getStringExtra("url"));
		// The banner's own intent starts the page, so the check covers the url extra reaching the
		// WebView.
		WebViewActivity web = start(WebViewActivity.class, opened.get(WebViewActivity.class.getName()));
		assertEquals("http://www.portal.example/web/notice/1.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void pullAsksAgainAndOfflineTheCachedAnswerShows() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		waitFor("recommend", () -> ((ViewGroup) main.findViewById(R.id.ll_cate_view)).getChildCount() > 0);
		pull(main.findViewById(R.id.pull_refresh_scrollview), true);
		// The count of two is the first load plus the one the pull sent.
		waitFor("recommend again", () -> recommends() == 2);
		// The first screen is finished before the network goes off, so the offline start is a
		// fresh screen.
		main.finish();

		setNetwork(false, false);
		MainActivity offline = start(MainActivity.class, null);
		ViewGroup rows = (ViewGroup) offline.findViewById(R.id.ll_cate_view);
		// With no network the three rows can come only from the answer saved earlier. The count
		// still at two shows that the offline start sent nothing.
		assertEquals(3, rows.getChildCount());
		assertEquals("法律法规", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_category)).getText().toString());
		assertEquals(2, recommends());
	}

	@Test
	public void aTabLeftBeforeItsAnswerShowsNoNetworkError() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		waitFor("recommend", () -> ((ViewGroup) main.findViewById(R.id.ll_cate_view)).getChildCount() > 0);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		tabs.setCurrentTab(2);
		idle();
		// The saved answer's modification time marks when an answer was last written.
		File answer = new File(MyApplication.getUserJsonDir(), "recommendBean.json");
		long first = answer.lastModified();
		tabs.setCurrentTab(0); // asks again
		// Running the pending transactions makes each tab switch take effect at once, so tab 0 is
		// left while its request is still out.
		main.getSupportFragmentManager().executePendingTransactions();
		tabs.setCurrentTab(2); // left at once
		main.getSupportFragmentManager().executePendingTransactions();
		// A newer file shows that the answer came back after the fragment was gone, which is the
		// moment an error toast would appear.
		waitFor("the answer", () -> answer.lastModified() > first);
		assertNull(toast());
	}

	private long recommends() {
		// Counts every recorded request whose act is recommend, whichever screen sent it.
		return server.requests.stream().filter(r -> "recommend".equals(r.get("act"))).count();
	}
}
