/*
 * Adapts an Android PowerManager wake lock to the CIN client's wake lock interface by forwarding
 * each call to the wrapped lock.
 */
package com.obvalin.teatalk.core;

import android.os.PowerManager;

import com.dalnetix.cinclient.ICinWakeLock;

public class WakeLockImpl implements ICinWakeLock
{
    private PowerManager.WakeLock mWakeLock;

    public WakeLockImpl(PowerManager.WakeLock wakeLock) {
        mWakeLock = wakeLock;
    }

    @Override
    public void acquire() {
        mWakeLock.acquire();
    }

    @Override
    public void acquire(long timeout) {
        mWakeLock.acquire(timeout);
    }

    @Override
    public boolean isHeld() {
        return mWakeLock.isHeld();
    }

    @Override
    public void release() {
        // Checking isHeld first keeps release from being called on a lock that is not held.
        // Android rejects that with a runtime exception for reference-counted locks.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
