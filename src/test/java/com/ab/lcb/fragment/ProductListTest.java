/*
 * Tests the product tab's category lists against the list endpoint. Each tab shows its class's
 * page 1, and the yield button toggles sort direction. Pulling up pages through the list, pulling
 * down reloads it, and failed loads show an error view that retries on tap. Rows open details,
 * purchase and sharing, or login when logged out. The fields home and products are filled by
 * openProductTab and must be set before tab or any tap that reads home. Expected ids are always
 * fetched from the server with the same parameters, so the test compares what is shown with what
 * the server answers rather than with fixed lists.
 */
package com.ab.lcb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.HomeActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.model.Result;
import com.ab.lcb.model.User;
import com.alibaba.fastjson.JSONArray;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProductListTest extends AppTestBase {

	/**
	 * Set by openProductTab; every helper that reads home or products depends on it having run
	 * first in the test.
	 */
	private HomeActivity home;
	private Fragment products;

	/** Opens the home screen on the product tab. */
	private void openProductTab() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rbHmProduct).performClick();
		// Assigns the products field as a side effect of the wait and stops once the fragment
		// tagged home_tab_1 exists and has a view.
		waitFor(() -> (products = home.getSupportFragmentManager().findFragmentByTag("home_tab_1")) != null
				&& products.getView() != null);
	}

	/** Taps the category tab i and answers its list fragment's view. */
	private View tab(int i) {
		// The indicator's first child holds one view per category tab, indexed from 0.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) products.getView().findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(i).performClick();
		// A one-element array lets the lambda hand back the fragment it found.
		Fragment[] f = new Fragment[1];
		// The tag follows the pattern FragmentPagerAdapter gives its pages, pager id then
		// position, so page i is found once the pager has created it.
		waitFor(() -> (f[0] = products.getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + i)) != null && f[0].getView() != null);
		return f[0].getView();
	}

	/**
	 * Reads ids from the list adapter in adapter order, so rows not on screen are included.
	 */
	private static List<Integer> shownIds(View list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_prd);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			ids.add(((Result) lv.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	/** The ids on page 1 of the server's list for pclass2 in this sort order. */
	private List<Integer> serverIds(String pclass2, String sort) {
		// pageNumber is fixed at 1, so only the first page is ever compared.
		JSONArray rows = post("lcbproductinfo/getPrdListNew_interface", "pclass1", "1", "pclass2", pclass2,
				"pageNumber", "1", "sortColumns", sort).getJSONObject("data").getJSONArray("result");
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < rows.size(); i++) {
			ids.add(rows.getJSONObject(i).getInteger("id"));
		}
		return ids;
	}

	/** Pulls down at the top of the list. */
	private static void pullDown(View list) {
		drag(list.findViewById(R.id.swipe), 100, 150, 300, 300);
	}

	/** Scrolls the list to its end and pulls up. */
	private static void pullUpAtEnd(View list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_prd);
		// Selecting the last row and waiting until it is laid out puts the list at its end before
		// the pull-up drag.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		waitFor(() -> lv.getLastVisiblePosition() == lv.getAdapter().getCount() - 1);
		drag(list.findViewById(R.id.swipe), 300, 200, 200);
	}

	private static int arrow(View list, int id) {
		// Same shadow lookup as for the dots: the arrow's drawable must have been set from a
		// resource.
		return shadowOf(((ImageView) list.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachCategoryTabLoadsItsOwnProducts() {
		openProductTab();
		// tabs 全部, 保险, 理财, 基金, 贷款, P2P, 信托 and the pclass2 each sends
		String[] classes = {"", "4", "6", "5", "8", "7", "14"};
		for (int i = 0; i < classes.length; i++) {
			View list = tab(i);
			// Sort column 0 is what each tab is expected to load with before any sort tap.
			List<Integer> expected = serverIds(classes[i], "0");
			waitFor(() -> shownIds(list).equals(expected));
		}
	}

	@Test
	public void productListSortsPagesRefreshesAndOpensRows() {
		User user = loginAs("13800000051", "abc123");
		openProductTab();
		View all = tab(0);
		waitFor(() -> shownIds(all).size() == 10);

		// the yield button sorts up, a second tap down
		all.findViewById(R.id.rl_left).performClick();
		List<Integer> up = serverIds("", "12");
		waitFor(() -> shownIds(all).equals(up));
		assertEquals(R.drawable.choice_up_arrow, arrow(all, R.id.iv_left));
		all.findViewById(R.id.rl_left).performClick();
		List<Integer> down = serverIds("", "11");
		waitFor(() -> shownIds(all).equals(down));
		assertEquals(R.drawable.choice_down_arrow1, arrow(all, R.id.iv_left));

		// pulling up at the end loads the next pages (26 products, 10 a page), then stops with a message
		pullUpAtEnd(all);
		waitFor(() -> shownIds(all).size() == 20);
		pullUpAtEnd(all);
		waitFor(() -> shownIds(all).size() == 26);
		// Cleared so the wait sees only the toast from this pull.
		ShadowToast.reset();
		pullUpAtEnd(all);
		waitForToast("没有更多数据了");
		runFor(300);
		assertEquals(26, shownIds(all).size());
		assertEquals(26, new java.util.HashSet<Integer>(shownIds(all)).size());

		// pulling down at the top reloads page 1
		((ListView) all.findViewById(R.id.lv_prd)).setSelection(0);
		runFor(100);
		pullDown(all);
		waitFor(() -> shownIds(all).equals(down));

		// a row's logo opens its details, buy its purchase page, both with the user's account filled in
		View row = ((ListView) all.findViewById(R.id.lv_prd)).getChildAt(0);
		// Logo and buy share this address and differ only in their title extra.
		String url = server.baseUrl() + "lcbproductinfo/prd_view?id=" + down.get(0) + "&srcType=3&accountid="
				+ user.getAccountid() + "&token=" + user.getToken();
		row.findViewById(R.id.rl_logo).performClick();
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(AnBangBrowserActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("详情", details.getStringExtra(""));
		assertEquals(url, details.getStringExtra("url"));
		row.findViewById(R.id.btn_buy).performClick();
		Intent buy = shadowOf(home).getNextStartedActivity();
		assertEquals("购买详情", buy.getStringExtra(""));
		assertEquals(url, buy.getStringExtra("url"));
	}

	@Test
	public void failedLoadShowsErrorViewAndTapRetriesAndRowsNeedLogin() {
		openProductTab();
		View fund = tab(3);
		waitFor(() -> shownIds(fund).size() == 5);
		View error = fund.findViewById(R.id.rl_load_error);
		assertEquals(View.GONE, error.getVisibility());

		// Points the client at port 1 on the local host so the refresh fails. The property is
		// restored before the retry tap so that the retry reaches the test server.
		System.setProperty("lcb.server.url", "http://127.0.0.1:1/");
		pullDown(fund);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		System.setProperty("lcb.server.url", server.baseUrl());
		error.performClick();
		waitFor(() -> error.getVisibility() == View.GONE);
		// The retry reloads the fund class's page 1 in the default order.
		assertEquals(serverIds("5", "0"), shownIds(fund));

		// logged out, a row's logo and buy open login
		View row = ((ListView) fund.findViewById(R.id.lv_prd)).getChildAt(0);
		for (int id : new int[] {R.id.rl_logo, R.id.btn_buy}) {
			row.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void retryAfterAFailedLoadMoreShowsPageOneAgain() {
		openProductTab();
		View all = tab(0);
		List<Integer> first = serverIds("", "0");
		waitFor(() -> shownIds(all).equals(first));
		View error = all.findViewById(R.id.rl_load_error);

		System.setProperty("lcb.server.url", "http://127.0.0.1:1/");
		// A load-more that fails is followed by a retry, which must show page 1 only rather than
		// page 1 plus a second page.
		pullUpAtEnd(all);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		System.setProperty("lcb.server.url", server.baseUrl());
		error.performClick();
		waitFor(() -> error.getVisibility() == View.GONE);
		assertEquals(first, shownIds(all));
	}

	@Test
	public void refusedRefreshEndsItsIndicatorOnEveryTab() {
		loginAs("13800000052", "abc123");
		// the same phone logs in again elsewhere: the lists refuse the stored login
		post("lcbaccountnaturallocal/login_interface", "username", "13800000052", "pwd", "abc123", "sourceCode", "3");
		openProductTab();
		// Each of the seven tabs is checked on its own. The earlier loading dialog must be closed
		// before the pull, and after the refusal toast the swipe header, the swipe layout's first
		// child, must be gone.
		for (int i = 0; i < 7; i++) {
			View list = tab(i);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			ShadowToast.reset();
			pullDown(list);
			waitForToast("登录已失效，请重新登录");
			View header = ((ViewGroup) list.findViewById(R.id.swipe)).getChildAt(0);
			waitFor(() -> header.getVisibility() == View.GONE);
		}
	}

	@Test
	public void rowReusedForAProductWithThreeActivitiesShowsTheFirstTwo() {
		openProductTab();
		View p2p = tab(5);
		waitFor(() -> shownIds(p2p).size() == 4);
		ListView lv = (ListView) p2p.findViewById(R.id.lv_prd);
		// Row 401 has no activities and row 404 has three. The plain row's view is passed back as
		// convertView, so the reused row must show the activity strip and only the first two
		// activities.
		int plain = shownIds(p2p).indexOf(401);
		int threeActs = shownIds(p2p).indexOf(404);
		View row = lv.getAdapter().getView(plain, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.ll_act).getVisibility());
		row = lv.getAdapter().getView(threeActs, row, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_act).getVisibility());
		assertTrue(showsText(row.findViewById(R.id.ll_act1), "新手专享"));
		assertTrue(showsText(row.findViewById(R.id.ll_act2), "体验金可用"));
	}

	private int points(User user) {
		return post("lcbuseraction/userPoint_interface", "accountid", user.getAccountid(), "token", user.getToken())
				.getIntValue("data");
	}

	@Test
	public void sharingAProductReportsItAndEarnsSharePoints() {
		User user = loginAs("13800000061", "abc123");
		openProductTab();
		View all = tab(0);
		waitFor(() -> shownIds(all).size() == 10);
		View row = ((ListView) all.findViewById(R.id.lv_prd)).getChildAt(0);
		// The share stub answers the next share on WEIXIN with 200. The product share then reports
		// it, and the points total goes from 500 to 510.
		UMSocialService.setNextShareResult(SHARE_MEDIA.WEIXIN, 200);
		row.findViewById(R.id.btn_share).performClick();
		waitForToast("分享成功，获得10积分");
		assertEquals(510, points(user));
	}

	@Test
	public void shareRules() {
		User user = loginAs("13800000062", "abc123");
		openProductTab();
		View all = tab(0);
		waitFor(() -> shownIds(all).size() == 10);
		View share = ((ListView) all.findViewById(R.id.lv_prd)).getChildAt(0).findViewById(R.id.btn_share);

		// a closed share board reports nothing; a second share within a second of the first is not reported again
		share.performClick();
		UMSocialService.setNextShareResult(SHARE_MEDIA.WEIXIN, 200);
		share.performClick();
		UMSocialService.setNextShareResult(SHARE_MEDIA.WEIXIN, 200);
		share.performClick();
		waitForToast("分享成功，获得10积分");
		runFor(500);
		assertEquals(510, points(user));

		// a stale login (logged in again elsewhere) is dropped and login opens
		runFor(1000);
		post("lcbaccountnaturallocal/login_interface", "username", "13800000062", "pwd", "abc123", "sourceCode", "3");
		UMSocialService.setNextShareResult(SHARE_MEDIA.WEIXIN, 200);
		share.performClick();
		assertEquals(LoginActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
		assertEquals(null, User.getCurrentUser(context));

		// logged out, share opens login
		share.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
