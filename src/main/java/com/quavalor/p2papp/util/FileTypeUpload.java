/*
 * Sends a file's bytes as the raw body of an HTTP request and returns the reply as "code|body".
 * The file is read fully into memory, copied to the connection in 128-byte chunks, and the reply
 * body loses its first and last characters. Any exception is caught, so a failure comes back with
 * code "0" and a body of "null" or whatever was read.
 */
package com.quavalor.p2papp.util;

import android.util.Log;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileTypeUpload {

	public static final String SUCCESS = "200";
	public static final String FAILURE = "0";
	private static final String CHARSET = "utf-8"; // 设置编码

	private static final int TIME_OUT = 60 * 1000; // 超时时间
	private static final String TAG = "uploadFile";

	public static String connect(String urlString, File file) {
		String responseCode = "0";
		LogUtils.i("TAG", "url = " + urlString);
		String result = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			if (conn == null) {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			// With output enabled and no method set, HttpURLConnection sends the request as POST.
			conn.setDoOutput(true);
			conn.setUseCaches(false); // 不允许使用缓存

			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			byte[] bitmapByte = FileCopyUtils.copyToByteArray(file);
			byte[] buf = new byte[128];
			int len = -1;

			int count = 0;
			InputStream bitmapIS = new ByteArrayInputStream(bitmapByte);
			OutputStream os = conn.getOutputStream();
			long total = bitmapIS.available();
			while ((len = bitmapIS.read(buf)) != -1) {
				os.write(buf, 0, len);
				count += len;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 读取服务器返回信息
			InputStream is = conn.getInputStream();
			byte[] temp = new byte[1024];

			while ((len = is.read(temp)) != -1) {
				baos.write(temp, 0, len);
			}
			byte[] dataResult = baos.toByteArray();
			result = new String(dataResult, CHARSET);
			// Drops the surrounding characters, e.g. "\"abc\"" becomes "abc". An empty body throws
			// here and leaves responseCode as "0".
			result = result.substring(1, result.length() - 1);
			// Read only after the body; a 4xx or 5xx status makes getInputStream throw first, so
			// such replies also return code "0".
			responseCode = Integer.toString(conn.getResponseCode()); // 获取返回码
			bitmapIS.close();
			is.close();
			if (os != null)
				os.close();
		} catch (Exception e) {
			System.out.println("异常了吗？");
			new RuntimeException(e.getMessage(), e);
		}
		Log.e("uploadFile", "result = " + result);
		Log.e("uploadFile", "res = " + responseCode);
		// A null result is joined as the text "null".
		return responseCode + "|" + result;
	}

}
