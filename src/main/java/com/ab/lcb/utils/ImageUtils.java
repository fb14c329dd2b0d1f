/*
 * Fetches an image over the network through the app-wide Volley request queue, and puts the
 * decoded bitmap into the given view when the reply arrives.
 */
package com.ab.lcb.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ab.lcb.app.AnBangApp;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

public class ImageUtils {

	/**
	 * 通过全局请求队列加载网络图片到ImageView。An empty url loads nothing; on an error the view
	 * keeps what it shows.
	 */
	public static void displayImage(String url, final ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// A max width and height of 0 make Volley decode the image at full size, with ARGB_8888 as
		// the bitmap format.
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		});
		AnBangApp.getInstance().addToRequestQueue(request);
	}
}
