/*
 * Uploads the pictures of a multi-picture chat message one stage at a time and sends the message
 * after the last picture. Each instance handles one stage (1 thumb, 2 file, 3 origin) of the
 * picture at mPos. On success it queues the next instance through appendMessageMultiImageToSend,
 * moving from thumb to file, then to origin when that picture is marked origin, and then to the
 * next picture's thumb. When the picture at getTotalCount() - 1 finishes, the message worker sends
 * the message. Progress and failure go to MessageWorker tagged with the picture index, and
 * mIsPause silences all callbacks after cancel.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.model.chat.MessageImages;

public class UploadMsgMultiImgEntity extends UploadBaseEntity {
    private String mSessionId = "";
    private int mDataType = 0;
    private int mPos = 0;
    private MessageImages mMessage = null;
    private String mMobile;
    private int mSessionType = 0;
    private ClientImageInfo mInfo;
    private boolean mIsPause = false;

    /**
     * 
     * @param dataType : 1 Thumb; 2 File; 3 Origin
     */
    public UploadMsgMultiImgEntity(int sessionType, int pos, int dataType, String sessionId,
            MessageImages message, String mobile) {
        super();
        mMessage = message;
        mSessionId = sessionId;
        mDataType = dataType;
        mMobile = mobile;
        mSessionType = sessionType;
        mPos = pos;
        // mInfo is reused for the file size in notifyUploadProcess, so mPos must be a valid index
        // into the message's pictures.
        mInfo = message.getInfo(mPos);
        if (mDataType == 1) {
            mFileId = mInfo.getThumbId();
            mFileSize = mInfo.getThumbSize();
            mFilePath = mInfo.getThumbPath();
        } else if (mDataType == 2) {
            mFileId = mInfo.getFileId();
            mFileSize = mInfo.getFileSize();
            mFilePath = mInfo.getFilePath();
        } else if (mDataType == 3) {
            mFileId = mInfo.getOriginId();
            mFileSize = mInfo.getOriginSize();
            mFilePath = mInfo.getOriginPath();
        }
    }

    @Override
    public void start() {
        // The start request depends on session type: 2 passes -1L, 1 passes the user ids, and any
        // other value passes the single recipient.
        if (mSessionType == 2) {
            sendRequest(DataUploadBroker.start(mFileId, mFileSize, -1L));
        } else if (mSessionType == 1) {
            sendRequest(DataUploadBroker.start(mFileId, mFileSize, mMessage.getUserIds()));
        } else {
            sendRequest(DataUploadBroker.start(mFileId, mFileSize, mMessage.getTo()));
        }
    }

    @Override
    public void onFileUploadOk() {
        if (mIsPause)
            return;
        super.onFileUploadOk();
        // file uploaded success, do upload message
        if (mDataType == 1) {
            // Thumb done, goto File.
            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendMessageMultiImageToSend(2, mPos, mSessionType, mSessionId,
                            mMessage, mMobile);
        } else if (mDataType == 2) {
            // Multi Pic different process.
            if (mMessage.getInfo(mPos).isOrigin()) {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                        .appendMessageMultiImageToSend(3, mPos, mSessionType,
                                mSessionId, mMessage, mMobile);
            } else {
                uploadThisSuccess();
            }
        } else if (mDataType == 3) {
            uploadThisSuccess();
        }
    }

    private void uploadThisSuccess() {
        // For three pictures, index 2 sends the message, while indexes 0 and 1 queue the thumb of
        // the next picture.
        if (mPos == mMessage.getTotalCount() - 1) {
            // SEND MESSAGE
            CoreContext
                    .getInstance()
                    .mCoreDispatcher
                    .getMessageWorker()
                    .sendMessageEntity(mSessionType, mMessage, mSessionId,
                            mMobile);
        } else {
            // Goto Next
            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendMessageMultiImageToSend(1, mPos + 1, mSessionType,
                            mSessionId, mMessage, mMobile);
        }
    }

    @Override
    public void onUploadFailed(String error) {
        if (mIsPause)
            return;
        super.onUploadFailed(error);
        // Response to send out message failed.
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(),
                3, 0L, true);
    }

    @Override
    public void notifyUploadProcess() {
        if (mIsPause)
            return;
        // Progress carries the picture index. The origin stage adds this picture's file size, so a
        // file of 800 with 300 origin bytes sent reports 1100; the thumb stage reports nothing.
        if (mDataType == 2) {
            MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(), mSentSize, mPos,
                    true);
        } else if (mDataType == 3) {
            MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(),
                    mSentSize + mInfo.getFileSize(), mPos, true);
        }
    }

    @Override
    public boolean cancel(String messageid) {
        if (messageid.equals(mMessage.getMessageId())) {
            // Cancel only pauses and sets the flag. No status is reported here, and a failure
            // callback that follows is ignored.
            sendRequest(pause(mFileId));
            mIsPause = true;
            return true;
        }
        return false;
    }
}
