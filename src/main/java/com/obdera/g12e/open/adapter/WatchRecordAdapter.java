/*
 * Lists watched Course items, each row showing the course name, its duration in whole minutes and
 * the point reached in playback. getView reuses rows through a WatchRecordHolder stored as the
 * view tag and finds views by the lesson_download_item ids, so the row layout must define those
 * ids.
 */
package com.obdera.g12e.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.model.Course;
import com.obdera.lib.util.TimeUtil;

import java.util.List;

public class WatchRecordAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private int layoutRes;

	public WatchRecordAdapter(Context context, int layoutRes, List items) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		// The list is kept by reference; callers change it and then call notifyDataSetChanged.
		this.items = items;
	}

	/**
	 * 获取课程对象
	 */
	public Course getLesson(int position) {
		Course lesson = null;
		// Positions past the end give null rather than an exception.
		if (position < items.size()) {
			lesson = (Course) items.get(position);
		}
		return lesson;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getLesson(position);
	}

	public long getItemId(int position) {
		long id = 0;
		if (position < items.size()) {
			id = position;
		}
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Course lesson = (Course) items.get(position);
		WatchRecordHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
		}
		if (convertView.getTag() instanceof WatchRecordHolder) {
			holder = (WatchRecordHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new WatchRecordHolder(this);
			convertView.setTag(holder);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.lesson_download_item_title);
			holder.durationText = (TextView) convertView
					.findViewById(R.id.lesson_download_item_durationText);
			// The playback-position text goes into the view with the teacherText id.
			holder.watchTimeText = (TextView) convertView
					.findViewById(R.id.lesson_download_item_teacherText);
		}

		holder.titleText.setText(lesson.getCourseName());
		holder.durationText.setText("时长："
				+ Integer.valueOf(lesson.getVideoLength()) / 60 + "分钟");
		// The last play position is divided by 1000 before formatting, so 125000 is passed to
		// TimeUtil.formatTime as 125.
		holder.watchTimeText.setText("观看至："
				+ TimeUtil.formatTime(Integer.valueOf(lesson.getLastPlayPosition()) / 1000));

		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
