/*
 * Checks the version check that runs when Settings starts and again from its version item. With
 * the current version it shows a toast and no alert. With a newer latest_version on the server it
 * shows the update message both times. Accepting the offer downloads the archive and, when the
 * archive and the installed app report the same signer, starts the package installer on the file
 * and kills the process.
 */
package com.learning.hz.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.learning.hz.AppTestCase;
import com.learning.hz.MyApplication;
import com.learning.hz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestCase {

	/** With the installed version current, the screen start says nothing and Settings says it is the latest. */
	@Test
	public void currentVersionIsTheLatest() throws Exception {
		loggedInAs("zhangsan", "123456");
		SetActivity set = start(SetActivity.class, null);
		click(set, R.id.iv_version);
		waitFor("the answer", () -> set.getString(R.string.version_is_lastest).equals(toast()));
		// No dialog was shown at all.
		assertNull(alert());
	}

	/** A newer version is offered on screen start and from Settings; 立即升级 downloads it, checks it and installs it. */
	@Test
	public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
		loggedInAs("zhangsan", "123456");
		server.row("setting", "name", "latest_version").put("value", "2.0");
		String text = server.row("setting", "name", "update_message").get("value");
		SetActivity set = start(SetActivity.class, null);
		waitFor("the offer on screen start", () -> text.equals(alert()));
		// Keeps the dialog from screen start, so the wait below can tell when Settings opens a new
		// one.
		AlertDialog silent = ShadowAlertDialog.getLatestAlertDialog();
		click(set, R.id.iv_version);
		waitFor("the offer from Settings", () -> ShadowAlertDialog.getLatestAlertDialog() != silent);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新", String.valueOf(shadowOf(offer).getTitle()));
		assertEquals(text, alert());

		// What the device reports for the downloaded archive and the installed app: the same signer.
		Signature signer = new Signature("30820122");
		// The installed package and the archive both report this one signer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signer};
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[]{signer};
		// The file the download is written to, registered before the download so that the archive
		// lookup for this path finds the prepared info.
		File apk = new File(MyApplication.appDir + "/new.apk");
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ProgressDialog progress = (ProgressDialog) lastDialog();
		waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The progress dialog's maximum equals the file size and its progress reached it, so the
		// whole file was counted.
		assertTrue(apk.length() > 0 && progress.getMax() == apk.length() && progress.getProgress() == progress.getMax());
		// After starting the installer, the app ends its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
