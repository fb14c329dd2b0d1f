/*
 * Volley request that posts params as a form and turns the reply into a BaseBean<T>.
 * parseNetworkResponse runs on a Volley worker thread. It copies the envelope fields, converts
 * data and dataList to clazz, and wraps any failure as a ParseError. deliverResponse then passes
 * the bean to the listener. Caching stays off unless the six-argument constructor asks for it.
 */
package com.ab.lcb.net.volley;

import com.ab.lcb.model.BaseBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * 以表单POST提交params，用fastjson把返回解析为BaseBean<T>
 * data is parsed to clazz, dataList to a list of clazz, dataStr keeps the text of data.
 * Network errors and replies that cannot be parsed (as ParseError) reach the ErrorListener.
 */
public class FastJsonRequest<T> extends Request<BaseBean<T>> {

	private final Map<String, String> params;
	private final Class<T> clazz;
	private final Response.Listener<BaseBean<T>> listener;

	public FastJsonRequest(String url, Map<String, String> params, Class<T> clazz,
			Response.Listener<BaseBean<T>> listener, Response.ErrorListener errorListener) {
		this(url, params, false, clazz, listener, errorListener);
	}

	/**
	 * @param shouldCache 返回是否可以缓存
	 */
	public FastJsonRequest(String url, Map<String, String> params, boolean shouldCache, Class<T> clazz,
			Response.Listener<BaseBean<T>> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.params = params;
		this.clazz = clazz;
		this.listener = listener;
		setShouldCache(shouldCache);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map as the POST body.
		return params;
	}

	@Override
	protected Response<BaseBean<T>> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset from Content-Type, or UTF-8 when none is given.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// A body that is not a JSON object either throws or yields null, and both end in the
			// catch below as a ParseError.
			JSONObject object = JSON.parseObject(json);
			BaseBean<T> bean = new BaseBean<T>();
			bean.setErrorCode(object.getString("errorCode"));
			bean.setMsg(object.getString("msg"));
			bean.setAccountid(object.getString("accountid"));
			bean.setToken(object.getString("token"));
			Object data = object.get("data");
			if (data != null) {
				// 字符串原样保留，对象/数组/数字保留其json文本
				String dataStr = data instanceof String ? (String) data : JSON.toJSONString(data);
				bean.setDataStr(dataStr);
				// Example: data {"id":5} with clazz String gives data and dataStr the same text
				// {"id":5}; with a bean class, data is that text parsed into the bean.
				bean.setData(clazz == String.class ? clazz.cast(dataStr) : JSON.parseObject(dataStr, clazz));
			}
			JSONArray dataList = object.getJSONArray("dataList");
			if (dataList != null) {
				bean.setDataList(dataList.toJavaList(clazz));
			}
			// Cache headers are parsed even when caching is off; they only take effect if
			// setShouldCache was true.
			return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(BaseBean<T> response) {
		listener.onResponse(response);
	}
}
