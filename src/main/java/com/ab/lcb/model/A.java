package com.ab.lcb.model;

import android.widget.TextView;

/**
 * Only holds package-private TextView references; nothing in this class assigns them.
 */
public class A {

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
