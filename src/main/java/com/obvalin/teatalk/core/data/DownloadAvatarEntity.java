/*
 * Downloads a user's HD avatar to the avatar path built from the user id and file id, taking the
 * expected size from the avatar index in settings. Success and confirm failure are both reported
 * to the main side as TYPE_DOWNLOAD_AVATAR_HD with a bundle holding user_id and index. The code
 * 1048579 is used for success and 1048580 for failure.
 */
package com.obvalin.teatalk.core.data;

import android.os.Bundle;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DownloadAvatarEntity extends DownloadBaseEntity
{

    private Bundle mBundle;

    public DownloadAvatarEntity(long userId, String fileId)
    {
        mFileId = fileId;
        
        mFileSize = CoreContext.getInstance().getSettingManager().getAvatarIndex().get(fileId);
        mFilePath = DirectoryBuilder.getAvatarFullFileName(userId, fileId, false);
        mBundle = new Bundle();
        mBundle.putLong("user_id", userId);
        mBundle.putString("index", fileId);
    }

    /**
     * Only a failure notifies here, after super has already removed the id from the worker. A
     * cloned bundle is sent, so each notification carries its own copy.
     */
    @Override
    public void onConfirmResult(boolean success,String fileId)
    {
        super.onConfirmResult(success,fileId);
        if (!success) {
            CoreService.sendToMain(
                    "TYPE_DOWNLOAD_AVATAR_HD",
                    1048580,
                    (Bundle) mBundle.clone());
        }

    }

    @Override
    public void onFileDownloadOk()
    {
        super.onFileDownloadOk();
        
        CoreService.sendToMain(
                "TYPE_DOWNLOAD_AVATAR_HD",
                1048579,
                (Bundle) mBundle.clone());
    }

	@Override
	public void onServerNotExist(String fileId) {
		// 文件在服务器不存在，清除背景下载
		CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeDownload(fileId);
	}
}
