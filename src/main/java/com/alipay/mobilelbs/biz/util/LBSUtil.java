/*
 * Static helpers for a location service. They compare coordinates within a fixed tolerance and
 * copy reverse-geocode or AMap fields into an LBSLocation. They persist the last known location to
 * SharedPreferences, handing the write to SecureLBSSpInner when encryption is required, and send
 * in-package broadcasts when the location, country or city changes. Listener callbacks run either
 * directly or posted to a supplied Handler, and a debug-only mock can override location fields
 * from a content-provider string. Shared state is limited to the lazily cached mock string and a
 * private preferences file holding long values.
 */
package com.alipay.mobilelbs.biz.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.resident.ResidentResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.AMapCacheManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.amap.api.location.AMapLocation;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every field and method is static. The only non-final statics are MPAAS_START,
 * SYNCHRONIZED_TO_SP_INTERVAL and sMockLbsContent.
 */
public class LBSUtil {
	private static final String TAG = "LBSUtil";
    /** SharedPreferences key of LastKnowLocationAccuracy **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_ACCURACY = "lastKnowLocationAccuracy";
    /** SharedPreferences key of LastKnowLocationLatitude **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LATITUDE = "lastKnowLocationLatitude";
    /** SharedPreferences key of LastKnowLocationLongitude **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LONGITUDE = "lastKnowLocationLongitude";
    /** SharedPreferences key of LastKnowLocationLocalTime **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LOCALTIME = "lastKnowLocationLocalTime";
    /** SharedPreferences key of LastKnowLocationLocationTime **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_LOCATIONTIME = "lastKnowLocationLocationTime";
    /** SharedPreferences key of LocationCountry **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY = "lastKnowLocationCountry";
    /** SharedPreferences key of LocationMainland **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_MAINLAND = "lastKnowLocation_mainland";
    /** SharedPreferences key of LocationCity **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_CITY = "lastKnowLocationCity";
    
    /** SharedPreferences key of LocationCountry Code **/
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY_CODE = "lastKnowLocationCountry_code";
    /**
     * SharedPreferences key for the province. saveLocationToSharedPreferences fills it from the
     * reverse-geocode result, or with an empty string when that result has no province.
     */
    public static final String LBS_PUSH_LASTKNOWN_LOCATION_PROVINCE = "lastKnowLocationProvince";
    
    /**需要内部强制使用高德lastKnown定位的标识位**/
    public static final String LOCATION_WITH_AMPLASTKNOWN_FLAG = "needAmapLastKnownLocation";
    
    /**
     * Fixed action names, unlike the location-changed action, which gets the package name
     * prepended; used by sendBroadcastWithPosChange and sendBroadcastWithCountryChange.
     */
    public static final String COUNTRY_CHANGE_BROADCAST_ACTION = "com.eg.android.alipay.mobile.common.lbs.countrychanged" ;
    public static final String CITY_CHANGE_BROADCAST_ACTION = "com.eg.android.alipay.mobile.common.lbs.citychanged" ;
    public static final String LOCATION_CHANGE_BROADCAST_ACTION = ".com.alipay.mobile.common.lbs.locationchanged" ;//actionName = packageName + ".com.alipay.mobile.common.lbs.locationchanged"
    
    public final static String REGEO_TYPE_CACHE = "regeo_cache";
    public final static String REGEO_TYPE_RPC = "rpc";
    public final static String LOCATION_TYPE_LBS = "lbs";
    public final static String LOCATION_TYPE_CACHE = "cache";
    
    public final static String CONFIG_KEY_LOCATE_OPTIMIZE_BIZLIST = "locate_optimize_bizList";
    public final static String CONFIG_KEY_LOCATE_OPTIMIZE_ACCURACY = "locate_optimize_accuracy";
    
    /**
     * Base for the numeric codes below, so WIFI_LOCATION_ERROR_SWITCH is 10000 + 40 = 10040. The
     * derived constants are computed once at class initialisation, so reassigning this field later
     * would not shift them.
     */
    private static int MPAAS_START = 10000;
    public final static int WIFI_LOCATION_ERROR_SWITCH = MPAAS_START + 40;// 降级开关关闭
    public final static int WIFI_LOCATION_ERROR_NOWIFI = MPAAS_START + 41;// 当前无wifi
    public final static int WIFI_LOCATION_ERROR_RPC = MPAAS_START + 42;// RPC请求失败
    public final static int WIFI_LOCATION_ERROR_EXCEPTION = MPAAS_START + 43;// 其他异常
    
    
    public final static int LOCATION_BIZTYPE_IN_BLACKLIST = MPAAS_START + 44;// biztype在黑名单中

    public final static int LOCATION_SUCCESS_REGEOCODE_FAIL = MPAAS_START + 30;// 定位成功逆地址解析失败
    
    /**
     * These four codes take the values 10046 through 10049.
     */
    public static final int LOCATION_ERROR_CODE_CACHE_NULL = LBSUtil.MPAAS_START + 46;// 缓存为空且当前定位失败
    public static final int LOCATION_ERROR_CODE_NO_APP_AUTH = LBSUtil.MPAAS_START + 47;// 无应用位置授权
    public static final int LOCATION_ERROR_CODE_NO_GPS_AUTH = LBSUtil.MPAAS_START + 48;// 无gps授权
    public static final int LOCATION_ERROR_CODE_NO_APP_AND_GPS_AUTH = LBSUtil.MPAAS_START + 49;// 无应用位置授权且无gps授权

    public static final double LBSPOINT_ACCURACY = 1e-06; // 判断是同一位置的 lat/lon 精度

    /**
     * 20 seconds, which is 20000 ms; checkAMapCache compares a cached location's age against this
     * value.
     */
    public static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(20); // 距离上次lbs获取时间参数
    public static final String LBS_UPLOAD_ACTION_SP = "lbs_upload_action_sp"; // lbs行为上传的SP文件名
    public static final String LBS_UPLOAD_ACTION_SP_TIME = "lbs_upload_action_time"; // lbs行为上传SP记录key
    public static final String LBS_START_UP_UPLOAD_ACTION_SP_TIME = "lbs_start_up_upload_action_sp_time"; // 最后一次冷启动上传lbs的SPkey
    /**
     * 30 seconds, or 30000 ms; the field is not final, so it can be reassigned at runtime.
     */
    public static long SYNCHRONIZED_TO_SP_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    
    
    /**
     * Mock location text read from a debug content provider. Null means not yet loaded and an
     * empty string means loaded with nothing found. After one query completes, later calls reuse
     * this value instead of querying again.
     */
    private static String sMockLbsContent;

	/**
	 * compare the lat/lon are the same value with some specific accuracy.
	 * @param aLat
	 * @param bLat
	 * @param aLon
	 * @param bLon
	 * @return true if it is the same point.
	 */
	public static boolean isTheSameLocationByAccuracy(double aLat, double bLat, double aLon, double bLon) {
		// Latitude is checked first, and longitude only when latitudes match. Example:
		// (30.0000005, 120.0) against (30.0, 120.0) differs by about 5e-7 in latitude, which is
		// below 1e-6, and longitudes are equal, so the result is true.
		if (!isTheSameValueByAccuracy(aLat, bLat)) {
			return false;
		}
		return isTheSameValueByAccuracy(aLon, bLon);
	}
	
	/**
	 *  compare the aValue/bValue are the same value with some specific LBSPOINT_ACCURACY.
	 * @param aValue 
	 * @param bValue
	 * @return true if is the same value.
	 */
	public static boolean isTheSameValueByAccuracy(double aValue, double bValue) {
		// Strictly below the tolerance: a difference of 2e-6 returns false. A NaN on either side
		// also yields false, because any comparison with NaN is false.
		return (Math.abs(aValue - bValue) < LBSPOINT_ACCURACY);
	}
	
	/**
	 * 传入一个定位结果，并fill逆地理的数据.
	 * @param location
	 * @param result
	 */
	public static void fillLBSLocationWithRegeocodeResult(LBSLocation location, ReGeocodeResult result) {
		// If either argument is null, nothing is written and the location keeps its current
		// fields.
		if (location == null || result == null) {
			return;
		}
		// The flag and the whole result object are stored along with the copied fields, so callers
		// can read either the individual fields or the full result.
		location.setReGeocoded(true);
		location.setReGeocodeResult(result);
		
		location.setAdCode(result.getAdcode());
		location.setCityCode(result.getCityCode());
		location.setCity(result.getCity());
		location.setDistrict(result.getDistrict());
		location.setAddress(result.getFormatAddress());
		location.setCountry(result.getCountry());
		location.setProvince(result.getProvince());
		
		location.setCityAdcode(result.getCityAdcode());
		location.setDistrictAdcode(result.getDistrictAdcode());
		// Street comes from the nested street-number object; when that is null, the location's
		// existing street is left untouched.
		if (result.getStreetNumber() != null) {
			location.setStreet(result.getStreetNumber().getStreet());
		}
	}
	
	/**
	 * 获取缓存中的最近一次定位.
	 * @return
	 */
	@Deprecated
	public static LBSLocation getLocationFromMultiSp() {
		// A fresh SecureLBSSpInner is built on each call, and the read is delegated to it.
		return new SecureLBSSpInner().getLocationFromMultiSp();
	}
	
	/**
	 * 将定位结果写入缓存中.
	 * 
	 * @param shared
	 * @param location
	 * @param needUpdateCountry
	 *            是否要更新国家、省份、是否中国大陆、城市等信息
	 * @param from
	 */
	@Deprecated
	public static void saveLocationToSharedPreferences(SharedPreferences shared, LBSLocation location, boolean needUpdateCountry, String from) {
		// Null preferences or a null location write nothing.
		if (shared == null || location == null) {
			return;
		}
		Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
		// 需要加密时交由SecureLBSSpInner写入
		if (SecureLBSSpInner.isNeedEncrypt(context)) {
			SecureLBSSpInner secureSp = new SecureLBSSpInner(context);
			secureSp.saveLocationToSharedPreferences(location, needUpdateCountry, from);
			return;
		}
		LoggerFactory.getTraceLogger().info(TAG, "saveLocationToSharedPreferences start, from=" + from);
		SharedPreferences.Editor editor = shared.edit();
		// Accuracy and coordinates are stored as strings via String.valueOf, so readers must parse
		// them back. Both timestamps go in as longs.
		editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_ACCURACY, String.valueOf(location.getAccuracy()));
		editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_LATITUDE, String.valueOf(location.getLatitude()));
		editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_LONGITUDE, String.valueOf(location.getLongitude()));
		editor.putLong(LBS_PUSH_LASTKNOWN_LOCATION_LOCALTIME, location.getLocalTime());
		editor.putLong(LBS_PUSH_LASTKNOWN_LOCATION_LOCATIONTIME, location.getLocationtime());
		// With needUpdateCountry false, only accuracy, coordinates and the two times are written;
		// the region keys keep whatever they held before.
		if (needUpdateCountry) {
			// An empty country is skipped rather than cleared, so the previously stored country
			// survives.
			if (!TextUtils.isEmpty(location.getCountry())) {
				editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY, location.getCountry());
			}
			if (location.getReGeocodeResult() != null) {
				if (!TextUtils.isEmpty(location.getReGeocodeResult().getCountryCode())) {
					editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY_CODE, location.getReGeocodeResult().getCountryCode());
				}
				if (!TextUtils.isEmpty(location.getReGeocodeResult().getProvince())) {
					editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_PROVINCE, location.getReGeocodeResult().getProvince());
				} else {
					// Province is the one region key overwritten with an empty string when
					// missing, so an older province is not left in place.
					editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_PROVINCE, "");
				}
                // The mainland flag is written whenever a reverse-geocode result exists, even if
                // its country code and province are empty.
                editor.putBoolean(LBS_PUSH_LASTKNOWN_LOCATION_MAINLAND, location.getReGeocodeResult().isChineseMainLand());
			}
			if (!TextUtils.isEmpty(location.getCityAdcode())) {
				// The city key receives the city adcode, not the city name.
				editor.putString(LBS_PUSH_LASTKNOWN_LOCATION_CITY, location.getCityAdcode());
			}
		}
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so this method does not block on I/O.
		editor.apply();
		LoggerFactory.getTraceLogger().info(TAG, "saveLocationToSharedPreferences end from=" + from);
	}
	
	/**
	 * 发送定位已经改变的广播，action为包名 + LOCATION_CHANGE_BROADCAST_ACTION.
	 * 
	 * @param context
	 * @param location
	 *            经纬度等位置信息
	 * @param from
	 *            定位来源标识，用于调试
	 */
	public static void sendLBSBroadcast(Context context, LBSLocation location, String from) {
		// Any failure, including a null context or location, is caught and logged, so the
		// broadcast is best-effort and never throws to the caller.
		try {
			LoggerFactory.getTraceLogger().info(TAG, "sendLBSBroadcast start,from=" + from);
			Intent intent = new Intent();
			intent.setAction(context.getApplicationContext().getPackageName() + LOCATION_CHANGE_BROADCAST_ACTION);
			// Latitude and longitude travel as strings, but time travels as a long; receivers must
			// read each extra with the matching type.
			intent.putExtra("lat", String.valueOf(location.getLatitude()));
			intent.putExtra("lon", String.valueOf(location.getLongitude()));
			intent.putExtra("time", location.getLocalTime());
			// Restricting the intent to this application's package means only receivers inside the
			// same app get it.
			intent.setPackage(context.getApplicationContext().getPackageName()); // 特定包名
			context.sendBroadcast(intent);
			LoggerFactory.getTraceLogger().info(TAG, "sendLBSBroadcast end,from=" + from);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "sendLBSBroadcast, msg=" + e.getMessage());
		}
	}
	
	
	/**
	 * 发送地点以发生国家或者城市变更的广播，flag:0表示国家变更了，1表示城市变更了
	 * 
	 * @param context
	 * @param location
	 * @param from
	 * @param flag
	 */
	public static void sendBroadcastWithPosChange(Context context, LBSLocation location, String from, int flag) {
		try {
			Intent intent = new Intent();
			// A flag other than 0 or 1 leaves the action unset, and the intent is still sent
			// without an action.
			if (flag == 0) {
				intent.setAction(COUNTRY_CHANGE_BROADCAST_ACTION);
			} else if (flag == 1) {
				intent.setAction(CITY_CHANGE_BROADCAST_ACTION);
			}
			// Unlike sendLBSBroadcast, coordinates and accuracy go out here as numeric extras,
			// under the keys latitude, longitude and accuracy.
			intent.putExtra("latitude", location.getLatitude());
			intent.putExtra("longitude", location.getLongitude());
			intent.putExtra("accuracy", location.getAccuracy());
			intent.putExtra("country", location.getCountry());
			// Without a reverse-geocode result, the country code falls back to an empty string and
			// the mainland flag to false.
			intent.putExtra("countryCode", ((location.getReGeocodeResult() == null) ? "" : location.getReGeocodeResult().getCountryCode()));
			intent.putExtra("isChineseMainLand", ((location.getReGeocodeResult() == null) ? false : location.getReGeocodeResult().isChineseMainLand()));
			intent.putExtra("city", location.getCity());
			intent.putExtra("cityAdcode", location.getCityAdcode());
			intent.putExtra("districtAdcode", location.getDistrictAdcode());
			intent.putExtra("locationTime", location.getLocationtime());
			intent.setPackage(context.getApplicationContext().getPackageName()); // 特定包名
			context.sendBroadcast(intent);
			LoggerFactory.getTraceLogger().info(TAG, "sendBroadcastWithPosChange end,from=" + from + ",flag=" + flag);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, "sendBroadcastWithPosChange, msg=" + e.getMessage());
		}
	}
	
	/**
	 * Carries only the country extra. There is no try/catch here, so an exception from the context
	 * reaches the caller.
	 */
	public static void sendBroadcastWithCountryChange(Context context,String country, String from){
		LoggerFactory.getTraceLogger().info(TAG, "sendBroadcastWithCountryChange start,from=" + from);
		Intent intent = new Intent();
		intent.setAction(COUNTRY_CHANGE_BROADCAST_ACTION);
		intent.putExtra("country", country);
		context.sendBroadcast(intent);
		LoggerFactory.getTraceLogger().info(TAG, "sendBroadcastWithCountryChange end,from=" + from);
	}
	
    public static void printReGeocodeResultLog(ReGeocodeResult result) {
        // A null result logs a fixed message instead of the field line.
        if (result == null) {
        	LoggerFactory.getTraceLogger().info(TAG, "printReGeocodeResultLog, result == null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("result.country=").append(result.getCountry())
                .append(", countryCode=").append(result.getCountryCode())
                .append(", city=").append(result.getCity()).append(",cityAdcode=")
                .append(result.getCityAdcode())
                .append(", adCode=").append(result.getAdcode())
                .append(", distinct=").append(result.getDistrict())
                .append(",distinctAdcode=").append(result.getDistrictAdcode());
        LoggerFactory.getTraceLogger().info(TAG, sb.toString());
    }
    
    /**
     * Walks from the requested level down to 2 and stores the first non-empty code as the adcode.
     * Example: level 5 with an empty district adcode and a city adcode of "X": i=5 gives "", i=4
     * gives "X", so the adcode becomes "X". A level below 2 runs no iteration, leaving code null,
     * and the adcode ends up empty.
     */
    public static void chooseAdcodeByRegeoCodeLevel(ReGeocodeResult regeo, int level) {
        if (regeo == null) {
        	LoggerFactory.getTraceLogger().info(TAG, "chooseAdcodeByRegeoCodeLevel, regeocode=null");
            return;
        }
        // Level 6 is still accepted and reaches the default branch of the lookup below, which
        // returns the district adcode.
        if (level > 6) {
        	LoggerFactory.getTraceLogger().info(TAG, "chooseAdcodeByRegeoCodeLevel, level > 6");
            return;
        }
        String code = null;
        for (int i = level; i >= 2; i--) {
            code = getAdcodeByRegeoCodeLevel(regeo, i);
            if (!TextUtils.isEmpty(code)) {
                regeo.setAdcode(code);
                break;
            }
        }
        // Reached with an empty code when every level down to 2 produced nothing; the stale adcode
        // is then cleared.
        if (TextUtils.isEmpty(code)) {
            regeo.setAdcode("");
        }
    }
    
    /**
     * Maps a level to a field. 4 reads the city adcode, 2 the country code, and 3 always gives
     * empty; 5, 6 and any other value fall to default and read the district adcode. A null field
     * is returned as an empty string.
     */
    private static String getAdcodeByRegeoCodeLevel(ReGeocodeResult regeo, int level) {
        if (regeo == null) {
            return "";
        }
        String adcode = "";
        switch (level) {
            case 5: // street
            default:
                adcode = regeo.getDistrictAdcode();
                break;
            case 4: // city
                adcode = regeo.getCityAdcode();
                break;
            case 3: // district
                adcode = "";
                break;
            case 2: // country
                adcode = regeo.getCountryCode();
                break;
        }
        LoggerFactory.getTraceLogger().info(TAG, "getAdcodeByRegeoCodeLevel:" + adcode);
        return adcode == null ? "" : adcode;
    }
    

	/**
	 * Copies coordinates, accuracy, region, address, fix time, speed and bearing from the AMap
	 * result. Any exception while copying is logged, and the partly filled location is still
	 * returned.
	 */
	public static LBSLocation convertLocation(Context ctx, AMapLocation mapLocation, int returnLocationTimeType) {
		if (mapLocation == null) {
			return null;
		}
		LBSLocation location = new LBSLocation(mapLocation);
		try {
			LoggerFactory
					.getTraceLogger()
					.info(TAG,
							"convertLocation()#Latitude:" + mapLocation.getLatitude() + "|Longitude:" + mapLocation.getLongitude() + "|Accuracy:"
									+ mapLocation.getAccuracy() + "|ExtrasInfo:" + mapLocation.getExtras());
			location.setLatitude(mapLocation.getLatitude());
			location.setLongitude(mapLocation.getLongitude());
			location.setAccuracy(mapLocation.getAccuracy());

			location.setCountry(mapLocation.getCountry());
			location.setProvince(mapLocation.getProvince());
			location.setCity(mapLocation.getCity());
			location.setDistrict(mapLocation.getDistrict());
			location.setCityCode(mapLocation.getCityCode());
			location.setAdCode(mapLocation.getAdCode());
			location.setAddress(mapLocation.getAddress());
			location.setStreet(mapLocation.getStreet());
			location.setLocationtime(mapLocation.getTime());
			location.setSpeed(mapLocation.getSpeed());
			location.setBearing(mapLocation.getBearing());
			// Type 0 takes local time from the fix time and clears the IsGetAMapAPP flag. Type 1
			// stamps the current wall clock. Any other value leaves local time as the
			// LBSLocation(AMapLocation) constructor set it.
			if (returnLocationTimeType == 0) {
				location.setIsGetAMapAPP(false);
				location.setLocalTime(mapLocation.getTime());
			} else if (returnLocationTimeType == 1) {
				location.setLocalTime(System.currentTimeMillis());
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#convertLocation()#error:" + e);
		}

		return location;
	}
	
	/**
	 * 根据extInfo中的"ISH5"参数判断是否为H5，返回"T"或"F"
	 * @param extInfo
	 * @param useInFiP
	 * @return
	 */
	public static String  isH5(Map extInfo, boolean useInFiP){
		// An explicit ISH5 entry always wins: "T" gives "T", and any other value, null included,
		// gives "F". useInFiP matters only when the key is absent; for example, {ISH5:"F"} with
		// useInFiP true still returns "F".
		if (extInfo != null && extInfo.containsKey("ISH5")) {
			LoggerFactory.getTraceLogger().info(TAG, "isH5, ret=" + extInfo.get("ISH5"));
			if ("T".equals(extInfo.get("ISH5"))) {
				return "T";
			}
			return "F";
		} else if (useInFiP) {
			return "T";
		}
		return "F";
	}
	
	/**
	 * 从请求的extraInfo中读取pageUrl和requestSource
	 * 
	 * @param lastLbsReq
	 * @param lbsResultPara
	 */
	public static void initPageUrlAndRequestSource(LBSLocationRequest lastLbsReq, LBSOnceResultParam lbsResultPara) {
		// lastLbsReq must be non-null because it is dereferenced here. Both extras are cast to
		// String, so a non-string value throws ClassCastException.
		Map<String, Object> extraInfo = lastLbsReq.getExtraInfo();
		if (extraInfo == null) {
			return ;
		}
		
		String pageUrl = (String) extraInfo.get("pageUrl");
		String requestSource = (String) extraInfo.get("requestSource");
		// A missing pageUrl leaves any earlier value in the result object.
		if (pageUrl != null) {
			lbsResultPara.mPageUrl = pageUrl;
		}
		// Only these two request sources map to 1 and 2; any other value, or none, leaves
		// mRequestSource unchanged.
		if("getLocation".equals(requestSource)){
		    lbsResultPara.mRequestSource = 1;
		}else if("getCurrentLocation".equals(requestSource)){
		    lbsResultPara.mRequestSource = 2;
		}
	}
	
	/**
	 * check cache for amap last location.
	 * refresh the cache from amap when it is empty or older than DEFAULT_LOCATION_INTERVAL.
	 */
	public static void checkAMapCache(Context context) {
		CacheManager cacheManager = CacheManager.getInstance();
		// On a cache miss the location is fetched from AMap and cached. Otherwise it is refreshed
		// only when older than 20000 ms.
		LBSLocation amapRequestLocation = cacheManager.getLastLBSLocationFromCache();
		if (amapRequestLocation == null) {
			amapRequestLocation = AMapCacheManager.getLBSLocationFromAmap(context);
			cacheManager.addLBSLocationToCache(amapRequestLocation);
		} else {
			// Age is measured from the location's fix time, not local time. A fix 25 s old gives
			// 25000 > 20000 and is refreshed; exactly 20000 is not.
			long interval = System.currentTimeMillis() - amapRequestLocation.getLocationtime();
			if (interval > LBSUtil.DEFAULT_LOCATION_INTERVAL) {
				cacheManager.addLBSLocationToCache(AMapCacheManager.getLBSLocationFromAmap(context));
			}
		}
	}
	
	/**
	 * No AMap location is available, so the error detail is derived from null.
	 */
	public static LBSLocationErrorResult initLBSLocationErrorResult(int error) {
		return initLBSLocationErrorResult(null, error);
	}
	
	public static LBSLocationErrorResult initLBSLocationErrorResult(AMapLocation location, int error) {
		LBSLocationErrorResult result = new LBSLocationErrorResult();
		result.errorCode = error;
		// The detail text comes from LBSLogUtil for the given location, which may be null.
		result.errorDetail = LBSLogUtil.getLocationDetail(location);
		return result;
	}
	
	/**
	 * With a handler, the callback is posted to that handler's thread and this method returns at
	 * once. Without one, it runs synchronously on the calling thread. A null listener is logged
	 * and dropped.
	 */
	public static void onLocationUpdate(Handler handler, final OnLBSLocationListener listener, final LBSLocation lastLocation) {
		if (listener == null) {
			LoggerFactory.getTraceLogger().info(TAG, "onLocationUpdate, mOnLBSLocationListener=null");
			return;
		}
		if (handler == null) {
			listener.onLocationUpdate(lastLocation);
			return;
		}
        handler.post(new Runnable() {
            @Override
			public void run() {
            	listener.onLocationUpdate(lastLocation);
            }
        });
	}
	
	/**
	 * Same dispatch rule as onLocationUpdate; the private overload below chooses which listener
	 * method is called.
	 */
	public static void onLocationFailed(Handler handler, final OnLBSLocationListener listener, final LBSLocationErrorResult errorResult) {
		if (listener == null) {
			LoggerFactory.getTraceLogger().info(TAG, "onLocationFailed, mOnLBSLocationListener=null");
			return;
		}
		if (handler == null) {
			onLocationFailed(listener, errorResult);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				onLocationFailed(listener, errorResult);
			}
		});
	}
	
	private static void onLocationFailed(OnLBSLocationListener listener, LBSLocationErrorResult errorResult) {
		// Listeners that implement the new interface get the full error result. Older ones get
		// only the error code, which requires a non-null errorResult.
		if (listener instanceof OnLBSLocationNewListener) {
			((OnLBSLocationNewListener) listener).onLocationFailed(errorResult);
		} else {
			listener.onLocationFailed(errorResult.errorCode);
		}
	}
	
	/**
	 * Same handler-or-direct dispatch as onLocationUpdate, for reverse-geocode results.
	 */
	public static void onReGeocoded(Handler handler, final OnReGeocodeListener listener, final ReGeocodeResult result) {
		if (listener == null) {
			LoggerFactory.getTraceLogger().info(TAG, "onReGeocoded, listener == null");
			return;
		}
		if (handler == null) {
			listener.onReGeocoded(result);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onReGeocoded(result);
			}
		});
	}

	/**
	 * Either listener may be null because each is checked inside the callback. Both callbacks run
	 * in one posted runnable, so they arrive together on the handler thread.
	 */
	public static void onLocationAndReGeoFailed(Handler handler, final OnLBSLocationListener locationlistener, final OnReGeocodeListener regeocodeListener, final LBSLocationErrorResult errorResult, final ReGeocodeResult regeocode) {
		if (handler == null) {
			onLocationAndReGeoFailedCallback(locationlistener, regeocodeListener, errorResult, regeocode);
			return ;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				onLocationAndReGeoFailedCallback(locationlistener, regeocodeListener, errorResult, regeocode);
			}
		});
	}
	
	private static void onLocationAndReGeoFailedCallback(OnLBSLocationListener locationlistener, OnReGeocodeListener regeocodeListener, LBSLocationErrorResult errorResult, ReGeocodeResult regeocode) {
		// The location failure is always reported before the reverse-geocode callback.
		if (locationlistener != null) {
			onLocationFailed(locationlistener, errorResult);
		}
		if (regeocodeListener != null) {
			regeocodeListener.onReGeocoded(regeocode);
		}
	}

	/**
	 * Success counterpart of onLocationAndReGeoFailed, using the same single-runnable dispatch and
	 * null checks.
	 */
	public static void onLocationAndReGeoUpdate(Handler handler, final OnLBSLocationListener locationlistener, final OnReGeocodeListener regeocodeListener, final LBSLocation lastLocation, final ReGeocodeResult regeocode) {
		if (handler == null) {
			onLocationAndReGeoUpdateCallback(locationlistener, regeocodeListener, lastLocation, regeocode);
			return ;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				onLocationAndReGeoUpdateCallback(locationlistener, regeocodeListener, lastLocation, regeocode);
			}
		});
	}
	
	private static void onLocationAndReGeoUpdateCallback(OnLBSLocationListener locationlistener, OnReGeocodeListener regeocodeListener, LBSLocation lastLocation, ReGeocodeResult regeocode) {
		// Location update is delivered first, then the reverse-geocode result.
		if (locationlistener != null) {
			locationlistener.onLocationUpdate(lastLocation);
		}
		if (regeocodeListener != null) {
			regeocodeListener.onReGeocoded(regeocode);
		}
	}
	
	/**
	 * Looks up the scheduling service on every call and hands the runnable to its NORMAL executor,
	 * returning without waiting for it to run.
	 */
	public static void startThreadInThreadPool(Runnable runnable) {
		TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
	}
	
	/**
	 * Only latitude and longitude are copied; every other field keeps the LBSLocation default.
	 * residentResult must be non-null.
	 */
	public static LBSLocation initLBSLocationFromResidentResult(ResidentResult residentResult) {
		LBSLocation lbsLocation = new LBSLocation();
		lbsLocation.setLatitude(residentResult.latitude);
		lbsLocation.setLongitude(residentResult.longitude);
		return lbsLocation;
	}
	
	/**
	 * Mutates the passed location in place and returns that same object. Fields are overridden
	 * only in debuggable builds and when mock text is present.
	 */
	public static LBSLocation mockLocation(Context ctx, LBSLocation location) {
		if (location == null) {
			return null;
		}
		if (ctx == null) {
			return location;
		}
		try {
			if (!MonitorUtils.isDebuggable()){
				return location;
			}
			// The provider is queried lazily. If the query throws before assignment, the field
			// stays null and the next call tries again.
			if (null == sMockLbsContent) {
				Cursor cursor = ctx.getContentResolver().query(Uri.parse("content://com.alipay.setting2/mocklbs"), null, null, null, null);
				if (null != cursor && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Only the first column of the first row is read.
					sMockLbsContent = cursor.getString(0);
				} else {
					// An empty string records that the provider had no data, so the query is not
					// repeated.
					sMockLbsContent = "";
				}
				if (null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}
			if (TextUtils.isEmpty(sMockLbsContent)) {
				return location;
			}
			LoggerFactory.getTraceLogger().info(TAG, "mock lbs info=" + sMockLbsContent);
			// Expected format is key=value pairs joined by '#'. Example: "latitude=30.5#city=X"
			// sets latitude to 30.5 and city to X. Unknown keys are ignored.
			String[] values = sMockLbsContent.split("#");
			if (null != values && values.length > 0) {
				for (int i = 0; i < values.length; i++) {
					String[] keyValue = values[i].split("=");
					// An entry that is just "=" splits to an empty array and is skipped. An entry
					// such as "a=b=c" uses only "b".
					if (null != keyValue && keyValue.length > 0) {
						if (keyValue.length == 1) {
							// A key with no '=' gets an empty value. For numeric keys, that empty
							// value makes valueOf throw; the catch below then stops processing,
							// but pairs already applied stay in place.
							keyValue = new String[] { keyValue[0],"" };
						}
						if (TextUtils.equals(keyValue[0],"aoiname")) {
							location.setAoiname(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"latitude")) {
							location.setLatitude(Double.valueOf(keyValue[1]));
						} else if (TextUtils.equals(keyValue[0],"longitude")) {
							location.setLongitude(Double.valueOf(keyValue[1]));
						} else if (TextUtils.equals(keyValue[0],"adCode")) {
							location.setAdCode(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"cityCode")) {
							location.setCityCode(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"province")) {
							location.setProvince(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"city")) {
							location.setCity(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"district")) {
							location.setDistrict(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"street")) {
							location.setStreet(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"address")) {
							location.setAddress(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"country")) {
							location.setCountry(keyValue[1]);
						} else if (TextUtils.equals(keyValue[0],"accuracy")) {
							location.setAccuracy(Float.valueOf(keyValue[1]));
						}
					}
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().info(TAG, "mock lbs error " + e);
		}
		return location;
	}

	public static long getLongWithSp(String key, int defaultValue) {
		// The int default is widened to long before being passed to getLong.
		return sp().getLong(key, defaultValue);
	}
	
	public static void putLongWithSp(String key, long value) {
		// commit() writes synchronously and blocks the caller until the value is on disk, unlike
		// the apply() used above.
		sp().edit().putLong(key, value).commit();
	}
	
	/**
	 * Private-mode preferences file named by LBS_UPLOAD_ACTION_SP, fetched from the application
	 * context on each call.
	 */
	private static SharedPreferences sp() {
		return LauncherApplicationAgent.getInstance().getApplicationContext()
				.getSharedPreferences(LBS_UPLOAD_ACTION_SP, Context.MODE_PRIVATE);
	}
}
