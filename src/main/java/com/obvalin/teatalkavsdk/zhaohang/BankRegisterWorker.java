/*
 * Runs account registration and login against an account server, fetching the navigation
 * configuration first whenever it has not yet succeeded on this instance. Each public entry method
 * stores its arguments in fields and then either sends the account request (when getNavOk is set)
 * or sends a navigation request instead. onGetNavOK saves the returned addresses and URLs into the
 * common settings, sets getNavOk and replays the pending request, chosen by mIDLogin, with the
 * stored fields. Results go back through RegisterWorkerListener, and failures are reported as a
 * phase prefix and an error code.
 */
package com.obvalin.teatalkavsdk.zhaohang;

import android.content.Context;

import com.dalnetix.cinclient.register.GetNavHandler;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.DeviceUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.SystemParamsConfig;
import com.obvalin.teatalk.core.worker.ProfileWatcherWorker;
import com.obvalin.teatalk.database.dao.ActiveRegionDAO;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.settings.CommonSetting;
import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.Locale;

/**
 * Acts as the callback target for the navigation, registration and login handlers it creates, so
 * every handler reply comes back into this one object and its shared fields.
 */
public class BankRegisterWorker implements
		LoginAccountHandler.LoginAccountListener,
		GetNavHandler.GetNavListener,
		RegAccountHandler.RegAccountListener
{
	/**
	 * Language code sent with navigation requests and replays; each entry method overwrites it
	 * with its lang argument.
	 */
	private int language;
	private String name;
	private String pwd;
	/**
	 * Session key saved by managerLoginAccount and macLoginAccount so onGetNavOK can resend it
	 * after navigation.
	 */
	private String mLoginToken;
	private String IDCardNo;
	private String resourceId;
	private String resourceCode;
	private String na;
	/**
	 * MAC address saved by macLoginAccount for the replay in onGetNavOK.
	 */
	private String mobile;
	private String identifyingCode;
	/**
	 * Nonce from the most recent entry call, reused when the request is replayed after navigation.
	 */
	private String mNonce;
	private String mChannelID;
	private byte[] mAESKey;//注册使用
	/**
	 * Callbacks for the caller. onRegisterFailed gets a string of the form phase:code, where phase
	 * 1 means before navigation succeeded and 2 means after.
	 */
	public interface RegisterWorkerListener
	{
		public void onRegAccountOK(long accountId);

		public void onLoginOk(long accountId, String sessionToken,
				String sessionKey, String account, String mobile, boolean bNewAccount);

		public void onRegisterFailed(String error);
	}

	/**
	 * Cleared by onHandleFailed after the first failure is reported.
	 */
	private RegisterWorkerListener mListener;

	/**
	 * Device id read once in the constructor and sent with every account request.
	 */
	private String devId;
	private String clientVersion;
	private String acpAddress;
	private String navAddress;
	/**
	 * Holds the pending request mode used by onGetNavOK. regAccount sets 0, regAccountWithMB sets
	 * 1, and name/password login sets 2. The id-based logins store their idLogin argument here, so
	 * the branch replayed depends on that id's value.
	 */
	private long mIDLogin;
	private byte[] mSignKey;
	private String mSignKey1;                     // SDK使用,签名信息
	private String domain;
	/**
	 * False until onGetNavOK stores the settings; while false, each entry method sends a
	 * navigation request instead of its account request.
	 */
	private boolean getNavOk;

	/**
	 * Both server addresses are picked from the config arrays by the current env_key. The domain
	 * is read from the common settings only when a setting manager exists, so it can remain null.
	 */
	public BankRegisterWorker(Context context, int language)
	{
		this.acpAddress = SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key];
		this.navAddress = SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key];
		this.mobile = null;
		this.language = language;
		this.domain = null;
		this.devId = null;
		this.clientVersion = "4.0.0";
		this.getNavOk = false;
		this.mIDLogin = 0;
		this.mSignKey = null;
		this.mSignKey1 = null;
		this.mNavOnly = false;
		if (RCSAppContext.getInstance().getSettingManager() != null)
		{
			this.domain = RCSAppContext.getInstance().getSettingManager()
					.getCommonSetting().getDomain();
		}
		this.devId = DeviceUtil.getDeviceId(context);
	}

	/**
	 * Same setup as the other constructor, but it takes the domain from the caller and does not
	 * read settings.
	 */
	public BankRegisterWorker(Context context, int language, String domain)
	{
		this.acpAddress = SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key];
		this.navAddress = SystemParamsConfig.NAV_ADDRESS_ARRAY[SystemParamsConfig.env_key];
		this.mobile = null;
		this.language = language;
		this.domain = domain;
		this.devId = null;
		this.clientVersion = "4.0.0";
		this.getNavOk = false;
		this.mIDLogin = 0;
		this.mSignKey = null;
		this.mSignKey1 = null;
		this.devId = DeviceUtil.getDeviceId(context);
	}

	public void setListener(RegisterWorkerListener listener)
	{
		mListener = listener;
	}

	/**
	 * Set by getNavOnly and cleared when that navigation succeeds or a request fails.
	 */
	private boolean mNavOnly;

	/**
	 * Registers with an AES key and nonce. If navigation has not succeeded, it only stores its
	 * arguments and sends a navigation request, and onGetNavOK calls this method again with them.
	 */
	public void regAccount(byte[] aesKey, String nce, int lang,
			long currentRegionVersion, String channelID)
	{
		this.language = lang;
		this.mIDLogin = 0;
		this.mChannelID = channelID;
		this.mAESKey = aesKey;
		this.mNonce = nce;
		try
		{
			if (getNavOk)
			{
				Trace.T("getNavOk\t\t");
				RegAccountHandler regAccount = new RegAccountHandler();
				regAccount.setListener(this);
				regAccount.buildUrl(acpAddress, aesKey, clientVersion, devId,
						nce, channelID);
				regAccount.handle();
			} else
			{
				Trace.T("getNav");
				GetNavHandler nav = new GetNavHandler();
				nav.setListener(this);
				nav.buildUrl(navAddress, clientVersion, mobile, lang,
						currentRegionVersion);
				nav.handle();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Local exceptions are reported with error code 4003, which onHandleFailed prefixes
			// with the phase, for example 1:4003 before navigation.
			onHandleFailed(Integer.toString(4003));
		}
	}

	/**
	 * Registers with a name, password, mobile number and verification code. Mode 1 makes
	 * onGetNavOK replay this method with the stored fields.
	 */
	public void regAccountWithMB(String name, String pwd, String mobile,
			String code, String channelID, int lang, long currentRegionVersion)
	{
		this.language = lang;
		this.mIDLogin = 1;
		this.mChannelID = channelID;
		this.name = name;
		this.mobile = mobile;
		this.identifyingCode = code;
		this.pwd = pwd;
		try
		{
			if (getNavOk)
			{
				Trace.T("getNavOk");
				RegAccountHandler regAccount = new RegAccountHandler();
				regAccount.setListener(this);
				regAccount.buildUrlWithMB(acpAddress,
	                    name, pwd, mobile, code, channelID,
	                    clientVersion, devId, domain);
				regAccount.handle();
			} else
			{
				Trace.T("getNav");
				GetNavHandler nav = new GetNavHandler();
				nav.setListener(this);
				// this.mobile was set from the argument above, so the navigation request carries
				// the new mobile number.
				nav.buildUrl(navAddress, clientVersion, this.mobile, lang,
						currentRegionVersion);
				nav.handle();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}

	/**
	 * Login with a byte-array sign key. Unless idLogin matches another mode value handled in
	 * onGetNavOK, the replay falls through to this overload.
	 */
	public void loginAccount(long idLogin, byte[] key, String nce, int lang,
			long currentRegionVersion, String channelID)
	{
		this.language = lang;
		this.mIDLogin = idLogin;
		this.mSignKey = key;
		this.mNonce = nce;
		this.mChannelID = channelID;
		try
		{
			if (getNavOk)
			{
				FinLog.e("login", "login getacp start:"+System.currentTimeMillis());
				Trace.T(idLogin + " " + key);
				Trace.T(idLogin + "acpAddress: " + acpAddress);
				LoginAccountHandler login = new LoginAccountHandler();
				login.buildUrl(acpAddress, idLogin, key, clientVersion, devId,
						nce, channelID);
				login.setListener(this);
				login.handle();
			} else
			{ // nav need
				FinLog.e("login", "login getNav start:"+System.currentTimeMillis());
				Trace.T("getNav");
				Trace.T("getNav:" + navAddress);
				GetNavHandler nav = new GetNavHandler();
				nav.setListener(this);
				nav.buildUrl(navAddress, clientVersion, mobile, lang,
						currentRegionVersion);
				nav.handle();
			}
		} catch (Exception e)
		{
			Trace.T("loginAccount exception");
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}

	/**
	 * Login with a string sign key. SDKApp.isHttp() chooses between the buildUrl/handle pair and
	 * the buildUrl1/handle1 pair for both the account and navigation requests. onGetNavOK replays
	 * this overload when mIDLogin is 6.
	 */
	public void loginAccount(long idLogin, String signKey, String nce,
			int lang, long currentRegionVersion, String channelID)
	{
		this.language = lang;
		this.mIDLogin = idLogin;
		this.mSignKey1 = signKey;
		this.mNonce = nce;
		this.mChannelID = channelID;
		try
		{
			if (getNavOk)
			{
				FinLog.e("login", "login getacp start:"+System.currentTimeMillis());
				Trace.T(idLogin + " ");
				Trace.T(idLogin + "acpAddress: " + acpAddress);
				LoginAccountHandler login = new LoginAccountHandler();
				if (SDKApp.isHttp())
				{
					login.buildUrl(acpAddress, idLogin, signKey, clientVersion,
							devId, nce, channelID);
					login.setListener(this);
					login.handle();
				} else
				{
					login.buildUrl1(acpAddress, idLogin, signKey, clientVersion,
							devId, nce, channelID);
					login.setListener(this);
					login.handle1();
				}
			} else
			{ // nav need
				FinLog.e("login", "login getNav start:"+System.currentTimeMillis());
				Trace.T("getNav");
				Trace.T("getNav:" + navAddress);
				GetNavHandler nav = new GetNavHandler();
				if (SDKApp.isHttp())
				{
					nav.setListener(this);
					nav.buildUrl(navAddress, clientVersion, mobile, lang,
							currentRegionVersion);
					nav.handle();
				} else
				{
					nav.setListener(this);
					nav.buildUrl1(navAddress, clientVersion, mobile, lang,
							currentRegionVersion);
					nav.handle1();
				}
			}
		} catch (Exception e)
		{
			Trace.T("loginAccount exception");
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}

	/**
	 * Login by name and password, recorded as mode 2. When replayed from onGetNavOK, it is called
	 * with a region version of 1.
	 */
	public void loginAccount(String name, String pwd, int lang,
			long currentRegionVersion, String channelID)
	{
		this.language = lang;
		this.mIDLogin = 2;
		this.name = name;
		this.pwd = pwd;
		this.mChannelID = channelID;
		try
		{
			if (getNavOk)
			{
				Trace.T("name " + name);
				LoginAccountHandler login = new LoginAccountHandler();
				if (SDKApp.isHttp())
				{
					login.buildUrl(acpAddress, name, pwd, channelID,
							clientVersion, devId);
					login.setListener(this);
					login.handle();
				} else
				{
					login.buildUrl1(acpAddress, name, pwd, channelID,
							clientVersion, devId);
					login.setListener(this);
					login.handle1();
				}
			} else
			{ // nav need
				Trace.T("getNav");
				GetNavHandler nav = new GetNavHandler();
				if (SDKApp.isHttp())
				{
					nav.setListener(this);
					nav.buildUrl(navAddress, clientVersion, mobile, lang,
							currentRegionVersion);
					nav.handle();
				} else
				{
					nav.setListener(this);
					nav.buildUrl1(navAddress, clientVersion, mobile, lang,
							currentRegionVersion);
					nav.handle1();
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}

	/**
	 * Login with a session key, ID card number and resource id/code. The id is stored as the mode,
	 * and onGetNavOK replays this method when it equals 4.
	 */
	public void managerLoginAccount(long idLogin, String sessionKey, String IDCardNo, String resourceId, String resourceCode,
			String nce, int lang, long currentRegionVersion, String channelID)
	{
		this.language = lang;
		this.mIDLogin = idLogin;
		this.mLoginToken = sessionKey;
		this.IDCardNo = IDCardNo;
		this.resourceId = resourceId;
		this.resourceCode = resourceCode;
		this.mNonce = nce;
		this.mChannelID = channelID;
		try
		{
			if (getNavOk)
			{
				LoginAccountHandler login = new LoginAccountHandler();
				if (SDKApp.isHttp())
				{
					login.managerbuildUrl(acpAddress, idLogin, sessionKey, IDCardNo, resourceId, resourceCode,clientVersion, devId, nce, channelID);
					login.setListener(this);
					login.handle();
				} else
				{
					login.managerbuildUrl1(acpAddress, idLogin, sessionKey, IDCardNo, resourceId, resourceCode,clientVersion, devId, nce, channelID);
					login.setListener(this);
					login.handle1();
				}
			} else
			{ // nav need
				GetNavHandler nav = new GetNavHandler();
				if (SDKApp.isHttp())
				{
					nav.setListener(this);
					nav.buildUrl(navAddress, clientVersion, mobile, lang,currentRegionVersion);
					nav.handle();
				} else
				{
					nav.setListener(this);
					nav.buildUrl1(navAddress, clientVersion, mobile, lang,currentRegionVersion);
					nav.handle1();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}
	
	/**
	 * Same as managerLoginAccount but also sends a MAC address. The replay in onGetNavOK reaches
	 * it when the mode equals 5.
	 */
	public void macLoginAccount(long idLogin, String sessionKey, String IDCardNo, String resourceId, String resourceCode, String macAddress, 
			String nce, int lang, long currentRegionVersion, String channelID)
	{
		this.language = lang;
		this.mIDLogin = idLogin;
		this.mLoginToken = sessionKey;
		this.IDCardNo = IDCardNo;
		this.resourceId = resourceId;
		this.resourceCode = resourceCode;
		this.mNonce = nce;
		this.mChannelID = channelID;
		this.na = macAddress;
		try
		{
			if (getNavOk)
			{
				LoginAccountHandler login = new LoginAccountHandler();
				if (SDKApp.isHttp())
				{
					login.macbuildUrl(acpAddress, idLogin, sessionKey, IDCardNo, resourceId, resourceCode, macAddress,clientVersion, devId, nce, channelID);
					login.setListener(this);
					login.handle();
				} else
				{
					login.macbuildUrl1(acpAddress, idLogin, sessionKey, IDCardNo, resourceId, resourceCode, macAddress,clientVersion, devId, nce, channelID);
					login.setListener(this);
					login.handle1();
				}
			} else
			{ // nav need
				GetNavHandler nav = new GetNavHandler();
				if (SDKApp.isHttp())
				{
					nav.setListener(this);
					nav.buildUrl(navAddress, clientVersion, mobile, lang,currentRegionVersion);
					nav.handle();
				} else
				{
					nav.setListener(this);
					nav.buildUrl1(navAddress, clientVersion, mobile, lang,currentRegionVersion);
					nav.handle1();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}

	/**
	 * Login with an ID card number and resource id/code, without a session key. onGetNavOK replays
	 * it when the mode equals 7.
	 */
	public void loginAccount(long idLogin, String IDCardNo,
			String resourceId, String resourceCode,String nce, int lang, long currentRegionVersion, String channelID)
	{
		this.language = lang;
		this.mIDLogin = idLogin;
		this.IDCardNo = IDCardNo;
		this.resourceId = resourceId;
		this.resourceCode = resourceCode;
		this.mNonce = nce;
		this.mChannelID = channelID;
		try
		{
			if (getNavOk)
			{
				LoginAccountHandler login = new LoginAccountHandler();
				if (SDKApp.isHttp())
				{
					login.buildUrl11(acpAddress, idLogin, IDCardNo, resourceId, resourceCode, clientVersion, devId, nce, channelID);
					login.setListener(this);
					login.handle();
				} else
				{
					login.buildUrl1(acpAddress, idLogin, IDCardNo, resourceId, resourceCode, clientVersion, devId, nce, channelID);
					login.setListener(this);
					login.handle1();
				}
			} else
			{ // nav need
				GetNavHandler nav = new GetNavHandler();
				nav.setListener(this);
				if (SDKApp.isHttp())
				{
					nav.buildUrl(navAddress, clientVersion, mobile, lang,currentRegionVersion);
					nav.handle();
				} else
				{
					nav.buildUrl1(navAddress, clientVersion, mobile, lang,currentRegionVersion);
					nav.handle1();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}
	
	/**
	 * Fetches navigation from the given URL rather than navAddress, always through
	 * buildUrl/handle, using the current language field. When it succeeds, onGetNavOK stores the
	 * settings but sends no account request.
	 */
	public void getNavOnly(String url, long version)
	{
		Trace.T(url + " " + version);
		try
		{
			// Set before the request goes out so that onGetNavOK can see it and skip the replay.
			this.mNavOnly = true;
			GetNavHandler nav = new GetNavHandler();
			nav.setListener(this);
			nav.buildUrl(url, clientVersion, mobile, language, version);
			nav.handle();
		} catch (Exception e)
		{
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}

	/**
	 * Clears mNavOnly so a later navigation reply is not mistaken for a navigation-only one. It
	 * then builds the phase-prefixed message: with getNavOk false and error 4003 the caller gets
	 * 1:4003, and with it true, 2:4003.
	 */
	@Override
	public void onHandleFailed(String error)
	{
		this.mNavOnly = false;
		if (this.mListener != null)
		{
			this.mListener.onRegisterFailed((getNavOk ? 2 : 1) + ":" + error);
			// Dropping the listener means each later failure on this instance is silently ignored
			// until setListener is called again.
			this.mListener = null;
		}
	}

	/**
	 * Chooses the settings object from CoreContext or RCSAppContext depending on
	 * InnerProvider.local_query(). It copies the domain, SMS number, endpoint and every returned
	 * URL into that object, then replays the pending request unless in navigation-only mode.
	 */
	@Override
	public void onGetNavOK(String IpEndPoint, String domain, String smsNumber,
			GetNavHandler.GetNavInfo info)
	{
		FinLog.e("login", "login getNav ok:"+System.currentTimeMillis());
		try
		{
			this.domain = domain;
			CommonSetting setting = null;

			if (InnerProvider.local_query())
			{
				setting = CoreContext.getInstance().getSettingManager()
						.getCommonSetting();
			} else
			{
				setting = RCSAppContext.getInstance().getSettingManager()
						.getCommonSetting();
			}
			setting.setDomain(domain);
			setting.setSMSServiceNumber(smsNumber);
			setting.setServerIpEndPoint(IpEndPoint);
			setting.setBaseQRUrl(info.baseQRUrl);
			setting.setAppCenterUrl(info.appCenterUrl);
			setting.setPwdPattern(info.pwdPattern);
			setting.setChannelUrl(info.channelUrl);
			setting.setDownloadUrl(info.downloadUrl);
			setting.setDownloadDetailUrl(info.downloadDetailUrl);
			setting.setInviteUrl(info.invitationUrl);
			setting.setFAQUrl(info.faqUrl);
			setting.setAgreementUrl(info.agreementUrl);
			setting.setCrashUrl(info.crashUrl);
			setting.setPublicMessageHistoryUrl(info.publicPlatformHistoryMessageUrl);
			setting.setWebPageAuthorizedUrl(info.webpathAuthorizeUrl);
			setting.setGroupHistoryMsgUrl(info.groupHistoryMsgUrl);
			setting.setGroupAuthorizedUrl(info.groupAuthorizeUrl);
			setting.setPublicPlatformListUrl(info.publicListUrl);
			setting.setNewEnterpriseUrl(info.newEnterpriseUrl);
			setting.setNewEnterprisePortraitUrl(info.newEnterprisePortraitUrl);
			setting.setPublicTokenUrl(info.tokenUrl);
			// A region version of 0 or below leaves the stored version unchanged, so the replay
			// below reads the previous one.
			if (info.currentRegionVersion > 0)
			{
				setting.setCurrentRegionVersion(info.currentRegionVersion);
			}
			ProfileWatcherWorker.navSetted();
			// Set once the settings are stored, so later calls go straight to the account server.
			getNavOk = true;

			// In navigation-only mode it returns here, so the active-region table below is not
			// updated on this path.
			if (this.mNavOnly)
			{
				Trace.T("get nav only");
				this.mNavOnly = false;
				return;
			}

			Trace.T("mIDLogin\t" + mIDLogin);
			// Replays the pending request from the stored fields. With getNavOk now true, the
			// replayed method sends the account request instead of navigating again.
			if (mIDLogin == 0)
			{
				regAccount(mAESKey, mNonce, language,
						setting.getCurrentRegionVersion(), mChannelID);
			} else if (mIDLogin == 1)
			{
				regAccountWithMB(name, pwd, mobile, identifyingCode, mChannelID,
						language, setting.getCurrentRegionVersion());
			} else if (mIDLogin == 2)
			{
				loginAccount(name, pwd, language, 1, mChannelID);
			} else if(mIDLogin == 4)
			{
				managerLoginAccount(mIDLogin,  mLoginToken, IDCardNo, resourceId, resourceCode, mNonce, language, 
						setting.getCurrentRegionVersion(), mChannelID);
			} else if(mIDLogin == 5)
			{
				macLoginAccount(mIDLogin,  mLoginToken, IDCardNo, resourceId, resourceCode, na, mNonce, language, 
						setting.getCurrentRegionVersion(), mChannelID);
			}else if (mIDLogin == 6)
			{
				loginAccount(mIDLogin, mSignKey1, mNonce, language,
						setting.getCurrentRegionVersion(), mChannelID);
			}else if (mIDLogin == 7)
			{
				loginAccount(mIDLogin, IDCardNo, resourceId, resourceCode, mNonce, language,
						setting.getCurrentRegionVersion(), mChannelID);
			}else
			{
				loginAccount(mIDLogin, mSignKey, mNonce, language,
						setting.getCurrentRegionVersion(), mChannelID);
			}

			// 更新地区激活表
			ActiveRegionDAO.updateNotEnabled(RCSAppContext.getInstance().getContext()
					.getContentResolver());
			// Every region is first marked not enabled, and then only the non-empty ids from the
			// reply are enabled. A null list leaves all regions disabled.
			if (info.currentRegions != null)
			{
				for (String id : info.currentRegions)
				{
					if (id != null && id.length() > 0)
						ActiveRegionDAO.updateEnabled(RCSAppContext
								.getInstance().getContext().getContentResolver(), id);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// A failure is reported only if it happened before getNavOk was set. Exceptions from
			// the replay or from the region update are only printed here, because the replayed
			// methods catch and report their own.
			if (!getNavOk)
			{
				onHandleFailed(Integer.toString(4003));
			}
		}
	}

	/**
	 * Returns 1 when the language code for the stored language index equals the language of
	 * Locale.CHINA, and 0 otherwise. The index is read from RCSAppContext's settings, not from the
	 * setting argument.
	 */
	public int getLanguage(CommonSetting setting)
	{
		int languageIndex = RCSAppContext.getInstance().getSettingManager()
				.getCommonSetting().getLanguageIndex();
		if (InternationalManager.getInstance()
				.getLanguageCode(languageIndex)
				.equals(Locale.CHINA.getLanguage()))
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Sets the mobile number sent in navigation requests and passed back in onLoginOk. Most entry
	 * methods do not set it themselves, so call this before them when it is needed.
	 */
	public void setMobile(String mobile)
	{
		this.mobile = mobile;

	}

	/**
	 * Forwards the account id to mListener without a null check.
	 */
	@Override
	public void onRegAccountOK(long accountId)
	{
		mListener.onRegAccountOK(accountId);
	}

	/**
	 * Passes the name and mobile fields from the most recent entry calls along with the server's
	 * tokens. The name is null unless a name-based call or regAccountWithMB stored one.
	 */
	@Override
	public void onLoginOK(long accountId, String sessionToken,
			String sessionKey, boolean isNewAccount)
	{
		FinLog.e("login", "login getacp end:"+System.currentTimeMillis());
		mListener.onLoginOk(accountId, sessionToken, sessionKey, name, mobile,
				isNewAccount);
	}
	
	/**
	 * Sends the password reset only after navigation has succeeded. Before that, it does nothing
	 * and no callback follows.
	 */
	public void ResetPwdByForget(String mobile, String password)
	{
		try
		{
			if (getNavOk)
			{
				ResetPwdByForgetHandler resetPwdByForget = new ResetPwdByForgetHandler();
				resetPwdByForget.buildUrl(mobile, password);
				resetPwdByForget.setListener(this);
				resetPwdByForget.handle();
			} 
		} catch (Exception e)
		{
			e.printStackTrace();
			onHandleFailed(Integer.toString(4003));
		}
	}
}
