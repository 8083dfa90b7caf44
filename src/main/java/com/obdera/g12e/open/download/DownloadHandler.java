/*
 * Turns messages posted by FileDownloader and DownloadService into database updates and
 * "downloadUpdate" broadcasts that carry the same cmd code: -1 for a failure, 4 for a finished
 * file and 5 for progress. Each message's obj is a Map with "cwareID", "videoId" and "index", plus
 * "downloadSize" and "size" for progress. The handler is created in the service's onCreate, so
 * these messages run on that thread's looper and not on the download thread.
 */
package com.obdera.g12e.open.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.common.widget.ToastUtil;

import java.util.Iterator;
import java.util.Map;

class DownloadHandler extends Handler {
	final DownloadService service;

	DownloadHandler(DownloadService paramDownloadService) {
		service = paramDownloadService;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		// On failure, every downloader with the same cware id and video id is paused, not just the
		// first one. The UI is then told and a toast is shown.
		case -1:
			Map obj = (Map) paramMessage.obj;
			String cwareId = (String) obj.get("cwareID");
			String videoId = (String) obj.get("videoId");	
			int index = ((Integer) obj.get("index")).intValue();
			if(service.fileDownloaders != null) {
				Iterator iterator = service.fileDownloaders.iterator();
				while(iterator.hasNext()) {
					FileDownloader fileDownloader = (FileDownloader) iterator.next();
					if(fileDownloader.getCwareId().equals(cwareId)
							&&  fileDownloader.videoId.equals(videoId)) {
						fileDownloader.setPaused(true);
					}
				}
				
			}
			Intent localIntent = new Intent();
			localIntent.setAction("downloadUpdate");
			localIntent.putExtra("cmd", -1);
			localIntent.putExtra("cwareID", cwareId);
			localIntent.putExtra("index", index);
			service.sendBroadcast(localIntent);
			ToastUtil.show(service.context, service.getString(R.string.download_failed));
			break;
		// On completion, the record is marked complete before the broadcast. A download-history
		// upload is then attempted and the stored download counter is incremented; an exception
		// from the preferences update is only printed.
		case 4:
			Intent localIntent2 = new Intent();
			Map obj2 = (Map) paramMessage.obj;
			String cwareId2 = (String) obj2.get("cwareID");
			int index2 = ((Integer) obj2.get("index")).intValue();
			String videoId2 = (String) obj2.get("videoId");
			service.downloadDao.markDownloadComplete(cwareId2, videoId2);
			localIntent2.setAction("downloadUpdate");
			localIntent2.putExtra("cmd", 4);
			localIntent2.putExtra("cwareID", cwareId2);
			localIntent2.putExtra("index", index2);
			service.sendBroadcast(localIntent2);
			service.uploadHistory(videoId2);
			try {
				AppPreferences appPre = AppPreferences.getInstance();
				appPre.setDownloadCount(appPre.getDownloadCount() + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			Intent localIntent3 = new Intent();
			Map obj3 = (Map) paramMessage.obj;
			String cwareId3 = (String) obj3.get("cwareID");
			String videoId3 = (String) obj3.get("videoId");
			int index3 = ((Integer) obj3.get("index")).intValue();
			int downloadSize = ((Integer) obj3.get("downloadSize")).intValue();
			int size = ((Integer) obj3.get("size")).intValue();
			// Only every fifth progress message writes the size to the database. updateCount
			// climbs from 1 to 5, and the fifth call writes and resets it to 0, while every
			// message is still broadcast.
			service.updateCount ++;
			if(service.updateCount > 4) {
				service.downloadDao.updateDownloadSize(cwareId3, videoId3, downloadSize);
				service.updateCount = 0;
			}
			localIntent3.setAction("downloadUpdate");
			localIntent3.putExtra("cmd", 5);
			localIntent3.putExtra("cwareID", cwareId3);
			localIntent3.putExtra("index", index3);
			localIntent3.putExtra("downloadSize", downloadSize);
			localIntent3.putExtra("size", size);
			service.sendBroadcast(localIntent3);
			break;
		default:
			break;
		}
	}
}
