package com.android.api.utils.lang;

public class LocalStringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		// Whitespace is not empty, so " " returns false.
		return s == null || s.length() == 0;
	}
}
