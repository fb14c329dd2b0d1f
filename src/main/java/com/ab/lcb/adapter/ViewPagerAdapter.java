package com.ab.lcb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 复用页面视图的PagerAdapter，notifyDataSetChanged后所有页面按新数据重新生成
 */
public abstract class ViewPagerAdapter extends PagerAdapter {

	private final LinkedList<View> mRecycledViews = new LinkedList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(mRecycledViews.poll(), position);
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
		return view == object;
	}

	/**
	 * 返回POSITION_NONE，数据变化时ViewPager移除旧页面并重新调用getView
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 生成第position页的视图，convertView为可复用的旧页面(可能为null)
	 */
	protected abstract View getView(View convertView, int position);
}
