/*
 * Adapts the host's patch routine to the BinaryPatcher interface used for bundle entries.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.unzip;

import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mpaas.bundle.patch.BinaryPatcher;

import java.io.File;
import java.io.IOException;

/**
 * The binary patcher of bundle entries: the host's bspatch.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class BundleUnzipHelper implements BinaryPatcher {
    @Override
    public boolean patch(File oldFile, File newFile, File patchFile, String newFileMd5, String patchMd5) throws IOException {
        // BasePatcher.patcher takes the new file's path first, then the old file's, then the
        // patch's, so the order differs from this method's own parameters; its result is returned
        // unchanged.
        return BasePatcher.patcher(newFile.getAbsolutePath(), oldFile.getAbsolutePath(), patchFile.getAbsolutePath(),
                newFileMd5, patchMd5);
    }
}
