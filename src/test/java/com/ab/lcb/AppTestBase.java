/*
 * Base for Robolectric tests that run the app against a server started anew for each test, set as
 * the app's base URL, and stopped afterwards. The static helpers advance the main looper alongside
 * real time so that replies from background threads reach the UI, and they simulate drags and wait
 * for toasts and started screens. The instance helpers post straight to the server to register and
 * log in users before the app is driven.
 */
package com.ab.lcb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.lcb.model.User;
import com.ab.lcb.server.LcbServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: every test runs the app in Robolectric against the replacement server (stubs/server) on
 * 127.0.0.1, which the app reaches through StringUtils' setting lcb.server.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected LcbServer server;
	protected Context context;

	@Before
	public void startServer() {
		server = LcbServer.start(0);
		// Set after the start, because the base URL is only known then; StringUtils reads it on
		// every call.
		System.setProperty("lcb.server.url", server.baseUrl());
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("lcb.server.url");
	}

	/** Lets the main looper run, with the server's replies arriving, until the condition holds (at most 5 s). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 5 s");
			}
			// Real sleep is needed because the network reply is produced on other threads in real
			// time, not in looper time.
			sleep(20);
		}
	}

	/** Lets the main looper run for about ms milliseconds of real and looper time. */
	protected static void runFor(long ms) {
		// Time runs in 20 ms steps, rounded up: ms = 50 runs steps at 0, 20 and 40, which is 60 ms
		// in all, and ms = 0 runs nothing.
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(20);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Drags a finger down the view through the given y positions (down, moves, up), then idles. */
	protected static void drag(View layout, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are 20 ms apart at x = 100. drag(v, 0, 200, 400) sends DOWN at y 0, MOVE at
			// 200 after 20 ms and UP at 400 after 40 ms; a single point sends only DOWN.
			MotionEvent ev = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
			layout.dispatchTouchEvent(ev);
			ev.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast followed by another one never
		// satisfies the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next activity that the given one started (waiting for it). */
	protected static Intent waitForStarted(Activity activity) {
		Intent[] started = new Intent[1];
		// The array carries the result out of the lambda. getNextStartedActivity consumes the
		// intent, so the next call sees the one after it.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Whether a visible TextView under root shows exactly this text. */
	protected static boolean showsText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (showsText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A form POST straight to the replacement server, for setting up a test's state. */
	protected JSONObject post(String path, String... keyValues) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < keyValues.length; i += 2) {
				// Pairs become key=value joined by &, and only the values are URL-encoded: (tel,
				// 1, type, 1) gives tel=1&type=1. An odd count throws, which fails the test.
				form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// An error status makes getInputStream throw, and the catch turns that into a failed
			// test.
			try (InputStream in = conn.getInputStream()) {
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers the phone on the server with this password. */
	protected void register(String phone, String pwd) {
		post("lcbsms/sms_interface", "tel", phone, "type", "1");
		// Read only after the SMS request above has asked the server for a code for this phone.
		String code = server.lastSmsCode(phone);
		JSONObject reply = post("lcbaccountnaturallocal/registerU_interface", "username", "iblc" + phone,
				"mobphone", phone, "pwd", pwd, "nickname", "", "sms", code, "note1", "", "sourceCode", "3");
		// Any errorCode other than 0000 aborts the test with the whole reply.
		if (!"0000".equals(reply.getString("errorCode"))) {
			throw new AssertionError(reply.toJSONString());
		}
	}

	/** Registers the phone, logs it in on the server and stores the user as the app's login does. */
	protected User loginAs(String phone, String pwd) {
		register(phone, pwd);
		JSONObject reply = post("lcbaccountnaturallocal/login_interface", "username", phone, "pwd", pwd,
				"sourceCode", "3");
		User user = new User();
		user.setAccountid(reply.getString("accountid"));
		user.setToken(reply.getString("token"));
		user.setMobphone(phone);
		user.setUsername(phone);
		User.saveUser(context, user);
		return user;
	}
}
