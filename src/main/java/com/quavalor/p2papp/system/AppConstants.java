package com.quavalor.p2papp.system;

import com.android.sohu.sdk.common.toolbox.StorageUtils;

public class AppConstants {
	public static final int user_type_nologin = 0;
	public static final int user_type_invert = 1;


	/** Set to true to switch on logging, set to false to switch off logging */
	public static boolean LOG_TOGGLE = true;

	/*****************************************************************************************************************************************************
	 * Application related paths
	 ****************************************************************************************************************************************************/
	/** Android SD card root directory */
	public final static String SD_CARD_DIRECTORY = StorageUtils.getSdCardPath();

	/** Application root directory, all directories of this application are derived from the application root directory */
	public final static String APP_ROOT_DIRECTORY = SD_CARD_DIRECTORY + "zkbc/p2papp/";

	public final static String APP_TRACE_DIRECTORY = APP_ROOT_DIRECTORY + "trace/";

	/** 运行此程序使用的包名称 */
	public static final String PACKAGE_NAME = "com.quavalor.p2papp.apk";

	/**
	 * These request and result codes must stay distinct from each other.
	 */
	public static final int ACT_REQUEST_CODE = 1001;
	public static final int ACT_RESULT_CODE = 1002;
	public static final int ACT_RESULT_LOGIN = 1003;


}
