/*
 * Shows the courses of one topic, passed as the topic extra, loading them page by page from an API
 * when a network is available and from the local course database otherwise. onCreate sets up data,
 * views, listeners and the handler before the first load, and the ApiTask reports its result to
 * refreshHandler. Map-based helpers turn the keyed courses into the list, merge download progress
 * from the database and sort by the date comparator. While the activity is started, a receiver for
 * downloadUpdate broadcasts keeps pendingIds and per-course download sizes current and refreshes
 * the adapter.
 */
package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.obdera.g12e.open.model.Topic;
import com.obdera.g12e.open.player.Player;
import com.obdera.g12e.open.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicDetailActivity extends BaseActivity {

	private TextView			titleView;
	/**
	 * Rows given to the adapter; appendItems adds to this list in place, while loadLocalData
	 * replaces it with a new list built from downloadMap.
	 */
	ArrayList<Course>			items		= new ArrayList<Course>();
	XListView					listView;
	/**
	 * String forms of the size of each entry in the app's course list, filled by initData and
	 * reloadPending, trimmed by the receiver and handed to the adapter.
	 */
	List						pendingIds;
	private Button				actionButton;
	CourseAdapter				adapter;
	/**
	 * Page number sent as the page parameter; starts at 1.
	 */
	int							page		= 1;
	TopicDetailActivity			self;
	private TextView			courseTitleView;

	private String				topicId;
	private ModelApplication	app;

	/**
	 * The receiver applies progress broadcasts only while this is true.
	 */
	boolean						canLoadMore	= true;
	private String				topicName;
	private TextView			publishTimeView;
	private DownloadReceiver	receiver;
	private IntentFilter		filter;
	private Topic				topic;
	CourseDao					dbHelper;
	int							itemCount;
	/**
	 * Courses keyed by course id; the receiver looks courses up here by the broadcast index turned
	 * into a String.
	 */
	HashMap<String, Course>		downloadMap;
	int							loadedCount;
	int							playType;
	Runnable					loadTask	= new TopicDetailPreloader(this);
	private AbsListView.OnScrollListener	scrollListener	= new TopicDetailScrollListener(this);
	private AdapterView.OnItemClickListener	itemClickListener
								= new TopicDetailItemClickListener(this);
	private View.OnClickListener	clickListener	= new TopicDetailBackListener(this);
	private Handler				refreshHandler;

	/**
	 * Sorts in place with the date comparator and returns the same list object.
	 */
	private ArrayList sortItems(ArrayList items) {
		Collections.sort(items, new TopicDetailDateComparator(this));
		return items;
	}

	/**
	 * Copies the map's values into a new list in HashMap iteration order, which is unspecified, so
	 * callers sort afterwards.
	 */
	private ArrayList mapToList(HashMap map) {
		ArrayList result = new ArrayList();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			result.add((Course) map.get(key));
		}
		return result;
	}

	/**
	 * Must run before initViews, which shows topicName, and before loadTopics, which uses self and
	 * topicId; the topic extra must be present, since it is dereferenced without a check.
	 */
	private void initData() {
		this.self = this;
		app = (ModelApplication) getApplicationContext();
		dbHelper = new CourseDao(this);
		itemCount = 0;
		pendingIds = new ArrayList();
		if (app.getCourseList() != null) {
			for (DownloadEntry entry : (ArrayList<DownloadEntry>) app.getCourseList()) {
				pendingIds.add(String.valueOf(entry.getSize()));
			}
		}
		topic = (Topic) this.getIntent().getSerializableExtra("topic");
		topicId = topic.getTopicId();
		topicName = topic.getTopicTitle();
	}

	/**
	 * With a network, shows a still-loading toast and posts a request for one page of this topic,
	 * whose reply goes to refreshHandler; with none it falls back to loadLocalData.
	 */
	void loadTopics(int page) {
		if (NetworkUtil.isNetworkAvailable(self)) {
			ToastUtil.show(self, getString(R.string.msg_still_loading));
			Map params = new HashMap();
			String time = DateUtil.format(new Date());
			// The formatted time is sent next to pkey, which is the MD5 of that same time with a
			// fixed suffix appended.
			String pkey = Md5Util.md5(time + "YOUR_PKEY_SALT");
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("topicid", topicId);
			params.put("page", String.valueOf(page));
			// Ten per page; appendItems uses the same 10 to decide whether load-more stays on.
			params.put("num", "10");
			new ApiTask("http://courses.example/api/topicDetail.shtm", params,
					refreshHandler, true, this).execute((Object[]) null);
		} else {
			loadLocalData();
		}
	}

	/**
	 * Starts Player with the download flag plus the course's subject id, course id, name and video
	 * URL as extras.
	 */
	final void openPlayer(int downloadFlag, Course item) {
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		bundle.putInt("isDownload", downloadFlag);
		bundle.putString("subjectID", item.getSubjectId());
		bundle.putString("courseID", item.getCourseId());
		bundle.putString("courseName", item.getCourseName());
		bundle.putString("videoUrl", item.getVideoUrl());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Keys each Course by its course id, so a later course with the same id replaces the earlier
	 * one; a null list yields an empty map.
	 */
	final HashMap listToMap(ArrayList list) {
		HashMap result = new HashMap();
		if (list != null) {
			for (int index = 0; index < list.size(); index++) {
				Course item = (Course) list.get(index);
				result.put(item.getCourseId(), item);
			}
			return result;
		} else
			return result;
	}

	/**
	 * Pull-to-load is on and pull-to-refresh off, so further pages arrive only through the
	 * load-more listener.
	 */
	private void initViews() {
		listView = (XListView) findViewById(R.id.lst_data);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new TopicDetailLoadMoreListener(this));
		actionButton = (Button) findViewById(R.id.top_btn_left);
		courseTitleView = (TextView) findViewById(R.id.top_title);
		titleView = (TextView) findViewById(R.id.topic_title);
		publishTimeView = (TextView) findViewById(R.id.topic_publish_time);
		courseTitleView.setText("课程推荐");
		titleView.setText(topicName);
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one is running.
	 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		actionButton.setOnClickListener(clickListener);
	}

	/**
	 * Clears and refills the existing pendingIds object rather than replacing it, in the same
	 * size-to-String form initData uses.
	 */
	private void reloadPending() {
		pendingIds.clear();
		if (app.getCourseList() != null) {
			for (DownloadEntry entry : (ArrayList<DownloadEntry>) app.getCourseList()) {
				pendingIds.add(String.valueOf(entry.getSize()));
			}
		}
	}

	/**
	 * Offline path: reads this topic's courses from the database by using topicId as the subject,
	 * merges download progress, sorts and shows them with load-more turned off. A null or empty
	 * result only shows a toast asking for a network connection.
	 */
	final void loadLocalData() {
		downloadMap = dbHelper.queryCoursesBySubject(topicId);
		if (downloadMap != null && downloadMap.size() > 0) {
			updateDownloadStatus();
			items = mapToList(downloadMap);
			items = sortItems(items);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new CourseAdapter(this, app, R.layout.course_item,
						items, pendingIds, false);
				listView.setAdapter(adapter);
			}
			listView.setPullLoadEnable(false);
			finishLoading();
		} else {
			ToastUtil.show(self, "请连接网络");
		}

	}

	/**
	 * For each course, copies downloadsize, size and downloadStatus from its database row when one
	 * exists. The publish-time label is set from every course in turn, keeping the text before the
	 * first space, so a value "A B" shows "A" and the label ends up with the last course iterated.
	 */
	final void updateDownloadStatus() {
		Set<String> keys = downloadMap.keySet();
		for (String key : keys) {
			Course course = (Course) downloadMap.get(key);
			publishTimeView.setText("发布时间："
					+ course.getPublishTime().split(" ")[0]);
			Map downloadInfo = dbHelper.queryDownloadStatus(course.getSubjectId(),
					course.getCourseId());
			if (downloadInfo != null) {
				// The row values must be Integers, since they are cast and unboxed directly.
				course.setDownloadSize(((Integer) downloadInfo
						.get("downloadsize")).intValue());
				course.setSize(((Integer) downloadInfo.get("size")).intValue());
				course.setDownloadStatus(((Integer) downloadInfo
						.get("downloadStatus")).intValue());
			}
		}
	}

	private void createHandler() {
		refreshHandler = new TopicDetailHandler(this);
	}

	/**
	 * Appends every course in downloadMap to items without removing earlier rows, then keeps
	 * load-more on only when the whole list holds at least 10 rows: 7 rows turns it off, 10 or
	 * more keeps it on. It then re-sorts and refreshes or creates the adapter; a null map does
	 * nothing.
	 */
	final void appendItems() {
		if (downloadMap != null) {
			Set<String> keys = downloadMap.keySet();
			for (String key : keys) {
				Course course = (Course) downloadMap.get(key);
				items.add(course);
			}
			if (items.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			items = sortItems(items);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new CourseAdapter(this, app, R.layout.course_item,
						items, pendingIds, true);
				listView.setAdapter(adapter);
			}
			// pendingIds is rebuilt from the app course list after each append.
			reloadPending();
		}
	}

	/**
	 * Order matters: initData fills topicId, topicName and self, initViews shows the name, and
	 * createHandler must precede loadTopics because the ApiTask is given refreshHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.topic_detail);
		initData();
		initViews();
		bindListeners();
		createHandler();
		loadTopics(page);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		// Stores the new intent for later getIntent calls; the topic already read in initData is
		// not read again.
		this.setIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	protected void onStart() {
		// A fresh receiver is registered on each start and unregistered in onStop, so broadcasts
		// update this screen only between those two calls.
		receiver = new DownloadReceiver(this);
		filter = new IntentFilter();
		filter.addAction("downloadUpdate");
		registerReceiver(receiver, filter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	/**
	 * Applies downloadUpdate broadcasts: cmd chooses the action and defaults to -1, so a broadcast
	 * without cmd is handled as the -1 case, while index carries the course id and defaults to 0.
	 */
	static class DownloadReceiver extends BroadcastReceiver {
		final TopicDetailActivity	activity;

		DownloadReceiver(
					TopicDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			int courseId = intent.getIntExtra("index", 0);
			switch (cmd) {
			// one download removed
			case -1:
				try {
					// Ids are removed as Strings, the same form in which pendingIds are stored.
					activity.pendingIds.remove(String.valueOf(courseId));
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// all downloads removed
			case 0:
				try {
					activity.pendingIds.clear();
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// download finished
			case 4:
				try {
					// Marks the course complete by setting its downloaded size equal to its total
					// size.
					activity.pendingIds.remove(String.valueOf(courseId));
					((Course) activity.downloadMap.get(String
							.valueOf(courseId))).setDownloadSize(
							((Course) activity.downloadMap.get(String
									.valueOf(courseId))).getSize());
					activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// download progress
			case 5:
				// Progress broadcasts are dropped while canLoadMore is false.
				if (activity.canLoadMore) {
					try {
						int downloadSize = intent.getIntExtra(
								"downloadSize", 0);
						int size = intent.getIntExtra("size", 0);
						if ((activity.downloadMap != null)
								&& (activity.downloadMap
										.get(String.valueOf(courseId)) != null)) {
							((Course) activity.downloadMap.get(String
									.valueOf(courseId)))
									.setDownloadSize(downloadSize);
							// A size of 0 keeps the previously known total, so a broadcast that
							// carries no size does not erase it.
							if (size != 0) {
								((Course) activity.downloadMap.get(String
										.valueOf(courseId)))
										.setSize(size);
							}
						}
						if (activity.adapter != null)
							activity.adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
