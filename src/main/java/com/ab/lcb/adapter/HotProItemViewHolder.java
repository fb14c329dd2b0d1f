/*
 * Builds one page of the hot-product pager and binds a HotItem to it. The constructor inflates the
 * layout, attaches one shared click listener to the left and right arrows and the buy button, and
 * tags the root view with the holder, so an adapter can recover it from a recycled view.
 * setHotProItenInfo then sets the arrow visibility, name, value text and description, and calls
 * fillLabel to rebuild the colored tag chips from the item's comma-separated note2.
 */
package com.ab.lcb.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.model.HotItem;

public class HotProItemViewHolder
{
	/**
	 * Root of the inflated page; getView hands it to the adapter.
	 */
	private View mView = null;
	private ImageView left;
	private ImageView right;
	private TextView buyhot;
	private TextView proName;
	private TextView proInfo;
	private TextView incomeProfit;
	private TextView percentLabel;
	private TextView proDescription;
	private LinearLayout hotproLabel;
	private String[] colors1 = {"#FF12FF" , "#32FFFF" , "#7655FF", "#FFF123", "#FFF123"};
	/**
	 * colors and backgroundColors are parallel: label i takes text color colors[i] and background
	 * backgroundColors[i], so both label builders handle at most five labels.
	 */
	private int[] colors = {R.color.label_1 , R.color.label_2 , R.color.label_3,R.color.label_4,R.color.label_5};
	private int[] backgroundColors = {R.drawable.shape_hotlabel1 , R.drawable.shape_hotlabel2 , R.drawable.shape_hotlabel3,R.drawable.shape_hotlabel4,R.drawable.shape_hotlabel5};
	private ImageView hotLabel;
	private String[] testText = {"车主专项","限时抢购", "限量购", "保险","热卖"};

	public HotProItemViewHolder(View.OnClickListener listener, LayoutInflater inflater)
	{
		mView = inflater.inflate(R.layout.hotpro_itemview, null);
		left = (ImageView) mView.findViewById(R.id.iv_left);
		right = (ImageView) mView.findViewById(R.id.iv_right);
		buyhot = (TextView) mView.findViewById(R.id.tv_buyhot);
		proName = (TextView) mView.findViewById(R.id.tv_proname);
		proInfo = (TextView) mView.findViewById(R.id.tv_pro_info);
		incomeProfit = (TextView) mView.findViewById(R.id.tv_income_profit);
		percentLabel = (TextView) mView.findViewById(R.id.tv_percent_label);
		proDescription = (TextView) mView.findViewById(R.id.tv_pro_des);
		hotproLabel = (LinearLayout) mView.findViewById(R.id.ll_label);
		hotLabel = (ImageView) mView.findViewById(R.id.iv_hoticon);
		
		left.setOnClickListener(listener);
		right.setOnClickListener(listener);
		buyhot.setClickable(true);
		// The same listener serves all three views; the buy button also carries the bound item as
		// a keyed tag, set in setHotProItenInfo, so the listener can tell which product was
		// chosen.
		buyhot.setOnClickListener(listener);
		mView.setTag(this);
	}
	
	public void setHotProItenInfo(HotItem hotProBean, int positionState)
	{
//		when positionState = 0, neither left nor right will show
//		when positionState = 1, right will show
//		when positionState = 2, left will show
//		when positionState = 3, both left and right will show
		if(positionState == 0)
		{
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
		}else if(positionState == 1)
		{
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.VISIBLE);
		}else if(positionState == 2)
		{
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.INVISIBLE);
		}else if(positionState == 3)
		{
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		}
		
		// A positionState outside 0 to 3 matches none of the branches above and keeps the arrow
		// visibility from the previous bind. Tagging under a resource key keeps the item apart
		// from the root view's plain tag, which holds the holder itself.
		buyhot.setTag(R.string.hot_pro_buykey,hotProBean);
		proName.setText(hotProBean.getPname());
		proInfo.setText(hotProBean.getShowTitle1());
		// A title ending in "率" marks the value as a percentage: a trailing "%" is stripped and
		// the separate percent label is shown, so "6.5%" displays as "6.5" beside the label, and
		// an empty value shows nothing. Any other title shows the value unchanged and hides the
		// label.
		if(hotProBean.getShowTitle1().endsWith("率")){	
			if(!"".equals(hotProBean.getShowValue1())){
				if(hotProBean.getShowValue1().endsWith("%")){
					String profit = hotProBean.getShowValue1().subSequence(0, hotProBean.getShowValue1().length()-1).toString();
					incomeProfit.setText(profit);
				}else{
					incomeProfit.setText(hotProBean.getShowValue1());
				}
			}else{
				incomeProfit.setText("");
			}
			percentLabel.setVisibility(View.VISIBLE);
		}else{
			incomeProfit.setText(hotProBean.getShowValue1());
			percentLabel.setVisibility(View.GONE);
		}
		
		// Commas in note3 become visible separators, e.g. "a,b,c" becomes "a | b | c".
		proDescription.setText(hotProBean.getNote3().replaceAll(",", " | "));
		fillLabel(hotProBean);
		// Only an isHot of exactly 1 shows the hot icon; otherwise it is GONE, so it takes no
		// space.
		if(1 == hotProBean.getIsHot())
		{
			hotLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			hotLabel.setVisibility(View.GONE);
		}
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
	        // Divides by the font scale and adds 0.5 before truncating, which rounds positive
	        // input to the nearest integer: 5 px at scale 2.0 gives 2.5 + 0.5 = 3.
	        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
	        return (int) (pxValue / fontScale + 0.5f);
	}
	/**
	 * Fills the label row with the five fixed testText strings instead of item data, using the
	 * same color arrays at text size 11.
	 */
	public void testFillLabels(){
		hotproLabel.removeAllViews();
		for(int i=0; i<testText.length; i++){  
			TextView tv = new TextView(AnBangApp.getSelf());
			tv.setText(testText[i]);
			tv.setBackgroundResource(backgroundColors[i]);
			tv.setTextSize(11);
			TextView blankView = new TextView(AnBangApp.getSelf());
			// The converted width becomes the left padding of the spacer view that follows each
			// label.
			int width = px2sp(AnBangApp.getSelf(), 5f);
			blankView.setPadding(width, 0, 0, 0);
			tv.setTextColor(AnBangApp.getSelf().getResources().getColor(colors[i]));
			tv.setPadding(15,0,15,0);
			tv.setRight(10);
        	hotproLabel.addView(tv);
        	hotproLabel.addView(blankView);
        }
	}
	public void fillLabel(HotItem hotProBean){
		// Clearing first keeps a reused page from piling up or keeping labels from earlier binds;
		// an empty note2 leaves no labels.
		hotproLabel.removeAllViews();
		if(!"".equals(hotProBean.getNote2())){
        	// Each comma-separated piece becomes a chip, and the i-th piece takes the i-th color
        	// pair. "a,,b" yields an empty middle chip, because split drops only trailing empty
        	// pieces.
        	String[] hotProLab = hotProBean.getNote2().split(",");
        	for(int i=0; i<hotProLab.length; i++){  
    			TextView tv = new TextView(AnBangApp.getSelf());
    			tv.setText(hotProLab[i]);
    			tv.setBackgroundResource(backgroundColors[i]);
    			tv.setTextSize(12);
    			// An empty TextView with horizontal padding serves as the gap after each chip.
    			TextView blankView = new TextView(AnBangApp.getSelf());
    			blankView.setPadding(8, 0, 8, 0);
    			tv.setTextColor(AnBangApp.getSelf().getResources().getColor(colors[i]));
    			tv.setPadding(15,0,15,0);
    			tv.setRight(10);
    			tv.setGravity(Gravity.CENTER);
            	hotproLabel.addView(tv);
            	hotproLabel.addView(blankView);
            }
        }
	}
	public View getView()
	{
		return mView;
	}
}
