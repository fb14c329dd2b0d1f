/*
 * Thin wrapper that turns JSON text into an object of the given class with fastjson.
 */
package com.ab.lcb.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

	/**
	 * 将json字符串解析为对象，json为null或空时返回null
	 */
	public static <T> T getObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
