/*
 * Base for an app context that bundles an Android Context, a DataBroadcast built from it, and two
 * handlers, one on the main looper and one on a started background thread.
 */
package com.android.api.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.api.broadcast.DataBroadcast;

public abstract class IAppContext {
	
	protected Context context = null;
	
	private DataBroadcast mBroadcase = null;
	
	/**work thread**/
	public HandlerThread handlerThread = null;
	
	public Handler workHandler = null;
	
	public Handler mHandler = null;
	
	public IAppContext( Context context ){
		this.mBroadcase = new DataBroadcast( context );	
		this.context = context;
		mHandler = new Handler(context.getMainLooper());
		// Started before getLooper is called, because getLooper returns null for a thread that has
		// not been started.
		handlerThread = new HandlerThread("CoreThread");
		handlerThread.start();
		workHandler = new Handler( handlerThread.getLooper() );
	}
	
	public DataBroadcast getBroadcast(){
		return mBroadcase;
	}
	
	public Context getContext(){
		return this.context;
	}
	
	public abstract void init();
	
}
