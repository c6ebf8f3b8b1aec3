/*
 * Once start() is called, this thread runs a WorkThreadExecuter's doInbackground, then posts
 * onPostExecute with the same params through a Handler on the main looper. The second call
 * therefore runs on the UI thread, and only after the first returns. If doInbackground throws,
 * onPostExecute is never posted.
 */
package com.obvalin.teatalk.common;

import android.os.Handler;
import android.os.Looper;

public class WorkThread<Params> extends Thread
{
	Handler handler;
	private WorkThreadExecuter<Params> executer;
	private Params[] params;
	public WorkThread(WorkThreadExecuter<Params> executer, Params... params)
	{
		this.executer = executer;
		handler = new Handler(Looper.getMainLooper());
		this.params = params;
	}
	
	
	@Override
	public void run()
	{
		executer.doInbackground(params);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				executer.onPostExecute(params);
			}
		});
	}
	
	public interface WorkThreadExecuter<Params>
	{
		public void doInbackground(Params[] params);
		
		public void onPostExecute(Params[] params);
	}
}
