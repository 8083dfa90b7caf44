package com.obdera.g12e.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.obdera.g12e.open.ui.BaseTabActivity;
import com.obdera.g12e.open.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): does the host's part only. With the stub server up, a mounted SD card and
 * Wi-Fi, it launches the manifest's launcher, WelcomeActivity, carries it through its splash like a
 * user (declining an offered update), and prints the screen the splash leads to. A first run of a
 * version leads to the guide; a tap on its last page, as a user would, leads on to the main tabs,
 * printed once the topics have loaded.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> dialog("版本更新") != null || shadowOf(splash).peekNextStartedActivity() != null);
		if (dialog("版本更新") != null) {
			System.out.println("[update offered] " + texts(dialog("版本更新").getWindow().getDecorView()) + " -> 取消");
			dialog("版本更新").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
		}
		Activity screen = Robolectric.buildActivity(nextClass(splash), nextStarted(splash)).setup().get();
		print(screen);
		if (!(screen instanceof BaseTabActivity)) {
			ViewGroup pager = (ViewGroup) screen.findViewById(R.id.vp);
			System.out.println("[guide] pages: " + pager.getChildCount() + "; tapping the last page");
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					pager.getChildAt(i).performClick();
				}
			}
			idle();
			screen = Robolectric.buildActivity(nextClass(screen), nextStarted(screen)).setup().get();
		}
		ViewGroup topics = (ViewGroup) ((BaseTabActivity) screen).getLocalActivityManager().getActivity("topic").findViewById(R.id.topic_scroll_layout);
		waitFor(() -> topics.getChildCount() > 0);
		print(screen);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> nextClass(Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		try {
			return (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity) {
		System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts(activity.getWindow().getDecorView()));
	}
}
