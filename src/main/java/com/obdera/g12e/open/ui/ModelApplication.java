/*
 * Process-wide application object holding shared download state: the DownloadEntry currently
 * downloading and the queue list that the screens read and edit. At startup it also configures
 * logging, preferences and screen metrics.
 */
package com.obdera.g12e.open.ui;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.g12e.open.config.StoragePaths;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.lib.log.Logger;

import java.util.ArrayList;

public class ModelApplication extends Application {

	private DownloadEntry currentCourse;
	private ArrayList courseList;

	public DownloadEntry getCurrentCourse() {
		return currentCourse;
	}

	public void setCurrentCourse(DownloadEntry currentCourse) {
		this.currentCourse = currentCourse;
	}

	public ArrayList getCourseList() {
		return courseList;
	}

	private void initConfig() {
		// appName must be set first because the logger and preferences are initialized with it.
		StoragePaths.appName = "openclass";
		Logger.init(StoragePaths.getLogDirName(), StoragePaths.appName);
		AppPreferences.init(getApplicationContext(), StoragePaths.appName);
		courseList = new ArrayList();
		initScreenSize();
	}

	private void initScreenSize() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(outMetrics);
		// widthScale receives the pixel height and heightScale the pixel width; TopicActivity
		// builds its resolution string and layout offsets from these fields.
		StoragePaths.widthScale = outMetrics.heightPixels;
		StoragePaths.heightScale = outMetrics.widthPixels;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initConfig();
	}
}
