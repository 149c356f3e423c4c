/*
 * Checks the profile dialog that guards the feedback entry and the cadres tab. Malformed input
 * keeps the dialog open with a toast. A valid mobile and duty is written to the server's user row
 * and remembered as a flag in the config preferences. Once the flag is set, switching to the
 * cadres tab sends no further check_profile request.
 */
package com.learning.hz.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileCheckTest extends AppTestCase {

	@Test
	public void feedbackAsksForTheProfileOnceThenTheCadresTabSkipsTheCheck() throws Exception {
		loggedInAs("lisi", "123456");
		MainActivity main = start(MainActivity.class, null);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		tabs.setCurrentTab(2);
		idle();
		click(main, R.id.rl_feedback);
		FeedbackActivity feedback = follow(FeedbackActivity.class);
		click(feedback, R.id.tv_feedback);
		Dialog dialog = profileDialog();

		fill(dialog, "1380000", "科员");
		assertEquals("请输入正确的个人资料", toast());
		fill(dialog, "13800001111", "");
		assertEquals("请输入正确的个人资料", toast());
		assertTrue(dialog.isShowing());

		fill(dialog, "13800001111", "科员");
		// The flag key "2" is the same id as the server user row read below, and the wait ends
		// once the verification has been stored.
		waitFor("verified", () -> app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("2", false));
		follow(IssueOpinionActivity.class);
		assertEquals("13800001111", server.row("user", "id", "2").get("mobile"));
		assertEquals("科员", server.row("user", "id", "2").get("introduction"));

		// Counts the check_profile requests sent so far, so the comparison after the tab switch
		// proves that none was added.
		long checks = checks();
		tabs.setCurrentTab(3);
		idle();
		waitFor("classes", () -> ((ListView) main.findViewById(R.id.listView)).getCount() == 4);
		assertEquals(checks, checks());
	}

	@Test
	public void theCadresTabAsksForTheProfileThenShowsTheClasses() throws Exception {
		loggedInAs("lisi", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
		idle();
		Dialog dialog = profileDialog();
		// An eleven-digit number is still refused here, so length alone does not pass the check.
		fill(dialog, "12345678901", "科员");
		assertEquals("请输入正确的个人资料", toast());
		fill(dialog, "13800001111", "科员");
		waitFor("classes", () -> ((ListView) main.findViewById(R.id.listView)).getCount() == 4);
		assertTrue(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("2", false));
		assertEquals("13800001111", server.row("user", "id", "2").get("mobile"));
	}

	private Dialog profileDialog() {
		// Waits for the latest dialog to be showing and to contain the phone field, which tells it
		// apart from any dialog shown before it.
		waitFor("profile dialog", () -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.et_dialog_phone) != null);
		assertEquals("校验个人资料", ((TextView) lastDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
		return lastDialog();
	}

	private void fill(Dialog dialog, String mobile, String duty) {
		// Clears recorded toasts first, so toast() afterwards reports only what this submission
		// produced.
		ShadowToast.reset();
		((EditText) dialog.findViewById(R.id.et_dialog_phone)).setText(mobile);
		((EditText) dialog.findViewById(R.id.et_dialog_content)).setText(duty);
		assertTrue(dialog.findViewById(R.id.btn_dialog_positive).performClick());
		idle();
	}

	private long checks() {
		// Counts the recorded requests whose act parameter is check_profile.
		return server.requests.stream().filter(r -> "check_profile".equals(r.get("act"))).count();
	}
}
