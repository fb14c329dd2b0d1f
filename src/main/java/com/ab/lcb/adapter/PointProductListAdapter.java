/*
 * Lists per-product point tallies, one row per PointProduct from the values held by
 * BaseListAdapter. Each row shows the product name, a bonus amount to two decimals, and four
 * breakdown lines. Each line is a count followed by "次", then " * " and a per-unit amount, then "
 * = " and a total. Rows are recycled through a ViewHolder stored as the view's tag, so the
 * fourteen view lookups run only when a row is first inflated.
 */
package com.ab.lcb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.model.PointProduct;

import java.util.List;

public class PointProductListAdapter extends BaseListAdapter<PointProduct>
{

	public PointProductListAdapter(Context context, List<PointProduct> values)
	{
		super(context, values);
	}

	@Override
	protected View getItemView(View convertView, int position)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sortbyproduct_item,
					null);
			holder.pname = (TextView)convertView.findViewById(R.id.tv_pname);
			holder.bonusAmt = (TextView)convertView.findViewById(R.id.tv_bonusAmt);
			holder.pointcount = (TextView)convertView.findViewById(R.id.tv_pointcount);
			holder.pointamt = (TextView)convertView.findViewById(R.id.tv_pointamt);
			holder.pointtotal = (TextView)convertView.findViewById(R.id.tv_pointtotal);
			holder.sharecount = (TextView)convertView.findViewById(R.id.tv_sharecount);
			holder.shareamt = (TextView)convertView.findViewById(R.id.tv_shareamt);
			holder.sharetotal = (TextView)convertView.findViewById(R.id.tv_sharetotal);
			holder.buyscount = (TextView)convertView.findViewById(R.id.tv_buyscount);
			holder.buysamt = (TextView)convertView.findViewById(R.id.tv_buysamt);
			holder.buystotal = (TextView)convertView.findViewById(R.id.tv_buystotal);
			holder.buycount = (TextView)convertView.findViewById(R.id.tv_buycount);
			holder.buyamt = (TextView)convertView.findViewById(R.id.tv_buyamt);
			holder.buytotal = (TextView)convertView.findViewById(R.id.tv_buytotal);

			convertView.setTag(holder);
		} else
		{
			// A recycled row is expected to carry the holder set in the branch above.
			holder = (ViewHolder)convertView.getTag();
		}

		PointProduct pointProduct = mValues.get(position);
		holder.pname.setText(pointProduct.getPname());
		// Double.valueOf yields a number for "%.2f", so a bonus of 12.5 shows as "12.50".
		holder.bonusAmt.setText(String.format("%.2f",Double.valueOf(pointProduct.getBonusAmt())));

		// The totals are shown as given, not recomputed from count and amount; a line reads e.g.
		// "3次", " * 10", " = 30".
		holder.pointcount.setText(pointProduct.getPointcount()+"次");
		holder.pointamt.setText(" * "+pointProduct.getPointamt());
		holder.pointtotal.setText(" = "+pointProduct.getPointtotal());
		holder.sharecount.setText(pointProduct.getSharecount()+"次");
		holder.shareamt.setText(" * "+pointProduct.getShareamt());
		holder.sharetotal.setText(" = "+pointProduct.getSharetotal());
		holder.buyscount.setText(pointProduct.getBuyscount()+"次");
		holder.buysamt.setText(" * "+pointProduct.getBuysamt());
		holder.buystotal.setText(" = "+pointProduct.getBuystotal());
		holder.buycount.setText(pointProduct.getBuycount()+"次");
		holder.buyamt.setText(" * "+pointProduct.getBuyamt());
		holder.buytotal.setText(" = "+pointProduct.getBuytotal());

		return convertView;
	}

	/**
	 * One field per TextView in the row layout, filled once when the row is inflated and reused on
	 * every later bind.
	 */
	static class ViewHolder
	{
		TextView pname;
		TextView bonusAmt;
		TextView pointcount;
		TextView pointamt;
		TextView pointtotal;
		TextView sharecount;
		TextView shareamt;
		TextView sharetotal;
		TextView buyscount;
		TextView buysamt;
		TextView buystotal;
		TextView buycount;
		TextView buyamt;
		TextView buytotal;
	}

}
