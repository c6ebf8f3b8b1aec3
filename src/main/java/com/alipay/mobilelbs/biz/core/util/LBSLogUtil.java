/*
 * Gathers device network and location details for location logging and power-consumption
 * reporting. updateEnvironmentInfo refreshes a set of static fields (Wi-Fi SSID, BSSID and RSSI,
 * the cell state string, the network type and the QoS level) at most once every five seconds, and
 * the getm* getters only read those cached values, so they return the defaults until the first
 * refresh has run. The other helpers turn AMapLocation fields into short log strings, ask the
 * monitor whether a location request may be recorded and then record it, and check runtime
 * permissions before Wi-Fi or telephony data is read.
 */
package com.alipay.mobilelbs.biz.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationQualityReport;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LBSLogUtil {
    private static final String TAG = "LBSLogUtil";

    /**
     * Minimum gap of 5000 ms between two refreshes in updateEnvironmentInfo.
     */
    private static final long DEFAULT_INTERVAL_TIME = TimeUnit.SECONDS.toMillis(5);
    /**
     * Set at both the start and the end of a refresh, so the throttle window counts from when the
     * last refresh finished.
     */
    private static long mLastTime = 0;

    private static String mSsid = "";
    private static String mBssid = "";
    private static String mRssi = "";
    /**
     * Holds "d|d" until the first refresh. After that it is either
     * "hasCellLocation|neighborCount", such as "1|3", or a failure code: n (no context), p
     * (permission denied), t (no TelephonyManager) or e (exception).
     */
    private static String mCellInfoState = "d|d";
    /**
     * Stays -1 until a QoS read succeeds, and keeps its last value if a later read throws.
     */
    private static int mAmnetQosLevel = -1;
    /**
     * Cached after the first non-empty read, so the SDK client is built only until one version
     * lookup succeeds.
     */
    private static String mLBSSdkVersion = "";
    private static String mNetType = "";
    
    private static final String POWER_TRUE = "T";
    private static final String POWER_FALSE = "F";

    /**
     * update wifi/cell info periodic
     */
    public static void updateEnvironmentInfo() {
        long startTime = System.currentTimeMillis();
        // Uses the absolute difference, so a clock set backwards by more than 5 s still allows a
        // refresh. For example, with mLastTime=10000 and a current time of 13000, the gap is 3000,
        // which is under 5000, so the call returns early.
        if (Math.abs(startTime - mLastTime) < DEFAULT_INTERVAL_TIME) {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, start");
        // The stamp is written before the slow reads, so a call made while this refresh is still
        // running finds the new stamp and returns early.
        mLastTime = startTime;

        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            mSsid = wifiInfo.getSSID();
            mBssid = wifiInfo.getBSSID();
            mRssi = String.valueOf(wifiInfo.getRssi());
        } else {
            mSsid = "";
            mBssid = "";
            mRssi = "";
        }
        mCellInfoState = getCellInfoState();
        mNetType = getNetType();

        try {
            LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, mark amnet");
            mAmnetQosLevel = AlipayQosService.getInstance().getQosLevel();
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "updateEnvironmentInfo, amnet: " + throwable);
        }

        mLastTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(TAG, "updateEnvironmentInfo, cost: " + Math.abs(mLastTime - startTime));
    }

    /**
     * get the wifi info
     * 获取当前wifi接入的信息
     */
    public static WifiInfo getWifiInfo(){
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(context == null){
                LoggerFactory.getTraceLogger().info(TAG, "getWifiInfo context == null");
                return null;
            }
            // Returns null when permission is denied. On API levels below 23 this check always
            // passes.
            if(!hasAuthoritiesOnLarger23(context, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET)){
                return null;
            }
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager == null){
                LoggerFactory.getTraceLogger().info(TAG, "getWifiInfo wifiManager == null");
                return null;
            }
            return wifiManager.getConnectionInfo();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        return null;
    }

    /**
     * get mcc
     */
    public static String getMcc() {
        // The result is either the MCC or an error code: -1 means no context, -2 means no
        // TelephonyManager, -3 means an empty operator, and -4 means an exception was thrown.
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(context == null){
                LoggerFactory.getTraceLogger().info(TAG, "getMcc context == null");
                return "-1";
            }
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getMcc telephonyManager == null");
                return "-2";
            }

            String operator = telephonyManager.getNetworkOperator();
            if(TextUtils.isEmpty(operator)){
                LoggerFactory.getTraceLogger().info(TAG, "getMcc operator == null");
                return "-3";
            }
            // The network operator string starts with the 3-digit MCC followed by the MNC, so
            // "46000" gives "460". An operator string shorter than 3 characters throws here and
            // the method returns "-4".
            String mcc = operator.substring(0, 3);
            LoggerFactory.getTraceLogger().info(TAG, "getMcc mcc=" + mcc);
            return mcc;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return "-4";
    }

    /**
     * get the net type
     */
    private static String getNetType() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Maps the NetworkUtils codes: 3 gives wifi, 1 gives 2G, 2 gives 3G, 4 gives 4G, and any
        // other code gives invalid. Unlike the other getters, there is no null check on the
        // context here.
        int netType = NetworkUtils.getNetworkType(context);
        switch (netType) {
            case 3:
                return "wifi";
            case 1:
                return "2G";
            case 2:
                return "3G";
            case 4:
                return "4G";
            default:
                return "invalid";
        }
    }

    /**
     * get 基站连接状态和邻区基站数目
     */
    private static String getCellInfoState(){
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if(context == null){
                LoggerFactory.getTraceLogger().info(TAG, "getCellInfoState context == null");
                return "n|n";
            }
            // Needs coarse location in addition to the network permissions, because it reads cell
            // data.
            if(!hasAuthoritiesOnLarger23(context, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION)){
                return "p|p";
            }

            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if(telephonyManager == null){
                LoggerFactory.getTraceLogger().info(TAG, "getCellInfoState telephonyManager == null");
                return "t|t";
            }
            int hasCellLocation = 0;
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if(cellLocation != null){
                hasCellLocation = 1;
            }
            int neighborSize = 0;
            List<NeighboringCellInfo> neighboringCellInfos = telephonyManager.getNeighboringCellInfo();
            // A null list and an empty list both give a count of 0.
            if(neighboringCellInfos != null && neighboringCellInfos.size() > 0){
                neighborSize = neighboringCellInfos.size();
            }
            String state = hasCellLocation + "|" + neighborSize;
            LoggerFactory.getTraceLogger().info(TAG, "getCellInfoState: " + state);
            return state;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return "e|e";
    }
    
    /**
     * whether the app is running in background
     */
    public static String isBackground() {
        return ActivityHelper.isBackgroundRunning() ? POWER_TRUE : POWER_FALSE;
    }
    
    /**
     * powerconsume note, keyed by the caller's class name
     */
    public static boolean notePowerConsume(Object caller, boolean isRequest,
            boolean isOnce, long overTime, long cacheTime, String bizType,
            boolean gpsEnable, boolean needSpeed, String h5Flag, AMapLocationClientOption option){
        // A null caller becomes an empty name. The overload below then uses bizType as the key
        // whenever bizType is non-empty.
        String callerName = caller == null ? "" : caller.getClass().getName();
        return  notePowerConsume(callerName, isRequest, isOnce, overTime, cacheTime, bizType, gpsEnable, needSpeed, h5Flag, option);
    }
        
    /**
     * powerconsume note
     */
    public static boolean notePowerConsume(String callerName, boolean isRequest,
            boolean isOnce, long overTime, long cacheTime, String bizType,
            boolean gpsEnable, boolean needSpeed, String h5Flag, AMapLocationClientOption option){
        try {
            boolean accept = true;
            LoggerFactory.getTraceLogger().info(TAG, "notePowerConsume, bizType="+bizType+",classname="+callerName);
            // The monitor key is bizType when bizType is non-empty, and otherwise the caller's
            // class name.
            String listener = TextUtils.isEmpty(bizType) ? callerName : bizType;
            // Only requests ask the monitor for approval. Removals keep accept=true and are always
            // recorded.
            if(isRequest){
                accept = MonitorFactory.getMonitorContext().isPowerConsumeAccept(BatteryID.LOCATION, listener);
            }
            
            if(accept){
                BatteryModel batteryModel = BatteryModel.obtain(BatteryID.LOCATION, 0, listener);
                batteryModel.putParam("from", "LBS");
                batteryModel.putParam("method", isRequest ? "request" : "remove");
                batteryModel.putParam("mode", isOnce ? "once" : "continius");
                batteryModel.putParam("overTime", String.valueOf(overTime));
                batteryModel.putParam("cacheTime", String.valueOf(cacheTime));
                batteryModel.putParam("bizType", bizType);
                batteryModel.putParam("gpsEnable", gpsEnable ? POWER_TRUE : POWER_FALSE);
                batteryModel.putParam("needSpeed", needSpeed ? POWER_TRUE : POWER_FALSE);
                batteryModel.putParam("h5Flag", h5Flag);
                // String.valueOf writes "null" when option is null.
                batteryModel.putParam("option", String.valueOf(option));
                MonitorFactory.getMonitorContext().notePowerConsume(batteryModel);
            }
            return accept;
        }catch (Throwable throwable){
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
        // Returns true when anything throws, so a failure in monitoring never blocks the location
        // request.
        return true;
    }

    /**
     * get the version of the location sdk
     */
    public static String getLBSSdkVersion() {
        // Returns the cached version when one exists. If the read below fails, the field stays
        // empty and the next call tries again.
        if(!TextUtils.isEmpty(mLBSSdkVersion)){
            LoggerFactory.getTraceLogger().info(TAG, "getLBSSdkVersion = " + mLBSSdkVersion);
            return mLBSSdkVersion;
        }
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            // This client is created only to read its version string.
            AMapLocationClient client = new AMapLocationClient(context);
            mLBSSdkVersion = client.getVersion();
            LoggerFactory.getTraceLogger().info(TAG, "getLBSSdkVersion = " + mLBSSdkVersion);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
        return mLBSSdkVersion;
    }

    /**
     * get the location type
     */
    public static String getLocationType(AMapLocation location) {
        // Returns "" for a null location and "exception" if the getter throws.
        if(location == null){
            return "";
        }
        try {
            return String.valueOf(location.getLocationType());
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error(TAG, t);
            return "exception";
        }
    }

    /**
     * get the gps switch status
     */
    public static String getGpsSwitchStatus(AMapLocation location) {
        if(location == null){
            return "";
        }
        AMapLocationQualityReport report = location.getLocationQualityReport();
        if(report == null){
            // Returns "-1" when there is no quality report. There is no try block here, so an
            // exception from the location passes to the caller.
            return "-1";
        }
        return String.valueOf(report.getGPSStatus());
    }

    /**
     * Reduces the '#'-separated location detail to a short tag. One part is returned whole, and
     * with two parts the second is returned. With more parts, each non-empty part after the first
     * is cut to at most 4 characters and the results are joined with '_'. For example,
     * "a#abcdef#xy##12345" gives "abcd_xy_1234".
     */
    public static String getLocationDetail(AMapLocation location) {
        String detail = "";
        if(location == null){
            return detail;
        }
        try {
            detail = location.getLocationDetail();
            if(detail == null){
                return "";
            }

            // String.split drops trailing empty strings, so "#" yields zero parts and "" yields
            // one empty part. Both cases return "".
            String[] details = detail.split("#");
            if(details.length == 0){
                return "";
            }
            if(details.length == 1){
                return details[0];
            }
            if(details.length == 2){
                return details[1];
            }
            StringBuilder sb = new StringBuilder();
            for(int i = 1; i < details.length; i++){
                String item = details[i];
                if(item.length() == 0){
                    continue;
                }
                // Parts shorter than 4 characters are kept whole, because substring(0, 4) would
                // throw on them.
                if(item.length() < 4){
                    if(sb.length() > 0){
                        sb.append("_");
                    }
                    sb.append(item);
                    continue;
                }
                String itemValue = item.substring(0, 4);
                // The separator is added only between items, so a skipped empty part never leaves
                // a doubled or leading '_'.
                if(sb.length() > 0){
                    sb.append("_");
                }
                sb.append(itemValue);
            }
            return sb.toString();
        }catch (Throwable throwable){
            LoggerFactory.getTraceLogger().error(TAG, throwable);
            return "exception";
        }
    }

    /**
     * has authorities on larger 23 api
     */
    public static boolean hasAuthoritiesOnLarger23(Context context, String... str) {
        // An empty or null permission list counts as not granted.
        if(str == null || str.length == 0){
            LoggerFactory.getTraceLogger().info(TAG, "hasAuthoritiesOnLarger23, str == null");
            return false;
        }
        // Before API 23, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for(String authorityName : str){
            int value = ContextCompat.checkSelfPermission(context, authorityName);
            // Stops at the first denied permission, so every listed permission must be granted for
            // the method to return true.
            if (value == PackageManager.PERMISSION_DENIED) {
                LoggerFactory.getTraceLogger().info(TAG, "does't has " + authorityName);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the SSID captured at the last refresh, or "" before the first refresh or when there
     * was no Wi-Fi info.
     */
    public static String getmSsid() {
        return mSsid;
    }

    public static String getmBssid() {
        return mBssid;
    }

    public static String getmRssi() {
        return mRssi;
    }

    /**
     * Returns "d|d" until updateEnvironmentInfo has run once.
     */
    public static String getmCellInfoState() {
        return mCellInfoState;
    }
    
    /**
     * Returns the cached level as text, which is "-1" until a QoS read has succeeded.
     */
    public static String getmAmnetQosLevel() {
        return String.valueOf(mAmnetQosLevel);
    }

    /**
     * Returns "" before the first refresh.
     */
    public static String getmNetType() {
        return mNetType;
    }
}
