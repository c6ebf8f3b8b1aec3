/*
 * Answers connectivity questions through the ConnectivityManager obtained from the BigPotato
 * application instance, with no caching, so each call queries the current state.
 */
package com.syvotia.mmtp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvotia.mmtp.application.BigPotato;

public class NetWorkUtil {
    /**
     * 判断wifi连接状态
     *
     * @return true wifi连接，false wifi不在连接状态
     */
    public static boolean isWifiConnected() {
        // Looks up the Wi-Fi network's info. A null result, meaning no such network, counts as not
        // connected.
        ConnectivityManager cm = (ConnectivityManager) BigPotato.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 判断手机联网状态
     *
     * @return true 手机在移动网络联网中，false 手机不在移动网络联网中
     */
    public static boolean isMobileNetworkConnected() {
        // Same check for the mobile network type.
        ConnectivityManager cm = (ConnectivityManager) BigPotato.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否联网
     * @return
     */
    public static boolean isNetworkConnected(){
        // True when any active network exists and the background data setting is on. isConnected
        // is not checked here, so a network that is still connecting also counts.
        ConnectivityManager cm = (ConnectivityManager) BigPotato.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && cm.getBackgroundDataSetting();
    }
}
