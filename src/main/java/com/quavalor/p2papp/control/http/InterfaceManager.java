package com.quavalor.p2papp.control.http;

/**
 * The handlers that the current request and picture upload report to.
 */
public class InterfaceManager {
	public static IHandleResponse iHandle;
	public static IHandlePic iHandlPic;
}
