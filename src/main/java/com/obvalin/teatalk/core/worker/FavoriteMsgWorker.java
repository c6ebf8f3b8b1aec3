/*
 * Connects a FavoriteMsgBroker to local storage: requests go out through the broker, and the
 * broker reports results back through the listener methods below. Those callbacks update
 * FavoriteMsgDAO, queue file and emoticon downloads, request contact cards, or post notifications
 * through CoreService.sendToMain. List sync, add results and fetched messages are written while
 * holding the FavoriteMsgDAO.Tag lock, but the delete paths are not. Before anything is sent the
 * broker must be bound to a client: the constructor and reInit create and bind a fresh broker from
 * CoreContext, while setCinClient rebinds the existing one.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.brokers.FavoriteMsgBroker;
import com.dalnetix.cinclient.entity.ClientFavoriteMsgInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.EmoticonDAO;
import com.obvalin.teatalk.database.dao.FavoriteMsgDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.FavoriteMsgFactory;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMsgWorker implements FavoriteMsgBroker.FavoriteMsgListener
{

    /**
     * Replaced by reInit, so a broker reference taken earlier stops receiving requests from this
     * worker after a reInit.
     */
    private FavoriteMsgBroker mBroker;

    public FavoriteMsgWorker()
    {
        mBroker = new FavoriteMsgBroker();
        mBroker.init(CoreContext.getInstance().mCinClient, this);
    }

    /**
     * Rebinds the current broker to the given client instead of replacing it, unlike reInit.
     */
    public void setCinClient(CinClient client)
    {
        mBroker.init(client, this);
    }

    public void reInit()
    {
        mBroker = new FavoriteMsgBroker();
        mBroker.init(CoreContext.getInstance().mCinClient, this);
    }

    public void sendMessage(CinMessage msg)
    {
        // The message must really be a CinRequest, or the cast throws ClassCastException.
        mBroker.sendRequest((CinRequest) msg);
    }

    public void sendMessageWithObj(CinMessage msg, Object obj)
    {
        mBroker.sendRequestWithObj((CinRequest) msg, obj);
    }

    /**
     * Called from onGetListOk only when the sync reports a change; the body is empty, so it
     * currently has no effect.
     */
    public void onLocalFavoriteDAOChanged()
    {
    }

    @Override
    public void onGetListOk(List<Long> list)
    {
        Trace.T(list);
        // Locking on FavoriteMsgDAO.Tag keeps this sync from interleaving with the DAO writes in
        // onAddOk and onGetMsgOk.
        synchronized (FavoriteMsgDAO.Tag)
        {
            boolean upd = FavoriteMsgDAO.syncFromServer(list);
            if (upd)
            {
                onLocalFavoriteDAOChanged();
            }

        }

    }

    @Override
    public void onGetListFailed()
    {
        CoreService.sendToMain("NOTIFY_FAVORITE_MSG_GET_LIST",
            1048580);
    }

    @Override
    public void onAddOk(String msgId, long serverMsgId, long favoriteId,
            long timeStr, byte[] sig)
    {
        Trace.T(msgId + " " + serverMsgId + " " + favoriteId);
        synchronized (FavoriteMsgDAO.Tag)
        {
            // Stores the server-assigned favoriteId with state 1 on the local row for msgId;
            // serverMsgId, timeStr and sig are not used. A false result means no row matched, and
            // that is only traced.
            boolean ret = FavoriteMsgDAO.updateByMsgId(msgId, favoriteId,
                1);

            if (!ret)
            {
                Trace.T("error " + msgId + " not exist");
            }

        }
    }

    @Override
    public void onAlreadyHave(String msgId, String favoriteId)
    {
        Trace.T("error " + msgId);

        // Runs outside the Tag lock, unlike the other add and sync writes.
        FavoriteMsgDAO.deleteRep(msgId);

    }

    @Override
    public void onAddFailed(String msgId, CinTransaction tran)
    {
        Trace.T("error " + msgId);
    }

    @Override
    public void onDeleteOk(long id, long index, String msgId)
    {
        Trace.T(id + " " + index);
        // Deletes the local row by id through the application's content resolver; msgId is only
        // traced by the failure path.
        FavoriteMsgDAO.delete(CoreContext.getInstance().getContext()
            .getContentResolver(), id);
    }

    @Override
    public void onDeleteFailed(long id, String msgId, CinTransaction tran)
    {
        Trace.T(id + " " + msgId);
    }

    @Override
    public void onGetMsgFailed(long[] ids, Long misc)
    {
        Trace.T();
        Bundle data = new Bundle();
        // The ids of the failed fetch go under "KEY" so the receiver knows which entries are
        // missing.
        data.putLongArray("KEY", ids);
        CoreService.sendToMain("NOTIFY_FAVORITE_MSG_GET",
            1048580, data);
    }

    @Override
    public void onGetMsgOk(List<ClientFavoriteMsgInfo> msg, long timeStr,
            Long misc)
    {
        Trace.T(msg == null ? " null " : msg.size() + "");

        long uid = CoreContext.getInstance().mActiveUser.userId;
        List<FavoriteMsgInfo> infos = new ArrayList<FavoriteMsgInfo>();

        int size = msg.size();

        for (int i = 0; i < size; ++i)
        {
            ClientFavoriteMsgInfo rsp = msg.get(i);
            // Each server entry is converted for the active user with flag 1, and its downloads
            // are queued before the batch reaches the database.
            FavoriteMsgInfo info = FavoriteMsgFactory.getInfo(rsp, uid,
                1);
            infos.add(info);
            
           downloadMsgFiles(null, info);
           
           // session type 6: fetch the public card; otherwise fetch the sender's card if it is not stored locally
           if(info.getSessionType() == 6)
           {
               CoreContext.getInstance().mCoreDispatcher.getPublicWorker().requestPublicCardInfo(uid, info.message.getFrom());
           }
           else 
           {
                if (RCSContactDataDAO.getDataByUserId(null, info.message.getFrom()).size() == 0)
                {
                    CoreContext.getInstance().mCoreDispatcher.getCardWorker().takeCard(info.message.getFrom(), 0);
                }
           }
        }
        synchronized (FavoriteMsgDAO.Tag)
        {
            // The update and the duplicate removal share one lock, so no other Tag-locked writer
            // can run between them.
            FavoriteMsgDAO.fastUpdate(msg, infos, 1);
            
            FavoriteMsgDAO.fastRemoveRep(infos);
        }
    }

    /**
     * Chooses downloads from the message alone, with no database write for files: kind 1 when it
     * has a thumbnail, and kind 2 for type 3. Any message that has a thumbnail or has type 3 or 6
     * must be a MessageMultiple, or the cast throws.
     */
    public static void downloadMsgFiles(ContentResolver resolver, FavoriteMsgInfo info)
    {
        if (info.message.hasThumb())
        {
            CoreContext
                .getInstance()
                .mCoreDispatcher
                .getDataTransWorker()
                .appendFavoriteMsgToDownload((MessageMultiple) info.message, 1);
        }
        // This check is independent of the thumbnail check, so a type 3 message that has a
        // thumbnail queues both kind 1 and kind 2.
        if (info.message.getType() == 3)
        {
            CoreContext
                .getInstance()
                .mCoreDispatcher
                .getDataTransWorker()
                .appendFavoriteMsgToDownload((MessageMultiple) info.message, 2);
        }
        else if (info.message.getType() == 6)
        {
            // emoticon not stored locally yet: register it and queue the download
            String EmoticonId = ((MessageMultiple) info.message).getFileId();
            int emoticonFileSize = ((MessageMultiple) info.message).getFileSize();

            // If a bean already exists for this file id, nothing is inserted or queued.
            EmoticonBean bean = EmoticonDAO.getEmoticon(resolver, EmoticonId);
            if (bean == null)
            {
                bean = new EmoticonBean();
                bean.setFileId(EmoticonId);
                bean.setPackageId(-1L);
                bean.setFileSize(emoticonFileSize);
                // For a file id "abc", the path is DIR_EMOTICON_SINGLE + "abc", and the same path
                // is handed to the download below.
                bean.setPath(DirectoryBuilder.DIR_EMOTICON_SINGLE
                    + EmoticonId);
                bean.setStatus(1);
                bean.setPackageToken(info.message.getContent());
                EmoticonDAO.insert(resolver, bean);

                CoreContext
                    .getInstance()
                    .mCoreDispatcher
                    .getDataTransWorker()
                    .appendEmoticonToDownload(5,
                        -1L, EmoticonId,
                        emoticonFileSize, bean.getPath());
            }
        }
    }

    @Override
    public void onGetRemainSpaceOk(final long remain, final long maxFileSize)
    {
        Trace.T(remain + " " + maxFileSize);
        // The remaining space is saved to the user setting before the notification goes out.
        CoreContext.getInstance().getSettingManager().getUserSetting()
            .setFavoriteRemain(remain);

        final Bundle data = new Bundle();
        // The keys "index" and "file_size" carry remain and maxFileSize to the receiver.
        data.putLong("index", remain);
        data.putLong("file_size", maxFileSize);

        CoreService.sendToMain("NOTIFY_FAVORITE_MSG_REMAIN",
            1048579, data);
    }

    /**
     * The failure is neither stored nor broadcast.
     */
    @Override
    public void onGetRemainSpaceFailed(CinTransaction tran, String msg)
    {
    }

}
