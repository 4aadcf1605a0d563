/*
 * Reads a whole file into memory as a byte array.
 */
package com.quavalor.p2papp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCopyUtils {

	/**
	 * @return the whole content of the file
	 */
	public static byte[] copyToByteArray(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(CommonUtil.BUFFER_SIZE);
		InputStream in = new FileInputStream(file);
		try {
			CommonUtil.copy(in, out);
		} finally {
			// Closed in finally so the file handle is released even if the copy throws. The
			// in-memory output needs no closing.
			in.close();
		}
		return out.toByteArray();
	}
}
