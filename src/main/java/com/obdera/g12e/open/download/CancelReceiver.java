/*
 * Pauses a running download when a broadcast with cmd 6 arrives. It finds the downloader in the
 * service's list by the intent's "cwareID" and "index" extras.
 */
package com.obdera.g12e.open.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

final class CancelReceiver extends BroadcastReceiver {

	final DownloadService service;

	CancelReceiver(DownloadService downloadService) {
		service = downloadService;
	}

	public void onReceive(Context context, Intent intent) {
		int cmd = intent.getIntExtra("cmd", -1);
		// Other cmd values are ignored, and only the first downloader whose cware id and index
		// both match is paused.
		if (6 == cmd) {
			String cwareId = intent.getStringExtra("cwareID");
			int index = intent.getIntExtra("index", -1);
			Log.v("cmdFileDownloaders", service.fileDownloaders.size()+"");
			if(service.fileDownloaders != null) {
				Iterator iterator = service.fileDownloaders.iterator();
				while(iterator.hasNext()) {
					FileDownloader fileDownloader = (FileDownloader) iterator.next();
					if(fileDownloader.getCwareId().equals(cwareId) 
							&& fileDownloader.getIndex() == index) {
						fileDownloader.setPaused(true);
						break;
					}
				}
				
			}
			
		}
	}

}
