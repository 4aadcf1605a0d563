/*
 * Tracks whether the device has a usable network in the static flag isNotConnetion, which any code
 * can read. checkNetWork takes an immediate reading, then registers a connectivity receiver on the
 * application context that re-reads on every change. notRun unregisters that receiver.
 */
package com.quavalor.p2papp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps isNotConnetion current: true while there is no network connection.
 */
public class CheckNetWork {

	/**
	 * False until the first checkNetWork call, so before then the app reads as connected.
	 */
	public static boolean isNotConnetion = false;

	private static CheckNetWork instance;

	private Context context;
	private BroadcastReceiver receiver;

	public static CheckNetWork getInstance() {
		if (instance == null) {
			instance = new CheckNetWork();
		}
		return instance;
	}

	private CheckNetWork() {
	}

	/**
	 * Sets isNotConnetion at once, then updates it on every connectivity change until notRun().
	 */
	public void checkNetWork(Context context) {
		// Unregisters any earlier receiver, so repeated calls never leave two registered.
		notRun();
		// Uses the application context so the receiver is not tied to the passed screen. It must
		// be set before update() reads it.
		this.context = context.getApplicationContext();
		update();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				update();
			}
		};
		this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Stops watching the connection.
	 */
	public void notRun() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void update() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network means there is none at all. One that exists but is not connected,
		// for example while it is still connecting, also counts as no connection.
		isNotConnetion = info == null || !info.isConnected();
	}
}
