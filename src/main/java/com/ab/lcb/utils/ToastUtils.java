/*
 * Shows short toasts through one shared Toast that is created on the first call and reused
 * afterwards, so a new message replaces the text of the current toast instead of queuing another
 * one.
 */
package com.ab.lcb.utils;

import android.widget.Toast;

import com.ab.lcb.app.AnBangApp;

public class ToastUtils {
    private static Toast toast = null;

    public static void showToast(String msg) {
        if (toast == null)
            toast = Toast.makeText(AnBangApp.getSelf(), msg, Toast.LENGTH_SHORT);
        else
            toast.setText(msg);

        toast.show();
    }

    public static void showToast(int msgID) {
        if (toast == null)
            toast = Toast.makeText(AnBangApp.getSelf(), msgID, Toast.LENGTH_SHORT);
        else
            toast.setText(msgID);

        toast.show();
    }
}
