/*
 * Turns an eight-digit compact date into a dashed one by slicing fixed positions.
 */
package com.quavalor.p2papp.util;

public class DateUtil {

	/**
	 * @param date a date as yyyyMMdd, e.g. "19900909"
	 * @return the date as yyyy-MM-dd, e.g. "1990-09-09"
	 */
	public static String formatDate(String date) {
		// Input shorter than eight characters throws, and characters past the eighth are dropped.
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}
}
