/*
 * Static holder for the current picture-upload callback.
 */
package com.quavalor.p2papp.control.http;

/**
 * The handler that the current picture upload reports to.
 */
public class InterfaceManager {
	/**
	 * One shared slot, so each new upload replaces the previous handler.
	 */
	public static IHandlePic iHandlPic;
}
