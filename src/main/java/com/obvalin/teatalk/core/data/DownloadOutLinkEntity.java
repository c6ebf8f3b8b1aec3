/*
 * Downloads the single image of a multi-part message, taking file id, size and path from the
 * message itself. Confirmation either reports progress or takes the failure path, and completion
 * calls onDownloadResult. That method writes the status into the stored message and notifies the
 * UI or MessageWorker. The position is carried only into notifications, and no follow-up download
 * is queued.
 */
package com.obvalin.teatalk.core.data;

import android.content.ContentResolver;
import android.os.Bundle;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DownloadOutLinkEntity extends DownloadBaseEntity{

    private int mDataType;
    private MessageMultiple mMessage;
    private String mSessionId;
    private int mPos;

    /**
     * Whatever the data type, the path is the message's thumb path and the id is its image id. The
     * long size is cast to int.
     */
    public DownloadOutLinkEntity(String sessionId, MessageMultiple message, int dataType, int position) {
        mSessionId = sessionId;
        mMessage = message;
        mDataType = dataType;
        mPos = position;

        mFileId = message.getImageId();
        mFileSize = (int)message.getSize();
        mFilePath = message.getThumbPath();
    }

    /**
     * An existing file reports progress for types 2 and 3. A missing one goes down the failure
     * path.
     */
    public void onConfirmResult(boolean isExist, String fileId) {
        super.onConfirmResult(isExist, fileId);
        if (isExist) {
            if (mDataType == 2) {
                MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(), mReceiveSize, mPos, false);
            } else if (mDataType == 3) {
                MessageWorker.originDownloadProcessChanged(mSessionId, mMessage.getMessageId(), mReceiveSize, mPos);
            }
        } else {
            onDownloadResult(false, mSessionId, mMessage.getMessageId(), mDataType);
        }
    }

    public void onFileDownloadOk() {
        super.onFileDownloadOk();

        onDownloadResult(true, mSessionId, mMessage.getMessageId(), mDataType);
    }

    /**
     * Success records status 3, and the notification depends on the data type. Failure records
     * status 1 and marks the message with status 3.
     */
    public void onDownloadResult(boolean isSuc, String sessionId, String messageId, int dataType) {
        CoreContext.getInstance().mCoreDispatcher.getDataTransWorker();
        if (isSuc) {
            updateFileStatus(3);
            // receive thumb
            if (mDataType == 1) {
                Bundle data = MessageWorker.getMsgBundle(messageId, sessionId);
                data.putString("path", mFilePath);
                data.putInt("POSITION", mPos);
                CoreService.sendToMain("notify_thumb_receive", 1048579, data);
            } else if (dataType == 2) {
                MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(), mReceiveSize, mPos, false);
            } else if (dataType == 3) {
                MessageWorker.originDownloadProcessChanged(mSessionId, mMessage.getMessageId(), mReceiveSize, mPos);
            }
        } else {
            updateFileStatus(1);
            // download request failed.
            MessageWorker.messageStatusChanged(sessionId, messageId, 3, 0L, false);
        }
    }

    public void onServerNotExist(String fileId) {
        updateFileStatus(4);
    }

    /**
     * Reloads the message from the database, sets the message-level thumb or file status (type 3
     * changes neither), and writes it back. Nothing happens if the message no longer exists.
     */
    private void updateFileStatus(int status) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();

        MessageMultiple message = (MessageMultiple) MessageDAO.findMessage(resolver, mSessionId, mMessage.getMessageId());
        if (message != null) {
            mMessage = message;
            if (mDataType == 1) {
                mMessage.setThumbStatus(status);
            } else if (mDataType == 2) {
                mMessage.setFileStatus(status);
            }

            MessageDAO.update(resolver, mMessage, mSessionId);
        }
    }

    public void pause() {
        super.pause();

        // Pause marks the message with status 1.
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 1, 0L, false);
    }
}
