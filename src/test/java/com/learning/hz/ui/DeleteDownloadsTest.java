/*
 * Downloads two units of a course, then deletes one through its own control and the other through
 * the delete-all button, confirming a dialog each time. After each deletion it checks the stored
 * status, the unit's folder on disk and the downloaded-size label.
 */
package com.learning.hz.ui;

import android.app.AlertDialog;

import com.learning.hz.MyApplication;
import com.learning.hz.R;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DeleteDownloadsTest extends CourseScreens {

	private static void confirm() {
		((AlertDialog) lastDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void oneUnitThenTheWholeCourse() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity a = open("101");
		control(a, 0, 0);
		control(a, 0, 1);
		waitForDownloads(a, "101_RES0101", "101_RES0102");
		String both = text(a, R.id.tv_downloaded);
		assertTrue(both, both.startsWith("本课程已下载") && !both.startsWith("本课程已下载0MB"));

		control(a, 0, 0);
		assertEquals("删除该下载内容", alert());
		confirm();
		// idle lets the deletion finish before the status and the folder are read; the other unit
		// must keep status 5.
		idle();
		assertEquals(-1, a.dbUtils.getDownloadStatus("101_RES0101"));
		assertFalse(new File(MyApplication.getCourseFolder("C101"), "sco0101").exists());
		assertEquals(5, a.dbUtils.getDownloadStatus("101_RES0102"));
		assertNotEquals(both, text(a, R.id.tv_downloaded));

		click(a, R.id.tv_delete);
		assertEquals("是否确定删除？", alert());
		confirm();
		idle();
		assertEquals(-1, a.dbUtils.getDownloadStatus("101_RES0102"));
		assertFalse(new File(MyApplication.getCourseFolder("C101"), "sco0102").exists());
		// Once the last unit is gone, the label must read zero megabytes.
		assertTrue(text(a, R.id.tv_downloaded).startsWith("本课程已下载0MB"));
	}
}
