/*
 * Robolectric tests of the newest-course screens. The period row sends a number of days as date,
 * and year-month mode sends a yyyy-MM date with type 1. They check that picking a year offline
 * empties the list with a network toast. They check that leaving and re-entering year-month mode
 * marks the current year again, so a month pick still filters by it. sent() counts requests by
 * date, and last() reads the latest new_course request.
 */
package com.learning.hz.ui.newui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.AppTestCase;
import com.learning.hz.R;
import com.learning.hz.bean.Course;
import com.learning.hz.ui.MainActivity;
import com.learning.hz.ui.NewCourseActivity;
import com.learning.hz.view.HorizontalListViewdate;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewestCourseListTest extends AppTestCase {

	@Test
	public void newestByPeriodAndByYearMonth() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.btn_new);
		NewestCourseListActivity newest = follow(NewestCourseListActivity.class);
		ListView lv = ((PullToRefreshListView) newest.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor("30 days", () -> CourseListTest.count(lv) > 0);
		assertEquals(5, CourseListTest.count(lv)); // 112, 101, 102, 103, 114: added in the last 30 days
		assertEquals("30", last().get("date"));

		HorizontalListViewdate periods = (HorizontalListViewdate) newest.findViewById(R.id.times_riqi);
		// Item 3 of the period row asks for 182 days.
		periods.performItemClick(periods.getChildAt(3), 3, 3);
		// Both conditions are needed, because the old 30-day rows can still be showing right after
		// the new request is recorded.
		waitFor("half a year", () -> "182".equals(last().get("date")) && CourseListTest.count(lv) != 5);
		assertEquals(10, CourseListTest.count(lv)); // 11 courses, the first page of 10

		click(newest, R.id.btn_select);
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so it gets one added. Month index 2, for example, gives
		// "-03".
		String month = String.format(Locale.US, "%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		waitFor("this month", () -> month.equals(last().get("date")) && "1".equals(last().get("type")) && !newest.dialog_loading.isShowing());
		// The loop skips the header at 0 and the footer at the end.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			assertTrue(((Course) lv.getAdapter().getItem(i)).getCreate_time().startsWith(month));

		setNetwork(false, false);
		HorizontalListViewdate years = (HorizontalListViewdate) newest.findViewById(R.id.times_year);
		years.performItemClick(years.getChildAt(1), 1, 1);
		// An offline year pick empties the list instead of keeping the rows shown before.
		assertEquals(0, CourseListTest.count(lv));
		assertEquals(newest.getString(R.string.network_not_available), toast());

		setNetwork(true, true);
		// Snapshot of this month's requests, so the waits below count only new ones.
		long thisMonth = sent(month);
		click(newest, R.id.btn_select); // leaves year-month mode
		idle();
		click(newest, R.id.btn_select); // and enters it again, the current year marked
		waitFor("this month again", () -> sent(month) == thisMonth + 1 && !newest.dialog_loading.isShowing());
		HorizontalListViewdate months = (HorizontalListViewdate) newest.findViewById(R.id.times_month);
		months.performItemClick(months.getChildAt(0), 0, 0);
		// Month item 0 yields the same yyyy-MM as the current month in the marked year, so the
		// count rises once more.
		waitFor("the month in the marked year", () -> sent(month) == thisMonth + 2);
	}

	/** The older newest-course screen: after another year was picked, year-month mode entered again filters by the marked year. */
	@Test
	public void theOlderScreenFiltersByTheMarkedYearAgain() throws Exception {
		loggedInAs("zhangsan", "123456");
		String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
		// Puts course 112 in the current month so that the month filter has at least one course to
		// show.
		server.row("course", "id", "112").put("create_time", month + "-01 08:00:00"); // added this month
		NewCourseActivity screen = start(NewCourseActivity.class, null);
		ListView lv = (ListView) screen.findViewById(R.id.lv_Course);
		waitFor("the courses", () -> lv.getCount() > 0);
		click(screen, R.id.btn_select);
		idle();
		HorizontalListViewdate years = (HorizontalListViewdate) screen.findViewById(R.id.times_year);
		years.performItemClick(years.getChildAt(1), 1, 1); // last year
		click(screen, R.id.btn_select);
		idle();
		click(screen, R.id.btn_select); // this year marked again
		idle();
		HorizontalListViewdate months = (HorizontalListViewdate) screen.findViewById(R.id.times_month);
		months.performItemClick(months.getChildAt(0), 0, 0);
		// Without at least one row the loop below would pass with nothing checked.
		assertTrue(lv.getCount() > 0);
		for (int i = 0; i < lv.getCount(); i++)
			assertTrue(((Course) lv.getAdapter().getItem(i)).getCreate_time().startsWith(month));
	}

	private long sent(String date) {
		// Counts requests of any act whose date matches.
		return server.requests.stream().filter(r -> date.equals(r.get("date"))).count();
	}

	private Map<String, String> last() {
		// The latest new_course request. get() throws if none was recorded.
		return server.requests.stream().filter(r -> "new_course".equals(r.get("act"))).reduce((a, b) -> b).get();
	}
}
