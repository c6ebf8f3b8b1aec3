/*
 * Downloads one image of a social topic and reports to the UI under
 * NOTIFY_SOCIAL_TOPIC_FILE_PROCESS, keyed by message id and image position. Progress messages use
 * code 1048579. Status messages, sent for a failed confirm or a file missing on the server, use
 * 1048580.
 */
package com.obvalin.teatalk.core.data;

import android.os.Bundle;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DownloadSocialImageEntity extends DownloadBaseEntity {
    private String mMessageId;
    private int mIndex;
    
    public DownloadSocialImageEntity(String messageId, int index, String fileId, int fileSize, String filePath) {
       mMessageId = messageId;
       mFileId = fileId;
       mIndex = index;
       mFilePath = filePath;
       mFileSize = fileSize;
    }
    
    @Override
    public void onConfirmResult(boolean isExist, String fileId) {     
        super.onConfirmResult(isExist, fileId);
        if (isExist) {
             notifyProcess();
        } else {
            Bundle data = new Bundle();
            data.putString("message_id", mMessageId);
            data.putInt("POSITION", mIndex);
            data.putInt("status", 1);
            CoreService.sendToMain("NOTIFY_SOCIAL_TOPIC_FILE_PROCESS", 1048580, data);
        }
    }

    @Override
    public void onFileDownloadOk() {
       super.onFileDownloadOk();
       notifyProcess();
    }
    
    /**
     * "index" carries the bytes received so far and "total_count" the file size. A receiver can
     * therefore compute a fraction, such as 4096 of 16384.
     */
    private void notifyProcess() {
        Bundle data = new Bundle();
        data.putString("message_id", mMessageId);
        data.putInt("index", mReceiveSize);
        data.putInt("total_count", mFileSize);
        data.putInt("POSITION", mIndex);
        CoreService.sendToMain("NOTIFY_SOCIAL_TOPIC_FILE_PROCESS", 1048579, data);
    }

    @Override
    public void onServerNotExist(String fileId) {
        DataTransWorker dw = CoreContext.getInstance().mCoreDispatcher.getDataTransWorker();
        dw.removeDownload(fileId);
        
        Bundle data = new Bundle();
        data.putString("message_id", mMessageId);
        data.putInt("POSITION", mIndex);
        data.putInt("status", 4);
        CoreService.sendToMain("NOTIFY_SOCIAL_TOPIC_FILE_PROCESS", 1048580, data);
    }
}
