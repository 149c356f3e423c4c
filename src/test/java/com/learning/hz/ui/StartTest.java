/*
 * Starts the launcher activity twice, first logged out and then with a saved login, and checks
 * where the splash leads after two seconds of main-looper time.
 */
package com.learning.hz.ui;

import android.content.Intent;
import android.os.Looper;

import com.learning.hz.AppTestCase;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

	/** The launcher's splash leads to the login screen, and with a saved login to the main tabs. */
	@Test
	public void launcherLeadsToLoginOrToTheMainTabs() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		start(WelcomeActivity.class, launch);
		// Advances the main looper by two seconds so the splash's delayed step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(LoginActivity.class);

		loggedInAs("zhangsan", "123456");
		start(WelcomeActivity.class, launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(MainActivity.class);
	}
}
