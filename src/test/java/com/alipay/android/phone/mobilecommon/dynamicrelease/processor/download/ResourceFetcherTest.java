/*
 * Two Robolectric tests for the host's dynamic release. The class-wide setup publishes version 2
 * of a bundle through a local release server. One test starts an application that already has
 * version 1 and a setting that points at the release, then polls the bundle registry until it
 * names version 2 and checks both files. The other passes two items, one with a wrong MD5,
 * straight to startDynamicRelease and checks which file survives.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasHostApp;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mpaas.bundle.patch.ZipPatchTest;
import com.alipay.mpaas.bundle.record.OpType;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.application.BigPotato;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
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
import java.util.Properties;
import java.util.zip.ZipFile;

import standin.release.ReleaseServer;

/**
 * The host's dynamic release fetches the released files and keeps only those matching their MD5; at the framework's
 * start it fetches the release published where the setting points and installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpaasHostApp.class)
public class ResourceFetcherTest {
    /**
     * keep.txt exists in both versions and add.txt only in version 2, so reading them back shows
     * what the installed bundle holds.
     */
    private static final byte[] KEPT = "kept from version 1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] ADDED = "added by version 2".getBytes(StandardCharsets.UTF_8);
    /**
     * Static because publish, the application subclass and unpublish all use it.
     */
    private static ReleaseServer releaseServer;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Publishes version 2 of the bundle "demo": its description, the full bundle and the diff from version 1. */
    @BeforeClass
    public static void publish() throws Exception {
        Host.startServers();
        File folder = Files.createTempDirectory("release").toFile();
        releaseServer = new ReleaseServer(folder);
        Map<String, byte[]> full = new HashMap<>();
        full.put("keep.txt", KEPT);
        full.put("add.txt", ADDED);
        File demo2 = ZipPatchTest.zip(new File(folder, "demo-2.zip"), full);
        ZipFileRecord records = new ZipFileRecord();
        records.compressLevel = 9;
        // The records mark keep.txt unchanged and add.txt added. Applied to version 1, which has
        // only keep.txt, they give the same two entries as the full bundle.
        records.entries = Arrays.asList(ZipPatchTest.record("keep.txt", OpType.NOCHANGE, null),
                ZipPatchTest.record("add.txt", OpType.ADD, null));
        Map<String, byte[]> diff = new HashMap<>();
        // The diff zip holds the serialized records under entry_records.pb plus the bytes of each
        // added file; unchanged files are not repeated.
        diff.put("entry_records.pb", records.toByteArray());
        diff.put("add.txt", ADDED);
        File demo2Diff = ZipPatchTest.zip(new File(folder, "demo-2_diff.zip"), diff);
        // fileMD5 is computed from the bytes of demo-2.zip and diffMD5 from the diff zip, so both
        // match what the server returns.
        DynamicResourceItem item = item("demo", demo2, ZipPatchTest.md5(Files.readAllBytes(demo2.toPath())));
        // item() points fileUrl at the local file; here it is replaced with the release server's
        // URL.
        item.fileUrl = releaseServer.url("demo-2.zip");
        item.diffUrl = releaseServer.url("demo-2_diff.zip");
        item.diffMD5 = ZipPatchTest.md5(Files.readAllBytes(demo2Diff.toPath()));
        DynamicResourceInfo info = new DynamicResourceInfo();
        info.success = true;
        info.bizType = DynamicResourceBizType.BUNDLE;
        info.version = "2";
        info.item = Collections.singletonList(item);
        // The whole description is written as JSON to release.json, the file the device's setting
        // will name.
        Files.write(new File(folder, "release.json").toPath(), JSON.toJSONBytes(info));
    }

    @AfterClass
    public static void unpublish() {
        releaseServer.stop();
    }

    /**
     * The app on a device with version 1 of "demo" installed and the native library folder that a device sets,
     * started with the setting pointing at the published release.
     */
    public static class DeviceWithDemo1 extends BigPotato {
        @Override
        protected void attachBaseContext(Context base) {
            // Gives the application a native library folder under its data folder, as on a device.
            base.getApplicationInfo().nativeLibraryDir = new File(base.getApplicationInfo().dataDir, "lib").getPath();
            try {
                File plugins = base.getDir("plugins", Context.MODE_PRIVATE);
                File installed = ZipPatchTest.zip(new File(plugins, "demo-1.zip"),
                        Collections.singletonMap("keep.txt", KEPT));
                // Maps demo to the version 1 zip in properties form, demo=path, which is also how
                // the test reads the registry back.
                Files.write(new File(plugins, "bundles.cfg").toPath(),
                        ("demo=" + installed).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // attachBaseContext cannot throw IOException, so a failed setup is rethrown
                // unchecked and fails the test.
                throw new IllegalStateException(e);
            }
            // Set before super.attachBaseContext so that the setting is already in place when the
            // framework starts.
            System.setProperty("mpaas.release", releaseServer.url("release.json"));
            super.attachBaseContext(base);
        }
    }

    @Test
    @Config(application = DeviceWithDemo1.class)
    public void thePublishedReleaseIsFetchedAndInstalledAtTheStart() throws Exception {
        File registry = new File(RuntimeEnvironment.getApplication().getDir("plugins", Context.MODE_PRIVATE),
                "bundles.cfg");
        Properties bundles = new Properties();
        try {
            // Each try reloads the registry. String.valueOf turns a missing demo key into "null"
            // instead of throwing. The expected suffix bundle/2/demo_2.zip comes from release
            // version 2, resId demo and resVersion 2.
            MpaasHostApp.waitFor(() -> {
                bundles.load(new StringReader(new String(Files.readAllBytes(registry.toPath()),
                        StandardCharsets.UTF_8)));
                return String.valueOf(bundles.getProperty("demo")).endsWith("bundle/2/demo_2.zip");
            });
        } finally {
            // Cleared in finally so the setting does not reach later tests, even if the wait
            // fails.
            System.clearProperty("mpaas.release");
        }
        ZipFile demo2 = new ZipFile(bundles.getProperty("demo"));
        assertTrue(Arrays.equals(KEPT, ZipPatchTest.read(demo2, "keep.txt")));
        assertTrue(Arrays.equals(ADDED, ZipPatchTest.read(demo2, "add.txt")));
        demo2.close();
    }

    @Test
    public void fetchKeepsTheRightDigestAndDropsTheWrongOne() throws Exception {
        byte[] content = "bundle content".getBytes(StandardCharsets.UTF_8);
        File served = tmp.newFile("served.zip");
        FileOutputStream out = new FileOutputStream(served);
        out.write(content);
        out.close();
        // BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
        // zeros. A digest that starts with a zero byte therefore still gives all 32 hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));

        DynamicResourceInfo info = new DynamicResourceInfo();
        info.success = true;
        info.bizType = DynamicResourceBizType.BUNDLE;
        info.version = "7";
        // Both items point at the same file and differ only in the expected digest, so the MD5
        // check alone decides which one is kept.
        info.item = Arrays.asList(item("good", served, md5), item("bad", served, "0123456789abcdef0123456789abcdef"));
        final List<String> finished = new ArrayList<>();

        List<DynamicReleaseEntity> fetched = LauncherApplicationAgent.getInstance().startDynamicRelease(info,
                new IDynamicReleaseCallback() {
                    @Override
                    public void onDownloadProgress(String resId, boolean isDiff, double percent) {
                    }

                    @Override
                    public void onDownloadFinish(String resId, boolean isDiff, boolean success, String error) {
                        finished.add(resId + ":" + success);
                    }
                });

        assertEquals(1, fetched.size());
        assertEquals("good", fetched.get(0).resId);
        assertTrue(Arrays.equals(content, Files.readAllBytes(new File(fetched.get(0).path).toPath())));
        // The target path is bundle/, then the release version, then resId_resVersion.zip; here
        // that is bundle/7/bad_2.zip. The mismatch must leave nothing there.
        File badTarget = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bundle/7/bad_2.zip");
        assertFalse(badTarget.exists());
        // The test expects both downloads to report success, good first. The digest check comes
        // after the download and shows only in the returned list and the missing file.
        assertEquals(Arrays.asList("good:true", "bad:true"), finished);
    }

    private static DynamicResourceItem item(String resId, File served, String md5) {
        DynamicResourceItem item = new DynamicResourceItem();
        item.resId = resId;
        item.resVersion = "2";
        item.resStatus = 1;
        // A file URI lets the item be read without any server; every item built here shares
        // resVersion 2 and resStatus 1.
        item.fileUrl = served.toURI().toString();
        item.fileMD5 = md5;
        return item;
    }
}
