/*
 * Static input checks: blank text, an 11-digit mobile number (1, then 3 to 9, then nine digits),
 * and a password that mixes character kinds; null gives false everywhere except isBlank.
 */
package com.ab.common;

/**
 * 输入校验工具类
 */
public class ValidateUtil {

	/**
	 * 是否为空：null、空串或只含空白
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为手机号：1开头第二位3-9的11位数字
	 */
	public static boolean isTelephoneNo(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/**
	 * 密码至少包含字母、数字、其他字符中的两种
	 */
	public static boolean cdsAtLeastTwo(String str) {
		if (str == null) {
			return false;
		}
		boolean hasLetter = false;
		boolean hasDigit = false;
		boolean hasOther = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				hasLetter = true;
			} else if (c >= '0' && c <= '9') {
				hasDigit = true;
			} else {
				hasOther = true;
			}
		}
		// Example: "abc123" has letters and digits, so 2 kinds and true; "abcdef" has only
		// letters, so 1 kind and false.
		int kinds = (hasLetter ? 1 : 0) + (hasDigit ? 1 : 0) + (hasOther ? 1 : 0);
		return kinds >= 2;
	}
}
