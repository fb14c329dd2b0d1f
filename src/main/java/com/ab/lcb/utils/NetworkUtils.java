/*
 * Two static helpers that read the device's network state: the kind of the active connection,
 * through ConnectivityManager, and a local IPv4 address, by walking the network interfaces.
 */
package com.ab.lcb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

	/** 没有网络 */
	public static final int NETTYPE_NONE = 0;
	/** WIFI网络 */
	public static final int NETTYPE_WIFI = 1;
	/** 移动网络 */
	public static final int NETTYPE_MOBILE = 2;

	/**
	 * 获取当前网络类型：0 没有网络，1 WIFI，2 移动网络。Any other connected network (e.g.
	 * ethernet) also reads 1, since only 2 makes the caller ask before downloading.
	 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network are treated alike, and both lead to
		// NETTYPE_NONE.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NETTYPE_MOBILE;
		}
		return NETTYPE_WIFI;
	}

	/**
	 * 获取本机IPv4地址：the first non-loopback IPv4 address of the device's interfaces, or "" when
	 * there is none (the value is sent as a form field, which Volley cannot encode when null).
	 */
	public static String get3GIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces may return null when the device has no interfaces, so the null
			// check ends the loop with the empty-string result.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Interfaces are taken in enumeration order, so with Wi-Fi and mobile both up,
					// whichever is listed first supplies the address; IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
