/*
 * Downloads one image of a multi-image chat message, picking the thumbnail, file or origin variant
 * of the image at a given position by data type. The base class's confirmation and completion
 * callbacks lead to onDownloadResult. That method writes the per-image status back to the stored
 * message and notifies the UI or MessageWorker. Thumbnails download one at a time: each finished
 * thumb queues the next position, so a message's thumbs arrive in order.
 */
package com.obvalin.teatalk.core.data;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DownloadMsgMultiImgEntity extends DownloadBaseEntity {
    private int mDataType;
    private MessageImages mMessage;
    private String mSessionId;
    private int mPos;

    /**
     * The position must index the message's image list. A data type other than 1, 2 or 3 leaves
     * the base file id, size and path unset.
     */
    public DownloadMsgMultiImgEntity(String sessionId, MessageImages message, int dataType, int position) {
        mSessionId = sessionId;
        mMessage = message;
        mDataType = dataType;
        mPos = position;

        ClientImageInfo info = message.getInfo(mPos);
        if (mDataType == 1) {
            mFileId = info.getThumbId();
            mFileSize = info.getThumbSize();
            mFilePath = info.getThumbPath();
        } else if (mDataType == 2) {
            mFileId = info.getFileId();
            mFileSize = info.getFileSize();
            mFilePath = info.getFilePath();
        } else if (mDataType == 3) {
            mFileId = info.getOriginId();
            mFileSize = info.getOriginSize();
            mFilePath = info.getOriginPath();
        }
    }

    /**
     * When the server confirms the file exists, types 2 and 3 report the progress so far. A
     * missing file is treated as a failed download.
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
     * Success stores status 3 for this image. Failure stores status 1 and marks the whole message
     * with status 3 through MessageWorker.
     */
    public void onDownloadResult(boolean isSuc, String sessionId, String messageId, int dataType) {
        DataTransWorker dw = CoreContext.getInstance().mCoreDispatcher.getDataTransWorker();
        if (isSuc) {
            updateFileStatus(3);
            // receive thumb
            if (mDataType == 1) {
                Bundle data = MessageWorker.getMsgBundle(messageId, sessionId);
                data.putString("path", mFilePath);
                data.putInt("POSITION", mPos);
                CoreService.sendToMain("notify_thumb_receive", 1048579, data);

                // queue the next thumb of this message
                int next = mPos + 1;
                // With 3 images, finishing position 1 queues position 2. Finishing position 2
                // gives next 3, which is not below 3, so the chain ends.
                if (next < mMessage.getTotalCount()) {
                    dw.appendMessageMultiImageToDownload(sessionId, mMessage, mDataType, next);
                }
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
     * Reloads the message from the database before editing, so the update starts from the stored
     * record rather than the copy held since construction; the fresh copy also replaces mMessage.
     * If the message is gone, nothing is written.
     */
    private void updateFileStatus(int status) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();

        MessageImages message = (MessageImages) MessageDAO.findMessage(resolver, mSessionId, mMessage.getMessageId());
        if (message != null) {
            mMessage = message;
            if (mDataType == 1) {
                mMessage.getImgInfos().get(mPos).setThumbStatus(status);
            } else if (mDataType == 2) {
                mMessage.getImgInfos().get(mPos).setFileStatus(status);
            }

            MessageDAO.update(resolver, mMessage, mSessionId);
        }
    }

    public void pause() {
        super.pause();

        // Pausing reports status 1 for the whole message.
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 1, 0L, false);
    }
}
