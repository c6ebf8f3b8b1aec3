/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hexadecimal.
 */
package com.syvotia.mmtp.common.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String buildToMD5_UTF8(String origin) {
        MessageDigest md5 = null;
        byte[] byteArray = null;
        try {
            md5 = MessageDigest.getInstance("md5");
            byteArray = md5.digest(origin.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Signum 1 reads the bytes as a non-negative number; toString(16) writes no leading zeros,
        // so the text can be shorter than 32 digits.
        BigInteger number = new BigInteger(1, byteArray);
        return number.toString(16);
    }
}
