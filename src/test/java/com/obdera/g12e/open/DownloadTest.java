/*
 * Tests for downloading a course file. They cover queuing from the course list's row button,
 * DownloadService fetching from the stub server into the subject folder on external storage, the
 * report of a finished download, refusals for no network, mobile data or no storage, stopping on
 * network loss, and resuming a partial file. Each test prepares the download root and reads the
 * stub's served bytes, so the written file can be compared byte for byte. Downloads finish on
 * background threads, so waitForDownload polls both the database status and the server's reports.
 */
package com.obdera.g12e.open;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.g12e.open.database.DatabaseManager;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.download.DownloadService;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.g12e.open.ui.ChapterActivity;
import com.obdera.g12e.open.ui.ModelApplication;
import com.obdera.stub.StubServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DownloadTest extends AppTest {

	/**
	 * The subject 2 folder under the download root; only the code under test or a test itself
	 * creates it.
	 */
	private File subjectDir;
	private byte[] served;

	@Before
	public void downloadFolder() throws Exception {
		File downloads = new File(Environment.getExternalStorageDirectory(), "openclass-open/download");
		// Only the root is made; the subject folder is left for the app to create.
		downloads.mkdirs();
		subjectDir = new File(downloads, "2");
		// The bytes the stub server serves for course 101.
		served = Files.readAllBytes(new File("stubs/data/video/101.mp4").toPath());
	}

	private void waitForDownload() {
		// Waits for both the stored status of 2 and at least one courseDownload report, so later
		// assertions on either are not made too early.
		waitFor(() -> new CourseDao(app).queryIsDownload("2", "101") == 2 && !StubServer.reports("courseDownload").isEmpty());
	}

	@Test
	public void theRowButtonQueuesTheCourseAndTheServiceDownloadsAndReportsIt() throws Exception {
		Intent intent = new Intent(app, ChapterActivity.class).putExtra("subjectID", "2").putExtra("subjectName", "数学");
		ChapterActivity activity = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.courseList);
		waitFor(() -> list.getAdapter() != null);
		// Position 10 holds course 101: course rows run from 110 at position 1 down to 101 at
		// position 10.
		Button button = (Button) list.getAdapter().getView(10, null, list).findViewById(R.id.downloadButton);
		button.performClick();
		assertEquals("开始下载", lastToast());
		// The click only starts the service intent and Robolectric does not run it, so the test
		// creates the service itself below.
		assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// The save directory is recorded when the course is queued, before any byte is fetched.
		assertEquals(subjectDir.getPath(), new CourseDao(app).querySaveDir("2", "101"));
		assertEquals("0%", ((Button) list.getAdapter().getView(10, null, list).findViewById(R.id.downloadButton)).getText().toString());

		// Creating the service is enough for it to process the queued course; no onStartCommand is
		// delivered.
		Robolectric.buildService(DownloadService.class).create();
		waitForDownload();
		assertArrayEquals(served, Files.readAllBytes(new File(subjectDir, "101.mp4").toPath()));
		// The report's historys field carries the course id as JSON.
		assertTrue(StubServer.reports("courseDownload").get(0).get("historys").contains("\"courseid\":\"101\""));
		assertEquals(1, AppPreferences.getInstance().getDownloadCount());
		// The row button changes only after the list receives the service's update on the main
		// looper, which waitFor drives.
		waitFor(() -> "已下载".equals(((Button) list.getAdapter().getView(10, null, list).findViewById(R.id.downloadButton)).getText().toString()));
	}

	@Test
	public void theRowButtonRefusesOfflineOnMobileWithoutPlay2gAndWithoutStorage() {
		Intent intent = new Intent(app, ChapterActivity.class).putExtra("subjectID", "2").putExtra("subjectName", "数学");
		ChapterActivity activity = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.courseList);
		waitFor(() -> list.getAdapter() != null);
		View button = list.getAdapter().getView(10, null, list).findViewById(R.id.downloadButton);
		// The three clicks fail at different steps: first no network, then mobile data without
		// play_2g, then missing storage.
		network(-1);
		button.performClick();
		assertEquals("请连接网络", lastToast());
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		button.performClick();
		assertTrue(dialogShown("您目前处于非WIFI环境，请开启WIFI或在设置界面设置"));
		network(android.net.ConnectivityManager.TYPE_WIFI);
		// Removes the download root created in downloadFolder (File.delete only removes an empty
		// folder), so the storage check fails while the card stays mounted.
		subjectDir.getParentFile().delete();
		button.performClick();
		assertEquals(app.getString(R.string.course_no_space), lastToast());
		// A refused click leaves the queue empty and starts no service.
		assertTrue(((ModelApplication) app).getCourseList().isEmpty());
		assertEquals(null, shadowOf(activity).getNextStartedService());
	}

	@Test
	public void losingTheNetworkStopsTheDownloadAndEmptiesTheQueue() {
		DownloadEntry entry = new DownloadEntry();
		entry.setTitle("2");
		// Course 101 of subject 2 is set directly as the one in progress, not through the queue.
		entry.setSize(101);
		((ModelApplication) app).setCurrentCourse(entry);
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		// With play_2g on, switching to mobile data keeps the current download.
		app.getSharedPreferences("setting", 0).edit().putBoolean("play_2g", true).commit();
		service.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle();
		assertEquals(entry, ((ModelApplication) app).getCurrentCourse());
		// Losing the connection entirely clears the current course and shows the connection toast.
		network(-1);
		service.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle();
		assertEquals(null, ((ModelApplication) app).getCurrentCourse());
		assertEquals(app.getString(R.string.lecture_conn_exception), lastToast());
	}

	@Test
	public void aPausedDownloadResumesFromItsSavedPosition() throws Exception {
		// The first 10000 bytes count as already fetched.
		int saved = 10000;
		String url = "http://courses.example/video/101.mp4?sid";
		new CourseDao(app).saveDownload("2", "101", "函数的概念与性质", "1500", "王老师", subjectDir.getPath(), url, "2013-05-02 10:00:00");
		subjectDir.mkdirs();
		byte[] before = new byte[saved];
		Arrays.fill(before, (byte) 'X');
		RandomAccessFile partial = new RandomAccessFile(new File(subjectDir, "101.mp4"), "rw");
		// The file is pre-sized to the full length and its first 10000 bytes are filled with 'X',
		// so a download that rewrote that part would fail the first comparison below.
		partial.setLength(served.length);
		partial.write(before);
		partial.close();
		// The shared connection is closed first, so the raw insert runs on a newly opened
		// database.
		DatabaseManager.closeDatabase();
		// download_temp holds per-thread progress keyed by download path; thread 1 at 10000 bytes
		// is where the service picks up.
		new DatabaseManager(app).openDatabase().execSQL("insert into download_temp(downpath, threadid, downlength) values(?,?,?)", new Object[] { url, 1, saved });
		enqueue(101);

		Robolectric.buildService(DownloadService.class).create();
		waitForDownload();
		byte[] file = Files.readAllBytes(new File(subjectDir, "101.mp4").toPath());
		assertArrayEquals(before, Arrays.copyOfRange(file, 0, saved));
		// From offset 10000 on, the file must equal the served bytes at the same offsets.
		assertArrayEquals(Arrays.copyOfRange(served, saved, served.length), Arrays.copyOfRange(file, saved, file.length));
	}
}
