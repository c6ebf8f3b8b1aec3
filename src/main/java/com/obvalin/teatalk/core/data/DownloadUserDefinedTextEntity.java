/*
 * Downloads a file attached to a user-defined text message, with the id, size and path supplied by
 * the caller. Completion, or a failed confirmation, goes through onDownloadResult. That method
 * writes the outcome into the message's thumb status and, on failure, marks the message with
 * status 3.
 */
package com.obvalin.teatalk.core.data;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DownloadUserDefinedTextEntity extends DownloadBaseEntity {

    private int mDataType;
    private MessageBase mMessage;
    private String mSessionId;

    public DownloadUserDefinedTextEntity(String sessionId, MessageBase message, int dataType, String fileId, int fileSize, String filePath) {
        mSessionId = sessionId;
        mMessage = message;
        mDataType = dataType;
        this.mFileId = fileId;
        this.mFileSize = fileSize;
        this.mFilePath = filePath;
    }

    /**
     * A confirmed file needs no action here. Only a missing one is handled, as a failure.
     */
    public void onConfirmResult(boolean isExist, String fileId) {
        super.onConfirmResult(isExist, fileId);

        if (!isExist) {
            onDownloadResult(false, mSessionId, mMessage.getMessageId(), mDataType);
        }
    }

    public void onFileDownloadOk() {
        super.onFileDownloadOk();

        onDownloadResult(true, mSessionId, mMessage.getMessageId(), mDataType);
    }

    /**
     * A file missing on the server records status 4 without notifying the UI.
     */
    public void onServerNotExist(String fileId) {
        updateFileStatus(4);
    }

    public void onDownloadResult(boolean isSuc, String sessionId, String messageId, int dataType) {
        if (isSuc) {
            updateFileStatus(3);
            // Only data type 1 notifies the UI, and unlike the image entities no position is
            // added.
            if (mDataType == 1) {
                Bundle data = MessageWorker.getMsgBundle(messageId, sessionId);
                data.putString("path", mFilePath);
                CoreService.sendToMain("notify_thumb_receive", 1048579, data);
            }
        } else {
            updateFileStatus(1);
            // download request failed.
            MessageWorker.messageStatusChanged(sessionId, messageId, 3, 0L, false);
        }
    }

    /**
     * The status always goes to the thumb status through updateThumbStatus, whatever the data
     * type.
     */
    private void updateFileStatus(int status) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();

        MessageDAO.updateThumbStatus(resolver, status, mSessionId, mMessage.getMessageId());
    }

    public void pause() {
        super.pause();

        // Pause marks the message with status 1.
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 1, 0L, false);
    }
}
