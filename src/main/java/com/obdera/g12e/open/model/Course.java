/*
 * Carries one course's data between the COURSE and DOWNLOAD tables and their callers. Each
 * CourseDao query fills only the columns it selects. A Course from queryRecentCourses has
 * lastPlayPosition but no sizes or publish time, while one from queryDownloadedCourses has sizes
 * and publish time but no play position.
 */
package com.obdera.g12e.open.model;

/**
 * 课程实体类
 */
public class Course {
	private String subjectId;
	private String courseId;
	private String courseName;
	private String teacher;
	private String videoUrl;
	private String videoLength;
	/**
	 * Progress count read from DOWNLOAD.downloadSize; it equals size after markDownloadComplete.
	 */
	private int downloadSize;
	private int size;
	/** 下载状态 */
	private int downloadStatus = 0;
	/** 是否下载变量 */
	private int isDownload = 0;
	/** 课程的最后学习位到 */
	private String lastPlayPosition;
	/** 课程的发布时间 */
	private String publishTime;

	public String getPublishTime() {
		return publishTime;
	}

	public void setIsDownload(int isDownload) {
		this.isDownload = isDownload;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * Kept as text even though COURSE stores LastPlayPosition as a number; queryRecentCourses
	 * reads it with getString.
	 */
	public String getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setLastPlayPosition(String lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	/**
	 * Stays at its default 0 unless setDownloadStatus is called; no CourseDao query sets it.
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getSize() {
		return size;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setVideoUrl(String trialUrl) {
		this.videoUrl = trialUrl;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoLength() {
		return videoLength;
	}

	@Override
	public String toString() {
		// Lists every field, including isDownload, which has a setter but no getter.
		return "Course [subjectId=" + subjectId + ", courseId=" + courseId + ", courseName=" + courseName + ", teacher=" + teacher + ", videoUrl=" + videoUrl + ", videoLength=" + videoLength + ", downloadSize=" + downloadSize + ", size=" + size + ", downloadStatus=" + downloadStatus + ", isDownload=" + isDownload + ", lastPlayPosition=" + lastPlayPosition + ", publishTime=" + publishTime + "]";
	}

}
