package com.learning.hz.ui;

import com.learning.hz.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SessionChecksTest extends AppTestCase {

	/** The device check: the server names another device's login, so this one logs out. */
	@Test
	public void loginOnAnotherDeviceLogsOut() throws Exception {
		loggedInAs("zhangsan", "123456");
		server.row("user", "username", "zhangsan").put("login_uuid", "another-device");
		MainActivity main = start(MainActivity.class, null);
		waitFor("logout", main::isFinishing);
		assertEquals("您的账号已在其他移动设备登录", toast());
		follow(LoginActivity.class);
	}

	/** The status check: a user_status of "0" logs out. */
	@Test
	public void switchedOffAccountIsLoggedOut() throws Exception {
		loggedInAs("sunqi", "123456");
		start(MainActivity.class, null);
		waitFor("logout", () -> !app.getSharedPreferences("config", 0).getBoolean("islogin", true));
		follow(LoginActivity.class);
	}
}
