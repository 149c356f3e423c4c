/*
 * Starts the launcher activity through AppTestCase.start, which records it so the teardown after
 * the test destroys it. Each intent the app then starts is started the same way, until one pass
 * starts none. The last screen's window is rendered to a PNG.
 */
package com.learning.hz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the device's part and no more. AppTestCase starts the replacement server, points the
 * proxy setting at it and grants storage; this starts the launcher activity the manifest names,
 * follows the screens it opens, prints the one shown and saves its screenshot under target/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		// The launcher intent comes from the package manager, so the activity is the one the
		// manifest marks as launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shown = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		// Each pass lets three seconds of main-looper time pass, so delayed posts such as a timed
		// screen change can run. It then takes the next intent the app started and stops on the
		// first pass with none.
		for (Intent next; ; shown = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			idle();
			next = shadowOf(app).getNextStartedActivity();
			if (next == null) break;
		}
		View screen = shown.getWindow().getDecorView();
		// Draws the decor view into an ARGB bitmap of its own size; NATIVE graphics mode makes the
		// drawing produce real pixels.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/screen.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen shown: " + shown.getClass().getName() + " (screenshot: " + file.getAbsolutePath() + ")");
	}
}
