/*
 * Checks that the browser screen shows the title, share icon and page that its callers' intents
 * ask for. It clicks through the home screen, takes the intent that was started and builds the
 * browser from it.
 */
package com.ab.lcb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.model.User;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AnBangBrowserActivityTest extends AppTestBase {

	/**
	 * Reads the title and the share icon's visibility from the action bar's custom view, and the
	 * page from the WebView's last loaded URL.
	 */
	private static void assertShows(AnBangBrowserActivity browser, String title, String url, int shareIcon) {
		View bar = browser.getActionBar().getCustomView();
		assertEquals(title, ((TextView) bar.findViewById(R.id.tv_header)).getText().toString());
		assertEquals(shareIcon, bar.findViewById(R.id.iv_rIcon).getVisibility());
		assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.wv_browser)).getLastLoadedUrl());
	}

	@Test
	public void browserShowsWhatItsCallersPassAndSharesTheProduct() {
		// The user logs in first, because the purchase URL carries the account id and token.
		User user = loginAs("13800000071", "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		// buy on the choice tab's first hot product: its purchase page with a share icon
		ViewPager hot = (ViewPager) home.findViewById(R.id.center_view_pager).findViewById(R.id.viewpager);
		// Waits until the hot-product pager has its five items and the first page view exists,
		// because the buy button lives in that view.
		waitFor(() -> hot.getAdapter().getCount() == 5 && hot.getChildCount() > 0);
		hot.getChildAt(0).findViewById(R.id.tv_buyhot).performClick();
		Intent buy = shadowOf(home).getNextStartedActivity();
		AnBangBrowserActivity browser = Robolectric.buildActivity(AnBangBrowserActivity.class, buy).setup().get();
		assertShows(browser, "购买详情", server.baseUrl() + "lcbproductinfo/prd_view?id=404&srcType=3&accountid="
				+ user.getAccountid() + "&token=" + user.getToken(), View.VISIBLE);

		// its share icon shares the product; the share is reported and earns points
		UMSocialService.setNextShareResult(SHARE_MEDIA.WEIXIN, 200);
		browser.getActionBar().getCustomView().findViewById(R.id.iv_rIcon).performClick();
		waitForToast("分享成功，获得10积分");
		// The point total is read straight from the server, so it shows that the app reported the
		// share and did not only show the toast.
		assertEquals(510, post("lcbuseraction/userPoint_interface", "accountid", user.getAccountid(),
				"token", user.getToken()).getIntValue("data"));

		// the account tab's help entry: its page, no share icon
		home.findViewById(R.id.rbHmMore).performClick();
		// The help entry exists only once the account tab's fragment has been created.
		waitFor(() -> home.findViewById(R.id.llAcHelp) != null);
		home.findViewById(R.id.llAcHelp).performClick();
		Intent help = shadowOf(home).getNextStartedActivity();
		assertShows(Robolectric.buildActivity(AnBangBrowserActivity.class, help).setup().get(), "帮助中心",
				server.baseUrl() + "pages/help/help.jsp", View.GONE);
	}
}
