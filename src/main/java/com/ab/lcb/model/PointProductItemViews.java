/*
 * Groups a row's TextViews into buy, share and point sets of amount, count and total fields, plus
 * bonusAmt.
 */
package com.ab.lcb.model;

import android.widget.TextView;

/**
 * The TextViews of one points-by-product row (layout sortbyproduct_item). Only holds
 * package-private references; nothing in this class assigns them.
 */
public class PointProductItemViews {

	TextView pname;

	TextView buyamt;
    TextView buyscount;
    TextView buytotal;
    TextView buystotal;
    TextView buycount;
    
    TextView shareamt;
    TextView sharecount;
    TextView sharetotal;
    
    TextView pointamt;
    TextView pointcount;
    TextView pointtotal;
    TextView bonusAmt;
	
}
