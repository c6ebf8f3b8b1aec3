/*
 * Downloads a batch of forms on a fresh thread pool for each get or post call. It counts finished
 * tasks so that the last one fires onFinish and shuts that pool down. get and post store the list
 * and listener, rebuild the executor, and then excute submits one DownLoadTask per form.
 * shutdownNow needs a prior get or post, since only they create the executor.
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

public class MutiFileLoaderImp implements IMutiFileLoader {

	// 默认的拆分个数为5
	public static final int DEFAULT_THREADPOOL_SIZE = 5;

	// 默认的线程池中，最小的线程个数。
	public static final int DEFAULT_CORE_THREAD_SIZE = 2;
	// 默认的线程池中，最大的线程个数。
	public static final int DEFAULT_MAX_THREAD_SIZE = 5;

	private ExecutorService mExecutorService;
	// 被存储下来的DownLoadFileForm
	private List<DownLoadFileForm> mDownLoadFileForms;
	private FinishCallBackListener mCallBackListener;

	/**
	 * Loader class handed to every DownLoadTask. It is SimpleFileLoader unless the two-argument
	 * constructor supplies another class.
	 */
	private Class<?> mFileLoaderClazz;

	private int mCount;

	ArrayBlockingQueue<Runnable> mBlockingDeque = new ArrayBlockingQueue<Runnable>(100);

	class RejectedExecutionHandlerImp implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// getQueue is the queue this executor was built with. offer does not block and drops
			// the task if that queue is full.
			executor.getQueue().offer(r);
		}
	}

	final RejectedExecutionHandler handler = new RejectedExecutionHandlerImp();

	public MutiFileLoaderImp(int threadSize, Class<?> fileLoaderClazz) {
		this.mFileLoaderClazz = fileLoaderClazz;

	}

	public MutiFileLoaderImp() {
		this(DEFAULT_THREADPOOL_SIZE);
	}

	public MutiFileLoaderImp(int threadSize) {
		this(threadSize, SimpleFileLoader.class);

	}

	/**
	 * 初始化线程池
	 */
	private void initExcutor() {
		mBlockingDeque = new ArrayBlockingQueue<Runnable>(100);
		// Same sizing as a pool of 2 core threads, 100 queued tasks and up to 3 extra threads,
		// after which tasks go to the handler.
		mExecutorService = new ThreadPoolExecutor(DEFAULT_CORE_THREAD_SIZE, DEFAULT_MAX_THREAD_SIZE, 0L,
				TimeUnit.SECONDS, mBlockingDeque, handler);

	}

	@Override
	public void get(List<DownLoadFileForm> downLoadFileForms, FinishCallBackListener callBackListener) {
		this.mDownLoadFileForms = downLoadFileForms;
		this.mCallBackListener = callBackListener;
		mCount = 0;
		// Building a new executor on each call means an earlier batch keeps running on its own
		// pool.
		initExcutor();
		excute(true);

	}

	@Override
	public void post(List<DownLoadFileForm> downLoadFileForms, FinishCallBackListener callBackListener) {
		this.mDownLoadFileForms = downLoadFileForms;
		this.mCallBackListener = callBackListener;

		mCount = 0;
		initExcutor();
		excute(false);

	}

	@Override
	public List<DownLoadFileForm> shutdownNow() {
		if (!mExecutorService.isShutdown()) {
			List<Runnable> tasks = mExecutorService.shutdownNow();
			List<DownLoadFileForm> forms = new ArrayList<DownLoadFileForm>();
			for (int i = 0; i < tasks.size(); i++) {
				forms.add(((DownLoadTask) tasks.get(i)).getDownLoadFileForm());
			}
			return forms;
		}
		return new ArrayList<DownLoadFileForm>();
	}

	/**
	 * 执行多任务的下载
	 * 
	 * @param isGet
	 *            是否使用get方式
	 */
	private void excute(boolean isGet) {
		// Fields are copied into finals so the tasks of this batch keep their own list, listener
		// and pool even if a later get or post replaces the fields.
		final List<DownLoadFileForm> downLoadFileForms = mDownLoadFileForms;
		final FinishCallBackListener callBackListener = mCallBackListener;
		final ExecutorService executorService = mExecutorService;
		// One-element array used as a mutable counter shared by all tasks of this batch. It is
		// locked on each update because tasks end on different pool threads.
		final int[] count = new int[1];
		for (int i = 0; i < downLoadFileForms.size(); i++) {

			final DownLoadFileForm downLoadFileForm = downLoadFileForms.get(i);
			executorService.execute(new DownLoadTask(downLoadFileForm, mFileLoaderClazz, isGet) {

				@Override
				public void onEnd() {
					final int done;
					synchronized (count) {
						// Reading the new value inside the lock gives each task a distinct number,
						// so exactly one task sees done equal to the list size. With 3 forms, the
						// third task to finish gets 3, calls onFinish and shuts the pool down.
						done = ++count[0];
					}
					if (callBackListener != null) {
						// 下载完成之后，如果mCallBackListener不为null，那么回调该方法
						callBackListener.onItemFileDownLoad(getDownLoadFileForm());
						// onFinish comes after the last task's own onItemFileDownLoad.
						if (done == downLoadFileForms.size()) {
							callBackListener.onFinish(downLoadFileForms);
						}

					}
					// 当所有的任务都已完成时，关闭线程池
					if (done == downLoadFileForms.size()) {
						// shutdown lets tasks already queued finish. With an empty list no task
						// runs, so this line is never reached.
						executorService.shutdown();
					}
				}

			});
		}

	}

	/**
	 * 关闭线程池，不再接受新任务，已提交的任务继续执行
	 */
	private void shutdown() {
		if (!mExecutorService.isShutdown()) {
			mExecutorService.shutdown();
		}
	}
}
