/*
 * Wraps a ViewPager inflated from R.layout.view_hot, letting callers set its adapter, move between
 * pages and jump to a page with a short horizontal shake. Both constructors run initUI, which
 * every other method depends on because each one uses mPager.
 */
package com.ab.lcb.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.ab.lcb.R;
import com.ab.lcb.adapter.HotProListAdapter;

public class HotProListView extends RelativeLayout {

	/**
	 * Keeps one page on each side of the current one built off screen.
	 */
	private final static int OffscreenPageLimit = 1;
	private ViewPager mPager = null;

	private Context mContext = null;

	// 画像の動き
	private Animation mAnimationShake = null;

	public HotProListView(Context context) {
		super(context);
		mContext = context;
		initUI(null);
	}

	public HotProListView(Context context, AttributeSet attr) {
		super(context, attr);

		mContext = context;
		initUI(attr);

	}

	// 画像を移行する
	public void hitItem(int iIndex) {

		mPager.setCurrentItem(iIndex);
		// The shake moves the pager 10 px right and back three times over 500 ms, as the
		// CycleInterpolator repeats the translation as a sine wave.
		mPager.startAnimation(mAnimationShake);
	}

	// 追加した画像
	public void setAdapter(HotProListAdapter adapter) {

		mPager.setAdapter(adapter);
		// The listener's callbacks are empty, so page changes trigger no extra work here.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	// UI の開発
	private void initUI(AttributeSet attr) {
		LayoutInflater.from(mContext).inflate(R.layout.view_hot, this);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setOffscreenPageLimit(OffscreenPageLimit);
		mAnimationShake = new TranslateAnimation(0, 10, 0, 0);
		mAnimationShake.setDuration(500);
		mAnimationShake.setInterpolator(new CycleInterpolator(3));

	}

	// 画像の位置 を取得
	public int getCurrentItemPos() {
		return mPager.getCurrentItem();
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		mPager.setCurrentItem(item, smoothScroll);
	}

}
