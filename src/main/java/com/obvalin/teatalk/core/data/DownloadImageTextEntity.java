/*
 * Downloads one picture of an image-text message, picked by index from the message's list. Types 1
 * and 2 both take the picture's id, size and path. Each outcome rewrites the stored message
 * through updateFileStatus: 3 on success, 1 on failure, 4 when the server lacks the file. A
 * failure also sets the message status to 3, and a pause sets it to 1.
 */
package com.obvalin.teatalk.core.data;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.MessageImageText;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * 图文消息的下载
 */
public class DownloadImageTextEntity extends DownloadBaseEntity
{
    private int                  mDataType;
    private int                  mPos;             // 图Index
    private String               mSessionId;
    private MessageImageText        mMessage;

    /**
     * 构造函数
     * @param sessionId 所在的sessionId
     * @param msg
     * @param dataType  下载的类型
     * @param pos       图Index
     */
    public DownloadImageTextEntity(String sessionId, MessageImageText msg, int dataType, int pos)
    {
        mSessionId          = sessionId;
        mMessage            = msg;
        mDataType           = dataType;
        mPos                = pos;

        // pos must be a valid index into the message list, or get throws.
        ImageTextEntity entity = msg.getList().get(mPos);
        if ((mDataType == 1) || (mDataType == 2))
        {
            mFileId   = entity.getImageId();
            mFileSize = (int) entity.getImageSize();
            mFilePath = entity.getImagePath();
        }
    }

    @Override
    public void onConfirmResult(boolean isOk, String errorCode)
    {
        super.onConfirmResult(isOk, errorCode);
        if (!isOk)
        {
            onDownloadResult(false, mSessionId, mMessage.getMessageId(), mDataType);
        }
    }

    @Override
    public void onFileDownloadOk()
    {
        super.onFileDownloadOk();
        onDownloadResult(true, mSessionId, mMessage.getMessageId(), mDataType);
    }

    @Override
    public void onServerNotExist(String errCode)
    {
        updateFileStatus(4);
    }

    /**
     * 下载完成反馈
     * @Title: onDownloadResult
     * @param isOk              下载是否成功
     * @param sessionId        消息所在的sessionId
     * @param messageId        消息id
     * @param dataType      下载的类型（文件，缩略图，原图）
     */
    public void onDownloadResult(boolean isOk, String sessionId, String messageId, int dataType)
    {
        if (isOk)
        {
            // 更新数据库
            updateFileStatus(3);

            // 通知UI
            if (mDataType == 1)
            {
                // Only thumbnails notify the UI, and POSITION tells the receiver which picture
                // changed; the check reads mDataType, not the dataType argument.
                Bundle bundle = MessageWorker.getMsgBundle(messageId, sessionId);
                bundle.putString("path", mFilePath);
                bundle.putInt("POSITION", mPos);
                CoreService.sendToMain("notify_thumb_receive",
                    1048579, bundle);
            }
        }
        else
        {
            updateFileStatus(1);
            // 将消息更新为失败状态
            MessageWorker.messageStatusChanged(sessionId, messageId, 3, 0L,
                false);
        }
    }

    /**
     * Reloads the message from the database before editing, so the write starts from the stored
     * copy; if the message is gone, nothing is written. Only type 1 changes a status, on the
     * picture at mPos; for other types the reloaded message is written back unchanged.
     */
    private void updateFileStatus(int status)
    {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        MessageImageText msg = (MessageImageText) MessageDAO.findMessage(
            resolver, mSessionId, mMessage.getMessageId());
        if (msg == null)
        {
            return;
        }
        // Keeps the fresh copy, so later callbacks such as pause use it.
        mMessage = msg;
        if (mDataType == 1)
        {
            mMessage.getList().get(mPos).setThumbStatus(status);
        }

        MessageDAO.update(resolver, mMessage, mSessionId);
    }

    @Override
    public void pause()
    {
        super.pause();

        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 1, 0L, false);
    }
}
