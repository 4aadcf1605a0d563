package com.quavalor.p2papp.model;

import java.util.ArrayList;
import java.util.HashMap;

public class SaveUploadPic {

	/**
	 * Static and shared by every caller. It stays null until some code assigns it.
	 */
	public static HashMap<String, ArrayList<String>> arrMapName;

	/**
	 * Returns the shared map itself, so changes made by the caller are seen everywhere.
	 */
	public static HashMap<String, ArrayList<String>> getArrMapName() {
		return arrMapName;
	}
	
	public static HashMap<String, ArrayList<String>> arrPicName;

	public static HashMap<String, ArrayList<String>> getArrPicName() {
		return arrPicName;
	}
	
}
