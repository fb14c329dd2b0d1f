/*
 * Shows the app name from resources and the version name from mApp after the 版本号：V prefix, and
 * reports the page's visible time to MobclickAgent under mPageName.
 */
package com.ab.lcb.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们界面：应用名称和版本号
 */
public class AboutusActivity extends BaseActivity {

	public String mPageName = "关于我们页面";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		setBarTitle("关于我们");

		TextView tvName = (TextView) findViewById(R.id.tvAuName);
		TextView tvVersion = (TextView) findViewById(R.id.tvAuVersion);
		tvName.setText(R.string.app_name);
		tvVersion.setText("版本号：V" + mApp.getVersionName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same name, so each stay
		// in front counts once.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
