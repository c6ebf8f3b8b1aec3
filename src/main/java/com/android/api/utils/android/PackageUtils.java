/*
 * Answers package-level questions through PackageManager and ActivityManager: this app's version
 * name, whether any activity can open a market details link for it, and whether it counts as
 * backgrounded. It also launches another installed package by its name. Each call queries the
 * system afresh and keeps no state.
 */
package com.android.api.utils.android;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class PackageUtils {

	/**
	 * 获取版本名
	 */
	public static String getVersionName (Context context) {
		String result = null;
		
		PackageManager pm = context.getPackageManager();
		try {
			// result stays null if this package's own info cannot be found.
			result = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * 判断当前手机是否有应用市场
	 */
	public static boolean isMarketSupport(Context context) {
		boolean isSupport = false;
		String pkgName = context.getPackageName();
		String url = "market://details?id=" + pkgName;
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		if (list != null && list.size() > 0) {
			isSupport = true;
		}
		
		return isSupport;
	}
	/**
	 * 是否位于后台
	 */
	public static boolean isBackgroundRunning(Context context) {
		/*
		 * 应用是否位于后台
		 * 1.后台
		 * 2.前台的锁屏界面
		 */
		//1.获取应用程序包名信息
		String packageName = context.getPackageName();
		//2.获取activity管理者对象
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		//3.获取锁屏管理者对象
		KeyguardManager keyguardManager = 
						(KeyguardManager) context.
							getSystemService(Context.KEYGUARD_SERVICE);
		//遍历 判断当前应用程序包名信息是否存在
		if(activityManager == null){
			return false;
		}
		
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningAppProcessInfo> appProcess = 
			activityManager.getRunningAppProcesses();
		// startsWith also matches secondary processes named after the package, such as one with a
		// colon suffix. The first matching process in the list decides the result, and no match
		// gives false.
		for(ActivityManager.RunningAppProcessInfo appInfo : appProcess) {
			if(appInfo.processName.startsWith(packageName)){
				
				// A process whose importance is neither FOREGROUND nor VISIBLE counts as
				// background. A keyguard in restricted input mode also gives true, even for a
				// foreground process.
				boolean isBackground =  
						appInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
						appInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;//后台
				//锁屏界面
				boolean isLockScreen = keyguardManager.inKeyguardRestrictedInputMode();//有密码 || 无密码
				if(isBackground || isLockScreen){
					//位于后台
					return true;
				}else{
					//位于前台
					return false;
				}
				
			}
		}
		return false;
	}
	@SuppressLint("WrongConstant")
	public static boolean RunApp(Context context, String pkgName){
		PackageManager pkgMgr = context.getPackageManager();  
		try {
			PackageInfo packageinfo =pkgMgr.getPackageInfo(pkgName, 0); 
			// The query covers ACTION_MAIN activities in the found package with no category
			// filter, so the first entry in query order is the one started.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
	        resolveIntent.setPackage(packageinfo.packageName);  
	  
	        List<ResolveInfo> resolveinfoList = context.getPackageManager()  
	                .queryIntentActivities(resolveIntent, 0);  
	  
	        // Returns false when the package has no MAIN activity.
	        if (resolveinfoList.isEmpty()) {
	            return false;
	        }
	        ResolveInfo resolveinfo = resolveinfoList.iterator().next();  
	        if (resolveinfo != null) {  
	            // packagename = 跟包名  
	            String packagename = resolveinfo.activityInfo.packageName;  
	            // 这个就是我们要找的该APK的LAUNCHER Activity  
	            String className = resolveinfo.activityInfo.name; 
	            
	            
				Intent intent = new Intent("android.intent.action.MAIN");  
		        // The explicit ComponentName targets that exact activity. The method returns true
		        // once startActivity has been called, and false when the package is unknown or has
		        // no MAIN activity.
		        intent.setComponent(new ComponentName(packagename, className));  
				context.startActivity(intent);  
	            
	        }  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}  
}
