/*
 * Shows an image loaded over HTTP. setUrl downloads it on a new background thread and passes the
 * decoded bitmap to a Handler, which sets it on the view. Failures are printed and leave the
 * current image in place.
 */
package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyUrlImageView extends ImageView {
	String urlString;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the view, so a view
	 * built on the main thread gets its bitmap set there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setImageBitmap((Bitmap) msg.obj);
		}		
	};
	public MyUrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyUrlImageView(Context context) {
		super(context);
	}

	public MyUrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setUrl(String url){
		urlString=url;
		// Each call starts a separate thread, and several calls can finish in any order.
		new Thread(){
			@Override
			public void run() {
			try {
				URL uri = new URL(urlString);
				HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
				connection.setConnectTimeout(3000);
				connection.setReadTimeout(5000);
				connection.setRequestMethod("GET");
				connection.connect();
				// Only a 200 response posts a bitmap; decodeStream returns null for data it cannot
				// decode, which clears the image.
				if (connection.getResponseCode() == 200){
					InputStream inputStream = connection.getInputStream();
					Message msg = handler.obtainMessage();
					msg.obj = BitmapFactory.decodeStream(inputStream);
					msg.sendToTarget();
					inputStream.close();
				}
				connection.disconnect();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}.start();
	}
}
