/*
 * Uploads an image chosen as the social cover and, once it is stored, asks a new SocialCoverWorker
 * to set it as the cover using the same file id and size. A failed upload sends
 * NOTIFY_SOCIAL_SET_COVER with false to the main side through CoreService. cancel always returns
 * false, so no message id can cancel this upload.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.obvalin.teatalk.core.worker.social.SocialCoverWorker;
import com.obvalin.teatalkavsdk.service.CoreService;

public class UploadSocialCoverEntity extends UploadBaseEntity {

    public UploadSocialCoverEntity(String fileId, int fileSize, String filePath) {
        mFileId = fileId;
        mFileSize = fileSize;
        mFilePath = filePath;
    }

    @Override
    public void start() {
        sendRequest(DataUploadBroker.start(mFileId, mFileSize));
    }

    @Override
    public void onFileUploadOk() {
        super.onFileUploadOk();
        // request to set social cover
        SocialCoverWorker worker = new SocialCoverWorker();
        // A fresh worker is made for each success, and its request reuses the id and size given to
        // the constructor.
        worker.sendRequest(SocialCoverWorker.setCover(mFileId, mFileSize));
    }

    @Override
    public void onUploadFailed(String error) {
        super.onUploadFailed(error);
        CoreService.sendToMain("NOTIFY_SOCIAL_SET_COVER", false);
    }

    @Override
    public boolean cancel(String messageid) {
        return false;
    }

}
