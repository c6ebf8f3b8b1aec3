/*
 * Downloads the image of a forwarded message and keeps the message's stored status in step with
 * the transfer. Only data type 1 sets the file id, size and path; for other types these stay as
 * the base class holds them. A failed confirmation sets message status 3 and a pause sets status
 * 1. A missing server file sets the thumbnail status to 4. Completion updates the thumbnail status
 * and posts the received path through onDownloadResult.
 */
package com.obvalin.teatalk.core.data;

import android.content.ContentResolver;
import android.os.Bundle;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * 转发消息的下载
 */
public class DownloadForwardEntity extends DownloadBaseEntity
{
    private int                  mDataType;
    private String               mSessionId;
    private MessageForward       mMessage;

    /**
     * 构造函数
     * @param sessionId 所在的sessionId
     * @param msg
     * @param dataType  下载的类型
     */
    public DownloadForwardEntity(String sessionId, MessageForward msg, int dataType)
    {
        mSessionId          = sessionId;
        mMessage            = msg;
        mDataType           = dataType;

        if (mDataType == 1)
        {

            mFileId   = mMessage.getImageId();
            // The image size is cast to int to fit the base class's file size field.
            mFileSize = (int) mMessage.getImageSize();
            mFilePath = mMessage.getImagePath();
        }
    }

    @Override
    public void onConfirmResult(boolean isOk, String errorCode)
    {
        super.onConfirmResult(isOk, errorCode);
        if (!isOk)
        {
            // A confirmation failure is reported directly as message status 3, not through
            // onDownloadResult.
            MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 3, 0L, false);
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
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        if (mDataType == 1)
        {
            MessageDAO.updateThumbStatus(resolver, 4, mSessionId, mMessage.getMessageId());
        }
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
        // Logs the outcome before any database write.
        Trace.T("isOk:" + isOk + "sessionId:" + sessionId + "dataType:" + dataType);

        if (isOk)
        {
            // 更新数据库
            if (dataType == 1)
            {
                // The stored thumbnail status becomes 3 before the UI is notified, so the database
                // already holds the new state when the notice goes out.
                MessageDAO.updateThumbStatus(CoreContext.getInstance().getContext().getContentResolver(),
                    3, sessionId, messageId);

                //更新缩略图
                Bundle bundle = MessageWorker.getMsgBundle(messageId, sessionId);
                bundle.putString("path", mFilePath);
                CoreService.sendToMain("notify_thumb_receive",
                    1048579, bundle);
            }
        }
        else
        {
            // 更新缩略图状态（文件下载错误不提示用户）
            if (dataType == 1)
            {
                // A failed thumbnail also gets status 3, the same value as on success, and no UI
                // notice is sent.
                MessageDAO.updateThumbStatus(CoreContext.getInstance().getContext().getContentResolver(),
                    3, sessionId, messageId);
            }
        }
    }

    @Override
    public void pause()
    {
        super.pause();

        // Pausing sets the message status to 1 after the base pause has run.
        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 1, 0L, false);
    }
}
