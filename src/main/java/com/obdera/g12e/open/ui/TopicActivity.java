/*
 * Shows topics as horizontal pages in a ScrollLayout, with one indicator dot per page. loadTopics
 * either sends a signed request through ApiTask, whose result goes to TopicListHandler, or, when
 * offline, reads cached topics from TopicDao and shows them directly. showTopics rebuilds the
 * pages and the dots together, page scrolls go to TopicPageListener, and selectIndicator enables
 * only the matching dot. The title-bar button opens HistoryActivity.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.config.StoragePaths;
import com.obdera.g12e.open.data.ApiTask;
import com.obdera.g12e.open.data.BitmapLoader;
import com.obdera.g12e.open.database.dao.TopicDao;
import com.obdera.g12e.open.model.Topic;
import com.obdera.g12e.open.view.ScrollLayout;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TopicActivity extends BaseActivity implements
		View.OnClickListener {
	private Handler handler = new TopicListHandler(this);
	private ScrollLayout scrollLayout;
	private LinearLayout indicatorLayout;

	/**
	 * The dots share one LayoutParams with a 5-pixel right margin; only the first starts enabled,
	 * matching the page that addTopicViews shows first.
	 */
	private void addIndicators(int numPages) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = 5;
		for (int i = 0; i < numPages; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.selector_indicator);
			if (i == 0) {
				imageView.setEnabled(true);
			} else {
				imageView.setEnabled(false);
			}
			indicatorLayout.addView(imageView, params);
		}
	}

	private void addTopicViews(ArrayList topics) {
		for (int i = 0; i < topics.size(); i++) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.topic_item, null);
			scrollLayout.addView(view);
			final Topic topic = (Topic) topics.get(i);
			LinearLayout titleLayout = (LinearLayout) view
					.findViewById(R.id.title_layout);
			titleLayout.setOnClickListener(new TopicItemClickListener(this,
					topic));
			TextView topicTitle = (TextView) view
			        .findViewById(R.id.topic_title);
			topicTitle.setText(topic.getTopicTitle());
			TextView topicDesc = (TextView) view
			        .findViewById(R.id.topic_desc);
			topicDesc.setText(topic.getTopicDesc());
			final LinearLayout topicBg = (LinearLayout) view
					.findViewById(R.id.topic_bg);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView topicImage = (ImageView) view
					.findViewById(R.id.topic_image);
			topicImage.setOnClickListener(new TopicCardClickListener(this,
					topic));
			// BitmapLoader can return a bitmap or null; the callback receives the same image view,
			// params and background layout.
			Bitmap bitmap = BitmapLoader.loadBitmap(topic.getImg(),
					new TopicImageCallback(this, topicImage, params,
							topicBg));
			topicImage.setImageBitmap(bitmap);
			// When a bitmap is available, topicBg gets a topMargin of the bitmap height minus 21
			// if widthScale exceeds 960, otherwise minus 16; a 300-pixel-high image with
			// widthScale 1280 gives 279.
			if (bitmap != null) {
				int height = bitmap.getHeight();
				if (StoragePaths.widthScale > 960) {
					height = height - 21;
					params.topMargin = height;
				} else {
					height = height - 16;
					params.topMargin = height;
				}
				topicBg.setLayoutParams(params);
			}
		}
		// Returns to the first page after all pages are added, in step with the first dot being
		// enabled.
		scrollLayout.setToScreen(0);
	}

	private void checkNetwork() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (!NetworkUtil.isWifi(this)) {
				Toast.makeText(this, "您现在正在使用2G/3G网络", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "您现在正在使用WIFI网络", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "您现在处于离线模式", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		initViews();
		checkNetwork();
		loadTopics();
	}

	private void initViews() {
		scrollLayout = (ScrollLayout) findViewById(R.id.topic_scroll_layout);
		indicatorLayout = (LinearLayout) findViewById(R.id.topic_indicator_layout);
		scrollLayout.setOnScrollToScreen(new TopicPageListener(this));
		View back = findViewById(R.id.back_button);
		back.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("示范学校公开课");
		Button record = (Button) findViewById(R.id.btn_select_all);
		record.setVisibility(Button.VISIBLE);
		record.setBackgroundResource(R.drawable.selector_down_button);
		record.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_select_all:
			openHistory();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means back-key presses bypass the superclass
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void openHistory() {
		Intent intent = new Intent(this, HistoryActivity.class);
		startActivity(intent);
	}

	private void loadTopics() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			Map params = new HashMap();
			// time is sent both plain and inside pkey, an MD5 of the formatted time followed by a
			// fixed suffix, so both must come from the same string.
			String time = DateUtil.format(new Date());
			params.put("pkey", Md5Util.md5(time + "YOUR_PKEY_SALT"));
			params.put("time", time);
			// Because ModelApplication stores the pixel width in heightScale, this sends
			// width*height; a 720x1280 portrait screen sends "720*1280".
			params.put("resolution", (int)StoragePaths.heightScale + "*" + (int)StoragePaths.widthScale);
			// The cast passes null as the varargs array itself rather than as a one-element array.
			new ApiTask("http://courses.example/api/topicList.shtm", params, handler, false,
					this).execute((Object[]) null);
		} else {
			TopicDao topicDao = new TopicDao(this);
			ArrayList topics = topicDao.queryTopics();
			showTopics(topics);
		}
	}

	/**
	 * An index outside the child range disables every dot.
	 */
	protected void selectIndicator(int index) {
		int childCount = indicatorLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (index == i) {
				indicatorLayout.getChildAt(i).setEnabled(true);
			} else {
				indicatorLayout.getChildAt(i).setEnabled(false);
			}
		}
	}

	protected void showTopics(ArrayList topics) {
		// Both containers are cleared before rebuilding, so repeated loads do not stack pages; a
		// null or empty list only shows a toast and leaves earlier pages in place.
		if (topics != null && topics.size() > 0) {
			indicatorLayout.removeAllViews();
			scrollLayout.removeAllViews();
			addIndicators(topics.size());
			addTopicViews(topics);
		} else {
			Toast.makeText(this, "没有专题", Toast.LENGTH_SHORT).show();
		}
	}
}
