/*
 * Delivers queued responses to their transactions one at a time on a single thread: addTask
 * enqueues a task, and run takes each task in order and calls receiveResponse.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cinclient.CinClient;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CinSocketHandlerThread extends Thread
{
	private BlockingQueue<CinSocketTask> _queue;
	
	public CinSocketHandlerThread()
	{
		super("CinSocketHandlerThread");
		_queue = new LinkedBlockingQueue<CinSocketTask>();
	}
	
	public void addTask(CinSocketTask task)
	{
		try
		{
			// If interrupted while waiting to enqueue, the task is dropped without notice.
			_queue.put(task);
		}
		catch (InterruptedException e)
		{
		}
	}
	@Override
	public void run()
	{
		CinClient.attachCurrentThreadUncatchExceptionHandler();
		// The running check happens only between tasks, since take blocks until a task arrives.
		while (CinClient.isMainProcessRunning())
		{
			try
			{
				CinSocketTask task = _queue.take();
				
				if (task != null && task.Trans != null)
					task.Trans.receiveResponse(task.Response);
			}
			catch (InterruptedException e)
			{
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
