/*
 * Lists the courses of one subject, named by the "subjectID" and "subjectName" extras. With a
 * network connection it sends a signed, paged request through ApiTask to the handler. Without one
 * it reads cached courses from the DAO through showCourses. courseMap is keyed by course id; its
 * values are copied into courseList, sorted, and shown by one CourseAdapter that also reads
 * selectedIds. A "downloadUpdate" receiver changes selectedIds and per-course download sizes as
 * broadcasts arrive, then refreshes the adapter.
 */
package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.adapter.CourseAdapter;
import com.obdera.g12e.open.data.ApiTask;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.g12e.open.player.Player;
import com.obdera.g12e.open.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChapterActivity extends BaseActivity {

	private ModelApplication app;
	private TextView titleView;
	private TextView subjectNameView;
	TextView countView;
	private Button backButton;
	ChapterActivity activity;
	XListView listView;
	String subjectId;
	CourseDao downloadDao;
	CourseAdapter adapter;
	int pageNumber;
	private String subjectName;
	int pageCount;
	ArrayList<Course> courseList = new ArrayList<Course>();
	/**
	 * Keyed by course id as a string; the receiver looks courses up with String.valueOf of the
	 * broadcast "index".
	 */
	HashMap<String, Course> courseMap;
	/**
	 * Holds strings taken from the app's download entries; the receiver removes entries by
	 * String.valueOf(index), and the adapter is given this same list.
	 */
	List selectedIds;
	String courseCount;
	int startPage = 1;
	/**
	 * When false, progress broadcasts (cmd 5) are ignored and the list is not redrawn for them.
	 */
	boolean progressEnabled = true;
	private Handler handler;
	private DownloadReceiver receiver;
	private IntentFilter filter;

	Runnable refreshTask = new ChapterPreloader(this);
	private AbsListView.OnScrollListener scrollListener = new ChapterScrollListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ChapterItemClickListener(this);
	private View.OnClickListener backClickListener = new ChapterBackListener(this);

	/**
	 * Sorts the given list in place with ChapterDateComparator and returns that same list object.
	 */
	private ArrayList sortCourses(ArrayList list) {
		Collections.sort(list, new ChapterDateComparator(this));
		return list;
	}

	/**
	 * HashMap iteration order is undefined, so callers sort the result after building it.
	 */
	ArrayList toList(HashMap map) {
		ArrayList list = new ArrayList();
		Course course;
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); list.add(course))
			course = (Course) map.get((String) iterator.next());

		return list;
	}

	private void initData() {
		activity = this;
		app = (ModelApplication) getApplicationContext();
		downloadDao = new CourseDao(this);
		pageCount = 0;
		selectedIds = new ArrayList();
		// The app's list may be null, in which case selectedIds stays empty. Each entry
		// contributes String.valueOf(getSize()).
		if (app.getCourseList() != null) {
			Iterator iterator = app.getCourseList().iterator();
			do {
				if (!iterator.hasNext())
					break;
				DownloadEntry download = (DownloadEntry) iterator.next();
				selectedIds.add(String.valueOf(download.getSize()));
			} while (true);
		}
		// getExtras() must not be null; launching without extras throws here.
		subjectId = getIntent().getExtras().getString("subjectID");
		subjectName = getIntent().getExtras().getString("subjectName");
	}

	void loadCourses(int page) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, getString(R.string.notification_loading));
			Map param = new HashMap();
			// The timestamp is sent both in plain form and inside the signature, so the server can
			// recompute the MD5 of the time plus the fixed salt string.
			String time = DateUtil.format(new Date());
			// request signature: MD5 of the timestamp followed by the shared salt
			String pkey = Md5Util.md5((new StringBuilder(String.valueOf(time))).append("YOUR_API_SALT").toString());
			param.put("pkey", pkey);
			param.put("time", time);
			param.put("subjectid", subjectId);
			param.put("page", String.valueOf(page));
			// Page size is 10; appendCourses uses the same number to decide whether to allow
			// loading more.
			param.put("num", "10");
			// The handler passed here must already exist, which is why onCreate runs initHandler
			// before loadCourses.
			ApiTask task = new ApiTask("http://courses.example/api/courseList.shtm", param, handler, true, this);
			task.execute((Object[]) null);
		} else {
			// With no network the cached database copy is shown instead, and no request is made.
			showCourses();
		}
	}

	final void openPlayer(int isDownload, Course course) {
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		// isDownload tells Player how to treat the course; the other extras come straight from the
		// Course.
		bundle.putInt("isDownload", isDownload);
		bundle.putString("subjectID", course.getSubjectId());
		bundle.putString("courseID", course.getCourseId());
		bundle.putString("courseName", course.getCourseName());
		bundle.putString("videoUrl", course.getVideoUrl());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Keys by course id, so a duplicate id keeps only its last course. A null list gives an empty
	 * map.
	 */
	final HashMap toMap(ArrayList courses) {
		HashMap hashMap = new HashMap();
		if (courses != null) {
			for (int i = 0; i < courses.size(); i++) {
				Course course = (Course) courses.get(i);
				hashMap.put(course.getCourseId(), course);
			}

		}
		return hashMap;
	}

	final void finishLoading() {
		// Stops both the pull-to-refresh and the load-more indicators, whichever one started the
		// load.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.courseList);
		listView.setXListViewListener(new ChapterLoadMoreListener(this));
		listView.setPullLoadEnable(true);
		// Only loading more at the bottom is enabled; pull-to-refresh at the top stays off.
		listView.setPullRefreshEnable(false);
		backButton = (Button) findViewById(R.id.back_view);
		titleView = (TextView) findViewById(R.id.title_view);
		subjectNameView = (TextView) findViewById(R.id.subject_name_view);
		countView = (TextView) findViewById(R.id.course_count_view);
		titleView.setText("课程列表");
		subjectNameView.setText((new StringBuilder(String.valueOf(subjectName))).append("课程").toString());
	}

	private void bindListeners() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		backButton.setOnClickListener(backClickListener);
	}

	private void loadDownloadedIds() {
		// Clearing first keeps the list from holding each entry twice, since initData already
		// filled it during onCreate.
		selectedIds.clear();
		if (app.getCourseList() != null) {
			Iterator iterator = app.getCourseList().iterator();
			do {
				if (!iterator.hasNext())
					break;
				DownloadEntry download = (DownloadEntry) iterator.next();
				selectedIds.add(String.valueOf(download.getSize()));
			} while (true);
			return;
		}
	}

	final void showCourses() {
		// The offline path: all cached courses for this subject come back at once, so load-more is
		// disabled below.
		courseMap = downloadDao.queryCoursesBySubject(subjectId);
		if (courseMap != null && courseMap.size() > 0) {
			courseCount = String.valueOf(courseMap.size());
			countView.setText((new StringBuilder("\u5171\u5305\u542B\u89C6\u9891\uFF1A")).append(courseCount)
					.append("\u4E2A").toString());
			// Stored download progress is merged into the cached Course objects before they are
			// copied into the list.
			loadDownloadStatus();
			courseList = toList(courseMap);
			courseList = sortCourses(courseList);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new CourseAdapter(this, app, R.layout.course_list_item, courseList, selectedIds, false);
				listView.setAdapter(adapter);
			}
			listView.setPullLoadEnable(false);
			finishLoading();
		} else {
			ToastUtil.show(activity, "\u8BF7\u8FDE\u63A5\u7F51\u7EDC");
		}
	}

	final void loadDownloadStatus() {
		for (Iterator iterator = courseMap.keySet().iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			Course course = (Course) courseMap.get(string);
			// A null map means the DAO returned no status for this course, and the course is left
			// unchanged. Otherwise the three Integer values are unboxed into it.
			Map map = downloadDao.queryDownloadStatus(subjectId, course.getCourseId());
			if (map != null) {
				course.setDownloadSize(((Integer) map.get("downloadsize")).intValue());
				course.setSize(((Integer) map.get("size")).intValue());
				course.setDownloadStatus(((Integer) map.get("downloadStatus")).intValue());
			}
		}

	}

	private void initHandler() {
		handler = new ChapterHandler(this);
	}

	final void appendCourses() {
		if (courseMap != null) {
			Course course;
			// Adds every course in courseMap to courseList, so a later page appends to earlier
			// ones instead of replacing them.
			for (Iterator iterator = courseMap.keySet().iterator(); iterator.hasNext(); courseList.add(course)) {
				String string = (String) iterator.next();
				course = (Course) courseMap.get(string);
			}

			// This compares the total list size: 7 courses after the first page turn load-more
			// off, while 10 or more keep it on.
			if (courseList.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			for (int i = 0; i < courseList.size(); i++)
				try {
					downloadDao.updateDownloadPublishTime(((Course) courseList.get(i)).getCourseId(),
							((Course) courseList.get(i)).getPublishTime());
				} catch (Exception e) {
					e.printStackTrace();
				}

			courseList = sortCourses(courseList);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new CourseAdapter(this, app, R.layout.course_list_item, courseList, selectedIds, false);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews, because initViews writes subjectName into the
		// header.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list_activity);
		initData();
		initViews();
		bindListeners();
		initHandler();
		loadDownloadedIds();
		loadCourses(startPage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns the subject id and courseCount with result code 0. courseCount is still null
			// if no cached list was ever shown.
			Intent intent = new Intent();
			intent.putExtra("subjectID", subjectId);
			intent.putExtra("courseCount", courseCount);
			setResult(0, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		// Registers once; onDestroy unregisters the receiver, so it assumes onStart ran at least
		// once.
		if (receiver == null) {
			receiver = new DownloadReceiver(this);
			filter = new IntentFilter();
			filter.addAction("downloadUpdate");
			registerReceiver(receiver, filter);
		}
		super.onStart();
	}

	static class DownloadReceiver extends BroadcastReceiver
	{

		final ChapterActivity chapterActivity;

		DownloadReceiver(ChapterActivity chapterActivity)
		{
			super();
			this.chapterActivity = chapterActivity;
		}

		public void onReceive(Context context, Intent intent)
		{
			int cmd = intent.getIntExtra("cmd", -1);
			// index identifies the course; for example, index 42 becomes the key "42" in both
			// selectedIds and courseMap.
			int index = intent.getIntExtra("index", 0);
			switch (cmd)
			{
				case 0:
					// Cases 0, -1 and 4 rely on the catch to absorb a null adapter or a missing
					// course, instead of checking for them first.
					try
					{
						chapterActivity.selectedIds.clear();
						chapterActivity.adapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;

				case -1:
					try
					{
						chapterActivity.selectedIds.remove(String.valueOf(index));
						chapterActivity.adapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 4:
					try
					{
						chapterActivity.selectedIds.remove(String.valueOf(index));
						((Course)chapterActivity.courseMap.get(String.valueOf(index))).setDownloadSize(((Course) chapterActivity.courseMap.get((String.valueOf(index)))).getSize());
						chapterActivity.adapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;

				case 5:
					if (chapterActivity.progressEnabled)
						try
						{
							int downloadSize = intent.getIntExtra("downloadSize", 0);
							int size = intent.getIntExtra("size", 0);
							if (chapterActivity.courseMap != null && chapterActivity.courseMap.get(String.valueOf(index)) != null)
							{
								((Course)chapterActivity.courseMap.get(String.valueOf(index))).setDownloadSize(downloadSize);
								// A size of 0 means the broadcast did not carry one, so the course
								// keeps its previously known total.
								if (size != 0)
									((Course)chapterActivity.courseMap.get(String.valueOf(index))).setSize(size);
							}
							if (chapterActivity.adapter != null)
								chapterActivity.adapter.notifyDataSetChanged();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					break;
			}
		}
	}
}
