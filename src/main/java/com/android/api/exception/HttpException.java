/*
 * BaseException subtype with message and cause constructors; toString returns fixed Chinese text
 * instead of the detail passed in.
 */
package com.android.api.exception;

public class HttpException extends BaseException {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	@Override
	public String toString() {
		return "网络连接出现异常";
	}

}
