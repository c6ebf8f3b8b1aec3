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
 * defile the worker for register user。
 * 
 */
public class RegisterWorker implements GetSmsCodeHandler.GetSmsCodeListener, RegisterUserHandler.RegisterUserListener
                                       , GetNavHandler.GetNavListener, GetPicCodeHandler.GetPicCodeListener, ResetPwdHandler.ResetPwdHandlerListener 
{
    private RegisterWorkerListener mListener;

    /**
     * Picked once per instance from the array slot for the current environment key; a change to
     * the environment key after construction is not seen by this worker.
     */
    private String acpAddress = SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    private String navAddress = SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    private String mobile = null;
    private String name;
    private String id = null;
    private String domain = null;
    private String channelID;
    private int language = 0; // 0--English 1--Chinese
    private String devId = null;
    private String clientVersion = "4.0.0";
    private boolean isForResetPwd;
    private String code;
    private String pwd;
    private boolean getNavOk = false;
    /**
     * Selects which request onGetNavOK replays once navigation succeeds: 0 SMS by mobile, 1 SMS by
     * id and number, 2 reset password, 3 resend registration SMS. Each entry point sets it before
     * sending.
     */
    private int tmp;//导航成功后继续的请求: 0获取短信 1按ID获取短信 2重置密码 3注册短信重发

    /**
     * Constructer
     * 
     * @param context
     * @param language
     *            应用的语言设定
     */
    public RegisterWorker(Context context, int language) {
        this.language = language;

        // The setting manager can be absent this early, in which case domain stays null until
        // onGetNavOK fills it.
        if (RCSAppContext.getInstance().getSettingManager() != null) {
            domain = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getDomain();
        }

        devId = DeviceUtil.getDeviceId(context);
    }

    /**
     * Set listener，the worker will callback by the listener。
     * 
     * @param listener
     */
    public void setListener(RegisterWorkerListener listener) {
        this.mListener = listener;
    }

    /**
     * request get a sms code by mobile
     * 
     * @param mobile
     * @param languageIndex
     * @see RegisterWorkerListener#onRegisterFailed(String)
     * @see RegisterWorkerListener#onGetSmsOk(String)
     */
    public void getSms(boolean isForResetPwd, String mobile, int languageIndex, long tokenVersion) {
    	// The language and inputs are stored first so that onGetNavOK can replay this same request
    	// after the navigation round trip.
    	this.language = languageIndex;
        this.mobile = mobile;
        this.isForResetPwd = isForResetPwd;
        tmp=0;
        try {
        	// Navigation runs only until the first success in this instance; after that, requests
        	// go straight to the ACP address.
        	if(getNavOk){
        		GetSmsCodeHandler handler = new GetSmsCodeHandler();
                handler.setListener(this);
                handler.buildUrl(acpAddress, clientVersion, isForResetPwd, mobile, language);
                handler.handle();
        	}else{
        		GetNavHandler handler = new GetNavHandler();
                handler.setListener(this);
                handler.buildUrl(navAddress, clientVersion,
                        mobile,languageIndex,tokenVersion);
                handler.handle();
        	}
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending is reported as a failure with a null error
            // code, so the listener must accept null.
            this.onHandleFailed(null);
        }
    }

    /**
     * Requests an SMS code by id and channel number, running navigation first if it has not yet
     * succeeded.
     */
    public void getSmsByIdAndNum(String id, String number, int languageIndex, long tokenVersion) {
    	this.language = languageIndex;
        channelID = number;
        this.id = id;
        tmp=1;
        try {
        	if(getNavOk){
        		Trace.T("getNavOk");
        		GetSmsCodeHandler handler = new GetSmsCodeHandler();
	            handler.setListener(this);
	            handler.buildUrl(acpAddress, id, number);
	            handler.handle();
	            
        	}else{
        		Trace.T("getNav");
        		GetNavHandler handler = new GetNavHandler();
                handler.setListener(this);
                // The navigation request carries the mobile field stored by an earlier call or
                // setMobile, not the id or number given here; it may still be null.
                handler.buildUrl(navAddress, clientVersion,
                		mobile,languageIndex,tokenVersion);
                handler.handle();
        	}
           
        } catch (Exception e) {
            e.printStackTrace();
            this.onHandleFailed(null);
        }
    }
    
    //获取短信重发
    public void getSmsForReg(String phoneNum, String channleId, int languageIndex, long tokenVersion) {
    	this.language = languageIndex;
        channelID = channleId;
        mobile = phoneNum;
        tmp=3;
        try {
        	if(getNavOk){
        		Trace.T("getNavOk");
        		GetSmsCodeHandler handler = new GetSmsCodeHandler();
                handler.setListener(this);
                handler.buildUrlForReg(acpAddress, phoneNum, channleId);
                handler.handle();
	            
        	}else{
        		Trace.T("getNav");
        		GetNavHandler handler = new GetNavHandler();
                handler.setListener(this);
                handler.buildUrl(navAddress, clientVersion,
                		mobile,languageIndex,tokenVersion);
                handler.handle();
        	}
           
        } catch (Exception e) {
            e.printStackTrace();
            this.onHandleFailed(null);
        }
    }
    
    //重置密码
    public void resetPwd(String channelID, String mobile, String smsCode,
    		String password, int languageIndex, long tokenVersion) {
    	this.channelID = channelID;
    	this.mobile = mobile;
    	this.code = smsCode;
    	this.pwd = password;
    	tmp=2;
    	this.language = languageIndex;
    	
    	// Replays after navigation pass a token version of 1 rather than the caller's value.
    	try {
    		if(getNavOk){
    			ResetPwdHandler handler = new ResetPwdHandler();
    			handler.setListener(this);
    			handler.buildUrl4reset(channelID, acpAddress, mobile, smsCode, password, clientVersion, languageIndex, domain);
    			handler.handle();
    		}else{
    			Trace.T("getNav");
    			GetNavHandler handler = new GetNavHandler();
    			handler.setListener(this);
    			handler.buildUrl(navAddress, clientVersion,
    					mobile,languageIndex,tokenVersion);
    			handler.handle();
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    		this.onHandleFailed(null);
    	}
    }

    //重置密码
    public void resetPwd(String channelID, String mobile, String smsCode,
    		String password, String conpassword, int languageIndex) {
    	this.language = languageIndex;
    	try {
    		ResetPwdHandler handler = new ResetPwdHandler();
    		handler.setListener(this);
    		handler.buildUrl(acpAddress, clientVersion, languageIndex, domain, channelID, mobile, smsCode, password, conpassword);
    		handler.handle();
    	} catch (Exception e) {
    		e.printStackTrace();
    		this.onHandleFailed(null);
    	}
    }

    //请求事件发生后，调用这个方法重试一次get sms code请求。
    /**
     * retry once the getNewSms.
     * <p>if onNeedVerifycation is called.previous action>getSmsWithPicCode(String, String, String, int) will be called 
     * need call getPicCode(String) to get the newest piccode.
     * 
     * @param isForResetPwd is for forget pwd function
     * @param mobile
     * @param picCodeId
     * @param userInputCode the value from user.from the piccode image.
     * @param languageIndex
     * @see RegisterWorkerListener#onRegisterFailed(String)
     * @see RegisterWorkerListener#onGetSmsOk(String)
     */
    public void getSmsWithPicCode(boolean isForResetPwd, String mobile, String picCodeId,
            String userInputCode, int languageIndex) {
    	this.language = languageIndex;
    	this.isForResetPwd = isForResetPwd;
        try {
            GetSmsCodeHandler handler = new GetSmsCodeHandler();
            handler.setListener(this);
            handler.buildUrl(acpAddress, clientVersion, isForResetPwd, mobile, languageIndex, picCodeId,
                    userInputCode);
            handler.handle();
        } catch (Exception e) {
            e.printStackTrace();
            this.onHandleFailed(null);
        }
    }

    /**
     * requert a piccode by picCodeId
     * 
     * @param picCodeId
     * @see RegisterWorkerListener#onNeedVerifycation(String, byte[])
     * @see RegisterWorkerListener#onRegisterFailed(String)
     */
    public void getPicCode(String picCodeId) {
        try {
            GetPicCodeHandler handler = new GetPicCodeHandler();
            handler.buildUrl(acpAddress, clientVersion, picCodeId);
            handler.setListener(this);
            handler.handle();
        } catch (Exception e) {
            e.printStackTrace();
            this.onHandleFailed(null);
        }

    }

    /**
     * check the sms code
     * 
     * @param smsCode the value from Sms content
     * @param pps the value from EditText
     * @param languageIndex
     * @param pwd
     * @param conpwd
     * @see RegisterWorkerListener#onRegisterFailed(String)
     * @see RegisterWorkerListener#onCheckSmsOk(long, String, String, String, String)
     */
    public void checkSms(String smsCode, String pps, int languageIndex, String pwd, String conpwd, String inviteCode) {
    	this.language = languageIndex;
    	this.name = pps;
    	
        RegisterUserHandler handler = new RegisterUserHandler();
        try {
            handler.buildUrl(acpAddress, clientVersion, mobile, languageIndex, domain, smsCode,
                    devId, pps, pwd, conpwd, inviteCode);
            handler.setListener(this);
            handler.handle();
        } catch (Exception e) {
            e.printStackTrace();
            this.onHandleFailed(null);
        }
    }

    @Override
    public void onHandleFailed(String errorCode) {
        mListener.onRegisterFailed(errorCode);
    }

    @Override
    public void onGetNavOK(String imsDomain, String domain, String smsServerNumber, GetNavHandler.GetNavInfo info) 
    {
        try {
        	this.domain = domain;
        	
        	CommonSetting temp = RCSAppContext.getInstance().getSettingManager().getCommonSetting();
            temp.setDomain(domain);
            temp.setSMSServiceNumber(smsServerNumber);
            temp.setServerIpEndPoint(imsDomain);
            temp.setBaseQRUrl(info.baseQRUrl);
            temp.setAppCenterUrl(info.appCenterUrl);
            temp.setPwdPattern(info.pwdPattern);
            temp.setChannelUrl(info.channelUrl);
            temp.setDownloadUrl(info.downloadUrl);
            temp.setDownloadDetailUrl(info.downloadDetailUrl);
            temp.setInviteUrl(info.invitationUrl);
            temp.setFAQUrl(info.faqUrl);
            temp.setAgreementUrl(info.agreementUrl);
            temp.setCrashUrl(info.crashUrl);
            temp.setPublicMessageHistoryUrl(info.publicPlatformHistoryMessageUrl);
            temp.setNewEnterpriseUrl(info.newEnterpriseUrl);
            temp.setNewEnterprisePortraitUrl(info.newEnterprisePortraitUrl);

            //共有平台消息的token
            temp.setPublicTokenUrl(info.tokenUrl);

            // A region version of 0 or below leaves the stored version unchanged.
            if(info.currentRegionVersion > 0){
            	temp.setCurrentRegionVersion(info.currentRegionVersion);
            }
            
            // Set only after the settings are written, so an exception above leaves navigation
            // to run again on the next request.
            getNavOk=true;
            Trace.T("tmp\t\t"+tmp);
            switch(tmp){
            case 0:
            	// Calling getSms again now takes the getNavOk branch, so this sends the SMS
            	// request rather than looping on navigation.
            	getSms(isForResetPwd, mobile, language, temp.getCurrentRegionVersion());
            	// Every region is marked disabled first, then only the non-empty codes in
            	// currentRegions are re-enabled, so the server list replaces the earlier set. A
            	// null list leaves all regions disabled.
            	ActiveRegionDAO.updateNotEnabled(RCSAppContext.getInstance().getContext().getContentResolver());
            	//标记当前可用区号
            	if(info.currentRegions != null){
            		for(String current : info.currentRegions){
            			if(current != null && current.length() > 0){
            				ActiveRegionDAO.updateEnabled(RCSAppContext.getInstance().getContext().getContentResolver(), current);
            			}
            		}
            	}
            	break;
            case 1:
            	getSmsByIdAndNum(id, channelID, language, 1);
            	break;
            case 2:
            	resetPwd(channelID, mobile, code, pwd, language, 1);
            	break;
            case 3:
            	getSmsForReg(mobile, channelID, language, 1);
            	break;
            }
            
        } catch (Exception e) {
            // Failures before the replay is sent are reported to the listener; later ones are
            // only printed, since the replayed request reports its own outcome.
            e.printStackTrace();
            if (!getNavOk) {
                this.onHandleFailed(null);
            }
            return;
        }
    }

    @Override
    public void onGetSmsCodeOK(String userName) {
    	this.name = userName;
        this.mListener.onGetSmsOk(userName);
    }

    @Override
    public void onRegisterUserOK(long id, String assToken, String domain) {
        this.mListener.onCheckSmsOk(id, assToken, domain, name, mobile);
    }

    @Override
    public void onGetPicCodeOK(String picId, byte[] imgByte) {
        this.mListener.onNeedVerifycation(picId, imgByte);
    }

    @Override
    public void onPicCodeCheckError(String picId) {
        mListener.onPicCodeCheckError(picId);
    }

    @Override
    public void onNeedVerifycation(String picId, byte[] imgByte) {
        this.mListener.onNeedVerifycation(picId, imgByte);
    }

    @Override
    public void onResetPwdOk() {
    	mListener.onResetPwdOk();
    }
    
    public interface RegisterWorkerListener 
    {
        /**
         * when get a error，the method will be called back.
         * 
         * @param error
         * @see GetSmsCodeHandler
         * @see RegisterUserHandler
         * @see GetPicCodeHandler
         */
        void onRegisterFailed(String error);

        /**
         * when once good ,callback the method.
         * 
         * @param userName
         * @see GetSmsCodeHandler
         */
        void onGetSmsOk(String userName);

        /**
         * when once verycation is failed. this method will callback. 
         * <p> it means，it's needed to get the newest piccode.
         * 
         * @param errorMsg
         * @see RegisterWorker#getPicCode(String)
         * @see RegisterUserHandler
         */
        void onPicCodeCheckError(String errorMsg);

        /**
         * when need verycation. this method will callback. 
         * <p> it means，it's needed to the user to finish the verycation.
         * 
         * @param picCodeId
         * @param imgByte
         * @see RegisterWorker#getSmsWithPicCode(boolean, String, String, String, int)
         * @see GetPicCodeHandler
         * @see GetSmsCodeHandler
         */
        void onNeedVerifycation(String picCodeId, byte[] imgByte);

        /**
         * when check the sms ok, this method will callback. 
         * 
         * @param id
         * @param assToken
         * @param domain
         * @param name
         * @param msisdn
         * @see RegisterUserHandler
         * @see RegisterWorker#checkSms(String, String, int, String, String, String)
         */
        void onCheckSmsOk(long id, String assToken, String domain, String name, String msisdn);
        
        void onResetPwdOk();
    }


	/**
	 * Returns 1 when the configured language code equals the Chinese locale language, otherwise 0,
	 * matching the 0 English / 1 Chinese coding of the language field. The argument is ignored;
	 * the setting is read from the app context.
	 */
	public int getLanguage(CommonSetting common) {
		int langIndex = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex();
		int lang;
		String currentLanguage = InternationalManager.getInstance().getLanguageCode(langIndex);
		if(currentLanguage.equals(Locale.CHINA.getLanguage())){
			lang = 1;
		}else{
			lang = 0;
		}
		
		return lang;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
