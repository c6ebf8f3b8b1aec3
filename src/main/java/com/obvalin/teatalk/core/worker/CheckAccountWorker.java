/*
 * Checks an account name with the server in two passes. The first checkAccount call has no
 * navigation yet, so it sends a GetNavHandler request. onGetNavOK then stores the returned domain,
 * server endpoint and URLs in CommonSetting, sets getNavOk and calls checkAccount again; that call
 * sends a CheckAccountHandler request to the ACP address. The name, channel and language from the
 * first call are kept in fields so the second pass can reuse them. Outcomes reach the caller only
 * through CheckWorkerListener, which must be set before checkAccount.
 */
package com.obvalin.teatalk.core.worker;

import android.content.Context;

import com.dalnetix.cinclient.register.CheckAccountHandler;
import com.dalnetix.cinclient.register.GetNavHandler;
import com.android.api.utils.android.DeviceUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.SystemParamsConfig;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.settings.CommonSetting;

import java.util.Locale;

/**
 * 验证手机号码
 */
public class CheckAccountWorker implements CheckAccountHandler.CheckAccountListener, GetNavHandler.GetNavListener
{
    /**
     * Both server addresses are taken from the config arrays by the current environment index when
     * the worker is built.
     */
    private String acpAddress = SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    private String navAddress = SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    /**
     * Sent with the navigation request; stays null unless setMobile is called first.
     */
    private String mobile = null;
    private String domain = null;
    private CheckWorkerListener mListener;
    private int language = 0;
    private String devId = null;
    private String clientVersion = "4.0.0";
    /**
     * Set true only by onGetNavOK and never reset, so after one successful navigation every
     * checkAccount goes straight to the account check.
     */
    private boolean getNavOk = false;
    private byte[] mAESKey;
    private String mChannelID;
    private String mb;
    private String name;
    private byte[] mSignKey = null;// 消息签名key
    private String mNonce;
    private String pwd;

    public void setListener(CheckWorkerListener mListener)
    {
        this.mListener = mListener;
    }

    /**
     * onCheckedOk receives the region version from the account check. onCheckedFailed receives a
     * description, which is null when the failure was a local exception.
     */
    public interface CheckWorkerListener
    {
        void onCheckedOk(long regin_verion);

        void onCheckedFailed(String desc);

    }

    public void checkAccount(String name, String channelID, int language, long regionVersion)
    {
        // 获取帐号
        this.language = language;
        this.name = name;
        this.mChannelID = channelID;
        try
        {
            // Second pass: the name and channel id are checked against the ACP server.
            if (getNavOk)
            {
                Trace.T("getNavOk");
                CheckAccountHandler getSmsCodeHandler = new CheckAccountHandler();
                getSmsCodeHandler.setListener(this);
                getSmsCodeHandler.buildUrl(acpAddress, name, channelID);
                getSmsCodeHandler.handle();
            }
            else
            {
                Trace.T("getNav");
                GetNavHandler devMgrHandler = new GetNavHandler();
                devMgrHandler.setListener(this);
                devMgrHandler.buildUrl(navAddress, clientVersion, mobile, language, regionVersion);
                devMgrHandler.handle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A local exception takes the same path as a server failure, but with a null
            // description.
            onHandleFailed(null);
        }

    }

    @Override
    public void onHandleFailed(String description)
    {
        mListener.onCheckedFailed(description);
    }

    @Override
    public void onGetNavOK(String username, String domain, String smsPort, GetNavHandler.GetNavInfo info)
    {
        try
        {
            // Set before the settings are written, so the checkAccount call at the end of this
            // method takes the account-check branch instead of navigating again.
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
            // 国际化版本
            if (info.currentRegionVersion > 0)
            {
                // Only a positive region version from navigation replaces the stored one, so zero
                // keeps the previous value. The stored value is what the account check then
                // receives.
                cs.setCurrentRegionVersion(info.currentRegionVersion);
            }
            // 验证手机号码
            checkAccount(name, mChannelID, language, cs.getCurrentRegionVersion());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckAccountOK(long reginVersion)
    {
        mListener.onCheckedOk(reginVersion);
    }

    /**
     * Returns 1 when the language code for the current language index equals the language of
     * Locale.CHINA, and 0 for any other code. The index is read from the common setting of
     * RCSAppContext.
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
     * The stored domain is read only when the setting manager already exists, so domain otherwise
     * stays null until navigation. The device id is read from the given context.
     */
    public CheckAccountWorker(Context context, int language)
    {
        this.language = language;
        if (RCSAppContext.getInstance().getSettingManager() != null)
        {
            domain = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getDomain();
        }

        devId = DeviceUtil.getDeviceId(context);
    }

}
