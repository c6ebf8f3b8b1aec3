/*
 * Formats a timestamp for comment notifications, with more detail the closer it lies to now.
 */
package com.android.api.utils.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/** "HH:mm" today, "MM-dd HH:mm" this year, otherwise "yyyy-MM-dd". */
	public static String socialCommentNotify_time_format(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		String pattern;
		// Years are compared first, so the same date a year apart is not taken for today; both
		// calendars use the default time zone.
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd";
		} else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
