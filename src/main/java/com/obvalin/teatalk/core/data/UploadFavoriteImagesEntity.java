/*
 * Uploads one stage of one picture in a multi-picture favorite and, on success, queues the next
 * stage through the data transfer worker, so a whole favorite is sent as a chain of these
 * entities. Each instance takes its file id, size and path from the picture at mPos, chosen by
 * stage (1 thumb, 2 file, 3 origin). The chain runs thumb, then file, then origin only when that
 * picture is marked origin, and then the thumb of mPos + 1. After the last picture the delegate
 * gets true. A failure or cancel at any stage reports false to the same delegate, which is handed
 * unchanged along the chain.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.chat.MessageImages;

public class UploadFavoriteImagesEntity extends UploadBaseEntity {
    private int mDataType = 0;
    private MessageImages mMessage = null;
    private String mMobile = null;
    private int mPos = 0;
    private int mSessionType = 0;
    private int mValueSize = 0;
    private UploadDelegate mDelegate = null;
    private ClientImageInfo mInfo;

    /**
     * 
     * @param dataType : 1 Thumb; 2 File; 3 Origin
     */
    public UploadFavoriteImagesEntity(int dataType, int pos, int sessionType,
            MessageImages message, String mobile, int valueSize, UploadDelegate deletgate) {
        super();
        mDelegate = deletgate;
        mDataType = dataType;
        mPos = pos;
        mMessage = message;
        mMobile = mobile;
        mSessionType = sessionType;
        mValueSize = valueSize;
        // The picture info is read once here and reused in onFileUploadOk for the isOrigin check,
        // so mPos must be a valid index into the message's pictures.
        mInfo = message.getInfo(mPos);
        // A dataType other than 1, 2 or 3 leaves file id, size and path at whatever the base class
        // holds.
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
        // The favorite upload starts with only the file id and size; no recipient is passed.
        sendRequest(DataUploadBroker.start(mFileId, mFileSize));
    }

    @Override
    public void onFileUploadOk() {
        // After cancel, a late success must not queue further stages or report success.
        if (super.GetCancelFlag())
            return;
        super.onFileUploadOk();
        // Example: with three pictures and none marked origin, the stages run as 1@0, 2@0, 1@1,
        // 2@1, 1@2, 2@2, and then onResult(true) is called.
        if (mDataType == 1) {
            // Thumb done, goto File.
            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendFavoriteImagesToUpload(2, mPos, mSessionType, mMessage,
                            mMobile,
                            mValueSize, mDelegate);
        } else if (mDataType == 2) {
            // Multi Pic different process.
            if (mInfo.isOrigin()) {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                        .appendFavoriteImagesToUpload(3, mPos, mSessionType,
                                mMessage, mMobile, mValueSize, mDelegate);
            } else {
                // The last index is list size minus one, e.g. 2 for three pictures; reaching it
                // ends the chain instead of queueing mPos + 1.
                if (mPos == mMessage.getImgInfos().size() - 1) {
                    // This is the last one.
                    mDelegate.onResult(true);
                } else {
                    CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                            .appendFavoriteImagesToUpload(1, mPos + 1, mSessionType,
                                    mMessage, mMobile,
                                    mValueSize, mDelegate);
                }
            }
        } else if (mDataType == 3) {
            if (mPos == mMessage.getImgInfos().size() - 1) {
                // This is the last one.
                mDelegate.onResult(true);
            } else {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                        .appendFavoriteImagesToUpload(1, mPos + 1, mSessionType,
                                mMessage, mMobile,
                                mValueSize, mDelegate);
            }
        }
    }

    @Override
    public void onUploadFailed(String error) {
        super.onUploadFailed(error);
        // A failure at any stage ends the whole chain, because no next stage is queued.
        mDelegate.onResult(false);
    }

    @Override
    public void notifyUploadProcess() {
        // do nothing
    }

    @Override
    public boolean cancel(String messageId) {
        // Only the upload of this message is paused, and it reports failure.
        if (messageId.equals(mMessage.getMessageId())) {
            // Pausing first and then setting the cancel flag means a success that still arrives is
            // dropped at the top of onFileUploadOk, while the delegate hears false at once.
            sendRequest(pause(mFileId));
            super.SetCancelFlag(true);
            mDelegate.onResult(false);
            return true;
        }
        return false;
    }

}
