package com.alipay.mpaas.bundle.zip;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

/**
 * Extracts 7z archives, where a 7z engine is available.
 */
public interface SevenZipHandler {
    boolean isAvailable();

    ZipFileRecord extract(File archive, File outputDir);
}
