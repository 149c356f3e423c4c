/*
 * Robolectric tests of the subject-learning tab, which is tab 4. They check that the grid and
 * banner pages open CourseListActivity with the right subject_id, and that leaving the tab before
 * its answer arrives shows no error toast.
 */
package com.learning.hz.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.ui.MainActivity;
import com.learning.hz.ui.newui.CourseListActivity;

import org.junit.Test;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SubjectLearnTest extends AppTestCase {

	@Test
	public void bannerAndGridOpenTheSubjectsCourseLists() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(4);
		idle();
		GridView grid = (GridView) main.findViewById(R.id.gview);
		// The grid gets its adapter only once the subjects answer has been handled.
		waitFor("special subjects", () -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());

		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		// A TreeSet sorts the ids and drops repeats, so the check holds whatever order the pages
		// have.
		Set<String> opened = new TreeSet<>();
		for (int i = 0; i < vp.getChildCount(); i++) {
			vp.getChildAt(i).findViewById(R.id.iv_hotinfo).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
			opened.add(next.getStringExtra("subject_id"));
		}
		assertEquals("[1, 3]", opened.toString()); // the first two featured subjects: 党的建设, 宪法学习

		// Position 1 is the second grid cell, whose subject_id is checked as 2 below.
		grid.performItemClick(grid.getChildAt(1), 1, 1); // 理想信念
		CourseListActivity list = follow(CourseListActivity.class);
		ListView courses = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The adapter always holds the pull header and footer, so a count above two means courses
		// have arrived.
		waitFor("courses of 理想信念", () -> courses.getAdapter().getCount() > 2);
		assertEquals(4, courses.getAdapter().getCount()); // 102 and 111 between the pull header and footer
		assertEquals("2", list.getIntent().getStringExtra("subject_id"));
	}

	@Test
	public void aTabLeftBeforeItsAnswerShowsNoNetworkError() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		tabs.setCurrentTab(4);
		main.getSupportFragmentManager().executePendingTransactions();
		tabs.setCurrentTab(2); // left at once
		main.getSupportFragmentManager().executePendingTransactions();
		// The saved subjectBean.json appears only when the answer is handled, and by then the tab
		// had already been left.
		waitFor("the answer", () -> new File(MyApplication.getUserJsonDir(), "subjectBean.json").exists());
		assertNull(toast());
	}
}
