/*
 * Holds the app-wide constants: the client version key, the user prefix, the channel code,
 * placeholder values for failed, empty or malformed responses, the server base addresses, and the
 * broadcast action used to exit the app.
 */
package com.ab.lcb.app;

public interface AnBangConstants {

	/**
	 * 客户端版本号
	 */
	public static final String VERSION_KEY = "ANDROID";

	/**
	 * 系统的用户前缀
	 */
	public static final String USER_PRE_STR = "iblc";

	/**
	 * app的渠道号
	 */
	public static final String SOURCE_CODE = "3";
	
	/**
	 * Volley返回错误的时候所赋予的值
	 */
	public static final String VOLLEY_ERROR_CODE = "";
	
	/**
	 * 服务端返回的参数值为空的时候所赋予的值
	 */
	public static final String RESPONSE_IS_NULL = "";
	
	/**
	 * 服务端返回的格式错误的时候所赋予的值
	 */
	public static final String RESPONSE_FORMAT_ERROR = "";
	
	/**
	 * URL地址
	 */
	public static final String HTTP_HOST = "https://www.finance-app.example/lcb_webView/";//正式
	/**
	 * HTTP_HOST is this base address with the web-view path appended, so pages and APIs share one
	 * host.
	 */
	public static final String HTTP_HOST_BASE = "https://www.finance-app.example/";//正式
	
	/**
	 * A second host, separate from the two base addresses above.
	 */
	public static final String HTTP_HOST_ABIC = "https://y.insurer.example/";

	public static final String WEBVIEW = "";
	
	/**
	 * 退出应用程序的action
	 */
	public static final String INTENT_ACTION_EXIT_APP = "com.ab.lcb.intent.action.EXIT_APP";
	
}
