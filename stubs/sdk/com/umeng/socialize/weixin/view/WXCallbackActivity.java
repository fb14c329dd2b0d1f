/*
 * Stand-in for the Umeng social SDK's WeChat callback screen (outside code no registry serves).
 * WeChat never calls back here, so it only closes itself. Shares nothing.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
