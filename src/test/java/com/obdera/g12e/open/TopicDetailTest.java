package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.model.Topic;
import com.obdera.g12e.open.player.Player;
import com.obdera.g12e.open.ui.ModelApplication;
import com.obdera.g12e.open.ui.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopicDetailTest extends AppTest {

	private TopicDetailActivity open(String topicId) {
		Topic topic = new Topic();
		topic.setTopicId(topicId);
		topic.setTopicTitle("高考数学冲刺");
		Intent intent = new Intent(app, TopicDetailActivity.class).putExtra("topic", topic);
		TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lst_data);
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	private static Course row(ListView list, int position) {
		return (Course) list.getItemAtPosition(position + 1);
	}

	@Test
	public void theTopicsCoursesShowNewestFirstAndATapPlaysTheRightOne() {
		new CourseDao(app).saveDownload("2", "102", "数列", "1500", "王老师", "/sdcard/x/2", "http://courses.example/video/102.mp4?sid", "2013-05-03 10:00:00");
		new CourseDao(app).markDownloadComplete("2", "102");
		TopicDetailActivity activity = open("1");
		ListView list = (ListView) activity.findViewById(R.id.lst_data);
		assertEquals("课程推荐", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertEquals("高考数学冲刺", ((TextView) activity.findViewById(R.id.topic_title)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.topic_publish_time)).getText().toString().matches("发布时间：2013-05-\\d\\d"));
		assertEquals(10, list.getAdapter().getCount() - 2);
		for (int i = 0; i < 10; i++) {
			assertEquals(String.valueOf(110 - i), row(list, i).getCourseId());
		}
		android.view.View downloaded = list.getAdapter().getView(9, null, list);
		assertEquals("科目：数学", ((TextView) downloaded.findViewById(R.id.text2)).getText().toString());
		assertEquals("已下载", ((Button) downloaded.findViewById(R.id.downloadButton)).getText().toString());

		list.performItemClick(null, 1, 0);
		Intent play = nextStarted(activity);
		assertEquals(Player.class.getName(), play.getComponent().getClassName());
		assertEquals("110", play.getStringExtra("courseID"));
		assertEquals("http://courses.example/video/common.mp4?sid", play.getStringExtra("videoUrl"));
		list.performItemClick(null, 9, 0);
		assertEquals("102", nextStarted(activity).getStringExtra("courseID"));
	}

	@Test
	public void loadMoreAsksTheNextPageAFailedCourseStopsPendingAndLoadingStopsAtTheEnd() {
		enqueue(110);
		TopicDetailActivity activity = open("1");
		ListView list = (ListView) activity.findViewById(R.id.lst_data);
		android.view.View footer = (android.view.View) activity.findViewById(R.id.xlistview_footer_content).getParent();
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 == 11);
		assertEquals("111", row(list, 0).getCourseId());
		assertEquals("0%", ((Button) list.getAdapter().getView(2, null, list).findViewById(R.id.downloadButton)).getText().toString());
		((ModelApplication) app).getCourseList().clear();
		activity.sendBroadcast(new Intent("downloadUpdate").putExtra("cmd", -1).putExtra("index", 110));
		idle();
		assertEquals("", ((Button) list.getAdapter().getView(2, null, list).findViewById(R.id.downloadButton)).getText().toString());
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.xlistview_footer_content).getVisibility());
		footer.performClick();
		waitFor(() -> "没有更多了".equals(lastToast()));
		assertEquals(11, list.getAdapter().getCount() - 2);
	}

	@Test
	public void onMobileWithoutPlay2gATapWarnsInsteadOfPlaying() {
		TopicDetailActivity activity = open("1");
		network(ConnectivityManager.TYPE_MOBILE);
		app.getSharedPreferences("setting", 0).edit().putBoolean("play_2g", false).commit();
		((ListView) activity.findViewById(R.id.lst_data)).performItemClick(null, 1, 0);
		assertNull(nextStarted(activity));
		app.getSharedPreferences("setting", 0).edit().putBoolean("play_2g", true).commit();
		((ListView) activity.findViewById(R.id.lst_data)).performItemClick(null, 1, 0);
		assertEquals("110", nextStarted(activity).getStringExtra("courseID"));
	}
}
