/*
 * Robolectric tests of the learn-center lists. They withdraw a chosen course with a left swipe on
 * its row, and check that a course quit on its own page leaves the list only after a reload. They
 * read the separate list of completed courses, and they delete a downloaded course's files from
 * the download manager. Rows are found and named by their place among course rows, and the
 * gestures are built from raw MotionEvents sent to the activity. CourseScreens supplies open,
 * control and waitForDownloads, which the download test uses to fetch two of a course's resources
 * first.
 */
package com.learning.hz.ui.newui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.CourseScreens;
import com.learning.hz.ui.MainActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyCoursesTest extends CourseScreens {

	/**
	 * Starts a new main screen on tab 2 and lets it settle before its rows are clicked.
	 */
	private MainActivity learnCenter() {
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		idle();
		return main;
	}

	private static ListView list(Activity a) {
		return (ListView) ((PullToRefreshBase<?>) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * Course rows only, with the pull header and footer taken off the adapter count.
	 */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String name(ListView lv, int row) {
		// getChildAt counts only views on screen. With one header, row 1 and the first visible
		// position at 0, the child index is 2.
		View v = lv.getChildAt(lv.getHeaderViewsCount() + row - lv.getFirstVisiblePosition());
		return ((TextView) v.findViewById(R.id.course_name)).getText().toString();
	}

	/** Swipes a row to the left as a finger does, presses the 删除 it uncovers and confirms. */
	private void swipeDelete(Activity a, ListView lv, int row) {
		View v = lv.getChildAt(lv.getHeaderViewsCount() + row - lv.getFirstVisiblePosition());
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The y is the row's vertical middle, and the x values lie 10 pixels inside each edge, all
		// in window coordinates as touch events use.
		int y = at[1] + v.getHeight() / 2, left = at[0] + 10, right = at[0] + v.getWidth() - 10;
		long down = SystemClock.uptimeMillis();
		touch(a, down, MotionEvent.ACTION_DOWN, right, y);
		// Twenty even steps from right to left, all with the same down time, so the list sees one
		// steady drag.
		for (int i = 1; i <= 20; i++) touch(a, down, MotionEvent.ACTION_MOVE, right - (right - left) * i / 20, y);
		touch(a, down, MotionEvent.ACTION_UP, left, y);
		idle();
		down = SystemClock.uptimeMillis();
		// A tap at the right end, where the swipe uncovered the delete button.
		touch(a, down, MotionEvent.ACTION_DOWN, right, y);
		touch(a, down, MotionEvent.ACTION_UP, right, y);
		idle();
		// performClick is true only when a listener handled the press, so the assert proves the
		// confirm button was wired.
		assertTrue(lastDialog().findViewById(R.id.btn_dialog_positive).performClick());
	}

	private static void touch(Activity a, long down, int action, float x, float y) {
		// The down time is shared across a gesture and the event time is now. The event goes back
		// to the pool once dispatched.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void chosenCoursesWithdrawBySwipeAndCompletedOnesStandApart() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = learnCenter();
		click(main, R.id.rl_online_learning);
		NewCourseDeleteActivity chosen = follow(NewCourseDeleteActivity.class);
		ListView lv = list(chosen);
		waitFor("the chosen courses", () -> rows(lv) > 0);
		assertEquals(3, rows(lv));
		assertEquals("宪法精神解读", name(lv, 1));
		swipeDelete(chosen, lv, 1);
		waitFor("the withdrawal", () -> "退选成功".equals(toast()));
		assertEquals(2, rows(lv));
		// After the withdrawal, the server has no enrol row left for course 103, the one in row 1.
		assertNull(server.row("enrol", "course", "103"));

		// The first course row sits right after the header, so its adapter position is the header
		// count.
		lv.performItemClick(lv.getChildAt(lv.getHeaderViewsCount()), lv.getHeaderViewsCount(), 0);
		CourseActivity course = follow(CourseActivity.class);
		waitFor("the course", () -> text(course, R.id.tv).equals("退选该课程"));
		click(course, R.id.tv);
		((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("quit", () -> text(course, R.id.tv).equals("参加该课程"));
		course.finish();
		closeFinished();
		new Instrumentation().callActivityOnRestart(chosen); // back on the list, which draws its rows again
		idle();
		assertEquals("a course quit on its page stays until the list reloads", 2, rows(lv));

		click(main, R.id.rl_have_lessons);
		CourseListActivity done = follow(CourseListActivity.class);
		ListView dl = list(done);
		waitFor("the completed courses", () -> rows(dl) > 0);
		assertEquals(3, rows(dl));
		assertEquals("公文写作规范", name(dl, 0));
	}

	@Test
	public void downloadManagerDeletesACoursesFiles() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity course = open("101");
		control(course, 0, 0);
		control(course, 0, 1);
		waitForDownloads(course, "101_RES0101", "101_RES0102");
		course.finish();
		closeFinished();

		// The course screen is finished and closed first, so the download manager reads the files
		// already on disk.
		MainActivity main = learnCenter();
		click(main, R.id.rl_download_manager);
		NewCourseDeleteActivity downloads = follow(NewCourseDeleteActivity.class);
		ListView lv = list(downloads);
		// Two resources of one course make a single row, one per course.
		assertEquals(1, rows(lv));
		assertEquals("新时代党建工作要点", name(lv, 0));
		swipeDelete(downloads, lv, 0);
		idle();
		assertEquals(0, rows(lv));
		assertEquals(View.VISIBLE, downloads.findViewById(R.id.tv_prompt).getVisibility());
		// After the delete the database reports -1 for the resource's download status.
		assertEquals(-1, downloads.dbUtils.getDownloadStatus("101_RES0101"));
		assertFalse(new File(MyApplication.getCourseFolder("C101"), "sco0101").exists());
	}
}
