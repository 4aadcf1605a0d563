/*
 * Uploads one file in the background and reports the outcome on the UI thread. doInBackground
 * posts the file bytes to the configured uploadUrl and returns "code|body". onPostExecute closes
 * the dialog if there is one, splits that string and passes the body with a success flag to
 * InterfaceManager.iHandlPic. A percentage is published after each written chunk.
 */
package com.quavalor.p2papp.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.InterfaceManager;
import com.quavalor.p2papp.system.ZKBCApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFileTask extends AsyncTask<String, Integer, String> {

	public static final String SUCCESS = "200";
	public static final String FAILURE = "0";
	private static final String CHARSET = "utf-8"; // 设置编码
	/**
	 * Read once, when the class loads.
	 */
	public static final String requestURL = CommonUtil.getValue("uploadUrl");

	private static final int TIME_OUT = 10000; // 超时时间
	private static final String TAG = "uploadFile";
	public static ProgressDialog pdialog;
	private Activity context = null;
	Dialog dialog;
	ProgressBar progressBar;
	int tag;

	public UploadFileTask(Activity context, int tag) {
		this.context = context;
		this.tag = tag;

	}

	/**
	 * The dialog must already hold a view with id uploanPro for progressBar to be found.
	 */
	public UploadFileTask(Activity context, Dialog dialog) {
		this.context = context;

		this.dialog = dialog;
		progressBar = (ProgressBar) dialog.findViewById(R.id.uploanPro);
	}

	@Override
	protected void onPostExecute(final String result) {
		 // Only the Dialog constructor sets dialog; the tag constructor has no dialog to close.
		 if (dialog != null) {
			 dialog.cancel();
		 }

		// Splits on a literal '|', so "200|a|b" passes only "a" as parts[1].
		String[] parts = result.split("\\|");
		Log.e("uploadFile", "PApplication.currentActivity = "
				+ ZKBCApplication.getInstance().getApplicationContext());
		// Only the exact code "200" counts as success; every failure inside connect comes back as
		// "0".
		if (SUCCESS.equalsIgnoreCase(parts[0])) {

			InterfaceManager.iHandlPic.isReturnSuccess(parts[1], true);
		} else {
			// 上传失败
			InterfaceManager.iHandlPic.isReturnSuccess(parts[1], false);
		}
	}

	protected void onPreExecute() {

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected String doInBackground(String... files) {
		// Only the first path is uploaded; further arguments are ignored.
		String file = files[0];
		File uploadFile = new File(file);
		return connect(requestURL, uploadFile);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);
	}

	private String connect(String urlString, File file) {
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
			conn.setDoOutput(true);
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");

			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			byte[] bitmapByte = FileCopyUtils.copyToByteArray(file);
			// The chunk size sets the progress step, one publish per 1280 bytes written.
			byte[] buf = new byte[1280];
			int len = -1;

			int count = 0;
			InputStream bitmapIS = new ByteArrayInputStream(bitmapByte);
			OutputStream os = conn.getOutputStream();
			float total = bitmapIS.available();
			while ((len = bitmapIS.read(buf)) != -1) {
				os.write(buf, 0, len);
				count += len;
				// total is a float to avoid integer division. For example, a 3840-byte file with this
				// 1280-byte buffer publishes 33, 66 and 100. An empty file publishes nothing.
				float percent = count / total * 100;
				if (total - count >= 0) {
					publishProgress((int) percent);
				}
			}
			os.flush();// 停止写入信息

			// Calling getResponseCode sends the request and waits for the status line before the
			// body is read.
			System.out.println("conn.getResponseCode()="
					+ conn.getResponseCode());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 读取服务器返回信息
			InputStream is = conn.getInputStream();
			byte[] temp = new byte[128];
			int received = 0;
			while ((len = is.read(temp)) != -1) {
				baos.write(temp, 0, len);
				received += len;
				System.out.println(received);
			}
			byte[] dataResult = baos.toByteArray();
			result = new String(dataResult, CHARSET);
			// Removes the reply's first and last characters; a reply shorter than two characters
			// throws and keeps responseCode at "0".
			result = result.substring(1, result.length() - 1);
			responseCode = Integer.toString(conn.getResponseCode()); // 获取返回码
			bitmapIS.close();
			is.close();
			if (os != null)
				os.close();
		} catch (Throwable e) {
			System.out.println("异常了吗？");
			new RuntimeException(e.getMessage(), e);
		}
		Log.e("uploadFile", "result = " + result);
		Log.e("uploadFile", "res = " + responseCode);

		return responseCode + "|" + result;
	}
}
