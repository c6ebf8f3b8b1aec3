/*
 * Checks that a JerkMonitor reports a main-looper message that blocks past
 * FrameMonitor.JERK_THRESHOLD_MS and ignores a short one. The test feeds it the start and end
 * lines that Looper.loop prints. It reads the reports back from ShadowLog under the MonitorLogger
 * tag, waits for the first one while MpaasHostApp.waitFor idles the main looper, then stops the
 * monitor and counts the reports.
 */
package com.alipay.mobile.quinox.framemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.MpaasHostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame monitor reports a main-looper message that blocks past the threshold, and only that. Robolectric's
 * looper does not print dispatches, so the test prints them to the monitor as Looper.loop does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpaasHostApp.class)
public class JerkMonitorTest {

    /**
     * Keeps only MonitorLogger messages that carry the jerk marker, so other lines under that tag
     * do not change the count.
     */
    private static List<String> jerkReports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorLogger")) {
            if (item.msg.contains("APM_QUINOX_ANR/jerk")) {
                reports.add(item.msg);
            }
        }
        return reports;
    }

    /**
     * One dispatch as Looper.loop prints it: the ">>>>>" line opens it and the "<<<<<" line closes
     * it. The sleep runs on the test thread, so a report's stack is expected to show this method.
     */
    private static void dispatch(JerkMonitor monitor, long millis) throws InterruptedException {
        monitor.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 0");
        Thread.sleep(millis);
        monitor.println("<<<<< Finished to Handler (android.os.Handler) {1} null");
    }

    @Test
    public void blockingMessageIsReportedAsJerk() throws Exception {
        JerkMonitor monitor = new JerkMonitor();
        monitor.start();
        dispatch(monitor, 50);
        // The first dispatch stays short and must not be reported; this one overruns the threshold
        // by 300 ms.
        dispatch(monitor, FrameMonitor.JERK_THRESHOLD_MS + 300);
        MpaasHostApp.waitFor(() -> !jerkReports().isEmpty());
        monitor.stop();
        // Gives a late second report time to appear before the count.
        Thread.sleep(200);
        assertEquals(1, jerkReports().size());
        String report = jerkReports().get(0);
        assertTrue(report, report.contains("JerkDuration") && report.contains("JerkMonitorTest.dispatch"));
    }
}
