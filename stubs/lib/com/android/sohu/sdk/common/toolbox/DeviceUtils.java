// Stand-in for the device SDK's device helpers: the device id is the Android id.
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	/** The IMEI is not readable by apps on current Android, so this gives the Android id. */
	public static String getImei(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
