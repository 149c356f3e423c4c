/*
 * Checks that opening a pushed notification starts the launcher screen, and that the alert text
 * sent in the broadcast reaches that screen's intent unchanged.
 */
package com.learning.hz.receiver;

import android.content.Intent;

import com.learning.hz.AppTestCase;
import com.learning.hz.ui.WelcomeActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

public class MyReceiverTest extends AppTestCase {

	/** Opening a pushed notification opens the launcher screen with the push's extras. */
	@Test
	public void openedNotificationOpensTheWelcomeScreen() {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra("cn.jpush.android.ALERT", "新课程上线"));
		// idle lets the queued broadcast reach the receiver before the started screen is looked
		// up.
		idle();
		assertEquals("新课程上线", follow(WelcomeActivity.class).getIntent().getStringExtra("cn.jpush.android.ALERT"));
	}
}
