package com.android.api.exception;

/**
 * Base of the SDK's checked exceptions; subclasses give the user message in toString.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException(String msg) {
		super(msg);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
