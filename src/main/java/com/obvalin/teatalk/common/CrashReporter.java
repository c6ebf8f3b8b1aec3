/*
 * Formats millisecond timestamps as 14-digit local-time strings, from year down to second with no
 * separators. It creates a new SimpleDateFormat on each call, so no formatter is shared across
 * threads.
 */
package com.obvalin.teatalk.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReporter {
	public static String yyyy_MM_DD_HH_mm_format(long time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		return f.format(new Date(time));
	}

	public static void attachCurrentThreadUncatchExceptionHandler(String dir,
			String proName) {
	}

	public static void unattachCurrentThreadUncatchExceptionHandler() {
	}

	/**
	 * Ends the process with exit status 0 on any uncaught exception.
	 */
	private static Thread.UncaughtExceptionHandler mUnattachHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			System.exit(0);
		}
	};
}
