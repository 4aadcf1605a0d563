package com.quavalor.p2papp.model;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveUploadPic {

	/**
	 * Static and shared by every caller. Setting it to null clears it; the getter creates it anew.
	 */
	public static HashMap<String, ArrayList<String>> arrMapName;

	/**
	 * Returns the shared map itself, so changes made by the caller are seen everywhere.
	 */
	public static HashMap<String, ArrayList<String>> getArrMapName() {
		if (arrMapName == null) arrMapName = new HashMap<String, ArrayList<String>>();
		return arrMapName;
	}
	
	public static HashMap<String, ArrayList<String>> arrPicName;

	public static HashMap<String, ArrayList<String>> getArrPicName() {
		if (arrPicName == null) arrPicName = new HashMap<String, ArrayList<String>>();
		return arrPicName;
	}
	
}
