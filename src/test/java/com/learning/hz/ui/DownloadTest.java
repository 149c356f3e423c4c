/*
 * Drives the course screen's download queue through row controls and checks the stored status
 * codes, row icons and files on disk. Only one unit runs at a time, and the others queue, pause,
 * cancel or resume behind it. Further cases cover a screen paused and resumed or destroyed
 * mid-download, and an audio unit whose package is fetched before its media.
 */
package com.learning.hz.ui;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.learning.hz.MyApplication;
import com.learning.hz.R;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Short names on purpose: xUtils names its download locks by a hash of the file path that runs out of
 * precision on paths as long as Robolectric's temporary folders, so two units of a course would share a lock.
 */
public class DownloadTest extends CourseScreens {

	@Test
	public void queue() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("101");
		control(a, 0, 0);
		idle();
		// The first press starts the unit; pressing the same control again pauses it and switches
		// its icon to the pause image.
		assertEquals(3, a.dbUtils.getDownloadStatus("101_RES0101"));
		control(a, 0, 0);
		idle();
		assertEquals("paused", 4, a.dbUtils.getDownloadStatus("101_RES0101"));
		assertEquals(R.mipmap.download_pause, shadowOf(((ImageView) row(a, 0, 0).findViewById(R.id.iv_down)).getDrawable()).getCreatedFromResId());
		control(a, 0, 1);
		assertEquals(3, a.dbUtils.getDownloadStatus("101_RES0102"));
		// A chapter row's own control acts on its unit, here 101_RES02, which queues behind the
		// running one.
		control(a, 1, -1);
		assertEquals("waits for the one running", 1, a.dbUtils.getDownloadStatus("101_RES02"));
		control(a, 1, -1);
		assertEquals("cancelled", 6, a.dbUtils.getDownloadStatus("101_RES02"));
		control(a, 0, 0);
		assertEquals("resumes after it", 7, a.dbUtils.getDownloadStatus("101_RES0101"));

		waitForDownloads(a, "101_RES0101", "101_RES0102");
		for (String unit : new String[]{"sco0101", "sco0102"})
			assertTrue(new File(MyApplication.getCourseSubFolder("C101", unit), "1.mp4").length() > 150000);
		assertEquals(6, a.dbUtils.getDownloadStatus("101_RES02"));
		assertEquals("the ring gives way to the size", View.GONE, row(a, 0, 1).findViewById(R.id.rpb).getVisibility());
		assertTrue(((TextView) row(a, 0, 1).findViewById(R.id.tv_size)).getText().toString().endsWith("K"));
	}

	/** A tap on a PDF waiting in the queue pauses it, and its row says so. */
	@Test
	public void waitingPdfTapped() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("103");
		// Chapter one is started and paused, chapter two is started, and then chapter one is
		// pressed again so it waits behind chapter two.
		control(a, 0, -1);
		control(a, 0, -1); // paused
		control(a, 1, -1);
		control(a, 0, -1);
		assertEquals("waits for the one running", 7, a.dbUtils.getDownloadStatus("103_RES01"));
		// A tap on the row itself, not on its control, must pause the waiting unit.
		tap(a, 0, -1);
		assertEquals("paused again", 4, a.dbUtils.getDownloadStatus("103_RES01"));
		assertEquals(R.mipmap.download_pause, shadowOf(((ImageView) row(a, 0, -1).findViewById(R.id.iv_down)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * A screen back in front after another shows its downloads; one the user leaves while a unit downloads stays
	 * shut. The system pauses a screen when another comes in front, and closes one the user leaves.
	 */
	@Test
	public void pausedThenLeft() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("101");
		// A pause and resume before any download must leave the screen able to start a download
		// and show its size.
		controller(a).pause().resume();
		idle();
		control(a, 0, 0);
		waitForDownloads(a, "101_RES0101");
		assertFalse(text(a, R.id.tv_downloaded).startsWith("本课程已下载0MB"));

		control(a, 0, 1);
		controller(a).pause().stop().destroy(); // left at once, while its layout and the download go on
		// Advancing the main looper one second lets the destroyed screen's delayed work run, and
		// the download must still finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForDownloads(a, "101_RES0102");
	}

	@Test
	public void audioUnitFetchesItsPackageFirst() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("105");
		control(a, 0, 0);
		// Right after the press the unit has status 2; in the end, the package's files and the
		// audio must all be in the unit folder.
		assertEquals("the package first", 2, a.dbUtils.getDownloadStatus("105_RES0101"));
		waitForDownloads(a, "105_RES0101");
		File unit = new File(MyApplication.getCourseSubFolder("C105", "sco0101"));
		for (String f : new String[]{"data.xml", "course.xml", "lecture.pdf", "1.mp3"})
			assertTrue(f, new File(unit, f).length() > 0);
	}
}
