/*
 * Stand-in for the xlog library's LogUtil (outside code no registry serves).
 * Only the calls the app makes; each hands its text on to android.util.Log. Sends nothing anywhere.
 */
package com.github.curioustechizen.xlog;

import android.util.Log;

public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
