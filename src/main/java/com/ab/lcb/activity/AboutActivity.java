/*
 * Settings screen that sends row taps to the feedback, guide and about screens and runs an update
 * check. The check posts the OS type to the version endpoint and compares the returned sequence
 * number with the installed version code. If the user confirms, it either queues a new
 * DownloadManager task or acts on the earlier one. The id of the last task is kept in the "config"
 * preferences under downTaskId. It is read in onCreate and rewritten whenever a task is created or
 * removed, so a download from an earlier session is found again. A finished APK goes to the system
 * installer only when its package name and signature set match this app.
 */
package com.ab.lcb.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.LcbQueryVersion;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.DownloadUtils;
import com.ab.lcb.utils.JsonUtils;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.MyDialog2;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.github.curioustechizen.xlog.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 设置界面
 *
 */
@SuppressLint("InflateParams")
public class AboutActivity extends BaseActivity {
	private static final String TAG = "AboutActivity";
	/**
	 * Passed to MobclickAgent's page start and end calls in onResume and onPause.
	 */
	public String mPageName = "设置页面";
	private DownloadUtils downloadUtils;
	private DownloadManager downloadManager;
	/**
	 * The value -1 means no known task, both here and in the stored preference.
	 */
	private long downTaskId;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("设置");
		setContentView(R.layout.activity_about);

		RelativeLayout rlSuggest = (RelativeLayout) findViewById(R.id.rlAtSuggest);
		RelativeLayout rlUpdate = (RelativeLayout) findViewById(R.id.rlAtUpdate);
		RelativeLayout rlAssess = (RelativeLayout) findViewById(R.id.rlAtAssess);
		RelativeLayout rlWelcome = (RelativeLayout) findViewById(R.id.rlAtWelcome);
		RelativeLayout rlAboutus = (RelativeLayout) findViewById(R.id.rlAtAboutus);

		rlSuggest.setOnClickListener(this);
		rlUpdate.setOnClickListener(this);
		rlAssess.setOnClickListener(this);
		rlWelcome.setOnClickListener(this);
		rlAboutus.setOnClickListener(this);

		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadUtils = new DownloadUtils(downloadManager);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// This must be loaded before any update dialog, because the dialog's confirm button reads
		// it to choose between a fresh download and the earlier one.
		downTaskId = sp.getLong("downTaskId", -1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlAtSuggest:
			//意见反馈
			startActivity(new Intent(this, AboutSuggestActivity.class));
			break;
		case R.id.rlAtUpdate:
			//检查版本更新
			checkUpdate();
			break;
		case R.id.rlAtWelcome:
			Intent intent = new Intent(this, GuideActivity.class);
			intent.putExtra("goHome", false);
			startActivity(intent);
			break;
		case R.id.rlAtAboutus:
			startActivity(new Intent(this, AboutusActivity.class));
			break;
		}
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		// The progress dialog is dismissed in both the success and the failure callback.
		final MyDialog dialog = new MyDialog(this, R.layout.progessbar_lagout);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("ostype", AnBangConstants.VERSION_KEY);
		String url = StringUtils.urlBuilder(Constants.QUERYVERSION_INTERFACE);
		HttpUtils httpUtils = new HttpUtils();
		// The timeout is 5000 ms.
		httpUtils.setTimeout(5000);
		httpUtils.asyncLcbPost(url, params, new ResponseCallback() {

			@Override
			public void onSuccess(BaseBean baseBean) {
				// 关闭进度条对话框
				dialog.dismiss();
				// Only the error code "0000" goes on to parse the payload. Any other code only
				// closes the progress dialog, with no message to the user.
				if ("0000".equals(baseBean.getErrorCode())) {
					try {
						final LcbQueryVersion lcbQueryVersion = JsonUtils
								.getObject(baseBean.getDataStr(),
										LcbQueryVersion.class);
						int localVersion = AnBangApp.getInstance().getVersionCode();
						// verSeq arrives as a string. For example, with an installed version of
						// 12, a verSeq of "13" gives 12 < 13 and offers the update, while "12"
						// shows the up-to-date dialog. A non-numeric value throws, is caught
						// below, and no dialog appears.
						int serverVersion = Integer.parseInt(lcbQueryVersion
								.getVerSeq());
						if (localVersion < serverVersion) {
							LogUtil.i(TAG, "-->检测到新版本:" + serverVersion + ",本地版本:"
									+ localVersion);
							final MyDialog2 myDialog = new MyDialog2(
									AboutActivity.this);
							myDialog.setTitle("更新提示");
							myDialog.setMessage("发现最新版本，请更新");
							myDialog.setButton1("取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 取消

											myDialog.dismiss();
										}
									});

							myDialog.setButton2("确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											myDialog.dismiss();

											int status = downloadUtils
													.getStatusById(downTaskId);
											// A stored id of -1, or a status of -1 from
											// DownloadUtils, is treated as having no usable
											// earlier task, so fileurl is queued fresh. Otherwise
											// handleOldDownload inspects the earlier task.
											if (downTaskId == -1
													|| status == -1) {
												// 新建下载文件
												handleNewDownload(lcbQueryVersion
														.getFileurl());
											} else {
												// 下载文件存在
												handleOldDownload();
											}
										}
									});
							myDialog.show();

						} else {
							LogUtil.i(TAG, "-->无新版本");
							final MyDialog2 myDialog = new MyDialog2(
									AboutActivity.this);
							myDialog.setMessage("当前已是最新版本");
							myDialog.setButton2("知道啦",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 取消
											myDialog.dismiss();
										}
									});
							myDialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure() {
				// A network failure only closes the progress dialog, with no toast.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reads the stored task's status again. A failed or paused task is removed and queued again
	 * from its original URI. A successful one is installed from its local file. Any other status,
	 * such as pending or running, only shows a toast.
	 */
	private void handleOldDownload() {
		int status = downloadUtils.getStatusById(downTaskId);
		if (status == DownloadManager.STATUS_FAILED
				|| status == DownloadManager.STATUS_PAUSED) {
			// 任务被暂停或者失败，重新下载
			LogUtil.i(TAG, "任务被暂停或者失败，重新下载");
			// The URI is read before removeDownloadTask deletes the task, after which it could no
			// longer be queried.
			String apkUrl = downloadUtils.getString(downTaskId,
					DownloadManager.COLUMN_URI);
			removeDownloadTask();
			createNewDownloadTask(apkUrl);
			ToastUtils.showToast("正在下载");
		} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
			// 下载完成，直接安装
			String apkFilePath = downloadUtils.getString(downTaskId,
					DownloadManager.COLUMN_LOCAL_FILENAME);
			LogUtil.i(TAG, apkFilePath + "下载完成，开始安装");
			ToastUtils.showToast("下载完成，开始安装");
			// The boolean result is ignored, so if install declines the file, only the toast above
			// is seen.
			install(this, apkFilePath);
		} else {
			// 任务正在下载，不再重复下载
			ToastUtils.showToast("正在下载");
		}
	}

	private void handleNewDownload(String url) {
		createNewDownloadTask(url);
		ToastUtils.showToast("已加入下载任务中，下载完成后，请在下次启动后按照提示安装");
	}

	/**
	 * Starts the package installer only for an existing, non-empty regular file that
	 * isSignedAsThisApp accepts, and returns whether it was started. FLAG_ACTIVITY_NEW_TASK is
	 * needed because the Context passed in may not be an Activity.
	 */
	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		boolean installerStarted = false;
		if ((null != file) && (file.length() > 0) && file.exists()
				&& file.isFile() && isSignedAsThisApp(context, filePath)) {
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			installerStarted = true;
		}
		return installerStarted;
	}

	/**
	 * Rejects an archive that cannot be parsed, has no signatures, or declares a package name
	 * other than this app's. It then compares the archive's signatures with the installed app's as
	 * sets, so order and duplicates don't matter. If the app's own package lookup fails or returns
	 * no signatures, the result is false.
	 */
	private static boolean isSignedAsThisApp(Context context, String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(filePath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Does nothing when no task is known. Otherwise it deletes the task and writes -1 to the
	 * preference, so a later check queues a new download.
	 */
	private void removeDownloadTask() {
		if (downTaskId != -1) {
			downloadManager.remove(downTaskId);
			sp.edit().putLong("downTaskId", -1).commit();
		}
	}

	private void createNewDownloadTask(String apkUrl) {
		// 创建下载请求
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(apkUrl));
		request.setTitle("邦融汇理财");
		// When external storage is not mounted, no destination is set and DownloadManager uses its
		// default location.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 创建文件下载路径
			String downloadFolderName = Environment.DIRECTORY_DOWNLOADS;// 只能是标准公共目录(Android 10起)
			// The current milliseconds give each task a distinct name, for example
			// lcb<millis>.apk.
			String downlandFileName = "lcb" + System.currentTimeMillis() + ".apk";
			File folder = Environment
					.getExternalStoragePublicDirectory(downloadFolderName);

			if (!folder.exists() || !folder.isDirectory()) {
				folder.mkdirs();
			}

			request.setDestinationInExternalPublicDir(downloadFolderName,
					downlandFileName);


		}
		// The download runs with no notification and does not appear in the Downloads app, so the
		// toasts here are the only feedback the user gets.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setVisibleInDownloadsUi(false);
		downTaskId = downloadManager.enqueue(request);
		// The id is saved at once, so a later update check, even after a restart, finds this task
		// through onCreate.
		sp.edit().putLong("downTaskId", downTaskId).commit();
		// This lookup serves only the log line below.
		String apkFilePath = downloadUtils.getString(downTaskId,
				DownloadManager.COLUMN_LOCAL_URI);

		LogUtil.i(TAG, "新建下载文件" + apkFilePath);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking here is paired with the onPageEnd and onPause calls in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

}
