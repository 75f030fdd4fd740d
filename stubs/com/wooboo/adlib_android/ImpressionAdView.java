/*
 * Stand-in for the outside ad library, which can't be had here. It serves no ads: show(...) puts one
 * plain placeholder box with the word 广告 into the layout it is given, close() takes it out again.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ImpressionAdView {
	private static TextView placeholder;

	public static void show(Context context, ViewGroup layout, int x, int y, int color, boolean test,
			int interval) {
		placeholder = new TextView(context);
		placeholder.setText("广告");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.DKGRAY);
		int height = (int) (48 * context.getResources().getDisplayMetrics().density);
		layout.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public static void close() {
		if (placeholder != null && placeholder.getParent() != null) {
			((ViewGroup) placeholder.getParent()).removeView(placeholder);
		}
		placeholder = null;
	}
}
