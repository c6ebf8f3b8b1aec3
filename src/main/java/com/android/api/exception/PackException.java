/*
 * BaseException subtype with message and cause constructors; toString returns fixed Chinese text
 * instead of the detail passed in.
 */
package com.android.api.exception;

public class PackException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PackException(String msg) {
		super(msg);
	}

	public PackException(Throwable cause) {
		super(cause);
	}

	@Override
	public String toString() {
		return "包装出错！";
	}

}
