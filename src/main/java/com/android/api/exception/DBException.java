/*
 * BaseException subtype with message and cause constructors; toString returns fixed Chinese text
 * instead of the detail passed in.
 */
package com.android.api.exception;

public class DBException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DBException(String msg) {
		super(msg);
	}

	public DBException(Throwable cause) {
		super(cause);
	}

	@Override
	public String toString() {
		return "数据库出错！";
	}

}
