/*
 * Singleton for the core process, built in stages. initialize creates it with only the dispatcher.
 * init opens the databases, loads modules and starts workers, managers and the task queue, then
 * calls initActiveUser. initActiveUser opens the per-user database, notifies modules and starts
 * logon, and LogonWorker later hands over the client through initCinClient. logout undoes the
 * per-user part. Providers and the setting manager are created lazily under the lock of mProvers.
 */
package com.obvalin.teatalk.application;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.brokers.ReportBroker;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.obvalin.enterprise.addin.db.DBMemProvider;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.core.CinClientTracer;
import com.obvalin.teatalk.core.SysContactObserver;
import com.obvalin.teatalk.core.worker.LogonWorker;
import com.obvalin.teatalk.core.worker.ReportWorker;
import com.obvalin.teatalk.database.dao.BuriedPointDAO;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.manager.DelayMessageManager;
import com.obvalin.teatalk.manager.NewsAlertManager;
import com.obvalin.teatalk.manager.SDKNotificationContext;
import com.obvalin.teatalk.manager.SDKResourceMessage;
import com.obvalin.teatalk.manager.SDKResourceSocial;
import com.obvalin.teatalk.manager.SettingManager;
import com.obvalin.teatalk.manager.social.SocialContactNotificationManager;
import com.obvalin.teatalk.model.NetworkState;
import com.obvalin.teatalk.model.RCSBuriedPoint;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalk.module.CoreModule;
import com.obvalin.teatalk.runnable.PhoneBookChangeRunnable;
import com.obvalin.teatalk.task.TaskQueue;
import com.android.api.common.IAppContext;
import com.obvalin.teatalkavsdk.ISDKMessageNotificationCenter;
import com.obvalin.teatalkavsdk.ISDKSocialContentNotificationCenter;
import com.obvalin.teatalkavsdk.ISDKSocialFriendsNotificationCenter;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher.BaseProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher.DBProvider;
import com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher.DBUserProvider;
import com.obvalin.teatalkavsdk.service.CoreDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the core side (CoreService): the dispatcher and its workers, the CIN client, the
 * active user, the databases (providers) and the notification managers.
 */
public class CoreContext extends IAppContext {

    /**
     * Set once by initialize; getInstance returns null before that.
     */
    private static CoreContext instance;

    /**
     * Static and shared by all callers; logout resets it.
     */
    public static NetworkState netWorkState = new NetworkState();

    /**
     * Null before initActiveUser finds an account, when none is active, and after logout.
     */
    public UserAccount mActiveUser;
    public CinClient mCinClient;
    public CoreDispatcher mCoreDispatcher;
    public LogonWorker mLogonWorker;
    public SDKResourceMessage mResouceMessage;
    public SDKResourceSocial mResouceSocial;
    public ISDKMessageNotificationCenter mNewsAlertManager;
    public ISDKSocialFriendsNotificationCenter mSocialContactNotificationManager;
    public ISDKSocialContentNotificationCenter mSocialContentNotificationManager;
    public SysContactObserver mSysContactObserver;
    public DelayMessageManager mDelayMessageManager;
    public TaskQueue mTaskQueue;
    public PhoneBookRunner mPhoneBookRunner;

    private SettingManager mSettingManager;
    /**
     * Maps authority to provider so each authority resolves to one instance; its monitor also
     * guards mSettingManager.
     */
    private final Map<String, BaseProvider> mProvers = new HashMap<String, BaseProvider>();
    /**
     * Keyed by module getName; a second module with the same name replaces the first.
     */
    private final Map<String, CoreModule> mModuleMap = new HashMap<String, CoreModule>();
    private boolean mInited = false;

    /**
     * The dispatcher exists from the start, because CoreService.onBind returns it before init.
     */
    private CoreContext(Context context) {
        super(context);
        mCoreDispatcher = new CoreDispatcher();
    }

    public static void initialize(Context context) {
        // The check is unsynchronized; a later call keeps the first instance and ignores its
        // context.
        if (instance == null)
            instance = new CoreContext(context);
    }

    public static CoreContext getInstance() {
        return instance;
    }

    /**
     * Opens the common database, starts the workers and managers, then loads the active user
     * (which logs on when there is one). Runs once.
     */
    @Override
    public synchronized void init() {
        if (mInited) {
            return;
        }
        Trace.T();
        ((DBProvider) getProver(DBProvider.AUTHORITY)).createDB(context);
        getProver(DBMemProvider.AUTHORITY);
        // The provider is fetched first so it is created and cached before its static helper
        // initializes.
        DBMemProvider.initDBUserHelper();
        initModules();
        mCoreDispatcher.initWorkers();
        mLogonWorker = LogonWorker.getInstance();
        mResouceMessage = new SDKResourceMessage();
        mResouceSocial = new SDKResourceSocial();
        mNewsAlertManager = new NewsAlertManager();
        mNewsAlertManager.setContext(new SDKNotificationContext());
        mSocialContactNotificationManager = new SocialContactNotificationManager();
        mSocialContactNotificationManager.setContext(new SDKNotificationContext());
        // The observer gets workHandler, the handler inherited from IAppContext.
        mSysContactObserver = new SysContactObserver(workHandler);
        mPhoneBookRunner = new PhoneBookRunner();
        mDelayMessageManager = new DelayMessageManager();
        mTaskQueue = new TaskQueue(getBroadcast());
        mTaskQueue.start();
        // Set before initActiveUser, so isInited is true even with no active user, and init will
        // not rerun even if initActiveUser throws.
        mInited = true;
        // Re-entering the synchronized initActiveUser on the same monitor works because Java
        // monitors are reentrant.
        initActiveUser();
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Loads the active account; with one, opens its database (user_p_<id>.db) and logs on.
     */
    public synchronized void initActiveUser() {
        // Reads the account again from the content resolver on each call.
        mActiveUser = UserAccountDAO.getActiveUser(context.getContentResolver());
        if (mActiveUser == null) {
            Trace.T("no active user");
            return;
        }
        Trace.T(mActiveUser.userId);
        ((DBUserProvider) getProver(DBUserProvider.AUTHORITY)).initDBUserHelper(context, mActiveUser.userId);
        getSettingManager().initUser(context);
        mDelayMessageManager.init();
        for (CoreModule module : mModuleMap.values()) {
            module.onLogin(context);
        }
        mLogonWorker.logon();
    }

    /**
     * Called by LogonWorker.logon with the shared client; a tracer is set so transactions can log.
     */
    public void initCinClient(CinClient client) {
        // The tracer is set statically on CinClient, again on every call.
        CinClient.setTracer(new CinClientTracer());
        mCinClient = client;
    }

    /**
     * Ends the session: the user is dropped and the socket closed. Reconnects then find no user.
     */
    public synchronized void logout() {
        Trace.T();
        // Modules are told before mActiveUser is cleared, so they still see the user during
        // onLogout.
        for (CoreModule module : mModuleMap.values()) {
            module.onLogout(context);
        }
        mActiveUser = null;
        // The null checks let logout run before logon or init has created these objects; the
        // client reference is kept after disconnecting.
        if (mCinClient != null) {
            mCinClient.disconnect(false);
        }
        // Resets the shared network state to 0.
        netWorkState.setNetworkState((byte) 0);
        if (mNewsAlertManager != null) {
            mNewsAlertManager.clearNotification();
        }
        if (mDelayMessageManager != null) {
            mDelayMessageManager.clean();
        }
    }

    /**
     * After logon: follow the screen state, which switches the keep-alive between fore- and
     * background.
     */
    public void startListenAppState() {
        mCoreDispatcher.getScreenObserver();
    }

    public SettingManager getSettingManager() {
        synchronized (mProvers) {
            // Created on first use under the same lock as the provider cache.
            if (mSettingManager == null) {
                mSettingManager = new SettingManager(context);
            }
            return mSettingManager;
        }
    }

    /**
     * The provider of an authority in this process: the one the system created from the
     * manifest, or else a new instance attached here.
     */
    public BaseProvider getProver(String authority) {
        synchronized (mProvers) {
            return findProver(authority);
        }
    }

    /**
     * Callers must hold the mProvers lock. The lookup tries the cache first, then the provider the
     * system created in this process (getLocalContentProvider returns null when the provider runs
     * elsewhere), and finally a new instance of one of the three known classes.
     */
    private BaseProvider findProver(String authority) {
        BaseProvider prover = mProvers.get(authority);
        if (prover != null) {
            return prover;
        }
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
        if (client != null) {
            ContentProvider local = client.getLocalContentProvider();
            // Releasing the client right away is enough, because the local provider object lives
            // in this process.
            client.release();
            if (local instanceof BaseProvider) {
                prover = (BaseProvider) local;
            }
        }
        if (prover == null) {
            if (DBProvider.AUTHORITY.equals(authority)) {
                prover = new DBProvider();
            } else if (DBUserProvider.AUTHORITY.equals(authority)) {
                prover = new DBUserProvider();
            } else if (DBMemProvider.AUTHORITY.equals(authority)) {
                prover = new DBMemProvider();
            } else {
                Trace.T("error unknown authority " + authority);
                // An unknown authority is not cached, so every call logs again and returns null.
                return null;
            }
            // attachInfo runs the provider's onCreate, which the system would otherwise do for a
            // manifest provider.
            prover.attachInfo(context, null);
        }
        mProvers.put(authority, prover);
        return prover;
    }

    public DBMemProvider getMemDB() {
        return (DBMemProvider) getProver(DBMemProvider.AUTHORITY);
    }

    public Map<String, CoreModule> getModuleMap() {
        return mModuleMap;
    }

    /**
     * Installs a notification center by class name: priority 1 messages, 2 social friends, 3
     * social content. False when the class cannot be made or is of the wrong kind.
     */
    public boolean setNotificationCenter(String className, int priority) {
        Object center;
        try {
            // Needs a public no-argument constructor; on any failure the current center stays in
            // place.
            center = Class.forName(className).newInstance();
        } catch (Exception e) {
            Trace.T("error " + className);
            return false;
        }
        // An instance of the wrong kind is dropped, e.g. priority 2 with a message center class
        // reaches the else branch and returns false.
        if (priority == 1 && center instanceof ISDKMessageNotificationCenter) {
            mNewsAlertManager = (ISDKMessageNotificationCenter) center;
            mNewsAlertManager.setContext(new SDKNotificationContext());
        } else if (priority == 2 && center instanceof ISDKSocialFriendsNotificationCenter) {
            mSocialContactNotificationManager = (ISDKSocialFriendsNotificationCenter) center;
            mSocialContactNotificationManager.setContext(new SDKNotificationContext());
        } else if (priority == 3 && center instanceof ISDKSocialContentNotificationCenter) {
            mSocialContentNotificationManager = (ISDKSocialContentNotificationCenter) center;
            mSocialContentNotificationManager.setContext(new SDKNotificationContext());
        } else {
            Trace.T("error " + className + " " + priority);
            return false;
        }
        return true;
    }

    /**
     * Reports the stored buried points of the active user (ReportWorker clears them on success).
     */
    public void startBuriedPoint() {
        // Sends nothing when the profile disables buried points or no user is active.
        if (!SDKProfile.inst().isBuriedPointEnabled() || mActiveUser == null) {
            return;
        }
        ContentResolver cr = context.getContentResolver();
        ArrayList<CinBody> bodies = new ArrayList<CinBody>();
        for (RCSBuriedPoint point : BuriedPointDAO.getDataByMobileNum(cr, mActiveUser.mobileNum)) {
            // For example module 3, submodule 1 and function 7 give the action "3:1:7".
            String action = point.getModule_id() + ":" + point.getSubmodule_id() + ":" + point.getFuction_id();
            // system_id is narrowed to int for the report body.
            bodies.add(ReportBroker.getBuriedPointBodyPublic((int) point.getSystem_id(), mActiveUser.userId, action,
                    point.getClick_count(), point.getCreate_time()));
        }
        // Nothing is sent when the user has no stored points.
        if (!bodies.isEmpty()) {
            new ReportWorker().sendMessage(ReportBroker.buriedPointReport(bodies));
        }
    }

    public void clearBuriedPoint() {
        if (mActiveUser != null) {
            // Deletes by the active user's id; does nothing without a user.
            BuriedPointDAO.remove(context.getContentResolver(), mActiveUser.userId);
        }
    }

    /**
     * Core modules are services of this package declaring the action "cake.core.module".
     */
    private void initModules() {
        // Cleared first, so a repeat call rebuilds the map instead of adding to it.
        mModuleMap.clear();
        List<ResolveInfo> modules = context.getPackageManager().queryIntentServices(new Intent("cake.core.module"), 0);
        if (modules == null) {
            return;
        }
        for (ResolveInfo info : modules) {
            // Services declared by other packages are skipped.
            if (!context.getPackageName().equals(info.serviceInfo.packageName)) {
                continue;
            }
            try {
                // The class must have a public no-argument constructor and be a CoreModule; a
                // failure skips only that module after printing the stack trace.
                CoreModule module = (CoreModule) Class.forName(info.serviceInfo.name).newInstance();
                module.init(context);
                mModuleMap.put(module.getName(context), module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Phone-book sync hooks; they act only when the profile uploads the phone book and the user
     * turned contact sync on.
     */
    public class PhoneBookRunner {

        /**
         * Read on every hook, so changing either setting takes effect at the next call.
         */
        private boolean isEnabled() {
            return SDKProfile.inst().isPhonebookUploadEnabled()
                    && getSettingManager().getUserSetting().isSyncContactOpen();
        }

        public void onSysContactChange() {
            if (isEnabled()) {
                // The change is handled on workHandler, not on the caller's thread.
                workHandler.post(new PhoneBookChangeRunnable());
            }
        }

        public void onGetInfoFromServer(long version, int versionCount, long smsVersion, long groupVersion,
                long orgVersion, long publicVersion) {
            if (isEnabled()) {
                // Only version is used; the other version arguments are ignored.
                mSysContactObserver.startDownload(version);
            }
        }

        public void onLogoned() {
            if (isEnabled()) {
                mSysContactObserver.register();
                SysContactObserver.runPhoneBookHandler();
            }
        }

        public void onIDChanged() {
            // An id change is handled the same way as a contact change.
            onSysContactChange();
        }
    }
}
