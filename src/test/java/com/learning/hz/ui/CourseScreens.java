/*
 * Helpers for course-screen tests. They open a course by id as a course list would, find directory
 * rows by chapter and unit index, and act on those rows as a user's finger would. Every lookup
 * goes through the row views the list shows right now, so a row must be on screen when it is
 * reached.
 */
package com.learning.hz.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;

/** Opens a course screen as a course list does and finds the rows of its directory. */
public abstract class CourseScreens extends AppTestCase {

	protected CourseActivity open(String courseId) {
		CourseActivity a = start(CourseActivity.class, new Intent().putExtra("course_id", courseId));
		// Both checks are needed: the list view may not exist yet, and it may exist with no rows
		// until the course has loaded.
		waitFor("the directory", () -> a.findViewById(R.id.elv_list) != null && list(a).getChildCount() > 0);
		return a;
	}

	protected static ExpandableListView list(CourseActivity a) {
		return (ExpandableListView) a.findViewById(R.id.elv_list);
	}

	/** The row of a unit as it is shown now; child -1 is the chapter's own row. */
	protected static View row(CourseActivity a, int group, int child) {
		ExpandableListView l = list(a);
		long p = child < 0 ? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child);
		// The packed position is turned into the list's flat index. Subtracting the first visible
		// position gives the child view index, because the list holds views only for rows on
		// screen. For example, flat index 5 with first visible 2 is child 3, and a row off screen
		// has no view here.
		return l.getChildAt(l.getFlatListPosition(p) - l.getFirstVisiblePosition());
	}

	/** Taps a unit row, as the user plays or opens it. */
	protected static void tap(CourseActivity a, int group, int child) {
		row(a, group, child).findViewById(R.id.ll_View).performClick();
	}

	/** Taps a unit's download control, as the user starts, pauses or deletes its download. */
	protected static void control(CourseActivity a, int group, int child) {
		row(a, group, child).findViewById(R.id.rl_pb).performClick();
	}

	/** Waits until each of these units is downloaded. */
	protected void waitForDownloads(CourseActivity a, String... courseScoIds) {
		waitFor("the downloads", () -> java.util.Arrays.stream(courseScoIds).allMatch(id -> a.dbUtils.getDownloadStatus(id) == 5));
	}

	/** The user's finger on a view, at a fraction of its width. */
	protected static void touch(View v, float x) {
		long t = SystemClock.uptimeMillis();
		// A down and then an up at the same instant make a tap. With x 0.4 on a view 200 pixels
		// wide, the tap lands at 80 pixels, vertically centred.
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() * x, v.getHeight() / 2f, 0));
	}
}
