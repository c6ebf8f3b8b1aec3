/*
 * Shared, lazily created download center that runs each submitted DownLoadFileForm as a
 * DownLoadTask on one thread pool and calls the listener when that task ends. get and post both go
 * through excute and differ only in the GET flag handed to the task. The pool uses a bounded queue
 * of 100 and a rejection handler that offers the task back into that same queue. shutdown lets
 * queued work finish, while shutdownNow returns the forms that never started.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;
import com.android.api.http.fileloader.DownLoadTask;
import com.android.api.http.fileloader.SimpleFileLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownLoadCenterImp implements IFileDownLoadCenter {

	// 默认的线程池中，最小的线程个数。
	public static final int DEFAULT_CORE_THREAD_SIZE = 2;
	// 默认的线程池中，最大的线程个数。
	public static final int DEFAULT_MAX_THREAD_SIZE = 5;
	/**
	 * Holds the singleton, which getInstance creates on its first call without any locking.
	 */
	public static FileDownLoadCenterImp mFileDownLoadCenterImp;

	private ExecutorService mExecutorService;
	private int mCoreThreadSize;
	private int mMaxThreadSize;
	private Class mFileLoaderClazz;

	/**
	 * Work queue of the pool, with capacity 100. Threads beyond the core size start only once this
	 * queue is full.
	 */
	ArrayBlockingQueue<Runnable> mBlockingDeque = new ArrayBlockingQueue<Runnable>(100);

	class RejectedExecutionHandlerImp implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// offer does not block. If the queue is still full, it returns false and the task is
			// not run.
			mBlockingDeque.offer(r);
		}
	}

	final RejectedExecutionHandler handler = new RejectedExecutionHandlerImp();

	FileDownLoadCenterImp(int mCoreThreadSize, int mMaxThreadSize) {
		this.mCoreThreadSize = mCoreThreadSize;
		this.mMaxThreadSize = mMaxThreadSize;
		this.mFileLoaderClazz = SimpleFileLoader.class;
		initExcutor();

	}

	FileDownLoadCenterImp() {
		this(DEFAULT_CORE_THREAD_SIZE, DEFAULT_MAX_THREAD_SIZE);

	}

	public static FileDownLoadCenterImp getInstance() {
		if (mFileDownLoadCenterImp == null) {
			mFileDownLoadCenterImp = new FileDownLoadCenterImp();
		}
		return mFileDownLoadCenterImp;
	}

	/**
	 * The sizes apply only when this call creates the instance. Later calls return the existing
	 * one unchanged.
	 */
	public static FileDownLoadCenterImp getInstance(int coreThreadSize, int maxThreadSize) {
		if (mFileDownLoadCenterImp == null) {
			mFileDownLoadCenterImp = new FileDownLoadCenterImp(coreThreadSize, maxThreadSize);
		}
		return mFileDownLoadCenterImp;
	}

	/**
	 * 初始化线程池
	 */
	private void initExcutor() {
		// With core 2, max 5 and a queue of 100, the first 2 tasks start threads and the next 100
		// wait in the queue. Up to 3 more tasks then start extra threads, and only the 106th
		// concurrent task reaches the handler. A keep-alive of 0 lets idle extra threads end at
		// once.
		mExecutorService = new ThreadPoolExecutor(mCoreThreadSize, mMaxThreadSize, 0L, TimeUnit.SECONDS,
				mBlockingDeque, handler);
	}

	@Override
	public void get(DownLoadFileForm downLoadFileForm, FinishCallBackListener callBackListener) {
		excute(true, downLoadFileForm, callBackListener);
	}

	@Override
	public void post(DownLoadFileForm downLoadFileForm, FinishCallBackListener callBackListener) {
		excute(false, downLoadFileForm, callBackListener);
	}

	@Override
	public List<DownLoadFileForm> shutdownNow() {
		if (!mExecutorService.isShutdown()) {
			List<Runnable> tasks = mExecutorService.shutdownNow();
			List<DownLoadFileForm> forms = new ArrayList<DownLoadFileForm>();
			for (int i = 0; i < tasks.size(); i++) {
				// Every task queued through excute is a DownLoadTask, which makes this cast hold.
				// Each task is mapped back to its form.
				forms.add(((DownLoadTask) tasks.get(i)).getDownLoadFileForm());
			}
			return forms;
		}
		return new ArrayList<DownLoadFileForm>();
	}

	/**
	 * 提交单个下载任务到线程池
	 * 
	 * @param isGet
	 *            是否使用get方式
	 * @param downLoadFileForm
	 *            下载的form
	 * @param callBackListener
	 */
	private void excute(boolean isGet, final DownLoadFileForm downLoadFileForm,
			final FinishCallBackListener callBackListener) {
		// onEnd is overridden for each call, so the listener and form captured here reach the
		// callback.
		mExecutorService.execute(new DownLoadTask(downLoadFileForm, mFileLoaderClazz, isGet) {

			@Override
			public void onEnd() {
				if (callBackListener != null) {
					// 下载完成之后，如果callBackListener不为null，那么回调该方法
					callBackListener.onFinish(downLoadFileForm);
				}
			}

		});
	}

	/**
	 * 关闭线程池，不再接受新任务，已提交的任务继续执行
	 */
	public void shutdown() {
		if (!mExecutorService.isShutdown()) {
			mExecutorService.shutdown();
		}
	}
}
