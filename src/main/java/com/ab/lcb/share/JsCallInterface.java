/*
 * Shares one controller per DESCRIPTOR for social sharing, stores the share content that callers
 * or page script set, and reports successful shares to the server. A share sets the content and
 * opens the controller's share panel. On success it calls getShareData with the platform's number
 * from getMediaType. The reply either sends the user to the login screen or shows the server's
 * message.
 */
package com.ab.lcb.share;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

/**
 * 社会化分享：保存分享内容、持有友盟的分享控制器，分享成功后上报服务端获取分享积分
 * 浏览器页面也通过它(JavaScript接口)设置分享内容
 */
public class JsCallInterface {

	/** 分享上报接口 */
	private static final String SHARE_INTERFACE = "lcbuseraction/share_interface";

	/** 友盟分享控制器，同一个DESCRIPTOR共用一个 */
	public UMSocialService mController;

	/**
	 * Used to clear the user and open the login screen when the server reports an expired login.
	 */
	private Activity mActivity;

	// 分享内容
	private String picUrl;
	private String title;
	private String text;
	private String url;

	public JsCallInterface(Activity activity) {
		mActivity = activity;
		mController = UMServiceFactory.getUMSocialService(Constants.DESCRIPTOR);
	}

	/**
	 * 设置分享内容
	 * 
	 * @param picUrl 分享的图片地址
	 * @param title 标题
	 * @param text 文字
	 * @param url 点击分享打开的地址
	 */
	@JavascriptInterface
	public void setShareContent(String picUrl, String title, String text, String url) {
		// When page script calls this, it runs on a WebView background thread rather than the main
		// thread.
		this.picUrl = picUrl;
		this.title = title;
		this.text = text;
		this.url = url;
	}

	/**
	 * 分享成功后上报服务端(获取分享积分)
	 * 
	 * @param position 分享的产品在列表中的位置
	 */
	public void getShareData(String accountid, String token, String productId,
			String mediaType, int position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", accountid);
		params.put("token", token);
		params.put("productId", productId);
		params.put("mediaType", mediaType);
		String reqUrl = StringUtils.urlBuilder(SHARE_INTERFACE);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.asyncLcbPost(reqUrl, params, new ResponseCallback() {
			@Override
			public <T> void onSuccess(BaseBean<T> baseBean) {
				// 9998 登录已失效
				if ("9998".equals(baseBean.getErrorCode())) {
					User.clearUser(mActivity);
					mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
				} else {
					// Any other code, success included, only shows the server's msg.
					ToastUtils.showToast(baseBean.getMsg());
				}
			}

			@Override
			public void onFailure() {
				ToastUtils.showToast(R.string.lcb_net_error);
			}
		});
	}

	/**
	 * 分享平台对应的上报编号
	 */
	public static int getMediaType(SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.WEIXIN) {
			return 1;
		} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			return 2;
		} else if (platform == SHARE_MEDIA.QQ) {
			return 3;
		} else if (platform == SHARE_MEDIA.QZONE) {
			return 4;
		} else if (platform == SHARE_MEDIA.SINA) {
			return 5;
		} else if (platform == SHARE_MEDIA.SMS) {
			return 6;
		}
		// Any platform not listed, null included, reports as 0.
		return 0;
	}
}
