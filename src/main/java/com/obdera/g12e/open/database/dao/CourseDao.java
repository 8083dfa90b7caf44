/*
 * Reads and writes the SUBJECT, COURSE and DOWNLOAD tables through the shared connection that
 * DatabaseManager opens in the constructor. Subject, course and download saves update the row
 * matching the ids and insert only when no row matched. A download row gets isDownload 1 with
 * downloadStatus 2 from saveDownload, then size and progress updates, then isDownload 2 with
 * downloadStatus 1 from markDownloadComplete. Playback state lives in COURSE: updatePlayPosition
 * marks a course as played for queryRecentCourses, and the reset methods clear the position or the
 * played flag.
 */
package com.obdera.g12e.open.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.g12e.open.database.DatabaseManager;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.model.Subject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CourseDao {

	/**
	 * The shared connection; once DatabaseManager.closeDatabase() runs, this reference points to a
	 * closed database.
	 */
	private SQLiteDatabase db;

	public CourseDao(Context context) {
		DatabaseManager manager = new DatabaseManager(context);
		db = manager.openDatabase();
	}

	/** 查询某个科目下的课程数量 */
	public String getCourseCount(String subjectID) {
		// Stays "" when no SUBJECT row has this id; otherwise the first matching row's courseCount
		// is read as text.
		String count = "";
		String param[] = { subjectID };
		Cursor cursor = db.rawQuery("select courseCount from SUBJECT where subjectID=?", param);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			count = cursor.getString(0);
		}
		cursor.close();
		return count;
	}

	/** 查询所有科目，返回一个包含所有Subject实体的List */
	public ArrayList querySubjects() {
		// Null rather than an empty list when SUBJECT has no rows, so callers must check for null;
		// otherwise it holds Subject objects in cursor order.
		ArrayList result = null;
		Cursor cursor = db.rawQuery("select subjectID,subjectName,courseCount from SUBJECT", null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = new ArrayList();
			while (true) {
				Subject subject = new Subject();
				subject.setSubjectId(cursor.getString(0));
				subject.setSubjectName(cursor.getString(1));
				subject.setCourseCount(cursor.getString(2));
				result.add(subject);
				// The current row is read before moving on, so a single-row table still yields one
				// Subject.
				if (!cursor.moveToNext()) {
					break;
				}
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 根据是否下载变量查询课程，返回一个包含课程实体的HashMap集合，key是课程的ID，value是课程实体本身 <br>
	 * isDownloaded=1 查询未下载的 <br>
	 * isDownloaded=2 查询下载完成的 <br>
	 */
	public HashMap queryDownloadedCourses(int isDownloaded) {
		HashMap downloaded = null;
		// The int is appended into the SQL text. Rows saved by saveDownload carry isDownload 1,
		// rows finished by markDownloadComplete carry 2, and only rows with isValid 1 are
		// returned.
		String selsql = "select subjectID,courseID,courseName,teacher,videoLength,downloadSize,size,videoUrl,publishtime from DOWNLOAD where isDownload=" + isDownloaded + " and isValid=1";
		Cursor cursor = db.rawQuery(selsql, null);
		boolean hasNext = true;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			downloaded = new HashMap();
			while (hasNext) {
				Course course = new Course();
				course.setSubjectId(cursor.getString(0));
				course.setCourseId(cursor.getString(1));
				course.setCourseName(cursor.getString(2));
				course.setTeacher(cursor.getString(3));
				course.setVideoLength(cursor.getString(4));
				course.setDownloadSize(cursor.getInt(5));
				course.setSize(cursor.getInt(6));
				course.setVideoUrl(cursor.getString(7));
				course.setPublishTime(cursor.getString(8));
				// Keyed by courseId alone, so two valid rows with the same course id under
				// different subjects leave only the later one.
				downloaded.put(course.getCourseId(), course);
				hasNext = cursor.moveToNext();
			}
		}
		cursor.close();
		return downloaded;
	}

	/** 根据subjectID和courseID查询课程，返回一个HashMap */
	public Map queryDownloadStatus(String subjectID, String courseID) {
		Map map = null;
		// downloadsize matches the downloadSize column because SQLite column names ignore case.
		// The map is null when no valid row matches; otherwise its three Integer values come from
		// the first row.
		String downStatusQuery = "select downloadsize,size,downloadStatus from DOWNLOAD where subjectID = ? and courseID = ? and isValid=1";
		Cursor cursor = db.rawQuery(downStatusQuery, new String[] { String.valueOf(subjectID), String.valueOf(courseID) });
		if (cursor.moveToNext()) {
			map = new HashMap();
			map.put("downloadsize", cursor.getInt(0));
			map.put("size", cursor.getInt(1));
			map.put("downloadStatus", cursor.getInt(2));
		}
		cursor.close();
		return map;
	}

	/** 根据Course实体更新课程信息，如果该课程在COURSE表中不存在则插入一条新数据 */
	public void saveCourse(Course course) {
		// Columns not put here, such as LastPlayPosition, isPlay and historyTime, keep their
		// values on update, so refreshing course data does not lose playback progress; isValid is
		// set back to "1".
		String where = "subjectID= ? and courseID=?";
		ContentValues values = new ContentValues();
		values.put("subjectID", course.getSubjectId());
		values.put("courseID", course.getCourseId());
		values.put("courseName", course.getCourseName());
		values.put("teacher", course.getTeacher());
		values.put("videoLength", course.getVideoLength());
		values.put("videoUrl", course.getVideoUrl());
		values.put("publishtime", course.getPublishTime());
		values.put("isValid", "1");
		int count = db.update("COURSE", values, where, new String[] { course.getSubjectId(), course.getCourseId() });
		// Zero updated rows means no course exists with both ids, so one is inserted with the same
		// values.
		if (count <= 0) {
			db.insert("COURSE", null, values);
		}
	}

	/** 修改课程大小 */
	public void updateSize(String subjectID, String courseID, int size) {
		// Only updates an existing DOWNLOAD row; with no match nothing is written. Writing
		// subjectID and courseID sets them to the values they already match.
		String where = "subjectID= ? and courseID=?";
		ContentValues values = new ContentValues();
		values.put("size", size);
		values.put("courseID", courseID);
		values.put("subjectID", subjectID);
		db.update("DOWNLOAD", values, where, new String[] { subjectID, courseID });
	}

	/** 根据专题数据保存或者更新科目信息 */
	public void saveSubject(String subjectID, String subjectName, String courseCount) {
		// Same update-then-insert pattern, keyed on subjectID alone, so saving a subject twice
		// keeps one row.
		String where = "subjectID= ?";
		ContentValues values = new ContentValues();
		values.put("subjectID", subjectID);
		values.put("subjectName", subjectName);
		values.put("courseCount", courseCount);
		int count = db.update("SUBJECT", values, where, new String[] { subjectID });
		if (count <= 0) {
			db.insert("SUBJECT", null, values);
		}
	}

	/** 保存或更新下载信息 */
	public void saveDownload(String subjectID, String courseID, String courseName, String videolength, String teacher, String savedir, String videoUrl, String publishTime) {
		// isDownload 1 and downloadStatus 2 are written on update too, so re-saving a finished
		// download returns it to the unfinished set; size and downloadSize are not in the values,
		// so an update keeps them and an insert leaves them NULL.
		String where = "subjectID= ? and courseID=?";
		ContentValues values = new ContentValues();
		values.put("subjectID", subjectID);
		values.put("courseID", courseID);
		values.put("saveDir", savedir);
		values.put("courseName", courseName);
		values.put("videoLength", videolength);
		values.put("teacher", teacher);
		values.put("videoUrl", videoUrl);
		values.put("isDownload", 1);
		values.put("downloadStatus", 2);
		values.put("isValid", "1");
		values.put("publishTime", publishTime);
		int count = db.update("DOWNLOAD", values, where, new String[] { subjectID, courseID });
		if (count <= 0) {
			db.insert("DOWNLOAD", null, values);
		}
	}

	/** 查询最近播放的课程 */
	public ArrayList queryRecentCourses() {
		ArrayList result = null;
		// Only rows marked played by updatePlayPosition and still valid, newest historyTime first.
		String sql = "select subjectID,courseID,courseName,teacher,videoLength,videoUrl,LastPlayPosition from COURSE where isPlay=1 and isValid=1 order by historyTime desc";
		Cursor cursor = db.rawQuery(sql, null);
		boolean hasNext = true;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = new ArrayList();
			while (hasNext) {
				Course course = new Course();
				course.setSubjectId(cursor.getString(0));
				course.setCourseId(cursor.getString(1));
				course.setCourseName(cursor.getString(2));
				course.setTeacher(cursor.getString(3));
				course.setVideoLength(cursor.getString(4));
				course.setVideoUrl(cursor.getString(5));
				course.setLastPlayPosition(cursor.getString(6));
				result.add(course);
				hasNext = cursor.moveToNext();
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 查询某个科目下面的课程，返回一个HashMap，key是课程的ID，value是课程实体本身
	 * 
	 * @param subjectID
	 */
	public HashMap queryCoursesBySubject(String subjectID) {
		HashMap totalCourses = null;
		// Returns null when the subject has no valid courses; otherwise the courses keyed by
		// courseId.
		String sql = "select subjectID,courseID,courseName,teacher,videoLength,videoUrl,publishtime from COURSE where subjectID = ? and isValid=1";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(subjectID) });
		boolean hasNext = true;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			totalCourses = new HashMap();
			while (hasNext) {
				Course course = new Course();
				course.setSubjectId(cursor.getString(0));
				course.setCourseId(cursor.getString(1));
				course.setCourseName(cursor.getString(2));
				course.setTeacher(cursor.getString(3));
				course.setVideoLength(cursor.getString(4));
				course.setVideoUrl(cursor.getString(5));
				course.setPublishTime(cursor.getString(6));
				totalCourses.put(course.getCourseId(), course);
				hasNext = cursor.moveToNext();
			}
		}
		cursor.close();
		return totalCourses;
	}

	/** 根据subjectID和courseID更新下载大小 */
	public void updateDownloadSize(String subjectID, String courseID, int size) {
		String where = "subjectID= ? and courseID=?";
		ContentValues values = new ContentValues();
		values.put("downloadSize", size);
		db.update("DOWNLOAD", values, where, new String[] { subjectID, courseID });
	}

	/** 判断指定的科目中是否已经存在课程的下载信息，subjectID科目id，courseID课程id */
	public boolean hasDownload(String subjectID, String courseID) {
		// Matches rows whatever their isValid value, unlike queryDownloadStatus, so an invalidated
		// download still counts.
		boolean flag = false;
		String sql = "select * from DOWNLOAD where  SubjectID = ? and courseID = ?";
		String[] sqls = { subjectID, courseID };
		Cursor cursor = db.rawQuery(sql, sqls);
		if (cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}

	/** 根据subjectID和courseID查询课程的保存文件路径 */
	public String querySaveDir(String subjectID, String courseID) {
		// Returns "" when no download row exists for the pair; otherwise the first row's saveDir.
		String dir = "";
		String[] sqls = { subjectID, courseID };
		Cursor cursor = db.rawQuery("select saveDir from DOWNLOAD where subjectID=? and courseID = ?", sqls);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				dir = cursor.getString(0);
			}
		}
		cursor.close();
		return dir;
	}

	/** 修改下载状态 */
	public void updateDownloadStatus(String subjectID, String courseID, int downloadStatus) {
		String where = "subjectID= ? and courseID=?";
		ContentValues values = new ContentValues();
		values.put("downloadStatus", downloadStatus);
		db.update("DOWNLOAD", values, where, new String[] { subjectID, courseID });
	}

	/** 下载完成后更新标示和downloadsize */
	public void markDownloadComplete(String subjectId, String courseId) {
		// downloadSize = size copies the stored total inside SQL, so a row with size 1048576 and
		// downloadSize 900000 ends with both at 1048576; isDownload 2 puts it in
		// queryDownloadedCourses(2).
		String sql = "update DOWNLOAD set downloadSize = size,downloadStatus = 1,isDownload=2 where subjectID = ? and courseID = ?";
		db.execSQL(sql, new Object[] { subjectId, courseId });
	}

	/** 更新最后一次播放的位置 */
	public void updatePlayPosition(String courseID, String subjectID, int currentPosition) {
		// Parameter order is courseID then subjectID. Setting isPlay=1 makes the course appear in
		// queryRecentCourses. Nothing changes if no COURSE row exists yet. historyTime holds
		// milliseconds, so ordering by it is by time.
		Date today = new Date();
		Object[] bindArgs = { today.getTime(), currentPosition, courseID, subjectID };
		db.execSQL("update COURSE set historyTime = ?,LastPlayPosition = ?,isPlay=1 where courseID = ? and subjectID = ?", bindArgs);
	}

	/** 删除下载记录 */
	public void deleteDownload(String subjectID, String courseID) {
		String[] sqls = { subjectID, courseID };
		// Removes only the DOWNLOAD row; DOWNLOAD_TEMP rows and the file under saveDir are not
		// touched here.
		db.execSQL("delete from DOWNLOAD where subjectID =? and courseID = ?", sqls);
	}

	/** 查询isDownload标示 */
	public int queryIsDownload(String subjectID, String courseID) {
		// Stays 0 when no row exists, a value no writer in this class stores, so it separates a
		// missing record from states 1 and 2.
		int isDownload = 0;
		String sql = "select IsDownload from DOWNLOAD where subjectID = ? and courseID = ?";
		String[] sqls = { subjectID, courseID };
		Cursor cursor = db.rawQuery(sql, sqls);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				isDownload = cursor.getInt(0);
			}
		}
		cursor.close();
		return isDownload;
	}

	/** 重置课程的最后播放位置为0 */
	public void resetLastPlayPosition(String courseID, String subjectID) {
		// Binds subjectID first to match the SQL, although the parameters arrive as courseID then
		// subjectID. isPlay is kept, so the course stays in queryRecentCourses.
		String sql = "update COURSE set LastPlayPosition = 0 where subjectID = ? and courseID = ?";
		db.execSQL(sql, new Object[] { subjectID, courseID });
	}

	/** 查询课程信息是否存在 */
	public boolean hasCourse(String courseID, String subjectID) {
		String sql = "select _id from COURSE where courseID = ? and subjectID = ?";
		String[] sqls = new String[] { courseID, subjectID };
		Cursor cursor = null;
		boolean isExist = false;
		// Any exception from the query is printed and the method answers false; the finally block
		// closes the cursor either way.
		try {
			cursor = db.rawQuery(sql, sqls);
			if (cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isExist;
	}

	/** 查询课程的最后播放位置 , 如果课程记录不存在，返回0 */
	public int queryLastPlayPosition(String courseID, String subjectID) {
		// Stays 0 when no COURSE row matches; the column is looked up by name rather than by
		// position.
		int position = 0;
		String sql = "select LastPlayPosition from COURSE where courseID = ? and subjectID = ? ";
		String[] sqls = { courseID, subjectID };
		Cursor cursor = db.rawQuery(sql, sqls);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				position = cursor.getInt(cursor.getColumnIndex("LastPlayPosition"));
			}
		}
		cursor.close();

		return position;
	}

	/** 重置课程的最后播放位置为0，并且修改课程状态 */
	public void resetPlayState(String courseID, String subjectID) {
		// Clearing isPlay removes the course from queryRecentCourses, while historyTime is kept.
		String sql = "update COURSE set LastPlayPosition = 0,isPlay=0 where courseID = ? and subjectID = ?";
		Object[] sqls = { courseID, subjectID };
		db.execSQL(sql, sqls);
	}

	/**
	 * 根据courseID更新课程是否有效
	 */
	public void updateCourseValid(String courseID, String isValid) {
		// Matches on courseID alone, so the flag changes in every subject holding that course; the
		// reads in this class filter on isValid=1, so any other value hides it.
		String sql = "update COURSE set isValid = ? where courseID = ?";
		Object[] sqls = { isValid, courseID };
		db.execSQL(sql, sqls);
	}

	/**
	 * 根据courseID更新下载表中的信息是否有效
	 */
	public void updateDownloadValid(String courseID, String isValid) {
		// Also keyed on courseID alone; an invalid row drops out of queryDownloadedCourses and
		// queryDownloadStatus but still counts for hasDownload and querySaveDir.
		String sql = "update DOWNLOAD set isValid = ? where courseID = ?";
		Object[] sqls = { isValid, courseID };
		db.execSQL(sql, sqls);
	}

	/** 更新下载信息中的发布时间 */
	public void updateDownloadPublishTime(String courseID, String publishTime) {
		// Updates publishtime in every DOWNLOAD row for the course, across all subjects.
		String sql = "update DOWNLOAD set publishtime = ? where courseID = ?";
		Object[] sqls = { publishTime, courseID };
		db.execSQL(sql, sqls);
	}
}
