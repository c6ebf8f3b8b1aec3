/*
 * Runs a download described by a DownLoadFileForm, making up to form.downLoadTimes attempts. Each
 * attempt prepares the destination file, creates the loader class by reflection and calls its get
 * or post, then records the outcome on the form. Every path through run ends with exactly one
 * onEnd call.
 */
package com.android.api.http.fileloader;

import java.io.File;

/**
 * 
 * 下载任务
 * 
 */
public abstract class DownLoadTask implements Runnable {

	DownLoadFileForm mLoadForm;
	File mDestFile;
	Class<?> mFileLoaderClazz;
	boolean mGet;

	/**
	 * 
	 * @param form
	 *            下载任务Form
	 * @param fileLoaderClazz
	 *            下载器类型
	 * @param isGet
	 *            是否Get请求
	 */
	public DownLoadTask(DownLoadFileForm form, Class<?> fileLoaderClazz,
			boolean isGet) {
		mLoadForm = form;
		mFileLoaderClazz = fileLoaderClazz;
		mGet = isGet;
	}

	@Override
	public void run() {
		mDestFile = new File(mLoadForm.outFilePath);
		// When downLoadTimes is zero or below, no attempt runs and onEnd is called with the form's
		// result left as it was.
		for (int i = 0; i < mLoadForm.downLoadTimes; i++) {
			try {
				if (!mDestFile.exists()) {
					mDestFile.createNewFile();
				} else {
					// An existing file without forceDownLoad counts as success, and no network
					// request is made.
					if (!mLoadForm.forceDownLoad) {
						mLoadForm.setResult(true);
						onEnd();
						return;
					} else {
						mDestFile.delete();
						mDestFile.createNewFile();
					}
				}
				// A new loader is created for each attempt through newInstance, so the class needs
				// an accessible no-argument constructor and must extend AbsFileLoader. Any failure
				// there lands in the catch and uses up an attempt.
				if (mGet) {
					((AbsFileLoader) mFileLoaderClazz.newInstance())
							.get(mLoadForm);
				} else {
					((AbsFileLoader) mFileLoaderClazz.newInstance())
					.post(mLoadForm);
				}
				mLoadForm.setResult(true);
				onEnd();
				return;
			} catch (Exception e) {
				mLoadForm.setResult(false);
				mLoadForm.setErrorMsg(e.getMessage());
				mDestFile.delete();
				continue;
			}
		}
		onEnd();
	}

	public DownLoadFileForm getDownLoadFileForm() {
		return mLoadForm;
	}

	public abstract void onEnd();

}
