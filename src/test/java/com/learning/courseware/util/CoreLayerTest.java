/*
 * Checks CourseDatabase, CourseParser, ZipUtil and DesCipher against rows the tests write and
 * files fetched from the server over HTTP. Most tests log in through loggedInAs before calling
 * CourseDatabase.getInstance. They then save rows or import downloaded files and read the results
 * back through the database's queries. fetch copies a server file into the app's storage, and
 * openDescriptors shows whether reading a file left a handle open on it.
 */
package com.learning.courseware.util;

import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.bean.Course;
import com.learning.hz.bean.CourseMenu;
import com.learning.hz.bean.CourseNav;
import com.learning.hz.bean.Download_Course;
import com.learning.hz.bean.Scorm;
import com.learning.hz.bean.User_Course;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the core layer that the jobs rest on, on real rows and the server's real files. */
public class CoreLayerTest extends AppTestCase {

	/**
	 * Creates the target's folders, then copies the whole response in 8 KB chunks; both streams
	 * close even if the copy fails.
	 */
	private File fetch(String url, File to) throws Exception {
		to.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(to)) {
			byte[] b = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		}
		return to;
	}

	/** How many of the process's open files are this file, as Linux lists them in /proc/self/fd. */
	private static int openDescriptors(File f) throws Exception {
		int n = 0;
		// Each entry links to a file this process holds open; comparing canonical paths counts the
		// handles on f.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalFile().equals(f.getCanonicalFile())) n++;
		return n;
	}

	@Test
	public void desCipherRoundTripsWhatTheRequestsAndLoginStateCarry() throws Exception {
		// The text holds '=', '&' and non-ASCII characters, as request parameters do, so the round
		// trip must keep all of them byte for byte.
		String plain = "act=suggestion_send&title=标题&content=a=b&c";
		String sealed = DesCipher.encrypt(plain);
		// Checks only that the plain words do not show through, not any particular output form.
		assertFalse(sealed.contains("suggestion"));
		assertEquals(plain, DesCipher.decrypt(sealed));
	}

	@Test
	public void manifestImportGivesChaptersWithTheirUnitsInOrder() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseDatabase db = CourseDatabase.getInstance(app);
		Course course = new Course();
		course.setId("101");
		// The base is the value of the server's package_base setting, with the course folder
		// appended.
		String base = server.row("setting", "name", "package_base").get("value") + "C101/";
		// The manifest is saved in the app's folder for course C101, where importScorms reads it.
		File manifest = fetch(base + "/imsmanifest.xml", new File(MyApplication.getCourseFolder("C101"), "imsmanifest.xml"));

		new CourseParser(app).importScorms(course, manifest.getAbsolutePath());

		List<Scorm> rows = db.getScormsByCourse("101");
		// Four rows: row 0 is a chapter (type 1) with two units (type 2) grouped under its sco id,
		// row 1 is its first unit, and row 3 has nothing under it.
		assertEquals(4, rows.size());
		Scorm chapter = rows.get(0);
		assertEquals(1, chapter.getType());
		List<Scorm> units = db.getScormsByGroup(chapter.getSco_id());
		assertEquals(2, units.size());
		assertEquals(2, units.get(0).getType());
		assertEquals(rows.get(1).getCourse_sco_id(), units.get(0).getCourse_sco_id());
		assertEquals(0, db.getScormsByGroup(rows.get(3).getSco_id()).size());

		// Stores lesson location 42 on the second unit, then imports again to show that an
		// existing row keeps its study record.
		db.updateLessonLocation(42, AppUtil.getCurrentDateTime(), units.get(1).getCourse_sco_id());
		new CourseParser(app).importScorms(course, manifest.getAbsolutePath());
		assertEquals("a new import keeps the study record", 42, db.getLessonLocation(units.get(1).getCourse_sco_id()));
		// After two imports, no handle of this process still points at the manifest.
		assertEquals("the manifest is closed once read", 0, openDescriptors(manifest));

		String xml = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
		// The same manifest is rewritten into a different valid layout; the third import must
		// still give four rows and read the unit URLs.
		Files.write(manifest.toPath(), xml.replaceFirst("<\\?xml[^>]*\\?>", "") // no XML declaration
				.replace(" type=", " adlcp:scormtype=\"sco\" type=") // resources name their SCORM type
				.replaceFirst("<duration>\\d+:(\\d+:\\d+)</duration>", "<duration>$1</duration>") // minutes and seconds
				.getBytes(StandardCharsets.UTF_8));
		new CourseParser(app).importScorms(course, manifest.getAbsolutePath());
		assertEquals(4, db.getScormsByCourse("101").size());
		assertEquals("sco0101/index.html", db.getScormsByCourse("101").get(1).getSco_url());
	}

	@Test
	public void dataPackageGivesMenusPagesAndNavs() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseDatabase.getInstance(app);
		String base = server.row("setting", "name", "package_base").get("value") + "C105/";
		// The zip is saved at the path the app uses for this unit's data. Unzipping it there puts
		// data.xml and course.xml beside it, and the parser reads them from that folder.
		File zip = fetch(base + "sco0101/data.zip", new File(MyApplication.getDataZipPath("C105", "sco0101")));
		ZipUtil.unzip(zip.getAbsolutePath());
		String folder = zip.getParent();
		CourseParser parser = new CourseParser(app);

		List<CourseMenu> menus = parser.getMenus(folder + "/data.xml");
		List<String> pages = parser.getPages(folder + "/data.xml");
		List<CourseNav> navs = parser.getNavs(folder + "/course.xml");

		assertFalse(menus.isEmpty());
		assertFalse(menus.get(0).getMenu().isEmpty());
		assertFalse(pages.isEmpty());
		assertFalse(navs.isEmpty());
		// Every src a nav lists must exist in the unzipped folder; navs with a null list are
		// skipped.
		for (CourseNav nav : navs)
			for (int i = 0; nav.getList() != null && i < nav.getList().size(); i++)
				assertTrue(nav.getList().get(i).getSrc(), new File(folder, nav.getList().get(i).getSrc()).exists());
	}

	@Test
	public void courseRowsAreFoundByIdAndJoinedWithTheUsersCourses() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseDatabase db = CourseDatabase.getInstance(app);
		assertTrue(db.getDb().getDatabase().getPath().endsWith("1_HZ.db"));
		Course course = new Course();
		course.setId("103");
		course.setCourse_name("宪法精神解读");
		db.saveCourse(course);
		// A course id that was never saved gives null rather than throwing.
		assertNull(db.getCourseById("104"));
		assertEquals("宪法精神解读", db.getCourseById("103").getCourse_name());
		// The course row alone does not make the course the user's; the User_Course row below
		// does.
		assertFalse(db.hasUserCourse("103"));

		User_Course joined = new User_Course();
		joined.setCourse_id("103");
		db.saveUserCourse(joined);
		assertTrue(db.hasUserCourse("103"));
		// The single result carries the saved course's id, so the join reached the course row.
		List<Course> mine = db.getUserCourses();
		assertEquals(1, mine.size());
		assertEquals("103", mine.get(0).getId());
	}

	@Test
	public void downloadRowsFollowTheirStatus() throws Exception {
		loggedInAs("zhangsan", "123456");
		CourseDatabase db = CourseDatabase.getInstance(app);
		// An id with no download row reports -1.
		assertEquals(-1, db.getDownloadStatus("101_RES0101"));
		Download_Course d = new Download_Course();
		d.setCourse_sco_id("101_RES0101");
		d.setStatus(1);
		d.setCreate_time(AppUtil.getCurrentDateTime());
		db.saveDownload(d);
		// A row saved with status 1 counts as waiting, and nothing of course 101 counts as
		// downloaded yet.
		assertTrue(db.hasWaitingDownloads());
		assertFalse(db.hasAnyDownloaded("101"));

		// Only the status changes here, and both queries flip with it.
		db.updateDownloadStatus("101_RES0101", 5);
		assertEquals(5, db.getDownloadStatus("101_RES0101"));
		assertFalse(db.hasWaitingDownloads());
		assertTrue(db.hasAnyDownloaded("101"));
		// Units are matched to the whole course id, so 10 does not pick up 101_RES0101.
		assertFalse("another course's units don't count", db.hasAnyDownloaded("10"));
	}
}
