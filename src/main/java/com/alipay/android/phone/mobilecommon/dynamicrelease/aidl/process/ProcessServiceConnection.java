package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.zip.ZipHandler;

import java.io.File;

/**
 * Connection to the dynamic release's worker process. The host runs everything in one process, so
 * the processor is local and a connection is just a handle to it.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class ProcessServiceConnection {
    private final DynamicReleaseProcessor processor = new DynamicReleaseProcessor();

    /**
     * Every request builds a new connection with its own processor. The context is not used.
     */
    public static ProcessServiceConnection request(Context context) {
        return new ProcessServiceConnection();
    }

    /**
     * There is no bound service to free, so releasing does nothing.
     */
    public static void release(Context context, ProcessServiceConnection connection) {
    }

    public DynamicReleaseProcessor getDynamicReleaseProcessor() {
        return processor;
    }

    public static final class DynamicReleaseProcessor {
        public boolean unzip(String zipFile, String targetPath) {
            try {
                new ZipHandler().unzip(new File(zipFile), new File(targetPath));
                return true;
            } catch (Exception e) {
                TraceLogger.w("DynamicRelease", e);
                return false;
            }
        }
    }
}
