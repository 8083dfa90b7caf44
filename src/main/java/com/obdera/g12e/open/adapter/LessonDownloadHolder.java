/*
 * Caches the views of one lesson row, covering both the download-progress section and the teacher
 * and duration section. LessonDownloadAdapter looks them up once per inflated row and afterwards
 * only shows, hides and fills them.
 */
package com.obdera.g12e.open.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class LessonDownloadHolder {
	public ImageView icon;
	public TextView percentText;
	public ProgressBar progressBar;
	public LinearLayout progressLayout;
	final LessonDownloadAdapter adapter;
	public TextView sizeText;
	public ImageView statusIcon;
	public LinearLayout teacherLayout;
	public TextView teacherText;
	public TextView title;
	public TextView totalSizeText;
	public TextView durationText;

	LessonDownloadHolder(LessonDownloadAdapter adapter) {
		this.adapter = adapter;
	}
}
