/*
 * Base class for Robolectric tests that run the app in a device-like state. Before each test it
 * starts a StubServer on a free port and routes HTTP through it with the proxy properties. It also
 * grants storage and registers lifecycle callbacks that keep the task list and network state in
 * step with every activity. Tests drive screens with loggedInAs, start, follow and the idle and
 * wait helpers. After each test every started activity is torn down, downloads are cancelled, the
 * database is closed, the server is stopped and the app classes' statics are reset.
 */
package com.learning.hz;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.learning.courseware.util.CourseDatabase;
import com.learning.courseware.util.DesCipher;
import com.learning.courseware.util.SyncManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a device would: the replacement server on this machine, reached through the JVM
 * proxy setting; storage granted as by a user who allows it; the task list showing the activity
 * in front; Wi-Fi or no network as each test sets it. Each test starts like a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Started fresh for every test; subclasses read its rows, such as the package_base setting.
	 */
	protected StubServer server;
	protected Application app;
	/**
	 * Read by network(); both start true, so every test begins on Wi-Fi.
	 */
	private boolean wifi = true, online = true;
	/**
	 * Every activity opened through start, in order; setNetwork, closeFinished and stopDevice walk
	 * this list.
	 */
	private final List<Activity> started = new ArrayList<>();
	/**
	 * The controller that built each activity, needed to drive its lifecycle later.
	 */
	private final Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

	@Before
	public void startDevice() throws Exception {
		// Port 0 lets the server take any free port, read back through port().
		server = StubServer.start(0);
		// Every plain http URL the app or the tests open goes through the server on this proxy,
		// whatever its host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// Pre-created runs before the activity's onCreate, so its code already finds itself in
			// front and sees the current network.
			public void onActivityPreCreated(Activity a, Bundle b) { front(a); network(a); }
			public void onActivityCreated(Activity a, Bundle b) { }
			public void onActivityStarted(Activity a) { }
			// Resuming an earlier screen makes it the top task again.
			public void onActivityResumed(Activity a) { front(a); }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			public void onActivityDestroyed(Activity a) { }
		});
		// The Application's own connectivity service is set too, for code that asks through the
		// app context.
		network(app);
	}

	@After
	public void stopDevice() {
		for (Activity a : started) { // the process ends: no screen's timers outlive it
			try {
				// Each screen is taken through pause, stop and destroy; a failure in one is
				// ignored so the rest still get torn down.
				if (!a.isDestroyed()) controllers.get(a).pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		// Cancels every download still registered with DownloadManager, so no callback runs after
		// the test.
		for (org.xutils.common.Callback.Cancelable c : com.learning.hz.download.DownloadManager.cancelables.values()) c.cancel();
		CourseDatabase db = CourseDatabase.getInstance(app);
		if (db != null) {
			try {
				// Closes the database handle before the statics that hold it are reset below.
				db.getDb().close();
			} catch (Exception ignored) {
			}
		}
		// server is null if startDevice failed before starting it.
		if (server != null) server.stop();
		// Runs last, after everything above has used the classes' statics.
		newProcess();
	}

	/** The next test starts like a new process, with none of the statics this one left in the app's classes. */
	private static void newProcess() {
		try {
			for (Class<?> c : new Class<?>[]{CourseDatabase.class, SyncManager.class, MyApplication.class,
					com.learning.courseware.util.AppManager.class, com.learning.hz.download.DownloadCourseService.class,
					com.learning.hz.download.DownloadManager.class}) {
				for (Field f : c.getDeclaredFields()) {
					// Only declared, non-synthetic static fields are reset.
					if (!Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
					f.setAccessible(true);
					// Finals cannot be set, and collections are emptied in place, so references
					// already handed out see the empty state. A final that is neither a Map nor a
					// List stays as it is.
					if (Modifier.isFinal(f.getModifiers()) || f.get(null) instanceof Map || f.get(null) instanceof List) { // a new process starts them empty
						Object v = f.get(null);
						if (v instanceof Map) ((Map<?, ?>) v).clear();
						if (v instanceof List) ((List<?>) v).clear();
					} else if (!f.getType().isPrimitive()) {
						// Other object statics go back to null.
						f.set(null, null);
					} else if (f.getType() == boolean.class) {
						// Every boolean becomes false except one named debug, which becomes true.
						f.setBoolean(null, f.getName().equals("debug"));
					} else if (f.getType() == int.class) {
						// ints return to 0; other primitive types, such as long, are left
						// unchanged.
						f.setInt(null, 0);
					}
				}
			}
			// Cleared so the next test's Application is the one the library takes up.
			Field xUtilsApp = org.xutils.x.Ext.class.getDeclaredField("app"); // xUtils keeps the first Application it is given
			xUtilsApp.setAccessible(true);
			xUtilsApp.set(null, null);
			// Set to true as if its posted re-enable had run, so clicks in the next test are not
			// dropped.
			Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled"); // set again by a posted task
			clicks.setAccessible(true);
			clicks.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			// A missing field or refused access fails the run rather than leaving stale state
			// behind.
			throw new RuntimeException(e);
		}
	}

	/** The device's task list names the activity in front, as getRunningTasks reports it. */
	private void front(Activity a) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The component is built from the activity's class, so getRunningTasks reports that class
		// as top.
		task.topActivity = new ComponentName(a, a.getClass());
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// A single task replaces the whole list each time.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Applies the device's network state to the connectivity service a context sees. */
	private void network(Context c) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
		// w is connected only on Wi-Fi, and m only when online without Wi-Fi.
		NetworkInfo w = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo m = ShadowNetworkInfo.newInstance(online && !wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, online && !wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// Offline leaves no active network at all.
		cm.setActiveNetworkInfo(!online ? null : wifi ? w : m); // first: a null clears the shadow's per-type infos
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
	}

	/** Switches the device to Wi-Fi, mobile data or no network, and tells the app as the system does. */
	protected void setNetwork(boolean online, boolean wifi) {
		this.online = online;
		// Wi-Fi is forced off when offline, so setNetwork(false, true) means no network.
		this.wifi = online && wifi;
		network(app);
		// Each activity can hold its own connectivity service, so every started one is updated as
		// well.
		for (Activity a : started) network(a);
		// The CONNECTIVITY_ACTION broadcast reaches the app's receivers, and idle lets them run
		// before the test goes on.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** Logs in as the login screen leaves it: the "config" preferences and the server's own answer. */
	protected void loggedInAs(String username, String password) throws Exception {
		// The same request the login screen sends, with a fixed login_uuid that is also stored
		// below.
		String body = api("act=login&username=" + username + "&password=" + password + "&login_uuid=test-device");
		com.learning.hz.bean.Login login = new com.google.gson.Gson().fromJson(body, com.learning.hz.bean.Login.class);
		// Credentials and the full answer are stored encrypted with DesCipher, and user_id comes
		// from the parsed answer. commit writes at once, so the app reads the values as soon as it
		// starts.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("username", DesCipher.encrypt(username))
				.putString("password", DesCipher.encrypt(password))
				.putString("loginJson", DesCipher.encrypt(body))
				.putString("user_id", login.getUser().getId())
				.putBoolean("islogin", true)
				.putString("loginUuid", "test-device").commit();
	}

	/** The server's answer to a request as the app sends it (k=v&k=v, encrypted). */
	protected static String api(String params) throws Exception {
		// params is encrypted, then URL-encoded into the single param value. The request goes
		// through the proxy set in startDevice.
		java.net.URL url = new java.net.URL("http://www.portal.example/api/device/newindex.php?param="
				+ java.net.URLEncoder.encode(DesCipher.encrypt(params), "UTF-8"));
		// Read whole and decoded as UTF-8.
		return new String(readAll(url.openStream()), "UTF-8");
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// Reads to the end of the stream in 8 KB chunks.
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** Starts a screen as the launcher or another screen would, and shows it. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// A given intent is pointed at cls, so its extras reach the activity; with none, a plain
		// intent for cls is used.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent.setClass(app, cls));
		// setup takes the activity through create, start, resume and visible.
		T a = c.setup().get();
		// Recorded so setNetwork, closeFinished and stopDevice reach it.
		started.add(a);
		controllers.put(a, c);
		idle();
		return a;
	}

	/**
	 * Closes the screens the app has finished, as the system does: each is paused, stopped and destroyed. The
	 * main looper's clock only moves when told, so the second a screen is up at least passes first.
	 */
	protected void closeFinished() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		for (Activity a : started)
			if (a.isFinishing() && !a.isDestroyed()) controllers.get(a).pause().stop().destroy();
		idle();
	}

	/** Drives a started screen through the lifecycle as the system does, e.g. when another comes in front. */
	protected ActivityController<?> controller(Activity a) {
		return controllers.get(a);
	}

	/** Opens the screen the app asked for last, as the system would; fails if it asked for none. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> expected) {
		// Takes the intent off the queue, so each started screen can be followed once.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertTrue("no screen was started", next != null);
		// Matches by class name only; the intent and its extras are passed on to start.
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
		return start(expected, next);
	}

	/** Runs the main looper until nothing is due, letting the app's background threads finish. */
	protected void idle() {
		// Five rounds of idling, with 20 ms of real sleep between them, give background threads
		// time to post results, which the next round then runs. The main looper's clock does not
		// move.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app to reach a state: network answers arrive on background threads. */
	protected void waitFor(String what, BooleanSupplier condition) {
		// A 20-second deadline in real time; each check runs the main thread's due tasks before
		// sleeping.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// Fails with the given description once the deadline passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		idle();
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Interruption becomes an unchecked failure, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** The text of the last toast, shown through the app's own toast layout or as plain text. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		View v = t.getView();
		// When the toast's view has a message view, its text is returned; otherwise the plain
		// toast text is.
		if (v != null && v.findViewById(R.id.message) != null) return ((TextView) v.findViewById(R.id.message)).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the last alert dialog shown. */
	protected static String alert() {
		AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into the text "null".
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	protected static Dialog lastDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		// performClick returns false when no click listener ran, which fails the test.
		assertTrue(a.findViewById(id).performClick());
	}

	/** Drags a pull-to-refresh view as a finger does, down from its top or up from its bottom, far past its loading header, and lets go. */
	protected void pull(View v, boolean down) {
		long t = android.os.SystemClock.uptimeMillis();
		// Starts 1 px inside the top or bottom edge, centred horizontally.
		float x = v.getWidth() / 2f, y = down ? 1 : v.getHeight() - 1;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++)
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + (down ? i : -i) * 40, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 210, android.view.MotionEvent.ACTION_UP, x, y + (down ? 800 : -800), 0));
		idle();
	}
}
