/*
 * Coordinates conference calls and VoIP calls over a signalling channel and a media session
 * object. Outgoing requests are built by ConferenceBroker and sent through the AIDL manager. Their
 * replies and incoming invitations come back through onReceive, which updates per-call
 * MeetingState entries and relays each event to the UI as a NOTIFY_UI_* broadcast. Conference
 * entries are keyed by id and VoIP entries by phone number; a number gets a numeric session key
 * from VoipSequenceGenerator. Media runs through AvSession objects that voiceConnection creates
 * and startSession starts. Hang-up paths write a call log first, then release the session,
 * unregister the phone and headset receivers, and drop the entry.
 */
package com.obvalin.teatalk.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.ConferenceBroker;
import com.dalnetix.cinclient.entity.ConfInfoEntity;
import com.dalnetix.cinclient.entity.ConfUserInfoEntity;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.broadcast.DataBroadcast;
import com.android.api.utils.FinLog;
import com.android.api.utils.business.PhoneNumberUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.CallLogDao;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.calllog.CallLogBean;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.receiver.HeadsetPlugReceiver;
import com.obvalin.teatalk.receiver.PhoneStateReceiver;
import com.obvalin.teatalk.utils.AudioSupport;
import com.obvalin.teatalk.utils.Util;
import com.obvalin.webrtc.AvSession;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class RtmManagerEUT extends TBaseManager implements
		DataBroadcast.DataBroadcasterListener {

	/**
	 * Last conference id seen from a create reply or passed to answer; NOTIFY_CONF_200, deleteconf
	 * and getCurrentConferenceId all act on this value rather than on an id carried by the event.
	 */
	private long mConfId = 0;
	/**
	 * Session created most recently by createSession; removeAvSession sets it to null, so every
	 * use outside startSession checks for null first.
	 */
	private AvSession mCurrentAvSession;
	public static final String TAG = RtmManagerEUT.class.getSimpleName();

	/**
	 * Every session created, newest at index 0. Older sessions are terminated but stay listed
	 * until removeAvSession drops them, so their talking time can still be read for call logs.
	 */
	private ArrayList<AvSession> mSessionList = new ArrayList<AvSession>();
	private HeadsetPlugReceiver mHeadsetPlugReceiver;
	private PhoneStateReceiver mPhoneStateReceiver;
	private BroadcastReceiver mReceiver;
	/**
	 * Invitee ids from the last startCall; voiceConnection copies them into each new session's
	 * inviting and default lists.
	 */
	private ArrayList<Long> userList = new ArrayList<Long>();
	private Context mContext;

	/**
	 * Maps VoIP phone numbers to numeric ids, which become AvSession keys, so a VoIP call can use
	 * the same long-keyed session code as a conference.
	 */
	private static class VoipSequenceGenerator {
		int mSequenceBegin = 10086;
		int mSequenceEnd = 24086;
		int mCurrentSequence = 10086;
		HashMap<String, Long> map = new HashMap<String, Long>();

		/**
		 * Increments before returning, so the first id issued is 10087. Past 24086 it wraps to
		 * 10086: from 24086 the counter becomes 24087, exceeds the end, and 10086 is returned.
		 */
		long nextSequence() {
			mCurrentSequence++;
			if (mCurrentSequence > mSequenceEnd) {
				mCurrentSequence = mSequenceBegin;
			}

			return mCurrentSequence;
		}

		/**
		 * Returns the stored id for the number. If none is stored, it issues and stores a new one
		 * only when create is true; otherwise it returns 0 and nothing is stored.
		 */
		public long VoipIDFromNumber(String number, boolean create) {
			Long value = map.get(number);
			if (value != null) {
				Trace.T(number + ":" + value);
				return value.longValue();
			} else if (create) {
				long sequence = nextSequence();
				map.put(number, sequence);
				Trace.T(number + "::" + sequence);
				return sequence;
			}

			Trace.T(number);
			return 0;
		}

		/**
		 * Forgets the mapping, so a later lookup with create true gives the number a fresh id.
		 */
		public void removeNumber(String number) {
			Trace.T();
			map.remove(number);
		}
	}

	VoipSequenceGenerator mVoipSequence = new VoipSequenceGenerator();

	/**
	 * Registers for the signalling broadcasts at once, so events are handled from construction on.
	 */
	public RtmManagerEUT(Context context) {
		this.mContext = context;
		onRegisterReceiver();
	}

	/**
	 * Replaces the stored receiver with a newly registered one; unregisterHeadsetStateRceiver
	 * releases only the one stored last.
	 */
	public void registerHeadsetStateReceiver() {
		Trace.T();
		mHeadsetPlugReceiver = HeadsetPlugReceiver.registeHeadsetPlugReceiver(
				RCSAppContext.getInstance().getContext(),
				mHeadsetStateListener);
	}

	public void unregisterHeadsetStateRceiver() {
		Trace.T();
		HeadsetPlugReceiver.unRegistHeadsetPlugReceiver(RCSAppContext
				.getInstance().getContext(), mHeadsetPlugReceiver);
		mHeadsetPlugReceiver = null;
	}

	/**
	 * Conference entries, at most one per id, because setMeetingState adds an entry only when none
	 * matches.
	 */
	private ArrayList<MeetingState> mMeetings = new ArrayList<MeetingState>();
	/**
	 * VoIP entries, at most one per phone number, kept the same way by setVoipState.
	 */
	private ArrayList<MeetingState> mVOIPs = new ArrayList<MeetingState>();

	/**
	 * Gets a receiver from the app's broadcast helper that forwards matching actions to onReceive,
	 * then subscribes it to every signalling action this class handles.
	 */
	private void registerReceiver() {
		mReceiver = RCSAppContext.getInstance().getBroadcast()
				.getReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("NOTIFY_CREATE_CONF");
		filter.addAction("NOTIFY_CONF_CLOSE_AND_DELETE");
		filter.addAction("NOTIFY_ATTENDEE_APPEND");
		filter.addAction("NOTIFY_CONF_SHOW");
		filter.addAction("NOTIFY_ENTER_CONF");
		filter.addAction("NOTIFY_CONF_CLOSE_AND_NOT_DELETE");
		filter.addAction("NOTIFY_CONF_200");
		filter.addAction("NOTIFY_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY");
		filter.addAction("NOTIFY_CONF_DELETE_NOTIFY");
		filter.addAction("NOTIFY_MESSAGE_CONFERENCE");
		filter.addAction("NOTIFY_VOIP_200");
		filter.addAction("NOTIFY_VOIP_BYE");
		filter.addAction("NOTIFY_CONF_BYE");
		filter.addAction("NOTIFY_CONFERENCE_TIMEOUT");
		RCSAppContext.getInstance().getBroadcast()
				.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// Each branch relays 1048579 as the success case and 1048580 as the failure case, as the
		// branch comments and log text mark them.
		Trace.T(action + " type:" + type + " bundle:" + (bundle == null ? "" : bundle.toString()));
		if ("NOTIFY_CREATE_CONF".equals(action)) {
			// mConfId is taken from the bundle before the type is checked, so a failed create also
			// overwrites it.
			mConfId = bundle.getLong("KEY");
			String mobileNo = bundle.getString("MOBILE_PHONE");

			if (type == 1048579) {
				FinLog.d(TAG, "---------------TYPE_OPERATION_SUCCEED--confId:"
						+ mConfId);

				// The state must be set first: setMeetingState adds the entry, while the caller
				// flag and number setters only update an entry that already exists. A zero id adds
				// nothing, and the next two calls then have no effect.
				setMeetingState(mConfId, MeetingState.MEETING_STATE.MS_CALLING);
				setMeetingIsCaller(mConfId, true);
				setMeetingCallNumber(mConfId, mobileNo);

				// 创建会议成功
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CREATE_CONF", 1048579, bundle);
			} else if (type == 1048580) {
				// 创建会议失败
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CREATE_CONF", 1048580, bundle);
				removeConfById(mConfId);
				FinLog.d(TAG,
						"RtmManager >> onReceive > NOTIFY_AV_CREATE_SESSION : TYPE_OPERATION_FAILED -> sessionKey = null");
			}
		} else if (action.equals("NOTIFY_ENTER_CONF")) {
			// 进入会议会成功通知
			if (type == 1048579) {
				if (bundle != null) {
					long from = bundle.getLong("from");
					long fromConfId = bundle.getLong("to");
					RCSAppContext.getInstance().getBroadcast()
							.sendBroadcast("NOTIFY_UI_ENTER_CONF", 1048579, bundle);

					FinLog.d(TAG, "---------------NOTIFY_ENTER_CONF-----fromConfId");
				}
			} else if (type == 1048580) {
				// 加入会议失败
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_ENTER_CONF", 1048580, bundle);
				FinLog.d(TAG,
						"---------------NOTIFY_ENTER_CONF--TYPE_OPERATION_FAILED---");
			}
		} else if (action.equals("NOTIFY_CONF_200")) {


			// The 200 OK carries no conference id that this branch reads, so the state change goes
			// to mConfId, the conference created or answered last.
			setMeetingState(mConfId, MeetingState.MEETING_STATE.MS_TALKING);

			Long from = bundle.getLong("from");
			Long keyConfId = bundle.getLong("to");
			String keyUUID = bundle.getString("KEY");
			String token = bundle.getString("token");
			FinLog.d(TAG, "---------------NOTIFY_CONF_200");
			// The stored UUID and the ACK both use the shared ConferenceBroker.KEYUUID, not the
			// KEY value read from the bundle.
			setConferenceUUID(from, ConferenceBroker.KEYUUID);
			CinRequest cinRequestAck = ConferenceBroker.ACKOk(
					RCSAppContext.getInstance().mAccount.userId, from, ConferenceBroker.KEYUUID);
			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(cinRequestAck);

			// 收到200 OK
			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_UI_CONF_200", 1048579, bundle);
			// 建立语音通道
			voiceConnection(from, token);
			mCurrentAvSession.m_address = token;
			mCurrentAvSession.setRemoteAddress(token);

		} else if (action.equals("NOTIFY_VOIP_200")) {

			String number = bundle.getString("MOBILE_PHONE");
			String token = bundle.getString("token");

			// The UUID is the one voipCall stored for this number, so the ACK matches the call
			// this side started.
			String keyUUID = UUIDFromVoipNumber(number);
			// The state must be talking before startSession, because startSession finds its member
			// id through getCurrentTalkingItem, which looks only at talking entries.
			setVoipState(number, MeetingState.MEETING_STATE.MS_TALKING);

			CinRequest cinRequestAck = ConferenceBroker.VoipACKOk(
					RCSAppContext.getInstance().mAccount.userId, number,
					keyUUID);

			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(cinRequestAck);

			// 收到200 OK

			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_UI_VOIP_200", 1048579, bundle);

			RCSAppContext.getInstance().getRtmManager().stopPlay();
			// create is true, so the number gets a sequence id here if it has none yet. That id
			// becomes the session key, which hangUpVoip and getVoipElapseTime later look up.
			voiceConnection(mVoipSequence.VoipIDFromNumber(number, true), token);
			mCurrentAvSession.m_address = token;
			mCurrentAvSession.setRemoteAddress(token);
			startSession();
		} else if (action.equals("NOTIFY_MESSAGE_CONFERENCE")) {
			// A new UUID is generated for every invitation, before the busy check, so even a
			// declined invitation replaces the shared key.
			ConferenceBroker.KEYUUID = UUID.randomUUID().toString();
			FinLog.d(TAG, "---------------NOTIFY_MESSAGE_CONFERENCE");
			// 会议邀请
			if (bundle != null) {


				// When the device is busy the invitation is dropped before any entry is created,
				// so no state or log is kept for it.
				if (Util.isBusying(RCSAppContext.getInstance().getContext())) {
					Trace.T("cancel meeting  invite for busy");
					return;
				}

				long from = bundle.getLong("from");
				long toUserId = bundle.getLong("to");
				long indexCreateConfUserId = bundle
						.getLong("index");
				String mobileNo = bundle.getString("MOBILE_PHONE");
				long keyConfId = bundle.getLong("KEY");
				FinLog.d(TAG, "receive conf invite..." + "from : " + from
						+ "...toUserId : " + toUserId
						+ "...indexCreateConfUserId : "
						+ indexCreateConfUserId + "...mobileNo : " + mobileNo
						+ "...keyConfId : " + keyConfId);

				boolean isTalking = Util.isTalking(RCSAppContext.getInstance()
						.getContext());

				// The entry starts in MS_WAITING_RECV, which checkTimeout does not time, so an
				// incoming invitation has no 60-second limit here.
				setMeetingState(keyConfId,
						MeetingState.MEETING_STATE.MS_WAITING_RECV);
				setMeetingIsCaller(keyConfId, false);
				setConferenceUUID(keyConfId, ConferenceBroker.KEYUUID);
				setMeetingCallNumber(keyConfId, mobileNo);

				// The bundle is prepared for the waiting-call view only when no call is in
				// progress.
				if (!isTalking) {
					intoAudioVideoCallWaited(bundle);
				}
			}

		} else if ("NOTIFY_ATTENDEE_APPEND".equals(action)) {
			FinLog.d(TAG, "---------------NOTIFY_ATTENDEE_APPEND");
			// 联系人加入成功
			if (type == 1048579) {
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_ATTENDEE_APPEND", 1048579, bundle);
			} else if (type == 1048580) {
				// 批量添加与会人失败

				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_ATTENDEE_APPEND", 1048580, bundle);

			}
		} else if ("NOTIFY_CONF_SHOW".equals(action)) {
			FinLog.d(TAG, "---------------NOTIFY_CONF_SHOW");
			// 显示邀请视图状态
			if (type == 1048579) {
				ConfInfoEntity confInfoEntity = (ConfInfoEntity) bundle
						.getSerializable("conf_info");
				ArrayList<ConfUserInfoEntity> conf_user_list = (ArrayList<ConfUserInfoEntity>) bundle
						.getSerializable("conf_user_list");

				// The member list is stored only when the reply carries the conference entity; the
				// UI broadcast goes out in both cases.
				if(confInfoEntity !=null )
				{
					setMeetingMembers(confInfoEntity.mConfId, conf_user_list);
				}

				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CONF_SHOW", 1048579, bundle);
			} else if (type == 1048580) {
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CONF_SHOW", 1048580, bundle);
			}
		} else if ("NOTIFY_CONF_CLOSE_AND_DELETE".equals(action)) {
			FinLog.d(TAG,
					"---------------NOTIFY_CONF_CLOSE_AND_DELETE");
			if (type == 1048579) {
				FinLog.d(TAG,
						"---------------NOTIFY_CONF_CLOSE_AND_DELETE_SUCCEED");
				// 会议关闭并删除回复成功
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CONF_CLOSE_AND_DELETE", 1048579, bundle);
			} else if (type == 1048580) {
				FinLog.d(TAG,
						"---------------NOTIFY_CONF_CLOSE_AND_DELETE_FAILED");
				// 会议关闭并删除回复失败
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CONF_CLOSE_AND_DELETE", 1048580, bundle);
			}
		} else if ("NOTIFY_CONF_CLOSE_AND_NOT_DELETE".equals(action)) {
			FinLog.d(TAG,
					"---------------NOTIFY_CONF_CLOSE_AND_NOT_DELETE");
			if (type == 1048579) {
				// 会议关闭不删除成功
				FinLog.d(TAG,
						"---------------NOTIFY_CONF_CLOSE_AND_NOT_DELETE-SUCCEED");

				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CONF_CLOSE_AND_NOT_DELETE",
								1048579, bundle);

			} else if (type == 1048580) {

				FinLog.d(TAG,
						"---------------NOTIFY_CONF_CLOSE_AND_NOT_DELETE_FAILED");
				// 会议关闭不删除失败
				RCSAppContext.getInstance().getBroadcast()
						.sendBroadcast("NOTIFY_UI_CONF_CLOSE_AND_NOT_DELETE",
								1048580, bundle);

			}
		} else if ("NOTIFY_CONF_DELETE_NOTIFY".equals(action)) {

			FinLog.d(TAG,
					"---------------NOTIFY_CONF_DELETE_NOTIFY");

			// 会议删除通知
			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_UI_CONF_DELETE_NOTIFY", 1048579, bundle);

		} else if ("NOTIFY_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY".equals(action)) {

			FinLog.d(TAG,
					"---------------NOTIFY_CONF_DELETE_NOTIFY");

			// The list carries only the changed attendees; updateTalkingMeetingMembers merges it
			// into the stored list of the conference in the talking state.
			ArrayList<ConfUserInfoEntity> list = (ArrayList<ConfUserInfoEntity>) bundle.getSerializable("list");

			updateTalkingMeetingMembers(list);

			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_UI_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY", 1048579, bundle);

		} else if ("NOTIFY_CONF_BYE".equals(action)) {
			// The remote side names the call by UUID, so the entry is found with FindByUUID. An
			// unknown UUID writes no log, but the UI is still notified.
			String uuid = bundle.getString("KEY");
			MeetingState meeting = FindByUUID(mMeetings, uuid);
			if(meeting != null)
			{
				insertConferenceLog(Long.toString(meeting.getConfId()));
				removeConfById(meeting.getConfId());
			}
			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_UI_CONF_BYE", 1048579, bundle);
		} else if ("NOTIFY_VOIP_BYE".equals(action)) {


			String uuid = bundle.getString("KEY");
			MeetingState meeting = FindByUUID(mVOIPs, uuid);
			if(meeting != null)
			{
				// The log is written before the entry and its sequence mapping are removed,
				// because the duration lookup needs the number's session key.
				insertVOIPLog(meeting.getNumber(), (int)getVoipElapseTime(meeting.getNumber()), 0);
				 removeVoipByNumber(meeting.getNumber());
			}
			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_UI_VOIP_BYE", 1048579, bundle);
		} else if ("NOTIFY_CONFERENCE_TIMEOUT".equals(action)) {

			RCSAppContext.getInstance().getRtmManager().stopPlay();

			if (bundle.getBoolean("is_voip")) {
				Trace.T("voip timeout");
				hangUpByNotificationVOIP(bundle.getString("phone_number"));
			} else {
				Trace.T("conference timeout");
				hangUpByNotification(bundle.getLong("conf_id"));
			}

		}

	}

	/**
	 * Edits the received bundle in place, adding the fields the waiting-call flow reads; user_id
	 * is copied from the index value. The bundle must not be null.
	 */
	private void intoAudioVideoCallWaited(Bundle bundle) {
		Trace.T(bundle == null ? "" :bundle.toString());
		bundle.putLong("user_id",bundle.getLong("index"));
		bundle.putString("address","");
		bundle.putInt("type", 4);
		bundle.putLong("IS_AUDIO",4L);
		bundle.putBoolean("IS_MULTIPLAYER",false);
	}

	/**
	 * Moving to MS_TALKING cancels any pending call timeout for this conference. It also creates
	 * an entry for a nonzero id that has none.
	 */
	public void answer(Activity activity ,long conferenceId) {
		Trace.T("" + conferenceId);
		mConfId = conferenceId;
		setMeetingState(conferenceId,
				MeetingState.MEETING_STATE.MS_TALKING);
	}

	// 拒绝接收会议邀请
	public void refuseForInvite(long confId) {
		Trace.T();
		insertConferenceLog(Long.toString(confId));
		removeConfById(confId);
	}

	@Override
	public void onUnRegisterReceiver() {

	}

	@Override
	public void onRegisterReceiver() {
		// The flag from the base class makes registration happen once, however often this is
		// called.
		if (!isRegisterReceiver()) {
			setRegisterReceiver(true);
			registerReceiver();
		}
	}

	private AvSession.TimeOutListener timeOutListener = new AvSession.TimeOutListener()
	{

		@Override
		public void onTimeoutListener(String id, boolean isTimeOut) {
			{
				AvSession avsession = getAvSessionByKey(id);
				if(avsession == null)
				{
					return;
				}
			}
		}

	};

	/**
	 * A cellular call that dials out or is answered ends the RCS calls in progress; ringing and
	 * going idle change nothing.
	 */
	private PhoneStateReceiver.PhoneStateListener mPhoneStateListener = new PhoneStateReceiver.PhoneStateListener() {

		@Override
		public void onOutgoingCall() {
			Trace.T();
			closeVoipAndConferenceForRCS();
		}

		@Override
		public void onIncomingRing() {
			Trace.T();
		}

		@Override
		public void onIncomingOffHook() {
			Trace.T();
			closeVoipAndConferenceForRCS();
		}

		@Override
		public void onIncomingIdle() {
			Trace.T();

		}

	};

    /**
     * The null check keeps startCall and startTalking from registering a second receiver;
     * releasResource clears the field so the next call can register again.
     */
    public void registerPhoneStateReceiver() {
    	Trace.T();
		if (mPhoneStateReceiver == null) {
			mPhoneStateReceiver = PhoneStateReceiver.registePhoneStateReceiver(
					RCSAppContext.getInstance().getContext(),
					mPhoneStateListener);
		}
	}

	public void unregisterPhoneStateRceiver() {
    	Trace.T();
		PhoneStateReceiver.unRegistPhoneStateReceiver(RCSAppContext
				.getInstance().getContext(), mPhoneStateReceiver);
		mPhoneStateReceiver = null;
	}

	/**
	 * Hangs up at most one conference and one VoIP call: the first entry in each list that is
	 * talking or still being set up.
	 */
	void closeVoipAndConferenceForRCS() {
		if (IsMeetingTalking() || isMeetingBusying()) {
			Trace.T("close meeting");
			hangUpByNotification(getTalkingOrBusyingConferenceId());
		}

		if (IsVOIPTalking() || isVoipBusying()) {
			Trace.T("close voip");
			hangUpByNotificationVOIP(getTalkingOrBusyingVoip());
		}
	}

	/**
	 * The conference id arrives later in the NOTIFY_CREATE_CONF reply. userList is kept so
	 * voiceConnection can fill the new session's lists.
	 */
	public void startCall(ArrayList<Long> userList) {
		Trace.T(userList);
		this.userList = userList;
		registerPhoneStateReceiver();
		registerHeadsetStateReceiver();
		CinRequest cinRequest = ConferenceBroker.createConf(
				RCSAppContext.getInstance().mAccount.userId, userList);
		RCSAppContext
				.getInstance()
				.getAidlManager()
				.sendCinMessage(cinRequest);

	}

	/**
	 * Does nothing until voiceConnection has created a session.
	 */
	public void startTalking() {
		if (mCurrentAvSession == null) {
			return;
		}
		Trace.T();
		mCurrentAvSession.isRefuse = false;
		registerPhoneStateReceiver();
		registerHeadsetStateReceiver();
		AudioSupport.initSpeaker();
		startSession();
	}

	/**
	 * Returns 0 when nothing is talking. If both a conference and a VoIP call are talking, the
	 * VoIP sequence id wins, since it is checked second.
	 */
	private long getCurrentTalkingItem() {
		long id = 0;
		if (IsMeetingTalking()) {
			long meetingId = getCurrentConferenceId();
			id = meetingId;
			Trace.T("meeting:" + meetingId);
		}

		if (IsVOIPTalking()) {
			String voip = getTalkingVoip();
			long meetingId = mVoipSequence.VoipIDFromNumber(voip, true);
			id = meetingId;
			Trace.T("voip:" + meetingId + " : " + voip);
		}

		return id;
	}

	/**
	 * mCurrentAvSession must already exist, from voiceConnection, because it is used without a
	 * null check. The order Init, AddMember, Start, startTime brings up the media before the talk
	 * timer starts.
	 */
	public void startSession() {
		Trace.T();
        long id  = getCurrentTalkingItem();
        AudioSupport.initSpeaker();
		mCurrentAvSession.Init();

		mCurrentAvSession.AddMember(id, false);
		mCurrentAvSession.Start();
		mCurrentAvSession.startTime();

	}

	/**
	 * Turns a numeric id into the string session key; conference 42 becomes "42", the same form
	 * insertConferenceLog and removeAvSession use with Long.toString and String.valueOf.
	 */
	public void voiceConnection(Long id,String address) {
		Trace.T("confid:" + id + " address:" + (address ==null ? "" : address));
		voiceConnection(String.valueOf(id), address);
	}

	/**
	 * Creates a caller session of type 1 and sub-type 1, turns the speaker off, and copies the
	 * invitees. The inviting list is cleared first, but the default list is only appended to.
	 */
	public void voiceConnection(String id,String address) {
		Trace.T("id:" + id + " address:" + (address ==null ? "" : address) );
		createSession(address, id, 1, 1, true);

		AudioSupport.initSpeaker();

		AudioSupport.speakOnFalse();

		mCurrentAvSession.mInvitingList.clear();
		mCurrentAvSession.mInvitingList.addAll(userList);

		mCurrentAvSession.mDefaultList.addAll(userList);
		FinLog.d(TAG, "-------------------VOICECONNECTION");

	}

	/**
	 * Terminates every existing session and leaves it in the list. The new one goes to index 0, so
	 * getAvSessionByKey returns the newest session when keys repeat.
	 */
	public void createSession(String address, String id, int type,
			int subType, boolean isCaller) {
		Trace.T(id);
		for (AvSession session : mSessionList) {

			session.Terminate();
		}

		FinLog.d(TAG, "-----------------ADDRESS:" + address);

		mCurrentAvSession = new AvSession(mContext,
				id, type, subType, RCSAppContext.getInstance().mAccount.userId, address, true);
		mCurrentAvSession.isCaller = isCaller;
		mCurrentAvSession.setTimeOutListener(timeOutListener);
		mSessionList.add(0, mCurrentAvSession);
	}

	/**
	 * Closes and deletes the conference on the server. The call log is written before the session
	 * is released and removed, because its duration comes from the session's talking time.
	 */
	public void finishConf(long confId) {
		Trace.T(confId);

		FinLog.i("zdtest0827", "finish conf in rtmManagereut ...");

		CinRequest cinRequest = ConferenceBroker.confCloseAndDelete(RCSAppContext.getInstance().mAccount.userId, confId);
		RCSAppContext
				.getInstance()
				.getAidlManager()
				.sendCinMessage(cinRequest);
		FinLog.d(TAG, ">>>>>>>>>>>>>>>>>>>FINISHCONF");

		insertConferenceLog(Long.toString(confId));

		if (mCurrentAvSession != null) {
			mCurrentAvSession.stopTime();
			mCurrentAvSession.releaseSession();
		}

		releasResource();
		// The session removed is the one keyed by mConfId, the field, not the confId parameter.
		removeAvSession(String.valueOf(mConfId));
		removeConfById(confId);
	}

	/**
	 * Sends close-without-delete only when a UUID is stored, since the request needs it. Logging
	 * comes before session removal so the duration can still be read.
	 */
	public void hangUp(long confId, boolean isNotificationHangUp) {
		Trace.T(confId);


		long keyTo = RCSAppContext.getInstance().mAccount.userId;
		String uuid = UUIDFromConferenceID(confId);
		if (uuid != null && uuid.length() > 0) {
			CinRequest cinRequest = ConferenceBroker.confCloseAndNotDelete(keyTo, confId, uuid);
			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(cinRequest);
		}

		FinLog.d(TAG, ">>>>>>>>>>>>>>>>>>>HANGUP");

		insertConferenceLog(Long.toString(confId));
		if (mCurrentAvSession != null) {

			mCurrentAvSession.stopTime();
			mCurrentAvSession.releaseSession();
			releasResource();
			removeAvSession(String.valueOf(confId));
		}

		removeConfById(confId);
	}

	/**
	 * The log is written first; getVoipElapseTime may create a sequence id for the number, and
	 * removeVoipByNumber drops it again at the end.
	 */
	public void hangUpVoip(String number) {
		Trace.T(number);


		long keyTo = RCSAppContext.getInstance().mAccount.userId;

		insertVOIPLog(number, (int)getVoipElapseTime(number), 0);
		String uuid = UUIDFromVoipNumber(number);
		if (uuid != null && uuid.length() > 0) {
			CinRequest cinRequest = ConferenceBroker
					.voipClose(keyTo, number, uuid);

			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(cinRequest);
		}

		if (mCurrentAvSession != null) {

			mCurrentAvSession.stopTime();
			mCurrentAvSession.releaseSession();
			releasResource();
			// create is false, so an unmapped number gives 0 and the key "0".
			removeAvSession(String.valueOf(mVoipSequence.VoipIDFromNumber(number, false)));
		}

		removeVoipByNumber(number);

	}

	/**
	 * Same as hangUp, followed by a UI broadcast so an open call screen can close.
	 */
	public void hangUpByNotification(long confId)
	{
		Trace.T(confId);
		hangUp(confId, false);
		RCSAppContext
				.getInstance()
				.getBroadcast()
				.sendBroadcast(
						"NOTIFY_UI_CONF_HANGUP_BY_NOTIFICATION", 1048581);
	}

	public void hangUpByNotificationVOIP(String number)
	{
		Trace.T(number);
		hangUpVoip(number);
		RCSAppContext
				.getInstance()
				.getBroadcast()
				.sendBroadcast(
						"NOTIFY_UI_CONF_HANGUP_BY_NOTIFICATION", 1048581);
	}

	/**
	 * Stops the timer and the media but keeps the session in the list and in mCurrentAvSession,
	 * unlike the hang-up paths.
	 */
	public void releaseSession(){
		Trace.T();
		FinLog.d(TAG, ">>>>>>>>>>>>>>>>>>>RELEASESESSION");
		if (mCurrentAvSession != null) {
			mCurrentAvSession.stopTime();
			mCurrentAvSession.releaseSession();
		}
	}

	/**
	 * sessionId must be a decimal long, because both insertConferenceLog and Long.parseLong parse
	 * it and throw NumberFormatException otherwise.
	 */
	public void refuse(String sessionId) {
		Trace.T();
		insertConferenceLog(sessionId);
		removeConfById(Long.parseLong(sessionId));

	}

	/**
	 * Undoes what startCall and startTalking set up: both receivers, the speaker, and the two call
	 * notifications.
	 */
	public void releasResource() {
		Trace.T();
		unregisterPhoneStateRceiver();
		unregisterHeadsetStateRceiver();
		AudioSupport.finishSpeaker();
		cancleAVChatNotification();
		cancleCalledWaitNotification();
		mPhoneStateReceiver = null;

	}

	/**
	 * The cancel request is sent as a plain Android broadcast with notification_type 1, not
	 * through the app's broadcast helper.
	 */
	private void cancleCalledWaitNotification() {
		Trace.T();
		Intent intent = new Intent("com.obvalin.teatalk.audiovideo.request.notification.receiver");
		intent.putExtra("notification_type", 1);
		RCSAppContext.getInstance().getContext().sendBroadcast(intent);
	}

	private void cancleAVChatNotification() {
		Trace.T();
		Intent intent2 = new Intent("com.obvalin.teatalk.audiovideo.chatting.notification.receiver");
		intent2.putExtra("notification_type", 1);
		RCSAppContext.getInstance().getContext().sendBroadcast(intent2);
	}

	/**
	 * The loop does not break, so the last matching session is removed; with no match,
	 * remove(null) changes nothing. mCurrentAvSession is cleared in every case.
	 */
	public void removeAvSession(String key) {
		Trace.T(key);
		AvSession current = null;
		for (AvSession session : mSessionList) {
			if (session.GetSessionKey().equals(key)) {
				current = session;
			}
		}

		mSessionList.remove(current);
		mCurrentAvSession = null;
	}

	/**
	 * Returns the first match, which is the newest session with that key since createSession
	 * inserts at the head.
	 */
	public AvSession getAvSessionByKey(String key) {
		for (AvSession avSession : mSessionList) {
			if (avSession.GetSessionKey().equals(key)) {
				Trace.T(key + "suc");
				return avSession;
			}
		}
		Trace.T(key + "null");
		return null;
	}


	/**
	 * setToken only updates an entry that already exists. The MS_CALLING state set afterwards
	 * starts or restarts the 60-second timeout.
	 */
	public void enterConf(Long from, Long conferenceId, String uuid, String token) {
    	Trace.T("from:" + from + " confid:" + conferenceId + " uuid:" + (uuid == null?"":uuid) +" token:"  + (token == null ? "" : token));
    	if(token != null){
    		setToken(conferenceId,token);
    	}
		CinRequest cinRequestEnterConf = ConferenceBroker.enterConf(from,conferenceId,uuid,token);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(cinRequestEnterConf);
		setMeetingState(conferenceId,MeetingState.MEETING_STATE.MS_CALLING);
	}

	/**
	 * Uses a fresh UUID and a local even port pair from getRangePort. Any exception is caught and
	 * dropped, so if one happens before setVoipState no VoIP entry is recorded.
	 */
	public void voipCall(String number) {
		Trace.T(number);
		try {
			String uuid = UUID.randomUUID().toString();
			String address = getRangePort();

			CinRequest cinRequest = ConferenceBroker.voipCall(
					RCSAppContext.getInstance().mAccount.userId, number, uuid,
					address);

			RCSAppContext
					.getInstance()
					.getAidlManager()
					.sendCinMessage(cinRequest);

			// VoIP entries never start the call timeout, because checkTimeout returns early for
			// them.
			setVoipState(number,
					MeetingState.MEETING_STATE.MS_CALLING);

			setVoipUUID(number, uuid);

		} catch (Exception e) {
		}

	}

	/**
	 * The caller's list is emptied after sending, so it must not be reused expecting the old
	 * contents.
	 */
	public void attendeeAppend(Long confid, ArrayList<Long> attendeeList) {
		Trace.T(attendeeList);
		CinRequest cinRequestAttendeeAppend = ConferenceBroker
				.attendeeAppend(RCSAppContext.getInstance().mAccount.userId,
						confid, attendeeList);
		RCSAppContext
				.getInstance()
				.getAidlManager()
				.sendCinMessage(cinRequestAttendeeAppend);

		attendeeList.clear();
	}

	/**
	 * The reply arrives as NOTIFY_CONF_SHOW, which stores the member list for this conference.
	 */
	public void showConfInfo(Long conferenceId) {
		Trace.T(conferenceId.longValue());
		CinRequest cinRequest = ConferenceBroker.confShow(
				RCSAppContext.getInstance().mAccount.userId, conferenceId, 1);
		RCSAppContext
				.getInstance()
				.getAidlManager()
				.sendCinMessage(cinRequest);
	}

	public AvSession getCurrentAvSession() {
    	Trace.T(mCurrentAvSession);
		return mCurrentAvSession;
	}

	private HeadsetPlugReceiver.HeadsetStateListener mHeadsetStateListener = new HeadsetPlugReceiver.HeadsetStateListener() {

		@Override
		public void onHeadsetPlug() {
			try {
		    	Trace.T();
				if (mHeadsetPlugReceiver != null) {
					mHeadsetPlugReceiver.setSpeakerOnBeforePlug(AudioSupport
							.isHandsfree());
					AudioSupport.speakOnFalse();
					RCSAppContext
							.getInstance()
							.getBroadcast()
							.sendBroadcast("NOTIFY_AV_UI_HEADSET_PULG_CHANGE",
                                    1048577);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onHeadsetUnplug() {
	    	Trace.T();
			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_AV_UI_HEADSET_PULG_CHANGE", 1048577);
		}


	};

	/**
	 * Maps a level to steps of 25, with a minimum of 1: 60 gives 2, 100 gives 4, and 10 gives 0,
	 * raised to 1.
	 */
	public void notifyNetworkstate(int networkLevel) {
		int temp = networkLevel / 25;
		if (temp == 0) {
			temp = 1;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("AUDIO_VIDEO_NET_CHANGED", temp);
		RCSAppContext.getInstance().getBroadcast()
				.sendBroadcast("NOTIFY_AV_UI_NETWORK_CHANGED", 1048579, bundle);

	}

	private static final int START_PORT = 10000;
	private static final int END_PORT = 60000;
	private static final String ADDRESS = "0.0.0.0";

	public String getRangePort() throws Exception {
		for (int i = START_PORT; i <= END_PORT; i++) {

			// Each probe binds and closes a socket, so a port can be taken again between this
			// check and its real use.
			if (chackUdpSocket(i) > 0 && chackUdpSocket(i + 1) > 0) {
				int port = i;
				if (port % 2 == 0) {
					return ADDRESS + ":" + port;
				}
			}
		}
		return null;
	}

	// Returns the bound port when the UDP port is free, otherwise 0
	private int chackUdpSocket(int port) {
		try {
			DatagramSocket socket = new DatagramSocket(port);
			int localPort = socket.getLocalPort();
			socket.close();
			return localPort;
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return 0;
	}


	/**
	 * Ends the conference stored in mConfId, the one created or answered last.
	 */
	public void deleteconf()
	{
		Trace.T();
		finishConf(mConfId);
	}

	public long getCurrentConferenceId()
	{
		return mConfId;
	}

	/**
	 * True when any conference or VoIP entry is in MS_TALKING; busy or held entries do not count.
	 */
	public boolean IsTalking()
	{
		boolean result = false;

		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isTalking())
			{
				result = true;
				Trace.T("true meeting");
				return result;
			}
		}

		for(MeetingState meeting : mVOIPs)
		{
			if(meeting.isTalking())
			{
				result = true;
				Trace.T("true voip");
				return result;
			}
		}

		Trace.T("false");
		return result;
	}

	public boolean IsMeetingTalking()
	{
		boolean result = false;

		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isTalking())
			{
				result = true;
				Trace.T("true " );
				return result;
			}
		}

		Trace.T("false" );
		return result;
	}

	public boolean IsVOIPTalking()
	{
		boolean result = false;

		for(MeetingState meeting : mVOIPs)
		{
			if(meeting.isTalking())
			{
				result = true;
				Trace.T("true");
				return result;
			}
		}

		Trace.T("false");
		return result;
	}

	/**
	 * Busy means a call still being set up: MS_CALLING, MS_WAITING_RECV or MS_RECVING.
	 */
	public boolean isBusying()
	{
		boolean result = isMeetingBusying() || isVoipBusying();
		Trace.T("" + result);
		return result;
	}

	public boolean isMeetingBusying()
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isBusy())
			{
				Trace.T("true");
				return true;
			}
		}

		Trace.T("false");
		return false;
	}

	public boolean isVoipBusying()
	{
		for(MeetingState meeting : mVOIPs)
		{
			if(meeting.isBusy())
			{
				Trace.T("true");
				return true;
			}
		}

		Trace.T("false");
		return false;
	}

	/**
	 * Updates every entry with that id; there is at most one, because setMeetingState never adds a
	 * duplicate.
	 */
	public void setToken(long confId,String token){
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				meeting.setToken(token);
			}
		}
	}

	public String getToken(long confId){
		for(MeetingState meeting : mMeetings){
			if(meeting.isSelf(confId)){
				return meeting.getToken();
			}
		}
		return null;
	}

	public String getToken(String number) {
		for (MeetingState voip : mVOIPs) {
			if (voip.isSelf(number)) {
				return voip.getToken();
			}
		}
		return null;
	}

	/**
	 * Returns -1 when nothing is talking. updateTalkingMeetingMembers then finds no members for -1
	 * and stores nothing.
	 */
	public long getTalkingConferenceId()
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isTalking())
			{
				Trace.T(meeting.getConfId());
				return meeting.getConfId();
			}
		}

		Trace.T("-1");
		return -1;
	}

    public long getTalkingOrBusyingConferenceId()
    {
        for(MeetingState meeting : mMeetings)
        {
            if(meeting.isTalking() || meeting.isBusy())
            {
				Trace.T(meeting.getConfId());
                return meeting.getConfId();
            }
        }

		Trace.T("-1");
        return -1;
    }

	/**
	 * Returns an empty string, not null, when no VoIP call is talking.
	 */
	public String getTalkingVoip()
	{
		for(MeetingState voip : mVOIPs)
		{
			if(voip.isTalking())
			{
                Trace.T(voip.getNumber());
				return voip.getNumber();
			}
		}

        Trace.T("-1");
		return "";
	}

	public String getTalkingOrBusyingVoip()
	{
		for(MeetingState voip : mVOIPs)
		{
			if(voip.isTalking() || voip.isBusy())
			{
				Trace.T(voip.getNumber());
				return voip.getNumber();
			}
		}

		Trace.T("-1");
		return "";
	}

	/**
	 * An unknown id gives false.
	 */
	public boolean isConferenceHold(long confId)
	{
		Trace.T(confId);
		boolean result = false;

		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				result = meeting.isHold();
				return result;
			}
		}

		Trace.T(confId + " not found");

		return result;
	}

	/**
	 * Only sets the UUID on an existing entry and never creates one; an unknown id is just logged.
	 */
	public void setConferenceUUID(long confId,String uuid)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				meeting.setUUID(uuid);
				return;
			}
		}

		Trace.T(" not found " + confId);
	}

	public void setVoipUUID(String number,String uuid)
	{
		for(MeetingState voip : mVOIPs)
		{
			if(voip.isSelf(number))
			{
				voip.setUUID(uuid);
				return;
			}
		}


		Trace.T(" not found " + number);
	}

	/**
	 * Returns an empty string when the id is unknown, so callers test the length before sending a
	 * request that needs the UUID.
	 */
	public String UUIDFromConferenceID(long confId)
	{
		String uuid = "";
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				uuid = meeting.getUUID();
				Trace.T(confId);
				return uuid;
			}
		}

		Trace.T(" not found " + confId);
		return uuid;
	}


	/**
	 * A null UUID never matches, because isUUID returns false when either value is null.
	 */
	private MeetingState FindByUUID(ArrayList<MeetingState> meetings,String uuid)
	{
		for(MeetingState meeting : meetings)
		{
			if(meeting.isUUID(uuid))
			{
				Trace.T("true");
				return meeting;
			}
		}

		Trace.T("null");
		return null;
	}

	public String UUIDFromVoipNumber(String number)
	{
		String uuid = "";
		for(MeetingState voip : mVOIPs)
		{
			if(voip.isSelf(number))
			{
				uuid = voip.getUUID();
				Trace.T(number);
				return uuid;
			}
		}

		Trace.T(" not found " + number);
		return uuid;
	}



	/**
	 * shouldBeRemoved cancels the entry's timer before it is dropped. The return right after
	 * remove leaves the for-each loop before its iterator can throw
	 * ConcurrentModificationException.
	 */
	public void removeConfById(long confId)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				Trace.T(confId + " suc");
				meeting.shouldBeRemoved();
				mMeetings.remove(meeting);
				return;
			}
		}

		Trace.T(confId + " not find");
	}

	public void removeVoipByNumber(String number)
	{
		// The sequence mapping is dropped even when no VoIP entry exists for the number.
		mVoipSequence.removeNumber(number);

		for(MeetingState meeting : mVOIPs)
		{
			if(meeting.isSelf(number))
			{
				Trace.T(number + " suc");
				meeting.shouldBeRemoved();
				mVOIPs.remove(meeting);
				return;
			}
		}
		Trace.T(number + " not find");
	}

	/**
	 * Counts conferences that are held or talking; conferences still being set up are not
	 * included.
	 */
	public int getTalkingOrHoldingCallCount()
	{
		int count = 0;

		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isHold() || meeting.isTalking())
			{
				count++;
			}
		}
		Trace.T(count);
		return count;

	}



	public int getTalkingOrHoldingVOIPCount()
	{
		int count = 0;

		for(MeetingState meeting : mVOIPs)
		{
			if(meeting.isHold() || meeting.isTalking())
			{
				count++;
			}
		}
		Trace.T(count);
		return count;
	}

	/**
	 * The list is stored by reference, not copied. It must not be null, because it is logged with
	 * toString.
	 */
	private void setMeetingMembers(long confId,ArrayList<ConfUserInfoEntity> memebers)
	{
		Trace.T(confId + " " + memebers.toString());


		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				meeting.setMembers(memebers);
			}
		}

	}

	private ArrayList<ConfUserInfoEntity> getMeetingMembers(long confId)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				return meeting.getMembers();
			}
		}
		return null;
	}

	private ArrayList<Long> getMeetingMembersId(long confId)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				return meeting.getMembersId();
			}
		}
		return null;
	}

	/**
	 * False when the conference is unknown or has no member list yet. An empty members list gives
	 * true once a member list is stored.
	 */
	public boolean isMembersInMeeting(long confId,ArrayList<Long> members)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				Trace.T(confId);
				return meeting.isContainMembers(members);
			}
		}
		Trace.T("false");
		return false;
	}


	/**
	 * Updates the matching entry or adds a new one. An unknown id with MS_EMPTY, or the id 0, adds
	 * nothing, so setMeetingState(0, MS_CALLING) is ignored.
	 */
	private void setMeetingState(long confId,MeetingState.MEETING_STATE state)
	{
		Trace.T(confId + " " + state);


		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				meeting.setState(state);
				return;
			}
		}

		if(state == MeetingState.MEETING_STATE.MS_EMPTY || confId == 0)
		{
			Trace.T("cancel invalid ");
			return;
		}

		Trace.T("add");
		MeetingState meeting = new MeetingState(state,confId);
		mMeetings.add(meeting);

	}

	private void setMeetingIsCaller(long confId,boolean caller)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{

				meeting.setIsCaller(caller);
			}
		}
	}

	private void setMeetingCallNumber(long confId,String number)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				meeting.setMeetingCallNumber(number);
			}
		}
	}

	public String getMeetingCallNumber(long confId)
	{
		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				return meeting.getMeetingCallNumber();
			}
		}
		return "";
	}

	private boolean getMeetingIsCaller(long confId)
	{

		for(MeetingState meeting : mMeetings)
		{
			if(meeting.isSelf(confId))
			{
				return meeting.getIsCaller();
			}
		}
		return false;
	}

	/**
	 * Same rules as setMeetingState, keyed by number; a null number never matches and is never
	 * added.
	 */
	private void setVoipState(String number,MeetingState.MEETING_STATE state)
	{
		Trace.T(number + " " + state);

		for(MeetingState meeting : mVOIPs)
		{
			if(meeting.isSelf(number))
			{
				meeting.setState(state);
				return;
			}
		}

		if(state == MeetingState.MEETING_STATE.MS_EMPTY || number == null)
		{
			Trace.T("cancel invalid ");
			return;
		}

		Trace.T("add");
		MeetingState meeting = new MeetingState(state,number);
		mVOIPs.add(meeting);

	}

	/**
	 * One call's state. A conference entry has an id and no number; a VoIP entry has a number and
	 * an id of 0. Only conference entries run the 60-second MS_CALLING timeout.
	 */
	private static class MeetingState
	{
		private long mMeetingId;
		private String mNumber;
		private boolean mIsCaller;
		private String mUUID;
		private String mToken;
		private String mMeetingCallNumber;
		private ArrayList<ConfUserInfoEntity> mMembers;

		/**
		 * The message code used for the timeout; handleMessage dispatches on it as the literal 1.
		 */
		static int TIMEOUT_TM_TOKEN = 1;
		static int TIMEOUT_LIMIT = 60 * 1000;

		public enum MEETING_STATE
		{
			MS_EMPTY,
			MS_CALLING,
			MS_WAITING_RECV,
			MS_RECVING,
			MS_TALKING,
			MS_HOLD
		}

		private MEETING_STATE mState;

		/**
		 * Both constructors mark the entry as caller; the invitation path clears the flag
		 * afterwards.
		 */
		public MeetingState(MEETING_STATE state,long confId)
		{
			mMeetingId = confId;
			setState(state);
			mIsCaller = true;
		}

		public MeetingState(MEETING_STATE state,String number)
		{
			mNumber = number;
			setState(state);
			mIsCaller = true;
		}

		/**
		 * MS_HOLD and MS_TALKING are not busy states.
		 */
		public boolean isBusy()
		{
			switch (mState)
			{
				case MS_CALLING:
				case MS_WAITING_RECV:
				case MS_RECVING:
				{
					Trace.T("true " + mMeetingId);
					return true;
				}
				default:
				{
					Trace.T("false " + mMeetingId);
					return false;
				}
			}
		}

		public boolean isTalking()
		{
			switch (mState)
			{
				case MS_TALKING:
				{
					Trace.T("true " + mMeetingId);
					return true;
				}
				default:
				{
					Trace.T("false " + mMeetingId);
                    return false;
				}
			}
		}

		public boolean isSelf(long confId)
		{
			return  mMeetingId == confId;
		}

		public boolean isSelf(String number)
		{
            if(number == null )
            {
                return false;
            }
			boolean result = false;
			if(mNumber != null)
			{
				result = mNumber.equals(number);
			}

			return result;
		}

		public String getNumber()
		{
			return mNumber;
		}


		public boolean isUUID(String uuid)
		{
            if(uuid == null || mUUID == null)
            {
                return false;
            }
			return mUUID.equals(uuid);
		}

		public long getConfId()
		{
			return mMeetingId;
		}

		/**
		 * Every state change reruns checkTimeout, so the timer follows the state without separate
		 * calls.
		 */
		public void setState(MEETING_STATE state)
		{
			Trace.T("state " + mState + " --> " + state + " " +  mMeetingId);
			mState = state;
			checkTimeout();
		}

		public boolean isHold()
		{
			Trace.T(mState + " " + mMeetingId);
			return mState == MEETING_STATE.MS_HOLD;
		}

		public void setUUID(String uuid)
		{
			Trace.T("meetingid: " + mMeetingId + " uuid: "+uuid);
			mUUID = uuid;
		}

		public String getUUID()
		{
			Trace.T(mUUID);
			return mUUID;
		}


		public void setToken(String token){
			Trace.T(token);
			mToken = token;
		}
		
		public String getToken(){
			Trace.T(mToken);
			return mToken;
		}

		public void setMeetingCallNumber(String number)
		{
			mMeetingCallNumber = number;
		}

		public String getMeetingCallNumber()
		{
			return mMeetingCallNumber;
		}

		public void setMembers(ArrayList<ConfUserInfoEntity> members)
		{
			Trace.T(mMeetingId + " " + members.toString());
			mMembers = members;
		}

		/**
		 * Checks each id against the stored members one by one and returns false at the first id
		 * that is missing.
		 */
		public boolean isContainMembers(ArrayList<Long> members)
		{
			if( mMembers == null)
			{
				Trace.T("false");
				return false;
			}
			for(long number : members)
			{
				boolean subResult = false;
				for(ConfUserInfoEntity existUser : mMembers)
				{
					if(existUser.mUserId == number)
					{
						subResult = true;
						break;
					}
				}
				if(subResult == false)
				{
					Trace.T("false " + number);
					return false;
				}
			}



			Trace.T("true");

			return true;
		}

		public ArrayList<ConfUserInfoEntity> getMembers()
		{
			Trace.T(mMembers == null ? "null" : mMembers.toString());
			return mMembers;
		}

		/**
		 * Builds a new list of user ids; an entry with no members gives an empty list, not null.
		 */
		public ArrayList<Long> getMembersId()
		{
			ArrayList<Long> members = new ArrayList<Long>();

			if(mMembers == null)
			{
				Trace.T("false");
				return members;
			}

			for(ConfUserInfoEntity user : mMembers)
			{
				members.add(user.mUserId);
			}


			return members;
		}

		public void setIsCaller(boolean caller)
		{
			mIsCaller = caller;
		}
		public boolean getIsCaller()
		{
			return mIsCaller;
		}

		/**
		 * Bound to the main looper, so onTimeout runs on the main thread whichever thread changed
		 * the state.
		 */
		Handler mHandle = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					onTimeout();
					break;
				default:
					break;
				}
			}
		};

		private boolean isConference()
		{
			return mNumber == null;
		}

		/**
		 * Turns the timeout into a NOTIFY_CONFERENCE_TIMEOUT broadcast, which the outer onReceive
		 * handles by hanging up this call.
		 */
		private void onTimeout()
		{
			Trace.T();

			boolean isConference = isConference();


			Bundle bundle = new Bundle();
			bundle.putBoolean("is_voip"  , !isConference);
			if( isConference)
			{
				bundle.putLong("conf_id", mMeetingId);
			}
			else
			{
				bundle.putString("phone_number", mNumber);

			}

			RCSAppContext
					.getInstance()
					.getBroadcast()
					.sendBroadcast("NOTIFY_CONFERENCE_TIMEOUT", 1048579, bundle);
		}

		/**
		 * Entering MS_CALLING restarts the 60-second timer. MS_EMPTY, MS_TALKING and MS_HOLD
		 * cancel it. MS_WAITING_RECV and MS_RECVING leave any pending timer running.
		 */
		private void checkTimeout()
		{
			if(isConference() == false)
			{
				Trace.T("No");
				return ;
			}

			Trace.T(mState.toString());
			switch (mState)
			{
				case MS_CALLING:
					endTimeout();
					beginTimeout();
					break;
				case MS_EMPTY:
				case MS_TALKING:
				case MS_HOLD:
					endTimeout();
					break;
				default:
					;
			}
		}

		private void beginTimeout()
		{
			Trace.T();
			// Pending timeouts are removed before posting, so at most one is queued per entry.
			mHandle.removeMessages(TIMEOUT_TM_TOKEN);
			Message message = new Message();
			message.what = TIMEOUT_TM_TOKEN;
			mHandle.sendMessageDelayed(message,TIMEOUT_LIMIT);
		}

		private void endTimeout()
		{
			Trace.T();
			mHandle.removeMessages(TIMEOUT_TM_TOKEN);
		}

		/**
		 * Cancels the timer, stops ringback playback if the call was still being placed, and
		 * clears the handler. After this, a state change would fail on the null handler, so the
		 * entry must be dropped from its list right away, as both remove methods do.
		 */
		public void shouldBeRemoved()
		{
			Trace.T();
			endTimeout();
			switch (mState)
			{
				case MS_CALLING:
					RCSAppContext.getInstance().getRtmManager().stopPlay();
					break;
				case MS_EMPTY:
				case MS_TALKING:
				case MS_HOLD:
					break;
				default:
					;
			}

			mHandle = null;
		}

	}

	/**
	 * The conference must already have a member list, from a show or attendee update, because the
	 * list is iterated without a null check. Only users with status 1, 2 or 3 are returned.
	 */
	public ArrayList<Long> getMeetingOnlineMembers(Long conferenceId)
	{
		ArrayList<ConfUserInfoEntity> list = getMeetingMembers(conferenceId);

		ArrayList<Long> result = new ArrayList<Long>();

		for(ConfUserInfoEntity user : list)
		{
		   if(user.mStatus == 1 || user.mStatus == 2 || user.mStatus == 3 )
		   {
			   result.add(user.mUserId);
		   }
		}

		return result;
	}

	public int getConfSize()
	{
		int count1 = mMeetings.size();
		int count2 = mVOIPs.size();
		Trace.T(count1+" " + count2);
		return count1+count2;
	}

	/**
	 * Resuming re-enters the conference with the stored UUID and token. Holding sends
	 * close-without-delete and sets MS_HOLD, which cancels any timeout.
	 */
	public void holdConference(long confId,boolean toHold)
	{
		Trace.T(confId + " " + toHold);
		if(toHold == false)
		{
			RCSAppContext.getInstance().getRtmManagerEUT().enterConf(RCSAppContext.getInstance().mAccount.userId,confId, UUIDFromConferenceID(confId),getToken(confId));
		}
		else
		{
			CinRequest cinRequest = ConferenceBroker.confCloseAndNotDelete(RCSAppContext.getInstance().mAccount.userId,confId,UUIDFromConferenceID(confId));
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(cinRequest);
			setMeetingState(confId,MeetingState.MEETING_STATE.MS_HOLD);
		}
	}


	public void holdConferenceAndCloseUI(long confId)
	{
		Trace.T(confId);
		holdConference(confId,true);
		RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_UI_CONF_HOLDED_TURNTO_TIPS", 1048581);
	}

	/**
	 * Does nothing when no session is active.
	 */
	public void sendDTMF(int number)
	{
	    if(mCurrentAvSession!=null)
	    {
	    	Trace.T(number);
	    	mCurrentAvSession.SendDtmf(number,false);
	    }
	}

	/**
	 * The record gets type 32 and the missed base type, whatever the duration. isFailed is stored
	 * as the read flag, and the name falls back to the formatted number when no contact matches.
	 */
	public void insertVOIPLog(String number,int time,int isFailed) {
		CallLogBean log = new CallLogBean();
		log.type = 32;

		TContact contact = RCSAppContext.getInstance().getContactManager()
				.getContactByPhoneNumber(number);

		if (contact != null) {
			log.number = PhoneNumberUtil.format(number);
			log.name = contact.getDisplayName();
			log.user_id = String.valueOf(contact.getUserId());
		} else {

			log.number = PhoneNumberUtil.format(number);
			log.name = log.number;
		}

		log.date = System.currentTimeMillis();
		log.duration = time;
		log.base_call_type = android.provider.CallLog.Calls.MISSED_TYPE;
		log.countryiso = "TeaTalk";
		log.is_read = isFailed;

		Trace.T(number + " " + log.name  + " " + time);

		CallLogDao calllogDao = new CallLogDao(
				RCSAppContext.getInstance().getContext());
		calllogDao.insertCallLog(log);

	}

	/**
	 * Looks the number up with create true, so an unmapped number gets a sequence id as a side
	 * effect. Returns 0 when no session has that key.
	 */
	public long getVoipElapseTime(String number)
	{
		String key = String.valueOf(mVoipSequence.VoipIDFromNumber(number,true));
		for (AvSession avSession : mSessionList) {
			if (avSession.GetSessionKey() != null
					&& avSession.GetSessionKey().equals(key)) {
				return avSession.getTalkingTime();
			}
		}

		return 0;
	}

	/**
	 * Joins member ids, phones and names with underscores and trims the final separator; members 7
	 * and 9 give user_id "7_9". Members with no contact add no phone, so the phone list can be
	 * shorter than the id list.
	 */
	public void insertConferenceLog(String confIdString) {
		Trace.T(confIdString);
		long confId = Long.parseLong(confIdString);
		CallLogBean log = new CallLogBean();

		AvSession avSession = getAvSessionByKey(confIdString);
		long duration = 0;
		if(avSession != null)
		{
			duration = avSession.getTalkingTime();
		}


		// The log type depends on the entry's caller flag: 52 when this side created the
		// conference, 51 otherwise; an unknown id counts as not caller.
		if (getMeetingIsCaller(confId)) {
			log.type = 52;

		} else {

			log.type = 51;
		}

		ArrayList<Long> list = getMeetingMembersId(confId);

		if(list != null)
		{
            StringBuilder userids = new StringBuilder();
			StringBuilder phones = new StringBuilder();
			StringBuilder names = new StringBuilder();
			for(long id : list)
			{
				userids.append(String.valueOf(id));
				userids.append('_');

				TUser user = RCSContactDataDAO.getContactByUserId(
						mContext.getContentResolver(), id);

				if(user != null)
				{
					phones.append(PhoneNumberUtil.format(user.getPhoneNumber()));
					phones.append('_');
				}

				String displayName =  user == null ? null : user.getDisplayName();
				if (!TextUtils.isEmpty(displayName)) {
					names.append(displayName);
				}else {

					names.append(log.number);
				}

				names.append('_');
			}

			if(phones.length() > 0)
			{
				log.number = phones.substring(0,phones.length() - 1);
			}

			if(names.length() > 0)
			{
				log.name = names.substring(0,names.length() - 1);
			}

			if(userids.length() > 0)
			{
				log.user_id = userids.substring(0, userids.length() - 1);
			}
		}

		log.date = System.currentTimeMillis();
		log.duration = (int)duration;
		log.base_call_type = 6;
		log.countryiso = "TeaTalk";
		log.is_read = 0;
		CallLogDao calllogDao = new CallLogDao(
				RCSAppContext.getInstance().getContext());
		calllogDao.insertCallLog(log);
	}

	/**
	 * Same steps as refuseForInvite: the log is written while the entry still holds its caller
	 * flag and members.
	 */
	public void refuseMeetingInvite(long conferenceId)
	{
		Trace.T(conferenceId);
		insertConferenceLog(Long.toString(conferenceId));
		removeConfById(conferenceId);
	}


	/**
	 * Merges the changed attendees into the stored list: each new entry replaces the old one with
	 * the same user id or is appended. Old [A, B] with new [B', C] gives [A, B', C]. The break
	 * after removing leaves the inner loop before iteration continues.
	 */
	private void updateTalkingMeetingMembers(ArrayList<ConfUserInfoEntity> newMemebers)
	{
		long conferenceId = getTalkingConferenceId();

		ArrayList<ConfUserInfoEntity> oldMemebers = getMeetingMembers(conferenceId);

		ArrayList<ConfUserInfoEntity> finalEntitys = null;

		if(oldMemebers == null)
		{
			finalEntitys = newMemebers;
		}
		else
		{
			for(ConfUserInfoEntity entity : newMemebers)
			{
				for(ConfUserInfoEntity oldEntity : oldMemebers)
				{
					if(oldEntity.mUserId == entity.mUserId)
					{
						oldMemebers.remove(oldEntity);
						break;
					}
				}

				oldMemebers.add(entity);
			}
			finalEntitys = oldMemebers;
		}



		setMeetingMembers(conferenceId,finalEntitys);
	}



}
