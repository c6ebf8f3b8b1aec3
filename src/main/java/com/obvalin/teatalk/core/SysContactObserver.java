/*
 * Watches the system contacts data table and hands each change to the phone book runner held by
 * the core context. Registration happens through register or start and is undone by unregister,
 * stop or stopAll. The constructor also starts a private handler thread, on which postNotify
 * delays and coalesces requests before posting a phone book init job to the shared work handler.
 * Several sync entry points check the user's contact-sync setting and otherwise only trace.
 */
package com.obvalin.teatalk.core;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.runnable.PhoneBookInitRunnable;

import java.util.ArrayList;

public class SysContactObserver extends ContentObserver{

	private static final int POST_TIME_SYNC_AUTO = 10000;

	private Handler mHandler;
	private HandlerThread mThread;

	private Context mContext;
	private static int observeCount = 0;

	/**
	 * The given handler goes to ContentObserver for delivering onChange, and the private looper
	 * thread is separate from it. Its callback returns false, so runnables posted to it run
	 * normally on that thread.
	 */
	public SysContactObserver(Handler handler){
		super(handler);
		mContext = CoreContext.getInstance().getContext();
		mThread = new HandlerThread("SysContactContentObserver");
		mThread.start();
		mHandler = new Handler(mThread.getLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		});

	}

	/**
	 * Unregisters first, then drops every pending runnable and message on the private handler.
	 * Exceptions from the clear are ignored.
	 */
	public void stopAll(){
		stop();
		try {
			mHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {

		}

	}

	/**
	 * Performs the same registration as start, but an exception from the resolver is printed
	 * instead of thrown. Descendant URIs are not observed because the flag is false.
	 */
	public void register() {
		Trace.F();
		try {
			mContext.getContentResolver().registerContentObserver(
					ContactsContract.Data.CONTENT_URI, false, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregister() {
		mContext.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Trace.F();
		CoreContext.getInstance().mPhoneBookRunner.onSysContactChange();
	}

	public void start() {
		mContext.getContentResolver().registerContentObserver(
				ContactsContract.Data.CONTENT_URI, false, this);
	}

	public void stop() {
		mContext.getContentResolver().unregisterContentObserver(this);
	}

	/**
	 * Returns at once when contact sync is disabled in the user settings; otherwise it only
	 * traces.
	 */
	public void startDownload(long version) {
		if(!CoreContext.getInstance().getSettingManager().getUserSetting().isSyncContactOpen()){
			Trace.F("未开启同步通讯录，不进行处");
			return;
		}

		Trace.F2("同步通讯录");

	}

	public void startManual(boolean isupload, long version){
		Trace.F2("同步通讯录");
	}

	public void replyPCUploadContact(long version){
		Trace.F();
	}

	private Runnable mNotifyRunnable = new Runnable() {

		@Override
		public void run() {
			Trace.F("mNotifyRunnable");
			runPhoneBookHandler();
		}
	};

	/**
	 * Removing before posting debounces bursts of calls. For example, calls at 0, 50 and 120 ms
	 * leave a single run of mNotifyRunnable at 220 ms.
	 */
	public void postNotify(){
		Trace.F();
		mHandler.removeCallbacks(mNotifyRunnable);
		mHandler.postDelayed(mNotifyRunnable, 100);
	}

	/**
	 * Static, so it can be triggered without an observer instance. Each call posts a new
	 * PhoneBookInitRunnable to the core work handler.
	 */
	public static void runPhoneBookHandler() {
		Trace.F();
		CoreContext.getInstance().workHandler.post(new PhoneBookInitRunnable());
	}


	public void downloadFavoriteContact(long version){
		if(!CoreContext.getInstance().getSettingManager().getUserSetting().isSyncContactOpen()){
			return;
		}

	}
	public void favoriteContactChanged(long version,ArrayList<CinBody> body){

	}
	public void handleFavorite(boolean add, String address, String title){

	}
}
