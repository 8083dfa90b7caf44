/*
 * Downloads one byte range of a remote file with an HTTP Range request and writes it in place into
 * a local file. Each buffer is reported to the owning FileDownloader, which supplies the pause
 * flag, stores progress for each segment and keeps the overall total. When run ends, isFinished
 * and getDownloadedLength tell the downloader whether the segment completed.
 */
package com.obdera.g12e.open.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件中的一段：第 threadId 段从 segmentSize * (threadId - 1) 开始，已下载 downloaded 字节后接着下载，
 * 写入预先分配好大小的文件中的对应位置。失败时 getDownloadedLength 为 -1，由 FileDownloader 重新启动。
 */
public class DownloadThread extends Thread {

	private FileDownloader downloader;
	private URL url;
	private File file;
	private int segmentSize;
	private int downloaded;
	private int threadId;
	private boolean finished = false;

	public DownloadThread(FileDownloader downloader, URL url, File file, int segmentSize, int downloaded, int threadId) {
		this.downloader = downloader;
		this.url = url;
		this.file = file;
		this.segmentSize = segmentSize;
		this.downloaded = downloaded;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		try {
			// threadId counts from 1, and a resumed segment skips the bytes it already wrote. With
			// segmentSize 1000, threadId 3 and downloaded 200, the range is bytes 2200 to 2999.
			int start = segmentSize * (threadId - 1) + downloaded;
			int end = segmentSize * threadId - 1;
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
			InputStream in = connection.getInputStream();
			RandomAccessFile out = new RandomAccessFile(file, "rwd");
			out.seek(start);
			byte[] buffer = new byte[4096];
			int n;
			// Pause is checked before every read, so a pause takes effect after the current
			// 4096-byte buffer. Progress is saved after every buffer, so a restart can pass the
			// saved count back in as downloaded.
			while (!downloader.isPaused() && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downloaded += n;
				downloader.saveSegmentProgress(threadId, downloaded);
				downloader.addDownloaded(n);
			}
			out.close();
			in.close();
			// A paused loop also exits normally, so finished is true only when the stream ended
			// without a pause.
			finished = !downloader.isPaused();
		} catch (Exception e) {
			e.printStackTrace();
			downloaded = -1;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	/** 本段已下载的字节数，失败时为 -1 */
	public long getDownloadedLength() {
		return downloaded;
	}
}
