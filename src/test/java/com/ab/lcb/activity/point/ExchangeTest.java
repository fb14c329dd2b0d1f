/*
 * Robolectric tests for exchanging points: a grid of four card kinds opens RechageActivity with an
 * intent, and that screen loads the balance from the server before it accepts orders. The phone
 * top-up path picks a contact through the Contacts provider registered as the phone book, chooses
 * a value, and confirms the order with an SMS code, after which the server balance drops by the
 * price. Other tests cover fetching the balance again after a failed load, the quantity stepper's
 * bounds and the checks that stop an order before it reaches the server. balance reads the server
 * directly, so assertions see the real spending, not what the screen shows.
 */
package com.ab.lcb.activity.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExchangeTest extends AppTestBase {

	private static final String PHONE = "13800000016";

	/** The phone book: one contact (id 7) with two numbers, the second 13912345678. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Phone numbers are returned only for a selection that is literally "contact_id = 7";
			// a selection using ? arguments, or any other contact, gets an empty cursor.
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				// The screen is expected to fill in 13912345678, so the first, landline-style row
				// must not be the one it takes.
				if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
					c.addRow(new Object[] {"010-1234567"});
					c.addRow(new Object[] {"13912345678"});
				}
				return c;
			}
			// Any other URI, such as the picked contact's, yields one _ID row holding the URI's
			// last segment, so .../contacts/7 reports id "7".
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID});
			c.addRow(new Object[] {uri.getLastPathSegment()});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The write and type methods are no-ops returning null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the card screen as the exchange grid starts it and waits for the balance. */
	private static RechageActivity openCard(Intent intent) {
		RechageActivity card = Robolectric.buildActivity(RechageActivity.class, intent).setup().get();
		// An empty balance field means the server has not answered yet; waiting here keeps later
		// balance assertions from reading it too early.
		waitFor(() -> text(card, R.id.tv_record).length() > 0);
		return card;
	}

	private static void pick(GridView grid, int position) {
		// getChildAt indexes only the views on screen, which match adapter positions only while
		// the grid is not scrolled; the position is also passed as the row id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private String balance() {
		User u = User.getCurrentUser(context);
		return post("lcbuseraction/userPoint_interface", "accountid", u.getAccountid(), "token", u.getToken())
				.getString("data");
	}

	@Test
	public void phoneTopUpFromExchangeGridToResult() {
		loginAs(PHONE, "abc123");
		ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		GridView cards = (GridView) exchange.findViewById(R.id.grid);
		String[] titles = {"手机充值", "加油卡", "京东E卡", "顺丰优选卡"};
		String[] firstValues = {"10", "100", "50", "100"};
		Intent phoneCard = null;
		for (int i = 0; i < 4; i++) {
			assertTrue(showsText(cards.getChildAt(i), titles[i]));
			pick(cards, i);
			// Each pick starts one screen; taking its intent keeps the queue empty for the next
			// pick, and the first intent is kept to reopen the phone top-up.
			Intent started = shadowOf(exchange).getNextStartedActivity();
			RechageActivity card = openCard(started);
			assertEquals(titles[i], card.tv_header.getText().toString());
			assertEquals(firstValues[i], text(card, R.id.tv_point));
			assertEquals("500", text(card, R.id.tv_record));
			phoneCard = i == 0 ? started : phoneCard;
		}

		RechageActivity card = openCard(phoneCard);
		// Registered just before the pick result is delivered, so the screen's contact queries
		// reach the Contacts class above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ViewGroup telRow = (ViewGroup) card.findViewById(R.id.ll_div2);
		telRow.getChildAt(1).performClick();
		Intent pickContact = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickContact.getAction());
		// Delivers the contacts app's reply as if the user had picked the contact with id 7.
		shadowOf(card).receiveResult(pickContact, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13912345678", text(card, R.id.et_tel));

		GridView values = (GridView) card.findViewById(R.id.grid);
		pick(values, 2);
		// The third value, at position 2, costs 30 points.
		assertEquals("30", text(card, R.id.tv_point));
		card.findViewById(R.id.btn_exchange).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(showsText(dialog.getWindow().getDecorView(), "充值手机号：13912345678"));
		dialog.findViewById(R.id.btnPtGetCode).performClick();
		waitForToast("验证码已发送");
		String code = server.lastSmsCode(PHONE);
		EditText codeField = (EditText) dialog.findViewById(R.id.edtPtCode);
		codeField.setText(code.equals("123456") ? "654321" : "123456");
		dialog.findViewById(R.id.btnPtYes).performClick();
		waitForToast("验证码错误");
		// The refused code spent nothing: the balance is still 500.
		assertEquals("500", balance());
		codeField.setText(code);
		dialog.findViewById(R.id.btnPtYes).performClick();
		Intent done = waitForStarted(card);
		assertEquals(RechageResultActivity.class.getName(), done.getComponent().getClassName());
		// The correct code places the order: 500 - 30 = 470.
		assertEquals("470", balance());

		RechageResultActivity result = Robolectric.buildActivity(RechageResultActivity.class, done).setup().get();
		assertEquals(RechageResultActivity.INFO2, text(result, R.id.tvRrInfo));
		result.findViewById(R.id.btnRrOk).performClick();
		assertEquals(ExchangeActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		// Both the OK button and the back button lead to the exchange grid.
		result.btn_back.performClick();
		assertEquals(ExchangeActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void balanceThatFailedToLoadIsFetchedAgainOnTap() {
		loginAs(PHONE, "abc123");
		// Nothing listens on port 1, so the balance request fails.
		System.setProperty("lcb.server.url", "http://127.0.0.1:1/");
		RechageActivity card = Robolectric.buildActivity(RechageActivity.class).setup().get();
		waitForToast("网络连接失败，请稍后重试");
		System.setProperty("lcb.server.url", server.baseUrl());
		// With no balance loaded, the exchange button fetches it again rather than starting an
		// order.
		card.findViewById(R.id.btn_exchange).performClick();
		waitFor(() -> "500".equals(text(card, R.id.tv_record)));
	}

	@Test
	public void stepperAndOrdersStayWithinTheBalance() {
		loginAs(PHONE, "abc123");
		// spend 10 points on the server so the balance is 490
		post("lcbsms/sms_interface", "tel", PHONE);
		String code = server.lastSmsCode(PHONE);
		User u = User.getCurrentUser(context);
		// Orders 10 points with the code just sent, taking the server balance from 500 to 490
		// before any screen opens.
		post("lcbuseraction/ttmPointOrder_interface", "accountid", u.getAccountid(), "token", u.getToken(),
				"apitype", "3", "money", "10", "pno", "1", "phone", PHONE, "sms", code);

		RechageActivity sf = openCard(new Intent(context, RechageActivity.class).putExtra("ExchangeType", 3));
		assertEquals("490", text(sf, R.id.tv_record));
		sf.findViewById(R.id.btn_sf_lost).performClick();
		// The count starts at 1, so decreasing it is refused.
		waitForToast("兑换数量不能小于1，请重新输入");
		for (int i = 0; i < 4; i++) {
			sf.findViewById(R.id.btn_sf_add).performClick();
		}
		waitForToast("抱歉，您当前的积分余额不足");
		// Each unit costs 100 here. Three presses reach 4 units (400 points), and the fourth would
		// need 500, more than the 490 held, so it is refused and the count stays at 4.
		assertEquals("4", text(sf, R.id.edt_change_count));
		assertEquals("400", text(sf, R.id.tv_point));

		// a 500 card is more than 490 points: no order dialog
		RechageActivity jd = openCard(new Intent(context, RechageActivity.class).putExtra("ExchangeType", 0));
		pick((GridView) jd.findViewById(R.id.grid), 3);
		Dialog before = ShadowDialog.getLatestDialog();
		// Clears the recorded toasts, otherwise the identical toast from the stepper above would
		// satisfy the next wait before this click's check ran.
		ShadowToast.reset();
		jd.findViewById(R.id.btn_exchange).performClick();
		waitForToast("抱歉，您当前的积分余额不足");
		// The latest dialog is still the earlier one, so no order dialog opened.
		assertTrue(ShadowDialog.getLatestDialog() == before);

		// a top-up needs a phone number; the order dialog needs a code
		RechageActivity top = openCard(new Intent(context, RechageActivity.class).putExtra("ExchangeType", 2));
		top.findViewById(R.id.btn_exchange).performClick();
		waitForToast("请输入手机号");
		((EditText) top.findViewById(R.id.et_tel)).setText("13912345678");
		top.findViewById(R.id.btn_exchange).performClick();
		// Confirms the order dialog with no code entered, which is refused on the device.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPtYes).performClick();
		waitForToast("请输入验证码");
		assertEquals("490", balance());
		// Neither refusal spent points or opened the result screen.
		assertNull(shadowOf(top).getNextStartedActivity());
	}
}
