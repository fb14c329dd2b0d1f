package com.ab.lcb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Activity that takes all its behavior from the Umeng WeChat callback activity and adds nothing.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
