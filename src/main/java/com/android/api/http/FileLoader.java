/*
 * Starts one new thread per download request. Each thread runs a DownLoadTask with
 * SimpleFileLoader, with the GET flag true for get and false for post, and forwards the form to
 * the listener from onEnd. No pool or queue limits how many of these threads run at once.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;
import com.android.api.http.fileloader.DownLoadTask;
import com.android.api.http.fileloader.SimpleFileLoader;

import java.io.IOException;

/**
 * 文件下载总控
 * 
 * 
 */
public class FileLoader {
	public void get(final DownLoadFileForm downForm, final FinishCallBackListener listener) throws IOException {
		// 开启线程下载，需要等待信息返回后，才回调完成的方法
		new Thread(new DownLoadTask(downForm, SimpleFileLoader.class, true) {
			@Override
			public void onEnd() {
				if (listener != null) {
					listener.onFinished(downForm);
				}
			}
		}).start();

	}

	public void post(final DownLoadFileForm downForm, final FinishCallBackListener listener) throws IOException {
		// 开启线程下载，需要等待信息返回后，才回调完成的方法
		new Thread(new DownLoadTask(downForm, SimpleFileLoader.class, false) {
			@Override
			public void onEnd() {
				if (listener != null) {
					listener.onFinished(downForm);
				}
			}
		}).start();

	}

	/**
	 * 
	 * 文件下载完成后的异步回调接口，不影响主线程
	 * 
	 * 
	 */
	public interface FinishCallBackListener {
		/**
		 * Receives the same form object that was passed to get or post.
		 */
		public void onFinished(DownLoadFileForm dfrequest);

	}

}
