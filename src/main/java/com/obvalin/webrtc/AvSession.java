/*
 * Runs one audio or video call over the native media engine reached through WebrtcJNIClass. Init
 * or InitTeatalk creates the voice and video engines, opens UDP sockets to an "ip:port" remote
 * address and creates the local send channel. Start or AddMember then begins media, and Terminate
 * tears everything down. Remote members get their own receive channels, stored in two maps keyed
 * by user id. startVoice, stopVoice, startVideo and stopVideo send on the local user's channel or
 * receive on a member's channel, depending on the id. SessionWindow entries tie user ids to
 * layouts for video. A main-looper Handler drives a talk-time ticker and two one-second countdowns
 * that report to a TimeOutListener.
 */
package com.obvalin.webrtc;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.AvSessionState;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Holds all per-call state; most public methods assume Init or InitTeatalk has already created the
 * engine channels and opened the sockets.
 */
public class AvSession {

	private static final String TAG = "AVSESSION";
	/*------------------Default Constant------------------*/
	public static final int SessionTypeAudio = 1;
	public static final int SessionTypeVideo = 2;
	public static final int SessionTypePSTN = 3;
	public static final int SessionTypeConferrence = 4;

	/**
	 * isPeerKeep counts hold-on members only while the status is SessionStatusSingle.
	 */
	public static final int SessionStatusSingle = 1;
	public static final int SessionStatusMultiple = 2;

	/*------------------Constant------------------*/
	private static final int VideocodecType = 0;
	private static final int AudiocodecTypePCMU = 7;
	private static final int AudiocodecTypePCMA = 8;
	private static final int AudiocodecTypeILBC = 11;
	private static final int AudiocodecTypeAMRNB = 12;
	private static final int AudiocodecTypeAMRWB = 13;
	/**
	 * 0xff is 255, the volume given to VoE_SetSpeakerVolume when the voice channel is created.
	 */
	private static final int DEFAULT_VOLUME = 0xff;

	/**
	 * Expected as "ip:port"; Init splits it on ':' and returns -1 before opening any socket when
	 * it is empty.
	 */
	public String m_address = "";

	/*--------------field--------------*/
	private final int MaxCodecWidth = 360;
	private final int MaxCodecHeight = 640;
	private final int MaxCaptureWidth = 720;
	private final int MaxCaptureHeight = 1280;

	/**
	 * Both senders wrap the audio RTP and RTCP sockets; audioSender becomes the voice engine's
	 * transport in InitVoiceEngine.
	 */
	private UDPSocketSender audioSender = null;
	private UDPSocketSender videoSender = null;
	private String m_remoteIp = null;
	private int m_remoteAudioPort;
	/**
	 * Always derived as the audio port plus one, e.g. 5004 gives 5005.
	 */
	private int m_remoteAudioRtcpPort;
	private int m_remoteVideoPort;
	private int m_remoteVideoRtcpPort;

	private UDPSocket m_audioSocket = null;
	private UDPSocket m_audioRtcpSocket = null;
	private UDPSocket m_videoSocket = null;
	private UDPSocket m_videoRtcpSocket = null;
	/**
	 * When set, Init identifies the socket receiver by the session key parsed as a long, so the
	 * key must then be numeric or Long.parseLong throws.
	 */
	private boolean m_isEUT = false;

	/**
	 * Set only at the end of a successful Init or InitTeatalk and cleared by Terminate; it gates
	 * engine teardown, SwitchMute, SwitchCamera and SendDtmf.
	 */
	private boolean m_active = false;

	private WebrtcJNIClass m_vieAndroidAPI = null;
	public String m_sessionKey;
	private Context m_context = null;

	/**
	 * While true, startVideo returns at once, so no video restarts until BringToForground clears
	 * it.
	 */
	private boolean m_isInbackground = false;
	/**
	 * While true, starting the local voice sets the send codec but skips VoE_StartSend.
	 */
	public boolean m_isMute = false;
	public boolean isRefuse = true;
	public int transformType = -1 ;

	/**
	 * Local send channel from VoE_CreateChannel; -1 means none has been created or it was deleted.
	 */
	private int m_voiceChannel = -1;
	private int m_videoChannel = -1;

	/**
	 * Map user id to engine receive channel; startVoice, stopVoice, startVideo and stopVideo unbox
	 * get() for remote ids, so they must only see ids that AddMember put here.
	 */
	private HashMap<Long, Integer> m_voiceReceiveChannels = new HashMap<Long, Integer>();
	private HashMap<Long, Integer> m_videoReceiveChannels = new HashMap<Long, Integer>();

	/**
	 * A window whose userId is 0 counts as idle; layouts are attached by setVideoLayoutList,
	 * matching on layoutId.
	 */
	public List<SessionWindow> windowList = new ArrayList<SessionWindow>();

	public long pstnAudioCodec = -1;

	/**
	 * Handle returned by StartCamera; -1 means no camera is running, which makes
	 * compensateCameraRotation do nothing.
	 */
	private int cameraId = -1;
	private boolean usingFrontCamera = true;

	/**
	 * Indexed by CameraInfo.facing; -1 marks a facing that has not been seen yet.
	 */
	private int[] cameraOrientations = new int[] { -1, -1 };
	private int cameraNum = 0;

	// last rounded device orientation, -1 until the first reading
    int currentDeviceOrientation = -1;
    /**
     * Enabled in the constructor and again in Init and InitTeatalk, and disabled by Terminate.
     */
    private OrientationEventListener orientationListener;    
	
	
	private int m_sessionStatus = SessionStatusSingle;
	private int m_sessionType = SessionTypeAudio;
	private long m_userId;

	/**
	 * Keeps the status passed to the constructor, while setSessionStatus changes only
	 * m_sessionStatus.
	 */
	public int originalStatus = SessionStatusSingle;

	/**
	 * Limit in milliseconds used by startTimeout; see the timeout runnable for how the ticks reach
	 * it.
	 */
	public final int callTimeOut = 60 * 1000;
	public AvSessionState mState = new AvSessionState();

	public boolean isCaller = false;

	/**
	 * member phone number list
	 */
	public ArrayList<String> mMemberPhoneList = new ArrayList<String>();

	/**
	 * member user id list
	 */
	public List<Long> mInvitingList = new ArrayList<Long>();

	/**
	 * AddMember appends each id at most once, and RemoveMember drops it; the same goes for
	 * mAddedList.
	 */
	public List<Long> mMemberList = new ArrayList<Long>();

	public List<Long> mAddedList = new ArrayList<Long>();

	public List<Long> mDefaultList = new ArrayList<Long>();


	/**
	 * Any entry here makes isPeerKeep true for a single-status session; duplicates are allowed.
	 */
	public List<Long> mHoldOnList = new ArrayList<Long>();

	public String mToPhonenum = null;
	/**
	 * Bound to the main looper, so every timer tick and the delayed Terminate in releaseSession
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Inviter userId
	 */
	public long inviterUserId = 0;

	/**
	 * is keeping the call status
	 */
	public boolean mIsKeep = false;

	/**
	 * is holding on the call status
	 */
	public boolean mIsHoldOn = false;

	/**
	 * hand set mode status
	 */
	public int handSetMode = 0;

	private boolean isTimeStarted;
	/**
	 * Seconds counted by mTimeRunnable since startTime; stopTime resets it to 0.
	 */
	private long mTalkingTime;
	private long mTimeoutLimit;
	/**
	 * Millisecond counters: mTimer counts toward mTimeoutLimit and mWorkBadTimer toward
	 * mWorkBadTimeoutLimit, each growing by 1000 per tick.
	 */
	private long mTimer;
	private long mWorkBadTimer;
	private long mWorkBadTimeoutLimit = 15000;
	/**
	 * Set by Terminate unless the session is kept.
	 */
	private boolean isReleased = false;
	private boolean mIsMissedCalls = true;



	/*--------------Method--------------*/

	// constructor
	public AvSession(Context context, String sessionKey, int sessionType, int sessionStatus, long userId,
			String address, boolean isEut) {
		Trace.T(sessionKey + " " + sessionType + " " + sessionStatus + " " + userId);
		// Runs first, so usingFrontCamera is already settled before any camera is started.
		populateCameraOrientations();
		m_context = context;
		m_active = false;
		isReleased = false;
		m_isEUT = isEut;

		if (m_vieAndroidAPI == null) {
			m_vieAndroidAPI = WebrtcJNIClass.getInstance(context);
		}

	    // Reacts only when the rounded quarter-turn changes; small sensor jitter within the same
	    // quarter is ignored.
	    orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
	            @Override
	            public void onOrientationChanged(int orientation) {
	                int newRotation = roundRotation(orientation);
	                if (newRotation == -1 || newRotation == currentDeviceOrientation) {
	                    return;
	                }
	                currentDeviceOrientation = newRotation;
	                compensateCameraRotation();
	            }
	        };
	    // Enabled at once, so rotation updates arrive even before Init.
	    orientationListener.enable();
		
		// if session key is empty ,we will create new one
		m_sessionKey = TextUtils.isEmpty(sessionKey) ? UUID.randomUUID().toString() : sessionKey;
		m_sessionType = sessionType;
		m_sessionStatus = sessionStatus;
		// Remembers the starting status; later setSessionStatus calls leave it alone.
		originalStatus = sessionStatus;
		m_userId = userId;
		m_address = address;
		// initSessionWindow only logs; it adds no windows to windowList.
		initSessionWindow();
	}

	private void initSessionWindow() {
		Trace.T();
	}

	public String GetSessionKey() {
		return m_sessionKey;
	}

	/**
	 * Builds the engines, sockets and voice channel from m_address; engine create or init failures
	 * are only logged and setup goes on.
	 */
	public int Init() {
		Trace.T();
		// A second Init first tears down the active session, so sockets and channels are replaced
		// rather than leaked.
		if (m_active) {
			Terminate();
		}
		orientationListener.enable();

		m_vieAndroidAPI.VoE_Create(m_context);
		// Initialize VoiceEngine
		if (m_vieAndroidAPI.VoE_Init(false) < 0) {
			Trace.T("VoE init failed");
		}

		// Initialize video engine
		if (m_vieAndroidAPI.Create() < 0
				|| m_vieAndroidAPI.Init(new WebrtcJNIClass.VideoReportCallback() {
                    @Override
                    public void onVideoLongDelayed() {

                    }
                }, false) < 0) {
			Trace.T("ViE init failed");
		}

		// Remote address is required
		if (m_address.isEmpty()) {
			return -1;
		}

		// For example "host:5004" gives IP "host", audio port 5004 and RTCP port 5005; a missing
		// ':' or a non-numeric port throws.
		String[] address = m_address.split(":");
		int m_remoteAudioPort = Integer.parseInt(address[1]);
		m_remoteIp = address[0];
		m_remoteAudioRtcpPort = m_remoteAudioPort + 1;

		// A single receiver is shared by the RTP and RTCP sockets.
		UDPSocketReceiver receiver = null;
		if (m_isEUT) {
			receiver = new UDPSocketReceiver(true, Long.parseLong(m_sessionKey), m_isEUT);
		} else {
			receiver = new UDPSocketReceiver(true, m_userId, m_isEUT);
		}

		Trace.T("m_address:" + m_address + " m_remoteIp:" + m_remoteIp);

		Log.d(TAG, "---------------------m_address:" + m_address);
		Log.d(TAG, "---------------------m_remoteIp:" + m_remoteIp);

		// The third argument is false for the RTP socket and true for the RTCP socket.
		m_audioSocket = new UDPSocket(m_remoteIp, m_remoteAudioPort, false, receiver);
		m_audioSocket.start();

		// When the two ports are equal, one socket carries both RTP and RTCP; otherwise a second
		// socket is opened for RTCP.
		if (m_remoteAudioPort == m_remoteAudioRtcpPort) {
			m_audioRtcpSocket = m_audioSocket;
		} else {
			m_audioRtcpSocket = new UDPSocket(m_remoteIp, m_remoteAudioRtcpPort, true, receiver);
			m_audioRtcpSocket.start();
		}

		// The sender must exist before InitVoiceEngine, which registers it as the voice transport.
		audioSender = new UDPSocketSender(m_audioSocket, m_audioRtcpSocket, m_userId, true, m_isEUT);
		InitVoiceEngine();

		if (m_sessionType == SessionTypeVideo) {
			// video shares the audio sockets
			videoSender = new UDPSocketSender(m_audioSocket, m_audioRtcpSocket, m_userId, false, m_isEUT);

			// Claims the first idle window for the local user unless a window already shows them;
			// with no idle window nothing is assigned.
			if (getWindowByUserId(m_userId) == null) {
				SessionWindow window = getIdleWindow();
				if (window != null) {
					window.userId = m_userId;
				}
			}

			InitVideoEngine();
		}

		// Marked active only after the sockets and voice channel are set up.
		m_active = true;
		return 0;
	}

	/**
	 * Same setup as Init, except that the remote IP comes from the m_remoteIp field as set by
	 * setRemoteAddress, not from m_address. No video sender is created, and for video only the
	 * local window is claimed.
	 */
	public int InitTeatalk() {
		Trace.T();
		if (m_active) {
			Terminate();
		}
		orientationListener.enable();

		m_vieAndroidAPI.VoE_Create(m_context);
		// Initialize VoiceEngine
		if (m_vieAndroidAPI.VoE_Init(false) < 0) {
			Log.d(TAG, "VoE init failed");
		}

		// Initialize video engine
		if (m_vieAndroidAPI.Create() < 0
				|| m_vieAndroidAPI.Init(new WebrtcJNIClass.VideoReportCallback() {
                    @Override
                    public void onVideoLongDelayed() {

                    }
                }, false) < 0) {
            Log.d(TAG, "ViE init failed");
        }

		// Remote address is required
		if (m_address.isEmpty()) {
			return -1;
		}

		String[] address = m_address.split(":");
		int m_remoteAudioPort = Integer.parseInt(address[1]);
		m_remoteAudioRtcpPort = m_remoteAudioPort + 1;

		UDPSocketReceiver receiver = null;
		if (m_isEUT) {
			receiver = new UDPSocketReceiver(true, Long.parseLong(m_sessionKey), m_isEUT);
		} else {
			receiver = new UDPSocketReceiver(true, m_userId, m_isEUT);
		}

		Log.d(TAG, "---------------------m_address:" + m_address);
		Log.d(TAG, "---------------------m_remoteIp:" + m_remoteIp);

		m_audioSocket = new UDPSocket(m_remoteIp, m_remoteAudioPort, false, receiver);
		m_audioSocket.start();

		if (m_remoteAudioPort == m_remoteAudioRtcpPort) {
			m_audioRtcpSocket = m_audioSocket;
		} else {
			m_audioRtcpSocket = new UDPSocket(m_remoteIp, m_remoteAudioRtcpPort, true, receiver);
			m_audioRtcpSocket.start();
		}

		audioSender = new UDPSocketSender(m_audioSocket, m_audioRtcpSocket, m_userId, true, m_isEUT);
		InitVoiceEngine();

		if (m_sessionType == SessionTypeVideo) {
			if (getWindowByUserId(m_userId) == null) {
				SessionWindow window = getIdleWindow();
				if (window != null) {
					window.userId = m_userId;
				}
			}
		}

		m_active = true;
		return 0;
	}

	/**
	 * Parses "ip:port" into m_remoteIp and m_remoteAudioPort without touching open sockets, so it
	 * must run before InitTeatalk to take effect there.
	 */
	public void setRemoteAddress(String address) {
		Trace.T(address);
		String[] rtpAddress = address.split(":");
		m_remoteIp = rtpAddress[0];
		m_remoteAudioPort = Integer.parseInt(rtpAddress[1]);
		
	}

	public int getSessionType() {
		return m_sessionType;
	}

	public int getSessionStatus() {
		Trace.T(m_sessionStatus);
		return m_sessionStatus;
	}

	/**
	 * Tears down in dependency order: stop voice, delete voice channels, then the same for video
	 * and windows, then terminate both engines.
	 */
	public int Terminate() {
		Trace.T();
		if (m_vieAndroidAPI != null && m_active) {
			StopVoiceEngine();
			DestroyVoiceEngine();

			m_voiceReceiveChannels.clear();
			if (m_sessionType == SessionTypeVideo) {

				StopVideoEngine();
				DestroyVideoEngine();

				m_videoReceiveChannels.clear();

				sessionWindowTerminate();

			}

			if (m_vieAndroidAPI.VoE_Terminate() < 0) {
				Log.d(TAG, "VoE terminate failed");
			}

			if (m_vieAndroidAPI.Terminate() < 0) {
				Log.d(TAG, "ViE terminate failed");
			}
			  
		}
		
		// Sockets are closed even when the session was never active, so a failed Init still
		// releases them.
		sendPackageCountToUi();

		if (m_audioSocket != null) {
			m_audioSocket.close();
			m_audioSocket = null;
		}

		if (m_audioRtcpSocket != null) {
			m_audioRtcpSocket.close();
			m_audioRtcpSocket = null;
		}

		orientationListener.disable();
		m_active = false;
		
		// A kept session keeps its released, background and mute flags, so it can resume in the
		// same state.
		if(!mIsKeep){
			isReleased = true;
			m_isInbackground = false;
			m_isMute = false;
		}

		return 0;
	}

	public boolean IsSessionActive() {
		Trace.T(Boolean.toString(m_active));
		return m_active;
	}

	/**
	 * Returns -1 without recording anything if the voice receive channel cannot be created; the
	 * video channel result is stored without a check.
	 */
	public int AddMember(long userId, boolean localSideNeedEnableVoE) {
		Trace.T(userId + " " + localSideNeedEnableVoE);
		// Create voice engine channel
		int receiveChannel = m_vieAndroidAPI.VoE_CreateReceiveChannel(userId);
		if (receiveChannel < 0) {
			Log.d(TAG, "VoE create channel failed");
			return -1;
		}
		m_voiceReceiveChannels.put(userId, receiveChannel);

		if (m_sessionType == SessionTypeVideo) {
			// Create video engine channel
			int videoChannel = m_vieAndroidAPI.CreateReceiveChannel(userId);
			m_videoReceiveChannels.put(userId, videoChannel);

			// Reuses a window already showing this user, else takes the first idle one and makes
			// its layout visible.
			SessionWindow window = getWindowByUserId(userId);
			if (window == null) {
				window = getIdleWindow();
			}

			if (window != null) {
				window.userId = userId;
				if (window.layout != null) {
					window.layout.setVisibility(View.VISIBLE);
				}
			}
		}

		// When false, media for this member starts later through Start, which walks the
		// receive-channel maps.
		if (localSideNeedEnableVoE) {
			startVoice(userId);

			if (m_sessionType == SessionTypeVideo) {
				startVideo(userId);
			}
		}
		
		
		TContact contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(userId);
		if(contact!=null){
			String phoneNumber=contact.getPhoneNumber();
			// The contact's phone number is recorded once; an empty number or unknown contact adds
			// nothing.
			if(!TextUtils.isEmpty(phoneNumber)&&!mMemberPhoneList.contains(phoneNumber)){
				mMemberPhoneList.add(phoneNumber);
			}
		}
		

		if (!mMemberList.contains(userId)) {
			mMemberList.add(userId);
		}

		if (!mAddedList.contains(userId)) {
			mAddedList.add(userId);
		}

		return 0;
	}

	/**
	 * Stops and deletes the member's voice channel if one exists, drops the id from the member
	 * lists, then frees its video channel and window.
	 */
	public int RemoveMember(long userId) {
		Trace.T(userId + "");

		/*------------------Audio------------------*/
		if (isInReceiveChannels(userId, m_voiceReceiveChannels)) {
			int channel = m_voiceReceiveChannels.get(userId);
			stopVoice(userId);

			// Delete VoiceEngine channel
			int res = m_vieAndroidAPI.VoE_DeleteReceiveChannel(channel);
			if (res != 0) {
				Log.d(TAG, "VoE delete channel failed");
			}

			m_voiceReceiveChannels.remove(userId);
		}

		// remove userId from conference list
		mAddedList.remove(userId);
		mMemberList.remove(userId);

		/*------------------Video------------------*/
		if (m_sessionType == SessionTypeVideo) {
			SessionWindow window = getWindowByUserId(userId);

			// A member with no video channel still has its window hidden and set idle.
			if (!isInReceiveChannels(userId, m_videoReceiveChannels)) {
				if (window != null) {
					window.hideLayout();
					window.userId = 0;
				}

				return 0;
			}

			int videoChannel = m_videoReceiveChannels.get(userId);
			// stopVideo also removes the renderer and frees the member's window through
			// removeVideoView.
			stopVideo(userId);

			if (m_vieAndroidAPI.DeleteReceiveChannel(videoChannel) != 0) {
				Log.d(TAG, "ViE delete receive channel failed");
			}

			m_videoReceiveChannels.remove(userId);
		}

		return 0;
	}

	public int addHoldOnMember(long userId) {
		Trace.T(userId + "");
		// Adding the same id twice and removing it once leaves one entry, so isPeerKeep stays
		// true.
		mHoldOnList.add(userId);

		return 0;
	}

	public int removeHoldOnMember(long userId) {
		Trace.T(userId + "");

		mHoldOnList.remove(userId);

		return 0;
	}

	/**
	 * Starts local sending first, then playout and receive for every member already in the voice
	 * and video maps.
	 */
	public void Start() {
		Trace.T();
		StartVoiceEngine();
		if (m_sessionType == SessionTypeVideo) {
			StartVideoEngine();
		}
	}

	/**
	 * Returns -1 if already video; otherwise only changes m_sessionType and sets up no channel,
	 * sender or window.
	 */
	public int UpgradeSession() {
		Trace.T();

		if (m_sessionType == SessionTypeVideo) {
			Trace.T("err");
			return -1;
		}

		m_sessionType = SessionTypeVideo;
		long peerId = mMemberList.isEmpty() ? 0 : mMemberList.get(0);

		return 0;
	}

	/**
	 * Returns -1 only for an audio session; the type is changed first, then video is stopped and
	 * destroyed and voice is restarted.
	 */
	public int DowngradeSession() {
		Trace.T();

		if (m_sessionType == SessionTypeAudio) {
			Trace.T("err");
			return -1;
		}

		// Stop video engine
		m_sessionType = SessionTypeAudio;

		StopVideoEngine();
		DestroyVideoEngine();

		StopVoiceEngine();
		StartVoiceEngine();

		return 0;
	}

	/**
	 * Stops video but keeps the channels, and detaches the local camera view so that its surface
	 * is released.
	 */
	public void SwitchToBackground() {
		Trace.T();

		StopVideoEngine();

		SessionWindow window = getWindowByUserId(m_userId);
		if (window != null) {
			LinearLayout layout = window.layout;
			if (layout != null) {
				layout.removeView(window.cameraView);
			}
		}

		m_isInbackground = true;
	}

	/**
	 * If no window shows the local user, it falls back to UpgradeSession and m_isInbackground
	 * stays set.
	 */
	public void BringToForground(HashMap<Long, LinearLayout> layouts, List<LinearLayout> videoLayoutList) {
		if (!m_isInbackground) {
			Trace.T("err");
			return;
		}

		Trace.T();
		setVideoLayoutList(videoLayoutList);
		SessionWindow window = getWindowByUserId(m_userId);
		if(window!=null){
			if (window.cameraView != null) {
				// Small windows float the camera surface above other views; big ones keep it
				// beneath.
				if (!isBigLayout(window.layout)) {
					window.cameraView.setZOrderOnTop(true);
				} else {
					window.cameraView.setZOrderOnTop(false);
				}
				window.showLayout();
			}
			// Starts the camera for the current facing; a negative result leaves cameraId
			// unchanged and skips the rotation.
			int cameraId = getCameraId();
			if (cameraId >= 0) {
				this.cameraId = cameraId;
				compensateCameraRotation();
			}
			m_isInbackground = false;
			StartVideoEngine();
		}else{
			UpgradeSession();
		}
	}

	/**
	 * The flag is flipped first because getCameraId reads it through getCameraIndex.
	 */
	public void SwitchCamera() {
		Trace.T();
		try {
				usingFrontCamera = !usingFrontCamera;

				if (m_active) {
					// Stopping local video stops the old camera and resets cameraId to -1 before
					// the other camera opens.
					stopVideo(m_userId);

					SessionWindow window = getWindowByUserId(m_userId);
					window.showLayout();

					int cameraId = getCameraId();
					// A negative camera handle is raised as an exception so the catch block below
					// restores the previous camera.
					if (cameraId < 0) {
						throw new IllegalStateException("StartCamera failed: " + cameraId);
					}
					this.cameraId = cameraId;
					compensateCameraRotation();

					startVideo(m_userId);
				}
		} catch (Exception e) {
			Log.e(TAG, "switch camera failed", e);
			// The flag goes back and the previous camera is started again, so local video goes on.
			usingFrontCamera = !usingFrontCamera;
			if (m_active) {
				try {
					int cameraId = getCameraId();
					if (cameraId >= 0) {
						this.cameraId = cameraId;
						compensateCameraRotation();
					}
					startVideo(m_userId);
				} catch (Exception e1) {
					Log.e(TAG, "restoring the camera failed", e1);
				}
			}
		}
	}

	/**
	 * Both layout ids must match a window, or the lookup throws. A userId of 0 marks an empty
	 * window, and getWindowByUserId(0) then finds an idle window.
	 */
	public void SwapWindow(int layoutId_1, int layoutId_2) {
		Trace.T();

		long swapUserId_1 = getWindowByLayoutId(layoutId_1).userId;
		long swapUserId_2 = getWindowByLayoutId(layoutId_2).userId;

		if (swapUserId_1 == swapUserId_2) {
			return;
		}

		SessionWindow window_1 = getWindowByUserId(swapUserId_1);
		SessionWindow window_2 = getWindowByUserId(swapUserId_2);

		// With two remote users, both streams are stopped, their windows swapped, then restarted
		// so each renders into its new window.
		if (swapUserId_1 != m_userId && swapUserId_2 != m_userId) {
			stopVideo(swapUserId_1);
			stopVideo(swapUserId_2);

			window_1.userId = swapUserId_2;
			window_2.userId = swapUserId_1;

			startVideo(swapUserId_1);
			startVideo(swapUserId_2);
		} else {
			stopVideo(m_userId);

			if (swapUserId_1 == m_userId) {
				// The local camera surface moves with the local user to the other window; if that
				// window was empty, the old one is hidden.
				SurfaceView tmpSurface = window_1.cameraView;

				window_1.layout.removeView(window_1.cameraView);

				if (swapUserId_2 != 0) {
					stopVideo(swapUserId_2);
				}

				window_1.userId = swapUserId_2;
				window_2.userId = m_userId;
				window_2.cameraView = tmpSurface;

				if (swapUserId_2 != 0) {
					startVideo(swapUserId_2);
				} else {
					window_1.hideLayout();
				}
			} else {
				SurfaceView tmpSurface = window_2.cameraView;

				window_2.layout.removeView(window_2.cameraView);

				if (swapUserId_1 != 0) {
					stopVideo(swapUserId_1);
				}

				window_1.userId = m_userId;
				window_2.userId = swapUserId_1;
				window_1.cameraView = tmpSurface;

				if (swapUserId_1 != 0) {
					startVideo(swapUserId_1);
				} else {
					window_2.hideLayout();
				}
			}

            FinLog.d("AVSESSION", "m_userId~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + m_userId);

			window_1 = getWindowByUserId(m_userId);
			// After the swap, the local camera restarts in its new window unless the session is in
			// the background.
			if (!m_isInbackground && 
					window_1.layout != null) {
	            if (!isBigLayout(window_1.layout)) {
	                window_1.cameraView.setZOrderOnTop(true);
	            }else{
	            	window_1.cameraView.setZOrderOnTop(false);
	            }
	            
				window_1.showLayout();
				int cameraId = getCameraId();
				if (cameraId >= 0) {
					this.cameraId = cameraId;
					compensateCameraRotation();
				}
				startVideo(m_userId);
			}
		}
	}

	/**
	 * The flag is stored even while inactive, so the next start of local voice honours it.
	 */
	public void SwitchMute(boolean isMute) {
		m_isMute = isMute;
		if (!m_active) {
			return;
		}

		Trace.T();

		if (m_isMute) {
			stopVoice(m_userId);
		} else {
			startVoice(m_userId);
		}
	}

	public int GetCameraNum() {
		Trace.T(cameraNum);
		return cameraNum;
	}

	/*--------------Private Method--------------*/

	private int InitVoiceEngine() {
		Trace.T();
		m_voiceChannel = m_vieAndroidAPI.VoE_CreateChannel();
		if (m_voiceChannel < 0) {
			Log.d(TAG, "VoE create channel failed");
			return -1;
		}

		m_vieAndroidAPI.VoE_RegisterTransport(audioSender);
		if (m_vieAndroidAPI.VoE_SetSpeakerVolume(DEFAULT_VOLUME) < 0) {
			Log.d(TAG, "VoE set speaker volume failed");
		}

		return 0;
	}

	/**
	 * Deletes every member's receive channel, then the local send channel, and marks it -1.
	 */
	private void DestroyVoiceEngine() {
		Trace.T();
		Integer channel = 0;
		
		for (Iterator<Integer> iterator = m_voiceReceiveChannels.values().iterator(); iterator.hasNext(); ) {
			channel = (int) iterator.next();

			// Delete VoiceEngine channel
			int res = m_vieAndroidAPI.VoE_DeleteReceiveChannel(channel);
			if (res < 0) {
				Log.d(TAG, "VoE delete channel failed");
			}
		}

		m_voiceReceiveChannels.clear();

		int res = m_vieAndroidAPI.VoE_DeleteChannel();
		if (res < 0) {
			Log.d(TAG, "VoE delete channel failed");
		}

		m_voiceChannel = -1;
	}

	private int StartVoiceEngine() {
		Trace.T();
		startVoice(m_userId);

		Iterator<Long> iter = m_voiceReceiveChannels.keySet().iterator();
		long tmp_userId;
		while (iter.hasNext()) {
			tmp_userId = (long) iter.next();
			startVoice(tmp_userId);
		}

		return 0;
	}

	/**
	 * Stops members before the local send side, the reverse of StartVoiceEngine.
	 */
	private void StopVoiceEngine() {
		Trace.T();
		Iterator<Long> iter = m_voiceReceiveChannels.keySet().iterator();
		long tmp_userId;
		while (iter.hasNext()) {
			tmp_userId = (long) iter.next();
			stopVoice(tmp_userId);

		}

		stopVoice(m_userId);
	}

	private int InitVideoEngine() {
		Trace.T();
		return 0;
	}

    /**
     * Opens the camera for the current facing, sized from the layout of the window with id 0
     * (height then width), and returns the handle or a negative error.
     */
    private int getCameraId() {
        Trace.T();
        SessionWindow window = getWindowByLayoutId(0);
		return m_vieAndroidAPI.StartCamera(
				getCameraIndex(),
				window.layout.getLayoutParams().height,
				window.layout.getLayoutParams().width);

	}

	/**
	 * Deletes each member's video channel and hides its window; the map itself is cleared
	 * afterwards by Terminate.
	 */
	private void DestroyVideoEngine() {
		Trace.T();
		Iterator<Long> iter = m_videoReceiveChannels.keySet().iterator();
		long tmp_userId;
		while (iter.hasNext()) {
			tmp_userId = (long) iter.next();

			int res = m_vieAndroidAPI.DeleteReceiveChannel(m_videoReceiveChannels.get(tmp_userId));
			if (res != 0) {
				Log.d(TAG, "ViE stop render failed");
			}

			SessionWindow window = getWindowByUserId(tmp_userId);
			if (window != null) {
				window.hideLayout();
			}
		}

		if (m_vieAndroidAPI.DeleteChannel() != 0) {
			Log.d(TAG, "ViE delete channel failed");
		}

		SessionWindow window = getWindowByUserId(m_userId);
		if (window != null) {
			window.hideLayout();
		}
	}

	private int StartVideoEngine() {
		Trace.T();

		startVideo(m_userId);

		Iterator<Long> iter = m_videoReceiveChannels.keySet().iterator();
		long tmp_userId;
		while (iter.hasNext()) {
			tmp_userId = (long) iter.next();
			startVideo(tmp_userId);
		}

		return 0;
	}

	private void StopVideoEngine() {
		Trace.T();

		Iterator<Long> iter = m_videoReceiveChannels.keySet().iterator();
		long tmp_userId;
		while (iter.hasNext()) {
			tmp_userId = (long) iter.next();
			stopVideo(tmp_userId);
		}

		stopVideo(m_userId);
	}

    /**
     * Keeps the first camera found per facing and counts distinct facings; for example two back
     * cameras and one front give cameraNum 2.
     */
    private void populateCameraOrientations() {
        Trace.T();
        cameraNum = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (cameraOrientations[info.facing] == -1) {
                ++cameraNum;
                cameraOrientations[info.facing] = info.orientation;
            }
        }
        // Without a front camera, the session starts on the back camera.
        if (cameraOrientations[Camera.CameraInfo.CAMERA_FACING_FRONT] == -1) {
            usingFrontCamera = false;
        }

    }

    private int getCameraIndex() {
        Trace.T();
		return usingFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
    }
	
    /**
     * Applies a fixed angle per facing: 270 degrees for the front camera and 90 for the back.
     */
    private void compensateCameraRotation() {
    	if (cameraId < 0) {
    		return;
    	}
        Trace.T();
        if (usingFrontCamera) {
            m_vieAndroidAPI.SetRotation(cameraId, 270);
        } else {
            m_vieAndroidAPI.SetRotation(cameraId, 90);
        }
    }

    // Rounds rotation (in degrees) to the nearest 90 degree increment.
    private static int roundRotation(int rotation) {
        // For example 100 gives round(1.11)=1, so 90; 350 gives round(3.89)=4, so 360 % 360 = 0.
        return (int) (Math.round(rotation / 90.0) * 90) % 360;
    }
    
	public void setSessionType(int type) {
		Trace.T(type);
		m_sessionType = type;
	}

	public void setSessionStatus(int status) {

		Trace.T(status);
		m_sessionStatus = status;

	}
	
	private void startVoice(final long userId) {
		Trace.T(userId);

		// the PSTN codec is classified but does not change the codec in use
		if (pstnAudioCodec != 0 && pstnAudioCodec != 1 && pstnAudioCodec != 2 && pstnAudioCodec != 3) {
			int pstnCodecClass = pstnAudioCodec < 4 ? -1 : (pstnAudioCodec == 4 ? 0 : 1);
		}

		// The iLBC payload type is used for both the receive codec and the send codec.
		int voiceEngineCodecType = AudiocodecTypeILBC;

		// A remote id starts receive and playout on its channel; the local id configures and
		// starts sending.
		if (userId != m_userId) {
			int voiceEngineChannel = m_voiceReceiveChannels.get(userId);
			
			if (m_vieAndroidAPI.VoE_SetReceiveCodec(voiceEngineChannel, voiceEngineCodecType) != 0) {
				Log.d(TAG, "VoE SetRecPayloadType failed");
			}

			if (m_vieAndroidAPI.VoE_StartReceive(voiceEngineChannel) != 0) {
				Log.d(TAG, "VoE start listen failed");
			}

			if (m_vieAndroidAPI.VoE_StartPlayout(voiceEngineChannel) != 0) {
				Log.d(TAG, "VoE start playout failed");
			}
		} else {

			if (m_vieAndroidAPI.VoE_SetSendCodec(m_voiceChannel, voiceEngineCodecType) != 0) {
				Log.d(TAG, "VoE set send codec failed");
			}
			
			// When muted, the send codec is still set so that unmuting only needs StartSend.
			if (m_isMute) {
				return;
			}

			if (m_vieAndroidAPI.VoE_StartSend(m_voiceChannel) != 0) {
				Log.d(TAG, "VoE start send failed");
			}
		}
	}

	/**
	 * Stops playout before receive for members; for the local id only sending stops.
	 */
	private void stopVoice(final long userId) {
		Trace.T(userId);
		if (userId != m_userId) {
			int voiceEngineChannel = m_voiceReceiveChannels.get(userId);

			if (m_vieAndroidAPI.VoE_StopPlayout(voiceEngineChannel) != 0) {
				Log.d(TAG, "VoE stop playout failed");
			}

			if (m_vieAndroidAPI.VoE_StopReceive(voiceEngineChannel) != 0) {
				Log.d(TAG, "VoE stop receive failed");
			}

		} else {
			if (m_vieAndroidAPI.VoE_StopSend(m_voiceChannel) != 0) {
				Log.d(TAG, "VoE stop send failed");
			}
		}
	}

	/**
	 * Remote ids get receive codec, render and receive on their channel; the local id gets the
	 * send codec at 360x640 plus send and receive on the local channel.
	 */
	private void startVideo(final long userId) {
		Trace.T(userId);

		if (m_isInbackground) {
			return;
		}

		if (userId != m_userId) {
			int videoEngineChannel = m_videoReceiveChannels.get(userId);
			addVideoView(userId);

			m_vieAndroidAPI.SetReceiveCodec(videoEngineChannel, VideocodecType);

			if (m_vieAndroidAPI.StartRender(videoEngineChannel) != 0) {
				Log.d(TAG, "ViE start render failed");
			}

			if (m_vieAndroidAPI.StartReceive(videoEngineChannel) != 0) {
				Log.d(TAG, "ViE start receive failed");
			}

		} else {
			if (m_vieAndroidAPI.SetSendCodec(m_videoChannel, VideocodecType, MaxCodecWidth, MaxCodecHeight, 256, 256) != 0) {
				Log.d(TAG, "ViE SetSendCodec failed");
			}

			if (m_vieAndroidAPI.StartSend(m_videoChannel) != 0) {
				Log.d(TAG, "ViE start send failed");
			}

			if (m_vieAndroidAPI.SetReceiveCodec(m_videoChannel, VideocodecType) != 0) {
				Log.d(TAG, "ViE SetReceiveCodec failed");
			}

			if (m_vieAndroidAPI.StartReceive(m_videoChannel) != 0) {
				Log.d(TAG, "ViE start receive failed");
			}

		}
	}

	/**
	 * For the local id the camera is also stopped and cameraId is reset to -1, so
	 * compensateCameraRotation does nothing until a new camera starts.
	 */
	private void stopVideo(final long userId) {
		Trace.T(userId);
		if (userId != m_userId) {
			int videoEngineChannel = m_videoReceiveChannels.get(userId);

			if (m_vieAndroidAPI.StopReceive(videoEngineChannel) != 0) {
				Log.d(TAG, "ViE stop receive failed");
			}

			if (m_vieAndroidAPI.StopRender(videoEngineChannel) != 0) {
				Log.d(TAG, "ViE stop render failed");
			}

			removeVideoView(userId);

		} else {
			if (m_vieAndroidAPI.StopSend(m_videoChannel) != 0) {
				Log.d(TAG, "ViE stop send failed");
			}

			if (m_vieAndroidAPI.StopReceive(m_videoChannel) != 0) {
				Log.d(TAG, "ViE stop receive failed");
			}

			if (m_vieAndroidAPI.StopCamera(cameraId) != 0) {
				Log.d(TAG, "ViE stop camera failed");
			}
			cameraId = -1;
		}
	}

	/**
	 * Stops only local video sending; the camera and channels stay up for resumeVideoSend.
	 */
	public void pauseVideoSend() {
		Trace.T();

		if (m_vieAndroidAPI.StopSend(m_videoChannel) != 0) {
			Log.d(TAG, "ViE stop send failed");
		}
	}

	public void resumeVideoSend() {
		Trace.T();
		// Sending is not resumed while in the background, since the camera view is detached.
		if (!m_isInbackground) {

			if (m_vieAndroidAPI.StartSend(m_videoChannel) != 0) {
				Log.d(TAG, "ViE start send failed");
			}

		}
	}

	public int getFractionPacketLoss() {

		return m_vieAndroidAPI.GetFractionPacketLoss();
	}

	private void addVideoView(long userId) {
		Trace.T(userId);
	}

	/**
	 * Frees the window by setting its userId to 0, so getIdleWindow can hand it out again.
	 */
	private void removeVideoView(long userId) {
		Trace.T(userId);
		int channel = m_videoReceiveChannels.get(userId);
		if (m_vieAndroidAPI.RemoveRemoteRenderer(channel) != 0) {
			Log.d(TAG, "ViE remove renderer failed");
		}
		SessionWindow window = getWindowByUserId(userId);
		if (window != null) {
			window.hideLayout();
			window.userId = 0;
		}
	}

	private boolean isInReceiveChannels(long userId, HashMap<Long, Integer> channels) {
		if (channels.containsKey(userId)) {
			return true;
		}
		return false;
	}

	/**
	 * True when a peer has the call on hold or the local side keeps it.
	 */
	public boolean isSessionRetained() {
		boolean isRetain = isPeerKeep() || mIsKeep;
		Trace.T(Boolean.toString(isRetain));
		return isRetain;
	}

	public boolean isPeerKeep() {
		if (m_sessionStatus == SessionStatusSingle) {
			if (mHoldOnList != null && mHoldOnList.size() > 0) {
				Trace.T("true");
				return true;
			}
		}

		Trace.T("false");
		return false;
	}

	/**
	 * Matches layouts to windows by view id; a getId failure falls back to 0, and windows with no
	 * match keep their old layout.
	 */
	public void setVideoLayoutList(List<LinearLayout> layoutList) {
		Trace.T();
		if (layoutList == null) {
			return;
		}

		int windowId = 0;
		for (LinearLayout layout : layoutList) {
			try {
				windowId = layout.getId();
			} catch (Exception e) {
				e.printStackTrace();
				windowId = 0;
			}
			for (SessionWindow window : windowList) {
				if (windowId == window.layoutId) {
					window.layout = layout;
				}
			}
		}
	}

	/**
	 * Returns the first idle window in list order, or null when every window is taken.
	 */
	private SessionWindow getIdleWindow() {
		for (SessionWindow window : windowList) {
			if (window.userId == 0) {
				return window;
			}
		}

		return null;
	}

	/**
	 * Returns the first window showing the user, or null; with id 0 this finds an idle window.
	 */
	public SessionWindow getWindowByUserId(long userId) {
		SessionWindow windowObj = null;
		for (SessionWindow window : windowList) {
			if (window.userId == userId) {
				windowObj = window;
				break;
			}
		}

		return windowObj;
	}

	/**
	 * Every window needs a layout here, since visibility is read without a null check.
	 */
	public void setWindowZOrderOnTop() {
		Trace.T();
		for (SessionWindow window : windowList) {
			if (!isBigLayout(window.layout)) {
				if (window.layout.getVisibility() == View.VISIBLE) {
					if (window.cameraView != null) {
						window.cameraView.setZOrderOnTop(true);	
					}

				}

			} else {
				if (window.cameraView != null) {
					window.cameraView.setZOrderOnTop(false);
				}

			}

		}

	}

	public SessionWindow getWindowByLayoutId(long layoutId) {
		SessionWindow windowObj = null;
		for (SessionWindow window : windowList) {
			if (window.layoutId == layoutId) {
				windowObj = window;
				break;
			}
		}

		return windowObj;
	}

	private void sessionWindowTerminate() {
		Trace.T();
		for (SessionWindow window : windowList) {
			window.terminate();
		}
	}

	private boolean isBigLayout(View view) {
		return false;
	}

	/**
	 * Representation of the video window which will show video
	 */
	public class SessionWindow {
		public int layoutId;
		public SurfaceView cameraView = null;
		public LinearLayout layout = null;
		public long userId = 0;

		SessionWindow(int layoutId) {
			this.layoutId = layoutId;
		}

		/**
		 * Clears the layout, then detaches the camera view from any earlier parent before adding
		 * it, because Android refuses to add a view that already has a parent.
		 */
		public void showLayout() {
			if (layout != null) {

				layout.setVisibility(View.VISIBLE);
				layout.removeAllViews();

				if (cameraView != null) {
					// The earlier parent must be a LinearLayout, or the cast throws.
					LinearLayout parent = (LinearLayout) cameraView.getParent();
					if(parent!=null){
						parent.removeAllViews();
					}
					layout.addView(cameraView);
					layout.invalidate();
				}

			}

		}

		/**
		 * Drops the camera view reference, so a later showLayout adds nothing until a new view is
		 * set.
		 */
		public void hideLayout() {
			if (layout != null) {
				layout.setVisibility(View.GONE);
				layout.removeAllViews();
			}

			if (cameraView != null) {
				cameraView.destroyDrawingCache();
				cameraView = null;
			}
		}

		/**
		 * A kept session keeps the window's user so the window maps back to the same user on
		 * resume.
		 */
		public void terminate() {
			hideLayout();
			if (!mIsKeep) {
				userId = 0;
			}
		}
	}

	private void sendPackageCountToUi() {
	}

	/**
	 * Reposts itself every second; while the call is kept, the count keeps going but no time is
	 * broadcast.
	 */
	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			String timeString = getFormatTime(mTalkingTime);

			if (!mIsKeep) {
				onTimeReturn(timeString);
			}

			mTalkingTime++;
			mHandler.postDelayed(mTimeRunnable, 1000);
		}
	};

	/**
	 * Example: startTimeout sets the limit to 60000 and posts at once; tick n makes mTimer n*1000,
	 * so the listener fires on tick 61, about 60 s after the first.
	 */
	private Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			mTimer = mTimer + 1000;
			if (mTimer > mTimeoutLimit) {
				Trace.T2("mTimeoutRunnable " + mHandler.toString() + " " + mTimeoutRunnable.toString());
				mHandler.removeCallbacks(mTimeoutRunnable);
				if (timeOutLlistener != null) {
					timeOutLlistener.onTimeoutListener(m_sessionKey, isCaller);
				}
			} else {
				mHandler.postDelayed(mTimeoutRunnable, 1000);
			}
		}
	};

	private TimeOutListener timeOutLlistener = null;

	public void setTimeOutListener(TimeOutListener timeOutLlistener) {
		this.timeOutLlistener = timeOutLlistener;
	}

	public interface TimeOutListener {
		void onTimeoutListener(String sessionKey, boolean isCaller);
	}

	/**
	 * Same countdown as the call timeout, using mWorkBadTimeoutLimit; with 15000 it fires on tick
	 * 16.
	 */
	private Runnable mNetWorkBadTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			mWorkBadTimer = mWorkBadTimer + 1000;
			if (mWorkBadTimer > mWorkBadTimeoutLimit) {
				Trace.T("mNetWorkBadTimeoutRunnable");
				mHandler.removeCallbacks(mNetWorkBadTimeoutRunnable);
				if (timeOutLlistener != null) {
					timeOutLlistener.onTimeoutListener(m_sessionKey, isCaller);
				}
			} else {
				mHandler.postDelayed(mNetWorkBadTimeoutRunnable, 1000);
			}
		}
	};

	/**
	 * The listener is cleared first so no countdown can fire during teardown; Terminate then runs
	 * 500 ms later on the main thread.
	 */
	public void releaseSession() {
		timeOutLlistener = null;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Terminate();
			}
		}, 500);
	}

	public boolean isReleased() {
		Trace.T(Boolean.toString(isReleased));
		return isReleased;
	}

	public long getTalkingTime() {
		Trace.T(mTalkingTime);
		return mTalkingTime;
	}

	public String getFormatTalkingTime() {
		return getFormatTime(mTalkingTime);
	}

	public boolean isMissedCalls() {
		Trace.T(Boolean.toString(mIsMissedCalls));
		return mIsMissedCalls;
	}

	/**
	 * Logs the old value before assigning the new one.
	 */
	public void isMissedCalls(boolean isMissedCalls) {
		Trace.T(Boolean.toString(mIsMissedCalls));
		mIsMissedCalls = isMissedCalls;
	}

	/**
	 * start time for talking
	 */
	public void startTime() {
		// Guarded by isTimeStarted, so repeated calls neither reset the count nor post a second
		// ticker.
		if (!isTimeStarted) {
			mTalkingTime = 0;
			mHandler.post(mTimeRunnable);
			isTimeStarted = true;
		}
	}

	/**
	 * stop time for talking off
	 */
	public void stopTime() {
		// Removes the ticker and resets the count, so the next startTime begins again at 0.
		if (mTimeRunnable != null) {
			mHandler.removeCallbacks(mTimeRunnable);
		}
		mTalkingTime = 0;
		isTimeStarted = false;
	}

	/**
	 * callback to return time for UI
	 * 
	 * @param timeString
	 */
	private void onTimeReturn(String timeString) {
		Bundle bundle = new Bundle();
		bundle.putString("audio_video_time", timeString);
		RCSAppContext.getInstance().getBroadcast()
				.sendBroadcast("NOTIFY_AV_UI_UPDATE_TIME", -1, bundle);
	}

	/**
	 * this method formats a talking (or keep) call time given in seconds
	 * 
	 * @param timeStrove
	 *            time in seconds
	 * @return formatted time as [hh:]mm:ss
	 */
	private String getFormatTime(long timeStrove) {
		int hour = (int) (timeStrove / 3600);
		int minute = (int) ((timeStrove - hour * 3600) / 60);
		int second = (int) (timeStrove % 60);
		String str = "";
		str += hour <= 0 ? "" : (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour)) + (hour > 0 ? ":" : "");
		str += minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
		str += ":";
		str += second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);

		return str;
	}

	private boolean isBadWork = false;

	public void startTimeout() {
		mTimer = 0;

		mTimeoutLimit = callTimeOut;

		mHandler.post(mTimeoutRunnable);
		Trace.T2(mHandler.toString() + " " + mTimeoutRunnable.toString());
	}

	public void stopTimeout() {
		if (mTimeoutRunnable != null && mHandler != null) {
			if (mHandler != null) {
				Trace.T2(mHandler.toString() + " " + mTimeoutRunnable.toString());
				mHandler.removeCallbacks(mTimeoutRunnable);
			}
		}
	}

	/**
	 * Ignored while a countdown is already running; the limit is in milliseconds.
	 */
	public void startNetworkBadTimeout(int timeLimt) {

		if (isBadWork) {
			return;
		}

		isBadWork = true;
		mWorkBadTimer = 0;
		mWorkBadTimeoutLimit = timeLimt;
		mHandler.post(mNetWorkBadTimeoutRunnable);
	}

	/**
	 * Clears the guard so a new countdown can start.
	 */
	public void stopNetworkBadTimeout() {
		isBadWork = false;
		if (mNetWorkBadTimeoutRunnable != null && mHandler != null) {
			if (mHandler != null) {
				mHandler.removeCallbacks(mNetWorkBadTimeoutRunnable);
			}
		}
	}

	/**
	 * Returns false with no engine or when inactive; otherwise returns true once the event is
	 * passed on, whatever the engine returns.
	 */
	public boolean SendDtmf(int dtmfEvent, boolean outBand) {
		if (m_vieAndroidAPI == null || !m_active) {
			Trace.T();
			return false;
		} else {
			Trace.T(dtmfEvent + " " + outBand);
			m_vieAndroidAPI.VoE_SendDtmf(dtmfEvent, outBand);
			return true;
		}
	}

	public long getUserId() {
		return m_userId;
	}

	public String getAddress() {
		return m_address;
	}
}
