/*
 * Screen size helpers reading the display metrics of the given context's resources, in pixels.
 */
package com.selmeria.dqp.utils;

import android.content.Context;

public class CommonUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕高度的 f 倍
	 */
	public static int getScaleHeight(Context context, float f) {
		// Truncates toward zero, e.g. a 1280 px screen with f 0.33 gives 422.
		return (int) (getScreenHeight(context) * f);
	}
}
