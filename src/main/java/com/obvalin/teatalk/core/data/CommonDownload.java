/*
 * Background download entity created from a file id, byte size and target path, which relies on
 * the base download flow for the transfer. When a confirm fails or the server reports the file
 * missing, it removes its file id from the shared data transfer worker's download table.
 */
package com.obvalin.teatalk.core.data;

import com.obvalin.teatalk.application.CoreContext;

/**
 * 背景下载的共同内容
 */
public class CommonDownload extends DownloadBaseEntity{

    private String mMessageId;
    private int mIndex;

	public CommonDownload(String fileId, int fileSize, String filePath){
		mFileId = fileId;
		mFilePath = filePath;
		mFileSize = fileSize;
	}
	
	@Override
	public void onConfirmResult(boolean success,String fileId) {
		super.onConfirmResult(success,fileId);
		if(!success){
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeDownload(fileId);
		}
		
	}

	@Override
	public void onFileDownloadOk() {
		super.onFileDownloadOk();
	}

	@Override
	public  void onServerNotExist(String fileId) {
		// 文件在服务器不存在，清除背景下载
		CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeDownload(fileId);
	}
}
