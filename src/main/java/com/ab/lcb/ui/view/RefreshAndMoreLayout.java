/*
 * Vertical LinearLayout that wraps a list and turns vertical drags into pull-to-refresh and
 * load-more. onInterceptTouchEvent watches drags over the list and takes over the gesture once
 * startPullIfNeeded picks a mode. onTouchEvent then updates the header text and, on release,
 * starts the refresh or hides the header. The delegate is told when refreshing or loading starts,
 * and the owner calls endRefreshing or endLoadingMore when it is done. Until then, mIsRefreshing
 * or mIsLoadingMore blocks new pulls, and no pull starts before setRefreshViewHolder.
 */
package com.ab.lcb.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 包在列表外面的下拉刷新、上拉加载更多控件
 * 列表在顶部时向下拖动：显示头部，拖够距离后松开开始刷新，直到endRefreshing
 * 列表在底部时向上拖动：开始加载更多，显示底部，直到endLoadingMore
 */
public class RefreshAndMoreLayout extends LinearLayout {

	/** 下拉超过这个距离(dp)松开才刷新 */
	private static final int REFRESH_DISTANCE_DP = 60;

	private static final int MODE_NONE = 0;
	private static final int MODE_PULL_DOWN = 1;
	private static final int MODE_PULL_UP = 2;

	private RefreshLayoutDelegate mDelegate;
	private PrdRefreshViewHolder mRefreshViewHolder;
	private View mHeaderView;
	private View mFooterView;

	private int mTouchSlop;
	/**
	 * Example: 60 dp at density 3.0 is 180 px of downward drag.
	 */
	private int mRefreshDistance;
	private float mDownX;
	private float mDownY;
	/**
	 * Set per gesture: cleared on down, up and cancel, and set at most once in between by
	 * startPullIfNeeded.
	 */
	private int mMode = MODE_NONE;
	private boolean mIsRefreshing = false;
	private boolean mIsLoadingMore = false;

	public RefreshAndMoreLayout(Context context) {
		super(context);
		init(context);
	}

	public RefreshAndMoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
	}

	public void setDelegate(RefreshLayoutDelegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * 设置刷新样式：头部加在最上面，底部加在最下面，内容占据中间的空间
	 */
	public void setRefreshViewHolder(PrdRefreshViewHolder refreshViewHolder) {
		if (mHeaderView != null) {
			removeView(mHeaderView);
		}
		if (mFooterView != null) {
			removeView(mFooterView);
		}
		mRefreshViewHolder = refreshViewHolder;
		// Children that fill the height are switched to weight 1 so the content shrinks to leave
		// room for the header and footer. Children converted by an earlier call have height 0 and
		// are left alone.
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				lp.height = 0;
				lp.weight = 1;
			}
		}
		mHeaderView = refreshViewHolder.getRefreshHeaderView();
		mFooterView = refreshViewHolder.getLoadMoreFooterView();
		// Visibility follows the current state, so swapping holders during a refresh keeps the
		// header shown.
		mHeaderView.setVisibility(mIsRefreshing ? View.VISIBLE : View.GONE);
		mFooterView.setVisibility(mIsLoadingMore ? View.VISIBLE : View.GONE);
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 刷新结束，隐藏头部
	 */
	public void endRefreshing() {
		mIsRefreshing = false;
		if (mRefreshViewHolder != null) {
			mRefreshViewHolder.changeToPullDown();
			// mHeaderView is set whenever the holder is, by setRefreshViewHolder.
			mHeaderView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载更多结束，隐藏底部
	 */
	public void endLoadingMore() {
		mIsLoadingMore = false;
		if (mFooterView != null) {
			mFooterView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Only the down position is recorded here; the list still gets the event.
			mMode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MODE_NONE) {
				startPullIfNeeded(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMode = MODE_NONE;
			break;
		}
		// 开始拖动后由本控件的onTouchEvent处理后续事件，列表收到CANCEL
		return mMode != MODE_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接收时也要拿到后续的MOVE和UP
			mDownX = ev.getX();
			mDownY = ev.getY();
			mMode = MODE_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MODE_NONE) {
				startPullIfNeeded(ev);
			} else if (mMode == MODE_PULL_DOWN) {
				// The distance is measured from the down point, not from where the pull started.
				if (ev.getY() - mDownY >= mRefreshDistance) {
					mRefreshViewHolder.changeToReleaseRefresh();
				} else {
					mRefreshViewHolder.changeToPullDown();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mMode == MODE_PULL_DOWN) {
				if (ev.getY() - mDownY >= mRefreshDistance) {
					beginRefreshing();
				} else {
					// Released short of the distance: the pull is dropped without telling the
					// delegate.
					mHeaderView.setVisibility(View.GONE);
				}
			}
			// A pull-up needs nothing here, because loading already started when the mode was
			// chosen.
			mMode = MODE_NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mMode == MODE_PULL_DOWN) {
				mHeaderView.setVisibility(View.GONE);
			}
			mMode = MODE_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 竖直方向拖动超过touchSlop时判断方向：
	 * 向下且列表在顶部为下拉刷新，向上且列表在底部(并允许加载更多)为加载更多
	 */
	private void startPullIfNeeded(MotionEvent ev) {
		if (mRefreshViewHolder == null || mIsRefreshing || mIsLoadingMore) {
			return;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// Example: with a slop of 24 px, a move of dx 10, dy 30 starts a pull, while dx 40, dy 30
		// counts as horizontal and is ignored.
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && isListAtTop()) {
			mMode = MODE_PULL_DOWN;
			if (dy >= mRefreshDistance) {
				mRefreshViewHolder.changeToReleaseRefresh();
			} else {
				mRefreshViewHolder.changeToPullDown();
			}
			mHeaderView.setVisibility(View.VISIBLE);
		} else if (dy < 0 && mRefreshViewHolder.isLoadingMoreEnabled() && isListAtEnd()) {
			mMode = MODE_PULL_UP;
			beginLoadingMore();
		}
	}

	private void beginRefreshing() {
		mIsRefreshing = true;
		mRefreshViewHolder.changeToRefreshing();
		mHeaderView.setVisibility(View.VISIBLE);
		if (mDelegate != null) {
			mDelegate.onRefreshLayoutBeginRefreshing(this);
		}
	}

	private void beginLoadingMore() {
		mIsLoadingMore = true;
		// The flag and footer are set before the delegate runs, so a delegate that finishes at
		// once and calls endLoadingMore leaves a consistent state.
		mFooterView.setVisibility(View.VISIBLE);
		// 代理返回false表示没有在加载
		if (mDelegate == null || !mDelegate.onRefreshLayoutBeginLoadingMore(this)) {
			endLoadingMore();
		}
	}

	/**
	 * 列表没有行或者第一行完整显示在顶部
	 */
	private boolean isListAtTop() {
		AbsListView list = findListView(this);
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		// At the top means item 0 is visible and its top is not above the list's top padding.
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	/**
	 * 列表没有行或者最后一行完整显示在底部
	 */
	private boolean isListAtEnd() {
		AbsListView list = findListView(this);
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View lastChild = list.getChildAt(list.getChildCount() - 1);
		// Example: with 20 items, item 19 visible and its bottom at or above the height minus the
		// bottom padding, the list is at its end.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/**
	 * Depth-first search for the first AbsListView among the descendants; with none found, both
	 * edge checks report true.
	 */
	private AbsListView findListView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
			if (child instanceof ViewGroup) {
				AbsListView list = findListView((ViewGroup) child);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * 刷新控件的代理
	 */
	public interface RefreshLayoutDelegate {
		/**
		 * 开始刷新
		 */
		void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout);

		/**
		 * 开始加载更多，返回false表示没有更多数据，底部随即隐藏
		 */
		boolean onRefreshLayoutBeginLoadingMore(RefreshAndMoreLayout refreshLayout);
	}
}
