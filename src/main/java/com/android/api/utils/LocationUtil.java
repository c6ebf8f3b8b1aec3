/*
 * Wraps LocationManager to check whether GPS or network location is switched on, to open the
 * location settings screen, and to report the last known position as a "lat,lon" string. Two
 * helpers shift coordinates into non-negative fixed-point longs.
 */
package com.android.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationUtil {
	
	/**
	 * 获取是否开启定位服务
	 */
	public static boolean isOpenLocationService(Context context){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);//判断GPS或网络定位是否启用 
		boolean gpsOK=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkOK=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gpsOK||networkOK;
		
	}
	/**
	 *  跳转到定位设置界面
	 */
	public static void intoLocationSetting(Context context){  
		Intent intent=new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    context.startActivity(intent);  
	}
	/**
	 * 获取当前经纬度
	 */
	public static String getLocation(Context context){  
  
		PackageManager pm = context.getPackageManager();   
		// Without fine location permission the method returns the empty string, the same value it
		// returns when no provider or fix is available.
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName()));   
		if (!permission) {
			return "";
		}	
    	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);   
    	List<String> providerList = null;
    	//获取所有可用的位置提供器  
    	providerList = locationManager.getProviders(true);  
    	String provider = null;
    	// GPS is preferred when both GPS and network are enabled.
    	if(providerList.contains(LocationManager.GPS_PROVIDER)){
    		provider = LocationManager.GPS_PROVIDER; 
    	}else if(providerList.contains(LocationManager.NETWORK_PROVIDER)){
    		provider = LocationManager.NETWORK_PROVIDER;
    	}else{
    		return "";
    	}
   
    // A cached fix is read, which may be null, and no fresh update is requested. A fix at 31.2,
    // 121.5 yields "31.2,121.5".
    Location location = locationManager.getLastKnownLocation(provider);
    if (location != null) {
		return location.getLatitude() + "," + location.getLongitude();

    } else {
    	return "";
        }
	}
	
    public static long getInnerLatitude(double latitude) {
        // Shifts latitude onto 0..180 and scales it to micro-degrees, truncating toward zero: 30.5
        // gives (90 - 30.5) * 1E6 = 59500000.
        return (long) ((90 - latitude) * 1E6);
    }
  
    
    public static long getInnerLongitude(double longitude) {
        // Uses the same scheme on 0..360: 120.25 gives (180 - 120.25) * 1E6 = 59750000.
        return (long) ((180 - longitude) * 1E6);
    }

}
