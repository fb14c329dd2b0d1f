package com.ab.lcb.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class AutoScrollViewPagerTest extends AppTestBase {

	@Test
	public void movesToTheNextPageEachIntervalAndWrapsAfterTheLast() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollViewPager pager = new AutoScrollViewPager(activity);
		activity.setContentView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setInterval(1000);
		pager.startAutoScroll();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(999));
		assertEquals(0, pager.getCurrentItem());
		looper.idleFor(Duration.ofMillis(1));
		assertEquals(1, pager.getCurrentItem());
		looper.idleFor(Duration.ofMillis(1000));
		assertEquals(2, pager.getCurrentItem());
		looper.idleFor(Duration.ofMillis(1000));
		assertEquals(0, pager.getCurrentItem());
	}
}
