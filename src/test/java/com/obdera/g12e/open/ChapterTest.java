/*
 * Tests for the subject grid and for one subject's course list, run against the stub server. They
 * cover the grid's subject cells and new-course badges, the paged course list with its footer, the
 * offline fallback to courses stored through CourseDao, and the row download button with its play
 * gating. Each test seeds the database through CourseDao, builds the activity with Robolectric
 * and, when online, uses waitFor until the background load has set an adapter. The grid and the
 * list exchange subjectID and courseCount through an activity result that the list sets when Back
 * is pressed.
 */
package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.ui.ChapterActivity;
import com.obdera.g12e.open.ui.ChapterGridActivity;
import com.obdera.g12e.open.ui.ModelApplication;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChapterTest extends AppTest {

	/**
	 * Builds a fresh cell from the adapter instead of reading the grid's children, so no layout
	 * pass is needed and the cell always shows the adapter's current data.
	 */
	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View view, int id) {
		TextView text = (TextView) view.findViewById(id);
		// A hidden view reads as empty text, so an absent badge compares equal to "".
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	@Test
	public void theGridShowsTheServersSubjectsWithNewCoursesAsBadges() {
		// Subject 2 has a stored count of 10; after the server's list loads, its badge reads 2 and
		// the stored count becomes 12.
		new CourseDao(app).saveSubject("2", "数学", "10");
		ChapterGridActivity grid = Robolectric.buildActivity(ChapterGridActivity.class).setup().get();
		GridView view = (GridView) grid.findViewById(R.id.mainMenuGridView);
		// The adapter is set only after the background request returns, so the test waits instead
		// of asserting right after setup.
		waitFor(() -> view.getAdapter() != null);
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("数学", text(cell(view, 0), R.id.category_badge_item_nameText));
		assertEquals("2", text(cell(view, 0), R.id.category_badge_item_badgeText));
		assertEquals("物理", text(cell(view, 1), R.id.category_badge_item_nameText));
		assertEquals("", text(cell(view, 1), R.id.category_badge_item_badgeText));
		// Loading the grid has also written the server's count back, so a later visit compares
		// against 12.
		assertEquals("12", new CourseDao(app).getCourseCount("2"));

		view.performItemClick(null, 0, 0);
		Intent list = nextStarted(grid);
		assertEquals(ChapterActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("subjectID"));
		assertEquals("数学", list.getStringExtra("subjectName"));
		// Delivered as RESULT_CANCELED, like a Back press. The grid still takes courseCount 12
		// from the data, and the badge disappears.
		shadowOf(grid).receiveResult(list, Activity.RESULT_CANCELED,
				new Intent().putExtra("subjectID", "2").putExtra("courseCount", "12"));
		assertEquals("", text(cell(view, 0), R.id.category_badge_item_badgeText));
	}

	@Test
	public void offlineOrWithoutAnAnswerTheGridShowsTheStoredSubjects() {
		new CourseDao(app).saveSubject("4", "物理", "3");
		network(-1);
		ChapterGridActivity grid = Robolectric.buildActivity(ChapterGridActivity.class).setup().get();
		GridView view = (GridView) grid.findViewById(R.id.mainMenuGridView);
		// The adapter is read straight after setup, so offline the grid fills it from the stored
		// subject without a background load.
		assertEquals(1, view.getAdapter().getCount());
		assertEquals("物理", text(cell(view, 0), R.id.category_badge_item_nameText));
	}

	private ChapterActivity courseList() {
		// The same extras that the grid's item click passes.
		Intent intent = new Intent(app, ChapterActivity.class).putExtra("subjectID", "2").putExtra("subjectName", "数学");
		ChapterActivity activity = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.courseList);
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	/** Stores a course of subject 2 as an earlier visit to the list would have. */
	private void store(String courseId, String publishTime) {
		Course course = new Course();
		course.setSubjectId("2");
		course.setCourseId(courseId);
		course.setPublishTime(publishTime);
		course.setVideoLength("1200");
		new CourseDao(app).saveCourse(course);
	}

	@Test
	public void theCourseListPagesNewestFirstAndDropsWithdrawnCourses() {
		// Course 113 exists only locally; once the pages are loaded, the stored rows match the
		// server's list and 113 is gone.
		store("113", "2013-05-14 10:00:00");
		ChapterActivity activity = courseList();
		ListView list = (ListView) activity.findViewById(R.id.courseList);
		assertEquals("课程列表", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
		assertEquals("数学课程", ((TextView) activity.findViewById(R.id.subject_name_view)).getText().toString());
		assertEquals("共包含视频：12个", ((TextView) activity.findViewById(R.id.course_count_view)).getText().toString());
		// Two adapter positions are not courses, and course rows start at position 1, so this page
		// holds 10 courses.
		assertEquals(10, list.getAdapter().getCount() - 2);
		// Position 1 holds 110 on the first page and 112 after the second, so the combined list is
		// reordered rather than appended to.
		assertEquals("110", ((Course) list.getItemAtPosition(1)).getCourseId());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("时长：32分钟", ((TextView) row.findViewById(R.id.text2)).getText().toString());
		assertEquals("授课教师：赵老师", ((TextView) row.findViewById(R.id.text3)).getText().toString());

		((View) activity.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// Clicking the footer's parent loads the next page; 12 courses is the server's whole list
		// for subject 2.
		waitFor(() -> list.getAdapter().getCount() - 2 == 12);
		assertEquals("112", ((Course) list.getItemAtPosition(1)).getCourseId());
		// The stored copy is written in the background, so its size is waited for separately.
		waitFor(() -> new CourseDao(app).queryCoursesBySubject("2").size() == 12);
		HashMap stored = new CourseDao(app).queryCoursesBySubject("2");
		assertFalse(stored.containsKey("113"));
		assertTrue(stored.containsKey("101"));

		((View) activity.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// A further request with nothing left ends in a toast instead of new rows.
		waitFor(() -> "没有更多了".equals(lastToast()));
	}

	@Test
	public void offlineTheStoredCoursesShowAndBackHandsTheCountToTheGrid() {
		courseList();
		// The first, online visit stores the 10 courses of page one; the offline visit then reads
		// those plus the locally added 120.
		waitFor(() -> new CourseDao(app).queryCoursesBySubject("2") != null && new CourseDao(app).queryCoursesBySubject("2").size() == 10);
		// With an empty publish time, course 120 lists after the dated courses, at position 11,
		// the last course row.
		store("120", "");
		network(-1);
		ChapterActivity offline = courseList();
		assertEquals("共包含视频：11个", ((TextView) offline.findViewById(R.id.course_count_view)).getText().toString());
		ListView list = (ListView) offline.findViewById(R.id.courseList);
		assertEquals("120", ((Course) list.getItemAtPosition(11)).getCourseId());
		// Back sets the result the grid reads: subjectID 2 and the list's count of 11 stored
		// courses.
		offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(offline.isFinishing());
		assertEquals("2", shadowOf(offline).getResultIntent().getStringExtra("subjectID"));
		assertEquals("11", shadowOf(offline).getResultIntent().getStringExtra("courseCount"));
	}

	private static String button(ListView list, int position) {
		// Each call builds a fresh row, so the button text reflects the queue and the broadcasts
		// at that moment.
		return ((Button) list.getAdapter().getView(position, null, list).findViewById(R.id.downloadButton)).getText().toString();
	}

	@Test
	public void aQueuedCourseShowsProgressUntilItFailsAndOnMobileATapPlaysOnlyWithPlay2g() {
		enqueue(110);
		ChapterActivity activity = courseList();
		ListView list = (ListView) activity.findViewById(R.id.courseList);
		// A queued course shows its progress on the button, 0% before any bytes arrive.
		assertEquals("0%", button(list, 1));
		((ModelApplication) app).getCourseList().clear();
		// cmd -1 with index 110 is the broadcast the test uses for the course's failed download;
		// with the queue already emptied, the button goes blank.
		activity.sendBroadcast(new Intent("downloadUpdate").putExtra("cmd", -1).putExtra("index", 110));
		idle();
		assertEquals("", button(list, 1));

		network(android.net.ConnectivityManager.TYPE_MOBILE);
		list.performItemClick(null, 1, 0);
		// On mobile data without play_2g, a tap starts nothing and shows the non-Wi-Fi dialog
		// instead.
		assertNull(nextStarted(activity));
		assertTrue(dialogShown("您目前处于非WIFI环境，请开启WIFI或在设置界面设置"));
		// The setting is read at tap time, so the second tap opens the player with courseID 110.
		app.getSharedPreferences("setting", 0).edit().putBoolean("play_2g", true).commit();
		list.performItemClick(null, 1, 0);
		assertEquals("110", nextStarted(activity).getStringExtra("courseID"));
	}
}
