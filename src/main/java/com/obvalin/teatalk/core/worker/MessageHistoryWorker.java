package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.GroupBroker;
import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.brokers.MessageHistoryBroker;
import com.dalnetix.cinclient.brokers.SDKIDToNumber;
import com.dalnetix.cinclient.entity.ConversionInfo;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cinclient.entity.MessageStatus;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.MessageUtil;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.SessionInfoDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.NotifyEntity;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.MessageImageText;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.IDNumberPairCore;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageHistoryWorker extends MessageHistoryBroker implements MessageHistoryBroker.MessageHistoryListener
{
    private UnreadMsgDownloadWatcher mWatcher;

    public void setWatcher(UnreadMsgDownloadWatcher watcher)
    {
        mWatcher = watcher;
    }

    public MessageHistoryWorker()
    {
        init(CoreContext.getInstance().mCinClient, this);
    }

    private static int gFetchHistoryCount = 0;
    public void resetFetchHistoryCount()
    {
        gFetchHistoryCount = 1;
        CoreContext.getInstance().mHandler.removeCallbacks(mFetchHistoryAgain);
        Trace.T();
    }

    private void onDownloadFinished()
    {
        Trace.T();
        if(mWatcher == null)
        {
            return;
        }
        mWatcher.onFinished();
        mWatcher = null;
        // schedule one more delayed history fetch
        if(SDKProfile.inst().isNewVersionHistoryMsg())
        {
            delayFetchHistoryAgain();
        }
    }
    
    private void delayFetchHistoryAgain()
    {
        if(gFetchHistoryCount > 1)
        {
    	return;
        }
        Trace.T(gFetchHistoryCount);
        gFetchHistoryCount ++;
        CoreContext.getInstance().mHandler.removeCallbacks(mFetchHistoryAgain);
        CoreContext.getInstance().mHandler.postDelayed(mFetchHistoryAgain, 20 * 1000);
    }
    
    private Runnable mFetchHistoryAgain = new Runnable()
    {
        @Override
        public void run()
        {
    	if(CoreContext.netWorkState.getNetworkState() != 2)
    	{
    	    Trace.T("error network state for delayFetchHistoryAgain " + (int) CoreContext.netWorkState.getNetworkState());
    	    return;
    	}
    	Trace.T("on delayFetchHistoryAgain");
    	CoreContext.getInstance().mCoreDispatcher.getMessageHistoryWorker().sendRequest(MessageHistoryBroker.getHistoryCount());
        }
    };
    
    @Override
    public void onClearSessionOk(long peer)
    {
        Trace.T(peer);
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", peer);
        RCSSession session = SessionDAO.getSession(resolver, peer);
        if(session != null)
        {
            MessageDAO.delete(resolver, session.getSessionId());
            bundle.putString("session_id", session.getSessionId());
        }
        CoreService.sendToMain("NOTIFY_SESSION_CLEAR_MSG", 0x100003, bundle);
    }
    
    @Override
    public void onClearSessionFailed(CinTransaction transaction, long peer)
    {
        Trace.T(peer);
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", peer);
        RCSSession session = SessionDAO.getSession(null, peer);
        if(session != null)
        {
            MessageDAO.delete(null, session.getSessionId());
            bundle.putString("session_id", session.getSessionId());
        }
        CoreService.sendToMain("NOTIFY_SESSION_CLEAR_MSG", 0x100004, bundle);
    }

    public void onGetHistoryCountFailed()
    {
        Trace.T();
        FinLog.i(this, "onGetHistoryCountFailed->");
        CoreContext.getInstance().getSettingManager().getUserSetting().setSessionInfoSyncStatus(0x100004);
        getUnreadPublicMessage();
    }

    public void onGetHistoryCountOk(byte[] bytes)
    {
        List<ConversionInfo> infos = getInfos(bytes);
        Trace.T(infos.size());
        SessionInfoDAO.insertBatch(null, infos);
        CoreContext.getInstance().getSettingManager().getUserSetting().setSessionInfoSyncStatus(0x100003);
        onGetUnreadMessage(infos);
        getUnreadPublicMessage();
    }

    // ---------------sync email message------------------------------
    @Override
    public void onGetHistoryCountEMailOfflineNotificationsOk(byte[] bytes)
    {
        List<ConversionInfo> infos = getInfos(bytes);
        Trace.T(infos.size());
        SessionInfoDAO.insertBatch(null, infos);
        CoreContext.getInstance().getSettingManager().getUserSetting().setSessionInfoSyncStatus(0x100003);
        onGetEmailNoticeUnreadMessage(infos);
    }

    // -----------------end sync email message------------------------

    private interface IsBlockedResult
    {
        public void isBlocked(boolean isBlocked);
    }

    protected void isGroupBlocked(final ConversionInfo info, final IsBlockedResult blocked)
    {
        if(!SDKProfile.inst().isGroupEnabled())
        {
            Trace.T("drop msg, group disabled " + info.peerId + " " + info.unreadCount);
            blocked.isBlocked(true);
            return;
        }

        RCSGroup group = GroupDAO.getGroup(null, info.peerId);
        if(group == null)
        {
            if(SDKProfile.inst().isOrganizeEnabled() && OrganizeDAO.getOrganize(null, info.peerId) != null)
            {
                isOrganizeBlocked(info, blocked);
                return;
            }
            Trace.T("drop msg, group removed " + info.peerId + " " + info.unreadCount);
            blocked.isBlocked(true);
            return;
        }
        if(!group.isInited())
        {
            GroupWorker worker = new GroupWorker()
            {
                @Override
                public void onInitOk(long groupId, String subject, int members, long version, int msgType,
                        long createId, List<Long> membersId, String master, List<String> operation,
                        List<String> groupConf)
                {
                    boolean isBlockedGroup = (msgType == 3);
                    Trace.T("blocked " + isBlockedGroup + "  " + info.peerId + " " + info.unreadCount);
                    blocked.isBlocked(isBlockedGroup);
                }

                @Override
                public void onInitFailed(long groupId, String subject, CinTransaction transaction)
                {
                    Trace.T("error block msg, get group failed " + info.peerId + " " + info.unreadCount);
                    blocked.isBlocked(false);
                }
            };
            Trace.T("group not inited, try get " + info.peerId);
            worker.sendMessage(GroupBroker.initialize(info.peerId, 0));
            return;
        }

        boolean isBlockedGroup = (group.msgType == 3);
        Trace.T("blocked " + isBlockedGroup + "  " + info.peerId + " " + info.unreadCount);
        blocked.isBlocked(isBlockedGroup);
    }

    protected void isOrganizeBlocked(final ConversionInfo info, final IsBlockedResult blocked)
    {
        if(!SDKProfile.inst().isOrganizeEnabled())
        {
            Trace.T("drop msg, group disabled " + info.peerId + " " + info.unreadCount);
            blocked.isBlocked(true);
            return;
        }

        Organize organize = OrganizeDAO.getOrganize(null, info.peerId);
        if(organize == null)
        {
            Trace.T("drop msg, Organize removed " + info.peerId + " " + info.unreadCount);
            blocked.isBlocked(true);
            return;
        }

        boolean isBlockedGroup = (organize.msgType == 3);
        Trace.T("blocked " + isBlockedGroup + "  " + info.peerId + " " + info.unreadCount);
        blocked.isBlocked(isBlockedGroup);
    }

    protected void isContactBlocked(final ConversionInfo info, final IsBlockedResult blocked)
    {
        if(SDKProfile.inst().isShouJiYinHang())
        {
            Trace.T("drop msg, single im disabled  " + info.peerId + " " + info.unreadCount);
            blocked.isBlocked(true);
            return;
        }

        TContact contact = RCSContactDataDAO.getSingleDataByUserId(null, info.peerId);
        if(contact != null && contact.isBlack())
        {
            Trace.T("blocked for blacklist  " + info.peerId + " " + info.unreadCount);
            blocked.isBlocked(true);
            return;
        }

        Trace.T("blocked false " + info.peerId + " " + info.unreadCount);
        blocked.isBlocked(false);
    }

    protected void isBlocked(final ConversionInfo info, final IsBlockedResult blocked)
    {
        if(GroupBroker.isGroupId(info.peerId))
        {
            isGroupBlocked(info, blocked);
        }
        else if(GroupBroker.isValidUserId(info.peerId))
        {
            isContactBlocked(info, blocked);
        }
        else
        {
            Trace.T("blocked false " + info.peerId + " " + info.unreadCount);
            blocked.isBlocked(false);
        }
    }

    protected void fetchUnreadMessage(final ConversionInfo info, boolean isMail)
    {
        SessionInfoDAO.updateStatus(null, info.peerId, 0x100001);

        if(isMail)
        {
            Trace.T("public email " + info.peerId + " " + info.unreadCount);
            new EMailOfflineNotifications()
            {
                @Override
                protected void onGetOfflineCountOK(byte[] bytes1)
                {
                }

                @Override
                protected void onGetOfflineCountFailed()
                {
                }
            }.sendRequest(EMailOfflineNotifications.getOfflineMsg(true, info.peerId, info.maxMsgIndex, info.unreadCount));
        }
        else
        {
            try
            {
                Trace.T("normal " + info.peerId + " " + info.unreadCount);

                CoreContext.getInstance().mCoreDispatcher.getOfflineMsgWithParam(true, info.peerId, info.maxMsgIndex,
                        info.unreadCount, info.unreadCount);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Trace.T("error " + info.peerId);
            }
        }
    }

    // ---------------------sync session msg ---------------------------
    private int mTotalSessionCount = 0;

    private synchronized void setSessionCount(int count)
    {
        mTotalSessionCount = count;
        Trace.T(count);
    }

    protected void getUnreadPublicMessage()
    {
        Trace.T();
        HashMap<Long, Long> unreadPublicSession = SessionDAO.getRobotOrPublicSessionMap(null, 6);
        if(unreadPublicSession == null || unreadPublicSession.isEmpty()
                || CoreContext.getInstance().mActiveUser == null)
        {
            return;
        }
        Trace.T(unreadPublicSession.toString());
        long myId = CoreContext.getInstance().mActiveUser.userId;
        CoreContext
                .getInstance()
                .mCoreDispatcher
                .getMessageWorker()
                .sendRequest(getPublicHistoryMessage(Long.valueOf(myId), unreadPublicSession));
    }

    protected void getOfflineUndoMsg()
    {
        if(CoreContext.getInstance().mActiveUser == null)
        {
            return;
        }
        Trace.T();
        CoreContext
                .getInstance()
                .mCoreDispatcher
                .getMessageWorker()
                .requestReceived(107,
                        MessageBroker.getOfflineUndoMessage(CoreContext.getInstance().mActiveUser.userId));
    }

    protected void onGetEmailNoticeUnreadMessage(List<ConversionInfo> info)
    {
        Trace.T(info.size());
        StringBuffer briefInfo = new StringBuffer();
        for(ConversionInfo i : info)
        {
            briefInfo.append(i.peerId);
            briefInfo.append(";");
        }
        Trace.T(briefInfo.toString());
        setSessionCount(info.size());
        if(info.size() == 0)
        {
            Trace.T("no histroy msg , finish now");
            getOfflineUndoMsg();
            onDownloadFinished();
            return;
        }
        for(final ConversionInfo i : info)
        {
            Trace.T(i.peerId + " " + i.unreadCount + " " + i.isPublicEmail);
            if(i.unreadCount <= 0)
            {
                onSessionResult(i.peerId);
                continue;
            }
            isBlocked(i, new IsBlockedResult()
            {
                @Override
                public void isBlocked(boolean isBlocked)
                {
                    if(isBlocked)
                    {
                        Trace.T("drop msg blocked");
                        onSessionResult(i.peerId);
                        return;
                    }
                    fetchUnreadMessage(i, true);
                }
            });
        }
    }

    protected void onGetUnreadMessage(List<ConversionInfo> info)
    {
        Trace.T(info.size());
        StringBuffer briefInfo = new StringBuffer();
        for(ConversionInfo i : info)
        {
            briefInfo.append(i.peerId);
            briefInfo.append(";");
        }
        Trace.T(briefInfo.toString());
        setSessionCount(info.size());
        if(info.size() == 0)
        {
            Trace.T("no histroy msg , finish now");
            getOfflineUndoMsg();
            onDownloadFinished();
            return;
        }
        for(final ConversionInfo i : info)
        {
            Trace.T(i.peerId + " " + i.unreadCount + " " + i.isPublicEmail);
            if(i.unreadCount <= 0)
            {
                onSessionResult(i.peerId);
                continue;
            }
            isBlocked(i, new IsBlockedResult()
            {
                @Override
                public void isBlocked(boolean isBlocked)
                {
                    if(isBlocked)
                    {
                        Trace.T("drop msg blocked");
                        onSessionResult(i.peerId);
                        return;
                    }
                    fetchUnreadMessage(i, false);
                }
            });
        }
    }

    protected void onGetEMailUnreadMessage(List<ConversionInfo> info)
    {
        Trace.T(info.size());
        for(final ConversionInfo i : info)
        {
            Trace.T(i.peerId + " " + i.unreadCount + " " + i.isPublicEmail);
            if(i.unreadCount <= 0)
            {
                continue;
            }
            isBlocked(i, new IsBlockedResult()
            {
                @Override
                public void isBlocked(boolean isBlocked)
                {
                    if(isBlocked)
                    {
                        Trace.T("drop msg blocked");
                        return;
                    }
                    fetchUnreadMessage(i, true);
                }
            });
        }
    }

    private synchronized void onSessionResult(final long peer)
    {
        mTotalSessionCount--;
        Trace.T(mTotalSessionCount + " " + peer);
        if(mTotalSessionCount <= 0)
        {
            getOfflineUndoMsg();
            onDownloadFinished();
        }
    }

    // ---------------end sync session msg ---------------------------

    /**
     * @brief 同步消息回调
     * @param listStatus
     *            消息读取的状态（如果是首次拉取，表示拉取了所有未接收消息）
     * @param peerId
     *            消息来源（如果是群Id则为对群的离线消息获取的回调）
     * @param startIndex
     *            拉取的开始序列
     * @param count
     *            拉取的离线消息条数
     * @param msgList
     *            返回的消息列表
     * @param unreadNumber
     *            未读消息条数
     * @return void
     */
    public synchronized void onGetHistoryMsgOk(boolean listStatus, long peerId, long startIndex, int count,
            List<CinMessage> msgList, Integer unreadNumber)
    {
        Trace.T("peer:" + peerId + "start:" + startIndex + " " + msgList.size());
        RCSSession session = null;
        List<MessageBase> arrayList = new ArrayList<MessageBase>();
        boolean seesionAdd = false;
        boolean newMsg = false;
        boolean getPhone = false;
        if(msgList.size() > 0)
        {
            boolean isFindCard = msgList.get(0).isMethod((byte) 17);
            CinHeader header = msgList.get(0).getHeader((byte) 10);
            int messageType = -1;
            if(header != null)
            {
                messageType = (int) header.getInt64();
            }
            boolean hide = (messageType == 50 || messageType == 51);
            ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
            synchronized("SessionDAO")
            {
                session = SessionDAO.getSession(resolver, peerId);

                if(session == null)
                {
                    Trace.T("session not exist peer:" + peerId);
                    if(isFindCard)
                    {
                        if(OrganizeDAO.getOrganize(resolver, peerId) != null)
                            session = SessionFactory.createSession(peerId, 8);
                        else
                        {
                            if(GroupDAO.getGroup(resolver, peerId) != null)
                            {
                            }
                            session = SessionFactory.createSession(peerId, 2);
                        }

                    }
                    else if(msgList.get(0).isMethod((byte) 31))
                    {
                        session = SessionFactory.createSession(peerId, 6);
                    }
                    else
                    {
                        if(!hide)
                        {
                            if(SDKProfile.inst().isMobileNumberOnly())
                            {
                                String number = IDNumberPairCore.inst().get_number_by_id(peerId);
                                getPhone = number == null || number.isEmpty() ? true : false;
                            }
                            else
                            {
                                TContact contact = RCSContactDataDAO.getSingleDataByUserId(resolver, peerId);
                                if(contact != null)
                                {
                                    if(contact.isBlack())
                                    {
                                        return;
                                    }
                                    getPhone = TextUtils.isEmpty(contact.getDisplayName()) ? true : false;
                                }
                                else
                                {
                                    getPhone = true;
                                }
                            }
                        }

                        session = SessionFactory.createSession(peerId, hide ? 4 : 0);
                    }

                    SessionDAO.insert(resolver, session);
                    ProviderExecSQL
                            .execSQL(
                                    CoreContext.getInstance().getContext().getContentResolver(),
                                    String.format("CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);", session.getSessionId()));

                    seesionAdd = true;

                }

                if(!session.isShow())
                {
                    SessionDAO.showSession(resolver, session.getSessionId(), "MessageHistoryWorker");
                    session.setShow(true);
                    seesionAdd = true;
                }
            }
            for(CinMessage eachMsg : msgList)
            {
                MessageBase messageBase = MessageUtil.cinMsgToEntity(true, CoreContext.getInstance().mActiveUser.userId,
                        eachMsg);
                if(messageBase.getMsgStatus() == 404)
                {
                    continue;
                }

                long serverStatus = eachMsg.getHeader((byte) 19).getInt64();
                Trace.T("history msg status : " + serverStatus + " id:" + peerId + " " + messageBase.getType() + " " + messageBase.getContent());
                messageBase.setLocalSequence(messageBase.getSequence() * 100);
                if(messageBase.getType() != 5 && messageBase.getType() != 15 && messageBase.getType() != 14)
                {
                    messageBase.setThumbStatus(3);
                }
                else
                {
                    if(messageBase.getType() == 15)
                    {
                        messageBase.setThumbStatus(2);
                        CoreContext
                                .getInstance()
                                .mCoreDispatcher
                                .getDataTransWorker()
                                .appendMessageForwardToDownLoad(session.getSessionId(), (MessageForward) messageBase, 1);
                    }
                    else if(messageBase.getType() == 14)
                    {
                        messageBase.setThumbStatus(2);
                        CoreContext
                                .getInstance()
                                .mCoreDispatcher
                                .getDataTransWorker()
                                .appendMessageImageTextToDownload(session.getSessionId(), (MessageImageText) messageBase,
                                        1, 0);
                    }
                    else
                    {
                        messageBase.setThumbStatus(2);
                        CoreContext
                                .getInstance()
                                .mCoreDispatcher
                                .getDataTransWorker()
                                .appendMessageToDownload(session.getSessionId(), (MessageMultiple) messageBase, 1);
                    }
                }

                // general
                if(messageBase.getDirection() == 0)
                {
                    if(MessageStatus.isUnDo(serverStatus))
                    {
                        messageBase.setMsgStatus(6);
                    }
                    else
                    {
                        if(messageBase.isGroupMessage())
                        {
                            messageBase.setMsgStatus(1);
                        }
                        else
                        {
                            messageBase.setMsgStatus(MessageStatus.isArrived(serverStatus) ? 2 : 1);
                        }
                    }
                    messageBase.setRead(true);
                }
                else
                {
                    messageBase.setFileStatus(3);
                    if(!listStatus)
                    {
                        messageBase.setRead(true);
                    }
                    if(unreadNumber == null || unreadNumber <= 0)
                    {
                        messageBase.setRead(true);
                    }
                    else
                    {
                        messageBase.setRead(false);
                        unreadNumber--;
                    }
                    if(MessageStatus.isUnDo(serverStatus))
                    {
                        messageBase.setMsgStatus(6);
                        messageBase.setRead(true);
                    }
                }
                arrayList.add(messageBase);

            }
            for(MessageBase msg : arrayList)
            {
                if(msg.getType() == 0 && TextUtils.isEmpty(msg.getContent()))
                {
                    continue;
                }
                final long sequence = MessageDAO.getMessageSequence(resolver, session.getSessionId(),
                        msg.getMessageId());
                if(sequence > 0)
                {
                    long curS = msg.getSequence();
                    if(sequence < curS)
                    {
                    }
                    else if(sequence == curS)
                    {

                    }
                    else
                    {
                        continue;
                    }
                    continue;
                }
                else
                {
                    final long ms = MessageDAO.getMessageSequence(resolver, "_multiple", msg.getMessageId());
                    if(ms >= 0)
                    {
                        Trace.T("drop rep multi msg: " + msg.getSequence() + " ori : " + ms);
                        continue;
                    }

                    MessageBase base = MessageDAO.findMessage(resolver, session.getSessionId(), msg.getMessageId());
                    if(base == null || base.getType() != msg.getType())
                    {
                        MessageDAO.insert(resolver, msg, session.getSessionId());
                        CoreContext.getInstance().mNewsAlertManager.notify(msg, session.getSessionType());
                    }
                    else
                    {
                        continue;
                    }

                }
                newMsg = true;
            }

            if(SDKProfile.inst().isNewVersionHistoryMsg())
            {
                clearServerHistroy(peerId, arrayList);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putLong("user_id", peerId);
        bundle.putBoolean("status", listStatus);
        bundle.putLong("index", startIndex);
        bundle.putLong("list", msgList.size());
        bundle.putSerializable("lists", (Serializable) arrayList);

        int statusCode = 0x100003;
        if(listStatus)
        {
            statusCode = newMsg ? seesionAdd ? 0x100006 : 0x100000 : 0x100001;
            SessionInfoDAO.updateStatus(CoreContext.getInstance().getContext().getContentResolver(), peerId, 0x100003);
        }

        if(getPhone)
        {
            final NotifyEntity notify = new NotifyEntity();
            notify.notifyKey = "NOTIFY_GET_HISTORY_MSG";
            notify.notifyType = statusCode;
            notify.bundle = bundle;
            notify.messages = arrayList;
            notify.sessionType = session.getSessionType();

            if(SDKProfile.inst().isMobileNumberOnly())
            {
                Trace.T("fetch number peer:" + peerId);
                fetchNumberAndNotifyGetHistoryMsg(peerId, notify, session);
            }
            else
            {
                Trace.T("fetch card peer:" + peerId);
                CoreContext
                        .getInstance()
                        .mCoreDispatcher
                        .getCardWorker()
                        .sendMessageWithNotify(CardBroker.takeCard(peerId, 0), notify); // send
                                                                                        // notify
                                                                                        // after
                                                                                        // take
                                                                                        // card
            }
        }
        else
        {
            Trace.T("send NOTIFY_GET_HISTORY_MSG peer:" + peerId);
            CoreService.sendToMain("NOTIFY_GET_HISTORY_MSG", statusCode, bundle);
        }

        if(listStatus)
        {
            onSessionResult(peerId);
        }
    };

    private void clearServerHistroy(long peerId, List<MessageBase> messages)
    {
        int getMsgCount = messages.size();
        StringBuffer versionList = new StringBuffer();
        ArrayList<Long> versions = new ArrayList<Long>();
        for(int k = 0; k < messages.size(); k++)
        {
            long v = messages.get(k).getSequence();
            versions.add(v);
            versionList.append(v);
            versionList.append(";");
        }

        if(versions.isEmpty())
        {
            Trace.T("error no histroy msg");
            return;
        }

        if(CoreContext.getInstance().mActiveUser == null)
        {
            Trace.T("error logoff when send clear history msgs. next time will have repeat msg");
            return;
        }

        Trace.T("send clear history msg " + peerId + " versions: " + versionList.toString());

        CinRequest request = MessageBroker.clearHistoryMessage(CoreContext.getInstance().mActiveUser.userId, peerId,
                versions);
        CoreContext.getInstance().mCoreDispatcher.getMessageWorker().sendRequest(request, null);
    }

    private static void fetchNumberAndNotifyGetHistoryMsg(final long id, final NotifyEntity entity,
            final RCSSession session)
    {
        CinRequest request = new CinRequest((byte) 82);
        request.addHeader(new CinHeader((byte) 13, SDKIDToNumber.ID_TO_NUMBER_EVENT));
        request.addHeader(new CinHeader((byte) 1,
                CoreContext.getInstance().mActiveUser.userId));
        request.addHeader(new CinHeader((byte) 18, id));

        SDKIDToNumber numberTran = new SDKIDToNumber();
        numberTran.init(CoreContext.getInstance().mCinClient, null);
        numberTran.request(request, new SDKIDToNumber.SDKIDToNumberResponse()
        {
            @Override
            public void on_response_num_to_ids(String[] numbers, long[] ids)
            {
                Trace.T("onGetHistoryMsgOk size: " + numbers.length + " peer: " + id);
                for(int k = 0; k < numbers.length; k++)
                {
                    Trace.T(numbers[k] + " --> " + ids[k]);
                }
                Bundle bundle = new Bundle();
                bundle.putLongArray("user_id", ids);
                bundle.putStringArray("MOBILE_PHONE", numbers);
                CoreService.sendToMain("NOTIFY_NUMBER_TO_ID", 0x100003, bundle);
                if(session != null)
                {
                    session.setName(numbers[0]);
                    SessionDAO.update(null, session);
                    Trace.T("send message" + session.getName());
                }
                Trace.T("send NOTIFY_GET_HISTORY_MSG");
                CoreService.sendToMain("NOTIFY_GET_HISTORY_MSG", entity.notifyType, entity.bundle);
            }

            @Override
            public void on_response_failed(List<String> missed_numbers, List<Long> missed_ids, String msg)
            {
                Trace.T("onGetHistoryMsgOk error peer: " + id);
            }
        }); // !请求电话号码
    }

    /**
     * @brief 同步消息失败回调
     * @param first
     *            消息读取的状态（如果是首次拉取，表示拉取了所有未接收消息）
     * @param id
     *            消息来源（如果是群Id则为对群的离线消息获取的回调）
     * @param index
     *            拉取的开始序列
     * @param count
     *            拉取的离线消息条数
     * @return void
     */
    public void onGetHistoryMsgFailed(boolean first, long id, long index, int count)
    {
        Trace.T(id);
        if(first)
        {
            SessionInfoDAO.updateStatus(CoreContext.getInstance().getContext().getContentResolver(), id, 0x100004);
            onSessionResult(id);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("status", first);
        bundle.putLong("user_id", id);
        CoreService.sendToMain("NOTIFY_MESSAGE_STATUS_SYNC", 0x100004, bundle);
    }

    public void onGetUnArrivedSequenceOk(long sessionId, ArrayList<Long> list)
    {
        Trace.T();
        RCSSession session = SessionDAO.getSession(CoreContext.getInstance().getContext().getContentResolver(),
                sessionId);
        if(session == null)
        {
            return;
        }
        MessageDAO.syncArrivedStatus(CoreContext.getInstance().getContext().getContentResolver(),
                session.getSessionId(), list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("index", list);
        bundle.putString("session_id", session.getSessionId());
        CoreService.sendToMain("NOTIFY_MESSAGE_GET_UNARRIVED", 0x100003, bundle);
    }

    public void onGetUnArrivedSequenceFailed(long peer)
    {
        Trace.T();
    }

    public void onDeleteSingleMessageOk(long peer, int sessionType, long version, String sessionId,
            CinTransaction transaction)
    {
        Trace.T();
        MessageDAO.delete(CoreContext.getInstance().getContext().getContentResolver(), sessionId, version);
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", peer);
        bundle.putInt("index", sessionType);
        bundle.putLong("KEY", version);
        bundle.putString("session_id", sessionId);
        CoreService.sendToMain("NOTIFY_MESSAGE_DELETE_SINGLE", 0x100003, bundle);
    }

    public void onDeleteSingleMessageFailed(long peer, int sessionType, long version, String sessionId,
            CinTransaction transaction)
    {
        Trace.T();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", peer);
        bundle.putInt("index", sessionType);
        bundle.putLong("KEY", version);
        bundle.putString("session_id", sessionId);
        CoreService.sendToMain("NOTIFY_MESSAGE_DELETE_SINGLE", 0x100004, bundle);
    }

    public interface UnreadMsgDownloadWatcher
    {
        public void onFinished();
    }
}
