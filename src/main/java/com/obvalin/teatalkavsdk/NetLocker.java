/*
 * Keeps the network usable while the device would otherwise sleep, by holding one Wi-Fi lock and
 * one partial wake lock in a single enum instance. lock acquires both and unlock releases both,
 * Wi-Fi first in each case. The two fields are the shared state: non-null means the lock is held.
 */
package com.obvalin.teatalkavsdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.obvalin.enterprise.addin.log.Trace;

/**
 * single instance
 */

public enum NetLocker {
    INSTANCE;

    PowerManager.WakeLock mWake;
    WifiManager.WifiLock mWifi;

    public void lock(Context context) {
        Trace.T();
        lockWifi(context);
        lockWake(context);
    }

    public void unlock(Context context) {
        Trace.T();
        unlockWifi();
        unlockWake();
    }

    private void lockWifi(Context context) {
        // A held lock is never acquired twice, so repeated lock calls stay balanced with a single
        // unlock.
        if (mWifi != null) return;
        Trace.T();
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifi = manager.createWifiLock("NetLockerWifi");
        mWifi.acquire();
    }

    private void lockWake(Context context) {
        if (mWake != null) return;
        Trace.T();
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off.
        mWake = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NetLockerWake");
        mWake.acquire();
    }

    private void unlockWifi() {
        if (mWifi == null) return;
        Trace.T();
        mWifi.release();
        // Clearing the field lets the next lock create and acquire a fresh lock.
        mWifi = null;
    }

    private void unlockWake() {
        if (mWake == null) return;
        Trace.T();
        mWake.release();
        mWake = null;
    }

}
