/*
 * Robolectric test of the system-notice list reached from the learn-center tab. It covers paging
 * by ten with a pull-up, and opening a notice, which sends read_notice and hides its dot. It also
 * covers deleting a notice by a left swipe, a tap on the uncovered button and a confirm, which
 * sends delete_notice and shrinks the list. Rows are looked up by adapter position, and gestures
 * are sent as raw MotionEvents to the activity.
 */
package com.learning.hz.ui.newui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;
import com.learning.hz.ui.MainActivity;
import com.learning.hz.ui.NoticeDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoticeTest extends AppTestCase {

	@Test
	public void noticesPageReadAndDelete() throws Exception {
		loggedInAs("zhangsan", "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		idle();
		// The badge shows once the unread notices are known, so the list is opened after that.
		waitFor("notice badge", () -> main.findViewById(R.id.iv_badgeView).getVisibility() == View.VISIBLE);
		click(main, R.id.rl_system_notice);
		NewNoticeListActivity list = follow(NewNoticeListActivity.class);
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		waitFor("notices", () -> lv.getAdapter().getCount() > 1);
		assertEquals(11, lv.getAdapter().getCount()); // header + the first page of 10

		// the second page comes with a pull up at the end of the list
		lv.setSelection(10);
		idle();
		// The pull goes to the lv_notice pull view, and false pulls up for page 2.
		pull(list.findViewById(R.id.lv_notice), false);
		// Twelve is the header plus eleven notices, so page 2 held one.
		waitFor("page 2", () -> lv.getAdapter().getCount() == 12);
		// Back to the top, so the rows used below are on screen for row().
		lv.setSelection(0);
		idle();

		// a row opens the detail, which marks the notice read; the dot goes
		View first = row(lv, 1);
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_notificationDot).getVisibility());
		assertTrue(lv.performItemClick(first, 1, 1));
		NoticeDetailActivity detail = follow(NoticeDetailActivity.class);
		assertEquals("关于开展本年度网络学习的通知：请各位学员按时完成年度学习任务。", text(detail, R.id.tv_detail));
		waitFor("read_notice", () -> server.requests.stream().anyMatch(r -> "read_notice".equals(r.get("act")) && "1".equals(r.get("notice_id"))));
		// The dot becomes INVISIBLE, not GONE, so the row keeps its layout.
		assertEquals(View.INVISIBLE, row(lv, 1).findViewById(R.id.iv_notificationDot).getVisibility());

		// swipe the second row left and press 删除, then confirm
		ViewGroup second = (ViewGroup) row(lv, 2);
		// Right to left across the row uncovers the delete button.
		drag(list, second, second.getWidth() - 10, second.getHeight() / 2, 10, second.getHeight() / 2);
		// A drag that starts and ends at the same point works as a tap on the uncovered button.
		drag(list, second, second.getWidth() - 10, second.getHeight() / 2, second.getWidth() - 10, second.getHeight() / 2);
		idle();
		assertTrue(lastDialog().findViewById(R.id.btn_dialog_positive).performClick());
		waitFor("delete_notice", () -> "删除成功".equals(toast()));
		assertTrue(server.requests.stream().anyMatch(r -> "delete_notice".equals(r.get("act")) && "2".equals(r.get("notice_id"))));
		// Eleven again, the header plus the ten notices left.
		assertEquals(11, lv.getAdapter().getCount());
	}

	private static View row(ListView lv, int position) {
		// position counts the header, and getChildAt counts only views on screen, so the first
		// visible position is taken off.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** A finger put down on a view at (x0, y0), moved to (x1, y1) and lifted, as the screen reports it. */
	private void drag(Activity a, View v, int x0, int y0, int x1, int y1) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		touch(a, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0);
		// Linear steps with integer division. From x0=710 to x1=10, step 10 gives 710 +
		// (-700)*10/20 = 360.
		for (int i = 1; i <= 20; i++) touch(a, down, MotionEvent.ACTION_MOVE, at[0] + x0 + (x1 - x0) * i / 20, at[1] + y0 + (y1 - y0) * i / 20);
		touch(a, down, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1);
		idle();
	}

	private static void touch(Activity a, long down, int action, float x, float y) {
		// One down time for the whole gesture and the current time per event. The event goes back
		// to the pool after dispatch.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
	}
}
