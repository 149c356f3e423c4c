/*
 * Exercises the course screen for a joined and a not-joined course. It covers what the screen
 * shows on opening, joining and quitting through its button and a confirm dialog, and inline video
 * with seeking, moving to the next unit and study-time counting. The checks read the screen's
 * views, the stored Scorm records of each unit, and the fake server's requests and rows.
 */
package com.learning.hz.ui;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.learning.hz.R;
import com.learning.hz.bean.Scorm;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseTest extends CourseScreens {

	@Test
	public void openShowsInfoDirectoryAndIntro() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("101");
		assertTrue("fetched, not stored", server.requests.stream().anyMatch(r -> "course".equals(r.get("act"))));
		assertEquals("新时代党建工作要点", text(a, R.id.tv_other_course_name));
		assertEquals("2", text(a, R.id.tv_coruse_cre));
		assertEquals("2", text(a, R.id.tv_course_pre));
		assertEquals("退选该课程", text(a, R.id.tv));
		assertEquals(2, list(a).getExpandableListAdapter().getGroupCount());
		assertEquals("第一章 概述", ((TextView) row(a, 0, -1).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("第二节 要点", ((TextView) row(a, 0, 1).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("第二章 实践", ((TextView) row(a, 1, -1).findViewById(R.id.tv_name)).getText().toString());
		click(a, R.id.id_intro_tv);
		idle();
		assertEquals("王明", text(a, R.id.tv_introduce_name));

		// With no network, a unit that is not downloaded gives only a toast.
		setNetwork(false, false);
		tap(a, 0, 0); // not downloaded
		assertEquals(a.getString(R.string.network_not_available), toast());
		setNetwork(true, false); // mobile data asks first
		tap(a, 0, 0);
		assertEquals(a.getString(R.string.Customdialog_play), ((TextView) lastDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
	}

	@Test
	public void joinThenQuitAfterAsking() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("113");
		assertEquals("参加该课程", text(a, R.id.tv));
		// Tapping a chapter before joining is refused with the join-first toast.
		tap(a, 0, -1);
		assertEquals(a.getString(R.string.tv_jion_course), toast());

		click(a, R.id.tv);
		waitFor("joined", () -> text(a, R.id.tv).equals("退选该课程"));
		assertEquals("选课成功", toast());
		// Joining adds a row to the server's enrol table, and quitting removes it and drops the
		// course from the local database.
		assertNotNull(server.row("enrol", "course", "113"));

		click(a, R.id.tv);
		assertEquals("是否退选该课程", alert());
		((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("quit", () -> text(a, R.id.tv).equals("参加该课程"));
		assertEquals("退选成功", toast());
		assertNull(server.row("enrol", "course", "113"));
		assertFalse(a.dbUtils.hasUserCourse("113"));
	}

	@Test
	public void videoUnitPlaysInlineResumesAndCountsStudy() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("101");
		VideoView video = (VideoView) a.findViewById(R.id.mvideo);
		ShadowVideoView player = shadowOf(video);
		// The duration is set before the tap so the screen reads 150000 ms; its seek bar counts
		// seconds, so its max becomes 150.
		player.setDuration(150000);
		tap(a, 0, 0);
		assertEquals("http://files.portal.example/packages/C101/sco0101/1.mp4", player.getVideoURIString());
		assertTrue(video.isPlaying());
		waitFor("study seconds", () -> scorm(a, "101_RES0101").getSession_time() >= 2);

		SeekBar bar = (SeekBar) a.findViewById(R.id.sb_video_progress);
		waitFor("the length", () -> bar.getMax() == 150);
		// The first touch shows the controls. Touching the bar at 40% then seeks to roughly 60 s
		// of 150, past the 30 s the assert requires.
		touch(video, 0.5f); // the controls show
		idle();
		touch(bar, 0.4f);
		int seeked = video.getCurrentPosition();
		assertTrue(seeked > 30000);
		// The shown time is compared as mm:ss; for example, 61500 ms gives 01:01.
		waitFor("the position shown", () -> text(a, R.id.tv_time).startsWith(String.format("%02d:%02d", seeked / 60000, seeked / 1000 % 60)));
		tap(a, 0, 1);
		assertEquals("http://files.portal.example/packages/C101/sco0102/1.mp4", player.getVideoURIString());
		// Switching units stores the leaving unit's position in whole seconds and counts its
		// viewing once.
		assertEquals(seeked / 1000, scorm(a, "101_RES0101").getLesson_location());
		assertEquals("one viewing counts once", 1, scorm(a, "101_RES0101").getLearn_times());
		// Calling the completion listener ends the second video, and the first unit of chapter two
		// must start next.
		player.getOnCompletionListener().onCompletion(new MediaPlayer());
		assertEquals("the next unit follows", "http://files.portal.example/packages/C101/sco02/1.mp4", player.getVideoURIString());
		tap(a, 0, 0);
		// Replaying resumes at the stored second, so 61 stored resumes at 61000 ms and the
		// sub-second part is lost.
		assertEquals(seeked / 1000 * 1000, video.getCurrentPosition());
		int counted = scorm(a, "101_RES0101").getSession_time();
		// Two seconds of play may add at most three, so each second is counted only once even
		// after the unit was replayed.
		sleep(2000);
		assertTrue("a second counts once", scorm(a, "101_RES0101").getSession_time() - counted <= 3);
		click(a, R.id.iv_back); // its timer stops with it
		closeFinished();
	}

	/**
	 * Looks up a unit's Scorm record by its course-and-unit id through the screen's own database
	 * helper.
	 */
	private static Scorm scorm(CourseActivity a, String courseScoId) {
		return a.dbUtils.getScormByScoId(courseScoId);
	}
}
