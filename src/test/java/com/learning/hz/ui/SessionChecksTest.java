/*
 * Covers the checks the main screens run against the server after login. A login_uuid naming
 * another device logs the user out with a toast and returns to login. A switched-off account
 * clears the islogin preference. The device check is held back until the storage permission is
 * granted.
 */
package com.learning.hz.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentTabHost;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionChecksTest extends AppTestCase {

	/** The device check: the server names another device's login, so this one logs out. */
	@Test
	public void loginOnAnotherDeviceLogsOut() throws Exception {
		loggedInAs("zhangsan", "123456");
		// The server row is changed before the screen starts, so its first check already sees the
		// other device.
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
		// Defaulting to true means the wait ends only when islogin is actually stored as false.
		waitFor("logout", () -> !app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("islogin", true));
		follow(LoginActivity.class);
	}

	/** Storage asked for again on each screen: the user stays logged in, and the device check runs once it is granted. */
	@Test
	public void theDeviceCheckWaitsForTheStoragePermission() throws Exception {
		loggedInAs("zhangsan", "123456");
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = start(MainActivity.class, null);
		// The status request goes out while storage is denied, yet the user is still logged in, so
		// the device check has not logged anyone out.
		waitFor("the status check", () -> server.requests.stream().anyMatch(r -> "user_status".equals(r.get("act"))));
		assertTrue(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("islogin", false));

		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		idle();
		click(main, R.id.rl_set);
		SetActivity set = follow(SetActivity.class);
		// The other device is recorded only now, so the logout that follows can only come from the
		// check run after the grant.
		server.row("user", "username", "zhangsan").put("login_uuid", "another-device");
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Calls the permission callback directly, as the system would after the user grants
		// access.
		set.onRequestPermissionsResult(BaseActivity.REQUEST_CODE_WRITE_STORAGE,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		waitFor("logout", set::isFinishing);
		assertEquals("您的账号已在其他移动设备登录", toast());
		follow(LoginActivity.class);
	}
}
