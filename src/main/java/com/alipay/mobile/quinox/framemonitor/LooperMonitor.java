package com.alipay.mobile.quinox.framemonitor;

import android.os.Looper;
import android.util.Printer;

/**
 * Puts a printer on the main looper, which then logs each message dispatch to it.
 */
public final class LooperMonitor {
    public void register(Printer printer) {
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public void unregister(Printer printer) {
        Looper.getMainLooper().setMessageLogging(null);
    }
}
