// Stand-in for the xUtils request callback: progress, success and failure, called on the UI thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Lacks xUtils's onStart and onCancelled hooks.
 */
public abstract class RequestCallBack<T> {

	/** Progress in bytes; total is -1 while the length is unknown. The last call has current == total. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
