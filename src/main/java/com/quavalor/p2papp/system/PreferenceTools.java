/*
 * Reads and writes the uid and gid strings in one private preferences file. The getters return an
 * empty string when nothing has been stored yet.
 */
package com.quavalor.p2papp.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device ids kept in private preferences.
 */
public class PreferenceTools {

	private static final String PREFERENCE_FILE = "device_info";
	private static final String KEY_UID = "uid";
	private static final String KEY_GID = "gid";

	/**
	 * @return the saved uid, "" when none is saved
	 */
	public static String getUid(Context context) {
		return getPreferences(context).getString(KEY_UID, "");
	}

	public static void updateUid(Context context, String uid) {
		// commit writes synchronously, so a read right after this call sees the new value.
		getPreferences(context).edit().putString(KEY_UID, uid).commit();
	}

	/**
	 * @return the saved gid, "" when none is saved
	 */
	public static String getGid(Context context) {
		return getPreferences(context).getString(KEY_GID, "");
	}

	public static void updateGid(Context context, String gid) {
		getPreferences(context).edit().putString(KEY_GID, gid).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		// Every call opens the same file by name, so all the methods share one store.
		return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
	}
}
