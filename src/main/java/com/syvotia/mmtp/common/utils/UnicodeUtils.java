/*
 * Replaces each backslash-u escape followed by exactly four hex digits with its single UTF-16
 * char, and copies all other text, including shorter escapes, unchanged.
 */
package com.syvotia.mmtp.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtils {
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Turns \\uXXXX escapes into the characters they stand for; other text is kept.
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a decoded backslash or dollar sign from being read as a group
            // reference; for example, the escape u0041 after a backslash becomes A.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
