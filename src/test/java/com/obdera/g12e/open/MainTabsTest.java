/*
 * Tests for the tabbed main screen. Each tab button loads its screen through the
 * LocalActivityManager into the single container and highlights itself. The download badge counts
 * unfinished downloads and refreshes on downloadUpdate broadcasts. Back must be pressed twice
 * within a delay to exit, which also stores the use time. The activity is driven by clicks,
 * broadcasts and key events, with the main looper idled so posted work runs.
 */
package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.ui.BaseTabActivity;
import com.obdera.g12e.open.ui.ChapterGridActivity;
import com.obdera.g12e.open.ui.DownloadActivity;
import com.obdera.g12e.open.ui.SettingActivity;
import com.obdera.g12e.open.ui.TopicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabsTest extends AppTest {

	@Test
	public void eachTabShowsItsScreenAndMarksItselfSelected() {
		BaseTabActivity tabs = Robolectric.buildActivity(BaseTabActivity.class).setup().get();
		LinearLayout container = (LinearLayout) tabs.findViewById(R.id.container);
		// The topic screen is already loaded at start, before any tab is clicked.
		assertTrue(tabs.getLocalActivityManager().getActivity("topic") instanceof TopicActivity);
		// The three arrays are parallel: index i gives a tab button, the screen class it shows,
		// and its LocalActivityManager id.
		int[] tabIds = { R.id.tab_course, R.id.tab_download, R.id.tab_more, R.id.tab_topic };
		Class<?>[] screens = { ChapterGridActivity.class, DownloadActivity.class, SettingActivity.class, TopicActivity.class };
		String[] names = { "course", "download", "more", "topic" };
		for (int i = 0; i < tabIds.length; i++) {
			TextView tab = (TextView) tabs.findViewById(tabIds[i]);
			tab.performClick();
			idle();
			android.app.Activity screen = tabs.getLocalActivityManager().getActivity(names[i]);
			assertEquals(screens[i], screen.getClass());
			// Switching tabs replaces the container's content, so only the chosen screen's decor
			// view remains.
			assertEquals(1, container.getChildCount());
			assertEquals(screen.getWindow().getDecorView(), container.getChildAt(0));
			// The next tab in the array, wrapping from topic back to course, serves as an
			// unselected tab for the colour comparison.
			TextView other = (TextView) tabs.findViewById(tabIds[(i + 1) % tabIds.length]);
			assertNotEquals(other.getCurrentTextColor(), tab.getCurrentTextColor());
			assertEquals(tabs.getResources().getColor(R.color.main_footer_button_text_selected), tab.getCurrentTextColor());
		}
	}

	@Test
	public void theDownloadBadgeCountsUnfinishedDownloadsAndFollowsBroadcasts() {
		CourseDao dao = new CourseDao(app);
		// Two unfinished downloads give a badge of 2; each completion followed by a downloadUpdate
		// broadcast lowers it by one, and at zero the badge is gone.
		dao.saveDownload("2", "101", "函数", "1500", "王老师", "/sdcard/x/2", "http://courses.example/video/101.mp4?sid", "2013-05-02 10:00:00");
		dao.saveDownload("2", "102", "数列", "1500", "王老师", "/sdcard/x/2", "http://courses.example/video/102.mp4?sid", "2013-05-03 10:00:00");
		BaseTabActivity tabs = Robolectric.buildActivity(BaseTabActivity.class).setup().get();
		TextView badge = (TextView) tabs.findViewById(R.id.download_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		dao.markDownloadComplete("2", "101");
		// Broadcasts with cmd 4 and with cmd 0 both lead to a recount from the database.
		tabs.sendBroadcast(new Intent("downloadUpdate").putExtra("cmd", 4));
		idle();
		assertEquals("1", badge.getText().toString());
		dao.markDownloadComplete("2", "102");
		tabs.sendBroadcast(new Intent("downloadUpdate").putExtra("cmd", 0));
		idle();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void backTwiceWithinTheDelayExitsAndStoresTheUseTime() {
		ActivityController<BaseTabActivity> controller = Robolectric.buildActivity(BaseTabActivity.class).setup();
		BaseTabActivity tabs = controller.get();
		// The first Back only shows a toast and arms the exit.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(tabs.isFinishing());
		// Advancing the looper by 3 s runs the delayed reset, so the next Back counts as a first
		// press again.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse("the flag is reset after the delay", tabs.isFinishing());
		// Pressed immediately after, within the delay, this second Back finishes the activity and
		// saves the use time in the openclass preferences.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
		assertTrue(AppPreferences.getInstance().getUseTime() >= 0);
		assertTrue(app.getSharedPreferences("openclass", 0).contains("usetime"));
	}
}
