/*
 * Rebuilds one entry of a patched archive from its old copy and its patch data, choosing the
 * action from the record's entry type and operation. Directories are created; plain files are
 * binary-patched, copied, or left out. Nested ZIP or 7z entries are unpacked into sibling folders,
 * patched entry by entry through recursive calls, and repacked with the shared ZipProcessor. Each
 * operation first checks which of the old and patch files exist. When the pair does not fit the
 * operation, it throws IllegalArgumentException instead of returning false.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.zip.SevenZipHandler;
import com.alipay.mpaas.bundle.zip.ZipProcessor;
import com.squareup.wire.Wire;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease") public final class EntryPatch {
    private final ZipProcessor zipExtractor;
    private final SevenZipHandler sevenZipExtractor;
    private final BinaryPatcher filePatcher;

    public EntryPatch(ZipProcessor zipExtractor, SevenZipHandler sevenZipExtractor,
                      BinaryPatcher filePatcher) {
        this.zipExtractor = zipExtractor;
        this.sevenZipExtractor = sevenZipExtractor;
        this.filePatcher = filePatcher;
    }

    /**
     * ZipPatch uses this to unpack and repack the outer bundle with the same extractor.
     */
    public final ZipProcessor getZipExtractor() {
        return zipExtractor;
    }

    /**
     * Resolves name under base and rejects any result whose canonical path leaves base. With base
     * "/w" and name "../x", the path becomes "/x", which neither equals "/w" nor starts with
     * "/w/", so the method throws. The trailing separator keeps "/w2/..." from passing as inside
     * "/w". A name resolving to base itself is accepted.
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

    @SneakyThrows
    public final boolean patchEntry(ZipEntryRecord zipEntryRecord, File oldFile, File newFile,
                                    File patchFile, String patchMd5) {
        // The record's md5 is passed to the patcher as the expected result.
        String newFileMd5 = zipEntryRecord.md5;
        // Directory entries ignore oldFile and patchFile. A directory that already exists counts
        // as success.
        if (zipEntryRecord.entryType == EntryType.DIRECTORY) {
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    throw new IOException("Failed to mkdirs: " + newFile);
                }
                Log.d("ZipPatch", "mkdirs: " + newFile);
            }
            return true;

        }
        Log.d("ZipPatch","enter patch. entryType: "+zipEntryRecord.entryType+", opType: "+zipEntryRecord.opType+"\noldFile: "+oldFile+" exists: "+oldFile.exists()+"\npatchFile: "+patchFile+" exists: "+patchFile.exists());
        if (zipEntryRecord.entryType == EntryType.FILE) {
            boolean bRet = false;
            boolean isLegalOperate = true;
            switch (zipEntryRecord.opType) {
                case CHANGE:
                    // CHANGE needs both inputs. The patcher gets the record's md5 as the expected
                    // result and patchMd5 for the patch file, and its boolean is returned as is.
                    if(!(patchFile.exists() && oldFile.exists())){
                        isLegalOperate = false;
                        break;
                    }
                    bRet = filePatcher
                            .patch(oldFile, newFile, patchFile, newFileMd5, patchMd5);
                    Log.i("ZipPatch","bspatch: " + oldFile + " vs " + patchFile+"["+patchMd5+"]" + " => " + newFile + "["+newFileMd5+"]"+", bRet="+bRet);
                    break;
                case ADD:
                    // ADD treats the patch file as the complete new file.
                    if(!patchFile.exists()){
                        isLegalOperate = false;
                        break;
                    }
                    bRet = FileUtil.copyFile(patchFile, newFile);
                    Log.i("ZipPatch","copyFile(add): " + patchFile + " => " + newFile + " because old file not exist.");
                    break;
                case REMOVE:
                    // REMOVE is legal only when no patch file exists. Nothing is written to
                    // newFile, so the entry is simply absent from the output folder.
                    if(patchFile.exists()){
                        isLegalOperate = false;
                        break;
                    }
                    bRet = true;
                    Log.i("ZipPatch","removeFile: " + oldFile);
                    break;
                case NOCHANGE:
                    if(!oldFile.exists()){
                        isLegalOperate = false;
                        break;
                    }
                    bRet = FileUtil.copyFile(oldFile, newFile);
                    Log.i("ZipPatch","copyFile(no-change): " + oldFile + " => " + newFile);
                    break;
                default:
                    isLegalOperate = false;
            }
            // Throwing here aborts the caller's loop over entries, unlike a false result.
            if(!isLegalOperate){
                Log.e("ZipPatch","isLegalOperate! FILE OP:"+zipEntryRecord.opType+" not legal operate! \npatchFile "+patchFile+",  exists: "+patchFile.exists()+"\noldFile "+oldFile+", exists: "+oldFile.exists());
                throw new IllegalArgumentException("isLegalOperate: "+zipEntryRecord.opType);
            }
            return bRet;
        } else if (zipEntryRecord.entryType == EntryType.ZIP || zipEntryRecord.entryType == EntryType.SEVEN_Z) {
            boolean isLegalOperate = true;
            boolean bRet = false;
            switch (zipEntryRecord.opType) {
                case CHANGE:
                    if(!(patchFile.exists() && oldFile.exists())){
                        isLegalOperate = false;
                        break;
                    }
                    // Strips the last extension to name the work folder beside the old archive:
                    // "res.zip" gives "res", and "a.b.zip" gives "a.b".
                    String zipFileName = oldFile.getName();
                    if (zipFileName.contains(".")) {
                        zipFileName = zipFileName.substring(0, zipFileName.lastIndexOf("."));
                    }

                    File oldAppFolder = new File(oldFile.getParent(), zipFileName);
                    if (EntryType.ZIP == zipEntryRecord.entryType) {
                        zipExtractor.unzip(oldFile, oldAppFolder);
                    } else {
                        sevenZipExtractor.extract(oldFile, oldAppFolder);
                    }

                    String patchName = patchFile.getName();
                    if (patchName.contains(".")) {
                        patchName = patchName.substring(0, patchName.lastIndexOf("."));
                    }
                    File patchFolder = new File(patchFile.getParent(), patchName);
                    if (EntryType.ZIP == zipEntryRecord.entryType) {
                        zipExtractor.unzip(patchFile, patchFolder);
                    } else {
                        zipExtractor.unzip(patchFile, patchFolder);
                    }

                    ZipFileRecord patchZipFileRecord = null;
                    // entry_records.pb at the root of the unpacked patch lists the nested entries.
                    // Those entries drive the loop below, and the same record is later passed to
                    // zip to repack the result.
                    InputStream entry_records_is = new FileInputStream(new File(patchFolder, "entry_records.pb"));
                    byte[] bytes = StreamUtil.streamToBytes(entry_records_is);
                    Wire wire = new Wire();
                    patchZipFileRecord = wire.parseFrom(bytes, ZipFileRecord.class);
                    Log.w("ZipPatch", patchFile + "'zipFileRecord => " + patchZipFileRecord);
                    StreamUtil.closeSafely(entry_records_is);
                    List<ZipEntryRecord> entryList = patchZipFileRecord.entries;

                    zipFileName = newFile.getName();
                    if (zipFileName.contains(".")) {
                        zipFileName = zipFileName.substring(0, zipFileName.lastIndexOf("."));
                    }
                    // Any existing output folder is removed first, so files from an earlier run
                    // are not repacked into newFile.
                    File outAppFolder = new File(newFile.getParentFile(), zipFileName);
                    if (outAppFolder.exists()) {
                        FileUtil.deleteFile(outAppFolder);
                    }

                    if (!outAppFolder.mkdirs()) {
                        throw new IOException("Failed to mkdirs: " + outAppFolder);
                    }

                    boolean patchNewZipRet = true;
                    for (ZipEntryRecord record : entryList) {
                        // All three paths go through childFile, so a record name with ".." cannot
                        // reach outside its folder.
                        File outFile = childFile(outAppFolder, record.entryName);
                        File patchFileTmp = childFile(patchFolder, record.entryName);
                        File oldFileTmp = childFile(oldAppFolder, record.entryName);
                        String entryPatchMd5 = null;
                        if (record.entryType == EntryType.FILE) {
                            // Only FILE entries get a patch md5. Directories and deeper archives
                            // receive null, and deeper archives recurse into patchEntry again.
                            entryPatchMd5 = Md5Verifier.genFileMd5sum(patchFileTmp);
                        }
                        // once an entry has failed, the remaining entries are not patched
                        bRet = patchNewZipRet && patchEntry(record, oldFileTmp, outFile,
                                patchFileTmp, entryPatchMd5);
                        patchNewZipRet = bRet;
                    }

                    // The new archive is written only when every nested entry succeeded, replacing
                    // any existing newFile.
                    if (patchNewZipRet) {
                        if (newFile.exists()) {
                            FileUtil.deleteFile(newFile);
                        }
                        if (EntryType.ZIP == zipEntryRecord.entryType) {
                            zipExtractor.zip(outAppFolder, patchZipFileRecord, newFile);
                        } else {
                            patchZipFileRecord.compressLevel = 9;
                            zipExtractor.zip(outAppFolder, patchZipFileRecord, newFile);
                        }
                    }

                    // The three work folders are deleted on both the success and the failure
                    // result.
                    FileUtil.deleteFile(oldAppFolder);
                    FileUtil.deleteFile(outAppFolder);
                    FileUtil.deleteFile(patchFolder);

                    bRet = patchNewZipRet;
                    break;
                case ADD:
                    if(!patchFile.exists()){
                        isLegalOperate = false;
                        break;
                    }
                    // For an added archive, the whole patch archive is copied as the new file
                    // without being unpacked.
                    bRet = FileUtil.copyFile(patchFile, newFile);
                    Log.i("ZipPatch","copyFile(add): " + oldFile + " => " + newFile + " because no patch file!");
                    break;
                case REMOVE:
                    if(patchFile.exists()){
                        isLegalOperate = false;
                        break;
                    }
                    bRet = true;
                    Log.i("ZipPatch","removeFile: " + oldFile);
                    break;
                case NOCHANGE:
                    if(!oldFile.exists()){
                        isLegalOperate = false;
                        break;
                    }
                    bRet = FileUtil.copyFile(oldFile, newFile);
                    Log.i("ZipPatch","copyFile(no-change-zip): " + oldFile + " => " + newFile + " because no patch file!");
                    break;
                default:
                    isLegalOperate = false;
            }
            if(!isLegalOperate){
                throw new IllegalArgumentException("ZIP OP:"+zipEntryRecord.opType+" not legal operate! patchFile exists: "+patchFile.exists()+" oldFile exists: "+oldFile.exists());
            }
            return bRet;
        }

        // Entry types other than DIRECTORY, FILE, ZIP and SEVEN_Z produce false without touching
        // any file.
        return false;
    }
}
