/*
 * Reports whether the SIM is ready by reading the TelephonyManager SIM state.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Simcard {
	public static boolean checkSIMCard(Context context) {

		boolean flag = false;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int SIM_STATE = tm.getSimState();
		// Only SIM_STATE_READY sets the flag. The other listed cases, and any state not listed,
		// leave it false.
		switch (SIM_STATE) {
		case TelephonyManager.SIM_STATE_READY:
			flag = true;
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			// "无卡";
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			// "未知状态";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			// "需要NetworkPIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			// "需要PIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			// "需要PUK解锁";
			break;
		}

		return flag;
	}

}
