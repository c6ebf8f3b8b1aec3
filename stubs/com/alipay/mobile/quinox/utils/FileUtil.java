// Stand-in for the quinox file helpers.
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /** Deletes a file or a whole directory tree. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteSingleFileImmediately(File file) {
        return !file.exists() || (file.isFile() && file.delete());
    }

    public static boolean deleteSingleFileImmediately(String path) {
        return deleteSingleFileImmediately(new File(path));
    }

    /** Deletes now, or when the process ends if the file cannot go now. */
    public static void deleteSingleFile(String path) {
        File file = new File(path);
        if (!deleteSingleFileImmediately(file)) {
            file.deleteOnExit();
        }
    }

    /** The regular files under dir, at any depth. */
    public static File[] listFiles(File dir) {
        List<File> files = new ArrayList<>();
        collect(dir, files);
        return files.toArray(new File[0]);
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, files);
                } else {
                    files.add(child);
                }
            }
        }
    }

    public static File[] listFiles(File dir, FilenameFilter filter) {
        return dir == null ? null : dir.listFiles(filter);
    }

    public static boolean copyFile(File from, File to) {
        try {
            copy(from, to);
            return true;
        } catch (IOException e) {
            TraceLogger.w("FileUtil", e);
            return false;
        }
    }

    public static boolean copySingleFile(File from, File to) {
        return copyFile(from, to);
    }

    private static void copy(File from, File to) throws IOException {
        FileInputStream in = new FileInputStream(from);
        try {
            StreamUtil.streamToFile(in, to);
        } finally {
            StreamUtil.closeSafely(in);
        }
    }
}
