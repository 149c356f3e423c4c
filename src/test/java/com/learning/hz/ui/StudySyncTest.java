/*
 * Checks how recorded study time leaves the device. Closing a course screen sends study_sync after
 * a datetime request and resets the unit's local session time. It also updates the server's
 * progress, which the chosen-courses list then shows formatted. Time recorded by a web unit is
 * sent by the next screen that starts.
 */
package com.learning.hz.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.learning.courseware.util.DateUtil;
import com.learning.hz.R;
import com.learning.hz.bean.Scorm;
import com.learning.hz.ui.newui.NewCourseDeleteActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudySyncTest extends CourseScreens {

	/**
	 * Returns the index of the first recorded request with the given act, or -1 if none was sent,
	 * so comparing two indexes gives their order.
	 */
	private int sent(String act) {
		for (int i = 0; i < server.requests.size(); i++) if (act.equals(server.requests.get(i).get("act"))) return i;
		return -1;
	}

	@Test
	public void closingTheCourseSendsTheStudyAndTakesBackTheProgress() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("101");
		// Gives the unit's video a length of 150 s.
		shadowOf((VideoView) a.findViewById(R.id.mvideo)).setDuration(150000);
		tap(a, 0, 0);
		waitFor("study seconds", () -> a.dbUtils.getScormByScoId("101_RES0101").getSession_time() >= 2);
		click(a, R.id.iv_back);
		closeFinished();
		// A session time back at 0, together with the sent request, marks that the recorded time
		// was handed to the server.
		waitFor("the sync", () -> sent("study_sync") >= 0 && a.dbUtils.getScormByScoId("101_RES0101").getSession_time() == 0);
		assertTrue("the server's time first", sent("datetime") >= 0 && sent("datetime") < sent("study_sync"));
		Map<String, String> enrol = server.row("enrol", "course", "101");
		int progress = Integer.parseInt(enrol.get("progress"));
		assertTrue(progress >= 202);
		Scorm unit = a.dbUtils.getScormByScoId("101_RES0101");
		assertEquals(0, unit.getLearn_times());

		NewCourseDeleteActivity chosen = start(NewCourseDeleteActivity.class, new Intent().putExtra("type", 5));
		ListView lv = (ListView) ((PullToRefreshBase<?>) chosen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor("the chosen courses", () -> lv.getAdapter().getCount() > 1);
		// The first row after the list headers must show the server's progress run through
		// DateUtil.formatDuration.
		assertEquals(DateUtil.formatDuration(progress),
				((TextView) lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.tv_progress)).getText().toString());
	}

	@Test
	public void theNextScreenToStartSendsWhatAWebUnitRecorded() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity course = open("106");
		tap(course, 0, -1);
		follow(WebVideoActivity.class).finish();
		closeFinished();
		assertTrue(course.dbUtils.getScormByScoId("106_RES01").getSession_time() > 0);
		// Finishing the web unit sends nothing by itself, and the sync waits for the main screen
		// to start.
		assertEquals(-1, sent("study_sync"));
		start(MainActivity.class, null);
		waitFor("the sync", () -> course.dbUtils.getScormByScoId("106_RES01").getSession_time() == 0);
		// Here too the datetime request comes before the sync.
		assertTrue(sent("datetime") < sent("study_sync"));
		assertTrue(Integer.parseInt(server.row("enrol", "course", "106").get("progress")) > 100);
	}
}
