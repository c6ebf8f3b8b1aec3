package com.dalnetix.util;

import android.util.Base64;

import java.nio.ByteBuffer;

/**
 * Standard Base64 (RFC 4648 alphabet, padded); decoding skips line breaks and spaces.
 */
public class CinBase64 {

    public static String encode(byte[] data) {
        // NO_WRAP gives a single line with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Decodes the buffer's remaining bytes as Base64 text. */
    public static byte[] decode(ByteBuffer buffer) {
        byte[] text = new byte[buffer.remaining()];
        // duplicate() reads through a separate position, so the caller's buffer is not consumed.
        buffer.duplicate().get(text);
        return Base64.decode(text, Base64.DEFAULT);
    }
}
