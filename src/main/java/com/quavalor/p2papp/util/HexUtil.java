/*
 * Converts between byte arrays and lowercase hexadecimal strings.
 */
package com.quavalor.p2papp.util;

/**
 * Bytes to and from hexadecimal text, two digits per byte.
 */
public class HexUtil {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String bytes2Hex(byte[] bytes) {
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and the low four
			// bits of -6 give 10, which maps to 'a'.
			hex[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
			hex[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(hex);
	}

	public static byte[] hex2Bytes(String hex) {
		// An odd-length string loses its last digit; for example, "abc" gives one byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4) | Character.digit(hex.charAt(i * 2 + 1), 16));
		}
		return bytes;
	}
}
