/*
 * Builds one behaviour event per call, with "DynamicRelease" as the behaviour product, and hands
 * it to the behaviour logger. writeLog is the general form and writeDiffLog is writeLog with a
 * marked step; writeCoverageLog reports the coverage result instead of a resource step.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Writes the dynamic release's behaviour logs: one event per resource step ("Start|Download|...")
 * and the coverage report.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DynamicReleaseBehaveLogger {

    public static void writeLog(String drt, String resId, String resVersion, int resStatus, String startStatus,
                                Throwable e, Map<String, String> logParams) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("DynamicRelease");
        behavor.setSeedID(drt);
        behavor.setUserCaseID(startStatus);
        behavor.setParam1(resId + "@" + resVersion + "#" + resStatus);
        if (e != null) {
            // String.valueOf gives the throwable's toString, which is the class name and message,
            // not a stack trace.
            behavor.addExtParam("error", String.valueOf(e));
        }
        // A null logParams adds no extra params.
        if (logParams != null) {
            for (Map.Entry<String, String> p : logParams.entrySet()) {
                behavor.addExtParam(p.getKey(), p.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void writeDiffLog(String drt, String resId, String resVersion, int resStatus, String startStatus,
                                    Throwable e) {
        // Marks diff steps by prefixing the step, so "Start" is logged as "Diff|Start".
        writeLog(drt, resId, resVersion, resStatus, "Diff|" + startStatus, e, null);
    }

    public static void writeCoverageLog(Map<String, String> extParams, boolean success, String scope, Throwable e) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("DynamicRelease");
        behavor.setSeedID("Coverage");
        behavor.setUserCaseID(scope);
        behavor.setParam1(success ? "T" : "F");
        // Unlike writeLog, extParams is not null-checked here, so a null map throws a
        // NullPointerException.
        for (Map.Entry<String, String> p : extParams.entrySet()) {
            behavor.addExtParam(p.getKey(), p.getValue());
        }
        if (e != null) {
            behavor.addExtParam("error", String.valueOf(e));
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
