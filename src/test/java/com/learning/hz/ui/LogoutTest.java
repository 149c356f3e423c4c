/*
 * Logs out from the settings screen. It checks that the login flag is cleared, that both
 * background services are stopped and that the login screen shows the last user name. A second
 * user then logs in and must get a database of his own.
 */
package com.learning.hz.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.learning.courseware.util.CourseDatabase;
import com.learning.hz.AppTestCase;
import com.learning.hz.R;
import com.learning.hz.receiver.NetworkStateService;
import com.learning.hz.receiver.TimeService;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AppTestCase {

	/** Settings' exit clears the login, stops the services and shows the login screen with the name filled in. */
	@Test
	public void exitLogsOutToTheLoginScreen() throws Exception {
		loggedInAs("zhangsan", "123456");
		SetActivity set = start(SetActivity.class, null);
		click(set, R.id.iv_exit);
		assertTrue(set.isFinishing());
		assertFalse(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("islogin", true));
		Set<String> stopped = new HashSet<>();
		// Collects the class names of every stopped service, so the check does not depend on the
		// order in which they were stopped.
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
		assertTrue(stopped.contains(NetworkStateService.class.getName()) && stopped.contains(TimeService.class.getName()));
		LoginActivity login = follow(LoginActivity.class);
		assertEquals("zhangsan", text(login, R.id.et_user));

		((EditText) login.findViewById(R.id.et_user)).setText("lisi");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		click(login, R.id.btn_logo);
		waitFor("login", login::isFinishing);
		// The database instance is fetched after the new login and must be the one opened for the
		// second user, named 2_HZ.db.
		assertEquals("the next user has his own database", "2_HZ.db", CourseDatabase.getInstance(app).getDb().getDaoConfig().getDbName());
	}
}
