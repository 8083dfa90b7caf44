package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.g12e.open.ui.BaseTabActivity;
import com.obdera.g12e.open.ui.GuideActivity;
import com.obdera.g12e.open.ui.WelcomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeTest extends AppTest {

	private WelcomeActivity splash() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return activity;
	}

	@Test
	public void firstRunOfAVersionOpensTheGuideAndLaterRunsTheTabs() {
		network(ConnectivityManager.TYPE_MOBILE);
		WelcomeActivity first = splash();
		assertEquals("版本：V1.0", ((TextView) first.findViewById(R.id.version_name)).getText().toString());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "openclass-open/download/.nomedia").isDirectory());
		assertEquals("已经是最新版本", lastToast());
		assertEquals(GuideActivity.class.getName(), nextStarted(first).getComponent().getClassName());
		assertTrue(first.isFinishing());

		WelcomeActivity second = splash();
		assertEquals(BaseTabActivity.class.getName(), nextStarted(second).getComponent().getClassName());
	}

	@Test
	public void theGuideHasTwoPagesSetsPlay2gAndItsSecondPageOpensTheTabs() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("play_2g", false));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.vp);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(BaseTabActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aNewerVersionOnTheServerIsDownloadedAndInstalled() throws Exception {
		WelcomeActivity activity = splash();
		waitFor(() -> dialog("版本更新") != null);
		AlertDialog dialog = dialog("版本更新");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/data/apk/app-1.1.apk").toPath()), apk));
	}

	@Test
	public void withoutAnSdCardTheSplashOnlyOffersToQuit() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		WelcomeActivity activity = splash();
		AlertDialog dialog = dialog("无SD卡");
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());
	}
}
