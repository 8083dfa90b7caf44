package com.obdera.g12e.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.g12e.open.ui.AboutActivity;
import com.obdera.g12e.open.ui.HelpActivity;
import com.obdera.g12e.open.ui.SettingActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingTest extends AppTest {

	@Test
	public void thePlay2gBoxPersistsAndTheEntriesOpenHelpAndAbout() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("更多", ((TextView) settings.findViewById(R.id.title_text)).getText().toString());
		CheckBox box = (CheckBox) settings.findViewById(R.id.play_2g_switch);
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("play_2g", false));
		assertTrue(((CheckBox) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.play_2g_switch)).isChecked());

		settings.findViewById(R.id.help).performClick();
		assertEquals(HelpActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
		settings.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void helpShowsItsTextAndBackCloses() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertTrue(texts(help.getWindow().getDecorView()).contains("使用帮助"));
		assertTrue(texts(help.getWindow().getDecorView()).contains(help.getString(R.string.help_text)));
		help.findViewById(R.id.back_button).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutDownloadsTheChosenAppAndStartsItsInstall() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.contest_app_view).performClick();
		AlertDialog dialog = dialog("下载提示");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		Uri apk = install.getData();
		assertEquals("contest.apk", apk.getLastPathSegment());
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/data/android/contest.apk").toPath()),
				Files.readAllBytes(new File(apk.getPath()).toPath())));

		File chemistry = new File("stubs/data/android/app-chemistry.apk");
		File aside = new File("stubs/data/app-chemistry.apk.aside");
		Files.move(chemistry.toPath(), aside.toPath());
		try {
			about.findViewById(R.id.chemistry_view).performClick();
			dialog("下载提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> "下载失败".equals(lastToast()));
			assertEquals(null, shadowOf(about).peekNextStartedActivity());
		} finally {
			Files.move(aside.toPath(), chemistry.toPath());
		}
		about.findViewById(R.id.back_view).performClick();
		assertTrue(about.isFinishing());
	}
}
