/*
 * The process-wide Application object. It exposes itself through a static getter, keeps the
 * session user and a separate login flag, and initialises the image loader once at startup.
 */
package com.quavalor.p2papp.system;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quavalor.p2papp.model.UserP2P;

/**
 * The application: holds the session user and the login flag, and sets up the image loader.
 */
public class ZKBCApplication extends Application {

	/**
	 * Set in onCreate; it is null before the application object has been created.
	 */
	private static ZKBCApplication instance;

	/**
	 * The logged-in user; null when there is no session.
	 */
	private UserP2P p2pUser;

	/**
	 * Set once name and password are known, which can be before any user object exists.
	 */
	private boolean login;

	public static ZKBCApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the image loader starts, so code that reaches getInstance during startup
		// finds it.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public UserP2P getP2pUser() {
		return p2pUser;
	}

	/**
	 * Keeps the given object itself: callers go on filling it after this call.
	 */
	public void setSession(UserP2P p2pUser) {
		this.p2pUser = p2pUser;
	}

	public void clearSession() {
		p2pUser = null;
	}

	/**
	 * True while a session user is held, so getP2pUser() is then non-null.
	 */
	public boolean isHasLogin() {
		// Follows the user object only; the separate login flag may differ from it.
		return p2pUser != null;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
