/*
 * Reads location-service switches, durations, cache settings and business-type lists from the
 * remote configuration store, and turns the raw strings into ints, longs, booleans or arrays.
 * Every getter goes through getSwitchValueFromConfigService, which reads the store only when a
 * micro application context exists and the process is the main or lite process, and otherwise
 * returns a default. The parsers then fall back to a fixed constant when the string is empty or
 * fails to parse, and convert configured seconds to milliseconds. The class caches nothing itself,
 * so each call reads the store again, and no call order is required.
 */
package com.alipay.mobilelbs.biz.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

/**
 * 负责从统一的配置中心获取配置信息.
 */
public class LBSSwitchConfig {

    public static final String TAG = "LBSSwitchConfig";

    /** 配置中心 key */
    public static final String CONFIG_KEY_POI_SEARCH_ALL_WITH_RPC = "poi_search_all_with_rpc";
    public static final String CONFIG_KEY_UPLOAD_LOCATION_SWITCH = "locate_upload_switch";//上传定位点开关
    public static final String CONFIG_KEY_UPLOAD_LOCATION_KEY = "locate_upload_time";//上传定位点时间
    public static final String CONFIG_KEY_REQUEST_WITH_PROXY = "locate_with_netproxy";
    public static final String CONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE = "locate_special_whitelist_biztype";
    public static final String CONFIG_KEY_LOCATE_BLACKLIST_BIZTYPE = "locate_blacklist_biztype";
    public static final String CONFIG_KEY_GETLASTKNOWN_LOCATION_SWITCH = "getlastknown_location_log_switch";
    public static final String CONFIG_KEY_LOCATION_BLOCK_FOR_SCAN = "location_block_for_scan";//禁止扫描时的定位开关
    public static final String CONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY = "locate_authguide_later_biztype_list";//新版定位权限引导开关key
    public static final String CONFIG_KEY_LOCATION_AUTHGUIDE_KEY = "locate_authguide_biztype_list";//权限引导开关
    public static final String LBS_WIFI_LOCATION_SWITCH = "android_wifi_location_close";//关闭定位中wifi的采集
    public static final String CONFIG_KEY_NEED_RESIDENT_LOCATION = "need_resident_location_compensation";//是否需要常驻定位点补偿
    public static final String CONFIG_KEY_LOCATION_AUTHGUIDE_IN_INVALIDROM = "locate_in_invalidrom_key";   //无效rom的权限引导相关配置
    public static final String CONFIG_KEY_ENCRYPT_KEY = "encrypt_switch_key"; // 数据是否需要加密的开关
    public static final String CONFIG_KEY_LOCATION_BROADCAST = "location_broadcast_key"; // 是否取消定位广播的发送
    public static final String CONTINUE_LOCATION_LIMIT_KEY = "continue_location_limit_key";
    public static final String LBSLOCATION_VALID_TIME = "lbslocation_valid_time"; // lbs 定位所允许的定位点的有效期
    public static final String REGEOCODE_CACHE_SIZE = "regeocode_cache_size"; // 逆地址的缓存的大小
    public static final String REGEOCODE_CACHE_TO_SP = "regeocode_cache_to_sp"; // 是否将逆地址缓存存入sp
    public static final String REGEOCODE_CACHE_VERSION = "regeocode_cache_version"; // 逆地址缓存版本
    public static final String LOCATION_CACHE_TO_SP = "location_cache_to_sp"; // 是否将定位缓存存入sp
    /**
     * Private keys like this one are read only by the getters in this class, so callers cannot
     * query them directly.
     */
    private static final String CONFIG_KEY_LOCATION_CITY_CHANGE_BROADCAST = "location_city_change_broadcast"; // 定位城市切换广播的开关
    private static final String CONFIG_KEY_CONTINUELOCATION_RECORD_INTERVAL_TIME = "continuelocation_record_interval_time";
    public static final String CONFIG_KEY_LOCATION_WIFI_AND_GPS = "locate_with_wifi_and_gps";
    public static final String CONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST = "timeout_param_biztype_whitelist";
    public static final String CONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST = "cachetime_param_biztype_whitelist";
    public static final String CONFIG_KEY_LOCATION_WITH_GPS_WHEN_LOCATE_FAILED = "locate_with_gps_when_location_failed";
    public static final String CONFIG_KEY_CHECK_LOCATION_PERMISSION_SWITCH = "check_location_permission_switch";
    public static final String CONFIG_KEY_REQUEST_RULE_VERIFY_KEY = "locate_requestrule_verify_key";
    private static final String CONFIG_UPLOAD_LOCATION_TIMEOUT = "config_upload_location_timeout";

    //定位点默认有效期为一个小时
    private static final long LOCATION_VALID_TIME = 3600;//seconds
    /**
     * Default number of reverse-geocode cache entries, used when the key is empty or not a number.
     */
    private static final int REGEO_CACHE_SIZE = 100;
    /**
     * Generic switches use 1 for open and 0 for closed, and any other parsed number counts as
     * neither.
     */
    public static final int CONFIG_KEY_SWITCH_CLOSE = 0;
    public static final int CONFIG_KEY_SWITCH_OPEN = 1;
    public static final int CONFIG_KEY_KEEP_LOCATION_BROADCAST = 0;
    public static final int CONFIG_KEY_CANCEL_LOCATION_BROADCAST = 1;
    /**
     * The encryption flag is inverted compared with the generic switch: 0 means encryption is on
     * and 1 means it is off.
     */
    public static final int CONFIG_KEY_ENCRYPT_CLOSE = 1;
    public static final int CONFIG_KEY_ENCRYPT_OPEN = 0;

    /**
     * The reverse-geocode persistence flag is also inverted: 0 keeps writing to shared preferences
     * and 1 stops it.
     */
    public static final int REGEOCODE_CACHE_TO_SP_CLOSE = 1;
    public static final int REGEOCODE_CACHE_TO_SP_OPEN = 0;

    /**
     * Same inverted encoding as the reverse-geocode flag: 0 keeps the location cache in shared
     * preferences and 1 stops it.
     */
    public static final int LOCATION_CACHE_TO_SP_OPEN = 0;
    public static final int LOCATION_CACHE_TO_SP_CLOSE = 1;
    //上传定位点时间默认10分钟
    private static final long CONFIG_KEY_UPLOAD_LOCATION_TIME = TimeUnit.MINUTES.toMillis(10);
    /**
     * Fallback suffix for reverse-geocode cache keys when the remote version value is empty; it is
     * only read in this class.
     */
    private static String REGEO_CACHE_VERSION = "1.0";

    /**
     * Returns the parsed number unchanged, so "2" gives 2, while an empty or non-numeric value
     * gives 0 (closed).
     */
    private static int getConfigCityChangeBroadcast() {
        String str = getSwitchValueFromConfigService(CONFIG_KEY_LOCATION_CITY_CHANGE_BROADCAST);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigCityChangeBroadcast, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_KEY_SWITCH_CLOSE;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
            return CONFIG_KEY_SWITCH_CLOSE;
        }
    }

    /**
     * 是否需要进行城市切换的广播
     * @return
     */
    public static boolean isConfigCityChangeBroadcastEnabled() {
        // Only exactly 1 turns the broadcast on; 0, any other number, an empty value or a
        // malformed value all leave it off.
        if (getConfigCityChangeBroadcast() == CONFIG_KEY_SWITCH_OPEN) {
            return true;
        }
        return false;
    }

    /**
     * whether keep sending location broadcast
     * @return
     */
    public static int getConfigLocationBroadcast() {
        // Defaults to 0 (keep) when the value is empty or malformed.
        // isCONFIG_KEY_KEEP_LOCATION_BROADCAST treats only 0 as keep, so both "1" and "5" cancel
        // the broadcast.
        String str = getSwitchValueFromConfigService(CONFIG_KEY_LOCATION_BROADCAST);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigLocationBroadcast, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_KEY_KEEP_LOCATION_BROADCAST;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
            return CONFIG_KEY_KEEP_LOCATION_BROADCAST;
        }
    }

    /**
     * 获取连续定位时记录定位点的间隔时间
     */
    public static long getConfigOfContinueLocationRecordIntervalTime() {
        // A missing value yields 60 s, which is 60000 ms.
        long intervalTime = TimeUnit.SECONDS.toMillis(60);// 默认60秒
        String str = getSwitchValueFromConfigService(CONFIG_KEY_CONTINUELOCATION_RECORD_INTERVAL_TIME);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigOfContinueLocationRecordIntervalTime, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return intervalTime;
        }
        try {
            long state = Long.parseLong(str);
            // The configured value is in seconds, so "30" gives 30000 ms. TimeUnit saturates at
            // Long.MAX_VALUE instead of wrapping, and a negative value is passed through.
            return TimeUnit.SECONDS.toMillis(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
            return intervalTime;
        }
    }

    /**
     * Returns milliseconds. With no configured value the one-hour default of 3600 s becomes
     * 3600000 ms, and "600" gives 600000 ms.
     */
    public static long getConfigLocationValidTime() {
        String str = getSwitchValueFromConfigService(LBSLOCATION_VALID_TIME);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigLocationValidTime, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return TimeUnit.SECONDS.toMillis(LOCATION_VALID_TIME);
        }
        try {
            long state = Long.parseLong(str);
            return TimeUnit.SECONDS.toMillis(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
            return TimeUnit.SECONDS.toMillis(LOCATION_VALID_TIME);
        }
    }


    /**
     * The parsed size is returned as is, so 0 or a negative number reaches the caller unchanged.
     * Only empty or non-numeric input yields 100.
     */
    public static int getConfigRegeoCacheSize() {
        String cacheSize = getSwitchValueFromConfigService(REGEOCODE_CACHE_SIZE);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigRegeoCacheSize, cacheSize=" + cacheSize);
        if (TextUtils.isEmpty(cacheSize)) {
            return REGEO_CACHE_SIZE;
        }
        try {
            return Integer.parseInt(cacheSize);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
            return REGEO_CACHE_SIZE;
        }
    }


    /**
     * An empty or malformed value counts as open (0), so reverse-geocode persistence stays on
     * unless the store holds 1.
     */
    public static int getConfigRegeoCacheToSp() {
        String state = getSwitchValueFromConfigService(REGEOCODE_CACHE_TO_SP);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigRegeoCacheToSp, state=" + state);
        if (TextUtils.isEmpty(state)) {
            return REGEOCODE_CACHE_TO_SP_OPEN;
        }
        try {
            return Integer.parseInt(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigRegeoCacheToSp, e.getMessage=" + e.getMessage());
            return REGEOCODE_CACHE_TO_SP_OPEN;
        }
    }

    /**
     * True only when the store holds exactly 1.
     */
    public static boolean isConfigRegeoCacheToSpClosed() {
        if (getConfigRegeoCacheToSp() == REGEOCODE_CACHE_TO_SP_CLOSE) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors getConfigRegeoCacheToSp for the location cache: an empty or malformed value gives 0,
     * so persistence stays on.
     */
    private static int getConfigLocationCacheToSp() {
        String state = getSwitchValueFromConfigService(LOCATION_CACHE_TO_SP);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigLocationCacheToSp, state=" + state);
        if (TextUtils.isEmpty(state)) {
            return LOCATION_CACHE_TO_SP_OPEN;
        }
        try {
            return Integer.parseInt(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigLocationCacheToSp, e.getMessage=" + e.getMessage());
            return LOCATION_CACHE_TO_SP_OPEN;
        }
    }

    /**
     * Location-cache persistence is reported closed only for a stored value of exactly 1.
     */
    public static boolean isConfigLocationCacheToSpClose() {
        if (getConfigLocationCacheToSp() == LOCATION_CACHE_TO_SP_CLOSE) {
            return true;
        }
        return false;
    }

    /**
     * Builds the reverse-geocode cache key from the geohash of the point plus the cache version.
     * Changing the remote version therefore changes every key, and entries stored under the old
     * version are no longer matched.
     */
    public static String getRegeoKeyByRegeoVersionAndLatLonPoint(double lat, double lon, int regeoLevel) {
        String reVersion = getSwitchValueFromConfigService(REGEOCODE_CACHE_VERSION);
        LoggerFactory.getTraceLogger().info(TAG, "getRegeoKeyByRegeoVersionAndLatLonPoint, reVersion=" + reVersion + ", lat=" + lat + ", lon=" + lon);
        return getKeyFromLatLonPoint(lat, lon, regeoLevel, TextUtils.isEmpty(reVersion) ? REGEO_CACHE_VERSION : reVersion);
    }

    /**
     * Produces "<geohash>#<version>". For example, regeoLevel 7 with no remote version gives a
     * 10-character precision argument and a key ending in "#1.0".
     */
    private static String getKeyFromLatLonPoint(double lat, double lon, int getLevel, String reVersion) {
        try {
            // Levels above 6 request precision 10; every other level, including 0 and negatives,
            // requests 8.
            String geoCode = GeoHash.encodeLatLon(lat, lon, getLevel > 6 ? 10 : 8);
            return geoCode + "#" + reVersion;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "getKeyFromLatLonPoint, error, t.message=" + t.getMessage());
        }

        // Any failure while encoding gives an empty string rather than null, so callers always
        // receive a non-null key.
        return "";
    }

    /**
     * Matches bizType exactly against the comma-separated entries stored under configKey. With
     * "scan,map", "map" matches but "ma" does not. Entries are not trimmed, so in "scan, map" the
     * entry " map" does not match "map".
     */
    public static boolean isBizTypeInConfigList(String bizType, String configKey) {
        LoggerFactory.getTraceLogger().info(TAG, "isBizTypeInConfigList, bizType=" + bizType + ",configKey=" + configKey);
        // An empty or null bizType returns false before the store is read.
        if (TextUtils.isEmpty(bizType)) {
            return false;
        }
        String blackListStr = getSwitchValueFromConfigService(configKey);
        LoggerFactory.getTraceLogger().info(TAG, "blackListStr=" + blackListStr);
        if (TextUtils.isEmpty(blackListStr)) {
            return false;
        }
        // Case-sensitive comparison follows; the first equal entry ends the loop.
        String []blackList = blackListStr.split(",");
        if (blackList != null && (blackList.length != 0)) {
            for (int i=0; i<blackList.length ; i++) {
                if (bizType.equals(blackList[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Convenience wrapper that applies the exact-match list check to the special-locate whitelist
     * key.
     */
    public static boolean isInCONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE(String bizType) {

        return isBizTypeInConfigList(bizType, CONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE);
    }

    /**
     * Same exact-match list check against the locate blacklist key.
     */
    public static boolean isInCONFIG_KEY_LOCATE_BLACKLIST_BIZTYPE(String bizType) {

        return isBizTypeInConfigList(bizType, CONFIG_KEY_LOCATE_BLACKLIST_BIZTYPE);
    }

    /**
     * 获取定位间隔时间配置
     * @param bizType
     * @return
     */
    public static long getContinueIntervalTime(String bizType) {
        // Returns -1 when no interval applies, whether because bizType is empty, the key is
        // absent, bizType is not listed or parsing fails; otherwise it returns milliseconds. The
        // expected format is "bizA|30,bizB|60".
        long defaultValue = -1;
        if (TextUtils.isEmpty(bizType)) {
            LoggerFactory.getTraceLogger().info(TAG, "getContinueIntervalTime, bizType=" + bizType);
            return defaultValue;
        }

        String switchValue = getSwitchValueFromConfigService(CONTINUE_LOCATION_LIMIT_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getContinueIntervalTime, bizType=" + bizType + ",switchValue=" + switchValue);

        if (TextUtils.isEmpty(switchValue)) {
            return defaultValue;
        }
        // A plain substring test is used as a quick rejection before the exact "bizType|" lookup
        // below.
        if (!switchValue.contains(bizType)) {
            return defaultValue;
        }
        String key = bizType+"|";
        try {
            // Uses the first occurrence of "bizType|". With "bizA|30,bizB|60" and "bizB", the text
            // after the key is "60", there is no comma, and the method returns 60000.
            int startId = switchValue.indexOf(key);
            switchValue = switchValue.substring(startId + key.length());
            int commaStart = switchValue.indexOf(",");
            if (commaStart != -1) {
                // Cuts the value at the next comma. For "bizA" the remainder "30,bizB|60" becomes
                // "30", which gives 30000 ms.
                switchValue = switchValue.substring(0, commaStart);
            }
            LoggerFactory.getTraceLogger().info(TAG, "switchValue = " + switchValue);
            long interval = Long.parseLong(switchValue);
            // Seconds are multiplied by 1000 with plain long arithmetic, so a very large value
            // wraps instead of saturating.
            return interval * 1000;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().info(TAG, "switchValue error " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * 是否关闭数据加密
     * @return
     */
    public static boolean isEncryptLocationClose() {

        // Because getEncryptLocationFlag defaults to 1, a missing or malformed config reports
        // encryption as closed.
        if (getEncryptLocationFlag() == CONFIG_KEY_ENCRYPT_CLOSE) {
            return true;
        }
        return false;
    }

    /**
     * 获取是否需要将数据进行加密的开关
     * @return
     */
    private static int getEncryptLocationFlag() {
        // An empty or malformed value returns 1, which turns encryption off. Any number other than
        // 1 counts as not closed.
        String state = getSwitchValueFromConfigService(CONFIG_KEY_ENCRYPT_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getGpsSwitchPermissionCheckFlag, state=" + state);
        if (TextUtils.isEmpty(state)) {
            return CONFIG_KEY_ENCRYPT_CLOSE;
        }
        try {
            return Integer.parseInt(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getGpsSwitchPermissionCheckFlag, e.getMessage=" + e.getMessage());
            return CONFIG_KEY_ENCRYPT_CLOSE;
        }
    }

    /**
     * 从配置中心获取开关状态
     * 返回是否开启
     * 0-关闭(未配置或解析异常)，1-开启
     */
    public static int getSwitchValueFromConfig(String switchKey) {
        // A generic integer switch reader: an empty or non-numeric value gives 0, and any other
        // number, such as 3, is returned unchanged. The boolean wrappers below compare the result
        // with 0 or 1.
        String str = getSwitchValueFromConfigService(switchKey);
        LoggerFactory.getTraceLogger().info(TAG, "getSwitchValueFromConfig,key="+switchKey+",configValue="+str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_KEY_SWITCH_CLOSE;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUploadLocationSwitch, e.getMessage=" + e.getMessage());
            return CONFIG_KEY_SWITCH_CLOSE;
        }
    }

    /**
     * 获取上传定位点时间
     * @return
     */
    public static long getConfigUploadLocationTime() {
        // The value is in seconds. An empty or malformed value yields the 10-minute default of
        // 600000 ms, and "120" gives 120000 ms.
        String str = getSwitchValueFromConfigService(CONFIG_KEY_UPLOAD_LOCATION_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigUploadLocationTime, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_KEY_UPLOAD_LOCATION_TIME;
        }
        try {
            long time = Long.parseLong(str);
            return time * 1000;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigUploadLocationTime,e="+e.getMessage());
            return CONFIG_KEY_UPLOAD_LOCATION_TIME;
        }
    }

    /**
     * 获取无效rom下权限引导配置的值
     * 配置项格式 bizType:xx:xx，返回按":"拆分后的三段
     * @param bizType
     * @return
     */
    public static String[] getAuthGuideConfigValue(String bizType) {
        // Entries are comma-separated "bizType:x:y" triples. With "pay:1:2,map:3:4" and "map", the
        // method returns {"map","3","4"}.
        String list = getSwitchValueFromConfigService(CONFIG_KEY_LOCATION_AUTHGUIDE_IN_INVALIDROM);
        LoggerFactory.getTraceLogger().info(TAG, "getAuthGuideConfigValue, bizType="+bizType+",list="+list);
        // A null or empty list, or a list that does not contain bizType as a substring, goes
        // straight to the null return.
        if (!TextUtils.isEmpty(list)) {
            if (list.contains(bizType)) {
                try {
                    String[] configVals = list.split(",");
                    for (int i = 0; i < configVals.length; i++) {
                        // The prefix test also catches longer names. With "ma", the entry
                        // "map:3:4" passes here, but values[0] "map" is not equal to "ma", so the
                        // search continues.
                        if (configVals[i].startsWith(bizType)) {
                            String[] values = configVals[i].split(":");
                            // The first prefix-matching entry that does not split into exactly
                            // three parts stops the search with null, even if a later entry would
                            // match.
                            if (values.length != 3) {
                                return null;
                            }
                            if (bizType.equals(values[0])) {
                                return values;
                            }
                        }
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, "getAuthGuideConfigValue, th=" + t);
                }
            }
        }
        return null;
    }

    /**
     * 判断配置项中是否包含对应的业务
     * @param type
     * @return
     */
    public static boolean isConfigContainsBizType(String type, String configKey) {
        // Expects "switch|list", for example "1|a,b,c". True only when the switch part is "1" and
        // type equals one of the list entries exactly.
        String configValue = getSwitchValueFromConfigService(configKey);
        LoggerFactory.getTraceLogger().info(TAG, "type=" + type+",value="+configValue);
        if (TextUtils.isEmpty(configValue)) {
            return false;
        }
        // split drops trailing empty strings, so "1|" yields one element and is rejected by the
        // length check, as is "1|a|b".
        String[] values = configValue.split("\\|");
        if (values.length != 2) {
            return false;
        }

        /* values[0] 为开关，1-开启 */
        if (!"1".equals(values[0])) {
            return false;
        }

        /* values[1] 为逗号分隔的业务列表 */
        boolean contains = false;
        String[] customTypes = values[1].split(",");
        for (int i=0; i<customTypes.length; i++) {
            if (customTypes[i].equals(type)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 判断配置项的开关是否开启
     * @param configKey
     * @return
     */
    public static boolean isConfigContainsBizTypeOpen(String configKey) {
        // Uses the same "switch|list" format but reads only the switch part; the list is not
        // checked. "1|" still returns false because it splits into one element.
        String configValue = getSwitchValueFromConfigService(configKey);
        LoggerFactory.getTraceLogger().info(TAG, "configValue=" + configValue);
        if (TextUtils.isEmpty(configValue)) {
            return false;
        }
        String[] values = configValue.split("\\|");
        if (values.length != 2) {
            return false;
        }

        /* values[0] 为开关，1-开启 */
        if ("1".equals(values[0])) {
            return true;
        }
        return false;
    }

    /**
     * 非业务参数的取参
     * @return
     */
    public static long[] getNonBusinessParamFromConfig(String switchKey) {
        // Expects at least three comma-separated integers and returns them widened to long; extra
        // elements are ignored. An empty value or fewer than three elements gives {0,0,0}.
        String str = getSwitchValueFromConfigService(switchKey);
        LoggerFactory.getTraceLogger().info(TAG, "getSwitchValueFromConfig,key="+switchKey+",configValue="+str);
        long [] configArr = new long[3];
        if (TextUtils.isEmpty(str)) {
            configArr[0] = 0;
            configArr[1] = 0;
            configArr[2] = 0;
            return configArr;
        }
        try {
            String[]  configArray = str.split(",");
            if (configArray.length < 3) {
                configArr[0] = 0;
                configArr[1] = 0;
                configArr[2] = 0;
                return configArr;
            }
            // Values are parsed as int, so a value outside int range throws. If parsing fails
            // partway, the earlier results remain, so "5,x,7" returns {5,0,0}.
            configArr[0] = Integer.parseInt(configArray[0]);
            configArr[1] = Integer.parseInt(configArray[1]);
            configArr[2] = Integer.parseInt(configArray[2]);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUploadLocationSwitch, e.getMessage=" + e.getMessage());
        }
        return configArr;
    }
    /**
     * 从统一的配置项中获取配置值
     * @param key 配置项key
     */
    public static String getSwitchValueFromConfigService(String key) {
        // The empty-string default lets callers use one TextUtils.isEmpty check for both an unread
        // store and an unset key.
        return getSwitchValueFromConfigService(key, "");
    }

    /**
     * 从统一的配置项中获取配置值，仅主进程和lite进程读取，否则返回默认值
     * @param key 配置项key
     */
    public static String getSwitchValueFromConfigService(String key, String defaultValue) {

        // Falls back to defaultValue when no micro application context exists, when the process is
        // neither main nor lite, or when any Throwable escapes.
        try {
            if (LauncherApplicationAgent.getInstance().getMicroApplicationContext() == null) {
                LoggerFactory.getTraceLogger().info(TAG, "microApplicationContext not found");
            } else  {
                if(LoggerFactory.getProcessInfo().isMainProcess() || LoggerFactory.getProcessInfo().isLiteProcess()){
                    // This is the only path that actually reads the configuration store.
                    return TianyanLoggingStatus.getConfigValueByKey(key, defaultValue);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "current process is not mainprocess or liteprocess");
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "t.msg="+t);
        }
        return defaultValue;
    }

    public static boolean isCONFIG_KEY_POI_SEARCH_ALL_WITH_RPC() {
        return getSwitchValueFromConfig(CONFIG_KEY_POI_SEARCH_ALL_WITH_RPC) == CONFIG_KEY_SWITCH_OPEN;
    }

    public static boolean isCONFIG_KEY_UPLOAD_LOCATION_SWITCH() {
        return getSwitchValueFromConfig(CONFIG_KEY_UPLOAD_LOCATION_SWITCH) == CONFIG_KEY_SWITCH_OPEN;
    }

    /**
     * True when the stored switch is 0, and also when the value is absent or malformed, because
     * those map to 0.
     */
    public static boolean isCONFIG_KEY_LOCATION_BLOCK_FOR_SCANClose() {
        return getSwitchValueFromConfig(CONFIG_KEY_LOCATION_BLOCK_FOR_SCAN) == CONFIG_KEY_SWITCH_CLOSE;
    }

    /**
     * Enabled only when the generic switch parses to exactly 1.
     */
    public static boolean isCONFIG_KEY_GETLASTKNOWN_LOCATION_SWITCHEnabled() {
        return CONFIG_KEY_SWITCH_OPEN == getSwitchValueFromConfig(CONFIG_KEY_GETLASTKNOWN_LOCATION_SWITCH);
    }
    
    /**
     * Each of these wrappers is an exact-match membership test on its own comma-separated key.
     */
    public static boolean isCONFIG_KEY_CHECK_LOCATION_PERMISSION_SWITCH(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_CHECK_LOCATION_PERMISSION_SWITCH);
    }

    public static boolean isCONFIG_KEY_REQUEST_RULE_VERIFY_KEY(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_REQUEST_RULE_VERIFY_KEY);
    }

    public static boolean isCONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST);
    }

    public static boolean isCONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST);
    }

    /**
     * Only 0 means keep, so any other integer cancels the location broadcast.
     */
    public static boolean isCONFIG_KEY_KEEP_LOCATION_BROADCAST() {
        if (getConfigLocationBroadcast() == CONFIG_KEY_KEEP_LOCATION_BROADCAST) {
            return true;
        }
        return false;
    }

    /**
     * Compares the whole stored value with bizType, not a list. When the store is not read, the
     * fallback "utilities" is compared instead, and a null bizType yields false.
     */
    public static boolean fl_lbs_exp_white_biz(String bizType) {
        return getSwitchValueFromConfigService("fl_lbs_exp_white_biz", "utilities").equals(bizType);
    }
    
    /**
     * 新版定位权限引导开关
     */
    public static boolean isCONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY() {
        // Looks only at the leading switch of the "switch|list" value; the business list is not
        // consulted here.
        return isConfigContainsBizTypeOpen(CONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY);
    }

    /**
     * 旧版定位权限引导开关
     */
    public static boolean isCONFIG_KEY_LOCATION_AUTHGUIDE_KEY(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_LOCATION_AUTHGUIDE_KEY);
    }
    
    /**
     * Each raw getter returns the stored string, or "" when unavailable, and leaves parsing to the
     * caller.
     */
    public static String getLBS_WIFI_LOCATION_SWITCH() {
        return getSwitchValueFromConfigService(LBS_WIFI_LOCATION_SWITCH);
    }

    public static String getCONFIG_KEY_LOCATE_OPTIMIZE_BIZLIST() {
        return getSwitchValueFromConfigService("locate_optimize_bizList");
    }

    public static String getCONFIG_KEY_LOCATE_OPTIMIZE_ACCURACY() {
        return getSwitchValueFromConfigService("locate_optimize_accuracy");
    }
    
    public static String crossapp_available_milliseconds() {
        return getSwitchValueFromConfigService("crossapp_available_milliseconds");
    }
    
    public static String android_wifi_location_when_no_auth() {
        return getSwitchValueFromConfigService("android_wifi_location_when_no_auth");
    }
    
    public static String android_locate_compensation_bizList() {
        return getSwitchValueFromConfigService("android_locate_compensation_bizList");
    }

    //启动上传定位点时间的配置key
    private static final String CONFIG_STARTUP_UPLOAD_TIME_KEY = "configStartUpUploadTime";
    //启动上传定位点时间默认10分钟
    private static final long CONFIG_KEY_START_UP_UPLOAD_LOCATION_TIME = TimeUnit.MINUTES.toMillis(10);
    /**
     * 获取启动上传定位点时间约束
     * @return
     */
    public static long getConfigStartUpUploadTime() {
        // Seconds are converted by multiplying by 1000, so "300" gives 300000 ms. An empty or
        // malformed value falls back to 10 minutes.
        String str = getSwitchValueFromConfigService(CONFIG_STARTUP_UPLOAD_TIME_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigStartUpUploadTime, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_KEY_START_UP_UPLOAD_LOCATION_TIME;
        }
        try {
            long time = Long.parseLong(str);
            return time * 1000;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigUploadLocationTime,e="+e.getMessage());
            return CONFIG_KEY_START_UP_UPLOAD_LOCATION_TIME;
        }
    }

    //上传定位点超时默认3分钟
    private static final long CONFIG_UPLOAD_LOCATION_TIMEOUT_TIME = TimeUnit.MINUTES.toMillis(3);

    /**
     * 获取定位点上传超时时间
     * @return
     */
    public static long getConfigUploadLocationTimeOut() {
        // The timeout is stored in seconds, so "90" gives 90000 ms. An empty or malformed value
        // yields 180000 ms.
        String str = getSwitchValueFromConfigService(CONFIG_UPLOAD_LOCATION_TIMEOUT);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigUploadLocationTimeOut, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_UPLOAD_LOCATION_TIMEOUT_TIME;
        }
        try {
            long time = Long.parseLong(str);
            return time * 1000;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigUploadLocationTime,e="+e.getMessage());
            return CONFIG_UPLOAD_LOCATION_TIMEOUT_TIME;
        }
    }
}
