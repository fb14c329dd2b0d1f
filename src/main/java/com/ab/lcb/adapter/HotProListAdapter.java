/*
 * Adapts a list of HotItem to pager pages built by HotProItemViewHolder, reusing a holder when the
 * recycled view carries one. Each page is told which arrows to show from its place in the list,
 * and holderMap keeps the holder last bound at each position. setData must supply the list before
 * pages are requested, since getCount stays zero while it is null.
 */
package com.ab.lcb.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.ab.lcb.model.HotItem;

import java.util.List;

public class HotProListAdapter extends ViewPagerAdapter
{

	private SparseArray<HotProItemViewHolder> holderMap = new SparseArray<HotProItemViewHolder>();
	private List<HotItem> mData = null;
	private View.OnClickListener mOnClickListener = null;
	private LayoutInflater mInflater = null;
	
	public HotProListAdapter(LayoutInflater inflater, View.OnClickListener onClickListener)
	{
		mInflater = inflater;
		mOnClickListener = onClickListener;
	}
	
	public void setData(List<HotItem> data)
	{
		mData = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	protected View getView(View convertView, int position)
	{
		HotProItemViewHolder viewHolder = null;
		// A recycled view is reused only if its tag is a holder, which the holder's constructor
		// sets; otherwise a new page is inflated.
		if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof HotProItemViewHolder)
		{
			viewHolder = (HotProItemViewHolder) convertView.getTag();
			viewHolder.setHotProItenInfo(mData.get(position),getPositionState(position));
			holderMap.put(position, viewHolder);
		}else
		{
			viewHolder = new HotProItemViewHolder(mOnClickListener, mInflater);
			convertView = viewHolder.getView();
			viewHolder.setHotProItenInfo(mData.get(position),getPositionState(position));
			holderMap.put(position, viewHolder);
		}
		return convertView;
	}
	
	/**
	 * Maps a position to the arrow state setHotProItenInfo expects: with three items, position 0
	 * gives 1 (right arrow), 1 gives 3 (both) and 2 gives 2 (left); a list of zero or one item
	 * gives 0.
	 */
	private int getPositionState(int position)
	{
		int tag = 0;
		if(mData != null && mData.size() > 1)
		{
			if(position == 0)
			{
				tag = 1;
			}else if(position == (mData.size() - 1))
			{
				tag = 2;
			}else
			{
				tag = 3;
			}
		}else
		{
			tag = 0;
		}
		return tag;
	}

}
