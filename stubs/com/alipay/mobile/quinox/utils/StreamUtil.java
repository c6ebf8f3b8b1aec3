// Stand-in for the quinox stream helpers.
package com.alipay.mobile.quinox.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
    public static void copyStreamWithoutClosing(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /** Copies and closes both streams. */
    public static void streamToStream(InputStream in, OutputStream out) throws IOException {
        try {
            copyStreamWithoutClosing(in, out);
        } finally {
            closeSafely(in);
            closeSafely(out);
        }
    }

    public static void streamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Failed to mkdirs: " + parent);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            copyStreamWithoutClosing(in, out);
        } finally {
            closeSafely(out);
        }
    }

    /** Reads the whole stream and closes it; null when reading fails. */
    public static byte[] streamToBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copyStreamWithoutClosing(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            TraceLogger.w("StreamUtil", e);
            return null;
        } finally {
            closeSafely(in);
        }
    }

    public static void closeSafely(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
