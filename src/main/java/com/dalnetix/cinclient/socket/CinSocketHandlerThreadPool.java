/*
 * Spreads received responses over a fixed array of handler threads so they are processed off the
 * receive path. initialize stops any earlier set, then builds and starts the new threads; addTask
 * needs it to have run first. addTask picks the thread from the response's Csequence and To
 * values, so responses with the same pair always reach the same thread.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

/**
 * 处理接收数据的线程池
 */
public class CinSocketHandlerThreadPool {
	
	private static CinSocketHandlerThread[] _threads;

	public static void initialize(int number)
	{
		if (_threads != null)
			stop();
		_threads = new CinSocketHandlerThread[number];
		for (int i = 0; i < number; i++) {
			_threads[i] = new CinSocketHandlerThread();
			_threads[i].start();
		}
	}

	static synchronized void addTask(CinResponse res,CinTransaction trans) {

		CinSocketTask task = new CinSocketTask(res, trans);
		long locno = 0;
		long locsc = 0;

		if (res.Csequence != null)
		{
			locno = res.Csequence.getInt64();
		}
		
		if (res.To != null)
		{
			locsc = res.To.getInt64();
		}
		// A missing Csequence or To counts as 0; for example Csequence 7, To 10 and 4 threads give
		// (7+10)%4 = 1, so thread 1 gets the task.
		long locval =( 0+locno+locsc)%_threads.length;

		locval = locval % 100000;
		_threads[(int)locval].addTask(task);
	}

	public static void stop() {
		for (CinSocketHandlerThread t : _threads)
			t.interrupt();
	}
}
