package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A fetched file failed its check (digest, retry limit).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class VerifyException extends Exception {
    /**
     * Carries only a message, with no cause.
     */
    public VerifyException(String message) {
        super(message);
    }
}
