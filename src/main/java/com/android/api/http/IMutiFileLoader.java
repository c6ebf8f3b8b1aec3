/*
 * Contract for downloading a list of forms as one batch. The listener hears about each form as it
 * finishes and then gets the whole list once, and shutdownNow returns the forms not yet started.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;

import java.util.List;

public interface IMutiFileLoader {

	public void get(List<DownLoadFileForm> downLoadFileForms, FinishCallBackListener callBackListener);

	public void post(List<DownLoadFileForm> downLoadFileForms, FinishCallBackListener callBackListener);

	public List<DownLoadFileForm> shutdownNow();

	public interface FinishCallBackListener {
		public void onItemFileDownLoad(DownLoadFileForm downLoadFileForm);

		public void onFinish(List<DownLoadFileForm> downLoadFileForms);
	}

}
