/*
 * Robolectric tests of NewSearchActivity. They cover the hot courses shown first and a keyword
 * search with its last-page toast. They cover the type filter from the popup, and the history tag
 * left by a search that reruns it and can be cleared. They check that a dead server still closes
 * the loading dialog, and that users like lisi don't get the type filter. last() reads the latest
 * recorded search request.
 */
package com.learning.hz.ui.newui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.AppTestCase;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.MainActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestCase {

	@Test
	public void searchPagesResultsKeepsHistoryAndFiltersByType() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.iv_search);
		NewSearchActivity search = follow(NewSearchActivity.class);
		ListView hot = (ListView) search.findViewById(R.id.lv_hot_course);
		waitFor("hot courses", () -> hot.getAdapter() != null);
		assertEquals("111", ((Course) hot.getAdapter().getItem(0)).getId());
		// Before any search there is no history, so the history block stays hidden.
		assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());

		PullToRefreshListView ptr = (PullToRefreshListView) search.findViewById(R.id.pull_refresh_list);
		ListView results = ptr.getRefreshableView();
		EditText et = (EditText) search.findViewById(R.id.et_search);
		et.setText("法");
		// Search starts on the Enter key, not on typing.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor("results", () -> CourseListTest.count(results) > 0);
		assertEquals(5, CourseListTest.count(results)); // 宪法, 许可法, 民法典, 方法, 依法: one last page
		assertEquals("1", last().get("page"));
		// count minus 2 is the last course, just before the footer.
		results.setSelection(results.getCount() - 2); // scrolled to the last course
		idle();
		pull(ptr, false);
		// Five results fill less than one page, so a pull-up only toasts tv_no_course.
		assertEquals(search.getString(R.string.tv_no_course), toast());
		// Position 1 is the first result after the header.
		results.performItemClick(results.getChildAt(1), 1, 1);
		follow(CourseActivity.class);

		click(search, R.id.tv_txt);
		// The filter choices sit in a popup window, found through the shadow's latest popup.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_required).performClick();
		waitFor("required", () -> "1".equals(last().get("type")) && CourseListTest.count(results) == 2); // 宪法, 依法
		search.finish();

		click(main, R.id.iv_search);
		NewSearchActivity again = follow(NewSearchActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.rl_history).getVisibility());
		ViewGroup tags = (ViewGroup) again.findViewById(R.id.container);
		// The keyword was searched twice, typed and then filtered, but it leaves a single tag.
		assertEquals(1, tags.getChildCount());
		// The request count before the tap, so the wait needs a new request and not the earlier
		// search for the same word.
		int sent = server.requests.size();
		tags.getChildAt(0).performClick();
		waitFor("search from the tag", () -> server.requests.size() > sent && "法".equals(last().get("keyword")));
		click(again, R.id.tv_delete);
		assertEquals(View.GONE, again.findViewById(R.id.rl_history).getVisibility());
		again.finish();
		idle();
		server.stop(); // the hot courses can't be had: the loading dialog still closes
		click(main, R.id.iv_search);
		NewSearchActivity noServer = follow(NewSearchActivity.class);
		// The history cleared earlier stays hidden on a new screen.
		assertEquals(View.GONE, noServer.findViewById(R.id.rl_history).getVisibility());
		waitFor("the failed hot courses", () -> !noServer.dialog_loading.isShowing());
	}

	@Test
	public void theTypeFilterIsOfferedToUsersOfType1Only() throws Exception {
		loggedInAs("lisi", "123456");
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.iv_search);
		// lisi's search screen hides tv_txt, so no type filter can be picked.
		assertEquals(View.GONE, follow(NewSearchActivity.class).findViewById(R.id.tv_txt).getVisibility());
	}

	private Map<String, String> last() {
		// The latest search request. get() throws if none was recorded.
		return server.requests.stream().filter(r -> "search".equals(r.get("act"))).reduce((a, b) -> b).get();
	}
}
