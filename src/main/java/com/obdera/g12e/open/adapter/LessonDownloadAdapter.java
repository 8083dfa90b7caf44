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

/**
 * List adapter for lesson rows in two layouts. viewType 0 shows download progress, and any other
 * value shows duration and teacher. Rows are recycled, so only the views set in the branch taken
 * are refreshed.
 */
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
	private List cachedIds;

	/**
	 * cachedIds must be non-null when viewType is 0, while selectedIds may be null. The given
	 * lesson list replaces the initial empty one and is used as passed.
	 */
	public LessonDownloadAdapter(Context paramContext, int paramInt1,
			ModelApplication app, List cachedIds, ArrayList paramArrayList,
			int paramInt2, List paramList, int viewType) {
		inflater = LayoutInflater.from(paramContext);
		layoutRes = paramInt1;
		lessons = paramArrayList;
		iconMode = paramInt2;
		selectedIds = paramList;
		this.viewType = viewType;
		context = paramContext;
		this.app = app;
		this.cachedIds = cachedIds;
		downloadHelper = new CourseDao(paramContext);
	}

	/**
	 * Returns null for positions past the end. A negative position goes to the list and throws.
	 */
	public Course getLesson(int paramInt) {
		Course lesson = null;
		if (paramInt < lessons.size())
			lesson = (Course) lessons.get(paramInt);

		return lesson;
	}

	public int getCount() {
		return lessons.size();
	}

	public Object getItem(int paramInt) {
		return getLesson(paramInt);
	}

	/**
	 * The id is the position itself, or 0 past the end, so ids change when the list changes.
	 */
	public long getItemId(int paramInt) {
		long l = 0L;
		if (paramInt < lessons.size())
			l = paramInt;

		return l;
	}

	/**
	 * There is no bounds check here, so position must be below getCount().
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		Course localLesson = (Course) lessons.get(paramInt);
		LessonDownloadHolder localLessonDownloadHolder = null;

		if (paramView == null)
			paramView = inflater.inflate(layoutRes, null);

		if ((paramView.getTag() instanceof LessonDownloadHolder))
			localLessonDownloadHolder = (LessonDownloadHolder) paramView
					.getTag();

		// A freshly inflated row has no holder yet. Its child views are looked up once and kept in
		// the tag.
		if (localLessonDownloadHolder == null) {
			localLessonDownloadHolder = new LessonDownloadHolder(this);
			paramView.setTag(localLessonDownloadHolder);
			localLessonDownloadHolder.progressLayout = ((LinearLayout) paramView
					.findViewById(R.id.lesson_download_item_progressLayout));
			localLessonDownloadHolder.teacherLayout = ((LinearLayout) paramView
					.findViewById(R.id.lesson_download_item_teacherLayout));
			localLessonDownloadHolder.icon = ((ImageView) paramView
					.findViewById(R.id.lesson_download_item_icon));
			localLessonDownloadHolder.title = ((TextView) paramView
					.findViewById(R.id.lesson_download_item_title));
			localLessonDownloadHolder.durationText = ((TextView) paramView
					.findViewById(R.id.lesson_download_item_durationText));
			localLessonDownloadHolder.teacherText = ((TextView) paramView
					.findViewById(R.id.lesson_download_item_teacherText));
			localLessonDownloadHolder.percentText = ((TextView) paramView
					.findViewById(R.id.lesson_download_item_percentText));
			localLessonDownloadHolder.sizeText = ((TextView) paramView
					.findViewById(R.id.lesson_download_item_sizeText));
			localLessonDownloadHolder.totalSizeText = ((TextView) paramView
					.findViewById(R.id.lesson_download_item_totalSizeText));
			localLessonDownloadHolder.progressBar = ((ProgressBar) paramView
					.findViewById(R.id.lesson_download_item_progressBar));
			localLessonDownloadHolder.statusIcon = ((ImageView) paramView
					.findViewById(R.id.lesson_download_item_statusIcon));
		}

		localLessonDownloadHolder.title.setText(localLesson
				.getCourseName());

		// 0 is View.VISIBLE and 8 is View.GONE.
		if (viewType == 0) {
			localLessonDownloadHolder.progressLayout.setVisibility(0);
			localLessonDownloadHolder.teacherLayout.setVisibility(8);
			// Cached lessons keep their stored status. All others are forced to status 4 further
			// down.
			if (cachedIds.contains(localLesson.getCourseId())) {
				if (localLesson.getDownloadSize() == 0) {
					// With status 1 and nothing downloaded, the size, progress and percent views
					// keep whatever a recycled row last showed.
					if (localLesson.getDownloadStatus() != 1) {
						try {
							localLessonDownloadHolder.sizeText.setText("0M/");
							localLessonDownloadHolder.totalSizeText
									.setText("0M");
							localLessonDownloadHolder.progressBar
									.setProgress(Integer.valueOf(0));
							localLessonDownloadHolder.percentText.setText("0%");
						} catch (Exception e) {
							e.printStackTrace();
							localLessonDownloadHolder.sizeText.setText("0M/");
							localLessonDownloadHolder.totalSizeText
									.setText("0M");
						}
					}
				} else {
					// Sizes show as whole MB by integer division, and percent is downloaded /
					// (size / 100). Example: 52428800 of 104857600 bytes gives "50M/", "100M" and
					// 50. A size below 100 makes the divisor 0. The catch then shows "0M/" and the
					// total, and progress stays as it was.
					try {
						localLessonDownloadHolder.sizeText
								.setText(String.valueOf(Integer
										.valueOf(localLesson.getDownloadSize())
										/ 1048576)
										+ "M/");

						localLessonDownloadHolder.totalSizeText
								.setText(String.valueOf(Integer.valueOf(localLesson
										.getSize()) / 1048576)
										+ "M");

						localLessonDownloadHolder.progressBar
								.setProgress(Integer.valueOf(localLesson
										.getDownloadSize())
										/ (Integer.valueOf(localLesson.getSize()) / 100));
						localLessonDownloadHolder.percentText
								.setText(String.valueOf(Integer.valueOf(localLesson
										.getDownloadSize())
										/ (Integer.valueOf(localLesson.getSize()) / 100))
										+ "%");
					} catch (Exception e) {
						e.printStackTrace();

						localLessonDownloadHolder.sizeText.setText("0M/");
						localLessonDownloadHolder.totalSizeText
								.setText(String.valueOf(Integer
										.valueOf(localLesson.getSize())
										/ 1048576)
										+ "M");
					}
				}
				// Only statuses 2, 3 and 4 set the status icon. Any other status keeps the
				// recycled background.
				if ((localLesson.getDownloadStatus() == 2)
						|| (localLesson.getDownloadStatus() == 3)) {
					localLessonDownloadHolder.statusIcon
							.setBackgroundResource(R.drawable.common_start_icon_selector);
				}
				if (localLesson.getDownloadStatus() == 4) {
					localLessonDownloadHolder.statusIcon
							.setBackgroundResource(R.drawable.common_stop_icon_selector);
				}
			} else {
				if (localLesson.getDownloadSize() == 0) {
					if (localLesson.getDownloadStatus() != 1) {
						try {
							localLessonDownloadHolder.sizeText.setText("0M/");
							localLessonDownloadHolder.totalSizeText
									.setText("0M");
							localLessonDownloadHolder.progressBar
									.setProgress(Integer.valueOf(0));
							localLessonDownloadHolder.percentText.setText("0%");
						} catch (Exception e) {
							e.printStackTrace();
							localLessonDownloadHolder.sizeText.setText("0M/");
							localLessonDownloadHolder.totalSizeText
									.setText("0M");
						}
					}
				} else {
					try {
						localLessonDownloadHolder.sizeText
								.setText(String.valueOf(Integer
										.valueOf(localLesson.getDownloadSize())
										/ 1048576)
										+ "M/");

						localLessonDownloadHolder.totalSizeText
								.setText(String.valueOf(Integer.valueOf(localLesson
										.getSize()) / 1048576)
										+ "M");

						localLessonDownloadHolder.progressBar
								.setProgress(Integer.valueOf(localLesson
										.getDownloadSize())
										/ (Integer.valueOf(localLesson.getSize()) / 100));
						localLessonDownloadHolder.percentText
								.setText(String.valueOf(Integer.valueOf(localLesson
										.getDownloadSize())
										/ (Integer.valueOf(localLesson.getSize()) / 100))
										+ "%");
					} catch (Exception e) {
						e.printStackTrace();

						localLessonDownloadHolder.sizeText.setText("0M/");
						localLessonDownloadHolder.totalSizeText
								.setText(String.valueOf(Integer
										.valueOf(localLesson.getSize())
										/ 1048576)
										+ "M");
					}

				}
				// Status 4 is written to the lesson and to the database on every bind of a
				// non-cached row, not just the first.
				localLessonDownloadHolder.statusIcon
						.setBackgroundResource(R.drawable.common_stop_icon_selector);
				localLesson.setDownloadStatus(4);
				downloadHelper.updateDownloadStatus(
						localLesson.getSubjectId(), localLesson.getCourseId(),
						4);
			}
			// In icon mode 1 the checkbox replaces the status icon. It is checked when the course
			// id is in selectedIds. Other modes leave the visibility of both views as a recycled
			// row had it.
			if (iconMode == 1) {
				localLessonDownloadHolder.icon.setVisibility(0);
				localLessonDownloadHolder.statusIcon.setVisibility(8);
				if ((selectedIds != null)
						&& (selectedIds.contains(localLesson
								.getCourseId())))
					localLessonDownloadHolder.icon
							.setBackgroundResource(R.drawable.common_checkbox_checked_icon);

				else
					localLessonDownloadHolder.icon
							.setBackgroundResource(R.drawable.common_checkbox_unchecked_icon);
			}
		} else {
			localLessonDownloadHolder.progressLayout.setVisibility(8);
			localLessonDownloadHolder.teacherLayout.setVisibility(0);

			StringBuilder localStringBuilder = new StringBuilder();
			// videoLength is divided by 60 and truncated, e.g. 125 gives 2 minutes.
			localLessonDownloadHolder.durationText.setText("时长："
					+ Integer.valueOf(localLesson
							.getVideoLength()) / 60 + "分钟");

			localStringBuilder.append("授课教师：");

			localLessonDownloadHolder.teacherText.setText(localStringBuilder
					+ localLesson.getTeacher());

			localLessonDownloadHolder.statusIcon
					.setBackgroundResource(R.drawable.common_add_icon_selector);

			if (iconMode == 1) {
				localLessonDownloadHolder.icon.setVisibility(0);
				localLessonDownloadHolder.statusIcon.setVisibility(8);
				if ((selectedIds != null)
						&& (selectedIds.contains(localLesson
								.getCourseId())))
					localLessonDownloadHolder.icon
							.setBackgroundResource(R.drawable.common_checkbox_checked_icon);

				else
					localLessonDownloadHolder.icon
							.setBackgroundResource(R.drawable.common_checkbox_unchecked_icon);
			}
		}

		return paramView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
