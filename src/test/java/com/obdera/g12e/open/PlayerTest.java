/*
 * Tests for the video player and the viewing history. They cover resuming from the stored position
 * and reporting it to the server, the streaming rules for mobile data and no network, play and
 * pause through the button, the headset and the seek bar, error toasts, and what the player
 * releases when it is destroyed early. A shadow MediaPlayer serves a 120000 ms stream for the
 * course URL and throws like a device when stopped too early. Each test starts from course 101 of
 * subject 2 stored through CourseDao. open starts the player and then calls surfaceCreated in the
 * host's place, and play also idles the looper so preparation completes.
 */
package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.player.Player;
import com.obdera.g12e.open.ui.HistoryActivity;
import com.obdera.stub.StubServer;

import java.util.EnumSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

@Config(shadows = PlayerTest.DeviceMediaPlayer.class)
public class PlayerTest extends AppTest {

	/**
	 * The stored course, the intent and the shadow's media info all use this URL; with any other
	 * URL the shadow has no media to play.
	 */
	private static final String URL = "http://courses.example/video/101.mp4?sid";
	/**
	 * The last MediaPlayer the app created, caught by the create listener so a test can fire its
	 * error listener.
	 */
	private MediaPlayer created;

	@Before
	public void aStoredCourseWithItsMedia() {
		Course course = new Course();
		course.setSubjectId("2");
		course.setCourseId("101");
		course.setCourseName("函数的概念与性质");
		course.setTeacher("王老师");
		course.setVideoLength("1500");
		course.setVideoUrl(URL);
		course.setPublishTime("2013-05-02 10:00:00");
		new CourseDao(app).saveCourse(course);
		// 120000 ms with no preparation delay, so the duration text reads 02:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created = player);
	}

	/** Like a device's, a player throws IllegalStateException when stopped before it is prepared or after an error. */
	@Implements(MediaPlayer.class)
	public static class DeviceMediaPlayer extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void _stop() {
			// The base shadow lets stop pass in these states; throwing here makes the app's stop
			// calls behave as they would on a device.
			if (EnumSet.of(State.IDLE, State.INITIALIZED, State.PREPARING, State.ERROR).contains(getState())) {
				throw new IllegalStateException("stop() in state " + getState());
			}
			super._stop();
		}
	}

	/** Opens the player as the screens do and does the host's part: the surface is created. */
	private ActivityController<Player> open() {
		Intent intent = new Intent(app, Player.class).putExtra("isDownload", 0).putExtra("subjectID", "2")
				.putExtra("courseID", "101").putExtra("courseName", "函数的概念与性质").putExtra("videoUrl", URL);
		ActivityController<Player> controller = Robolectric.buildActivity(Player.class, intent).setup();
		// The fake holder does not call its callbacks on its own, so each registered callback is
		// told directly.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) controller.get().findViewById(R.id.surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller;
	}

	private Player play() {
		Player player = open().get();
		// Idling runs the prepare and start work posted once the surface exists.
		idle();
		return player;
	}

	private static void drag(SeekBar seekBar, int to) {
		// Replays a user's drag (start tracking, move, stop), so the player seeks on release.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(to);
		drag.onStopTrackingTouch(seekBar);
	}

	/** Lets the player run for a moment: its timer samples the position every second. */
	private static void watch(Player player) {
		// 1.5 s of real time covers at least one of the player's one-second samples.
		long until = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > until);
	}

	private static String text(Player player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void aPositionLeftIsStoredReportedListedAndResumed() {
		Player player = play();
		assertEquals("函数的概念与性质", text(player, R.id.title_text));
		assertEquals("02:00", text(player, R.id.duration_text));
		SeekBar seekBar = (SeekBar) player.findViewById(R.id.seek_bar);
		assertEquals(120000, seekBar.getMax());
		// Seeking to 60000 ms puts the stored position between 60000 and 61000.
		drag(seekBar, 60000);
		watch(player);
		// Closing the player stores the position and sends the courseHistory report.
		player.findViewById(R.id.button_close).performClick();
		assertTrue(player.isFinishing());
		// Each frame drawn while playing moves Robolectric's clock, and so the position, on by 15 ms.
		int left = new CourseDao(app).queryLastPlayPosition("101", "2");
		assertTrue(left >= 60000 && left < 61000);
		waitFor(() -> !StubServer.reports("courseHistory").isEmpty());
		// The reported playtime is the same value that was stored.
		assertTrue(StubServer.reports("courseHistory").get(0).get("historys").contains("\"playtime\":\"" + left + "\""));

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.content_list);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		// A stored position of about 60000 ms shows as 01:00, and the 1500 s length shows as 25
		// minutes (1500 / 60).
		assertEquals("观看至：01:00", ((TextView) row.findViewById(R.id.lesson_download_item_teacherText)).getText().toString());
		assertEquals("时长：25分钟", ((TextView) row.findViewById(R.id.lesson_download_item_durationText)).getText().toString());
		list.performItemClick(null, 0, 0);
		assertEquals("101", nextStarted(history).getStringExtra("courseID"));
		// On mobile data the row still opens the player once play_2g is on.
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		app.getSharedPreferences("setting", 0).edit().putBoolean("play_2g", true).commit();
		list.performItemClick(null, 0, 0);
		assertEquals("101", nextStarted(history).getStringExtra("courseID"));

		// A second play shows the continue toast and seeks back to 01:00.
		Player again = play();
		assertEquals(app.getString(R.string.continue_play), lastToast());
		waitFor(() -> "01:00".equals(text(again, R.id.current_time_text)));
	}

	@Test
	public void aDownloadedCourseWhoseFileIsGoneLosesItsRowAndClosesThePlayer() {
		// A complete download whose folder holds no file: opening it drops the download row
		// (queryIsDownload returns 0) and finishes the player.
		new CourseDao(app).saveDownload("2", "101", "函数的概念与性质", "1500", "王老师", "/nowhere/2", URL, "2013-05-02 10:00:00");
		new CourseDao(app).markDownloadComplete("2", "101");
		Player player = play();
		assertEquals("SD卡下找不到该视频，请重新下载!", lastToast());
		assertEquals(0, new CourseDao(app).queryIsDownload("2", "101"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void streamingFollowsTheNetworkRules() {
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		app.getSharedPreferences("setting", 0).edit().putBoolean("play_2g", false).commit();
		// Mobile data without play_2g: the player shows the non-Wi-Fi dialog and finishes.
		Player refused = play();
		assertTrue(dialogShown("您目前处于非WIFI环境，请开启WIFI或在设置界面设置"));
		assertTrue(refused.isFinishing());
		network(-1);
		// No network: the player stays open but nothing is prepared, so the duration stays 00:00.
		Player offline = play();
		assertEquals("请连接网络", lastToast());
		assertEquals("00:00", text(offline, R.id.duration_text));
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		app.getSharedPreferences("setting", 0).edit().putBoolean("play_2g", true).commit();
		// Mobile data with play_2g streams, so the duration reaches 02:00.
		assertEquals("02:00", text(play(), R.id.duration_text));
	}

	@Test
	public void playPauseAndTheHeadsetToggleTheStateAndErrorsToast() {
		Player player = play();
		android.view.View button = player.findViewById(R.id.button_play);
		// The button shows the pause drawable while playing and the play drawable while paused.
		assertEquals(R.drawable.player_pause_button, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		assertEquals(R.drawable.player_play_button, shadowOf(button.getBackground()).getCreatedFromResId());
		// Headset state 1 resumes playback and state 0 pauses it, each with its own toast.
		player.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle();
		assertEquals(app.getString(R.string.headset_plug), lastToast());
		assertEquals(R.drawable.player_pause_button, shadowOf(button.getBackground()).getCreatedFromResId());
		player.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertEquals(app.getString(R.string.headset_unplug), lastToast());
		assertEquals(R.drawable.player_play_button, shadowOf(button.getBackground()).getCreatedFromResId());
		// Seeking while paused starts playback again.
		drag((SeekBar) player.findViewById(R.id.seek_bar), 30000);
		idle();
		assertEquals(R.drawable.player_pause_button, shadowOf(button.getBackground()).getCreatedFromResId());
		// A server-died error shows the server toast first and the play-error toast last.
		shadowOf(created).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.server_error)));
		assertEquals(app.getString(R.string.play_error), lastToast());
	}

	@Test
	public void leavingThePlayerWhileItPreparesFreesItAndGivesBackTheKeyguardAndCalls() throws Exception {
		// The test's own lock is checked: disabled while the player is open, enabled again after
		// destroy.
		KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
		ActivityController<Player> controller = open();
		assertFalse(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard)).isEnabled());
		// Destroyed right after open without idling, so preparation has not finished, the state in
		// which DeviceMediaPlayer throws on stop.
		controller.pause().stop().destroy();
		assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard)).isEnabled());
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// getListenersForFlags is not public on the shadow, so reflection is used to check that no
		// call-state listener is still registered.
		java.lang.reflect.Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
		listeners.setAccessible(true);
		assertFalse(((Iterable<?>) listeners.invoke(telephony, PhoneStateListener.LISTEN_CALL_STATE)).iterator().hasNext());
	}

	@Test
	public void clearingTheHistoryEmptiesIt() {
		// A stored position of 30000 ms makes course 101 appear in the history.
		new CourseDao(app).updatePlayPosition("101", "2", 30000);
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.content_list);
		assertEquals(1, list.getAdapter().getCount());
		// This button clears all history: the list loses its adapter, a toast appears, and the
		// stored position goes back to 0.
		history.findViewById(R.id.btn_select_all).performClick();
		assertEquals(null, list.getAdapter());
		assertEquals("还没有播放记录", lastToast());
		assertEquals(0, new CourseDao(app).queryLastPlayPosition("101", "2"));
	}
}
