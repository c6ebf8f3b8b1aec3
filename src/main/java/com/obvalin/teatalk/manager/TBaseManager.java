/*
 * Abstract base for managers with register and unregister hooks, plus a flag, false at start, that
 * reports whether registration is in effect.
 */
package com.obvalin.teatalk.manager;

public abstract class TBaseManager {
	
	boolean mHasRegister = false;
	
	public boolean isRegisterReceiver()
	{
		return mHasRegister;
	}
	
	public void setRegisterReceiver(boolean regist)
	{
		mHasRegister = regist;
	}
	
	public abstract void onRegisterReceiver();
	public abstract void onUnRegisterReceiver();

}
