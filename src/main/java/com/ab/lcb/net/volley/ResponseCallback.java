package com.ab.lcb.net.volley;

import com.ab.lcb.model.BaseBean;

/**
 * HttpUtils请求的回调，在主线程调用
 * onSuccess is generic so that callers may override it raw (onSuccess(BaseBean)) or generically.
 */
public interface ResponseCallback {

	/**
	 * 服务端有返回时调用，data已解析为请求时指定的类
	 */
	<T> void onSuccess(BaseBean<T> baseBean);

	/**
	 * 网络错误或返回无法解析时调用
	 */
	void onFailure();
}
