package com.quavalor.p2papp.control.http;

import android.os.AsyncTask;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.quavalor.p2papp.control.http.url.DataHostUtils;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Runs requests on an AsyncTask through HTTPSManager. The endpoint path is lastUrl, which each task
 * takes when it is started, so it must be set before a request is started.
 */
public class RequestManager {
	private final String TAG = "RequestManager";
	public String lastUrl = "";

	private static RequestManager instance = null;
	public AsyncTask currentTask;

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	private RequestManager() {
	}

	/**
	 * Cancels with interruption allowed. Returns false only if cancel throws.
	 */
	public final boolean killTask() {
		boolean result = true;
		try {
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Each task keeps the handler passed with it and hands its result to that one.
	 */
	public final void requestBase(String jsonObj, IHandleResponse iHandler) {
		currentTask = new AsyncTaskBase(false, iHandler).execute(new String[] { jsonObj });
	}
	public final void requestUpdate(String jsonObj, IHandleResponse iHandler) {
		currentTask = new AsyncTaskUpdate(false, iHandler).execute(new String[] { jsonObj });
	}

	public final void requestBase(String jsonObj, IHandleResponse iHandler, boolean isResponseFailBack) {
		currentTask = new AsyncTaskBase(isResponseFailBack, iHandler).execute(new String[] { jsonObj });
	}

	private void onResponse(boolean isEncrypt, String responseNullStr, String serverFailStr, String responseStr, boolean isResponseFailBack, IHandleResponse iHandler) {
		LogUtils.d(TAG, "checkResponse function");
		// A blank response also covers the null that connect returns on any failure. Loading is
		// dismissed and the handler gets the blank string too, then responseNullStr is shown (as a
		// toast when the handler has closed its screen).
		if (StringUtils.isBlank(responseStr)) {
			DialogUtil.dismisLoading();
			iHandler.handleResponse(responseStr);
			DialogUtil.showHintDialog(ZKBCApplication.getInstance(), responseNullStr, isResponseFailBack);
		} else {
			Date date = new java.util.Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MINUTE, 10);
			LogUtils.d(TAG, "responseStr=" + responseStr);
			iHandler.handleResponse(responseStr);
		}
	}

	class AsyncTaskBase extends AsyncTask<String, String, String> {
		boolean isResponseFailBack = false;
		final IHandleResponse iHandler;
		final String url = lastUrl;

		public AsyncTaskBase(boolean isResponseFailBack, IHandleResponse iHandler) {
			this.isResponseFailBack = isResponseFailBack;
			this.iHandler = iHandler;
		}

		@Override
		protected String doInBackground(String... jsonObj) {
			// The URL is the host joined with lastUrl as it read when this task was made.
			return HTTPSManager.getInstance().connect(DataHostUtils.getUrlHost() + url, jsonObj[0]);
		}

		@Override
		protected void onPostExecute(String responseStr) {
			super.onPostExecute(responseStr);
			onResponse(false, "请确认网络已连接", "服务器错误，请重新尝试操作", responseStr, isResponseFailBack, iHandler);
		}
	}

	class AsyncTaskUpdate extends AsyncTask<String, String, String> {
		boolean isResponseFailBack = false;
		final IHandleResponse iHandler;
		final String url = lastUrl;

		public AsyncTaskUpdate(boolean isResponseFailBack, IHandleResponse iHandler) {
			this.isResponseFailBack = isResponseFailBack;
			this.iHandler = iHandler;
		}

		@Override
		protected String doInBackground(String... upload) {
			return HTTPSManager.getInstance().connect(DataHostUtils.getUrlHost() + url, upload[0]);
		}

		/**
		 * Unlike AsyncTaskBase, this hands the response straight to the handler, including null,
		 * with no blank check.
		 */
		@Override
		protected void onPostExecute(String responseStr) {
			super.onPostExecute(responseStr);
			LogUtils.d(TAG, "responseStr=" + responseStr);
			iHandler.handleResponse(responseStr);
		}
	}

}
