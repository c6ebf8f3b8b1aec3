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
    private SevenZipHandler sevenZipHandler = null;

    @Override
    public final boolean isZipFile(File zipFile) {
        try {
            new ZipFile(zipFile);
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
    public ZipFileRecord unzip2(File targetZipFile, File outputDir) throws IOException {
        Log.d(TAG, "unzip : " + targetZipFile + " => " + outputDir);
        if (outputDir.exists() && !FileUtil.deleteFile(outputDir)) {
            throw new IOException("Failed to delete dir: " + outputDir);
        } else if (!outputDir.mkdirs()) {
            throw new IOException("Failed to mkdir: " + outputDir);
        } else {
            return extractEntries(targetZipFile, outputDir);
        }
    }

    private static void writeZipFile(File sourceDir, ZipFileRecord zipRecord, File targetZipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(targetZipFile));
        // With no record, entry names come from stripping the source directory prefix off each
        // absolute path. For example, "/a/b/c.so" under "/a/b" becomes "c.so".
        if (zipRecord == null || zipRecord.f == null || zipRecord.f.isEmpty()) {
            zos.setLevel(Deflater.BEST_COMPRESSION);
            File[] fileList = FileUtil.listFiles(sourceDir);
            FileInputStream fis;
            String prefix = sourceDir.getAbsolutePath() + File.separator;
            for (File file : fileList) {
                Log.d(TAG, "PutNextEntry: " + file);
                ZipEntry newEntry = new ZipEntry(file.getAbsolutePath().replace(prefix, ""));
                newEntry.setSize(file.length());
                newEntry.setMethod(ZipOutputStream.DEFLATED);
                newEntry.setTime(System.currentTimeMillis());
                zos.putNextEntry(newEntry);
                fis = new FileInputStream(file);
                StreamUtil.copyStreamWithoutClosing(fis, zos);
                StreamUtil.closeSafely(fis);
                zos.closeEntry();
                zos.flush();
            }
        } else {
            // Rebuild mode reapplies the recorded level and archive comment, so the output can
            // match the archive the record was read from.
            zos.setLevel(zipRecord.e);
            if (zipRecord.d != null) {
                zos.setComment(zipRecord.d);
            }
            FileInputStream fis;
            File file;
            for (ZipEntryRecord entryRecord : zipRecord.f) {
                file = new File(sourceDir, entryRecord.o);
                Log.d(TAG, "PutNextEntry: " + file);

                ZipEntry newEntry = new ZipEntry(entryRecord.o);
                newEntry.setTime(entryRecord.q);
                // A missing method defaults to DEFLATED. It is also written back into the record,
                // so the caller's record is changed.
                if (entryRecord.w == null) {
                    entryRecord.w = ZipOutputStream.DEFLATED;
                }
                newEntry.setMethod(entryRecord.w);
                // Entries tagged SEVEN_Z take their size from the file on disk rather than the
                // record. For a STORED entry, the CRC and compressed size must be set before
                // putNextEntry, or ZipOutputStream rejects it.
                if (EntryType.SEVEN_Z == entryRecord.m) {
                    newEntry.setSize(file.length());
                    if (entryRecord.w == ZipOutputStream.STORED) {
                        newEntry.setCrc(Crc32Calculator.calculate(file));
                        newEntry.setCompressedSize(file.length());
                    }
                } else {
                    // Missing CRC and size are computed from the file and stored back into the
                    // record. For STORED entries, the recorded compressed size v must equal the
                    // real byte count, or closeEntry fails.
                    if (entryRecord.t == null) {
                        entryRecord.t = Crc32Calculator.calculate(file);
                    }
                    newEntry.setCrc(entryRecord.t);
                    if (entryRecord.u == null) {
                        entryRecord.u = file.length();
                    }
                    newEntry.setSize(entryRecord.u);
                    if (entryRecord.w == ZipOutputStream.STORED) {
                        newEntry.setCompressedSize(entryRecord.v);
                    }
                }
                // If the flag cannot be set, the failure is ignored and the entry keeps the
                // default flag.
                if (entryRecord.x != null) {
                    // Restore the original general purpose flag; not exposed by the ZipEntry API
                    try {
                        ReflectUtil.setFieldValue(ZipEntry.class, newEntry, "flag", entryRecord.x);
                    } catch (Throwable e) {
                    }
                }
                if (entryRecord.y != null) {
                    newEntry.setExtra(entryRecord.y.toByteArray());
                }
                if (entryRecord.z != null) {
                    newEntry.setComment(entryRecord.z);
                }

                zos.putNextEntry(newEntry);
                // Directory entries get no data. Only regular files are copied into the entry.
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

    private ZipFileRecord extractEntries(File targetZipFile, File outputDir) throws IOException {
        ZipFileRecord zipRecord = new ZipFileRecord();
        ZipFile zipFile = new ZipFile(targetZipFile);
        zipRecord.f = new ArrayList<ZipEntryRecord>();
        // Some runtimes lack ZipFile.getComment. In that case the error is logged and the comment
        // stays null, and extraction goes on.
        try {
            zipRecord.d = zipFile.getComment();
        } catch (Throwable ex) {
            Log.w(TAG, "java.lang.NoSuchMethodError: java.util.zip.ZipFile.getComment().");
        }
        zipRecord.c = Md5Verifier.genFileMd5sum(targetZipFile);
        Enumeration<? extends ZipEntry> entryList = zipFile.entries();
        ZipEntry entry;
        File entryFile;
        ZipEntryRecord entryRecord;
        while (entryList.hasMoreElements()) {
            entry = entryList.nextElement();
            String entryName = entry.getName();
            // Any entry name that fails the check aborts the whole extraction with an IOException.
            // Files already written by then stay in outputDir.
            if (!isSafePath(entryName)) {
                throw new IOException("pathSecurityCheck fail: " + entryName);
            }
            entryRecord = new ZipEntryRecord();
            if (entry.isDirectory()) {
                entryRecord.m = EntryType.DIRECTORY;
                entryFile = new File(outputDir, entryName);
                Log.d(TAG, "ExtractEntry: " + entryFile);
                if (!entryFile.exists() && !entryFile.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + entryFile);
                }
            } else {
                entryFile = new File(outputDir, entryName);
                File entryParent = entryFile.getParentFile();
                if (!entryParent.exists() && !entryParent.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + entryParent);
                }
                StreamUtil.streamToStream(zipFile.getInputStream(entry),
                        new FileOutputStream(entryFile));
                Log.d(TAG, "ExtractEntry: " + entryFile);
                entryRecord.n = Md5Verifier.genFileMd5sum(entryFile);
                // Type is chosen in order: a nested zip comes first, then SEVEN_Z whenever the 7z
                // handler is present and available, otherwise FILE. The SEVEN_Z choice does not
                // look at the file's content.
                if (isZipFile(entryFile)) {
                    entryRecord.m = EntryType.ZIP;
                } else if (this.sevenZipHandler != null && this.sevenZipHandler.isAvailable()) {
                    entryRecord.m = EntryType.SEVEN_Z;
                } else {
                    entryRecord.m = EntryType.FILE;
                }
            }
            entryRecord.o = entryName;
            entryRecord.q = entry.getTime();
            entryRecord.t = entry.getCrc();
            entryRecord.u = entry.getSize();
            entryRecord.v = entry.getCompressedSize();
            entryRecord.w = entry.getMethod();
            // If reflection fails, x stays null and writeZipFile then leaves the default flag
            // alone.
            try {
                entryRecord.x = (Integer) ReflectUtil.getFieldValue(ZipEntry.class, entry, "flag");
            } catch (Throwable e1) {
            }
            byte[] byteArray = entry.getExtra();
            if (byteArray != null) {
                entryRecord.y = ByteString.of(byteArray);
            }
            entryRecord.z = entry.getComment();
            zipRecord.f.add(entryRecord);
        }
        return zipRecord;
    }

    // Only flat entry names are accepted: no parent references, separators or escapes
    private static boolean isSafePath(final String entryName) {
        return !entryName.contains("..") && !entryName.contains("/") && !entryName.contains("\\")
                && !entryName.contains("%");
    }
}
