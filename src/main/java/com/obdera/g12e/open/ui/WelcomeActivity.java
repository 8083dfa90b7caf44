/*
 * Splash screen: onCreate creates the WelcomeHandler, then initViews sets up preferences, an
 * update checker that reports to that handler, storage folders and the version label, and message
 * 0 is sent to the handler after two seconds. The update and no-SD dialogs are built once and then
 * reshown. enterNextScreen opens the guide when the stored version differs from the installed one
 * and the main tabs otherwise, then finishes the splash.
 */
package com.obdera.g12e.open.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import com.obdera.lib.update.UpdateChecker;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.SdCardUtil;
import com.obdera.common.widget.ProgressDialogUtil;
import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.g12e.open.config.StoragePaths;

import java.io.File;

public class WelcomeActivity extends BaseActivity {

	private AlertDialog			noSdDialog;
	private TextView			versionView;
	AlertDialog					updateDialog;
	UpdateChecker				updateChecker;
	private ProgressDialog		progressDialog;
	private Handler				handler;
	WelcomeActivity				self;
	private DialogInterface.OnClickListener		updateConfirmListener
									= new WelcomeUpdateConfirmListener(this);
	private DialogInterface.OnClickListener		updateCancelListener
									= new WelcomeVersionCancelListener(this);

	/**
	 * Builds the dialog only on the first call, and later calls reshow that same dialog with its
	 * first message; it cannot be cancelled, so upgrade and cancel are the only ways out.
	 */
	void showUpdateDialog(CharSequence message) {
		if (updateDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("版本更新");
			if (message != null)
				builder.setMessage(Html.fromHtml(message.toString()));
			builder.setCancelable(false);
			builder.setPositiveButton("升级", updateConfirmListener);
			builder.setNegativeButton("取消", updateCancelListener);
			updateDialog = builder.create();
		}
		updateDialog.show();
	}

	/**
	 * Creates a new dialog on each call and keeps only the latest in progressDialog, which
	 * dismissProgress cancels.
	 */
	void showProgress(String title) {
		progressDialog = ProgressDialogUtil.createProgressDialog(self, title);
		progressDialog.show();
	}

	/**
	 * Needs createHandler to have run first, because the UpdateChecker is given handler when it is
	 * constructed.
	 */
	private void initViews() {
		this.self = this;
		AppPreferences.init(this, StoragePaths.appName);
		updateChecker = new UpdateChecker(
				self,
				handler,
				"http://update.example/Analysis/getUpdateInfoServlet");
		prepareStorage();
		versionView = (TextView) findViewById(R.id.version_name);
		versionView.setText("版本：V" + getVersionName());
	}

	private void scheduleSplash() {
		// Message 0 reaches WelcomeHandler after 2000 ms.
		handler.sendEmptyMessageDelayed(0, 2000L);
	}

	/**
	 * Only with a mounted SD card: creates the download and log directories under external storage
	 * and a .nomedia entry inside the download directory, then shows a toast when hasFreeSpace(50)
	 * is false.
	 */
	private void prepareStorage() {
		if (SdCardUtil.isMounted()) {
			String sdCardDir = Environment
					.getExternalStorageDirectory().getAbsolutePath();
			String downloadPath = sdCardDir + File.separator
					+ StoragePaths.getDownloadDirName();
			String logPath = sdCardDir + File.separator
					+ StoragePaths.getLogDirName();
			FileUtil.createDir(downloadPath);
			FileUtil.createDir(logPath);
			String noMediaPath = sdCardDir + File.separator
					+ StoragePaths.getDownloadDirName()
					+ File.separator + ".nomedia";
			FileUtil.createDir(noMediaPath);
			if (!SdCardUtil.hasFreeSpace(50))
				ToastUtil.show(self, "SD卡空间不足");
		}
	}

	final void enterNextScreen() {
		// Stays 1 when the package lookup fails.
		int versionCode = 1;
		try {
			versionCode = this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// When the stored version differs from the installed code, it is saved and the guide
		// opens: stored 3 with installed 4 shows the guide and stores 4, so later launches go
		// straight to the tabs.
		if (AppPreferences.getInstance().getVersion() != versionCode) {
			AppPreferences.getInstance().setVersion(versionCode);
			intent.setClass(this, GuideActivity.class);
		} else {
			intent.setClass(this, BaseTabActivity.class);
		}
		startActivity(intent);
		this.overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}

	/**
	 * Built once, cannot be cancelled, and its only button is handled by WelcomeExitListener.
	 */
	final void showNoSdDialog() {
		if (noSdDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("无SD卡")
					.setCancelable(false)
					.setPositiveButton("退出",
							new WelcomeExitListener(this));
			noSdDialog = builder.create();
		}
		noSdDialog.show();
	}

	/**
	 * Returns an empty string when the lookup fails; a null versionName becomes the text null
	 * through String.valueOf.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					this.getPackageName(), 0);
			versionName = String.valueOf(info.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Does nothing if showProgress never ran.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	protected void createHandler() {
		handler = new WelcomeHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome);
		createHandler();
		initViews();
		scheduleSplash();
	}
}
