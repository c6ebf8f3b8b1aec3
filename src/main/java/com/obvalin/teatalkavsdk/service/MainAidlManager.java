/*
 * Bridges the main process to a bound core service over AIDL. Protocol requests are built as
 * CinMessage or CinRequest objects with numbered headers. They pass through sendCinMessage or
 * sendCinMessageWithFrom into sendRequest, which serialises them and posts the
 * CoreListener.mainToCore call onto a private HandlerThread. Most other methods are synchronous
 * pass-throughs to the same CoreListener binder that give back null, 0 or false when it is absent
 * or the call throws. The binder is obtained in onServiceConnected, becomes live in mCoreListener
 * only when onCoreServiceInited runs, and is cleared by onServiceDisconnected; requests sent while
 * it is null are dropped, not queued.
 */
package com.obvalin.teatalkavsdk.service;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.brokers.SDKIDToNumber;
import com.dalnetix.cinclient.entity.PublicEntity;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ProcessUtil;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.AlphaSection;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.DeptInfor;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.EnterpriseInfo;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.TaskResult;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.manager.RequestManager;
import com.obvalin.teatalk.model.ActiveRegion;
import com.obvalin.teatalk.model.EmoticonPackageBean;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.OrganizeNotify;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.RCSTag;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionTheme;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.Contacts;
import com.obvalin.teatalkavsdk.NotificationBuilder;
import com.obvalin.teatalkavsdk.SocialNotificationBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the ServiceConnection for the core service and as the caller-side API, so one
 * object owns the connection state and every forwarding method that depends on it.
 */
public class MainAidlManager implements ServiceConnection{
	
	/**
	 * Also used as the name of the HandlerThread started in the constructor and as the log tag for
	 * outgoing requests.
	 */
	public static final String TAG = MainAidlManager.class.getSimpleName();

	/**
	 * Assigned only in the constructor and handed to the core's registerListener from
	 * onServiceConnected.
	 */
	private MainListener.Stub mMainListener;
	/**
	 * Live core binder: null until onCoreServiceInited copies mTmpCoreListener into it, and null
	 * again after onServiceDisconnected. Most forwarding methods either test it or let their catch
	 * absorb the NullPointerException a null value causes.
	 */
	private CoreListener mCoreListener;
	/**
	 * Bound to the looper of the thread started in the constructor; runnables posted from
	 * sendRequest run there one at a time in posting order, so protocol requests reach the core in
	 * the order they were sent.
	 */
	private Handler mHanlder;
	/**
	 * Holds the proxy from onServiceConnected until onCoreServiceInited promotes it; while only
	 * this field is set, requests are dropped or stashed rather than forwarded.
	 */
	private CoreListener mTmpCoreListener = null;
	/**
	 * Notification center class stashed by setNotificationCenter while no core was live;
	 * onCoreServiceInited replays it together with mType and then resets it to null, so a stashed
	 * value is applied once.
	 */
	private String mNotificationClsName;
	/**
	 * This field and mNotificationBuilder keep the last non-null builder passed to their setters;
	 * unlike the notification center class they are never cleared, so onCoreServiceInited pushes
	 * them again on every core start.
	 */
	private SocialNotificationBuilder mSocialNotificationBuilder;
	private NotificationBuilder mNotificationBuilder;
    /**
     * Smiley resources waiting for a core; a non-null m_smiley_res_ids is the condition
     * onCoreServiceInited checks before replaying them with m_smiley_array and clearing the ids.
     */
    private int[] m_smiley_res_ids = null;
    private int m_smiley_array = 0;
	/**
	 * Only meaningful while mNotificationClsName is non-null, since both are replayed as a pair.
	 */
	private int mType;
	
	/**
	 * Created once in the constructor and exposed by transManager(); getAvatarThumb adds its event
	 * here keyed by user id.
	 */
	private AidlTransactionManager mTransManager;

    /**
	 * 构造方法
	 * @param mainListener 回调接口
	 */
	public MainAidlManager(MainListener.Stub mainListener) {
		mMainListener = mainListener;
		// The thread must be started before getLooper: HandlerThread.getLooper returns null for a
		// thread that is not alive, which would leave the Handler without a looper.
		HandlerThread ht = new HandlerThread(TAG);
		ht.start();
		mHanlder = new Handler(ht.getLooper());
		mTransManager = new AidlTransactionManager();
	}

	/**
	 * 获取aidl事务管理类
	 * @return aidl事务管理类实例
	 */
	public AidlTransactionManager transManager() {
		return mTransManager;
	}

    public void getAvatarThumb(long userId, String fileId, AidlTransactionManager.AidlTransEvent aidl_event){
        Trace.T(userId + ":" + fileId);

		// The event is added under userId before the request is built and posted, so it is already
		// in mTransManager when the request leaves; two calls for the same user id both add under
		// that same key.
		mTransManager.add(userId, aidl_event);
        // CardBroker builds this request, so its headers are not set here, unlike the hand-built
        // requests that follow.
        CinMessage msg = CardBroker.getAvatarThumb(userId, fileId);

        sendCinMessage(msg);
    }

    public void uploadAvatar(String context, String fileId, String fileKey){
        Trace.T();
        // Method 15 with code 126 in header 13; getAvatarHD uses the same method with 127. Here
        // header 22 carries the context string, while getAvatarHD puts the file id there.
        CinMessage msg = new CinMessage((byte) 15);
        msg.addHeader(new CinHeader((byte) 13, 126L));
        msg.addHeader(new CinHeader((byte) 22, context));
        msg.addHeader(new CinHeader((byte) 7, fileId));
        msg.addHeader(new CinHeader((byte) 8, fileKey));

        sendCinMessage(msg);
    }

	public void clearRecord(long userId, long sessionId){
		Trace.T();

		// Header 13 uses the byte overload of CinHeader, unlike the long literals in the avatar
		// requests; both the user id and the session id are always sent.
		CinMessage msg = new CinMessage((byte) 2);
		msg.addHeader(new CinHeader((byte) 13, (byte) 11));
		msg.addHeader(new CinHeader((byte) 1, userId));
		msg.addHeader(new CinHeader((byte) 2, sessionId));

		sendCinMessage(msg);
	}

    public void getAvatarHD(long userId, String fileId){
        Trace.T();

        CinMessage msg = new CinMessage((byte) 15);
        msg.addHeader(new CinHeader((byte) 13, 127L));
		// The user id goes in header 2 here, whereas uploadAvatar sends no user id at all.
		msg.addHeader(new CinHeader((byte) 2, userId));
        msg.addHeader(new CinHeader((byte) 22, fileId));

        sendCinMessage(msg);
    }

	/**
	 * 发送cinmessage到core
	 * @param msg
	 */
	public void sendCinMessage(CinMessage msg) {
		Trace.T();
		FinLog.i(TAG, "main send to core:" + msg.toString());
		// eventId stays 0 when the message has no Event; otherwise the 64-bit value is narrowed to
		// int, so only its low 32 bits survive, e.g. 0x100000005 becomes 5.
		int eventId = 0;
		if(null != msg.Event) {
			eventId = (int)msg.Event.getInt64();
		}
		// The whole message, headers and body, is serialised here on the caller's thread; only the
		// binder call itself is deferred to the handler thread.
		sendRequest(msg.getMethod(), eventId, msg.toBytes());
	}

	/**
	 * 发送cinmessage到core
	 * @param msg
	 */
	public void sendCinMessageWithFrom(CinMessage msg) {
		// Reads the logged-in account from the app context; with no account the message is dropped
		// before it is logged or serialised.
		UserAccount acc = RCSAppContext.getInstance().mAccount;
		if(acc == null) {
			Trace.T("cancel send msg for logoff");
			return ;
		}
		Trace.T();

		// Header 1 is added only when absent, so a caller that already set it keeps its own value;
		// e.g. a message without header 1 sent while user 1001 is logged in goes out with header 1
		// = 1001.
		if(msg.getHeader((byte) 1) == null) {
			msg.addHeader(new CinHeader((byte) 1, acc.userId));
		}
		FinLog.i(TAG, "main send to core:" + msg.toString());
		
		int eventId = 0;
		if(null != msg.Event) {
			eventId = (int)msg.Event.getInt64();
		}
		sendRequest(msg.getMethod(), eventId, msg.toBytes());
	}

	/**
	 * 获取免费短信数量
	 */
	public void getFreeSms() {
		Trace.T();
		// Method 1 with code 64. Like every request in this class, it is lost if no core is live,
		// because sendRequest does not queue.
		CinMessage msg = new CinMessage((byte) 1);
		msg.addHeader(new CinHeader((byte) 13, 64L));
		sendCinMessage(msg);
	}
	public void logon() {
		Trace.T2();
		// logon, logoff and reconnect share method 7 and differ only in the byte in header 13: 2,
		// 5 and 127 respectively.
		CinMessage msg = new CinMessage((byte) 7);
		msg.addHeader(new CinHeader((byte) 13, (byte) 2));
		sendCinMessage(msg);
	}
	public void requestNetwrokState() {
		Trace.T();
		// Method 125 with no headers at all; this method only sends and returns nothing to the
		// caller.
		CinMessage msg = new CinMessage((byte) 125);
		sendCinMessage(msg);
	}
	public void logoff() {
		Trace.T2();
		CinMessage msg = new CinMessage((byte) 7);
		msg.addHeader(new CinHeader((byte) 13, (byte) 5));
		sendCinMessage(msg);
	}
	/**
	 * 重连
	 */
	public void reconnect() {
		Trace.T();
		CinMessage msg = new CinMessage((byte) 7);
		msg.addHeader(new CinHeader((byte) 13, (byte) 127));
		sendCinMessage(msg);
	}
	
	/**
	 * 发送消息
	 * @param localType 本地格式：文本/图片/群聊邀请卡片等
	 * @param toId 接收方ID
	 * @param logicalTableName 会话ID
	 * @param ext 透传内容
	 */
	public void sendMessage(int localType, String toId, String logicalTableName, String ext) {
		Trace.T();
		CinMessage msg;
		// localType 6 switches the message method from 2 to 31, and every other value, e.g. 1,
		// uses method 2; the same rule is repeated in sendMessageWithAt, sendMessageWithAtAll and
		// getMessage.
		if(localType == 6){
			msg = new CinMessage((byte) 31);
		}else{
			msg = new CinMessage((byte) 2);
		}
		msg.addHeader(new CinHeader((byte) 18, toId));
		msg.addHeader(new CinHeader((byte) 5, logicalTableName));
		// ext is optional: when null, header 11 is left out rather than sent empty.
		if(ext != null){
			msg.addHeader(new CinHeader((byte) 11, ext));
		}
		// localType is also sent in header 10, in addition to deciding the method above.
		msg.addHeader(new CinHeader((byte) 10, localType));
		sendCinMessage(msg);
	}
	/**
	 * 发送@消息
	 * @param localType 本地格式：文本/图片/群聊邀请卡片等
	 * @param toId 接收方ID
	 * @param logicalTableName 会话ID
	 * @param ext 透传内容
	 * @param chatMessage 消息内容
	 * @param atIds 被@的UserId
	 */
	public void sendMessageWithAt(int localType, String toId, String logicalTableName, String ext, String chatMessage, String atIds) {
		Trace.T();
		CinMessage msg;
		if(localType == 6){
			msg = new CinMessage((byte) 31);
		}else{
			msg = new CinMessage((byte) 2);
		}
		msg.addHeader(new CinHeader((byte) 18, toId));
		msg.addHeader(new CinHeader((byte) 5, logicalTableName));
		// atIds travels as a single string in header 23; this method neither splits nor checks it.
		msg.addHeader(new CinHeader((byte) 23, atIds));
		if(ext != null){
			msg.addHeader(new CinHeader((byte) 11, ext));
		}
		msg.addHeader(new CinHeader((byte) 10, localType));
		// The text becomes the body through String.getBytes(), which encodes with the platform
		// default charset; a null chatMessage throws here, before anything is sent.
		msg.addBody(chatMessage.getBytes());
		sendCinMessage(msg);
	}
	/**
	 * 发送@所有消息
	 * @param localType 本地格式：文本/图片/群聊邀请卡片等
	 * @param toId 接收方ID
	 * @param logicalTableName 会话ID
	 * @param ext 透传内容
	 * @param chatMessage 消息内容
	 * @param atIds 被@的UserId
	 */
	public void sendMessageWithAtAll(int localType, String toId, String logicalTableName, String ext, String chatMessage, String atIds) {
		Trace.T();
		CinMessage msg;
		if(localType == 6){
			msg = new CinMessage((byte) 31);
		}else{
			msg = new CinMessage((byte) 2);
		}
		msg.addHeader(new CinHeader((byte) 18, toId));
		msg.addHeader(new CinHeader((byte) 5, logicalTableName));
		// The headers match sendMessageWithAt, in the same order; no body is attached.
		msg.addHeader(new CinHeader((byte) 23, atIds));
		if(ext != null){
			msg.addHeader(new CinHeader((byte) 11, ext));
		}
		msg.addHeader(new CinHeader((byte) 10, localType));
		sendCinMessage(msg);
	}

	/*===================================私信抽取同步管理===========================================*/
	public void syncFavoriteMsg() {
		Trace.T();
		try {
			if (mCoreListener == null) {
				return;
			}
			mCoreListener.syncFavoriteMsg();
		}catch (Exception e){}
	}

	/**
	 * start and count are passed through unchanged; this method does no range checks.
	 */
	public void downloadFavoriteMsg(long start, int count) {
		Trace.T();
		try {
			if (mCoreListener == null) {
				return;
			}
			mCoreListener.downloadFavoriteMsg(start, count);
		}catch (Exception e){}
	}

	public void refreshServerFavorList() {
		Trace.T();
		try {
			if (mCoreListener == null) {
				return;
			}
			mCoreListener.refreshServerFavorList();
		} catch (Exception e) {

		}
	}

	public void typing(long toId){
		Trace.T();
		// Method 2 carrying only header 2 with the target id.
		CinMessage msg = new CinMessage((byte) 2);
		msg.addHeader(new CinHeader((byte) 2, toId));
		sendCinMessage(msg);
	}
	
	public void downloadMsgFile(String msgId, String sessionId, int fileUsage, int localOffset){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 2);
		msg.addHeader(new CinHeader((byte) 13, 125L));
		msg.addHeader(new CinHeader((byte) 18, msgId));
		msg.addHeader(new CinHeader((byte) 5, sessionId));
		msg.addHeader(new CinHeader((byte) 19, fileUsage));
		// A negative localOffset leaves header 22 out entirely, while 0 is still sent; e.g. -1
		// sends no offset and 0 sends offset 0.
		if(localOffset >= 0){
			msg.addHeader(new CinHeader((byte) 22, localOffset));
		}
		sendCinMessage(msg);
	}

	public void downloadMsgFileForCustom(String msgId, String sessionId, int fileUsage, int localOffset,
										 int localType, String prop,
										 String senderSS, String sendMsisdn, int sendUid, String magName, String fileKey,
										 int msgType) {
		Trace.T();
		// Method 14 with code 138. Unlike downloadMsgFile it always sends the sender and file
		// details in headers 23 and 81 to 86; only the offset is optional, under the same negative
		// rule.
		CinMessage msg = new CinMessage((byte) 14);
		msg.addHeader(new CinHeader((byte) 13, 138L));
		msg.addHeader(new CinHeader((byte) 18, msgId));
		msg.addHeader(new CinHeader((byte) 5, sessionId));
		msg.addHeader(new CinHeader((byte) 19, fileUsage));
		msg.addHeader(new CinHeader((byte) 10, localType));
		msg.addHeader(new CinHeader((byte) 23, senderSS));
		msg.addHeader(new CinHeader((byte) 82, sendMsisdn));
		msg.addHeader(new CinHeader((byte) 81, sendUid));
		msg.addHeader(new CinHeader((byte) 83, prop));
		msg.addHeader(new CinHeader((byte) 85, magName));
		msg.addHeader(new CinHeader((byte) 84, fileKey));
		msg.addHeader(new CinHeader((byte) 86, msgType));
		if(localOffset >= 0){
			msg.addHeader(new CinHeader((byte) 22, localOffset));
		}
		sendCinMessage(msg);
	}

	public void downloadFavoriteMsgFile(String sessionId, int fileUsage, int localOffset){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 2);
		// Same shape as downloadMsgFile with code 124 but without a message id; only the session
		// id names the target in this request.
		msg.addHeader(new CinHeader((byte) 13, 124L));
		msg.addHeader(new CinHeader((byte) 5, sessionId));
		msg.addHeader(new CinHeader((byte) 19, fileUsage));
		if(localOffset >= 0){
			msg.addHeader(new CinHeader((byte) 22, localOffset));
		}
		sendCinMessage(msg);
	}
	public void stopDownload(String fileId){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 2);
		// stopDownload names the transfer by file id in header 7, while stopUpload names it by
		// session id in header 5, so the two keys are not interchangeable.
		msg.addHeader(new CinHeader((byte) 13, 103L));
		msg.addHeader(new CinHeader((byte) 7, fileId));
		sendCinMessage(msg);
	}
	
	public void stopUpload(String sessionId) {
		Trace.T();
		CinMessage msg = new CinMessage((byte) 2);
		msg.addHeader(new CinHeader((byte) 13, 102L));
		msg.addHeader(new CinHeader((byte) 5, sessionId));
		sendCinMessage(msg);
	}
	
	public void takeCard(long userId, long fileId, boolean random) {
		Trace.T();
		// The broker returns a CinRequest, which sendCinMessage accepts as a CinMessage; random
		// adds header 19 = 1, and false is expressed only by leaving that header out.
		CinRequest req = CardBroker.takeCard(userId, fileId);
		if(random) {
			req.addHeader(new CinHeader((byte) 19, 1L));
		}
		sendCinMessage(req);
	}

	
	public void replyPCUploadContacts(long socketId){
		Trace.T();
	}
	
	public void downloadEmoticon(int fileusage, long conId, String file_name, int idx, String resId) {
		Trace.T();
		// fileusage goes in header 10 and the index in header 22; header 24 is added only for a
		// non-null resId.
		CinMessage msg = new CinMessage((byte) 2);
		msg.addHeader(new CinHeader((byte) 13, 104L));
		msg.addHeader(new CinHeader((byte) 7, file_name));
		msg.addHeader(new CinHeader((byte) 22, idx));
		msg.addHeader(new CinHeader((byte) 18, conId));
		msg.addHeader(new CinHeader((byte) 10, fileusage));
		if(resId != null){
			msg.addHeader(new CinHeader((byte) 24, resId));
		}
		sendCinMessage(msg);
	}

	public void downloadEmoticonPackage(long conId, String file_name, long version, boolean handled) {
		Trace.T();
		CinMessage msg = new CinMessage((byte) 2);
		msg.addHeader(new CinHeader((byte) 13, 112L));
		msg.addHeader(new CinHeader((byte) 7, file_name));
		msg.addHeader(new CinHeader((byte) 22, version));
		msg.addHeader(new CinHeader((byte) 18, conId));
		// handled is sent as a presence flag: true adds header 24 = 1, false sends nothing for it.
		if(handled){
			msg.addHeader(new CinHeader((byte) 24, 1L));
		}
		sendCinMessage(msg);
	}
	
	
	public void whetherMainProcessInFront(boolean is_inFront) {
		Trace.T();
		// Method 11 with header 10 = 1, where header 19 appears only when is_inFront is true;
		// whetherNotifyReset shares method 11 but uses header 10 = 2 and always sends time in
		// header 19, even when it is 0.
		CinMessage msg = new CinMessage((byte) 11);
		msg.addHeader(new CinHeader((byte) 10, 1L));
		if(is_inFront) {
			msg.addHeader(new CinHeader((byte) 19, 1L));
		}
		sendCinMessage(msg);
	}
	
	public void whetherNotifyReset(int time) {
		Trace.T();
		CinMessage msg = new CinMessage((byte) 11);
		msg.addHeader(new CinHeader((byte) 10, 2L));
		msg.addHeader(new CinHeader((byte) 19, time));
		sendCinMessage(msg);
	}
	
	public void handlePhoneBook(int flag, long userId) {
		Trace.T();
		// Method 26 with flag in header 10 and userId in header 21, both sent exactly as given.
		CinMessage msg = new CinMessage((byte) 26);
		msg.addHeader(new CinHeader((byte) 10, flag));
		msg.addHeader(new CinHeader((byte) 21, userId));
		sendCinMessage(msg);
	}

	/**
	 * 发送请求到core
	 * @param biz_id 业务类型
	 * @param mms_id	消息ID
	 * @param msg		body内容
	 */
	public void sendRequest(final byte biz_id, final int mms_id, final byte[] msg) {
		// The null test runs on the caller's thread; if no core is live, the request is discarded
		// silently, with no retry or queue.
		if (mCoreListener != null) {

			// Posting to the private handler thread means callers never wait on the binder call.
			mHanlder.post(new Runnable() {

				@Override
				public void run() {
					try {
						// mCoreListener is read again when the runnable executes; if
						// onServiceDisconnected cleared it in between, the NullPointerException is
						// caught below along with RemoteException and that request is lost.
						mCoreListener.mainToCore(biz_id, mms_id, msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, final IBinder service) {
		Trace.T();
		new Thread (){
			@Override
			public void run(){
				try{
					Log.d("lkx","onServiceConnected");
					// Only mTmpCoreListener is set here, so mCoreListener stays null and requests
					// keep being dropped until onCoreServiceInited runs.
					mTmpCoreListener = CoreListener.Stub.asInterface(service);
					// If registerListener throws RemoteException, the proxy stays in
					// mTmpCoreListener and a later onCoreServiceInited still promotes it.
					if(mTmpCoreListener != null)
						mTmpCoreListener.registerListener(mMainListener);
				}catch (RemoteException e){
					e.printStackTrace();
				}

			}
		}.start();
	
	}
	
	/**
	 * Must run after onServiceConnected has set mTmpCoreListener; called earlier, it promotes
	 * null, and the replay steps then clear the stashed notification class and smiley ids without
	 * applying them.
	 */
	public void onCoreServiceInited() {
		Trace.T();
		Log.d("lkx","onCoreServiceInited");
		// The proxy has to be promoted first: each replay step below checks mCoreListener and
		// would otherwise stash again instead of reaching the core.
		mCoreListener = mTmpCoreListener;
		setClientProcessName();
		// The builders are replayed on every call because their fields are never cleared; null
		// fields are skipped by the setters' own null checks.
		setNotificationBuilder(mNotificationBuilder);
		setSocialNotificationBuilder(mSocialNotificationBuilder);
		// The notification center and the smiley resources are replayed only if they were stashed
		// while no core was live, then cleared so a later init does not resend them; the boolean
		// from setNotificationCenter is ignored here.
		if(mNotificationClsName != null) {
			setNotificationCenter(mNotificationClsName, mType);
			mNotificationClsName = null;
		}
        if(m_smiley_res_ids != null){
            initSmileyResources(m_smiley_res_ids, m_smiley_array);
            m_smiley_res_ids = null;
        }
        // Sent last, after the binder is live and every stashed setting has been pushed.
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_STARTED_CORE_SERVICE", 1048577);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Trace.T();

		// Both references are cleared, so forwarding stops until a new onServiceConnected and
		// onCoreServiceInited pair; stashed settings are kept, and the builders are resent on the
		// next init.
		mCoreListener = null;
		mTmpCoreListener = null;
	}
	
	public void socialSetCover(String targetId, int type, String fileId) {
		// Social requests all use method 98 and pick the action with header 10: 1 for the cover, 2
		// and 4 for the two socialSendTopic overloads, and 3 for image and voice downloads.
		CinMessage msg = new CinMessage((byte) 98);
		msg.addHeader(new CinHeader((byte) 10, 1L));
		msg.addHeader(new CinHeader((byte) 7, fileId));
		msg.addHeader(new CinHeader((byte) 22, type));
		msg.addHeader(new CinHeader((byte) 5, targetId));
		sendCinMessage(msg);
	}
	
	public void socialSendTopic(String message) {
		CinMessage msg = new CinMessage((byte) 98);
		msg.addHeader(new CinHeader((byte) 10, 2L));
		msg.addHeader(new CinHeader((byte) 5, message));
		sendCinMessage(msg);
	}
	public void socialSendTopic(String world, String world_image_id, long earthy, String location, long times, String transport, String IP, long version) {
		CinMessage msg = new CinMessage((byte) 98);
		// This overload sends action 4 with its extra values in headers 1 to 7; none of them is
		// null-checked, so a null string goes straight to CinHeader.
		msg.addHeader(new CinHeader((byte) 10, 4L));
		msg.addHeader(new CinHeader((byte) 5, world));
		msg.addHeader(new CinHeader((byte) 1, world_image_id));
		msg.addHeader(new CinHeader((byte) 2, earthy));
		msg.addHeader(new CinHeader((byte) 3, location));
		msg.addHeader(new CinHeader((byte) 4, times));
		msg.addHeader(new CinHeader((byte) 5, transport));
		msg.addHeader(new CinHeader((byte) 6, IP));
		msg.addHeader(new CinHeader((byte) 7, version));
		sendCinMessage(msg);
	}
	
	public void socialDownloadImage(String targetId, int type, String fileId, int msgId, String platForm) {
		CinMessage msg = new CinMessage((byte) 98);
		msg.addHeader(new CinHeader((byte) 10, 3L));
		msg.addHeader(new CinHeader((byte) 5, targetId));
		msg.addHeader(new CinHeader((byte) 22, type));
		msg.addHeader(new CinHeader((byte) 7, fileId));
		msg.addHeader(new CinHeader((byte) 18, platForm));
		msg.addHeader(new CinHeader((byte) 19, msgId));
		sendCinMessage(msg);
	}
	
	public void socialDownloadVoide(String targetId, String fileId, int msgId, String platform) {
		// Same action 3 as socialDownloadImage; the only difference is that header 22 is absent.
		CinMessage msg = new CinMessage((byte) 98);
		msg.addHeader(new CinHeader((byte) 10, 3L));
		msg.addHeader(new CinHeader((byte) 5, targetId));
		msg.addHeader(new CinHeader((byte) 7, fileId));
		msg.addHeader(new CinHeader((byte) 18, platform));
		msg.addHeader(new CinHeader((byte) 19, msgId));
		sendCinMessage(msg);
	}

	
	public void bindEnterprizeByEMail(String emailAddr){
		Trace.T();
		// Enterprise requests use method 64 and choose the operation by the byte in header 13; the
		// email address goes in header 25.
		CinMessage msg = new CinMessage((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 1));
		msg.addHeader(new CinHeader((byte) 25, emailAddr));
		sendCinMessage(msg);
	}
	public void joinEnterprizeByEMail(String emailAddr,String deptId){
		Trace.T();
		// The mobile number comes from CoreContext's active user; if that user is null this throws
		// before any message is built. The literal "add" is sent in header 10.
		String mobile = CoreContext.getInstance().mActiveUser.mobileNum;
		CinMessage msg = new CinMessage((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 3));
		msg.addHeader(new CinHeader((byte) 25, emailAddr));
		msg.addHeader(new CinHeader((byte) 22, deptId));
		msg.addHeader(new CinHeader((byte) 11, mobile));
		msg.addHeader(new CinHeader((byte) 10, "add"));
		sendCinMessage(msg);
	}
	public void downloadEnterprize(){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		// Codes 113 to 116 are used by downloadEnterprize, testEnterprize, restoreLocalEnterprize
		// and fetchEmployeeDetail in that order; of the four, only fetchEmployeeDetail adds data,
		// the user id in header 2.
		msg.addHeader(new CinHeader((byte) 13, (byte) 113));
		sendCinMessage(msg);
	}
	
	public void queryDelEMail(){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		// queryDelEMail uses code 4 and DelEmail uses code 5; neither request carries any
		// parameter.
		msg.addHeader(new CinHeader((byte) 13, (byte) 4));
		sendCinMessage(msg);
	}
	/**
	 * 解除邮箱绑定关系 
	 */
	public void DelEmail(){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 5));
		sendCinMessage(msg);
	}
	/**
	 * 新增部门
	 * @param parentid 必填=父ID
	 * @param departmentName 必填=部门名称
	 */
	public void AddDept(long parentid,String departmentName){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		// parentid goes in header 21 and the name in header 23; neither is checked before sending,
		// so a null name is passed on as is.
		msg.addHeader(new CinHeader((byte) 13, (byte) 7));
		msg.addHeader(new CinHeader((byte) 21, parentid));
		msg.addHeader(new CinHeader((byte) 23, departmentName));
		sendCinMessage(msg);
	}
	/**
	 * 加入部门
	 * @param deptId 必填=部门id
	 * 
	 */
	public void JoinDept(long deptId){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 6));
		// The department id goes in header 22, the same header joinEnterprizeByEMail uses for its
		// department string.
		msg.addHeader(new CinHeader((byte) 22, deptId));
		sendCinMessage(msg);
	}
	public void testEnterprize(){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 114));
		sendCinMessage(msg);
	}
	public void restoreLocalEnterprize(){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 115));
		sendCinMessage(msg);
	}
	public void fetchEmployeeDetail(long userId){
		Trace.T();
		CinMessage msg = new CinMessage((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 116));
		msg.addHeader(new CinHeader((byte) 2, userId));
		sendCinMessage(msg);
	}
	
	public void queryEnterprizeAdded(){
		Trace.T();
		// Built as a CinRequest rather than a CinMessage; sendCinMessage takes both, because a
		// CinRequest can be passed wherever a CinMessage is expected.
		CinRequest msg = new CinRequest((byte) 64);
		msg.addHeader(new CinHeader((byte) 13, (byte) 82));
		sendCinMessage(msg);
	}
	
	public void modifyProfile(String name, String signature, int sex, int data) {
		Trace.T();
		
		// Two layers: the outer CinRequest carries code 8, and the profile fields are built as a
		// separate CinMessage whose serialised bytes become the outer body.
		CinRequest request = new CinRequest((byte) 1);
		request.addHeader(new CinHeader((byte) 13, 8L));
		
		CinMessage msg = new CinMessage((byte) 1);
		if(name != null) {
			//nick name
			msg.addHeader(new CinHeader((byte) 66, name));
		}
		if(signature != null) {
			//signature
			msg.addHeader(new CinHeader((byte) 67, signature));
		}
		// A negative sex or data leaves that header out, e.g. sex = -1 sends no header 68 while
		// sex = 0 sends it; null strings are omitted the same way, so a call with all four unset
		// sends an empty inner message.
		if(sex >= 0) {
			// sex
			msg.addHeader(new CinHeader((byte) 68, sex));
		}
		if(data >= 0) {
			// birthday
			msg.addHeader(new CinHeader((byte) 69, data));
		}
		// The inner message is serialised only after all optional headers are in place; headers
		// added to msg after this point would not reach the request.
		request.addBody(msg.toBytes());
		
		sendCinMessage(request);
	}

	public void SDKNumberToID(List<String> numberList){
        // Returns silently when no account is logged in, like sendCinMessageWithFrom, but adds
        // header 1 itself and sends through sendCinMessage.
        UserAccount account = RCSAppContext.getInstance().mAccount;
        if(account == null) {
            return ;
        }

        CinRequest request = new CinRequest((byte) 82);
        request.addHeader(new CinHeader((byte) 13, SDKIDToNumber.NUMBER_TO_ID_EVENT));
        request.addHeader(new CinHeader((byte) 1, account.userId));
        // Each number becomes its own header 11 in list order: duplicates are repeated, an empty
        // list sends only the event and user headers, and a null list throws.
        for(String mNumber : numberList){
            request.addHeader(new CinHeader((byte) 11, mNumber));
        }
        sendCinMessage(request);
    }

    public void SDKIDToNumber(List<Long> idList){
        UserAccount account = RCSAppContext.getInstance().mAccount;
        if(account == null) {
            return ;
        }

        CinRequest request = new CinRequest((byte) 82);
        request.addHeader(new CinHeader((byte) 13, SDKIDToNumber.ID_TO_NUMBER_EVENT));
        request.addHeader(new CinHeader((byte) 1, account.userId));
        // Each id is unboxed with longValue(), so a null element throws before anything is sent;
        // ids go in header 18 in list order.
        for (Long mCinHeader : idList) {
            request.addHeader(new CinHeader((byte) 18, mCinHeader.longValue()));
        }
        sendCinMessage(request);
    }

    /**
     * Synchronous binder query. Null means either that no core is live or that the call failed,
     * and the caller cannot tell which.
     */
    public UserAccount readActiveUser()
    {
        try {
            if (mCoreListener == null)
                return null;
            return mCoreListener.readActiveUser();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Settings writes are fire-and-forget across the binder: with no core the write is skipped,
     * and failures are swallowed.
     */
    public void PutSettingDAO(Uri uri, String key, String value) {
        try {
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.PutSettingDAO(uri, key, value);
        }catch(Exception e) {

        }
    }

    /**
     * Null covers three cases that look alike to the caller: no core, a failed call, and a setting
     * the core returned as null.
     */
    public String GetSetting(Uri uri, String key) {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.GetSetting(uri, key);
        }catch(Exception e) {
            return null;
        }
    }
    public void updateNotEnabled() {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateNotEnabled();
        }catch(Exception e) {

        }
    }
    /**
     * The region code is forwarded unchanged; updateNotEnabled and updateEnabledByList follow the
     * same guard-and-forward pattern.
     */
    public void updateEnabled(String regionCode) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateEnabled(regionCode);
        }catch(Exception e) {

        }
    }
    public void insertUserAccountDAO(UserAccount account) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.insertUserAccountDAO(account);
        }catch(Exception e) {

        }
    }
    public void initStatusMyEmotionPackageDAO() {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.initStatusMyEmotionPackageDAO();
        }catch(Exception e) {

        }
    }
    /**
     * The emoticon methods below share one pattern: a null guard, a forward, then null, false, 0
     * or a no-op on failure, so callers must treat null as unknown rather than empty.
     */
    public List<EmoticonPackageBean> getEmoticonPackages(Uri uri) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getEmoticonPackages(uri);
        }catch(Exception e) {
            return null;
        }
    }
    public EmoticonPackageBean getEmoticonPackage(long packageId, Uri uri) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getEmoticonPackage(packageId, uri);
        }catch(Exception e) {
            return null;
        }
    }
    public String getEmoticonPackageTabIconPath(long packageId) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getEmoticonPackageTabIconPath(packageId);
        }catch(Exception e) {
            return null;
        }
    }
    public void deleteAllEmoticonPackages(Uri uri) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.deleteAllEmoticonPackages(uri);
        }catch(Exception e) {

        }
    }
    public void deleteEmoticonPackage(long packageId, Uri uri) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.deleteEmoticonPackage(packageId,uri);
        }catch(Exception e) {

        }
    }
    /**
     * false is returned both when the core refuses the insert and when it could not be reached.
     */
    public boolean insertEmoticonPackage(EmoticonPackageBean esb, Uri uri) {
        try{
            if (mCoreListener == null) {
                return false;
            }
            return mCoreListener.insertEmoticonPackage(esb, uri);
        }catch(Exception e) {
            return false;
        }
    }
    public void updateEmoticonPackage(EmoticonPackageBean esb, Uri uri) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateEmoticonPackage(esb, uri);
        }catch(Exception e) {

        }
    }
    public void resetStatusEmoticonDAO() {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.resetStatusEmoticonDAO();
        }catch(Exception e) {

        }
    }

    /**
     * The core returns the whole map in one call; null covers both no core and a failed call.
     */
    public Map<String,EmoticonBean> getEmoticonByPackageId(long packageId)
    {
        try {
            if (mCoreListener == null)
                return null;
            return mCoreListener.getEmoticonByPackageId(packageId);
        } catch (Exception e) {
            return null;
        }
    }

    public List<EmoticonBean> getEmoticons(Uri uri) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getEmoticons(uri);
        }catch(Exception e) {
            return null;
        }
    }

    public EmoticonBean getEmoticon(String cinKey) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getEmoticon(cinKey);
        }catch(Exception e) {
            return null;
        }
    }
    public EmoticonBean getCollectEmoticon(String cinKey) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getCollectEmoticon(cinKey);
        }catch(Exception e) {
            return null;
        }
    }
    public void insertEmoticon(EmoticonBean mEmoticonBean, Uri uri) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.insertEmoticon(mEmoticonBean, uri);
        }catch(Exception e) {

        }
    }
    public void bulkInsertEmoticon(List<EmoticonBean> mBeans) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.bulkInsertEmoticon(mBeans);
        }catch(Exception e) {

        }
    }
    public void deleteFromCollect(String cinKey) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.deleteFromCollect(cinKey);
        }catch(Exception e) {

        }
    }
    public void deleteEmoticons(List<EmoticonBean> list, Uri uri) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.deleteEmoticons(list, uri);
        }catch(Exception e) {

        }
    }
    /**
     * The core's int result is returned as is; 0 is also what a missing core or an exception
     * yields.
     */
    public int updateEmoticon(EmoticonBean esb, Uri uri) {
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.updateEmoticon(esb, uri);
        }catch(Exception e) {
            return 0;
        }
    }

    public void updateStatusUserAccountDAO() {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateStatusUserAccountDAO();
        }catch(Exception e) {

        }
    }
    /**
     * where and params go to the core unchanged as a selection and its arguments; nothing is
     * checked or escaped here.
     */
    public RCSSession[] getSessionsSessionDAO(String where, String[] params) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getSessionsSessionDAO(where, params);
        }catch(Exception e) {
            return null;
        }
    }
    public void updateEnabledByList(ActiveRegion[] list) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateEnabledByList(list);
        }catch(Exception e) {

        }
    }
    /**
     * values are handed to the core together with the table name; whether the insert succeeded is
     * not reported back.
     */
    public void insertMessageDAO(String logicalTableName, ContentValues values) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.insertMessageDAO(logicalTableName, values);
        }catch(Exception e) {

        }
    }
    public ContentValues getLastMessage(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getLastMessage(logicalTableName);
        }catch(Exception e) {
            return null;
        }
    }
    public void insertSessionDAO(RCSSession session) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.insertSessionDAO(session);
        }catch(Exception e) {

        }
    }
    public RCSSession getSession(String where, String[] seletionArgs, boolean includeChild) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getSession(where,seletionArgs,includeChild);
        }catch(Exception e) {
            return null;
        }
    }
    /**
     * This query and getSessionLateMessage differ only in the bound they pass, max_sequence here
     * and min_sequence there; both return null when no core is live or the call fails.
     */
    public ContentValues[] getSessionMessage(String sessionId, String messageId, int count, long max_sequence) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getSessionMessage(sessionId, messageId, count, max_sequence);
        }catch(Exception e) {
            return null;
        }
    }
    public ContentValues[] getSessionLateMessage(String sessionId, String messageId, int count, long min_sequence) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getSessionLateMessage(sessionId, messageId, count, min_sequence);
        }catch(Exception e) {
            return null;
        }
    }
    public void updateUnreadCountSessionInfoDAO(long userid, int count) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateUnreadCountSessionInfoDAO(userid,count);
        }catch(Exception e) {

        }
    }
    /**
     * 0 is returned both when unconnected and on failure, so a real maximum of 0 cannot be told
     * apart from an unavailable one.
     */
    public long getMaxSequence(long userid){
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getMaxSequence(userid);
        }catch(Exception e) {
            return 0;
        }
    }
    public int getMessageStatusSessionInfoDAO(long userid) {
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getMessageStatusSessionInfoDAO(userid);
        }catch(Exception e) {
            return 0;
        }
    }
    public int getUnreadCountSessionInfoDAO(long userid) {
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getUnreadCountSessionInfoDAO(userid);
        }catch(Exception e) {
            return 0;
        }
    }
    public void updateStatusSessionInfoDAO(long userid, int status) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateStatusSessionInfoDAO(userid,status);
        }catch(Exception e) {

        }
    }
    public void deleteSessionDAO(String where, String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.deleteSessionDAO(where,logicalTableName);
        }catch(Exception e) {

        }
    }
    /**
     * Forwards the table name to the core's deleteTableSessionManager; nothing is returned, so the
     * caller cannot confirm the delete.
     */
    public void deleteTableSessionManager(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.deleteTableSessionManager(logicalTableName);
        }catch(Exception e) {

        }
    }
    public long getMaxLocalSequenceMessageDAO(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getMaxLocalSequenceMessageDAO(logicalTableName);
        }catch(Exception e) {
            return 0;
        }
    }
    public void updateMessageReadStatusMessageDAO(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateMessageReadStatusMessageDAO(logicalTableName);
        }catch(Exception e) {

        }
    }
    /**
     * The sequence is passed through with the table name; no ordering against earlier calls is
     * enforced here.
     */
    public void updateMessageArrivedStatus(String logicalTableName, long sequence) {

        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateMessageArrivedStatus(logicalTableName,sequence);
        }catch(Exception e) {

        }
    }
    public void readMessageDAO(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.readMessageDAO(logicalTableName);
        }catch(Exception e) {

        }
    }
    public int getUnreadMessageCountMessageDAO(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getUnreadMessageCountMessageDAO(logicalTableName);
        }catch(Exception e) {
            return 0;
        }
    }
    public ContentValues getDraftMessage(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getDraftMessage(logicalTableName);
        }catch(Exception e) {
            return null;
        }
    }
    /**
     * ids and numbers are passed as parallel arrays; pairing them and matching their lengths is
     * left to the core.
     */
    public void updateIDNumberPair(long ids[], String numbers[]) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.updateIDNumberPair(ids,numbers);
        }catch(Exception e) {

        }
    }
	/**
	 * No null guard: if mCoreListener is null, the NullPointerException is swallowed and nothing
	 * is recorded. The process name is looked up through ProcessUtil from the app context on each
	 * call.
	 */
	public void setClientProcessName() {
		try {
			mCoreListener.setClientProcessName(ProcessUtil.getProcessName(RCSAppContext.getInstance().getContext()));
		}catch (Exception e){

		}
	}
    public ContentValues findMessageMessageDAO(String logicalTableName, String id) {
        try{
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.findMessageMessageDAO(logicalTableName,id);
        }catch(Exception e) {
            return null;
        }
    }
    public int getMessageCount(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getMessageCount(logicalTableName);
        }catch(Exception e) {
            return 0;
        }
    }
    public void resetStatusMessageDAO(String logicalTableName) {
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.resetStatusMessageDAO(logicalTableName);
        }catch(Exception e) {

        }
    }
    /**
     * A null builder is ignored and leaves the stored one in place; a non-null one is stored
     * first, so it survives while no core is live and is pushed by the next onCoreServiceInited.
     */
    public void setNotificationBuilder(NotificationBuilder builder) {
        if(builder == null) {
            return;
        }
        mNotificationBuilder = builder;
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.setNotificationBuilder(builder);
        }catch(Exception e) {

        }
    }

    /**
     * Same store-then-forward rule as setNotificationBuilder, applied to the social builder.
     */
    public void setSocialNotificationBuilder(SocialNotificationBuilder builder) {
        if(builder == null) {
            return;
        }
        mSocialNotificationBuilder = builder;
        try{
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.setSocialNotificationBuilder(builder);
        }catch(Exception e) {

        }
    }

    /**
     * A 0 here cannot distinguish an absent core or a failed call from a state the core itself
     * returned as 0.
     */
    public byte getConnectState(){
        try{
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getConnectState();
        } catch (Exception e) {

        }
        return 0;
    }

	/**
	 * The result is the core's int, or 0 when unconnected or on failure; values and where pass
	 * through unchanged.
	 */
	public int updateMessageDAO(ContentValues values, String where) {
		try {
			if (mCoreListener == null) {
				return 0;
			}
			return mCoreListener.updateMessageDAO(values, where);
		} catch (Exception e) {
		}
		return 0;
	}

	public void showSessionSessionDAO(String logicalTableName, String logicalTableId) {
		try {
			if (mCoreListener == null) {
				return;
			}
			mCoreListener.showSessionSessionDAO(logicalTableName, logicalTableId);
		} catch (Exception e) {

		}
	}

	public List<ContentValues> getMultipleMessage(long msgId) {
		try {
			if (mCoreListener == null) {
				return null;
			}
			return mCoreListener.getMultipleMessage(msgId);
		} catch (Exception e) {

		}
		return null;
	}

    /**
     * The TContact lookups below differ only in the key they pass (none, user id, mobile number,
     * contact id, or lists of ids); each returns null when no core is live or the call fails.
     */
    public List<TContact> getAllDataRCSContactDataDAO()
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getAllDataRCSContactDataDAO();
        } catch (Exception e) {

        }
        return null;
    }

    public List<TContact> getDataByUserId(long userId)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getDataByUserId(userId);
        } catch (Exception e) {

        }
        return null;
    }

    public List<TContact> getDataByMobileNum(String mobileNum)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getDataByMobileNum(mobileNum);
        } catch (Exception e) {

        }
        return null;
    }

    public List<TContact> getDataByContactId(long contactId)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getDataByContactId(contactId);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The list is raw-typed, so its element type is whatever the core returns and callers must
     * cast it themselves.
     */
    public List getContactIdsPhoneBookMappingDAO(String mobileNum)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getContactIdsPhoneBookMappingDAO(mobileNum);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Both lists go to the core in a single call; their pairing is not checked here.
     */
    public List<TContact> getDataByDummyUserIdMobile(List<Long> dummyUserIds, List<String> mobiles)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getDataByDummyUserIdMobile(dummyUserIds,mobiles);
        } catch (Exception e) {

        }
        return null;
    }

    public List<TContact> getDataByUserIds(List<Long> userIds)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getDataByUserIds(userIds);
        } catch (Exception e) {

        }
        return null;
    }

    public List<String> getAllContactFavorContactDAO()
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getAllContactFavorContactDAO();
        } catch (Exception e) {

        }
        return null;
    }

    public List<RCSGroup> getGroupsGroupDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getGroupsGroupDAO(where,selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }

    public List<RCSTag> getTagsTagDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getTagsTagDAO(where,selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }

    public long[] getTagByUserId(long userId)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getTagByUserId(userId);
        } catch (Exception e) {

        }
        return null;
    }

    public long[] getGroupMemberUserIdGroupMappingDAO(long groupId)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getGroupMemberUserIdGroupMappingDAO(groupId);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Forwards to the core's getTagMemeberUserIdTagMappingDao and returns its array unchanged.
     */
    public long[] getTagMemberUserIdTagMappingDAO(long tagId)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getTagMemeberUserIdTagMappingDao(tagId);
        } catch (Exception e) {

        }
        return null;
    }
    public long[] getAllUserIdGroupMappingDAO()
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getAllUserIdGroupMappingDAO();
        } catch (Exception e) {

        }
        return null;
    }
    public RCSGroup getGroupGroupDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getGroupGroupDAO(where,selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * A group with no members and an unreachable core both yield 0.
     */
    public int getGroupMemberCountGroupMappingDAO(long groupId)
    {
        try {
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getGroupMemberCountGroupMappingDAO(groupId);
        } catch (Exception e) {

        }
        return 0;
    }

    public int getTagMemberCountTagMappingDAO(long tagId)
    {
        try {
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getTagMemberCountTagMappingDao(tagId);
        } catch (Exception e) {

        }
        return 0;
    }

    public List<Organize> getOrganizesOrganizeDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getOrganizesOrganizeDAO(where,selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }
    public long[] getOrganizeMemberUserIdOrganizeMappingDAO(long organizeId)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getOrganizeMemberUserIdOrganizeMappingDAO(organizeId);
        } catch (Exception e) {

        }
        return null;
    }

    public long[] getAllUserIdOrganizeMappingDAO()
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getAllUserIdOrganizeMappingDAO();
        } catch (Exception e) {

        }
        return null;
    }
    public Organize getOrganizeOrganizeDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getOrganizeOrganizeDAO(where,selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * Returns nothing: it forwards the user id to the core's upDataOrganizeNotifyIsReadDAO, so any
     * effect stays on the core side.
     */
    public void getOrganizeNotifyIsReadDAO(long userId)
    {
        try {
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.upDataOrganizeNotifyIsReadDAO(userId);
        } catch (Exception e) {

        }
    }

    /**
     * No null guard here; with no core the NullPointerException is caught and null is returned,
     * the same outcome the guarded methods give.
     */
    public TContact getEmployerById(long userId) {
        try {
            return mCoreListener.getEmployerById(userId);
        } catch (Exception e) {

        }
        return null;
    }

    public RCSTag getTagTagDAO(String where, String[] selectionArgs) {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getTagTagDAO(where, selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }

    public OrganizeNotify getOrganizeNotifyOrganizeNotifyDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getOrganizeNotifyOrganizeNotifyDAO(where,selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }
    public List<OrganizeNotify> getOrganizeNotifysOrganizeNotifyDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getOrganizeNotifysOrganizeNotifyDAO(where,selectionArgs);
        } catch (Exception e) {

        }
        return null;
    }
    public void deleteOrganizeNotifyOrganizeNotifyDAO(String where, String[] selectionArgs)
    {
        try {
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.deleteOrganizeNotifyOrganizeNotifyDAO(where,selectionArgs);
        } catch (Exception e) {

        }
    }

    public int getOrganizeMemberCountOrganizeMappingDAO(long id)
    {
        try {
            if (mCoreListener == null) {
                return 0;
            }
            return mCoreListener.getOrganizeMemberCountOrganizeMappingDAO(id);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * searchText is passed as is, and an empty string is not short-circuited here.
     */
    public List<SearchResultInfo> searchOrganize(String searchText) {
        try {
            if(mCoreListener == null){
                return null;
            }
            return mCoreListener.searchOrganize(searchText);
        } catch (Exception e) {

        }
        return null;
    }

    public List<SearchResultInfo> searchGroup(String searchText) {
        try {
            if(mCoreListener == null){
                return null;
            }
            return mCoreListener.searchGroup(searchText);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Only forwards the user id; this call reports nothing, so success cannot be learned from it.
     */
    public void initUserDB(long userId)
    {
        try {
            if (mCoreListener == null) {
                return;
            }
            mCoreListener.initUserDB(userId);
        } catch (Exception e) {

        }
    }

    /**
     * The guard is written the other way round from its neighbours but behaves the same: only a
     * live core is called, otherwise null.
     */
    public long[] getAllIdsSocialContactDAO()
    {
        try {
            if (mCoreListener != null) {
                return mCoreListener.getAllIdsSocialContactDAO();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * From here the social, public-account and favorite methods mostly skip the null guard and
     * rely on the catch-all: an absent core raises NullPointerException, which becomes null, 0,
     * false or a no-op.
     */
    public List<SocialTopic> getTopicsSocialTopicDAO(long userId)
    {
        try {
            return mCoreListener.getTopicsSocialTopicDAO(userId);
        } catch (Exception e) {

        }
        return null;
    }

    public List<ContentValues> getDraftTopicsSocialTopicInfoDAO(long userId)
    {
        try {
            return mCoreListener.getDraftTopicsSocialTopicInfoDAO(userId);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 0 stands for both no unread notifications and an unreachable core.
     */
    public int getUnreadNotifyCount()
    {
        try {
            return mCoreListener.getUnreadNotifyCount();
        } catch (Exception e) {

        }
        return 0;
    }
    public void readAll()
    {
        try {
            mCoreListener.readAll();
        } catch (Exception e) {

        }
    }
    public List<SocialContactNotify> getAllSocialContactNotify()
    {
        try {
            return mCoreListener.getAllSocialContactNotify();
        } catch (Exception e) {

        }
        return null;
    }
    public int updateSCNDAO(SocialContactNotify socialContactNotify)
    {
        try {
            return mCoreListener.updateSCNDAO(socialContactNotify);
        } catch (Exception e) {

        }
        return 0;
    }
    public void deleteSCNDAO(String messageId)
    {
        try {
            mCoreListener.deleteSCNDAO(messageId);
        } catch (Exception e) {

        }
    }
    public void insertSTIDAO(ContentValues cv)
    {
        try {
            mCoreListener.insertSTIDAO(cv);
        } catch (Exception e) {

        }
    }
    public List<SocialComment> getComments(String where, String[] selectionArgs, String origin)
    {
        try {
            return mCoreListener.getComments(where, selectionArgs, origin);
        } catch (Exception e) {

        }
        return null;
    }
    public List<SocialPraise> getSocialPraiseMap(long topicId)
    {
        try {
            return mCoreListener.getSocialPraiseMap(topicId);
        } catch (Exception e) {

        }
        return null;
    }

    public void findBaseComment(long topicId, long commentId, List<SocialComment> comments, List<SocialPraise> praises)
    {
        try {
            mCoreListener.findBaseComment(topicId, commentId, comments,praises);
        } catch (Exception e) {

        }
    }
    public void deleteSTIDAO(String messageId)
    {
        try {
            mCoreListener.deleteSTIDAO(messageId);
        } catch (Exception e) {

        }
    }

    public SocialContact getSocialContactDAO(long userId)
    {
        try {
            return mCoreListener.getSocialContactDAO(userId);
        } catch (Exception e) {

        }
        return null;
    }

    public int getUnreadCommentCount()
    {
        try {
            return mCoreListener.getUnreadCommentCount();
        } catch (Exception e) {

        }
        return 0;
    }
    public void readAllSCDAO()
    {
        try {
            mCoreListener.readAllSCDAO();
        } catch (Exception e) {

        }
    }
    public List<ContentValues> getUnreadCommentsPacked(boolean is_unread)
    {
        try {
            return mCoreListener.getUnreadCommentsPacked(is_unread);
        } catch (Exception e) {

        }
        return null;
    }

    public List<PublicEntity> getFocusPublicList(final ContentResolver cr) {
        try {
            return mCoreListener.getFocusPublicList();
        } catch (Exception e) {

        }
        return null;
    }

    public List<PublicEntity> getSearchPublicList(ContentResolver cr) {
        try {
            return mCoreListener.getSearchPublicList();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Forwards to the core's getCurrentPublic; null when unconnected or on failure.
     */
    public PublicEntity getcurrentEntity() {
        try {
            return mCoreListener.getCurrentPublic();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * false covers both a refused update and a failed or unconnected call.
     */
    public boolean updatePublic(PublicEntity pe){
        try {
            return mCoreListener.updatePublic(pe);
        } catch (Exception e) {

        }
        return false;
    }

    public void deleteNotify(long userId)
    {
        try {
            mCoreListener.deleteNotify(userId);
        } catch (Exception e) {

        }
    }

    public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO(long uid)
    {
        try {
            return mCoreListener.getListNoParseFavoriteMsgDAO(uid);
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * 获取所有收藏消息信息
     * */
    public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO(long uid, int offset, int limmit)
    {
        try {
            return mCoreListener.getListNoParseFavoriteMsgDAO2(uid, offset, limmit);
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * 获取所有收藏消息信息
     * */
    public List<FavoriteMsgInfo> getListNoParseServerFavoriteMsgDAO(long uid, int offset, int limmit)
    {
        // Same paging arguments as the previous overload, but the list comes from the core's
        // getListNoParseServerFavoriteMsgDAO2.
        try {
            return mCoreListener.getListNoParseServerFavoriteMsgDAO2(uid, offset, limmit);
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * 获取私信抽取是否同步
     * */
    public boolean getFavoriteSync(){
        // false is also the answer when no core is live or the call fails.
        try {
            return mCoreListener.getFavoriteSync();
        } catch (Exception e) {

        }
        return false;
    }

    public void onSysContactChange() {
        try {
            mCoreListener.onSysContactChange();
        } catch (Exception e) {
        }
    }

    public ContentValues getRobotOrPublicSessionMap(int type){
        try {
            return mCoreListener.getRobotOrPublicSessionMap(type);
        } catch (Exception e) {

        }
        return null;
    }

    public List<ContentValues> getSessionImageMessageContents(String sessionId, String order)
    {
        try {
            return mCoreListener.getSessionImageMessageContents(sessionId,order);
        } catch (Exception e) {

        }
        return null;
    }

    public FavoriteMsgInfo getWithBlob(String query,long messageId)
    {
        try {
            return mCoreListener.getWithBlob(query, messageId);
        } catch (Exception e) {

        }
        return null;
    }
    public void insertFavoriteMsgDAO(ContentValues cv)
    {
        try {
            mCoreListener.insertFavoriteMsgDAO(cv);
        } catch (Exception e) {

        }

    }
    public SessionTheme getSessionThemeByUserId(long userId)
    {
        try {
            return mCoreListener.getSessionThemeByUserId(userId);
        } catch (Exception e) {

        }
        return null;
    }
    public void insertSessionThemeDAO(ContentValues cv, long userId)
    {
        try {
            mCoreListener.insertSessionThemeDAO(cv, userId);
        } catch (Exception e) {

        }
    }
    /**
     * All nine values are forwarded in the same order; the method adds nothing of its own.
     */
    public void updateBuriedPoint(String logicalTableName,
                                   long userId, long enterTime, long exitTime, long sessionId, int sessionType,
                                   long groupBizType, long msgId, String msgType)
    {
        try {
            mCoreListener.updateBuriedPoint(logicalTableName, userId, enterTime, exitTime, sessionId, sessionType,
                    groupBizType, msgId, msgType);
        } catch (Exception e) {

        }
    }
    public void updateSessionDAO(RCSSession session)
    {
        try {
            mCoreListener.updateSessionDAO(session);
        } catch (Exception e) {

        }
    }

    public void reSendMessage(int localType, String toId, String logicalTableName, String ext) {
        // getMessage applies the same header rules as sendMessage, so a resend carries the same
        // headers in the same order.
        CinMessage message = getMessage(localType, toId, logicalTableName, ext);
        sendCinMessage(message);
    }

    /**
     * Private builder with sendMessage's rules: method 31 for localType 6 and 2 otherwise, with
     * header 11 only for a non-null ext.
     */
    private CinMessage getMessage(int localType, String toId, String logicalTableName, String ext) {
        CinMessage msg;
        if(localType == 6){
            msg = new CinMessage((byte) 31);
        }else{
            msg = new CinMessage((byte) 2);
        }
        msg.addHeader(new CinHeader((byte) 18, toId));
        msg.addHeader(new CinHeader((byte) 5, logicalTableName));
        if(ext != null){
            msg.addHeader(new CinHeader((byte) 11, ext));
        }
        msg.addHeader(new CinHeader((byte) 10, localType));
        return msg;
    }

    public void readMessage(String sessionId, String messageId) {
        try {
            mCoreListener.readMessage(sessionId, messageId);
        } catch (Exception e) {

        }

    }

    public void updateReadMessageStatus(String TableName, long sequence) {
        try{
            mCoreListener.updateReadMessageStatus(TableName, sequence);
        }catch ( Exception e){

        }

    }

    /**
     * All five filter and paging arguments go to the core unchanged; nothing comes back through
     * this method.
     */
    public void getOfflineMsgWithParam(boolean ignore_smsbox, long userid, long current_date, int offset, int limit) {


        try {
            mCoreListener.getOfflineMsgWithParam(ignore_smsbox, userid, current_date, offset, limit);
        } catch (Exception e) {

        }

    }

    public void getSinglePublicOfflineMsgWithParam(long publicAddr, boolean loadmore) {

        try{
            mCoreListener.getSinglePublicOfflineMsgWithParam(publicAddr,loadmore);
        }catch ( Exception e){

        }

    }

    public void deleteFavoriteMsg(String uniqueId) {

        try{
            mCoreListener.deleteFavoriteMsg(uniqueId);
        }catch (Exception e){

        }

    }

    public void deleteJustChangeIsDelete(String sessionId, String messageId) {
        try{
            mCoreListener.deleteJustChangeIsDelete(sessionId, messageId);

        }catch(Exception e){}

    }

    public void deleteMessage(String sessionId, String messageId) {

        try {
            mCoreListener.deleteMessage(sessionId, messageId);
        } catch (Exception e) {

        }

    }

    /**
     * Null is returned both for no core and for a failed call; getSessionMessageByCount below adds
     * only a count limit.
     */
    public ContentValues[] getAllSessionMessage(String logicalTableName){
            try {
                if (mCoreListener == null) {
                    return  null;
                }
                return mCoreListener.getAllSessionMessage(logicalTableName);
            } catch (Exception e) {
                return null;
            }
        }


    public ContentValues[] getSessionMessageByCount(String logicalTableName,int count){

        try {
            if (mCoreListener == null) {
                return  null;
            }
            return mCoreListener.getSessionMessageByCount(logicalTableName,count);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds one body from the forward's fields and wraps it in a one-element list; the request
     * then takes the session id, the local personal card's user id and userId.
     */
    public void sendMessageForward(long userId, int actionType,
                                   String sessionId, MessageForward forward, String msgid) {
        Trace.T();
        ArrayList<CinBody> bodyList = new ArrayList<CinBody>();
        CinBody body ;
        body = MessageBroker.getPublicForwardBody(actionType,
                forward.getTitle(),
                forward.getImageId(),
                forward.getImageSize(),
                forward.getDescription(), forward.getPlatformId(),
                forward.getPlatformName(), forward.getImagetextType(),
                forward.getUrl(), forward.getPublicMessageId());
        bodyList.add(body);

        // forward.getType() is narrowed to byte, so values above 127 wrap, e.g. 200 becomes -56;
        // get_personal_card() must return a card, or this throws before sending.
        CinMessage msg = MessageBroker.getPublicPlatFormRequest(actionType, sessionId, Contacts.inst().get_personal_card().getUserId(), userId, (byte) forward.getType(), forward.getMessageId(), bodyList);
        sendCinMessage(msg);
    }
    /**
     * With no core it stores className and type and returns true before anything is applied; a
     * second call before connection overwrites the first, so only the last one is replayed. With a
     * live core the core's answer is returned, and an exception gives false.
     */
    public boolean setNotificationCenter(String className, int type) {
        boolean result = false;
        try {
            if(mCoreListener == null) {
                // core未连接时暂存，连接后再设置
                mNotificationClsName = className;
                mType = type;
                return true;
            }
            result = mCoreListener.setNotificationCenter(className, type);

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Nothing is stashed here: params given before a core is live are lost, and false is returned.
     */
    public boolean putNotificationCenterParams(String action, Bundle params) {
        boolean result = false;
        try {
            result = mCoreListener.putNotificationCenterParams(action, params);
        } catch (Exception e) {

        }
        return result;
    }
	/**
	 * Not stashed either; a channel id or open id set before a core is live is dropped.
	 */
	public void setChannelID(String ChannelID){
		try {
			mCoreListener.setChannelID(ChannelID);
		} catch (Exception e) {

		}
	}

	public void setOppenID(String OpenID){
		try {
			mCoreListener.setOppenID(OpenID);
		} catch (Exception e) {

		}
	}

	/**
	 * Forwards to getMessageCountTwo with include_child, while the one-argument getMessageCount
	 * above uses the core's plain getMessageCount.
	 */
	public int getMessageCount(String logicalTableName, boolean include_child) {

		try {
			if (mCoreListener == null) {
				return 0;
			}
			return mCoreListener.getMessageCountTwo(logicalTableName, include_child);
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * Not stashed, so a network state set before a core is live is dropped; setLogOpen below
	 * behaves the same way.
	 */
	public void setNetworkState(byte networkState){
		try {
			mCoreListener.setNetworkState(networkState);
		} catch (Exception e) {

		}
	}

	/*
	   * 日志打印
	   *
	   * */
	public void setLogOpen(boolean isOn){
		try {
			mCoreListener.setLogOpen(isOn);
		} catch (Exception e) {

		}
	}

    /**
     * Maps to the core's deleteDraftMessageDAO for the session.
     */
    public void deleteDraft(String sessionId) {

        try {
            mCoreListener.deleteDraftMessageDAO(sessionId);
        } catch (Exception e) {

        }
    }


    /**
     * Stashes the arrays when no core is live, for onCoreServiceInited to replay; a null resIds
     * stashed this way is never replayed, because the replay checks for non-null. Errors from a
     * live core are traced and printed, not rethrown.
     */
    public void initSmileyResources(int[] resIds, int arrayRes) {

        try {
            if(mCoreListener == null) {
                m_smiley_res_ids = resIds;
                m_smiley_array = arrayRes;
            } else {
                mCoreListener.initSmileyResources(resIds, arrayRes);
            }

        } catch (Exception e) {
            Trace.T("error ");
            e.printStackTrace();
        }

    }

	/**
	 * Returns a boolean: the core's answer, or false when unconnected or on failure.
	 */
	public boolean getUnreadMessageCountMessageDAOWithAt(String logicalTableName) {
		try {
			if (mCoreListener == null) {
				return false;
			}
			return mCoreListener.getUnreadMessageCountMessageDAOWithAt(logicalTableName);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Unlike most wrappers, a failure here prints its stack trace instead of disappearing
	 * silently.
	 */
	public void clearAtMeMessage(String logicalTableName) {
		try {
			if (mCoreListener == null) {
				return ;
			}
			mCoreListener.clearAtMeMessage(logicalTableName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void updateStatusFavoriteMsgDAO(String uniqueId ,int status) {
        try {
            if (mCoreListener == null) {
                return ;
            }
            mCoreListener.updateStatusFavoriteMsgDAO(uniqueId, status);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as sendMessageForward, except that a single CinBody is passed directly;
     * message.getType() is narrowed to byte in the same way.
     */
    public void sendMessageOutLink(long userId, int actionType, String sessionId, MessageMultiple message){
        Trace.T();
        CinBody body = MessageBroker.getOutLinkBody(message.getShareType(),
            message.getTitle(),
            message.getSize(),
            message.getUrl(),
            message.getFileType(),
            message.getShareContent(),
            message.getImageId(),
            message.getShareFrom());

        CinMessage msg = MessageBroker.getOutLinkRequest(actionType, sessionId, Contacts.inst().get_personal_card().getUserId(), userId, (byte) message.getType(), message.getMessageId(), body);
        sendCinMessage(msg);
    }
	/**
	 * 0 is returned both when unconnected and on failure, so it cannot be told apart from a real
	 * sequence of 0.
	 */
	public long getMessageSequence(String logicalTableName, String id) {

		try {
			if (mCoreListener == null) {
				return 0;
			}
			return mCoreListener.getMessageSequence(logicalTableName, id);
		} catch (Exception e) {
			return 0;
		}
	}
	public void MessageDAOdelete(String logicalTableName){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.MessageDAOdelete(logicalTableName);
		}
		catch(Exception e){
			
		}
	}
	

	public void navSetted(){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.navSetted();
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * Forwards to the core's checkNav.
	 */
	public void navCheck(){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.checkNav();
		}
		catch(Exception e){
			
		}
	}
	
	public void inform(){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.inform();
		}
		catch(Exception e){
			
		}
	}

    public void handleFavoriteContact(boolean isFavoriteContact, String markName, String mContactId) {

    }
	
	public void setSoundOpen(boolean isOpen){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.setSoundOpen(isOpen);
		}
		catch(Exception e){
			
		}
	}
	
	public void setVibrateOpen(boolean isOpen){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.setVibrateOpen(isOpen);
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * Only a live core receives this; the binder reference here stays set afterwards until
	 * onServiceDisconnected clears it.
	 */
	public void stopServices(){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.stopServices();
		}
		catch(Exception e){
			
		}
	}
	
	public void setTip(boolean isTip){
		try{
			if(mCoreListener == null){
				return;
			}
			mCoreListener.setTip(isTip);
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * Reads through the core's getInvitingIDsSocialInviteDAO; null when no core is live or the
	 * call fails.
	 */
	public long[] getInvitingIDs(){
		try{
			if(mCoreListener == null){
				return null;
			}
			return mCoreListener.getInvitingIDsSocialInviteDAO();
		}
		catch(Exception e){
			
		}
		return null;
	}

    /**
     * sortedLetters travels with the filter flag in a single binder call; the result list is the
     * core's, or null.
     */
    public List<view_pair> getAllEnterpriseEmpChat(boolean filterDimission, final List<AlphaSection> sortedLetters) {
        try {

            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getAllEnterpriseEmpChat(filterDimission, sortedLetters);
        } catch (Exception e) {

        }
        return null;
    }

    public List<view_pair> getAllEnterpriseEmpWithoutLine(boolean filterDimission) {
        try {

            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getAllEnterpriseEmpWithoutLine(filterDimission);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The pinyin and forChat flags and the section list travel together with the search key in a
     * single binder call.
     */
    public List<view_pair> getEntEmployeesBySearchKey(boolean pinyin,String mSearchKey,final List<AlphaSection> mUI_ALLTitle,boolean forChat) {
        try {

            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getEntEmployeesBySearchKey(pinyin,mSearchKey,mUI_ALLTitle,forChat);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Declares RemoteException, but the catch-all absorbs it, so callers only ever get a list or
     * null; loadRootNodeList and getParentDetp behave the same.
     */
    public List<view_pair> loadChildrenNodes(long deptId, boolean forChat) throws RemoteException {
        try {
            if(mCoreListener == null) {
                return null;
            }
            return mCoreListener.loadChildrenNodes(deptId, forChat);
        }catch (Exception e) {

        }
        return null;
    }

    public List<view_pair> loadRootNodeList() throws RemoteException {
        try {
            if(mCoreListener == null) {
                return null;
            }
            return mCoreListener.loadRootNodeList();
        }catch (Exception e) {

        }
        return null;
    }

    public DeptInfor getParentDetp(long parentId) throws RemoteException{
        try {
            if (mCoreListener == null) {
                return null;
            }
            return mCoreListener.getParentDetp(parentId);
        } catch (Exception e) {

        }
        return null;
    }

	public EnterpriseInfo getEnterpriseByUserId(long userId) {
		try {
			if (mCoreListener == null) {
				return null;
			}
			return mCoreListener.getEnterpriseByUserId(userId);
		} catch (Exception e) {

		}
		return null;
	}

	public List<ContentValues> getUnreadCommentsPackedNotify(boolean is_unread)
	{
		try {
			return mCoreListener.getUnreadCommentsPackedNotify(is_unread);
		} catch (Exception e) {

		}
		return null;
	}

    /**
     * Task-style calls return nothing directly and leave the outcome to taskResult; if the binder
     * call itself throws, the exception is swallowed and this method does not touch taskResult.
     */
    public void RefreshSocialList(long userId, long topicId, int count,
                                  TaskResult.Stub taskResult) {
        try {
            mCoreListener.RefreshSocialList(userId, topicId, count, taskResult);
        } catch (Exception e) {

        }
    }

    public void LoadSocialList(long userId, long topicId, TaskResult.Stub taskResult) {
        try {
            mCoreListener.LoadSocialList(userId, topicId, taskResult);
        } catch (Exception e) {

        }
    }

    public void LoadSocial(long topicId, TaskResult.Stub taskResult) {
        try {
            mCoreListener.LoadSocial(topicId, taskResult);
        } catch (Exception e) {

        }
    }

    public void TakeCard(long userId, long version, TaskResult.Stub taskResult) {
        try {
            mCoreListener.TakeCard(userId, version, taskResult);
        } catch (Exception e) {

        }
    }

    public void TakeFile(String path, long size, String fileId, TaskResult.Stub taskResult) {
        try {
            mCoreListener.TakeFile(path, size, fileId, taskResult);
        } catch (Exception e) {

        }
    }

    /**
     * paths, sizes and fileIds are parallel arrays sent as they are; their lengths are not
     * compared here.
     */
    public void TakeFiles(String[] paths, long[] sizes, String[] fileIds, String token, TaskResult.Stub taskResult) {
        try {
            mCoreListener.TakeFiles(paths, sizes, fileIds, token, taskResult);
        } catch (Exception e) {

        }
    }

    public void RefreshSocialListDir(long userId, long topicId, int count,
                                  TaskResult.Stub taskResult) {
        try {
            mCoreListener.RefreshSocialListDir(userId, topicId, count, taskResult);
        } catch (Exception e) {

        }
    }

    /**
     * The request is serialised with toBytes before the call. Only RemoteException is caught, so
     * any other exception, such as a NullPointerException when no core is live, reaches the
     * caller.
     */
    public void simpleRequest(String implClass, String methodName, RequestManager.Request request,
            IRequestResultInterface.Stub callBack) {
        try {
            mCoreListener.simpleRequest(implClass, methodName, request.toBytes(), callBack);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    /**
     * The whole id array goes to the core in one call, and failures are swallowed.
     */
    public void fastDeleteTopicsSocialNotificationsDAO(long id[]) {
        try {
            mCoreListener.fastDeleteTopicsSocialNotificationsDAO(id);
        } catch (Exception e) {

        }
    }
}
