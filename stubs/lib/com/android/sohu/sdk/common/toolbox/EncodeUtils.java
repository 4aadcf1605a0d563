// Stand-in for the device SDK's encoders: MD5 digests as hex text.
package com.android.sohu.sdk.common.toolbox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtils {

	public static String cryptMD5(String s) {
		return md5(s);
	}

	public static String getMD5Lower(String s) {
		return md5(s);
	}

	public static String encodeMD5(String s) {
		return md5(s);
	}

	/** The MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. */
	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
