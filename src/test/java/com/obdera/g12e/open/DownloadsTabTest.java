/*
 * Tests for the downloads tab and its management screen. They cover the in-progress and finished
 * lists with their counts, pausing, resuming and playing rows, ordering by publish time, deleting
 * finished courses with their files, and the downloadUpdate receivers each screen registers. The
 * @Before seeds two downloads of subject 2: 101 unfinished, and 102 marked complete with a file on
 * the card. Tests reach the app's download queue through queue and check the status CourseDao
 * keeps for each download.
 */
package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.player.Player;
import com.obdera.g12e.open.ui.BaseTabActivity;
import com.obdera.g12e.open.ui.ChapterActivity;
import com.obdera.g12e.open.ui.DownloadActivity;
import com.obdera.g12e.open.ui.DownloadDelActivity;
import com.obdera.g12e.open.download.DownloadService;
import com.obdera.g12e.open.ui.ModelApplication;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DownloadsTabTest extends AppTest {

	private File subjectDir;
	private CourseDao dao;

	@Before
	public void twoDownloads() throws Exception {
		// The same folder the app uses for subject 2, so deleting a course finds its file here.
		subjectDir = new File(Environment.getExternalStorageDirectory(), "openclass-open/download/2");
		subjectDir.mkdirs();
		dao = new CourseDao(app);
		dao.saveDownload("2", "101", "函数的概念与性质", "1500", "王老师", subjectDir.getPath(), "http://courses.example/video/101.mp4?sid", "2013-05-02 10:00:00");
		dao.saveDownload("2", "102", "指数函数与对数函数", "1620", "王老师", subjectDir.getPath(), "http://courses.example/video/102.mp4?sid", "2013-05-03 10:00:00");
		dao.markDownloadComplete("2", "102");
		// Only 102 gets a file; deletingASelectedCourseRemovesItsFileAndRow checks that it is
		// removed.
		new File(subjectDir, "102.mp4").createNewFile();
	}

	private static ArrayList queue(android.app.Application app) {
		return ((ModelApplication) app).getCourseList();
	}

	@Test
	public void aDownloadingRowPausesAndResumesAndAFinishedRowPlays() throws Exception {
		enqueue(101);
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.content_list);
		// The counts come from the seeded rows: one unfinished (101, also queued) and one complete
		// (102).
		assertEquals("正在下载(1)", ((Button) activity.findViewById(R.id.download_lesson)).getText().toString());
		assertEquals("已下载(1)", ((Button) activity.findViewById(R.id.download_exam_bg)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());

		// The first tap on a downloading row pauses it: the course leaves the queue and its stored
		// status becomes 4.
		list.performItemClick(null, 0, 0);
		assertTrue(queue(app).isEmpty());
		assertEquals(4, ((Integer) dao.queryDownloadStatus("2", "101").get("downloadStatus")).intValue());
		Thread.sleep(1200);
		// The second tap resumes it: the course is queued again with status 2, and DownloadService
		// is started.
		list.performItemClick(null, 0, 0);
		assertEquals(1, queue(app).size());
		assertEquals(2, ((Integer) dao.queryDownloadStatus("2", "101").get("downloadStatus")).intValue());
		assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		// Switches to the finished list, where tapping 102 opens the player with that courseID.
		activity.findViewById(R.id.download_exam_bg).performClick();
		assertEquals("102", ((Course) list.getItemAtPosition(0)).getCourseId());
		list.performItemClick(null, 0, 0);
		Intent play = nextStarted(activity);
		assertEquals(Player.class.getName(), play.getComponent().getClassName());
		assertEquals("102", play.getStringExtra("courseID"));

		// From the finished list this button opens the management screen with buttonStatus 1.
		activity.findViewById(R.id.btn_select_all).performClick();
		Intent delete = nextStarted(activity);
		assertEquals(DownloadDelActivity.class.getName(), delete.getComponent().getClassName());
		assertEquals(1, delete.getIntExtra("buttonStatus", 0));
	}

	@Test
	public void aCourseWithoutAPublishTimeListsLast() {
		// Course 103 has an empty publish time and lands after 102 in the finished list.
		dao.saveDownload("2", "103", "数列", "1200", "王老师", subjectDir.getPath(), "http://courses.example/video/103.mp4?sid", "");
		dao.markDownloadComplete("2", "103");
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		activity.findViewById(R.id.download_exam_bg).performClick();
		ListView list = (ListView) activity.findViewById(R.id.content_list);
		assertEquals("102", ((Course) list.getItemAtPosition(0)).getCourseId());
		assertEquals("103", ((Course) list.getItemAtPosition(1)).getCourseId());
	}

	@Test
	public void aFailedCourseLeavesTheManagedQueue() {
		enqueue(101);
		// buttonStatus 0 shows the in-progress downloads, where the queued 101 is the only row.
		Intent intent = new Intent(app, DownloadDelActivity.class).putExtra("buttonStatus", 0);
		DownloadDelActivity activity = Robolectric.buildActivity(DownloadDelActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.content_list);
		// A row is built before each status check. With 101 queued the status reads 2; once the
		// queue is empty and the cmd -1 broadcast arrives, it reads 4.
		list.getAdapter().getView(0, null, list);
		assertEquals(2, ((Integer) dao.queryDownloadStatus("2", "101").get("downloadStatus")).intValue());
		queue(app).clear();
		activity.sendBroadcast(new Intent("downloadUpdate").putExtra("cmd", -1).putExtra("index", 101));
		idle();
		list.getAdapter().getView(0, null, list);
		assertEquals(4, ((Integer) dao.queryDownloadStatus("2", "101").get("downloadStatus")).intValue());
	}

	private int downloadUpdateReceivers() {
		int count = 0;
		// Counts receivers registered on the application whose filter includes downloadUpdate, so
		// a receiver left behind by a screen shows up in the count.
		for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction("downloadUpdate")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void aScreenLeftAndReturnedToHoldsOneDownloadReceiverUntilDestroyed() {
		Intent chapter = new Intent(app, ChapterActivity.class).putExtra("subjectID", "2").putExtra("subjectName", "数学");
		Intent manage = new Intent(app, DownloadDelActivity.class).putExtra("buttonStatus", 1);
		for (ActivityController<?> screen : new ActivityController<?>[] { Robolectric.buildActivity(BaseTabActivity.class),
				Robolectric.buildActivity(ChapterActivity.class, chapter), Robolectric.buildActivity(DownloadDelActivity.class, manage) }) {
			int before = downloadUpdateReceivers();
			// A pause, stop, restart cycle must not add a second receiver: the count rises by
			// exactly one.
			screen.setup().pause().stop().restart().start().resume();
			assertEquals(before + 1, downloadUpdateReceivers());
			// Destroying the screen unregisters its receiver, so the count is back to its earlier
			// value for the next screen in the loop.
			screen.pause().stop().destroy();
			assertEquals(before, downloadUpdateReceivers());
		}
	}

	@Test
	public void deletingASelectedCourseRemovesItsFileAndRow() {
		// buttonStatus 1 lists finished downloads, and 102 is the only one.
		Intent intent = new Intent(app, DownloadDelActivity.class).putExtra("buttonStatus", 1);
		DownloadDelActivity activity = Robolectric.buildActivity(DownloadDelActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.content_list);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping a row toggles its selection, seen as the checked icon on a freshly built row.
		list.performItemClick(null, 0, 0);
		ImageView box = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.lesson_download_item_icon);
		assertEquals(R.drawable.common_checkbox_checked_icon, shadowOf(box.getBackground()).getCreatedFromResId());

		// Deleting removes the file and the download row, clears the list's adapter, and shows a
		// toast that no finished courses are left.
		activity.findViewById(R.id.download_btn_left).performClick();
		assertFalse(new File(subjectDir, "102.mp4").exists());
		assertEquals(0, dao.queryIsDownload("2", "102"));
		assertNull(list.getAdapter());
		assertEquals("您还没有已下载的课程", lastToast());
		// With nothing left, the same button finishes the screen.
		activity.findViewById(R.id.btn_select_all).performClick();
		assertTrue(activity.isFinishing());
	}
}
