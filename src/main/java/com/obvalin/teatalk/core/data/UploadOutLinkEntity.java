/*
 * Uploads the single image of an out-link message in one step and then asks the message worker to
 * send the message. The file id and path come from the message's image id and thumb path, and the
 * size from getSize cast to int. The start request is addressed by session type, success goes
 * straight to sendMessageEntity, and failure reports status code 3 to MessageWorker. mIsPause, set
 * by cancel, makes every later callback return early.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.model.chat.MessageMultiple;

public class UploadOutLinkEntity extends UploadBaseEntity {
    private String mSessionId = "";
    private int mDataType = 0;
    private int mPos = 0;
    private MessageMultiple mMessage = null;
    private String mMobile;
    private int mSessionType = 0;
    private boolean mIsPause = false;

    public UploadOutLinkEntity(int sessionType, int pos, int dataType, String sessionId,
            MessageMultiple message, String mobile) {
        super();
        mMessage = message;
        mSessionId = sessionId;
        mDataType = dataType;
        mMobile = mobile;
        mSessionType = sessionType;
        mPos = pos;
        // dataType is stored but does not pick the file here; it only chooses a branch in
        // notifyUploadProcess.
        mFileId = mMessage.getImageId();
        // The long size is narrowed to int, so it has to fit in an int.
        mFileSize = (int) mMessage.getSize();
        mFilePath = mMessage.getThumbPath();
    }

    @Override
    public void start() {
        Trace.T();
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
        Trace.T();
        if (mIsPause)
            return;
        // No further stages are queued, so one successful upload sends the message.
        super.onFileUploadOk();
        // file uploaded success, do upload message
        uploadThisSuccess();
    }

    private void uploadThisSuccess() {
        Trace.T();
        // goto send
        CoreContext
                .getInstance()
                .mCoreDispatcher
                .getMessageWorker()
                .sendMessageEntity(mSessionType, mMessage, mSessionId,
                        mMobile);
    }

    @Override
    public void onUploadFailed(String error) {
        Trace.T();
        if (mIsPause)
            return;
        super.onUploadFailed(error);
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(),
                3, 0L, true);
    }

    @Override
    public void notifyUploadProcess() {
        if (mIsPause)
            return;
        // Stage 2 reports the bytes sent, and stage 3 adds the message size before casting, so 100
        // sent with a size of 400 reports 500. Any other dataType reports nothing.
        if (mDataType == 2) {
            MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(), mSentSize, mPos,
                    true);
        } else if (mDataType == 3) {
            MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(),
                    (int) (mSentSize + mMessage.getSize()), mPos, true);
        }
    }

    @Override
    public boolean cancel(String messageid) {
        if (messageid.equals(mMessage.getMessageId())) {
            // After pausing, the flag makes late success, failure and progress callbacks do
            // nothing.
            sendRequest(pause(mFileId));
            mIsPause = true;
            return true;
        }
        return false;
    }
}
