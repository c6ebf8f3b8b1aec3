/*
 * Checks process and task state through ActivityManager: whether a package owns the top task while
 * the shared isScreenOn flag is set, whether a process with an exact name is running, and the name
 * of the current process.
 */
package com.android.api.utils.android;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 对进程的一些操作（比如是否位于前台）
 *
 */
public class ProcessUtil {

	/**
	 * This flag is public and mutable and starts as true. Nothing in this class writes it, and
	 * isProcessInFront returns false while it is false.
	 */
	public static boolean isScreenOn = true;
	
	/**
	 * 是否位于前台（注意：包名是否出现在任务栈的栈顶部或是否显示在前台桌面上）
	 * @param context 上下文对象
	 * @param packageName 包名
	 * @return 是否位于前台
	 */
	@SuppressWarnings("deprecation")
	public static boolean isProcessInFront(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if(tasks != null && tasks.size() > 0){
			ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
			String topPackageName = taskInfo.topActivity.getPackageName();
			return topPackageName.equals(packageName) && isScreenOn;
		}
		return false;
	}
	
	
	public static boolean isRunning(Context context, String packageName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressLint("WrongConstant") List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info : processes){
			// Names must match exactly, so a secondary process such as package:sub is not counted.
			if(info.processName.equals(packageName)){
				return true;
			}
		}
		return false;
	}
	
	public static String getProcessName(Context context){
		int pID = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressLint("WrongConstant") List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info : processes){
			// Matches this process's pid and returns null if it is absent from the list.
			if(info.pid == pID){
				return info.processName;
			}
		}
		return null;
	}
	
	
}
