/*
 * Binds PointTimeProduct records to list rows showing a name (note1), a creation date string and a
 * bonus amount, reusing row views through a ViewHolder stored in the view's tag.
 */
package com.ab.lcb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.model.PointTimeProduct;

import java.util.List;

public class TimeProductListAdapter extends BaseListAdapter<PointTimeProduct> {

	public TimeProductListAdapter(Context context, List<PointTimeProduct> values) {
		super(context, values);
	}

	/**
	 * Recycled rows reuse their tagged holder, and all three texts are overwritten on each call,
	 * so no stale values remain.
	 */
	@Override
	protected View getItemView(View convertView, int position) {
		 ViewHolder holder;  
		  if(convertView==null){  
			  holder=new ViewHolder();    
              convertView=mInflater.inflate(R.layout.soortbytime_item, null);  
              holder.product_name=(TextView)convertView.findViewById(R.id.tv_product_name);
              holder.product_date=(TextView)convertView.findViewById(R.id.tv_product_date);
              holder.user_points=(TextView)convertView.findViewById(R.id.tv_user_points);
              convertView.setTag(holder);  
          }else{  
              holder=(ViewHolder)convertView.getTag();  
          }  
		  PointTimeProduct timeproduct=mValues.get(position);
		  holder.product_name.setText(timeproduct.getNote1());
		  holder.product_date.setText(timeproduct.getCreateDtString());
		  // The bonus amount is shown with two decimals in the default locale; for example, 12.5
		  // becomes 12.50.
		  holder.user_points.setText(String.format("%.2f",Double.valueOf(timeproduct.getBonusAmt())));
		return convertView;
	}

	/**
	 * Holds the three text views found once at inflation.
	 */
	static class ViewHolder {
		TextView product_name;
		TextView product_date;
		TextView user_points;
	}
}
