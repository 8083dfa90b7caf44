/*
 * Fills a list view of Course rows in one of two shapes chosen by viewType: 0 shows download
 * progress with size, percent and a status icon, and any other value shows duration, teacher and
 * an add icon. getView reuses rows through a LessonDownloadHolder kept in the view tag. When
 * iconMode is 1, a checkbox driven by selectedIds takes the place of the status icon. For a lesson
 * whose id is not in cachedIds, getView also writes status 4 to the lesson and to the database
 * through CourseDao, so drawing a row can change stored state.
 */
package com.obdera.g12e.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

public class LessonDownloadAdapter extends BaseAdapter {
	private ArrayList lessons = new ArrayList();
	private LayoutInflater inflater;
	private int layoutRes;
	private int iconMode;
	private int viewType;
	private List selectedIds;
	private CourseDao downloadHelper;
	private Context context;
	private ModelApplication app;
	/**
	 * Course ids checked in getView; a lesson whose id is missing from this list is switched to
	 * status 4 when its row is drawn.
	 */
	private List cachedIds;

	public LessonDownloadAdapter(Context context, int layoutRes,
			ModelApplication app, List cachedIds, ArrayList lessons,
			int iconMode, List selectedIds, int viewType) {
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.lessons = lessons;
		this.iconMode = iconMode;
		this.selectedIds = selectedIds;
		this.viewType = viewType;
		this.context = context;
		this.app = app;
		this.cachedIds = cachedIds;
		// The CourseDao is built once per adapter and is used only from getView to save status
		// changes.
		downloadHelper = new CourseDao(context);
	}

	/**
	 * Returns null for positions at or past the end rather than throwing.
	 */
	public Course getLesson(int position) {
		Course lesson = null;
		if (position < lessons.size())
			lesson = (Course) lessons.get(position);

		return lesson;
	}

	public int getCount() {
		return lessons.size();
	}

	public Object getItem(int position) {
		return getLesson(position);
	}

	/**
	 * The id equals the position, or 0 when the position is past the end.
	 */
	public long getItemId(int position) {
		long l = 0L;
		if (position < lessons.size())
			l = position;

		return l;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Course lesson = (Course) lessons.get(position);
		LessonDownloadHolder holder = null;

		if (convertView == null)
			convertView = inflater.inflate(layoutRes, null);

		// A reused row may already carry a holder from this adapter. If it does not, its views are
		// looked up once and the new holder is stored as the tag.
		if ((convertView.getTag() instanceof LessonDownloadHolder))
			holder = (LessonDownloadHolder) convertView
					.getTag();

		if (holder == null) {
			holder = new LessonDownloadHolder(this);
			convertView.setTag(holder);
			holder.progressLayout = ((LinearLayout) convertView
					.findViewById(R.id.lesson_download_item_progressLayout));
			holder.teacherLayout = ((LinearLayout) convertView
					.findViewById(R.id.lesson_download_item_teacherLayout));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.lesson_download_item_icon));
			holder.title = ((TextView) convertView
					.findViewById(R.id.lesson_download_item_title));
			holder.durationText = ((TextView) convertView
					.findViewById(R.id.lesson_download_item_durationText));
			holder.teacherText = ((TextView) convertView
					.findViewById(R.id.lesson_download_item_teacherText));
			holder.percentText = ((TextView) convertView
					.findViewById(R.id.lesson_download_item_percentText));
			holder.sizeText = ((TextView) convertView
					.findViewById(R.id.lesson_download_item_sizeText));
			holder.totalSizeText = ((TextView) convertView
					.findViewById(R.id.lesson_download_item_totalSizeText));
			holder.progressBar = ((ProgressBar) convertView
					.findViewById(R.id.lesson_download_item_progressBar));
			holder.statusIcon = ((ImageView) convertView
					.findViewById(R.id.lesson_download_item_statusIcon));
		}

		holder.title.setText(lesson
				.getCourseName());

		// viewType 0 is the download layout: the progress section is shown and the teacher section
		// is hidden.
		if (viewType == 0) {
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.teacherLayout.setVisibility(View.GONE);
			if (cachedIds.contains(lesson.getCourseId())) {
				if (lesson.getDownloadSize() == 0) {
					// When nothing is downloaded and the status is 1, the size, progress and
					// percent views are left as they were.
					if (lesson.getDownloadStatus() != 1) {
						try {
							holder.sizeText.setText("0M/");
							holder.totalSizeText
									.setText("0M");
							holder.progressBar
									.setProgress(0);
							holder.percentText.setText("0%");
						} catch (Exception e) {
							e.printStackTrace();
							holder.sizeText.setText("0M/");
							holder.totalSizeText
									.setText("0M");
						}
					}
				} else {
					// Sizes are shown in whole MB by integer division by 1048576, and the percent
					// is downloadSize divided by one hundredth of size. For example, size
					// 50,000,000 and downloaded 10,000,000 give "9M/", "47M" and 10,000,000 /
					// 500,000 = 20%.
					try {
						holder.sizeText
								.setText(String.valueOf(Integer
										.valueOf(lesson.getDownloadSize())
										/ 1048576)
										+ "M/");

						holder.totalSizeText
								.setText(String.valueOf(Integer.valueOf(lesson
										.getSize()) / 1048576)
										+ "M");

						holder.progressBar
								.setProgress(Integer.valueOf(lesson
										.getDownloadSize())
										/ (Integer.valueOf(lesson.getSize()) / 100));
						holder.percentText
								.setText(String.valueOf(Integer.valueOf(lesson
										.getDownloadSize())
										/ (Integer.valueOf(lesson.getSize()) / 100))
										+ "%");
					} catch (Exception e) {
						// Reached when a value fails to parse, or when size is under 100, because
						// size/100 is then 0 and the division throws. The size texts then fall
						// back to "0M/" and the whole-MB total.
						e.printStackTrace();

						holder.sizeText.setText("0M/");
						holder.totalSizeText
								.setText(String.valueOf(Integer
										.valueOf(lesson.getSize())
										/ 1048576)
										+ "M");
					}
				}
				// Statuses 2 and 3 show the start icon and status 4 shows the stop icon; any other
				// status keeps whatever background the row already had.
				if ((lesson.getDownloadStatus() == 2)
						|| (lesson.getDownloadStatus() == 3)) {
					holder.statusIcon
							.setBackgroundResource(R.drawable.common_start_icon_selector);
				}
				if (lesson.getDownloadStatus() == 4) {
					holder.statusIcon
							.setBackgroundResource(R.drawable.common_stop_icon_selector);
				}
			} else {
				// Uses the same size and progress display as the cached branch above.
				if (lesson.getDownloadSize() == 0) {
					if (lesson.getDownloadStatus() != 1) {
						try {
							holder.sizeText.setText("0M/");
							holder.totalSizeText
									.setText("0M");
							holder.progressBar
									.setProgress(0);
							holder.percentText.setText("0%");
						} catch (Exception e) {
							e.printStackTrace();
							holder.sizeText.setText("0M/");
							holder.totalSizeText
									.setText("0M");
						}
					}
				} else {
					try {
						holder.sizeText
								.setText(String.valueOf(Integer
										.valueOf(lesson.getDownloadSize())
										/ 1048576)
										+ "M/");

						holder.totalSizeText
								.setText(String.valueOf(Integer.valueOf(lesson
										.getSize()) / 1048576)
										+ "M");

						holder.progressBar
								.setProgress(Integer.valueOf(lesson
										.getDownloadSize())
										/ (Integer.valueOf(lesson.getSize()) / 100));
						holder.percentText
								.setText(String.valueOf(Integer.valueOf(lesson
										.getDownloadSize())
										/ (Integer.valueOf(lesson.getSize()) / 100))
										+ "%");
					} catch (Exception e) {
						e.printStackTrace();

						holder.sizeText.setText("0M/");
						holder.totalSizeText
								.setText(String.valueOf(Integer
										.valueOf(lesson.getSize())
										/ 1048576)
										+ "M");
					}

				}
				// Uncached lessons always end with the stop icon and status 4, saved both on the
				// Course object and through updateDownloadStatus by subject id and course id.
				holder.statusIcon
						.setBackgroundResource(R.drawable.common_stop_icon_selector);
				lesson.setDownloadStatus(4);
				downloadHelper.updateDownloadStatus(
						lesson.getSubjectId(), lesson.getCourseId(),
						4);
			}
			// In iconMode 1 the checkbox replaces the status icon and is checked when selectedIds
			// holds the course id; a null selectedIds leaves every box unchecked. Other modes
			// leave the visibility of both icons unchanged.
			if (iconMode == 1) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				if ((selectedIds != null)
						&& (selectedIds.contains(lesson
								.getCourseId())))
					holder.icon
							.setBackgroundResource(R.drawable.common_checkbox_checked_icon);

				else
					holder.icon
							.setBackgroundResource(R.drawable.common_checkbox_unchecked_icon);
			}
		} else {
			holder.progressLayout.setVisibility(View.GONE);
			holder.teacherLayout.setVisibility(View.VISIBLE);

			// Video length is divided by 60 with integer division, so 1830 shows as 30.
			holder.durationText.setText("时长："
					+ Integer.valueOf(lesson
							.getVideoLength()) / 60 + "分钟");

			holder.teacherText.setText("授课教师："
					+ lesson.getTeacher());

			// The add icon is set first, then hidden in iconMode 1 by the same checkbox logic as
			// the download layout.
			holder.statusIcon
					.setBackgroundResource(R.drawable.common_add_icon_selector);

			if (iconMode == 1) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				if ((selectedIds != null)
						&& (selectedIds.contains(lesson
								.getCourseId())))
					holder.icon
							.setBackgroundResource(R.drawable.common_checkbox_checked_icon);

				else
					holder.icon
							.setBackgroundResource(R.drawable.common_checkbox_unchecked_icon);
			}
		}

		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
