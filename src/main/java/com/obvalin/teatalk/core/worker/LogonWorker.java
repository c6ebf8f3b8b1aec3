/*
 * Drives the socket connection and sign-in for the shared CinClient. getInstance creates the
 * single worker and, on that first call only, sets the client's static crash path and version
 * fields and registers the client, message, RTM and social event handlers. logon hands the client
 * to CoreContext and connects to the configured host:port with this worker as socket callback.
 * When onconnected fires, it fills a CinUser from CoreContext's active account and device data and
 * starts a LogonBroker challenge. disconnected and connectFailed set the network state to 0 and
 * schedule the next retry alarm, and logoff reuses the CinUser filled during the last connect.
 */
package com.obvalin.teatalk.core.worker;

import android.content.Intent;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.brokers.LogonBroker;
import com.dalnetix.cinclient.entity.CinUser;
import com.dalnetix.cinclient.socket.ICinSocketCallback;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.LocationUtil;
import com.android.api.utils.android.DeviceUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.Tasks;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.core.event.CinClientEventImpl;
import com.obvalin.teatalk.core.event.CinClientMessageEventImpl;
import com.obvalin.teatalk.core.event.CinClientRtmEventImpl;
import com.obvalin.teatalk.core.event.CinClientSocialEventImpl;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalk.receiver.FinAlarmReceiver;
import com.obvalin.teatalk.utils.PushUtils;

import java.util.Locale;

/**
 * Logon worker.
 */
public class LogonWorker implements ICinSocketCallback {
	/** The instance. */
	private static LogonWorker mInstance = null;
	/** The logon user. */
	private CinUser mUser = new CinUser();
	/**
	 * Created once when the class loads and shared by every call; logon and connect use this
	 * object directly, while onconnected, reconnect and logoff read the client held in
	 * CoreContext.mCinClient instead.
	 */
	private static CinClient client = CinClient.initialize();

	/**
	 * Constructor.
	 */
	private LogonWorker() {
	}

	/**
	 * Get instance of logon worker.
	 * 
	 * @return Logon worker instance.
	 */
	public static LogonWorker getInstance() {
		// The class lock makes the null check and the one-time setup atomic, so two threads cannot
		// both create an instance or register the event handlers twice.
		synchronized (LogonWorker.class) {
			if (LogonWorker.mInstance == null) {
				LogonWorker.mInstance = new LogonWorker();

				// substring(6) keeps the text after the third dot of the literal, giving "0609".
				String versionCode = "1.0.5.0609".substring(6);
				CinClient.crashPath = DirectoryBuilder.RCS_ROOT + ".crash";
				CinClient.versionId = "4.0.0";
				CinClient.versionCode = versionCode;

				// Set the socket callbacks.
				client.setClientEvent(new CinClientEventImpl());
				client.setMessageEvent(new CinClientMessageEventImpl());// 收发消息回调
				client.setRtmEvent(new CinClientRtmEventImpl());// RTM回调
				client.setSocialEvent(new CinClientSocialEventImpl());// 联系人
			}
		}
		return LogonWorker.mInstance;
	}

	/**
	 * Regist successful.
	 */
	public static void registerOk() {
		CoreContext.getInstance().initActiveUser();
	}

	/**
	 * Logon to the server.
	 */
	public void logon() {
		Trace.T2();
		CoreContext.getInstance().initCinClient(client);
		// Get the cinclient from cache, connect if no connected
		connect(client);
	}

	/**
	 * Synchronized so two callers cannot both pass the connecting/connected check and open a
	 * second socket; when the client is already connecting or connected the call does nothing.
	 */
	public synchronized void connect(CinClient instance) {
		if (instance.isConnecting() || instance.isConnected()) {
		} else {
			Trace.T2();
			CoreContext.netWorkState.setNetworkState((byte) 1);
			String endPoint = CoreContext.getInstance().getSettingManager().getCommonSetting().getServerIpEndPoint();
			// The endpoint must have the form host:port, so host:8080 gives port 8080; without a
			// colon serverIp[1] throws ArrayIndexOutOfBoundsException, and a non-numeric port
			// makes Integer.valueOf throw NumberFormatException.
			String[] serverIp = endPoint.split(":");
			instance.connect(serverIp[0], Integer.valueOf(serverIp[1]), this);
		}
	}

	/****************************************************************
	 * ICinSocketCallback implements. 
	 ****************************************************************/
	@Override
	public void onconnected() {
		Trace.T();
		
		// Take out account from cache
		UserAccount user = CoreContext.getInstance().mActiveUser;
		// With no active account there is nobody to sign in, so the connection CoreContext holds
		// is closed and dropped under a lock on CoreContext, and no challenge is sent.
		if (user == null) {
			synchronized (CoreContext.getInstance()) {
				if (CoreContext.getInstance().mCinClient != null) {
					CoreContext.getInstance().mCinClient.disconnect(false);
					CoreContext.getInstance().mCinClient = null;
				}
			}
			Trace.T("cancel ");
			return;
		}

		// Set active user info.
		mUser.setUserId(user.userId);
		mUser.setPassword(user.getPwdStr());
		mUser.setToken(user.getTokenStr());
		CinHelper.token = user.token;

		// Language
		int languageIndex = CoreContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex();
		String languageCode = InternationalManager.getInstance().getLanguageCode(languageIndex);
		// Only the Chinese language code maps to 1; every other language code maps to 0.
		if (languageCode.equals(Locale.CHINA.getLanguage())) {
			mUser.setLanguage(1);
		} else {
			mUser.setLanguage(0);
		}
		mUser.setDescription(DeviceUtil.getPhoneModel());
		// Android platform
		mUser.setClientType(2);
		mUser.setClientVersion("4.0.0");
		mUser.setOem(100001L);
		mUser.setDeviceId(DeviceUtil.getDeviceId(CoreContext.getInstance().getContext()));
		String arr = LocationUtil.getLocation(CoreContext.getInstance().getContext());
		mUser.setPositionInfo(arr);
		mUser.setPushToken(PushUtils.getPushToken(CoreContext.getInstance().getContext()));

		// Start logon.
		LogonBroker brk = new LogonBroker();
		// The broker works on the client kept in CoreContext and gets no listener; mUser, filled
		// above, is the account it signs in.
		brk.init(CoreContext.getInstance().mCinClient, null);
		brk.setUser(mUser);
		Trace.T("logonworker--challenge--0x01--1");
		brk.challenge();

	}

	@Override
	public void onRecvBack(int len) {
	}

	@Override
	public void onSendBack(int len) {
	}

	@Override
	public void disconnected() {
		// Marks the link down and schedules the retry alarm from FinAlarmReceiver's retry
		// interval, then lets the data transfer worker react (only when both the dispatcher and
		// that worker exist) before Tasks is told of the loss.
		CoreContext.netWorkState.setNetworkState((byte) 0);
		FinLog.d("Network", "Network state: SocketCallback >> disconnected ");

		FinAlarmReceiver.setNextFinAlarm(CoreContext.getInstance().getContext(), FinAlarmReceiver.getRetryExpire());
		if (CoreContext.getInstance().mCoreDispatcher != null
				&& CoreContext.getInstance().mCoreDispatcher.getDataTransWorker() != null) {
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().onDisconnected();

		}
		Tasks.INSTANCE.disConnected();
	}

	@Override
	public void connectFailed() {
		// 重连失败，通知前台
		Intent intent = new Intent("com.obvalin.teatalk.audiovideo.request.notification.receiver");
		intent.putExtra("notification_type", 3);
		CoreContext.getInstance().getContext().sendBroadcast(intent);

		CoreContext.netWorkState.setNetworkState((byte) 0);
		FinAlarmReceiver.setNextFinAlarm(CoreContext.getInstance().getContext(), FinAlarmReceiver.getRetryExpire());
		FinLog.d("Network", "Network state: state == NETWORK_STATE_UNCONNECT >> connectFailed");

	}

	/****************************************************************
	 * Other event. 
	 ****************************************************************/
	/**
	 * Socket reconnect.
	 */
	public void reconnect() {
		// Does nothing when CoreContext holds no client; otherwise the state is set to 0 and the
		// socket closed before connect runs its connecting/connected check on that same client.
		CinClient instance = CoreContext.getInstance().mCinClient;
		if (instance != null) {
			CoreContext.netWorkState.setNetworkState((byte) 0);
			instance.disconnect(false);
			this.connect(instance);
		}
	}

	/**
	 * Logoff.
	 */
	public void logoff() {
		// mUser holds the values set by the latest onconnected; before any connection it is the
		// empty CinUser created with this worker.
		LogonBroker brk = new LogonBroker();
		brk.init(CoreContext.getInstance().mCinClient, null);
		brk.setUser(mUser);

		Trace.T("logonworker--yuan logoff--0x05--1");

		brk.logoff();
	}
}
