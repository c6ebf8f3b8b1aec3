/*
 * Implements the core process's side of the AIDL link with the UI process. The UI registers a
 * MainListener, sends encoded CinMessage requests through mainToCore, and calls the many methods
 * that pass straight through to DAO classes in this process. mainToCore parses the bytes once and
 * picks a worker by message type and request ID; service splits type 1 further by request ID. Most
 * workers are created lazily by getters that re-attach CoreContext's current CinClient on every
 * call. Events go back through sendToMain, and notification builders and smiley resources that
 * arrive before CoreContext is ready are cached on fields and applied later.
 */
package com.obvalin.teatalkavsdk.service;

import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dalnetix.cinclient.brokers.MessageHistoryBroker;
import com.dalnetix.cinclient.brokers.SDKIDToNumber;
import com.dalnetix.cinclient.entity.PublicEntity;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.ui.ScreenObserver;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ProcessUtil;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.AlphaSection;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.DeptInfor;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.EnterpriseInfo;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.enterprise.addin.db.EnterprizeAddrbookDAO;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.enterprise.core.worker.EnterprizeWorker;
import com.obvalin.enterprise.core.worker.NewEnterpriseWorker;
import com.obvalin.simpl.core.tasks.Task;
import com.obvalin.simpl.core.tasks.TaskResult;
import com.obvalin.simpl.core.tasks.Tasks;
import com.obvalin.simpl.core.tasks.files.DownloadFile;
import com.obvalin.simpl.core.tasks.files.DownloadFiles;
import com.obvalin.simpl.core.tasks.social.TakeCard;
import com.obvalin.simpl.core.tasks.social.TakeOneTopicDetail;
import com.obvalin.simpl.core.tasks.social.TakeTopicDetails;
import com.obvalin.simpl.core.tasks.social.TakeTopicList;
import com.obvalin.simpl.core.tasks.social.TakeTopicListDir;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.data.DataTransWorker;
import com.obvalin.teatalk.core.worker.AskWorker;
import com.obvalin.teatalk.core.worker.CardWorker;
import com.obvalin.teatalk.core.worker.ConferenceWorker;
import com.obvalin.teatalk.core.worker.ContactWorker;
import com.obvalin.teatalk.core.worker.DeviceAdminWorker;
import com.obvalin.teatalk.core.worker.EMailOfflineNotifications;
import com.obvalin.teatalk.core.worker.EmoticonListWorker;
import com.obvalin.teatalk.core.worker.FavoriteMsgSyncer;
import com.obvalin.teatalk.core.worker.FavoriteMsgWorker;
import com.obvalin.teatalk.core.worker.GetFileURLWorker;
import com.obvalin.teatalk.core.worker.GroupWorker;
import com.obvalin.teatalk.core.worker.LogonWorker;
import com.obvalin.teatalk.core.worker.MessageHistoryWorker;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.core.worker.ModifyPasswordWorker;
import com.obvalin.teatalk.core.worker.OnlineStatusWorker;
import com.obvalin.teatalk.core.worker.OrganizeWorker;
import com.obvalin.teatalk.core.worker.PowerWorker;
import com.obvalin.teatalk.core.worker.ProfileWatcherWorker;
import com.obvalin.teatalk.core.worker.PublicWorker;
import com.obvalin.teatalk.core.worker.ReportWorker;
import com.obvalin.teatalk.core.worker.RtmWorker;
import com.obvalin.teatalk.core.worker.ServiceWorker;
import com.obvalin.teatalk.core.worker.TagWorker;
import com.obvalin.teatalk.core.worker.UploadUserActionWorker;
import com.obvalin.teatalk.core.worker.WebIMWorker;
import com.obvalin.teatalk.core.worker.social.SocialAidlHandler;
import com.obvalin.teatalk.database.dao.ActiveRegionDAO;
import com.obvalin.teatalk.database.dao.BuriedPointDAO;
import com.obvalin.teatalk.database.dao.EmoticonDAO;
import com.obvalin.teatalk.database.dao.EmoticonPackageDAO;
import com.obvalin.teatalk.database.dao.FavoriteMsgDAO;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.GroupMappingDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.database.dao.OrganizeMappingDAO;
import com.obvalin.teatalk.database.dao.OrganizeNotifyDAO;
import com.obvalin.teatalk.database.dao.PublicDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.SessionInfoDAO;
import com.obvalin.teatalk.database.dao.SessionThemeDAO;
import com.obvalin.teatalk.database.dao.SettingDAO;
import com.obvalin.teatalk.database.dao.TagDAO;
import com.obvalin.teatalk.database.dao.TagMappingDAO;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.database.dao.contact.FavorContactDAO;
import com.obvalin.teatalk.database.dao.contact.PhoneBookMappingDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialCommentNotificationsDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactNotifyDAO;
import com.obvalin.teatalk.database.dao.social.SocialInviteDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.manager.NewsAlertManager;
import com.obvalin.teatalk.manager.RequestManager;
import com.obvalin.teatalk.manager.SmileyManager;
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
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionTheme;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.receiver.FinAlarmReceiver;
import com.obvalin.teatalkavsdk.Contacts;
import com.obvalin.teatalkavsdk.IDNumberPairCore;
import com.obvalin.teatalkavsdk.NotificationBuilder;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.SocialNotificationBuilder;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher.DBUserProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 核心进程的aidl接口实现，主要入口为 mainToCore()
 */
public class CoreDispatcher extends CoreListener.Stub {

	private static final String TAG = "CoreDispatcher";
	/**
	 * Delay before SendLastSeenTask checks whether a heartbeat is needed: 15 * 1000 = 15000 ms
	 * after the screen turns off or the UI reports going to the background.
	 */
	private static final int LAST_SEEN_KEEPLIVE_DELAY_TIME = 15 * 1000;
	public static final int ASK_EVENT_CHANGE_NOTIFY = 1;
	public static final int ASK_EVENT_CHANGE_SETTING = 2;
	public static final int ASK_EVENT_SYNC_CONATCT = 3;

	/**
	 * Each worker field below is filled either by initWorkers or by the first call to its getter;
	 * dispatch code reaches them only through the getters.
	 */
	private ContactWorker mContactWorker;
    private MessageWorker mMessageWorker;
    private WebIMWorker mWebIMWorker;
    private RtmWorker mRtmWorker;
    private CardWorker mCardWorker;
    private GroupWorker mGroupWorker;
    private OrganizeWorker mOrganizeWorker;
    private PowerWorker mPowerWorker;
    private DataTransWorker mDataTransWorker;
    private FinAlarmReceiver mFinAlarmReceiver;
    /**
     * Null until the first getScreenObserver call, which creates it and registers the on/off
     * callbacks; the same instance is kept afterwards.
     */
    private ScreenObserver mScreenObserver = null;
    /**
     * One Timer shared by every delayed heartbeat check; it is created on first use and no code
     * here cancels it, so each scheduling adds another one-shot task to the same timer thread.
     */
    private Timer m_delaySendKeeliveTimer = null;
    private ConferenceWorker mConferenceWorker;
	private UploadUserActionWorker mUploadUserActionWork;
	private PublicWorker mPublicWorker;
	private GetFileURLWorker mGetFileURLWorker;
    /**
     * 连接UI进程
     */
    private MainListener listener;    //后注册的AIDL的类
    private AskWorker mAskWorker;
    private ServiceWorker mServiceWorker;

    /**
     * Only setClientProcessName assigns this; it stays null until the UI process calls it.
     */
    private String m_clientProcessName = null;  //进程名
    /**
     * Kept here even when CoreContext's resource objects do not exist yet, so the builder can be
     * read back later through getNotificationBuilder.
     */
    private NotificationBuilder m_clientNotificationBuilder = null;  //通知
    private SocialNotificationBuilder m_clientSocialNotificationBuilder = null; //社区通知
    /**
     * Created in initWorkers; type 98 messages call receive on it without a null check, so
     * initWorkers must run before such a message arrives.
     */
    public SocialAidlHandler mSocialHandler;
    
    /**
     * Created by the synchronized getFavorMsgSyncer; a logoff message clears its cache only when
     * it already exists.
     */
    private FavoriteMsgSyncer mFavorMsgSyncer = null;
    private NewEnterpriseWorker mNewEnterpriseWorker;
    private OnlineStatusWorker mOnlineStatusWorker;
    
    private TagWorker mTagWork ;
    /** 
	 * 资源缓存 
	 * */
	private int[] m_smiley_res_ids = null;
	/**
	 * Paired with m_smiley_res_ids: the string-array resource ID waiting to be applied. A null ID
	 * array means nothing is pending, and setCacheSmileyResources resets this to 0 once it has
	 * used the cache.
	 */
	private int m_smiley_array = 0;
	private MessageHistoryWorker mMessageHistoryWorker;
	/**
	 * 初始化所有的worker
	 */
	public void initWorkers() {
		// Several workers are built directly and then passed through their getters, which for
		// those only attach the current CinClient; the other getters create their worker here.
		// ConferenceWorker, GetFileURLWorker and FavoriteMsgSyncer are not touched and come into
		// being on first use.
		mContactWorker = new ContactWorker();
		mMessageWorker = new MessageWorker();
		mCardWorker = new CardWorker();
		mGroupWorker = new GroupWorker();
		mOrganizeWorker = new OrganizeWorker();
		mDataTransWorker = new DataTransWorker();
		mRtmWorker=new RtmWorker();
		mFinAlarmReceiver = new FinAlarmReceiver();
		mSocialHandler = new SocialAidlHandler();
		// getPowerWorker sets the client only when it creates the worker, so this call binds
		// whatever CinClient CoreContext holds at this moment.
		getPowerWorker();
		getContactWorker();
		getMessageWorker();
		getPublicWorker();
		getCardWorker();
		getDataTransWorker();
		getGroupWorker();
		getOrganizeWorker();
		getRtmWorker();
		getWebImWorker();
		getFinAlarmReceiver();
		getAskWorker();
		getServiceWorker();
		getTagWorker();
		getMessageHistoryWorker();
		getNewEnterpriseWorker();
		getOnlineStatusWorker();
		getUploadUserActionWorker();
	}
	
	/**
	 * Lazily builds the observer and registers the screen callbacks exactly once;
	 * onClientAppStateChange calls this on every state report, which makes sure the callbacks are
	 * in place after the first report.
	 */
	public ScreenObserver getScreenObserver(){
		if(mScreenObserver == null){
			mScreenObserver = new ScreenObserver(CoreContext.getInstance().getContext());
			mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
				@Override
				public void onScreenOn() {
					onNotifyOnScreenOn();
				}
				@Override
				public void onScreenOff() {
					onNotifyOnScreenOff();
				}
			});
		}
		return mScreenObserver;
	}
	
	/**
	 * Clears FinAlarmReceiver's static lock flag and retry count and marks the screen on for
	 * ProcessUtil; unlike screen-off, no heartbeat check is scheduled.
	 */
	private void onNotifyOnScreenOn(){
		FinLog.d(TAG, "Screen is on");
		FinAlarmReceiver.mIsLocked = false;
		FinAlarmReceiver.resetRetryCount();
		ProcessUtil.isScreenOn = true;
	}
	private void onNotifyOnScreenOff(){
		FinLog.d(TAG, "Screen is off");
		// The lock flag and the foreground value of 2 are set before the timer is scheduled, so
		// SendLastSeenTask reads them when it runs 15 s later.
		FinAlarmReceiver.mIsLocked = true;
		FinAlarmReceiver.mIsForeground = 2;//灭屏后先按后台处理
		startDelaySendTimer();
		ProcessUtil.isScreenOn = false;	
	}
	
	/**
     * 发送信息到主进程的aidl方法
     */
    public void sendToMain(String act, int msgType, Bundle data){
    	// The message is dropped, not queued, when there is no listener or isBinderAlive reports
    	// false. A RemoteException means the UI side is gone; any other exception is logged with
    	// the action, type and bundle.
    	if(listener!=null && isBinderAlive()){
    		try {
                listener.coreToMain(act, msgType, data);
            } catch (RemoteException e) {
                FinLog.d(TAG, "CoreDispatcherMain is Dead");
            }catch (Exception e) {
            	Log.e(TAG, String.format("action:%s--type:%d--bundle:%s", act, msgType, data.toString()));
			}
    	}else{
    		FinLog.d(TAG, "CoreDispatcherMain is Dead");
    	}
    }
    
    /**
     * Asks the UI process for the navigation address; an empty string is returned when the
     * listener is missing, the binder check fails or the call throws.
     */
    public String getNavAddr(){
    	if(listener!=null && isBinderAlive()){
			try {
	    		return listener.getNavAddr();
			} catch (RemoteException e) {
				FinLog.d(TAG, "CoreDispatcherMain is Dead");
			} catch (Exception e) {
				e.printStackTrace();				
			}
		}else{
			FinLog.d(TAG, "CoreDispatcherMain is Dead");
		}
    	return "";
    }

    /**
     * 注册UI进程
     */
    @Override
    public void registerListener(MainListener listener) throws RemoteException {
        this.listener = listener;
        new Thread() {//注册监听器，同时初始化核心服务
            @Override
            public void run() {
                CoreService.doInitCoreService();        //执行初始化
                CoreService.sendToMain("NOTFIY_CORE_SERVICE_INITED", 0);//初始化结束，通知主进程
            }
        }.start();
    }

	/**
	 * Tells the three notification managers whether the UI is in front, each only if CoreContext
	 * has created it. In front, both the static and the instance foregroundRefresh of
	 * FinAlarmReceiver run; in the background, the static backgroundRefresh runs and a heartbeat
	 * check is scheduled 15 s later.
	 */
	public void onClientAppStateChange(boolean isatfront) {
		Trace.T();
			if (CoreContext.getInstance().mNewsAlertManager != null) {
				CoreContext.getInstance()
						.mNewsAlertManager.setMainProcessInFront(isatfront);
			}
			// Called for its side effect of creating the observer and its callbacks; the returned
			// instance is not needed here.
			getScreenObserver();
			if (isatfront) {
				FinAlarmReceiver.foregroundRefresh(CoreContext.getInstance()
						.getContext());
				getFinAlarmReceiver().foregroundRefresh();
			} else {
				FinAlarmReceiver.backgroundRefresh(CoreContext.getInstance()
						.getContext());
				//刚进入后台时延迟检测是否需要发送心跳
				startDelaySendTimer(); 
			}
			if (CoreContext.getInstance().mSocialContactNotificationManager != null) {
				CoreContext.getInstance()
						.mSocialContactNotificationManager.setMainProcessInFront(isatfront);
			}
			if (CoreContext.getInstance().mSocialContentNotificationManager != null) {
				CoreContext.getInstance()
						.mSocialContentNotificationManager.setMainProcessInFront(isatfront);
			}
	}

    /**
     * 按消息类型分发主进程发来的消息
     */
    @Override
    public void mainToCore(byte msgType, int requestID, byte[] data) throws RemoteException {
    	try{
    		CinMessage cinMessage = CinMessageReader.parse(data);
    		// Type 1 is routed again by request ID inside service.
    		if (msgType == 1) {	//核心业务
    			service(msgType, requestID, cinMessage);
    		}else if(msgType == 4 || msgType == 12){//发送消息
    			// Types 4 and 12 are queued on MessageWorker with no result callback.
    			getMessageWorker().sendRequest(cinMessage, null);//cinRequst放入队列，在向相应队列发送消息
    		}else if(msgType == 2 || msgType == 17 || msgType == 31){
            	// For types 2, 17 and 31, only request IDs 90 and 91 go to CardWorker; every other
            	// ID is handed to MessageWorker as a received request.
            	if (requestID == 90 || requestID == 91) {
    				getCardWorker().sendMessage(cinMessage);
    			}else {
    				getMessageWorker().requestReceived(requestID, cinMessage);
    			}
            }else if(msgType == 7){//登录相关
            	Trace.T("logon " + requestID);
            	// Request 2 calls LogonWorker.registerOk, 5 logs off and then clears the favourite
            	// syncer cache if one exists, 8 goes to a new DeviceAdminWorker, and 127 applies
            	// the saved language index to the app resources before reconnecting; other IDs do
            	// nothing.
            	if (requestID == 2) {
            		LogonWorker.registerOk();
            	} else if (requestID == 5) {
            		CoreContext.getInstance().mLogonWorker.logoff();
            		if (mFavorMsgSyncer != null) {
            			mFavorMsgSyncer.clearCache();
            		}
            	} else if (requestID == 8) {
            		new DeviceAdminWorker().sendMessage(cinMessage);
            	} else if (requestID == 127) {
            		Context context = CoreContext.getInstance().getContext();
            		InternationalManager.getInstance().setAppLocale(context.getResources(),
            				CoreContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex());
            		CoreContext.getInstance().mLogonWorker.reconnect();
            	}
            }else if(msgType == 80){
            	// Types 80 and 81 both go to the same lazily created ConferenceWorker.
            	getConferenceWorker().sendMessage(cinMessage);  //多方会话处理
            }else if(msgType == 81){
            	getConferenceWorker().sendMessage(cinMessage); //多方会话处理
            }else if(msgType == 15){
            	// Type 15 is split by request ID: 1 and 3 to CardWorker, 2 to a new
            	// DeviceAdminWorker, 4, 5 and 16 to OnlineStatusWorker, 6 to NewEnterpriseWorker,
            	// 126 and 127 to the avatar queues of DataTransWorker.
            	if (requestID == 1 || requestID == 3) {
            		getCardWorker().sendMessage(cinMessage);
            	} else if (requestID == 2) {
            		new DeviceAdminWorker().sendMessage(cinMessage);
            	} else if (requestID == 4 || requestID == 5 || requestID == 16) {
            		getOnlineStatusWorker().sendMessage(cinMessage);
            	} else if (requestID == 6) {
            		getNewEnterpriseWorker().sendMessage(cinMessage);
            	} else if (requestID == 126) {//上传头像
            		// Avatar upload takes the local path from header 22 and two further strings
            		// from headers 7 and 8, and queues all three on DataTransWorker.
            		String path = cinMessage.getHeader((byte) 22).getString();
            		String first = cinMessage.getHeader((byte) 7).getString();
            		String second = cinMessage.getHeader((byte) 8).getString();
            		getDataTransWorker().appendAvatarToUpload(path, first, second);
            	} else if (requestID == 127) {//下载头像
            		// Avatar download takes the user ID from the message's To field and the target
            		// path from header 22.
            		long userId = cinMessage.To.getInt64();
            		String path = cinMessage.getHeader((byte) 22).getString();
            		getDataTransWorker().appendAvatarToDownload(userId, path);
            	}
            }else if(msgType == 14){
            	getMessageWorker().requestReceived(requestID, cinMessage);
            }else if(msgType == 16){
            	getGroupWorker().sendMessage(cinMessage);
            }else if(msgType == 30){
            	getPublicWorker().sendMessage(cinMessage);
            }else if(msgType == 11){
				// Without an Event, type 11 is an app-state report: header 10 equal to 1 marks a
				// front/back change, and the presence of header 19 becomes isatfront. Example:
				// header 10 = 1 with header 19 present calls onClientAppStateChange(true); header
				// 10 = 1 without it passes false. With an Event, the message is cast to CinRequest
				// for AskWorker.
				if (cinMessage.Event == null) {
					int appState = (int) cinMessage.getHeader((byte) 10)
							.getInt64();
					if (appState == 1) {
						onClientAppStateChange(cinMessage.containsHeader((byte) 19));
					}
				}else{
					getAskWorker().sendRequest((CinRequest) cinMessage);
				}
            }else if(msgType == 21){
            	getFileURLWorker().sendMessage(cinMessage);
            }else if(msgType == 91){
            	 getWebImWorker().sendMessage(cinMessage);
            }else if(msgType == 98){
            	mSocialHandler.receive(cinMessage);
            }else if(msgType == 111){
            	getUploadUserActionWorker().sendMessage(cinMessage);
            }else if(msgType == 125){
                // Type 125 only triggers notifyData on the shared network state; the parsed
                // message is not used.
                CoreContext.netWorkState.notifyData();
            }else if(msgType == 86){
            	// Each type 86 request gets its own EMailOfflineNotifications instance, built as
            	// an anonymous subclass.
            	EMailOfflineNotifications eMailWorker=new EMailOfflineNotifications(){ 
					@Override
					protected void onGetOfflineCountOK(byte[] data) { 
						//暂时不处理
					}

					@Override
					protected void onGetOfflineCountFailed() { 
						//暂时不处理
					}
            		
            	};
            	eMailWorker.sendRequest((CinRequest)cinMessage);
            }else if(msgType == 87){
            	// Each type 87 request also gets its own worker instance.
            	ModifyPasswordWorker modifyPasswordWorker=new ModifyPasswordWorker();
            	modifyPasswordWorker.sendRequest((CinRequest) cinMessage);
            }else if(msgType == 9){
        		// For request 48 the group ID in header 18 first refreshes that group's members in
        		// GroupWorker; the message then goes to OrganizeWorker like every other type 9
        		// request.
        		if(requestID == 48){
        			long groupId = cinMessage.getHeader((byte) 18).getInt64();
                    getGroupWorker().onUpdateGroupMember(groupId);
        		}
        		getOrganizeWorker().sendMessage(cinMessage);
            }else if(msgType == 26){
                //通讯录操作
            	handlePhoneBook(cinMessage);
            }else if(msgType == 25){
            	// Types 25 and 27 create a new worker for every message instead of keeping one.
            	ReportWorker reportWorker=new ReportWorker();
            	reportWorker.sendMessage(cinMessage);
            }else if(msgType == 27){
            	EmoticonListWorker emoticonListWorker=new EmoticonListWorker();
            	emoticonListWorker.sendMessage(cinMessage);
            }else if(msgType == 28){
            	getRtmWorker().sendMessage(cinMessage);
            }
            else if(msgType == 82){
            	// Type 82 asks the server to map phone numbers to user IDs; the answer comes back
            	// asynchronously through sendToMain.
            	handleSDKNumberToID(cinMessage);
            }
            else if (msgType == 64) {
            	// Every type 64 request ID except 96 creates a new EnterprizeWorker; 96 goes to
            	// the shared PowerWorker.
            	if (requestID != 96) {
        			EnterprizeWorker mEnterprizeWorker = new EnterprizeWorker();
        			mEnterprizeWorker.sendMessage(cinMessage);
				}else {
					//获取IM 令牌信息
					getPowerWorker().sendMessage(cinMessage);
				}
            }
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void handlePhoneBook(CinMessage cinMessage) {
		// 暂不处理
	}

	/**
     * 处理核心事件
     */
    public void service(byte msgType, int requestID, CinMessage cinMessage) {
		if (requestID == 5 || requestID == 6) {
			getContactWorker().sendMessage(cinMessage);
		}else if(requestID == 3 || requestID == 4 || requestID == 33
				|| requestID == 37 || requestID == 38 || requestID == 39 || requestID == 70){
			getServiceWorker().sendRequest((CinRequest) cinMessage);
		}else if(requestID == 8 || requestID == 10 || requestID == 17
                 || requestID == 119
                 || requestID == 120
                 || requestID == 149 || requestID == 150){
			getCardWorker().sendMessage(cinMessage);
		}else if(requestID == 12 || requestID == 13) {
            new DeviceAdminWorker().sendMessage(cinMessage);
        }else if(requestID == 101) {
            new FavoriteMsgWorker().sendMessage(cinMessage);
		}else{
	        switch (requestID) {
                case 64:
	                // Request 64 sets both free-SMS quotas in the user settings to -2 before the
	                // request goes to ServiceWorker, so the settings change even if sending fails.
	                CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSDayQuota(-2);
	                CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSMonthQuota(-2);
	                getServiceWorker().sendRequest((CinRequest) cinMessage);
	                break;
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                    // Request IDs 65 through 69 all share TagWorker.
                    getTagWorker().sendRequest((CinRequest)cinMessage);
                    break;
	            default:
	                break;
	            }
		}
    }
    /**
     * 启动延迟发心跳的任务
     */
    private void startDelaySendTimer(){
    	// Every call schedules a fresh one-shot SendLastSeenTask 15000 ms ahead on the shared
    	// timer, so going to the background and then turning the screen off soon after leads to
    	// two separate checks.
    	if (m_delaySendKeeliveTimer == null) {
			m_delaySendKeeliveTimer = new Timer();
		}
    	m_delaySendKeeliveTimer.schedule(new SendLastSeenTask(), LAST_SEEN_KEEPLIVE_DELAY_TIME);
    }
    /**
     * 发送延迟心跳
     *
     */
    private class SendLastSeenTask extends TimerTask{

		public SendLastSeenTask() {
			super();
		}

		@Override
		public void run() {
		    // Runs on the timer thread and reads FinAlarmReceiver's static foreground and lock
		    // flags at run time, not at scheduling time; only when needKeeplive returns true does
		    // the instance backgroundRefresh run.
		    if (CoreDispatcher.this.getFinAlarmReceiver().needKeeplive(FinAlarmReceiver.mIsForeground,
                        	FinAlarmReceiver.mIsLocked)) {
                CoreDispatcher.this.getFinAlarmReceiver().backgroundRefresh();
            }
		}    	
    }

    /**
     * 联系人管理器
     */
    public ContactWorker getContactWorker() {
	    // Creates the worker on first use and sets CoreContext's current CinClient on every call,
	    // so each caller gets a worker bound to the client that is current at that moment.
	    if(mContactWorker == null){
	    	mContactWorker = new ContactWorker();
	    }
	    mContactWorker.setCinClient(CoreContext.getInstance().mCinClient);
	    return mContactWorker;
    }

    /**
     * 消息管理器
     */
    public MessageWorker getMessageWorker() {
        // Same lazy pattern: the CinClient is re-attached on every call, not only on creation.
        if(mMessageWorker == null){
            mMessageWorker = new MessageWorker();
        }
        mMessageWorker.setCinClient(CoreContext.getInstance().mCinClient);
        return mMessageWorker;
    }
    /**
     * 多方会话管理器
     */
    public ConferenceWorker getConferenceWorker() {
        // Not created by initWorkers; the first type 80 or 81 message creates it here.
        if(mConferenceWorker == null){
            mConferenceWorker = new ConferenceWorker();
        }
        mConferenceWorker.setCinClient(CoreContext.getInstance().mCinClient);
        return mConferenceWorker;
    }

    /**
     * 名片管理器
     */
    public CardWorker getCardWorker(){
        if(mCardWorker == null){
            mCardWorker = new CardWorker();
        }
        mCardWorker.setCinClient(CoreContext.getInstance().mCinClient);
        return mCardWorker;
    }

    /**
     * 数据传输管理器
     */
    public DataTransWorker getDataTransWorker() {
        // Unlike most getters, no CinClient is set on this worker.
        if(mDataTransWorker == null){
            mDataTransWorker = new DataTransWorker();
        }
        return mDataTransWorker;
    }

    /**
     * 群信息管理器
     */
    public GroupWorker getGroupWorker(){
    	// Lazily created; the client is refreshed on each call like the other message workers.
    	if(mGroupWorker == null){
    	    mGroupWorker = new GroupWorker();
    	}
        mGroupWorker.setCinClient(CoreContext.getInstance().mCinClient);
    	return mGroupWorker;
    }

    /**
     * 组织架构管理器
     */
    public OrganizeWorker getOrganizeWorker(){
        if(mOrganizeWorker == null){
            mOrganizeWorker = new OrganizeWorker();
        }
        mOrganizeWorker.setCinClient(CoreContext.getInstance().mCinClient);
        return mOrganizeWorker;
    }

    /**
     * 权限管理器
     */
    public PowerWorker getPowerWorker() {
        // The client is set only when the worker is first created; later calls return it
        // unchanged, so a CinClient replaced in CoreContext afterwards is not attached here.
        if(mPowerWorker != null)
            return mPowerWorker;
        mPowerWorker = new PowerWorker();
        mPowerWorker.setCinClient(CoreContext.getInstance().mCinClient);
        return mPowerWorker;
    }
    
    /**
     * rtm 处理
     * 
     */
    public RtmWorker getRtmWorker()
    {
    	// Created in initWorkers as well; the getter still re-attaches the client on every call.
    	if(mRtmWorker==null)
    	{
    		mRtmWorker=new RtmWorker();
    	}
    	
    	mRtmWorker.setCinClient(CoreContext.getInstance().mCinClient);
		return mRtmWorker;
    	
    }
    
   

    /**
     * 高频定时器
     */
    public FinAlarmReceiver getFinAlarmReceiver() {
    	// No CinClient here; both the dispatch code and SendLastSeenTask reach the receiver
    	// through this getter.
    	if (mFinAlarmReceiver == null) {
    		mFinAlarmReceiver = new FinAlarmReceiver();
		}
		return mFinAlarmReceiver;
	}

    /**
     * 消息通知、应用参数设置管理器
     */
	public AskWorker getAskWorker() {
		// Serves type 11 messages that carry an Event.
		if (mAskWorker == null) {
            mAskWorker=new AskWorker();
        }
		mAskWorker.setCinClient(CoreContext.getInstance().mCinClient);
		return mAskWorker;
    }

    /**
     * 核心服务管理器
     */
	private ServiceWorker getServiceWorker() {
		// Private, reached only from service for type 1 requests.
		if (mServiceWorker == null) {
            mServiceWorker=new ServiceWorker();
        }
		mServiceWorker.setCinClient(CoreContext.getInstance().mCinClient);
		return mServiceWorker;
    }

    /**
     * 标签管理器
     */
	public TagWorker getTagWorker() {
        // Serves type 1 request IDs 65 through 69.
        if (mTagWork == null) {
            mTagWork = new TagWorker();
        }
        mTagWork.setCinClient(CoreContext.getInstance().mCinClient);
        return mTagWork;
    }

    /**
     * 在线状态管理器
     */
    public OnlineStatusWorker getOnlineStatusWorker() {
        // Serves type 15 request IDs 4, 5 and 16.
        if (mOnlineStatusWorker == null) {
            mOnlineStatusWorker = new OnlineStatusWorker();
        }
        mOnlineStatusWorker.setCinClient(CoreContext.getInstance()
                .mCinClient);
        return mOnlineStatusWorker;
    }
    
    /**
     * SDK 号码获取 ID 处理。
     */
    private void handleSDKNumberToID(CinMessage cinMessage) {
    	// A fresh SDKIDToNumber is built per request. Its callbacks run later and report to the UI
    	// as NOTIFY_NUMBER_TO_ID, with message type 1048579 on success and 1048580 on failure,
    	// both carrying parallel user_id and MOBILE_PHONE arrays.
    	SDKIDToNumber sDKIDToNumber = new SDKIDToNumber();    	
    	sDKIDToNumber.init(CoreContext.getInstance().mCinClient, null);
    	sDKIDToNumber.request((CinRequest)cinMessage, new SDKIDToNumber.SDKIDToNumberResponse() {
			
			@Override
			public void on_response_num_to_ids(String[] numbers, long[] ids) {
				Trace.T("size: " + numbers.length);
			  
				// Reading ids by the index of numbers assumes both arrays have the same length.
				for (int i = 0; i < numbers.length; i++) {
					Trace.T(numbers[i] + " --> " + ids[i]);
				} 
				Bundle data = new Bundle();	
				data.putLongArray("user_id",  ids);
				data.putStringArray("MOBILE_PHONE", numbers);
				CoreService.sendToMain("NOTIFY_NUMBER_TO_ID", 1048579, data);
			}
			
			@Override
			public void on_response_failed(List<String> num_list, List<Long> id_list, String reason) {
				Trace.T(reason);
				// Unboxes the ID list into a long[] because Bundle stores primitive long arrays,
				// not lists of Long.
				long[] ids = new long[id_list.size()];
				for (int i = 0; i < id_list.size(); i++) {
					ids[i] = id_list.get(i);
				}
				Bundle data = new Bundle();				
				data.putStringArray("MOBILE_PHONE",  num_list.toArray(new String[num_list.size()]));
				data.putLongArray("user_id", ids);
				CoreService.sendToMain("NOTIFY_NUMBER_TO_ID", 1048580, data);
			}
		});    	
    	
    }
    
    /**
     * Like most DAO pass-throughs below, passes null as the first argument and returns the DAO
     * result unchanged to the UI process.
     */
    @Override  
    public UserAccount readActiveUser() throws RemoteException {
	    return UserAccountDAO.getActiveUser(null);
    }


    @Override
    public void PutSettingDAO(Uri uri, String selection, String values)
    		throws RemoteException {
    	SettingDAO.put(null, uri, selection, values);
    }

    @Override
    public String GetSetting(Uri uri, String selection) throws RemoteException {
    	
	    return SettingDAO.get(null, uri, selection);
    }
    
    @Override
    public void updateNotEnabled() throws RemoteException {
    	ActiveRegionDAO.updateNotEnabled(null);
    }
    
    @Override
    public void updateEnabled(String region_code) throws RemoteException {
    	ActiveRegionDAO.updateEnabled(null, region_code);
    }
    
    @Override
    public void insertUserAccountDAO(UserAccount ua) throws RemoteException {
    	UserAccountDAO.insert(null, ua);
    }
    
    @Override
    public void initStatusMyEmotionPackageDAO() throws RemoteException {
    	EmoticonPackageDAO.initStatusMy(null);
    }
    
    /********************************EmoticonDAO****************************/
    @Override
    public void resetStatusEmoticonDAO() throws RemoteException {
    	EmoticonDAO.resetStatus(null);
    }

    @Override
    public Map<String, EmoticonBean> getEmoticonByPackageId(long id)
    		throws RemoteException {
	    return EmoticonDAO.getEmoticonByPackageId(null, id);
    }

    @Override
    public List<EmoticonBean> getEmoticons(Uri uri) throws RemoteException {
	    return EmoticonDAO.getEmoticons(null, uri);
    }

    @Override
    public EmoticonBean getEmoticon(String code) throws RemoteException {
    	return EmoticonDAO.getEmoticon(null, code);
    }

	@Override
    public EmoticonBean getCollectEmoticon(String code)
    		throws RemoteException {
	    return EmoticonDAO.getCollectEmoticon(null, code);
    }

	@Override
    public void insertEmoticon(EmoticonBean bean, Uri uri)
    		throws RemoteException {
		EmoticonDAO.insert(null, bean, uri);
    }

	@Override
    public void bulkInsertEmoticon(List<EmoticonBean> beans)
    		throws RemoteException {
		EmoticonDAO.bulkInsert(null, beans);
	    
    }

	@Override
	public void deleteEmoticons(List<EmoticonBean> beans, Uri uri) throws RemoteException {
		EmoticonDAO.delete(null, beans, uri);
	}

	@Override
	public void deleteFromCollect(String code) throws RemoteException {
		EmoticonDAO.deleteFromCollect(null, code);
	}

	@Override
	public int updateEmoticon(EmoticonBean bean, Uri uri) throws RemoteException {
		return EmoticonDAO.update(null, bean, uri);
	}  
	
    //////////////////////////EmoticonPackageDAO/////////////////////////
    @Override
    public List<EmoticonPackageBean> getEmoticonPackages (Uri uri) throws RemoteException {
	    return EmoticonPackageDAO.getEmoticonPackages(null, uri);
    }
    
    @Override
    public EmoticonPackageBean getEmoticonPackage(long packageId, Uri uri)
    		throws RemoteException {
	    return EmoticonPackageDAO.getEmoticonPackage(null, packageId, uri);
    }
    
    @Override
    public String getEmoticonPackageTabIconPath(long packId)
    		throws RemoteException {
    	return EmoticonPackageDAO.getEmoticonPackageTabIconPath(null, packId);
    }
    
    @Override
    public void deleteAllEmoticonPackages(Uri uri) throws RemoteException {
    	EmoticonPackageDAO.deleteAll(null, uri);
    }
    
    @Override
    public void deleteEmoticonPackage(long packageId, Uri uri)
    		throws RemoteException {
    	EmoticonPackageDAO.delete(null, packageId, uri);
    }
    
    @Override
    public boolean insertEmoticonPackage(EmoticonPackageBean pack, Uri uri)
    		throws RemoteException {
	    return EmoticonPackageDAO.insert(null, pack, uri);
    }
    
    @Override
    public void updateEmoticonPackage(EmoticonPackageBean pack, Uri uri)
    		throws RemoteException {
	    EmoticonPackageDAO.updateItem(null, pack, uri);
	    
    }
    ///////////////////////////////////UserAccountDAO//////////////////////////////
    @Override
    public void updateStatusUserAccountDAO() throws RemoteException {
	    UserAccountDAO.updateStatus(null);
    }
    ///////////////////////////////////End///////////////////////////////////
    //////////////////////////////////SessionDAO///////////////////////////////
    @Override
    public RCSSession[] getSessionsSessionDAO(String selection, String[] selectionArgs) throws RemoteException {
	    // Turned into an array for the binder return; an empty list gives an empty array.
	    List<RCSSession> objs = SessionDAO.getSessions(null, selection, selectionArgs);
	    return objs.toArray(new RCSSession[objs.size()]);
    }
    
    ////////////////////////////////ActiveRegionDAO//////////////////////////////////
    @Override
    public void updateEnabledByList(ActiveRegion[] regions)  throws RemoteException {
    	// Copies the binder array into a List because the DAO takes a list.
    	List<ActiveRegion> list = new ArrayList<ActiveRegion>();
    	for (int i = 0; i < regions.length; i++) {
	        list.add(regions[i]);
        }
		ActiveRegionDAO.updateEnabled(null, list);
    }
    
    @Override
    public void insertMessageDAO(String sessionNumber,
    		ContentValues params) throws RemoteException {
		// This DAO call takes the parameters first and the session number second, the reverse of
		// this method's order.
		MessageDAO.insert(params, sessionNumber);
    }

    @Override
    public ContentValues getLastMessage(String sessionNumber)
    		throws RemoteException {
	    return MessageDAO.getLastMessage(sessionNumber);
    }

    @Override
    public void insertSessionDAO(RCSSession session) throws RemoteException {
	    // Locks on the interned literal "SessionDAO", so the insert is serialised with any code in
	    // this process that synchronizes on the same string literal.
	    synchronized("SessionDAO") {
	    	SessionDAO.insert(null, session);
        }
    }

    @Override
    public RCSSession getSession(String sessionId_type_name, String[] selectionArgs, boolean isNew)
    		throws RemoteException {
	    return SessionDAO.getSession(null, sessionId_type_name, selectionArgs, isNew);
    }

    
    
    @Override
    public ContentValues[] getSessionMessage(String sessionId, String messageId, int count, long sequnce)
    		throws RemoteException {
	    // Converted to an array for the binder; count, messageId and sequnce are passed through
	    // unchanged.
	    List<ContentValues> maps = MessageDAO.getSessionMessageContents(sessionId, messageId, count, sequnce);
	    return maps.toArray(new ContentValues[maps.size()]);
	    
    }

	@Override
    public ContentValues[] getSessionLateMessage(String sessionId, String messageId, int count, long sequnce)
    		throws RemoteException {
    	// Same conversion as getSessionMessage, using the DAO's late-message query.
    	List<ContentValues> maps = MessageDAO.getSessionLateMessageContents(sessionId, messageId, count, sequnce);
	    return maps.toArray(new ContentValues[maps.size()]);
    }
	
    @Override
    public void updateUnreadCountSessionInfoDAO(long iD, int unreadCount)
    		throws RemoteException {
	    SessionInfoDAO.updateUnreadCount(null, iD, unreadCount);
    }

    @Override
    public long getMaxSequence(long iD) throws RemoteException {
		return SessionInfoDAO.getMaxSequence(null, iD);
	    
    }

    @Override
    public int getMessageStatusSessionInfoDAO(long iD) throws RemoteException {
	    return SessionInfoDAO.getMessageStatus(null, iD);
    }

    @Override
    public int getUnreadCountSessionInfoDAO(long iD) throws RemoteException {
	    return SessionInfoDAO.getUnreadCount(null, iD);
    }

    @Override
    public void updateStatusSessionInfoDAO(long iD, int message_status)
    		throws RemoteException {
    	SessionInfoDAO.updateStatus(null, iD, message_status);
    }

    @Override
    public void deleteSessionDAO(String sessionId_type_name, String tableName)
    		throws RemoteException {
    	SessionDAO.delete(null, sessionId_type_name, tableName);
    }

    @Override
    public void deleteTableSessionManager(String sessionNumber)
    		throws RemoteException {
    	// Drops the per-session table named "message" followed by the session number; for example
    	// session "123" removes table "message123".
    	ProviderExecSQL.deleteTable(null, "message" + sessionNumber);
    }

    @Override
    public long getMaxLocalSequenceMessageDAO(String sessionIdTypeName)
    		throws RemoteException {
	
	    // Returns whatever the DAO reports for the session; no default is applied here.
	    return MessageDAO.getMaxLocalSequence(null, sessionIdTypeName);
    }

    @Override
    public void updateMessageReadStatusMessageDAO(String tablename)
    		throws RemoteException {
	    MessageDAO.updateMessageReadStatus(null, tablename);
    }

    @Override
    public void updateMessageArrivedStatus(String tablename, long messagesequence) throws RemoteException {
	    MessageDAO.updateMessageArrivedStatus(null, tablename, messagesequence);
    }

    @Override
    public void readMessageDAO(String SessionIdTypeName) throws RemoteException {
	    MessageDAO.read(null, SessionIdTypeName);
    }

    @Override
    public int getUnreadMessageCountMessageDAO(String SessionIdTypeName)
    		throws RemoteException {
	    return MessageDAO.getUnreadMessageCount(null, SessionIdTypeName);
    }

    @Override
    public ContentValues getDraftMessage(String tableName)
    		throws RemoteException {
	    return MessageDAO.getDraftMessageContent(null, tableName);
    }

    @Override
    public void updateIDNumberPair(long[] ids, String[] numbers) throws RemoteException {
    	// IDNumberPairCore.update takes numbers first, so the arguments are passed in the reverse
    	// order of this method's parameters; both arrays must line up index by index.
    	IDNumberPairCore.inst().update(numbers, ids);	    
    }
    @Override
    public void setClientProcessName(String process_name) throws RemoteException {
    	Trace.T(process_name);
    	m_clientProcessName = process_name;
    }
    
    public String getClientProcessName() {
    	return m_clientProcessName;
    }

    @Override
    public ContentValues findMessageMessageDAO(String tableName, String MessageId) throws RemoteException {
	    return MessageDAO.findMessageContent(null, tableName, MessageId);
    }

    @Override
    public int getMessageCount(String tablename) throws RemoteException {
	    return MessageDAO.getMessageCount(null, tablename);
    }

    @Override
    public void resetStatusMessageDAO(String tablename) throws RemoteException {
    	MessageDAO.resetStatus(null, tablename);
    }

    /**
     * The builder is always stored locally; it is given to mResouceMessage only when CoreContext
     * and that resource exist, otherwise it stays cached for later retrieval via
     * getNotificationBuilder.
     */
    @Override
    public void setNotificationBuilder(NotificationBuilder builder) throws RemoteException {    	
		m_clientNotificationBuilder = builder;
		
    	if ((CoreContext.getInstance() != null) && (CoreContext.getInstance().
    			mResouceMessage != null)) {
    		CoreContext.getInstance().mResouceMessage.setNotificationBuilder(builder);
		} else {
			Trace.T("cache");
		}

    }
    
    /**
     * Stored locally first, then handed to mResouceSocial under the same readiness check as the
     * message builder.
     */
    @Override
    public void setSocialNotificationBuilder(SocialNotificationBuilder builder)
    		throws RemoteException {
    	m_clientSocialNotificationBuilder = builder;
    	
    	if ((CoreContext.getInstance() != null) && (CoreContext.getInstance().
    			mResouceMessage != null)) {
    		CoreContext.getInstance().mResouceSocial.setNotificationBuilder(builder);
		} else {
			Trace.T("cache");
		}
    }
    
    public NotificationBuilder getNotificationBuilder() {
    	return m_clientNotificationBuilder;
    }
    
    public SocialNotificationBuilder getSocialNotificationBuilder() {
    	return m_clientSocialNotificationBuilder;
    }
    
	/**
	 * Reads the shared network state object that setNetworkState writes and type 125 messages
	 * notify.
	 */
	@Override
	public byte getConnectState() throws RemoteException {
		return CoreContext.netWorkState.getNetworkState();
	}

	@Override
	public int updateMessageDAO(ContentValues values, String SessionIdTypeName)
			throws RemoteException {
		return MessageDAO.update(values, SessionIdTypeName);
	}
	@Override
	public void showSessionSessionDAO(String sessionId_type_name,
			String tableName) throws RemoteException {
		SessionDAO.showSession(null, sessionId_type_name, tableName);
	}

	@Override
	public List<ContentValues> getMultipleMessage(long message_id) throws RemoteException {
		return MessageDAO.getMultipleMessageContent(null, message_id);
	}
	////////////////////////////////RCSContactData/////////////////////////////////
	@Override
	public List<TContact> getAllDataRCSContactDataDAO() throws RemoteException {
		return RCSContactDataDAO.getAllDataNoParse();
	}
	@Override
	public List<TContact> getDataByUserId(long user_id) throws RemoteException {
		return RCSContactDataDAO.getDataByUserIdNoParse(user_id);
	}
	
	@Override
	public List<TContact> getDataByMobileNum(String mobile_num) throws RemoteException {
		return RCSContactDataDAO.getDataByMobileNumNoParse(mobile_num);
	}

    @Override
    public List<TContact> getDataByContactId(long contactID) throws RemoteException {
        return RCSContactDataDAO.getDataByContactIdNoParse(contactID);
    }

	@Override
    public List getContactIdsPhoneBookMappingDAO(String mobileNum)
    		throws RemoteException {
	    return PhoneBookMappingDAO.getContactIds(null, mobileNum);
    }

	@Override
    public List<TContact> getDataByDummyUserIdMobile(List userIds, List<String> mobiles)
    		throws RemoteException {
	    return RCSContactDataDAO.getDataByDummyUserIdMobile(null, userIds, mobiles);
    }
	
	@Override
    public List<TContact> getDataByUserIds(List userIds)
    		throws RemoteException {
	    return RCSContactDataDAO.getDataByUserIds(null, userIds);
    }
	//////////////////////////////////FavorContact////////////////////////////////
	@Override
    public List<String> getAllContactFavorContactDAO() throws RemoteException {
	    return FavorContactDAO.getAllContact(null);
    }
	/***********************************************************
	 * GroupDAO,GroupMappingDAO,OrganizeDAO,OrganizeMappingDAO,OrganizeNotifyDAO 功能
	 */
	@Override
    public List<RCSGroup> getGroupsGroupDAO(String selection,
    		String[] selectionArgs) throws RemoteException {
	    return GroupDAO.getGroups(null, selection, selectionArgs);
    }

	@Override
    public long[] getGroupMemberUserIdGroupMappingDAO(long groupId)
    		throws RemoteException {
		// Holds GroupMappingDAO.SyncTag while reading and copying, so the read does not interleave
		// with other code holding the same lock; the Long list is unboxed into long[] for the
		// binder.
		synchronized (GroupMappingDAO.SyncTag) {
			List<Long> list = GroupMappingDAO.getGroupMemberUserId(null, groupId);
			int size = list.size();
			long[] ids = new long[size];
			for (int i = 0; i < size; i++) {
				ids[i] = list.get(i);
			}
			return ids;
		}
    }

	@Override
    public long[] getAllUserIdGroupMappingDAO() throws RemoteException {
		// Same lock and unboxing as the per-group read, over every user ID in the group mapping.
		synchronized (GroupMappingDAO.SyncTag) {
			List<Long> list = GroupMappingDAO.getAllUserId(null);
			int size = list.size();
			long[] ids = new long[size];
			for (int i = 0; i < size; i++) {
				ids[i] = list.get(i);
			}
			return ids;
		}
    }

	@Override
    public long[] getAllUserIdOrganizeMappingDAO() throws RemoteException {
		// Uses OrganizeMappingDAO's own lock, separate from the group mapping lock.
		synchronized (OrganizeMappingDAO.SyncTag) {
			List<Long> list = OrganizeMappingDAO.getAllUserId(null);
			int size = list.size();
			long[] ids = new long[size];
			for (int i = 0; i < size; i++) {
				ids[i] = list.get(i);
			}
			return ids;
		}
    }

	@Override
    public RCSGroup getGroupGroupDAO(String selection, String[] selectionArgs)
    		throws RemoteException {
	    return GroupDAO.getGroup(null, selection, selectionArgs);
    }

	@Override
    public int getGroupMemberCountGroupMappingDAO(long groupId)
    		throws RemoteException {
		// Counted under the same lock as the group member reads.
		synchronized (GroupMappingDAO.SyncTag) {
			return GroupMappingDAO.getGroupMemberCount(null, groupId);
		}
    }

	@Override
    public void initUserDB(long userId) throws RemoteException {
	    // Looks up the user database provider by its name string and initialises its helper for
	    // this user; a missing provider is skipped and any exception is only printed, so the
	    // caller gets no error.
	    try {
			DBUserProvider prover = (DBUserProvider) CoreContext.getInstance().getProver("com.obvalin.teatalkavsdk.guagua.user");
			if (prover != null) {
				Trace.T();
				prover.initDBUserHelper(CoreContext.getInstance().getContext(), userId);
			}
	    }catch (Exception e) { 
	    	e.printStackTrace();
	    }
		
    }

	@Override
    public long[] getAllIdsSocialContactDAO() throws RemoteException {
	    // Copies the ID list into a long[] with a running index; an empty list gives an empty
	    // array.
	    List<Long> l = SocialContactDAO.getAllIds(null);
	    int i = 0;
	    long[] list = new long[l.size()];
	    for (long t : l) {
	    	list[i++] = t;
	    }
	    return list;
    }

	@Override
    public List<SocialTopic> getTopicsSocialTopicDAO(long cid)
    		throws RemoteException {
	    return SocialTopicDAO.getTopics(null, cid);
    }

	@Override
    public List<ContentValues> getDraftTopicsSocialTopicInfoDAO(long tid)
    		throws RemoteException {
	    return SocialTopicInfoDAO.getDraftTopics(tid);
    }

	@Override
    public int getUnreadNotifyCount() throws RemoteException {
	    return SocialContactNotifyDAO.getUnreadNotifyCount(null);
    }

	@Override
    public void readAll() throws RemoteException {
		SocialContactNotifyDAO.readAll(null);
    }

	@Override
    public List<SocialContactNotify> getAllSocialContactNotify()
    		throws RemoteException {
	    return SocialContactNotifyDAO.getAllSocialContactNotify(null);
    }

	@Override
    public int updateSCNDAO(SocialContactNotify notify) throws RemoteException {
	    return SocialContactNotifyDAO.update(null, notify);
    }

	@Override
    public void deleteSCNDAO(String messageId) throws RemoteException {
		// A null messageId selects the DAO overload without an ID; any other value deletes by that
		// message ID.
		if (messageId == null) {
			SocialContactNotifyDAO.delete(null);
		}else {
			SocialContactNotifyDAO.delete(null, messageId);
		}
    }

	@Override
    public void insertSTIDAO(ContentValues values) throws RemoteException {
		SocialTopicInfoDAO.insert(null, values);
    }

	@Override
    public List<SocialComment> getComments(String selection, String[] selectionArgs, String orderBy)
    		throws RemoteException {
		// Comment reads, praise reads and the topic-info delete below all lock
		// SocialCommentDAO.TAG, so they run one at a time.
		synchronized(SocialCommentDAO.TAG) {
	    	return SocialCommentDAO.getComments(null, selection, selectionArgs, orderBy);
		}
    }

	@Override
    public List<SocialPraise> getSocialPraiseMap(long topicId)
    		throws RemoteException {
		// Only the map's values are returned; the keys are dropped and the values are copied into
		// a new list for the binder.
		ArrayList<SocialPraise> ret = new ArrayList<SocialPraise>();
		synchronized(SocialCommentDAO.TAG) {
			ret.addAll(SocialCommentDAO.getSocialPraiseMap(null, topicId).values());   		
	    	return ret;
		}
    }

	/**
	 * The two lists are out-parameters: a found record of type 2 is added to comments, type 3 to
	 * praises, and any other type or a missing record adds nothing.
	 */
	@Override
    public void findBaseComment(long topicId, long commentId, List<SocialComment> comments, List<SocialPraise> praises)
    		throws RemoteException {
		synchronized(SocialCommentDAO.TAG) {
			BaseComment base = SocialCommentDAO.findBaseComment(null,topicId, commentId);
			if (null != base) {
				switch (base.type) {
				case 2: // 评论
					comments.add((SocialComment) base);
					break;
				case 3: // 点赞
					praises.add((SocialPraise) base);
					break;
				default:
					break;
				}
			}
		}
    }

	@Override
    public void deleteSTIDAO(String messageId) throws RemoteException {
		synchronized(SocialCommentDAO.TAG) {
			// Takes the comment DAO's lock, not one of SocialTopicInfoDAO, so this delete is
			// serialised with the comment reads.
			SocialTopicInfoDAO.delete(null,messageId);
		}
    }

	@Override
    public SocialContact getSocialContactDAO(long cid) throws RemoteException {
	    return SocialContactDAO.get(null, cid);
    }
	//=======PublicWorker========
    public PublicWorker getPublicWorker()
    {
    	// Serves type 30 messages; re-attaches the client on every call.
    	if(mPublicWorker==null)
    	{
    		mPublicWorker=new PublicWorker();
    	}
    	mPublicWorker.setCinClient(CoreContext.getInstance().mCinClient);
		return mPublicWorker; 	
    }
    
    public UploadUserActionWorker getUploadUserActionWorker() {
        // Serves type 111 messages.
        if (mUploadUserActionWork == null) {
            mUploadUserActionWork = new UploadUserActionWorker();
        }
        mUploadUserActionWork.setCinClient(CoreContext.getInstance().mCinClient);
        return mUploadUserActionWork;
    }

	@Override
    public int getUnreadCommentCount() throws RemoteException {
		// Notification counts and reads lock SocialCommentNotificationsDAO.TAG, a different lock
		// from the comment DAO's.
		synchronized(SocialCommentNotificationsDAO.TAG) {
			return SocialCommentNotificationsDAO.getUnreadCommentCount(null);
		}
    }

	@Override
    public void readAllSCDAO() throws RemoteException {
		synchronized(SocialCommentNotificationsDAO.TAG) {
			SocialCommentNotificationsDAO.readAll(null);
		}
    }

	@Override
    public List<ContentValues> getUnreadCommentsPacked(boolean isComment)
    		throws RemoteException {
		synchronized(SocialCommentDAO.TAG) {
			return SocialCommentDAO.getUnreadCommentsPacked(null,isComment);
		}
    }

	@Override
    public List<PublicEntity> getFocusPublicList() throws RemoteException {
	    return PublicDAO.getFocusList();
    }

	@Override
    public List<PublicEntity> getSearchPublicList() throws RemoteException {
		return PublicDAO.getSearchList();
    }
	/**
     * get file url
     */
    public GetFileURLWorker getFileURLWorker() {
        // Not created by initWorkers; the first type 21 message creates it.
        if(mGetFileURLWorker == null){
            mGetFileURLWorker = new GetFileURLWorker();
        }
        mGetFileURLWorker.setCinClient(CoreContext.getInstance().mCinClient);
        return mGetFileURLWorker;
    }

	@Override
    public void deleteNotify(long notifyId) throws RemoteException {
		synchronized(SocialCommentNotificationsDAO.TAG) {
			SocialCommentNotificationsDAO.deleteNotify(null, notifyId);	
		}
    }
    @Override
    public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO(long userId) throws RemoteException{
        // All favourite-message reads and writes below except updateStatusFavoriteMsgDAO hold
        // FavoriteMsgDAO.Tag.
        synchronized(FavoriteMsgDAO.Tag) {
            return FavoriteMsgDAO.getListNoParse(userId);
        }
    }

    @Override
    public List<FavoriteMsgInfo> getListNoParseFavoriteMsgDAO2(long userId,
            int start, int count) throws RemoteException {
        synchronized(FavoriteMsgDAO.Tag) {
            return FavoriteMsgDAO.getListNoParse(userId,start,count);
        }
        
    }
    @Override
    public List<FavoriteMsgInfo> getListNoParseServerFavoriteMsgDAO2(
            long userId, int start, int count) throws RemoteException {
        synchronized(FavoriteMsgDAO.Tag) {
            return FavoriteMsgDAO.getListNoParseServer(userId,start,count);
        }
    }
    
    public MessageHistoryWorker getMessageHistoryWorker() {
    	// Created in initWorkers and used by the offline-message requests, which send through
    	// sendRequestWithObj.
    	if (mMessageHistoryWorker == null) {
    		mMessageHistoryWorker= new MessageHistoryWorker();			
		}
    	mMessageHistoryWorker.setCinClient(CoreContext.getInstance().mCinClient);
		return mMessageHistoryWorker;
	}
    
    public NewEnterpriseWorker getNewEnterpriseWorker() {
        // Serves type 15 request 6.
        if (mNewEnterpriseWorker == null) {
            mNewEnterpriseWorker = new NewEnterpriseWorker();
        }
        mNewEnterpriseWorker.setCinClient(CoreContext.getInstance()
                .mCinClient);
        return mNewEnterpriseWorker;
    }

    @Override
    public ContentValues getRobotOrPublicSessionMap(int sessionType) throws RemoteException {
        // ContentValues keys must be strings, so each Long session key becomes its decimal string;
        // for example, entry 1001 → 55 becomes key "1001" with value 55.
        HashMap<Long, Long> map = SessionDAO.getRobotOrPublicSessionMap(null,sessionType);
        ContentValues values = new ContentValues();
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            values.put(Long.toString(entry.getKey()), entry.getValue());
        }
        return values;
    }
    
 
    @Override
    public List<ContentValues> getSessionImageMessageContents(
            String tablename, String orderType) throws RemoteException {
        return MessageDAO.getSessionImageMessageContents(null, tablename, orderType);
    }

    @Override
    public FavoriteMsgInfo getWithBlob(String Md5OfContent, long userId)
            throws RemoteException {
        synchronized(FavoriteMsgDAO.Tag) {
            return FavoriteMsgDAO.getWithBlob(null, Md5OfContent, userId);
        }
    }

    @Override
    public void insertFavoriteMsgDAO(ContentValues values)
            throws RemoteException {
        synchronized(FavoriteMsgDAO.Tag) {
            FavoriteMsgDAO.insert(values);
        }
    }
    
    @Override
    public SessionTheme getSessionThemeByUserId(long UserId) throws RemoteException {
    	return SessionThemeDAO.getSessionThemeByUserId(null, UserId);
    }

    @Override
    public void insertSessionThemeDAO(ContentValues value, long UserId) throws RemoteException {
    	SessionThemeDAO.insert(null, value, UserId);
    }
  

	@Override
    public void updateBuriedPoint(String eventName, long value,
    		long sum, long square, long count, int isFore, long isData,
			long isRCS, String id) throws RemoteException {
	    BuriedPointDAO.updateBuriedPoint(null, eventName, value, sum, square,
				count, isFore, isData, isRCS, id);
    }
    
    @Override
    public void updateSessionDAO(RCSSession session) throws RemoteException {
    	SessionDAO.update(null, session);
    }

	@Override
    public PublicEntity getCurrentPublic() throws RemoteException {
	    return PublicDAO.getCurrentPublicEntity();
    }

	@Override
    public boolean updatePublic(PublicEntity entity) throws RemoteException {
	    return PublicDAO.updateOne(null, entity);
    }
    
    @Override
    public void readMessage(String tablename, String messageId) throws RemoteException {
    	MessageDAO.readMessage(null, tablename, messageId);
    }
    
    @Override
    public void updateReadMessageStatus(String tablename, long sequenceNumber) throws RemoteException {
    	MessageDAO.updateReadMessageStatus(null, tablename, sequenceNumber);
    }
    @Override
    public void getOfflineMsgWithParam(boolean isP2P, long sequentialNumber, long sessionID,
             int top, int reqID) throws RemoteException { 
    	 // Builds the history request from the parameters and sends it with reqID as the object
    	 // passed through sendRequestWithObj.
    	 CinRequest request = MessageHistoryBroker.getOfflineMsg(isP2P, sequentialNumber, sessionID, top );
         getMessageHistoryWorker().sendRequestWithObj(request, reqID);
    }
    
    @Override
    public void deleteFavoriteMsg(String messageID) 
            throws RemoteException {
        synchronized(FavoriteMsgDAO.Tag) {
            FavoriteMsgDAO.delete(null, messageID);
        }
    }
    
    @Override
    public void getSinglePublicOfflineMsgWithParam(long publicId, boolean forward)
            throws RemoteException {
        // Looks up the stored sequence for this public account among sessions of type 6. A
        // positive value is sent as-is and zero or below becomes -1; without an entry the map
        // stays empty. Example: stored 42 gives {publicId: 42}, stored 0 gives {publicId: -1}. The
        // forward flag travels as the request's object.
        long userId = Contacts.inst().get_personal_card().getUserId();
        Map<Long, Long> robotOrPublicSessionMap = SessionDAO.getRobotOrPublicSessionMap(null,6);
        HashMap<Long, Long> localSequence = new HashMap<Long, Long>();
        if ((null != robotOrPublicSessionMap) && (0 < robotOrPublicSessionMap.size())
                && robotOrPublicSessionMap.containsKey(publicId)) {
            if (0 < robotOrPublicSessionMap.get(publicId)) {
                localSequence.put(publicId, robotOrPublicSessionMap.get(publicId));
            } else {
                localSequence.put(publicId, -1l);
            }
        }
        CinRequest request = MessageHistoryBroker.getPublicHistoryMessage(userId,localSequence);
        getMessageHistoryWorker().sendRequestWithObj(request, forward);
    }
    
	public CharSequence getSmileyCharSequence(CharSequence s, float size, boolean truncate) {
		// The float size is truncated to int, so 14.7 becomes 14.
		return SmileyManager.getInstance().getSmileyCharSequence(s, (int)size, truncate);
	}

    @Override
    public void deleteJustChangeIsDelete(String tablename, String messageId)
            throws RemoteException {
        MessageDAO.deleteJustChangeIsDelete(null, tablename, messageId);
    }
    
    @Override
    public ContentValues[] getAllSessionMessage(String tableName) throws RemoteException {
        // Overload without message ID or count; the result is converted to an array for the
        // binder.
        List<ContentValues> maps = MessageDAO.getSessionMessageContents(tableName);
        return maps.toArray(new ContentValues[maps.size()]);
    }
    
    @Override
    public ContentValues[] getSessionMessageByCount(String tableName, int count)
    		throws RemoteException {
	    List<ContentValues> values = MessageDAO.getSessionMessageContents(tableName, count);
	    return values.toArray(new ContentValues[values.size()]);
    }
    /////////////////////////////////OrganizeDAO//////////////////////////////////
    @Override
    public List<Organize> getOrganizesOrganizeDAO(String selection,
    		String[] selectionArgs) throws RemoteException {
	    return OrganizeDAO.getOrganizes(null, selection, selectionArgs);
    }
    
    @Override
    public Organize getOrganizeOrganizeDAO(String selection, String[] selectionArgs) throws RemoteException {
	    return OrganizeDAO.getOrganize(null, selection, selectionArgs);
    }
    
    ///////////////////////////////OrganizeNotifyDAO//////////////////////////
    @Override
    public OrganizeNotify getOrganizeNotifyOrganizeNotifyDAO(String selection,
    		String[] selectionArgs) throws RemoteException {
	    return OrganizeNotifyDAO.getOrganizeNotify(null, selection, selectionArgs);
    }
    
    @Override
    public void deleteOrganizeNotifyOrganizeNotifyDAO(String selection,
    		String[] selectionArgs) throws RemoteException {
	    OrganizeNotifyDAO.delete(selection, selectionArgs);
	    
    }
    
    @Override
    public List<OrganizeNotify> getOrganizeNotifysOrganizeNotifyDAO(
    		String selection, String[] selectionArgs) throws RemoteException {
	    return OrganizeNotifyDAO.getOrganizeNotifys(null, selection, selectionArgs);
    }
    ////////////////////////////////OrganizeMappingDAO////////////////////////////
    @Override
    public long[] getOrganizeMemberUserIdOrganizeMappingDAO(long organizeId)
    		throws RemoteException {
	    // Unboxes the member IDs into long[] for the binder.
	    List<Long> list = OrganizeMappingDAO.getOrganizeMemberUserId(null, organizeId);
	    int size = list.size();
	    long[] ids = new long[size];
	    for (int i = 0; i < size; i++) {
	    	ids[i] = list.get(i);
	    }
	    return ids;
    }
    
    @Override
    public int getOrganizeMemberCountOrganizeMappingDAO(long organizeId)
    		throws RemoteException {
	    return OrganizeMappingDAO.getOrganizeMemberCount(null, organizeId);
    }
    @Override
	public boolean setNotificationCenter(String className, int priority)
    		throws RemoteException {
		// Returns false and logs when CoreContext is missing; otherwise the result comes from
		// CoreContext.
		if (CoreContext.getInstance() != null) { 
			return CoreContext.getInstance().setNotificationCenter(className, priority);
		} else {
			Trace.T("error not initialized");
			return false; 
		}
	}

	@Override
	public boolean putNotificationCenterParams(String type, Bundle value)
			throws RemoteException {
		// Matches type against each manager's token in a fixed order (news alert, social contact,
		// social content) and gives the bundle only to the first match. Returns false when
		// CoreContext is missing or no token matches.
		if (CoreContext.getInstance() != null) {
			if ((CoreContext.getInstance().mNewsAlertManager != null)&&
					CoreContext.getInstance().mNewsAlertManager.getToken() != null&&
					CoreContext.getInstance().mNewsAlertManager.
					getToken().equals(type)) {
				CoreContext.getInstance().mNewsAlertManager.setTokenParam(value);
				return true;
			} else if ((CoreContext.getInstance().mSocialContactNotificationManager != null)&&
					CoreContext.getInstance().mSocialContactNotificationManager.getToken() != null&&
					CoreContext.getInstance().mSocialContactNotificationManager.
					getToken().equals(type)) {
				CoreContext.getInstance().mSocialContactNotificationManager.setTokenParam(value);
				return true;
			} else if ((CoreContext.getInstance().mSocialContentNotificationManager != null)&&
					CoreContext.getInstance().mSocialContentNotificationManager.getToken() != null&&
					CoreContext.getInstance().mSocialContentNotificationManager.
					getToken().equals(type)) {    
				CoreContext.getInstance().mSocialContentNotificationManager.setTokenParam(value);
				return true;
			}
		} else {
			Trace.T("error not initialized");
		}
		return false;
	}

	@Override
	public void setChannelID(String id) throws RemoteException {
		UserAccountDAO.setChannelID(id);
	}
	
	@Override
	public int getMessageCountTwo(String tablename, boolean isGroup) throws RemoteException {
		return MessageDAO.getMessageCount(null, tablename, isGroup);
	}
	
	@Override
	public void setNetworkState(byte Connected) throws RemoteException {
	    CoreContext.netWorkState.setNetworkState(Connected);
	}
	
	@Override
	public void upDataOrganizeNotifyIsReadDAO(long id) throws RemoteException {
	    OrganizeNotifyDAO.updataIsRead(null, id);
	}
	
	@Override
	public void setLogOpen(boolean open) throws RemoteException {
		// Opening sets FinLog's level to 0; closing sets it to Log.INFO, which is 4.
		Trace.setOpen(open);
		if (open) {
			FinLog.setStcLevel(0);
		}else {
			FinLog.setStcLevel(Log.INFO);
		}
	}
	
	@Override
	public void deleteMessage(String tablename, String messageId) throws RemoteException {
        MessageDAO.delete(null, tablename, messageId);
    }
	
	@Override
    public void deleteDraftMessageDAO(String sessionNumber) throws RemoteException {
        MessageDAO.deleteDraft(null, sessionNumber);
    }
	
	@Override
	public void initSmileyResources(int[] res_ids, int string_array) throws RemoteException {
    	// With CoreContext and its message resource ready, initialises SmileyManager with the UI's
    	// resources and saves them in the common settings. Otherwise they are cached on the fields
    	// for setCacheSmileyResources, and a later cached call overwrites an earlier one.
    	if ((CoreContext.getInstance() != null) &&
				(CoreContext.getInstance().mResouceMessage != null)) {
			Trace.T();
			SmileyManager.getInstance().init(CoreContext.getInstance().getContext());
			SmileyManager.getInstance().init_out_resources(res_ids, string_array, 0, 0);

			CoreContext.getInstance().getSettingManager().getCommonSetting().saveSmileyResources(res_ids, string_array);
		} else {
			m_smiley_res_ids = res_ids;
			m_smiley_array = string_array;
			Trace.T("cache");
		}
	}
    /** 
     * 应用缓存的表情资源并清空缓存，没有缓存时返回false
     */
    public boolean setCacheSmileyResources(){
    	// Assumes CoreContext is ready when called. The fields are cleared after use, so a second
    	// call returns false until initSmileyResources caches again.
    	if(m_smiley_res_ids == null){
    		Trace.T("false");
    		return false;
    	}else{
    		SmileyManager.getInstance().init(CoreContext.getInstance().getContext());
    		SmileyManager.getInstance().init_out_resources(m_smiley_res_ids, m_smiley_array, 0, 0);
    		CoreContext.getInstance().getSettingManager().getCommonSetting().saveSmileyResources(m_smiley_res_ids, m_smiley_array);
    		
    		m_smiley_res_ids = null;
    		m_smiley_array = 0;
    		
    		Trace.T("true");
    		return true;
    	}
    }

	@Override
	public boolean getUnreadMessageCountMessageDAOWithAt(String SessionIdTypeName) throws RemoteException {
		return MessageDAO.getUnreadMessageWithAt(null, SessionIdTypeName);
	}

	@Override
	public void clearAtMeMessage(String SessionIdTypeName) throws RemoteException {
		MessageDAO.clearAtMeMessage(null, SessionIdTypeName);
	}
	
	@Override
	public void syncFavoriteMsg() throws RemoteException {
		// The three favourite-sync calls do something only when SDKProfile reports favourite sync
		// as enabled; otherwise they just log.
		if (SDKProfile.inst().isSyncFavor()) {
			Trace.T();
			getFavorMsgSyncer().addOper(new FavoriteMsgSyncer.FavorOper(FavoriteMsgSyncer.FavorOper.OPER.SYNC_TO_SERVER));
		}else {
			Trace.T("not support");
		}
	}	  
	@Override
    public void downloadFavoriteMsg(long fid, int op) throws RemoteException {
		if (SDKProfile.inst().isSyncFavor()) {
			Trace.T();
			getFavorMsgSyncer().downloadFavoriteMsg(fid, op);
		}else {
			Trace.T("not support");
		}
    }
    
    @Override
    public void refreshServerFavorList() throws RemoteException {
    	if (SDKProfile.inst().isSyncFavor()) {
    		Trace.T();
    		getFavorMsgSyncer().refreshServerFavorList();
    	}else {
    		Trace.T("not support");
    	}
    }
    
    /**
     * Synchronized on this dispatcher, so concurrent binder threads cannot create two syncers; the
     * client is re-attached on every call.
     */
    public synchronized FavoriteMsgSyncer getFavorMsgSyncer() {
		if (mFavorMsgSyncer == null) {
			mFavorMsgSyncer = new FavoriteMsgSyncer();
		}
		mFavorMsgSyncer.setCinClient(CoreContext.getInstance().mCinClient);
		return mFavorMsgSyncer;
	}

	@Override
	public void updateStatusFavoriteMsgDAO(String id, int status) throws RemoteException {
		FavoriteMsgDAO.updateStatus(null, id, status);
	}
	
	@Override
    public long getMessageSequence(String tablename, String messageId) throws RemoteException {
        return MessageDAO.getMessageSequence(null, tablename, messageId);
    }
	
	@Override
    public void MessageDAOdelete(String SessionIdTypeName) throws RemoteException {
        MessageDAO.delete(null, SessionIdTypeName);
    }

	@Override
	public void navSetted() throws RemoteException {
		ProfileWatcherWorker.navSetted();
	}

	@Override
	public void checkNav() throws RemoteException {
		ProfileWatcherWorker.navCheck();
	}
	
	@Override
	public void inform() throws RemoteException {
		Trace.T();
		// The instanceof check also fails when the manager is null, so these calls need no
		// separate null test; only a NewsAlertManager receives them.
		if (CoreContext.getInstance().mNewsAlertManager instanceof NewsAlertManager) {
			((NewsAlertManager)CoreContext.getInstance().mNewsAlertManager).delayInform();
		}
	}
	
	@Override
	public void setSoundOpen(boolean open) throws RemoteException {
		if (CoreContext.getInstance().mNewsAlertManager instanceof NewsAlertManager) {
			((NewsAlertManager)CoreContext.getInstance().mNewsAlertManager).setSoundOpened(open);
		}
	}
	
	@Override
	public void setVibrateOpen(boolean open) throws RemoteException {
		if (CoreContext.getInstance().mNewsAlertManager instanceof NewsAlertManager) {
			((NewsAlertManager)CoreContext.getInstance().mNewsAlertManager).setShakeOpened(open);
		}
	}
	@Override
	public void setTip(boolean ischat) throws RemoteException {
		if (CoreContext.getInstance().mNewsAlertManager instanceof NewsAlertManager) {
			((NewsAlertManager)CoreContext.getInstance().mNewsAlertManager).setTip(ischat);
		}
	}
	/**
	 * webIM WORKER
	 */
	public WebIMWorker getWebImWorker(){
    	if(mWebIMWorker == null){
    	    mWebIMWorker = new WebIMWorker();
    	}
    	mWebIMWorker.setCinClient(CoreContext.getInstance().mCinClient);
    	return mWebIMWorker;
    }
	@Override
	public void stopServices() throws RemoteException {
		// On API 21 and above, cancels every job this app scheduled with JobScheduler and stops
		// Keep2; on every version it then stops KeepExist and CoreService. setPackage makes each
		// intent explicit, which stopService requires for service intents from API 21.
		Context ctx = CoreContext.getInstance().getContext();
		String pkgName = ctx.getPackageName();
		if (Build.VERSION.SDK_INT >= 21) {
			JobScheduler scheduler =(JobScheduler) ctx 
					.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			scheduler.cancelAll();
			
			Intent kp2Intent = new Intent();
			kp2Intent.setAction("com.obvalin.teatalkavsdk.service.Keep2");
			kp2Intent.setPackage(pkgName);
			ctx.stopService(kp2Intent);
			Trace.T("Keep2 stopped");
		}
		Intent kpIntent = new Intent();
		kpIntent.setAction("com.obvalin.teatalkavsdk.service.KeepExist");
		kpIntent.setPackage(pkgName);
		ctx.stopService(kpIntent);
		Trace.T("KeepExist stopped");
		Intent subIntent = new Intent();
		subIntent.setAction("com.obvalin.teatalkavsdk.service.CoreService");
		subIntent.setPackage(pkgName);
		ctx.stopService(subIntent);
		Trace.T("CoreService stopped");
	}

	@Override
	public long[] getInvitingIDsSocialInviteDAO() throws RemoteException {
		List<Long> ids = SocialInviteDAO.getInvitingIDs();
		// Returns null, not an empty array, when the DAO gives null or an empty list, so the
		// caller must check for null.
		if (null == ids || (ids.isEmpty()) ) {
			return null;
		}
	    int len = ids.size();
		long[] ret = new long[len];
		for (int i=0; i<len; i++) {
			ret[i] = ids.get(i);
		}
		return ret;
	}

	@Override
	public void setOppenID(String id) throws RemoteException {
		UserAccountDAO.setOppenID(id);
	}

	@Override
	public boolean getFavoriteSync() {
		// Returns FavoriteMsgDAO's static flag as it stands at call time.
		return FavoriteMsgDAO.FAVORITESYNC;
	}

	@Override
	public List<view_pair> getAllEnterpriseEmpChat(boolean filterBlocked,
			List<AlphaSection> sections) throws RemoteException {
		return EnterprizeAddrbookDAO.getAllEnterpriseEmpChat(null, filterBlocked, sections);
	}

	@Override
	public List<view_pair> getAllEnterpriseEmpWithoutLine(boolean filterBlocked)
			throws RemoteException {
		return EnterprizeAddrbookDAO.getAllEnterpriseEmpWithoutLine(null, filterBlocked);
	}

	@Override
	public List<view_pair> getEntEmployeesBySearchKey(boolean is_Chat,
			String search_key, List<AlphaSection> sections,
			boolean filterBlocked) throws RemoteException {
		return EnterprizeAddrbookDAO.getEntEmployeesBySearchKey(null, search_key, sections, filterBlocked);
	}

	@Override
	public List<view_pair> loadChildrenNodes(long parent_id,
			boolean filterBlocked) throws RemoteException {
		return EnterprizeAddrbookDAO.loadChildrenNodes(null, parent_id, filterBlocked);
	}

	@Override
	public List<view_pair> loadRootNodeList() throws RemoteException {
		return EnterprizeAddrbookDAO.loadRootNodeList(null);
	}

	@Override
	public DeptInfor getParentDetp(long nowDeptID) throws RemoteException {
		return EnterprizeAddrbookDAO.getParentDetp(null, nowDeptID);
	}

	@Override
	public EnterpriseInfo getEnterpriseByUserId(long user_id) {
		return EnterprizeAddrbookDAO.getEnterpriseByUserId( user_id);
	}

	@Override
	public List<ContentValues> getUnreadCommentsPackedNotify(
			boolean isComment) throws RemoteException {
		synchronized(SocialCommentNotificationsDAO.TAG) {
			return SocialCommentNotificationsDAO.getUnreadCommentsPackedNotify(null, isComment);
		}
	}
	/**
	 * 刷新社区消息
	 */
	@Override
	public void RefreshSocialList(long cid, long socialId, int count,
			TaskResult result) throws RemoteException {
		// Queues a TakeTopicList task; success is reported with no payload and failure passes data
		// as the message string. Exceptions thrown by the remote callback are swallowed.
		Tasks.INSTANCE.addTask(new TakeTopicList(cid,socialId,count),null,
				new Task.TaskWatcher() {

					@Override
					public void onSuc(Object data) {
						try {
							result.onSuc(null, null);
						} catch (Exception e) {
						}
					}

					@Override
					public void onProc(Object data) {
						
					}

					@Override
					public void onFailed(Object data) {
						try {
						result.onFailed((String)data);
						} catch (Exception e) {
						}
					} 
		});
		
	}

	/**
	 * Wraps the topic list under the key SOCIAL-LIST; the unchecked cast assumes the task
	 * delivered an ArrayList of SocialTopic, and a wrong type fails inside the caller's try.
	 */
	private Bundle packSocialList(Object list) 
	{
		@SuppressWarnings("unchecked")
		ArrayList<SocialTopic> maps = (ArrayList<SocialTopic>) list;
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("SOCIAL-LIST", maps);
		return bundle;
	}
	
	/**
	 * 加载社区消息详情
	 */
	@Override
	public void LoadSocialList(long cid, long socialId,
			TaskResult result) throws RemoteException {
		// The task takes socialId before cid, the reverse of this method's order. Partial results
		// reach the UI through onProc and the final list through onSuc, both packed the same way.
		Tasks.INSTANCE.addTask(new TakeTopicDetails(socialId,cid),null,
				new Task.TaskWatcher() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuc(Object data) {
						try {
							ArrayList<SocialTopic> topics = (ArrayList<SocialTopic>) data;
							result.onSuc(null, packSocialList(topics));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@SuppressWarnings("unchecked") 
					@Override
					public void onProc(Object data) {
						try {
							ArrayList<SocialTopic> topics = (ArrayList<SocialTopic>) data;
							result.onProc(packSocialList(topics));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(Object data) {
						try {
						result.onFailed(null);
						} catch (Exception e) {
						}
					} 
		});
		
	}
	/**
	 * 加载单条社区消息
	 */
	@Override
	public void LoadSocial(long socialId, TaskResult result)
			throws RemoteException {
		// Same success packing as LoadSocialList; progress is ignored and failure carries no
		// message.
		Tasks.INSTANCE.addTask(new TakeOneTopicDetail(socialId),null,
				new Task.TaskWatcher() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuc(Object data) {
						try {
							ArrayList<SocialTopic> topics = (ArrayList<SocialTopic>) data;
							result.onSuc(null, packSocialList(topics));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProc(Object data) {
						
					}

					@Override
					public void onFailed(Object data) {
						try {
						result.onFailed(null);
						} catch (Exception e) {
						}
					} 
		});
		
	}
	
	/**
	 * The cast assumes the task delivered a TContact, which goes under the key CONTACT.
	 */
	private Bundle packTContact(Object contact) 
	{
		TContact tc = (TContact) contact;
		Bundle bundle = new Bundle();
		bundle.putParcelable("CONTACT", tc);
		return bundle;
	}
	
	/**
	 * 获取名片
	 */
	@Override
	public void TakeCard(long cid, long version,
			TaskResult result) throws RemoteException {
		// Success returns the card packed by packTContact; failure carries no reason.
		Tasks.INSTANCE.addTask(new TakeCard(cid,version),null,
				new Task.TaskWatcher() {
					@Override
					public void onSuc(Object data) {
						try {
							result.onSuc(null, packTContact(data));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onProc(Object data) {
						
					}

					@Override
					public void onFailed(Object data) {
						try {
						result.onFailed(null);
						} catch (Exception e) {
						}
					} 
		});
		
	}
	
	
	/**
	 * 下载文件
	 */
	@Override
	public void TakeFile(String path, long size, String fileId,
			TaskResult result) throws RemoteException {
		// The size is narrowed to int, so it must be below 2^31; for example 3,000,000,000 would
		// become -1,294,967,296.
		Tasks.INSTANCE.addTask(new DownloadFile(fileId,(int) size,path),null,
				new Task.TaskWatcher() {
					@Override
					public void onSuc(Object data) {
						try {
							result.onSuc(null, null);
						} catch (Exception e) {
						}
						
					}

					@Override
					public void onProc(Object data) {
						Bundle b = new Bundle();
						// Progress data is unboxed from Long and sent under RECVED; a non-Long
						// value would throw before the try.
						b.putLong("RECVED", (Long) data);
						try {
							result.onProc(b);
						} catch (Exception e) {
						}
						
					}

					@Override
					public void onFailed(Object data) {
						try {
						result.onFailed(null);
						} catch (Exception e) {
						}
					} 
		});
	}
	/**
	 * 批量下载文件
	 */
	@Override
	public void TakeFiles(String[] paths, long[] sizes, String[] fileIds,String token,
			TaskResult result) throws RemoteException {
		// The arrays are matched by index; note the task takes paths, fileIds, sizes in that
		// order. Progress bundles from the task are passed through unchanged.
		Tasks.INSTANCE.addTask(new DownloadFiles(paths,fileIds,sizes,token),null,
				new Task.TaskWatcher() {
					@Override
					public void onSuc(Object data) {
						try {
							result.onSuc(null, null);
						} catch (Exception e) {
						}
						
					}

					@Override
					public void onProc(Object data) {
						try {
							result.onProc((Bundle)data);
						} catch (Exception e) {
						}
						
					}

					@Override
					public void onFailed(Object data) {
						try {
						result.onFailed(null);
						} catch (Exception e) {
						}
					} 
		});
		
	}
	/**
	 * 刷新社区消息id列表
	 */
	@Override
	public void RefreshSocialListDir(long cid, long socialId, int count,
			TaskResult result) throws RemoteException {
		// The task's result is cast to long[] and returned under IDS; a cast failure would throw
		// before the try.
		Tasks.INSTANCE.addTask(new TakeTopicListDir(cid,socialId,count),null,
				new Task.TaskWatcher() {

					@Override
					public void onSuc(Object data) {
						Bundle b = new Bundle();
						b.putLongArray("IDS", (long[])data);
						try {
							result.onSuc(null, b);
						} catch (Exception e) {
						}
					}

					@Override
					public void onProc(Object data) {
						
					}

					@Override
					public void onFailed(Object data) {
						try {
						result.onFailed((String)data);
						} catch (Exception e) {
						}
					} 
		});
		
	}

	@Override
	public void fastDeleteTopicsSocialNotificationsDAO(long[] ids)
			throws RemoteException {
		SocialCommentNotificationsDAO.fastDeleteTopics(ids);
	}

	@Override
	public TContact getEmployerById(long user_id) throws RemoteException {
		return EnterprizeAddrbookDAO.getEmployerById(user_id);
	}
	@Override
	public List<RCSTag> getTagsTagDAO(String selection, String[] selectionArgs)
			throws RemoteException {
		return  TagDAO.getTags(null, selection, selectionArgs);
	}
	@Override
	public RCSTag getTagTagDAO(String selection, String[] selectionArgs)
			throws RemoteException {
		return TagDAO.getTag(null, selection, selectionArgs);
	}
	@Override
	public long[] getTagMemeberUserIdTagMappingDao(long tagId)
			throws RemoteException {
		// Tag member reads and counts hold TagMappingDAO.SyncTag, like the group and organize
		// mapping reads.
		synchronized (TagMappingDAO.SyncTag) {
			List<Long> tagMemberUserId = TagMappingDAO.getTagMemberUserId(null, tagId);
			int size = tagMemberUserId.size();
			long[] ids = new long[size];
			for (int i = 0; i < size; i++) {
				ids[i] = tagMemberUserId.get(i);
			}
			return ids;
		}
	}
	@Override
	public long[] getTagByUserId(long userId) throws RemoteException {
		synchronized (TagMappingDAO.SyncTag) {
			// Reverse lookup from a user to the tag IDs they belong to, unboxed into long[].
			List<Long> tagByUserId = TagMappingDAO.getTagByUserId(null,userId);
			int size = tagByUserId.size();
			long ids[] = new long[size];
			for(int i = 0;i<size;i++){
				ids[i] = tagByUserId.get(i);
			}
			return ids;
		}
	}
	@Override
	public int getTagMemberCountTagMappingDao(long tagId)
			throws RemoteException {
		synchronized (TagMappingDAO.SyncTag) {
			return TagMappingDAO.getTagMemberCount(null, tagId);
		}
	}

	@Override
	public String getPingYin(String value) throws RemoteException {
		// Delegates to the shared pinyin converter; the result is returned unchanged.
		return ChineseToPinyinResource.getInstance().getPinYin(value);
	}

	@Override
	public List<SearchResultInfo> searchOrganize(String value) throws RemoteException {
		return OrganizeMappingDAO.searchOrganize(value);
	}

	@Override
	public List<SearchResultInfo> searchGroup(String value) throws RemoteException {
		return GroupMappingDAO.searchGroup(value);
	}

	@Override
	public void onSysContactChange() {
		// Forwards the system contact change to CoreContext's phone book runner.
		CoreContext.getInstance().mPhoneBookRunner.onSysContactChange();
	}

	/**
	 * Parses the bytes outside the try, so a parse failure reaches the binder caller. It then
	 * finds by reflection a method named methodName declared on implClass with parameters
	 * (Request, IRequestResultInterface) and invokes it with a null receiver, so only a static
	 * method works; setAccessible allows private ones. Lookup and invocation failures are only
	 * printed, and aidl is not called in those cases.
	 */
	@Override
	public void simpleRequest(String implClass,String methodName, byte[] cinRequest, 
			final IRequestResultInterface aidl) throws RemoteException {
		final CinMessage msg = CinMessageReader.parse(cinRequest);
		RequestManager.Request request = new RequestManager.Builder().build((CinRequest)msg);
		try {
			Class<?> mClz = Class.forName(implClass);
			Method method = mClz.getDeclaredMethod(methodName, RequestManager.Request.class,IRequestResultInterface.class);
			method.setAccessible(true);
			method.invoke(null, request, aidl);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}  
	}
}
