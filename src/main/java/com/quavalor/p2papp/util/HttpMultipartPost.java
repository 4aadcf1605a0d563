/*
 * Streams one file to a URL as a single-part multipart POST on the AsyncTask worker thread, then
 * reads the whole reply. The body is head, file bytes and tail, and its exact length is computed
 * up front for fixed-length streaming. Progress and the final reply reach the optional CallBack
 * and CallBackMsg on the UI thread. Set both before execute() so that no update arrives before
 * they are in place.
 */
package com.quavalor.p2papp.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as multipart/form-data (part "file"), reporting the share written so far and
 * then the raw reply body.
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private static final int TIME_OUT = 10000;
	/**
	 * Used by the Content-Type header, head and tail alike, so all three always agree.
	 */
	private static final String BOUNDARY = "----HttpMultipartPostBoundary";

	private String url;
	private String filePath;
	private CallBack callBack;
	private CallBackMsg callBackMsg;

	/**
	 * Receives the upload progress, 0 to 100.
	 */
	public interface CallBack {
		void update(Integer percent);
	}

	/**
	 * Receives the reply body as sent, "" when the upload failed.
	 */
	public interface CallBackMsg {
		void msg(String body);
	}

	public HttpMultipartPost(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setCallBackMsg(CallBackMsg callBackMsg) {
		this.callBackMsg = callBackMsg;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			byte[] head = ("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
			// Must equal the bytes actually written, because fixed-length streaming mode rejects a
			// body that is longer or shorter. file.length() is read once here, before the file is
			// streamed.
			long total = head.length + file.length() + tail.length;

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// Lets the body go out as it is written instead of being buffered whole, and sends
			// total as the content length.
			conn.setFixedLengthStreamingMode(total);

			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				out.write(head);
				long written = head.length;
				int percent = 0;
				publishProgress(percent);
				byte[] buffer = new byte[CommonUtil.BUFFER_SIZE];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					written += read;
					// The percentage counts head and file bytes against a total that includes the
					// tail. For example, head 100, file 800 and tail 100 give a total of 1000, so
					// progress reaches at most 90 before the tail. Only changed values are
					// published, so each percentage reaches the UI once.
					if ((int) (written * 100 / total) != percent) {
						percent = (int) (written * 100 / total);
						publishProgress(percent);
					}
				}
				out.write(tail);
				out.flush();
			} finally {
				in.close();
				out.close();
			}
			// Sent after the tail has been written, because the loop never counts the tail.
			publishProgress(100);

			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream reply = conn.getInputStream();
			try {
				CommonUtil.copy(reply, body);
			} finally {
				reply.close();
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, including an HTTP error status that makes getInputStream throw, ends
			// with "" being passed to CallBackMsg.
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (callBack != null) {
			callBack.update(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (callBackMsg != null) {
			callBackMsg.msg(result);
		}
	}
}
