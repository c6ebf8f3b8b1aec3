/*
 * Android service that initialises CoreContext in onCreate and hands out CoreContext's dispatcher
 * as its binder. Its static helpers forward notifications through that dispatcher only while the
 * dispatcher's binder is alive. Destroying the service ends the whole process.
 */
package com.obvalin.teatalkavsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalkavsdk.SDKApp;

public class CoreService extends Service {
	
	public CoreService() {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		CoreContext.initialize(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return CoreContext.getInstance().mCoreDispatcher;
	}

	public static void doInitCoreService() {
		Trace.T();
		SDKApp.app().initialize_core_service(CoreContext.getInstance().getContext());
		CoreContext.getInstance().init();
	}

	/**
	 * The notification is dropped silently when the dispatcher is null or its binder is dead.
	 */
	public static void sendToMain(String action, int type, Bundle bundle) {
		if (CoreContext.getInstance().mCoreDispatcher != null
				&& CoreContext.getInstance().mCoreDispatcher.isBinderAlive()) {
			Trace.F(action);
			CoreContext.getInstance().mCoreDispatcher.sendToMain(action, type, bundle);
		}
	}
		
	public static boolean isBinderAlive() {
		return (CoreContext.getInstance().mCoreDispatcher != null && CoreContext.getInstance().mCoreDispatcher
				.isBinderAlive());
	}

	/**
	 * One shared empty Bundle is passed by both overloads that take no bundle.
	 */
	private static final Bundle emptyBundle = new Bundle();

	public static void sendToMain(String action, int type) {
		sendToMain(action, type, emptyBundle);
	}

	public static void sendToMain(String action, boolean ok) {
		// The boolean is turned into a notification type by Const.NOTIFY_TYPE.getResultType.
		sendToMain(action, Const.NOTIFY_TYPE.getResultType(ok), emptyBundle);
	}

	@Override
	public void onDestroy() {
		Trace.T("killProcess");
		
		super.onDestroy();

		// force stop app process
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Trace.T("");
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}
	
}
