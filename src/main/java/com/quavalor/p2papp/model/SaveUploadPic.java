package com.quavalor.p2papp.model;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveUploadPic {

	/**
	 * Static and shared by every caller. Setting it to null clears it; the getter creates it anew.
	 */
	public static HashMap<String, ArrayList<String>> arrBitmapPath;

	/**
	 * Returns the shared map itself, so changes made by the caller are seen everywhere.
	 */
	public static HashMap<String, ArrayList<String>> getArrBitmapPath() {
		if (arrBitmapPath == null) arrBitmapPath = new HashMap<String, ArrayList<String>>();
		return arrBitmapPath;
	}
	
	public static HashMap<String, ArrayList<String>> arrPicName;

	public static HashMap<String, ArrayList<String>> getArrPicName() {
		if (arrPicName == null) arrPicName = new HashMap<String, ArrayList<String>>();
		return arrPicName;
	}
	
}
