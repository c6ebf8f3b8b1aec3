/*
 * Static helpers for an enterprise address-book add-in. They read the signed-in account from the
 * RCSAppContext singleton, look up the user's department and company through
 * EnterprizeAddrbookDAO, and read flags from the user settings. Other helpers start activities,
 * build SMS intents, check e-mail strings, prepare a camera photo directory and turn a content URI
 * into a file path. The class keeps no state of its own.
 */
package com.obvalin.enterprise.addin.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvalin.enterprise.addin.addressbook.adapter_cells.DeptInfor;
import com.obvalin.enterprise.addin.db.EnterprizeAddrbookDAO;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.application.RCSApplication;
import com.obvalin.teatalk.manager.InternationalManager;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

	public static String get_own_id() {
		return Long.toString(RCSAppContext.getInstance().mAccount.userId);
	}

	public static long get_own_lid() {
		// With no account loaded this returns -2; the other account getters read mAccount fields
		// directly.
		if (RCSAppContext.getInstance().mAccount == null)
			return -2;
		return RCSAppContext.getInstance().mAccount.userId;
	}

	public static String get_own_phone() {
		return RCSAppContext.getInstance().mAccount.mobileNum;
	}
	public static String get_own_name() {
		return RCSAppContext.getInstance().mAccount.name;
	}
	public static String get_own_email(){
		return "";
	}
	public static String get_own_dept() {
		
		// Looks up the parent department of the user's own id and returns its name, or null when
		// no department is found.
		DeptInfor dept = EnterprizeAddrbookDAO.getParentDetp(RCSApplication.getInstance().getContentResolver(), get_own_lid());
		if(dept!=null)
			return dept.name;
		else
			return null	;
	}
	

	

	public static boolean is_chinese() {
		
		int index = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex();
		String lang = InternationalManager.getInstance().getLanguageCode(index);
		
		// The language code for the stored index must equal Locale.CHINA's language code, "zh".
		return (lang.equals(Locale.CHINA.getLanguage()));
	}

	public static EnterprizeAddrbookDAO.CompanyInfor get_compay_indb() {
		return EnterprizeAddrbookDAO.getCompany(RCSAppContext.getInstance().getContext().getContentResolver());
	}

	public static boolean hasEnterprise() {
		// Only a stored value of 1 counts as added; any other value gives false.
		return 1 == RCSAppContext.getInstance().getSettingManager().getUserSetting().getEnterprizeAdded();
	}
	
	public static boolean hasLocalEnterprizeAddrbook(){
		// Any stored version other than zero counts as a local enterprise address book.
		return 0 != RCSAppContext.getInstance().getSettingManager().getUserSetting().getEnterprizeVersion();
	}

	public static boolean isOpenPermission() {
		return true;
	}

	public static boolean isEmail(String strEmail) {
		if (TextUtils.isEmpty(strEmail))
			return false;

		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		
        return m.matches();
    }

	public static String getStringFormRes(Context cxt,int id){
		return cxt.getResources().getString(id);
	}
	

	public static String getMobile(String mobiles) {
		String os = Build.MODEL;/* Build中有当前系统运行环境的信息 */
		String res = "";
		if (mobiles == null)/* mobiles与res是String */
			mobiles = "";
		// On models whose name contains "HTC" or "MI", commas become semicolons, so "123,456"
		// turns into "123;456".
		if (os.contains("HTC")) { /* 多个联系人之前是；号 */
			res = mobiles.replaceAll(",", ";");
		} else if (os.contains("MI")) {
			res = mobiles.replaceAll(",", ";");
		} else {
			res = mobiles;
		}
		return res;
	}

	public static void send_sms(String mobiles, Activity cxt) {
		// Input of three characters or fewer is ignored, and no activity is started.
		if (mobiles == null || mobiles.length() <= 3)
			return;
		String res = Helper.getMobile(mobiles);
		cxt.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + res)));
	}

	public static boolean hasSim(Activity cxt) {
		TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
		String pid = tm.getSimSerialNumber();
		// A SIM counts as present whenever its serial number is non-null.
		return pid != null;
	}

	public static void showActivity(Context cxt, Class<?> cls, Bundle bundle) {
		final Intent in = new Intent(cxt, cls);
		if (bundle != null) {
			in.putExtras(bundle);
		}
		// NEW_TASK lets a Context that is not an Activity start the activity.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(in);
	}

	public static void showTips(Activity act, String str) {
		Toast.makeText(act, str, Toast.LENGTH_SHORT).show();
	}
	
	
	
	public static void send_sms_ofGroupAndSmsBody(List<String> mobiles, Activity cxt,String sms_body){
		String mobs = "";
		// Joins the numbers with commas, e.g. ["1","2"] gives "1,2", before getMobile adjusts the
		// separator; an empty list gives just "smsto:".
		for (int i = 0; i < mobiles.size(); i++) {
			if (i == 0) {
				mobs += mobiles.get(i);
			} else {
				mobs += ("," + mobiles.get(i));
			}
		}
		String res = Helper.getMobile(mobs);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + res));
		intent.putExtra("sms_body", sms_body);
		cxt.startActivity(intent);
	}
	/*
	 * for save camera photo
	 */
	public static String get_dir() {
		String path = "";
		String state = Environment.getExternalStorageState();
		// Mounted external storage uses the fixed camera folder; otherwise the path is the app's
		// private files directory.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			path = "/sdcard/DCIM/Camera";
		} else {
			path = "/data/data/" 
	                + RCSAppContext.getInstance().getContext().getPackageName() 
	                + "/files/Camera";
		}
		// Returns null when the directory is missing and cannot be created.
		if(!dir_exist(path)){
			return null;
		}
		return path;
	}
	
	public static boolean dir_exist(String path){
		File destDir = new File(path);
        if (!destDir.exists()) {
        	// mkdirs returns false when the directories could not be made.
        	return destDir.mkdirs();
        }
        return true;
	}
	
	/**
	 * get file path from the uri
	 */
	public static String getPath(Activity act,Uri uri) {
		try{
		String[] projection = {MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity, so it is released with stopManagingCursor
		// before it is closed.
		Cursor cursor = act.managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// An empty string is returned when the result has no DATA column.
			if(column_index<0)
				return "";
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			act.stopManagingCursor(cursor);
			cursor.close();
			return path;
		}else{
			// With no cursor, the raw path part of the URI is returned.
			return uri.getPath();
		}
		}catch(Exception e){
			
		}
		// Any exception during the query ends here with an empty string.
		return "";
	}

	
}
