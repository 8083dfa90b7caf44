/*
 * Video activity that plays a course from a downloaded file or a network URL, resumes at the
 * stored position, and records and uploads where viewing stopped. onCreate sets up locks, views
 * and listeners; surfaceCreated starts loading; onPrepared marks the player prepared, and
 * startPrepared seeks and starts. The helper listener classes read and change prepared, playing,
 * seeking and pausedByCall directly. A one-second timer task posts message 3 and showControls
 * posts message 1, so progress updates and bar hiding run on the handler's thread. resetState
 * saves progress before clearing the flags, and exitPlayer, onError and onDestroy each call it.
 */
package com.obdera.g12e.open.player;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obdera.lib.core.DeviceUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.log.Logger;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.util.UrlUtil;
import com.obdera.common.widget.ProgressDialogUtil;
import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.data.ApiTask;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.ui.BaseActivity;
import com.obdera.g12e.open.ui.ModelApplication;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player extends BaseActivity implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener,
		GestureDetector.OnGestureListener, SurfaceHolder.Callback,
		android.view.View.OnTouchListener {

	private KeyguardManager.KeyguardLock keyguardLock;
	TextView currentTimeText;
	private SurfaceHolder surfaceHolder;
	private ImageButton playButton;
	private Button closeButton;
	private ViewFlipper viewFlipper;
	private String courseId;
	private String courseName;
	private String subjectId;
	private View topBar;
	private View bottomBar;
	SeekBar seekBar;
	private TextView durationText;
	/**
	 * Last playback position in milliseconds, read by updateProgress. saveProgress stores this
	 * value, so it can trail real playback by up to one timer tick of about a second.
	 */
	private int position;
	private int screenWidth;
	private int screenHeight;
	private PowerManager.WakeLock wakeLock;
	private TranslateAnimation topInAnimation;
	private TranslateAnimation topOutAnimation;
	private TranslateAnimation bottomInAnimation;
	private TranslateAnimation bottomOutAnimation;
	private TextView titleText;
	private SurfaceView surfaceView;
	private ModelApplication app;
	private GestureDetector gestureDetector;
	private String localVideoPath;
	private int downloadFlag;

	MediaPlayer mediaPlayer;
	private String videoUrl;
	private TelephonyManager telephonyManager;
	private PhoneStateListener callStateListener;
	private HeadsetPlugReceiver headsetReceiver;
	private ProgressDialog loadingDialog;

	private CourseDao store;
	/**
	 * Set only in onPrepared and cleared only by resetState; every helper class that starts,
	 * pauses or seeks the player checks it first.
	 */
	boolean prepared;
	boolean playing;
	/**
	 * True while the user drags the seek bar; it stops the timer from moving the bar and keeps the
	 * bars from hiding.
	 */
	boolean seeking;
	private Timer timer;
	private TimerTask progressTask;
	/**
	 * Tracks the bars' target state and flips when a slide animation starts, not when it ends.
	 */
	private boolean controlsVisible;
	/**
	 * Set by onCompletion so that saveProgress stores 0; the next play then starts from the
	 * beginning, because startPrepared seeks only for a time above 0.
	 */
	private boolean completed;
	/**
	 * Flipped by CallStateListener on ringing and idle, and cleared by resetState.
	 */
	boolean pausedByCall;
	/**
	 * Set by onStop after the player is released, so the next surfaceCreated rebuilds playback
	 * with startPlayback instead of resumeOrStart.
	 */
	private boolean resumeOnSurface;
	Handler handler;
	/**
	 * Latest created activity, set in initState and used as the context for toasts, dialogs and
	 * network checks.
	 */
	private static Player instance;

	private View.OnClickListener playToggleListener = new PlayToggleListener(
			this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(
			this);

	private View.OnClickListener exitClickListener = new ExitClickListener(this);
	private View.OnTouchListener showControlsTouchListener = new ShowControlsTouchListener(
			this);

	private View.OnTouchListener consumeTouchListener = new ConsumeTouchListener(
			this);

	/**
	 * The keyguard lock is disabled in onResume and re-enabled in onPause. The bright screen wake
	 * lock is created and acquired only when none is held, so a repeat call does not acquire it
	 * twice; exitPlayer or onDestroy releases it. onDestroy also unregisters the call listener.
	 */
	private void initLocksAndListeners() {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock(getLocalClassName());
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new CallStateListener(this);
		telephonyManager.listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, getLocalClassName());
			wakeLock.acquire();
		}
	}

	/**
	 * Applies a position only when it lies strictly between 0 and the bar's maximum, which
	 * onPrepared sets to the duration in ms. With a 60000 ms video, 0 and 60000 are ignored and
	 * 30000 moves the bar to the middle.
	 */
	private void setProgressIfValid(final int progress) {
		if (progress > 0 && progress < seekBar.getMax()) {
			seekBar.setProgress(progress);
		}
	}

	/**
	 * Sends one history entry only when a network is available. pkey is the MD5 of the formatted
	 * current time joined with a fixed suffix, and that same time string goes along as time.
	 */
	private void uploadHistory(String courseId, int time) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			Map<String, String> param = new HashMap<String, String>();
			String now = DateUtil.format(new Date());
			String pkey = Md5Util.md5(now + "PKEY_SALT_PLACEHOLDER");
			param.put("pkey", pkey);
			param.put("time", now);
			param.put("deviceid", DeviceUtil.getDeviceId(this));
			param.put("historys", buildHistoryJson(courseId, time));
			String url = "http://history.example/api/courseHistory.shtm";
			new ApiTask(url, param, null, false, this).execute((Void[]) null);
		}
	}

	/**
	 * Builds {"historys":[{"courseid":…,"playtime":…,"playdate":…}]} with the time as a string;
	 * for example, course "c1" at 120000 gives playtime "120000". If a put fails, the partly built
	 * object is still returned.
	 */
	private String buildHistoryJson(String courseId, int time) {
		JSONObject root = new JSONObject();
		JSONArray history = new JSONArray();
		try {
			root.put("historys", history);
			JSONObject course = new JSONObject();
			history.put(0, course);
			course.put("courseid", courseId);
			course.put("playtime", time + "");
			course.put("playdate", DateUtil.format(new Date()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	/**
	 * The launching intent must carry extras; subjectID and courseID key every later store lookup.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		downloadFlag = bundle.getInt("isDownload");
		subjectId = bundle.getString("subjectID");
		courseId = bundle.getString("courseID");
		courseName = bundle.getString("courseName");
		videoUrl = bundle.getString("videoUrl");
	}

	final void seekTo(int position) {
		mediaPlayer.seekTo(position);
	}

	/**
	 * The first progress tick comes after 1000 ms and repeats every 1000 ms on the Timer's thread.
	 * The task touches handler only once prepared and playing are both true, which happens after
	 * createHandler has run. The screen size read here is what onVideoSizeChanged scales against.
	 */
	private void initState() {
		instance = this;
		app = (ModelApplication) getApplicationContext();
		store = new CourseDao(this);
		timer = new Timer();
		progressTask = new ProgressTimerTask(this);
		timer.schedule(progressTask, 1000, 1000);
		Display d = getWindowManager().getDefaultDisplay();
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
	}

	private void findViews() {
		topBar = findViewById(R.id.top_bar);
		bottomBar = findViewById(R.id.bottom_bar);
		playButton = (ImageButton) findViewById(R.id.button_play);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(courseName);
		durationText = (TextView) findViewById(R.id.duration_text);
		currentTimeText = (TextView) findViewById(R.id.current_time_text);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		closeButton = (Button) findViewById(R.id.button_close);

		// Each bar slides 80 pixels over 500 ms: the top bar moves down from above its place and
		// back up, and the bottom bar moves up from below and back down.
		topInAnimation = new TranslateAnimation(0, 0, -80, 0);
		topOutAnimation = new TranslateAnimation(0, 0, 0, -80);
		topOutAnimation.setDuration(500);
		topInAnimation.setDuration(500);
		bottomInAnimation = new TranslateAnimation(0, 0, 80, 0);
		bottomOutAnimation = new TranslateAnimation(0, 0, 0, 80);
		bottomOutAnimation.setDuration(500);
		bottomInAnimation.setDuration(500);
		gestureDetector = new GestureDetector(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void bindListeners() {
		playButton.setOnClickListener(playToggleListener);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		closeButton.setOnClickListener(exitClickListener);
		// Touches on the flipper go to gestureDetector through onTouch. The surface shows the
		// controls on touch, and both bars consume their own touches.
		viewFlipper.setOnTouchListener(this);
		surfaceView.setOnTouchListener(showControlsTouchListener);
		// Out animations hide their bar when they finish and in animations make it visible, so a
		// bar's visibility changes only at the end of its slide.
		topOutAnimation.setAnimationListener(new HideOnAnimationEnd(topBar));
		topInAnimation.setAnimationListener(new ShowOnAnimationEnd(topBar));
		bottomOutAnimation
				.setAnimationListener(new HideOnAnimationEnd(bottomBar));
		bottomInAnimation
				.setAnimationListener(new ShowOnAnimationEnd(bottomBar));
		bottomBar.setOnTouchListener(consumeTouchListener);
		topBar.setOnTouchListener(consumeTouchListener);

	}

	private void createHandler() {
		handler = new PlayerHandler(this);
	}

	/**
	 * Loads from scratch. It shows the bars and a loading dialog, makes sure a player exists, and
	 * picks the source by the store's download flag rather than the intent's.
	 */
	private void startPlayback() {
		showControls();
		showLoading();
		createMediaPlayer();
		// reset returns a reused player to the idle state so that a data source can be set again.
		mediaPlayer.reset();

		// 查询是本地还是在线
		downloadFlag = store.queryIsDownload(subjectId, courseId);
		if (downloadFlag == 2) {// 2本地视频
			playLocalVideo();
		} else {
			// 在线视频，查看设置 2g网络是否允许播放
			if (NetworkUtil.isNetworkAvailable(instance)) {
				SharedPreferences settings = getSharedPreferences(
						"setting", Context.MODE_PRIVATE);
				// play_2g defaults to false, so on a non-wifi connection playback is refused
				// unless that setting was turned on.
				boolean allowInWap = settings.getBoolean("play_2g", false);
				if (NetworkUtil.isWifi(instance)) {
					playOnlineVideo();
				} else if (!allowInWap) {
					// 非wifi环境不允许播放
					AlertDialog.Builder builder = new AlertDialog.Builder(
							instance);
					builder.setMessage("您目前处于非WIFI环境，请开启WIFI或在设置界面设置");
					builder.setPositiveButton("确定", null);
					builder.show();
					exitPlayer();
				} else {
					playOnlineVideo();
				}

			} else {
				// With no network, resetState also cancels the loading dialog through
				// saveProgress.
				resetState();
				ToastUtil.show(instance, "请连接网络");
			}
		}
	}

	/**
	 * Loads <save dir>/<courseId>.mp4 with a blocking prepare; for example, save dir videos/s1 and
	 * course 42 give videos/s1/42.mp4.
	 */
	private void playLocalVideo() {
		Logger.log("start loading local video");
		String dir = store.querySaveDir(subjectId, courseId);
		dir += File.separator;
		String fileName = courseId + ".mp4";
		localVideoPath = new File(dir, fileName).getAbsolutePath();
		try {
			mediaPlayer.setDataSource(localVideoPath);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepare();
		} catch (Exception e) {
			Logger.log(e.toString());
			e.printStackTrace();
			// Only a missing file removes the download record and closes the player; any other
			// failure is just logged.
			if (!new File(localVideoPath).exists()) {
				Toast.makeText(this, "SD卡下找不到该视频，请重新下载!", Toast.LENGTH_LONG)
						.show();
				store.deleteDownload(subjectId, courseId);
				exitPlayer();
			}
		}
	}

	/**
	 * 在线视频播放初始化方法
	 */
	private void playOnlineVideo() {
		Logger.log("start loading online http video");
		try {
			// The player created and reset in startPlayback is dropped here and a new one built,
			// so the online path starts from a fresh instance.
			stopAndReleaseMediaPlayer();
			createMediaPlayer();
			if (loadingDialog != null) {
				loadingDialog.setMessage(getString(R.string.video_downloading));
			}
			mediaPlayer.setDataSource(UrlUtil.buildUrl(videoUrl));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDisplay(surfaceHolder);
			// prepareAsync returns at once; onBufferingUpdate then updates the dialog text, and
			// onPrepared carries playback on.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			ToastUtil.show(instance, R.string.illegal_url);
			Logger.log("loading http. e:" + e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			ToastUtil.show(instance, R.string.illegal_state);
			Logger.log("loading http. e:" + e.toString());
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			ToastUtil.show(instance, R.string.file_not_found);
			Logger.log("loading http. e:" + e.toString());
			e.printStackTrace();
		} catch (SecurityException e) {
			ToastUtil.show(instance, R.string.security);
			Logger.log("loading http. e:" + e.toString());
			e.printStackTrace();
		} catch (EOFException e) {
			ToastUtil.show(instance, R.string.eof);
			Logger.log("loading http. e:" + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			ToastUtil.show(instance, R.string.io);
			Logger.log("loading http. e:" + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			ToastUtil.show(instance, R.string.other);
			Logger.log("loading http. e:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * A prepared player only needs starting; anything else is reset and loaded again.
	 */
	private void resumeOrStart() {
		if (prepared) {
			startPrepared();
		} else {
			resetState();
			startPlayback();
		}
	}

	/**
	 * Seeks only when the stored time lies strictly inside the video. With a 600000 ms duration, a
	 * saved 120000 resumes at two minutes with a toast, while 0 or 600000 starts from the
	 * beginning. A failed lookup counts as 0.
	 */
	private void startPrepared() {
		if (prepared) {
			if (!store.hasCourse(courseId, subjectId)) {
				// A course the store does not know yet has its last position reset before that
				// position is read.
				store.resetLastPlayPosition(courseId, subjectId);
			}
			int lastPlayTime = 0;
			try {
				lastPlayTime = store.queryLastPlayPosition(courseId, subjectId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (lastPlayTime > 0 && lastPlayTime < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(lastPlayTime);
				ToastUtil.show(instance, R.string.continue_play);
			}
			mediaPlayer.start();
			setPlayingState();
			hideLoading();
			// Hides the bars at once if they are showing and no drag is in progress.
			hideControlsDelayed();
		}
	}

	/**
	 * saveProgress must run first, while prepared is still true, or nothing would be stored;
	 * afterwards the flags return to their starting value of false.
	 */
	private void resetState() {
		saveProgress();
		completed = false;
		pausedByCall = false;
		prepared = false;
		resumeOnSurface = false;
	}

	/**
	 * Only when prepared, stores position (or 0 after completion) locally and uploads it. Either
	 * way it clears controlsVisible, playing and seeking and closes the loading dialog.
	 */
	private void saveProgress() {
		if (prepared) {
			int time = 0;
			if (!completed) {
				time = position;
			}
			try {
				store.updatePlayPosition(courseId, subjectId, time);
				uploadHistory(courseId, time);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("update history time failed. e: " + e.toString());
			}
		}
		controlsVisible = false;
		playing = false;
		seeking = false;
		hideLoading();
	}

	/**
	 * Called from onStop; after the release, playing is false and the button shows the play icon.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			stopAndReleaseMediaPlayer();
			setPausedState();
		}
	}

	/**
	 * Runs on the handler's thread for message 3. position is in ms and the label is formatted
	 * from whole seconds; for example, 75500 ms is formatted from 75.
	 */
	final void updateProgress() {
		if (prepared && playing) {
			position = mediaPlayer.getCurrentPosition();
			setProgressIfValid(position);
			currentTimeText.setText(TimeUtil.formatTime(position / 1000));
		}
	}

	/**
	 * Setting the field to null lets createMediaPlayer build a new player, and makes the null
	 * checks in the headset receiver and releasePlayer skip.
	 */
	private void stopAndReleaseMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// Idle, preparing and error refuse stop; release below frees the player all the same.
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * finish leads to onDestroy, which repeats resetState, the player release and the wake lock
	 * release. These find prepared false and both fields null, so nothing is saved or released
	 * twice.
	 */
	final void exitPlayer() {
		resetState();
		stopAndReleaseMediaPlayer();
		releaseWakeLock();
		finish();
	}

	/**
	 * Builds a player only when none exists and routes all of its callbacks to this activity.
	 */
	private void createMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
		}
	}

	/**
	 * playing and the button icon change together here and in setPausedState; the helper classes
	 * call these methods rather than setting playing themselves.
	 */
	final void setPlayingState() {
		playing = true;
		playButton.setBackgroundResource(R.drawable.player_pause_button);
	}

	final void setPausedState() {
		playing = false;
		playButton.setBackgroundResource(R.drawable.player_play_button);
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Hides at once when the bars show during playback; the delay comes from message 1, which
	 * showControls posts 8000 ms ahead. During a drag it posts message 1 again for another 8000
	 * ms, so hiding waits until the drag has ended.
	 */
	final void hideControlsDelayed() {
		if (controlsVisible && playing) {
			if (!seeking) {
				controlsVisible = false;
				bottomBar.startAnimation(bottomOutAnimation);
				topBar.startAnimation(topOutAnimation);
			} else {
				handler.sendEmptyMessageDelayed(1, 8000);
			}
		}
	}

	/**
	 * Acts only while the bars are hidden, so repeated touches stack neither animations nor
	 * pending hide messages.
	 */
	final void showControls() {
		if (!controlsVisible) {
			controlsVisible = true;
			bottomBar.startAnimation(bottomInAnimation);
			topBar.startAnimation(topInAnimation);
			handler.sendEmptyMessageDelayed(1, 8000);
		}
	}

	/**
	 * Each call builds a new dialog and replaces the reference, so hideLoading reaches only the
	 * most recent one.
	 */
	private void showLoading() {
		loadingDialog = ProgressDialogUtil.createProgressDialog(instance, this
				.getString(R.string.video_loading));
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	/**
	 * Registered in onStart and unregistered in onStop, so each visible period gets a new
	 * receiver.
	 */
	private void registerHeadsetReceiver() {
		headsetReceiver = new HeadsetPlugReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, intentFilter);
	}

	/**
	 * percent is how much of the stream has buffered; for example, 45 shows the downloading text
	 * followed by " 45%".
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		String loadMessage = this.getString(R.string.video_downloading) + " "
				+ percent + "%";
		loadingDialog.setMessage(loadMessage);
	}

	/**
	 * completed makes the save store 0. The second resetState, inside exitPlayer, finds prepared
	 * false and saves nothing more.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		completed = true;
		if (prepared) {
			resetState();
		}
		exitPlayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaplayer);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		Logger.log("player create.");
		initLocksAndListeners();
		// Extras must be read before findViews puts courseName into the title. findViews must also
		// come before bindListeners, which attaches to its views and animations.
		readIntentExtras();
		initState();
		findViews();
		bindListeners();
		createHandler();
	}

	@Override
	protected void onDestroy() {
		Logger.log("destory player.");
		// Cancelling the timer stops the progress ticks before the player is released.
		timer.cancel();
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		resetState();
		stopAndReleaseMediaPlayer();
		releaseWakeLock();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Releases the player first; resetState then stores the last polled position, and the general
	 * error toast follows any specific one.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			ToastUtil.show(instance, R.string.live_error);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			ToastUtil.show(instance, R.string.server_error);
			break;
		default:
			break;
		}
		stopAndReleaseMediaPlayer();
		resetState();
		ToastUtil.show(instance, R.string.play_error);
		Logger.log("load failed.");
		Logger.log("load error.what=" + what + " extra=" + extra);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	/**
	 * Menu shows the bars; back saves and closes through exitPlayer before the default handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPlayer();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Showing the bars here means they are visible when the activity returns.
	 */
	@Override
	protected void onPause() {
		keyguardLock.reenableKeyguard();
		showControls();
		super.onPause();
	}

	/**
	 * The seek bar works in milliseconds because its maximum is the duration; for example, 95000
	 * ms gives a label formatted from 95 seconds.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		int duration = mediaPlayer.getDuration();
		durationText.setText(TimeUtil.formatTime(duration / 1000));
		seekBar.setMax(duration);
		prepared = true;
		startPrepared();
	}

	@Override
	protected void onResume() {
		keyguardLock.disableKeyguard();
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * Starts playback if it is still paused when the seek finishes, then closes the loading
	 * dialog.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (!playing) {
			mediaPlayer.start();
			setPlayingState();
		}
		hideLoading();
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() {
		registerHeadsetReceiver();
		super.onStart();
	}

	/**
	 * The player is released first. A prepared session is saved but keeps prepared set; otherwise
	 * the state is reset. resumeOnSurface is set last, after resetState would have cleared it, so
	 * the next surfaceCreated reloads through startPlayback.
	 */
	@Override
	protected void onStop() {
		releasePlayer();
		if (prepared) {
			saveProgress();
		} else {
			resetState();
		}
		resumeOnSurface = true;
		unregisterReceiver(headsetReceiver);
		super.onStop();
	}

	/**
	 * Every gesture callback here returns false, so the detector reports the flipper's touches as
	 * unhandled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Fits the video to the screen while keeping its aspect ratio. On a 1280x720 screen, a 640x480
	 * video is narrower than the screen, so both sides scale by 720/480 = 1.5 to 960x720. A
	 * 1920x800 video is wider, so it scales by 1280/1920 to 1280x533.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		float widthRatio = screenWidth * 1f / screenHeight;
		float wMagnification = screenWidth * 1f / width;
		float hMagnification = screenHeight * 1f / height;
		int surfaceWidth = width;
		int surfaceHeight = height;
		if (widthRatio > width * 1f / height) {
			surfaceWidth = (int) (width * hMagnification);
			surfaceHeight = (int) (height * hMagnification);
		} else {
			surfaceWidth = (int) (width * wMagnification);
			surfaceHeight = (int) (height * wMagnification);
		}

		ViewGroup.LayoutParams lParams = surfaceView.getLayoutParams();
		lParams.width = surfaceWidth;
		lParams.height = surfaceHeight;
		surfaceView.setLayoutParams(lParams);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Loading starts only from here, once the display surface exists; any exception on the start
	 * path is only printed.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (resumeOnSurface) {
				resumeOnSurface = false;
				startPlayback();
			} else {
				resumeOrStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}// end class
