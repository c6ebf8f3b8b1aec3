/*
 * Acts as its own DataDownloadBroker and file-URL listener, so requests passed to sendMessage are
 * answered by the callbacks below. On success it writes the URL onto the stored message and then
 * notifies the main side with the file id and URL. On failure it sends the notification with an
 * empty bundle.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.DataDownloadBroker;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalkavsdk.service.CoreService;

public class GetFileURLWorker extends DataDownloadBroker implements
        DataDownloadBroker.GetFileURLListener
{

    public GetFileURLWorker()
    {
        // The client is bound once, at construction, and this class has no method to rebind it.
        init(CoreContext.getInstance().mCinClient, this);
    }

    public void sendMessage(CinMessage msg)
    {
        this.sendRequest((CinRequest) msg);
    }

    /* 获取文件路径成功 */
    @Override
    public void onGetFileUrlOK(String sessionId, String messageId, String fileId, String fileUrl)
    {
        // Any exception from the lookup, cast or update is printed and swallowed, so the
        // notification below is sent even when the message was not updated.
        try 
        {
            ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
            // The stored message must be a MessageMultiple, or the cast throws into the catch
            // above.
            MessageMultiple message = (MessageMultiple) MessageDAO.findMessage(resolver, sessionId, messageId);
            message.setFileUrl(fileUrl);
            MessageDAO.update(resolver, message, sessionId);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        Bundle data = new Bundle();
        data.putString("file_Id", fileId);
        data.putString("file_url", fileUrl);
        CoreService.sendToMain("NOTIFY_GET_FILE_URL", 1048579, data);
    }

    /* 获取文件路径失败 */
    @Override
    public void onGetFileUrlFail()
    {
        Bundle data = new Bundle();
        // The bundle is empty, so the receiver gets no file id telling it which request failed.
        CoreService.sendToMain("NOTIFY_GET_FILE_URL", 1048580, data);

    }
}
