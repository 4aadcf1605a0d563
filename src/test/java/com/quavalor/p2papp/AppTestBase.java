/*
 * Base for end-to-end UI tests that drive the app as a user would while BackendServer answers its
 * requests in the same process. Each test first brings the server to its seed state, and each test
 * afterwards tears down dialogs, the network checker and all open activities. Launch, follow,
 * click, pull and deliverResult all end in settle(), so the main looper has run and
 * RequestManager's current AsyncTask has finished before the caller asserts anything. waitFor
 * covers outcomes that settle() cannot see, such as toasts. finishPayPage fetches a payment page
 * over HTTP and hands its p2p: address to the web view's client. loginThroughAccountTab chains
 * these helpers into a full login.
 */
package com.quavalor.p2papp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.quavalor.p2papp.control.http.RequestManager;
import com.quavalor.p2papp.ui.BaseActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.util.CheckNetWork;
import com.quavalor.p2papp.util.DialogUtil;
import com.selritor.p2papp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.BackendServer;

/**
 * Runs the app under Robolectric against the backend replacement, started in this process. Jobs
 * are driven as a user would: launch, type, click, and follow the screens that get started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The seeded investor (pay account opened, balance 10000.00). */
	protected static final String INVESTOR = "13800000001";
	/** The seeded user without a pay account. */
	protected static final String NEWCOMER = "13800000002";
	protected static final String PASSWORD = "123456";

	@Before
	public void startBackend() {
		// start runs before every test, and reset follows it. The InfoJobs tests break an API,
		// reset, and then expect the next pull to load, so reset returns broken APIs to normal; a
		// test's breakApi calls and new records therefore never reach the next test.
		BackendServer.start();
		BackendServer.reset();
	}

	@After
	public void closeScreens() {
		// Any loading dialog goes first, then the network checker is stopped, then every activity
		// is closed. The final idle runs the finish and destroy work those calls posted, so no
		// screen from this test is still alive when the next test starts.
		DialogUtil.dismisLoading();
		CheckNetWork.getInstance().notRun();
		BaseActivity.closeApplication();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; requests run on background threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 15 s of wall-clock time. Each pass idles the looper before testing the
		// condition, so results that background request threads posted to the main thread are
		// applied first. On timeout, fail throws AssertionError, and that throw is what ends the
		// loop.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			sleep(10);
		}
	}

	/** Runs the main looper until the request in flight, and any it starts, have been answered. */
	protected static void settle() {
		// quiet counts consecutive polls that found no unfinished task. Three polls, about 60 ms,
		// must pass in a row, so a request started from another request's callback resets the
		// count. Example: the task finishes before poll 2, so quiet reaches 1, 2 and 3 on polls 2
		// to 4 and the method returns. Only RequestManager's single currentTask field is checked.
		// Unlike waitFor, reaching 15 s just returns; the caller's next assertion reports the
		// problem.
		int quiet = 0;
		long end = System.currentTimeMillis() + 15000;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			AsyncTask<?, ?, ?> task = RequestManager.getInstance().currentTask;
			boolean busy = task != null && task.getStatus() != AsyncTask.Status.FINISHED;
			quiet = busy ? 0 : quiet + 1;
			sleep(20);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so the caller can still see it; the polling loops
			// keep going regardless.
			Thread.currentThread().interrupt();
		}
	}

	/** Starts the activity that the manifest's launcher names, as the home screen would. */
	protected static Activity launchFromLauncher() {
		// Restricting the query to the app's own package keeps other packages' launcher entries
		// out, and the first match is taken.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertTrue("no launcher activity", !found.isEmpty());
		// Without an explicit class the intent has no component, and launch(Intent) would hit a
		// NullPointerException when it reads getComponent().
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Activity activity = launch(main);
		settle();
		return activity;
	}

	/** Creates, starts and resumes the activity the intent names. */
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, post-create and resume, and makes
			// it visible. Calls that resolve an activity before it is ready would not see a usable
			// screen without this.
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			return controller.get();
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an assertion failure, so callers need no throws
			// clause.
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent extras) {
		// When extras is null, a fresh empty intent is used; otherwise the caller's intent is
		// changed in place to name the type.
		Intent intent = extras == null ? new Intent() : extras;
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return launch(intent);
	}

	/** Opens the screen that the given one started last, as Android would; fails when none was. */
	protected static <T extends Activity> T follow(Activity from) {
		// Each call takes the next queued intent off the list. The activity's own list is tried
		// first, then the application's, which is where activities started through the application
		// context end up.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue("no screen was started from " + from.getClass().getSimpleName(), next != null);
		T activity = launch(next);
		settle();
		return activity;
	}

	/** Hands the result a finished screen set to the screen that started it for a result. */
	protected static void deliverResult(Activity caller, Activity finished) {
		assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
		// Only the class of this request intent identifies the finished screen; its result code
		// and result intent are read from the finished activity's shadow.
		Intent started = new Intent(RuntimeEnvironment.getApplication(), finished.getClass());
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		settle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The null check runs first, so a missing view gives a message with its resource name
		// instead of a NullPointerException inside click.
		assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
		click(view);
	}

	protected static void click(View view) {
		// performClick returns false when the view has no click listener, so a view the app never
		// wired fails here.
		assertTrue("not clickable: " + view, view.performClick());
		settle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Pulls a pull-to-refresh view: down from the top (true) or up from the bottom (false).
	 */
	protected static void pull(View refreshView, boolean down) {
		// A downward pull drags from y=100 to y=300, 200 pixels at a fixed x=50. An upward pull
		// swaps the two values. One MOVE event follows 50 ms after DOWN, and UP after 100 ms.
		float from = down ? 100 : 300;
		float to = down ? 300 : 100;
		long t = android.os.SystemClock.uptimeMillis();
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
		settle();
	}

	/** Whether a pull-to-refresh view still shows its pull or refreshing label. */
	protected static boolean refreshing(View refreshView) {
		ViewGroup group = (ViewGroup) refreshView;
		for (int i = 0; i < group.getChildCount(); i++) {
			// Only direct children are checked; any visible TextView among them counts as still
			// refreshing.
			if (group.getChildAt(i) instanceof TextView && group.getChildAt(i).getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pulls the list down, then again while the server can't be reached for messageId: each pull
	 * has to end, or the next one is not taken.
	 */
	protected static void pullsEnd(View refreshView, String messageId) {
		pull(refreshView, true);
		assertFalse("the refresh ends", refreshing(refreshView));
		// A 503 with an empty body stays in effect for messageId until the next reset, which
		// happens before the next test.
		BackendServer.breakApi(messageId, 503, "");
		pull(refreshView, true);
		assertFalse("the failed refresh ends", refreshing(refreshView));
	}

	/**
	 * Lets the web view go through the payment page it was sent to: fetches the page from the
	 * backend replacement and hands the p2p: address it ends on to the screen's WebViewClient, as
	 * the web view does when a page navigates.
	 */
	protected static void finishPayPage(WebView webView) {
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue("the web view loaded nothing", url != null);
		// The pattern takes the first p2p: address and stops at a quote, a '<' or whitespace, so
		// it cuts the address out of an HTML attribute or script.
		Matcher m = Pattern.compile("p2p:[^'\"<\\s]+").matcher(get(url));
		assertTrue("the page sends to no p2p: address: " + url, m.find());
		// The HTML-escaped ampersand is undone so the query string reaches the client as the
		// browser would pass it.
		String target = m.group().replace("&amp;", "&");
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// When the client declines to override, it is given onPageStarted instead, which is how
		// the screen would otherwise see the page begin loading.
		if (!client.shouldOverrideUrlLoading(webView, target)) {
			client.onPageStarted(webView, target, null);
		}
		settle();
	}

	/** The body of a GET, as text. */
	protected static String get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// getInputStream throws for a failed connection or an error status. Every failure
			// becomes an AssertionError that names the URL. The body is decoded as UTF-8 whatever
			// the response header says.
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toString(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError("GET " + url, e);
		}
	}

	/**
	 * Launches the app and logs in through the account tab's form.
	 */
	protected static TabHostActivity loginThroughAccountTab(String phone, String password) {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		// Tab index 3 holds the login form that the next lines fill in.
		tabs.setCurrentTab(3);
		settle();
		type(tabs, R.id.et_username, phone);
		type(tabs, R.id.et_pass, password);
		click(tabs, R.id.btn_login);
		// A login can need more than one request, so the test waits for the logged-in view to be
		// present and visible rather than relying on one settle.
		waitFor("the account view", () -> tabs.findViewById(R.id.person_success) != null
				&& tabs.findViewById(R.id.person_success).getVisibility() == View.VISIBLE);
		return tabs;
	}
}
