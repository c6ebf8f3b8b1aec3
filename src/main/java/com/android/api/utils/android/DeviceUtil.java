/*
 * Gathers device facts: the first non-loopback IP address, an identifier with fallbacks, a
 * vendor-labelled model string, OS version strings, external storage state and free space, Wi-Fi
 * availability and whether a package is installed. The methods are static and keep no state
 * between calls.
 */
package com.android.api.utils.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import com.obvalin.enterprise.addin.log.Trace;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@SuppressLint("DefaultLocale")
public class DeviceUtil {

    /**
     * Walks each interface and each of its addresses in enumeration order and returns the first
     * one that is not loopback, which may be IPv4 or IPv6. It returns null when none is found or
     * the interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    public static  String getDeviceId(Context ctx) {
    	String sn="";
    	// From API 23, Build.SERIAL is read through reflection. If it is empty or the unknown placeholder, ANDROID_ID is
    	// used, and "unknown" if that is empty too.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    		try{
    			Class cls=Build.class;
    			Field field= cls.getField("SERIAL");
    			// SERIAL is static, so Field.get takes null as its target object.
    			Object result=field.get(null);
    			sn=result.toString();
    		}catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
     	}
    	// Below API 23 sn is still empty at this point, so ANDROID_ID is the only source on those
    	// versions.
    	if(TextUtils.isEmpty(sn) || Build.UNKNOWN.equals(sn)){
           sn = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

    		Trace.T("tester deviceid:"+sn);
    	}

        if (TextUtils.isEmpty(sn)) {
            return "unknown";
        }

        return sn;
    }

    public static String getSDKVersion() {
        return Build.VERSION.SDK;
    }

    // 手机型号
    public static String getPhoneModel() {
    	// The checks run in a fixed order and the first match wins, each putting a lower-case
    	// vendor prefix before MODEL. The BRAND test and most MANUFACTURER tests lower-case the
    	// field first, but the second test and the DISPLAY test are case-sensitive. A device that
    	// matches none gets BRAND_MODEL, so a BRAND b with MODEL m gives "b_m".
    	if(Build.BRAND!=null&&(Build.BRAND.toLowerCase().contains("huawei")
				||Build.BRAND.toLowerCase().contains("honor")||Build.BRAND.toLowerCase().contains("hornor"))){
    		return "huawei_"+Build.MODEL;
    	}
		if(Build.MANUFACTURER!=null&&Build.MANUFACTURER.contains("Xiaomi")){
    		return "xiaomi_"+Build.MODEL;
    	}
		if(Build.DISPLAY!=null&&Build.DISPLAY.contains("Flyme")){
    		return "meizu_"+Build.MODEL;
    	}
		if(Build.MANUFACTURER!=null&&Build.MANUFACTURER.toLowerCase().contains("vivo")){
    		return "vivo_"+Build.MODEL;
    	}
		if(Build.MANUFACTURER!=null&&(Build.MANUFACTURER.toLowerCase().contains("oppo")||Build.MANUFACTURER.toLowerCase().contains("realme"))){
    		return "oppo_"+Build.MODEL;
    	}
        return Build.BRAND+"_"+Build.MODEL;
    }

    public static final String getRelease() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    public static final String getDISPLAY() {
        return "Android_" + Build.DISPLAY;
    }

    // IMEI码
    public static final String getIMEI(Context context) {
        return  "";
    }

    // 判断SD卡是否存在
    public static boolean isSDCardAvailable() {
        String sdcardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    // 获取SD卡剩余空间
    @SuppressWarnings("deprecation")
    public static long getSDCardFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Block size times available blocks gives free bytes, for example 4096 * 1000000 =
        // 4096000000. Both factors are long, so the product does not wrap at the int limit.
        return blockSize * availableBlocks;
    }

    public static boolean isSDCardEnough(int minMB) {
        // Free bytes are cut to whole megabytes before a strict comparison: 100.9 MB free with
        // minMB 100 gives 100 > 100, which is false.
        return (getSDCardFreeSpace() / (1024 * 1024)) > minMB;
    }

    public static boolean isSDCardHaveSameFile(String SDCardPath, String newFile) {
        boolean sameFile = false;
        File tempFile = new File(SDCardPath, newFile);
        // exists() is also true when the path names a directory.
        if (tempFile.exists()) {
            sameFile = true;
        }
        return sameFile;
    }

    public static String getSDCardPath() {
        String sdcrad = "";
        if (isSDCardAvailable()) {
            sdcrad = Environment.getExternalStorageDirectory().toString();
        }
        return sdcrad;
    }


    public static boolean checkNetWiFi(Context context) {
        boolean wifi = false;

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // isAvailable reports whether Wi-Fi connectivity is possible, not whether a connection is
        // up.
        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable()) {
            wifi = true;
        }

        return wifi;
    }

    /**
     * 判断包名的应用是否安装
     *
     * @param context
     *            上下文对象
     * @param packageName
     *            包名
     * @return 是否安装
     */
    public static boolean getAppIsInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
