/*
 * Runs on a background thread started by the service and drains the application's course list from
 * the front. Each head entry is downloaded through startDownload, which blocks until that file
 * finishes, pauses or fails. Once the list is empty, the service stops itself.
 */
package com.obdera.g12e.open.download;

import android.util.Log;

import com.obdera.g12e.open.model.DownloadEntry;

import java.util.Iterator;

class DownloadQueueRunner implements Runnable {
	
	final DownloadService service;

	DownloadQueueRunner(DownloadService service) {
		this.service = service;
	}

	public void run() {
		while (service.app.getCourseList().size() > 0) {
			DownloadEntry fileInfo = (DownloadEntry) service.app.getCourseList().get(0);
			service.app.setCurrentCourse(fileInfo);
			service.startDownload();
			// stopCurrentDownload clears this list, so a cancel or a lost connection ends the loop
			// once the active download returns.
			service.app.getCourseList().remove(fileInfo);
			Log.v("runFileDownloaders", service.fileDownloaders.size()+"");
			if(service.fileDownloaders != null) {
				try {
					Iterator iterator = service.fileDownloaders.iterator();
					while(iterator.hasNext()) {
						FileDownloader fileDownloader = (FileDownloader) iterator.next();
						if(fileDownloader.getCwareId().equals(fileInfo.getTitle()) 
								&& fileDownloader.videoId.equals(fileInfo.getFileName())) {
							// Removing while iterating works here because fileDownloaders is a
							// CopyOnWriteArrayList, whose iterator walks a snapshot.
							service.fileDownloaders.remove(fileDownloader);	
							Log.v("del", service.fileDownloaders.size()+"");
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}
		service.stopSelf();
	}
}
