/*
 * Records one hot-patch quality event: recordEvent sends a behavior log entry tagged with the seed
 * id, phase and numeric id, and echoes the same three values to the trace log.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 针对热修复的整体质量进行打点监控
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DynamicReleaseMonitor {

    public static void recordEvent(String seedId, String phase, long id) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("dynamicReleaseMonitor");
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(phase);
        // The id goes into the first parameter slot as its decimal string, so 42 becomes "42".
        behavor.setParam1(String.valueOf(id));
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().info("HotPatchMonitor", "record type:" + seedId + " phase:" + phase + " id:" + id);
    }
}
