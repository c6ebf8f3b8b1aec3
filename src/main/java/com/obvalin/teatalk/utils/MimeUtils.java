package com.obvalin.teatalk.utils;

import java.io.File;
import java.net.URLConnection;

public class MimeUtils {

    /** The MIME type for the file's extension, "application/octet-stream" when unknown. */
    public static String getMIMEType(File file) {
        // Only the extension in the file name is looked at. The content is never read, so a
        // missing file still gets a type.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }
}
