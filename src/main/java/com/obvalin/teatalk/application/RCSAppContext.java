/*
 * Holds the application-wide singleton that owns the app's managers, starts or binds the core
 * service process, and runs startup data loading. initialize() must run before getInstance()
 * returns anything, and init() must run before getContactManager() returns a manager. init()
 * discovers UI and notification modules, creates the AIDL manager and starts the service on a
 * separate thread. It also registers a receiver, and when the core service reports that it has
 * started, onReceive() calls initData(). initData() loads the image cache, locale and active user
 * in the background and then broadcasts completion. The class also gathers crash and log files and
 * sends them to the configured crash URL.
 */
package com.obvalin.teatalk.application;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.dalnetix.cinclient.entity.ConversionInfo;
import com.dalnetix.util.CinBase64;
import com.android.api.broadcast.DataBroadcast;
import com.android.api.common.IAppContext;
import com.android.api.common.WorkThread;
import com.android.api.upload.FileUpload;
import com.android.api.upload.NetworkUtils;
import com.android.api.upload.Part;
import com.android.api.upload.conn.impl.UploadHttpConnectionListener;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ProcessUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.cache.cacheworker.ImageCacheConfig;
import com.obvalin.teatalk.cache.image.ImageFetcher;
import com.obvalin.teatalk.common.ContactImageCacheFactory;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.ActiveRegionDAO;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.manager.ActiveRegionManager;
import com.obvalin.teatalk.manager.BaseContactManager;
import com.obvalin.teatalk.manager.EmoticonManager;
import com.obvalin.teatalk.manager.EmoticonPackageManager;
import com.obvalin.teatalk.manager.EmoticonRecentManager;
import com.obvalin.teatalk.manager.FavoriteMsgManager;
import com.obvalin.teatalk.manager.GroupManager;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.manager.MessageManager;
import com.obvalin.teatalk.manager.NewsAlertManager;
import com.obvalin.teatalk.manager.NotifyManager;
import com.obvalin.teatalk.manager.OnlineStatusManager;
import com.obvalin.teatalk.manager.OrgNotifyManager;
import com.obvalin.teatalk.manager.OrganizeManager;
import com.obvalin.teatalk.manager.PublicManager;
import com.obvalin.teatalk.manager.RtmManager;
import com.obvalin.teatalk.manager.RtmManagerEUT;
import com.obvalin.teatalk.manager.SessionManager;
import com.obvalin.teatalk.manager.SessionThemeManager;
import com.obvalin.teatalk.manager.SettingManager;
import com.obvalin.teatalk.manager.SmileyManager;
import com.obvalin.teatalk.manager.TSensorManager;
import com.obvalin.teatalk.manager.TagManager;
import com.obvalin.teatalk.manager.social.SocialContactManager;
import com.obvalin.teatalk.manager.social.SocialContentManager;
import com.obvalin.teatalk.model.ActiveRegion;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.module.NotificationModule;
import com.obvalin.teatalk.module.UIModule;
import com.obvalin.teatalk.settings.CommonSetting;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalk.utils.PushUtils;
import com.obvalin.teatalkavsdk.IDNumberPair;
import com.obvalin.teatalkavsdk.NewEnterpriseManager;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.service.CoreAidlReceiver;
import com.obvalin.teatalkavsdk.service.MainAidlManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 整个应用共享的数据。
 */
public class RCSAppContext extends IAppContext implements
        DataBroadcast.DataBroadcasterListener {
    /**
     * Set once by initialize(); getInstance() returns null until then.
     */
    private static RCSAppContext instance;
    /**
     * AIDL connection used by startCoreService, bindCoreService and unbindCoreService. init()
     * creates it before its service thread starts, and getAidlManager() creates it if it is still
     * null.
     */
    private MainAidlManager mAidlManager;
    NotificationModule notificationModule;
    private BaseContactManager mContactManager;
    /**
     * Active account read from the database by initActiveUser and refreshActiveUser; null means no
     * active user, and logoff() sets it back to null.
     */
    public UserAccount mAccount;
    /**
     * List handed over by setMsgHistoryCount and addMsgHistoryCount and taken once by
     * getAndClearConversionInfo.
     */
    private List<ConversionInfo> mConversionInfos;
    private SettingManager mSettingManager;
    private GroupManager mGroupManager;
    private TagManager mTagManager;

    private OrgNotifyManager mOrgNotifyManager;
    private OrganizeManager mOrganizeManager;
    private MessageManager mMessageManager;
    private EmoticonRecentManager mEmoticonRecentManager = null;
    private EmoticonManager mEmoticonManager = null;
    private SessionManager mSessionManager;
    private RtmManager mRtmManager;
    private EmoticonPackageManager mEmoticonPackageManager;
    private SmileyManager mSmileyManager;
    private NewsAlertManager.InformManager mInformManager;
    private SessionThemeManager mSessionThemeManager;
    /**
     * Listens only for "NOTIFY_STARTED_CORE_SERVICE"; onReceive unregisters it on the first such
     * event.
     */
    private BroadcastReceiver receiver;
    public ImageFetcher imageCache;
    /**
     * Built by initActiveUser when an account exists and filled from settings and the account by
     * refreshActiveUser; null until then.
     */
    private TContact mSelfContact;
    /**
     * Set true at the end of initActiveUser whether or not an account was found, so it marks that
     * the lookup ran, not that a user exists.
     */
    public boolean mActiveUserInitFlag = false;
    /**
     * Set true only in initData's onPostExecute, after the background load and before
     * NOTIFY_LAUNCHER_FINISH is sent.
     */
    public boolean loadDataFlag = false;
    /**
     * If set when initData finishes, this handler receives a message with what = 1.
     */
    public static Handler mGlobalWaitInit;
    private SocialContactManager mSocialContactManager;
    private SocialContentManager mSocialContentManager;
    private NotifyManager mNotifyManager;
    private ActiveRegionManager mActiveRegionManager;
    private String mPackageName;

    private PublicManager mPublicManager;
    private OnlineStatusManager mOnlineStatusManager;
    private FavoriteMsgManager mFavoriteMsgManager;

    // 1、2、3 表示通话中
    public int mPhoneState = 4;

    /**
     * Filled by initModules and keyed by each module's getName(context).
     */
    private Map<String, UIModule> moduleMap = new HashMap<String, UIModule>();

    private TSensorManager mTSensorManager;

    /**
     * Time of the last initData call, taken when the background work is started rather than when
     * it ends.
     */
    public static long starttime = 0;

    private RtmManagerEUT mRtmManagerEUT;

    /**
     * The package name is cached so every service Intent below can be made explicit with
     * setPackage.
     */
    private RCSAppContext(Context context) {
        super(context);
        this.mPackageName=context.getPackageName();
    }

    /**
     * Only the first call creates the instance; later calls, even with another Context, keep the
     * first one.
     */
    public static void initialize(Context context) {
        if (instance == null)
            instance = new RCSAppContext(context);
    }

    public static RCSAppContext getInstance() {
        return instance;
    }

    @Override
    public void init() {
        // Modules are discovered first; the AIDL manager is then created before the thread below,
        // which passes it to bindService.
        initModules(context);
        mAidlManager = new MainAidlManager(new CoreAidlReceiver());
        mNotifyManager = new NotifyManager();
        mContactManager = new BaseContactManager(getContext());
        // The rest of startup waits for the core service: onReceive handles
        // "NOTIFY_STARTED_CORE_SERVICE" by calling initData.
        receiver = getBroadcast().getReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIFY_STARTED_CORE_SERVICE");
        getBroadcast().registerReceiver(receiver, intentFilter);
        // These three managers are created now rather than on first use.
        getGroupManager();
        getOrganizeManager();
        getTagManager();
        //enterprise
        if (SDKProfile.inst().isNewEnterpriseEnabled()) {
            NewEnterpriseManager.inst().init();
        }
        // The process check and the service calls run off the calling thread. If the core process
        // is absent the service is started and bound; otherwise it is only bound. Below Lollipop
        // the KeepExist service is started, otherwise Keep2.
        new Thread(){
            @Override
            public void run() {
                if (!ProcessUtil.isRunning(context,context.getPackageName()+Const.ProcessName.PROCESS_CORE_NAME)) {
                    startCoreService();
                }else{
                    bindCoreService();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startKeepExist();
                }else{
                    startKeep2();
                }
            }
        }.start();


    }

    /**
     * Acts only when the core process is not running: it starts and binds the core service, then
     * the keep service for the platform level. When the process is alive it does nothing.
     */
    public void checkCoreService() {
        if (!ProcessUtil.isRunning(context,context.getPackageName()+Const.ProcessName.PROCESS_CORE_NAME)) {
            startCoreService();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                startKeepExist();
            }else
            {
                startKeep2();
            }
        }
    }
    /**
     * Same as startKeep2 except for the "isRestart" extra set to true; below Lollipop it returns
     * without starting anything.
     */
    public void startKeep2New(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            Intent service = new Intent();
            service.setAction("com.obvalin.teatalkavsdk.service.Keep2");
            service.setPackage(this.mPackageName);
            service.putExtra("isRestart",true);
            context.startService(service);
            Trace.T();
        }catch (Exception e)
        {
            Trace.T("KeepExist not exist");
        }
    }

    /**
     * The background steps run in a fixed order: image cache, locale, pinyin, active user.
     * onPostExecute then sets loadDataFlag, broadcasts completion, wakes mGlobalWaitInit and, if
     * enabled, configures the enterprise server.
     */
    public void initData() {
        Trace.T();
        new WorkThread(new WorkThread.WorkThreadExecuter() {
            @Override
            public void doInbackground(Object param) {
                try {
                    // A failure here is caught so locale and user loading still run.
                    initImageCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FinLog.d("INIT",
                        "INIT RCSAppContext initData initImageCache end");
                Trace.T("INIT RCSAppContext initData doInbackground");
                // The stored language index is applied to the resources before user data is
                // loaded.
                InternationalManager.getInstance().setAppLocale(
                        context.getResources(),
                        getSettingManager().getCommonSetting()
                                .getLanguageIndex());
                Trace.T("INIT RCSAppContext initData doInbackground 1");
                initPinYinData();
                Trace.T("INIT RCSAppContext initData doInbackground 2");
                // Loads the account and self contact and sends the NOTIFY_LAUNCHER_PRE and
                // NOTIFY_ACTIVITY_USER_INIT broadcasts; see initActiveUser.
                initActiveUser();
                Trace.T("INIT RCSAppContext initData doInbackground 3");
            }

            @Override
            public void onPostExecute(Object param) {
                FinLog.d("INIT", "INIT RCSAppContext initData onPostExecute 1");
                // Set before the broadcast, so receivers of NOTIFY_LAUNCHER_FINISH already see
                // true.
                loadDataFlag = true;
                getBroadcast()
                        .sendBroadcast(
                                "NOTIFY_LAUNCHER_FINISH",
                                1048577);
                if (mGlobalWaitInit != null) {
                    mGlobalWaitInit.obtainMessage(1).sendToTarget();
                }
                FinLog.d("INIT", "INIT RCSAppContext initData onPostExecute 2 loadDataFlag====" + loadDataFlag);

                if (mAccount != null) {
                    FinLog.d("INIT", "INIT RCSAppContext initData onPostExecute 3");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                }
                if (SDKProfile.inst().isNewEnterpriseEnabled()) {
                    UserSetting userSetting = getSettingManager().getUserSetting();
                    String newEnterpriseId = userSetting.getNewEnterpriseId();
                    String newEnterpriseUserId = userSetting.getNewEnterpriseUserId();
                    CommonSetting commonSetting = getSettingManager().getCommonSetting();
                    String newEnterpriseUrl = commonSetting.getNewEnterpriseUrl();
                    String newEnterprisePortraitUrl = commonSetting.getNewEnterprisePortraitUrl();
                    // The enterprise server is set up only when all four stored values are
                    // non-empty; if any one is missing, the step is skipped entirely.
                    if (!TextUtils.isEmpty(newEnterpriseUserId) && !TextUtils.isEmpty(newEnterpriseId)
                            && !TextUtils.isEmpty(newEnterpriseUrl) && !TextUtils.isEmpty(newEnterprisePortraitUrl)) {
                        NewEnterpriseManager.inst().setServerDate(newEnterpriseUserId, newEnterpriseId,
                                newEnterpriseUrl, newEnterprisePortraitUrl);
                        NewEnterpriseManager.inst().intServer();
                    }
                }
            }
        }, 1).start();
        // Runs on the calling thread right after the work is started, so it does not wait for the
        // background load.
        starttime = System.currentTimeMillis();

    }

    private static final int ZERO = 0;
    /**
     * Size limit for crash files: 10 * 1024 = 10240 bytes, exclusive.
     */
    private static final int FILESIZE = 10 * 1024;

    /**
     * Collects regular files ending in ".crash" from the ".crash" folder under RCS_ROOT whose size
     * is between 1 and 10239 bytes; for example, a 12000-byte file is skipped. It first makes sure
     * the ".copycrash" folder exists, because successful uploads are moved there.
     */
    private void uploadErrorFile() {
        List<String> fileList = new ArrayList<String>();
        File rootFile = new File(DirectoryBuilder.RCS_ROOT + ".crash");
        File copyDirFile = new File(DirectoryBuilder.RCS_ROOT + ".copycrash");
        if (!copyDirFile.exists())
            copyDirFile.mkdirs();

        File[] files = rootFile.listFiles();
        if (files != null && files.length > ZERO) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".crash")
                        && file.length() > ZERO
                        && file.length() < FILESIZE) {
                    fileList.add(file.getAbsolutePath());
                }
            }
            // Runs even when no file passed the filter; upload() then returns at once.
            upload(fileList);
        }
    }

    /**
     * Uploads one file per call, always the head of the list. Only onTransError and onTransferred
     * remove that head and recurse, so the files are sent one after another. The chain stops when
     * the list is empty or the crash URL is empty.
     */
    private void upload(final List<String> fileList) {
        if (fileList.size() > ZERO
                && !TextUtils.isEmpty(getInstance().getSettingManager()
                .getCommonSetting().getCrashUrl())) {
            FileUpload.upload(
                    getInstance().getContext(),
                    getInstance().getSettingManager().getCommonSetting()
                            .getCrashUrl(), fileList.get(0),
                    fileList.get(0).substring(
                            fileList.get(0).lastIndexOf("/") + 1),
                    new UploadHttpConnectionListener() {

                        @Override
                        public void onTransError(Part part) {
                            FinLog.i("FileUpload", "上传失败");
                            // A failed file is dropped from the list and stays in the crash
                            // folder.
                            fileList.remove(0);
                            upload(fileList);
                        }

                        @Override
                        public void onTransferred(Part part, String retsponse) {
                            FinLog.i("FileUpload", "上传成功:" + retsponse);
                            fileList.remove(0);
                            File file = new File(part.getFilePath());
                            // A sent file keeps its name and moves to the ".copycrash" folder, so
                            // uploadErrorFile will not pick it up again.
                            file.renameTo(new File(DirectoryBuilder.RCS_ROOT
                                    + ".copycrash/" + part.getFileName()));
                            upload(fileList);
                        }

                        @Override
                        public void onTransProgress(String message) {
                        }

                        @Override
                        public void onTransStart(String message) {
                        }

                        @Override
                        public void onError(int errorType, String errorMessage) {
                        }

                        @Override
                        public void onConnecting() {
                        }

                        @Override
                        public void onConnected() {
                        }
                    });

        }

    }

    /**
     * Creates the image cache only once; later calls return at once.
     */
    private void initImageCache() {
        if (imageCache != null) {
            return;
        }
        ContactImageCacheFactory factory = new ContactImageCacheFactory();
        imageCache = new ImageFetcher(getContext(), factory,
                new ImageCacheConfig());
    }

    private void initPinYinData() {
    }

    public FavoriteMsgManager getFavoriteMsgMgr() {
        if (mFavoriteMsgManager == null) {
            mFavoriteMsgManager = new FavoriteMsgManager();
        }
        return mFavoriteMsgManager;
    }

    public void clearFavoriteMsgMgr() {
        mFavoriteMsgManager.clear();
        mFavoriteMsgManager = null;
    }

    /**
     * Refreshes the region table, then reads the active account and sends NOTIFY_LAUNCHER_PRE.
     * With an account it prepares the user database over AIDL, builds the self contact, sends
     * NOTIFY_ACTIVITY_USER_INIT with one code, and loads contacts, messages and sessions. Without
     * an account it sends the same event with another code. It returns the account, or null.
     */
    public UserAccount initActiveUser() {
        try {
            // An IOException from the region refresh is ignored so user loading continues.
            clearActiveRegion(false);
        } catch (IOException e) {
        }
        mAccount = UserAccountDAO.getActiveUser(getContext()
                .getContentResolver());

        getBroadcast().sendBroadcast("NOTIFY_LAUNCHER_PRE",
                1048577);

        if (mAccount != null) {
            Trace.T("activeUser exist");
            getAidlManager().initUserDB(mAccount.userId);
            getAidlManager().navCheck();
            // An existing self contact is reused and overwritten below, not replaced.
            if (mSelfContact == null) {
                mSelfContact = new TContact();
            }
            try {
                TUser rcsData = new TUser();
                if (mAccount != null) {

                    rcsData.setUserId(mAccount.userId);

                    // self contact
                    mSelfContact.setUserId(mAccount.userId);
                    mSelfContact.setMobileNum(mAccount.mobileNum);

                    mSelfContact.setNickName(mAccount.name);
                    mSelfContact.setPhonebookName(mAccount.name);
                    mSelfContact.setActiveStatus(1);
                    mSelfContact.setRcsUser(rcsData);

                }

                // Reads the account again and copies the self-card settings and account fields
                // onto the self contact built above.
                refreshActiveUser();

                // Sent only after the self contact has been filled, so receivers can read it.
                getInstance().getBroadcast().sendBroadcast(
                        "NOTIFY_ACTIVITY_USER_INIT",
                        1048579);
                if (SDKProfile.inst().isContactsEnabled()) {
                    // loadContactsFromDb
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Contacts load on their own thread, so this method can return before
                            // they are ready.
                            getContactManager().refreshContacts();
                        }
                    }).start();
                }

                // loadMessage
                getMessageManager().clearCache();
                // On first use, getSessionManager already refreshes from the database while
                // creating the manager, and this call refreshes again.
                getSessionManager().refreshFromDB();
                if (mAccount != null
                        && SDKProfile.inst().isMobileNumberOnly()) {
                    // In mobile-number-only mode, the account name is registered as the number for
                    // this user id.
                    IDNumberPair.inst().put_id(mAccount.name,
                            mAccount.userId);
                }

            } catch (Exception e) {
                // An exception skips the remaining steps of the block, but mActiveUserInitFlag is
                // still set below.
                e.printStackTrace();
            }
            mActiveUserInitFlag = true;
        } else {
            mActiveUserInitFlag = true;
            Trace.T("INIT CORE end--  activeUser == null");
            getInstance().getBroadcast().sendBroadcast(
                    "NOTIFY_ACTIVITY_USER_INIT",
                    1048580);
        }
        FinLog.d("INIT", "INIT CORE end--"
                + (mAccount == null ? " no active user" : mAccount.toString()));
        return mAccount;
    }

    /**
     * 强制或版本变化时，用 assets 中的地区表更新数据库
     *
     * @throws IOException
     */
    public void clearActiveRegion(boolean clearall) throws IOException {
        String version = getSettingManager().getCommonSetting()
                .getCurrentVersion();
        boolean doClear = clearall
                || ((version == null || version.length() == 0) || !version
                .equalsIgnoreCase("1.0.5.0609"));

        if (doClear) {
            // If the asset cannot be opened, the IOException leaves the method before the version
            // is stored, so the next call tries again.
            InputStream is = getContext().getAssets().open("android_region.xml");
            if (is != null) {
                try {
                    List<ActiveRegion> activeRegions = readRegionXML(is);
                    if (activeRegions != null) {
                        ActiveRegionDAO.updateEnabled(getContext().getContentResolver(), activeRegions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        getSettingManager().getCommonSetting().setCurrentVersion("1.0.5.0609");
    }

    /**
     * Reads the active account again and fills the self contact only when both the account and the
     * self contact are non-null. The settings values are copied first and the account fields after
     * them.
     */
    public void refreshActiveUser() {
        mAccount = UserAccountDAO.getActiveUser(getContext()
                .getContentResolver());
        // self contact
        if (mAccount != null && mSelfContact != null) {
            UserSetting userSetting = getSettingManager().getUserSetting();
            if (userSetting != null) {
                mSelfContact.getRcsData().setName(
                        userSetting.getSelfCardName());
                mSelfContact.getRcsData().setMood(
                        userSetting.getSelfCardMood());
                mSelfContact.getRcsData().setExpression(
                        userSetting.getSelfCardExpression());
                mSelfContact.getRcsData().setGender(
                        userSetting.getSelfCardGender());
                mSelfContact.getRcsData().setVersion(
                        userSetting.getSelfCardVersion());
                mSelfContact.getRcsData().setPortraitCrc(
                        userSetting.getSelfAvatarId());
                // Replaces the account name set as phonebook name in initActiveUser with the
                // self-card name.
                mSelfContact.setPhonebookName(userSetting.getSelfCardName());

                mSelfContact.getRcsData().setEMail(userSetting.getSelfEMail());
                mSelfContact.getRcsData().setMailAddr(
                        userSetting.getSelfMailAddr());
                mSelfContact.getRcsData().setMailCode(
                        userSetting.getSelfMailCode());
            }

            mSelfContact.getRcsData().setExtSystemId(mAccount.extSystemId);
            mSelfContact.getRcsData().setRealname(mAccount.realname);
            mSelfContact.getRcsData().setExtSystemEmail(mAccount.extSystemEmail);
            mSelfContact.getRcsData().setAcount(mAccount.acount);
            mSelfContact.getRcsData().setUserType(mAccount.userType);
            mSelfContact.getRcsData().setUserLevel(mAccount.userLevel);
            mSelfContact.getRcsData().setUsernum(mAccount.usernum);
            mSelfContact.getRcsData().setRemark(mAccount.remark);
            mSelfContact.getRcsData().setCardType(mAccount.cardType);
            mSelfContact.getRcsData().setCardnum(mAccount.cardnum);
            mSelfContact.getRcsData().setAddress(mAccount.address);
            mSelfContact.getRcsData().setExt_01(mAccount.ext_01);
            mSelfContact.getRcsData().setExt_02(mAccount.ext_02);
            mSelfContact.getRcsData().setExt_03(mAccount.ext_03);
            mSelfContact.getRcsData().setExt_04(mAccount.ext_04);
            mSelfContact.getRcsData().setExt_05(mAccount.ext_05);
            mSelfContact.getRcsData().setCompany(mAccount.company);
            mSelfContact.getRcsData().setDepartmentInfo(mAccount.departmentinfo);
            mSelfContact.getRcsData().setPosition(mAccount.position);
            mSelfContact.getRcsData().setGeogPosInfo(mAccount.geogPosinfo);
            mSelfContact.getRcsData().setPhoneNumber(mAccount.phoneNumber);
            // Overwrites the mood taken from the settings above, so the account's mood wins.
            mSelfContact.getRcsData().setMood(mAccount.mood);
            // The status is narrowed to a byte, which keeps only its low 8 bits.
            mSelfContact.getRcsData().setOnLineStatus(
                    (byte) mAccount.status);
        }

    }

    /**
     * Reads attributes by position, not by name. On "regions", attribute 0 is parsed as a long and
     * stored as the region version. On "region", attributes 0 to 4 are abbreviation, name, English
     * name, dial prefix and enabled flag. A number that fails to parse throws out of the method
     * before the stream is closed.
     */
    public List<ActiveRegion> readRegionXML(InputStream is) throws Exception {
        List<ActiveRegion> regionList = new ArrayList<ActiveRegion>();
        ActiveRegion activeRegion = null;

        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("regions".equals(parser.getName())) {
                        // Long.parseLong throws NumberFormatException if this attribute is not a
                        // whole number.
                        String siaVersionStr = parser.getAttributeValue(0);
                        getInstance().getSettingManager().getCommonSetting()
                                .setCurrentRegionVersion(
                                        Long.parseLong(siaVersionStr));
                    }

                    if ("region".equals(parser.getName())) {
                        activeRegion = new ActiveRegion();
                        activeRegion.setRegionAbbr(parser.getAttributeValue(0));
                        activeRegion.setRegionName(parser.getAttributeValue(1));
                        activeRegion
                                .setRegionNameEng(parser.getAttributeValue(2));
                        activeRegion.setRegionDialPrefix(parser
                                .getAttributeValue(3));
                        String regionEnOpt = parser.getAttributeValue(4);
                        // An empty enabled attribute leaves ActiveRegion's default value; for
                        // example, "1" sets enabled to 1.
                        if (!TextUtils.isEmpty(regionEnOpt)) {
                            activeRegion.setRegionEnabled(Integer
                                    .parseInt(regionEnOpt));
                        }

                        regionList.add(activeRegion);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // The loop ends only at END_DOCUMENT; text and other events are skipped.
            eventType = parser.next();
        }
        is.close();
        return regionList;
    }

    /**
     * Starts the service so it stays alive on its own, then binds with BIND_AUTO_CREATE so
     * mAidlManager receives the connection. Errors are only printed.
     */
    private void startCoreService() {
        try {
            Trace.T(Const.ProcessName.PROCESS_CORE);
            Intent service = new Intent();
            service.setAction("com.obvalin.teatalkavsdk.service.CoreService");
            service.setPackage(this.mPackageName);
            context.startService(service);
            context.bindService(service, mAidlManager, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used below Lollipop; a failure to start is only traced.
     */
    private void startKeepExist() {
        try {
            Intent service = new Intent();
            service.setAction("com.obvalin.teatalkavsdk.service.KeepExist");
            service.setPackage(this.mPackageName);
            context.startService(service);
            Trace.T();
        } catch (Exception e) {
            Trace.T("KeepExist not exist");
        }
    }

    /**
     * Repeats the Lollipop check, so direct callers on older platforms start nothing.
     */
    private void startKeep2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            Intent service = new Intent();
            service.setAction("com.obvalin.teatalkavsdk.service.Keep2");
            service.setPackage(this.mPackageName);
            context.startService(service);
            Trace.T();
        }catch (Exception e)
        {
            Trace.T("KeepExist not exist");
        }
    }

    /**
     * Used when the core process is already running, so binding is enough to obtain the
     * connection.
     */
    private void bindCoreService() {
        try {
            Trace.T(Const.ProcessName.PROCESS_CORE);
            Intent service = new Intent();
            service.setAction("com.obvalin.teatalkavsdk.service.CoreService");
            service.setPackage(this.mPackageName);
            context.bindService(service, mAidlManager, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stop Intent is made explicit with setPackage, like the start Intents above.
     */
    public void unbindCoreService() {
        Intent service = new Intent();
        service.setAction("com.obvalin.teatalkavsdk.service.CoreService");
        service.setPackage(this.mPackageName);
        // Unbinding comes before stopping. unbindService throws IllegalArgumentException if this
        // connection is not bound.
        context.unbindService(getAidlManager());
        context.stopService(service);
    }

    /**
     * Sets the isPublicEmail flag on each item, then keeps the caller's list itself as the current
     * list, replacing any previous one.
     */
    public void setMsgHistoryCount(List<ConversionInfo> data,
                                   boolean isPublicEmail) {
        for (ConversionInfo info : data) {
            info.isPublicEmail = isPublicEmail;
        }
        Trace.F(data == null ? "null" : Long.toString(data.size()));
        mConversionInfos = data;
    }

    /**
     * Appends to the list given by setMsgHistoryCount, which must have been called first so the
     * list is non-null. A null argument is ignored.
     */
    public void addMsgHistoryCount(List<ConversionInfo> data,
                                   boolean isPublicEmail) {
        if (data != null) {
            for (ConversionInfo info : data) {
                info.isPublicEmail = isPublicEmail;
                Trace.T("publicemail unCount:" + info.unreadCount);
            }
            Trace.F(data == null ? "null" : Long.toString(data.size()));
            mConversionInfos.addAll(data);
        }
    }

    /**
     * Hands over the list and clears the field, so a second call returns null until the list is
     * set again.
     */
    public List<ConversionInfo> getAndClearConversionInfo() {
        List<ConversionInfo> datas = mConversionInfos;
        mConversionInfos = null;
        return datas;
    }

    /**
     * The account is cleared before the AIDL manager is told, so code reading mAccount sees no
     * user from this point on.
     */
    public void logoff() {
        mAccount = null;
        mAidlManager.logoff();
    }

    @Override
    public void onReceive(String eventName, int param, Bundle bundle) {
        Trace.T(eventName);
        // Only the core-started event is handled. Unregistering here means initData runs once per
        // registration made in init.
        if (eventName.equals("NOTIFY_STARTED_CORE_SERVICE")) {
            getBroadcast().unregisterReceiver(receiver);
            if (SDKProfile.inst().isHuaweiPushEnable()) {
                //支持华为push,进行初始化
                PushUtils.initPush(getInstance().getContext());
            }
            initData();
        }
    }

    /**
     * True only for states 1, 2 and 3.
     */
    public boolean isInPhoneCall() {
        return mPhoneState == 1
                || mPhoneState == 2
                || mPhoneState == 3;
    }

    public void setPhoneCallState(int state) {
        mPhoneState = state;
    }

    /**
     * The manager is created on first use and kept, and createSenssor is called on it each time.
     */
    public void createSenssor() {
        if (mTSensorManager == null) {
            mTSensorManager = new TSensorManager();
        }
        if (mTSensorManager != null) {
            mTSensorManager.createSenssor();
        }
    }

    /**
     * Does nothing if createSenssor was never called.
     */
    public void releaseSensor() {
        if (mTSensorManager != null) {
            mTSensorManager.releaseSensor();
        }
    }

    /**
     * Creates the manager if init has not run yet, so callers never get null.
     */
    public MainAidlManager getAidlManager() {
        if (mAidlManager == null)
            mAidlManager = new MainAidlManager(new CoreAidlReceiver());
        return mAidlManager;
    }

    /**
     * On first use, creates the settings manager and loads the user settings; later calls reuse
     * it.
     */
    public SettingManager getSettingManager() {
        if (mSettingManager == null) {
            mSettingManager = new SettingManager(this.context);
            mSettingManager.initUser(getContext());
        }
        return mSettingManager;
    }

    /**
     * Not created lazily: returns null until init has run.
     */
    public BaseContactManager getContactManager() {
        return mContactManager;
    }

    public GroupManager getGroupManager() {
        if (mGroupManager == null)
            mGroupManager = new GroupManager(getContext().getContentResolver());
        return mGroupManager;
    }

    public TagManager getTagManager() {
        if (mTagManager == null)
            mTagManager = new TagManager(getContext().getContentResolver());
        return mTagManager;
    }

    public OrgNotifyManager getOrgNotifyManager() {
        if (mOrgNotifyManager == null) {
            mOrgNotifyManager = new OrgNotifyManager(getContext()
                    .getContentResolver());
        }
        return mOrgNotifyManager;
    }

    public OrganizeManager getOrganizeManager() {
        if (mOrganizeManager == null) {
            mOrganizeManager = new OrganizeManager(getContext()
                    .getContentResolver());
        }
        return mOrganizeManager;
    }

    public MessageManager getMessageManager() {
        if (mMessageManager == null) {
            mMessageManager = new MessageManager(getContext()
                    .getContentResolver());
        }
        return mMessageManager;
    }

    /**
     * Returns null if getMessageManager has never been called.
     */
    public MessageManager getMessageManagerNoCreate() {
        return mMessageManager;
    }

    /**
     * Synchronized, so concurrent first calls create one manager and the database refresh runs
     * once during creation.
     */
    public synchronized SessionManager getSessionManager() {
        if (mSessionManager == null) {
            mSessionManager = new SessionManager(getContext()
                    .getContentResolver());
            mSessionManager.refreshFromDB();
        }
        return mSessionManager;
    }

    /**
     * Returns null if getSessionManager has never been called.
     */
    public SessionManager getSessionManagerNoCreate() {
        return mSessionManager;
    }
  
    public RtmManager getRtmManager()
    {
    	// Uses the same lock on this as getSessionManager and getRtmManagerEUT.
    	synchronized(this)
    	{
    		return mRtmManager; 
    	}
       
    }
    
    
    public RtmManagerEUT getRtmManagerEUT()
    {
    	synchronized(this)
    	{
    		return mRtmManagerEUT;
    	}
    	
    }

    public EmoticonPackageManager getEmoticonPackageManager() {
        if (mEmoticonPackageManager == null) {
            mEmoticonPackageManager = new EmoticonPackageManager(
                    context.getContentResolver());
        }
        return mEmoticonPackageManager;
    }

    /**
     * init(getContext()) runs once, on the call that creates the manager.
     */
    public SmileyManager getSmileyManager() {
        if (mSmileyManager == null) {
            mSmileyManager = new SmileyManager();
            mSmileyManager.init(getContext());
        }
        return mSmileyManager;
    }

    /**
     * Built from the user settings present at the first call and then reused.
     */
    public NewsAlertManager.InformManager getInformManager() {
        if (mInformManager == null) {
            mInformManager = NewsAlertManager.getInformManager(getContext(),
                    getSettingManager().getUserSetting());
        }
        return mInformManager;
    }

    public TContact getSelfContact() {
        return mSelfContact;
    }

    public void setSelfContact(TContact mSelfContact) {
        this.mSelfContact = mSelfContact;
    }

    public SessionThemeManager getSessionThemeManager() {
        if (mSessionThemeManager == null) {
            mSessionThemeManager = new SessionThemeManager(getContext()
                    .getContentResolver());
        }
        return mSessionThemeManager;
    }

    public SocialContactManager getSocialContactManager() {
        if (mSocialContactManager == null) {
            mSocialContactManager = new SocialContactManager(
                    context.getContentResolver());
        }
        return mSocialContactManager;
    }

    public SocialContentManager getSocialContentManager() {
        if (mSocialContentManager == null) {
            mSocialContentManager = new SocialContentManager(
                    context.getContentResolver());
        }
        return mSocialContentManager;
    }

    public EmoticonManager getEmoticonManager() {
        if (mEmoticonManager == null) {
            mEmoticonManager = new EmoticonManager();
        }
        return mEmoticonManager;
    }

    public EmoticonRecentManager getEmoticonRecentManager() {
        if (mEmoticonRecentManager == null) {
            mEmoticonRecentManager = new EmoticonRecentManager(
                    context.getContentResolver());
        }
        return mEmoticonRecentManager;
    }

    public NotifyManager getNotifyManager() {
        if (mNotifyManager == null) {
            mNotifyManager = new NotifyManager();
        }
        return mNotifyManager;
    }

    public ActiveRegionManager getActiveRegionManager() {
        if (mActiveRegionManager == null) {
            mActiveRegionManager = new ActiveRegionManager(
                    context.getContentResolver());
        }
        return mActiveRegionManager;
    }

    public PublicManager getPublicAccountsManager() {
        if (mPublicManager == null) {
            mPublicManager = new PublicManager(getContext()
                    .getContentResolver());
        }
        return mPublicManager;
    }

    public OnlineStatusManager getOnlineStatusManager() {
        if (mOnlineStatusManager == null) {
            mOnlineStatusManager = new OnlineStatusManager(getContext()
                    .getContentResolver());
        }
        return mOnlineStatusManager;
    }

    /**
     * Returns true only when a crash URL is set, at least one non-empty ".log" file exists, the
     * zip was written and the network is available. The zip is created under RCS_ROOT, named with
     * the current milliseconds, before the network check, so it can remain even when false is
     * returned.
     */
    private boolean checkCrash() {
        if (TextUtils.isEmpty(getInstance().getSettingManager().getCommonSetting().getCrashUrl())) {
            return false;
        }

        List<String> list = getFileList();
        if (list == null || list.size() == 0) {
            return false;
        }

        //压缩完成文件上传返回true
        String zipPath = DirectoryBuilder.RCS_ROOT + System.currentTimeMillis() + ".zip";
        zipMultiFile(DirectoryBuilder.DIR_LOG, zipPath);
        File file = new File(zipPath);
        if (!file.exists()) {
            return false;
        }
        //网络状态判断
        if (!NetworkUtils.isNetworkAvailable(RCSApplication.getInstance()
                .getApplicationContext())) {
            return false;
        }

        return true;

    }

    public void zipMultiFile(String folderPath, String zipFilePath) {
        if (!new File(DirectoryBuilder.DIR_LOG).exists()) {
            return;
        }
        InputStream input = null;
        try {
            File folder = new File(folderPath);
            File zipFile = new File(zipFilePath);
            ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));

            if (folder.isDirectory()) {
                File[] files = folder.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile() && files[i].getName().endsWith(".log") && files[i].length() > ZERO) {
                        input = new FileInputStream(files[i]);
                        zipOut.putNextEntry(new ZipEntry(
                                folder.getName() + File.separator
                                        + files[i].getName()));
                        int temp = 0;
                        while ((temp = input.read()) != -1) {
                            zipOut.write(temp);
                        }
                        input.close();
                    }
                }
            }
            zipOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the log folder is missing. Otherwise it returns a list, possibly empty, of
     * absolute paths of non-empty ".log" files directly in the folder.
     */
    private List<String> getFileList() {
        List<String> fileList = new ArrayList<String>();
        File rootFile = new File(DirectoryBuilder.DIR_LOG);
        if (!rootFile.exists()) {
            return null;
        }
        File[] files = rootFile.listFiles();
        if (files != null && files.length > ZERO) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".log") && file.length() > ZERO) {
                    fileList.add(file.getAbsolutePath());
                }
            }
            return fileList;
        }

        return fileList;
    }

    /**
     * Builds the JSON text sent as the "params" field of uploadLogs. The token is the CinBase64
     * encoding of the fixed parameter string, and "filedate" is the current time in milliseconds.
     * mAccount must be non-null, because userId is read from it.
     */
    public String getParamMap() {
        String param = "1000:YOUR_USER_ID:YOUR_CLIENT_GUID:signature=YOUR_SIGNATURE";
        String token = CinBase64.encode(param.getBytes());
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clienttype", "Android");
        paramMap.put("clientversion", "1.0.0");
        paramMap.put("mobileno", "");
        paramMap.put("filedate", String.valueOf(System.currentTimeMillis()));
        Trace.T(mAccount.userId);
        paramMap.put("userid", String.valueOf(mAccount.userId));
        paramMap.put("channelid", "1000");
        paramMap.put("token", token);

        JSONObject jobj = new JSONObject(paramMap);
        return jobj.toString();
    }

    /**
     * Needs at least one log file, because the first entry of the list is the one sent; none
     * cause an exception. The multipart body is built by hand and must close with "--" + BOUNDARY
     * + "--".
     */
    public void uploadLogs() {
        Map<String, String> paraDatas = new HashMap<String, String>();
        Map<String, String> fileDatas = new HashMap<String, String>();

        paraDatas.put("params", getParamMap());
        // The file list is built again here. Only its first path is sent, under the form field
        // "crashFile".
        fileDatas.put("crashFile", getFileList().get(0));

        HttpURLConnection conn = null;
        String BOUNDARY = "---------------------------uploading"; //边界标识
        try {
            String requestUrl = getInstance().getSettingManager().getCommonSetting().getCrashUrl();
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect and the read timeout are 30 * 1000 = 30000 ms.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // This boundary must match the one written between parts and in the final delimiter
            // below.
            conn.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary=" + BOUNDARY);
            // 创建一个新的数据输出流
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            // 存放请求参数的缓存
            StringBuffer sBuffer = new StringBuffer();
            // 发送请求参数数据
            for (Map.Entry<String, String> entrys : paraDatas.entrySet()) {
                String key = entrys.getKey();
                String value = entrys.getValue();
                // Null values are skipped, so no part is written for them.
                if (value == null) {
                    continue;
                }
                // Each part begins with CRLF, "--" and the boundary, so the body starts with a
                // CRLF before the first delimiter.
                sBuffer.append("\r\n");
                sBuffer.append("--");
                sBuffer.append(BOUNDARY);
                sBuffer.append("\r\n");
                sBuffer.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
                sBuffer.append(value);
            }
            // Parameter parts are encoded as UTF-8, while the file header and closing delimiter
            // below use the platform default charset.
            outputStream.write(sBuffer.toString().getBytes("UTF-8"));
            // 发送文件数据
            for (Map.Entry<String, String> entr : fileDatas.entrySet()) {
                String key = entr.getKey();
                String value = entr.getValue();
                if (value == null) {
                    continue;
                }
                File file = new File(value);
                String filename = file.getName();
                String fileFixName = "application/octet-stream";
                StringBuffer forllllllllllll = new StringBuffer();
                forllllllllllll.append("\r\n");
                forllllllllllll.append("--");
                forllllllllllll.append(BOUNDARY);
                forllllllllllll.append("\r\n");
                forllllllllllll.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + filename + "\"\r\n");
                forllllllllllll.append("Content-Type:" + fileFixName);
                forllllllllllll.append("\r\n\r\n");

                // The part header is written before the raw file bytes, which follow the blank
                // line added above.
                outputStream.write(forllllllllllll.toString().getBytes());
                // 把文件封装成流写到服务器
                DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
                // The file is copied in 1024-byte chunks; read returns -1 at end of file.
                byte[] bufferOut = new byte[1024];
                int bytes = 0;
                while ((bytes = dataInputStream.read(bufferOut)) != -1) {
                    outputStream.write(bufferOut, 0, bytes);
                }
                dataInputStream.close();
            }
            StringBuffer endforllllllll = new StringBuffer();
            endforllllllll.append("\r\n--");
            endforllllllll.append(BOUNDARY);
            endforllllllll.append("--\r\n");

            outputStream.write(endforllllllll.toString().getBytes());
            // 请求完成上传数据
            outputStream.flush();
            outputStream.close();
            // The response is only traced: 200 counts as success, and anything else is logged as
            // failure without a retry.
            if (conn.getResponseCode() == 200) {
                Trace.T("上传成功");
            } else {
                Trace.T("上传失败");
            }
        } catch (Exception e) {
            Trace.T("上传日志错误    ");
            e.printStackTrace();
        } finally {
            // The connection is released whether or not the upload succeeded.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Finds services in this app's own package that answer the "cake.ui.module" action and creates
     * each one from its class name with the no-argument constructor. A module is stored when its
     * name is absent or the stored one is not a default module. For example, if non-default A,
     * then default B, then C share one name, B replaces A and C is not stored.
     */
    private void initModules(Context context) {
        moduleMap.clear();
        String packName = context.getPackageName();

        List<ResolveInfo> modules = context.getPackageManager().queryIntentServices(new Intent("cake.ui.module"), 0);
        if (modules != null) {
            for (ResolveInfo resolveInfo : modules) {
                if (packName.equals(resolveInfo.serviceInfo.packageName)) {
                    UIModule module = (UIModule) createModule(resolveInfo.serviceInfo.name);
                    if (module != null) {
                        Trace.T("Core Module Name:" + module.getName(context));
                        UIModule tmpModule = moduleMap.get(module.getName(context));
                        if(tmpModule==null||(tmpModule!=null&&!tmpModule.isDefaultModule()))
                        {
                            moduleMap.put(module.getName(context), module);
                        }
                        // init runs on every module created, including ones that were not stored
                        // in the map.
                        module.init(context);
                    }
                }
            }
        }

        // Notification modules are resolved after the UI modules.
        initNotificationModules(context);
    }

    public Map<String, UIModule> getModuleMap() {
        return moduleMap;
    }

    /**
     * Returns null when the class is missing or cannot be instantiated, and callers skip null
     * results.
     */
    private Object createModule(String name) {
        try {
            return Class.forName(name).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The ContentResolver is obtained once and cached in the field below.
     */
    public ContentResolver getResolver() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        return resolver;
    }

    private ContentResolver resolver;

    public NotificationModule getNotificationModule() {
        return notificationModule;
    }

    /**
     * Goes through services in this app's own package that answer "cake.notification.module". Each
     * created module replaces the previous one, except that once a default module is held it is
     * kept. For example, with A, then default B, then C, B is the result.
     */
    private void initNotificationModules(Context context) {
        String packName = context.getPackageName();

        List<ResolveInfo> modules = context.getPackageManager().queryIntentServices(new Intent("cake.notification.module"), 0);
        if (modules != null) {
            for (ResolveInfo resolveInfo : modules) {
                if (packName.equals(resolveInfo.serviceInfo.packageName)) {
                    NotificationModule module = (NotificationModule) createModule(resolveInfo.serviceInfo.name);
                    if (module != null) {
                        // A default module already held stops later modules from replacing it.
                        if(notificationModule!=null&&notificationModule.isDefaultModule())
                        {
                            continue;
                        }
                        notificationModule = module;
                    }
                }
            }
        }
    }
}
