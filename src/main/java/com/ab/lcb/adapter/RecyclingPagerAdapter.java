/*
 * Pools page views: destroyItem removes a page from the ViewPager and queues it. instantiateItem
 * hands the oldest queued view, or null when the queue is empty, to getView and adds the result.
 */
package com.ab.lcb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 复用页面视图的PagerAdapter：被ViewPager移除的页面放入缓存，再次创建页面时交给getView复用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final LinkedList<View> mRecycledViews = new LinkedList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, mRecycledViews.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mRecycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, as returned by instantiateItem.
		return view == object;
	}

	/**
	 * 生成第position页的视图，view为可复用的旧页面(可能为null)
	 */
	public abstract View getView(int position, View view, ViewGroup container);
}
