/*
 * Runs doInBackground inside a FutureTask and sends its outcome through a Handler: a result goes
 * to onPostExecute, a failure goes to onException, and cancellation sends nothing. Callers pass
 * arguments with setParams, then run the FutureTask returned by getWork on some thread or
 * executor.
 */
package com.android.api.common;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.android.api.exception.BaseException;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 任务基类
 * @param <Params>
 * @param <Result>
 */
public abstract  class Task<Params,Result> {

	private static final String TAG = "Task";

	private static final int MESSAGE_POST_CANCEL = 1;
	private static final int MESSAGE_POST_RESULT = 2;

	private static final int EXEC_ON_EXCEPTION = 3;

	private WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {
		@SuppressWarnings("unchecked")
		@Override
		public Result call() throws Exception {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			return doInBackground(mParams);
		}
	};

	private FutureTask<Result> future = new FutureTask<Result>(worker) {
		@Override
		protected void done() {
			// Stays null if get is interrupted, so onPostExecute then receives null.
			Result result = null;
			try {
				result = get();
			} catch (InterruptedException e) {
				Log.w(TAG, e);
			} catch (ExecutionException e) {
				// The cause is unwrapped so that a BaseException thrown by doInBackground reaches
				// onException; any other throwable reaches it wrapped in a BaseException.
				handler.obtainMessage(EXEC_ON_EXCEPTION, e.getCause()).sendToTarget();
				return;
			} catch (CancellationException e) {
				Log.d(TAG, "CancellationException");
				return;
			} catch (Throwable t) {
				// Any other failure from get leaves done as an unchecked exception instead of a
				// callback.
				throw new RuntimeException("An error occured while executing doInBackground()", t);
			}
			handler.obtainMessage(MESSAGE_POST_RESULT, result).sendToTarget();
		}
	};
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs the
	 * Task, so both callbacks run there and that thread needs a Looper.
	 */
	private Handler handler = new InternalHandler();
	
	public FutureTask<Result> getWork(){
		return future;
	}
	
	protected abstract void onException(BaseException e);
	
	protected abstract void onPostExecute(Result result);

	protected abstract Result doInBackground(Params... params)throws BaseException;
	
	/**
	 * Must be called before the future runs, otherwise doInBackground receives a null params
	 * array.
	 */
	public void setParams(Params... params){
		this.worker.mParams = params;
	}
	
	/**
	 * Handler
	 */
	private class InternalHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXEC_ON_EXCEPTION:

				if (msg.obj instanceof BaseException) {
					onException((BaseException) msg.obj);
				} else {
					onException(new BaseException((Throwable) msg.obj));
				}

				break;
			case MESSAGE_POST_RESULT:

				onPostExecute((Result) msg.obj);

				break;
			}
		}
	}

	/**
	 * Holds the argument array so the anonymous call method can read it after setParams stores it.
	 */
	private static abstract class WorkerRunnable<Params, Result> implements
			Callable<Result> {
		Params[] mParams;
	}
}
