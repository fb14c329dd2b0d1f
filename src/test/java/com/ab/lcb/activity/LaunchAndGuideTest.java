/*
 * Drives the launch flow: the welcome screen's choice between guide and home, the launch going on
 * when the server is down, and a newer version offered on a mobile or Wi-Fi network. It also
 * covers the guide's last-page button from both ways in, and the home tabs' fragments and
 * navigation bar. Each step takes the intent the activity started, then builds the next screen
 * from it or checks its class name.
 */
package com.ab.lcb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.fragment.AssetFragment;
import com.ab.lcb.fragment.ChoiceFragment;
import com.ab.lcb.fragment.MoreFragment;
import com.ab.lcb.fragment.ProductFragment;
import com.ab.lcb.server.LcbServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch, guide, home. */
public class LaunchAndGuideTest extends AppTestBase {

	private SharedPreferences config() {
		// The preferences file where the launch flow keeps is_first and downTaskId, read here to
		// check what a launch left behind.
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** The screen the activity opens, letting time pass for the welcome screen's delay. */
	private static String opened(Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			// Each pass advances the looper by 200 ms while waitFor sleeps about 20 ms, so the
			// welcome delay runs out in looper time well inside the 5 s real-time limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
		});
		return started[0].getComponent().getClassName();
	}

	@Test
	public void firstLaunchOpensGuideAndLaterLaunchOpensHome() {
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), opened(first));
		assertTrue(first.isFinishing());
		// is_first defaults to true here, so false proves the first launch wrote it, and that is
		// what sends the second launch to home.
		assertFalse(config().getBoolean("is_first", true));

		WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), opened(later));
	}

	@Test
	public void launchGoesOnWhenTheServerIsDown() {
		// Stopped before the welcome screen is built, so its first request to the server already
		// fails.
		server.stop();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), waitForStarted(welcome).getComponent().getClassName());
	}

	/** The server offers version 2 (the app is 1); external storage is there for the download. */
	private void offerNewerVersion() {
		server.stop();
		// The field is reassigned so that stopServer in the base class stops this second server;
		// the first one was already stopped above.
		server = LcbServer.start(0, 2);
		// Reset because the new server's base URL differs from the one set in startServer.
		System.setProperty("lcb.server.url", server.baseUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void newerVersionAsksOnMobileNetworkThenDownloads() {
		offerNewerVersion();

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The network is left at Robolectric's default, and this prompt shows that the app read it
		// as mobile.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否通过移动网络下载？", shadowOf(ask).getMessage().toString());
		// No screen is started while the prompt waits for an answer.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已加入下载任务中，下载完成后，请在下次启动后按照提示安装", ShadowToast.getTextOfLatestToast());
		// The task id saved under downTaskId must match a request the DownloadManager holds, and
		// the -1 default makes the lookup fail.
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(server.baseUrl() + "lcbapp/download/lcb-2.apk",
				shadowOf(shadowOf(dm).getRequest(config().getLong("downTaskId", -1))).getUri().toString());
		assertEquals(GuideActivity.class.getName(), opened(welcome));
	}

	@Test
	public void newerVersionOnWifiDownloadsAtOnceAndOnlyOnce() {
		offerNewerVersion();
		// A connected Wi-Fi network is what lets the update download start without asking.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), opened(first));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The first launch queues exactly one request.
		assertEquals(1, shadowOf(dm).getRequestCount());

		// the next launch finds the task still running and goes on without another
		WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), opened(later));
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	@Test
	public void guideLastPageButtonOpensHomeOrOnlyClosesFromSettings() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		View button = guide.findViewById(R.id.button);
		// The button stays hidden until the pager reaches the last of its four pages, index 3.
		assertEquals(View.GONE, button.getVisibility());
		ViewPager pager = guide.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(HomeActivity.class.getName(), opened(guide));
		assertTrue(guide.isFinishing());

		// settings' "guide again" (goHome=false): the button only closes the guide
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.rlAtWelcome).performClick();
		// The guide is built from the intent AboutActivity started, so it gets that intent's
		// extras.
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(3);
		again.findViewById(R.id.button).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	/** The one tab fragment shown, after checking the bar's title and its logo/shake/sort icons. */
	private static Fragment shown(HomeActivity home, int tab, String title, int logo, int shake, int sort) {
		home.findViewById(tab).performClick();
		// Idling lets the tab's fragment transaction run before the bar and the fragments are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(title, home.tv_nav_header.getText().toString());
		assertEquals(View.VISIBLE, home.tv_nav_header.getVisibility());
		assertEquals(View.GONE, home.btn_nav_back.getVisibility());
		assertEquals(logo, home.iv_nav_logo.getVisibility());
		assertEquals(shake, home.iv_nav_shake.getVisibility());
		assertEquals(sort, home.iv_nav_sort.getVisibility());
		Fragment visible = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			// Null entries are skipped. A second visible fragment fails assertNull, so only one
			// fragment may be visible, and null is returned if none is.
			if (f != null && f.isVisible()) {
				assertNull(visible);
				visible = f;
			}
		}
		return visible;
	}

	@Test
	public void homeTabsShowTheirFragmentsAndBars() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment choice = shown(home, R.id.rbHmChoice, "精选", View.VISIBLE, View.VISIBLE, View.GONE);
		assertEquals(ChoiceFragment.class, choice.getClass());
		assertEquals(ProductFragment.class, shown(home, R.id.rbHmProduct, "产品", View.GONE, View.GONE, View.GONE).getClass());
		Fragment asset = shown(home, R.id.rbHmAsset, "资产", View.GONE, View.GONE, View.GONE);
		assertEquals(AssetFragment.class, asset.getClass());
		// No user is logged in during this test, and the income shows --.
		assertEquals("--", ((TextView) asset.getView().findViewById(R.id.tvMaIncome)).getText().toString());
		Fragment more = shown(home, R.id.rbHmMore, "账户", View.GONE, View.GONE, View.VISIBLE);
		assertEquals(MoreFragment.class, more.getClass());
		assertEquals(View.VISIBLE, more.getView().findViewById(R.id.btnAcLoginn).getVisibility());
		// assertSame shows that going back to the first tab shows the fragment instance created
		// earlier, not a new one.
		assertSame(choice, shown(home, R.id.rbHmChoice, "精选", View.VISIBLE, View.VISIBLE, View.GONE));
	}
}
