/*
 * A single shared RegApi starts account registration, several login variants, SMS code requests
 * and checks, password resets, account checks and picture-code requests, and reports each result
 * to a caller-supplied listener. Each public method creates a fresh helper object, which stores
 * the listener, starts a new Thread, and in it builds a worker with a result listener and calls
 * it. Worker callbacks are reposted to RCSAppContext's mHandler, so caller listeners run on that
 * handler's thread and not on the worker thread. Six of the seven login entry points are gated by
 * the shared mAcp state: only ACP_EMPTY lets a login start, it becomes ACP_REQUESTING during the
 * attempt, and then ACP_AUTH_SUC or ACP_EMPTY. Successful logins and SMS checks store a
 * UserAccount, send a UI broadcast, call logon and initData. Worker error strings are reshaped
 * either by changeErrCode or by keeping the text after the last colon.
 */
package com.obvalin.teatalkavsdk.zhaohang;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.worker.CheckAccountWorker;
import com.obvalin.teatalk.core.worker.ModifyPasswordWorker;
import com.obvalin.teatalk.core.worker.RandomPicCodeWorker;
import com.obvalin.teatalk.core.worker.RegisterWorker;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.SDKProfile;

/**
 * Only one instance exists, reached through inst(). Its single mutable field is mAcp. Every
 * operation builds a new helper object, so listeners from separate calls never overwrite each
 * other.
 */
public class RegApi {
    /**
     * Each constant in the 50xx block below is exactly 1000 above its 40xx counterpart. This
     * matches the +1000 step that changeErrCode applies when a worker error starts with the prefix
     * "1".
     */
    public static final int ERR_SERVER_NotAvailable = 4010;

    public static final int ERR_SERVER_Error = 4011;
    public static final int ERR_SERVER_Busy = 4012;
    public static final int ERR_SERVER_ClientOffLine = 4013;

    public static final int ERR_SERVER_NeedVerifycation = 4014;

    public static final int ERR_SERVER_NotExist = 4015;
    public static final int ERR_SERVER_NotSupport = 4016;
    public static final int ERR_SERVER_Pending = 4017;
    public static final int ERR_SERVER_Processing = 4018;
    public static final int ERR_SERVER_Trying = 4019;
    public static final int ERR_SERVER_Unknown = 4020;
    public static final int ERR_SERVER_Msg = 4021;

    /**
     * The two Chinese comments on this block mean "server connection failed" and "unknown error".
     */
    public static final int ERR_NAV_TIMEOUT = 5001;
    public static final int ERR_NAV_CONNECT_FAILED = 5002;// 服务器连接失败
    public static final int ERR_NAV_UNKNOWN_ERROR = 5003;// 未知错误
    public static final int ERR_TIMEOUT = 4001;
    public static final int ERR_CONNECT_FAILED = 4002;
    public static final int ERR_UNKNOWN_ERROR = 4003;

    public static final int ERR_NAV_SERVER_NotAvailable = 5010;

    public static final int ERR_NAV_SERVER_Error = 5011;

    public static final int ERR_NAV_SERVER_Busy = 5012;
    public static final int ERR_NAV_SERVER_ClientOffLine = 5013;
    public static final int ERR_NAV_SERVER_NeedVerifycation = 5014;
    public static final int ERR_NAV_SERVER_NotExist = 5015;
    public static final int ERR_NAV_SERVER_NotSupport = 5016;

    public static final int ERR_NAV_SERVER_Pending = 5017;
    public static final int ERR_NAV_SERVER_Processing = 5018;
    public static final int ERR_NAV_SERVER_Trying = 5019;
    public static final int ERR_NAV_SERVER_Unknown = 5020;
    public static final int ERR_NAV_SERVER_Msg = 5021;

    /**
     * Created eagerly when the class loads, and the constructor is private, so inst() never
     * returns null and never returns a different object.
     */
    private static RegApi gRegApi = new RegApi();

    private RegApi() {
    }

    public static RegApi inst() {
        return gRegApi;
    }

    /**
     * A new RegAccount is used per call, and the appid argument becomes its regid. When the
     * attempt finishes, the listener is called on the handler thread: onOK gets the registration
     * id, or onFailed gets the text produced by changeErrCode.
     */
    public void regAccount(byte[] key, String nonce, String appid, onRegAccount listener) {
        Trace.T(key + "");
        RegAccount reg = new RegAccount();
        reg.reg(key, nonce, appid, listener);
    }

    /**
     * This path registers with a mobile number and verification code and passes no channel id. As
     * a result, none of the channel id or login key saving that LoginAccount does happens here.
     */
    public void regAccountWithMB(String user, String pwd, String mobilenum, String verifycode, String regver,
            onRegAccount listener) {
        RegAccount reg = new RegAccount();
        reg.regWithMB(user, pwd, mobilenum, verifycode, regver, listener);
    }

    /**
     * Only ACP_EMPTY lets the attempt proceed. ACP_REQUESTING and ACP_AUTH_SUC return after
     * logging, and the listener is never called. All three enum values are covered, so the switch
     * needs no default.
     */
    public void login(long regId, byte[] key, String nonce, String regid, onLogin l) {
        Trace.T2(regId + " " + regid);
        switch (getACPState()) {
        case ACP_REQUESTING:
            Trace.T("error cancel repeat acp auth request");
            return;
        case ACP_AUTH_SUC:
            Trace.T("error acp authorized alread");
            return;
        case ACP_EMPTY:
            Trace.T("prepare acp auth");
        }
        // The state is set before the thread starts, so a second call made while this attempt is
        // in flight is turned away by the ACP_REQUESTING case.
        setAcpState(AcpState.ACP_REQUESTING);
        // setResult runs on the handler thread just before the caller's listener. A failure goes
        // back to ACP_EMPTY, so a later call can retry. A success goes to ACP_AUTH_SUC, which
        // blocks further gated logins.
        LoginAccount loginAccount = new LoginAccount() {
            @Override
            public void setResult(boolean suc, String err) {
                setAcpState(suc ? AcpState.ACP_AUTH_SUC : AcpState.ACP_EMPTY);
            }
        };
        loginAccount.login(regId, key, nonce, regid, l);
    }

    /**
     * Same gating as the byte[] login, but the key is a String held in mKey1. mKey stays null on
     * this path, so onLoginOk skips saveLoginKey and stores only the account and channel id.
     */
    public void login(long userid, String sinkey, String nonce, String regid, onLogin l) {

        Trace.T2(userid + " " + regid);
        switch (getACPState()) {
        case ACP_REQUESTING:
            Trace.T("error cancel repeat acp auth request");
            return;
        case ACP_AUTH_SUC:
            Trace.T("error acp authorized alread");
            return;
        case ACP_EMPTY:
            Trace.T("prepare acp auth");
        }
        setAcpState(AcpState.ACP_REQUESTING);
        LoginAccount loginAccount = new LoginAccount() {
            @Override
            public void setResult(boolean suc, String err) {
                setAcpState(suc ? AcpState.ACP_AUTH_SUC : AcpState.ACP_EMPTY);
            }
        };
        loginAccount.login(userid, sinkey, nonce, regid, l);
    }

    /**
     * Gated login that passes a token, province and bank to the worker's managerLoginAccount. The
     * ACP transitions are the same as the other gated logins.
     */
    public void managerLogin(long regId, String login_token, String ASCIIXor, String province, String bank,
            String nonce, String regid, onLogin l) {
        switch (getACPState()) {
        case ACP_REQUESTING:
            Trace.T("error cancel repeat acp auth request");
            return;
        case ACP_AUTH_SUC:
            Trace.T("error acp authorized alread");
            return;
        case ACP_EMPTY:
            Trace.T("prepare acp auth");
        }
        setAcpState(AcpState.ACP_REQUESTING);
        LoginAccount loginAccount = new LoginAccount() {
            @Override
            public void setResult(boolean suc, String err) {
                setAcpState(suc ? AcpState.ACP_AUTH_SUC : AcpState.ACP_EMPTY);
            }
        };
        loginAccount.managerLogin(regId, login_token, ASCIIXor, province, bank, nonce, regid, l);
    }

    /**
     * Same as managerLogin plus a mac value, which goes to the worker's macLoginAccount. The ACP
     * handling is identical.
     */
    public void macLogin(long regId, String login_token, String ASCIIXor, String province, String bank, String mac,
            String nonce, String regid, onLogin l) {
        switch (getACPState()) {
        case ACP_REQUESTING:
            Trace.T("error cancel repeat acp auth request");
            return;
        case ACP_AUTH_SUC:
            Trace.T("error acp authorized alread");
            return;
        case ACP_EMPTY:
            Trace.T("prepare acp auth");
        }
        setAcpState(AcpState.ACP_REQUESTING);
        LoginAccount loginAccount = new LoginAccount() {
            @Override
            public void setResult(boolean suc, String err) {
                setAcpState(suc ? AcpState.ACP_AUTH_SUC : AcpState.ACP_EMPTY);
            }
        };
        loginAccount.macLogin(regId, login_token, ASCIIXor, province, bank, mac, nonce, regid, l);
    }

    /**
     * Gated login that passes tid, appid and billno. On success, the channel id is still saved
     * from regid.
     */
    public void login(long userid, String tid, String appid, String billno, String nonce, String regid, onLogin l) {
        switch (getACPState()) {
        case ACP_REQUESTING:
            Trace.T("error cancel repeat acp auth request");
            return;
        case ACP_AUTH_SUC:
            Trace.T("error acp authorized alread");
            return;
        case ACP_EMPTY:
            Trace.T("prepare acp auth");
        }
        setAcpState(AcpState.ACP_REQUESTING);
        LoginAccount loginAccount = new LoginAccount() {
            @Override
            public void setResult(boolean suc, String err) {
                setAcpState(suc ? AcpState.ACP_AUTH_SUC : AcpState.ACP_EMPTY);
            }
        };
        loginAccount.login(userid, tid, appid, billno, nonce, regid, l);
    }

    /**
     * Account and password login with no ACP check, and setResult does nothing. This path never
     * changes mAcp, and several calls can run at once. getACPState can still report ACP_AUTH_SUC
     * later if SDKApp reports a login.
     */
    public void login(String user, String pwd, String regid, onLogin l) {
        Trace.T2(user + "");
        LoginAccount loginAccount = new LoginAccount() {
            @Override
            public void setResult(boolean suc, String err) {
            }
        };
        loginAccount.login(user, pwd, regid, l);
    }

    /**
     * The result comes back through onCheckedResult on the handler thread. onOK receives the
     * worker's numeric result as decimal text.
     */
    public void checkAccount(String user, String regid, onCheckedResult l) {
        CheckAccount check = new CheckAccount();
        check.checkAccount(user, regid, l);
    }

    /**
     * Sends a plain SMS code request. On success the listener gets (true, ""). On failure it gets
     * the error text after its last colon.
     */
    public void getSMS(String mobile, onGetSMS f) {
        Trace.T(mobile);
        GetSMSImpl impl = new GetSMSImpl();
        impl.request(mobile, f);
    }

    /**
     * Requests an SMS code for registration and passes regver through to the worker.
     */
    public void getSMSForReg(String mobile, String regver, onGetSMS f) {
        Trace.T(mobile);
        GetSMSImpl impl = new GetSMSImpl();
        impl.requestForReg(mobile, regver, f);
    }
    /**
     * Routes to GetSMSImpl's four-string request overload. That overload hands the values, in the
     * order given here, to RegisterWorker.resetPwd, followed by the language and current region
     * version.
     */
    public void resetPwd(String mobile, String verify_code, String pwd, String regver,
            onGetSMS f) {
        Trace.T(mobile);
        GetSMSImpl impl = new GetSMSImpl();
        impl.request(regver, mobile, verify_code, pwd, f);
    }
    
    
    
    /**
     * Routes to GetSMSImpl's five-string request overload. That overload calls
     * RegisterWorker.resetPwd with only the language appended, and no region version.
     */
    public void resetPwd(String mobile, String verify_code, String pwd, String regver, String macip, String version,
            onGetSMS f) {
        GetSMSImpl impl = new GetSMSImpl();
        impl.request(mobile, verify_code, pwd, regver, macip, f);
    }

    /**
     * A successful check also stores the returned account and triggers logon on the handler thread
     * before the listener sees (true, null).
     */
    public void checkSMS(String mobile, String smscode, onCheckSMS f) {
        Trace.T(mobile);
        CheckSMSImpl impl = new CheckSMSImpl();
        impl.request(mobile, smscode, f);
    }

    /**
     * onOK receives either the registration id from onRegAccountOK or, if the worker reports a
     * login, that account's userId.
     */
    public interface onRegAccount {
        void onFailed(String err);

        void onOK(long regID);
    }

    public interface onLogin {
        void onFailed(String err);

        void onOK();
    }

    /**
     * LoginAccount.onResult tests for this subtype. It calls onOK(boolean) with the worker's
     * firstLogin flag instead of the no-argument onOK, so only one of the two success methods
     * fires per result.
     */
    public interface OnLoginExt extends onLogin{
        void onOK(boolean first);
    }

    public interface onReg {
        void onFailed(String err);

        void onOK();
    }
    
    /**
     * On success, UpgradeInfo holds the long value from CheckAccountWorker.onCheckedOk turned into
     * text. On failure it holds the worker's error unchanged.
     */
    public interface onCheckedResult {
        void onFailed(String err);

        void onOK(String UpgradeInfo);
    }

    /**
     * On success, err is "". On failure it is the text after the worker error's last colon, or the
     * raw value when that is null or empty.
     */
    public interface onGetSMS {
        void onResult(boolean suc, String err);
    }

    /**
     * On success, err is null. It is reported only after the account has been stored and logon
     * started.
     */
    public interface onCheckSMS {
        void onResult(boolean suc, String err);
    }

    /**
     * Moves from ACP_EMPTY to ACP_REQUESTING when a gated login starts, then to ACP_AUTH_SUC or
     * back to ACP_EMPTY. getACPState can also jump straight to ACP_AUTH_SUC.
     */
    public enum AcpState {
        ACP_EMPTY,
        ACP_REQUESTING,
        ACP_AUTH_SUC
    }

    /**
     * Returns early when nothing changes, so the broadcast fires only on a real transition. mAcp
     * is assigned only after the sendBroadcast call returns.
     */
    public void setAcpState(AcpState s) {
        Trace.T("" + s);
        if (s == mAcp) {
            return;
        }
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_ACP_CONNECT_STATE_CHANGE",
                1048581);
        mAcp = s;
    }

    /**
     * ACP_REQUESTING wins even if SDKApp already reports a login, so an in-flight attempt is never
     * hidden. Otherwise a logged-in SDK promotes mAcp to ACP_AUTH_SUC directly, without
     * setAcpState and so without a broadcast. ACP_AUTH_SUC is not lowered here when is_logined()
     * is false; only setAcpState moves it back.
     */
    public AcpState getACPState() {
        if (mAcp == AcpState.ACP_REQUESTING) {
            Trace.T("setting " + mAcp);
            return mAcp;
        }
        if (SDKApp.app().is_logined()) {
            mAcp = AcpState.ACP_AUTH_SUC;
            Trace.T("current " + mAcp);
            return mAcp;
        }
        Trace.T("" + mAcp);
        return mAcp;
    }

    /**
     * Read and written by the caller's thread in the gated logins, and by the handler thread
     * through setResult.
     */
    private AcpState mAcp = AcpState.ACP_EMPTY;

    /**
     * One instance per login call. The login method fills the fields and starts a thread. The
     * worker listener then turns the worker's reply into onResult, which runs setResult (the
     * subclass hook that updates ACP state) before the caller's listener.
     */
    static abstract class LoginAccount {
        private String login_token;

        /**
         * Set only by the byte[] login. Its being non-null is what makes onLoginOk persist it with
         * saveLoginKey.
         */
        private byte[] mKey;

        private String mKey1;

        /**
         * Written in onLoginOk on the worker thread before the store-and-logon runnable is posted.
         * The later onResult runnable reads it on the handler thread and passes it to
         * OnLoginExt.onOK.
         */
        private boolean mIsFirstLogon;

        /**
         * The listener, key and channel id are stored before the thread starts, so the worker
         * listener can read them when it fires. The worker is created inside the thread, so its
         * construction and request stay off the caller's thread. Language and region version are
         * read from the common settings at that moment.
         */
        public void login(long regId, byte[] key, String nonce, String regid, final onLogin l) {
            mResult = l;
            mKey = key;
            mChannelID = regid;

            // Each call starts its own unpooled thread. Nothing here joins it or cancels it.
            new Thread() {
                public void run() {
                    Trace.T("Northwind id + sinkey登录 login:" + regId + " " + mKey);
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.loginAccount(regId, mKey, nonce, mReg.getLanguage(RCSAppContext.getInstance()
                            .getSettingManager().getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion(), regid);
                }
            }.start();
        }

        /**
         * Like the byte[] login, but the key is the String kept in mKey1. mKey is left untouched,
         * so saveLoginKey is skipped on success.
         */
        public void login(long userid, String sinkey, String nonce, String regid, final onLogin l) {
            mResult = l;
            mKey1 = sinkey;
            mChannelID = regid;

            new Thread() {
                public void run() {
                    Trace.T("Northwind id + sinkey登录 login:" + userid + " " + mKey);
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.loginAccount(userid, mKey1, nonce, mReg.getLanguage(RCSAppContext.getInstance()
                            .getSettingManager().getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion(), regid);
                }
            }.start();
        }

        /**
         * Stores the listener, token and channel id, then calls the worker's managerLoginAccount
         * on a new thread. The channel id is also sent to the worker as its last argument.
         */
        public void managerLogin(long regId, String login_token, String ASCIIXor, String province, String bank,
                String nonce, String channelID, final onLogin l) {
            mResult = l;
            this.login_token = login_token;
            mChannelID = channelID;
            new Thread() {
                public void run() {
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.managerLoginAccount(regId, login_token, ASCIIXor, province, bank,
                            nonce, mReg.getLanguage(RCSAppContext.getInstance().getSettingManager().getCommonSetting()),
                            RCSAppContext.getInstance().getSettingManager().getCommonSetting()
                                    .getCurrentRegionVersion(), channelID);
                }
            }.start();

        }

        /**
         * Same flow as managerLogin, calling macLoginAccount with the extra mac value.
         */
        public void macLogin(long regId, String login_token, String ASCIIXor, String province, String bank, String mac,
                String nonce, String channelID, final onLogin l) {
            mResult = l;
            this.login_token = login_token;
            mChannelID = channelID;
            new Thread() {
                public void run() {
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.macLoginAccount(regId, login_token, ASCIIXor, province, bank, mac,
                            nonce, mReg.getLanguage(RCSAppContext.getInstance().getSettingManager().getCommonSetting()),
                            RCSAppContext.getInstance().getSettingManager().getCommonSetting()
                                    .getCurrentRegionVersion(), channelID);
                }
            }.start();

        }

        /**
         * Calls the worker's loginAccount overload that takes tid, appid and billno. regid is both
         * kept for saving and passed to the worker.
         */
        public void login(long userid, String tid, String appid, String billno, String nonce, String regid,
                final onLogin l) {
            mResult = l;
            login_token = login_token;
            mChannelID = regid;
            new Thread() {
                public void run() {
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.loginAccount(userid, tid, appid, billno, nonce, mReg.getLanguage(RCSAppContext
                            .getInstance().getSettingManager().getCommonSetting()), RCSAppContext.getInstance()
                            .getSettingManager().getCommonSetting().getCurrentRegionVersion(), regid);
                }
            }.start();

        }
        /**
         * 用账号登陆
         */
        public void login(final String user,final String pwd, String regid, onLogin l) {
            // Account and password variant. No key is stored, so onLoginOk saves only the account
            // and the channel id from regid.
            mResult = l;
            mChannelID = regid;
            new Thread() {
                public void run() {
                    Trace.T("Northwind用户+密码登录 login:" + user + " ");
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.loginAccount(user, pwd, mReg.getLanguage(RCSAppContext.getInstance()
                            .getSettingManager().getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion(),regid);
                }
            }.start();

        }

        private onLogin mResult;

        /**
         * Posts to mHandler, so setResult and the listener run on the handler thread. setResult
         * runs first, so a listener that calls a gated login again from onFailed already sees
         * ACP_EMPTY and can start a new attempt.
         */
        protected void onResult(final boolean suc, final String err) {
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setResult(suc, err);
                    if (suc) {
                        // OnLoginExt listeners get onOK(boolean) with the first-login flag. Every
                        // other listener gets the plain onOK().
                        if(mResult instanceof OnLoginExt){
                            ((OnLoginExt)mResult).onOK(mIsFirstLogon);
                        }else{
                            mResult.onOK();
                        }
                    } else {
                        mResult.onFailed(err);
                    }
                }
            });
        }

        public abstract void setResult(boolean suc, String err);

        private BankRegisterWorker mReg;

        /**
         * Saved through saveChannelID to both the DAO and the common settings once a login
         * succeeds.
         */
        private String mChannelID;

        /**
         * onRegAccountOK reports success with the id as text. On the success path that text
         * reaches only setResult, never the caller's listener.
         */
        private BankRegisterWorker.RegisterWorkerListener m_reg_listener = new BankRegisterWorker.RegisterWorkerListener() {
            public void onRegAccountOK(long regID) {
                onResult(true, regID + "");
            }

            public void onRegisterFailed(String info) {
                // Errors are normalised by changeErrCode, for example "1:12:Busy" becomes
                // "1012:Busy", before they reach setResult and onFailed.
                onResult(false, changeErrCode(info));
            }

            // Builds the account from the worker's reply. The same number goes into both mobileNum
            // and phoneNumber, and status is set to 1.
            public void onLoginOk(long userId, String strPass, String nonce, String name, String mNumberUrl,
                    boolean firstLogin) {
                Trace.T();
                final UserAccount account = new UserAccount();
                account.userId = userId;
                account.setPwd(strPass);
                account.setToken(nonce);
                account.mobileNum = mNumberUrl;
                account.phoneNumber = mNumberUrl;
                account.name = name;
                account.status = 1;
                mIsFirstLogon = firstLogin;

                // The store-and-logon steps run in one handler message. onResult then posts
                // another message, so the caller's listener runs only after insert, saving,
                // broadcast, logon and initData have all returned.
                RCSAppContext.getInstance().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Trace.T("begin logon");
                        UserAccountDAO.insert(null, account);
                        saveChannelID(mChannelID);
                        // Only the byte[] login sets mKey. Every other login variant reaches this
                        // point with null and saves no key.
                        if (mKey != null) {
                            saveLoginKey(mKey);
                        }
                        RCSAppContext.getInstance().getBroadcast()
                                .sendBroadcast("SDK_NOTIFY_UI_REGISTER", 1048579);
                        RCSAppContext.getInstance().getAidlManager().logon();
                        RCSAppContext.getInstance().initData();
                        onResult(true, null);
                    }
                });
            }
        };
    }

    /**
     * One instance per registration call. mRegID is what onOK reports, so each success path sets
     * it before posting the result.
     */
    static class RegAccount {
        private BankRegisterWorker mReg;

        private byte[] mKey;

        private long mRegID;

        private onRegAccount mResult;

        /**
         * The listener and key are stored before the thread starts. The worker gets the key,
         * nonce, language, region version and regid.
         */
        public void reg(byte[] key, String nonce, String regid, onRegAccount l) {
            mResult = l;
            mKey = key;

            new Thread() {
                public void run() {
                    Trace.T("Contoso reg:" + mKey);
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.regAccount(mKey, nonce, mReg.getLanguage(RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion(), regid);
                }
            }.start();
        }
        
        /**
         * With the V6 profile, the worker is also given the user value with every "+86" removed
         * (for example "+86123" becomes "123"), but only if user is non-empty.
         */
        public void regWithMB(final String user, final String pwd, final String mobilenum, final String verifycode, final String regver,
                onRegAccount l) {
            mResult = l;

            new Thread() {
                public void run() {
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    if(SDKProfile.inst().isV6()){
                        if(!TextUtils.isEmpty(user)){
                            mReg.setMobile(user.replace("+86", ""));
                        }
                    }
                    
                    mReg.setListener(m_reg_listener);
                    mReg.regAccountWithMB(user, pwd, mobilenum, verifycode, regver, mReg.getLanguage(RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion());
                }
            }.start();
        }

        /**
         * Success reports mRegID and ignores err. Failure forwards err, already passed through
         * changeErrCode.
         */
        protected void onResult(final boolean suc, final String err) {
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (suc) {
                        mResult.onOK(mRegID);
                    } else {
                        mResult.onFailed(err);
                    }
                }
            });
        }

        private BankRegisterWorker.RegisterWorkerListener m_reg_listener = new BankRegisterWorker.RegisterWorkerListener() {
            // mRegID is assigned before onResult posts, so the posted runnable reads this id.
            public void onRegAccountOK(long regID) {
                mRegID = regID;
                onResult(true, "");
            }

            public void onRegisterFailed(String info) {
                onResult(false, changeErrCode(info));
            }

            // Unlike LoginAccount, no channel id or key is saved here. mRegID is replaced with the
            // userId inside the posted runnable just before onResult, so onOK reports the user id.
            public void onLoginOk(long userId, String strPass, String nonce, String name, String mNumberUrl,
                    boolean firstLogin) {
                Trace.T();
                final UserAccount account = new UserAccount();
                account.userId = userId;
                account.setPwd(strPass);
                account.setToken(nonce);
                account.mobileNum = mNumberUrl;
                account.phoneNumber = mNumberUrl;
                account.name = name;
                account.status = 1;

                RCSAppContext.getInstance().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Trace.T("begin logon");
                        UserAccountDAO.insert(null, account);
                        RCSAppContext.getInstance().getBroadcast()
                                .sendBroadcast("SDK_NOTIFY_UI_REGISTER", 1048579);
                        RCSAppContext.getInstance().getAidlManager().logon();
                        RCSAppContext.getInstance().initData();
                        mRegID = account.userId;
                        onResult(true, null);
                    }
                });
            }
        };
    }

    /**
     * All five request variants share mResult and the one worker listener. A new instance per call
     * keeps concurrent requests apart.
     */
    static class GetSMSImpl {
        /**
         * Gives the mobile number to the worker both through setMobile and as an argument to
         * getSms, with false as the first argument.
         */
        public void request(String mobilenum, onGetSMS f) {
            mResult = f;

            new Thread() {
                public void run() {
                    Trace.T("get sms:");
                    mReg = new RegisterWorker(RCSAppContext.getInstance().getContext(), 1);

                    mReg.setMobile(mobilenum);
                    mReg.setListener(m_reg_listener);
                    mReg.getSms(false, mobilenum, mReg.getLanguage(RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion());
                }
            }.start();

        }
        
        /**
         * Passes the four values to RegisterWorker.resetPwd in the order received, then the
         * language and region version. A successful reset arrives as onResetPwdOk and is reported
         * as (true, "").
         */
        public void request(String verifycode, String mobilenum, String number, String pwd, onGetSMS f) {
            mResult = f;

            new Thread() {
                public void run() {
                    Trace.T("get sms:");
                    mReg = new RegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setMobile(mobilenum);
                    mReg.setListener(m_reg_listener);
                    mReg.resetPwd(verifycode,mobilenum, number, pwd,mReg.getLanguage(RCSAppContext.getInstance().getSettingManager().getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion());
                }
            }.start();

        }
        
        /**
         * This reset variant gives the worker only the language after the five strings, with no
         * region version and no setMobile call.
         */
        public void request(String userID, String pwd, String newPwd, String cseq, String event, onGetSMS f) {
            mResult = f;
            new Thread() {
                public void run() {
                    Trace.T("get sms:");
                    mReg = new RegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.resetPwd(userID, pwd, newPwd, cseq, event, mReg.getLanguage(RCSAppContext.getInstance().getSettingManager().getCommonSetting()));
                }
            }.start();

        }
        
        /**
         * Calls getSmsForReg without setMobile. Success still arrives through onGetSmsOk.
         */
        public void requestForReg(String mobilenum, String regver, onGetSMS f) {
            mResult = f;

            new Thread() {
                public void run() {
                    Trace.T("get smsForReg:");
                    mReg = new RegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.getSmsForReg(mobilenum, regver, mReg.getLanguage(RCSAppContext.getInstance()
                            .getSettingManager().getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion());
                }
            }.start();

        }
        /**
         * Requests a code by bank number and the ASCIIXor value.
         */
        public void request(String bankNo,String ASCIIXor, onGetSMS f) {
            mResult = f;
            new Thread() {
                public void run() {
                    Trace.T("get sms:");
                    mReg = new RegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.getSmsByIdAndNum(bankNo,ASCIIXor, mReg.getLanguage(RCSAppContext.getInstance()
                            .getSettingManager().getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion());
                }
            }.start();
        }

        /**
         * Set only by the request methods before their thread starts. onResult still checks it for
         * null before calling it.
         */
        private onGetSMS mResult;

        protected void onResult(final boolean suc, final String err) {
            Trace.T("onGetSMS " + suc + " " + err);
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mResult != null) {
                        mResult.onResult(suc, err);
                    }
                }
            });
        }

        private RegisterWorker mReg;

        /**
         * Keeps only the text after the last colon. Since split drops trailing empty fields,
         * "1:12:Busy" gives "Busy" and "1:12:" gives "12". Text with no colon is kept whole, and
         * null or empty text is passed on as is.
         */
        private RegisterWorker.RegisterWorkerListener m_reg_listener = new RegisterWorker.RegisterWorkerListener() {
            public void onRegisterFailed(String info) {
                if (!TextUtils.isEmpty(info)) {
                    String temp[] = info.split(":");
                    info = temp[temp.length - 1];
                }
                onResult(false, info);
            }

            // Picture verification, SMS-check success and picture-code errors are ignored by this
            // helper. None of them calls onResult.
            public void onNeedVerifycation(String picCodeID, byte[] pic) {

            }

            public void onCheckSmsOk(long userId, String strPass, String nonce, String name, String mNumberUrl) {

            }

            // The returned number is not passed on. The caller only learns that the request
            // succeeded.
            public void onGetSmsOk(String number) {
                onResult(true, "");
            }

            public void onPicCodeCheckError(String error) {

            }

            public void onResetPwdOk() {
                onResult(true, "");
            }

        };
    }

    /**
     * One instance per check. A successful check is treated as a logon: the account is stored and
     * the AIDL logon starts before the listener is told.
     */
    static class CheckSMSImpl {
        private RegisterWorker mReg;

        private onCheckSMS mResult;

        private RegisterWorker.RegisterWorkerListener m_reg_listener = new RegisterWorker.RegisterWorkerListener() {
            // Trims the error to the text after its last colon, the same way GetSMSImpl does, for
            // example "1:12:Busy" becomes "Busy".
            public void onRegisterFailed(String info) {
                if (!TextUtils.isEmpty(info)) {
                    String temp[] = info.split(":");
                    info = temp[temp.length - 1];
                }
                onResult(false, info);
            }

            public void onNeedVerifycation(String picCodeID, byte[] pic) {
            }

            // Unlike LoginAccount, this sets only mobileNum, not phoneNumber, saves no channel id
            // or key, and does not change mAcp.
            public void onCheckSmsOk(long userId, String strPass, String nonce, String name, String mNumberUrl) {
                Trace.T(userId);
                final UserAccount account = new UserAccount();
                account.userId = userId;
                account.setPwd(strPass);
                account.setToken(nonce);
                account.mobileNum = mNumberUrl;
                account.name = name;
                account.status = 1;

                RCSAppContext.getInstance().mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Trace.T("begin logon");
                        UserAccountDAO.insert(null, account);
                        RCSAppContext.getInstance().getBroadcast()
                                .sendBroadcast("SDK_NOTIFY_UI_REGISTER", 1048579);
                        RCSAppContext.getInstance().getAidlManager().logon();
                        RCSAppContext.getInstance().initData();
                        onResult(true, null);
                    }
                });
            }

            public void onGetSmsOk(String number) {

            }

            public void onPicCodeCheckError(String error) {
            }

            public void onResetPwdOk() {

            }

        };

        /**
         * Besides the code and number, the worker gets the device id from TelephonyManager, the
         * build brand and the OS release string. getDeviceId needs the phone-state permission, and
         * it runs on the background thread.
         */
        public void request(String mobilenum, String smscode, onCheckSMS f) {
            mResult = f;
            new Thread() {
                public void run() {
                    Trace.T("Contoso checksms:" + mobilenum);
                    mReg = new RegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setMobile(mobilenum);
                    mReg.setListener(m_reg_listener);
                    TelephonyManager tm = (TelephonyManager) RCSAppContext.getInstance().getContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceID = tm.getDeviceId();
                    String phoneBrand = Build.BRAND;
                    String sdkVer = Build.VERSION.RELEASE;
                    mReg.checkSms(smscode, mobilenum, mReg.getLanguage(RCSAppContext.getInstance()
                            .getSettingManager().getCommonSetting()), deviceID, phoneBrand, sdkVer);
                }
            }.start();

        }

        /**
         * Logs the outcome, then posts it to the handler thread. Nothing is called if no listener
         * was stored.
         */
        protected void onResult(final boolean suc, final String err) {
            Trace.T("checkSMS " + suc + " " + err);
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mResult != null) {
                        mResult.onResult(suc, err);
                    }
                }
            });
        }

    }

    /**
     * Splits on ':' and, when there are at least two fields, parses the second as an int, adding
     * 1000 if the first field is exactly "1". For example, "1:12:Busy" becomes "1012:Busy" and
     * "0:12" becomes "12". A third field is kept and any later fields are dropped. Null, empty or
     * colon-free input is returned unchanged. A non-numeric second field makes parseInt throw
     * NumberFormatException.
     */
    private static String changeErrCode(String err) {
        String strError = err;
        int ierr = 0;
        String[] temp = null;
        if (!TextUtils.isEmpty(strError)) {
            temp = strError.split(":");
        }

        if (temp != null && temp.length >= 2) {
            ierr = Integer.parseInt(temp[1]);
            if (temp[0].equals("1")) {// 前缀为1时错误码加1000
                ierr += 1000;
            }

            if (temp.length >= 3) {
                strError = ierr + ":" + temp[2];
            } else {
                strError = Integer.toString(ierr);
            }

        }
        return strError;
    }

    /**
     * Same per-call pattern as the other helpers, using CheckAccountWorker and reporting through
     * onCheckedResult.
     */
    static class CheckAccount {
        private CheckAccountWorker mReg;

        private onCheckedResult mResult;

        private CheckAccountWorker.CheckWorkerListener m_reg_listener = new CheckAccountWorker.CheckWorkerListener() {
            public void onCheckedFailed(String err) {
                onResult(false, err);
            }

            // The long result reaches the caller as decimal text through onOK.
            public void onCheckedOk(long infoUrl) {
                onResult(true, infoUrl + "");
            }
        };

        /**
         * Listener is stored before the thread starts. The worker gets the user, regid, language
         * and region version.
         */
        public void checkAccount(String user, String regid, onCheckedResult l) {
            mResult = l;

            new Thread() {
                public void run() {
                    mReg = new CheckAccountWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.checkAccount(user, regid, mReg.getLanguage(RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting()), RCSAppContext.getInstance().getSettingManager()
                            .getCommonSetting().getCurrentRegionVersion());
                }
            }.start();
        }

        /**
         * Calls mResult without a null check, so a listener must be supplied. Success goes to
         * onOK(msg) and failure to onFailed(msg).
         */
        protected void onResult(final boolean suc, final String msg) {
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (suc) {
                        mResult.onOK(msg);
                    } else {
                        mResult.onFailed(msg);
                    }
                }
            });
        }
    }

    /**
     * Writes the channel id to both UserAccountDAO and the common settings, so either store can be
     * read later.
     */
    public static void saveChannelID(String channelID) {
        Trace.T(channelID);
        UserAccountDAO.setChannelID(channelID);
        RCSAppContext.getInstance().getSettingManager().getCommonSetting().writeChannelID(channelID);
    }

    /**
     * The settings store a string, so the raw key bytes are encoded with CinBase64 before being
     * written.
     */
    public static void saveLoginKey(byte[] loginKey) {
        RCSAppContext.getInstance().getSettingManager().getCommonSetting()
                .writeLoginKey(CinBase64.encode(loginKey));
    }
    /**
     * Reports success only through onLoginOk. A registration callback is ignored, and errors are
     * trimmed to the text after their last colon.
     */
    static class ResetPwdByForget {
        private BankRegisterWorker mReg;
        private onLogin mResult;
        private BankRegisterWorker.RegisterWorkerListener m_reg_listener = new BankRegisterWorker.RegisterWorkerListener() {
            public void onRegAccountOK(long regID) {
                
            }

            public void onRegisterFailed(String err) {
                if (!TextUtils.isEmpty(err)) {
                    String temp[] = err.split(":");
                    err = temp[temp.length - 1];
                }
                onResult(false, err);
            }

            public void onLoginOk(long userId, String strPass, String nonce, String name, String mNumberUrl,
                    boolean firstLogin) {
                onResult(true, null);
            }
        };
        
        /**
         * A method that happens to share the class name, not a constructor. It stores the listener
         * and calls the worker's ResetPwdByForget with the bank number and ASCIIXor on a new
         * thread.
         */
        public void ResetPwdByForget(final String bankNo,final String ASCIIXor, onLogin l) {
            mResult = l;
            new Thread() {
                public void run() {
                    mReg = new BankRegisterWorker(RCSAppContext.getInstance().getContext(), 1);
                    mReg.setListener(m_reg_listener);
                    mReg.ResetPwdByForget(bankNo, ASCIIXor);
                }
            }.start();
        }

        /**
         * Posts to the handler thread. Success calls the no-argument onOK, even for OnLoginExt
         * listeners, and failure passes the trimmed message.
         */
        protected void onResult(final boolean suc, final String msg) {
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (suc) {
                        mResult.onOK();
                    } else {
                        mResult.onFailed(msg);
                    }
                }
            });
        }
    }

    /**
     * Uses GetSMSImpl's two-string overload, which calls the worker's getSmsByIdAndNum.
     */
    public void getSMSByIdAndNum(String bankNo, String ASCIIXor, onGetSMS l) {
        GetSMSImpl impl = new GetSMSImpl();
        impl.request(bankNo,ASCIIXor, l);
    }

    /**
     * The cin argument is what the helper passes to the worker as ASCIIXor.
     */
    public void ResetPwdByForget(String bankNo, String cin, onLogin l) {
        ResetPwdByForget reset = new ResetPwdByForget();
        reset.ResetPwdByForget(bankNo, cin, l);
    }

    /**
     * Runs on the caller's thread with no listener. The message built by
     * ModifyPasswordWorker.modifyPassword is handed straight to the AIDL manager, and any reply is
     * not handled here.
     */
    public void ModifyPassword(String oldPsw, String newPsw){
        RCSAppContext.getInstance().getAidlManager().sendCinMessageWithFrom(ModifyPasswordWorker.modifyPassword(oldPsw, newPsw));
    }

    /**
     * onGetOK follows a fetch and onChechOk follows a successful check. onFailed serves both
     * operations.
     */
    public interface OnRandomPicCode {
        void onGetOK(String id, String type, byte[] bytes);

        void onChechOk();

        void onFailed(String err);
    }

    public void getRandomPicCode(OnRandomPicCode l) {
        RandomPicCode picCode = new RandomPicCode();
        picCode.getRandomPicCode(l);
    }

    public void checkRandomPicCode(String id, String phone, String rndStr, OnRandomPicCode l) {
        RandomPicCode picCode = new RandomPicCode();
        picCode.checkRandomPicCode(id, phone, rndStr, l);
    }

    /**
     * One listener serves both operations. Which caller callback runs depends on which worker
     * callback fires: onGetOk uses the five-argument onResult, while onCheckOk and onFailed use
     * the two-argument one.
     */
    static class RandomPicCode {
        private RandomPicCodeWorker mWorker;

        private OnRandomPicCode mResult;

        public void getRandomPicCode(OnRandomPicCode l) {
            mResult = l;

            new Thread() {
                public void run() {
                    // This worker is built without a Context, unlike the registration workers.
                    mWorker = new RandomPicCodeWorker();
                    mWorker.setListener(randomPicCodeListener);
                    mWorker.getRandomPicCode();
                }
            }.start();
        }

        public void checkRandomPicCode(final String id, final String phoneNo, final String rndStr, OnRandomPicCode l) {
            mResult = l;

            new Thread() {
                public void run() {
                    mWorker = new RandomPicCodeWorker();
                    mWorker.setListener(randomPicCodeListener);
                    mWorker.checkRandomPicCode(id, phoneNo, rndStr);
                }
            }.start();
        }

        private RandomPicCodeWorker.RandomPicCodeWorkerListener randomPicCodeListener = new RandomPicCodeWorker.RandomPicCodeWorkerListener() {
            @Override
            public void onGetOk(String id, String type, byte[] bytes) {
                onResult(true, id, type, bytes, null);
            }

            @Override
            public void onFailed(String errStr) {
                // Failures from either operation go through the two-argument onResult with false,
                // so they reach onFailed however the request started.
                onResult(false, errStr);
            }

            @Override
            public void onCheckOk() {
                // A successful check takes the two-argument path with true, which calls onChechOk.
                onResult(true, null);
            }

        };

        /**
         * Only onGetOk calls this overload, always with suc true and err null. In practice it
         * delivers the id, type and bytes to onGetOK.
         */
        protected void onResult(final boolean suc, final String id2, final String type2, final byte[] bytes2,
                final String err) {
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (suc) {
                        mResult.onGetOK(id2, type2, bytes2);
                    } else {
                        mResult.onFailed(err);
                    }
                }
            });
        }

        /**
         * Shared by check success (true leads to onChechOk) and by every failure (false leads to
         * onFailed with the worker's error text).
         */
        protected void onResult(final boolean suc, final String err) {
            RCSAppContext.getInstance().mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (suc) {
                        mResult.onChechOk();
                    } else {
                        mResult.onFailed(err);
                    }
                }
            });
        }

    }

}
