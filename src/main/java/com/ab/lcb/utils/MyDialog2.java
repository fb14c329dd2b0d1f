/*
 * Builds a dialog from the dialog_my layout whose title, three message lines and two buttons all
 * start hidden, with the window sized to 85% of the default display width and a height that wraps
 * its content. Each setter fills one view and makes it visible, so the dialog shows only the parts
 * a caller has set. No method in this class hides a view again once it has been shown.
 */
package com.ab.lcb.utils;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ab.lcb.R;

public class MyDialog2 extends MyDialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvMessage2;
    private TextView tvMessage3;
    private Button btn1;
    private Button btn2;

    public MyDialog2(Activity context) {
        super(context, R.layout.dialog_my);

        WindowManager wm = context.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //修改宽度的
        attributes.width = (int) (display.getWidth() * 0.85);
        // The edited attributes only take effect once they are written back to the window.
        window.setAttributes(attributes);

        tvTitle = (TextView) findViewById(R.id.tvUptTitle);
        tvMessage = (TextView) findViewById(R.id.tvUptMessage);
        tvMessage2 = (TextView) findViewById(R.id.tvUptMessage2);
        tvMessage3 = (TextView) findViewById(R.id.tvUptMessage3);
        btn1 = (Button) findViewById(R.id.btnUptNoUpdate);
        btn2 = (Button) findViewById(R.id.btnUptUpdate);

        // GONE removes each view from the layout, so parts that are never set leave no empty
        // space.
        tvTitle.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        tvMessage2.setVisibility(View.GONE);
        tvMessage3.setVisibility(View.GONE);
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String str) {
        tvMessage.setText(str);
        tvMessage.setVisibility(View.VISIBLE);
    }

    public void setMessage2(String str) {
        tvMessage2.setText(str);
        tvMessage2.setVisibility(View.VISIBLE);
    }

    public void setMessage3(String str) {
        tvMessage3.setText(str);
        tvMessage3.setVisibility(View.VISIBLE);
    }

    /**
     * Calling this again replaces the text and the listener rather than adding a second handler.
     */
    public void setButton1(String str, View.OnClickListener listener) {
        btn1.setText(str);
        btn1.setVisibility(View.VISIBLE);
        btn1.setOnClickListener(listener);
    }

    public void setButton2(String str, View.OnClickListener listener) {
        btn2.setText(str);
        btn2.setVisibility(View.VISIBLE);
        btn2.setOnClickListener(listener);
    }


}
