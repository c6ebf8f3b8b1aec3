/*
 * BaseException subtype with message and cause constructors; toString returns fixed Chinese text
 * instead of the detail passed in.
 */
package com.android.api.exception;

public class ParseException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ParseException(String msg) {
		super(msg);
	}

	public ParseException(Throwable cause) {
		super(cause);
	}

	@Override
	public String toString() {
		return "解析出错！";
	}

}
