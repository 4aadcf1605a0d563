/*
 * Returns the display width in pixels, taken from the display metrics of the context's resources.
 */
package com.quavalor.p2papp.util;

import android.content.Context;

public class ScreenUtils {

	/**
	 * @return the screen width in px
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
