/*
 * Blank checks that delegate to a library helper, and a test for any character from a fixed set of
 * ASCII and full-width punctuation.
 */
package com.quavalor.p2papp.util;

import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * The special characters: those CommonUtil.StringFilter removes, and \\ and ".
	 */
	private static final Pattern TESHU = Pattern.compile("[\\\\\"`~!@#$%^&*()+=|{}':;',\\[\\].<>「」/?~！@#￥%……&*（）——+|{}【】『』《》〖〗￥€￡‖‘；：”“’。，、？]");

	/**
	 * @return true for null, "" and text of white space only
	 */
	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * @return true when the text holds a special character (特殊符号)
	 */
	public static boolean hasTeshuString(String str) {
		// find() succeeds on a single such character anywhere in the text. A null str makes
		// matcher throw NullPointerException, so test isBlank first when null is possible.
		return TESHU.matcher(str).find();
	}
}
