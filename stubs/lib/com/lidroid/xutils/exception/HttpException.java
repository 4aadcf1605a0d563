// Stand-in for the xUtils HTTP exception: the cause of a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * No status code here, unlike xUtils's getExceptionCode().
	 */
	public HttpException(Throwable cause) {
		super(cause);
	}
}
