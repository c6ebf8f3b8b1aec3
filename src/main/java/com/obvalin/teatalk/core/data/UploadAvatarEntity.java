/*
 * Uploads an avatar file. Once the upload finishes, it sends an avatar card request with the file
 * id, the size and the bytes of a separate thumbnail file. A failed upload notifies the UI with
 * false.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.io.File;

public class UploadAvatarEntity extends UploadBaseEntity {
    private String mThumbPath;
    private File mHDFile;

    public UploadAvatarEntity(String fileid, String thumbPath, String filePath) {
        mThumbPath = thumbPath;
        mFilePath = filePath;
        mFileId = fileid;
        mHDFile = new File(filePath);
        // If the file does not exist, the size stays 0, and that is the size start() sends.
        if (mHDFile.exists()) {
            mFileSize = (int) mHDFile.length();
        }
    }

    public void onFileUploadOk() {
        super.onFileUploadOk();
        byte[] bytes = FileUtils.fileToByteArray(CoreContext.getInstance().getContext(), mThumbPath);
        CoreContext.getInstance().mCoreDispatcher.getCardWorker()
                .sendMessage(CardBroker.uploadAvatar(mFileId, mFileSize, bytes));
    }
    
    public void onUploadFailed(String fileId) {
        super.onUploadFailed(fileId);
        CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", false);
    }

    /**
     * Returns false for any id, so this upload never reports itself cancelled.
     */
    public boolean cancel(String fileid) {
        return false;
    }

    public void start() {
        sendRequest(DataUploadBroker.start(mFileId, mFileSize));
    }
}
