/*
 * Holds one SUBJECT row as CourseDao.querySubjects builds it.
 */
package com.obdera.g12e.open.model;

/**
 * 科目实体类
 */
public class Subject {

	private String subjectName;
	/**
	 * Text, matching how CourseDao saves it through saveSubject and reads it with getString, so
	 * callers must parse it when they need a number.
	 */
	private String courseCount;
	private String subjectId;

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getCourseCount() {
		return courseCount;
	}

	public void setCourseCount(String courseNum) {
		this.courseCount = courseNum;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	@Override
	public String toString() {
		return "Subject [subjectName=" + subjectName + ", courseCount=" + courseCount + ", subjectId=" + subjectId + "]";
	}

}
