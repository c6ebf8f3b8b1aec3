/*
 * Joins strings and tests objects for emptiness, with both string methods clearing and reusing one
 * shared static builder.
 */
package com.syvotia.mmtp.utils;

import java.util.List;

public class StringUtils {
    private static StringBuilder sStringBuilder = new StringBuilder(50);

    public static String appendString(String... strings) {
        sStringBuilder.delete(0, sStringBuilder.length());
        for (String string : strings) {
            sStringBuilder.append(string);
        }
        return sStringBuilder.toString();
    }

    /**
     * The returned builder is cleared again by the next call to either method.
     */
    public static StringBuilder getStringBuilder() {
        sStringBuilder.delete(0, sStringBuilder.length());
        return sStringBuilder;
    }

    public static boolean isEmpty(Object object) {
        if (object instanceof List<?>) {
            List<?> list = (List<?>)object;
            return list.size() == 0;
        }
        // A null list fails the instanceof test above and lands here, so it counts as empty.
        return object == null || object.toString().equals("");
    }
}
