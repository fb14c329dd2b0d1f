/*
 * Robolectric tests for the points detail screen. Shares made through the server add points, and
 * the screen first lists them by product, adding up repeat shares of the same product. The
 * sort-by-time button swaps the list's adapter for a TimeProductListAdapter that shows every
 * entry, including the registration bonus. A second test checks that the progress dialog closes
 * both when the request fails and when an outdated login sends the user to login.
 */
package com.ab.lcb.activity.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.activity.PointDetailActivity;
import com.ab.lcb.adapter.TimeProductListAdapter;
import com.ab.lcb.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PointDetailTest extends AppTestBase {

	/** The row the list shows at this position. */
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so any position can be read
		// whether or not it is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void pointsByProductAndByTime() {
		User user = loginAs("13800000017", "abc123");
		// Product 101 is shared twice and 201 once, so there are three share entries but only two
		// products.
		for (String id : new String[] {"101", "101", "201"}) {
			post("lcbuseraction/share_interface", "accountid", user.getAccountid(), "token", user.getToken(),
					"productId", id, "mediaType", "1");
		}

		PointDetailActivity detail = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.lv_productlist);
		waitFor(() -> list.getAdapter() != null);
		// Repeat shares of one product collapse into one row: 3 shares, 2 rows.
		assertEquals(2, list.getAdapter().getCount());
		View fund = row(list, 0);
		assertTrue(showsText(fund, "稳盈货币基金"));
		assertTrue(showsText(fund, "10.00"));
		View insurance = row(list, 1);
		assertTrue(showsText(insurance, "安心万能险A款"));
		assertTrue(showsText(insurance, "20.00"));
		assertTrue(showsText(insurance, "2次"));
		// The product shared twice shows 2次, 20.00 and " = 20.0", while the one shared once shows
		// 10.00, so each share here adds 10.
		assertTrue(showsText(insurance, " = 20.0"));

		detail.findViewById(R.id.btn_sort_bytime).performClick();
		waitFor(() -> list.getAdapter() instanceof TimeProductListAdapter);
		ListAdapter byTime = list.getAdapter();
		// Listed by time there are 4 rows: the 3 shares plus the registration bonus. The newest
		// share comes first and the 500.00 bonus last.
		assertEquals(4, byTime.getCount());
		assertTrue(showsText(row(list, 0), "分享稳盈货币基金"));
		assertTrue(showsText(row(list, 1), "分享安心万能险A款"));
		assertTrue(showsText(row(list, 3), "注册赠送积分"));
		assertTrue(showsText(row(list, 3), "500.00"));
	}

	@Test
	public void failedLoadsCloseTheProgressDialog() {
		loginAs("13800000019", "abc123");
		// Nothing listens on port 1, so the load fails with the network toast.
		System.setProperty("lcb.server.url", "http://127.0.0.1:1/");
		Robolectric.buildActivity(PointDetailActivity.class).setup();
		waitForToast("网络连接失败，请稍后重试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// a login no longer valid opens login, the dialog closed
		System.setProperty("lcb.server.url", server.baseUrl());
		// A second login with sourceCode 3 makes the token stored by loginAs invalid.
		post("lcbaccountnaturallocal/login_interface", "username", "13800000019", "pwd", "abc123", "sourceCode", "3");
		PointDetailActivity detail = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
		// The refused token opens login, and the progress dialog is closed as well.
		assertEquals(LoginActivity.class.getName(), waitForStarted(detail).getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
