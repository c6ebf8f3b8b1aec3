package com.android.api.utils.business;

/**
 * Normalises phone numbers: digits only (a leading "+" dropped), without the China prefix
 * 0086 / +86 / 86 on 11-digit mobile numbers.
 */
public class PhoneNumberUtil {

    public static String filterPhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        String digits = sb.toString();
        if (digits.startsWith("0086") && digits.length() == 15) {
            return digits.substring(4);
        }
        if (digits.startsWith("86") && digits.length() == 13) {
            return digits.substring(2);
        }
        return digits;
    }

    /** The number as call logs store it: normalised, null stays null. */
    public static String format(String number) {
        return filterPhoneNumber(number);
    }
}
