/*
 * Application object that stores itself in a static field on creation and offers version,
 * device-id and request-queue helpers. HttpUtils sends every request through addToRequestQueue, so
 * all network traffic shares one Volley queue.
 */
package com.ab.lcb.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局Application，持有Volley请求队列
 */
public class AnBangApp extends Application {

	/**
	 * Set in onCreate. Activities read it in their field initialisers, which run after the
	 * application's onCreate.
	 */
	private static AnBangApp instance;

	// 全局唯一的请求队列，第一次加入请求时创建
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AnBangApp getInstance() {
		return instance;
	}

	/**
	 * Same instance as getInstance; null until onCreate has run.
	 */
	public static AnBangApp getSelf() {
		return instance;
	}

	/**
	 * 获取版本号
	 */
	public int getVersionCode() {
		try {
			// Reads this package's own info and returns 0 if the package manager cannot find it.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取版本名称
	 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取手机串号。The platform may refuse (SecurityException) or have none; then "" is
	 * returned, because Volley cannot encode a null form value.
	 */
	public String getImei() {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imei == null ? "" : imei;
	}

	/**
	 * 将请求加入全局请求队列
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		// Created on first use with the application context, so the queue is not tied to any
		// activity; Volley.newRequestQueue also starts its dispatch threads.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		mRequestQueue.add(req);
	}
}
