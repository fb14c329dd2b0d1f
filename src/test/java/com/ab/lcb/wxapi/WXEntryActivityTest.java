package com.ab.lcb.wxapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.ab.lcb.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WXEntryActivityTest extends AppTestBase {

	/** The share SDK opens the callback screen by name: it is declared, starts and closes itself. */
	@Test
	public void callbackScreenStartsAndFinishes() {
		Intent intent = new Intent().setComponent(new ComponentName(context, "com.ab.lcb.wxapi.WXEntryActivity"));
		assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
