package com.alipay.mpaas.bundle.util;

import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC-32 of a file, as a STORED zip entry needs before it is written.
 */
public final class Crc32Calculator {
    public static long calculate(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                crc.update(buf, 0, n);
            }
        } finally {
            StreamUtil.closeSafely(in);
        }
        return crc.getValue();
    }
}
