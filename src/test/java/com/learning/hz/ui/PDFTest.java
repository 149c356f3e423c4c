/*
 * Drives the course screen through downloading a unit's PDF, opening it in the viewer and paging
 * through it. It then overwrites the downloaded file with a document that has no pages and checks
 * that opening it again is refused with an alert.
 */
package com.learning.hz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.learning.hz.MyApplication;
import com.learning.hz.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class PDFTest extends CourseScreens {

	@Test
	public void downloadedPdfShowsItsPagesAndAnEmptyOneIsRefused() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseActivity course = open("103");
		// The first tap starts the unit's download, and the second tap, made after the download
		// finishes, opens the viewer.
		tap(course, 0, -1);
		waitForDownloads(course, "103_RES01");
		tap(course, 0, -1);
		PDFActivity pdf = follow(PDFActivity.class);
		assertEquals("第一章 条文解读", text(pdf, R.id.tv_title));
		assertEquals("1/3", text(pdf, R.id.tv_pdf_page));
		ListView pages = (ListView) pdf.findViewById(R.id.lv_pdf);
		ImageView first = (ImageView) pages.getChildAt(0).findViewById(R.id.iv);
		waitFor("the first page drawn", () -> first.getVisibility() == View.VISIBLE && first.getDrawable() != null);
		pages.setSelection(1);
		idle();
		assertEquals("2/3", text(pdf, R.id.tv_pdf_page));

		try (PDDocument empty = new PDDocument()) {
			empty.save(new File(MyApplication.getCourseSubFolder("C103", "sco01"), "1.pdf"));
		}
		tap(course, 0, -1);
		follow(PDFActivity.class);
		assertEquals("解析文件错误1!", alert());
	}
}
