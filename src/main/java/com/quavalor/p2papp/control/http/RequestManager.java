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
 * Runs requests on an AsyncTask through HTTPSManager. The endpoint path is lastUrl, which is read
 * when the background task runs, so it must be set before a request is started.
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
	 * Overwrites the shared InterfaceManager.iHandle. Each task's result goes to whichever handler
	 * is current when it finishes, not the one passed with it.
	 */
	public final void requestBase(String jsonObj, IHandleResponse iHandler) {
		InterfaceManager.iHandle = iHandler;
		currentTask = new AsyncTaskBase(false).execute(new String[] { jsonObj });
	}
	public final void requestUpdate(String jsonObj, IHandleResponse iHandler) {
		InterfaceManager.iHandle = iHandler;
		currentTask = new AsyncTaskUpdate(false).execute(new String[] { jsonObj });
	}

	public final void requestBase(String jsonObj, IHandleResponse iHandler, boolean isResponseFailBack) {
		InterfaceManager.iHandle = iHandler;
		currentTask = new AsyncTaskBase(isResponseFailBack).execute(new String[] { jsonObj });
	}

	private void onResponse(boolean isEncrypt, String responsNullStr, String serverFailStr, String responseStr, boolean isResponseFailBack) {
		LogUtils.d(TAG, "checkResponse function");
		// A blank response also covers the null that connect returns on any failure. Loading is
		// dismissed and responsNullStr is shown, so the handler never sees a blank string.
		if (StringUtils.isBlank(responseStr)) {
			DialogUtil.dismisLoading();
			DialogUtil.showHintDialog(ZKBCApplication.getInstance(), responsNullStr, isResponseFailBack);
		} else {
			Date date = new java.util.Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MINUTE, 10);
			LogUtils.d(TAG, "responseStr=" + responseStr);
			InterfaceManager.iHandle.handleResponse(responseStr);
		}
	}

	class AsyncTaskBase extends AsyncTask<String, String, String> {
		boolean isResponseFailBack = false;

		public AsyncTaskBase(boolean isResponseFailBack) {
			this.isResponseFailBack = isResponseFailBack;
		}

		@Override
		protected String doInBackground(String... jsonObj) {
			// The URL is the host joined with lastUrl as it reads at this moment.
			String responseStr = HTTPSManager.getInstance().connect(DataHostUtils.getUrlHost() + lastUrl, jsonObj[0]);
			return responseStr;
		}

		@Override
		protected void onPostExecute(String responseStr) {
			super.onPostExecute(responseStr);
			onResponse(false, "请确认网络已连接", "服务器错误，请重新尝试操作", responseStr, isResponseFailBack);
		}
	}

	class AsyncTaskUpdate extends AsyncTask<String, String, String> {
		boolean isResponseFailBack = false;

		public AsyncTaskUpdate(boolean isResponseFailBack) {
			this.isResponseFailBack = isResponseFailBack;
		}

		@Override
		protected String doInBackground(String... upload) {
			String responseStr = HTTPSManager.getInstance().connect(DataHostUtils.getUrlHost() + lastUrl, upload[0]);
			return responseStr;
		}

		/**
		 * Unlike AsyncTaskBase, this hands the response straight to the handler, including null,
		 * with no blank check.
		 */
		@Override
		protected void onPostExecute(String responseStr) {
			super.onPostExecute(responseStr);
			LogUtils.d(TAG, "responseStr=" + responseStr);
			InterfaceManager.iHandle.handleResponse(responseStr);
		}
	}

}
