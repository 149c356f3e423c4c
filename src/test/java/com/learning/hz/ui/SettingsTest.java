/*
 * Exercises the Settings screen reached from the main screen's third tab. The profile form loads
 * and submits. The password change validates its fields, and the next login reuses the stored
 * password. Clearing the cache removes only other users' and stale files, and About shows the name
 * and version. settings() logs in and opens the screen, and open() goes one step further into an
 * item.
 */
package com.learning.hz.ui;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import com.learning.courseware.util.DesCipher;
import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestCase {

	@Test
	public void theProfileIsShownAndUpdated() throws Exception {
		UserProfileActivity profile = open(R.id.iv_user_profile, UserProfileActivity.class);
		EditText intro = (EditText) profile.findViewById(R.id.ed_introduction);
		// The introduction is filled in from the server's answer, so the test waits for any text
		// before reading the other fields.
		waitFor("profile", () -> intro.length() > 0);
		assertEquals("办公室科员", intro.getText().toString());
		assertEquals("13812345678", text(profile, R.id.ed_mobile));
		assertEquals("0571-88000001", text(profile, R.id.ed_telphone));
		assertEquals("zhangsan@portal.example", text(profile, R.id.ed_email));

		// An empty introduction is answered with an alert, and the screen stays open.
		intro.setText("");
		click(profile, R.id.iv_submit);
		idle();
		assertEquals(profile.getString(R.string.introduction_not_null), alert());
		intro.setText("综合科科长");
		click(profile, R.id.iv_submit);
		waitFor("update", profile::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals("综合科科长", server.row("user", "id", "1").get("introduction"));
	}

	@Test
	public void thePasswordIsChangedAndTheNextLoginUsesIt() throws Exception {
		SetActivity set = settings();
		click(set, R.id.iv_passwd);
		ChangePasswdActivity change = follow(ChangePasswdActivity.class);
		// A mismatched confirmation is answered with an alert. A wrong old password is answered
		// with a toast that arrives later, hence the wait.
		submit(change, "654321", "abcdef", "abcdeg");
		assertEquals(change.getString(R.string.new_again_disaffinity), alert());
		submit(change, "654321", "abcdef", "abcdef");
		waitFor("refused", () -> change.getString(R.string.change_password_err).equals(toast()));
		submit(change, "123456", "abcdef", "abcdef");
		waitFor("changed", change::isFinishing);
		assertEquals(change.getString(R.string.change_password_ok), toast());
		// The saved password is stored encrypted in the config preferences, and reading it back
		// through DesCipher.decrypt shows the new value replaced the old one.
		assertEquals("abcdef", DesCipher.decrypt(app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("password", "")));

		click(set, R.id.iv_exit);
		LoginActivity login = follow(LoginActivity.class);
		// Nothing is typed here, so the login succeeds with what the screen fills in from the
		// saved values, which proves the new password was stored.
		click(login, R.id.btn_logo);
		waitFor("login", login::isFinishing);
		follow(MainActivity.class);
	}

	@Test
	public void clearingTheCacheKeepsTheUsersCoursesAndDatabase() throws Exception {
		SetActivity set = settings();
		File root = MyApplication.filesRoot;
		File unit = new File(MyApplication.getCourseSubFolder("C101", "sco0101"), "1.mp4");
		File otherUser = new File(root, "2/Json/1_notice.json");
		File oldJson = new File(MyApplication.getUserJsonDir(), "old/list.json");
		File shared = new File(MyApplication.getJsonDir(), "login.json");
		// Creates one file of each kind: a downloaded course unit, a JSON file under another
		// user's folder, an extra file in the current user's JSON folder, and one in the shared
		// JSON folder.
		for (File f : new File[]{unit, otherUser, oldJson, shared}) {
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), new byte[]{1});
		}
		// the device's databases folder, where the app's databases are
		File dbs = org.xutils.x.app().getDatabasePath("1_HZ.db").getParentFile();
		// A database named for another user, which the clear must remove.
		Files.write(new File(dbs, "2_HZ.db").toPath(), new byte[]{1});
		// Listed before the clear so each of the current user's database files can be checked
		// afterwards.
		String[] own = dbs.list((d, n) -> n.startsWith("1_HZ.db")); // with its write-ahead log
		click(set, R.id.iv_cache_cleaner);
		idle();
		assertEquals("缓存清除完毕!", toast());
		// The downloaded unit and the user's own databases survive, while the other user's
		// database and JSON and the extra and shared JSON are gone.
		assertTrue(unit.exists());
		for (String n : own) assertTrue(n, new File(dbs, n).exists());
		assertFalse(new File(dbs, "2_HZ.db").exists());
		assertFalse(otherUser.exists());
		assertFalse(oldJson.exists());
		assertFalse(shared.exists());
	}

	@Test
	public void aboutShowsTheAppAndItsVersion() throws Exception {
		AboutActivity about = open(R.id.iv_about, AboutActivity.class);
		assertTrue(shows(about.getWindow().getDecorView(), "在线学习"));
		assertEquals("版本：1.0", text(about, R.id.tv_version));
	}

	/**
	 * Walks the view tree depth first and returns true at the first TextView whose text equals the
	 * given string exactly.
	 */
	private static boolean shows(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	private SetActivity settings() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		idle();
		click(main, R.id.rl_set);
		return follow(SetActivity.class);
	}

	/**
	 * Each call logs in and opens Settings anew before clicking the item.
	 */
	private <T extends android.app.Activity> T open(int item, Class<T> screen) throws Exception {
		click(settings(), item);
		return follow(screen);
	}

	private void submit(ChangePasswdActivity change, String old, String pw, String again) {
		((EditText) change.findViewById(R.id.old_password)).setText(old);
		((EditText) change.findViewById(R.id.new_password)).setText(pw);
		((EditText) change.findViewById(R.id.again_password)).setText(again);
		click(change, R.id.Change_password);
		idle();
	}
}
