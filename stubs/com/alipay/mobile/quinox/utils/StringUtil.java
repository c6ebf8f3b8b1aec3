// Stand-in for the quinox string helper.
package com.alipay.mobile.quinox.utils;

public class StringUtil {
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
