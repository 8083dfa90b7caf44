/*
 * Serializable holder for one download's name, size, path, title and file name, with nothing
 * beyond getters and setters.
 */
package com.obdera.g12e.open.model;

import java.io.Serializable;

public class DownloadEntry implements Serializable {
	private String name; // 下载文件名称
	/**
	 * An int, so it holds sizes only up to 2147483647.
	 */
	private int size; // 文件大小
	private String path; // 下载文件路径
	private String title;
	private String fileName;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
