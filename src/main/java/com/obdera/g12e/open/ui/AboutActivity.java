/*
 * Shows an about screen with four buttons that each offer to install an app package, plus a back
 * button. onCreate inflates the layout, looks up the views, fills in the text and listeners, then
 * creates the handler. A click records which package was picked in selectedIndex and shows a
 * shared confirmation dialog. The download, loading-dialog and install steps are exposed as
 * package-private methods, so the dialog listeners, download thread and handler can drive them in
 * turn.
 */
package com.obdera.g12e.open.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.lib.log.Logger;
import com.obdera.common.widget.ProgressDialogUtil;
import com.obdera.g12e.open.R;

import java.io.File;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView descView;
	private Button mainAppButton;
	private Button middayTestButton;
	private Button contestAppButton;
	private Button chemistryButton;
	private Button backButton;
	private AlertDialog confirmDialog;
	private ProgressDialog loadingDialog;
	Handler handler;
	/**
	 * Picks the entry in downloadUrls and apkNames: 0 to 3, set by onClick before the install
	 * dialog is shown.
	 */
	int selectedIndex = 0;
	/**
	 * Parallel arrays: the entry at position i in each belongs to the button that sets
	 * selectedIndex to i.
	 */
	String[] downloadUrls = { "http://www.app-vendor.example/android/app.apk",
			"http://www.app-vendor.example/android/app-middaytest.apk",
			"http://www.contest-site.example/android/contest.apk",
			"http://www.app-vendor.example/android/app-chemistry.apk" };
	/**
	 * Starts as null and must hold a real file path before installApk runs, because new File(null)
	 * throws.
	 */
	String apkPath = null;
	String[] apkNames = new String[] { "app.apk", "app-middaytest.apk",
			"contest.apk", "app-chemistry.apk" };

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_view);
		mainAppButton = (Button) findViewById(R.id.main_app_view);
		middayTestButton = (Button) findViewById(R.id.midday_test);
		contestAppButton = (Button) findViewById(R.id.contest_app_view);
		chemistryButton = (Button) findViewById(R.id.chemistry_view);
		backButton = (Button) findViewById(R.id.back_view);
		descView = (TextView) findViewById(R.id.about_desc_view);
	}

	private void setupViews() {
		titleView.setText("示例学习平台");
		mainAppButton.setOnClickListener(this);
		middayTestButton.setOnClickListener(this);
		contestAppButton.setOnClickListener(this);
		chemistryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Html.fromHtml turns the text into a styled Spanned. LinkMovementMethod below lets any
		// link spans in it respond to taps.
		descView
				.setText(Html
						.fromHtml("\t\t示例教育集团与示例中学(“示例中学”)合作，建立示例学习平台(www.learning-site.example)。"
								+ "示例学习平台依托“国家基础教育资源共建共享联盟”（“联盟”），旨在基础教育领域应用先进的IPv6及网格技术，建设一个全国性的教育资源共建共享平台，为教育领域的“下一代互联网”的到来创造条件。"));
		descView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void showInstallDialog() {
		// The dialog is built once and then reused, so every button shares the same title, message
		// and listeners. It cannot be cancelled, so the user must pick one of its two buttons.
		if (confirmDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("下载提示").setMessage("是否要安装该应用").setCancelable(false)
					.setPositiveButton("安装", new AboutDialogListener(this))
					.setNegativeButton("取消", new AboutCancelListener(this));

			confirmDialog = builder.create();
		}
		confirmDialog.show();
	}

	final void startDownloadThread() {
		// A new thread is started on every call, so each confirmed install begins its own
		// download.
		Thread downloadThread = new ApkDownloadThread(this);
		downloadThread.start();
	}

	final void installApk() {
		// An ACTION_VIEW intent carrying the package-archive MIME type hands the file to the
		// system package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		this.startActivity(intent);
		Logger.log("start to update app , kill process.");
	}

	/**
	 * A new dialog is created on every call and the old reference is overwritten, so calls must
	 * pair one-to-one with hideLoading.
	 */
	final void showLoading() {
		loadingDialog = ProgressDialogUtil.createProgressDialog(this,
				"正在加载");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	final void hideLoading() {
		// Guards against hideLoading being called before showLoading ever ran.
		if (loadingDialog != null)
			loadingDialog.cancel();
	}

	protected void initHandler() {
		handler = new AboutDownloadHandler(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_app_view:
			selectedIndex = 0;
			showInstallDialog();
			break;
		case R.id.midday_test:
			selectedIndex = 1;
			showInstallDialog();
			break;
		case R.id.contest_app_view:
			selectedIndex = 2;
			showInstallDialog();
			break;
		case R.id.chemistry_view:
			selectedIndex = 3;
			showInstallDialog();
			break;
		case R.id.back_view:
			finish();
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		// Order matters: setupViews uses the views that initViews looks up, so the layout must be
		// set first.
		initViews();
		setupViews();
		initHandler();
	}
}
