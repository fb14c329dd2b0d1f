/*
 * Shows a four-cell grid of ways to spend points and, on a tap, opens RechageActivity with an
 * "ExchangeType" extra naming the chosen kind. The adapter draws each cell from two parallel
 * arrays, and the click listener maps the cell position to one of the type constants. onResume and
 * onPause bracket the page for analytics under mPageName.
 */
package com.ab.lcb.activity.point;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ExchangeActivity extends BaseActivity {

	private GridView grid;
	
	public String mPageName ="积分兑换页面";
	/**
	 * Values sent as "ExchangeType". They do not follow grid order, so the click handler maps each
	 * position to one of them explicitly.
	 */
	private static final int JDECARD = 0;
	private static final int FUELCARD = 1;
	private static final int RECHAGE = 2;
	private static final int SUNFENG = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		setBarTitle("积分兑换");
		
		initView();
	}
	
	private void initView(){
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new ExchangeAdapter(mContext));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = null;
				
				// Position follows the adapter's names array. Position 0 is phone recharge and
				// sends RECHAGE (2), and position 2 is the JD card and sends JDECARD (0).
				// Positions 1 and 3 send their own numbers.
				switch (position) {
				case 0:
					intent = new Intent(mContext,RechageActivity.class).putExtra("ExchangeType", RECHAGE);
					break;
				case 1:
					intent = new Intent(mContext,RechageActivity.class).putExtra("ExchangeType", FUELCARD);
					break;
				case 2:
					intent = new Intent(mContext,RechageActivity.class).putExtra("ExchangeType", JDECARD);
					break;
				case 3:
					intent = new Intent(mContext,RechageActivity.class).putExtra("ExchangeType", SUNFENG);
					break;
				default:
					break;
				}
				startActivity(intent);
			}
		});
	}

	class ExchangeAdapter extends BaseAdapter {
		
		/**
		 * names and icons are indexed together by position. getCount uses names.length, so both
		 * arrays must keep the same length and order.
		 */
		private String names[] = {"手机充值","加油卡","京东E卡","顺丰优选卡"};
		private int icons[]={R.drawable.m_recharge,R.drawable.m_refuel,R.drawable.m_jd,R.drawable.m_sf};

		public ExchangeAdapter(Context context) {
			
		}

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.grid_item_myshop, null);
			ImageView iv_icon=(ImageView) view.findViewById(R.id.iv_homeitem_icon);
			TextView tv_name=(TextView) view.findViewById(R.id.tv_homeitem_name);
			
			tv_name.setText(names[position]);
			iv_icon.setImageResource(icons[position]);
			
			return view;
		}
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same mPageName, so each
		// visit is counted once.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
