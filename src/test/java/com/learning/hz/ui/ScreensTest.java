/*
 * Opens every activity the package declares, one after another, with the intent extras each screen
 * expects. Any exception is collected per screen into one report instead of stopping at the first
 * failure. The expected count pins the declared set, so adding or removing a screen means updating
 * that count and, where needed, the extras switch.
 */
package com.learning.hz.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.learning.hz.AppTestCase;
import com.learning.hz.bean.CadresStudyBean;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.SuggestionBean;

import org.junit.Test;

import java.io.PrintWriter;
import java.io.StringWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every activity the manifest declares opens, with the extras its starters give, as a logged-in user. */
public class ScreensTest extends AppTestCase {

	/**
	 * Picks the extras by the simple class name, the part after the last dot, and unknown screens
	 * get an empty intent. The Course is parsed from the course field of the test API's answer for
	 * course 106, and the Scorm describes a unit of that same course, so screens that read both
	 * get a matching pair.
	 */
	private Intent extras(String name) throws Exception {
		Intent i = new Intent();
		Course course = new Gson().fromJson(new Gson().fromJson(api("act=course&course_id=106&user_id=1"), JsonObject.class).get("course"), Course.class);
		Scorm scorm = new Scorm();
		scorm.setCourse_id("106");
		scorm.setSco_name("第一集");
		scorm.setSco_url("sco01/index.html");
		scorm.setCourse_sco_id("106_RES01");
		switch (name.substring(name.lastIndexOf('.') + 1)) {
			case "CourseActivity": return i.putExtra("course_id", "101");
			case "CourseListActivity": return i.putExtra("type", 1).putExtra("title", "最热");
			// Two class names share one case because they take the same extras.
			case "NewCourseDeleteActivity": case "CourseDeleteActivity": return i.putExtra("type", 5).putExtra("title", "在线学习");
			case "NewNoticeListActivity": case "NoticeListActivity": return i.putExtra("title", "系统通知");
			case "NoticeDetailActivity": return i.putExtra("content", "通知").putExtra("notice_id", "1");
			case "WebViewActivity": return i.putExtra("title", "考试").putExtra("url", "http://www.portal.example/web/exam/2.html");
			case "WebVideoActivity": case "StudyCourseActivity": return i.putExtra("course", course).putExtra("scrom", scorm).putExtra("type", 8);
			// The PDF path names a file that nothing here creates, so the viewer starts on a
			// missing document.
			case "PDFActivity": return i.putExtra("type", 8).putExtra("scoName", "第一章").putExtra("PDFStr", app.getFilesDir() + "/none.pdf");
			case "FeedbackDetailActivity": return i.putExtra("Serializable", new SuggestionBean.Suggestion());
			case "CadresStudyActivity": return i.putExtra("Serializable", new Gson().fromJson("{\"id\":\"1\",\"name\":\"专题培训\",\"flag\":\"0\"}", CadresStudyBean.CadresStudy.class));
			default: return i;
		}
	}

	@Test
	public void everyDeclaredActivityOpens() throws Exception {
		loggedInAs("zhangsan", "123456");
		ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// This count changes whenever the manifest gains or loses an activity.
		assertEquals(31, activities.length);
		StringBuilder failures = new StringBuilder();
		for (ActivityInfo info : activities) {
			try {
				// asSubclass throws ClassCastException for a declared name that is not an
				// Activity, and the catch below records that like any other failure.
				Activity a = start(Class.forName(info.name).asSubclass(Activity.class), extras(info.name));
				for (int i = 0; i < 10; i++) idle(); // the answers to its requests arrive while it is shown
				assertTrue(info.name, a.getWindow().getDecorView() != null);
			} catch (Throwable e) {
				StringWriter w = new StringWriter();
				e.printStackTrace(new PrintWriter(w));
				// Keeps at most 1500 characters of each stack trace, so one failure cannot swamp
				// the report.
				failures.append(info.name).append(": ").append(w.toString(), 0, Math.min(1500, w.toString().length())).append('\n');
			}
		}
		// Comparing with the empty string puts every collected failure into the assertion message.
		assertEquals("", failures.toString());
	}
}
