/*
 * Adapts RecyclingPagerAdapter to the list-style getView(convertView, position) and makes every
 * page count as removed on a data change, so all pages pass through the recycle queue and are
 * rebuilt.
 */
package com.ab.lcb.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 复用页面视图的PagerAdapter，notifyDataSetChanged后所有页面按新数据重新生成
 */
public abstract class ViewPagerAdapter extends RecyclingPagerAdapter {

	@Override
	public View getView(int position, View view, ViewGroup container) {
		return getView(view, position);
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
