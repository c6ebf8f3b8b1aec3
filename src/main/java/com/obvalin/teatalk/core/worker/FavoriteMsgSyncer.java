/*
 * Runs favorite-message sync work as a serial queue: addOper enqueues a FavorOper unless an equal
 * one is already waiting, and onNext pops the head and dispatches on its kind. Each kind calls
 * onNext again when it finishes, either directly or from a reply routed through mWorker's
 * callbacks, so one operation runs at a time and mOper holds it. Fetching the ID list is gated by
 * mIDListSynced. SYNC_TO_SERVER sends every pending upload and delete together and tracks their
 * message IDs in mToServerOpers; the queue only advances once that set is empty. A server
 * notification replaces the local row for its key.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.brokers.FavoriteMsgBroker;
import com.dalnetix.cinclient.entity.ClientFavoriteMsgInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.data.UploadBaseEntity;
import com.obvalin.teatalk.database.dao.FavoriteMsgDAO;
import com.obvalin.teatalk.model.FavoriteMsgFactory;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMsgSyncer {
    /**
     * A queued unit of work; its kind selects the branch in onNext, and key and page size matter
     * only for SYNC_FROM_SERVER.
     */
    public static class FavorOper
    {
        public enum OPER {
            ALL_ID_LIST_FROM_SERVER, // get all favorite key from server;
            SYNC_FROM_SERVER, // sync favorite msg from server and insert to local db;
            SYNC_TO_SERVER, // upload favorite msg list from local db to server;
            SERVER_NOTIFY,  // favorite msg changed on server;
        }
        
        public FavorOper() {}

        public FavorOper(OPER oper) {
            mOper = oper;
            mCurrentKey = 0;
        }
        
        public FavorOper(OPER oper, long key) {
            mOper = oper;
            mCurrentKey = key;
        }
        
        public FavorOper(OPER oper, long key, long pageSize)
        {
            mOper = oper;
            mCurrentKey = key;
            mPageSize = pageSize;
        }
        
        /**
         * Used by mOpers.contains in addOper. Only waiting operations are compared, because the
         * running one has already been removed from the list, so a copy of the running operation
         * can still be queued.
         */
        public boolean equals(Object obj)
        {
            FavorOper cmp = (FavorOper)obj;
            
            if(mOper != cmp.mOper)
            {
                Trace.T("favor false");
                return false;
            }
            
            boolean result = false;
            switch(mOper)
            {
            case SYNC_FROM_SERVER:
            {
                // Page fetches are duplicates only for the same start key and page size, so
                // fetches of different pages can queue side by side.
                result = (mCurrentKey == cmp.mCurrentKey && mPageSize == cmp.mPageSize);
                Trace.T("favor " + Boolean.toString(result));
                break;
            }
            case ALL_ID_LIST_FROM_SERVER:
            case SYNC_TO_SERVER:
            case SERVER_NOTIFY:
            // Every other kind counts as equal by kind alone; a second ALL_ID_LIST_FROM_SERVER or
            // SYNC_TO_SERVER is rejected while one is waiting.
            default:
            {
                result = true;
                Trace.T("favor true");
                break;
            }
            }
            
            return result;
        }
        
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append(mOper.toString());
            sb.append(' ');
            sb.append(mCurrentKey);
            sb.append(' ');
            sb.append(mPageSize);
            return sb.toString();
        }
        
        public OPER mOper;
        public long mCurrentKey;
        /**
         * Defaults to 20 for the constructors that take no page size.
         */
        public long mPageSize = 20;
    }
    
    /**
     * Carries a server change; onServerNotification casts mOper to this type, so every
     * SERVER_NOTIFY operation must be built from this class.
     */
    public static class FavorNotificationOper extends FavorOper
    {
        public FavorNotificationOper(boolean bAdd, long key, long datetime, byte[] value)
        {
            mIsAdd = bAdd;
            mKey = key;
            mDateTime = datetime;
            mValue = value;
            
            mOper = OPER.SERVER_NOTIFY;
        }
        
        public boolean equals(Object obj)
        {
            if(!super.equals(obj))
            {
                return false;
            }
            
            FavorNotificationOper oper = (FavorNotificationOper)obj;
            // After the kind check, the add flag and key must match and mValue must be the very
            // same array object; mDateTime is not compared.
            return mIsAdd == oper.mIsAdd && mKey == oper.mKey && mValue == oper.mValue;
        }
        
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append(mOper.toString());
            sb.append(' ');
            sb.append(mIsAdd);
            sb.append(' ');
            sb.append(mKey);
            sb.append(' ');
            sb.append(mDateTime);
            return sb.toString();
        }
        
        boolean mIsAdd;
        long mKey;
        long mDateTime;
        byte[] mValue;
    }
    
    private class ImageUploadDele
    {
        public ImageUploadDele(UploadBaseEntity.UploadDelegate dele) {
            mDele = dele;
        }
        
        public void request(int dataType, int sessionType, MessageMultiple msgMulti, String mobile, int msgSize) {
            Trace.T("ImageUploadDele " + msgMulti.getMessageId());
            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendFavoriteMsgToUpload(dataType, sessionType, msgMulti, mobile, msgSize, new UploadBaseEntity.UploadDelegate(){

                @Override
                public void onResult(boolean success)
                {
                    Trace.T("ImageUploadDele " + success);
                    // mDele is cleared after the first forward, so a repeated result from the
                    // transfer worker reaches the caller at most once.
                    if(mDele != null)
                    {
                        mDele.onResult(success);
                        mDele = null;
                    }
                }} );
        }
        
        private UploadBaseEntity.UploadDelegate mDele;
    }
    
    private class MultiImagesUploadDele
    {
        public MultiImagesUploadDele(UploadBaseEntity.UploadDelegate dele) {
            mDele = dele;
        }
        
        public void request(int dataType, int pos, int sessionType, MessageImages msgImages, String mobile, int msgSize) {
            Trace.T("MultiImagesUploadDele " + msgImages.getMessageId());
            CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendFavoriteImagesToUpload(dataType, pos, sessionType, msgImages, mobile, msgSize, new UploadBaseEntity.UploadDelegate(){

                @Override
                public void onResult(boolean success)
                {
                    Trace.T("MultiImagesUploadDele " + success);
                    if(mDele != null)
                    {
                        mDele.onResult(success);
                        mDele = null;
                    }
                }} );
        }
        
        private UploadBaseEntity.UploadDelegate mDele;
    }
    
    /**
     * Head of the list is the next operation; addOper calls onNext only when this list grows from
     * empty and no operation is running (mOper is null).
     */
    private ArrayList<FavorOper> mOpers = new ArrayList<FavorOper>();
    /**
     * The operation now running; it is null only when the queue was found empty, and it is cleared
     * in clearCache.
     */
    private FavorOper mOper;
    /**
     * Set to true before the ID list request is queued, so repeated calls don't queue it again;
     * list failure and clearCache reset it so the next call asks again.
     */
    private boolean mIDListSynced = false;
    
    private ArrayList<String> mToServerOpers = new ArrayList<String>(); // msg that need wait while upload/delete
    
    /**
     * Routes each broker reply back into the queue: list and detail replies advance it, and add
     * and delete replies settle their message ID through onUploadMsgResult.
     */
    private FavoriteMsgWorker mWorker = new FavoriteMsgWorker(){

        @Override
        public void onGetListOk(List<Long> liKeys)
        {
            super.onGetListOk(liKeys);
            
            Trace.T(liKeys);
            
            onFromServerList(liKeys);
        }

        @Override
        public void onLocalFavoriteDAOChanged()
        {
            Trace.T();
            
            notifyChange();
        }
        
        @Override
        public void onGetListFailed()
        {
            super.onGetListFailed();
            
            setIDListSynced(false);
            Trace.T();
            onNext();
        }

        @Override
        public void onGetMsgOk(List<ClientFavoriteMsgInfo> liInfo, long fromKey, Long token)
        {
            super.onGetMsgOk(liInfo, fromKey, token);
            
            Trace.T(liInfo.size());
            
            onFromServerDetail(liInfo, fromKey);
            
            notifyDetailChange(true, token);
        }

        @Override
        public void onGetMsgFailed(long[] keys, Long token)
        {
            super.onGetMsgFailed(keys, token);
            
            Trace.T();
            
            notifyDetailChange(false, token);
            onNext();
        }

        @Override
        public void onAddOk(String messageId, long key, long dateTime, long rawMsgSize, byte[] msgMd5)
        {
            super.onAddOk(messageId, key, dateTime, rawMsgSize, msgMd5);
            
            onUploadMsgResult(messageId, true);
            Trace.T(messageId + " " + key + " " + dateTime + " " + rawMsgSize);
            notifyChange();
        }

        @Override
        public void onAlreadyHave(String messageId, String info)
        {
            super.onAlreadyHave(messageId, info);
            
            onUploadMsgResult(messageId, false);
            Trace.T(messageId);
            notifyChange();
        }

        @Override
        public void onAddFailed(String messageId, CinTransaction trans)
        {
            super.onAddFailed(messageId, trans);
            
            // The transaction's state object is cast to String and used as the message ID, the
            // value passed to sendMessageWithObj with the add request.
            String key = (String) trans.getStateObject();
            onUploadMsgResult(key, false);
            Trace.T(key);
            notifyChange();
        }

        @Override
        public void onDeleteOk(long dateTime, long key, String messageId)
        {
            super.onDeleteOk(dateTime, key, messageId);
            
            onUploadMsgResult(messageId, true);
            Trace.T(dateTime + " " + messageId);
            notifyChange();
        }

        @Override
        public void onDeleteFailed(long message_key, String messageId, CinTransaction trans)
        {
            super.onDeleteFailed(message_key, messageId, trans);
            String key = (String) trans.getStateObject();
            onUploadMsgResult(key, false);
            Trace.T(message_key + " " + key);
            notifyChange();
        }
    };
    
    public FavoriteMsgSyncer() {
        
    }
    
    public void addOper(FavorOper oper)
    {
        synchronized (mOpers)
        {
            // Duplicate check by FavorOper.equals; a rejected operation is only traced.
            if (mOpers.contains(oper))
            {
                Trace.T("error exist favoritemsgs oper " + oper.toString() + " : " + mOpers.size());
                return;
            }
            
            mOpers.add(oper);
            
            Trace.T("favoritemsgs oper add " + oper.toString() + " : " + mOpers.size());
            
            // Starts the queue only when it was idle. If an operation is running, its completion
            // will call onNext and reach this new entry.
            if (mOpers.size() == 1 && mOper == null)
            {
                onNext();
            }
        }
    }
    
    public void downloadFavoriteMsg(long dateTime, int curCount)
    {
        Trace.T(isIDListSynced() + " : " + dateTime);
        // The first call queues the ID list and then page one from key 0. For example, curCount 20
        // gives [ALL_ID_LIST_FROM_SERVER, SYNC_FROM_SERVER 0 20]. Later calls queue only a page
        // starting at dateTime.
        if (!isIDListSynced()) {
            setIDListSynced(true);
            
            addOper(new FavorOper(FavorOper.OPER.ALL_ID_LIST_FROM_SERVER));
            addOper(new FavorOper(FavorOper.OPER.SYNC_FROM_SERVER, 0, curCount));
        } else {
            addOper(new FavorOper(FavorOper.OPER.SYNC_FROM_SERVER, dateTime, curCount));
        }
    }
    
    public void refreshServerFavorList()
    {
        // Queues a list refresh only when none has been started since the last reset.
        if(!isIDListSynced())
        {
            Trace.T();
            setIDListSynced(true);
            addOper(new FavorOper(FavorOper.OPER.ALL_ID_LIST_FROM_SERVER));
        }
        else
        {
            Trace.T("cancel rep");
        }
    }
    
    public void setCinClient(CinClient client) {
        if(mWorker != null)
        {
            mWorker.setCinClient(client);
        }
    }
    
    public void clearCache()
    {
        Trace.T();
        synchronized (mOpers)
        {
            for(FavorOper oper : mOpers)
            {
                Trace.T("error remain oper " + oper.toString());
            }
            // Clearing mOper as well lets the next addOper start the queue at once.
            mOpers.clear();
            mOper = null;
        }
        
        clearServerOper();
        setIDListSynced(false);
    }
    
    private void setIDListSynced(boolean value)
    {
        Trace.T(Boolean.toString(value));
        mIDListSynced = value;
    }
    
    private boolean isIDListSynced()
    {
        Trace.T(Boolean.toString(mIDListSynced));
        return mIDListSynced;
    }
    
    private FavorOper popOPer() {
        synchronized (mOpers)
        {
            if (mOpers.isEmpty())
            {
                Trace.T("null");
                // Setting mOper to null here marks the queue idle, which is the state addOper
                // checks before it calls onNext.
                mOper = null;
                return null;
            }
            
            FavorOper oper = mOpers.get(0);
            mOpers.remove(0);
            
            Trace.T(oper.toString());
            
            return oper;
        }
    }

    public void onNext()
    {
        // Called at start-up from addOper and at the end of every operation; the popped operation
        // stays in mOper until the next call.
        mOper = popOPer();
        if (mOper == null) {
            Trace.T("null");
            return;
        }

        switch (mOper.mOper)
        {
        case ALL_ID_LIST_FROM_SERVER:
        {
            Trace.T("ALL_ID_LIST_FROM_SERVER");
            mWorker.sendMessage(FavoriteMsgBroker.getList());
            break;
        }
        case SYNC_FROM_SERVER:
        {
            Trace.T("SYNC_FROM_SERVER");
            onFetchDetail(mOper.mCurrentKey, mOper.mPageSize);
            break;
        }
        case SYNC_TO_SERVER:
        {
            Trace.T("SYNC_TO_SERVER");
            onToServer();
            break;
        }
        case SERVER_NOTIFY:
        {
            Trace.T("SERVER_NOTIFY");
            onServerNotification();
            break;
        }
        }
    }
    
    private void notifyChange()
    {
        Trace.T();
        CoreService.sendToMain("NOTIFY_FAVORITE_MSGS_UPDATE", 1048581);
    }
    
    private void notifyDetailChange(boolean result, Long timeStamp)
    {
        Trace.T();
        Bundle data = new Bundle();
        // The token is the start key of the page fetch, so the UI can tell which page finished.
        data.putLong("token", timeStamp);
        CoreService.sendToMain("NOTIFY_FAVORITE_MSG_DETAIL_UPDATE", result ? 1048579 : 1048580, data);
    }

    /**
     * The returned keys are only traced; the queue moves on to the next operation.
     */
    private void onFromServerList(List<Long> liKeys)
    {
        Trace.T(liKeys);
        
        onNext();
    }

    private void onFetchDetail(long key, long count)
    {
        List<Long> liKeys = null;
        
        synchronized (FavoriteMsgDAO.Tag)
        {
            // Taken under the DAO's Tag lock, like every other DAO access in this class.
            liKeys = FavoriteMsgDAO.getUninitedMsg(key, count);
        }
        
        Trace.T(liKeys);
        
        onFetchDetails(key, liKeys);
    }
    
    private void onFetchDetails(Long token, List<Long> liKeys)
    {
        Trace.T(liKeys);
        
        // Nothing left to fetch still reports success for this token, and the queue moves on
        // because no reply will come to do it.
        if (liKeys == null || liKeys.isEmpty())
        {
            notifyDetailChange(true, token);
            onNext();
            return;
        }

        // The reply lands in onGetMsgOk or onGetMsgFailed, and both of them advance the queue.
        mWorker.sendMessageWithObj(FavoriteMsgBroker.getMessage(liKeys), token);
    }
    
    /**
     * The details are only traced here, then the queue moves on.
     */
    public void onFromServerDetail(List<ClientFavoriteMsgInfo> liInfo, long fromKey)
    {
        Trace.T(liInfo.size());
        onNext();
    }
    
    private void addToServerOper(String messageId)
    {
        Trace.T(messageId);
        synchronized (mToServerOpers)
        {
            // Duplicates are kept, so an ID added twice needs two results before it is cleared.
            mToServerOpers.add(messageId);
        }
    }
    
    private boolean removeToServerOper(String messageId)
    {
        synchronized (mToServerOpers)
        {
            if(!mToServerOpers.contains(messageId))
            {
                Trace.T(messageId + " false");
                return false;
            }
            
            // ArrayList.remove(Object) drops only the first occurrence of the ID.
            mToServerOpers.remove(messageId);
            Trace.T(messageId + " true");
            return true;
        }
    }
    
    private boolean isServerOperEmpty()
    {
        synchronized (mToServerOpers)
        {
            Trace.T(mToServerOpers.size());
            return mToServerOpers.isEmpty();
        }
    }
    
    private void clearServerOper()
    {
        synchronized (mToServerOpers)
        {
            for(String str: mToServerOpers)
            {
                Trace.T("error " + str);
            }
            
            mToServerOpers.clear();
        }
    }
    
    /**
     * Each pending row registers its message ID before its request; with no rows, onNext is called
     * at once.
     */
    public void onToServer() {
        
        // Falls back to user ID 0 when there is no active user.
        long userId = CoreContext.getInstance().mActiveUser == null ? 0 : CoreContext.getInstance().mActiveUser.userId;
        
        List<FavoriteMsgInfo> liMsg = null;
        synchronized (FavoriteMsgDAO.Tag)
        {
            liMsg = FavoriteMsgDAO.getSyncToServer(userId);
        }
        
        Trace.T(liMsg.size());
        
        if (liMsg.isEmpty())
        {
            onNext();
            return;
        }
        
        for (FavoriteMsgInfo info : liMsg)
        {
            // status 2: to upload, status 3: to delete
            switch (info.status)
            {
            // Rows with any status other than 2 or 3 send nothing.
            case 2:
            {
                onUploadMsg(info);
                break;
            }
            case 3:
            {
                onDeleteMsg(info);
                break;
            }
            }
        }
    }
    
    private void onUploadMsgFileResult(FavoriteMsgInfo info, boolean isSuccess)
    {
        Trace.T(info.key + " "+ info.messageId + " " + isSuccess);
        if(isSuccess)
        {
            // The file is on the server now, so the message itself can be sent; a failed file
            // upload settles the ID without sending anything.
            onUploadMsgImpl(info);
        }
        else
        {
            onUploadMsgResult(info.messageId, false);
        }
    }
    
    private void onUploadMsgResult(String messageId, boolean isSuccess)
    {
        // A result for an ID that is not tracked is dropped, which also ignores a second result
        // for the same ID. isSuccess is only traced: either outcome clears the ID.
        if(!removeToServerOper(messageId))
        {
            Trace.T(messageId + " " + isSuccess + " " + "null");
            return;
        }
        
        // The SYNC_TO_SERVER operation finishes only when its last tracked ID is settled.
        if(isServerOperEmpty())
        {
            Trace.T("finish");
            onNext();
        }
        else
        {
            Trace.T("waiting ");
        }
    }
    
    private void onUploadMsgImpl(FavoriteMsgInfo info)
    {
        Trace.T(info.messageId);
        
        long userId = CoreContext.getInstance().mActiveUser == null ? 0 : CoreContext.getInstance().mActiveUser.userId;
        
        CinMessage cinFavoriteMsg = info.getCinMessage(userId);
        // The message ID is passed as the state object, which onAddFailed reads back.
        mWorker.sendMessageWithObj(FavoriteMsgBroker.add(info.getSize(), cinFavoriteMsg), info.message.getMessageId());
    }

    private void onUploadMsg(final FavoriteMsgInfo msg) {
        
        // The ID is registered before any request goes out, so onUploadMsgResult can find it when
        // the reply comes.
        addToServerOper(msg.messageId);
        
        // type 10: multiple images
        if (msg.message.getType() != 10)
        {
            // The cast to MessageMultiple happens only after needHandleFile returns true, because
            // && stops on false.
            if (msg.message.needHandleFile() && !TextUtils.isEmpty(((MessageMultiple) msg.message).getThumbId())) {
                Trace.T("TYPE_IMAGE" + msg.messageId);
                int type = 1;
                // Upload type 1 when the message already has a thumbnail, 2 when it doesn't.
                if (!msg.message.hasThumb()) {
                    type = 2;
                }
                new ImageUploadDele(new UploadBaseEntity.UploadDelegate() {
                    @Override
                    public void onResult(boolean isSuccess)
                    {
                        onUploadMsgFileResult(msg, isSuccess);
                    }
                }).request(type, 0, (MessageMultiple) msg.message, "", msg.getSize());
            } else {
                Trace.T(msg.messageId);
                onUploadMsgImpl(msg);
            }
        }
        else
        {
            Trace.T("TYPE_MULTI_IMAGE" + msg.messageId);
            new MultiImagesUploadDele(new UploadBaseEntity.UploadDelegate(){

                @Override
                public void onResult(boolean isSuccess)
                {
                    onUploadMsgFileResult(msg, isSuccess);
                }} ).request(1, 0, 0, (MessageImages)msg.message, "", msg.getSize());
        }
    }
    
    private void onDeleteMsg(FavoriteMsgInfo info) {
        Trace.T(info.messageId);
        addToServerOper(info.messageId);
        
        // The delete is sent by the server key, with the message ID as the state object that
        // onDeleteOk and onDeleteFailed settle.
        mWorker.sendMessageWithObj(FavoriteMsgBroker.remove(info.key), info.messageId);
    }
    
    private void onServerNotification() {
        
        FavorNotificationOper oper = (FavorNotificationOper)mOper;
        
        synchronized (FavoriteMsgDAO.Tag)
        {
            // The existing row is always removed first, so an add notification replaces the row
            // rather than duplicating it.
            FavoriteMsgDAO.delete(null, oper.mKey);
            
            if(oper.mIsAdd)
            {
                ClientFavoriteMsgInfo info = new ClientFavoriteMsgInfo();
                info.dateTime = oper.mDateTime;
                info.key = oper.mKey;
                info.messageBytes = oper.mValue;
                
                long userId = CoreContext.getInstance().mActiveUser == null ? 0 : CoreContext.getInstance().mActiveUser.userId;
                
                // The row is rebuilt from the notified key, date and raw message bytes, under the
                // current user ID, with status argument 1.
                FavoriteMsgInfo insert = FavoriteMsgFactory.getInfo(info, userId, 1);
                FavoriteMsgDAO.insert(null, insert, userId);
                
                Trace.T("add" + insert.messageId + " " + insert.key);
            }
            else
            {
                // Only the old row is removed for a delete notification.
                Trace.T("delete " + oper.mKey);
            }
        }
        
        // This operation finishes in the same call, since it needs no server round trip.
        onNext();
    }
}
