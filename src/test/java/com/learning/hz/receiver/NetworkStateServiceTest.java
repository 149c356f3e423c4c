package com.learning.hz.receiver;

import android.content.Intent;

import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseDatabase;
import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetworkStateServiceTest extends AppTestCase {

	/** Back on the tabs, mobile data parks the download under way in the queue; Wi-Fi again resumes it and the unit is fetched. */
	@Test
	public void mobileDataParksTheDownloadAndWifiResumesIt() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity course = start(CourseActivity.class, new Intent().putExtra("course_id", "103"));
		CourseDatabase db = CourseDatabase.getInstance(app);
		waitFor("the course's units", () -> db.getScormByScoId("103_RES01") != null && db.hasUserCourse("103"));
		Download_Course under = new Download_Course();
		under.setCourse_sco_id("103_RES01");
		under.setStatus(3);
		under.setCreate_time(AppUtil.getCurrentDateTime());
		db.saveDownload(under);
		course.finish();
		start(MainActivity.class, null);
		Robolectric.buildService(NetworkStateService.class).create(); // as the system does for MainActivity's startService

		setNetwork(true, false);
		assertEquals(1, db.getDownloadStatus("103_RES01"));
		setNetwork(true, true);
		waitFor("the download resumed and done", () -> db.getDownloadStatus("103_RES01") == 5);
		assertTrue(new File(MyApplication.getCourseSubFolder("C103", "sco01"), "1.pdf").length() > 0);
	}
}
