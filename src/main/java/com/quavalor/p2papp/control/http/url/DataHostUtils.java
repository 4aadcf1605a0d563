/*
 * Gives the API base URL taken from the app's settings values.
 */
package com.quavalor.p2papp.control.http.url;

import com.quavalor.p2papp.util.CommonUtil;

/**
 * The base URL of the JSON API.
 */
public class DataHostUtils {

	/**
	 * @return the settings value urlHost, which ends in "/" so a message id can be appended
	 */
	public static String getUrlHost() {
		return CommonUtil.getValue("urlHost");
	}
}
