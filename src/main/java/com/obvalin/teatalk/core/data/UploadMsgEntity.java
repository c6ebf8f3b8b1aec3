/*
 * Uploads the files attached to a chat message in stages and then hands the message to the message
 * worker to send. Stage 1 is the thumb, 2 the file and 3 the origin; each finished stage queues
 * the next through appendMessageToSend, and the last needed stage calls sendMessageEntity.
 * Progress, failure and cancel go to the UI through MessageWorker's static status and progress
 * calls, keyed by session id and message id. Once cancel sets mIsPause, all later upload callbacks
 * are ignored.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.model.chat.MessageMultiple;

public class UploadMsgEntity extends UploadBaseEntity {
    private String mSessionId = "";
    private int mDataType = 0;
    private MessageMultiple mMessage = null;
    private String mMobile;
    private int mSessionType = 0;
    /**
     * Set only by cancel; every callback checks it first, so a paused upload produces no further
     * status, progress or next stage.
     */
    private boolean mIsPause = false;

    /**
     * 
     * @param dataType : 1 Thumb; 2 File; 3 Origin
     */
    public UploadMsgEntity(int sessionType, int dataType, String sessionId, MessageMultiple message,
            String mobile) {
        super();
        mDataType = dataType;
        mMessage = message;
        mSessionId = sessionId;
        mMobile = mobile;
        mSessionType = sessionType;
        if (mDataType == 1) {
            mFileId = message.getThumbId();
            mFileSize = message.getThumbFileSize();
            mFilePath = message.getThumbPath();
        } else if (mDataType == 2) {
            mFileId = message.getFileId();
            mFileSize = message.getFileSize();
            mFilePath = message.getFilePath();
        } else if (mDataType == 3) {
            mFileId = message.getOriginId();
            mFileSize = message.getOriginSize();
            mFilePath = message.getOriginPath();
        }
    }

    @Override
    public void start() {
        // The start request depends on session type: 2 passes -1L, 1 passes the message's user
        // ids, and any other value passes the message's single recipient.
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
            if (mMessage.getType() == 9) {
                CoreContext.getInstance().mCoreDispatcher.getMessageWorker()
                        .sendMessageEntity(mSessionType, mMessage, mSessionId, mMobile);
            }
            else {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                        .appendMessageToSend(2, mSessionType, mSessionId, mMessage,
                                mMobile);
            }
        } else if (mDataType == 2) {
            // Example: with an origin image the order is thumb, file, origin, send; without one it
            // is thumb, file, send.
            if (mMessage.hasOriginImage()) {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                        .appendMessageToSend(3, mSessionType, mSessionId, mMessage,
                                mMobile);
            } else {
                // Do UPLOAD_MESSAGE
                CoreContext
                        .getInstance()
                        .mCoreDispatcher
                        .getMessageWorker()
                        .sendMessageEntity(mSessionType, mMessage, mSessionId,
                                mMobile);
            }
        } else if (mDataType == 3) {
            // Do UPLOAD_MESSAGE
            CoreContext
                    .getInstance()
                    .mCoreDispatcher
                    .getMessageWorker()
                    .sendMessageEntity(mSessionType, mMessage, mSessionId,
                            mMobile);
        }
    }

    @Override
    public void onUploadFailed(String error) {
        if (mIsPause)
            return;
        // Failure sends status code 3 with 0L; cancel sends the same code with -1L, which lets the
        // two cases be told apart.
        super.onUploadFailed(error);
        // Response to send out message failed.  
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(),
                3, 0L, true);
    }

    @Override
    public void notifyUploadProcess() {
        if (mIsPause)
            return;
        // Only the file and origin stages report progress; the thumb stage reports none. The
        // origin stage adds the file size, so progress keeps rising: a 500-byte file with 200
        // origin bytes sent reports 700.
        if (mDataType == 2) {
            MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(), mSentSize, true);
        } else if (mDataType == 3) {
            MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(),
                    mSentSize + mMessage.getFileSize(), true);
        }
    }

    @Override
    public boolean cancel(String messageid) {
        if (messageid.equals(mMessage.getMessageId())) {
            // The UI is told here because, once mIsPause is set, the failure callback that may
            // follow is ignored.
            sendRequest(pause(mFileId));
            mIsPause = true;
            // NOTIFY UI
            MessageWorker.messageStatusChanged(mSessionId, messageid,
                    3, -1L, true);
            return true;
        }
        return false;
    }
}
