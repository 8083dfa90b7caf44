/*
 * Hosts four child activities (topic, course list, download, settings) inside one LinearLayout,
 * with a bottom tab bar to switch between them. onCreate creates the DAO before the tabs, because
 * initTabs calls updateDownloadBadge, which queries it. A receiver registered in onStart and
 * removed in onDestroy refreshes the download-count badge on "downloadUpdate" broadcasts. A back
 * press is handled by a two-press exit that saves this session's usage time, which the next
 * onCreate reports to Analytics.
 */
package com.obdera.g12e.open.ui;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.analytics.Analytics;
import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.g12e.open.database.DatabaseManager;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.download.DownloadService;

/**
 * 基础分类界面表
 */

public class BaseTabActivity extends ActivityGroup implements View.OnClickListener {

	private TextView topicTab;
	private TextView courseTab;
	private TextView downloadTab;
	private TextView moreTab;

	LinearLayout contentContainer;
	/**
	 * Set at the end of onCreate, and later used by handleExit to work out the session length in
	 * seconds.
	 */
	private long startTime;
	private DownloadReceiver receiver;
	private CourseDao downloadManager;
	private TextView downloadBadge;
	private IntentFilter filter;
	private long exitTime;
	private long durationSeconds;
	/**
	 * Holds whether back has already been pressed once; handleExit reads and sets it.
	 */
	private ExitFlagHolder exitHelper;

	/**
	 * Resets all four tabs to the normal color list and icon, then highlights only the tab whose
	 * id is given. An id that matches no tab leaves every tab unselected.
	 */
	private void updateTabStyles(int tabId) {
		ColorStateList colorStateList = getResources().getColorStateList(
				R.drawable.main_footer_button_text_normal);
		topicTab.setTextColor(colorStateList);
		topicTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_favorite, 0, 0);
		courseTab.setTextColor(colorStateList);
		courseTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_all_course, 0, 0);
		downloadTab.setTextColor(colorStateList);
		downloadTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_download, 0, 0);
		moreTab.setTextColor(colorStateList);
		moreTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_more_setting, 0, 0);
		switch (tabId) {
		case R.id.tab_topic:
			topicTab.setTextColor(getResources().getColor(R.color.main_footer_button_text_selected));
			topicTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_favorite_selected, 0, 0);
			break;
		case R.id.tab_course:
			courseTab.setTextColor(getResources().getColor(R.color.main_footer_button_text_selected));
			courseTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_all_course_selected, 0, 0);
			break;
		case R.id.tab_download:
			downloadTab.setTextColor(getResources().getColor(R.color.main_footer_button_text_selected));
			downloadTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_download_selected, 0, 0);
			break;
		case R.id.tab_more:
			moreTab.setTextColor(getResources().getColor(R.color.main_footer_button_text_selected));
			moreTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_more_setting_selected, 0, 0);
			break;
		}
	}

	private void initTabs() {

		topicTab = (TextView) findViewById(R.id.tab_topic);
		topicTab.setOnClickListener(this);

		courseTab = (TextView) findViewById(R.id.tab_course);
		courseTab.setOnClickListener(this);

		downloadTab = (TextView) findViewById(R.id.tab_download);
		downloadTab.setOnClickListener(this);

		moreTab = (TextView) findViewById(R.id.tab_more);
		moreTab.setOnClickListener(this);
		
		// The badge must exist before updateDownloadBadge runs, because that method sets its text
		// or visibility.
		downloadBadge = (TextView) findViewById(R.id.download_badge);
		updateDownloadBadge();
	}

	/**
	 * The default child shown at launch. The id "topic" is the same one the topic tab uses in
	 * onClick, so both refer to the same child in the LocalActivityManager.
	 */
	private void showTopicTab() {
		contentContainer.removeAllViews();
		Intent intent = new Intent(BaseTabActivity.this, TopicActivity.class);
		final Window window = getLocalActivityManager().startActivity("topic",
				intent);
		contentContainer.addView(window.getDecorView());
	}

	private void handleExit() {
		// exit only on a repeated back press, otherwise ask for one
		if (exitHelper.isFlagSet()) {
			// The service's static instance may be null when no download service is running, so it
			// is checked first.
			if (DownloadService.instance != null)
				DownloadService.instance.stopCurrentDownload();
			DatabaseManager.closeDatabase();
			exitTime = System.currentTimeMillis();
			// Integer division truncates: a start of 1,000,000 ms and an exit of 1,125,500 ms give
			// 125 seconds.
			durationSeconds = (exitTime - startTime) / 1000;
			// Stored here and read by the next onCreate, which reports it only when it is greater
			// than zero.
			AppPreferences.getInstance().setUseTime(durationSeconds);
			this.finish();
			// Killing the process after finish ends any remaining threads and the service, not
			// just this activity.
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			ToastUtil.show(
					getApplicationContext(),
					"再按一次退出程序");
			exitHelper.setFlag();
		}
	}

	/**
	 * Asks the DAO for courses with status 1; a null or empty result hides the badge, otherwise
	 * the badge shows the count. The query runs up to three times per call.
	 */
	public void updateDownloadBadge() {
		if (downloadManager.queryDownloadedCourses(1) != null && downloadManager.queryDownloadedCourses(1).size() > 0) {
			downloadBadge.setText(downloadManager.queryDownloadedCourses(1).size() + "");
			downloadBadge.setVisibility(View.VISIBLE);
		} else {
			downloadBadge.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Clears the container before the switch, so a click on any view not matched below leaves
		// the content area empty.
		contentContainer.removeAllViews();
		switch (view.getId()) {
		case R.id.tab_topic:
			Intent intent = new Intent(BaseTabActivity.this, TopicActivity.class);
			// Each tab starts its child under a fixed id, and the child's decor view is added to
			// the container as the visible content.
			Window window = getLocalActivityManager().startActivity("topic", intent);
			contentContainer.addView(window.getDecorView());
			updateTabStyles(view.getId());
			break;
		case R.id.tab_course:
			Intent intent2 = new Intent(BaseTabActivity.this, ChapterGridActivity.class);
			window = getLocalActivityManager().startActivity("course", intent2);
			contentContainer.addView(window.getDecorView());
			updateTabStyles(view.getId());
			break;
		case R.id.tab_download:
			Intent intent3 = new Intent(BaseTabActivity.this, DownloadActivity.class);
			window = getLocalActivityManager().startActivity("download", intent3);
			contentContainer.addView(window.getDecorView());
			updateTabStyles(view.getId());
			break;
		case R.id.tab_more:
			Intent intent4 = new Intent(BaseTabActivity.this, SettingActivity.class);
			window = getLocalActivityManager().startActivity("more", intent4);
			contentContainer.addView(window.getDecorView());
			updateTabStyles(view.getId());
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_base_activity);
		exitHelper = new ExitFlagHolder();
		
		downloadManager = new CourseDao(this);

		contentContainer = (LinearLayout) findViewById(R.id.container);

		initTabs();
		showTopicTab();

		Analytics.init(this);
		
		// The time saved by the previous session's handleExit is reported now, before startTime is
		// reset for this session.
		long useTime = AppPreferences.getInstance().getUseTime();
		if (useTime > 0) {
			Analytics.reportUseTime(this, useTime);
		}
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onStart registered; it assumes onStart ran at least once.
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so it never reaches the default handling that would close the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent calls see the newest one, not the launch
		// intent.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateDownloadBadge();
	}

	@Override
	protected void onStart() {
		// Registers only once per instance, so repeated onStart calls do not add duplicate
		// registrations.
		if (receiver == null) {
			receiver = new DownloadReceiver(this);
			filter = new IntentFilter();
			filter.addAction("downloadUpdate");
			registerReceiver(receiver, filter);
		}
		super.onStart();
	}

	static class DownloadReceiver extends BroadcastReceiver
	{

		final BaseTabActivity tabActivity;

		DownloadReceiver(BaseTabActivity tabActivity)
		{
			super();
			this.tabActivity = tabActivity;
		}

		public void onReceive(Context context, Intent intent)
		{
			// Only cmd 4 and cmd 0 refresh the badge; a missing "cmd" extra defaults to -1 and is
			// ignored.
			int cmd = intent.getIntExtra("cmd", -1);
			switch (cmd)
			{
				case 4:
					tabActivity.updateDownloadBadge();
					break;

				case 0:
					tabActivity.updateDownloadBadge();
					break;
			}
		}
	}
}
