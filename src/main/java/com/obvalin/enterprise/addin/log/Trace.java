/*
 * Each call finds its caller by walking a fresh stack trace past Trace's own frames. The caller's
 * simple class name becomes the log tag, and the message is prefixed with the caller's method and
 * line number.
 */
package com.obvalin.enterprise.addin.log;

import android.util.Log;

import com.android.api.utils.FinLog;

/**
 * Call-site tracing. T/T2 go to logcat while {@link #isOpen}; F/F2 always go through FinLog
 * (logcat and log file by its switches). The "2" forms also name the caller's caller.
 */
public class Trace {
    public static boolean isOpen = false;

    public static void setOpen(boolean open) {
        isOpen = open;
    }

    public static void T() {
        if (isOpen) out(false, 1, "");
    }

    public static void T(Object msg) {
        if (isOpen) out(false, 1, String.valueOf(msg));
    }

    public static void T2() {
        if (isOpen) out(false, 2, "");
    }

    public static void T2(String msg) {
        if (isOpen) out(false, 2, msg);
    }

    public static void F() {
        out(true, 1, "");
    }

    public static void F(Object msg) {
        out(true, 1, String.valueOf(msg));
    }

    public static void F2() {
        out(true, 2, "");
    }

    public static void F2(String msg) {
        out(true, 2, msg);
    }

    private static void out(boolean file, int frames, String msg) {
        StackTraceElement[] st = new Throwable().getStackTrace();
        int i = 0;
        // Skips out and whichever public T or F method was used, so i lands on the first frame
        // outside Trace.
        while (i < st.length && st[i].getClassName().equals(Trace.class.getName())) {
            i++;
        }
        // If every frame belongs to Trace, there is no caller to name, and nothing is logged.
        if (i >= st.length) {
            return;
        }
        String cls = st[i].getClassName();
        // lastIndexOf gives -1 for a class without a package, so the whole name is kept.
        String tag = cls.substring(cls.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder();
        // With frames 2 the text reads like "run:12 <- a.B.call:40 msg"; fewer frames are printed
        // if the stack runs out.
        for (int k = 0; k < frames && i + k < st.length; k++) {
            StackTraceElement e = st[i + k];
            sb.append(k == 0 ? "" : " <- ").append(k == 0 ? "" : e.getClassName() + ".")
                    .append(e.getMethodName()).append(':').append(e.getLineNumber());
        }
        sb.append(' ').append(msg);
        if (file) {
            FinLog.i(tag, sb.toString());
        } else {
            Log.d(tag, sb.toString());
        }
    }
}
