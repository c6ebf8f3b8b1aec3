// Stand-in for the mPaaS native bspatch: applies a bsdiff patch ("BSDIFF40" header, then control, diff and
// extra blocks) in Java. The native library's bzip2 is not on the JVM, so the three blocks are zlib
// (java.util.zip) streams here. The diff must match diffMD5 and the result fileMD5 when they are given.
package com.alipay.mobile.common.patch;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;

public class BasePatcher {
    public static boolean patcher(String target, String source, String diff, String fileMD5, String diffMD5) throws IOException {
        File diffFile = new File(diff);
        if (diffMD5 != null && !diffMD5.equalsIgnoreCase(Md5Verifier.genFileMd5sum(diffFile))) {
            return false;
        }
        byte[] old = readAll(new File(source));
        byte[] patch = readAll(diffFile);
        if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, StandardCharsets.US_ASCII))) {
            throw new IOException("not a bsdiff patch: " + diff);
        }
        int ctrlLen = (int) offtin(patch, 8);
        int diffLen = (int) offtin(patch, 16);
        int newSize = (int) offtin(patch, 24);
        DataInputStream ctrl = block(patch, 32, ctrlLen);
        InputStream diffBlock = block(patch, 32 + ctrlLen, diffLen);
        InputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen);
        byte[] out = new byte[newSize];
        int newPos = 0;
        int oldPos = 0;
        byte[] num = new byte[8];
        while (newPos < newSize) {
            long[] c = new long[3];
            for (int i = 0; i < 3; i++) {
                ctrl.readFully(num);
                c[i] = offtin(num, 0);
            }
            if (newPos + c[0] > newSize) {
                throw new IOException("corrupt patch");
            }
            readFully(diffBlock, out, newPos, (int) c[0]);
            for (int i = 0; i < c[0]; i++) {
                if (oldPos + i >= 0 && oldPos + i < old.length) {
                    out[newPos + i] += old[oldPos + i];
                }
            }
            newPos += c[0];
            oldPos += c[0];
            if (newPos + c[1] > newSize) {
                throw new IOException("corrupt patch");
            }
            readFully(extra, out, newPos, (int) c[1]);
            newPos += c[1];
            oldPos += c[2];
        }
        File targetFile = new File(target);
        FileOutputStream fos = new FileOutputStream(targetFile);
        try {
            fos.write(out);
        } finally {
            fos.close();
        }
        if (fileMD5 != null && !fileMD5.equalsIgnoreCase(Md5Verifier.genFileMd5sum(targetFile))) {
            targetFile.delete();
            return false;
        }
        return true;
    }

    private static DataInputStream block(byte[] patch, int off, int len) {
        return new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(patch, off, len)));
    }

    private static void readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        new DataInputStream(in).readFully(buf, off, len);
    }

    /** bsdiff's 8-byte little-endian number with the sign in the top bit. */
    private static long offtin(byte[] b, int off) {
        long y = b[off + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (b[off + i] & 0xff);
        }
        return (b[off + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] readAll(File f) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return data;
        } finally {
            raf.close();
        }
    }
}
