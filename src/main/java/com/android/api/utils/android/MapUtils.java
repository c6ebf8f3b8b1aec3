package com.android.api.utils.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

@SuppressLint("WrongConstant")
public class MapUtils {
	/**
	 * 检查GooleMap类是否存在
	 */
	public static boolean useGoogleMap() {  
		try {  
			// Class.forName never returns null, so success means the class was found and any
			// exception means it is absent.
			Class<?> classMapView = Class.forName("com.google.android.maps.MapView");  
			if(classMapView != null)  
				return true;  
		}  
		catch (Exception ex) {  
		}  
		return false;  
	}  
	
	private  static boolean isGPSEnable(Context context) {  
		String str = Settings.Secure.getString(  
				context.getContentResolver(),  
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);  
		if (str != null) {  
			// A plain substring test on the allowed-providers setting.
			return str.contains("gps");  
		}  
		else {  
			return false;  
		}  
	}  

	/* 
	 * Mean Earth Radius 
	 */  
	private static final double R = 6371000;  

	/** 
	 *  
	 * @param px 
	 *          点1的经度 
	 * @param py 
	 *          点1的纬度 
	 * @param rx 
	 *          点2的经度 
	 * @param ry 
	 *          点2的纬度 
	 * @return 
	 *           两点直接的大概距离，单位：米 
	 */  
	public static int getDistance(double px,double py,double rx,double ry){  
		//Convert these degrees to radians  
		//to work with the formula 
		py = py*Math.PI/180;  
		ry = ry*Math.PI/180;  
		px = px*Math.PI/180;  
		rx = rx*Math.PI/180;  

		return (int) (R*Math.acos(Math.sin(py)*Math.sin(ry)+Math.cos(py)*Math.cos(ry)*Math.cos(px-rx)));  
	}  

}
