/*
 * Shows a splash screen, asks the server for the latest version code, and then moves on to either
 * the guide or the home screen. When the server reports a newer version, the code either starts a
 * new system download of the APK or reuses the task whose id is kept in the "config" preferences
 * under "downTaskId". A paused or failed task is restarted, and a finished one launches the
 * installer. That stored id is the only state carried between launches: -1 means no task, and it
 * is reset to -1 whenever a task is removed. Every path ends in gohome, either at once or after
 * SPLASH_DELAY_MILLIS, and gohome finishes this activity.
 */
package com.ab.lcb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.LcbQueryVersion;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.DownloadUtils;
import com.ab.lcb.utils.JsonUtils;
import com.ab.lcb.utils.NetworkUtils;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.github.curioustechizen.xlog.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 检测新版本：
 * 0.有新版本时，先检测有无下载任务
 * 	0.0 无下载任务，下载检测到的新版本
 *  0.1 有下载任务
 *  	1. 下载暂停或失败，重新下载
 *  	2. 下载完成，启动安装程序
 *
 *
 * 最终启动首页
 */
public class WelcomeActivity extends Activity {
	private final static String TAG = "WelcomeActivity";

	private SharedPreferences sp;
	private static final int SPLASH_DELAY_MILLIS = 1000;// 延迟跳转时间
	private DownloadManager downloadManager;
	/**
	 * Mirrors the stored preference; -1 means no known download task. It is loaded in onCreate
	 * before checkUpdate, so the callbacks compare against the task from an earlier launch.
	 */
	private long downTaskId;
	private DownloadUtils downloadUtils;
	private String mPageName ="欢迎页面";//友盟用户自定义页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		MobclickAgent.setDebugMode(false);//友盟DEBUG模式
		// Because default page tracking is off, onResume and onPause report this page by name
		// themselves.
		MobclickAgent.openActivityDurationTrack(false); //禁用默认的页面统计方式
	    MobclickAgent.updateOnlineConfig(this); //自动更新设置
	    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadUtils = new DownloadUtils(downloadManager);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		downTaskId = sp.getLong("downTaskId", -1);
		checkUpdate();

		// 淡入效果
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
		alphaAnimation.setDuration(500);
		findViewById(R.id.rl_start).startAnimation(alphaAnimation);

	}

	/**
	 * 跳转到下一个界面
	 */
	private void gohome() {
		// The flag defaults to true, so on a fresh install the guide is shown once and the flag is
		// committed as false; later launches go straight to the home screen.
		boolean isFirst = sp.getBoolean("is_first", true);
		if (isFirst) {
			Log.i(TAG,"第一次进入");
			sp.edit().putBoolean("is_first", false).commit();
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
		}else{
			Log.i(TAG,"第二次进入");
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
		}
		// Finishing removes the splash, so back from the next screen does not return here.
		finish();
	}
	
	private void delayGohome(){
		// Waits SPLASH_DELAY_MILLIS (1000 ms) before leaving, so the splash stays visible after a
		// quick answer.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gohome();
			}
		}, SPLASH_DELAY_MILLIS);
	}

	/**
	 * 移除DownloadManager中的下载任务，并将SP中的downTaskId设置为-1
	 */
	private void removeDownloadTask() {
		// Guarded so the -1 marker is never passed to the download manager.
		if (downTaskId != -1) {
			downloadManager.remove(downTaskId);
			sp.edit().putLong("downTaskId", -1).commit();
		}
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ostype", AnBangConstants.VERSION_KEY);
		String url = StringUtils.urlBuilder(Constants.QUERYVERSION_INTERFACE);

		HttpUtils httpUtils = new HttpUtils();
		//设置5秒钟超时
		httpUtils.setTimeout(5000);
		//POST请求
		httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
			@Override
			public void onSuccess(BaseBean baseBean) {
				if ("0000".equals(baseBean.getErrorCode())) {
					try {
						LcbQueryVersion lcbQueryVersion = JsonUtils
								.getObject(baseBean.getDataStr(),
										LcbQueryVersion.class);
						int localVersion = AnBangApp.getInstance()
								.getVersionCode();
						// The version arrives as a string. A local 12 against a server "13" takes
						// the update path, while "12" does not; non-numeric text throws, and the
						// catch below still moves on after the delay.
						int serverVersion = Integer.parseInt(lcbQueryVersion.getVerSeq());
						if (localVersion < serverVersion) {
							LogUtil.i(TAG, "-->检测到新版本:" + serverVersion
									+ ",本地版本:" + localVersion);
							// An id for which getStatusById returns -1 is treated the same as
							// having no stored id, so a fresh download is started instead of
							// reusing it.
							int status = downloadUtils
									.getStatusById(downTaskId);
							// 无下载任务
							if (downTaskId == -1 || status == -1) {
								handleNewDownload(lcbQueryVersion.getFileurl());
							} else {
								// 有下载任务，而且有效
								handleOldDownload();
							}
						} else {
							LogUtil.i(TAG, "-->无新版本");
							//移除下载任务
							removeDownloadTask();

							delayGohome();
						}
					} catch (Exception e) {
						e.printStackTrace();
						delayGohome();
					}
				} else {
					delayGohome();
				}
			}

			@Override
			public void onFailure() {
				// A failed request skips the splash delay and leaves at once.
				gohome();
			}
		});
	}


	// 处理新的文件下载地址
	private void handleNewDownload(final String url) {
		// 连接移动网络，询问用户是否要下载
		if (NetworkUtils.getNetType(this) == NetworkUtils.NETTYPE_MOBILE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("升级");
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					gohome();
				}
			});
			builder.setMessage("检测到新版本，是否通过移动网络下载？");
			builder.setPositiveButton("立即下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							createNewDownloadTask(url);
							ToastUtils.showToast("已加入下载任务中，下载完成后，请在下次启动后按照提示安装");
							gohome();
						}
					});

			builder.setNegativeButton("下次再说",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							gohome();
						}
					});

			builder.show();
		} else {
			// 不是手机网络，直接下载并转到首页
			createNewDownloadTask(url);
			gohome();
		}
	}

	/**
	 * 处理已经存在的下载任务
	 */
	private void handleOldDownload() {
		// Statuses other than paused, failed or successful, such as pending or running, leave the
		// task alone; every case falls through to delayGohome.
		int status = downloadUtils.getStatusById(downTaskId);
		if (status == DownloadManager.STATUS_PAUSED
				|| status == DownloadManager.STATUS_FAILED) {
			LogUtil.i(TAG, "任务被暂停或者失败，重新下载");
			// The source URI is read before removeDownloadTask, because after removal the id no
			// longer refers to that task.
			String apkUrl = downloadUtils.getString(downTaskId,
					DownloadManager.COLUMN_URI);
			removeDownloadTask();
			createNewDownloadTask(apkUrl);
		} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
			String apkFilePath = downloadUtils.getString(downTaskId,
					DownloadManager.COLUMN_LOCAL_FILENAME);
			LogUtil.i(TAG, apkFilePath + "下载完成，开始安装");
			// The returned flag is ignored; if the file is missing or empty, the installer is
			// simply not started and the app moves on as usual.
			install(WelcomeActivity.this,apkFilePath);
		}
		
		delayGohome();
	}

	/** 添加新的下载任务 */
	private void createNewDownloadTask(final String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// A destination is set only while external storage is mounted; otherwise the download
		// manager picks the location. The file is named "lcb" plus the current milliseconds, so
		// repeated downloads do not share a name.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String downloadFolderName = Environment.DIRECTORY_DOWNLOADS;// 只能是标准公共目录(Android 10起)
			String downlandFileName = "lcb"
					+ System.currentTimeMillis() + ".apk";
			File folder = Environment
					.getExternalStoragePublicDirectory(downloadFolderName);
			if (!folder.exists() || !folder.isDirectory()) {
				folder.mkdirs();
			}

			request.setDestinationInExternalPublicDir(downloadFolderName,
					downlandFileName);
		}
		request.setTitle("邦融汇理财");
		// 不在通知栏中显示
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		// 不在下载中心界面显示（默认也是可见的）
		request.setVisibleInDownloadsUi(false);
		// The new id is both kept in the field and committed to preferences, so the next launch
		// can find this task.
		downTaskId = downloadManager.enqueue(request);
		sp.edit().putLong("downTaskId", downTaskId).commit();
		String apkFilePath = downloadUtils.getString(downTaskId,
				DownloadManager.COLUMN_LOCAL_URI);
		LogUtil.i(TAG, "新建下载文件" + apkFilePath);
	}
	
	
	/**
	 * 安装下载的apk文件
	 * 
	 * @param context
	 *            Context实例
	 * @param filePath
	 *            apk文件完整绝对路径
	 * @return 是否启动了安装程序
	 */
	public static boolean install(Context context, final String filePath) {
		boolean flag;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apkFile = new File(filePath);
		// The installer starts only for an existing, non-empty regular file; otherwise false is
		// returned and nothing is launched.
		if (apkFile != null && apkFile.length() > 0 && apkFile.exists()
				&& apkFile.isFile()) {
			// MIME type select
			intent.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			// Install
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The NEW_TASK flag added above lets this start from any Context, not only an
			// Activity.
			context.startActivity(intent);
			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);// 统计页面
	    MobclickAgent.onPause(this);
	}

}
