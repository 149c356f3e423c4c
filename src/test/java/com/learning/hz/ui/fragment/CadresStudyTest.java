/*
 * Covers the main screen's fourth tab, index 3, where each class opens a detail screen whose
 * button shows its sign-up state. The last class leads on to the sign-up web page. Leaving the tab
 * before its answer arrives must not produce an error toast.
 */
package com.learning.hz.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.ListView;

import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.ui.CadresStudyActivity;
import com.learning.hz.ui.MainActivity;
import com.learning.hz.ui.WebViewActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CadresStudyTest extends AppTestCase {

	@Test
	public void classesShowTheirSignUpStateAndOpenTheSignUpPage() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
		idle();
		ListView list = (ListView) main.findViewById(R.id.listView);
		waitFor("classes", () -> list.getCount() == 4);
		assertEquals("基层治理能力专题培训", text(main, R.id.tv_name));

		// The expected button label for each of the four classes, in list order.
		String[] labels = {"已报名", "报名截止", "报名截止", "点击报名"};
		CadresStudyActivity detail = null;
		for (int i = 0; i < 4; i++) {
			// Each class is opened in turn, and detail ends up holding the last one, the class
			// still open for sign-up.
			assertTrue(list.performItemClick(list.getChildAt(i), i, i));
			detail = follow(CadresStudyActivity.class);
			assertEquals(labels[i], text(detail, R.id.btn));
		}
		assertEquals("领导力提升研修班", text(detail, R.id.tv_course_name));
		click(detail, R.id.btn);
		WebViewActivity web = follow(WebViewActivity.class);
		assertEquals("报名", text(web, R.id.tv_title));
		assertEquals("http://www.portal.example/web/training/4.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void aTabLeftBeforeItsAnswerShowsNoNetworkError() throws Exception {
		loggedInAs("zhangsan", "123456");
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("1", true).commit(); // the profile passed its check before
		MainActivity main = start(MainActivity.class, null);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		tabs.setCurrentTab(3);
		// Running the pending transactions attaches the fragment, so its request is sent before
		// the tab is left.
		main.getSupportFragmentManager().executePendingTransactions();
		tabs.setCurrentTab(2); // left at once
		main.getSupportFragmentManager().executePendingTransactions();
		// The answer is still cached to cadresstudy.json after the fragment is gone, and its
		// arrival is when an error toast would appear.
		waitFor("the answer", () -> new File(MyApplication.getUserJsonDir(), "cadresstudy.json").exists());
		assertNull(toast());
	}
}
