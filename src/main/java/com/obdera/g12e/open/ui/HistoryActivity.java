/*
 * Shows recently played courses from CourseDao in a list that is re-queried on every resume, with
 * item clicks, back and clear handled by separate listener classes that receive this activity.
 * openPlayer is the shared path into Player: it copies a Course's ids, name and video URL into
 * intent extras. With no records, a toast is shown and the adapter is removed.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.adapter.WatchRecordAdapter;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.player.Player;
import com.obdera.common.widget.ToastUtil;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {

	private ListView listView;
	private Button clearButton;
	private TextView titleView;
	private Button backButton;
	int index;
	CourseDao downloadManager;
	ArrayList records;
	private WatchRecordAdapter historyAdapter;
	private HistoryActivity activity;

	private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

	/**
	 * type is passed through unchanged as the "isDownload" extra; the other extras come straight
	 * from the Course getters.
	 */
	final void openPlayer(int type, Course course) {
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		bundle.putInt("isDownload", type);
		bundle.putString("subjectID", course.getSubjectId());
		bundle.putString("courseID", course.getCourseId());
		bundle.putString("courseName", course.getCourseName());
		bundle.putString("videoUrl", course.getVideoUrl());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void initHelper() {
		this.activity = this;
		this.downloadManager = new CourseDao(this);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.content_list);
		backButton = (Button) findViewById(R.id.back_button);
		clearButton = (Button) findViewById(R.id.btn_select_all);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("播放记录");
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setText("清空");
		clearButton.setBackgroundResource(R.drawable.selector_back_button);
	}

	private View.OnClickListener clearClickListener = new HistoryClearListener(this);

	private View.OnClickListener backClickListener = new HistoryCloseListener(this);

	private void bindListeners() {
		listView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(backClickListener);
		clearButton.setOnClickListener(clearClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_history);
		initHelper();
		initViews();
		bindListeners();
		loadRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first display queries twice; later calls pick up
		// records added while another screen was in front.
		loadRecords();
	}

	/**
	 * A null or empty result removes the adapter rather than keeping the old rows.
	 */
	final void loadRecords() {
		records = downloadManager.queryRecentCourses();
		if (records != null && records.size() > 0) {
			showRecords();
		} else {
			ToastUtil.show(activity, "还没有播放记录");
			listView.setAdapter(null);
		}
	}

	private void showRecords() {
		if (records != null) {
			historyAdapter = new WatchRecordAdapter(this, R.layout.play_history_item, records);
			listView.setAdapter(historyAdapter);
		}
	}
}
