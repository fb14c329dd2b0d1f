/*
 * A shake-to-win screen. On each resume it asks the server for the game status, turns the reply
 * into a state code, and init() redraws the enabled or disabled panels and turns shake detection
 * on or off to match. When the listener reports a shake, the screen vibrates, animates and stops
 * detection, then posts the prize request through mHandler 1.5 s later. A successful prize reply
 * updates the remaining count and opens ShakeResultActivity with a ShakeResultDto. Both requests
 * send the stored account id and token, clear the stored user on error code "9998", and toast the
 * server message for any other code that is not "0000".
 */
package com.ab.lcb.activity.shake;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.ShakeStartInfo;
import com.ab.lcb.model.ShakeingResult;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.ab.listener.ShakeListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShakeActivity extends BaseActivity {

	private TextView shake_rest_times, tv_shake_nostart_des,
			tv_shake_nostart_des1;
	/**
	 * Set only by a successful start query; init's cases 0 and 1 read it, so those states must not
	 * be drawn before that reply has arrived.
	 */
	private ShakeStartInfo shake_start_info;
	private ImageView ivShakeEnabled, ivShakeDisabled;
	private LinearLayout llShakeEnabled, llShakeDisabled;
	private AnimationDrawable mshakeingAnim;
	private Vibrator mVibrator;
	/**
	 * -1 means no server reply yet (the count shows "--"). 0 means the game is not on. 1 means the
	 * game is on and ljCnt is zero, so shaking is allowed. 2 means the game is on and ljCnt is not
	 * zero. Values are assigned in postShakeStart.
	 */
	private int shakeState;
	private User user;
	/**
	 * Created on the first startShake, so it stays null until state 1 is reached; this is why
	 * stopShake checks for null.
	 */
	private ShakeListener mShakeListener = null;
	private String mPageName;
	/** Runs the prize request after a shake; cleared when the screen is left. */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		ivShakeEnabled = (ImageView) findViewById(R.id.ivShakeEnabled);
		ivShakeDisabled = (ImageView) findViewById(R.id.ivShakeDisabled);
		llShakeEnabled = (LinearLayout) findViewById(R.id.llShakeEnabled);
		llShakeDisabled = (LinearLayout) findViewById(R.id.llShakeDisabled);
		tv_shake_nostart_des = (TextView) findViewById(R.id.tv_shake_nostart_des);
		tv_shake_nostart_des1 = (TextView) findViewById(R.id.tv_shake_nostart_des1);
		shake_rest_times = (TextView) findViewById(R.id.tv_rest_shake_times);

		mPageName = "摇一摇";
		setBarTitle("摇一摇");
		// Starting at -1 lets the first draw show the enabled panel with a placeholder count while
		// onResume's query is still pending.
		shakeState = -1;
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queried on every resume, so coming back from the result or detail screens refreshes
		// the state and turns detection back on when allowed.
		postShakeStart();
		MobclickAgent.onPageStart(mPageName); // [统计页面]
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Animation, vibration, shake detection and a shake's pending prize request all stop while
		// hidden; onResume turns detection back on only through the server query.
		mHandler.removeCallbacksAndMessages(null);
		stopAnim();
		stopVibrate();
		stopShake();
		MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);

	}

	/**
	 * Only case 1 starts detection, and cases 0 and 2 stop it. There is no default branch, so any
	 * other value leaves the views as they are.
	 */
	public void init() {
		switch (shakeState) {
		case -1:
			ivShakeEnabled.setVisibility(View.VISIBLE);
			ivShakeDisabled.setVisibility(View.INVISIBLE);
			llShakeEnabled.setVisibility(View.VISIBLE);
			llShakeDisabled.setVisibility(View.INVISIBLE);
			shake_rest_times.setText("--");

			break;
		case 0:
			ivShakeEnabled.setVisibility(View.INVISIBLE);
			ivShakeDisabled.setVisibility(View.VISIBLE);
			llShakeEnabled.setVisibility(View.INVISIBLE);
			llShakeDisabled.setVisibility(View.VISIBLE);
			tv_shake_nostart_des.setVisibility(View.VISIBLE);
			setToalAmountMoney();
			stopShake();

			break;
		case 1:
			ivShakeEnabled.setVisibility(View.VISIBLE);
			ivShakeDisabled.setVisibility(View.INVISIBLE);
			llShakeEnabled.setVisibility(View.VISIBLE);
			llShakeDisabled.setVisibility(View.INVISIBLE);
			setRestTimes(shake_start_info.getRemainYyyCnt());
			startShake();
			break;
		case 2:
			ivShakeEnabled.setVisibility(View.INVISIBLE);
			ivShakeDisabled.setVisibility(View.VISIBLE);
			llShakeEnabled.setVisibility(View.INVISIBLE);
			llShakeDisabled.setVisibility(View.VISIBLE);
			tv_shake_nostart_des.setVisibility(View.INVISIBLE);
			tv_shake_nostart_des1.setTextSize(18);
			tv_shake_nostart_des1.setText("体验金已经领取，您今天的摇奖活动已结束");
			stopShake();
			break;
		}

	}

	/**
	 * Example: rest_times 3 gives "剩余3次摇一摇机会". indexOf finds "3" at index 2, so characters 2..3
	 * get yellow text at size 80 px. The prefix holds no digits, so the first match is always the
	 * count itself.
	 */
	public void setRestTimes(int rest_times) {
		String yyyCnt = String.valueOf(rest_times);
		String str = "剩余" + yyyCnt + "次摇一摇机会";
		int fstart = str.indexOf(yyyCnt);
		int fend = fstart + yyyCnt.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		ColorStateList yellowColors = ColorStateList.valueOf(0xffffcc01);
		style.setSpan(new TextAppearanceSpan(null, 0, 80, yellowColors, null),
				fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		shake_rest_times.setText(style);
	}

	/**
	 * Example: bonus 500 gives "上期活动共送出体验金500元". The prefix is 10 characters long, so the span
	 * covers 10..13 in yellow at size 60 px.
	 */
	private void setToalAmountMoney() {
		String total_money = Long.toString(shake_start_info.getBonusAmt());
		String str = "上期活动共送出体验金" + total_money + "元";
		int fstart = str.indexOf(total_money);
		int fend = fstart + total_money.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		ColorStateList yellowColors = ColorStateList.valueOf(0xffffcc01);
		style.setSpan(new TextAppearanceSpan(null, 0, 60, yellowColors, null),
				fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_shake_nostart_des1.setText(style);
	}

	/**
	 * Detection is stopped inside onShake before anything else runs, so one shake produces at most
	 * one prize request until detection is turned on again.
	 */
	private void initListener() {
		mShakeListener = new ShakeListener(this);
		mShakeListener
				.setOnShakeListener(new ShakeListener.OnShakeListener() {
					@Override
					public void onShake() {
						startVibrate(); // 开始 震动
						startAnim(); // 开始 摇一摇成功动画
						stopShake(); // 暂时停止检测摇晃

						// Posted through mHandler so that onPause's removeCallbacksAndMessages
						// drops the request if the screen is left within the 1.5 s delay. The
						// delay leaves time for the vibration and the animation to play.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								fetchShakingResult();
							}
						}, 1500);
					}

					@Override
					public void onNotShake() {

					}
				});
	}

	/**
	 * With no stored user, only the login screen is opened and no request is made. The progress
	 * dialog is dismissed in both the success callback and the error callback.
	 */
	private void postShakeStart() {
		user = User.getCurrentUser(mContext);
		if (user == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			final MyDialog dialog = new MyDialog(this, R.layout.progessbar_lagout);
			dialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("accountid", user.getAccountid());
			params.put("token", user.getToken());
			String url = StringUtils.urlBuilder(Constants.SHAKE_GAME_START);
			FastJsonRequest<ShakeStartInfo> getShakeGameStartInfo = new FastJsonRequest<ShakeStartInfo>(
					url, params, ShakeStartInfo.class,
					new Response.Listener<BaseBean<ShakeStartInfo>>() {
						@Override
						public void onResponse(BaseBean<ShakeStartInfo> response) {
							dialog.dismiss();
							// A "9998" reply clears the stored user and shows a toast. The state
							// is left unchanged, so the screen keeps what it last drew.
							if ("9998".equals(response.getErrorCode())) {
								// 掉线
								User.clearUser(mContext);
								ToastUtils.showToast("请重新登录！");
							} else if (!"0000".equals(response.getErrorCode())) {
								ToastUtils.showToast(response.getMsg());
							} else {
								shake_start_info = response.getData();
								// 判断是否是活动期间
								if (!shake_start_info.getIsGameOn().equals("true")) {
									shakeState = 0;
								} else {
									// A zero ljCnt allows shaking. Any other count gives state 2,
									// whose text says the bonus was already claimed and today's
									// activity is over.
									if (shake_start_info.getLjCnt() == 0) {
										shakeState = 1;
									} else {
										shakeState = 2;
									}
								}
								System.out.println("shakeState=="+shakeState);
								init();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
							ToastUtils.showToast(R.string.lcb_net_error);
						}
					});
			AnBangApp.getInstance().addToRequestQueue(getShakeGameStartInfo);
		}

	}

	/**
	 * Uses the same login check and error-code handling as postShakeStart. Detection is not
	 * restarted here; after any reply, including an error, it comes back only through the next
	 * onResume query.
	 */
	private void fetchShakingResult() {
		user = User.getCurrentUser(mContext);
		if (user == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			final MyDialog dialog = new MyDialog(this, R.layout.progessbar_lagout);
			dialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("accountid", user.getAccountid());
			params.put("token", user.getToken());
			String url = StringUtils.urlBuilder("lcbactivityyyy/yyy_interface");
			FastJsonRequest<ShakeingResult> getShakeingResult = new FastJsonRequest<ShakeingResult>(
					url, params, ShakeingResult.class,
					new Response.Listener<BaseBean<ShakeingResult>>() {
						@Override
						public void onResponse(BaseBean<ShakeingResult> response) {
							dialog.dismiss();
							// Stopped as soon as any reply arrives, so the animation and vibration
							// last only while the request is in flight.
							stopAnim(); // 停止 摇一摇动画
							stopVibrate(); // 停止 震动
							if ("9998".equals(response.getErrorCode())) {
								// 掉线
								User.clearUser(mContext);
								ToastUtils.showToast("请重新登录！");
							} else if (!"0000".equals(response.getErrorCode())) {
								ToastUtils.showToast(response.getMsg());
							} else {
								ShakeingResult shake_result = response.getData();
								setRestTimes(shake_result.getRemainYyyCnt());
								// Every field in the DTO is text, so numbers are turned into
								// strings here; the result screens then use indexOf and length on
								// them.
								ShakeResultDto shakeResultDto = new ShakeResultDto();
								shakeResultDto.setGoldName(shake_result
										.getProductName());
								shakeResultDto.setGoldUse(shake_result.getYt());
								shakeResultDto.setGoldSum(String
										.valueOf(shake_result.getBonusAmt()));
								shakeResultDto.setGoldDays(shake_result.getTyq());
								shakeResultDto.setGoldPeriod(shake_result
										.getValidDate());
								shakeResultDto.setGameCount(String
										.valueOf(shake_result
												.getRemainYyyCnt()));
								Intent intent = new Intent(ShakeActivity.this,
										ShakeResultActivity.class);
								intent.putExtra("ShakeResultDto", shakeResultDto);
								startActivity(intent);

							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
							stopAnim(); // 停止 摇一摇动画
							stopVibrate(); // 停止 震动
							ToastUtils.showToast(R.string.lcb_net_error);
						}
					});
			AnBangApp.getInstance().addToRequestQueue(getShakeingResult);
		}

	}

	/**
	 * Creates the listener on first use, so stopShake can run safely before any shake has been
	 * enabled.
	 */
	private void startShake() {
		if (mShakeListener == null) {
			initListener();
		}
		mShakeListener.start();
	}

	private void stopShake() {
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	private void startVibrate() {
		if (mVibrator == null) {
			mVibrator = (Vibrator) getApplication().getSystemService(
					VIBRATOR_SERVICE);
		}
		// Per Vibrator, the array alternates off and on durations, beginning with a wait: 500 ms
		// off, 200 ms on, 500 ms off, 200 ms on. A repeat index of -1 plays the pattern once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	private void stopVibrate() {
		if (mVibrator != null) {
			mVibrator.cancel();
		}
	}

	/**
	 * Swaps the image for the animation drawable and keeps a reference to it so stopAnim can stop
	 * it later. stopAnim's null check covers the case where no shake has happened yet.
	 */
	private void startAnim() { // 开始 摇一摇动画
		ivShakeEnabled.setImageResource(R.anim.shakeanim);
		mshakeingAnim = (AnimationDrawable) ivShakeEnabled.getDrawable();
		mshakeingAnim.start();

	}

	private void stopAnim() {
		if (mshakeingAnim != null) {
			mshakeingAnim.stop();

		}

	}
}
