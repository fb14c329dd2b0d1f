/*
 * Robolectric tests for the settings screen, which is reached as a user reaches it: log in, open
 * the account tab, then tap the bar's icon. They cover feedback with its character counter, the
 * update check in both outcomes and the about-us page, plus a feedback sent with a login the
 * server no longer accepts. checkUpdate depends on the order of dialogs: the click first shows a
 * progress dialog, and the server's answer then shows a MyDialog2 that becomes the latest dialog.
 * The newer-version test swaps the server and points the app at the new one through the
 * "lcb.server.url" system property before opening any screen.
 */
package com.ab.lcb.activity;

import static com.ab.lcb.activity.LoginRegisterTest.click;
import static com.ab.lcb.activity.LoginRegisterTest.next;
import static com.ab.lcb.activity.LoginRegisterTest.text;
import static com.ab.lcb.activity.LoginRegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.model.User;
import com.ab.lcb.server.LcbServer;
import com.ab.lcb.utils.MyDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Settings: feedback, update check, guide, about us. */
public class SettingsTest extends AppTestBase {

	private static String shows(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Clicks "check for update" and returns the dialog that the server's reply brings up. */
	private static Dialog checkUpdate(AboutActivity about) {
		about.findViewById(R.id.rlAtUpdate).performClick();
		// Captured at once after the click, so this is the progress dialog. Waiting until the
		// latest dialog is a different one means the reply has been handled.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() != progress);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog2);
		return ShadowDialog.getLatestDialog();
	}

	/** Opens settings as a user does: account tab, then the gear in the bar. */
	private AboutActivity openSettings() {
		loginAs("13800000005", "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.rbHmMore);
		// The bar icon is reached as a field of HomeActivity and is only visible on the account
		// tab that was just selected.
		home.iv_nav_sort.performClick();
		return next(home, AboutActivity.class).get();
	}

	@Test
	public void feedbackUpToDateAndAboutUs() {
		AboutActivity about = openSettings();
		about.findViewById(R.id.rlAtSuggest).performClick();
		AboutSuggestActivity suggest = next(about, AboutSuggestActivity.class).get();
		type(suggest, R.id.edtAsSuggest, "   ");
		// The counter counts raw characters, spaces included: three spaces show 3/1000. The submit
		// still treats whitespace-only text as empty.
		assertEquals("3/1000", text(suggest, R.id.tvAsCount));
		assertEquals("请输入反馈内容", click(suggest, R.id.btnAsSubmit));
		type(suggest, R.id.edtAsSuggest, "希望增加基金产品");
		// The eight Chinese characters count as 8.
		assertEquals("8/1000", text(suggest, R.id.tvAsCount));
		click(suggest, R.id.btnAsSubmit);
		waitForToast("提交成功，感谢您的反馈");
		assertTrue(suggest.isFinishing());
		// The server stores feedback per phone number, and exactly the one entry was sent.
		assertEquals(Collections.singletonList("希望增加基金产品"), server.feedback("13800000005"));

		Dialog upToDate = checkUpdate(about);
		assertEquals("当前已是最新版本", shows(upToDate, R.id.tvUptMessage));
		// When already up to date, the dialog hides its title and its single button only closes
		// it.
		assertEquals(View.GONE, upToDate.findViewById(R.id.tvUptTitle).getVisibility());
		assertEquals("知道啦", shows(upToDate, R.id.btnUptUpdate));
		upToDate.findViewById(R.id.btnUptUpdate).performClick();
		assertFalse(upToDate.isShowing());

		about.findViewById(R.id.rlAtAboutus).performClick();
		AboutusActivity aboutus = next(about, AboutusActivity.class).get();
		assertEquals("理财", text(aboutus, R.id.tvAuName));
		assertEquals("版本号：V1.0", text(aboutus, R.id.tvAuVersion));
	}

	@Test
	public void newerVersionOffersUpdateAndDownloadsOnce() {
		server.stop();
		// Replaces the running server with one started with other arguments. Setting the property
		// afterwards sends the app's requests to the new address.
		server = LcbServer.start(0, 2);
		System.setProperty("lcb.server.url", server.baseUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AboutActivity about = openSettings();

		Dialog update = checkUpdate(about);
		assertEquals("更新提示", shows(update, R.id.tvUptTitle));
		assertEquals("发现最新版本，请更新", shows(update, R.id.tvUptMessage));
		update.findViewById(R.id.btnUptUpdate).performClick();
		assertFalse(update.isShowing());
		assertEquals("已加入下载任务中，下载完成后，请在下次启动后按照提示安装", ShadowToast.getTextOfLatestToast());
		// The app keeps the DownloadManager task id in the "config" preferences under
		// "downTaskId"; -1 is only the fallback for a missing key.
		long id = context.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("downTaskId", -1);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The queued download points at the current server: base URL plus the APK path.
		assertEquals(server.baseUrl() + "lcbapp/download/lcb-2.apk",
				shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());

		// asked again while that task runs: no second download
		checkUpdate(about).findViewById(R.id.btnUptUpdate).performClick();
		assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	@Test
	public void feedbackWithAnExpiredLoginOpensLogin() {
		User me = loginAs("13800000010", "abc123");
		// A second login issues a new token, so the one stored by loginAs is stale.
		post("lcbaccountnaturallocal/login_interface", "username", "13800000010", "pwd", "abc123"); // new token
		AboutSuggestActivity suggest = Robolectric.buildActivity(AboutSuggestActivity.class).setup().get();
		type(suggest, R.id.edtAsSuggest, "好用");
		click(suggest, R.id.btnAsSubmit);
		// The server refuses the stale token, and the app responds by clearing the stored user.
		waitFor(() -> User.getCurrentUser(context) == null);
		next(suggest, LoginActivity.class);
		assertFalse(suggest.isFinishing());
		// The feedback screen stays open with the typed text kept, so the user can send it again
		// after logging in; the server recorded nothing.
		assertEquals("好用", text(suggest, R.id.edtAsSuggest));
		assertTrue(server.feedback(me.getMobphone()).isEmpty());
	}
}
