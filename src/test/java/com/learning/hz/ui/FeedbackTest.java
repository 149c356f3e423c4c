/*
 * Walks the feedback screens from the main tabs: the user's suggestions with their reply state, a
 * suggestion's detail, and a new suggestion. That suggestion is refused with an alert while its
 * title is empty, then sent and listed first. The second test uses the older form and checks that
 * its loading dialog closes when the server refuses.
 */
package com.learning.hz.ui;

import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends AppTestCase {

	@Test
	public void repliesAreListedAndNewFeedbackIsSent() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		// idle after switching to tab index 2 lets that tab's content appear before its feedback
		// entry is clicked.
		idle();
		click(main, R.id.rl_feedback);
		FeedbackActivity feedback = follow(FeedbackActivity.class);
		ListView list = (ListView) feedback.findViewById(R.id.listview);
		waitFor("suggestions", () -> list.getCount() == 2);
		assertEquals("希望增加法律类课程", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("已回复", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
		// performItemClick returns true only when an item click listener handled the click.
		assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
		FeedbackDetailActivity detail = follow(FeedbackDetailActivity.class);
		assertEquals("建议多开设法律法规方面的课程。", text(detail, R.id.tv_content));
		assertEquals("感谢建议，已新增宪法相关课程。", text(detail, R.id.tv_reply));

		click(feedback, R.id.tv_feedback);
		// The form is looked for only after the profile check request has reached the server.
		waitFor("profile check", () -> server.requests.stream().anyMatch(r -> "check_profile".equals(r.get("act"))));
		IssueOpinionActivity form = follow(IssueOpinionActivity.class);
		((EditText) form.findViewById(R.id.et_content)).setText("希望课程支持倍速播放。");
		click(form, R.id.tv_submit);
		idle();
		// Content with no title is refused with the title-required alert and is not sent.
		assertEquals(form.getString(R.string.tv_feedback_title), alert());
		((EditText) form.findViewById(R.id.et_title)).setText("倍速播放");
		click(form, R.id.tv_submit);
		waitFor("sent", form::isFinishing);
		assertEquals("提交成功！", toast());

		// Reopening the list fetches it again, now with the new suggestion first and not yet
		// answered.
		click(main, R.id.rl_feedback);
		ListView again = (ListView) follow(FeedbackActivity.class).findViewById(R.id.listview);
		waitFor("new suggestion", () -> again.getCount() == 3);
		assertEquals("倍速播放", ((TextView) again.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("未回复", ((TextView) again.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
	}

	/** The older feedback form: a submission the server refuses closes the loading dialog with the failure toast. */
	@Test
	public void aRefusedCommentClosesTheLoadingDialog() throws Exception {
		loggedInAs("zhangsan", "123456");
		CommentActivity form = start(CommentActivity.class, null);
		((EditText) form.findViewById(R.id.et_title)).setText(" ");
		((EditText) form.findViewById(R.id.et_content)).setText("希望课程支持倍速播放。");
		// The title is a single space, so the submission gets past the form and is refused by the
		// server.
		click(form, R.id.tv_submit);
		waitFor("refused", () -> "提交失败！".equals(toast()));
		assertFalse(form.dialog_loading.isShowing());
	}
}
