/*
 * Robolectric tests of CourseListActivity reached from the main screen's hot and best buttons. For
 * the hot list they check paging by ten with pull-ups and the toast on the last page. For the best
 * list they check its channel and that a failed refresh closes the loading dialog. The recorded
 * channel_course requests show which page and channel were asked for. count() gives course rows
 * only, without the list's header and footer, and other tests use it too.
 */
package com.learning.hz.ui.newui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.AppTestCase;
import com.learning.hz.R;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded as the device does
public class CourseListTest extends AppTestCase {

	@Test
	public void hotListPagesByTenAndTheLastPageSaysSo() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.btn_hot);
		CourseListActivity hot = follow(CourseListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) hot.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		// The adapter counts the pull header and footer, so a count above two means the first page
		// arrived.
		waitFor("first page", () -> lv.getAdapter().getCount() > 2);
		assertEquals(10, count(lv));
		ImageView picture = (ImageView) lv.getChildAt(1).findViewById(R.id.iv_coursebg);
		// The row starts with the placeholder bg_course_image, and the test waits until some other
		// drawable replaces it.
		waitFor("the course's picture", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.bg_course_image);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals("111", follow(CourseActivity.class).getIntent().getStringExtra("course_id")); // the most chosen
		lv.setSelection(lv.getAdapter().getCount() - 2); // scrolled to the last course
		idle();
		// false pulls up from the end of the list, which asks for the next page.
		pull(ptr, false);
		waitFor("second page", () -> count(lv) > 10);
		// Fourteen is the first ten plus four on page 2.
		assertEquals(14, count(lv));
		assertEquals("2", last("channel_course").get("page"));
		lv.setSelection(lv.getAdapter().getCount() - 2); // scrolled to the last course
		idle();
		// Page 2 held four, fewer than ten. This pull only toasts tv_no_course, and the latest
		// request still asks for page 2, so no page 3 was requested.
		pull(ptr, false);
		assertEquals(hot.getString(R.string.tv_no_course), toast());
		assertEquals("2", last("channel_course").get("page"));

		// main is still alive under the list, so its best button can be clicked directly.
		click(main, R.id.btn_best);
		CourseListActivity bestScreen = follow(CourseListActivity.class);
		PullToRefreshListView bestPtr = (PullToRefreshListView) bestScreen.findViewById(R.id.pull_refresh_list);
		ListView best = bestPtr.getRefreshableView();
		waitFor("best", () -> count(best) > 0);
		assertEquals(8, count(best)); // the recommended courses, one last page
		assertEquals("3", last("channel_course").get("channel_id"));

		server.stop(); // a refresh that fails closes its loading dialog
		// true pulls down, which refreshes from the first page against a server that no longer
		// answers.
		pull(bestPtr, true);
		waitFor("the failed refresh", () -> bestScreen.findViewById(R.id.tv_prompt).getVisibility() == View.VISIBLE);
		assertFalse(bestScreen.dialog_loading.isShowing());
	}

	private java.util.Map<String, String> last(String act) {
		// Returns the parameters of the latest recorded request with this act. get() throws if
		// none was sent.
		return server.requests.stream().filter(r -> act.equals(r.get("act"))).reduce((a, b) -> b).get();
	}

	static int count(ListView lv) {
		// Course rows only. For example, an adapter count of 16 with one header and one footer
		// gives the 14 above.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
