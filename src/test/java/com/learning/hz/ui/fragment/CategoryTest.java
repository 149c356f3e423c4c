/*
 * Checks the second tab, index 1. The subject list loads for the first category, choosing another
 * category requests that category's subjects, and a subject opens the course list for its id.
 * Offline, a stored answer with an empty category array leaves the category grid empty.
 */
package com.learning.hz.ui.fragment;

import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.SubjectBean;
import com.learning.hz.ui.MainActivity;
import com.learning.hz.ui.newui.CourseListActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

public class CategoryTest extends AppTestCase {

	@Test
	public void aCategoryReloadsItsSubjectsAndASubjectOpensItsCourses() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
		idle();
		ListView lv = (ListView) main.findViewById(R.id.listView);
		waitFor("subjects", () -> lv.getAdapter().getCount() > 1);
		assertEquals("党的建设", ((SubjectBean.Subject) lv.getAdapter().getItem(1)).getName());
		assertEquals(3, lv.getAdapter().getCount()); // the header and the two subjects of 政治理论

		GridView categories = (GridView) main.findViewById(R.id.gv_category);
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		waitFor("subjects of 法律法规", () -> "宪法学习".equals(((SubjectBean.Subject) lv.getAdapter().getItem(1)).getName()));
		// Takes the last subject request, the one sent after the category tap.
		assertEquals("2", server.requests.stream().filter(r -> "subject".equals(r.get("act"))).reduce((a, b) -> b).get().get("category_id"));

		lv.performItemClick(lv.getChildAt(2), 2, 2); // 行政法规
		CourseListActivity list = follow(CourseListActivity.class);
		ListView courses = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor("courses of 行政法规", () -> courses.getAdapter().getCount() > 2);
		assertEquals(5, courses.getAdapter().getCount()); // 104, 108 and 112 between the pull header and footer
		// The first course_list request carries the subject id of the chosen row.
		assertEquals("4", server.requests.stream().filter(r -> "course_list".equals(r.get("act"))).findFirst().get().get("subject_id"));
	}

	@Test
	public void offlineAStoredAnswerWithoutCategoriesShowsNone() throws Exception {
		loggedInAs("zhangsan", "123456");
		setNetwork(false, false);
		MainActivity main = start(MainActivity.class, null);
		// Written after the main screen starts but before the tab is shown, so with no network the
		// tab reads this file.
		Files.write(new File(MyApplication.getUserJsonDir(), "category.json").toPath(), "{\"status\":1,\"category\":[]}".getBytes("UTF-8"));
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
		idle();
		assertEquals(0, ((GridView) main.findViewById(R.id.gv_category)).getCount());
	}
}
