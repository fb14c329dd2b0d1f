/*
 * Checks the home screen's choice tab: the auto-advancing ad banner with its dots, the hot-product
 * pager with its arrows and hot badge, and the navigation bar icons. It also checks that every
 * target falls back to login once the user is cleared. Time is driven by hand: the main looper is
 * idled past the banner interval, and runFor lets page scrolls settle, so the asserts do not
 * depend on real time. A second test drives HotProListAdapter alone in a bare Activity to show
 * that refilling the same list in place redraws the pages.
 */
package com.ab.lcb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.adapter.HotProListAdapter;
import com.ab.lcb.model.HotItem;
import com.alibaba.fastjson.JSON;
import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.HomeActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.activity.shake.ShakeActivity;
import com.ab.lcb.model.User;
import com.ab.lcb.ui.view.HotProListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ChoiceFragmentTest extends AppTestBase {

	/**
	 * Answers the resource a dot's drawable was created from, read through the shadow because
	 * ImageView keeps no resource id. Each dot must therefore have been set from a resource.
	 */
	private static int dotRes(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/** The page laid out at the pager's current item. */
	private static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// A pager lays page i at left offset i × (width + page margin); for example, width 480
			// and margin 0 put item 2 at 960. Matching that offset finds the shown page among the
			// neighbouring pages also kept as children, since child index does not give the item.
			if (child.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
				return child;
			}
		}
		// Thrown when layout has not yet placed a page at the current item's offset.
		throw new AssertionError("no page at the current item");
	}

	@Test
	public void choiceTabShowsAdsAndHotProductsAndOpensThem() {
		User user = loginAs("13800000041", "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager banner = (ViewPager) home.findViewById(R.id.view_pager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.ll_imgswitch);
		ViewPager hot = (ViewPager) home.findViewById(R.id.center_view_pager).findViewById(R.id.viewpager);
		// Waits for both loads: three ads give three dots, five hot products give an adapter count
		// of five, and at least one hot page must be laid out before currentPage can find it.
		waitFor(() -> dots.getChildCount() == 3 && hot.getAdapter().getCount() == 5 && hot.getChildCount() > 0);

		// banner: three ads (catalog ads 404, 201, 601), the first dot lit; after the interval the next
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ad_switcher_btn_selected, dotRes(dots, 0));
		assertEquals(R.drawable.ad_switcher_btn, dotRes(dots, 1));
		String tokens = "srcType=3&accountid=" + user.getAccountid() + "&token=" + user.getToken();
		currentPage(banner).performClick();
		Intent ad = shadowOf(home).getNextStartedActivity();
		assertEquals(AnBangBrowserActivity.class.getName(), ad.getComponent().getClassName());
		// The ad link is the product view on the server with srcType, account id and token
		// appended, here for ad 404.
		assertEquals(server.baseUrl() + "lcbproductinfo/prd_view?id=404&" + tokens, ad.getStringExtra("url"));
		// Advancing the looper clock 3.1 s passes the banner interval, and runFor then lets the
		// scroll finish before item 1 and the dots are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		runFor(600);
		assertEquals(1, banner.getCurrentItem());
		assertEquals(R.drawable.ad_switcher_btn, dotRes(dots, 0));
		assertEquals(R.drawable.ad_switcher_btn_selected, dotRes(dots, 1));

		// hot products: the first page shows the first hot product; the right arrow moves on, the left one back
		assertTrue(showsText(currentPage(hot), "新手专享标"));
		currentPage(hot).findViewById(R.id.iv_right).performClick();
		runFor(600);
		assertEquals(1, hot.getCurrentItem());
		assertTrue(showsText(currentPage(hot), "稳盈货币基金"));
		assertEquals(View.VISIBLE, currentPage(hot).findViewById(R.id.iv_hoticon).getVisibility());
		// to the end and back: the reused pages show the hot badge only on hot products (新手专享标 is not)
		for (int id : new int[] {R.id.iv_right, R.id.iv_right, R.id.iv_right, R.id.iv_left, R.id.iv_left,
				R.id.iv_left, R.id.iv_left}) {
			currentPage(hot).findViewById(id).performClick();
			runFor(600);
		}
		assertEquals(0, hot.getCurrentItem());
		assertEquals(View.GONE, currentPage(hot).findViewById(R.id.iv_hoticon).getVisibility());
		currentPage(hot).findViewById(R.id.tv_buyhot).performClick();
		Intent buy = shadowOf(home).getNextStartedActivity();
		assertEquals(AnBangBrowserActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(server.baseUrl() + "lcbproductinfo/prd_view?id=404&" + tokens, buy.getStringExtra("url"));
		// A buy from a hot card also asks the browser to offer sharing.
		assertEquals("分享", buy.getStringExtra("isShare"));
		// a product picked by its place: the pager goes there with a shake
		((HotProListView) home.findViewById(R.id.center_view_pager)).hitItem(2);
		assertEquals(2, hot.getCurrentItem());
		assertNotNull(hot.getAnimation());

		// the bar: logo opens the activity centre, the shake icon the shake game
		home.iv_nav_logo.performClick();
		Intent centre = shadowOf(home).getNextStartedActivity();
		assertEquals(AnBangBrowserActivity.class.getName(), centre.getComponent().getClassName());
		assertEquals("活动中心", centre.getStringExtra(""));
		// Only the prefix is checked, so anything after the token is left unconstrained.
		assertTrue(centre.getStringExtra("url").startsWith(server.baseUrl() + "pages/lcbcoupon/activity_center.jsp?accountid="
				+ user.getAccountid() + "&token=" + user.getToken()));
		home.iv_nav_shake.performClick();
		assertEquals(ShakeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// logged out, the ad, buy and both icons open login
		User.clearUser(context);
		// Each click is followed by its own read, so a target that starts nothing fails at
		// assertNotNull instead of shifting the later checks.
		for (View v : new View[] {currentPage(banner), currentPage(hot).findViewById(R.id.tv_buyhot),
				home.iv_nav_logo, home.iv_nav_shake}) {
			v.performClick();
			Intent login = shadowOf(home).getNextStartedActivity();
			assertNotNull(login);
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		}
	}

	@Test
	public void hotPagerRedrawsItsPagesWhenTheListChanges() {
		// Fetches the hot list the tab uses, with empty account and token, and parses its result
		// string into HotItem objects.
		List<HotItem> all = JSON.parseArray(post("lcbproductinfo/getPrdHomePage_interface", "accountid", "", "token", "")
				.getJSONObject("data").getString("result"), HotItem.class);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		pager.setId(R.id.viewpager);
		activity.setContentView(pager);
		HotProListAdapter adapter = new HotProListAdapter(activity.getLayoutInflater(), null);
		pager.setAdapter(adapter);
		// filled, then emptied and refilled in place as ChoiceFragment does
		List<HotItem> shown = new ArrayList<HotItem>(all.subList(0, 1));
		adapter.setData(shown);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(showsText(currentPage(pager), "新手专享标"));
		// With one product, the right arrow on the only page is invisible.
		assertEquals(View.INVISIBLE, currentPage(pager).findViewById(R.id.iv_right).getVisibility());
		shown.clear();
		// subList(2, 5) gives the third to fifth hot products, so after the refill item 0 must
		// show the third one and its right arrow becomes visible.
		shown.addAll(all.subList(2, 5));
		adapter.setData(shown);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(showsText(currentPage(pager), "银行季季盈"));
		assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.iv_right).getVisibility());
	}
}
