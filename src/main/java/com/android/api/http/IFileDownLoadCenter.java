/*
 * Contract for a download center that takes single forms by GET or POST and reports each finished
 * form to a listener given with that call. shutdownNow hands back the forms that were still
 * waiting.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;

import java.util.List;

public interface IFileDownLoadCenter {

	public void get(DownLoadFileForm downLoadFileForm, final FinishCallBackListener callBackListener);

	public void post(DownLoadFileForm downLoadFileForm, final FinishCallBackListener callBackListener);

	public List<DownLoadFileForm> shutdownNow();

	public interface FinishCallBackListener {
		public void onFinish(DownLoadFileForm downLoadFileForm);

	}

}
