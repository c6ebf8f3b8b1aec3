/*
 * Thread that runs the executer's doInbackground on itself, then posts onPostExecute with the same
 * object to the main looper.
 */
package com.android.api.common;

import android.os.Handler;
import android.os.Looper;

public class WorkThread extends Thread {

	private WorkThreadExecuter executer;
	
	Handler handler;
	
	private Object object;
	
	public WorkThread(WorkThreadExecuter executer , Object object){
		this.executer = executer;
		// Bound to the main looper whichever thread builds the WorkThread.
		handler = new Handler(Looper.getMainLooper());
		this.object = object;
	}
	
	@Override
	public void run() {
		executer.doInbackground(object);
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				executer.onPostExecute(object);
			}
		});
	}
	
	public interface WorkThreadExecuter{
		
		public void doInbackground(Object obj);

		public void onPostExecute(Object obj);
		
	}
}
