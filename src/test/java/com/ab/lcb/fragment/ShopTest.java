/*
 * Tests the shop screen held by AssetFragmentold and its name setting screen. The fragment is
 * added by hand to the home screen's content frame and the transaction is executed at once, so its
 * views exist before any lookup. Grid entries open browser pages addressed with account id and
 * token, switch the home screen to the product tab, or start login when nobody is logged in. The
 * shop name is saved on back in ShopSettingActivity. A name the server accepts updates both the
 * stored user and the server, while a refused one keeps the screen open with nothing changed.
 */
package com.ab.lcb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.HomeActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.activity.ShopSettingActivity;
import com.ab.lcb.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShopTest extends AppTestBase {

	@Test
	public void shopInfoEntriesAndShopNameSavedOnBack() {
		User user = loginAs("13800000018", "abc123");
		// Nickname set on both the server and the stored user, since the shop title is built from
		// it.
		post("lcbaccountnaturallocal/changeName_interface", "accountid", user.getAccountid(), "token",
				user.getToken(), "nickname", "小王");
		user.setNickname("小王");
		User.saveUser(context, user);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AssetFragmentold shop = new AssetFragmentold();
		// Executing pending transactions right away makes getView non-null without idling the
		// looper.
		home.getSupportFragmentManager().beginTransaction().add(R.id.flHmContent, shop).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		TextView name = (TextView) shop.getView().findViewById(R.id.tv_shopname);
		// The title is the nickname followed by a fixed suffix. The wait covers a load that
		// finishes after the view is made.
		waitFor(() -> "小王的小店".equals(name.getText().toString()));
		assertEquals("0", ((TextView) shop.getView().findViewById(R.id.tv_today_income)).getText().toString());
		assertEquals("0", ((TextView) shop.getView().findViewById(R.id.tv_total_income)).getText().toString());

		GridView grid = (GridView) shop.getView().findViewById(R.id.grid);
		String[] names = {"我喜欢的", "我的店铺", "上新货", "订单管理"};
		// null marks the entry that switches to the product tab instead of starting a page, and
		// that entry is checked after the loop.
		String[] pages = {"lcbfavorites/favlist_view", "lcbshopinfo/shop_view", null, "dzsworder/order_view"};
		for (int i = 0; i < 4; i++) {
			assertTrue(showsText(grid.getChildAt(i), names[i]));
			// Position and id passed to performItemClick are the same index here.
			grid.performItemClick(grid.getChildAt(i), i, i);
			if (pages[i] != null) {
				Intent page = shadowOf(home).getNextStartedActivity();
				assertEquals(AnBangBrowserActivity.class.getName(), page.getComponent().getClassName());
				assertEquals(server.baseUrl() + pages[i] + "?accountid=" + user.getAccountid() + "&token="
						+ user.getToken(), page.getStringExtra("url"));
			}
		}
		assertTrue("上新货 opens the product tab", ((RadioButton) home.findViewById(R.id.rbHmProduct)).isChecked());

		shop.getView().findViewById(R.id.bt_edit_shopname).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		// The edit button's intent is run through a new ShopSettingActivity, because the shadow
		// only records the intent.
		ShopSettingActivity setting = Robolectric.buildActivity(ShopSettingActivity.class, edit).setup().get();
		EditText field = (EditText) setting.findViewById(R.id.et_nickname);
		assertEquals("小王", field.getText().toString());
		setting.findViewById(R.id.bt_clear_shopname).performClick();
		assertEquals("", field.getText().toString());
		field.setText("老王理财");
		// Back sends the name, and the screen finishes only once the save is done, hence the wait.
		setting.onBackPressed();
		waitFor(setting::isFinishing);
		assertEquals("老王理财", User.getCurrentUser(context).getNickname());
		assertEquals("老王理财", post("lcbaccountnaturallocal/getAccountInfo_interface", "accountid",
				user.getAccountid(), "token", user.getToken()).getJSONObject("data").getString("nickname"));
	}

	@Test
	public void shopLoggedOutAsksForLoginOnItsOwnPages() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AssetFragmentold shop = new AssetFragmentold();
		home.getSupportFragmentManager().beginTransaction().add(R.id.flHmContent, shop).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		GridView grid = (GridView) shop.getView().findViewById(R.id.grid);
		// Entries 0, 1 and 3 open pages and so need a login; entry 2 switches tabs even when
		// logged out.
		for (int i : new int[] {0, 1, 3}) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(LoginActivity.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue("上新货 opens the product tab", ((RadioButton) home.findViewById(R.id.rbHmProduct)).isChecked());
	}

	@Test
	public void shopNameRefusedByServerKeepsTheSettingOpen() {
		loginAs("13800000018", "abc123");
		ShopSettingActivity setting = Robolectric.buildActivity(ShopSettingActivity.class).setup().get();
		// With no stored nickname, the field shows a fixed default.
		assertEquals("您", ((EditText) setting.findViewById(R.id.et_nickname)).getText().toString());
		((EditText) setting.findViewById(R.id.et_nickname)).setText("一二三四五六七八九十一二三四五六七八九十一");
		setting.onBackPressed();
		waitForToast("昵称不能超过20个字");
		// The refusal must leave the screen open, close the progress dialog and keep the stored
		// nickname null.
		assertFalse(setting.isFinishing());
		assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());
		assertNull(User.getCurrentUser(context).getNickname());
	}
}
