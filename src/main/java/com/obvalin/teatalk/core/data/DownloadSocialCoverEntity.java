/*
 * Downloads a social cover image into the social cover directory, named by its file id. On
 * completion it records the cover either on the other user's contact row or, for the active user,
 * in user settings. It then broadcasts the user id, file id and local path.
 */
package com.obvalin.teatalk.core.data;

import android.os.Bundle;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DownloadSocialCoverEntity extends DownloadBaseEntity {
    private long mUserId;

    public DownloadSocialCoverEntity(long userId, String fileId, int fileSize) {
        mUserId = userId;
        mFileId = fileId;
        mFileSize = fileSize;
        mFilePath = DirectoryBuilder.DIR_SOCIAL_COVER + mFileId;
    }

    public void onFileDownloadOk() {
        // The contact passed to the update carries only userId and coverId. The active user's
        // cover id and size go to settings instead.
        if (mUserId != CoreContext.getInstance().mActiveUser.userId) {
            SocialContact contact = new SocialContact();
            contact.userId = mUserId;
            contact.coverId = mFileId;

            SocialContactDAO.update(CoreContext.getInstance().getContext().getContentResolver(), contact);
        } else {
            CoreContext.getInstance().getSettingManager().getUserSetting().setSocialSelfCoverID(mFileId);
            CoreContext.getInstance().getSettingManager().getUserSetting().setSocialSelfCoverSize(mFileSize);
        }

        super.onFileDownloadOk();

        Bundle data = new Bundle();
        data.putLong("user_id", mUserId);
        data.putString("file_Id", mFileId);
        data.putString("path", mFilePath);
        CoreService.sendToMain("NOTIFY_SOCIAL_GET_COVER", 1048579, data);
    }

    /**
     * A file missing on the server is dropped from the download queue, with no notification to the
     * UI.
     */
    public void onServerNotExist(String fileId) {
        DataTransWorker dw = CoreContext.getInstance().mCoreDispatcher.getDataTransWorker();
        dw.removeDownload(fileId);
    }
}
