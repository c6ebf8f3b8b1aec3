/*
 * Tracks the current connection state and network type under the object's lock. When the state
 * actually changes, it broadcasts the new state to app listeners after a short delay on the main
 * thread. Several changes within that delay collapse into one broadcast. The static helpers query
 * the system ConnectivityManager directly and never touch this state.
 */
package com.obvalin.teatalk.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * Manager mobile network
 * 
 */
public class NetworkState {
    public final static String TAG = NetworkState.class.getSimpleName();

    /**
     * Network state
     */
    public static final byte NETWORK_STATE_UNCONNECT = 0;
    public static final byte NETWORK_STATE_CONNECTING = 1;
    public static final byte NETWORK_STATE_CONNECTED = 2;
    public static final byte NETWORK_STATE_BAD = -1;

    /**
     * Network type
     */
    public static final byte NETWORK_TYPE_NULL = 0;
    public static final byte NETWORK_TYPE_GPRS = 1;
    public static final byte NETWORK_TYPE_WIFI = 2;
    /**
     * Indexed by _type, so type values 0 to 2 map to these strings and any other type makes
     * getNetworkTypeString throw.
     */
    private static final String[] networkTypeArray = { "null", "gprs", "wifi" };

    private byte _type = 0;
    private byte _state = 0;

    public synchronized int getNetworkType() {
        return _type;
    }

    public String getNetworkTypeString() {
        return networkTypeArray[_type];
    }

    public synchronized void setNetworkType(byte type) {
        _type = type;
    }

    public void setNetworkState(byte state) {
        setNetworkState(state, true);
    }

    /**
     * Notifies only when isNotify is true and the new state differs from the old one; setting
     * CONNECTED twice in a row sends at most one broadcast.
     */
    public synchronized void setNetworkState(byte state, boolean isNotify) {
        boolean settingStateDiff = _state != state;
        _state = state;
        if (isNotify && settingStateDiff) {
            notifyData();
        }
    }

    public synchronized byte getNetworkState() {
        return _state;
    }

    /**
     * Bound to the main looper, so the broadcast runnable runs on the main thread whichever thread
     * changed the state.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public void notifyData() {
        // Removing the pending runnable before reposting debounces the notice: states set within
        // 100 ms of each other produce one broadcast, carrying whatever _state holds when it runs.
        handler.removeCallbacks(updataRunnable);
        handler.postDelayed(updataRunnable, 100);
    }

    private Runnable updataRunnable = new Runnable() {

        @Override
        public void run() {
            FinLog.d(TAG, "Network state : " + _state);
            Bundle bundle = new Bundle();
            bundle.putByte("network_state", _state);

            // The same event name, code and bundle go both to the app-wide broadcaster and to
            // CoreService.sendToMain.
            CoreContext.getInstance().getBroadcast().sendBroadcast(
                    "NOTIFY_NETWORK_CHANGED",
                    1048577, bundle);
            CoreService.sendToMain("NOTIFY_NETWORK_CHANGED",
                    1048577, bundle);

        }
    };

    public synchronized boolean isNetworkUnconnect() {
        return _state == NETWORK_STATE_UNCONNECT;
    }

    public synchronized boolean isNetworkConnected() {
        return _state == NETWORK_STATE_CONNECTED;
    }

    public synchronized boolean isNetworkConnecting() {
        return _state == NETWORK_STATE_CONNECTING;
    }

    public synchronized boolean isNetworkBad() {
        return _state == NETWORK_STATE_BAD;
    }

    /**
     * Is network available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network reports CONNECTED; a missing manager or list gives
        // false.
        if (manager != null) {
            NetworkInfo[] networkInfoList = manager.getAllNetworkInfo();
            if (networkInfoList != null) {
                for (int i = 0; i < networkInfoList.length; i++) {
                    if (networkInfoList[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isNetworkTypeWiFi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network's own state is checked, so another connected network still gives
        // false.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = info.getState();
        if (wifi == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }
}
