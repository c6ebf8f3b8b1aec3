// Stand-in for the mPaaS logging entry: trace lines go to android.util.Log, monitor and behaviour
// events to the trace log, and the log context and process info are the plain host's.
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.util.Map;

public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final LogContext CONTEXT = new LogContext();
    private static final ProcessInfo PROCESS = new ProcessInfo();

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static LogContext getLogContext() {
        return CONTEXT;
    }

    public static ProcessInfo getProcessInfo() {
        return PROCESS;
    }

    public static MonitorLogger getMonitorLogger() {
        return new MonitorLogger();
    }

    public static BehavorLogger getBehavorLogger() {
        return new BehavorLogger();
    }

    public static class MonitorLogger {
        public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
            TRACE.info("MonitorLogger", bizName + "/" + subName + "/" + failCode + " " + params);
        }
    }

    public static class BehavorLogger {
        public void event(String type, Behavor behavor) {
            TRACE.info("BehavorLogger", String.valueOf(behavor));
        }
    }

    /** The host runs in one process, the main one. */
    public static class ProcessInfo {
        public boolean isMainProcess() {
            return true;
        }

        public boolean isLiteProcess() {
            return false;
        }
    }
}
