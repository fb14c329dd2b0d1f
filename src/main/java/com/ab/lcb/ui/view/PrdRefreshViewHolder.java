/*
 * Builds the header and footer views that RefreshAndMoreLayout adds around its list. Each is a
 * centred line of text, created on first request and reused after that, so the layout and the
 * changeTo methods always work on the same objects. The changeTo methods only change the header's
 * text; showing and hiding is left to the layout.
 */
package com.ab.lcb.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 产品列表刷新控件的样式：下拉刷新的头部和加载更多的底部，都是一行提示文字
 */
public class PrdRefreshViewHolder {

	private Context mContext;
	private boolean mIsLoadingMoreEnabled;
	private TextView mRefreshHeaderView;
	private TextView mLoadMoreFooterView;

	/**
	 * @param isLoadingMoreEnabled 上拉到底部时是否加载更多
	 */
	public PrdRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
		mContext = context;
		mIsLoadingMoreEnabled = isLoadingMoreEnabled;
	}

	public boolean isLoadingMoreEnabled() {
		return mIsLoadingMoreEnabled;
	}

	/**
	 * 下拉刷新的头部
	 */
	public TextView getRefreshHeaderView() {
		if (mRefreshHeaderView == null) {
			mRefreshHeaderView = createTipView("下拉刷新");
		}
		return mRefreshHeaderView;
	}

	/**
	 * 加载更多的底部
	 */
	public TextView getLoadMoreFooterView() {
		if (mLoadMoreFooterView == null) {
			mLoadMoreFooterView = createTipView("正在加载...");
		}
		return mLoadMoreFooterView;
	}

	/** 下拉距离不够，松开不刷新 */
	public void changeToPullDown() {
		getRefreshHeaderView().setText("下拉刷新");
	}

	/** 下拉距离足够，松开即刷新 */
	public void changeToReleaseRefresh() {
		getRefreshHeaderView().setText("释放立即刷新");
	}

	/** 正在刷新 */
	public void changeToRefreshing() {
		getRefreshHeaderView().setText("正在刷新...");
	}

	private TextView createTipView(String text) {
		TextView tv = new TextView(mContext);
		// 15 dp in pixels; at density 2.0 this is 30 px top and bottom.
		int padding = (int) (15 * mContext.getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		tv.setTextColor(Color.parseColor("#acacac"));
		tv.setText(text);
		// Starts hidden; the layout shows it only while a pull, refresh or load is under way.
		tv.setVisibility(View.GONE);
		return tv;
	}
}
