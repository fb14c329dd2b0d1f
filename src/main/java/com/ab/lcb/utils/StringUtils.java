/*
 * Builds server URLs by putting the base in front of a path. The property is read on every call,
 * so changing it affects the next URL built.
 */
package com.ab.lcb.utils;

import com.ab.lcb.app.AnBangConstants;

public class StringUtils {

	/**
	 * 拼接服务端地址。The base is the system property lcb.server.url when set, otherwise
	 * AnBangConstants.HTTP_HOST; it ends with "/", so path has no leading "/".
	 */
	public static String urlBuilder(String path) {
		return System.getProperty("lcb.server.url", AnBangConstants.HTTP_HOST) + path;
	}
}
