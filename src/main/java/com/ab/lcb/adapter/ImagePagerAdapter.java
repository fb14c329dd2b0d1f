/*
 * Shows advertisement images as banner pages and opens an ad's page in the in-app browser when it
 * is tapped. With infinite loop on, getCount reports Integer.MAX_VALUE and each position wraps
 * onto the list by modulo, so the pager can keep scrolling. A tap records an analytics event, then
 * either launches the browser for a signed-in user or hands off to the OnLoginListener.
 */
package com.ab.lcb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.model.AdvListData;
import com.ab.lcb.model.ShareBean;
import com.ab.lcb.model.User;
import com.ab.lcb.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter
{
	private Context context;
	private List<AdvListData> imageIdList;

	/**
	 * Captured at construction; getPosition wraps by this stored count, not by the list's current
	 * size.
	 */
	private int size;
	private boolean isInfiniteLoop;

	public interface OnLoginListener {
		public void goLogin();
	}
	OnLoginListener mOnLoginListener;

	/**
	 * A null listener is ignored and any earlier listener is kept; goLogin needs a listener set
	 * before a user who is not signed in taps an ad.
	 */
	public void setOnLoginListener(OnLoginListener listener) {
		if (listener != null) {
			mOnLoginListener = listener;
		}
	}

	public ImagePagerAdapter(Context context, List<AdvListData> imageIdList)
	{
		this.context = context;
		this.imageIdList = imageIdList;
		this.size = imageIdList.size();
		isInfiniteLoop = false;
	}

	@Override
	public int getCount()
	{
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();

	}

	/**
	 * get really position
	 */
	private int getPosition(int position)
	{
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container)
	{

		ViewHolder holder;
		if (view == null)
		{
			holder = new ViewHolder();
			view = new ImageView(context);
			holder.imageView = (ImageView)view;
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		 // The index is wrapped by the list's size whether or not looping is on, so the list must
		 // not be empty here; e.g. position 7 over 3 ads shows the ad at index 1.
		 final AdvListData advInfo =  imageIdList.get(position % imageIdList.size());

		// The share data is built before the listener is attached, so the click handler can pass
		// it to the browser.
		ShareBean shareData = new ShareBean();
		shareData.setId(advInfo.getId());
		shareData.setPicShareUrl(advInfo.getPicShareUrl());
		shareData.setPname(advInfo.getPname());
		shareData.setPublicUrl(advInfo.getPublicUrl());
		shareData.setSlogan(advInfo.getSlogan());

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "adv");
				map.put("prdname",advInfo.getPname());
				MobclickAgent.onEvent(context, "Click", map);
				if (User.getCurrentUser(context) != null)
				{
					// The URL placeholders @srcType@, @AccountID@ and @AccessToken@ are replaced
					// with "3" and with the current user's account id and token.
					Intent mIntent = new Intent(context, AnBangBrowserActivity.class)
							.putExtra("", "详情")
							.putExtra("url", advInfo.getPublicUrl().trim().replace("@srcType@", "3")
									.replace("@AccountID@", User.getCurrentUser(context).getAccountid())
									.replace("@AccessToken@", User.getCurrentUser(context).getToken()))
							.putExtra("isShare", "分享")
							.putExtra("res", shareData);
					context.startActivity(mIntent);
				} else
				{
					goLogin();
				}
			}
		});

		// The image is loaded on every bind, replacing whatever a recycled view showed last.
		ImageUtils.displayImage(advInfo.getPicAdvUrl(), holder.imageView);

		return view;
	}

	protected void goLogin() {
		mOnLoginListener.goLogin();
	}


	private static class ViewHolder
	{

		ImageView imageView;
	}

	public boolean isInfiniteLoop()
	{
		return isInfiniteLoop;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop)
	{
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
