package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.g12e.open.model.Topic;
import com.obdera.g12e.open.ui.HistoryActivity;
import com.obdera.g12e.open.ui.TopicActivity;
import com.obdera.g12e.open.ui.TopicDetailActivity;
import com.obdera.g12e.open.view.ScrollLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopicTest extends AppTest {

	private TopicActivity open() {
		TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.topic_scroll_layout);
		waitFor(() -> pages.getChildCount() > 0);
		return activity;
	}

	@Test
	public void theServersTopicsArePagesWithDotsThatFollowASwipe() {
		TopicActivity activity = open();
		assertEquals("您现在正在使用WIFI网络", lastToast());
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.topic_scroll_layout);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.topic_indicator_layout);
		assertEquals(2, pages.getChildCount());
		assertEquals("高考数学冲刺", ((TextView) pages.getChildAt(0).findViewById(R.id.topic_title)).getText().toString());
		android.widget.ImageView image = (android.widget.ImageView) pages.getChildAt(0).findViewById(R.id.topic_image);
		waitFor(() -> image.getDrawable() != null);
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());

		swipe(pages, 400, 100);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		swipe(pages, 100, 400);
		assertTrue(dots.getChildAt(0).isEnabled());
	}

	@Test
	public void offlineTheStoredTopicsAreShown() {
		open();
		network(-1);
		TopicActivity offline = Robolectric.buildActivity(TopicActivity.class).setup().get();
		assertEquals("您现在处于离线模式", lastToast());
		assertEquals(2, ((ViewGroup) offline.findViewById(R.id.topic_scroll_layout)).getChildCount());
	}

	@Test
	public void tappingATopicOpensItsDetailAndTheButtonOpensTheHistory() {
		TopicActivity activity = open();
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.topic_scroll_layout);
		pages.getChildAt(1).findViewById(R.id.title_layout).performClick();
		Intent detail = nextStarted(activity);
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", ((Topic) detail.getSerializableExtra("topic")).getTopicId());
		pages.getChildAt(0).findViewById(R.id.topic_image).performClick();
		assertEquals("1", ((Topic) nextStarted(activity).getSerializableExtra("topic")).getTopicId());
		activity.findViewById(R.id.btn_select_all).performClick();
		assertEquals(HistoryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	private static void swipe(ViewGroup view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 50, 0));
		idle();
	}
}
