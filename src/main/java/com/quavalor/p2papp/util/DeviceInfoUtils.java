/*
 * Builds two device identifiers and keeps them in preferences so each is computed once per
 * install. getUid and generateGID both return a value saved by PreferenceTools when one exists.
 * Otherwise they join telephony IDs with hardware serials or the MAC address, hash the joined
 * string with MD5, fall back to hashing a random UUID when every part is empty, and save the
 * result. getUid also records in the static mGenType which of these paths produced the value. The
 * private helpers turn null, empty or placeholder values into "" so they drop out of the join.
 */
package com.quavalor.p2papp.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.EncodeUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.quavalor.p2papp.system.PreferenceTools;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfoUtils {
	private static final String TAG = DeviceInfoUtils.class.getSimpleName();

	public static final int UID_GEN_TYPE_RANDOM = 0;
	// 采用HW+IMEI+IMSI+CPU生成
	public static final int UID_GEN_TYPE_DEVICE = 1;
	// 由本地生成后，本地保存
	public static final int UID_GEN_TYPE_LOCAL_SAVED = 2;
	public static final int UID_GEN_TYPE_UNKNOW = -1;
	// UID生成方式
	private static int mGenType = UID_GEN_TYPE_UNKNOW;

	/**
	 * Full-match pattern, so "0000" matches but "00a0" and "" do not; used to treat an all-zero
	 * CPU serial as absent.
	 */
	private static final String REGEX_ONE_MORE_ZERO = "0+";

	public static String getUid(Context context) {
		String uid = PreferenceTools.getUid(context);
		if (!TextUtils.isEmpty(uid)) {
			mGenType = UID_GEN_TYPE_LOCAL_SAVED;
		} else {
			String imei = null;
			String imsi = null;
			TelephonyManager tmManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tmManager != null) {
				imei = tmManager.getDeviceId();
				imsi = tmManager.getSubscriberId();
			}
			String cpusn = getCPUSerialNumber();
			// 增加硬件序列号
			String hwsn = getHWSerialNumber(context);
			// Null parts become "" through removeSpaceString, so a single readable value is enough
			// to take the device branch; changing the order changes the hash for any device with
			// no saved UID.
			String result = new StringBuilder(removeSpaceString(imei))
					.append(removeSpaceString(imsi))
					.append(removeSpaceString(cpusn))
					.append(removeSpaceString(hwsn)).toString();
			if (!TextUtils.isEmpty(result)) {
				uid = EncodeUtils.cryptMD5(result);
				mGenType = UID_GEN_TYPE_DEVICE;
			} else {
				uid = EncodeUtils.cryptMD5(UUID.randomUUID().toString());
				mGenType = UID_GEN_TYPE_RANDOM;
			}
			// Saving here makes every later call return the stored UID through the first branch.
			PreferenceTools.updateUid(context, uid);
		}
		return uid;
	}

	/**
	 * 生成构成为:
	 * "02"（OS类型，00：未知；01：Symbian；02：android；03：Ipone/IPad；）+"ffff"
	 * (产品机型ID) + "1074" (APPID)+标识位（依次为 IEMI、IMSI、mac：1 表示已获取；最后一位为 1 表示使用了随机UUID）+
	 * MD5（ IEMI + IMSI + mac_add）
	 */
	public static String generateGID(Context context) {
		String gid = PreferenceTools.getGid(context);
		// sp里面有保存过gid
		if (!TextUtils.isEmpty(gid)) {
			LogUtils.d(TAG, "local saved gid:" + gid);
		} else {
			// 标识位数组
			char[] mask = new char[] { '0', '0', '0', '0' };
			String imei = null;
			String imsi = null;
			TelephonyManager tmManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tmManager != null) {
				imei = tmManager.getDeviceId();
				imsi = tmManager.getSubscriberId();
			}
			String mac = NetworkUtils.getLocalMacAddress(context);
			if (!TextUtils.isEmpty(removeSpaceString(imei))) {
				mask[0] = '1';
			}
			if (!TextUtils.isEmpty(removeSpaceString(imsi))) {
				mask[1] = '1';
			}
			if (!TextUtils.isEmpty(checkMacParam(mac))) {
				mask[2] = '1';
			}
			String result = new StringBuilder(removeSpaceString(imei))
					.append(removeSpaceString(imsi)).append(checkMacParam(mac))
					.toString();

			// The prefix before the hash is always 14 characters; for example, IMEI and IMSI read
			// but no MAC gives "02ffff1074" followed by "1100".
			if (!TextUtils.isEmpty(result)) {
				mask[3] = '0';
				gid = OSTYPE + MODELTYPE + APPID + String.valueOf(mask)
						+ EncodeUtils.getMD5Lower(result);
			} else {
				mask[3] = '1';
				gid = OSTYPE + MODELTYPE + APPID + String.valueOf(mask)
						+ EncodeUtils.encodeMD5(UUID.randomUUID().toString());
			}
			PreferenceTools.updateGid(context, gid);

			LogUtils.d(TAG, "imei:" + imei + ",\nimsi:" + imsi + ",\nmac:"
					+ mac + ",\nmask:" + String.valueOf(mask) + ",\nresult:"
					+ result + ",\ngid:" + gid);
		}
		return gid;
	}

	private static final String OSTYPE = "02";
	private static final String MODELTYPE = "ffff";
	private static final String APPID = "1074";

	private static String getCPUSerialNumber() {
		String cpuInfo = "", cpuSerial = "";
		try {
			String[] command = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder builder = new ProcessBuilder(command);
			Process process = builder.start();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[1024];
			while (is.read(buffer) != -1) {
				cpuInfo += new String(buffer);
			}
			// Takes the 17 characters after the ": " that follows "Serial"; an IOException leaves
			// cpuSerial as "", which passes the zero check unchanged.
			int index = cpuInfo.indexOf("Serial");
			index = cpuInfo.indexOf(": ", index) + 2;
			cpuSerial = cpuInfo.substring(index, index + 17);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The fixed 17-character window can reach into the line break, so CR and LF are removed
		// before the zero check.
		cpuSerial = cpuSerial.replace("\n", "").replace("\r", "");
		{
			// 未获取到CPU序列号，则返回NULL进行串联
			if (cpuSerial.matches(REGEX_ONE_MORE_ZERO)) {
				cpuSerial = null;
			}
		}
		return cpuSerial;
	}

	private static final String UNKNOWN_HW_SERIALNO = "unknown";

	/**
	 * Reads ro.serialno through reflection with "unknown" as default, then prefixes it with the
	 * last dash-separated part of Build.MODEL, spaces removed, shortening that part so the pair
	 * fits in 20 characters.
	 */
	private static String getHWSerialNumber(Context context) {
		String serialnum = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialnum = (String) (get.invoke(c, "ro.serialno",
					UNKNOWN_HW_SERIALNO));
			if (!UNKNOWN_HW_SERIALNO.equals(serialnum)) {
				String[] modelParts = Build.MODEL.replaceAll(" ", "").split("-");
				String modelId = modelParts[modelParts.length - 1];
				// For example, model "SM-G9500" and serial "ABC123" give "G9500ABC123"; with an
				// 18-character serial only "G9" is kept. A serial over 20 characters makes
				// substring throw, and the catch returns the raw serial.
				int modelIdLength = modelId.length();
				int snLength = serialnum.length();
				// 设备型号标识 + 硬件序列号，总长度超过20位时截短型号标识
				if ((modelIdLength + snLength) > 20) {
					serialnum = modelId.substring(0, 20 - snLength) + serialnum;
				} else {
					serialnum = modelId + serialnum;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The "unknown" default becomes null so it drops out of the UID join like a missing value.
		if (UNKNOWN_HW_SERIALNO.equals(serialnum)) {
			serialnum = null;
		}
		return serialnum;
	}

	private static String removeSpaceString(String src) {
		if (TextUtils.isEmpty(src)) {
			return "";
		}
		return src.trim().replaceAll(" ", "");
	}

	/**
	 * Null or empty gives ""; otherwise trims and removes every colon, e.g. " aa:bb:cc " becomes
	 * "aabbcc".
	 */
	private static String checkMacParam(String src) {
		if (TextUtils.isEmpty(src)) {
			return "";
		}
		return src.trim().replaceAll(":", "");
	}
}
