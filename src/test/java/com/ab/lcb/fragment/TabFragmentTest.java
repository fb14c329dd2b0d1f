package com.ab.lcb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;
import com.ab.lcb.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabFragmentTest extends AppTestBase {

	@Test
	public void arrowsMoveThePager() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ViewPager pager = new ViewPager(home);
		pager.setId(View.generateViewId());
		final String[] titles = {"保险", "基金", "理财"};
		final TabFragment[] pages = new TabFragment[3];
		pager.setAdapter(new FragmentPagerAdapter(home.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				pages[position] = new TabFragment(pager);
				Bundle args = new Bundle();
				args.putString("title", titles[position]);
				pages[position].setArguments(args);
				return pages[position];
			}

			@Override
			public int getCount() {
				return titles.length;
			}
		});
		((ViewGroup) home.findViewById(R.id.flHmContent)).addView(pager);
		waitFor(() -> pages[0] != null && pages[0].getView() != null);

		assertTrue(showsText(pages[0].getView(), "保险"));
		assertEquals(View.INVISIBLE, pages[0].getView().findViewById(R.id.left).getVisibility());
		pages[0].getView().findViewById(R.id.right).performClick();
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> pages[2] != null && pages[2].getView() != null);
		pages[1].getView().findViewById(R.id.right).performClick();
		assertEquals(2, pager.getCurrentItem());
		pages[2].getView().findViewById(R.id.right).performClick();
		assertEquals("the last page stays", 2, pager.getCurrentItem());
		pages[2].getView().findViewById(R.id.left).performClick();
		assertEquals(1, pager.getCurrentItem());
		pages[1].getView().findViewById(R.id.left).performClick();
		pages[0].getView().findViewById(R.id.left).performClick();
		assertEquals("the first page stays", 0, pager.getCurrentItem());
	}

	@Test
	public void pagesMadeAsTheSystemRecreatesThemMoveTheirPager() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = new ViewPager(home);
		pager.setId(View.generateViewId());
		final Fragment[] pages = new Fragment[2];
		pager.setAdapter(new FragmentPagerAdapter(home.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// by class name and arguments only, as after a rotation or a restart of the process
				Bundle args = new Bundle();
				args.putString("title", "第" + position + "页");
				return pages[position] = Fragment.instantiate(home, TabFragment.class.getName(), args);
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		((ViewGroup) home.findViewById(R.id.flHmContent)).addView(pager);
		waitFor(() -> pages[0] != null && pages[0].getView() != null);
		assertTrue(showsText(pages[0].getView(), "第0页"));
		pages[0].getView().findViewById(R.id.right).performClick();
		assertEquals(1, pager.getCurrentItem());
	}
}
