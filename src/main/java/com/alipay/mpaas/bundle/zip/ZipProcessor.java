package com.alipay.mpaas.bundle.zip;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks an archive into a folder, recording its entries, and packs a folder back, following a
 * record when one is given.
 */
public interface ZipProcessor {
    boolean isZipFile(File file);

    ZipFileRecord unzip(File zipFile, File outputDir) throws IOException;

    void zip(File sourceDir, ZipFileRecord zipRecord, File targetZipFile) throws IOException;
}
