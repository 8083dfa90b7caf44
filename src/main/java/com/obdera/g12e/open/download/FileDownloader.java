/*
 * Downloads one URL into a local file split into equal byte segments, each fetched by a
 * DownloadThread. It resumes from per-segment progress that DownloadTempDao stores under the URL.
 * The constructor asks the server for the content length and loads any saved progress. download()
 * must then be called: it preallocates the file, starts threads for unfinished segments and polls
 * until the total is reached or the downloader is paused. Progress and completion go to the given
 * Handler as messages 5 and 4.
 */
package com.obdera.g12e.open.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.database.dao.DownloadTempDao;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {

	private Context context;
	private DownloadTempDao threadInfoDao;
	private File file;
	private String url;
	/**
	 * The polling loop in download() reads this total, and volatile makes writes from other
	 * threads visible to it.
	 */
	private volatile int downloadedBytes = 0;
	private Handler handler;

	private int totalSize = 0;
	/**
	 * Maps a 1-based segment number to the bytes already fetched in that segment.
	 */
	private Map segmentProgress = new ConcurrentHashMap();
	private int	segmentSize;

	public DownloadThread[] threads;

	/**
	 * volatile so that a pause set from another thread ends the polling loop in download().
	 */
	private volatile boolean paused = false; // 下载暂停
	
	private int	index;
	private String cwareId;
	public String videoId;

	/**
	 * 创建文件下载器
	 * 
	 * @param fileSaveDir 
	 *            保存path
	 * @param threadNum
	 *            下载线程数
	 */
	public FileDownloader(CourseDao	dao, int index, String cwareId, String videoId, String downloadUrl, File fileSaveDir, String fileName,
			int threadNum, Handler paramHandler, Context paramContext) {
		try {
			this.index = index;
			this.cwareId = cwareId;
			this.videoId = videoId;
			this.context = paramContext;
			this.handler = paramHandler;
			this.url = downloadUrl;
			threadInfoDao = new DownloadTempDao(this.context);
			URL localURL = new URL(this.url);
			threads = new DownloadThread[threadNum];
			HttpURLConnection connection = (HttpURLConnection) localURL.openConnection();
			connection.setConnectTimeout(20000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("Referer", downloadUrl);
			connection.setRequestProperty("Charset", "UTF-8");
			connection
					.setRequestProperty(
							"User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.connect();
			

			// A non-200 response, a missing or zero content length, or any other failure all
			// surface as the same RuntimeException from the catch below.
			if (connection.getResponseCode() != 200) {
				throw new RuntimeException("server no response ");
			}
			this.totalSize = connection.getContentLength();
			connection.disconnect();
			if (totalSize <= 0) {
				throw new RuntimeException("Unkown file size ");
			}
			this.file = new File(fileSaveDir, fileName);
			dao.updateSize(this.cwareId, this.videoId, totalSize);
			// With no local file, old saved progress for this URL is discarded. An initial
			// progress message with a nominal 1024 bytes is posted unless a progress message is
			// already pending.
			if (!this.file.exists()) {
				this.threadInfoDao.deleteProgress(this.url);
				if (!this.handler.hasMessages(5)) {
					Message localMessage2 = new Message();
					localMessage2.what = 5;
					Map progressMap = new HashMap();
					progressMap.put("cwareID", cwareId);
					progressMap.put("index", index);
					progressMap.put("videoId", videoId);
					progressMap.put("downloadSize", 1024);
					progressMap.put("size", getTotalSize());
					localMessage2.obj = progressMap;
					this.handler.sendMessage(localMessage2);
				}
			}
			Map savedProgress = this.threadInfoDao.queryThreadProgress(this.url);
			if (savedProgress.size() > 0) {
				Iterator iterator = savedProgress.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer,Integer> entry = (Map.Entry<Integer,Integer>) iterator.next();
					this.segmentProgress.put(entry.getKey(), entry.getValue());
				}
			}
			int i;
			// Saved counts are summed into downloadedBytes only when there is one entry per
			// thread; otherwise download() resets the map to zeros.
			if (this.segmentProgress.size() == this.threads.length) {
				for (i = 0; i < this.threads.length; i++) {
					this.downloadedBytes += (((Integer) this.segmentProgress.get(i + 1)).intValue());
				}
			}
			// Rounds up so the segments cover the whole file: 1000 bytes over 1 thread gives 1000,
			// and 1001 bytes over 2 threads gives 501.
			if (totalSize % this.threads.length == 0) {
			    segmentSize = totalSize / this.threads.length;
			}
			else {
			    segmentSize = (totalSize / this.threads.length + 1);
			}
		} catch (Exception e) {
			throw new RuntimeException("don't connection this url");
		}

	}

	/**
	 * synchronized so that concurrent additions from several threads do not lose bytes.
	 */
	protected synchronized void addDownloaded(int size) {

		this.downloadedBytes += size;
	}

	/**
	 * Records one segment's progress both in memory and in the database, so a later downloader for
	 * the same URL can resume from it.
	 */
	protected synchronized void saveSegmentProgress(int segment, int progress) {

		segmentProgress.put(segment, progress);
		threadInfoDao.updateProgress(url, segment, progress);
		
	}

	public void setPaused(boolean paramBoolean) {

		this.paused = paramBoolean;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public int getIndex() {
		return index;
	}
	
	public String getCwareId() {
		return cwareId;
	}


	/**
	 * 获取文件大小
	 * 
	 * @return
	 */
	public int getTotalSize() {
		return this.totalSize;
	}

	/**
	 * 开始下载文件
	 * 
	 * @return 已下载文件大小
	 * @throws Exception
	 */
	public int download() throws Exception {
		try {
			RandomAccessFile randOut = new RandomAccessFile(file, "rw");
			try {
				if (this.totalSize > 0) {
					// Preallocating the full length lets each segment thread write at its own
					// offset.
					randOut.setLength(this.totalSize);
				}
			} finally {
				randOut.close();
			}

			URL localURL = new URL(this.url);
			int procent = 0;

			if (this.segmentProgress.size() != this.threads.length) {
				this.segmentProgress.clear();
				for (int i = 0; i < this.threads.length; i++) {
					this.segmentProgress.put(i + 1, 0);
				}

				this.downloadedBytes = 0;
			}

			for (int i = 0; i < this.threads.length; i++) {
				// A segment gets a thread only while it is short of segmentSize and the total has
				// not been reached. Finished segments stay null and are skipped by the polling
				// loop.
				if ((((Integer) this.segmentProgress.get(i + 1)).intValue() < this.segmentSize) && (this.downloadedBytes < this.totalSize)) {
					this.threads[i] = new DownloadThread(this, localURL, file, this.segmentSize, ((Integer) this.segmentProgress.get(i + 1)).intValue(), i + 1);
					this.threads[i].setPriority(7);
					this.threads[i].start();
				} else {
					this.threads[i] = null;
				}
			}
			// The stored rows for this URL are replaced with the current map, so every segment has
			// a row before progress is saved.
			this.threadInfoDao.deleteProgress(this.url);
			this.threadInfoDao.insertProgress(this.url, this.segmentProgress);
			boolean flag = true;
			// 还有没有完成的线程
			while (flag) {
				flag = false;
				for (int i = 0; i < this.threads.length; i++) {
					if ((this.threads[i] != null) && (!this.threads[i].isFinished())) {
						flag = true;
						// A thread reporting a downloaded length of -1 is replaced by a new one
						// that starts from the segment's last saved progress.
						if (this.threads[i].getDownloadedLength() == -1L) {
							this.threads[i] = new DownloadThread(this, localURL, file, this.segmentSize, ((Integer) this.segmentProgress.get(i + 1)).intValue(), i + 1);
							this.threads[i].setPriority(7);
							this.threads[i].start();
						}
					}
				}
				// 本轮使用同一个已下载字节数快照
				int downloaded = this.downloadedBytes;
				// For example, 250 of 1000 bytes gives 25. A message is sent only when this
				// percentage rises and no progress message is still queued.
				int passPersent = (int) (((float) downloaded / (float) getTotalSize()) * 100);
				if (!this.paused) {
					if (!this.handler.hasMessages(5)) {
						if (procent < passPersent) {
							procent = passPersent;
							Message localMessage1 = new Message();
							localMessage1.what = 5;
							Map obj = new HashMap();
							obj.put("cwareID", cwareId);
							obj.put("index", index);
							obj.put("videoId", videoId);
							obj.put("downloadSize", downloaded);
							obj.put("size", getTotalSize());
							localMessage1.obj = obj;
							this.handler.sendMessage(localMessage1);
							System.out.println("下载进度：" + procent);
						}
					}
				} else {
					// Pausing ends the loop at once, without waiting for the running threads.
					flag = false;
				}
				// 已经下载完成
				if (downloaded == getTotalSize()) {
					if (!this.handler.hasMessages(4)) {
						Message localMessage2 = new Message();
						localMessage2.what = 4;
						Map obj = new HashMap();
						obj.put("cwareID", cwareId);
						obj.put("index", index);
						obj.put("videoId", videoId);
						localMessage2.obj = obj;
						this.handler.sendMessage(localMessage2);
						flag = false;
					}
				}

			}
			// Saved progress is dropped only when not paused, so a paused download keeps its rows
			// for resuming.
			if (!this.paused) {
				this.threadInfoDao.deleteProgress(this.url);
			}
		} catch (Exception e) {
			throw new Exception("file download fail");
		}

		return this.downloadedBytes;
	}

}
