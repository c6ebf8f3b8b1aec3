/*
 * Writes a string to a file as UTF-8, creating the parent folders first. It reports the outcome as
 * a boolean instead of throwing, and logs any IOException through LogUtils.
 */
package com.syvotia.mmtp.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * Writes the text to the file, creating missing parent folders; false when it cannot be written.
     */
    public static boolean writeFile(String content, String filePath, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A bare file name has no parent and skips this step; a failed mkdirs ends the write with
        // false.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }
}
