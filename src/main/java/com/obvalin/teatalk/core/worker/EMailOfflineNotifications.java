/*
 * Fetches offline e-mail notifications with two kinds of request and stores the results. A count
 * request returns a list of conversations, which is saved to the session-info table. A message
 * request returns bill notices and e-mails, which are saved into a per-session message table. Both
 * requests use body type 86, and getEvent tells their replies apart and routes each to its private
 * parser. The message parser reads seq, total and the conversation id back from its own request
 * headers, finds or creates the session, stores each new message once and posts
 * NOTIFY_GET_HISTORY_MSG; subclasses supply the count success and failure hooks.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cinclient.entity.ConversionInfo;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.event.CinClientMessageEventImpl;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.SessionInfoDAO;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessagePublicEmail;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮箱主动通知的离线消息处理器
 */
public abstract class EMailOfflineNotifications extends BaseBroker
{
    /**
     * These method codes are placed in each request and read back by getEvent to route its reply.
     */
    public static final int EVENT_GET_OFFFLINE_COUNT = 0x2;

    public static final int EVENT_GET_OFFFLINE_MSG = 0x3;

    public EMailOfflineNotifications()
    {
        setCinClient(CoreContext.getInstance().mCinClient);
    }

    @Override
    public void onResponseOk(CinTransaction trans, CinResponse resp)
    {
        switch (getEvent(trans))
        {
        case EVENT_GET_OFFFLINE_COUNT:
            onGetOfflineCount(resp);
            break;
        case EVENT_GET_OFFFLINE_MSG:
            onGetOfflineMsg(trans, resp);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRespNotOk(byte status, CinTransaction trans)
    {
        switch (getEvent(trans))
        {
        // Only a count failure reaches the subclass hook; a failed message fetch is traced and
        // posts nothing.
        case EVENT_GET_OFFFLINE_COUNT:
            Trace.T("error EVENT_GET_OFFFLINE_COUNT");
            onGetOfflineCountFailed();
            break;

        case EVENT_GET_OFFFLINE_MSG:
            Trace.T("error EVENT_GET_OFFFLINE_MSG");
            break;

        default:
            break;
        }

    }

    protected abstract void onGetOfflineCountOK(byte[] resp);

    protected abstract void onGetOfflineCountFailed();

    /**
     * 获取离线消息通知消息<br/>
     * 
     * <pre>
     *  MBody Type=86   
     *  MHDR Method=0x2
     *  MHDR USER_ID(1)=${userId}
     * </pre>
     * 
     * @param userId
     */
    public static CinRequest getOfflineCount(long userId)
    {
        CinRequest req = getRequest((byte) 86, EVENT_GET_OFFFLINE_COUNT);
        // Header 1 carries the user id, the same key the message request uses.
        addHeader(req, (byte) 1, userId);
        return req;
    }

    /**
     * 获取离线消息<br/>
     * 
     * <pre>
     *  MBody Type=86  
     *  MHDR Method=0x3 
     *  MHDR USER_ID(1)=${mUserId} 
     *  MHDR SEQ(18)=${seq}
     *  MHDR TOTAL(21)=${total}
     *  MHDR CONVERSIONID(-5)=${conversationid}
     *  MHDR (19)=1 仅当 isFromSessinList
     * </pre>
     * 
     * @param isFromSessinList
     * @param seq
     * @param total
     * @param conversationid
     * @return 当前无登录用户时返回 null
     */
    public static CinRequest getOfflineMsg(boolean isFromSessinList, long seq, long total, int conversationid)
    {
        long userId;
        // The user id comes from CoreContext's active user when local_query is true and from
        // RCSAppContext's account otherwise. If the one chosen is null, the method returns null
        // instead of a request, so callers must check before sending.
        if (InnerProvider.local_query())
        {
            if (CoreContext.getInstance().mActiveUser == null)
                return null;
            userId = CoreContext.getInstance().mActiveUser.userId;
        }
        else
        {
            if (RCSAppContext.getInstance().mAccount == null)
                return null;
            userId = RCSAppContext.getInstance().mAccount.userId;
        }
        CinRequest req = getRequest((byte) 86, EVENT_GET_OFFFLINE_MSG);
        addHeader(req, (byte) 1, userId);
        // onGetOfflineMsg reads these headers back from trans.request(), so reply handling depends
        // on them. Header 19 matters only by its presence, not its value.
        addHeader(req, (byte) 18, seq);
        addHeader(req, (byte) 21, total);
        addHeader(req, (byte) -5, conversationid);
        if (isFromSessinList)
        {
            addHeader(req, (byte) 19, 1L);
        }
        return req;
    }

    public void sendGetOfflineRequest()
    {
        // With no active user, or with e-mail notification turned off, no request is sent and the
        // failure hook runs directly, so subclasses see the same outcome as a failed reply.
        if (CoreContext.getInstance().mActiveUser != null && (SDKProfile.inst().isGetEMailNotification()))
        {
            Trace.T();
            sendRequest(getOfflineCount(CoreContext.getInstance().mActiveUser.userId));
        }
        else
        {
            onGetOfflineCountFailed();
        }
    }

    /**
     * 解析会话列表数据， 输出到数据库
     * 
     * @param resp
     */
    private void onGetOfflineCount(CinResponse resp)
    {
        Trace.T();
        List<ConversionInfo> list = new ArrayList<ConversionInfo>();
        // A reply with no body still goes ahead: an empty list is batch-inserted, the sync status
        // is still set and the Ok hook still runs.
        if (resp.getBody() != null)
        {
            for (CinBody body : resp.getBodys())
            {
                ConversionInfo conversion = new ConversionInfo();
                conversion.parseFromMsg(CinHelper.parseMsgFromBody(body));
                list.add(conversion);
            }
        }
        Trace.T(list.size());
        SessionInfoDAO.insertBatch(CoreContext.getInstance().getContext().getContentResolver(), list);
        // 邮箱会话列表数据同步状态成功
        CoreContext.getInstance().getSettingManager().getUserSetting().setSessionInfoSyncStatus(1048579);
        // The subclass gets the whole reply as bytes, after the conversations have already been
        // stored.
        onGetOfflineCountOK(resp.toBytes());
    }

    /**
     * 获取会话列表之后，再通过第二个类会话获取列表知道最后，处理聊天会话消息 如果是账单，则处理；
     * 
     * @param trans
     * @param resp
     */
    private void onGetOfflineMsg(CinTransaction trans, CinResponse resp)
    {
        CinRequest req = trans.request();
        // seq is used as the session id for findEMailSession and is posted as user_id, and total
        // is posted as index.
        long seq = getLong(req, (byte) 18);
        long total = getLong(req, (byte) 21);
        int conversationId = (int) getLong(req, (byte) -5);
        // 是否为会话列表请求
        boolean isFromSessionList = trans.request().containsHeader((byte) 19);
        boolean[] newsessionflag = new boolean[1];
        boolean[] rspflag = new boolean[1];
        // The session is found or created before the body check below. So a reply without bodies
        // can still create and show a session, and then returns without posting any notification.
        RCSSession session = findEMailSession(seq, newsessionflag);
        if (resp.getBodys() == null)
        {
            Trace.T("null");
            return;
        }
        Trace.T(resp.getBodys().size());
        for (CinBody body : resp.getBodys())
        {
            CinMessage message = CinHelper.parseMsgFromBody(body);
            // Header 13 equal to 4 marks a bill notice; any other value treats the body as a
            // bundle of e-mails.
            if (4L == message.getHeader((byte) 13).getInt64())
            {
                parserBillNotify(message, session, rspflag);
            }
            else
            {
                ArrayList<CinBody> bodylist = message.getBodys();
                parseEMailBodys(bodylist, seq, total, conversationId, session, newsessionflag[0],
                        message.From == null ? 0 : message.From.getInt64(),
                        message.To == null ? 0 : message.To.getInt64(), rspflag);
            }
        }
        // notify
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", seq);
        bundle.putBoolean("status", isFromSessionList);
        bundle.putLong("index", total);
        // A request that did not come from the session list always posts 1048579. From the list,
        // if any message was stored, a new or re-shown session posts 1048582 and an existing one
        // posts 1048576; if nothing was stored, it posts 1048577. For example, a list request
        // whose e-mails are all duplicates leaves rspflag false and posts 1048577.
        int event = 1048579;
        if (isFromSessionList)
        {
            if (rspflag[0])
            {
                if (newsessionflag[0])
                {
                    event = 1048582;
                }
                else
                {
                    event = 1048576;
                }
            }
            else
            {
                event = 1048577;
            }
            // Only list requests set the session-info row for seq to status 1048579.
            SessionInfoDAO.updateStatus(CoreContext.getInstance().getContext().getContentResolver(), seq, 1048579);
        }
        Trace.T("send NOTIFY_GET_HISTORY_MSG");
        CoreService.sendToMain("NOTIFY_GET_HISTORY_MSG", event, bundle);
    }

    /**
     * 解析电子账单通知消息
     * 
     * <pre>
     *  MSG
     *  MHDR Message-Id(3)
     *  MHDR SenderAddress(21)
     *  MHDR SendDatetime(6)
     *  MBody Version(1) type=int n=6 PlainText
     *  MBody Content-Length(12) type=int n=根据body长度而定 PlainText
     *  MBody Notification(71)  type=text n=根据body长度而定 UTF-8
     * </pre>
     * 
     * @param message
     * @param session
     */
    private void parserBillNotify(CinMessage message, RCSSession session, boolean[] hasAddChatMsgflag)
    {
        // From, To and headers 3, 21 and 6 are read without null checks, so a bill notice must
        // carry all of them.
        long from = message.From.getInt64();
        long to = message.To.getInt64();
        byte[] messageId = message.getHeader((byte) 3).getValue();
        long senderAddress = message.getHeader((byte) 21).getInt64();
        long sendDateTime = message.getHeader((byte) 6).getInt64();
        String notification = message.getBody().getString();
        // 构造消息
        MessageBase mMessage = MessageFactory.createMessageBillNotify(notification, to, from, senderAddress, messageId,
                sendDateTime);
        // 如果已经存在
        long sequence = MessageDAO.getMessageSequence(null, session.getSessionId(), mMessage.getMessageId());
        // A positive stored sequence for this message id in the session means the notice was saved
        // before; it is skipped and the caller's flag is left as it was.
        if (sequence > 0)
        {
            return;
        }
        // The notice is saved through saveAndNotify with 5 rather than a direct insert, and only
        // then is the caller's flag set.
        CinClientMessageEventImpl.saveAndNotify(5, mMessage);
        hasAddChatMsgflag[0] = true;
    }

    /**
     * 根据from查找绑定的邮箱会话。
     * 
     * @param from
     * @param newsessionflag
     *            是否新添加的session,写成boolean[]可以,用于传回一个bool变量值
     */
    private RCSSession findEMailSession(long from, boolean[] newsessionflag)
    {
        RCSSession session;
        // Locking on a string literal works because literals are interned, so this block is
        // serialized with any code that synchronizes on the same literal. That keeps the lookup,
        // the insert and the table creation together as one step for such code.
        synchronized ("SessionDAO")
        {
            session = SessionDAO.getSession(null, from);
            if (session == null)
            {
                Trace.T("new session " + from);
                newsessionflag[0] = true;
                // New sessions are created with type 7 and get their own message table, named
                // message followed by the session id. IF NOT EXISTS makes repeating the creation
                // harmless.
                session = SessionFactory.createSession(from, 7);
                SessionDAO.insert(null, session);
                // 创建新表
                String sql = String.format(
                        "CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);",
                        session.getSessionId());
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), sql);
            }
            // A hidden existing session is shown again and also counts as new, so the caller's
            // flag is true both for created and for re-shown sessions.
            if (!session.isShow())
            {
                SessionDAO.showSession(null, session.getSessionId(), "MessageHistoryWorker");
                session.setShow(true);
                newsessionflag[0] = true;
            }
        }
        return session;
    }

    /**
     * 解析邮箱每一个body
     * 
     * @param list
     *            邮箱所有body
     */
    private void parseEMailBodys(List<CinBody> list, long from, long total, long conversationId,
            final RCSSession session, boolean newsession, long msgFrom, long msgTo, boolean[] rspflag)
    {
        if (list == null)
        {
            return;
        }
        Trace.T(list.size());
        MessagePublicEmail email;
        // Each email gets its own content map, holding only its own entries.
        Map<String, String> contentMap = new LinkedHashMap<String, String>();
        for (CinBody body : list)
        {
            Trace.T("email public tips");
            CinMessage msg = CinHelper.parseMsgFromBody(body);
            // Headers 1 to 8 are read in order without null checks, so every e-mail body must
            // carry all eight.
            String name = msg.getHeader((byte) 1).getString();
            String title = msg.getHeader((byte) 2).getString();
            byte[] msgid = msg.getHeader((byte) 3).getValue();
            long sequence = msg.getHeader((byte) 4).getInt64();
            long msgConversationId = msg.getHeader((byte) 5).getInt64();
            String url = msg.getHeader((byte) 6).getString();
            // Only the value 1 sets fujian; any other value, including 0, leaves it false.
            boolean fujian = msg.getHeader((byte) 7).getInt64() == 1 ? true : false;
            String description = msg.getHeader((byte) 8).getString();

            email = (MessagePublicEmail) CinClientMessageEventImpl.buildMessage(4, 20, msgFrom, msgTo, msgid, 0,
                    sequence, msgConversationId);
            email.setName(name);
            email.setTitle(title);
            email.setUrl(url);
            email.setFujian(fujian);
            email.setDescription(description);
            // The local sequence is the server sequence times 100, so 42 becomes 4200.
            email.setLocalSequence(email.getSequence() * 100);

            contentMap = new LinkedHashMap<String, String>();
            // For the inner parts, method 2 adds an entry keyed by its header 1, method 3 replaces
            // the url taken from header 6, and any other method sets the mail content. When
            // several parts set the url or the content, the last one wins.
            for (CinBody body2 : msg.getBodys())
            {
                CinMessage msg2 = CinHelper.parseMsgFromBody(body2);
                if (msg2.isMethod((byte) 2))
                {
                    contentMap.put(msg2.getHeader((byte) 1).getString(), msg2.getBody().getString());
                }
                else if (msg2.isMethod((byte) 3))
                {
                    email.setUrl(msg2.getBody().getString());
                }
                else
                {
                    email.setMail_content(msg2.getBody().getString());
                }
            }
            email.setContent_m(contentMap);
            // Each e-mail is stored as soon as it is parsed, one per body, before the next body is
            // read.
            onParsedEMail(from, total, conversationId, email, session, rspflag);
        }
    }

    private void onParsedEMail(long from, long total, long conversationId, MessagePublicEmail email,
            RCSSession session, boolean[] mbRspFlag)
    {
        // Duplicates are detected per session by message id; a positive sequence means the e-mail
        // is already stored, so it is dropped with a trace.
        long seq = MessageDAO.getMessageSequence(null, session.getSessionId(), email.getMessageId());
        if (seq > 0)
        {
            Trace.T("error drop rep msg  " + email.getMessageId() + " " + seq + " " + email.getSequence());
            return;
        }
        Trace.T(email.getMessageId());
        MessageDAO.insert(null, email, session.getSessionId());
        // 新消息来源表
        CoreContext.getInstance().mNewsAlertManager.notify(email, session.getSessionType());
        mbRspFlag[0] = true;
    }

}
