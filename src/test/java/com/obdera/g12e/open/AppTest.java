/*
 * Base class for every Robolectric test here. Before each test it starts the stub server and
 * clears its recorded reports, mounts external storage and gives the device a Wi-Fi connection;
 * after each test it closes the app database. Subclasses drive the app through network, enqueue
 * and waitFor, and read what the app showed through texts, dialog, dialogShown, lastToast and
 * nextStarted. waitFor is the way to let the app's background threads finish: it alternates queued
 * main-looper work with short real-time sleeps until a condition holds.
 */
package com.obdera.g12e.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.g12e.open.database.DatabaseManager;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.g12e.open.ui.ModelApplication;
import com.obdera.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for every test: the stub server up, an SD card mounted, Wi-Fi; helpers that let
 * the app's background work and main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Set fresh in each setUpDevice; enqueue casts it to ModelApplication to reach the download
	 * queue.
	 */
	protected Application app;
	/**
	 * Static because the class-level stopServer needs it; start runs before every test, while stop
	 * runs once after the class's last test.
	 */
	private static StubServer server;

	@Before
	public void setUpDevice() {
		server = StubServer.start();
		// Clears reports from an earlier test, so assertions on StubServer.reports only see what
		// the current test caused.
		StubServer.clearReports();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every test starts on Wi-Fi; tests that need mobile data or no network call network again
		// later.
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void closeDatabase() {
		// Closed after each test so a connection opened in one test does not carry into the next.
		DatabaseManager.closeDatabase();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Connects the device to a network of the given type, or disconnects it with -1. */
	protected void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network, so the app sees no connection. Otherwise a
		// connected, available NetworkInfo of that type with subtype 0 is installed, for example
		// TYPE_MOBILE for the non-Wi-Fi paths.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Puts course courseId of subject 2 on the app's download queue, as a row's download button does. */
	protected void enqueue(int courseId) {
		// The subject id goes into the title, and the course id into both size and file name;
		// tests then refer to the entry by that id, as in the downloadUpdate broadcasts with index
		// 110 after enqueue(110).
		DownloadEntry entry = new DownloadEntry();
		entry.setTitle("2");
		entry.setSize(courseId);
		entry.setFileName(String.valueOf(courseId));
		entry.setPath("http://courses.example/video/" + courseId + ".mp4?sid");
		((ModelApplication) app).getCourseList().add(entry);
	}

	/** Runs the main looper, letting background threads work, until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is in wall-clock time because the background threads run in real time,
		// while the looper only advances when idled.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Due main-looper work runs before each check, so callbacks posted by finished
			// background threads are delivered; a condition that already holds returns on the
			// first pass without sleeping.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				// A short real sleep gives background threads time between looper passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idle() {
		// Runs only the tasks already due on the main looper and does not wait for background
		// threads; waitFor adds that.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views (buttons included) under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped together with all its children, so the list holds
		// only what is actually shown.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so a blank label adds no entry.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call consumes one started intent, so two clicks need two calls.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The shown alert dialogs. */
	private static List<android.app.AlertDialog> shownDialogs() {
		List<android.app.AlertDialog> shown = new ArrayList<android.app.AlertDialog>();
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// ShadowDialog keeps every dialog ever shown, so isShowing filters out the dismissed
			// ones.
			if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
				shown.add((android.app.AlertDialog) dialog);
			}
		}
		return shown;
	}

	/** The shown alert dialog with this title, or null. */
	protected static android.app.AlertDialog dialog(String title) {
		for (android.app.AlertDialog dialog : shownDialogs()) {
			// String.valueOf turns a missing title into the text "null", so equals never receives
			// null.
			if (title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
				return dialog;
			}
		}
		return null;
	}

	/** Whether a shown alert dialog carries this message. */
	protected static boolean dialogShown(String message) {
		for (android.app.AlertDialog dialog : shownDialogs()) {
			if (message.equals(String.valueOf(shadowOf(dialog).getMessage()))) {
				return true;
			}
		}
		return false;
	}

	protected static String lastToast() {
		// Only the most recent toast is returned; earlier ones are checked with
		// ShadowToast.showedToast.
		return ShadowToast.getTextOfLatestToast();
	}
}
