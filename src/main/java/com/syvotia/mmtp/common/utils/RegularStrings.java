package com.syvotia.mmtp.common.utils;

import java.util.regex.Pattern;

public class RegularStrings {
    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    private static final Pattern TEL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 18-character resident ID: area, birth date (1800-2099), sequence, check digit or X.
     */
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");

    public static boolean isTelPhoneNumber(String phone) {
        // matches() must cover the whole string, so a number with spaces or a leading +86 fails.
        return phone != null && TEL_PHONE.matcher(phone).matches();
    }

    public static boolean isIdCardNum(String idNumber) {
        return idNumber != null && ID_CARD.matcher(idNumber).matches();
    }
}
