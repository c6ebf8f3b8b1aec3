/*
 * Drives the SMS-code, password-check and password-reset requests against the account server.
 * getSms and checkPwd first send a GetNavHandler request while getNavOk is false. onGetNavOK saves
 * the returned domain, endpoint and URLs in CommonSetting and re-enables only the region codes the
 * server lists. It then resumes the call that started it: a saved checkPwd request, or getSms.
 * getSmsWithPicCode, getPicCode and resetPwd go straight to the ACP server. Local exceptions are
 * reported through onHandleFailed with a null description, and results reach the
 * RegisterWorkerListener, which must be set first.
 */
package com.obvalin.teatalk.core.worker;

import android.content.Context;

import com.dalnetix.cinclient.register.GetNavHandler;
import com.dalnetix.cinclient.register.GetPicCodeHandler;
import com.dalnetix.cinclient.register.GetSmsCodeHandler;
import com.dalnetix.cinclient.register.RegisterUserHandler;
import com.dalnetix.cinclient.register.ResetPwdHandler;
import com.android.api.utils.android.DeviceUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.SystemParamsConfig;
import com.obvalin.teatalk.database.dao.ActiveRegionDAO;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.settings.CommonSetting;

import java.util.Locale;

/**
 * 验证密码
 */
public class CheckPasswordWorker implements GetSmsCodeHandler.GetSmsCodeListener,
        RegisterUserHandler.RegisterUserListener, GetNavHandler.GetNavListener,
        GetPicCodeHandler.GetPicCodeListener, ResetPwdHandler.ResetPwdHandlerListener
{
    /**
     * Both server addresses are chosen from the config arrays by the current environment index at
     * construction.
     */
    private String acpAddress = SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    private String navAddress = SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    /**
     * Set by getSms or setMobile. Reused by navigation, by checkPwdImpl and by the onCheckSmsOk
     * callback; checkPwd itself never sets it.
     */
    private String mobile = null;
    /**
     * Starts as the stored domain read in the constructor, is replaced by the navigation reply,
     * and is sent by resetPwd and checkPwdImpl.
     */
    private String domain = null;
    private RegisterWorkerListener mListener;
    private int language = 0;
    private String devId = null;
    private String clientVersion = "4.0.0";
    /**
     * Becomes true only in onGetNavOK and is never reset. It decides whether getSms and checkPwd
     * navigate first or call the server directly.
     */
    private boolean getNavOk = false;
    /**
     * Kept from getSms so that the getSms call resumed by onGetNavOK asks for the same kind of
     * code.
     */
    private boolean isForResetPwd;
    /**
     * Region version used when checkPwd has to start navigation; onGetNavOK also passes it back to
     * getSms.
     */
    private long regVersin = 0;
    /**
     * Holds the checkPwd arguments while navigation runs; onGetNavOK checks with them, or asks for
     * the SMS code when they are null.
     */
    private CheckPwdParam m_check_pwd_param;

    public void setRegVersion(long reg)
    {
        this.regVersin = reg;
    }

    /**
     * onGetSmsOk and onCheckSmsOk report the SMS steps. onNeedVerifycation delivers a picture code
     * to show, and onPicCodeCheckError reports a wrong picture answer. onResetPwdOk reports a
     * changed password, and onRegisterFailed reports the other failures.
     */
    public interface RegisterWorkerListener
    {
        void onGetSmsOk(String name);

        public void onCheckSmsOk(long userId, String userName, String session, String name, String mobilePhone);

        void onRegisterFailed(String desc);

        void onNeedVerifycation(String picCodeID, byte[] image);

        void onPicCodeCheckError(String error);

        void onResetPwdOk();
    }

    public void setListener(RegisterWorkerListener mListener)
    {
        this.mListener = mListener;
    }

    /**
     * 获取验证码
     */
    public void getSms(boolean isForResetPwd, String mobile, int language, long regionVersion)
    {
        // 获取
        this.language = language;
        // Stored so that navigation, and the getSms call onGetNavOK resumes, use the same number
        // and purpose.
        this.mobile = mobile;
        this.isForResetPwd = isForResetPwd;

        try
        {
            // Without navigation, this call only starts navigation. onGetNavOK calls getSms again
            // when no checkPwd request is pending, and the call then lands here.
            if (getNavOk)
            {
                GetSmsCodeHandler getSmsCodeHandler = new GetSmsCodeHandler();
                getSmsCodeHandler.setListener(this);
                getSmsCodeHandler.buildUrl(acpAddress, clientVersion, isForResetPwd, mobile, language);
                getSmsCodeHandler.handle();
            }
            else
            {
                GetNavHandler devMgrHandler = new GetNavHandler();
                devMgrHandler.setListener(this);
                devMgrHandler.buildUrl(navAddress, clientVersion, mobile, language, regionVersion);
                devMgrHandler.handle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onHandleFailed(null);
        }

    }

    /**
     * Changes the password in one ACP request without navigation. It sends the domain held at that
     * moment, which is the stored one if navigation has not run. Success arrives as onResetPwdOk.
     */
    public void resetPwd(String oldPassword, String newPassword, String confirmPassword, int language)
    {
        this.language = language;

        try
        {
            ResetPwdHandler getSmsCodeHandler = new ResetPwdHandler();
            getSmsCodeHandler.setListener(this);
            getSmsCodeHandler.buildUrl(acpAddress, clientVersion, language, domain, oldPassword, newPassword,
                    confirmPassword);
            getSmsCodeHandler.handle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onHandleFailed(null);
        }

    }

    /**
     * Requests the SMS code again with a picture-code id and the user's answer. Unlike getSms, it
     * skips navigation and leaves the mobile field unchanged.
     */
    public void getSmsWithPicCode(boolean isForResetPwd, String mobile, String picCodeID, String picCodeResult,
            int language)
    {
        this.language = language;

        this.isForResetPwd = isForResetPwd;

        // 获取验证码
        try
        {
            GetSmsCodeHandler getSmsCodeHandler = new GetSmsCodeHandler();
            getSmsCodeHandler.setListener(this);
            getSmsCodeHandler.buildUrl(acpAddress, clientVersion, isForResetPwd, mobile, language, picCodeID,
                    picCodeResult);
            getSmsCodeHandler.handle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onHandleFailed(null);
        }

    }

    /**
     * Fetches the picture for the given id. The image returns through onGetPicCodeOK and is handed
     * to the caller as onNeedVerifycation.
     */
    public void getPicCode(String picCodeID)
    {
        try
        {
            GetPicCodeHandler handler = new GetPicCodeHandler();
            handler.buildUrl(acpAddress, clientVersion, picCodeID);
            handler.setListener(this);
            handler.handle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onHandleFailed(null);
        }
    }

    /**
     * When navigation has already succeeded, the check runs at once. Otherwise the arguments are
     * saved in m_check_pwd_param, navigation is requested with regVersin, and onGetNavOK runs the
     * check afterwards.
     */
    public void checkPwd(String code, String name, int language, String imei, String brand, String osVersion)
    {
        if (getNavOk)
        {
            Trace.T();
            checkPwdImpl(code, name, language, imei, brand, osVersion);
        }
        else
        {
            Trace.T("get nav first");
            // 保存参数，取到导航后再校验
            m_check_pwd_param = new CheckPwdParam();
            m_check_pwd_param.code = code;
            m_check_pwd_param.name = name;
            m_check_pwd_param.language = language;
            m_check_pwd_param.imei = imei;
            m_check_pwd_param.brand = brand;
            m_check_pwd_param.osVersion = osVersion;
            try
            {
                GetNavHandler devMgrHandler = new GetNavHandler();
                devMgrHandler.setListener(this);
                // mobile is whatever getSms or setMobile stored earlier, and may still be null.
                devMgrHandler.buildUrl(navAddress, clientVersion, mobile, language, regVersin);
                devMgrHandler.handle();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                onHandleFailed(null);
            }
        }
    }

    /**
     * Holds one deferred checkPwd call. A later deferred call replaces it.
     */
    private class CheckPwdParam
    {
        String code;
        String name;
        String imei;
        String brand;
        String osVersion;
        int language;
    }

    /**
     * Sends the code, name and device details to the ACP server, together with the stored mobile,
     * the current domain and the device id read in the constructor. name is kept so
     * onRegisterUserOK can report it.
     */
    private void checkPwdImpl(String code, String name, int language, String imei, String brand, String osVersion)
    {
        Trace.T(name + " ");
        // check sms code
        this.language = language;
        this.name = name;

        RegisterUserHandler registerUserHandler = new RegisterUserHandler();
        try
        {
            registerUserHandler.buildCheckPwdUrl(acpAddress, clientVersion, mobile, language, domain, code, devId,
                    name, imei, brand, osVersion);
            registerUserHandler.setListener(this);
            registerUserHandler.handle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onHandleFailed(null);
        }
    }

    @Override
    public void onHandleFailed(String description)
    {
        mListener.onRegisterFailed(description);
    }

    @Override
    public void onGetNavOK(String username, String domain, String smsPort, GetNavHandler.GetNavInfo info)
    {
        try
        {
            Trace.T();
            // Set first, so the getSms resumed below takes its direct branch instead of navigating
            // again.
            getNavOk = true;
            this.domain = domain;

            CommonSetting cs = RCSAppContext.getInstance().getSettingManager().getCommonSetting();
            cs.setDomain(domain); // 拿到 domain 设置
            cs.setSMSServiceNumber(smsPort); // 短信端口
            cs.setServerIpEndPoint(username); // 服务器IP

            cs.setBaseQRUrl(info.baseQRUrl);
            cs.setAppCenterUrl(info.appCenterUrl);

            cs.setPwdPattern(info.pwdPattern);
            cs.setChannelUrl(info.channelUrl);
            cs.setDownloadUrl(info.downloadUrl);
            cs.setDownloadDetailUrl(info.downloadDetailUrl);
            cs.setInviteUrl(info.invitationUrl);
            cs.setFAQUrl(info.faqUrl);
            cs.setAgreementUrl(info.agreementUrl);
            cs.setCrashUrl(info.crashUrl);
            cs.setPublicMessageHistoryUrl(info.publicPlatformHistoryMessageUrl);
            // 新企业信接口
            cs.setNewEnterpriseUrl(info.newEnterpriseUrl);
            cs.setNewEnterprisePortraitUrl(info.newEnterprisePortraitUrl);
            cs.setPublicTokenUrl(info.tokenUrl);
            // A zero or negative version from the server leaves the stored region version
            // untouched.
            if (info.currentRegionVersion > 0)
            {
                cs.setCurrentRegionVersion(info.currentRegionVersion);
            }

            // 使区号表记录关闭
            ActiveRegionDAO.updateNotEnabled(RCSAppContext.getInstance().getContext().getContentResolver());

            // 根据服务器的要求，激活服务器返回的区号表
            if (info.currentRegions != null)
            {
                // All region rows were disabled just above. Each non-null, non-empty ISO code in
                // the server's list is enabled again, so a null list leaves every region disabled.
                for (String iso : info.currentRegions)
                {
                    if (iso != null && iso.length() > 0)
                    {
                        ActiveRegionDAO.updateEnabled(RCSAppContext.getInstance().getContext()
                                .getContentResolver(), iso);
                    }
                }
            }

            // If navigation was started by getSms rather than checkPwd, m_check_pwd_param is null
            // and the SMS code is requested instead.
            if (m_check_pwd_param != null)
            {
                checkPwdImpl(m_check_pwd_param.code, m_check_pwd_param.name, m_check_pwd_param.language,
                        m_check_pwd_param.imei, m_check_pwd_param.brand, m_check_pwd_param.osVersion);
            }
            else
            {
                // Resumes with the saved purpose and mobile. Because getNavOk is now true, getSms
                // asks for the code directly.
                getSms(isForResetPwd, mobile, language, regVersin);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure while saving settings or resuming is reported with a null description.
            // getNavOk stays true if it was already set, so the next call skips navigation.
            onHandleFailed(null);
        }
    }

    /**
     * Holds the name returned by the SMS-code step until checkPwdImpl overwrites it with the
     * caller's name; onRegisterUserOK reports it.
     */
    private String name;

    @Override
    public void onGetSmsCodeOK(String name)
    {
        this.name = name;
        mListener.onGetSmsOk(name);
    }

    @Override
    public void onRegisterUserOK(long userId, String userName, String session)
    {
        // Combines the server's userId, userName and session with the locally kept name and
        // mobile.
        mListener.onCheckSmsOk(userId, userName, session, this.name, mobile);
    }

    @Override
    public void onGetPicCodeOK(String picCodeID, byte[] img)
    {
        mListener.onNeedVerifycation(picCodeID, img);
    }

    @Override
    public void onPicCodeCheckError(String error)
    {
        mListener.onPicCodeCheckError(error);
    }

    @Override
    public void onNeedVerifycation(String picCodeID, byte[] img)
    {
        // Both a server request for a picture code and a fetched picture reach the caller through
        // this one callback.
        mListener.onNeedVerifycation(picCodeID, img);
    }

    @Override
    public void onResetPwdOk()
    {
        mListener.onResetPwdOk();
    }

    /**
     * Returns 1 when the language code for the current language index equals the language of
     * Locale.CHINA, and 0 otherwise. The index is read from the common setting of RCSAppContext.
     */
    public int getLanguage(CommonSetting cs)
    {
        int languageIndex = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex();

        String languageCode = InternationalManager.getInstance().getLanguageCode(languageIndex);
        if (languageCode.equals(Locale.CHINA.getLanguage()))
        { // 中文
            return 1;
        }
        else
        { // 英文/其他
            return 0;
        }

    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    /**
     * The stored domain is read only if the setting manager already exists; otherwise domain stays
     * null until navigation. The device id comes from the given context.
     */
    public CheckPasswordWorker(Context context, int language)
    {
        this.language = language;
        if (RCSAppContext.getInstance().getSettingManager() != null)
        {
            domain = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getDomain();
        }

        devId = DeviceUtil.getDeviceId(context);
    }

}
