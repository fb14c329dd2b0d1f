/*
 * Dialog whose constructors all chain into the four-argument one, which removes the title bar,
 * inflates the layout, places the window and sets cancelability.
 */
package com.ab.lcb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;

/**
 * 显示指定布局的对话框
 * gravity 为对话框窗口在屏幕中的位置(默认居中)，cancelable 为能否用返回键取消(默认可以)
 */
public class MyDialog extends Dialog {

	public MyDialog(Activity context, int layout) {
		this(context, layout, Gravity.CENTER);
	}

	public MyDialog(Activity context, int layout, int gravity) {
		this(context, layout, gravity, true);
	}

	public MyDialog(Activity context, int layout, int gravity, boolean cancelable) {
		super(context);
		// The title feature must be requested before any content is set, because Android rejects
		// the request afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view is set here, so subclasses can find their views in their constructors.
		setContentView(layout);
		getWindow().setGravity(gravity);
		setCancelable(cancelable);
	}
}
