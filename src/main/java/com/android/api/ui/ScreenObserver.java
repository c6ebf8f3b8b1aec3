/*
 * Forwards screen on and off broadcasts to one listener through a receiver registered at run time.
 * requestScreenStateUpdate stores the listener, registers, then reports the current state from
 * PowerManager. stopScreenStateUpdate clears the listener and unregisters.
 */
package com.android.api.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Reports screen on/off: the current state at once, then every change.
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	private final Context mContext;
	private ScreenStateListener mListener;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive after stopScreenStateUpdate find no listener and are ignored.
			if (mListener == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				mListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mListener.onScreenOff();
			}
		}
	};

	public ScreenObserver(Context context) {
		mContext = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		mListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registering before reading the current state means a change right after the read still
		// arrives as a broadcast.
		mContext.registerReceiver(mReceiver, filter);
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// A missing PowerManager is reported as screen on.
		if (pm == null || pm.isInteractive()) {
			listener.onScreenOn();
		} else {
			listener.onScreenOff();
		}
	}

	public void stopScreenStateUpdate() {
		mListener = null;
		try {
			// Throws IllegalArgumentException for a receiver that isn't registered. Catching it
			// lets stop be called twice or before any request.
			mContext.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			// receiver was not registered
		}
	}
}
