package com.alipay.mpaas.bundle.patch;

import java.io.File;
import java.io.IOException;

/**
 * Applies a binary diff: oldFile plus patchFile gives newFile, which must match newFileMd5; the
 * patch itself must match patchMd5.
 */
public interface BinaryPatcher {
    /**
     * oldFile and patchFile are read; newFile is what the call produces.
     */
    boolean patch(File oldFile, File newFile, File patchFile, String newFileMd5, String patchMd5) throws IOException;
}
