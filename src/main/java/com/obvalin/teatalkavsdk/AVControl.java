/*
 * Runs audio and video calls as a state machine taken from STMachine. Public calls and the app
 * broadcasts that on_listen_event receives become event names passed to on_event. The transition
 * table built in the constructor then picks a target state and a handler method found by
 * reflection. Handlers keep per-call data in AVTalk records, keyed by session key and held in
 * m_talk_list. They send signalling through RtmBroker and the AIDL manager, drive media through
 * AVChannel, and report results as UI broadcasts. initialize() must run before inst() returns
 * anything but null. In phone-number mode, pending data waits in m_creating_params,
 * m_inviting_bundle and m_user_enters until IDNumberPair lookups finish.
 */
package com.obvalin.teatalkavsdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.dalnetix.cinclient.brokers.RtmBroker;
import com.dalnetix.cinclient.entity.RtmUserInfo;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.broadcast.DataBroadcast;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.utils.AudioSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
event
E_CREATE
E_CREATE_SUC
E_CREATE_FAILED
E_INVITE
E_INVITE_MORE
E_INVITE_180
E_USER_ENTER
E_FETCH_ID_FOR_USER_ENTER
E_RECV_INVITE
E_RECV_INVITE_WAIT_FOR_ID
E_RECV_INVITE_ACCEPT
E_RECV_INVITE_REFUSE
E_RECV_INVITE_SUCCESS
E_RECV_INVITE_FAILED
E_INVITING_START_CAMERA
E_REQUEST_TO_VIDEO
E_RECV_SWITCH_VIDEO_REQUEST
E_RESPONSE_TO_VIDEO
E_RECV_SWITCH_VIDEO_RESPONSE
E_SELF_CLOSE
E_CLOSE_BY_OTHER
E_INVITE_SEND_SUC
E_INVITE_SEND_FAILED_SINGLE
E_INVITE_SEND_FAILED_MULTI_EMPTY
E_INVITE_SEND_FAILED_MULTI_NOT_EMPTY
E_INVITE_QUIT_SINGLE
E_INVITE_QUIT_MULTI_NOT_EMPTY
E_INVITE_QUIT_MULTI_EMPTY
E_CREATE_SESS_BY_NUMBER
E_ID_FETCHED
E_ID_FETCH_COMPLETE
E_ID_FETCH_FAILED
E_INVITING_ID_FETCH_COMPLETE
E_STOP_REMOTE_VIDEO
E_SWITCH_CAMERA
E_SWITCH_ADDRESS
E_TIMEOUT_ACCEPT
E_PAUSE
E_RESTORE
E_SESSION_INFO_FETCHED
E_LOCAL_PHONE_TALKING
E_CONFERENCE_OPER
*/

/*
broadcast
NOTIFY_AV_CREATE_SESSION
NOTIFY_AV_INVITE_USER
NOTIFY_AV_USER_ENTER
NOTIFY_AV_USER_QUIT
NOTIFY_AV_INVITEE_BUSY
NOTIFY_AV_DELETE_SESSION
NOTIFY_AV_SESSION_INVITED
NOTIFY_SDK_ID_FETCHED
NOTIFY_AV_GET_SESSION_INFO
NOTIFY_NETWORK_CHANGED
NOTIFY_LOG_OUT
NOTIFY_PRE_LOG_OUT
NOTIFY_SDK_ENTER_SESSION_RESULT
NOTIFY_AV_AUDIO_VIDEO_SWITCH
NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT
NOTIFY_PHONE_OFFHOOK
NOTIFY_PHONE_NEW_OUTGOING_CALL
NOTIFY_SPEAK_PERMISSION_CHANGED
*/

/*
ui broadcast
NOTIFY_AV_UI_SESSION_CREATED
NOTIFY_AV_UI_SWITCH_AV
NOTIFY_AV_UI_RECV_SWITCH_TO_VIDEO_REQUEST
NOTIFY_AV_UI_CLOSE_BY_LOCAL_PHONE
NOTIFY_AV_UI_HANG_UP
NOTIFY_AV_UI_USER_BUSY
NOTIFY_AV_UI_USER_ENTER
NOTIFY_AV_UI_IN_TALK
NOTIFY_AV_UI_OTHER_REFUSE
NOTIFY_AV_UI_USER_QUIT
NOTIFY_AV_UI_SWITCH_AV_REFUSED
NOTIFY_AV_UI_MEMBER_CHANGED
NOTIFY_AV_UI_SESSION_CREATE_FAILED
NOTIFY_SDKAV_RINGING
NOTIFY_SDKAV_BUSY
NOTIFY_SDKAV_RECV_INVITE
NOTIFY_SDKAV_RECV_INVITE_IN_TALKING
*/
public class AVControl extends STMachine
{	
	/**
	 * Values for CreateSessionParam.type and the nSessionType argument. AVTalk.isSingle counts
	 * both 1 and 3 as single-party, so only 2 is treated as multi-party there.
	 */
	public static final int SessionType_Solo = 1;
	public static final int SessionType_Multi = 2;
	public static final int SessionType_Solo_8 = 3;
	// 60s没有新进展就判定错误终止
	private final int callTimeOut = 60 * 1000;
	
	//状态
	private final String IDLE = "IDLE";

    //创建
    private final String SESS_CREATE_FETCH_ID = "SESS_CREATE_FETCH_ID";
    /**
     * The state names below are matched as plain strings, both by the STMachine tables and by the
     * per-talk m_state checks in get_talking, get_waiting_accept, isActive and isTalking.
     */
    private final String SESSION_CREATING = "SESSION_CREATING";
	private final String SESSION_CREATED = "SESSION_CREATED";
	
	//邀请
	private final String INVITE_SENDING = "INVITE_SENDING";
	/**
	 * Entered from INVITE_SENDING on E_INVITE_SEND_SUC; on_invite_suc also writes this name into
	 * the talk's own m_state.
	 */
	private final String INVITING = "INVITING";
	
	//接收邀请
	private final String WAITING_ACCEPT = "WAITING_ACCEPT";
	
	/**
	 * Registered only in the phone-number table. An incoming invite waits here while the inviter's
	 * number is fetched, with the bundle parked in m_inviting_bundle.
	 */
	private final String FETCH_ID_FOR_WAITING_ACCEPT = "FETCH_ID_FOR_WAITING_ACCEPT";
	
	private final String ACCEPTING = "ACCEPTING";	
	/**
	 * The only state get_talking matches. Entering it runs on_into_talking, which requests session
	 * info for the talking call.
	 */
	private final String TALKING = "TALKING";	
	/**
	 * Not listed in isTalking, so setMute on a paused call passes false as its talking flag.
	 */
	private final String TALKING_PAUSE = "TALKING_PAUSE";
	
    //创建session后又有邀请来了
    private final String SESSION_CREATING_1_TALKING = "SESSION_CREATING_1_TALKING";
    private final String SESSION_CREATED_1_TALKING = "SESSION_CREATED_1_TALKING";

    private final String INVITING_1_TALKING = "INVITING_1_TALKING";
    //接收第2个邀请
    private final String WAITING_ACCEPT_1_TALKING = "WAITING_ACCEPT_1_TALKING";
    private final String ACCEPTING_1_TALKING = "ACCEPTING_1_TALKING";
    
    //接收第2个邀请
    private final String TALKING_1_HOLDING = "TALKING_1_HOLDING";
    
    //接收第2个邀请的时候已经暂停了
    // WAITING_ACCEPT_1_TALKING<->TALKING_PAUSE
    private final String WAITING_ACCEPT_1_TALKING_PAUSED = "WAITING_ACCEPT_1_TALKING_PAUSED";
    


    //事件
    //创建
    private final String E_CREATE = "E_CREATE";
    private final String E_CREATE_SUC = "E_CREATE_SUC";
    private final String E_CREATE_FAILED = "E_CREATE_FAILED";
    
    //需要邀请
    private final String E_INVITE = "E_INVITE";
    private final String E_INVITE_MORE = "E_INVITE_MORE";
    
    /**
     * Raised for NOTIFY_AV_INVITEE_BUSY. on_180 reads the bundle's status, where 1 takes the busy
     * branch and 2 the ringing branch.
     */
    private final String E_INVITE_180 = "E_INVITE_180";
    
	private final String E_USER_ENTER = "E_USER_ENTER";	
	/**
	 * Used only in phone-number mode when an entering user's number is not cached yet.
	 * on_user_enter_fetch_id parks the bundle until E_ID_FETCHED.
	 */
	private final String E_FETCH_ID_FOR_USER_ENTER = "E_FETCH_ID_FOR_USER_ENTER";	
	private final String E_RECV_INVITE = "E_RECV_INVITE";
	/**
	 * Raised instead of E_RECV_INVITE in phone-number mode when the inviter's ID has no cached
	 * number.
	 */
	private final String E_RECV_INVITE_WAIT_FOR_ID = "E_RECV_INVITE_WAIT_FOR_ID";
	
	private final String E_RECV_INVITE_ACCEPT = "E_RECV_INVITE_ACCEPT";
	private final String E_RECV_INVITE_REFUSE = "E_RECV_INVITE_REFUSE";
	private final String E_RECV_INVITE_SUCCESS = "E_RECV_INVITE_SUCCESS";
	private final String E_RECV_INVITE_FAILED = "E_RECV_INVITE_FAILED";
	
	private final String E_INVITING_START_CAMERA = "E_INVITING_START_CAMERA";
	
	private final String E_REQUEST_TO_VIDEO = "E_REQUEST_TO_VIDEO";
	
    //收音视频切换协商
    private final String E_RECV_SWITCH_VIDEO_REQUEST = "EVENT_RECV_SWITCH_VIDEO_REQUEST";
    
    private final String E_RESPONSE_TO_VIDEO = "E_RESPONSE_TO_VIDEO";
    
    private final String E_RECV_SWITCH_VIDEO_RESPONSE = "E_RECV_SWITCH_VIDEO_RESPONSE";
	
	//结束
	private final String E_SELF_CLOSE = "E_SELF_CLOSE";
	private final String E_CLOSE_BY_OTHER = "E_CLOSE_BY_OTHER";
	
	//邀请结果
	private final String E_INVITE_SEND_SUC = "E_INVITE_SEND_SUC";
	/**
	 * The three send-failure events are chosen in on_listen_event. Single talks get _SINGLE, and
	 * multi talks get _EMPTY or _NOT_EMPTY depending on whether any attendee or ringing member
	 * remains.
	 */
	private final String E_INVITE_SEND_FAILED_SINGLE = "E_INVITE_SEND_FAILED_SINGLE";
	private final String E_INVITE_SEND_FAILED_MULTI_EMPTY = "E_INVITE_SEND_FAILED_MULTI_EMPTY";
	private final String E_INVITE_SEND_FAILED_MULTI_NOT_EMPTY = "E_INVITE_SEND_FAILED_MULTI_NOT_EMPTY";
	
	/**
	 * The quit events are chosen the same way as the send-failure events, after onMemberHangup has
	 * already removed the quitting user from the talk's lists.
	 */
	private final String E_INVITE_QUIT_SINGLE     = "E_INVITE_QUIT_SINGLE";
	private final String E_INVITE_QUIT_MULTI_NOT_EMPTY = "E_INVITE_QUIT_MULTI_NOT_EMPTY";
	private final String E_INVITE_QUIT_MULTI_EMPTY = "E_INVITE_QUIT_MULTI_EMPTY";
	
	/**
	 * Starts creation when create() could not map every number to an ID up front, so IDs are
	 * fetched first.
	 */
	private final String E_CREATE_SESS_BY_NUMBER = "E_CREATE_SESS_BY_NUMBER";
	private final String E_ID_FETCHED = "E_ID_FETCHED";
	/**
	 * Sent by on_create_session_id_fetched only once every number has an ID. It carries the filled
	 * CreateSessionParam into create_session.
	 */
	private final String E_ID_FETCH_COMPLETE = "E_ID_FETCH_COMPLETE";
	
	private final String E_ID_FETCH_FAILED = "E_ID_FETCH_FAILED";
	/**
	 * Sent by on_user_enter_id_fetched when a parked incoming invite's number arrives while a call
	 * is already in progress.
	 */
	private final String E_INVITING_ID_FETCH_COMPLETE = "E_INVITING_ID_FETCH_COMPLETE";
	private final String E_STOP_REMOTE_VIDEO = "E_STOP_REMOTE_VIDEO";
	
	private final String E_SWITCH_CAMERA = "E_SWITCH_CAMERA";
	
	private final String E_SWITCH_ADDRESS = "E_SWITCH_ADDRESS";
	
	/**
	 * Fired by onTalkTimeout when a talk's 60-second accept timer, started on entry to a
	 * waiting-accept state, expires.
	 */
	private final String E_TIMEOUT_ACCEPT = "E_TIMEOUT_ACCEPT";
	
	private final String E_PAUSE = "E_PAUSE";
	private final String E_RESTORE = "E_RESTORE";
	
	private final String E_SESSION_INFO_FETCHED = "E_SESSION_INFO_FETCHED";
	
	/**
	 * Raised for both NOTIFY_PHONE_OFFHOOK and NOTIFY_PHONE_NEW_OUTGOING_CALL; only the ID table
	 * reacts to it.
	 */
	private final String E_LOCAL_PHONE_TALKING = "E_LOCAL_PHONE_TALKING";
	
	private final String E_CONFERENCE_OPER = "E_CONFERENCE_OPER";
		
	//引用计数
	private ArrayList<AVTalk> m_talk_list;
	
	/**
	 * One main-looper Handler shared by all talks. Each talk posts its own Runnable, so
	 * removeCallbacks on it clears only that talk's timer.
	 */
	private Handler m_tmout;
	/**
	 * Given to every AVTalk by add_talk, so an expired timer calls back into onTalkTimeout with
	 * that talk's key.
	 */
	private AVTalk.AVTalkTimeoutDelegate m_tmout_dele;
	
	/**
	 * User-enter bundles parked until their user's number is fetched. on_user_enter_id_fetched
	 * replays and drops the ones that can now be resolved.
	 */
	protected ArrayList<Bundle> m_user_enters;
	
	//全局数据
	private Handler m_front;
	
	/**
	 * Null means no receiver is registered. reg_broadcast_receiver checks this so that it
	 * registers only once.
	 */
	private BroadcastReceiver m_receiver;
	
	private static AVControl g_av = null;

    /**
     * Holds the one creation in flight between create_session or create_session_by_number and the
     * success, failure or close handlers, which clear it.
     */
    private CreateSessionParam m_creating_params;

    /**
     * Key and delegate of the last call passed to start_av. camera_cap_callback forwards captured
     * frames to this delegate with this key.
     */
    private String m_camera_cb_key;
    private Object m_camera_cb_dele;
    
    /**
     * The incoming-invite bundle parked by on_receive_invite_fetch_id while the inviter's number
     * is fetched; the handlers that pass it on set it back to null.
     */
    private Bundle m_inviting_bundle;
	
	/**
	 * Builds the shared handlers and lists before choosing a transition table, phone-number based
	 * or ID based, from SDKProfile at construction time.
	 */
	private AVControl()
	{
		m_front = new Handler(Looper.getMainLooper());
		
		m_talk_list = new ArrayList<AVTalk>();
		
		m_tmout = new Handler(Looper.getMainLooper());
		
		// Bridges AVTalk timer expiry back into this instance, so the timeout becomes an
		// E_TIMEOUT_ACCEPT event.
		m_tmout_dele = new AVTalk.AVTalkTimeoutDelegate()
		{
			public void onTimeout(String key)
			{
				onTalkTimeout(key);
			}
		};
		
		m_user_enters = new ArrayList<Bundle>();

		// The mode is fixed for this instance's lifetime; a later profile change affects only an
		// instance built afterwards.
		if (SDKProfile.inst().isMobileNumberOnly()) {
			initStatesWithPhoneNum();
		} else {
			initStatesWithID();
		}
	}
	
	/**
	 * Returns null until initialize() has run.
	 */
	public static AVControl inst() { return g_av; }
	
	/**
	 * Each call builds a fresh instance, assigns it to g_av and registers its broadcast receiver.
	 */
	protected static void initialize()
	{
		Trace.T();
		
		g_av = new AVControl();
		g_av.reg_broadcast_receiver();
	}

	/**
	 * 音视频通路呼叫接口
	 * 
	 * @param multi 是否为多人通话(与会议通话功能非一个销念)
	 * @param nSessionType 会话类型
	 * @param nums_to_invite 号码邀请列表
	 * @param delegate 通话回调，内同时用于视频拍摄回调和视频显示回调
	 */
	public void create(
			boolean multi, 
			int nSessionType,
			List<String> nums_to_invite,
			AVDelegate delegate)
	{
		// The list is dereferenced here, so a null nums_to_invite throws before any event is
		// raised.
		Trace.T(nums_to_invite.toString());
		
		CreateSessionParam val = new CreateSessionParam();
	
		val.nSessionType = nSessionType;
		// type comes only from multi, while nSessionType is kept as given. For example, multi=true
		// with nSessionType 1 gives type 2, yet isSingle still reports single.
		val.type = (multi) ? SessionType_Multi : SessionType_Solo;
		val.nums_to_invite = nums_to_invite;
		
		val.delegate = delegate;
		
		// When check_id_by_number returns true, the numbers are replaced by IDs and creation
		// starts at once. Otherwise E_CREATE_SESS_BY_NUMBER starts an ID fetch first.
		if (IDNumberPair.inst().check_id_by_number(nums_to_invite))
		{
			val.ids_to_invite = IDNumberPair.inst().get_id_by_number(val.nums_to_invite);
			val.nums_to_invite = null;

			on_event(E_CREATE, val);
		}
		else
		{
			on_event(E_CREATE_SESS_BY_NUMBER, val);
		}
	}

	/**
	 * 音视频通路呼叫接口
	 * 
	 * @param multi 是否为多人通话(与会议通话功能非一个销念)
	 * @param nSessionType 会话类型
	 * @param ids_to_invite ID邀请列表
	 * @param delegate 通话回调，内同时用于视频拍摄回调和视频显示回调
	 */
	public void create(
			boolean multi, 
			int nSessionType,
			final List<Long> ids_to_invite, 
			AVControl.AVDelegateExt delegate)
	{
		// ID-based creation skips number lookup. groupId stays 0 here and is passed to
		// RtmBroker.createSession that way.
		Trace.T(ids_to_invite.toString());
		
		CreateSessionParam val = new CreateSessionParam();
	
		val.nSessionType = nSessionType;
		val.type = (multi) ? SessionType_Multi : SessionType_Solo;
		val.delegate = delegate;
		
		val.ids_to_invite = ids_to_invite;
		val.nums_to_invite = null;
		
		on_event(E_CREATE, val);
	}
	
	
	
	
    // 音视频通路呼叫接口
    public void createM(
            long groupId,
            boolean multi,
            int nSessionType,
            final List<Long> ids_to_invite,
            AVControl.AVDelegateExt delegate)
    {
        Trace.T(ids_to_invite.toString());
        
        CreateSessionParam val = new CreateSessionParam();
    
        // The only create path that sets groupId, which create_session forwards to
        // RtmBroker.createSession.
        val.groupId = groupId;
        val.nSessionType = nSessionType;
        val.type = (multi) ? SessionType_Multi : SessionType_Solo;
        val.delegate = delegate;
        
        val.ids_to_invite = ids_to_invite;
        val.nums_to_invite = null;
        
        on_event(E_CREATE, val);
    }	
	
	
	
	
	public void hangup(String key)
	{
		// An empty key falls back to the first talk isActive accepts. If there is none,
		// E_SELF_CLOSE is raised with a null key.
		if (TextUtils.isEmpty(key))
		{
			AVTalk talk = get_talk_dummy(key);
			key = (talk == null) ? null : talk.m_key;
		}
		
		Trace.T(key);
		on_event(E_SELF_CLOSE, key);
	}
	
	public void accept(String key, AVControl.AVDelegate m_delegate)
	{
		Trace.T(key);
		// A missing talk ends here, and no event is raised.
		AVTalk talk = get_talk(key);
		if (talk == null)
		{
			Trace.T("error not exist " + key);
			return;
		}
		// The delegate is stored before E_RECV_INVITE_ACCEPT so that on_answer_invite can pass it
		// to the talk's AVChannel.
		talk.m_delegate = m_delegate;
		on_event(E_RECV_INVITE_ACCEPT, key);
	}
	
	public void accept(String key, AVControl.AVDelegateExt m_delegate)
	{
		Trace.T(key);
		AVTalk talk = get_talk(key);
		if (talk == null)
		{
			Trace.T("error not exist " + key);
			return;
		}
		// Same flow as the AVDelegate overload. AVTalk.m_delegate is an Object, so either delegate
		// kind can be stored.
		talk.m_delegate = m_delegate;
		on_event(E_RECV_INVITE_ACCEPT, key);
	}	
	
	/**
	 * Unlike accept, no existence check is made; the refuse handler for the current state decides
	 * what happens.
	 */
	public void refuse(String key)
	{
        Trace.T(key);
        on_event(E_RECV_INVITE_REFUSE, key);
	}
	
	public void switch_camera(String key)
	{
		Trace.T(key);
		// Dispatched with on_event_sync rather than on_event, unlike the other public calls.
		on_event_sync(E_SWITCH_CAMERA, key);
	}
	
	/**
	 * Returns a Boolean so that null can mean no talk or no media channel for the key.
	 */
	public Boolean is_front_cmera(String key)
	{
		AVTalk talk = get_talk(key);
		if (talk == null || talk.m_medias==null) { Trace.T(key + " error"); return null; }
		
		boolean val = talk.m_medias.isFrontCamera();
		Trace.T(key + " " + val);
		return Boolean.valueOf(val);
	}
	
	/**
	 * No key is sent with these events; on_pause finds the call through get_talking and on_restore
	 * through get_paused.
	 */
	public void pause(boolean is_pause)
	{
		if (is_pause) on_event(E_PAUSE, null);
		else on_event(E_RESTORE, null);
	}
	
	public boolean is_idle() { return is_state(IDLE); }
	
	public boolean isMute(String key)
	{
		// An empty key resolves to the first active talk, as in hangup; no talk or no channel
		// reads as not muted.
		AVTalk talk = get_talk_dummy(key);
		if (talk == null || talk.m_medias==null) { return false; }
		
		return talk.m_medias.m_isMute;
	}
	
	public boolean setMute(String key, boolean mute)
	{
		AVTalk talk = get_talk_dummy(key);
		if (talk == null || talk.m_medias==null) { Trace.T("not exist "); return false; }

		Trace.T(Boolean.toString(mute));
		// The second argument reports whether the talk's m_state is one isTalking accepts, so a
		// paused or ringing call passes false.
		talk.m_medias.setMute(mute, isTalking(talk.m_state));
		
		return true;
	}

	public boolean setSpeakerOn(String key, boolean speaker)
	{
		AVTalk talk = get_talk_dummy(key);
		if (talk == null || talk.m_medias==null) { Trace.T("not exist "); return false; }

		Trace.T(Boolean.toString(speaker));
		// An unchanged value returns early, before decideSpeaker touches the audio routing.
		if (talk.m_is_speaker_on == speaker) return true;
		
		talk.m_is_speaker_on = speaker;
		// decideSpeaker also honours a wired headset, so asking for the speaker still routes away
		// from it while a headset is plugged in.
		decideSpeaker(talk);
		
		return true;
	}
	
	public boolean isSpeakerOn(String key)
	{
		AVTalk talk = get_talk_dummy(key);
		if (talk == null || talk.m_medias==null) { Trace.T("not exist "); return false; }

		return talk.m_is_speaker_on;
	}

	/**
	 * The reply comes back as NOTIFY_AV_GET_SESSION_INFO and is handled as E_SESSION_INFO_FETCHED
	 * in the current state.
	 */
	public void fetchSessionDetail(String key)
	{
		AVTalk talk = get_talk(key);
		if (talk == null) return;
		
		Trace.T(key);
		
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.getSessionInfo(talk.m_key));
	}
	
	public void addMembers(ArrayList<Long> ids, String key)
	{
		// The array order {ids, key} must match the way onInviteMore unpacks it.
		Object[] objs = { ids, key };
		on_event(E_INVITE_MORE, objs);
	}
	
	public void startLocalVideo(String key)
	{
		// Only the ID table registers E_INVITING_START_CAMERA, for SESSION_CREATED, INVITE_SENDING
		// and INVITING.
		on_event(E_INVITING_START_CAMERA, key);
	}
	
	public void requestToVideo(String key, boolean is_audio)
	{
		// The array order {key, is_audio} must match the way onRequestToVideo unpacks it.
		Object[] objs = { key, Boolean.valueOf(is_audio) };
		on_event(E_REQUEST_TO_VIDEO, objs);
	}
	
	public void responseToVideo(String key, boolean is_audio, boolean agree)
	{
		// The array order {key, is_audio, agree} must match the way onReponseToVideo unpacks it.
		Object[] objs = { key, Boolean.valueOf(is_audio), Boolean.valueOf(agree) };
		on_event(E_RESPONSE_TO_VIDEO, objs);
	}
	
	public void setMultiVideoRatio(int w, int h)
	{
		// These are static AVChannel fields, so the values are shared by every talk, not just one
		// call.
		AVChannel.MULTI_VIDEO_WIDTH = w;
		AVChannel.MULTI_VIDEO_HEIGHT = h;
	}
	
	public boolean isMemberOpened(String key, long id)
	{
		AVTalk talk = get_talk(key);
		if (talk == null || talk.m_medias == null) { Trace.T("error"); return false; }
		
		// True only when the member's ID appears in the channel's list of opened streams; a null
		// list counts as not opened.
		ArrayList<Long> list = talk.m_medias.allOpenedStreams();
		return (list!=null && list.contains(id));
	}
	
	//interface for outter logic
	public static interface AVDelegateExt
	{
        /**
         * ID-keyed callbacks. camera_cap_callback and AVChannel work with either this interface or
         * the mobile-number-keyed AVDelegate.
         */
        public int on_start_camera(final String callKey, Point min, Point max);
        public boolean on_start_audio(final String callKey, long user_id);
        public int on_show_local_video(String callKey, SurfaceView sv);
        public boolean on_show_remote_video(final String callKey, long user_id, SurfaceView sv);
        public void on_remove_remote_video(final String callKey, long user_id);
        public boolean on_video_capture(final String callKey, int format, byte[] data, int width, int height);
	}
		
	public static interface AVDelegateWithConference extends AVDelegateExt
	{
        /**
         * Adds a callback for removing the local video view to the ID-keyed set.
         */
        public void on_remove_local_video(final String callKey);
	}
	
	public static interface AVDelegate
	{
        /**
         * Same callbacks as AVDelegateExt, but remote members are named by mobile number instead
         * of user ID.
         */
        public int on_start_camera(final String callKey, Point min, Point max);
        public boolean on_start_audio(final String callKey, String mobile);
        public int on_show_local_video(String callKey, SurfaceView sv);
        public boolean on_show_remote_video(final String callKey, String mobile, SurfaceView sv);	
        public void on_remove_remote_video(final String callKey, String mobile);
        public boolean on_video_capture(final String callKey, int format, byte[] data, int width, int height);
	}
	
	/**
	 * Phone-number mode table. It adds fetch states so that numbers can be mapped to IDs before
	 * creating a session and before showing a user who has entered or is inviting.
	 */
	private void initStatesWithPhoneNum()
	{
		Trace.T();
		
       	try
    	{
    		// All registration runs inside one try, so a handler that getDeclaredMethod cannot
    		// find throws and skips every registration after it.
    		state IDLE_state = add_state(IDLE, null, null);
    		{
    			IDLE_state.add_event(E_CREATE, SESSION_CREATING, this.getClass().getDeclaredMethod("create_session", Object.class));
    			
    			// Starts an ID fetch instead of creating the session; the session is created only
    			// once E_ID_FETCH_COMPLETE arrives.
    			IDLE_state.add_event(E_CREATE_SESS_BY_NUMBER, SESS_CREATE_FETCH_ID, this.getClass().getDeclaredMethod("create_session_by_number", Object.class));
    			
    			IDLE_state.add_event(E_RECV_INVITE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite", Object.class));
    			IDLE_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, FETCH_ID_FOR_WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite_fetch_id", Object.class));
    		}
    		
    		state SESS_CREATE_FETCH_ID_state = add_state(SESS_CREATE_FETCH_ID, null, null);
    		{
    			// Each partial fetch result loops back into the same state.
    			// on_create_session_id_fetched raises E_ID_FETCH_COMPLETE only when the lookup for
    			// every number succeeds.
    			SESS_CREATE_FETCH_ID_state.add_event(E_ID_FETCHED, SESS_CREATE_FETCH_ID, this.getClass().getDeclaredMethod("on_create_session_id_fetched", Object.class));
    			SESS_CREATE_FETCH_ID_state.add_event(E_ID_FETCH_COMPLETE, SESSION_CREATING, this.getClass().getDeclaredMethod("create_session", Object.class));
    			SESS_CREATE_FETCH_ID_state.add_event(E_ID_FETCH_FAILED, IDLE, this.getClass().getDeclaredMethod("on_create_session_failed", Object.class));
    			
    			SESS_CREATE_FETCH_ID_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close_when_session_create", Object.class));
    		}
    		
    		// Any invite that arrives while the session is being created is answered busy, and its
    		// session is quit.
    		state SESSION_CREATING_state = add_state(SESSION_CREATING, null, null);
    		{
    			SESSION_CREATING_state.add_event(E_CREATE_SUC, SESSION_CREATED, this.getClass().getDeclaredMethod("on_create_session_suc", Object.class));
    			SESSION_CREATING_state.add_event(E_CREATE_FAILED, IDLE, this.getClass().getDeclaredMethod("on_create_session_failed", Object.class));
    			SESSION_CREATING_state.add_event(E_RECV_INVITE, SESSION_CREATING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			SESSION_CREATING_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, SESSION_CREATING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			// Hanging up before the server answers needs no quit request, because no session
    			// key exists yet.
    			SESSION_CREATING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close_when_session_creating", Object.class));
    		}
    		
    		// E_INVITE is raised by the post in on_create_session_suc, so this state lasts only
    		// until that post runs.
    		state SESSEION_CREATED_state = add_state(SESSION_CREATED, null, null);
    		{
    			SESSEION_CREATED_state.add_event(E_INVITE, INVITE_SENDING, this.getClass().getDeclaredMethod("on_invite_to", Object.class));
    			SESSEION_CREATED_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			SESSEION_CREATED_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			SESSEION_CREATED_state.add_event(E_RECV_INVITE, SESSION_CREATED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			SESSEION_CREATED_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, SESSION_CREATED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    		}
    		
    		// Waits for the server's reply to the invite request that on_invite_to sent.
    		state INVITE_SENDING_state = add_state(INVITE_SENDING, null, null);
    		{
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_SUC, INVITING, this.getClass().getDeclaredMethod("on_invite_suc", Object.class));
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_FAILED_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_invite_failed_single", Object.class));
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_FAILED_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_invite_failed_multi_empty", Object.class));
    			// A multi-party call whose invite partly failed but still has members goes
    			// straight to TALKING.
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_FAILED_MULTI_NOT_EMPTY, TALKING, this.getClass().getDeclaredMethod("on_invite_failed_multi_not_empty", Object.class));
    			
    			// Quits during sending keep the state; the handlers only notify the UI or finish
    			// the talk.
    			INVITE_SENDING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, INVITE_SENDING, this.getClass().getDeclaredMethod("on_other_quit_multi_not_empty", Object.class));
    			INVITE_SENDING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, INVITE_SENDING, this.getClass().getDeclaredMethod("on_other_quit_multi_empty", Object.class));
    			
    			INVITE_SENDING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			INVITE_SENDING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			INVITE_SENDING_state.add_event(E_RECV_INVITE, INVITE_SENDING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			INVITE_SENDING_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, INVITE_SENDING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    		}
    		
    		// The callee can ring, answer, refuse or quit here. The first E_USER_ENTER moves the
    		// call to TALKING through on_answered_in_inviting.
    		state INVITING_state = add_state(INVITING, null, null);
    		{
    			INVITING_state.add_event(E_INVITE_180, INVITING, this.getClass().getDeclaredMethod("on_180", Object.class));
    			
    			INVITING_state.add_event(E_USER_ENTER, TALKING, this.getClass().getDeclaredMethod("on_answered_in_inviting", Object.class));
    			INVITING_state.add_event(E_FETCH_ID_FOR_USER_ENTER, INVITING, this.getClass().getDeclaredMethod("on_user_enter_fetch_id", Object.class));
    			INVITING_state.add_event(E_ID_FETCHED, INVITING, this.getClass().getDeclaredMethod("on_user_enter_id_fetched", Object.class));
    			
    			// A single-party quit while inviting is reported as a refusal
    			// (NOTIFY_AV_UI_OTHER_REFUSE), not as an ordinary hang-up.
    			INVITING_state.add_event(E_INVITE_QUIT_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish_by_refuse", Object.class));
    			INVITING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, INVITING, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			INVITING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			INVITING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			INVITING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			INVITING_state.add_event(E_RECV_INVITE, INVITING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			INVITING_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, INVITING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    		}
    		
    		// Incoming invite waiting for the inviter's number. Completion enters WAITING_ACCEPT
    		// through the same on_receive_invite that a direct invite uses.
    		state FETCH_ID_FOR_WAITING_ACCEPT_state = add_state(FETCH_ID_FOR_WAITING_ACCEPT, null, null);
    		{
    			FETCH_ID_FOR_WAITING_ACCEPT_state.add_event(E_ID_FETCHED, FETCH_ID_FOR_WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_waiting_accept_id_fetched", Object.class));
    			FETCH_ID_FOR_WAITING_ACCEPT_state.add_event(E_ID_FETCH_COMPLETE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite", Object.class));
    			// If the lookup fails, the invited session is quit and the state returns to IDLE.
    			FETCH_ID_FOR_WAITING_ACCEPT_state.add_event(E_ID_FETCH_FAILED, IDLE, this.getClass().getDeclaredMethod("on_recv_invite_fetch_id_failed", Object.class));
    			
    			FETCH_ID_FOR_WAITING_ACCEPT_state.add_event(E_RECV_INVITE, FETCH_ID_FOR_WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			FETCH_ID_FOR_WAITING_ACCEPT_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, FETCH_ID_FOR_WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			FETCH_ID_FOR_WAITING_ACCEPT_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			FETCH_ID_FOR_WAITING_ACCEPT_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    		}
    		
    		// Entering WAITING_ACCEPT runs on_into_waiting_accept, which starts the 60-second
    		// accept timer.
    		state WAITING_ACCEPT_state = add_state(WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_into_waiting_accept", String.class), null);
    		{
    			WAITING_ACCEPT_state.add_event(E_SESSION_INFO_FETCHED, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_no_start_session_info_fetched", Object.class));
    
    			// Accepting sends enterSession. The server's reply then moves ACCEPTING to TALKING
    			// or back to IDLE.
    			WAITING_ACCEPT_state.add_event(E_RECV_INVITE_ACCEPT, ACCEPTING, this.getClass().getDeclaredMethod("on_answer_invite", Object.class));
    			WAITING_ACCEPT_state.add_event(E_RECV_INVITE_REFUSE, IDLE, this.getClass().getDeclaredMethod("on_refuse_invite", Object.class));
    			WAITING_ACCEPT_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			WAITING_ACCEPT_state.add_event(E_RECV_INVITE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			WAITING_ACCEPT_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			WAITING_ACCEPT_state.add_event(E_TIMEOUT_ACCEPT, IDLE, this.getClass().getDeclaredMethod("on_refuse_invite_by_timeout", Object.class));
    			WAITING_ACCEPT_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    		}
    		
    		// Both answers to enterSession are handled here; on_recv_invite_success only logs,
    		// while the move to TALKING comes from the table.
    		state ACCEPTING_state = add_state(ACCEPTING, null, null);
    		{
    			ACCEPTING_state.add_event(E_RECV_INVITE_FAILED, IDLE, this.getClass().getDeclaredMethod("on_recv_invite_failed", Object.class));
    			ACCEPTING_state.add_event(E_RECV_INVITE_SUCCESS, TALKING, this.getClass().getDeclaredMethod("on_recv_invite_success", Object.class));
    			ACCEPTING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			ACCEPTING_state.add_event(E_RECV_INVITE, ACCEPTING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			ACCEPTING_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, ACCEPTING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			ACCEPTING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    		}
    		
    		// Entering TALKING runs on_into_talking, which asks the server for session info; the
    		// answer is handled as E_SESSION_INFO_FETCHED.
    		state TALKING_state = add_state(TALKING, this.getClass().getDeclaredMethod("on_into_talking", String.class), null);
    		{
    			TALKING_state.add_event(E_SESSION_INFO_FETCHED, TALKING, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    
    			TALKING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			TALKING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			TALKING_state.add_event(E_INVITE_180, TALKING, this.getClass().getDeclaredMethod("on_180", Object.class));
    			TALKING_state.add_event(E_USER_ENTER, TALKING, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			TALKING_state.add_event(E_FETCH_ID_FOR_USER_ENTER, TALKING, this.getClass().getDeclaredMethod("on_user_enter_fetch_id", Object.class));	
    			TALKING_state.add_event(E_ID_FETCHED, TALKING, this.getClass().getDeclaredMethod("on_user_enter_id_fetched", Object.class));	
    			
    			TALKING_state.add_event(E_INVITE_QUIT_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			TALKING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, TALKING, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			TALKING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			// A second invite during a call is not refused automatically: a second talk is
    			// added, and the user decides in WAITING_ACCEPT_1_TALKING.
    			TALKING_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy_user_judge", Object.class));
    			
    			TALKING_state.add_event(E_INVITING_ID_FETCH_COMPLETE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy_user_judge", Object.class));
    			// The inviter's number is fetched first; the answer arrives as
    			// E_INVITING_ID_FETCH_COMPLETE through on_user_enter_id_fetched.
    			TALKING_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, TALKING, this.getClass().getDeclaredMethod("on_receive_invite_fetch_id", Object.class));
    			
    			TALKING_state.add_event(E_STOP_REMOTE_VIDEO, TALKING, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			TALKING_state.add_event(E_SWITCH_CAMERA, TALKING, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			TALKING_state.add_event(E_SWITCH_ADDRESS, TALKING, this.getClass().getDeclaredMethod("on_switch_address", Object.class));
    			
    			// Pausing keeps the session through keepSession and marks the talk paused, so
    			// get_paused can find it for E_RESTORE.
    			TALKING_state.add_event(E_PAUSE, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_pause", Object.class));
    		}
    		
    		// Mirrors TALKING, but a second invite leads to WAITING_ACCEPT_1_TALKING_PAUSED and
    		// E_RESTORE returns to TALKING.
    		state TALKING_PAUSE_state = add_state(TALKING_PAUSE, null, null);
    		{
    			TALKING_PAUSE_state.add_event(E_SESSION_INFO_FETCHED, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			TALKING_PAUSE_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			TALKING_PAUSE_state.add_event(E_INVITE_180, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_180", Object.class));
    			TALKING_PAUSE_state.add_event(E_USER_ENTER, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			TALKING_PAUSE_state.add_event(E_FETCH_ID_FOR_USER_ENTER, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_user_enter_fetch_id", Object.class));	
    			TALKING_PAUSE_state.add_event(E_ID_FETCHED, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_user_enter_id_fetched", Object.class));	
    			
    			TALKING_PAUSE_state.add_event(E_INVITE_QUIT_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			TALKING_PAUSE_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			TALKING_PAUSE_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy_user_judge", Object.class));

    			TALKING_PAUSE_state.add_event(E_INVITING_ID_FETCH_COMPLETE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy_user_judge", Object.class));    			
    			TALKING_PAUSE_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_receive_invite_fetch_id", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_STOP_REMOTE_VIDEO, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_SWITCH_CAMERA, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_SWITCH_ADDRESS, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_switch_address", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_RESTORE, TALKING, this.getClass().getDeclaredMethod("on_restore", Object.class));
    		}
    		
    		// One call in progress and a second invite ringing. Entering this state starts the
    		// accept timer for the talk whose m_state is WAITING_ACCEPT.
    		state WAITING_ACCEPT_1_TALKING_state = add_state(WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_into_waiting_accept", String.class), null);
    		{
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SESSION_INFO_FETCHED, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    			
    			// Closing or losing the current call leaves the second invite pending, so the
    			// machine returns to WAITING_ACCEPT instead of IDLE.
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SELF_CLOSE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_CLOSE_BY_OTHER, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_180, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_180", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_USER_ENTER, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_FETCH_ID_FOR_USER_ENTER, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_user_enter_fetch_id", Object.class));	
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_ID_FETCHED, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_user_enter_id_fetched", Object.class));	
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_QUIT_SINGLE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			// Accepting, refusing or timing out the second invite all return the machine to
    			// TALKING.
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_INVITE_ACCEPT, TALKING, this.getClass().getDeclaredMethod("on_answer_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_INVITE_REFUSE, TALKING, this.getClass().getDeclaredMethod("on_refuse_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_TIMEOUT_ACCEPT, TALKING, this.getClass().getDeclaredMethod("on_refuse_invite_by_timeout", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_STOP_REMOTE_VIDEO, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SWITCH_CAMERA, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SWITCH_ADDRESS, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_switch_address", Object.class));

    			WAITING_ACCEPT_1_TALKING_state.add_event(E_PAUSE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_pause", Object.class));
    		}
    		
    		// The paused version of WAITING_ACCEPT_1_TALKING; answering the second invite returns
    		// to TALKING_PAUSE rather than TALKING.
    		state WAITING_ACCEPT_1_TALKING_PAUSED_state = add_state(WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_into_waiting_accept", String.class), null);
    		{
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SESSION_INFO_FETCHED, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SELF_CLOSE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_CLOSE_BY_OTHER, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_180, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_180", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_USER_ENTER, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_FETCH_ID_FOR_USER_ENTER, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_user_enter_fetch_id", Object.class));	
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_ID_FETCHED, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_user_enter_id_fetched", Object.class));	
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_QUIT_SINGLE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_INVITE_WAIT_FOR_ID, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_INVITE_ACCEPT, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_answer_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_INVITE_REFUSE, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_refuse_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_TIMEOUT_ACCEPT, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_refuse_invite_by_timeout", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_STOP_REMOTE_VIDEO, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SWITCH_CAMERA, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SWITCH_ADDRESS, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_switch_address", Object.class));

    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RESTORE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_restore", Object.class));
    		}		
    	}
    	catch(Exception e)
    	{
    		// A reflection failure is only printed, so the machine runs with whatever transitions
    		// were registered before it.
    		e.printStackTrace();
    	}
	}
	
	/**
	 * ID mode table. It has no fetch states, adds camera, video-switch, invite-more, conference
	 * and local-phone events, and its busy-invite handling depends on notV5.
	 */
	private void initStatesWithID()
	{
		Trace.T();
		
		// On V5 profiles a second invite during a call is refused as busy; on other profiles the
		// user is asked to decide.
		boolean notV5 = !SDKProfile.inst().isV5();
		
       	try
    	{
    		// There is no E_CREATE_SESS_BY_NUMBER entry here, so the number-based create path does
    		// not start a session in ID mode.
    		state IDLE_state = add_state(IDLE, null, null);
    		{
    			IDLE_state.add_event(E_CREATE, SESSION_CREATING, this.getClass().getDeclaredMethod("create_session", Object.class));
    			
    			IDLE_state.add_event(E_RECV_INVITE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite", Object.class));
    		}
    		
    		state SESSION_CREATING_state = add_state(SESSION_CREATING, null, null);
    		{
    			SESSION_CREATING_state.add_event(E_CREATE_SUC, SESSION_CREATED, this.getClass().getDeclaredMethod("on_create_session_suc", Object.class));
    			SESSION_CREATING_state.add_event(E_CREATE_FAILED, IDLE, this.getClass().getDeclaredMethod("on_create_session_failed", Object.class));
    			
    			SESSION_CREATING_state.add_event(E_RECV_INVITE, SESSION_CREATING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			SESSION_CREATING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close_when_session_creating", Object.class));
    		}
    		
    		state SESSEION_CREATED_state = add_state(SESSION_CREATED, null, null);
    		{
    			SESSEION_CREATED_state.add_event(E_INVITE, INVITE_SENDING, this.getClass().getDeclaredMethod("on_invite_to", Object.class));
    			SESSEION_CREATED_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			SESSEION_CREATED_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			// 同样添加视频请求
    			SESSEION_CREATED_state.add_event(E_RECV_INVITE, SESSION_CREATED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			// Lets the caller start local video before anyone answers.
    			SESSEION_CREATED_state.add_event(E_INVITING_START_CAMERA, SESSION_CREATED, this.getClass().getDeclaredMethod("on_inviting_start_camera", Object.class));
    			
    			// An incoming phone call drops the av call and returns to IDLE through
    			// onLocalPhoneWhenTalking.
    			SESSEION_CREATED_state.add_event(E_LOCAL_PHONE_TALKING, IDLE, this.getClass().getDeclaredMethod("onLocalPhoneWhenTalking", Object.class));
    			
    			// 同样添加视频请求
    			SESSEION_CREATED_state.add_event(E_SWITCH_CAMERA, SESSION_CREATED, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    		}
    		
    		state INVITE_SENDING_state = add_state(INVITE_SENDING, null, null);
    		{
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_SUC, INVITING, this.getClass().getDeclaredMethod("on_invite_suc", Object.class));
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_FAILED_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_invite_failed_single", Object.class));
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_FAILED_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_invite_failed_multi_empty", Object.class));
    			INVITE_SENDING_state.add_event(E_INVITE_SEND_FAILED_MULTI_NOT_EMPTY, TALKING, this.getClass().getDeclaredMethod("on_invite_failed_multi_not_empty", Object.class));
    			
    			INVITE_SENDING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, INVITE_SENDING, this.getClass().getDeclaredMethod("on_other_quit_multi_not_empty", Object.class));
    			INVITE_SENDING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, INVITE_SENDING, this.getClass().getDeclaredMethod("on_other_quit_multi_empty", Object.class));
    			
    			INVITE_SENDING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			INVITE_SENDING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			INVITE_SENDING_state.add_event(E_RECV_INVITE, INVITE_SENDING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			// 同样添加视频请求
    			INVITE_SENDING_state.add_event(E_INVITING_START_CAMERA, INVITE_SENDING, this.getClass().getDeclaredMethod("on_inviting_start_camera", Object.class));
    			
    			INVITE_SENDING_state.add_event(E_LOCAL_PHONE_TALKING, IDLE, this.getClass().getDeclaredMethod("onLocalPhoneWhenTalking", Object.class));
    			
    			// 同样添加视频请求
    			INVITE_SENDING_state.add_event(E_SWITCH_CAMERA, INVITE_SENDING, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    		}
    		
    		state INVITING_state = add_state(INVITING, null, null);
    		{
    			INVITING_state.add_event(E_INVITE_180, INVITING, this.getClass().getDeclaredMethod("on_180", Object.class));
    			
    			INVITING_state.add_event(E_USER_ENTER, TALKING, this.getClass().getDeclaredMethod("on_answered_in_inviting", Object.class));

    			INVITING_state.add_event(E_INVITE_QUIT_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish_by_refuse", Object.class));
    			INVITING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, INVITING, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			INVITING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			INVITING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			INVITING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			INVITING_state.add_event(E_RECV_INVITE, INVITING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			// 同样添加视频请求
    			INVITING_state.add_event(E_INVITING_START_CAMERA, INVITING, this.getClass().getDeclaredMethod("on_inviting_start_camera", Object.class));
    			
    			INVITING_state.add_event(E_LOCAL_PHONE_TALKING, IDLE, this.getClass().getDeclaredMethod("onLocalPhoneWhenTalking", Object.class));
    			
    			// 同样添加视频请求
    			INVITING_state.add_event(E_SWITCH_CAMERA, INVITING, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    		}
    		
    		state WAITING_ACCEPT_state = add_state(WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_into_waiting_accept", String.class), null);
    		{
    			WAITING_ACCEPT_state.add_event(E_SESSION_INFO_FETCHED, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_no_start_session_info_fetched", Object.class));
    
    			WAITING_ACCEPT_state.add_event(E_RECV_INVITE_ACCEPT, ACCEPTING, this.getClass().getDeclaredMethod("on_answer_invite", Object.class));
    			WAITING_ACCEPT_state.add_event(E_RECV_INVITE_REFUSE, IDLE, this.getClass().getDeclaredMethod("on_refuse_invite", Object.class));
    			WAITING_ACCEPT_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			WAITING_ACCEPT_state.add_event(E_RECV_INVITE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));

    			WAITING_ACCEPT_state.add_event(E_TIMEOUT_ACCEPT, IDLE, this.getClass().getDeclaredMethod("on_refuse_invite_by_timeout", Object.class));
    			WAITING_ACCEPT_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    		}
    		
    		state ACCEPTING_state = add_state(ACCEPTING, null, null);
    		{
    			ACCEPTING_state.add_event(E_RECV_INVITE_FAILED, IDLE, this.getClass().getDeclaredMethod("on_recv_invite_failed", Object.class));
    			ACCEPTING_state.add_event(E_RECV_INVITE_SUCCESS, TALKING, this.getClass().getDeclaredMethod("on_recv_invite_success", Object.class));
    			ACCEPTING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			
    			ACCEPTING_state.add_event(E_RECV_INVITE, ACCEPTING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));

    			ACCEPTING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    		}
    		
    		state TALKING_state = add_state(TALKING, this.getClass().getDeclaredMethod("on_into_talking", String.class), null);
    		{
    			TALKING_state.add_event(E_SESSION_INFO_FETCHED, TALKING, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    
    			TALKING_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			TALKING_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			TALKING_state.add_event(E_INVITE_180, TALKING, this.getClass().getDeclaredMethod("on_180", Object.class));

    			// 已经对话
    			TALKING_state.add_event(E_USER_ENTER, TALKING, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			
    			TALKING_state.add_event(E_INVITE_QUIT_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			TALKING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, TALKING, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			TALKING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			// V5 answers a second invite busy and stays in TALKING; other profiles move to
    			// WAITING_ACCEPT_1_TALKING so the user can choose.
    			if (!notV5) {
    				// 已经对话
    				TALKING_state.add_event(E_RECV_INVITE, TALKING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			} else {
    				TALKING_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy_user_judge", Object.class));
    			}
    			
    			TALKING_state.add_event(E_STOP_REMOTE_VIDEO, TALKING, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			TALKING_state.add_event(E_SWITCH_CAMERA, TALKING, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			TALKING_state.add_event(E_SWITCH_ADDRESS, TALKING, this.getClass().getDeclaredMethod("on_switch_address", Object.class));
    			
    			TALKING_state.add_event(E_PAUSE, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_pause", Object.class));
    			
    			// 同样添加视频请求
    			TALKING_state.add_event(E_INVITE_MORE, TALKING, this.getClass().getDeclaredMethod("onInviteMore", Object.class));
    			
    			// The video negotiation events are registered only in the talking-family states,
    			// so a request made outside them produces no transition.
    			TALKING_state.add_event(E_REQUEST_TO_VIDEO, TALKING, this.getClass().getDeclaredMethod("onRequestToVideo", Object.class));
    			
    			TALKING_state.add_event(E_RECV_SWITCH_VIDEO_REQUEST, TALKING, this.getClass().getDeclaredMethod("onRecvToVideo", Object.class));
    			
    			TALKING_state.add_event(E_RESPONSE_TO_VIDEO, TALKING, this.getClass().getDeclaredMethod("onReponseToVideo", Object.class));
    			
    			TALKING_state.add_event(E_RECV_SWITCH_VIDEO_RESPONSE, TALKING, this.getClass().getDeclaredMethod("onRecvReponseToVideo", Object.class));
    			
    			TALKING_state.add_event(E_LOCAL_PHONE_TALKING, IDLE, this.getClass().getDeclaredMethod("onLocalPhoneWhenTalking", Object.class));
    			
    			// Speak-permission changes open or close member media through on_conference_oper;
    			// only TALKING registers this event.
    			TALKING_state.add_event(E_CONFERENCE_OPER, TALKING, this.getClass().getDeclaredMethod("on_conference_oper", Object.class));
    		}

    		// Adds the same extra ID-mode events as TALKING except E_CONFERENCE_OPER, so
    		// permission changes while paused produce no transition.
    		state TALKING_PAUSE_state = add_state(TALKING_PAUSE, null, null);
    		{
    			TALKING_PAUSE_state.add_event(E_SESSION_INFO_FETCHED, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_SELF_CLOSE, IDLE, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			TALKING_PAUSE_state.add_event(E_CLOSE_BY_OTHER, IDLE, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			TALKING_PAUSE_state.add_event(E_INVITE_180, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_180", Object.class));

    			// 已经对话
    			TALKING_PAUSE_state.add_event(E_USER_ENTER, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			
    			TALKING_PAUSE_state.add_event(E_INVITE_QUIT_SINGLE, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			TALKING_PAUSE_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			TALKING_PAUSE_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, IDLE, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			if (!notV5) {
    				// 已经对话
    				TALKING_PAUSE_state.add_event(E_RECV_INVITE, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			} else {
    				TALKING_PAUSE_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy_user_judge", Object.class));
    			}
    			
    			TALKING_PAUSE_state.add_event(E_STOP_REMOTE_VIDEO, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_SWITCH_CAMERA, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_SWITCH_ADDRESS, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_switch_address", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_RESTORE, TALKING, this.getClass().getDeclaredMethod("on_restore", Object.class));

    			// 同样添加视频请求
    			TALKING_PAUSE_state.add_event(E_INVITE_MORE, TALKING_PAUSE, this.getClass().getDeclaredMethod("onInviteMore", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_REQUEST_TO_VIDEO, TALKING_PAUSE, this.getClass().getDeclaredMethod("onRequestToVideo", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_RECV_SWITCH_VIDEO_REQUEST, TALKING_PAUSE, this.getClass().getDeclaredMethod("onRecvToVideo", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_RESPONSE_TO_VIDEO, TALKING_PAUSE, this.getClass().getDeclaredMethod("onReponseToVideo", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_RECV_SWITCH_VIDEO_RESPONSE, TALKING_PAUSE, this.getClass().getDeclaredMethod("onRecvReponseToVideo", Object.class));
    			
    			TALKING_PAUSE_state.add_event(E_LOCAL_PHONE_TALKING, IDLE, this.getClass().getDeclaredMethod("onLocalPhoneWhenTalking", Object.class));
    		}

    		// ID-mode twin of the phone-number state of this name, with the video-switch,
    		// invite-more and local-phone events added.
    		state WAITING_ACCEPT_1_TALKING_state = add_state(WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_into_waiting_accept", String.class), null);
    		{
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SESSION_INFO_FETCHED, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SELF_CLOSE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_CLOSE_BY_OTHER, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_180, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_180", Object.class));

    			// 已经对话
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_USER_ENTER, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_QUIT_SINGLE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_INVITE_ACCEPT, TALKING, this.getClass().getDeclaredMethod("on_answer_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_INVITE_REFUSE, TALKING, this.getClass().getDeclaredMethod("on_refuse_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_TIMEOUT_ACCEPT, TALKING, this.getClass().getDeclaredMethod("on_refuse_invite_by_timeout", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_STOP_REMOTE_VIDEO, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SWITCH_CAMERA, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_SWITCH_ADDRESS, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_switch_address", Object.class));

    			WAITING_ACCEPT_1_TALKING_state.add_event(E_PAUSE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_pause", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_INVITE_MORE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("onInviteMore", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_REQUEST_TO_VIDEO, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("onRequestToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_SWITCH_VIDEO_REQUEST, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("onRecvToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RESPONSE_TO_VIDEO, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("onReponseToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_RECV_SWITCH_VIDEO_RESPONSE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("onRecvReponseToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_state.add_event(E_LOCAL_PHONE_TALKING, IDLE, this.getClass().getDeclaredMethod("onLocalPhoneWhenTalking", Object.class));
    			
    		}
    		
    		// Paused twin of WAITING_ACCEPT_1_TALKING; E_RESTORE goes back to it, and answering
    		// the invite goes to TALKING_PAUSE.
    		state WAITING_ACCEPT_1_TALKING_PAUSED_state = add_state(WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_into_waiting_accept", String.class), null);
    		{
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SESSION_INFO_FETCHED, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_talking_session_info_fetched", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SELF_CLOSE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_self_close", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_CLOSE_BY_OTHER, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_close_by_other", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_180, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_180", Object.class));

    			// 已经对话
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_USER_ENTER, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_user_enter_when_talking", Object.class));	
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_QUIT_SINGLE, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_quit_and_not_finish", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_QUIT_MULTI_EMPTY, WAITING_ACCEPT, this.getClass().getDeclaredMethod("on_quit_and_finish", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_INVITE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_receive_invite_in_busy", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_INVITE_ACCEPT, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_answer_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_INVITE_REFUSE, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_refuse_invite", Object.class));
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_TIMEOUT_ACCEPT, TALKING_PAUSE, this.getClass().getDeclaredMethod("on_refuse_invite_by_timeout", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_STOP_REMOTE_VIDEO, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_stop_remote_video_send", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SWITCH_CAMERA, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_switch_camera_talking", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_SWITCH_ADDRESS, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("on_switch_address", Object.class));

    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RESTORE, WAITING_ACCEPT_1_TALKING, this.getClass().getDeclaredMethod("on_restore", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_INVITE_MORE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("onInviteMore", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_REQUEST_TO_VIDEO, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("onRequestToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_SWITCH_VIDEO_REQUEST, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("onRecvToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RESPONSE_TO_VIDEO, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("onReponseToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_RECV_SWITCH_VIDEO_RESPONSE, WAITING_ACCEPT_1_TALKING_PAUSED, this.getClass().getDeclaredMethod("onRecvReponseToVideo", Object.class));
    			
    			WAITING_ACCEPT_1_TALKING_PAUSED_state.add_event(E_LOCAL_PHONE_TALKING, IDLE, this.getClass().getDeclaredMethod("onLocalPhoneWhenTalking", Object.class));
    		}    	
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}	
	
	/**
	 * The null check on m_receiver makes repeat calls do nothing.
	 */
	private void reg_broadcast_receiver()
	{
		if (m_receiver != null) return;
		
		Trace.T();
		
		// Every registered action comes through one listener into on_listen_event.
		m_receiver = RCSAppContext.getInstance().getBroadcast().getReceiver(new DataBroadcast.DataBroadcasterListener() {
            @Override
            public void onReceive(String action, int result, Bundle bundle) {
            	on_listen_event(action, result, bundle);
            }
        });
        
		IntentFilter filter = new IntentFilter();
		add_listen_event(filter);
		RCSAppContext.getInstance().getBroadcast().registerReceiver(m_receiver, filter);
	}
	
	/**
	 * Clears m_receiver so that a later reg_broadcast_receiver registers again.
	 */
	private void unreg_broadcast_receiver() {
		Trace.T();
		RCSAppContext.getInstance().getBroadcast().unregisterReceiver(m_receiver);
		m_receiver = null;
	}
	
	/**
	 * The action list must match the names on_listen_event compares against; an action that is not
	 * added here never reaches it.
	 */
	private void add_listen_event(IntentFilter filter)
	{
		filter.addAction("NOTIFY_AV_CREATE_SESSION");
		filter.addAction("NOTIFY_AV_INVITE_USER");
		filter.addAction("NOTIFY_AV_USER_ENTER");
		filter.addAction("NOTIFY_AV_USER_QUIT");
		filter.addAction("NOTIFY_AV_INVITEE_BUSY");
		filter.addAction("NOTIFY_AV_DELETE_SESSION");
		filter.addAction("NOTIFY_AV_SESSION_INVITED");
		
		filter.addAction("NOTIFY_SDK_ID_FETCHED");
		
		filter.addAction("NOTIFY_AV_GET_SESSION_INFO");
		
		filter.addAction("NOTIFY_NETWORK_CHANGED");
		
		filter.addAction("NOTIFY_LOG_OUT");
		filter.addAction("NOTIFY_PRE_LOG_OUT");
		
		filter.addAction("NOTIFY_SDK_ENTER_SESSION_RESULT");
		
		filter.addAction("NOTIFY_AV_AUDIO_VIDEO_SWITCH");
		filter.addAction("NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT");
		
		filter.addAction("NOTIFY_PHONE_OFFHOOK");
		filter.addAction("NOTIFY_PHONE_NEW_OUTGOING_CALL");
		
		filter.addAction("NOTIFY_SPEAK_PERMISSION_CHANGED");
	}
	
	/**
	 * Maps each broadcast, and its result code where one is tested, to a machine event. An action
	 * matching no branch, such as NOTIFY_NETWORK_CHANGED, raises nothing.
	 */
	private void on_listen_event(String action, int result, Bundle bundle)
	{
		// The bundle is dereferenced for logging, so a broadcast with a null bundle throws here.
		Trace.T(action + " " + result + " " + bundle.toString());
		
		if (action.equals("NOTIFY_AV_CREATE_SESSION"))
		{
			// 1048579 is the only result code routed to a success event, here and in the other
			// result checks; every other code is treated as failure.
			if (result == 1048579) on_event(E_CREATE_SUC, bundle);
			else on_event(E_CREATE_FAILED, null);
		}
		else if (action.equals("NOTIFY_AV_INVITE_USER"))
		{
			// The talk is looked up before the result is checked, because the failure branches
			// need its single or multi status and member lists.
			AVTalk talk = get_talk(bundle.getString("KEY"));
			
			if (result == 1048579) on_event(E_INVITE_SEND_SUC, bundle);
			else
			{
				if (talk.isSingle()) on_event(E_INVITE_SEND_FAILED_SINGLE, bundle);
				else
				{
					// Example: a multi call with no attendees and nobody ringing raises
					// E_INVITE_SEND_FAILED_MULTI_EMPTY, which ends the call in IDLE.
					if (talk.m_waiting_accept.isEmpty() && talk.m_attendees.isEmpty()) on_event(E_INVITE_SEND_FAILED_MULTI_EMPTY, bundle);
					else on_event(E_INVITE_SEND_FAILED_MULTI_NOT_EMPTY, bundle);
				}
			}
		}

		//这里阶段包含两个内容，第一个是表示这个会话已经创建成功，前面的接口都已经返回了，这里进入到稳定切通话过程中，另外一个环节是用来
		//提供给server在邀请中一个方便的地方返回邀请结果，在原型中说明了这个点。
		else if (action.equals("NOTIFY_AV_USER_ENTER"))
		{
			long user_id = bundle.getLong("user_id");
			// An enter for our own user ID on a known session is treated as the session closing;
			// both branches raise the same event.
			if (user_id == RCSAppContext.getInstance().mAccount.userId)
			{
				AVTalk talk = get_talk(bundle.getString("KEY"));
				if (talk != null)
				{
					// 来自SDK的enter session成功反馈,针对邀请方
					if (talk.isSingle()) on_event(E_CLOSE_BY_OTHER, bundle);
					else on_event(E_CLOSE_BY_OTHER, bundle);
					return;
				}
			}
			
			// In phone-number mode an enter is shown only once the user's number is cached;
			// otherwise it is parked and fetched.
			if (!SDKProfile.inst().isMobileNumberOnly()) {
				on_event(E_USER_ENTER, bundle);
			} else {
				String number = IDNumberPair.inst().get_number_by_id(user_id);
				if (number != null) {
					on_event(E_USER_ENTER, bundle);
				} else {
					on_event(E_FETCH_ID_FOR_USER_ENTER, bundle);
				}
			}
		}
		//多人通信时，其它人主动退出了，可能是拒绝我们，也可能是主动退出
		else if (action.equals("NOTIFY_AV_USER_QUIT"))
		{
			String key = bundle.getString("KEY");
			
			AVTalk talk = get_talk(key);
			if (talk == null) return;
			
			long user_id = bundle.getLong("user_id");
			if (user_id == RCSAppContext.getInstance().mAccount.userId)
			{
				if (talk.isSingle()) on_event(E_CLOSE_BY_OTHER, bundle);
				else on_event(E_CLOSE_BY_OTHER, bundle);
				
				return;
			}
			
			// is_join must be read before onMemberHangup, which removes the user from m_attendees.
			boolean is_join = talk.m_attendees.contains(user_id);
			bundle.putBoolean("is_join", is_join);
			
			talk.onMemberHangup(user_id);
			
			if (talk.isSingle()) on_event(E_INVITE_QUIT_SINGLE, bundle);
			else
			{
				// Uses the lists after onMemberHangup. For example, the last remaining member
				// quitting leaves both lists empty and raises E_INVITE_QUIT_MULTI_EMPTY.
				if (talk.m_waiting_accept.isEmpty() && talk.m_attendees.isEmpty()) on_event(E_INVITE_QUIT_MULTI_EMPTY, bundle);
				else
				{
					// The member's media is removed only when the talk's state is one isTalking
					// accepts.
					if (isTalking(talk.m_state)) talk.m_medias.removeMember(user_id);
					on_event(E_INVITE_QUIT_MULTI_NOT_EMPTY, bundle);
				}
			}
		}
		//在邀请过程中对方正忙
		else if (action.equals("NOTIFY_AV_INVITEE_BUSY"))
		{
			on_event(E_INVITE_180, bundle);
		}
		//会话结束
		else if (action.equals("NOTIFY_AV_DELETE_SESSION"))
		{
			on_event(E_CLOSE_BY_OTHER, bundle);
		}
		//会话收到邀请
		else if (action.equals("NOTIFY_AV_SESSION_INVITED"))
		{
			long user_id = bundle.getLong("user_id");
			
	        // During a phone call the invite is answered busy and quit inside checkLocalPhone, and
	        // no event is raised.
	        if (!checkLocalPhone(bundle))
	        {
	            return;
	        }			
			
			if (!SDKProfile.inst().isMobileNumberOnly()) {
				on_event(E_RECV_INVITE, bundle);
				return;
			}
			
			String number = IDNumberPair.inst().get_number_by_id(user_id);
			if (number == null) on_event(E_RECV_INVITE_WAIT_FOR_ID, bundle);
			else
			{
				// The cached number is added as MOBILE_PHONE so that UI listeners of the invite
				// get it together with the ID.
				bundle.putString("MOBILE_PHONE", number);
				on_event(E_RECV_INVITE, bundle);
			}
		}
		//id fetch了
		else if (action.equals("NOTIFY_SDK_ID_FETCHED"))
		{
			// Fetch results carry no data; each handler re-reads IDNumberPair to see what has been
			// resolved.
			if (result == 1048579) on_event(E_ID_FETCHED, null);
			else on_event(E_ID_FETCH_FAILED, null);
		}
		//app在接受邀请后使用的接口
		else if (action.equals("NOTIFY_SDK_ENTER_SESSION_RESULT"))
		{
			if (result == 1048579) on_event(E_RECV_INVITE_SUCCESS, bundle);
			else on_event(E_RECV_INVITE_FAILED, bundle);
		}
		else if ("NOTIFY_AV_GET_SESSION_INFO".equals(action))
		{
			on_event(E_SESSION_INFO_FETCHED, bundle);
		}
		else if ("NOTIFY_PRE_LOG_OUT".equals(action) || "NOTIFY_LOG_OUT".equals(action)) hangupAll();
		else if (action.equals("NOTIFY_SPEAK_PERMISSION_CHANGED")) on_event(E_CONFERENCE_OPER, bundle);
		else if (action.equals("NOTIFY_AV_AUDIO_VIDEO_SWITCH")) on_event(E_RECV_SWITCH_VIDEO_REQUEST, bundle);
		else if (action.equals("NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT")) on_event(E_RECV_SWITCH_VIDEO_RESPONSE, bundle);
		else if (action.equals("NOTIFY_PHONE_OFFHOOK")) on_event(E_LOCAL_PHONE_TALKING, bundle);
		else if (action.equals("NOTIFY_PHONE_NEW_OUTGOING_CALL")) on_event(E_LOCAL_PHONE_TALKING, bundle);
	}
	
	/**
	 * Calls hangup for each talk with a non-null key, so each one goes through E_SELF_CLOSE in the
	 * current state.
	 */
	private void hangupAll()
	{
		Trace.T2();
		
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_key != null) hangup(talk.m_key);
		}
	}
	
	/**
	 * Same loop as hangupAll, for callers inside the SDK.
	 */
	protected void onSDKLogoff()
	{
		Trace.T();
		
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_key != null) hangup(talk.m_key);
		}
	}
	
	/*
	 * 对特定session停止接收视频
	 */
	protected void stop_recv_remote_video(String key, long user_id)
	{
		// Wraps key and user ID in a StopRecvRemoteVideoParam, because events carry a single
		// object.
		Trace.T(key + " " + user_id);
		
		StopRecvRemoteVideoParam val = new StopRecvRemoteVideoParam();
		val.key = key;
		val.id = user_id;
		
		on_event(E_STOP_REMOTE_VIDEO, val);
	}

	/**
	 * Linear search that returns the first talk whose key equals the argument, or null when none
	 * match.
	 */
	public AVTalk get_talk(String key)
	{
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_key.equals(key)) return talk;
		}
		
		Trace.T(key + " null");
		return null;
	}
	
	/**
	 * Matches only the exact TALKING value, so a talk in TALKING_PAUSE or WAITING_ACCEPT is
	 * skipped.
	 */
	private AVTalk get_talking()
	{
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_state!=null && talk.m_state.equals(TALKING))
			{
				Trace.T(" " + talk.m_key);
				return talk;
			}
		}
		
		Trace.T(" null");
		return null;
	}
	
	/**
	 * Finds a talk by its m_is_paused flag, not by state; on_pause sets the flag and on_restore
	 * clears it.
	 */
	private AVTalk get_paused()
	{
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_is_paused)
			{
				Trace.T(" " + talk.m_key);
				return talk;
			}
		}
		
		Trace.T(" null");
		return null;
	}
	
	/**
	 * Used by on_into_waiting_accept; the first talk whose m_state is WAITING_ACCEPT gets the
	 * accept timer.
	 */
	private AVTalk get_waiting_accept()
	{
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_state!=null && talk.m_state.equals(WAITING_ACCEPT))
			{
				Trace.T(" " + talk.m_key);
				return talk;
			}
		}
		
		Trace.T(" null");
		return null;
	}
	
	/**
	 * Any non-empty state except IDLE and SESSION_CREATING counts as active. For example,
	 * WAITING_ACCEPT is active, while an empty string is not.
	 */
	private boolean isActive(String state)
	{
		if (TextUtils.isEmpty(state)) return false;
		String sacks[] = {IDLE, SESSION_CREATING};
		
		for (String val : sacks)
		{
			if (state.equals(val)) return false;
		}

		return true;
	}
	
	/**
	 * True only for the six listed names; TALKING_PAUSE and the accept-waiting states return
	 * false.
	 */
	private boolean isTalking(String state)
	{
		if (TextUtils.isEmpty(state)) return false;
		
		String sacks[] = {TALKING, SESSION_CREATING_1_TALKING, INVITING_1_TALKING, WAITING_ACCEPT_1_TALKING, ACCEPTING_1_TALKING, TALKING_1_HOLDING};
		
		for (String val : sacks) { if (state.equals(val)) return true; }
		
		return false;
	}
	
	private AVTalk get_active_talk()
	{
		for (AVTalk talk : m_talk_list)
		{
			if (isActive(talk.m_state))
			{
				Trace.T(" " + talk.m_key);
				return talk;
			}
		}
		
		Trace.T(" null");
		return null;
	}
	
	/**
	 * Non-empty key means an exact lookup; empty or null means the first active talk.
	 */
	private AVTalk get_talk_dummy(String key)
	{
		if (!TextUtils.isEmpty(key)) return get_talk(key);
		else return get_active_talk();
	}
	
	/**
	 * Returns the existing talk unchanged when the key is already present. A repeated invite for
	 * key K keeps K's old caller flag and types, and the caller's field writes then update that
	 * same talk.
	 */
	private AVTalk add_talk(String key, boolean is_caller, boolean is_hold, int type, int nSessionType)
	{
		Trace.T(key + " " + is_caller);
		
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_key.equals(key)) return talk;
		}
		
		AVTalk talk = new AVTalk();
		talk.m_key = key;
		talk.m_is_caller = is_caller;
		talk.m_is_hold = is_hold;
		talk.m_type = type;
		talk.m_session_type = nSessionType;
		
		// Every talk gets the shared timeout delegate, so timer expiry routes back through
		// onTalkTimeout.
		talk.m_tmout_dele = m_tmout_dele;
		
		talk.m_is_paused = false;
		talk.m_is_speaker_on = false;
		
		m_talk_list.add(talk);
		
		return talk;
	}
	
	/**
	 * The talk's pending timeout is cancelled before removal, so it cannot fire for a call that is
	 * gone; break leaves the loop right after the list is changed.
	 */
	private void remove_talk(String key)
	{
		Trace.T(key);
		
		for (AVTalk talk : m_talk_list)
		{
			if (talk.m_key.equals(key))
			{
				talk.stopTimeout(m_tmout);
				
				m_talk_list.remove(talk);
				break;
			}
		}
	}
	
	/**
	 * Raises E_TIMEOUT_ACCEPT with the key; only the waiting-accept states register a handler for
	 * it.
	 */
	private void onTalkTimeout(String key)
	{
		Trace.T(key);
		on_event(E_TIMEOUT_ACCEPT, key);
	}
	
	/**
	 * Keeps the parameters for on_create_session_suc, which runs when NOTIFY_AV_CREATE_SESSION
	 * reports success, and sends the create request with type, session type and group.
	 */
	protected void create_session(Object obj)
	{
        CreateSessionParam val = (CreateSessionParam) obj;
        m_creating_params = val;

        Trace.T(val.ids_to_invite);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.createSession(val.type, val.nSessionType, val.groupId));
	}
	
	/**
	 * Stores the parameters and starts the number-to-ID fetch; creation continues in
	 * on_create_session_id_fetched.
	 */
	protected void create_session_by_number(Object obj)
	{
		Trace.T();
		
        CreateSessionParam val = (CreateSessionParam)obj;
        m_creating_params = val;

        IDNumberPair.inst().fetch_id_by_number(val.nums_to_invite);
	}
	
	/**
	 * A null list means the fetch is not finished, so nothing happens until the next E_ID_FETCHED.
	 * When it is finished, IDs replace numbers and creation continues.
	 */
	protected void on_create_session_id_fetched(Object obj)
	{
        List<Long> list = IDNumberPair.inst().get_id_by_number(m_creating_params.nums_to_invite);
        if (list == null) { Trace.T("not finish"); return; }

        m_creating_params.ids_to_invite = list;
        m_creating_params.nums_to_invite = null;

        on_event(E_ID_FETCH_COMPLETE, m_creating_params);
	}
	
	/**
	 * Dropping the parameters is enough, because no session request has been sent in this state.
	 */
	protected void on_self_close_when_session_create(Object obj)
	{
		Trace.T();
       
        m_creating_params = null;
	}
	
	/**
	 * The bundle is cleared only after the event is raised, since the event carries it; a
	 * still-missing number leaves it parked for the next fetch result.
	 */
	protected void on_waiting_accept_id_fetched(Object obj)
	{
        if (m_inviting_bundle == null) { Trace.T("m_inviting_bundle null"); return; }

        long user_id = m_inviting_bundle.getLong("user_id");

        String number = IDNumberPair.inst().get_number_by_id(user_id);
        if (number == null) { Trace.T("m_inviting_bundle id not exist"); return; }

        m_inviting_bundle.putString("MOBILE_PHONE", number);

        on_event(E_ID_FETCH_COMPLETE, m_inviting_bundle);
        m_inviting_bundle = null;
	}
	
	/**
	 * Quits the invited session by the parked bundle's key; the table moves the machine to IDLE.
	 */
	protected void on_recv_invite_fetch_id_failed(Object obj)
	{
		Trace.T();
		
        if (m_inviting_bundle == null) { Trace.T("m_inviting_bundle null"); return; }

        String key = m_inviting_bundle.getString("KEY");

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(key, true));
	}
	
	/**
	 * 服务器返回的会话信息包含正在说话(talking)和正在等待接受(waiting accept)两部分成员，
	 * 这里按是否在会话中拆分后通知UI。
	 * @param data
	 */
	protected void on_no_start_session_info_fetched(Object data)
	{
        // Splits the server's member list into those already in the session and those not yet in
        // it, skipping our own ID, and broadcasts both lists to the UI.
        Bundle bundle = (Bundle)data;	
        
        String key = bundle.getString("KEY");
		ArrayList<RtmUserInfo> info_list = (ArrayList<RtmUserInfo>)bundle.getSerializable("INVITED_IDS");

		ArrayList<Long> talking = new ArrayList<Long>();
		ArrayList<Long> waiting_recv = new ArrayList<Long>();

		// Without a logged-in account there is no self ID to exclude, so nothing is broadcast.
		if (RCSAppContext.getInstance().mAccount == null) return;
		long self_id = RCSAppContext.getInstance().mAccount.userId;

		int nlen = info_list.size();
		for (int n=0; n<nlen; n++)
		{
			RtmUserInfo  info = info_list.get(n);
			if (info.userId == self_id) continue;

			if (info.isInSession) talking.add(Long.valueOf(info.userId));
			else waiting_recv.add(Long.valueOf(info.userId));
		}
		
		long group_id = bundle.getLong("group_id"); 

		Bundle send_bundle = new Bundle();
		send_bundle.putString("KEY", key);
		send_bundle.putSerializable("TALKING", talking);
		send_bundle.putSerializable("WAITING-RECV", waiting_recv);
		send_bundle.putLong("group_id", group_id);
		
		RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_MEMBER_CHANGED", 1048581, send_bundle);
	}
	
	/**
	 * Brings an active call up to date with the server: members not in the session are marked
	 * ringing, and new in-session members are raised as enters.
	 */
	protected void on_talking_session_info_fetched(Object data)
	{
        Bundle bundle = (Bundle)data;
        String key = bundle.getString("KEY");
        String address = bundle.getString("address");
        ArrayList<RtmUserInfo> info_list = (ArrayList<RtmUserInfo>)bundle.getSerializable("INVITED_IDS");

        AVTalk talk = get_talk(key);
        if (talk == null || info_list == null) return;

		if (RCSAppContext.getInstance().mAccount == null) return;
		long self_id = RCSAppContext.getInstance().mAccount.userId;
		
        for (RtmUserInfo info : info_list)
        {
            if (info.userId == self_id) continue;

            // Members not yet in the session are shown as ringing, and no enter is raised for
            // them.
            if (!info.isInSession)
            {
                talk.onMemberRing(info.userId);
                continue;
            }

            // Members already attending are skipped, so an info refresh does not add them a second
            // time.
            if (talk.m_attendees.contains(info.userId)) continue;

            Bundle enter_bundle = new Bundle();
            enter_bundle.putLong("user_id", info.userId);
            enter_bundle.putString("KEY", talk.m_key);

            // Raises the same enter events as NOTIFY_AV_USER_ENTER, including the fetch path for
            // uncached numbers in phone-number mode.
            if (!SDKProfile.inst().isMobileNumberOnly()) {
            	 on_event(E_USER_ENTER, enter_bundle);
            } else {
            	if (IDNumberPair.inst().get_number_by_id(info.userId) != null) {
            		on_event(E_USER_ENTER, enter_bundle);
            	} else {
            		on_event(E_FETCH_ID_FOR_USER_ENTER, enter_bundle);
            	}
            }
        }

        // A non-empty address in the info is passed to on_switch_address, which switches media
        // only if it differs from the current one.
        if (address != null && address.length() > 0) on_event(E_SWITCH_ADDRESS, address);
	}	
	
	/**
	 * Turns the create reply into a caller-side talk with an AVChannel, then queues the invite for
	 * the people chosen in create.
	 */
	protected void on_create_session_suc(Object obj)
	{
		Trace.T();
		
        final Bundle bundle = (Bundle)obj;
        final String key = bundle.getString("KEY");
        
        String addr = bundle.getString("address");

        // Type, session type, invitees and delegate all come from m_creating_params, so that field
        // must still be set when the create reply arrives.
        AVTalk talk = add_talk(key, true, false, m_creating_params.type, m_creating_params.nSessionType);
        talk.m_media_addr = addr;
        talk.m_to_invite = m_creating_params.ids_to_invite;
        talk.m_delegate = m_creating_params.delegate;
        
        talk.m_state = SESSION_CREATED;
        
        talk.m_medias = new AVChannel(RCSAppContext.getInstance().getContext(), key, m_creating_params.type, addr, RCSAppContext.getInstance().mAccount.userId, talk.m_delegate);
        // The speaker starts on for video channels and off for audio-only ones.
        talk.m_is_speaker_on = talk.m_medias.isVideo();
        
        if (m_creating_params.nSessionType == SessionType_Multi) talk.m_medias.setMultiVideoSize();
        // Cleared here because the invite list now lives in talk.m_to_invite.
        m_creating_params = null;

        //这里用来表示已经创建好了，可以执行后继通信操作「执行一次就OK」
     
        m_front.post( new Runnable()
        {
            // Posted to the main looper instead of raised inline, so E_INVITE is dispatched after
            // this handler has returned.
            public void run() { on_event(E_INVITE, key); }
        });
        
        decideSpeaker(talk);

        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SESSION_CREATED", 1048577, bundle);
	}
	
	/**
	 * No session key exists yet, so the UI hang-up broadcast carries an empty bundle without KEY.
	 */
	protected void on_self_close_when_session_creating(Object obj)
	{
		Trace.T();
		if (m_creating_params != null) m_creating_params = null;

        Bundle bundle = new Bundle();
        
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, bundle);
	}
	
	//这里可能存在的问题，fetch_id没有时间参数的关系；
	protected void on_create_session_failed(Object obj)
	{
		// Only the UI is told; m_creating_params is not cleared on this path.
		Trace.T();
		
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SESSION_CREATE_FAILED", 1048577);
	}

	/**
	 * Moves everyone in m_to_invite into m_inviting, broadcasts the member lists, and sends one
	 * invite naming our account as the inviter.
	 */
	protected void on_invite_to(Object obj)
	{
        String key = (String)obj;
        AVTalk talk = get_talk(key);

        talk.m_inviting.clear();
        talk.m_inviting.addAll(talk.m_to_invite);
        talk.onMemberChanged();

        Trace.T(talk.m_to_invite);

        CinRequest request = RtmBroker.invite(key, RCSAppContext.getInstance().mAccount.userId, RCSAppContext.getInstance().mAccount.mobileNum, RCSAppContext.getInstance().mAccount.name, talk.m_to_invite);

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
	}
	
	/**
	 * Adds media for a new attendee during a call; repeated enters and enters naming our own ID
	 * are ignored.
	 */
	protected void on_user_enter_when_talking(Object obj)
	{
        Bundle bundle = (Bundle)obj;
        AVTalk talk = get_talk(bundle.getString("KEY"));

        long id = bundle.getLong("user_id");
        
        if (talk.m_attendees!=null && talk.m_attendees.contains(id))
        {
            Trace.T("cancel re-enter");
            return;
        }

        Trace.T(id);

        if (id == RCSAppContext.getInstance().mAccount.userId)
        {
            Trace.T("self error");
            return;
        }

        // add_av_member opens the member's stream only if the conference limits allow it, but the
        // member is listed as attending either way.
        add_av_member(talk, id, true);
        talk.onMemberTalking(id);
	}
	
	/**
	 * The first answer to an invite starts media with that user. The talk's own m_state becomes
	 * TALKING before the self-ID check, so it is set even when the enter is then ignored.
	 */
	protected void on_answered_in_inviting(Object obj)
	{
        Bundle bundle = (Bundle)obj;
        AVTalk talk = get_talk(bundle.getString("KEY"));

        long id = bundle.getLong("user_id");

        talk.m_state = TALKING;
        Trace.T(id);

        if (id == RCSAppContext.getInstance().mAccount.userId)
        {
            Trace.T("self error");
            return;
        }

        start_av(talk, id);
        talk.onMemberTalking(id);
	}
	
	/**
	 * Parks the enter and asks for its user's number; E_ID_FETCHED later replays it.
	 */
	protected void on_user_enter_fetch_id(Object obj)
	{
        Bundle bundle = (Bundle)obj;
        long id = bundle.getLong("user_id");
        Trace.T(id);

        m_user_enters.add(bundle);

        IDNumberPair.inst().fetch_number_by_id(id);
	}
	
	/**
	 * Replays parked enters whose numbers are now known, and then releases a parked incoming
	 * invite if its number arrived.
	 */
	protected void on_user_enter_id_fetched(Object obj)
	{	
		Trace.T();
		
        for(int n=0; n<m_user_enters.size(); n++)
        {
            Bundle bundle = m_user_enters.get(n);

            long id = bundle.getLong("user_id");

            String number = IDNumberPair.inst().get_number_by_id(id);
            if (number != null)
            {
                on_event(E_USER_ENTER, bundle);

                // Decrementing n after the remove keeps the loop from skipping the element that
                // slides into this index.
                m_user_enters.remove(n);
                n--;
            }
        }

        if (m_inviting_bundle != null)
        {
            long user_id = m_inviting_bundle.getLong("user_id");

            String number = IDNumberPair.inst().get_number_by_id(user_id);
            if (number != null)
            {
                m_inviting_bundle.putString("MOBILE_PHONE", number);
                on_event(E_INVITING_ID_FETCH_COMPLETE, m_inviting_bundle);
                m_inviting_bundle = null;
            }
        } 
	}
	
	/**
	 * Sends enterSession and starts media at once, without waiting for the enter result. The peer
	 * is m_attendees.get(0), the inviter that on_receive_invite added.
	 */
	protected void on_answer_invite(Object obj)
	{
		Trace.T();
        String key = (String)obj;

        CinRequest request = RtmBroker.enterSession(key);

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
       
        AVTalk talk = get_talk(key);
        
        talk.m_state = TALKING;

        // Passes the delegate that accept() stored, because on_receive_invite built the channel
        // with a null delegate.
        talk.m_medias.set_delegate(talk.m_delegate);

        start_av(talk, talk.m_attendees.get(0));
	}
	
	/**
	 * Quits the session, drops the talk and tells the UI that the hang-up came from our side.
	 */
	protected void on_refuse_invite(Object obj)
	{
		String key = (String)obj;
        Trace.T(key);

        CinRequest request = RtmBroker.quitSession(key, true);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
        remove_talk(key);

        Bundle bundle = new Bundle();
        bundle.putString("KEY", key);
        bundle.putBoolean("IS_BY_SELF", true);

        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, bundle);
    }	
	
	/*
	 * accept后进入此方法中，和refuse一致，仅是曾经进入过Talking阶段
	 */
	protected void on_recv_invite_failed(Object obj)
	{
        // The UI broadcast sends only the key, without IS_BY_SELF, unlike on_refuse_invite.
        Bundle bundle = (Bundle)obj;

        String key = bundle.getString("KEY");

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(key, true));
        remove_talk(key);
        AudioSupport.finishSpeaker();

        bundle = new Bundle();
        bundle.putString("KEY", key);

        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, bundle);
	}

	/**
	 * Same cleanup as a refusal, but the broadcast has no IS_BY_SELF flag.
	 */
	protected void on_refuse_invite_by_timeout(Object obj)
	{
        String key = (String)obj;
        Trace.T(key);

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(key, true));
        remove_talk(key);

        Bundle bundle = new Bundle();
        bundle.putString("KEY", key);

        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, bundle);
	}

	/*
	 * 对于Caller，SelfClose可能触发的情况为，邀请请求发送之后，邀请响应到达之前，可以触发SelfClose；
	 */
	protected void on_self_close(Object obj)
	{
		// The talk is assumed to exist; quitSession is sent with false here, while the refuse and
		// busy paths pass true.
		String key = (String)obj;
		Trace.T(key);

        AVTalk talk = get_talk(key);

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(talk.m_key, false));
        talk_finished(talk, true);
	}
	
	/**
	 * IS_BY_SELF is set to true when the bundle's user_id is another user's; an ID equal to ours
	 * uses the overload that omits the flag.
	 */
	protected void on_close_by_other(Object obj)
	{
		Bundle bundle = (Bundle)obj;
        String key = bundle.getString("KEY");

        long id = bundle.getLong("user_id");

        Trace.T(key);

        AVTalk talk = get_talk(key);

        if (id != RCSAppContext.getInstance().mAccount.userId) talk_finished(talk, true);
        else talk_finished(talk);
	}	
	
	protected void on_other_quit_multi_empty(Object obj)
	{
        String key = ((Bundle)obj).getString("KEY");
        Trace.T(key);
        talk_finished(get_talk(key));
	}	
	
	/**
	 * Everyone in m_inviting becomes ringing. IDs in the reply's INVITED_IDS go to m_hangups
	 * instead, so an invite to [5,6] with INVITED_IDS [6] leaves 5 ringing and 6 hung up.
	 */
	protected void on_invite_suc(Object obj)
	{
		Bundle bundle = (Bundle)obj;
        String key = bundle.getString("KEY");
        Trace.T(key);
        
        AVTalk talk = get_talk(key);
    	talk.m_waiting_accept.addAll(talk.m_inviting);

        ArrayList<Long> list = (ArrayList<Long>)bundle.getSerializable("INVITED_IDS");
        if (list!=null && !list.isEmpty())
        {
        	talk.m_waiting_accept.removeAll(list);
        	talk.m_hangups.addAll(list);
        }
        talk.m_inviting.clear();

        talk.m_state = INVITING;
        talk.onMemberChanged();
	}	
	
	/**
	 * Clears the pending invitees, broadcasts the member lists, then ends the call.
	 */
	protected void on_invite_failed_single(Object obj)
	{
		String key = ((Bundle)obj).getString("KEY");
        Trace.T(key);
        
        AVTalk talk = get_talk(key);
        talk.m_inviting.clear();
        talk.onMemberChanged();
        talk_finished(talk);
	}
	
	protected void on_invite_failed_multi_empty(Object obj)
	{
        String key = ((Bundle)obj).getString("KEY");
        Trace.T(key);
        
        AVTalk talk = get_talk(key);
        talk.m_inviting.clear();
        talk.onMemberChanged();
        talk_finished(talk);
	}
	
	/**
	 * Removes only the failed IDs in INVITED_IDS from m_inviting; the call continues for the
	 * others.
	 */
	protected void on_invite_failed_multi_not_empty(Object obj)
	{
        Bundle bundle = (Bundle)obj;

        ArrayList<Long> list = (ArrayList<Long>)bundle.getSerializable("INVITED_IDS");
        String key = bundle.getString("KEY");
        Trace.T(key);

        get_talk(key).onMemberInviteFailed(list);
	}
	
	/**
	 * Forwards the quit bundle to the UI without changing any talk.
	 */
	protected void on_other_quit_multi_not_empty(Object obj)
	{
		Bundle bundle = (Bundle)obj;

        String key = bundle.getString("KEY");
        Trace.T(key);
       
        long id = bundle.getLong("user_id");
		
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_USER_QUIT", 1048577, bundle);
	}
	
	/**
	 * Status 1 marks the member busy and status 2 marks them ringing; any other status is ignored.
	 */
	protected void on_180(Object obj)
	{
        Bundle bundle = (Bundle)obj;

        String key = bundle.getString("KEY");
        Trace.T(key);

        int code = bundle.getInt("status");
        
        AVTalk talk = get_talk(key);
        
        switch(code)
        {
        case 1: // busy
            {
                RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SDKAV_BUSY", 1048577, bundle);
                talk.onMemberBusy(bundle.getLong("user_id"));
            }
            break;
        case 2: // ringing
            {
                RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SDKAV_RINGING", 1048577, bundle);
                talk.onMemberRing(bundle.getLong("user_id"));
            }
            break;
        }    
	}
	
	/**
	 * Adds the new IDs to m_inviting, then sends an invite for just those IDs.
	 */
	protected void onInviteMore(Object obj)
	{
		Object[] objs = (Object[])obj;
		ArrayList<Long> ids = (ArrayList<Long>)objs[0];
		String key = (String)objs[1];
		
		AVTalk talk = get_talk(key);
        if (talk == null) { Trace.T("error " + key); return; }

        talk.onMemberInviteMore(ids);
        CinRequest request = RtmBroker.invite(key, RCSAppContext.getInstance().mAccount.userId, RCSAppContext.getInstance().mAccount.mobileNum, RCSAppContext.getInstance().mAccount.name, ids);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
	}
	
	/**
	 * The server request asks for the opposite media: is_audio false means a switch to audio.
	 */
	protected void onRequestToVideo(Object obj)
	{
		Object[] objs = (Object[])obj;
        
		String key = (String)objs[0];
        Boolean is_audio = (Boolean) objs[1];

        AVTalk talk = get_talk(key);
        if (talk == null) { Trace.T("error " + key); return; }
        
        CinRequest request = RtmBroker.switchNegotiate(key, !is_audio);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
	}
	
    /**
     * Only forwards the peer's request to the UI, which answers through responseToVideo.
     */
    protected void onRecvToVideo(Object obj)
    {
        Bundle bundle = (Bundle)obj;
        
        String key = bundle.getString("KEY");
        long user_id = bundle.getLong("user_id");
        boolean is_requeset_to_audio = bundle.getBoolean("IS_SWITCH_TO_AUDIO");
        
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_RECV_SWITCH_TO_VIDEO_REQUEST", 1048577, bundle);
    }	
    
    /**
     * The response is always sent. Only on agreement is the UI told, with IS_SWITCH_TO_AUDIO set
     * to !is_audio, and is_audio forwarded unchanged as asyncSwitchAV's to_video.
     */
    protected void onReponseToVideo(Object obj)
    {
		Object[] objs = (Object[])obj;
        
		String key = (String)objs[0];
        Boolean is_audio = (Boolean) objs[1];
        Boolean agree = (Boolean) objs[2];

        CinRequest request = RtmBroker.switchNegotiationResp(key, agree, !is_audio);
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
    	
    	if (!agree) return;
        
        Bundle bundle = new Bundle();
        bundle.putString("KEY", key);
        bundle.putBoolean("IS_SWITCH_TO_AUDIO", !is_audio);
        
    	RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SWITCH_AV", 1048581, bundle);
    	
    	asyncSwitchAV(key, is_audio);
    }
    
    /**
     * The speaker flag is turned on for video before posting; the media switch and speaker routing
     * then run later on m_ui_handler.
     */
    private void asyncSwitchAV(String key, final boolean to_video)
    {
    	final AVTalk talk = get_talk(key);
    	if (talk == null) { Trace.T("error"); return;}
    	
    	if (to_video) {
    		talk.m_is_speaker_on = true;
    	}
    	
    	m_ui_handler.post(new Runnable() { public void run() {
        	if (to_video)
        	{
        		decideSpeaker(talk);
        		talk.m_medias.toVideo();
        	}
        	else
        	{
        		decideSpeaker(talk);
        		talk.m_medias.toAudio();
        	}
    	} });
    }
    
    /**
     * A refusal is forwarded to the UI. On agreement the UI is told, and the media switches to
     * video unless IS_SWITCH_TO_AUDIO is set.
     */
    protected void onRecvReponseToVideo(Object obj)
    {
    	Bundle bundle = (Bundle)obj;
    	
    	String key = bundle.getString("KEY");
        long user_id = bundle.getLong("user_id");
        Boolean is_agree = bundle.getBoolean("IS_AGREE");
        Boolean to_audio = bundle.getBoolean("IS_SWITCH_TO_AUDIO");
        
        if (!is_agree)
        {
        	Trace.T("switch av rejected");
        	RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SWITCH_AV_REFUSED", 1048581, bundle);
        	return;
        }
        
    	RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SWITCH_AV", 1048581, bundle);
    	
    	asyncSwitchAV(key, !to_audio);
    }
    
    /**
     * Prefers the exact TALKING talk and falls back to any active one. Its media is stopped, it is
     * removed and quit, and the UI gets a local-phone broadcast followed by a hang-up broadcast.
     */
    protected void onLocalPhoneWhenTalking(Object obj)
    {
        AVTalk talk = get_talking();
        if (talk == null) talk = get_active_talk();
        if (talk == null) return;
        
        talk.m_medias.Terminate();
        remove_talk(talk.m_key);
        
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(talk.m_key, false));
        
        Bundle bundle = new Bundle();
        bundle.putString("KEY", talk.m_key);
        
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_CLOSE_BY_LOCAL_PHONE", 1048577, bundle);
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, bundle);
    }
    
    /**
     * Used when the last member leaves a call, or when a single call's peer quits while talking;
     * it ends the call with a UI hang-up.
     */
    protected void on_quit_and_finish(Object obj)
	{
        String key = ((Bundle)obj).getString("KEY");
        Trace.T(key);
        talk_finished(get_talk(key));
	}
    
    /**
     * Stops only local video, not the whole channel, then drops the talk and reports a refusal
     * instead of a hang-up.
     */
    protected void on_quit_and_finish_by_refuse(Object obj)
    {
    	Bundle bundle = (Bundle)obj;
    	
        String key = bundle.getString("KEY");
        Trace.T(key);
        
        AVTalk talk = get_talk(key);
        
        if (talk.m_medias!=null) talk.m_medias.stopLocalVideo();
        
        remove_talk(talk.m_key);
    	AudioSupport.finishSpeaker();
        
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_OTHER_REFUSE", 1048577, bundle);
    }
    
    /**
     * Only logs; the move to TALKING comes from the table, and media already started in
     * on_answer_invite.
     */
    protected void on_recv_invite_success(Object obj)
    {
        Bundle bundle = (Bundle)obj;
        String key = bundle.getString("KEY");
        Trace.T(key);
    }	
    
    /**
     * Adds the quitting member's cached number as MOBILE_PHONE before passing the quit on to the
     * UI; an unknown number is stored as null.
     */
    protected void on_quit_and_not_finish(Object obj)
    {
    	Bundle bundle = (Bundle)obj;
    	
        String key = bundle.getString("KEY");
        Trace.T(key);
        
        long content = bundle.getLong("content");
        long user_id = bundle.getLong("user_id");
        
        String number = IDNumberPair.inst().get_number_by_id(user_id);
        bundle.putString("MOBILE_PHONE", number);

        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_USER_QUIT", 1048577, bundle);
    }
    
    /**
     * Creates the callee-side talk with a channel that has no delegate yet. It sends the
     * ringing-side reply with code 2, tells the UI about the invite, and lists the inviter as
     * attending.
     */
    protected void on_receive_invite(Object obj)
    {
        Bundle bundle = (Bundle)obj;

        // IS_AUDIO is read as a long and narrowed to the int channel type.
        int type = (int) bundle.getLong("IS_AUDIO");
        int nSessionType = bundle.getInt("call_av_type");

        String key = bundle.getString("KEY");
        String addr = bundle.getString("address");
        
        long id = bundle.getLong("user_id");

        Trace.T(key + " " + id);

        AVTalk talk = add_talk(key, false, false, type, nSessionType);
        talk.m_state = WAITING_ACCEPT;
        talk.m_media_addr = addr;
        talk.m_medias = new AVChannel(RCSAppContext.getInstance().getContext(), key, type, addr, RCSAppContext.getInstance().mAccount.userId, null);
        talk.m_is_speaker_on = talk.m_medias.isVideo();
        if (nSessionType == SessionType_Multi) talk.m_medias.setMultiVideoSize();

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(key, RCSAppContext.getInstance().mAccount.userId, id, 2));
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SDKAV_RECV_INVITE", 1048577, bundle);
        
        talk.onMemberTalking(id);
    }
    
    /**
     * Parks the bundle and fetches the inviter's number. Only one invite can be parked, so a
     * second one replaces the first.
     */
    protected void on_receive_invite_fetch_id(Object obj)
    {
        m_inviting_bundle = (Bundle)obj;

        long user_id = m_inviting_bundle.getLong("user_id");
        Trace.T(user_id);
        IDNumberPair.inst().fetch_number_by_id(user_id);
    }
    
    /**
     * Applies a new media address only to the exact TALKING talk, and only when it differs from
     * the current one ignoring case.
     */
    protected void on_switch_address(Object obj)
    {
		String addr = (String)obj;
		if (addr==null || addr.isEmpty()) { Trace.T("empty"); return; }

        AVTalk talk = get_talking();
        if (talk == null) { Trace.T("error"); return; }

        if (talk.m_media_addr!=null && !talk.m_media_addr.isEmpty() && talk.m_media_addr.equalsIgnoreCase(addr))
        {
            Trace.T("addr equal " + talk.m_media_addr + "-->" + addr);
        }
        else
        {
            Trace.T("addr changed " + talk.m_media_addr + "-->" + addr);
            talk.m_media_addr = addr;
            talk.m_medias.changedRemoteAddr(addr);
        }
    }
    
    
    
    //==================================================
    protected void on_inviting_start_camera(Object data)
    {
    	// Starts local camera preview for a call that is still being set up; an unknown key is
    	// logged and ignored.
    	String key = (String) data;
    	AVTalk talk = get_talk(key);
    	if(talk == null)
    	{
    		Trace.T("error " + key);
    		return;
    	}

    	talk.m_medias.startLocalVideo();
    }    
   //=====================================================

    //忙时收到邀请，直接回忙并退出
    protected void on_receive_invite_in_busy(Object obj)
    {
        // A talk that already exists for this key in a non-IDLE state means a repeat invite, which
        // is ignored. Otherwise the invite gets busy code 1, its session is quit and any record
        // for it is dropped.
        Bundle bundle = (Bundle)obj;
        int type = (int) bundle.getLong("IS_AUDIO");
        boolean multi = bundle.getBoolean("IS_MULTIPLAYER");
        
        String key = bundle.getString("KEY");
        String addr = bundle.getString("address");
        
        long id = bundle.getLong("user_id");

        Trace.T(key + " " + id);

        AVTalk talk = get_talk(key);
        if (talk != null && talk.m_state!=null && !talk.m_state.equals(IDLE))
        {
        	Trace.T("error server repeat invite " + key + " " + id); return;
        }
        	
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(key, RCSAppContext.getInstance().mAccount.userId, id, 1));
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(key, true));
        remove_talk(key);
    }
    
    //其实这个地方可以考虑拆分由用户编辑和由服务器编辑，目前还是在UI层编辑
    protected void on_receive_invite_in_busy_user_judge(Object obj)
    {
        // Adds the second invite as a WAITING_ACCEPT talk with a channel, answers code 1, and asks
        // the UI to decide. The first call keeps its own TALKING state.
        Bundle bundle = (Bundle)obj;
        int type = (int) bundle.getLong("IS_AUDIO");
        boolean multi = bundle.getBoolean("IS_MULTIPLAYER");
        int nSessionType = bundle.getInt("call_av_type");
        
        String key = bundle.getString("KEY");
        String addr = bundle.getString("address");
        
        long id = bundle.getLong("user_id");

        Trace.T(key + " " + id);	
        
        AVTalk talk = add_talk(key, false, false, type, nSessionType);
        talk.m_state = WAITING_ACCEPT;
        talk.m_media_addr = addr;
        
        talk.onMemberTalking(id);
        
        talk.m_medias = new AVChannel(RCSAppContext.getInstance().getContext(), key, type, addr, RCSAppContext.getInstance().mAccount.userId, null);
        
        //这个地方需要反应用户选择，判定是否挂断
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(key, RCSAppContext.getInstance().mAccount.userId, id, 1));
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SDKAV_RECV_INVITE_IN_TALKING", 1048577, bundle);
    }
    
	/**
	 * Sends a stopRecvMedia request for a single member ID; the request is still sent when no talk
	 * has the key.
	 */
	protected void on_stop_remote_video_send(Object obj)
	{
		StopRecvRemoteVideoParam val = (StopRecvRemoteVideoParam)obj;

		AVTalk talk = get_talk(val.key);
		if (talk==null) Trace.T("not found");
		
		Trace.T(val.id);
		
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(val.id);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.stopRecvMedia(val.key, ids, RCSAppContext.getInstance().mAccount.userId, true));
	}
	
	/**
	 * Switches camera only when the talk and its channel exist.
	 */
	protected void on_switch_camera_talking(Object obj)
	{
		String key = (String)obj;
		AVTalk talk = get_talk(key);
		if (talk == null || talk.m_medias==null) { Trace.T("error"); return; }
		Trace.T();
		talk.m_medias.SwitchCamera();
	}

	/**
	 * Marks the exact TALKING talk as paused and sends keepSession; nothing happens when no talk
	 * is talking.
	 */
	protected void on_pause(Object obj)
	{
        AVTalk talk = get_talking();
        if (talk == null) return;

        Trace.T(talk.m_key);

        talk.m_is_paused = true;
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.keepSession(talk.m_key));
        AVChannel medias = talk.m_medias;
	}	
	
	/**
	 * Clears the first paused talk's flag and sends restoreSession.
	 */
	protected void on_restore(Object obj)
	{
        AVTalk talk = get_paused();
        if (talk == null) return;

        Trace.T(talk.m_key);

        talk.m_is_paused = false;
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.restoreSession(talk.m_key));
        AVChannel medias = talk.m_medias;
	}
	
	/**
	 * Entry hook for TALKING: it requests session info so that members who joined while the call
	 * was being set up are picked up.
	 */
	protected void on_into_talking(String last_state)
	{
		Trace.T();
		
        AVTalk talk = get_talking();
        if (talk == null) return;

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.getSessionInfo(talk.m_key));
	}
	
	/**
	 * Entry hook for the waiting-accept states. It starts a callTimeOut, 60000 ms, timer on the
	 * first WAITING_ACCEPT talk; start_av or remove_talk cancels it.
	 */
	protected void on_into_waiting_accept(String last_state)
	{
		Trace.T();
       
        AVTalk talk = get_waiting_accept();
        talk.startTimeout(callTimeOut, m_tmout);
	}

	/**
	 * Common end of a call: stop media, drop the talk, release the speaker and broadcast a hang-up
	 * with the key only.
	 */
	private void talk_finished(AVTalk talk)
	{
		Trace.T(talk.m_key);
		
		if (talk.m_medias!=null) talk.m_medias.Terminate();
        remove_talk(talk.m_key);
    	AudioSupport.finishSpeaker();
        
        Bundle bundle = new Bundle();
        bundle.putString("KEY", talk.m_key);

        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, bundle);
	}
	
	/**
	 * Same as the single-argument overload, but it adds IS_BY_SELF so the UI can tell who ended
	 * the call.
	 */
	private void talk_finished(AVTalk talk, boolean by_self)
	{
		Trace.T(talk.m_key);
		
		if (talk.m_medias!=null) talk.m_medias.Terminate();
        remove_talk(talk.m_key);
    	AudioSupport.finishSpeaker();
        
        Bundle bundle = new Bundle();
        bundle.putString("KEY", talk.m_key);
        bundle.putBoolean("IS_BY_SELF", by_self);
        
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, bundle);
	}
	
	/**
	 * Order matters: the UI is told, the accept timer is cancelled, the speaker is prepared, and
	 * camera callbacks are pointed at this call before the channel is initialised, given its first
	 * member and started.
	 */
	private void start_av(AVTalk talk, long user_id)
	{
		Trace.T();
	
        Bundle bundle = new Bundle();
        bundle.putString("KEY", talk.m_key);
        bundle.putLong("user_id", user_id);

        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_IN_TALK", 1048577, bundle);
        
        talk.stopTimeout(m_tmout);
        
        initSpeaker(talk);
        
        m_camera_cb_key = talk.m_key;
        m_camera_cb_dele = talk.m_delegate;
        
        talk.m_medias.Init();
        talk.m_medias.AddMember(user_id, false);
        talk.m_medias.Start();
	}
	
	/**
	 * Opens the member's stream only if queryRemoteOpen allows it within the conference limit.
	 */
	private void add_av_member(AVTalk talk, long user_id, boolean is_recv_video_first)
	{
		Trace.T();
		
		if (queryRemoteOpen(talk, user_id)) talk.m_medias.AddMember(user_id, is_recv_video_first);
	}
	
	/**
	 * Initialises audio support once per call start, then applies this talk's speaker choice.
	 */
	private void initSpeaker(AVTalk talk)
	{
        AudioSupport.initSpeaker();
        decideSpeaker(talk);
	}
	
	/**
	 * A plugged-in wired headset always wins, so the speaker is on only without a headset and with
	 * m_is_speaker_on set.
	 */
	private void decideSpeaker(AVTalk talk)
	{
		if (AudioSupport.isWiredHeadsetOn() || !talk.m_is_speaker_on)
        {
        	Trace.T("false");
            AudioSupport.speakOnFalse();
        }
        else
        {
        	Trace.T("true");
            AudioSupport.speakOnTrue();
        }
	}
	
	/**
	 * Variant that chooses from media type: audio calls use the speaker unless a headset is
	 * plugged in, and video follows is_speaker_on.
	 */
	private void decideSpeaker(boolean is_audio, boolean is_speaker_on)
	{
		if (AudioSupport.isWiredHeadsetOn() || (!is_audio && !is_speaker_on))
        {
        	Trace.T("false");
            AudioSupport.speakOnFalse();
        }
        else
        {
        	Trace.T("true");
            AudioSupport.speakOnTrue();
        }
	}

	/**
	 * Passes NV21 frames to whichever delegate type start_av stored. With no delegate it returns
	 * true.
	 */
	public boolean camera_cap_callback(byte[] data, int width, int height)
	{
		if (m_camera_cb_dele!=null && m_camera_cb_dele instanceof AVDelegate)
		{
			AVDelegate dele = (AVDelegate)m_camera_cb_dele;
			return dele.on_video_capture(m_camera_cb_key, ImageFormat.NV21, data, width, height);
		}
		else if (m_camera_cb_dele!=null && m_camera_cb_dele instanceof AVDelegateExt)
		{
			AVDelegateExt dele = (AVDelegateExt)m_camera_cb_dele;
			return dele.on_video_capture(m_camera_cb_key, ImageFormat.NV21, data, width, height);
		}
		
		return true;
	}
	
	public boolean external_camera_preview()
	{
		return true;
	}

	public boolean is_camera_auto_focus()
	{
		return true;
	}
	
	//这个地方放在收到邀请的地方判断，主要用来在有电话打进来的时候，对这个邀请返回busy
	private boolean checkLocalPhone(Bundle bundle)
	{
        // Outside a phone call the invite goes on normally. During one, the inviter gets busy code
        // 1 and the session is quit.
        if (!RCSAppContext.getInstance().isInPhoneCall())
        {
            return true;
        }

        String key = bundle.getString("KEY");
        long uid = bundle.getLong("user_id");

        Trace.T(key + " " + uid);

        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(key, RCSAppContext.getInstance().mAccount.userId, uid, 1));
        RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(key, true));

        return false;
	}
	
	
	/**
	 * Each id_list entry opens (true) or closes (false) that member's media. Single-party talks
	 * and unknown keys are ignored.
	 */
	protected void on_conference_oper( Object data )
	{
		Bundle bundle = (Bundle)data;
		String key = bundle.getString("KEY");
	
		@SuppressWarnings("unchecked")
		HashMap<Long, Boolean>  id_list = (HashMap<Long, Boolean>) bundle.getSerializable("id_list");
		Trace.T(bundle.toString());
		Trace.T(id_list.size());
		
		AVTalk talk = get_talk(key);
		if (talk == null || talk.isSingle())
		{
			Trace.T("invalid conference oper for session " + key);
			return;
		}
		
		for (Map.Entry<Long,Boolean> entry : id_list.entrySet())
		{
			if (entry.getValue())
			{
				doOpenMedia(entry.getKey(), talk);
			}
			else
			{
				doCloseMedia(entry.getKey(), talk);
			}
		}
	}
	
	
	/**
	 * True only when the ID is in the talk's conference-opened list; null arguments give false.
	 */
	protected boolean isOpenedInConference(Long id, AVTalk talk)
	{	
		return id != null && talk != null && talk.m_conference_opened != null
				&& talk.m_conference_opened.contains(id);
	}
	
	/**
	 * Picks a stream to close once the limit is reached. With a limit of 4, opened [7,8,9,10] and
	 * conference list [8,9], it returns 7; with three opened it returns null.
	 */
	protected Long checkToClosed(AVTalk talk)
	{  
	    ArrayList<Long> opened = talk.m_medias.allOpenedStreams();
	    Trace.T(opened);
	    if ((opened == null) || (opened.size() < getMaxConferenceNum()))
	    {
	        Trace.T("no need to close");
	        return null;
	    }

	    int n = opened.size();
	    for(int i=0; i<n; i++)
	    {
	        Long id = opened.get(i);
	        if (!isOpenedInConference(id, talk))
	        {
	            Trace.T("to close " + id);
	            return id;
	        }
	    }
	    
	    Trace.T("error close " + opened.get(0));
	    // If every opened stream was opened by the conference, the first one is closed anyway.
	    return opened.get(0);
	}
	
	/**
	 * Ignores an ID the conference has already opened. Otherwise, if the limit is reached, it
	 * frees one stream first, then records the ID and opens it for everyone.
	 */
	protected void doOpenMedia(Long id, AVTalk talk)
	{
		// 音视频已经开过
		if (talk.m_conference_opened.contains(id))
		{
			Trace.T("error reopen canceled");
			return;
		}
		
		Long to_close = checkToClosed(talk);
		// 非会议时开启的本次需要确保最终不超4个，关闭免费视频名额
		if (to_close != null)
		{
			Trace.T("close free " + to_close);
			talk.m_medias.removeMemberFromAll(to_close);
		}
		
		Trace.T("open " + id);
		
        talk.m_conference_opened.add(id);
        talk.m_medias.addMemberToAll(id);
	}
	
	/**
	 * Removes the ID from the conference list and from every stream without checking whether it
	 * was open.
	 */
	protected void doCloseMedia(Long id, AVTalk talk)
	{
		// 在会议通知失败的情况下,reclose也要执行
		Trace.T(talk.m_conference_opened);
		
		Trace.T("close " + id);
        talk.m_conference_opened.remove(id);
        talk.m_medias.removeMemberFromAll(id);
	}
	
	/**
	 * Counts streams opened outside the conference plus every conference slot. With opened [7,8]
	 * and conference list [8,9] that is 1+2=3, below 4, so the result is true.
	 */
	protected boolean canOpenAVNotAssigned(AVTalk talk)
	{
		ArrayList<Long> opened = talk.m_medias.allOpenedStreams();
    	int used = opened.size();
    	int count = 0;
    	for (int n=0; n<used; n++)
    	{
    		Long id = opened.get(n);
    		if (!isOpenedInConference(id, talk))
    		{
    			count++;
    		}
    	}
    	
    	return (count+talk.m_conference_opened.size() < getMaxConferenceNum());
	}
	
	/**
	 * Members the conference has opened are always allowed; any other member needs a free slot
	 * under the limit.
	 */
	protected boolean queryRemoteOpen(AVTalk talk, long user_id)
	{
		if (talk.m_conference_opened != null && talk.m_conference_opened.contains(user_id))
    	{
    		return true;
    	}
        
    	return canOpenAVNotAssigned(talk);
	}
	
	/**
	 * The stream limit that checkToClosed and canOpenAVNotAssigned compare against.
	 */
	int getMaxConferenceNum()
	{
		return 4;
	}	
	
	/**
	 * Per-call record. Members move between m_inviting, m_waiting_accept, m_attendees, m_busy and
	 * m_hangups through the onMember* methods, and each move broadcasts the member lists.
	 */
	private static class AVTalk
	{
		public String m_state;
		public List<Long> m_to_invite;
		public List<Long> m_inviting;
		public List<Long> m_waiting_accept;
		public List<Long> m_attendees;
		public List<Long> m_hangups;
		public List<Long> m_busy;	
        public AVChannel m_medias;	
        public List<Long> m_conference_opened;		
		public String m_key;
		public String m_media_addr;

        public boolean m_is_paused;
       
        public boolean m_is_speaker_on;

		public boolean m_is_caller;
		public boolean m_is_hold;
		
		public int m_type; //音视频、仅音频
		public int m_session_type; //会话类型：单人、多人
		public Object m_delegate;
		
		//等待接听超时后回调
		private Runnable m_timeout;
		/**
		 * Set by add_talk; m_timeout checks it for null before calling it.
		 */
		public AVTalkTimeoutDelegate m_tmout_dele;
		
		//在此处对定时器执行超时动作
		public static interface AVTalkTimeoutDelegate
		{
			public void onTimeout(String key);
		}
		
		public AVTalk()
		{
			// State starts as an empty string, which isActive and isTalking both treat as
			// inactive.
			m_state = new String();
			m_to_invite = new ArrayList<Long>();
			m_inviting = new ArrayList<Long>();
			m_waiting_accept = new ArrayList<Long>();
			m_attendees = new ArrayList<Long>();
			m_hangups = new ArrayList<Long>();
			m_busy = new ArrayList<Long>();
			m_conference_opened = new ArrayList<Long>();
			
			// One Runnable per talk, so that Handler.removeCallbacks can cancel exactly this
			// talk's timer.
			m_timeout = new Runnable()
			{
				public void run()
				{
					if (m_tmout_dele != null) m_tmout_dele.onTimeout(m_key);
				}
			};
		}
		
		/**
		 * Checks m_session_type, the nSessionType given at creation or in the invite, not m_type.
		 */
		public boolean isSingle()
		{
			return m_session_type == SessionType_Solo || m_session_type == SessionType_Solo_8;
		}
		
		/**
		 * Removing first means a repeated start restarts the full timeout instead of stacking a
		 * second timer.
		 */
		public void startTimeout(int timeout, Handler h)
		{
			Trace.T(timeout);
			
			h.removeCallbacks(m_timeout);
			h.postDelayed(m_timeout, timeout);
		}
		
		public void stopTimeout(Handler h)
		{
			Trace.T();
			h.removeCallbacks(m_timeout);
		}
		
		/**
		 * Set-style add that skips a value already in the list.
		 */
		private void ArrayAdd(List<Long> list, long val)
		{		
			for (int n=0, nlen=list.size(); n<nlen; n++)
			{
			    long item = list.get(n);
				if (item == val)
				{
					return;
				}
			}
			
			list.add(val);
		}
		
		/**
		 * Removes every copy of the value; adjusting n and nlen after each removal keeps the scan
		 * within the shrinking list.
		 */
		private void ArrayRemove(List<Long> list, long val)
		{
			for (int n=0, nlen=list.size(); n<nlen; n++)
			{
			    long item = list.get(n);
				if (item == val)
				{
					list.remove(n);
					n--;
					nlen--;
				}
			}
		}
		
		/**
		 * Moves the member to m_hangups and out of every active list. m_busy is not touched.
		 */
		public void onMemberHangup(long member)
		{
			Trace.T(member);
			ArrayAdd(m_hangups, member);
			
			ArrayRemove(m_attendees, member);
			ArrayRemove(m_inviting, member);
			ArrayRemove(m_waiting_accept, member);
			
			onMemberChanged();
		}
		
		/**
		 * Marks the member as ringing, taking them out of the hang-up, attending and inviting
		 * lists.
		 */
		public void onMemberRing(long member)
		{
			ArrayRemove(m_hangups, member);
			
			ArrayRemove(m_attendees, member);
			ArrayRemove(m_inviting, member);
			ArrayAdd(m_waiting_accept, member);
			
			onMemberChanged();
		}
		
		/**
		 * Moves the member to m_busy and also broadcasts a per-user busy notice.
		 */
		public void onMemberBusy(long member)
		{
			ArrayRemove(m_hangups, member);
			
			ArrayRemove(m_attendees, member);
			ArrayRemove(m_inviting, member);
			ArrayRemove(m_waiting_accept, member);
			
			ArrayAdd(m_busy, member);
			
			onMemberChanged();
			Broadcast("NOTIFY_AV_UI_USER_BUSY", member);
		}
		
		/**
		 * Moves the member to attending, clearing every other list except m_to_invite, and
		 * broadcasts a per-user enter notice.
		 */
		public void onMemberTalking(long member)
		{
			ArrayRemove(m_hangups, member);
			
			ArrayRemove(m_inviting, member);		
			ArrayRemove(m_waiting_accept, member);
			ArrayRemove(m_busy, member);
			
			ArrayAdd(m_attendees, member);
			
			onMemberChanged();
			Broadcast("NOTIFY_AV_UI_USER_ENTER", member);
		}
		
		/**
		 * Adds only new IDs to m_inviting and leaves m_to_invite unchanged, so these members never
		 * appear in the IDLE list.
		 */
		public void onMemberInviteMore(List<Long> new_members)
		{
			for (int n=0; n<new_members.size(); n++) ArrayAdd(m_inviting, new_members.get(n));
			onMemberChanged();
		}
		
		private void Broadcast(String broadcast, long user_id)
		{
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", user_id);
            
            RCSAppContext.getInstance().getBroadcast().sendBroadcast(broadcast, 1048581, bundle);
		}
		
		/**
		 * Drops the failed IDs from m_inviting only; they do not move to m_hangups.
		 */
		public void onMemberInviteFailed(List<Long> list)
		{
			for (int n=0; n<list.size(); n++) ArrayRemove(m_inviting, list.get(n));
			
			onMemberChanged();
		}
		
		/**
		 * IDLE is m_to_invite minus every other list. With to_invite [1,2,3,4], attendees [1],
		 * ringing [2] and busy [3], IDLE is [4]. Copies are broadcast so later list changes do not
		 * reach listeners.
		 */
		private void onMemberChanged()
		{
			ArrayList<Long> talking = new ArrayList<Long>(m_attendees);
			ArrayList<Long> recv = new ArrayList<Long>(m_waiting_accept);
			ArrayList<Long> inviting = new ArrayList<Long>(m_inviting);
			ArrayList<Long> busy = new ArrayList<Long>(m_busy);
			ArrayList<Long> hangup = new ArrayList<Long>(m_hangups);
			ArrayList<Long> idle = new ArrayList<Long>(m_to_invite);
			
			idle.removeAll(talking);
			idle.removeAll(recv);
			idle.removeAll(inviting);
			idle.removeAll(busy);
			idle.removeAll(hangup);
				
			Bundle bundle = new Bundle();
			bundle.putSerializable("TALKING", talking);
			bundle.putSerializable("WAITING-RECV", recv);
			bundle.putSerializable("INVITING", inviting);
			bundle.putSerializable("BUSY", busy);
			bundle.putSerializable("HANGUP", hangup);
			bundle.putSerializable("IDLE", idle);
			bundle.putString("KEY", m_key);
			
			Trace.T(talking);
			Trace.T(recv);
			Trace.T(inviting);
			Trace.T(busy);
			Trace.T(hangup);
			Trace.T(idle);
			
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_MEMBER_CHANGED", 1048581, bundle);
		}
	}
	
	/**
	 * Carries create() input through ID fetching to create_session and on_create_session_suc.
	 * After an ID fetch, nums_to_invite is null and ids_to_invite is set.
	 */
	private static class CreateSessionParam
	{
		public int nSessionType;
		public int type;
		public List<String> nums_to_invite;
		public List<Long> ids_to_invite;
		public Object delegate;
		
		public long groupId;
	}
	
	/**
	 * Payload for E_STOP_REMOTE_VIDEO, since an event carries a single object.
	 */
	static class StopRecvRemoteVideoParam
	{
		public String key;
		public long id;
	}
}
