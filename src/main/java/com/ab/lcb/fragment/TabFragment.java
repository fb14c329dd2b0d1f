/*
 * Shows one titled page inside a ViewPager, with left and right arrows that move that pager one
 * page at a time. The title comes from the "title" argument and defaults to "Default". The arrows
 * are hidden at the first or last page when the view is first built. Each tap reads the pager's
 * current index and page count at that moment, so a move stays within range.
 */
package com.ab.lcb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.lcb.R;

/**
 * @category 产品模块-商品列表
 */
public class TabFragment extends Fragment {

	private View rootView;
	private ViewPager viewpager;
	private ImageView lastPager;
	private ImageView nextPager;
	private int mCurrentViewID;

	private TextView tv_des;
	private String mTitle = "Default";

	/**
	 * The pager must be set before onCreateView, since initViews and the arrow clicks both read
	 * it. A page that the system recreates comes through the empty constructor and takes the pager
	 * that it is shown in.
	 */
	public TabFragment(ViewPager viewPager) {
		viewpager = viewPager;
	}

	public TabFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a pager from the constructor, the container the page is being added to is taken
		// as the pager.
		if (viewpager == null) {
			viewpager = (ViewPager) container;
		}
		// Views are built once, so the arrow visibility set in initViews reflects the pager
		// position at first creation only.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_choice_center,
					container, false);
			initViews(rootView);
			initDatas();
			registerListener();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initDatas() {
		// With no arguments the default title stays.
		if (getArguments() != null) {
			mTitle = getArguments().getString("title");
		}
		tv_des.setText(mTitle);
	}

	private void initViews(View rootView) {
		tv_des = (TextView) rootView.findViewById(R.id.tv_des);
		lastPager = (ImageView) rootView.findViewById(R.id.left);
		nextPager = (ImageView) rootView.findViewById(R.id.right);

		// Example with 5 pages: index 0 hides the left arrow, index 4 hides the right one, and 1
		// to 3 show both. With a single page, index 0 matches the first branch, so only the left
		// arrow is hidden.
		if (viewpager.getCurrentItem() == 0) {
			lastPager.setVisibility(View.INVISIBLE);
		} else if (viewpager.getCurrentItem() == viewpager.getAdapter()
				.getCount() - 1) {
			nextPager.setVisibility(View.INVISIBLE);
		} else {
			lastPager.setVisibility(View.VISIBLE);
			nextPager.setVisibility(View.VISIBLE);
		}

	}

	private void registerListener() {
		lastPager.setOnClickListener(mOnClickListener);
		nextPager.setOnClickListener(mOnClickListener);
	}

	/**
	 * One listener serves both arrows and tells them apart by view id.
	 */
	private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 获得当前ViewPager条目的索引
			mCurrentViewID = viewpager.getCurrentItem();
			// Index and count are read on each tap; the left arrow stops at 0 and the right at
			// count - 1, and each move is animated through setCurrentItem with smooth scrolling
			// on.
			int count = viewpager.getAdapter().getCount();
			// 判断点击的是左键还是右键
			switch (v.getId()) {
			case R.id.left:
				if (mCurrentViewID != 0) {
					mCurrentViewID -= 1;
					viewpager.setCurrentItem(mCurrentViewID, true);
					int currentItem = viewpager.getCurrentItem();
					System.out.println("currentItem-->" + currentItem);
				}
				break;
			case R.id.right:

				if (mCurrentViewID != count - 1) {
					mCurrentViewID += 1;
					viewpager.setCurrentItem(mCurrentViewID, true);
					int currentItem = viewpager.getCurrentItem();
					System.out.println("currentItem-->" + currentItem);
				}
				break;
			}

		}
	};
}
