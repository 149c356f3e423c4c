/*
 * Opens the test center from the main screen's third tab and checks each exam row against the
 * server's exam table: title, times, credit and status image. Only the second exam is clickable,
 * and it leads to a web page. The test then goes offline and checks that feedback opens with an
 * empty list.
 */
package com.learning.hz.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TestCenterTest extends AppTestCase {

	@Test
	public void examsAreListedAndAnOpenOneIsEntered() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		idle();
		click(main, R.id.rl_test_center);
		TestCenterActivity center = follow(TestCenterActivity.class);
		ListView list = (ListView) center.findViewById(R.id.lv_test);
		waitFor("exams", () -> list.getCount() == 4);

		// The expected image resource for rows 1 to 4, in list order.
		int[] images = {R.mipmap.btn_exam_pass, R.mipmap.btn_exam_in, R.mipmap.btn_exam_off, R.mipmap.btn_exam_off};
		for (int i = 0; i < 4; i++) {
			// Each row is built from the adapter rather than taken from the list's children, so
			// rows outside the visible area are checked too.
			View row = list.getAdapter().getView(i, null, list);
			String id = String.valueOf(i + 1);
			assertEquals(server.row("exam", "id", id).get("title"), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
			assertEquals(server.row("exam", "id", id).get("start_time"), ((TextView) row.findViewById(R.id.tv_test_time)).getText().toString());
			assertEquals(server.row("exam", "id", id).get("end_time"), ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());
			assertEquals(server.row("exam", "id", id).get("credit"), ((TextView) row.findViewById(R.id.tv_credits)).getText().toString());
			ImageView exam = (ImageView) row.findViewById(R.id.iv_exam);
			assertEquals(images[i], shadowOf(exam.getDrawable()).getCreatedFromResId());
			// performClick returns true only when a click listener is set, so only row 2 reacts.
			assertEquals(i == 1, exam.performClick());
		}
		WebViewActivity web = follow(WebViewActivity.class);
		assertEquals("考试", text(web, R.id.tv_title));
		assertEquals("http://www.portal.example/web/exam/2.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertFalse(web.isFinishing());

		setNetwork(false, false); // feedback keeps a cache of its own
		click(main, R.id.rl_feedback);
		// With no network, feedback lists no rows.
		assertEquals(0, ((ListView) follow(FeedbackActivity.class).findViewById(R.id.listview)).getCount());
	}
}
