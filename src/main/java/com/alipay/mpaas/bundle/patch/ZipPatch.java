/*
 * Applies a bundle patch. It unpacks the old bundle and the patch archive into sibling folders,
 * reads entry_records.pb from the patch for the entry list, and hands each entry to EntryPatch
 * with its old copy, its patch file and that file's md5. Old entries can be renamed through
 * assets/diff_file_map.ini. An old entry missing from the unpacked bundle is first restored from
 * library folders or from the ZIP at oldFile. When every entry succeeds, the output folder is
 * zipped into bundleNewFile, and the working folders are then deleted.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.diffmap.DiffFileMap;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.squareup.wire.Wire;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease") public final class ZipPatch {
    private final EntryPatch entryPatch;

    public ZipPatch(EntryPatch entryPatch) {
        this.entryPatch = entryPatch;
    }

    /**
     * bundleOldFile is the bundle being patched, and unzipTarget is the patch archive. oldFile is
     * opened as a ZIP only to restore assets/ entries, and libDirs is searched only for lib/
     * entries. Returns true only when every entry's patchEntry returned true.
     */
    @SneakyThrows
    public final boolean patch(File oldFile, File[] libDirs, File bundleOldFile, File bundleNewFile,
                               File unzipTarget) {
        boolean bRet = true;
        String zipFileName = bundleOldFile.getName();
        if (zipFileName.contains(".")) {
            zipFileName = zipFileName.substring(0, zipFileName.lastIndexOf("."));
        }
        // Work folders are named after the archive minus its last extension, placed beside it:
        // "app.jar" unpacks into "app".
        File oldAppFolder = new File(bundleOldFile.getParent(), zipFileName);
        entryPatch.getZipExtractor().unzip(bundleOldFile, oldAppFolder);

        File tmpPatchFolder = null;
        ZipFileRecord patchZipFileRecord = null;

        zipFileName = unzipTarget.getName();
        if (zipFileName.contains(".")) {
            zipFileName = zipFileName.substring(0, zipFileName.lastIndexOf("."));
        }
        tmpPatchFolder = new File(unzipTarget.getParent(), zipFileName);
        entryPatch.getZipExtractor().unzip(unzipTarget, tmpPatchFolder);

        // The parsed record supplies the entry list and is reused when zipping the output.
        InputStream entry_records_is = new FileInputStream(new File(tmpPatchFolder, "entry_records.pb"));
        byte[] bytes = StreamUtil.streamToBytes(entry_records_is);
        Wire wire = new Wire();
        patchZipFileRecord = wire.parseFrom(bytes, ZipFileRecord.class);
        Log.w("ZipPatch", unzipTarget + "'zipFileRecord => " + patchZipFileRecord);
        StreamUtil.closeSafely(entry_records_is);

        List<ZipEntryRecord> entryList = patchZipFileRecord.entries;

        zipFileName = bundleNewFile.getName();
        if (zipFileName.contains(".")) {
            zipFileName = zipFileName.substring(0, zipFileName.lastIndexOf("."));
        }
        File outAppFolder = new File(bundleNewFile.getParent(), zipFileName);

        // Clearing the output folder keeps leftovers from an earlier run out of the repacked
        // bundle.
        if (outAppFolder.exists()) {
            FileUtil.deleteFile(outAppFolder);
        }
        if (!outAppFolder.mkdirs()) {
            throw new IOException("Failed to mkdirs: " + outAppFolder);
        }

        // Opened lazily at the first assets/ entry that needs restoring, then reused for the rest
        // of the loop.
        ZipFile oldZipFile = null;
        // diff file map.
        DiffFileMap diffFileMap = new DiffFileMap(new File(tmpPatchFolder, "assets/diff_file_map.ini"));

        for (ZipEntryRecord zipEntryRecord : entryList) {
            String entryFileName = zipEntryRecord.entryName;
            // The map file itself is never patched into the output folder.
            if("assets/diff_file_map.ini".equals(entryFileName)){
                continue;
            }
            File outFile = childFile(outAppFolder, entryFileName);
            File patchFile = childFile(tmpPatchFolder, entryFileName);

            // diff file map.
            String oldEntryFileName = diffFileMap.lookup(entryFileName);
            if (oldEntryFileName != null) {
                Log.i("ZipPatch", "[diff map] map new entry: " + entryFileName + " to old entry: " + oldEntryFileName);
            }

            if (oldEntryFileName == null) {
                oldEntryFileName = entryFileName;
            }
            File oldFileTmp = childFile(oldAppFolder, oldEntryFileName);
            // Restore a missing old entry from the decrypted lib folders or the original package.
            if (!oldFileTmp.exists()) {
                // Only the file name after the last separator is used, so "lib/armeabi/libx.so" is
                // searched as "libx.so" in libDirs[0] and then libDirs[1]; libDirs
                // needs at least two elements.
                if (oldEntryFileName.startsWith("lib/")) {
                    String soName = oldEntryFileName.substring(oldEntryFileName.lastIndexOf(File.separator) + 1);
                    for (int i = 0; i < 2; i++) {
                        File tmpLibFolder = libDirs[i];
                        File decryptLibFile = new File(tmpLibFolder, soName);
                        boolean exist = decryptLibFile.exists();
                        Log.i("ZipPatch", decryptLibFile + " exists=" + exist);
                        if (exist) {
                            FileUtil.copySingleFile(decryptLibFile, oldFileTmp);

                            Log.d("ZipPatch", "copy file :" + decryptLibFile + "=>" + oldFileTmp);
                            break;
                        }
                    }
                } else if (oldEntryFileName.startsWith("assets/")) {
                    if (oldZipFile == null) {
                        oldZipFile = new ZipFile(oldFile);
                    }
                    // A missing ZIP entry is only logged. patchEntry then finds no old file and
                    // throws for CHANGE or NOCHANGE.
                    ZipEntry zipEntry = oldZipFile.getEntry(oldEntryFileName);
                    if (zipEntry != null) {
                        InputStream inputStream = oldZipFile.getInputStream(zipEntry);
                        StreamUtil.streamToFile(inputStream, oldFileTmp);
                        StreamUtil.closeSafely(inputStream);
                    } else {
                        Log.w("ZipPatch", oldEntryFileName + " is not exist in" + oldFile);
                    }
                }
            }
            // Only FILE entries get an md5. Directory and nested-archive records receive null.
            String patchMd5 = null;
            if (zipEntryRecord.entryType == EntryType.FILE) {
                patchMd5 = Md5Verifier.genFileMd5sum(patchFile);
            }
            boolean bTemp = entryPatch
                .patchEntry(zipEntryRecord, oldFileTmp, outFile, patchFile, patchMd5);
            // Unlike the nested loop in EntryPatch, later entries are still patched after a
            // failure; bRet only records that one failed.
            bRet = bRet && bTemp;
            Log.d("ZipPatch", "BundlePatch.ZipPatch.patch("+entryFileName+" ["+zipEntryRecord.entryType+"]) : bTemp="+bTemp+", bRet="+bRet);
        }
        // repack the patched entries into the new bundle
        if (bRet) {
            if (bundleNewFile.exists()) {
                FileUtil.deleteFile(bundleNewFile);
            }
            // The repack reuses the patch record, so the new bundle follows the entry list read
            // from entry_records.pb.
            entryPatch.getZipExtractor().zip(outAppFolder, patchZipFileRecord, bundleNewFile);
        }

        //del oldAppFolder
        FileUtil.deleteFile(oldAppFolder);
        FileUtil.deleteFile(outAppFolder);
        //delete patchfolder
        FileUtil.deleteFile(tmpPatchFolder);
        return bRet;
    }

    /**
     * Same containment check as in EntryPatch: a canonical path outside base, such as one produced
     * by "../", throws IOException.
     */
    private static File childFile(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of " + base + ": " + name);
        }
        return file;
    }
}
