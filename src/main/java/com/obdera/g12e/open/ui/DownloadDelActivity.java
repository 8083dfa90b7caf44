/*
 * Lists download courses for one of two tabs and lets the user delete them, with the tab chosen by
 * the launching intent's buttonStatus extra: 0 shows courses CourseDao reports with status 1, and
 * any other value shows those with status 2. Each show call replaces courseMap, rebuilds idList
 * from the application's download queue, copies stored progress into each Course and binds a fresh
 * LessonDownloadAdapter. A DownloadReceiver registered for "downloadUpdate" edits idList and
 * courseMap and then re-queries. removeCourse either stops the running entry by broadcast or drops
 * a queued entry from the shared list.
 */
package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.adapter.LessonDownloadAdapter;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.common.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadDelActivity extends BaseActivity {

	ArrayList<Course> courseList = new ArrayList<Course>();
	LessonDownloadAdapter adapter;
	boolean progressEnabled = true;
	/**
	 * Keyed by the course index as a String, the same key the receiver builds from a broadcast's
	 * "index" extra.
	 */
	HashMap<String, Course> courseMap;
	/**
	 * Holds the String form of each queued DownloadEntry's getSize() value, the number
	 * removeCourse matches against an index; because the elements are Strings,
	 * remove(String.valueOf(index)) removes by value, not by position.
	 */
	List idList;
	CourseDao downloadManager;
	private ListView listView;

	private DownloadReceiver receiver;
	private IntentFilter filter;
    private Button backButton;
    private Button leftButton;
    private Button rightButton;
    private Button doneButton;
	private TextView titleView;
	LinearLayout tabLayout;
	Button downloadingTab;
	Button downloadedTab;

	DownloadDelActivity activity;
	private ModelApplication application;
	int buttonStatus;
	List selectedIds;
	private HashMap downloadingCourses;
	private HashMap downloadedCourses;

	private void initData() {
		this.activity = this;
		this.downloadManager = new CourseDao(this);
		application = (ModelApplication) getApplicationContext();
		// getExtras() is null when the intent carries no extras, so callers must always supply
		// them; a missing "buttonStatus" key reads as 0. It is read only here, so an intent
		// delivered to onNewIntent does not switch tabs.
		buttonStatus = getIntent().getExtras().getInt("buttonStatus");
		selectedIds = new ArrayList();
		idList = new ArrayList();
		if (application.getCourseList() != null) {
			for (DownloadEntry entry : (ArrayList<DownloadEntry>)application.getCourseList()) {
				idList.add(String.valueOf(entry.getSize()));
			}
		}

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.content_list);
		backButton = (Button) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title_text);
		leftButton = (Button) findViewById(R.id.download_btn_left);
		rightButton = (Button) findViewById(R.id.download_btn_right);
		doneButton = (Button) findViewById(R.id.btn_select_all);
		backButton.setVisibility(View.GONE);
		titleView.setText("下载管理");
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setText(" 完成");
		doneButton.setBackgroundResource(R.drawable.selector_back_button);
		downloadingTab = (Button) findViewById(R.id.download_lesson);
		downloadedTab = (Button) findViewById(R.id.download_exam_bg);
		tabLayout = (LinearLayout) findViewById(R.id.download_tab);
		if (buttonStatus == 0) {
			downloadingTab.setSelected(true);
			downloadingTab.setTextColor(getResources().getColor(R.color.white));
			downloadedTab.setTextColor(getResources().getColor(R.color.blue));
			tabLayout.setBackgroundResource(R.drawable.navigation_left);
		} else {
			downloadedTab.setSelected(true);
			downloadingTab.setTextColor(getResources().getColor(R.color.blue));
			downloadedTab.setTextColor(getResources().getColor(R.color.white));
			tabLayout.setBackgroundResource(R.drawable.navigation_right);
		}

		rightButton.setVisibility(View.GONE);

	}

	private void bindListeners() {
		listView.setOnItemClickListener(itemClickListener);//选择项监听事件
		listView.setOnScrollListener(scrollListener); //滚动监听器
		backButton.setOnClickListener(backClickListener); //“返回”按钮监听事件
		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);
		doneButton.setOnClickListener(doneClickListener); //“完成”按钮监听器
		downloadingTab.setOnClickListener(downloadingClickListener); //“正在下载”按钮监听器
		downloadedTab.setOnClickListener(downloadedClickListener); //“已下载”按钮监听器
	
	}

	/**
	 * Field initializers run during construction, before onCreate, so every listener exists by the
	 * time bindListeners attaches it.
	 */
	private View.OnClickListener backClickListener = new DownloadDelCloseListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new SelectItemClickListener(this);

	private View.OnClickListener leftClickListener = new DeleteSelectedClickListener(this);

	private View.OnClickListener rightClickListener = new DownloadDelDeleteListener(this);

	private View.OnClickListener doneClickListener = new DeleteFinishClickListener(this);

	private View.OnClickListener downloadingClickListener = new DownloadDelAllTabListener(this);

	private View.OnClickListener downloadedClickListener = new DownloadDelDoneTabListener(this);

	private AbsListView.OnScrollListener scrollListener = new DownloadDelScrollListener(this);

	/**
	 * Overwrites each Course's downloaded size, total size and status with the row CourseDao
	 * returns for its subject and course ids; a course with no row keeps its values, and
	 * non-Integer values would fail the casts.
	 */
	private void refreshProgress() {
		for (Iterator iterator = courseMap.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			Course course = (Course) courseMap.get(key);
			Map info = downloadManager.queryDownloadStatus(course.getSubjectId(),
					course.getCourseId());
			if (info != null) {
				course.setDownloadSize(((Integer) info.get("downloadsize")).intValue());
				course.setSize(((Integer) info.get("size")).intValue());
				course.setDownloadStatus(((Integer) info.get("downloadStatus")).intValue());
			}
		}

	}

	private void loadIdList() {
		idList.clear();
		if (application.getCourseList() != null) {
			for (DownloadEntry entry : (ArrayList<DownloadEntry>)application.getCourseList()) {
				idList.add(String.valueOf(entry.getSize()));
			}
		}

	}

	/**
	 * Two queries independent of courseMap, so both tab labels show current counts whichever tab
	 * is open; three status-1 courses give "正在下载(3)", and an empty or null result leaves the bare
	 * label.
	 */
	private void updateTabTexts() {
		downloadingCourses =  downloadManager.queryDownloadedCourses(1);
		if (downloadingCourses != null && downloadingCourses.size() > 0) {
			downloadingTab.setText("正在下载(" + downloadingCourses.size() + ")");
		}else {
			downloadingTab.setText("正在下载");
		}
		downloadedCourses =  downloadManager.queryDownloadedCourses(2);
		if (downloadedCourses != null && downloadedCourses.size() > 0) {
			downloadedTab.setText("已下载(" + downloadedCourses.size() + ")");
		}else {
			downloadedTab.setText("已下载");
		}
	
	}

	final void showDownloadingCourses() {
		courseMap =  downloadManager.queryDownloadedCourses(1);
		if (courseMap != null && courseMap.size() > 0) {
			loadIdList();
			refreshProgress();
			bindAdapter();
		} else {
			ToastUtil.show(activity, "您还没有正在下载的课程");
			updateTabTexts();
			listView.setAdapter(null);

		}
	}

	/**
	 * Same as showDownloadingCourses minus the empty-list toast; the receiver uses it for the
	 * downloading tab, while its downloaded-tab refresh calls showDownloadedCourses, which can
	 * toast.
	 */
	final void reloadDownloading() {
		courseMap =  downloadManager.queryDownloadedCourses(1);
		if (courseMap != null && courseMap.size() > 0) {
			loadIdList();
			refreshProgress();
			bindAdapter();
		} else {
			updateTabTexts();
			listView.setAdapter(null);

		}
	}

	final void showDownloadedCourses() {
		courseMap =  downloadManager.queryDownloadedCourses(2);
		if (courseMap != null && courseMap.size() > 0) {
			loadIdList();
			refreshProgress();
			bindAdapter();
		} else {
			ToastUtil.show(activity, "您还没有已下载的课程");
			updateTabTexts();
			listView.setAdapter(null);
		}
	}


	/**
	 * The list follows HashMap iteration order, not index order. A new adapter is built on every
	 * call and gets idList and selectedIds by reference, so later edits to them show after a
	 * notify.
	 */
	private void bindAdapter() {
		updateTabTexts();
		if (courseMap != null) {
			courseList = new ArrayList();
		for (Iterator iterator = courseMap.keySet().iterator(); iterator
						.hasNext();) {
			String key = (String) iterator.next();
			Course course = (Course) courseMap.get(key);
			courseList.add(course);
		}
		adapter = new LessonDownloadAdapter(this, R.layout.lesson_download_item,
					application, idList, courseList, 1, selectedIds, buttonStatus);
			listView.setAdapter(adapter);
		} 

	}

	/**
	 * A course matching the application's current entry by title and getSize() is stopped by
	 * broadcasting cmd 6 on the "download" action; any other match is removed from the queue
	 * directly. Either way idList loses the index and the adapter is notified, so an adapter must
	 * already be bound.
	 */
	public void removeCourse(int index, String cwareId) {
		Intent intent = new Intent();

		DownloadEntry current = application.getCurrentCourse();
		if (current != null && current.getTitle().equals(cwareId)
				&& current.getSize() == index) {
			intent.putExtra("cmd", 6);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("index", index);
			intent.setAction("download");
			sendBroadcast(intent);

		} else {
			for (DownloadEntry entry : (ArrayList<DownloadEntry>)application.getCourseList()) {
				if (entry.getTitle().equals(cwareId) && entry.getSize() == index) {
					application.getCourseList().remove(entry);
					// Removing inside the for-each loop and then continuing would throw
					// ConcurrentModificationException, so the loop must stop at the first match.
					break;
				}
			}

		}
		
		try {
			idList.remove(String.valueOf(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lesson_download);
		initData();
		initViews();
		bindListeners();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onStart; the receiver stays registered across
		// onStop, so updates keep arriving while the screen is hidden.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		super.onNewIntent(intent);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries on every resume, the first one included, so the list reflects changes made
		// while another screen was in front.
		if (buttonStatus == 0) {
			showDownloadingCourses();
		}else {
			showDownloadedCourses();
		}
	}

	@Override
	protected void onStart() {
		// onStart runs each time the activity becomes visible; the null check keeps the receiver
		// from being registered twice.
		if (receiver == null) {
			receiver = new DownloadReceiver(this);
			filter = new IntentFilter();
			//往IntentFilter对象里添加Action，以进行BroadcaseReceiver对象的注册
			filter.addAction("downloadUpdate");
			registerReceiver(receiver, filter);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	static class DownloadReceiver extends BroadcastReceiver {

		final DownloadDelActivity activity;

		DownloadReceiver(
				DownloadDelActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with no "cmd" extra takes the -1 branch. Other values, including the cmd
			// 6 that removeCourse sends on a different action, are ignored. If no adapter was ever
			// bound, the notify calls throw, the catch logs it, and the re-query still runs.
			int cmd = intent.getIntExtra("cmd", -1);
			switch (cmd) {
			case -1:
				int index = intent.getIntExtra("index", 0);
				try {
					activity.idList.remove(String.valueOf(index));
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (activity.buttonStatus == 0) {
					activity.reloadDownloading();
				} else {
					activity.showDownloadedCourses();
				}
				break;
			// Drops every queued index at once before re-querying.
			case 0:
				try {
					activity.idList.clear();
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (activity.buttonStatus == 0) {
					activity.reloadDownloading();
				} else {
					activity.showDownloadedCourses();
				}
				break;
			// Marks the course complete in memory by setting its downloaded size to its total size
			// before the re-query.
			case 4:
				index = intent.getIntExtra("index", 0);
				try {
					activity.idList.remove(String.valueOf(index));
					((Course) activity.courseMap.get(String.valueOf(index)))
							.setDownloadSize(((Course) activity.courseMap.get(String.valueOf(index)))
									.getSize());
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (activity.buttonStatus == 0) {
					activity.reloadDownloading();
				} else {
					activity.showDownloadedCourses();
				}
				break;
			// Only updates fields and redraws, with no re-query. A size of 0 keeps the previous
			// total, so downloadSize 512 with size 0 changes only the downloaded size. Nothing
			// happens while progressEnabled is false.
			case 5:
				if (activity.progressEnabled) {
					try {

						int progress = intent.getIntExtra("downloadSize", 0);
						int max = intent.getIntExtra("size", 0);
						index = intent.getIntExtra("index", 0);
						if (activity.courseMap != null && activity.courseMap.get(String.valueOf(index)) != null) {
							((Course) activity.courseMap.get(String.valueOf(index))).setDownloadSize(progress);
							if (max != 0) {
								((Course) activity.courseMap.get(String.valueOf(index))).setSize(max);
							}
						}
						if (activity.adapter != null) {
							activity.adapter.notifyDataSetChanged();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;

			}
		}
	}
}
