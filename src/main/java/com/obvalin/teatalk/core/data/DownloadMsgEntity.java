/*
 * Downloads the thumbnail, file or original (types 1, 2, 3) of a chat multimedia message and
 * mirrors the transfer into message state and the UI. The constructor copies the id, size and path
 * for the chosen type from the message. During the transfer, onConfirmResult posts file or
 * original progress, or marks the message failed. onFileDownloadOk hands off to onDownloadResult,
 * which updates the database or status by type. pause, onDisconnected and onServerNotExist each
 * set their own status values for the same session and message.
 */
package com.obvalin.teatalk.core.data;

import android.content.ContentResolver;
import android.os.Bundle;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * 多媒体消息的下载
 */
public class DownloadMsgEntity extends DownloadBaseEntity
{
    private int                  mDataType;
    private String               mSessionId;
    private MessageMultiple      mMessage;

    /**
     * 构造函数
     * @param sessionId 所在的sessionId
     * @param msg
     * @param dataType  下载的类型
     */
    public DownloadMsgEntity(String sessionId, MessageMultiple msg, int dataType)
    {
        mSessionId          = sessionId;
        mMessage            = msg;
        mDataType           = dataType;

        // Types outside 1 to 3 leave the file fields as the base class holds them.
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
            // Thumbnails get no progress; type 2 reports file progress and type 3 reports original
            // progress, each with the received byte count.
            if (mDataType == 2)
            {
                // 更新进度，类型为3的消息除外
                if (mMessage.getType() != 3)
                {
                    MessageWorker.fileProcessChanged(mSessionId, mMessage.getMessageId(), mReceiveSize, false);
                }
            }
            else if (mDataType == 3)
            {
                // 更新原图界面
                MessageWorker.originDownloadProcessChanged(mSessionId, mMessage.getMessageId(), mReceiveSize, -1);
            }
        }
        else
        {
            // Any confirmation failure, whatever the type, sets message status 3.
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
        // A missing server file sets status 4 in the thumbnail column for type 1 and in the file
        // column for every other type.
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        if (mDataType == 1)
        {
            MessageDAO.updateThumbStatus(resolver, 4, mSessionId, mMessage.getMessageId());
        }
        else
        {
            MessageDAO.updateFileStatus(resolver, 4, mSessionId, mMessage.getMessageId());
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
        if (isOk)
        {
            // On success, type 1 updates the stored thumbnail and then posts its path, type 2 sets
            // message status 3, and type 3 sends a final original progress update; the type 3
            // branch reads mSessionId and the message field rather than the arguments.
            if (dataType == 1)
            {
                //更新数据库
                MessageDAO.updateThumbStatus(CoreContext.getInstance().getContext().getContentResolver(),
                    3, sessionId, messageId);
                //更新缩略图
                Bundle bundle = MessageWorker.getMsgBundle(messageId, sessionId);
                bundle.putString("path", mFilePath);
                CoreService.sendToMain("notify_thumb_receive",
                    1048579, bundle);
            }
            else if (dataType == 2)
            {
                // 文件下载完成，更新消息状态
                MessageWorker.messageStatusChanged(sessionId, messageId, 3,
                    0L, false);
            }
            else if (dataType == 3)
            {
                // 更新原图界面
                MessageWorker.originDownloadProcessChanged(mSessionId, mMessage.getMessageId(), mReceiveSize, -1);
            }
        }
        else
        {
            // 更新缩略图状态（文件下载错误不提示用户）
            if (dataType == 1)
            {
                // A failed thumbnail is stored with status 3, the same as a successful one, while
                // other failed types mark the message status 3.
                MessageDAO.updateThumbStatus(CoreContext.getInstance().getContext().getContentResolver(),
                    3, sessionId, messageId);
            }
            else
            {
                // 将消息更新为失败状态
                MessageWorker.messageStatusChanged(sessionId, messageId, 3, 0L,
                    false);
            }
        }
    }

    @Override
    public void pause()
    {
        super.pause();

        MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 1, 0L, false);
    }

    @Override
    public void onDisconnected()
    {
        // Logs the data type before resetting state.
        Trace.T ("" + mDataType);
        // On disconnect, a thumbnail's stored status and a file download's message status both go
        // back to 1; an original download is left unchanged.
        if(mDataType == 1)
        {
            MessageDAO.updateThumbStatus(null, 1, mSessionId, mMessage.getMessageId());
        }
        else if(mDataType == 2)
        {
            MessageWorker.messageStatusChanged(mSessionId, mMessage.getMessageId(), 1, 0L, false);
        }
    }
}
