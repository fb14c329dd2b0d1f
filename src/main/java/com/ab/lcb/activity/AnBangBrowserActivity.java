/*
 * Hosts a WebView that opens the url extra, keeps in-page links inside itself, gives the page
 * script a JsCallInterface, and can show a share icon. onCreate reads the extras and sets up the
 * WebView. Tapping the icon runs share, which needs a logged-in user. It fills the share content
 * with a public link and opens the share panel through the shared controller. A successful post is
 * reported back through JsCallInterface.getShareData. Back steps through web history before
 * closing the page, and page time goes to MobclickAgent under mPageName.
 */
package com.ab.lcb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.lcb.R;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.ShareBean;
import com.ab.lcb.model.User;
import com.ab.lcb.share.JsCallInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 应用内浏览器
 * extras：AnBangConstants.WEBVIEW 标题，"url" 页面地址，"mPageName" 统计页面名称，
 * "isShare" 有值时显示标题栏右侧的分享按钮，"res" 分享内容(ShareBean)
 */
public class AnBangBrowserActivity extends BaseActivity {

	/** 页面调用JsCallInterface时使用的名字 */
	public static final String JS_INTERFACE_NAME = "JsCallInterface";

	public String mPageName;
	private WebView mWebView;
	private JsCallInterface jsCallInterface;
	private ShareBean shareData;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anbang_browser);

		Intent intent = getIntent();
		String title = intent.getStringExtra(AnBangConstants.WEBVIEW);
		String url = intent.getStringExtra("url");
		mPageName = intent.getStringExtra("mPageName");
		// 广告页没有传mPageName，用标题统计
		if (mPageName == null) {
			mPageName = title;
		}
		// share reads this without a null check, so an intent that carries isShare also needs res.
		shareData = (ShareBean) intent.getSerializableExtra("res");
		if (intent.getStringExtra("isShare") != null) {
			setBarTitleAndRightIcon(title);
		} else {
			setBarTitle(title);
		}

		jsCallInterface = new JsCallInterface(this);
		mWebView = (WebView) findViewById(R.id.wv_browser);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The interface is added before the first loadUrl so the page can already call it as
		// JsCallInterface when it loads.
		mWebView.addJavascriptInterface(jsCallInterface, JS_INTERFACE_NAME);
		// 页面内的链接继续在本页打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps link clicks from
				// leaving for an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_rIcon:
			share();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享当前产品，分享成功后上报服务端
	 */
	private void share() {
		if (User.getCurrentUser(mContext) == null) {
			goLogin();
			return;
		}
		// 分享出去的链接不带账号和token
		String url = shareData.getPublicUrl().trim()
				.replace("@srcType@", "3")
				.replace("@AccountID@", "")
				.replace("@AccessToken@", "");
		jsCallInterface.setShareContent(shareData.getPicShareUrl(),
				shareData.getPname(), shareData.getSlogan(), url);
		final SnsPostListener snsPostListener = new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only a result code of 200 is reported, as position 0, with the current user's
				// account and token.
				if (eCode == 200) {
					User user = User.getCurrentUser(mContext);
					jsCallInterface.getShareData(user.getAccountid(),
							user.getToken(), shareData.getId() + "",
							JsCallInterface.getMediaType(platform) + "", 0);
				}
				// Removed on every completion, successful or not, so listeners from earlier shares
				// do not pile up on the shared controller.
				jsCallInterface.mController.unregisterListener(this);
			}
		};
		jsCallInterface.mController.registerListener(snsPostListener);
		jsCallInterface.mController.openShare(this, snsPostListener);
	}

	/**
	 * 页面可以后退时先后退
	 */
	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
