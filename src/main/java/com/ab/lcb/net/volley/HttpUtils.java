/*
 * Builds a FastJsonRequest for each call, maps its listener and error listener onto
 * ResponseCallback, applies a custom timeout if one is set, and queues the request through
 * AnBangApp. One HttpUtils can be reused, and the timeout applies to every later call.
 */
package com.ab.lcb.net.volley;

import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.model.BaseBean;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 通过AnBangApp的请求队列发送POST请求，结果回调ResponseCallback(主线程)
 */
public class HttpUtils {

	// 超时时间(毫秒)，0表示使用Volley默认的重试策略
	private int timeout;

	/**
	 * 设置请求超时时间(毫秒)
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * POST请求，data不指定类型：getData()与getDataStr()都是data的文本
	 */
	public void asyncLcbPost(String url, Map<String, String> params, ResponseCallback callback) {
		asyncLcbPost(url, params, callback, String.class);
	}

	/**
	 * POST请求，data解析为clazz
	 */
	public <T> void asyncLcbPost(String url, Map<String, String> params,
			final ResponseCallback callback, Class<T> clazz) {
		FastJsonRequest<T> request = new FastJsonRequest<T>(url, params, clazz,
				new Response.Listener<BaseBean<T>>() {
					@Override
					public void onResponse(BaseBean<T> response) {
						callback.onSuccess(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The VolleyError is dropped, so network failures and ParseErrors both
						// arrive as a bare onFailure.
						callback.onFailure();
					}
				});
		if (timeout > 0) {
			// Only the initial timeout changes; the retry count and backoff keep Volley's
			// defaults.
			request.setRetryPolicy(new DefaultRetryPolicy(timeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		}
		AnBangApp.getInstance().addToRequestQueue(request);
	}
}
