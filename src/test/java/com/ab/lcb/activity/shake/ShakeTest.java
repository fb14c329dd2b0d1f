/*
 * Robolectric tests for the shake game. An accelerometer is added to the shadowed SensorManager,
 * and tilt feeds it two readings that the app's ShakeListener counts as a shake. After a shake and
 * time passing, the screen asks the server for a result and opens ShakeResultActivity, whose
 * detail screen claims the prize and ends the day's game. Other tests cover pausing right after a
 * shake, a game switched off on the server, shakes used up elsewhere and a stale login. The last
 * test drives ShakeListener alone to check its limits on strength, timing and stopping.
 */
package com.ab.lcb.activity.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.activity.HomeActivity;
import com.ab.lcb.model.User;
import com.ab.listener.ShakeListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ShakeTest extends AppTestBase {

	private static final String PHONE = "13800000015";

	/** Opens the shake screen with an accelerometer present, and waits for the server's state. */
	private ShakeActivity openShake() {
		// Takes the activity from openShakeScreen; tests that need pause and resume keep the
		// controller instead.
		return openShakeScreen().get();
	}

	private ActivityController<ShakeActivity> openShakeScreen() {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added only if absent, so opening the screen several times in one test adds
		// no duplicate accelerometer.
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class).setup();
		ShakeActivity shake = screen.get();
		// The count field shows "--" until the server replies. The disabled panel covers the
		// replies where the count is never filled in.
		waitFor(() -> !"--".equals(text(shake, R.id.tv_rest_shake_times))
				|| shake.findViewById(R.id.llShakeDisabled).getVisibility() == View.VISIBLE);
		return screen;
	}

	/** Feeds two accelerometer readings 100 ms apart: z stays at gravity, x changes by dx. */
	private static void tilt(Context context, float dx) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(acc, new float[] {0, 0, 9.8f}).setTimestamp(1).build());
		// Moving the clock 100 ms between the readings puts them far enough apart; at that gap a
		// change of 20 in x counts as a shake and 10 does not.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(acc, new float[] {dx, 0, 9.8f}).setTimestamp(2).build());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void shakeWinsPrizeClaimsItAndGameEnds() {
		loginAs(PHONE, "abc123");
		ShakeActivity shake = openShake();
		assertEquals("剩余3次摇一摇机会", text(shake, R.id.tv_rest_shake_times));
		assertEquals(View.VISIBLE, shake.findViewById(R.id.llShakeEnabled).getVisibility());

		tilt(shake, 20);
		// Lets 1600 ms pass after the shake; the result screen is only awaited after this.
		runFor(1600);
		Intent result = waitForStarted(shake);
		assertEquals(ShakeResultActivity.class.getName(), result.getComponent().getClassName());
		// The shake spent one of the day's chances: 3 left before, 2 now.
		assertEquals("剩余2次摇一摇机会", text(shake, R.id.tv_rest_shake_times));
		ShakeResultDto prize = (ShakeResultDto) result.getSerializableExtra("ShakeResultDto");

		ShakeResultActivity popup = Robolectric.buildActivity(ShakeResultActivity.class, result).setup().get();
		// The result text is built from the prize's sum and name in the passed ShakeResultDto.
		assertEquals("摇出" + prize.getGoldSum() + "元" + prize.getGoldName(), text(popup, R.id.tv_shake_result1));
		assertEquals("今天还有2次机会", text(popup, R.id.tv_shake_resttime_des1));
		popup.findViewById(R.id.bt_checkdetail).performClick();
		Intent detailIntent = shadowOf(popup).getNextStartedActivity();
		assertTrue(popup.isFinishing());

		ShakeResultDetailActivity detail = Robolectric.buildActivity(ShakeResultDetailActivity.class, detailIntent)
				.setup().get();
		assertEquals("用途: " + prize.getGoldUse(), text(detail, R.id.tvGrdUse));
		detail.findViewById(R.id.btnGrdYes).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Claiming asks first, because claiming uses up the rest of the day's shakes.
		assertTrue(showsText(dialog, "体验金每天只能领取一次，领取之后您今天剩余的摇奖机会就没有了，确定领取吗？"));
		dialog.findViewById(R.id.btnUptUpdate).performClick();
		Intent back = waitForStarted(detail);
		assertEquals(ShakeActivity.class.getName(), back.getComponent().getClassName());

		ShakeActivity ended = openShake();
		assertEquals(View.VISIBLE, ended.findViewById(R.id.llShakeDisabled).getVisibility());
		// Reopened after the claim, the screen shows the ended panel instead of the shake area.
		assertEquals("体验金已经领取，您今天的摇奖活动已结束", text(ended, R.id.tv_shake_nostart_des1));

		// the asset tab's trial money now holds the prize
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rbHmAsset).performClick();
		// The claimed sum appears as trial money on the home screen's asset tab, followed by the
		// currency sign.
		waitFor(() -> (prize.getGoldSum() + "元").equals(text(home, R.id.tvMaFreemoney)));
	}

	@Test
	public void leavingRightAfterAShakeSpendsNoShakeUntilBack() {
		User user = loginAs(PHONE, "abc123");
		ActivityController<ShakeActivity> screen = openShakeScreen();
		ShakeActivity shake = screen.get();
		tilt(shake, 20);
		screen.pause();
		// Time passes while the screen is paused, yet no result opens and the server still reports
		// 3 chances, so no shake was spent.
		runFor(1600);
		assertNull(shadowOf(shake).getNextStartedActivity());
		assertEquals(3, post("lcbactivityyyy/yyychk_interface", "accountid", user.getAccountid(), "token",
				user.getToken()).getJSONObject("data").getIntValue("remainYyyCnt"));

		// back on the screen a shake plays again
		screen.resume();
		// Resuming shows a dialog while the screen reloads; shaking before it closes would not be
		// counted.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		tilt(shake, 20);
		runFor(1600);
		assertEquals(ShakeResultActivity.class.getName(), waitForStarted(shake).getComponent().getClassName());
	}

	@Test
	public void gameOffPanelAndUsedUpShakes() {
		loginAs(PHONE, "abc123");
		// With the game off the screen shows the disabled panel, and the total given in the last
		// round is 0.
		server.setShakeGameOn(false);
		ShakeActivity off = openShake();
		assertEquals(View.VISIBLE, off.findViewById(R.id.llShakeDisabled).getVisibility());
		assertEquals(View.VISIBLE, off.findViewById(R.id.tv_shake_nostart_des).getVisibility());
		assertEquals("上期活动共送出体验金0元", text(off, R.id.tv_shake_nostart_des1));

		// with the game on but the day's shakes used elsewhere, a shake only shows the server's refusal
		server.setShakeGameOn(true);
		ShakeActivity on = openShake();
		User user = User.getCurrentUser(context);
		// The screen loaded 3 chances before these three server-side shakes used them up, so the
		// app still lets the shake through and only the server refuses it.
		for (int i = 0; i < 3; i++) {
			post("lcbactivityyyy/yyy_interface", "accountid", user.getAccountid(), "token", user.getToken());
		}
		tilt(on, 20);
		runFor(1600);
		waitForToast("今天的摇奖机会已用完");
		assertNull(shadowOf(on).getNextStartedActivity());
	}

	@Test
	public void staleTokenAfterNewLoginAsksToLogInAgain() {
		loginAs(PHONE, "abc123");
		// the same phone logs in again elsewhere: the stored token is no longer valid
		post("lcbaccountnaturallocal/login_interface", "username", PHONE, "pwd", "abc123", "sourceCode", "3");
		Robolectric.buildActivity(ShakeActivity.class).setup();
		waitForToast("请重新登录！");
		// The refusal also clears the stored user.
		assertNull(User.getCurrentUser(context));
	}

	@Test
	public void calmOrTooSoonReadingsAreNoShake() {
		List<String> seen = new ArrayList<String>();
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The listener is tested alone with the test context, without any screen.
		ShakeListener listener = new ShakeListener(context);
		listener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				seen.add("shake");
			}

			@Override
			public void onNotShake() {
				seen.add("calm");
			}
		});
		listener.start();
		tilt(context, 10); // 10 m/s² in 100 ms: 100 per second, under the threshold
		assertEquals("[calm]", seen.toString());
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Sent without moving the clock, so despite x = 40 it falls within 100 ms of the previous
		// reading.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(acc, new float[] {40, 0, 9.8f}).setTimestamp(3).build());
		assertEquals("a reading within 100 ms is ignored", "[calm]", seen.toString());
		listener.stop();
		// After stop the listener no longer receives readings, so even a change of 20 adds
		// nothing.
		tilt(context, 20);
		assertEquals("stopped: no readings", "[calm]", seen.toString());
	}
}
