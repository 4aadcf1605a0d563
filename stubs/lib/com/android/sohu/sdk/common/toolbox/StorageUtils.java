// Stand-in for the device SDK's storage helpers: the external storage root.
package com.android.sohu.sdk.common.toolbox;

import android.os.Environment;

public class StorageUtils {

	/** The external storage root, ending in "/". */
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
