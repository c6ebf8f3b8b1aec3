/*
 * Builds an old bundle zip and a patch zip in a temporary folder, applies the patch with ZipPatch
 * wired to a ZipHandler, an unzipper and an unzip helper, and checks the zip it produces. The
 * patch zip holds a serialized ZipFileRecord under entry_records.pb giving each entry an
 * operation, plus payloads for changed and added entries under their own names. A changed entry's
 * payload is a bsdiff patch built by the helpers at the bottom, and its record carries the md5 of
 * the expected new bytes. A second test unzips an archive containing a nested zip and checks
 * through /proc/self/fd that neither archive is left open.
 */
package com.alipay.mpaas.bundle.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.unzip.BundleUnzipHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.unzip.BundleUnzipper;
import com.alipay.mobile.framework.MpaasHostApp;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.OpType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.zip.ZipHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** A bundle zip and the patch built for it give the new bundle (kept, bspatched, added, removed entries). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpaasHostApp.class)
public class ZipPatchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] KEEP = "kept as it was".getBytes(StandardCharsets.UTF_8);
    private static final byte[] OLD = "old code of the bundle, version one".getBytes(StandardCharsets.UTF_8);
    private static final byte[] NEW = "new code of the bundle, version two, a bit longer".getBytes(StandardCharsets.UTF_8);
    private static final byte[] ADDED = "a file the new version adds".getBytes(StandardCharsets.UTF_8);

    @Test
    public void patchTurnsTheOldBundleIntoTheNewOne() throws Exception {
        // A HashMap's iteration order sets the entry order in the old zip. The expected result
        // order is the order of the records list below, not of this map.
        Map<String, byte[]> old = new HashMap<>();
        old.put("keep.txt", KEEP);
        old.put("code.bin", OLD);
        // gone.txt has the same bytes as keep.txt, so only its REMOVE record keeps it out of the
        // result, not any difference in content.
        old.put("gone.txt", KEEP);
        File oldBundle = zip(new File(tmp.getRoot(), "demo-1.zip"), old);

        List<ZipEntryRecord> records = new ArrayList<>();
        records.add(record("keep.txt", OpType.NOCHANGE, null));
        // Only the CHANGE record carries an md5: that of NEW, the bytes the bsdiff payload must
        // produce.
        records.add(record("code.bin", OpType.CHANGE, md5(NEW)));
        records.add(record("add.txt", OpType.ADD, null));
        records.add(record("gone.txt", OpType.REMOVE, null));
        ZipFileRecord fileRecord = new ZipFileRecord();
        fileRecord.compressLevel = 9;
        fileRecord.entries = records;
        Map<String, byte[]> patch = new HashMap<>();
        patch.put("entry_records.pb", fileRecord.toByteArray());
        patch.put("code.bin", bsdiff(OLD, NEW));
        patch.put("add.txt", ADDED);
        File patchZip = zip(new File(tmp.getRoot(), "demo-2_diff.zip"), patch);

        File newBundle = new File(tmp.getRoot(), "demo-2.zip");
        ZipPatch zipPatch = new ZipPatch(new EntryPatch(new ZipHandler(),
                new BundleUnzipper(RuntimeEnvironment.getApplication()), new BundleUnzipHelper()));
        // patch must return true. The same old zip fills two parameters, and both slots of the
        // directory array are the temporary root.
        assertTrue(zipPatch.patch(oldBundle, new File[]{tmp.getRoot(), tmp.getRoot()}, oldBundle, newBundle, patchZip));

        ZipFile result = new ZipFile(newBundle);
        List<String> names = new ArrayList<>();
        for (ZipEntry e : Collections.list(result.entries())) {
            names.add(e.getName());
        }
        // The names must come out in records order, with the removed gone.txt absent and add.txt
        // taken from the patch.
        assertEquals(Arrays.asList("keep.txt", "code.bin", "add.txt"), names);
        assertArrayEquals(KEEP, read(result, "keep.txt"));
        assertArrayEquals(NEW, read(result, "code.bin"));
        assertArrayEquals(ADDED, read(result, "add.txt"));
        result.close();
    }

    @Test
    public void unzipLeavesNoArchiveOpen() throws Exception {
        Map<String, byte[]> inner = new HashMap<>();
        inner.put("keep.txt", KEEP);
        Map<String, byte[]> outer = new HashMap<>();
        outer.put("keep.txt", KEEP);
        outer.put("inner.zip", Files.readAllBytes(zip(new File(tmp.getRoot(), "inner.zip"), inner).toPath()));
        File archive = zip(new File(tmp.getRoot(), "outer.zip"), outer);
        File out = new File(tmp.getRoot(), "out");

        ZipFileRecord record = new ZipHandler().unzip(archive, out);

        assertEquals(2, record.entries.size());
        List<String> open = new ArrayList<>();
        // Each entry in /proc/self/fd is a link to a file this process holds open. If the
        // directory cannot be listed, fds is null and the list stays empty.
        File[] fds = new File("/proc/self/fd").listFiles();
        for (File fd : fds == null ? new File[0] : fds) {
            try {
                open.add(Files.readSymbolicLink(fd.toPath()).toString());
            } catch (IOException ignored) {
                // the descriptor closed while listing
            }
        }
        // Canonical paths are compared because readSymbolicLink returns the resolved target path.
        assertFalse(open.contains(archive.getCanonicalPath()));
        assertFalse(open.contains(new File(out, "inner.zip").getCanonicalPath()));
    }

    public static ZipEntryRecord record(String name, OpType op, String md5) {
        ZipEntryRecord r = new ZipEntryRecord();
        r.entryName = name;
        r.entryType = EntryType.FILE;
        r.opType = op;
        r.md5 = md5;
        // Every record gets the same fixed timestamp, so the serialized record list is the same on
        // every run.
        r.time = 1_600_000_000_000L;
        return r;
    }

    /**
     * Entries are written in the map's iteration order with default compression. The file is
     * returned so a call can be nested inside another.
     */
    public static File zip(File file, Map<String, byte[]> entries) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            zos.putNextEntry(new ZipEntry(e.getKey()));
            zos.write(e.getValue());
            zos.closeEntry();
        }
        zos.close();
        return file;
    }

    public static byte[] read(ZipFile zip, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        java.io.InputStream in = zip.getInputStream(zip.getEntry(name));
        // With a non-empty buffer, read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static String md5(byte[] data) throws Exception {
        // The digest is read as an unsigned number and printed as zero-padded hex. A digest
        // starting with zero bytes therefore still gives 32 lowercase digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** A bsdiff patch (zlib blocks, as the host's bspatch reads them): one diff run over the common length, the rest as extra. */
    private static byte[] bsdiff(byte[] from, byte[] to) throws IOException {
        // For OLD (35 bytes) and NEW (49 bytes), common is 35. The diff block covers 35 bytes and
        // the remaining 14 bytes of NEW go into the extra block.
        int common = Math.min(from.length, to.length);
        byte[] diff = new byte[common];
        for (int i = 0; i < common; i++) {
            // bspatch adds each diff byte to the old byte modulo 256, so storing to[i] - from[i]
            // truncated to a byte gives back to[i] even when the subtraction goes negative.
            diff[i] = (byte) (to[i] - from[i]);
        }
        // This is a single control triple of three 8-byte values: diff length, extra length and a
        // seek of 0. The seek is left zero because no further triple follows.
        byte[] ctrl = new byte[24];
        offt(ctrl, 0, common);
        offt(ctrl, 8, to.length - common);
        byte[] c = deflate(ctrl);
        byte[] d = deflate(diff);
        byte[] e = deflate(Arrays.copyOfRange(to, common, to.length));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 32-byte header holds the BSDIFF40 magic, the compressed control and diff block
        // sizes, and the new file's length. The extra block simply runs to the end of the patch.
        byte[] header = new byte[32];
        System.arraycopy("BSDIFF40".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 8);
        offt(header, 8, c.length);
        offt(header, 16, d.length);
        offt(header, 24, to.length);
        out.write(header);
        out.write(c);
        out.write(d);
        out.write(e);
        return out.toByteArray();
    }

    /**
     * v is written as 8 little-endian bytes. Only non-negative sizes are passed here, so the high
     * sign bit that the bsdiff offset format uses for negatives stays clear.
     */
    private static void offt(byte[] b, int off, long v) {
        for (int i = 0; i < 8; i++) {
            b[off + i] = (byte) (v >>> (8 * i));
        }
    }

    /**
     * A DeflaterOutputStream with its default Deflater writes a zlib stream with header and
     * checksum, which is the block form the helper's comment names.
     */
    private static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(out);
        dos.write(data);
        dos.close();
        return out.toByteArray();
    }
}
