/*
 * Hosts a tab strip over a ViewPager of seven product category pages, each a separate list
 * fragment. CONTENT supplies the tab titles and mFragments the page classes, matched by index, so
 * both arrays must keep the same length and order; the adapter creates each page from its class
 * name through the child fragment manager.
 */
package com.ab.lcb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.lcb.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * @category 产品模块
 */
public class ProductFragment extends BaseFragment {

	private View rootView;
	/**
	 * Tab titles; getCount uses this length, so mFragments needs an entry at every index.
	 */
	private final static String[] CONTENT = new String[] { "全部", "保险", "理财",
			"基金", "贷款", "P2P", "信托" };
	private Class[] mFragments = new Class[] { AllListFragment.class,
			InsuranceListFragment.class, FinancialListFragment.class,
			FundListFragment.class, LoanListFragment.class,
			P2PListFragment.class, TrustListFragment.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once and reused; detached from any old parent before being returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.prd_tabs, container, false);
			initViews(rootView);
			initData();
			initShare();
			registerListener();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void registerListener() {
	}

	private void initShare() {
	}

	private void initData() {
	}

	/**
	 * @category 初始化UI
	 * @param rootView
	 */
	private void initViews(View rootView) {
		// Child fragment manager, because the pages live inside this fragment rather than directly
		// in the activity.
		FragmentPagerAdapter adapter = new PrdTabAdapter(
				getChildFragmentManager());
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		// ViewPager raises limits below 1 to 1, so neighbouring pages are still created ahead of
		// time.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) rootView
				.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	class PrdTabAdapter extends FragmentPagerAdapter {
		public PrdTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Fragment.instantiate builds the page from its class name through the no-argument
			// constructor, so each listed class needs one.
			return Fragment.instantiate(mContext, mFragments[position]
					.getName());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range, although getCount already limits positions to
			// CONTENT.length.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

}
