// Stand-in for the device SDK's network helpers: the Wi-Fi MAC address.
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetworkUtils {

	/** The Wi-Fi MAC address as "aa:bb:...", or null when there is no Wi-Fi. */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi == null || wifi.getConnectionInfo() == null) {
			return null;
		}
		return wifi.getConnectionInfo().getMacAddress();
	}
}
