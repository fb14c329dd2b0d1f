/*
 * Stand-in for the Umeng social SDK's share controller (outside code no registry serves).
 * It opens no share board and sends nothing anywhere. openShare only tells the listeners how
 * the share ended: each registered listener and the given one get onStart(), then
 * onComplete(platform, eCode, entity).
 * The outcome is set by a test with setNextShareResult(platform, eCode) and is used once.
 * Without it, openShare reports what a user closing the share board would cause:
 * onComplete(null, 40000, entity), a non-200 code, so nothing counts as shared.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	/** The code reported when the share board is closed without sharing. */
	public static final int CANCELLED = 40000;

	private static SHARE_MEDIA nextPlatform;
	private static int nextCode = CANCELLED;

	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private final SocializeEntity entity;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	/** For tests: the outcome of the next openShare (e.g. SHARE_MEDIA.WEIXIN, 200). */
	public static synchronized void setNextShareResult(SHARE_MEDIA platform, int eCode) {
		nextPlatform = platform;
		nextCode = eCode;
	}

	public void registerListener(SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void openShare(Activity activity, SnsPostListener listener) {
		SHARE_MEDIA platform;
		int eCode;
		synchronized (UMSocialService.class) {
			platform = nextPlatform;
			eCode = nextCode;
			nextPlatform = null;
			nextCode = CANCELLED;
		}
		List<SnsPostListener> all = new ArrayList<SnsPostListener>(listeners);
		if (listener != null && !all.contains(listener)) {
			all.add(listener);
		}
		for (SnsPostListener l : all) {
			l.onStart();
		}
		for (SnsPostListener l : all) {
			l.onComplete(platform, eCode, entity);
		}
	}
}
