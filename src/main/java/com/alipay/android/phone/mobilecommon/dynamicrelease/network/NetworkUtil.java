/*
 * Sorts the device's active connection into a coarse generation level and checks it against lists
 * of required level labels. getNetworkType reads the active NetworkInfo and yields a type string.
 * getNetworkLevel uppercases that string and looks it up in the static levelByType table.
 * isNetworkAllowed and isWifiOnly then compare that level, or the WIFI level, with labels parsed
 * by NetworkLevel.fromLabel. Anything unrecognised at either step falls back to the 2G default.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class NetworkUtil {

    private static final String TAG = "DynamicRelease";

    @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
    public enum NetworkLevel {

        LEVEL_2G("2g"), LEVEL_3G("3g"), LEVEL_4G("4g"), LEVEL_5G("5g"), LEVEL_WIFI("wifi");

        private String label;

        private NetworkLevel(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }

        /**
         * Matches the label case-insensitively against the five labels. A null or unknown label,
         * such as "3G+", yields the default 2G level, so callers never get null.
         */
        static NetworkLevel fromLabel(String label) {
            if (LEVEL_2G.getLabel().equalsIgnoreCase(label)) {
                return LEVEL_2G;
            }
            if (LEVEL_3G.getLabel().equalsIgnoreCase(label)) {
                return LEVEL_3G;
            }
            if (LEVEL_4G.getLabel().equalsIgnoreCase(label)) {
                return LEVEL_4G;
            }
            if (LEVEL_5G.getLabel().equalsIgnoreCase(label)) {
                return LEVEL_5G;
            }
            if (LEVEL_WIFI.getLabel().equalsIgnoreCase(label)) {
                return LEVEL_WIFI;
            }
            return defaultLevel;
        }
    }

    /**
     * The lowest level, used whenever a type string or a label is not recognised.
     */
    private final static NetworkLevel defaultLevel = NetworkLevel.LEVEL_2G;

    /**
     * Keys are uppercase because getNetworkLevel uppercases the reported type before lookup. Some
     * types are listed under both a hyphen and an underscore spelling.
     */
    private static Map<String, NetworkLevel> levelByType = new HashMap<String, NetworkUtil.NetworkLevel>();

    static {
        levelByType.put("1XRTT", NetworkLevel.LEVEL_2G);
        levelByType.put("4G", NetworkLevel.LEVEL_4G);
        levelByType.put("CDMA - 1X", NetworkLevel.LEVEL_2G);
        levelByType.put("CDMA - 1XRTT", NetworkLevel.LEVEL_2G);
        levelByType.put("CDMA - EHRPD", NetworkLevel.LEVEL_3G);
        levelByType.put("CDMA - EVDO REV. 0", NetworkLevel.LEVEL_3G);
        levelByType.put("CDMA - EVDO REV. A", NetworkLevel.LEVEL_3G);
        levelByType.put("CDMA - EVDO REV. B", NetworkLevel.LEVEL_3G);
        levelByType.put("CDMA - HRPD", NetworkLevel.LEVEL_3G);
        levelByType.put("CDMA 1X", NetworkLevel.LEVEL_2G);
        levelByType.put("CDMA EVDO", NetworkLevel.LEVEL_3G);
        levelByType.put("CDMA", NetworkLevel.LEVEL_2G);
        levelByType.put("DC", NetworkLevel.LEVEL_2G);
        levelByType.put("DC_HSPAP", NetworkLevel.LEVEL_3G);
        levelByType.put("EDGE", NetworkLevel.LEVEL_2G);
        levelByType.put("EHRPD", NetworkLevel.LEVEL_3G);
        levelByType.put("EVDO", NetworkLevel.LEVEL_3G);
        levelByType.put("EVDO_0", NetworkLevel.LEVEL_3G);
        levelByType.put("EVDO_A", NetworkLevel.LEVEL_3G);
        levelByType.put("EVDO_B", NetworkLevel.LEVEL_3G);
        levelByType.put("GPRS", NetworkLevel.LEVEL_2G);
        levelByType.put("GSM", NetworkLevel.LEVEL_2G);
        levelByType.put("HSDPA", NetworkLevel.LEVEL_3G);
        levelByType.put("HSPA", NetworkLevel.LEVEL_3G);
        levelByType.put("HSPA+", NetworkLevel.LEVEL_3G);
        levelByType.put("HSPAP", NetworkLevel.LEVEL_3G);
        levelByType.put("HSUPA", NetworkLevel.LEVEL_3G);
        levelByType.put("IDEN", NetworkLevel.LEVEL_2G);
        levelByType.put("IWLAN", NetworkLevel.LEVEL_4G);
        levelByType.put("LTE", NetworkLevel.LEVEL_4G);
        levelByType.put("LTE-CA", NetworkLevel.LEVEL_4G);
        levelByType.put("LTE_CA", NetworkLevel.LEVEL_4G);
        levelByType.put("TD-SCDMA", NetworkLevel.LEVEL_3G);
        levelByType.put("TD_SCDMA", NetworkLevel.LEVEL_3G);
        levelByType.put("TDS_HSDPA", NetworkLevel.LEVEL_3G);
        levelByType.put("UMTS", NetworkLevel.LEVEL_3G);
        levelByType.put("WCDMA", NetworkLevel.LEVEL_2G);
        levelByType.put("WIFI", NetworkLevel.LEVEL_WIFI);
        levelByType.put("UNKNOWN", NetworkLevel.LEVEL_2G);
    }

    /**
     * Returns null for a null context or when the connectivity service call throws; in the second
     * case the throwable is only logged.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }

        NetworkInfo result = null;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            result = connManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        return result;
    }

    /**
     * With no active network the result is "gsm", which maps to 2G. Wi-Fi is recognised by its
     * type name. Otherwise the carrier's subtype name is returned as reported, for example "LTE"
     * on a 4G connection.
     */
    public static String getNetworkType(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        if (info == null) {
            return "gsm";
        }

        if ("wifi".equalsIgnoreCase(info.getTypeName())) {
            return "wifi";
        }

        if (!TextUtils.isEmpty(info.getSubtypeName())) {
            return info.getSubtypeName();
        } else {
            // raw network subtype codes when no subtype name is reported
            if (info.getSubtype() == 17) {
                // None of the three strings returned in these branches is a key of levelByType
                // once uppercased, so getNetworkLevel maps each of them to the 2G default.
                return "td-cdma";
            } else if (info.getSubtype() == 18) {
                return "tds-hsdpsa";
            } else if (info.getSubtype() == 19) {
                return "tds-hsupa";
            } else {
                return "gsm";
            }
        }
    }

    public static NetworkLevel getNetworkLevel(Context context) {
        String type = getNetworkType(context);
        // The type is never null here, since every branch of getNetworkType returns a literal or a
        // non-empty subtype name. For example, "lte" becomes "LTE" and yields LEVEL_4G, while "NR"
        // is not in the table and yields 2G.
        NetworkLevel level = levelByType.get(type.toUpperCase());
        if (level == null) {
            level = defaultLevel; // 取不到按低端
        }
        return level;
    }

    /**
     * A null or empty list allows any network. Otherwise the current level must equal the level of
     * at least one label. There is no ordering, so requiring only "3g" rejects a 4G connection.
     * For example, requires ["wifi", "4g"] on LTE matches at the second label and returns true.
     */
    public static boolean isNetworkAllowed(Context context, List<String> requires) {
        if (requires == null || requires.isEmpty()) {
            return true;
        }

        boolean allowed = false;
        boolean ok = false;

        NetworkLevel curNetLevel = getNetworkLevel(context);
        for (String require : requires) {
            ok = curNetLevel.compareTo(NetworkLevel.fromLabel(require)) == 0;
            if (ok) {
                allowed = true;
                break;
            }
        }
        // ok is false here only when no label matched, because the loop breaks on the first match.
        if (!ok) {
            TraceLogger.w(TAG, "curNetLevel:" + curNetLevel.getLabel());
        }
        return allowed;
    }

    /**
     * Returns true only when the list is non-empty and every label parses to WIFI. An unknown
     * label parses to 2G and makes the result false. For example, ["wifi", "WiFi"] gives true and
     * ["wifi", "4g"] gives false.
     */
    public static boolean isWifiOnly(List<String> requires) {
        if (requires == null || requires.isEmpty()) {
            TraceLogger.d(TAG, "isWifiOnly() got empty requires, return false");
            return false;
        }

        final NetworkLevel wifi = NetworkLevel.LEVEL_WIFI;
        for (String require : requires) {
            if (wifi.compareTo(NetworkLevel.fromLabel(require)) != 0) {
                TraceLogger.d(TAG, "isWifiOnly() got require " + require + " witch is not wifi, return false");
                return false;
            }
        }

        TraceLogger.d(TAG, "isWifiOnly() got true");
        return true;
    }
}
