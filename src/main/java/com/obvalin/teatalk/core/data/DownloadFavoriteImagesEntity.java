/*
 * Downloads one image of a favorited multi-image message. The thumbnail, file or original fields
 * (types 1, 2, 3) are read from the image info at the given index. Progress for types 2 and 3 is
 * posted from onConfirmResult, and completion goes through onDownloadResult. Thumbnails are
 * fetched one after another: each finished thumbnail queues the next index on the data transfer
 * worker until the last image is reached.
 */
package com.obvalin.teatalk.core.data;

import android.os.Bundle;

import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * 收藏的多图消息的下载
 */
public class DownloadFavoriteImagesEntity extends DownloadBaseEntity
{
    private int                  mDataType;
    private int                  mPos;             // 图Index
    private ClientImageInfo mInfo;          // 图信息实体类
    private MessageImages        mMessage;         // 消息体

    /**
     * 构造函数
     * @param dataType  下载的类型（缩略图、文件或原图）
     * @param msg        下载的消息体（MessageImages）
     * @param pos         下载的图的index
     */
    public DownloadFavoriteImagesEntity(int dataType, MessageImages msg, int pos)
    {
        mMessage             = msg;
        mDataType        = dataType;
        mPos                      = pos;
        // pos must be valid for msg.getInfo; the chosen info supplies the id, size and path for
        // the data type.
        mInfo = msg.getInfo(mPos);

        if (mDataType == 1)
        {
            mFileId   = mInfo.getThumbId();
            mFileSize = mInfo.getThumbSize();
            mFilePath = mInfo.getThumbPath();
        }
        else if (mDataType == 2)
        {
            mFileId   = mInfo.getFileId();
            mFileSize = mInfo.getFileSize();
            mFilePath = mInfo.getFilePath();
        }
        else if (mDataType == 3)
        {
            mFileId   = mInfo.getOriginId();
            mFileSize = mInfo.getOriginSize();
            mFilePath = mInfo.getOriginPath();
        }
    }

    @Override
    public void onConfirmResult(boolean isOk, String errorCode)
    {
        super.onConfirmResult(isOk, errorCode);

        if (isOk)
        {
            // 更新状态（缩略图不更新进度）
            if (mDataType != 1)
            {
                // The progress bundle names the message and the image position, with the received
                // byte count under "index".
                Bundle bundle = new Bundle();
                bundle.putString("message_id", mMessage.getMessageId());
                bundle.putInt("index", mReceiveSize);
                bundle.putInt("POSITION", mPos);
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
        //暂时不处理
    }

    /**
     * 下载完成反馈
     * @Title: onDownloadResult
     * @param isOk        下载是否成功
     * @param messageId 消息id
     */
    public void onDownloadResult(boolean isOk, String messageId)
    {
        // Only success is handled; a false isOk posts nothing.
        if (isOk)
        {
            Bundle bundle = new Bundle();
            bundle.putString("message_id", messageId);
            bundle.putInt("POSITION", mPos);
            // 更新ui状态（缩略图，文件， 原图）
            if (mDataType == 1)
            {
                CoreService.sendToMain("NOTIFY_FAVORITE_MSG_THUMB_OK", 1048579, bundle);
                // 继续下载下一张图的缩略图
                if (mPos < mMessage.getImgInfos().size() - 1)
                {
                    // Chains thumbnail downloads: with 3 images, finishing index 0 queues 1,
                    // finishing 1 queues 2, and finishing 2 stops because 2 < 3 - 1 is false.
                    CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendFavoriteImagesToDownload(1, mMessage, mPos + 1);
                }
            }
            else if (mDataType == 2)
            {
                // The file-done notice carries status 3 along with the message id and position.
                bundle.putInt("status", 3);
                CoreService.sendToMain("NOTIFY_FAVORITE_MSG_FILE_OK", 1048579, bundle);
            }
            else if (mDataType == 3)
            {
                // Completion of an original reuses the progress notice and carries the final
                // received size, not a separate done event.
                bundle.putInt("index", mReceiveSize);
                CoreService.sendToMain("NOTIFY_FAVORITE_MSG_ORIGIN_PROCESS", 1048579, bundle);
            }
        }
    }
}
