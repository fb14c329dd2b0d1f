/*
 * Base for list adapters: holds the item list and an inflater, reports a count of 0 for a null
 * list, uses the position as the item id, and hands each row to the subclass's getItemView along
 * with the recycled view.
 */
package com.ab.lcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，子类只需实现getItemView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mValues;
	protected LayoutInflater mInflater;

	public BaseListAdapter(Context context, List<T> values) {
		mContext = context;
		mValues = values;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 更新数据并刷新列表
	 * 调用方常把构造时传入的同一个List再传进来，所以这里只替换引用，不清空再添加
	 */
	public void update(List<T> values) {
		mValues = values;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mValues == null ? 0 : mValues.size();
	}

	@Override
	public Object getItem(int position) {
		return mValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is not passed on to getItemView.
		return getItemView(convertView, position);
	}

	/**
	 * 生成第position行的视图，convertView为可复用的旧视图(可能为null)
	 */
	protected abstract View getItemView(View convertView, int position);
}
