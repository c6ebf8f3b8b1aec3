/*
 * Runs tasks one at a time on a single background thread. The thread takes each task from an
 * unbounded blocking queue, asks TaskFactory for a worker, runs doWork, and lets the worker delete
 * the stored row on success. A failed task is not put back; the thread sleeps five seconds before
 * taking the next task. Network-change broadcasts pause and resume the thread through a latch
 * guarded by the queue's monitor. Call start once after construction, and destory to stop the
 * thread and unregister the receiver.
 */
package com.obvalin.teatalk.task;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.TaskQueueDAO;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue implements IQueue,DataBroadcast.DataBroadcasterListener{
	
	private LinkedBlockingQueue<Task> mQueue = new LinkedBlockingQueue<Task>();
	private QueueThread mThread;
	private boolean mPause = false;
	private CountDownLatch mPauseLatch;
	
	private DataBroadcast mBroadcast;
	private BroadcastReceiver mReceiver;
	
	private class QueueThread extends Thread{
    	@Override
    	public void run() {
        	while (true) {
        		try{
        			CountDownLatch latch = null;
        			// The pause is checked only before each take, so a task that has already been
        			// taken still runs if a pause begins meanwhile.
        			synchronized (TaskQueue.this){
        				if (mPause){
        					// A fresh latch per pause, made by setPause(true); setPause(false) counts it down to resume.
        					latch = mPauseLatch;
        				}
        			}
        			if (latch != null){
        				latch.await();
        			}
        		}
        		catch(InterruptedException e){
        			// interrupted by destory()
        			return;
        		}
        		
        		Task task = null;
				try {
					task = mQueue.take();
					BaseWorker worker = TaskFactory.getWorker(task);
					boolean result = worker.doWork();
					worker.handleTask(result);
					
					if (!result){
						// Back-off after a failure; an interrupt during this sleep also ends the
						// thread.
						Thread.sleep(5000);
					}
				} catch (InterruptedException e) {
					return;
				}
        	}
        }  
    }
	
	public TaskQueue(DataBroadcast broadcast){
		mBroadcast = broadcast;
		
		mReceiver = broadcast.getReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIFY_NETWORK_CHANGED");
        mBroadcast.registerReceiver(mReceiver, intentFilter);
	}
	
	public void start(){
		mThread = new QueueThread();
		// The pause state is set before the thread starts, so an offline start blocks on the latch
		// from the first loop.
		if (CoreContext.netWorkState.isNetworkConnected()){
			setPause(false);
		}
		else{
			setPause(true);
		}
		mThread.start();
	}
	
	public void destory(){
		mThread.interrupt();
		
		mBroadcast.unregisterReceiver(mReceiver);
	}
	
	public void remove(Task task) {
		task.deleteTask();
		mQueue.remove(task);
	}
	
	public void addTop(Task task){
		addTop(task, false);
	}
	
	public void addTop(Task task, boolean store){
		if (store){
			TaskQueueDAO.insert(CoreContext.getInstance().getContext()
					.getContentResolver(), task);
		}
    	mQueue.add(task);
	}
	
	public void addTask(Task task){
		addTask(task, false);
	}
	
	public void addTask(Task task, boolean store){
		if (store){
			TaskQueueDAO.insert(CoreContext.getInstance().getContext()
					.getContentResolver(), task);
		}
		
    	// The queue is unbounded, so put does not wait for space.
    	try {
			mQueue.put(task);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isPause() {
		return mPause;
	}

	public synchronized void setPause(boolean mPause) {
		// Makes a fresh latch when a pause begins.
		if (mPause && !this.mPause){
			mPauseLatch = new CountDownLatch(1);
		}
		// Counting down wakes the thread if it is waiting; the spent latch stays in place until
		// the next pause replaces it.
		if (!mPause && mPauseLatch != null){
			mPauseLatch.countDown();
		}
		this.mPause = mPause;
	}
	
	@Override
	public void onReceive(String notifyId, int msgType, Bundle bundle) {
		if (notifyId.equals("NOTIFY_NETWORK_CHANGED")){
			byte state = bundle.getByte("network_state");
			// A network_state of 2 resumes the queue, and any other value pauses it.
			if (state == 2){
				setPause(false);
			}
			else{
				setPause(true);
			}
		}
	}
	
	public void clear(){
		mQueue.clear();
	}
}
