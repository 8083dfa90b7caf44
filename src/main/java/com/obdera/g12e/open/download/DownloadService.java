/*
 * Downloads queued course videos one at a time and reports progress to the UI by broadcast.
 * onCreate builds the shared state, registers the cancel and connectivity receivers, and starts a
 * DownloadQueueRunner thread. That thread calls startDownload for each entry, which creates a
 * FileDownloader whose messages go to DownloadHandler and become "downloadUpdate" broadcasts.
 * Receivers and the handler pause downloaders found in fileDownloaders, and stopCurrentDownload
 * also empties the queue so the runner ends and the service stops.
 */
package com.obdera.g12e.open.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.obdera.lib.core.DeviceUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.UrlUtil;
import com.obdera.g12e.open.data.ApiTask;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.g12e.open.ui.ModelApplication;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {
	
	ModelApplication app;
	CourseDao	downloadDao;
	
	private CancelReceiver cancelReceiver;
	private DownloadHandler handler;
	private BroadcastReceiver networkReceiver;
	/**
	 * The runner thread adds and removes entries while receivers on the main thread iterate, which
	 * is why onCreate makes this a CopyOnWriteArrayList.
	 */
	List fileDownloaders;
	Context 	context;

	/**
	 * Counts progress messages so that DownloadHandler writes the size to the database only on
	 * every fifth one.
	 */
	int 		updateCount = 0;
	
	public static DownloadService instance;

	public DownloadService() {
		this.networkReceiver = new ConnectivityReceiver(this);
	}

	/**
	 * Returns silently when no network is available. The pkey is the MD5 of the formatted current
	 * time plus a fixed suffix, and it is sent along with that same time string.
	 */
	final void uploadHistory(String videoId) {
		if (!NetworkUtil.isNetworkAvailable(this))
			return;

		Map map = new HashMap();
		String str = DateUtil.format(new Date());
		map.put("pkey", Md5Util.md5(str + "YOUR_PKEY_SALT"));
		map.put("time", str);
		map.put("deviceid", DeviceUtil.getDeviceId(this));
		map.put("historys", buildHistoryJson(videoId));
		String serviceUrl = "http://portal.example/api/courseDownload.shtm";
		new ApiTask(serviceUrl, map, null, false, this).execute((Object[]) null);
	}

	/**
	 * Produces {"historys":[{"courseid":..., "downloaddate":...}]} with a single entry; the
	 * handler passes the video id as courseid.
	 */
	private String buildHistoryJson(String courseId) {
		JSONObject json = new JSONObject();
		JSONArray histories = new JSONArray();
		try {
			json.put("historys", histories);
			JSONObject history = new JSONObject();
			histories.put(0, history);
			history.put("courseid", courseId);
			history.put("downloaddate", DateUtil.format(new Date()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		app = ((ModelApplication) getApplicationContext());

		context = this;
		this.cancelReceiver = new CancelReceiver(this);
		this.handler = new DownloadHandler(this);
		fileDownloaders = new CopyOnWriteArrayList();
		instance = this;
		downloadDao = new CourseDao(this);

		IntentFilter cancelFilter = new IntentFilter();
		cancelFilter.addAction("download");
		registerReceiver(this.cancelReceiver, cancelFilter);

		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.networkReceiver, networkFilter);

		// The runner is started last so the handler, list, dao and receivers it relies on already
		// exist.
		new Thread(new DownloadQueueRunner(this)).start();
	}

	public void onDestroy() {
		unregisterReceiver(cancelReceiver);
		unregisterReceiver(networkReceiver);
		instance = null;
		
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Runs on the runner thread and blocks inside download() until the file completes or is
	 * paused. The entry's title serves as the cware id, its file name as the video id and its size
	 * as the index.
	 */
	final void startDownload() {
		if (app.getCurrentCourse() != null) {
			DownloadEntry fileInfo = app.getCurrentCourse();
			String cwareID = fileInfo.getTitle();
			String videoId = fileInfo.getFileName();
			int index = fileInfo.getSize();
			String url = UrlUtil.buildUrl(fileInfo.getPath());
			String cwarePath = downloadDao.querySaveDir(cwareID, videoId);
			// An empty save directory from the database skips the entry without sending any
			// failure message.
			if("".equals(cwarePath)){
				return ;
			}
			FileUtil.createDir(cwarePath);
			Map paramsMap = new HashMap();

			try {
				FileDownloader fileDownloader = new FileDownloader(downloadDao, index, cwareID, videoId, url, new File(cwarePath),  videoId+".mp4", 1, handler, app);
				fileDownloaders.add(fileDownloader);
				Log.v("add", fileDownloaders.size()+"");
				fileDownloader.download();
			} catch (Exception e) {
				paramsMap.put("cwareID", cwareID);
				paramsMap.put("index", index);
				paramsMap.put("videoId", videoId);
				Message message = new Message();
				message.obj = paramsMap;
				message.what = -1;
				this.handler.sendMessage(message);
				e.printStackTrace();
			}
		}

	}

	/**
	 * 停止当前下载
	 */
	public void stopCurrentDownload() {
		if (app.getCurrentCourse() != null && fileDownloaders != null) {
			Iterator iterator = fileDownloaders.iterator();
			while (iterator.hasNext()) {
				FileDownloader fileDownloader = (FileDownloader) iterator.next();
				if (fileDownloader.getCwareId().equals(app.getCurrentCourse().getTitle())
					&& fileDownloader.getIndex() == app.getCurrentCourse().getSize()) {	
					fileDownloader.setPaused(true);	
					break;
				}
			}
		}
		// Clearing the current course and the queue lets the runner's loop end after the active
		// download returns.
		app.setCurrentCourse(null);
		app.getCourseList().clear();
		
	}

}
