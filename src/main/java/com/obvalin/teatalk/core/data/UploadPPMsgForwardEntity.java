/*
 * Uploads the image of a forwarded message and, once it is up, hands the message to the message
 * worker to send. Only dataType 1 sets the image id, size and path, so any other value starts an
 * upload with whatever the base class holds. Cancel pauses the transfer and sets the base cancel
 * flag, which makes the success, failure and progress callbacks return without effect.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.model.chat.MessageForward;

public class UploadPPMsgForwardEntity extends UploadBaseEntity {
    private String mSessionId = "";
    private int mDataType = 0;
    private MessageForward mMessage = null;
    private String mMobile;
    private int mSessionType = 0;

    public UploadPPMsgForwardEntity(int dataType, int sessionType, String sessionId,
            MessageForward message,
            String mobile) {
        super();
        mDataType = dataType;
        mSessionType = sessionType;
        mSessionId = sessionId;
        mMessage = message;
        mMobile = mobile;
        if (mDataType == 1) {
            mFileId = message.getImageId();
            // The long image size is narrowed to int, so it has to fit in an int.
            mFileSize = (int) message.getImageSize();
            mFilePath = message.getImagePath();
        }
    }

    @Override
    public void start() {
        // Session type 2 passes -1L, 1 passes the user ids, and any other value passes the single
        // recipient.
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
        if (super.GetCancelFlag())
            return;
        // There is a single stage, so a successful upload sends the message at once.
        super.onFileUploadOk();
        // file uploaded success, do upload message
        uploadThisSuccess();
    }

    private void uploadThisSuccess() {
        // SEND MESSAGE
        CoreContext
                .getInstance()
                .mCoreDispatcher
                .getMessageWorker()
                .sendMessageEntity(mSessionType, mMessage,
                        mSessionId, mMobile);
    }

    @Override
    public void onUploadFailed(String error) {
        if (super.GetCancelFlag())
            return;
        // Failure reports status code 3 with 0L. Cancel reports no status, so a cancelled forward
        // gets none from this class.
        super.onUploadFailed(error);
        // Response to send out message failed.
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(),
                3, 0L, true);
    }

    @Override
    public void notifyUploadProcess() {
        // No progress is reported in either case; the flag check changes nothing.
        if (super.GetCancelFlag())
            return;
    }

    @Override
    public boolean cancel(String messageid) {
        if (messageid.equals(mMessage.getMessageId())) {
            sendRequest(pause(mFileId));
            super.SetCancelFlag(true);
            return true;
        }
        return false;
    }
}
