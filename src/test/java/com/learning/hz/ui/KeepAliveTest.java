/*
 * Starts the main tabs while logged in. It checks that they replace the stored login answer with
 * the server's renewed one, and that the user's push_token column on the server becomes equal to
 * d.c(app).
 */
package com.learning.hz.ui;

import android.content.Context;

import com.learning.courseware.util.DesCipher;
import com.learning.hz.AppTestCase;

import org.junit.Test;

import cn.jpush.android.api.d;

public class KeepAliveTest extends AppTestCase {

	/** The main tabs log in again with the stored credentials, keep the fresh answer, and send the push token. */
	@Test
	public void mainTabsRenewTheSessionAndSendThePushToken() throws Exception {
		loggedInAs("zhangsan", "123456");
		server.row("user", "username", "zhangsan").put("realname", "张三丰");
		start(MainActivity.class, null);
		waitFor("the fresh login answer kept", () -> loginJson().contains("张三丰"));
		waitFor("the push token registered", () -> d.c(app).equals(server.row("user", "id", "1").get("push_token")));
	}

	/**
	 * Decrypts the login answer kept in the config preferences, rethrowing any failure unchecked
	 * for use inside a condition.
	 */
	private String loginJson() {
		try {
			return DesCipher.decrypt(app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginJson", ""));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
