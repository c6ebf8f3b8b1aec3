/*
 * Downloads the thumbnail, file or original (types 1, 2, 3) of a favorited multimedia message,
 * reading the id, size and path from the message itself. Progress for the file and the original is
 * posted during the transfer, and completion is reported through onDownloadResult. A missing
 * server file removes the download from the data transfer worker. Every notice carries POSITION
 * -1, because there is no per-image index here.
 */
package com.obvalin.teatalk.core.data;

import android.os.Bundle;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * 收藏的转发消息的下载
 */
public class DownloadFavoriteMsgEntity extends DownloadBaseEntity
{
    private int                  mDataType;
    private MessageMultiple      mMessage;

    /**
     * 构造函数
     * @param msg
     * @param dataType  下载的类型
     */
    public DownloadFavoriteMsgEntity(MessageMultiple msg, int dataType)
    {
        mMessage        = msg;
        mDataType = dataType;

        // For any other type, the file fields keep whatever the base class holds.
        if (mDataType == 1)
        {
            mFileId   = mMessage.getThumbId();
            mFileSize = mMessage.getThumbFileSize();
            mFilePath = mMessage.getThumbPath();
        }
        else if (mDataType == 2)
        {
            mFileId   = mMessage.getFileId();
            mFileSize = mMessage.getFileSize();
            mFilePath = mMessage.getFilePath();
        }
        else if (mDataType == 3)
        {
            mFileId   = mMessage.getOriginId();
            mFileSize = mMessage.getOriginSize();
            mFilePath = mMessage.getOriginPath();
        }
    }

    @Override
    public void onConfirmResult(boolean isOk, String errorCode)
    {
        super.onConfirmResult(isOk, errorCode);
        if (isOk)
        {
            // Thumbnails get no progress notices; types 2 and 3 share one bundle layout and differ
            // only in the notice name.
            if (mDataType != 1)
            {
                Bundle bundle = new Bundle();
                bundle.putString("message_id", mMessage.getMessageId());
                bundle.putInt("index", mReceiveSize);
                bundle.putInt("POSITION", -1);
                if (mDataType == 2)
                {
                    CoreService.sendToMain("NOTIFY_FAVORITE_MSG_FILE_PROCESS",
                        1048579, bundle);
                }
                else if (mDataType == 3)
                {
                    CoreService.sendToMain("NOTIFY_FAVORITE_MSG_ORIGIN_PROCESS", 1048579,
                        bundle);
                }
            }
        }
    }

    @Override
    public void onFileDownloadOk()
    {
        super.onFileDownloadOk();
        onDownloadResult(true, mMessage.getMessageId());
    }

    @Override
    public void onServerNotExist(String errCode)
    {
        // Passes the error code, not the file id, to removeDownload.
        CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeDownload(errCode);
    }

    /**
     * 下载完成反馈
     * @Title: onDownloadResult
     * @param isOk               下载是否成功
     * @param messageId        消息id
     */
    public void onDownloadResult(boolean isOk, String messageId)
    {
        // Only success is handled; a false isOk posts nothing.
        if (isOk)
        {
            Bundle bundle = new Bundle();
            bundle.putString("message_id", messageId);
            bundle.putInt("POSITION", -1);
            // 更新ui状态（缩略图，文件， 原图）
            if (mDataType == 1)
            {
                CoreService.sendToMain("NOTIFY_FAVORITE_MSG_THUMB_OK", 1048579, bundle);
            }
            else if (mDataType == 2)
            {
                // The file-done notice adds status 3 to the message id and position -1.
                bundle.putInt("status", 3);
                CoreService.sendToMain("NOTIFY_FAVORITE_MSG_FILE_OK", 1048579, bundle);
            }
            else if (mDataType == 3)
            {
                // Completion of an original is sent as a final progress notice carrying the
                // received size.
                bundle.putInt("index", mReceiveSize);
                CoreService.sendToMain("NOTIFY_FAVORITE_MSG_ORIGIN_PROCESS", 1048579, bundle);
            }
        }
    }
}
