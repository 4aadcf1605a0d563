// Stand-in for the device SDK's string helpers: null-safe blank and empty tests.
package com.android.sohu.sdk.common.toolbox;

public class StringUtils {

	/** True for null, "" and text made only of whitespace. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/** True for null and "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
