/*
 * Shows one prize read from the "ShakeResultDto" extra: the amount and name, and the number of
 * chances left today, with each number highlighted in yellow. The detail button passes the same
 * DTO on to ShakeResultDetailActivity and closes this screen; the dismiss icon only closes it.
 */
package com.ab.lcb.activity.shake;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ShakeResultActivity extends BaseActivity {

	private Button bt_checkdetail;
	private TextView tv_shake_result1, tv_shake_resttime_des1;
	private ShakeResultDto shakeResultDto;
	private ImageView iv_dismiss;
	private String mPageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView because a window feature has to be
		// requested before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_result);
		// The views are looked up and the extra is read before initData, because initData writes
		// into those views using the DTO.
		initViews();
		shakeResultDto = (ShakeResultDto) getIntent().getSerializableExtra(
				"ShakeResultDto");
		initData();
		registerListener();
		mPageName = "摇奖结果";
	}

	/**
	 * Example: goldSum "20" gives "摇出20元" followed by the name, with the span at 2..4. gameCount
	 * "2" gives "今天还有2次机会", with the span at 4..5. indexOf takes the first match, and neither
	 * prefix holds digits.
	 */
	private void initData() {
		String str = "摇出" + shakeResultDto.getGoldSum() + "元"
				+ shakeResultDto.getGoldName();
		int fstart = str.indexOf(shakeResultDto.getGoldSum());
		int fend = fstart + shakeResultDto.getGoldSum().length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		ColorStateList yelColors = ColorStateList.valueOf(0xffffcc01);
		style.setSpan(new TextAppearanceSpan(null, 0, 60, yelColors, null),
				fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_shake_result1.setText(style);

		String str1 = "今天还有" + shakeResultDto.getGameCount() + "次机会";
		int fstart1 = str1.indexOf(shakeResultDto.getGameCount());
		int fend1 = fstart1 + shakeResultDto.getGameCount().length();
		SpannableStringBuilder style1 = new SpannableStringBuilder(str1);
		style1.setSpan(new TextAppearanceSpan(null, 0, 60, yelColors, null),
				fstart1, fend1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_shake_resttime_des1.setText(style1);
	}

	private void registerListener() {

		// Finishing here means that leaving the detail screen goes back to the shake screen
		// instead of this one.
		bt_checkdetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("ShakeResultDto", shakeResultDto);
				intent.setClass(ShakeResultActivity.this,
						ShakeResultDetailActivity.class);
				startActivity(intent);
				finish();
			}
		});

		iv_dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void initViews() {
		tv_shake_result1 = (TextView) findViewById(R.id.tv_shake_result1);
		tv_shake_resttime_des1 = (TextView) findViewById(R.id.tv_shake_resttime_des1);
		bt_checkdetail = (Button) findViewById(R.id.bt_checkdetail);
		iv_dismiss = (ImageView) findViewById(R.id.iv_dismiss);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // [统计页面]
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
