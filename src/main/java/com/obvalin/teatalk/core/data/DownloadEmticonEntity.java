/*
 * Tracks one emoticon file download and reacts to how it ends. The constructor picks a target path
 * from the data type (1 thumbnail, 2 package zip, 4 description image, 5 single emoticon) unless a
 * path is given. It also builds a shared bundle holding the file id under "token" and the package
 * id under "KEY". onConfirmResult reports progress or failure, and onFileDownloadOk reports
 * completion, updating records or starting package installation. onServerNotExist reuses the
 * failure path. Each callback runs the base class version before its own work.
 */
package com.obvalin.teatalk.core.data;

import android.content.ContentResolver;
import android.os.Bundle;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.core.EmoticonPkgInstallThread;
import com.obvalin.teatalk.database.dao.EmoticonDAO;
import com.obvalin.teatalk.database.dao.EmoticonPackageDAO;
import com.obvalin.teatalk.database.table.EmoticonTable;
import com.obvalin.teatalk.model.EmoticonPackageBean;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * 表情下载的实体类
 */
public class DownloadEmticonEntity extends DownloadBaseEntity
{
    /**
     * Chooses the branch in every callback; types 1, 2, 4 and 5 get a default path here, while
     * type 6 is acted on only at completion.
     */
    private int                  mDataType;
    /**
     * Built once here and sent as-is on completion and on most failures; progress and
     * single-emoticon notices send a clone instead.
     */
    private Bundle               mBundle;
    private long                    mPackageId;

    /**
     * 构造函数
     * @param dataType
     * @param pkgId
     * @param fileId
     * @param fileSize
     * @param path
     */
    public DownloadEmticonEntity(int dataType, long pkgId, String fileId, int fileSize, String path)
    {
        mFileId = fileId;
        mFileSize = fileSize;
        mDataType = dataType;

        // A caller-supplied path overrides all defaults; with a null path and a type other than 1,
        // 2, 4 or 5, mFilePath is not set here.
        if(null != path)
        {
            mFilePath = path;                       //用于接受
        }
        else 
        {
            if(dataType == 1)
            {
                // 缩略图的下载路径
                mFilePath = EmoticonPackageBean.getThumbPath(pkgId);
            }
            else if(dataType == 2)
            {
                // 表情包下载路径
                mFilePath = DirectoryBuilder.DIR_EMOTICON + fileId + ".zip";
            }
            else if(dataType == 4)
            {
                // 表情包描述图下载路径
                mFilePath = EmoticonPackageBean.getDescImgPath(pkgId);
            }
            else if (dataType == 5)
            {
                // Single emoticons are stored under their bare file id, with no ".zip" suffix as
                // used for type 2.
                mFilePath = DirectoryBuilder.DIR_EMOTICON_SINGLE + fileId;
            }
        }

        mPackageId         = pkgId;
        mBundle              =  new Bundle();
        mBundle.putString("token", fileId);
        mBundle.putLong("KEY", pkgId);
    }

    @Override
    public void onConfirmResult(boolean isOk, String errorCode)
    {
        super.onConfirmResult(isOk, errorCode);

        if (isOk)
        {
            // Progress is sent only once some bytes have arrived, and only for types 2 and 5.
            if(mReceiveSize > 0)                            //更新下载进度
            {
                if(mDataType == 2)
                {
                    // Cloned so the "index" progress key goes on a copy and never lands in
                    // mBundle, which later completion and failure notices reuse.
                    Bundle data = (Bundle) mBundle.clone();
                    data.putInt("index", mReceiveSize);
                    CoreService.sendToMain("NOTIFY_EMOTICON_DOWNLOAD_STATUS", 1048577, data);
                }
                else if(mDataType == 5)
                {
                    Bundle data = (Bundle) mBundle.clone();
                    data.putInt("index", mReceiveSize);
                    CoreService.sendToMain("NOTIFY_SINGLE_EMOTICON_DOWNLOAD", 1048577, data);
                }
            }
        }
        else
        {
            if(mDataType == 2)
            {
                CoreService.sendToMain("NOTIFY_EMOTICON_DOWNLOAD_STATUS", 1048580, mBundle);
                // The package record's status is also written as 5, so the stored state shows the
                // failed download.
                EmoticonPackageDAO.updateStatusMy(CoreContext.getInstance().getContext().getContentResolver(), mPackageId, 5);
            }
            else if(mDataType == 4)
            {
                CoreService.sendToMain("NOTIFY_EMOTICON_GET_IMAGE", 1048580, mBundle);
            }
            else if(mDataType == 5)
            {
                ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
                // Both the regular and the collected records for this file id get status 3, where
                // success writes 2.
                EmoticonDAO.updateStatus(resolver, mFileId, 3);
                EmoticonDAO.updateCollectStatus(resolver, mFileId, 3);
                CoreService.sendToMain("NOTIFY_SINGLE_EMOTICON_DOWNLOAD", 1048580, (Bundle) mBundle.clone());
            }
        }
    }

    @Override
    public void onFileDownloadOk()    //下载完成
    {
        super.onFileDownloadOk();
        if(mDataType == 4)
        {
            CoreService.sendToMain("NOTIFY_EMOTICON_GET_IMAGE", 1048579, mBundle);
        }
        else if(mDataType == 2)
        {
            CoreService.sendToMain("NOTIFY_EMOTICON_DOWNLOAD_STATUS", 1048579, mBundle);
            // Installation runs on its own thread from the zip at mFilePath, after the completion
            // notice is sent.
            EmoticonPkgInstallThread thread = new EmoticonPkgInstallThread(mPackageId, mFilePath);
            thread.start();
        }
        else if(mDataType == 1)
        {
            CoreService.sendToMain("NOTIFY_EMOTICON_GET_THUMB", 1048579, mBundle);
        }
        else if(mDataType == 5)
        {

            ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
            EmoticonDAO.updateStatus(resolver, mFileId, 2);
            EmoticonDAO.updateCollectStatus(resolver, mFileId, 2);
            CoreService.sendToMain("NOTIFY_SINGLE_EMOTICON_DOWNLOAD", 1048579, (Bundle) mBundle.clone());
        }
        else if (mDataType == 6)
        {
            // Type 6 copies the downloaded path and size into whichever of the regular and
            // collected records exist; a missing record is skipped, and the panel notice is sent
            // either way.
            EmoticonBean emoticon = EmoticonDAO.getEmoticon(null, mFileId);
            if(emoticon != null)
            {
                emoticon.setIconPath(mFilePath);
                emoticon.setIconSize(mFileSize);
                EmoticonDAO.update(null, emoticon, EmoticonTable.CONTENT_URI);
            }
            emoticon = EmoticonDAO.getCollectEmoticon(null, mFileId);
            if(emoticon != null)
            {
                emoticon.setIconPath(mFilePath);
                emoticon.setIconSize(mFileSize);
                EmoticonDAO.update(null, emoticon, EmoticonTable.COLLECT_URI);
            }

            CoreService.sendToMain("NOTIFY_EMOTICON_PANEL_THUMB", 1048579, mBundle);
        }
    }
    
    @Override
    public void onServerNotExist(String errCode)
    {
        // Goes through the failure branch of onConfirmResult, so a missing server file gets the
        // same notices and status writes as a failed transfer.
        onConfirmResult(false, errCode);
    }
}
