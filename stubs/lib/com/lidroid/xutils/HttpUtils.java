// Stand-in for the xUtils HTTP client: downloads a file in the background with HttpURLConnection.
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpUtils {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * GETs url into the file target on a background thread. The callback runs on the UI thread:
	 * onLoading while bytes arrive, a last onLoading with current == total, then onSuccess; or
	 * onFailure when the request or the writing fails.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		// Each call starts a new thread and posts onLoading for every buffer read, while xUtils
		// runs requests on a shared pool, limits progress calls to its rate, calls onStart first
		// and returns a handler to cancel with.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(target);
					long current = save(url, file, callBack);
					loading(callBack, current, current);
					final ResponseInfo<File> info = new ResponseInfo<File>(file);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final IOException e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.toString());
						}
					});
				}
			}
		}).start();
	}

	/** Copies the body of url into file, reporting progress below the total; returns the bytes written. */
	private long save(String url, File file, RequestCallBack<File> callBack) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			long total = conn.getContentLengthLong();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			long current = 0;
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					if (current != total) {
						loading(callBack, total, current);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return current;
		} finally {
			conn.disconnect();
		}
	}

	private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
