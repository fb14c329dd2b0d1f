/*
 * Feeds a grid of denomination strings and highlights the one entry whose index was passed to the
 * constructor, showing each cell's string with "元" appended. The selected index is fixed at
 * construction, and its string seeds defaultValue. setDefaultValue changes only that stored value,
 * not which cell getView highlights.
 */
package com.ab.lcb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.lcb.R;

public class ExchangeAdapter extends BaseAdapter
{

	private Context context;
	private String[] numChar;
	private CharSequence defaultValue;
	private int position;
	public CharSequence getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(CharSequence defaultValue)
	{
		this.defaultValue = defaultValue;
	}
	
	/**
	 * position must be a valid index into numChar, because defaultValue is read from it here.
	 */
	public ExchangeAdapter(Context context, String[] numChar,int position)
	{
		super();
		this.context = context;
		this.numChar = numChar;
		this.position = position;
		this.defaultValue = this.numChar[this.position];
	}

	@Override
	public int getCount()
	{
		return numChar.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new layout is inflated on every call and convertView is never reused, which is why the
		// ViewHolder lint warning is suppressed.
		convertView = View.inflate(context, R.layout.grid_item_rechange, null);
		TextView tvDenomination = (TextView) convertView.findViewById(R.id.tv_denomination);
		tvDenomination.setText(numChar[position]+"元");
		// Only the cell matching the constructor's index gets the selected background and text
		// color; every other cell gets the normal pair.
		if(position == this.position)
		{
			convertView.setBackgroundResource(R.drawable.shape_rechage_selected);
			tvDenomination.setTextColor(Color.parseColor("#FFA200"));
		}else
		{
			convertView.setBackgroundResource(R.drawable.shape_rechage_normal);
			tvDenomination.setTextColor(Color.parseColor("#bdbdbd"));
		}
		return convertView;
	}

}
