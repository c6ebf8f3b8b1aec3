package com.alipay.mobile.quinox.framemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasHostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The frame monitor on the main looper reports a message that blocks it past the threshold, and only that. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpaasHostApp.class)
public class JerkMonitorTest {

    private static long jerkReports() {
        long n = 0;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MonitorLogger");
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.contains("APM_QUINOX_ANR/jerk")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void blockingMessageIsReportedAsJerk() throws Exception {
        JerkMonitor monitor = new JerkMonitor();
        monitor.start();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                block(50);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                block(FrameMonitor.JERK_THRESHOLD_MS + 300);
            }
        });
        MpaasHostApp.waitFor(() -> jerkReports() > 0);
        monitor.stop();
        Thread.sleep(200);
        assertEquals(1, jerkReports());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorLogger")) {
            if (item.msg.contains("APM_QUINOX_ANR/jerk")) {
                assertTrue(item.msg, item.msg.contains("JerkDuration") && item.msg.contains("MainStack.Stacks"));
            }
        }
    }

    private static void block(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
