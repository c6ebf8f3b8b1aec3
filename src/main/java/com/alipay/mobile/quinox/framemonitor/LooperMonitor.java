package com.alipay.mobile.quinox.framemonitor;

import android.os.Looper;
import android.util.Printer;

/**
 * Puts a printer on the main looper, which then logs each message dispatch to it; unregistering
 * takes it off only while it is still the one there.
 */
public final class LooperMonitor {
    private static Printer sRegistered;

    public void register(Printer printer) {
        synchronized (LooperMonitor.class) {
            // Replaces whatever printer was registered before.
            sRegistered = printer;
            Looper.getMainLooper().setMessageLogging(printer);
        }
    }

    public void unregister(Printer printer) {
        synchronized (LooperMonitor.class) {
            // Compared by reference. A stale unregister leaves a newer printer in place.
            if (sRegistered == printer) {
                sRegistered = null;
                Looper.getMainLooper().setMessageLogging(null);
            }
        }
    }
}
