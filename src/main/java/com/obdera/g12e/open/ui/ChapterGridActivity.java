/*
 * Shows a grid of subjects with a badge on each. When a network is available it asks the server
 * for current course counts through ApiTask, and the result goes to MessageHandler. Offline,
 * refresh reads the stored subjects and counts and passes them to updateGrid. When a course list
 * returns a subject's course count, onActivityResult writes that count into both count lists,
 * which removes that subject's badge.
 */
package com.obdera.g12e.open.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.adapter.CategoryBadgeAdapter;
import com.obdera.g12e.open.data.ApiTask;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Subject;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 科目选择界面：各科目的课程数来自服务器，比上次保存的多出的课程数显示为角标
 */
public class ChapterGridActivity extends BaseActivity {

	ArrayList<Subject> subjects;
	ArrayList<Integer> courseCounts;
	ArrayList<Integer> downloadCounts;
	CourseDao dataManager;
	Context context;
	private GridView gridView;
	private CategoryBadgeAdapter adapter;
	/**
	 * Receives the ApiTask response started by loadSubjects.
	 */
	private Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter_grid_layout);
		context = this;
		dataManager = new CourseDao(this);
		((TextView) findViewById(R.id.title_text)).setText("课程");
		findViewById(R.id.back_button).setOnClickListener(new ChapterGridBackListener(this));
		Button refreshButton = (Button) findViewById(R.id.btn_select_all);
		refreshButton.setVisibility(Button.VISIBLE);
		refreshButton.setText("刷新");
		refreshButton.setOnClickListener(new ChapterGridRefreshListener(this));
		gridView = (GridView) findViewById(R.id.mainMenuGridView);
		gridView.setOnItemClickListener(new ChapterGridItemClickListener(this));
		loadSubjects();
	}

	private void loadSubjects() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			Map params = new HashMap();
			String time = DateUtil.format(new Date());
			// pkey is the MD5 of the formatted current time followed by a fixed suffix, and the
			// same time string is also sent as time.
			params.put("pkey", Md5Util.md5(time + "YOUR_PKEY_SALT"));
			params.put("time", time);
			new ApiTask("http://courses.example/api/subjectCount.shtm", params, handler, false, this).execute((Object[]) null);
		} else {
			refresh();
		}
	}

	/** 显示数据库中保存的科目 */
	final void refresh() {
		subjects = dataManager.querySubjects();
		// If nothing is stored, subjects stays null, and onActivityResult then also returns early.
		if (subjects == null) {
			ToastUtil.show(this, "请连接网络");
			return;
		}
		courseCounts = new ArrayList<Integer>();
		for (Subject subject : subjects) {
			courseCounts.add(Integer.valueOf(subject.getCourseCount()));
		}
		// Both arguments are the same list, so each stored count minus itself is zero and no badge
		// shows on this path.
		downloadCounts = courseCounts;
		updateGrid(courseCounts, downloadCounts);
	}

	/** total 为各科目的课程数，done 为上次保存的课程数，二者之差显示为角标 */
	final void updateGrid(ArrayList total, ArrayList done) {
		adapter = new CategoryBadgeAdapter(this, R.layout.subject_item, subjects, total, done);
		gridView.setAdapter(adapter);
	}

	/** 课程列表返回科目的课程数，该科目的角标随之清除 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || subjects == null || data.getStringExtra("courseCount") == null) {
			return;
		}
		for (int i = 0; i < subjects.size(); i++) {
			// There is no break, so every subject with a matching id is updated. A non-numeric
			// courseCount throws NumberFormatException.
			if (subjects.get(i).getSubjectId().equals(data.getStringExtra("subjectID"))) {
				Integer count = Integer.valueOf(data.getStringExtra("courseCount"));
				courseCounts.set(i, count);
				// Both lists get the same count, so their difference becomes zero and the badge
				// clears.
				downloadCounts.set(i, count);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
