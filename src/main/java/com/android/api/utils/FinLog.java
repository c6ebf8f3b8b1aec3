/*
 * Each call builds its message once in log(), adding the thread name and stack trace, and then
 * sends it to up to three sinks. The logcat and file thresholds are separate, so a message can
 * reach one without the other, and stdout ignores both. write() is synchronized, so lines appended
 * from several threads do not interleave.
 */
package com.android.api.utils;

import android.util.Log;

import com.obvalin.teatalk.config.DirectoryBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK log: logcat from {@link #setLevel} up, and (file_toggle) a daily file under
 * DirectoryBuilder.DIR_LOG from {@link #setStcLevel} up.
 */
public class FinLog {
    public static boolean file_toggle = false;
    public static boolean sysprint_toggle = false;
    public static boolean thread_toggle = false;

    /**
     * Priorities are the android.util.Log constants; a message passes when its priority is at
     * least the threshold, so with INFO an ERROR passes but a DEBUG does not.
     */
    private static int level = Log.INFO;
    private static int stcLevel = Log.INFO;

    public static void setLevel(int l) {
        level = l;
    }

    public static void setStcLevel(int l) {
        stcLevel = l;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, "FinLog", msg, null);
    }

    /**
     * A non-String tag is replaced by its class's simple name; a null tag throws
     * NullPointerException.
     */
    public static void i(Object tag, String msg) {
        log(Log.INFO, tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    static void log(int prio, String tag, String msg, Throwable tr) {
        if (thread_toggle) {
            msg = "[" + Thread.currentThread().getName() + "] " + msg;
        }
        if (tr != null) {
            msg = msg + "\n" + Log.getStackTraceString(tr);
        }
        if (prio >= level) {
            Log.println(prio, tag, msg);
        }
        if (sysprint_toggle) {
            System.out.println(tag + ": " + msg);
        }
        // A null DIR_LOG skips file output even with the toggle on.
        if (file_toggle && prio >= stcLevel && DirectoryBuilder.DIR_LOG != null) {
            write(tag, msg);
        }
    }

    /**
     * One Date serves both file name and timestamp, so a line is always filed under the day it is
     * stamped with.
     */
    private static synchronized void write(String tag, String msg) {
        Date now = new Date();
        File dir = new File(DirectoryBuilder.DIR_LOG);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        FileWriter w = null;
        try {
            w = new FileWriter(file, true);
            w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // Uses Log directly rather than log(), so a failing write cannot call write again.
            Log.w("FinLog", "write log failed: " + e.getMessage());
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
