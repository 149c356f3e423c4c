/*
 * Drives the network watcher service through connectivity changes and checks its effect on
 * downloads and on the app's network state. The first test stores a download record for one course
 * unit and switches to mobile data, expecting the record moved to status 1. It then switches to
 * Wi-Fi, expecting the unit fetched to disk. The second test leaves the device with no network of
 * either kind and expects the app-wide network state to change.
 */
package com.learning.hz.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.learning.courseware.util.AppUtil;
import com.learning.courseware.util.CourseDatabase;
import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.ui.CourseActivity;
import com.learning.hz.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkStateServiceTest extends AppTestCase {

	/** Back on the tabs, mobile data parks the download under way in the queue; Wi-Fi again resumes it and the unit is fetched. */
	@Test
	public void mobileDataParksTheDownloadAndWifiResumesIt() throws Exception {
		loggedInAs("zhangsan", "123456");
		// Opening the course screen makes the app fetch and store the course's units and the
		// user's enrolment, which the download record below refers to.
		CourseActivity course = start(CourseActivity.class, new Intent().putExtra("course_id", "103"));
		CourseDatabase db = CourseDatabase.getInstance(app);
		waitFor("the course's units", () -> db.getScormByScoId("103_RES01") != null && db.hasUserCourse("103"));
		Download_Course under = new Download_Course();
		under.setCourse_sco_id("103_RES01");
		// The record starts at status 3, which the switch to mobile data must turn into 1.
		under.setStatus(3);
		under.setCreate_time(AppUtil.getCurrentDateTime());
		db.saveDownload(under);
		course.finish();
		start(MainActivity.class, null);
		Robolectric.buildService(NetworkStateService.class).create(); // as the system does for MainActivity's startService

		// The status is read at once after the change, with no wait, so the service must already
		// have handled it.
		setNetwork(true, false);
		assertEquals(1, db.getDownloadStatus("103_RES01"));
		setNetwork(true, true);
		waitFor("the download resumed and done", () -> db.getDownloadStatus("103_RES01") == 5);
		// The unit's file must land in the subfolder built from the course code and the unit's
		// folder name.
		assertTrue(new File(MyApplication.getCourseSubFolder("C103", "sco01"), "1.pdf").length() > 0);
	}

	/** A Wi-Fi-only device, with no mobile network at all, loses its Wi-Fi: the app goes offline. */
	@Test
	public void wifiOnlyDeviceLosingWifiGoesOffline() throws Exception {
		loggedInAs("zhangsan", "123456");
		Robolectric.buildService(NetworkStateService.class).create();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// No active network and Wi-Fi present but disconnected. The mobile entry is null rather
		// than disconnected, and the service must still reach the offline state.
		cm.setActiveNetworkInfo(null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// The connectivity broadcast is sent explicitly, and idle lets the service's receiver
		// handle it before the state is read.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(2, MyApplication.getNetworkState());
	}
}
