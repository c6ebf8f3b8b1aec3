/*
 * Converts between a directory and a zip archive, and records each entry's metadata in a
 * ZipFileRecord so the archive can later be rebuilt with the same layout. unzip clears the output
 * directory, extracts every entry and returns a record. The record holds the archive's comment and
 * MD5, plus each entry's name, time, CRC, sizes, method, general purpose flag, extra bytes,
 * comment, type and, for files, MD5. zip deletes any existing target and then writes the archive
 * in one of two modes. With no usable record it compresses the listed files from scratch; with a
 * record it writes one entry per record, in record order. The only instance state,
 * sevenZipHandler, affects only how extracted non-zip files are typed.
 */
package com.alipay.mpaas.bundle.zip;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.util.Crc32Calculator;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okio.ByteString;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":android-phone-mobilecommon-dynamicrelease", Level = "framework")
public class ZipHandler implements ZipProcessor {
    private static final String TAG = "ZipHandler";
    /**
     * Read only by extractEntries: when non-null and available, every non-zip file is typed
     * SEVEN_Z rather than FILE, so writeZipFile later takes that entry's size from disk instead of
     * from the record.
     */
    private SevenZipHandler sevenZipHandler = null;

    @Override
    public final boolean isZipFile(File zipFile) {
        try {
            new ZipFile(zipFile).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void zip(File sourceDir, ZipFileRecord zipRecord, File targetZipFile) throws IOException {
        Log.i(TAG, "zip : " + sourceDir + " => " + targetZipFile);
        if (targetZipFile.exists() && !FileUtil.deleteSingleFileImmediately(targetZipFile)) {
            throw new IOException("Failed to delete file: " + targetZipFile);
        }
        writeZipFile(sourceDir, zipRecord, targetZipFile);
    }

    @Override
    public ZipFileRecord unzip(File targetZipFile, File outputDir) throws IOException {
        Log.d(TAG, "unzip : " + targetZipFile + " => " + outputDir);
        if (outputDir.exists() && !FileUtil.deleteFile(outputDir)) {
            throw new IOException("Failed to delete dir: " + outputDir);
        } else if (!outputDir.mkdirs()) {
            throw new IOException("Failed to mkdir: " + outputDir);
        } else {
            return extractEntries(targetZipFile, outputDir);
        }
    }

    /**
     * A null record, or one with no entries, selects the from-scratch mode; otherwise the record
     * drives names, order, compression level and per-entry headers.
     */
    private static void writeZipFile(File sourceDir, ZipFileRecord zipRecord, File targetZipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(targetZipFile));
        if (zipRecord == null || zipRecord.entries == null || zipRecord.entries.isEmpty()) {
            zos.setLevel(Deflater.BEST_COMPRESSION);
            File[] fileList = FileUtil.listFiles(sourceDir);
            FileInputStream fis;
            // Entry names are the absolute paths with this prefix stripped: with sourceDir /d/src,
            // the file /d/src/a.txt becomes "a.txt".
            String prefix = sourceDir.getAbsolutePath() + File.separator;
            for (File file : fileList) {
                Log.d(TAG, "PutNextEntry: " + file);
                ZipEntry newEntry = new ZipEntry(file.getAbsolutePath().replace(prefix, ""));
                newEntry.setSize(file.length());
                newEntry.setMethod(ZipOutputStream.DEFLATED);
                // The current time is stamped on every entry, so two runs over the same files give
                // different bytes.
                newEntry.setTime(System.currentTimeMillis());
                zos.putNextEntry(newEntry);
                fis = new FileInputStream(file);
                StreamUtil.copyStreamWithoutClosing(fis, zos);
                StreamUtil.closeSafely(fis);
                zos.closeEntry();
                zos.flush();
            }
        } else {
            // The compression level and archive comment are taken from the record.
            zos.setLevel(zipRecord.compressLevel);
            if (zipRecord.comment != null) {
                zos.setComment(zipRecord.comment);
            }
            FileInputStream fis;
            File file;
            for (ZipEntryRecord entryRecord : zipRecord.entries) {
                // Record names are resolved against sourceDir, so the directory must hold the
                // extracted entries under the same names.
                file = new File(sourceDir, entryRecord.entryName);
                if (!file.exists()) {
                    continue; // a REMOVE entry has no file and is left out of the archive
                }
                Log.d(TAG, "PutNextEntry: " + file);

                ZipEntry newEntry = new ZipEntry(entryRecord.entryName);
                newEntry.setTime(entryRecord.time);
                // The DEFLATED default is written back into the caller's record, as are the CRC
                // and size filled in below.
                if (entryRecord.method == null) {
                    entryRecord.method = ZipOutputStream.DEFLATED;
                }
                newEntry.setMethod(entryRecord.method);
                // For SEVEN_Z entries the size always comes from the file on disk. For STORED
                // entries the CRC and compressed size are computed from disk too, because
                // ZipOutputStream needs them before the data is written.
                if (EntryType.SEVEN_Z == entryRecord.entryType) {
                    newEntry.setSize(file.length());
                    if (entryRecord.method == ZipOutputStream.STORED) {
                        newEntry.setCrc(Crc32Calculator.calculate(file));
                        newEntry.setCompressedSize(file.length());
                    }
                } else {
                    // Missing CRC and size are computed from the file and stored back into the
                    // record. For STORED entries, the recorded compressed size must equal the
                    // real byte count, or closeEntry fails.
                    if (entryRecord.crc == null) {
                        entryRecord.crc = Crc32Calculator.calculate(file);
                    }
                    newEntry.setCrc(entryRecord.crc);
                    if (entryRecord.size == null) {
                        entryRecord.size = file.length();
                    }
                    newEntry.setSize(entryRecord.size);
                    if (entryRecord.method == ZipOutputStream.STORED) {
                        newEntry.setCompressedSize(entryRecord.compressedSize);
                    }
                }
                if (entryRecord.flag != null) {
                    // Restore the original general purpose flag; not exposed by the ZipEntry API
                    try {
                        // Any reflection failure is swallowed, and the entry keeps the flag
                        // ZipOutputStream chooses.
                        ReflectUtil.setFieldValue(ZipEntry.class, newEntry, "flag", entryRecord.flag);
                    } catch (Throwable e) {
                    }
                }
                if (entryRecord.extra != null) {
                    newEntry.setExtra(entryRecord.extra.toByteArray());
                }
                if (entryRecord.comment != null) {
                    newEntry.setComment(entryRecord.comment);
                }

                zos.putNextEntry(newEntry);
                // A path that exists but is not a regular file gets a header with no data.
                if (file.isFile()) {
                    fis = new FileInputStream(file);
                    StreamUtil.copyStreamWithoutClosing(fis, zos);
                    StreamUtil.closeSafely(fis);
                }
                zos.closeEntry();
                zos.flush();
            }
        }
        zos.close();
    }

    /**
     * Reads the archive comment and whole-file MD5 first, then walks the entries in ZipFile order,
     * extracting each one and recording it.
     */
    private ZipFileRecord extractEntries(File targetZipFile, File outputDir) throws IOException {
        ZipFileRecord zipRecord = new ZipFileRecord();
        ZipFile zipFile = new ZipFile(targetZipFile);
        try {
        zipRecord.entries = new ArrayList<ZipEntryRecord>();
        try {
            // Any Throwable, such as a runtime missing this method, leaves the archive comment
            // null instead of failing the extraction.
            zipRecord.comment = zipFile.getComment();
        } catch (Throwable ex) {
            Log.w(TAG, "java.lang.NoSuchMethodError: java.util.zip.ZipFile.getComment().");
        }
        zipRecord.md5 = Md5Verifier.genFileMd5sum(targetZipFile);
        Enumeration<? extends ZipEntry> entryList = zipFile.entries();
        ZipEntry entry;
        File entryFile;
        ZipEntryRecord entryRecord;
        while (entryList.hasMoreElements()) {
            entry = entryList.nextElement();
            String entryName = entry.getName();
            // The check runs before anything is written for this entry. A rejected name aborts the
            // whole call, but files from earlier entries stay on disk.
            if (!isSafePath(entryName)) {
                throw new IOException("pathSecurityCheck fail: " + entryName);
            }
            entryRecord = new ZipEntryRecord();
            if (entry.isDirectory()) {
                entryRecord.entryType = EntryType.DIRECTORY;
                entryFile = new File(outputDir, entryName);
                Log.d(TAG, "ExtractEntry: " + entryFile);
                if (!entryFile.exists() && !entryFile.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + entryFile);
                }
            } else {
                entryFile = new File(outputDir, entryName);
                File entryParent = entryFile.getParentFile();
                // getParentFile is non-null here because entryFile is always built under
                // outputDir.
                if (!entryParent.exists() && !entryParent.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + entryParent);
                }
                StreamUtil.streamToStream(zipFile.getInputStream(entry),
                        new FileOutputStream(entryFile));
                Log.d(TAG, "ExtractEntry: " + entryFile);
                // Only file entries get an MD5; directory entries keep it null.
                entryRecord.md5 = Md5Verifier.genFileMd5sum(entryFile);
                // A nested archive is typed ZIP first. Only non-zip files can become SEVEN_Z, and
                // that choice depends on the handler alone, not on the file's content.
                if (isZipFile(entryFile)) {
                    entryRecord.entryType = EntryType.ZIP;
                } else if (this.sevenZipHandler != null && this.sevenZipHandler.isAvailable()) {
                    entryRecord.entryType = EntryType.SEVEN_Z;
                } else {
                    entryRecord.entryType = EntryType.FILE;
                }
            }
            entryRecord.entryName = entryName;
            entryRecord.time = entry.getTime();
            entryRecord.crc = entry.getCrc();
            entryRecord.size = entry.getSize();
            entryRecord.compressedSize = entry.getCompressedSize();
            // These header values become the record fields that writeZipFile's record mode reads
            // back.
            entryRecord.method = entry.getMethod();
            // If reflection fails, the flag stays null and writeZipFile then leaves the default flag
            // alone.
            try {
                entryRecord.flag = (Integer) ReflectUtil.getFieldValue(ZipEntry.class, entry, "flag");
            } catch (Throwable e) {
            }
            byte[] byteArray = entry.getExtra();
            if (byteArray != null) {
                entryRecord.extra = ByteString.of(byteArray);
            }
            entryRecord.comment = entry.getComment();
            zipRecord.entries.add(entryRecord);
        }
        return zipRecord;
        } finally {
            // The archive handle is closed on success and on every exception, including a rejected
            // name.
            zipFile.close();
        }
    }

    // Only flat entry names are accepted: no parent references, separators or escapes
    private static boolean isSafePath(final String entryName) {
        return !entryName.contains("..") && !entryName.contains("/") && !entryName.contains("\\")
                && !entryName.contains("%");
    }
}
