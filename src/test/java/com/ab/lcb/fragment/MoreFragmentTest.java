/*
 * Exercises the home screen's more tab as an account page. A logged-in user's number, nickname and
 * credit are shown, each entry starts its native screen or a browser page with the expected title
 * and address, and logged-out or stale logins go to login. Every tap goes through tap, which pairs
 * one click with one read of the next started intent. The table of browser pages fixes which pages
 * carry account id and token, which also add the phone, and which carry nothing.
 */
package com.ab.lcb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.activity.AboutActivity;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.HomeActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.activity.ModifyUserActivity;
import com.ab.lcb.activity.point.ExchangeActivity;
import com.ab.lcb.activity.shake.ShakeActivity;
import com.ab.lcb.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreFragmentTest extends AppTestBase {

	/**
	 * Sets up HomeActivity, switches to the more tab, and waits for the credit view, since the
	 * tab's views appear after the click.
	 */
	private static HomeActivity openAccountTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rbHmMore).performClick();
		waitFor(() -> home.findViewById(R.id.tvAcCredit) != null);
		return home;
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * iv_nav_sort is reached through the activity's field and everything else by id. The answer is
	 * null when the click started nothing, which fails at getComponent in the callers.
	 */
	private static Intent tap(HomeActivity home, int id) {
		(id == R.id.iv_nav_sort ? home.iv_nav_sort : home.findViewById(id)).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void accountTabShowsTheUserAndEachEntryOpensItsScreen() {
		User user = loginAs("13800000091", "abc123");
		// The nickname is changed on the server and in the stored user, so both sources agree
		// whichever one the tab reads.
		post("lcbaccountnaturallocal/changeName_interface", "accountid", user.getAccountid(), "token", user.getToken(),
				"nickname", "小理");
		user.setNickname("小理");
		User.saveUser(context, user);
		HomeActivity home = openAccountTab();
		// The wait on the credit value marks the account load as finished.
		waitFor(() -> text(home, R.id.tvAcCredit).equals("500"));
		assertEquals("13800000091", text(home, R.id.tvAcUsername));
		assertEquals("小理", text(home, R.id.tvAcNickname));

		// Parallel arrays: tapping screens[i] must start opens[i].
		int[] screens = {R.id.iv_nav_sort, R.id.llAcUser, R.id.llAcExchange, R.id.llAcShake};
		Class<?>[] opens = {AboutActivity.class, ModifyUserActivity.class, ExchangeActivity.class, ShakeActivity.class};
		for (int i = 0; i < screens.length; i++) {
			assertEquals(opens[i].getName(), tap(home, screens[i]).getComponent().getClassName());
		}
		String base = server.baseUrl();
		String auth = "?accountid=" + user.getAccountid() + "&token=" + user.getToken();
		int[] pages = {R.id.llAcCredit, R.id.llAcOrder, R.id.llAcCard, R.id.llAcCenter, R.id.llAcHelp, R.id.llAcInvite};
		// Each row pairs the title extra with the full url. Credit, order and card pages add the
		// phone as tel, the activity centre and invite pages carry only account and token, and
		// help carries no parameters.
		String[][] shows = {
				{"我的积分", base + "pages/lcbpoints/pointsDetail.jsp" + auth + "&tel=13800000091"},
				{"我的订单", base + "pages/lcborder/order.jsp" + auth + "&tel=13800000091"},
				{"我的卡券", base + "lcbcoupon/coupon_view" + auth + "&tel=13800000091"},
				{"活动中心", base + "pages/lcbcoupon/activity_center.jsp" + auth},
				{"帮助中心", base + "pages/help/help.jsp"},
				{"邀请好友", base + "lcbaccountnaturallocal/invite_view" + auth}};
		for (int i = 0; i < pages.length; i++) {
			Intent page = tap(home, pages[i]);
			assertEquals(AnBangBrowserActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(shows[i][0], page.getStringExtra(""));
			assertEquals(shows[i][1], page.getStringExtra("url"));
		}
	}

	@Test
	public void accountTabLoggedOutOrExpiredOpensLogin() {
		HomeActivity home = openAccountTab();
		// Logged out, the credit text stays empty rather than showing zero.
		assertEquals("", text(home, R.id.tvAcCredit));
		for (int id : new int[] {R.id.btnAcLoginn, R.id.llAcCredit, R.id.iv_nav_sort}) {
			assertEquals(LoginActivity.class.getName(), tap(home, id).getComponent().getClassName());
		}

		// a token no longer valid (logged in again elsewhere) drops the login and opens login
		loginAs("13800000092", "abc123");
		// The second direct login leaves the stored token stale, so opening the tab must start
		// login and drop the stored user.
		post("lcbaccountnaturallocal/login_interface", "username", "13800000092", "pwd", "abc123", "sourceCode", "3");
		HomeActivity again = openAccountTab();
		assertEquals(LoginActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
		assertNull(User.getCurrentUser(context));
	}
}
