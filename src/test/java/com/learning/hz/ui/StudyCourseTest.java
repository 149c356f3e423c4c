/*
 * Plays an audio unit with slides and checks that the slide counter follows the playback position.
 * Jumps from the seek bar, the thumbnail popup and the section list all move the audio, and the
 * menu pauses and resumes it. On leaving, study time and position are saved to the local database
 * and no timer or pool thread survives. Finally, a damaged slide file must not break the thumbnail
 * button.
 */
package com.learning.hz.ui;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.bean.Scorm;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyCourseTest extends CourseScreens {

	/**
	 * Content of the most recent popup window shown in the app.
	 */
	private View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	@Test
	public void slidesFollowTheAudioAndEveryJumpLands() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity course = open("105");
		tap(course, 0, 0);
		waitFor("the unit's package", () -> shadowOf(app).peekNextStartedActivity() != null);
		// A snapshot of live threads taken before the screen starts, so only threads it creates
		// are checked at the end.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		StudyCourseActivity a = follow(StudyCourseActivity.class);
		VideoView audio = (VideoView) a.findViewById(R.id.mvideo);
		ShadowVideoView player = shadowOf(audio);
		assertEquals("http://files.portal.example/packages/C105/sco0101/1.mp3", player.getVideoURIString());
		// Robolectric plays no media, so the duration is set and the prepared callback is fired by
		// hand.
		player.setDuration(120000);
		player.getOnPreparedListener().onPrepared(null); // the device has the audio ready
		assertTrue(audio.isPlaying());
		assertEquals("1/3", text(a, R.id.tv_pdf));
		assertEquals("slides are sized for landscape", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				app.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation);

		SeekBar bar = (SeekBar) a.findViewById(R.id.mediacontroller_progress);
		// The bar's maximum is in seconds: 120000 ms becomes 120.
		waitFor("the length", () -> bar.getMax() == 120);
		// Touching the middle of the bar means 60 s of 120, which falls on slide 2 of 3.
		touch(bar, 0.5f);
		waitFor("the slide at that time", () -> text(a, R.id.tv_pdf).equals("2/3"));

		click(a, R.id.iv_thumb);
		((ListView) popup().findViewById(R.id.lv_thumb)).performItemClick(null, 2, 2);
		assertEquals("3/3", text(a, R.id.tv_pdf));
		// Choosing slide 3 moves the audio to 80000 ms, where that slide starts.
		assertEquals("the audio goes to the slide", 80000, audio.getCurrentPosition());

		click(a, R.id.iv_list);
		((ExpandableListView) popup().findViewById(R.id.elv_list)).performItemClick(null, 1, 1);
		// The second section starts at 60000 ms.
		assertEquals("the second section", 60000, audio.getCurrentPosition());

		click(a, R.id.iv_menu);
		ListView navs = (ListView) popup().findViewById(R.id.mListMenu);
		navs.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_other_pdf).getVisibility());
		assertFalse(audio.isPlaying());
		navs.performItemClick(null, 0, 0);
		assertTrue(audio.isPlaying());

		// Session time is written while the unit plays, so the test waits for a non-zero value
		// before leaving.
		waitFor("study seconds", () -> a.dbUtils.getScormByScoId("105_RES0101").getSession_time() > 0);
		click(a, R.id.iv_back);
		closeFinished();
		sleep(500);
		// Counts only threads named like Timer-n or pool-n that were not alive before the screen
		// started.
		assertEquals("its timers end with it", "[]", Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().matches("Timer-.*|pool-.*")).map(Thread::getName).collect(Collectors.toList()).toString());
		Scorm saved = a.dbUtils.getScormByScoId("105_RES0101");
		// The lesson location is the 60 s position set by the section jump, and one visit was
		// counted.
		assertEquals(60, saved.getLesson_location());
		assertEquals(1, saved.getLearn_times());

		// Replacing the slides with bytes that are not a PDF leaves the screen without slides.
		Files.write(new File(MyApplication.getCourseSubFolder("C105", "sco0101"), "lecture.pdf").toPath(), "damaged".getBytes());
		tap(course, 0, 0);
		click(follow(StudyCourseActivity.class), R.id.iv_thumb); // no slides, no thumbnails
	}
}
