/*
 * Singleton front end for an Android messaging and call SDK. It boots the core in the UI process,
 * boots a separate core in the service process, and drives login, logout and forced logout against
 * the shared RCSAppContext. initialize_sdk or repeat_initialize_sdk creates the UI-side
 * RCSApplication and initializes the feature modules that SDKProfile enables. It then registers
 * mWatcher, whose log-off and log-out broadcasts call kickoff. logon checks the password on a
 * worker thread; on success the listener stores a UserAccount and starts logon on the main thread.
 * logoff and kickoff both clear the account, sessions, messages, settings and managers.
 */
package com.obvalin.teatalkavsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalnetix.cinclient.brokers.GroupBroker;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ProcessUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.application.RCSApplication;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.config.SystemParamsConfig;
import com.obvalin.teatalk.core.worker.CheckPasswordWorker;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.zhaohang.RegApi;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * SDK大管家, sdk初始化, 登录都是由此类来控制.
 */
public class SDKApp {

    /**
     * 获取SDKApp的单例对象
     *
     * @return 返回SDKApp单例对象
     */
    public static SDKApp app() {
	// The instance is created lazily on the first call and reused afterwards, so every caller
	// shares the fields declared below.
	if (g_app == null)
	    g_app = new SDKApp();
	return g_app;
    }

    /**
     * 对不同进程名字初始化，另外的进程名字，这里必须加上，防止不同进程点点文件目录逻辑处理冲突
     * @params context,uiProcessName.uiProcessName包名+":"+自定义进程名字
     */
    public void initProcessName (Context context, String uiProcessName) {
        // A null or empty name falls back to the package name; for example, null with package
        // "com.example.app" gives the root name "com.example.app".
        final String uiDefaultProcessName = context.getPackageName();
        if (uiProcessName == null || uiProcessName.length() == 0) {
            uiProcessName = uiDefaultProcessName;
        }
        // The directory root and Const.ProcessName.PROCESS_MAIN both take the resolved name, so
        // each process that calls this gets its own directory root.
        DirectoryBuilder.updateRootName(uiProcessName);
        Const.ProcessName.PROCESS_MAIN = uiProcessName;
    }

/**
     * SDK核心控制模块初始化, 必须先执行这个方法之后才能使用这个sdk.<br/>
     * SDK的初始化函数必须放在{@code Application.onCreate()}中.<br/>
     * 只在UI进程中初始化, 其他进程直接返回false.
     * <p>
     * 这个函数允许调用多次, 但只有第一次会有效, 然后之后的调用会直接返回.
     * @param context 必须是客户端的Application对象
     * @param uiProcessName UI进程名字, 为空时使用包名
     */
    public boolean initialize_sdk(Context context, String uiProcessName) {
	// A non-null m_app means an earlier call in this process already initialized the core, so
	// modules are not initialized a second time and false is returned.
	if (m_app != null) {
	    Trace.T("cancel repeat sdk init");
	    return false;
	}
	// The cast to Application on the initialization path depends on this check; any other Context
	// is rejected with false.
	if (context == null || !Application.class.isInstance(context)) {
	    Trace.T("error invalid param: context must be Application");
	    return false;
	}

	// The current process is compared with the UI process name, and a null process name is treated
	// as the UI process.
	final String process = ProcessUtil.getProcessName(context);
	final String uiDefaultProcessName = context.getPackageName();
	if (uiProcessName == null || uiProcessName.length() == 0) {
	    uiProcessName = uiDefaultProcessName;
	}
	Trace.T("process: " + process + "  ui: " + uiProcessName);
	// For example, running in "pkg:remote" with a null uiProcessName resolves the name to "pkg",
	// the names differ, and the method returns false without initializing anything.
	if (process == null || process.equals(uiProcessName)) {
	    Trace.T();
	    if (m_app == null)
		m_app = new RCSApplication();
	    // The core object is initialized first and the feature modules follow in a fixed order.
	    // IMControl is the only module initialized without an SDKProfile check.
	    m_app.initialize_by_sdk((Application) context);
	    if (SDKProfile.inst().isVoipEnabled()) {
		AVControl.initialize();
	    }
	    IMControl.initialize();
	    if (SDKProfile.inst().isContactsEnabled()) {
		Contacts.initialize();
	    }
	    if (SDKProfile.inst().isGroupEnabled()) {
		    Groups.initialize();
	    }
        if (SDKProfile.inst().isOrganizeEnabled()) {
        	Organizes.initialize();
        }
	    if(SDKProfile.inst().isOrganizeNotifyEnabled()){
	    	OrgNotifys.initialize();
	    }
	    	if (SDKProfile.inst().isSocialEnabled()) {
		SocialCircles.initialize();
	    }
	    if (SDKProfile.inst().isWebIMEnabled()) {
		WebIMs.initialize();
	    }
	    	if(SDKProfile.inst().isPublicEnabled()){
		    Publics.initialize();
		    }
	    if (SDKProfile.inst().isFavoriteMsgEnabled()) {
		FavoriteMsgs.initialize();
	    }
	    if (SDKProfile.inst().isBuriedPointEnabled()) {
		BuriedPoints.initialize();
	    }
	    if (SDKProfile.inst().isSettingMsgAndPaws()) {
		SettingMsgAndPaws.initialize();
	    }
	    if (SDKProfile.inst().isOpenDevice()) {
		Devices.initialize();
	    }
	    // The receiver is registered last, so NOTIFY_LOG_OFF and NOTIFY_LOG_OUT start triggering
	    // kickoff only after every enabled module exists.
	    mWatcher.regReceiver();
	} else {
	    Trace.T("not ui process");
	    return false;
	}
	return true;
    }

	/**
	 * 核心服务已在运行时, 只在Keep2服务不存在或未连接时重新拉起Keep2, 否则重新初始化sdk
	 */
	public boolean repeat_initialize_sdk(Context context, String uiProcessName) {
		// When m_app exists and CoreService is running, the method never reinitializes. It returns
		// false straight away if Keep2 also runs and the connect state is 1 or 2; otherwise it
		// restarts Keep2 first and then returns false.
		if (m_app != null) {
			if (isServiceExisted(context, "com.obvalin.teatalkavsdk.service.CoreService")) {
				Trace.T("yuan cancel coreservice repeat sdk init");
				if (isServiceExisted(context, "com.obvalin.teatalkavsdk.service.Keep2")) {
					// Each get_connect_state call makes its own AIDL query and trace, so the state
					// is read up to twice here.
					if(app().get_connect_state()==1||app().get_connect_state()==2)
						return false;
				}
				Trace.T("yuan need startkeep2new");
				if (RCSAppContext.getInstance() != null) {
					Trace.T("yuan startkeep2new");
					RCSAppContext.getInstance().startKeep2New();
				}

				// False is returned both after restarting Keep2 and when nothing was needed, so
				// callers cannot tell the two cases apart from the result.
				return false;
			}
		}
		// This point is reached when m_app is null or CoreService is not running, and from here
		// the steps match initialize_sdk.
		if (context == null || !Application.class.isInstance(context)) {
			Trace.T("yuan error invalid param: context must be Application");
			return false;
		}

		final String process = ProcessUtil.getProcessName(context);
		final String uiDefaultProcessName = context.getPackageName();
		if (uiProcessName == null || uiProcessName.length() == 0) {
			uiProcessName = uiDefaultProcessName;
		}
		Trace.T("yuan process: " + process + "  ui: " + uiProcessName);
		if (process == null || process.equals(uiProcessName)) {
			Trace.T();
			// Unlike initialize_sdk, m_app may already exist here. In that case initialize_by_sdk,
			// every enabled module's initialize() and regReceiver all run again on the existing
			// objects.
			if (m_app == null)
				m_app = new RCSApplication();
			m_app.initialize_by_sdk((Application) context);
			if (SDKProfile.inst().isVoipEnabled()) {
				AVControl.initialize();
			}
			IMControl.initialize();
			if (SDKProfile.inst().isContactsEnabled()) {
				Contacts.initialize();
			}
			if (SDKProfile.inst().isGroupEnabled()) {
				Groups.initialize();
			}
			if (SDKProfile.inst().isOrganizeEnabled()) {
				Organizes.initialize();
			}
			if(SDKProfile.inst().isOrganizeNotifyEnabled()){
				OrgNotifys.initialize();
			}
			if (SDKProfile.inst().isSocialEnabled()) {
				SocialCircles.initialize();
			}
			if (SDKProfile.inst().isWebIMEnabled()) {
				WebIMs.initialize();
			}
			if(SDKProfile.inst().isPublicEnabled()){
				Publics.initialize();
			}
			if (SDKProfile.inst().isFavoriteMsgEnabled()) {
				FavoriteMsgs.initialize();
			}
			if (SDKProfile.inst().isBuriedPointEnabled()) {
				BuriedPoints.initialize();
			}
			if (SDKProfile.inst().isSettingMsgAndPaws()) {
				SettingMsgAndPaws.initialize();
			}
			if (SDKProfile.inst().isOpenDevice()) {
				Devices.initialize();
			}
			mWatcher.regReceiver();
		} else {
			Trace.T("yuan not ui process");
			return false;
		}
		return true;
	}

    /**
     * 设置服务端地址，地址字串格式规定为：ip:port，不要带其他任何字符串，例如：203.0.113.46:9281
     * 
     * @param nav_addr
     *            导航服务地址
     * @param acp_addr
     *            预连接服务地址
     * @return
     */
    public boolean setServerAddr(String nav_addr, String acp_addr) {
	if (nav_addr == null || nav_addr.length() == 0 || nav_addr.indexOf(':') <= 0) {
	    Trace.T(nav_addr + " nav addr error");
	    return false;
	}
	// Both addresses are checked before either is written, so a bad acp_addr leaves the stored nav
	// address unchanged.
	if (acp_addr == null || acp_addr.length() == 0 || acp_addr.indexOf(':') <= 0) {
	    Trace.T(acp_addr + " acp addr error");
	    return false;
	}
	// Only the slot for the current SystemParamsConfig.env_key is overwritten; the other
	// environments keep their addresses.
	SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key] = nav_addr;
	SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key] = acp_addr;
	Trace.T("nav addr: " + nav_addr + " acp addr: " + acp_addr);
	return true;
    }
    /**
     * true returns the navigation address and false the pre-connect address, both for the current
     * env_key.
     */
    public String getServerAddr(boolean addr) {
	if (addr) {
	    return SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key];
	}
	return SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    }

    /**
     * @Title: set_smiley_resources
     * @Description: 设置表情各个图片资源的ID
     * @param resources 表情图片ID的数组
     * @param smileyCount 表情数量
     * @param rowCount 一页显示的行数
     * @param colCount 一页显示的列数
     * @return void
     * @throws
     */
    public void set_smiley_resources(int[] resources, int smileyCount, int rowCount, int colCount) {
	// Only a null array or a count of zero is rejected; rowCount and colCount are passed on
	// unchecked.
	if (resources == null || smileyCount == 0) {
	    Trace.T("参数错误");
	    return;
	}
	Trace.T();
	// The same resource IDs go both to the local smiley manager and, through the AIDL manager, to
	// the other side.
	RCSAppContext.getInstance().getSmileyManager().init_out_resources(resources, smileyCount, rowCount, colCount);
	RCSAppContext.getInstance().getAidlManager().initSmileyResources(resources, smileyCount);
    }

    public void set_unicode_smiley_resources(int unicode) {
        RCSAppContext.getInstance().getSmileyManager().setSmileyUnicode(unicode);
    }

    /**
     * @Title: set_notification_builder
     * @Description: 客户端通知栏配置
     * @param builder 客户端配置一些通知栏参数
     * @return void
     * @throws
     */
    public void set_notification_builder(NotificationBuilder builder ) {
	// A null builder is only logged, and the previously set builder stays in place.
	if (builder == null) {
	    Trace.T("参数错误");
	    return;
	}
	Trace.T();
	RCSAppContext.getInstance().getAidlManager().setNotificationBuilder(builder);
    }

    /**
     * @Title: set_social_notification_builder
     * @Description: 设置好友圈推送消息的通知栏参数
     * @param builder 通知栏参数对象
     * @return void
     * @throws
     */
    public void set_social_notification_builder(SocialNotificationBuilder builder) {
	if (builder == null) {
	    Trace.T("参数错误");
	    return;
	}
	Trace.T();
	RCSAppContext.getInstance().getAidlManager().setSocialNotificationBuilder(builder);
    }

    /**
     * @Title: check_launch_params
     * @Description: 检查通知栏点击进入app的启动消息
     * @param intent 启动intent
     * @return void
     * @throws
     */
    public void check_launch_params(Intent intent) {
	// The intent must be non-null. Only the VOIP type acts beyond logging: it rebroadcasts the
	// intent's extras as NOTIFY_AV_SESSION_INVITED with code 1048576, the same broadcast
	// on_forground_activation sends.
	String launch_from = intent.getStringExtra("type");
	if (launch_from == null || launch_from.length() == 0) {
	    Trace.T("false");
	    return;
	}

	if (launch_from.equals("NOTIFICATION_TYPE_IM")) {
	    Trace.T("后台服务收到消息");
	} else if (launch_from.equals("NOTIFICATION_TYPE_VOIP")) {
	    Trace.T("后台服务收到音视频邀");
	    Bundle bundle = intent.getExtras();
	    RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_SESSION_INVITED", 1048576, bundle);
	} else if (launch_from.equals("NOTIFICATION_TYPE_SOCIAL_FRIENDS")) {
	    Trace.T("后台服务收到朋友圈系统消息");
	} else if (launch_from.equals("NOTIFICATION_TYPE_SOCIAL_CONTENTS")) {
	    Trace.T("后台服务收到朋友圈消息");
	} else {
	    Trace.T("error");
	}
    }

    /**
     * @Title: setLogOpen
     * @Description: 控制log开关
     * @param isLogopen 是否打开log
     * @return void
     * @throws
     */
    public void setLogOpen(boolean isLogopen){
    	// The flag is first forwarded through the AIDL manager, then the local FinLog level is set
    	// to 0 when logging is on and 4 when it is off.
    	RCSAppContext.getInstance().getAidlManager().setLogOpen(isLogopen);
    	if(isLogopen){
    		FinLog.setStcLevel(0);
    	}else{
    		FinLog.setStcLevel(4);
    	}
    }

    /**
     * @Title: logon
     * @Description: 执行登录流程
     * @param context 发送广播的上下文
     * @param number 登录帐号
     * @param password 登录密码
     * @return boolean
     * @throws
     */
    public boolean logon(Context context, String number, String password) {
	// An empty password is accepted; only a null password is rejected.
	if (context == null || number == null || number.length() == 0 || password == null) {
	    Trace.T("参数错误");
	    return false;
	} else {
	    Trace.T("number:" + number);
	}
	// If an account is already loaded, the method returns true without a new password check, so
	// true does not mean a login was started.
	if(RCSAppContext.getInstance().mAccount != null){
	    return true;
	}
	// The context is kept in a field because both the worker thread and the later m_reg_listener
	// callback use it.
	m_resp_context = context;
	final String fna_number = number;
	final String fna_password = password;
	new Thread() {
	    public void run() {
		// This runs on the new thread. TelephonyManager.getDeviceId needs the phone-state
		// permission and throws SecurityException without it.
		String device_id = ((TelephonyManager) m_resp_context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String device_brand = Build.BRAND;
		String platform_version = Build.VERSION.RELEASE;
		CheckPasswordWorker checkPwd = new CheckPasswordWorker(m_resp_context, 1);
		checkPwd.setRegVersion(RCSAppContext.getInstance().getSettingManager().getCommonSetting().getCurrentRegionVersion());
		checkPwd.setMobile(fna_number);
		checkPwd.setListener(m_reg_listener);
		Trace.T("checkPwd:" + fna_number + " " + device_id);
		// The outcome arrives asynchronously through m_reg_listener: onRegisterFailed or
		// onCheckSmsOk. The return value below only reports that the thread was started.
		checkPwd.checkPwd(fna_password, fna_number, checkPwd.getLanguage(RCSAppContext.getInstance().getSettingManager().getCommonSetting()), device_id, device_brand,
			platform_version);
	    }
	}.start();
	return true;
    }

    public boolean isGroup(long session_id){
    	return GroupBroker.isGroupId(session_id);
    }

    public boolean isSystem(long session_id){
         // Both bounds are exclusive: 10001 and 99998 count as system IDs, while 10000 and 99999
         // do not.
         return session_id > 10000 && session_id < 99999;
    }

    public boolean isUser(long session_id){
    	return GroupBroker.isValidUserId(session_id);
    }
    public boolean isPublicAccount(long session_id){return GroupBroker.isPPServiceId(session_id);}
    /**
     * Bound to the main looper; onCheckSmsOk posts the account storage and logon steps onto it.
     */
    private Handler m_front = new Handler(Looper.getMainLooper());
    
    /**
     * Only onRegisterFailed and onCheckSmsOk act; the other callbacks only trace.
     */
    private CheckPasswordWorker.RegisterWorkerListener m_reg_listener = new CheckPasswordWorker.RegisterWorkerListener() {
	@Override
	public void onRegisterFailed(String errShowMsg) {
	    Trace.T();
	    Bundle bundle = new Bundle();
	    bundle.putString("error_msg", errShowMsg);
	    // The failure text reaches the UI as the "error_msg" extra of SDK_NOTIFY_UI_REGISTER with
	    // code 1048580.
	    RCSAppContext.getInstance().getBroadcast().sendBroadcast("SDK_NOTIFY_UI_REGISTER", 1048580, bundle);
	}

	@Override
	public void onResetPwdOk() {
	    Trace.T();
	}

	@Override
	public void onGetSmsOk(String errShowMsg) {
	    Trace.T();
	}

	@Override
	public void onNeedVerifycation(String verify, byte[] verify_binary) {
	    Trace.T();
	}

	@Override
	public void onCheckSmsOk(final long reg_id, String pwd, String token, String name, String mobile_num) {
	    Trace.T("id:" + reg_id + " name:" + name);
	    // The account is built on the callback's thread with status 1, and both mobileNum and
	    // phoneNumber are set from mobile_num.
	    final UserAccount account = new UserAccount();
	    account.userId = reg_id;
	    account.setPwd(pwd);
	    account.setToken(token);
	    account.mobileNum = mobile_num;
	    account.phoneNumber = mobile_num;
	    account.name = name;
	    account.status = 1;
	    m_front.post(new Runnable() {
		@Override
		public void run() {
		    Trace.T("begin logon");
		    // The order matters: the account is stored before the success broadcast (code
		    // 1048579), and the AIDL logon and initData run only after it.
		    UserAccountDAO.insert(m_resp_context.getContentResolver(), account);
		    RCSAppContext.getInstance().getBroadcast().sendBroadcast("SDK_NOTIFY_UI_REGISTER", 1048579);
		    RCSAppContext.getInstance().getAidlManager().logon();
		    RCSAppContext.getInstance().initData();
		}
	    });
	}

	@Override
	public void onPicCodeCheckError(String errShowMsg) {
	    Trace.T();
	}
    };
    
    /**
     * Logged off by the server (NOTIFY_LOG_OFF, NOTIFY_LOG_OUT): the UI side drops the account (kickoff).
     */
    SDKReceiver mWatcher = new SDKReceiver() {
	@Override
	public void onReceive(String action, int errCode, Bundle data) {
	    Trace.T(action);
	    // m_app is the UI-side RCSApplication, used here as the Context. It is set before
	    // regReceiver runs, so kickoff receives a non-null context.
	    kickoff(m_app);
	}

	@Override
	public void onAddAction(IntentFilter intentFilter) {
	    intentFilter.addAction("NOTIFY_LOG_OFF");
	    intentFilter.addAction("NOTIFY_LOG_OUT");
	}
    };

    /**
     * The single shared instance returned by app().
     */
    private static SDKApp g_app;
    /**
     * Set by logon and read later by its worker thread and by onCheckSmsOk.
     */
    private Context m_resp_context;
    /**
     * The UI-process core; non-null marks the SDK as initialized in this process.
     */
    private RCSApplication m_app;
    /**
     * The service-process core, set only by initialize_core_service.
     */
    private RCSApplication m_servie;
    /**
     * A static flag that only isHttp() and setIsHttp read and write in this class.
     */
    static boolean isHttp;
    private SDKApp() {
    	m_servie = null;
    	m_app = null;
    	m_resp_context = null;
    	
    }
    
    /**
     * @Title: logoff
     * @Description: 登出客户端
     * @param context 发送广播的上下文
     * @return void
     * @throws
     */
    public void logoff(Context context){
    	if (context == null) {
    	    Trace.T("参数错误");
    	    return;
    	}
 	
	Trace.T();
	if (AVControl.inst() != null) {
	    AVControl.inst().onSDKLogoff();
	}//AV模块未启用时inst()为空
	// The account is cleared first, so is_logined returns false from here on.
	RCSAppContext.getInstance().mAccount = null;
	RCSAppContext.getInstance().setSelfContact(null);
	RCSAppContext.getInstance().loadDataFlag = true;
	RegApi.inst().setAcpState(RegApi.AcpState.ACP_EMPTY);
	// Stored accounts are updated through the given context's content resolver.
	UserAccountDAO.updateStatus(context.getContentResolver());
	// This RCSAppContext.logoff() call is the one step kickoff does not perform.
	RCSAppContext.getInstance().logoff();
	// 删除聊天消息->发送信息列表、当前聊天session;
	if (RCSAppContext.getInstance().getSessionManagerNoCreate() != null){
	    if (IMControl.inst() != null) {
		RCSSession currentSession = IMControl.inst().getCurrentSession();
		if (currentSession != null) {
		    // Session type 0 is removed by contact user ID and type 2 by group. Type 6 is removed
		    // as a public account, and only when the Publics module exists. Any other type is left
		    // for SessionManager.clear().
		    if (currentSession.getSessionType() == 0) {
			if (currentSession.getContact() != null) {
			    IMControl.inst().removeCurrentSession(currentSession.getContact().getUserId(), null);
			}
		    }else if (currentSession.getSessionType() == 2) {
			if (currentSession.getGroup() != null) {
			    IMControl.inst().removeGroupAsCurrentSession(currentSession.getGroup());
			}
		    }else if(currentSession.getSessionType() == 6){
			if (currentSession.getPublicAccount() != null && Publics.inst() != null) {
			    Publics.inst().removePublicAsCurrentSession(currentSession.getPublicAccount());
			}
		    }

		}

	    }
	    RCSAppContext.getInstance().getSessionManager().clear();
	}
	if(RCSAppContext.getInstance().getMessageManagerNoCreate() != null)
	    RCSAppContext.getInstance().getMessageManager().clear();
	
	// The settings reset runs on a background AsyncTask, so it may finish after logoff returns.
	// The group, organize and tag cleanups below do not wait for it.
	new AsyncTask() {
	    @Override
	    protected Object doInBackground(Object... params) {
		if (RCSAppContext.getInstance().getSettingManager() != null) {
		    if (RCSAppContext.getInstance().getSettingManager().getUserSetting() != null) {
			// The block list version goes back to 0, and the log-off and force-upgrade messages,
			// flags and URL are emptied.
			RCSAppContext.getInstance().getSettingManager().getUserSetting().setBlockListVersion(0);
		    }
		    if (RCSAppContext.getInstance().getSettingManager().getCommonSetting() != null) {
		        RCSAppContext.getInstance().getSettingManager().getCommonSetting().setLogOffErrorMsg("");
		        RCSAppContext.getInstance().getSettingManager().getCommonSetting().setIsShowLogOffErrorMsg(false);
		        RCSAppContext.getInstance().getSettingManager().getCommonSetting().setIsShowForceUpgradeErrorMsg(false);
		        RCSAppContext.getInstance().getSettingManager().getCommonSetting().setForceUpgradeDownloadUrl("");
		        RCSAppContext.getInstance().getSettingManager().getCommonSetting().setForceUpgradeErrorMsg("");
		    }
		}
		return null;
	    }
	}.execute();
	if (RCSAppContext.getInstance().getGroupManager() != null) {
	    RCSAppContext.getInstance().getGroupManager().clean();
	}
	if (RCSAppContext.getInstance().getOrganizeManager() != null) {
		RCSAppContext.getInstance().getOrganizeManager().clean();
	}
	if(RCSAppContext.getInstance().getTagManager() != null){
		RCSAppContext.getInstance().getTagManager().clean();
	}
    }
    
    /**
     * @Title: kickoff
     * @Description: 被踢下线方法
     * @param context 发送广播的上下文
     * @return void
     * @throws
     */
	public void kickoff(Context context) {
		// Same as logoff, except that RCSAppContext.logoff() is not called and the settings are
		// reset synchronously on the calling thread.
		if (context == null) {
			Trace.T("参数错误");
			return;
		}
		
		Trace.T();
		if (AVControl.inst() != null) {
			AVControl.inst().onSDKLogoff();
		}//AV模块未启用时inst()为空
		RCSAppContext.getInstance().mAccount = null;
		RCSAppContext.getInstance().setSelfContact(null);
		RCSAppContext.getInstance().loadDataFlag = true;
		RegApi.inst().setAcpState(RegApi.AcpState.ACP_EMPTY);
		UserAccountDAO.updateStatus(context.getContentResolver());
		// 删除聊天消息->发送信息列表、当前聊天session;
		if (RCSAppContext.getInstance().getSessionManagerNoCreate() != null){
			if (IMControl.inst() != null) {
				RCSSession currentSession = IMControl.inst().getCurrentSession();
				if (currentSession != null) {
					if (currentSession.getSessionType() == 0) {
						if (currentSession.getContact() != null) {
							IMControl.inst().removeCurrentSession(currentSession.getContact().getUserId(), null);
						}
					}else if (currentSession.getSessionType() == 2) {
						if (currentSession.getGroup() != null) {
							IMControl.inst().removeGroupAsCurrentSession(currentSession.getGroup());
						}
					}else if(currentSession.getSessionType() == 6){
						if (currentSession.getPublicAccount() != null && Publics.inst() != null) {
							Publics.inst().removePublicAsCurrentSession(currentSession.getPublicAccount());
						}
					}

				}
			}
			RCSAppContext.getInstance().getSessionManager().clear();
		}
		if(RCSAppContext.getInstance().getMessageManagerNoCreate() != null){
			RCSAppContext.getInstance().getMessageManager().clear();
		}
		if (RCSAppContext.getInstance().getSettingManager() != null) {
			if (RCSAppContext.getInstance().getSettingManager().getUserSetting() != null) {
				RCSAppContext.getInstance().getSettingManager().getUserSetting().setBlockListVersion(0);
			}
			if (RCSAppContext.getInstance().getSettingManager().getCommonSetting() != null) {
				RCSAppContext.getInstance().getSettingManager().getCommonSetting().setLogOffErrorMsg("");
				RCSAppContext.getInstance().getSettingManager().getCommonSetting().setIsShowLogOffErrorMsg(false);
				RCSAppContext.getInstance().getSettingManager().getCommonSetting().setIsShowForceUpgradeErrorMsg(false);
				RCSAppContext.getInstance().getSettingManager().getCommonSetting().setForceUpgradeDownloadUrl("");
				RCSAppContext.getInstance().getSettingManager().getCommonSetting().setForceUpgradeErrorMsg("");
			}
		}
		if (RCSAppContext.getInstance().getGroupManager() != null) {
			RCSAppContext.getInstance().getGroupManager().clean();
		}
		if (RCSAppContext.getInstance().getOrganizeManager() != null){
			RCSAppContext.getInstance().getOrganizeManager().clean();
		}
		if(RCSAppContext.getInstance().getTagManager() != null){
			RCSAppContext.getInstance().getTagManager().clean();
		}
	}
    /**
     * @Title: is_logined
     * @Description: 用户是否登录
     * @return boolean
     * @throws
     */
    public boolean is_logined() {
	boolean ret = false;
	// Both checks must hold: an account whose userId is 0 or negative counts as not logged in.
	if (RCSAppContext.getInstance().mAccount != null && RCSAppContext.getInstance().mAccount.userId > 0) {
	    ret = true;
	}
	Trace.T(ret?"true":"false");
	return ret;
    }
    
    /**
     * @Title: is_init_finished
     * @Description: 判断用户登陆初始化是否完成
     * @return boolean
     * @throws
     */
    public boolean is_init_finished() {
	boolean ret = false;
	// Unlike most methods here, this one tolerates a null RCSAppContext and returns false in that
	// case.
	if (RCSAppContext.getInstance() != null && RCSAppContext.getInstance().mActiveUserInitFlag) {
	    ret = true;
	}
	return ret;
    }
    
    /**
     * @Title: get_connect_state
     * @Description: 查询当前的连接状态
     * @return byte
     * @throws
     */
    public byte get_connect_state() {
	// The byte comes straight from the AIDL manager. repeat_initialize_sdk also reads it and
	// treats 1 and 2 as the states that make a Keep2 restart unnecessary.
	byte ret =RCSAppContext.getInstance().getAidlManager().getConnectState();
	Trace.T(ret);
	return ret;
    }

    /**
     * @Title: get_channel_id
     * @Description: 获取channel id
     * @return
     */
    public String get_channel_id() {
        return UserAccountDAO.getChannelID();

    }
    /**
     * @Title: get_oppen_id
     * @Description: 获取oppen id
     * @return
     */
    public String get_oppen_id() {
        return UserAccountDAO.getOppenID();

    }

    /**
     * @Title: get_reg_id
     * @Description: 获取当前登录帐号的名字
     * @return String
     * @throws
     */
    public String get_reg_id() {
	// Returns the loaded account's name field, or an empty string when no account is loaded.
	if (RCSAppContext.getInstance().mAccount != null) {
	    return RCSAppContext.getInstance().mAccount.name;
	}
	return "";
    }

    /**
     * @Title: get_saved_reg_id
     * @Description: 获取上次注册ID，不一定能登录成功
     * @return long
     * @throws
     */
    public long get_saved_reg_id() {
	// Reads the stored active user rather than the in-memory mAccount, and returns 0 when there is
	// none.
	UserAccount account = UserAccountDAO.getActiveUser(null);
	if (account == null) {
	    return 0;
	}
	return account.userId;
    }

    /**
     * @Title: get_pwd
     * @Description: 获取用户密码
     * @return String
     * @throws
     */
    public String get_pwd() {
	// Also reads the stored active user; returns an empty string when there is none.
	UserAccount account = UserAccountDAO.getActiveUser(null);
	if (account == null) {
	    return "";
	}
	return account.getPwdStr();
    }

    /**
     * @Title: on_forground_activation
     * @Description: APP唤醒后, AVSDK主动性展示语音或视频通话界面
     * @param intent 启动intent
     * @return void
     * @throws
     */
    public void on_forground_activation(Intent intent) {
	String intent_action = intent.getAction();
	// The intent must be non-null; its extras are captured now for use by the delayed runnable.
	final Bundle bundle = intent.getExtras();
	Trace.T(intent_action);
	// The avinvite broadcast is sent 1000 ms later on the main looper; a null intent_action
	// matches nothing.
	if ("com.obvalin.teatalk.invoke_foreground.avinvite".equals(intent_action)) {
	    Handler hand = new Handler(Looper.getMainLooper());
	    hand.postDelayed(new Runnable() {
		@Override
		public void run() {
		    Trace.T();
		    RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_SESSION_INVITED", 1048576, bundle);
		}
	    }, 1000);
	}
    }
    
    /**
     * @Title: initialize_core_service
     * @Description: 核心服务模块启动, 放在service的{@code onCreate}函数中调用一次就行.
     * @param context Application对象的引用, 不能为空
     * @return boolean true为初始化成功，false为初始化失败
     * @throws
     */
    public boolean initialize_core_service(Context context) {
		// This guard is separate from m_app's, so a second call in the service process returns
		// false.
		if (m_servie != null) {
			Trace.T("cancel repeat service init");
			return false;
		}
		// The process ends with status -1 when DirectoryBuilder.ROOT_NAME is still null, which
		// initProcessName sets through updateRootName.
		if (DirectoryBuilder.ROOT_NAME == null) {
			Trace.T("没有在Application的onCreate()函数调用sdk的初始化，导致错误退出");
			System.exit(-1);
		}
		Trace.T();
		// The cast throws ClassCastException for any context that is not an Application.
		final Application service = (Application) context;
		// SQLCipher's native libraries are loaded before the service core is initialized.
		SQLiteDatabase.loadLibs(service);
		m_servie = new RCSApplication();
		m_servie.initialize_by_service(service);
		
		return true;
	}
    
    public void setMessageNotificationCenter(String className){
    	// Registers the class as notification center 1 for messages; the social variants below use
    	// 3 for contents and 2 for friends.
    	RCSAppContext.getInstance().getAidlManager().setNotificationCenter(className, 1);
    }
    
    public void setSocialContentNotificationCenter(String className){
    	RCSAppContext.getInstance().getAidlManager().setNotificationCenter(className, 3);
    }
    
    public void setSocialFriendsNotificationCenter(String className){
    	RCSAppContext.getInstance().getAidlManager().setNotificationCenter(className, 2);
    }
    
    public void putNotificationCenterParams(String className , Bundle params){
    	// Extra parameters are keyed by the same class name passed to the setters above.
    	RCSAppContext.getInstance().getAidlManager().putNotificationCenterParams(className, params);
    }
    
    public boolean is_service(){
    	// True once initialize_core_service has succeeded in this process.
    	return m_servie == null ? false : true;
    }

	public static boolean isHttp() {
		return isHttp;
	}

	public static void setIsHttp(boolean isHttpArg) {
		isHttp = isHttpArg;
	}
	public static boolean isServiceExisted(Context context, String className) {

		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Lists the running services known to ActivityManager, with no limit on the count, and
		// matches each by its exact class name.
		List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager
				.getRunningServices(Integer.MAX_VALUE);

	    // An empty list returns false; the loop below would return the same.
	    if (serviceList.size()<=0) {
	        return false;
	    }

		for (int i = 0; i < serviceList.size(); i++) {

			if (serviceList.get(i).service.getClassName().equals(className)) {
				Trace.T("yuan isserviceExisted classname:"+className);
				return true;
			}
	    }
	    return false;
	}
}
