// Stand-in for the device SDK's logger: writes to android.util.Log.
package com.android.sohu.sdk.common.toolbox;

import android.util.Log;

public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
