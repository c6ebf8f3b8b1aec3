/*
 * Runs one call session on top of a native voice and video engine. Init splits a "host:port"
 * address, opens a UDP socket, and wraps it in senders that the engine uses as transport. It then
 * creates the local send channel. AddMember adds one engine receive channel per remote member, and
 * Start, stopVoice and stopVideo switch those channels on and off. Terminate undoes Init. Whenever
 * members change, the senders get a fresh channel-to-member map built from both receive maps. The
 * m_active and m_local_video_started flags, together with cameraId (-1 while closed), decide which
 * calls go ahead.
 */
package com.obvalin.teatalkavsdk;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.android.api.utils.android.DipPixUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.webrtc.UDPSocket;
import com.obvalin.webrtc.UDPSocketReceiver;
import com.obvalin.webrtc.UDPSocketSender;
import com.obvalin.webrtc.WebrtcJNIClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AVChannel {

	/**
	 * Registered with the voice engine in InitVoiceEngine, so it must exist before that call; its
	 * channel-to-member map is replaced whenever members are added or removed.
	 */
	private UDPSocketSender audioSender = null;
	/**
	 * Built by Init only for video sessions, by toVideo, and by startLocalVideo with null sockets;
	 * AddMember and removeMember touch it only when the session type is video.
	 */
	private UDPSocketSender videoSender = null;

	private String m_address;
	private String m_key;


	/**
	 * Init and changedRemoteAddr set the RTCP port equal to this port, so RTCP goes over the same
	 * socket.
	 */
	private int m_remoteAudioPort;
	private String m_remoteIp = null;

	private int m_remoteVideoPort;
	private int m_remoteAudioRtcpPort;
	private int m_remoteVideoRtcpPort;

	private UDPSocket m_audioSocket = null;
	private UDPSocket m_audioRtcpSocket = null;
	private UDPSocket m_videoSocket = null;
	private UDPSocket m_videoRtcpSocket = null;

	private long m_userId;

	private int m_voiceChannel = -1;
	private int m_videoChannel = -1;

	/**
	 * Maps a remote member id to its engine receive channel id; AddMember refuses the local id, so
	 * the local user never appears here.
	 */
	private HashMap<Long, Integer> m_voiceReceiveChannels = new HashMap<Long, Integer>();
	private HashMap<Long, Integer> m_videoReceiveChannels = new HashMap<Long, Integer>();

	/**
	 * -1 means no camera is open; startCamera sets it and stopVideo for the local user resets it.
	 */
	private int cameraId = -1;
	private boolean usingFrontCamera = true;
	/**
	 * Indexed by CameraInfo.facing, with back at 0 and front at 1; only the first camera found for
	 * each facing is recorded, and cameraNum counts the facings found.
	 */
	private int[] cameraOrientations = new int[] { -1, -1 };
	private int cameraNum = 0;
	private int currentDeviceOrientation = -1;
	private OrientationEventListener orientationListener;

    /**
     * Static, so every instance shares it; a width of 0 makes setMultiVideoSize keep the defaults.
     */
    public static int MULTI_VIDEO_WIDTH = 0;
    public static int MULTI_VIDEO_HEIGHT = 0;
	
	public static final int SessionTypeAudio = 1;
	public static final int SessionTypeVideo = 2;
    public static final int SessionTypePSTN = 3;
    public static final int SessionTypeConferrence = 4;
	
	private int m_sessionType = SessionTypeAudio;

    public static final int SessionStatusSingle = 1;
    public static final int SessionStatusMultiple = 2;

    private final static int VideocodecType = 0;

    /**
     * Portrait codec size; checkSendVideoBandWidth divides both by mCodecRatio before passing them
     * to SetSendCodec.
     */
    private int MaxCodecWidth = 360;
    private int MaxCodecHeight = 640;

    /**
     * getCameraId swaps these, so the camera is asked for 1280 wide by 720 high with the defaults.
     */
    private int MaxCaptureWidth = 720;
    private int MaxCaptureHeight = 1280;

    private int mCodecRatio = 1;
    private int mCaptureRatio = 1;
    private boolean m_active = false;
	private boolean m_local_video_started = false;
	private boolean m_isInbackground = false;
    private boolean mIsLocalOpen = false;
	public boolean m_isMute = false;
	private WebrtcJNIClass m_vieAndroidAPI = null;
	private Context m_context = null;
	private Object m_delegate = null;

	private final int videoBandAvgSingle = 256;
	private final int videoBandMaxSingle = 256;
	private int mVideoBandAvg = 0;
	private int mVideoBandMax = 0;




    /**
     * Reads camera orientations and enables the orientation listener straight away; the engine
     * wrapper is the shared instance returned by getInstance.
     */
    protected AVChannel(Context context, String mKey, int type, String address, Long user_id, Object delegate) {
		Trace.T(address);
		populateCameraOrientations();
		m_context = context;
		m_key = mKey;
		m_active = false;

		if (m_vieAndroidAPI == null)
			m_vieAndroidAPI = WebrtcJNIClass.getInstance(context);

		// Rotation is recompensated only when the rounded orientation differs from the last one
		// seen, so small tilts cause no engine calls.
		orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
			@Override
			public void onOrientationChanged(int degrees) {
				int orientation = roundRotation(degrees);
				if (orientation != -1 && orientation != currentDeviceOrientation) {
					currentDeviceOrientation = orientation;
					compensateCameraRotation();
				}
			}
		};
		orientationListener.enable();

		m_userId = user_id;
		m_address = address;
		m_delegate = delegate;
        m_sessionType = type;

	}

	/**
	 * Only the width is checked for 0; the height is copied as is, so callers must set both
	 * statics.
	 */
	protected void setMultiVideoSize() {
        if (MULTI_VIDEO_WIDTH == 0)
            return;
        MaxCodecWidth = MULTI_VIDEO_WIDTH;
        MaxCodecHeight = MULTI_VIDEO_HEIGHT;
        MaxCaptureWidth = MULTI_VIDEO_WIDTH;
        MaxCaptureHeight = MULTI_VIDEO_HEIGHT;
    }

	protected void set_delegate(Object obj) {

		m_delegate = obj;
	}


	
	/**
	 * Inverts both receive maps into a map from engine channel to member. Video entries are put
	 * last, so they win on a shared channel number: voice {3→7} plus video {5→7} gives {7→5}.
	 */
	protected HashMap<Integer, Long> buildChannelToId() {
		HashMap<Integer, Long> map = new HashMap<Integer, Long>();
		
		for (Map.Entry<Long, Integer> pair : m_voiceReceiveChannels.entrySet()) {
			map.put(pair.getValue(), pair.getKey());
		}
	
		for (Map.Entry<Long, Integer> pair : m_videoReceiveChannels.entrySet()) {
			map.put(pair.getValue(), pair.getKey());
		}
		
		return map;
	}
	
	private void populateCameraOrientations() {
		Trace.T();
		/* Populate the |cameraOrientation| for each camera with the system API
		 * Android OS provides the camera orientation relative to the natural
		 * device orientation, so that applications can properly rotate the
		 * video for the user. */
		int cameraId;
		cameraNum = 0;

		Camera.CameraInfo info = new Camera.CameraInfo();
		for (cameraId = 0; cameraId < android.hardware.Camera.getNumberOfCameras(); ++cameraId) {
			android.hardware.Camera.getCameraInfo(cameraId, info);
			// Skips any further camera with a facing already recorded.
			if (cameraOrientations[info.facing] == -1) {
				cameraNum++;
				cameraOrientations[info.facing] = info.orientation;
			}
		}
		
		// With no front camera, getCameraIndex and compensateCameraRotation use the back camera
		// instead.
		if (cameraOrientations[Camera.CameraInfo.CAMERA_FACING_FRONT] == -1) 
			usingFrontCamera = false;
	}
	
	// Rounds an orientation in degrees to the nearest multiple of 90
	
	static private int roundRotation(int rotation) {
		// Example: 350 gives 350/90.0 = 3.89, which rounds to 4; 4*90 = 360 and 360 % 360 = 0.
		// Likewise 46 gives 90 and 44 gives 0.
		return (int) (Math.round( rotation / 90.0) * 90) % 360;
	}
	
	/**
	 * Applies a fixed angle per camera facing, whatever the device orientation; does nothing while
	 * no camera is open.
	 */
	private void compensateCameraRotation() {
		if (cameraId < 0)
			return;
		Trace.T();
		/* Front and back cameras get a fixed rotation. */
		if (usingFrontCamera) {
			m_vieAndroidAPI.SetRotation(cameraId, 270);
		}
		else {
			m_vieAndroidAPI.SetRotation(cameraId, 90);
		}
	}

    protected boolean isVideo() {
		return m_sessionType == SessionTypeVideo;
	}


	/**
	 * Stops local video and ends any active session first, so Init can be called again. Engine
	 * create and init failures are only logged. An empty address returns -1 after the engines are
	 * created, and m_active stays false.
	 */
	protected int Init() {
		Trace.T();



		if (m_local_video_started)
			stopLocalVideo();
		
		if (m_active)
			Terminate();
		orientationListener.enable();
		
		m_vieAndroidAPI.VoE_Create(m_context);
        
		if (m_vieAndroidAPI.VoE_Init(false) < 0) {
			Trace.T("VoE init failed");
		}
		
		if (m_vieAndroidAPI.Create() < 0
				|| m_vieAndroidAPI.Init (new WebrtcJNIClass.VideoReportCallback() {
					
					@Override
					public void onVideoLongDelayed() {
						//do nothing
					}
				}, false) < 0) {
			Trace.T("ViE init failed");
		}
		
		if (m_address.isEmpty())
			return -1;
		
		String[] parts = m_address.split(":");
		m_remoteAudioPort = Integer.parseInt(parts[1]);
		m_remoteIp = parts[0];

	    m_remoteAudioRtcpPort = m_remoteAudioPort;

	    UDPSocketReceiver socketReceiver = new UDPSocketReceiver(true, m_userId, false);
	    Trace.T("m_address:"+m_address + " m_remoteIp:" + m_remoteIp);
	    m_audioSocket = new UDPSocket(m_remoteIp, m_remoteAudioPort, false, socketReceiver);
	    m_audioSocket.start();
	    
	    // The ports were just made equal, so the else branch runs and RTCP uses the same socket
	    // object as audio.
	    if (m_remoteAudioPort != m_remoteAudioRtcpPort) {
	    	m_audioRtcpSocket = new UDPSocket(m_remoteIp, m_remoteAudioRtcpPort, true, socketReceiver);
	    	m_audioRtcpSocket.start();
	    }
	    else {
	    	m_audioRtcpSocket = m_audioSocket;;
	    }
	    
	    // The session key is set on the sender before InitVoiceEngine registers it as the voice
	    // transport.
	    audioSender = new UDPSocketSender(m_audioSocket, m_audioRtcpSocket, m_userId, true, false);
	    audioSender.setSessionKey(m_key);
	    Trace.T("audio socket:" + m_remoteIp + " " + m_remoteAudioPort);
	    InitVoiceEngine();
	    if (m_sessionType == SessionTypeVideo) {
			videoSender = new UDPSocketSender(m_audioSocket, m_audioRtcpSocket, m_userId, false, false);
			videoSender.setSessionKey(m_key);
			InitVideoEngine();
		}
	    // Set only when the whole path succeeds; startLocalVideo refuses to run while this is
	    // true.
	    m_active = true;
		return 0;
	}
	
	
	

	/**
	 * Allowed only when neither local video nor a session is active. It returns true even if
	 * engine init failed, because those failures are only logged.
	 */
	protected boolean startLocalVideo(){

    	if (m_local_video_started || m_active)
    	{
    		Trace.T("error state");
    		return false;
    	}
    	else
    	{
	        if (m_vieAndroidAPI.Create() < 0
					|| m_vieAndroidAPI.Init (new WebrtcJNIClass.VideoReportCallback() {

				@Override
				public void onVideoLongDelayed() {
					//do nothing
				}
			}, false) < 0) {
				Trace.T("ViE init failed");
			}
			// The sender is built with no sockets because this path opens no network connection.
			videoSender = new UDPSocketSender(null, null, m_userId, false, false);
			orientationListener.enable();

	        InitVideoEngine();
			startVideo(m_userId);

			Trace.T();
			m_local_video_started = true;
			return true;
    	}
	}
	
	/**
	 * Acts only while local video is running; otherwise it logs "error state", which happens on
	 * every Terminate that follows a normal session.
	 */
	protected void stopLocalVideo() {
    	
        if (m_vieAndroidAPI != null && m_local_video_started ) {
        	StopVideoEngine();
        	DestroyVideoEngine();
        	m_videoReceiveChannels.clear();
			m_local_video_started = false;
			Trace.T();

			if (m_vieAndroidAPI.Terminate() < 0) {
				Trace.T("ViE terminate failed");
			}
    	}
        else
    		Trace.T("error state");
    }
	
	/**
	 * Needs Init to have opened m_audioSocket. The sockets stay open and only their destination
	 * changes; the identity check stops the shared socket from being redirected twice.
	 */
	public void changedRemoteAddr(String new_addr) {
		Trace.T(new_addr);
		m_address = new_addr;
		
		String[] parts = m_address.split(":");
		m_remoteAudioPort = Integer.parseInt(parts[1]);
		m_remoteIp = parts[0];
		m_remoteAudioRtcpPort = m_remoteAudioPort;
		m_audioSocket.changeRemoteAddr(m_remoteIp, m_remoteAudioPort);
		if (m_audioRtcpSocket != m_audioSocket) {
			m_audioRtcpSocket.changeRemoteAddr(m_remoteIp, m_remoteAudioRtcpPort);
		}
	}

	/**
	 * Steps run in order: stop channels, delete them, terminate the engines, then close the
	 * sockets. It also clears the background and mute flags, so a new session starts unmuted.
	 */
	protected int Terminate() {
        stopLocalVideo();
		Trace.T();

        if (m_vieAndroidAPI != null && m_active) {
        	StopVoiceEngine();
			DestroyVoiceEngine();
			m_voiceReceiveChannels.clear();
        	
			if (m_sessionType == SessionTypeVideo) {
				StopVideoEngine();
				DestroyVideoEngine();
				m_videoReceiveChannels.clear();
			}
        	
        	if (m_vieAndroidAPI.VoE_Terminate() < 0) {
        		Trace.T("VoE terminate failed");
        	}
        	
			if (m_vieAndroidAPI.Terminate() < 0) {
				Trace.T("ViE terminate failed");
			}
        }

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
		m_isInbackground = false;
		m_isMute = false;
        return 0;
    }
	
	/**
	 * Rejects the local id. If creating the voice channel fails, it returns before any map
	 * changes. The video channel id is stored without a check. Receiving starts only when bShow is
	 * true.
	 */
	protected int AddMember(long user_id, boolean bShow) {
		Trace.T(user_id + " " + bShow);
		if (user_id == m_userId) {
			Trace.T("error");
			return -1;
		}
		
		int voiceId = m_vieAndroidAPI.VoE_CreateReceiveChannel(user_id);
		Trace.T("audio recv chennel: " + voiceId);
		if (voiceId < 0) {
			Trace.T("VoE create channel failed");
			return -1;
		}
		
		m_voiceReceiveChannels.put(user_id, voiceId);
		if (m_sessionType == SessionTypeVideo) {
			int videoId = m_vieAndroidAPI.CreateReceiveChannel(user_id);
			Trace.T(user_id + " video recv chennel: " + videoId);
			m_videoReceiveChannels.put(user_id, videoId);
		}
		
		audioSender.setChannelToId(buildChannelToId());
		if (m_sessionType == SessionTypeVideo)
			videoSender.setChannelToId(buildChannelToId());
		
		if (bShow) {
			startVoice(user_id);
			if (m_sessionType == SessionTypeVideo) {
				startVideo(user_id);
				checkSendVideoBandWidth();
			}
		}
		
		return 0;
	}
	/**
	 * The codec is reconfigured only when the average changes and a video send channel exists.
	 * Sending is stopped around SetSendCodec. The stored average changes only inside that branch.
	 */
	protected void checkSendVideoBandWidth() {
		int avg = calcSendCodecBandwidthAvg();
		int max = calcSendCodecBandwidthMax();

		if (avg == mVideoBandAvg) {
			Trace.T("no change " + avg);
			return;
		}

		if (m_active && m_videoChannel >= 0) {
			int res;
			res = m_vieAndroidAPI.StopSend(m_videoChannel);
			if (res != 0)
				Trace.T("ViE stop send failed");

			mVideoBandAvg = avg;
			mVideoBandMax = max;
			res = m_vieAndroidAPI.SetSendCodec(m_videoChannel, 0, MaxCodecWidth / mCodecRatio,
						MaxCodecHeight / mCodecRatio, avg, max);
			if (res != 0)
				Trace.T("ViE SetSendCodec failed");

			res = m_vieAndroidAPI.StartSend(m_videoChannel);
			if (res != 0)
				Trace.T("ViE start send failed");
			Trace.T("change avg: " + avg + " max: " + max);
		}
	}

	protected void SwitchCamera() {

		Trace.T();
	}

	protected boolean isFrontCamera() {
	    return usingFrontCamera;
	}

	/**
	 * For a remote member, sets iLBC receive, then starts receiving, then playout. The member must
	 * be in the map, or unboxing the null throws. For the local user, sending starts only if not
	 * muted and the delegate agrees; a refusal sets m_isMute.
	 */
	private void startVoice(long user_id) {
		Trace.T(user_id);
		if (user_id != m_userId) {
			int channel = m_voiceReceiveChannels.get(user_id);

			if (m_vieAndroidAPI.VoE_SetReceiveCodec(channel, AudiocodecTypeILBC) != 0)
				Trace.T("VoE SetRecPayloadType failed");

			if (m_vieAndroidAPI.VoE_StartReceive(channel) != 0)
				Trace.T("VoE start listen failed");

			if (m_vieAndroidAPI.VoE_StartPlayout(channel) != 0)
				Trace.T("VoE start playout failed");

			Trace.T(user_id + " start receive");
		}
		else {
			if (m_vieAndroidAPI.VoE_SetSendCodec(m_voiceChannel, AudiocodecTypeILBC) != 0)
				Trace.T("VoE set send codec failed");
			// A delegate of neither type gets no callback, and sending starts unless some earlier
			// branch returned.
			if (m_delegate instanceof AVControl.AVDelegate) {
				String number = IDNumberPair.inst().get_number_by_id(user_id);
				if (m_isMute || !((AVControl.AVDelegate)m_delegate).on_start_audio(m_key, number)) {
					m_isMute = true;
					return;
				}
			}
			else if (m_delegate instanceof AVControl.AVDelegateExt) {
				if (m_isMute || !((AVControl.AVDelegateExt)m_delegate).on_start_audio(m_key, user_id)) {
					m_isMute = true;
					return;
				}
			}

			if (m_vieAndroidAPI.VoE_StartSend(m_voiceChannel) != 0)
				Trace.T("VoE start send failed");
            mIsLocalOpen = true;
			Trace.T(user_id + " start send");
		}

	}


	/**
	 * Outside background mode only the flag changes; it takes effect at the next startVoice, which
	 * checks m_isMute.
	 */
	public void setMute(boolean isMute,boolean backgroud_mode) {
		if(m_isMute == isMute)
			return;

		m_isMute = isMute;

		if(!backgroud_mode)
			return;

		if(m_isMute)
			stopVoice(m_userId);
		else
			startVoice(m_userId);


	}

	private void stopVoice(long user_id) {
		Trace.T(user_id);
		if (user_id != m_userId) {
			int channel = m_voiceReceiveChannels.get(user_id);
			if (m_vieAndroidAPI.VoE_StopPlayout(channel) != 0)
				Trace.T("VoE stop playout failed");

			if (m_vieAndroidAPI.VoE_StopReceive(channel) != 0)
				Trace.T("VoE stop receive failed");
		}
		else {
			if (m_vieAndroidAPI.VoE_StopSend(m_voiceChannel) != 0)
				Trace.T("VoE stop send failed");
            // In video sessions, mIsLocalOpen is cleared by stopVideo for the local user instead.
            if (m_sessionType == SessionTypeAudio)
                mIsLocalOpen = false;
			
		}
	}
	
	private void startVideo(long user_id) {

		Trace.T(user_id);
	}
	
	/**
	 * For a remote member, removeVideoView reads the video map, so the member's entry must still
	 * be there when this runs.
	 */
	private void stopVideo(long user_id) {
		Trace.T(user_id);
		if (user_id != m_userId) {
			int channel = m_videoReceiveChannels.get(user_id);
			
			if (m_vieAndroidAPI.StopRender(channel) != 0)
				Trace.T("ViE stop render failed");
			
			if (m_vieAndroidAPI.StopReceive(channel) != 0)
				Trace.T("ViE stop receive failed");

			removeVideoView(user_id);
		}
		else {
			if (m_vieAndroidAPI.StopSend(m_videoChannel) != 0)
				Trace.T("ViE stop send failed");
			
			if (m_vieAndroidAPI.StopReceive(m_videoChannel) != 0)
				Trace.T("ViE stop receive failed");

			if (m_vieAndroidAPI.StopCamera(cameraId) != 0)
				Trace.T("ViE stop camera failed");

			
			if (m_delegate instanceof AVControl.AVDelegateWithConference) {
					((AVControl.AVDelegateWithConference) m_delegate).on_remove_local_video(m_key);
			}
			
			if(m_sessionType == SessionTypeVideo)
				mIsLocalOpen = false;
			// Marks the camera closed so startCamera can open it again.
			cameraId = -1;
		}
	}
	
	/**
	 * Needs Init first. The local user starts before the remote members.
	 */
	public void Start() {
		Trace.T();
		StartVoiceEngine();
		
		if (m_sessionType == SessionTypeVideo)
			StartVideoEngine();
	}



    /**
     * Returns -1 if the send channel cannot be created; Init ignores the return value.
     */
    private int InitVoiceEngine() {
		Trace.T();


		m_voiceChannel = m_vieAndroidAPI.VoE_CreateChannel();
		if (m_voiceChannel < 0) {
			Trace.T("VoE create channel failed");
			return -1;
		}
		
		Trace.T("audio send chennel: " + m_voiceChannel);
		m_vieAndroidAPI.VoE_RegisterTransport(audioSender);
		if (m_vieAndroidAPI.VoE_SetSpeakerVolume(DEFAULT_VOLUME) < 0) 
			Trace.T("VoE set speaker volume failed");
		
		return 0;
	}
	
	private void DestroyVoiceEngine() {
		Trace.T();
		
		for (int voiceId : m_voiceReceiveChannels.values()) {
			if (m_vieAndroidAPI.VoE_DeleteReceiveChannel(voiceId) < 0)
				Trace.T("VoE delete channel failed");
		}
		// The map is cleared here, so callers that clear it again change nothing.
		m_voiceReceiveChannels.clear();
		
		if (m_vieAndroidAPI.VoE_DeleteChannel() < 0)
			Trace.T("VoE delete channel failed");
		m_voiceChannel = -1;
	}
	
	private int StartVoiceEngine() {
		Trace.T();
		
		startVoice(m_userId);
		

		for (long user_id : m_voiceReceiveChannels.keySet()) {
				startVoice(user_id);
		}

		return 0;
	}
	
	/**
	 * Remote members stop first and the local sender last, the reverse of StartVoiceEngine.
	 */
	private void StopVoiceEngine() {
		Trace.T();
		
		for (long user_id : m_voiceReceiveChannels.keySet()) {
				stopVoice(user_id);
		}

		stopVoice(m_userId);
	}
	private int InitVideoEngine() {
		Trace.T();

		return 0;
	}
	
	/**
	 * Returns whatever StartCamera returns; startCamera treats a negative value as failure and
	 * stores it as cameraId.
	 */
	private int getCameraId() {
		int maxWidth = MaxCaptureHeight / mCaptureRatio;
		int maxHeight = MaxCaptureWidth / mCaptureRatio;
		Trace.T(maxWidth + " " + maxHeight + " " + mCaptureRatio);
	 	return m_vieAndroidAPI.StartCamera(getCameraIndex(), maxWidth, maxHeight);
	}	
	
	private DipPixUtil.DisplayRect getCameraSize() {
		return DipPixUtil.getWindowDiaplay(m_context);
	}
	
	/**
	 * Leaves m_videoReceiveChannels as it is; each caller clears it afterwards.
	 */
	private void DestroyVideoEngine() {
		Trace.T();
		
		for (long user_id : m_videoReceiveChannels.keySet()) {
			int videoId = m_videoReceiveChannels.get(user_id);
			if (m_vieAndroidAPI.DeleteReceiveChannel(videoId) != 0)
				Trace.T("ViE stop render failed");
		}
		
		if (m_vieAndroidAPI.DeleteChannel() != 0)
			Trace.T("ViE delete channel failed");
	}
	
	private int StartVideoEngine() {
		Trace.T();
		startVideo(m_userId);

		for (long user_id : m_videoReceiveChannels.keySet()) {
			startVideo(user_id);
		}
			
		return 0;
	}

	
	/**
	 * Splits 512 among the local sender and all video receivers, rounding up. With 2 receivers,
	 * num is 3 and 512/3 is 170 with a remainder, giving 171. With 1 receiver, 512/2 is exactly
	 * 256.
	 */
	private int calcSendCodecBandwidthAvg() {

			int num = m_videoReceiveChannels.size() + 1;
			int mod = 512 % num != 0 ? 1 : 0;
			int avg = 512 / num + mod;
			Trace.T("avg: " + avg + " channels: " + num);
		return avg;
	}
	
	/**
	 * Uses the same formula as the average, so max always equals avg.
	 */
	private int calcSendCodecBandwidthMax() {

			int num = m_videoReceiveChannels.size() + 1;
			int mod = 512 % num != 0 ? 1 : 0;
			int max = 512 / num + mod;
			Trace.T("max: " + max + " channels: " + num);
		return max;
	}
	
	private void StopVideoEngine() {
		Trace.T();
		
		for (long user_id : m_videoReceiveChannels.keySet()) {			
			stopVideo(user_id);
		}

		stopVideo(m_userId);
	}
	
	/**
	 * The returned index is the CameraInfo facing constant, which is what StartCamera receives.
	 */
	private int getCameraIndex() {
		Trace.T();
		if (usingFrontCamera)
			return Camera.CameraInfo.CAMERA_FACING_FRONT;
		else
			return Camera.CameraInfo.CAMERA_FACING_BACK;
	}
	
	private boolean addVideoView(final long user_id) {
		return true;
	}
	
	/**
	 * Sends the delegate a phone number looked up from the id, or the raw id, depending on which
	 * delegate interface it implements.
	 */
	private void removeVideoView(final long user_id) {

		Trace.T(user_id);
		
		int channelId = m_videoReceiveChannels.get(user_id);

		if (m_vieAndroidAPI.RemoveRemoteRenderer(channelId) != 0) 
			Trace.T("ViE remove renderer failed");
		if(m_delegate != null && m_delegate instanceof AVControl.AVDelegate){
			String number = IDNumberPair.inst().get_number_by_id(user_id);
			((AVControl.AVDelegate)m_delegate).on_remove_remote_video(m_key, number);
		}
		else if(m_delegate != null && m_delegate instanceof AVControl.AVDelegateExt){
			((AVControl.AVDelegateExt)m_delegate).on_remove_remote_video(m_key, user_id);
		}

		
	}
	
	/**
	 * Returns -1 if already audio. After removing video, voice is stopped and started again so the
	 * local send path, with its mute and delegate check, runs once more.
	 */
	public int toAudio() {
		if(m_sessionType == SessionTypeAudio) {
			Trace.T("error");
			return -1;
		}
		Trace.T();
		
		m_sessionType = SessionTypeAudio;
		StopVideoEngine();
		DestroyVideoEngine();
		m_videoReceiveChannels.clear();
		audioSender.setChannelToId(buildChannelToId());
		StopVoiceEngine();
		StartVoiceEngine();
		
		return 0;
	}
	
	/**
	 * Returns -1 if already video. Creates a video receive channel for every member that has
	 * voice, without checking the ids, then restarts voice just as toAudio does.
	 */
	public int toVideo() {
		if (m_sessionType == SessionTypeVideo) {
			Trace.T("error");
			return -1;
		}
		m_sessionType = SessionTypeVideo;
		videoSender = new UDPSocketSender(m_audioSocket, m_audioRtcpSocket, m_userId, false, false);
		videoSender.setSessionKey(m_key);
		InitVideoEngine();
		for (long user_id : m_voiceReceiveChannels.keySet()) {
			int videoId = m_vieAndroidAPI.CreateReceiveChannel (user_id);
			m_videoReceiveChannels.put(user_id, videoId);
		}
		Trace.T();
		videoSender.setChannelToId(buildChannelToId());
        StartVideoEngine();
		StopVoiceEngine();
		StartVoiceEngine();
		
		
		return 0;
	}
	
	/**
	 * Unknown ids return quietly. Each medium is stopped, deleted in the engine, removed from its
	 * map, and then the sender map is rebuilt; stopVideo needs the map entry, so it comes before
	 * the remove.
	 */
	public void removeMember(long userId) {
		
		Integer channel = m_voiceReceiveChannels.get(userId);
		if (null == channel)
			return;

		Trace.T("audio " + userId);
		stopVoice(userId);
		m_vieAndroidAPI.VoE_DeleteReceiveChannel(channel);
		m_voiceReceiveChannels.remove(userId);
		audioSender.setChannelToId(buildChannelToId());
		if (this.m_sessionType == SessionTypeVideo) {
			channel = m_videoReceiveChannels.get(userId);
			if (null == channel)
				return;
			Trace.T("video " + userId);
			stopVideo(userId);
			m_vieAndroidAPI.DeleteReceiveChannel(channel);
			m_videoReceiveChannels.remove(userId);
			videoSender.setChannelToId(buildChannelToId());
		}
	}
	
	/**
	 * For the local user, only sending stops and the channels stay in place; any other member is
	 * removed completely.
	 */
	public void removeMemberFromAll(long userId) {
		if (userId == m_userId) {
			Trace.T("self");
			stopVoice(userId);
			
			if (m_sessionType == SessionTypeVideo) {
				stopVideo(userId);
			}
		}
		else {
			Trace.T("other " + userId);
			removeMember(userId);
		}
	}
	
	/**
	 * For the local user, sending resumes on the existing channels; any other member is added and
	 * started.
	 */
	public void addMemberToAll(long userId) {
		
		if (userId == m_userId) {
			Trace.T("self");
			startVoice(userId);
			
			if (m_sessionType == SessionTypeVideo) {
				startVideo(userId);
			}
		}
		else {
			Trace.T("other");
			AddMember(userId, true);
		}
	}
	
	/**
	 * Lists every remote member with a voice channel, plus the local user while local audio or
	 * video is open; the order follows the HashMap and is not fixed.
	 */
	public ArrayList<Long> allOpenedStreams() {
		ArrayList<Long> streamIds = new ArrayList<Long>();
		streamIds.addAll(m_voiceReceiveChannels.keySet());
        if (mIsLocalOpen)
		    streamIds.add(m_userId);
		return streamIds;
	}

	/**
	 * If the camera fails to start, the negative id is kept, so a later call can try again.
	 * Rotation is applied only after a successful start.
	 */
	protected void startCamera() {
		// cameraId is -1 when no camera is open.
		if (cameraId >= 0) {
			Trace.T("error " + cameraId);
			return;
		}

		cameraId = getCameraId();
		if (cameraId >= 0)
			compensateCameraRotation();

		Trace.T(cameraId);
	}
	
	private static final int AudiocodecTypePCMU = 7;
	private static final int AudiocodecTypePCMA = 8;
	/**
	 * Used as the codec for both voice send and voice receive.
	 */
	private static final int AudiocodecTypeILBC = 11;
	private static final int AudiocodecTypeAMRNB = 12;
	private static final int AudiocodecTypeAMRWB = 13;
	/**
	 * Passed to VoE_SetSpeakerVolume in InitVoiceEngine.
	 */
	private static final int DEFAULT_VOLUME = 255;
}
