/*
 * Robolectric tests of the learning-situation screen, opened from the learn-center tab. The
 * civil-servant view (zhangsan) shows obligatory and elective credit figures, and the cadre view
 * (lisi) shows the year's training figures. Each view hides the other's block. The figures shown
 * are the ones the server holds for that user.
 */
package com.learning.hz.ui.newui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.learning.hz.AppTestCase;
import com.learning.hz.R;
import com.learning.hz.ui.MainActivity;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class LearningSituationTest extends AppTestCase {

	@Test
	public void aCivilServantSeesCreditsAgainstTheRequirement() throws Exception {
		NewLearningSituationActivity s = open("zhangsan");
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_gwy_item).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.ll_cadres).getVisibility());
		assertEquals("3", text(s, R.id.tv_obligatory_pre_year_credit));
		assertEquals("1.5", text(s, R.id.tv_obligatory_currently_credit));
		assertEquals("8.5", text(s, R.id.tv_obligatory_not_finished_credit));
		assertEquals("0", text(s, R.id.tv_elective_pre_year_credit));
		assertEquals("1.5", text(s, R.id.tv_elective_currently_credit));
		assertEquals("4.5", text(s, R.id.tv_elective_not_finished_credit));
		// The credits still owed are above zero, so the completion text reads tv_no_complete.
		assertEquals(s.getString(R.string.tv_no_complete), text(s, R.id.tv_complete));
	}

	@Test
	public void aCadreSeesTheYearsTrainingFigures() throws Exception {
		NewLearningSituationActivity s = open("lisi");
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_cadres).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.ll_gwy_item).getVisibility());
		// The label uses the device's current year, so the expected text never fixes a year.
		assertEquals("在职学习：" + Calendar.getInstance().get(Calendar.YEAR) + "年度", text(s, R.id.job_training_time));
		assertEquals("2", text(s, R.id.online_credit));
		assertEquals("1.5", text(s, R.id.ztjz_credit));
		assertEquals("合格", text(s, R.id.khpd));
		assertEquals("3", text(s, R.id.pxcs));
		assertEquals("24", text(s, R.id.pxxs));
		assertEquals("12", text(s, R.id.zhxf));
	}

	/**
	 * Logs in, opens tab 2 and the learn-situation row, then waits until a learning_info request
	 * is recorded and the loading dialog is closed. Waiting for the request alone could read the
	 * views before its answer is drawn.
	 */
	private NewLearningSituationActivity open(String user) throws Exception {
		loggedInAs(user, "123456");
		MainActivity main = start(MainActivity.class, null);
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
		idle();
		click(main, R.id.rl_learn_situation);
		NewLearningSituationActivity s = follow(NewLearningSituationActivity.class);
		waitFor("learning info", () -> server.requests.stream().anyMatch(r -> "learning_info".equals(r.get("act"))) && !s.dialog_loading.isShowing());
		return s;
	}
}
