/*
 * Runs the time service's renewal task once by hand. It checks that the stored login answer is
 * replaced by the server's current one, changed here to carry a new real name.
 */
package com.learning.hz.receiver;

import android.content.Context;

import com.learning.courseware.util.DesCipher;
import com.learning.hz.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class TimeServiceTest extends AppTestCase {

	/** The service's timer logs in again with the stored credentials and keeps the server's fresh answer. */
	@Test
	public void timerLogsInAgainWithTheStoredCredentials() throws Exception {
		loggedInAs("zhangsan", "123456");
		server.row("user", "username", "zhangsan").put("realname", "张三丰");
		ServiceController<TimeService> service = Robolectric.buildService(TimeService.class).create().startCommand(0, 1);
		// Running refreshTask directly avoids waiting for the timer's schedule.
		service.get().refreshTask.run();
		waitFor("the fresh login answer kept", () -> loginJson().contains("张三丰"));
		service.destroy();
	}

	/**
	 * Reads the encrypted login answer from the config preferences and decrypts it, rethrowing any
	 * failure unchecked so it can be called from the condition lambda.
	 */
	private String loginJson() {
		try {
			return DesCipher.decrypt(app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginJson", ""));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
