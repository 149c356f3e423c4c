/*
 * Opens the second web unit of a course and checks that the web screen shows the unit's name and
 * loads its index page from the unit's package folder.
 */
package com.learning.hz.ui;

import android.webkit.WebView;

import com.learning.hz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebVideoTest extends CourseScreens {

	@Test
	public void webUnitOpensWhatItsExtrasName() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity course = open("106");
		tap(course, 1, -1);
		WebVideoActivity web = follow(WebVideoActivity.class);
		assertEquals("第二集", text(web, R.id.tv_title));
		assertEquals("http://files.portal.example/packages/C106/sco02/index.html",
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
