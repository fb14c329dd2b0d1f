/*
 * ViewPager that turns pages by itself, driven by one Runnable on a Handler that reposts itself.
 * startAutoScroll sets a flag and schedules it, and each run moves one page and reschedules.
 * Detaching from the window cancels the Runnable, and reattaching reschedules it while the flag is
 * set.
 */
package com.ab.lcb.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll之后每隔interval毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	/** 默认翻页间隔(毫秒) */
	private static final long DEFAULT_INTERVAL = 3000;

	private long interval = DEFAULT_INTERVAL;
	private boolean isAutoScroll = false;
	/**
	 * Created with the view, so it posts to the thread that built the view.
	 */
	private final Handler handler = new Handler();

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Reposting uses the current interval, so setInterval takes effect from the next page
			// turn.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置翻页间隔(毫秒)
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * 开始自动翻页，第一次翻页在interval毫秒之后
	 */
	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first keeps repeated calls from running two chains at once.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	/**
	 * 翻到下一页；还没有适配器或只有一页时不动
	 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// Example: with 3 pages and page 2 showing, next is 3, which wraps to 0.
			next = 0;
		}
		setCurrentItem(next, true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新显示时继续翻页
		if (isAutoScroll) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口后不再翻页，避免Handler一直持有页面
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
