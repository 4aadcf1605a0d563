/*
 * Downloads an image from a URL on a new thread and hands it to an ImageView through a static
 * Handler. The worker posts the view, the decoded bitmap and the tag the view had when the request
 * was made, and the handler applies the tag check before showing it. Only a 200 reply leads to a
 * message; other statuses and errors leave the view untouched.
 */
package com.quavalor.p2papp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从url中获取图片
 * 
 */
public class ImageUtil {

	static Bitmap bm = null;
	/**
	 * Created in the static initializer, so it is bound to the looper of the thread that first
	 * loads ImageUtil; that thread must have one, normally the main thread.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Object[] viewAndBitmap = (Object[]) msg.obj;
			ImageView iv = (ImageView) viewAndBitmap[0];
			Bitmap bm = (Bitmap) viewAndBitmap[1];
			// Each download hands its bitmap to its own view, and it is shown only if the view's
			// tag still equals the tag it had when the download was asked for. Tags must be
			// Integers.
			if (msg.arg1 == (Integer) iv.getTag()) {
				iv.setImageBitmap(bm);
			}
		};
	};

	public static Bitmap getImageFromUrl(final String url, final ImageView iv) {

		// A tag that is not an Integer makes the cast in the worker throw inside its try, and
		// nothing is posted.
		final Object tag = iv.getTag();

		new Thread() {
			@Override
			public void run() {
				try {
					URL net_url = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) net_url
							.openConnection();
					conn.setConnectTimeout(3 * 1000);
					conn.setReadTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					conn.connect();
					if (conn.getResponseCode() == 200) // 获取成功
					{
						InputStream in = conn.getInputStream(); // 获取输入流
						bm = BitmapFactory.decodeStream(in); // 从输入流中获取图片数据

						Message msg = handler.obtainMessage();
						msg.obj = new Object[] { iv, bm };
						msg.arg1 = (Integer) tag;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

		// Returns the static bm before the worker has run, so it holds the bitmap of an earlier
		// download or null, not this one.
		return bm;
	}

	private static String readStream(InputStream is) {
		String s = "";
		try {
			byte[] buffer = new byte[1024];
			int len = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StringBuilder sb = new StringBuilder();
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			s = baos.toString();
		} catch (Exception e) {

		}
		return s;
	}
}
