/*
 * Drives the home screen's asset tab under Robolectric against the test server. Each test logs in
 * or stays logged out, prepares server state with direct posts, opens the tab, and waits for the
 * asynchronous loads before asserting on views and on the intents that clicks start. Expected
 * figures and addresses come from the same endpoints the screen calls. This means the asserts
 * check formatting and routing, not fixed numbers. Started activities are read from the shadow in
 * click order, so each click is paired with exactly one read.
 */
package com.ab.lcb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.HomeActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.model.User;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AssetFragmentTest extends AppTestBase {

	/**
	 * Builds a fully set-up HomeActivity and switches to the asset tab. It returns only once the
	 * income view exists, because the tab's content appears after the click rather than during
	 * setup.
	 */
	private static HomeActivity openAssetTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rbHmAsset).performClick();
		waitFor(() -> home.findViewById(R.id.tvMaIncome) != null);
		return home;
	}

	private static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void assetTabShowsIncomeAndTrialMoneyAndOpensFundQuery() {
		User user = loginAs("13800000081", "abc123");
		// trial money won in the shake game and held for a day
		String[] auth = {"accountid", user.getAccountid(), "token", user.getToken()};
		// The bonus amount drawn by the first call is passed back to the second, so the held trial
		// money is whatever the server chose rather than a fixed sum.
		long amt = post("lcbactivityyyy/yyy_interface", auth).getJSONObject("data").getLongValue("bonusAmt");
		post("lcbactivityyyy/yyylj_interface", "accountid", user.getAccountid(), "token", user.getToken(),
				"amt", String.valueOf(amt));
		// Moves the server clock on a day before the account is read, so the compared figures are
		// those after the day has passed.
		server.advanceDays(1);
		JSONObject account = post("lcbaccountnaturallocal/getAccountInfo_interface", auth).getJSONObject("data");

		HomeActivity home = openAssetTab();
		// The expected text has a leading space and two decimals; for example, a userLastAmt of
		// 1.5 gives " 1.50". Waiting on equality also covers a load that finishes after the tab
		// opens.
		String income = String.format(" %.2f", account.getFloatValue("userLastAmt"));
		waitFor(() -> text(home, R.id.tvMaIncome).equals(income));
		assertEquals(String.format("累计收益   %.2f元", account.getFloatValue("userTotalAmt")),
				text(home, R.id.tvMaTotalIncome));
		// Trial money is shown as the raw long followed by 元, with no decimals.
		assertEquals(amt + "元", text(home, R.id.tvMaFreemoney));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.btnMaLogin).getVisibility());

		// fund query opens the page the server answers
		String page = post("lcbaccountnaturallocal/getAssets_interface", "accountid", user.getAccountid(),
				"mobphone", user.getMobphone(), "token", user.getToken(), "sourceCode", "3").getString("data");
		home.findViewById(R.id.llMaFoundation).performClick();
		// The fund page starts only after a server reply, so the test waits for it. The policy
		// page below starts on the click itself and is read directly.
		Intent fund = waitForStarted(home);
		assertEquals(AnBangBrowserActivity.class.getName(), fund.getComponent().getClassName());
		assertEquals("基金查询", fund.getStringExtra(""));
		assertEquals(page, fund.getStringExtra("url"));

		// policy query opens the insurer's page over https with the user's phone
		home.findViewById(R.id.llMaWarranty).performClick();
		Intent policy = shadowOf(home).getNextStartedActivity();
		assertEquals("保单查询", policy.getStringExtra(""));
		assertEquals("https://policy.example/bdcx/external/checkUserAct!init.do?source=ibang&tel=13800000081",
				policy.getStringExtra("url"));
	}

	@Test
	public void fundQueryAnsweredAfterLeavingOpensNothing() {
		loginAs("13800000083", "abc123");
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		home.findViewById(R.id.rbHmAsset).performClick();
		waitFor(() -> home.findViewById(R.id.llMaFoundation) != null);
		home.findViewById(R.id.llMaFoundation).performClick();
		// The lifecycle is run down in order while the fund request is still pending, and runFor
		// then gives the late reply a second to arrive.
		screen.pause().stop().destroy();
		runFor(1000);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void assetTabLoggedOutOrExpiredOpensLogin() {
		// With no stored user, the login button shows and the fund entry starts login on the click
		// itself.
		HomeActivity home = openAssetTab();
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnMaLogin).getVisibility());
		home.findViewById(R.id.llMaFoundation).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// a token no longer valid (logged in again elsewhere) drops the login and opens login
		loginAs("13800000082", "abc123");
		// A second direct login for the same phone leaves the token stored by loginAs stale.
		// Opening the tab must then both start login and clear the stored user.
		post("lcbaccountnaturallocal/login_interface", "username", "13800000082", "pwd", "abc123", "sourceCode", "3");
		HomeActivity again = openAssetTab();
		assertEquals(LoginActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
		assertNull(User.getCurrentUser(context));
	}
}
