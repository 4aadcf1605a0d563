// Stand-in for the xUtils bitmap loader: the app only constructs it (its images load elsewhere).
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	/**
	 * Ignores the context; xUtils builds its image caches from it.
	 */
	public BitmapUtils(Context context) {
	}
}
