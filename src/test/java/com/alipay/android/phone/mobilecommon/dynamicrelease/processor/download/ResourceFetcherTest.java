package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasHostApp;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The host's dynamic release fetches the released files and keeps only those matching their MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpaasHostApp.class)
public class ResourceFetcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fetchKeepsTheRightDigestAndDropsTheWrongOne() throws Exception {
        byte[] content = "bundle content".getBytes(StandardCharsets.UTF_8);
        File served = tmp.newFile("served.zip");
        FileOutputStream out = new FileOutputStream(served);
        out.write(content);
        out.close();
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));

        DynamicResourceInfo info = new DynamicResourceInfo();
        info.success = true;
        info.bizType = DynamicResourceBizType.BUNDLE;
        info.version = "7";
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
        File badTarget = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bundle/7/bad_2.zip");
        assertFalse(badTarget.exists());
        assertEquals(Arrays.asList("good:true", "bad:true"), finished);
    }

    private static DynamicResourceItem item(String resId, File served, String md5) {
        DynamicResourceItem item = new DynamicResourceItem();
        item.resId = resId;
        item.resVersion = "2";
        item.resStatus = 1;
        item.fileUrl = served.toURI().toString();
        item.fileMD5 = md5;
        return item;
    }
}
