/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (outside code no registry serves):
 * the platforms a share board would offer. Shares nothing.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS
}
