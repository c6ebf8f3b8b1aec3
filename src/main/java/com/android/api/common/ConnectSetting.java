/*
 * Holds shared constants: a connect authority string, a log tag and a debug switch.
 */
package com.android.api.common;

public class ConnectSetting {

	public static final String Fetino_CONNECT_AUTHORITY = "cn.com.fetion.connect.uni";
	
	public static final String FETION_CONNECT_TAG = "FETIONCONNECT";
	
	public static final boolean DEBUG = true;
}
