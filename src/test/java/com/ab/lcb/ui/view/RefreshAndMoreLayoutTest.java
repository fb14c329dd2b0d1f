package com.ab.lcb.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.lcb.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RefreshAndMoreLayoutTest extends AppTestBase {

	private int refreshes, loads;

	@Test
	public void shortPullDoesNotRefreshLongPullRefreshesUntilEndedAndDisabledLoadMoreNeverLoads() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RefreshAndMoreLayout layout = new RefreshAndMoreLayout(activity);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		layout.addView(list, new RefreshAndMoreLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		PrdRefreshViewHolder holder = new PrdRefreshViewHolder(activity, false);
		layout.setRefreshViewHolder(holder);
		layout.setDelegate(new RefreshAndMoreLayout.RefreshLayoutDelegate() {
			@Override
			public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
				refreshes++;
			}

			@Override
			public boolean onRefreshLayoutBeginLoadingMore(RefreshAndMoreLayout refreshLayout) {
				loads++;
				return true;
			}
		});
		activity.setContentView(layout);
		shadowOf(Looper.getMainLooper()).idle();
		TextView header = holder.getRefreshHeaderView();

		// a pull shorter than 60 dp: nothing
		drag(layout, 100, 130, 140, 140);
		assertEquals(0, refreshes);
		assertEquals(View.GONE, header.getVisibility());

		// a long pull: refreshing shows until it is ended
		drag(layout, 100, 150, 300, 300);
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("正在刷新...", header.getText().toString());
		layout.endRefreshing();
		assertEquals(View.GONE, header.getVisibility());

		// load-more disabled: pulling up at the end of the list loads nothing
		drag(layout, 300, 200, 200);
		assertEquals(0, loads);
		assertEquals(View.GONE, holder.getLoadMoreFooterView().getVisibility());
	}
}
