/*
 * Sends a JSON body by POST to a URL and returns the whole response body decoded as UTF-8, or null
 * when any exception occurs. getInstance hands out one shared object, so the connection and stream
 * fields always refer to the latest call's objects. killConnection can close those objects from
 * another caller. getApnType reads the preferred APN name from the telephony provider, and
 * checkWIFI reports whether the WiFi network is available.
 */
package com.quavalor.p2papp.control.http;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.quavalor.p2papp.system.ZKBCApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

public class HTTPSManager {
	private static HTTPSManager instance = null;

	/**
	 * Content URI of the telephony provider's preferred-APN row, queried by getApnType.
	 */
	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private final String HOST = "127.0.0.1";
	private final int PORT = 80;
	/**
	 * 30000 ms, applied to both the connect timeout and the read timeout in connect.
	 */
	private static final int TIMEOUT = 30 * 1000;
	private static final String TAG = "HTTPSManager";

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HTTPSManager getInstance() {
		if (instance == null) {
			instance = new HTTPSManager();
		}
		return instance;
	}

	private HTTPSManager() {
	}

	/**
	 * Returns the "apn" column of the first row. The result is "nomatch" when the query gives a
	 * null cursor or no rows.
	 */
	public static String getApnType() {
		String apntype = "nomatch";
		ContentResolver resolver = ZKBCApplication.getInstance().getContentResolver();
		Cursor c = resolver.query(PREFERRED_APN_URI, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			String id = c.getString(c.getColumnIndex("_id"));
			apntype = c.getString(c.getColumnIndex("apn"));
			LogUtils.d(TAG, "apn:" + apntype + "|" + id);
		}
		LogUtils.d(TAG, "Cursor get apn name is " + apntype);
		return apntype;
	}

	/**
	 * True only when the WiFi NetworkInfo reports available. Any exception, including a null
	 * NetworkInfo on a device without WiFi, gives false.
	 */
	public static boolean checkWIFI() {
		boolean check = false;
		try {
			ConnectivityManager mConManager = (ConnectivityManager) ZKBCApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = mConManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi.isAvailable()) {
				check = true;
				return check;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d(TAG, "checkWIFI exception, message = " + e.getMessage());
			return false;
		}
		return false;
	}

	/**
	 * Opens conn through an HTTP proxy at HOST:PORT. An IOException is printed and leaves conn as
	 * it was.
	 */
	private void setProxy(URL url) {
		SocketAddress addr = new InetSocketAddress(HOST, PORT);
		Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
		try {
			if (proxy != null) {
				LogUtils.d(TAG, "openConnection for proxy");
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These fields keep the latest connection and streams so that killConnection can reach them.
	 */
	private HttpURLConnection conn;
	private OutputStream os;
	private InputStream is;

	public final String connect(String url, String upload) {

		LogUtils.d(TAG, "url = " + url);
		LogUtils.d(TAG, "upload = " + upload);
		String result = null;
		// Drops references from an earlier call so that a fresh connection is opened below. The
		// earlier objects are not closed here.
		conn = null;
		os = null;

		try {
			URL feedUrl = new URL(url);
			if (conn == null) {
				conn = (HttpURLConnection) feedUrl.openConnection();
			}
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);

			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setUseCaches(false);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestMethod("POST");

			// A null upload writes no body. getInputStream below still sends the POST.
			if (upload != null) {
				byte[] uploadBytes = upload.getBytes("UTF-8");

				os = conn.getOutputStream();
				os.write(uploadBytes);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			is = conn.getInputStream();

			// Reads in 256-byte chunks until read returns -1. For example, a 600-byte body arrives
			// as 256, 256 and 88.
			byte[] buffer = new byte[256];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}

			byte[] dataResult = baos.toByteArray();

			LogUtils.d(TAG, "data Length = " + dataResult.length);
			// Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
			// split across two chunks still decodes correctly.
			result = new String(dataResult, "UTF-8");

			// These closes run only when no exception was thrown. On the catch paths the fields
			// keep the open objects until killConnection or the next connect replaces them.
			is.close();
			is = null;
			if (os != null) {
				os.close();
				os = null;
			}
			conn = null;

		} catch (MalformedURLException e) {
			LogUtils.d(TAG, "MalformedURLException = " + e.toString());
		} catch (IOException e) {
			LogUtils.d(TAG, "IOException = " + e.toString());
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception = " + e.toString());
		}

		LogUtils.d(TAG, "result = " + result);
		LogUtils.d(TAG, "Stop At HttpManager");

		return result;

	}

	/**
	 * Closes the input stream, then the output stream, then disconnects. The result is true only
	 * if every step completes; the first exception skips the remaining steps and gives false.
	 */
	public boolean killConnection() {
		boolean result = false;
		try {
			if (is != null) {
				is.close();
				is = null;
			}

			if (os != null) {
				os.close();
				os = null;
			}

			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

}
