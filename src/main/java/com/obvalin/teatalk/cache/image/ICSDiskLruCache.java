/*
 * Process-wide holder of an external directory and an inner directory. It hands out Editors that
 * map a key and a cache type to a PNG file under the external directory. open creates the external
 * directory if needed and keeps the first instance it builds; later calls return that same
 * instance whatever directories they pass. Editor paths use the dir map of ImageFetcher's params
 * and exist only while external storage is mounted. Static helpers close streams, delete directory
 * trees and read ASCII lines.
 */
package com.obvalin.teatalk.cache.image;

import android.os.Environment;

import com.android.api.utils.FinLog;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class ICSDiskLruCache implements Closeable {

    private static ICSDiskLruCache cache;
    private final File innerDirectory;
    private final File externalDirectory;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Swallows checked exceptions from close but lets RuntimeExceptions propagate to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Works depth-first, emptying each subdirectory before deleting it. Throws
     * IllegalArgumentException when dir cannot be listed, and IOException at the first file that
     * will not delete.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalArgumentException("not a directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    /**
     * Casts each byte to a char and reads up to a newline, then drops one trailing carriage
     * return. If the stream ends before a newline, EOFException is thrown and the partial text is
     * discarded. Example: bytes a, b, \r, \n give "ab".
     */
    public static String readAsciiLine(InputStream in) throws IOException {
        StringBuilder result = new StringBuilder(80);
        while (true) {
            int c = in.read();
            if (c == -1) {
                throw new EOFException();
            } else if (c == '\n') {
                break;
            }

            result.append((char) c);
        }
        int length = result.length();
        if (length > 0 && result.charAt(length - 1) == '\r') {
            result.setLength(length - 1);
        }
        return result.toString();
    }

    private ICSDiskLruCache(File external, File inner) {
        this.externalDirectory = external;
        this.innerDirectory = inner;
    }


    public static ICSDiskLruCache open(File external, File inner) throws IOException {
        if (!external.exists() || !(external.isDirectory())) {
            external.mkdirs();
        }

        // The singleton is assigned once; when it already exists, the directories passed in are
        // ignored.
        if (cache == null && external != null && inner != null) {
            cache = new ICSDiskLruCache(external, inner);
        }
        return cache;
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException();
        }
    }

    public File getDirectory() {
        return externalDirectory;
    }

    public Editor edit(String key, int contacttype) {
        return new Editor(key, contacttype);
    }

    @Override
    public void close() throws IOException {

    }

    public final class Editor {

        private final String key;
        private final int contacttype;

        private Editor(String key, int type) {
            this.key = key;
            this.contacttype = type;
        }

        public InputStream newInputStream() throws IOException {
            return new FileInputStream(getFile());
        }

        public OutputStream newOutputStream() throws IOException {
            File file = getFile();
            // getFile is null when storage is not mounted, and in that case no stream is opened
            // and null is returned.
            return file != null ? new FileOutputStream(getFile()) : null;
        }
        public File getFile() {
            File f = null;
            String dirName = "";
            // Checked on every call, so the same Editor can give a file at one moment and null at
            // the next.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dirName = ImageFetcher.mFetcherParams.getDirMap().get(contacttype);
                // With a map value shaped like ImageCacheConfig's (separator, name, separator),
                // external directory R and key k give R/avatar/k.png.
                f = new File(externalDirectory + dirName, key + ".png");
                FinLog.d("ICSDiskLruCache", "get image from disk : fullname = " + f.getAbsolutePath());
            }
            return f;
        }
    }
}
