package com.ab.lcb.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.lcb.server.LcbServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app for the README's start command. Robolectric stands in for the Android device here.
 * It starts the replacement server (stubs/server) on 127.0.0.1, points the app at it through StringUtils'
 * setting (lcb.server.url), starts the manifest's launcher activity as the device's launcher would, lets the
 * main looper run, and prints each screen that the app reaches and the texts that it shows.
 * It is not a test: surefire does not run it; the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	private static final int SCREENS = 3;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		LcbServer server = LcbServer.start(0);
		System.setProperty("lcb.server.url", server.baseUrl());
		System.out.println("server: " + server.baseUrl());
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			for (int i = 0; i < SCREENS && intent != null; i++) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class
						.forName(intent.getComponent().getClassName());
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				run(3000);
				print(activity);
				intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the main looper run for about ms milliseconds, so that the server's replies and timers arrive. */
	private static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
