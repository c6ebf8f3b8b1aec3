/*
 * Converts between date strings and epoch milliseconds using SimpleDateFormat patterns in the
 * default locale.
 */
package com.dalnetix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleDateUtil {
    public static String DATE_FORMAT = "yyyy-MM-dd";

    public static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static long convert2long(String date, String format) {

        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return sf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure is printed and returns 0.
        return 0;
    }

    public static String convert2String(long date, String format) {
        // Zero or negative millisecond values, including 0 from a failed convert2long, yield an
        // empty string.
        if (date > 0) {
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
            return sf.format(new Date(date));
        }
        return "";
    }
}
