/*
 * Uploads the files of a single favorite message in stages and tells the delegate when all needed
 * stages are done. Stage 1 sends the thumb, stage 2 the file and stage 3 the origin; each finished
 * stage queues the next as a new entity through the data transfer worker, carrying the same
 * delegate. Type 9 messages stop after the thumb, and stage 2 goes on to stage 3 only when the
 * message has an origin image. Success ends in onResult(true) through uploadToServer, while
 * failure or cancel ends in onResult(false).
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.chat.MessageMultiple;

public class UploadFavoriteMsgEntity extends UploadBaseEntity {

    private int mDataType = 0;
    private MessageMultiple mMessage = null;
    private String mMobile = null;
    private int mSessionType = 0;
    private int mValueSize = 0;
    private UploadDelegate mDelegate = null;

    /**
     * 
     * @param dataType : 1 Thumb; 2 File; 3 Origin
     */
    public UploadFavoriteMsgEntity(int dataType, int sessionType, MessageMultiple message,
            String mobile, int valueSize,
            UploadDelegate deletgate) {
        super();
        mDataType = dataType;
        mMessage = message;
        mMobile = mobile;
        mSessionType = sessionType;
        mValueSize = valueSize;
        mDelegate = deletgate;
        // A dataType other than 1, 2 or 3 leaves file id, size and path as the base class holds
        // them.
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
        sendRequest(DataUploadBroker.start(mFileId, mFileSize));
    }

    @Override
    public void onFileUploadOk() {
        // After cancel, a late success must not queue further stages or report success.
        if (super.GetCancelFlag())
            return;
        super.onFileUploadOk();
        // file uploaded success, do upload message
        if (mDataType == 1) {
            // Thumb done, goto File.
            if (mMessage.getType() == 9) {
                uploadToServer();
            }
            else {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                        .appendFavoriteMsgToUpload(2, mSessionType, mMessage, mMobile,
                                mValueSize, mDelegate);
            }
        } else if (mDataType == 2) {
            // Example: a message with an origin image runs stages 1, 2, 3 and then reports;
            // without one it runs 1, 2 and reports.
            if (mMessage.hasOriginImage()) {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                        .appendFavoriteMsgToUpload(3, mSessionType, mMessage,
                                mMobile, mValueSize, mDelegate);
            } else {
                uploadToServer();
            }
        } else if (mDataType == 3) {
            // Do UPLOAD_MESSAGE
            uploadToServer();
        }
    }

    @Override
    public void onUploadFailed(String error) {
        super.onUploadFailed(error);
        mDelegate.onResult(false);
    }

    @Override
    public void notifyUploadProcess() {
        // do nothing
    }

    /**
     * This only reports success to the delegate; no further request is sent from here.
     */
    private void uploadToServer() {
        mDelegate.onResult(true);
    }

    @Override
    public boolean cancel(String messageid) {
        // Only the upload of this message is paused, and it reports failure.
        if (messageid.equals(mMessage.getMessageId())) {
            // The cancel flag set after pausing makes a late success return early, so the delegate
            // hears only this false.
            sendRequest(pause(mFileId));
            super.SetCancelFlag(true);
            mDelegate.onResult(false);
            return true;
        }
        return false;
    }

}
