/*
 * Runs the device side of real-time audio and video calls. It keeps a list of AvSession objects,
 * newest first, plus a current session that UI actions and most events act on. Server events
 * arrive as broadcasts in onReceive and change session members, state and flags. Requests go out
 * as RtmBroker messages through the AIDL manager, and the UI is told of changes through app
 * broadcasts. An outgoing call runs startCall, then NOTIFY_AV_CREATE_SESSION success (which sends
 * the invite), then NOTIFY_AV_USER_ENTER; every ending path goes through finishCall, which logs
 * the call, removes the session and, once the list is empty, releases receivers and the speaker.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.dalnetix.cinclient.brokers.RtmBroker;
import com.dalnetix.cinclient.entity.RtmUserInfo;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Receives every action that registerReceiver adds to its filter; actions with no branch in
 * onReceive are only traced.
 */
public class RtmManager extends TBaseManager implements DataBroadcast.DataBroadcasterListener {
	public final static String TAG = RtmManager.class.getSimpleName();

	/**
	 * Context handed to each new AvSession and used for the content resolver when call log entries
	 * are built.
	 */
	private Context mContext = null;
	private BroadcastReceiver mReceiver = null;
	/**
	 * Shared sound helper. connected, startPlay and keepSession take audio focus through it;
	 * stopPlay and restoreSession give it back.
	 */
	private RtmSoundManager mRtmSoundManager = null;
	/**
	 * Null means not registered. registerPhoneStateReceiver checks it so repeated calls register
	 * only once, and unregistering sets it back to null.
	 */
	private PhoneStateReceiver mPhoneStateReceiver = null;
	/**
	 * Replaced on each registerHeadsetStateReceiver call without a null check; the headset
	 * listener reads it to remember the speaker state.
	 */
	private HeadsetPlugReceiver mHeadsetPlugReceiver = null;
	
	/**
	 * Target of UI actions and of events meant for the visible call. createSession puts it at
	 * index 0; removeAvSession, swapSession and mergeSession reassign it.
	 */
	private AvSession mCurrentAvSession = null;
	/**
	 * Newest session at index 0. A size above one means several calls exist, which drives the show
	 * and hide multi-call broadcasts.
	 */
	private ArrayList<AvSession> mSessionList = new ArrayList<AvSession>();

	/**
	 * Set by startCall and cleared by stopPlay; NOTIFY_AV_INVITEE_BUSY checks it to decide whether
	 * stopPlay must run.
	 */
	private boolean isPlayingConnect = false;
	/**
	 * True from startCall until the peer enters, creation fails or hangUp runs. It blocks a second
	 * startCall and makes new invites be answered as busy.
	 */
	private boolean isCalling = false;
	/**
	 * True while an incoming invite is pending. Cleared by hangUp, refuse, answer and
	 * releasResource, and checked by isBusying and the phone-state listener.
	 */
	private boolean isReceiveInviting = false;
	/**
	 * Cleared when a peer quits a one-to-one call during dialing, and set back by stopPlay.
	 */
	private boolean busyPlayComplete = true;

	// current call status type, AUDIO/VIDEO etc.
	private int mCurrentCallType;

	/**
	 * Local toggle flipped only by mute() and reset by releasResource; the public isMute() reads
	 * the session's own flag instead.
	 */
	private boolean isMute = false;

	private CallLogDao mCallLogDao = null;

	/**
	 * UI callback holder; may be null, so each use is guarded.
	 */
	private AVChatListener mAVListener;
	
	/**
	 * Lets the UI show the switch request dialog and the switch failure dialog, and supplies the
	 * video layouts that restoreSession hands back to a resumed session.
	 */
	public interface AVChatListener {
		public void showSwitchAVDialog(int type, long userId);
		
		public void showSwitchAVFailedDialog();
		
		public List<LinearLayout> getLayoutList();
	}

	/**
	 * Passing null clears the listener; only the listener's class name is traced.
	 */
	public void setAVChatListener(AVChatListener l) {
		Trace.T(l == null ? "null" : l.getClass().toString());
		mAVListener = l;
	}

	/**
	 * Registers for broadcasts first, so events reach onReceive as soon as the manager exists. The
	 * sound manager and DAO use the application context, not the context passed in.
	 */
	public RtmManager(Context context) {
		Trace.T("RtmManager:" + this.toString());

		mContext = context;
		onRegisterReceiver();
		mRtmSoundManager = RtmSoundManager.getInstance(RCSAppContext.getInstance().getContext());

		mCallLogDao = new CallLogDao(RCSAppContext.getInstance().getContext());
	}

	public AvSession getCurrentAvSession() {
		return mCurrentAvSession;
	}

	/**
	 * Invite handling rejects any new invite outright when this count is 2 or more and the current
	 * call is busy.
	 */
	public int getAvSessionCount() {
		if (mSessionList == null) {
			Trace.T("0");
			return 0;
		}

		Trace.T(Long.toString(mSessionList.size()));
		return mSessionList.size();
	}

	/**
	 * 根据索引获取会话Key
	 * @param index 第n个会话
	 * @return 会话Key
	 */
	public String getAvSessionKeyByIndex(int index) {
		// Only the upper bound is checked, so callers must pass an index of 0 or more.
		if (mSessionList == null || mSessionList.size() <= index) {
			Trace.T("null " + index);
			return null;
		}

		Trace.T(mSessionList.get(index).GetSessionKey() + " " + index);
		return mSessionList.get(index).GetSessionKey();
	}

	/**
	 * 移除相关会话
	 * @param sessionKey
	 */
	public void removeAvSession(String sessionKey) {
		Trace.T(sessionKey);

		// The loop keeps the last match. With no match, session stays null and remove(null)
		// changes nothing, since createSession never adds null.
		AvSession session = null;
		for (AvSession i : mSessionList) {
			if (TextUtils.equals(i.GetSessionKey(), sessionKey)) {
				session = i;
			}
		}

		// 删除之前记录是否存在多路会话
		boolean shouldHideMultiCalls = mSessionList.size() > 1;

		mSessionList.remove(session);

		// 移除会话之后也需要判断当前主通路的切换
		if (shouldHideMultiCalls) {
			String oldKey = mCurrentAvSession.GetSessionKey();
			// The remaining first entry becomes current. With list [B, A] and current A, removing
			// A makes B current, the keys differ and the swap flag is true; removing B while B is
			// current gives the same result.
			mCurrentAvSession = mSessionList.get(0);
			String newKey = mCurrentAvSession.GetSessionKey();
			
			// False if either key is empty, for example a caller session still waiting for its
			// server key.
			boolean isSessionSwapped = !TextUtils.isEmpty(oldKey) && !TextUtils.isEmpty(newKey) && !oldKey.equals(newKey);
			
			Bundle data = new Bundle();
			data.putBoolean("call_av_swap_session", isSessionSwapped);
			
			RCSAppContext.getInstance().getBroadcast()
					.sendBroadcast("NOTIFY_AV_HIDE_MULTI_CALLS", 1048577, data);
		}
	}

	/**
	 * 根据KEY返回相关联的会话
	 * @param sessionKey 会话标识
	 * @return Av会话
	 */
	public AvSession getAvSessionByKey(String sessionKey) {
		// TextUtils.equals treats two nulls as equal, so a null key finds a caller session whose
		// key has not yet been set by NOTIFY_AV_CREATE_SESSION.
		for (AvSession i : mSessionList) {
			if (TextUtils.equals(i.GetSessionKey(), sessionKey)) {
				Trace.T(i);
				return i;
			}
		}

		Trace.T(sessionKey + " null"); 
		return null;
	}

	/**
	 * 获取不是当前Session的会话
	 * @param sessionKey 当前Sesison
	 * @return Av会话
	 */
	public AvSession getAvSessionExKey(String sessionKey) {
		// A null key returns the first session. Otherwise the result is the first session whose
		// key differs, or null when the list is empty or every key matches.
		if (sessionKey == null && mSessionList.size() > 0) {
			Trace.T(mSessionList.get(0));
			return mSessionList.get(0);
		}
		for (AvSession i : mSessionList) {
			if (!i.GetSessionKey().equals(sessionKey)) {
				Trace.T(i.toString());
				return i;
			}
		}
		return null;
	}

	/**
	 * 广播回调
	 * @param action 广播名称
	 * @param type 广播类型
	 * @param data 广播数据
	 */
	@Override
	public void onReceive(String action, int type, Bundle data) {
		// The bundle must not be null, because it is traced before any branch runs. Each handled
		// action either returns or reaches the end of the if-else chain.
		Trace.T(action + " type:" + Integer.toHexString(type) + " " + data.toString() + " this: " + this.toString());

		if ("NOTIFY_AV_CREATE_SESSION".equals(action)) {
			if (type == 1048579) { // Success
				String sessionKey = data.getString("KEY");
				String address = data.getString("address");
				// Stops the timeout that startCall began; it starts again once the session has a
				// key and is initialized.
				if (mCurrentAvSession != null) {
					mCurrentAvSession.stopTimeout();
				}

				FinLog.e(TAG, "RtmManager >> onReceive > NOTIFY_AV_CREATE_SESSION : TYPE_OPERATION_SUCCEED -> sessionKey = " + sessionKey);

				// The user may have hung up before the server answered. In that case the newly
				// created server session is quit instead of being used for invites.
				if (mCurrentAvSession == null || mCurrentAvSession.isReleased()) {
					hangUp(sessionKey, false);
					return;
				}

				// The server assigns the key and address; until this point a caller session's key
				// is null.
				mCurrentAvSession.m_sessionKey = sessionKey;
				mCurrentAvSession.m_address = address;

				mCurrentAvSession.Init();
				mCurrentAvSession.startTimeout();
				CinRequest cinRequest = null;
				// mToPhonenum is set only for callType 3 in startCall. That path invites the phone
				// number with the first pending user, while every other call invites the whole
				// pending list.
				if (mCurrentAvSession.mToPhonenum != null) {
					cinRequest = RtmBroker.invite(sessionKey, RCSAppContext.getInstance().mAccount.userId,
							RCSAppContext.getInstance().mAccount.mobileNum, RCSAppContext.getInstance().mAccount.name, mCurrentAvSession.mToPhonenum,
							mCurrentAvSession.mInvitingList.get(0));
				} else {
					cinRequest = RtmBroker.invite(sessionKey, RCSAppContext.getInstance().mAccount.userId,
							RCSAppContext.getInstance().mAccount.mobileNum, RCSAppContext.getInstance().mAccount.name,
							mCurrentAvSession.mInvitingList);
				}
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(cinRequest);
				// Forwards the same bundle, key and address included, to the UI.
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SESSION_CREATED", 1048577, data);
			} else if (type == 1048580) { // failed

				// Clears the dialing flag before finishCall(null), which falls back to the current
				// session to log and release it.
				isCalling = false;
				finishCall(null);
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SESSION_CREATE_FAILED", 1048577);
				FinLog.e(TAG, "RtmManager >> onReceive > NOTIFY_AV_CREATE_SESSION : TYPE_OPERATION_FAILED -> sessionKey = null");
			}

			return;
		}

		if ("NOTIFY_AV_INVITE_USER".equals(action)) {
			String inviteSessionKey = data.getString("KEY");
			AvSession inviteSession = getAvSessionByKey(inviteSessionKey);
			if (type == 1048579) { // Success
				if (inviteSession != null) {
					// INVITED_IDS lists users the server confirmed. Each one leaves the pending
					// list, and the rest are then judged below.
					ArrayList<Long> InvitedIds = (ArrayList) data.getSerializable("INVITED_IDS");
					if (null != InvitedIds) {
						StringBuilder idlist = new StringBuilder();
						for (long Id : InvitedIds) {

							if (idlist.length() > 0) {
								idlist.append(',');
							}

							inviteSession.mInvitingList.remove(Id);

							TContact c = RCSAppContext.getInstance().getContactManager().getContactByUserId(Id);
							if (c != null && !TextUtils.isEmpty(c.getDisplayName())) {
								idlist.append(c.getDisplayName());
							} else {
								idlist.append("unknown");
							}
						}
						// The ringing timeout only matters while someone is still pending.
						if (inviteSession.mInvitingList.size() == 0) {
							inviteSession.stopTimeout();
						}

						// The call survives if anyone is still pending or has already joined:
						// pending ids become members and multi-call is checked. With nobody
						// pending or joined there is no one to talk to, so the session is hung up.
						if (inviteSession.mInvitingList.size() != 0 || inviteSession.mAddedList.size() != 0) {
							if (inviteSession.mInvitingList.size() != 0) {
								inviteSession.mMemberList.addAll(inviteSession.mInvitingList);
							}
							inviteSession.mInvitingList.clear();

							checkAndSwitchToMulti(inviteSession);
						} else {
							if (inviteSession == mCurrentAvSession) {
								RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
							}
							hangUpAndRelease(inviteSessionKey);
						}

					} else {
						// With no id list, every pending user is treated as a member.
						inviteSession.mMemberList.addAll(inviteSession.mInvitingList);
						inviteSession.mInvitingList.clear();

						checkAndSwitchToMulti(inviteSession);
						RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_GET_SESSION_INFO", 1048577);
					}
				}
			} else if (type == 1048580) { // failed
				boolean hangUp = false;

				// An unknown key leads straight to the hang-up path.
				if (inviteSession == null) {
					hangUp = true;
				} else {
					inviteSession.stopTimeout();

					// If someone has already joined, only the pending invitees are dropped and the
					// call goes on; otherwise the session is ended.
					if (inviteSession.mAddedList.size() > 0) {
						StringBuilder idlist = new StringBuilder();
						for (long Id : inviteSession.mInvitingList) {
							if (idlist.length() > 0) {
								idlist.append(',');
							}
							TContact c = RCSAppContext.getInstance().getContactManager().getContactByUserId(Id);
							if (c != null && !TextUtils.isEmpty(c.getDisplayName())) {
								idlist.append(c.getDisplayName());
							} else {
								idlist.append("unknown");
							}
						}
						inviteSession.mInvitingList.clear();
					} else {
						if (inviteSession.getSessionStatus() == 1) {
							if (inviteSession.mInvitingList != null && inviteSession.mInvitingList.size() > 0) {
								FinLog.d(TAG, "----------------notonlineTYPE_OPERATION_FAILED");
								TContact c = RCSAppContext.getInstance().getContactManager().getContactByUserId(inviteSession.mInvitingList.get(0));
								@SuppressWarnings("unused")
								boolean isAvailable = c != null && c.isActiveUser();
							}
						} else {
							if (inviteSession != null) {
								inviteSession.getSessionStatus();
							}
						}

						hangUp = true;
					}
				}

				if (hangUp) {
					// The UI hang-up broadcast goes out only for the visible session, so ending a
					// background call does not close the call screen.
					if (inviteSession == mCurrentAvSession) {
						RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
					}
					finishCall(inviteSessionKey);
				}
			}

			return;
		}

		if ("NOTIFY_AV_SESSION_INVITED".equals(action)) {
			// IS_AUDIO values 1 and 3 map to call types 0 and 2, and any other value to 1 and 3;
			// the multiplayer flag picks the second of each pair. For example IS_AUDIO 3 with no
			// multiplayer gives 0, and 2 with multiplayer gives 3.
			int type1 = (int) data.getLong("IS_AUDIO");
			boolean isGroupChat = data.getBoolean("IS_MULTIPLAYER");
			String sessionKey = data.getString("KEY");
			String address = data.getString("address");
			long inviterUserId = data.getLong("user_id");
			int callType;
			if (type1 == 1 || type1 == 3) {
				if (isGroupChat) {
					callType = 2;
				} else {
					callType = 0;
				}
			} else {
				if (isGroupChat) {
					callType = 3;
				} else {
					callType = 1;
				}
			}

			// When the device is busy, busy code 0 is sent and the server session is quit: hangUp
			// during a phone call, a reject quit otherwise. A zero-length unread log entry is
			// written; with no local session, insertCallLog takes its type from callType, so
			// callType 1 logs type 23 with base 2.
			if (Util.isBusying(RCSAppContext.getInstance().getContext())) {
				Trace.T("cancel av request for busying");
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(sessionKey, RCSAppContext.getInstance().mAccount.userId, inviterUserId, 0));
				if (RCSAppContext.getInstance().isInPhoneCall()) {
					hangUp(sessionKey, false);
				} else {
					RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(sessionKey, true));
				}
				List<Long> userList = new ArrayList<Long>();
				userList.add(inviterUserId);
				insertCallLog(userList, 0, sessionKey, callType, 0);

				return;
			}

			// While the meeting manager reports talking, busy code 1 is sent and the invite flag
			// is set, but no local session is created.
			if (RCSAppContext.getInstance().getRtmManagerEUT() != null && RCSAppContext.getInstance().getRtmManagerEUT().IsTalking()) {
				Trace.T("cancel av request for meeting on");
				List<Long> userList = new ArrayList<Long>();
				userList.add(inviterUserId);
				data.putSerializable("id_list", (ArrayList) userList);
				data.putBoolean("is_caller", false);
				data.putInt("call_av_type", callType);
				data.putString("KEY", sessionKey);
				data.putString("call_av_remote_address", address);
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(sessionKey, RCSAppContext.getInstance().mAccount.userId, inviterUserId, 1));
				isReceiveInviting = true;
				return;
			}
			// If the current call is busy and two sessions already exist, the invite is rejected.
			// With only one, busy code 1 is sent and the invite is kept pending.
			if (isCurAvSessionBusy()) {
				if (getAvSessionCount() >= 2) {
					hangUp(sessionKey, true);
					return;
				} else {
					List<Long> userList = new ArrayList<Long>();
					userList.add(inviterUserId);
					data.putSerializable("id_list", (ArrayList) userList);
					data.putBoolean("is_caller", false);
					data.putInt("call_av_type", callType);
					data.putString("KEY", sessionKey);
					data.putString("call_av_remote_address", address);
					RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(sessionKey, RCSAppContext.getInstance().mAccount.userId, inviterUserId, 1));
					isReceiveInviting = true;
					return;
				}
			}
			// Busy code 2 is sent when the line is free. createSession then stops media on every
			// existing session and makes this invite current.
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(sessionKey, RCSAppContext.getInstance().mAccount.userId, inviterUserId, 2));

			mCurrentCallType = callType;
			isReceiveInviting = true;
			createSession(address, sessionKey, type1, isGroupChat ? 2 : 1, false);
			// Only type 3 invites carry VERSION, which is stored as the session's pstnAudioCodec.
			if (type1 == 3) {
				long version = data.getLong("VERSION");
				mCurrentAvSession.pstnAudioCodec = version;
			}
			// finishCall logs the call against this id for callee sessions.
			mCurrentAvSession.inviterUserId = inviterUserId;

			// The session takes audio focus and starts its answer timeout, and a phone-state
			// receiver is registered so a cellular call can end it.
			startPlay(false);
			mCurrentAvSession.startTimeout();
			registerPhoneStateReceiver();

			return;
		}

		if ("NOTIFY_AV_USER_ENTER".equals(action)) {
			AvSession userEnterSession = getAvSessionByKey(data.getString("KEY"));
			if (userEnterSession == null) {
				return;
			}
			userEnterSession.isRefuse = false;
			long userId = data.getLong("user_id");
			// When the entering user is this account, the local copy of the session is finished
			// rather than joined.
			if (userId == RCSAppContext.getInstance().mAccount.userId) {
				if (userEnterSession == mCurrentAvSession) {
					RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
				}
				finishCall(userEnterSession.GetSessionKey());
				return;
			}
			long version = data.getLong("VERSION");

			// For the visible session, ringing is stopped unless the state is already 3, which
			// connected() sets.
			if (userEnterSession == mCurrentAvSession) {
				isCalling = false;
				if (userEnterSession.mState.getState() != 3) {
					setConnectingState(userEnterSession.GetSessionKey());
				}
				userEnterSession.getSessionStatus();

				// A session this side holds only records who joined; media is not started for it.
				if (userEnterSession.mIsKeep) {
					if (!userEnterSession.mAddedList.contains(userId)) {
						userEnterSession.mAddedList.add(userId);
					}
				}

				else {
					// Before the call is connected the member is added and the session started;
					// once connected, the member is added with the flag set to true.
					if (mCurrentAvSession.mState.getState() != 3) {
						userEnterSession.AddMember(userId, false);
						if (mCurrentAvSession.mToPhonenum != null) {
							mCurrentAvSession.pstnAudioCodec = version;
						}
						mCurrentAvSession.Start();
					} else {
						userEnterSession.AddMember(userId, true);
					}

					// In call type 1, the window of the user who entered is swapped into place.
					if (mCurrentCallType == 1) {
						AvSession.SessionWindow sw = userEnterSession.getWindowByUserId(userId);
						swapWindows(sw.layoutId);
					}
				}
				// Skipped when the state is already 3, so connected() does not restart the call
				// timer.
				if (mCurrentAvSession.mState.getState() != 3) {
					connected(userEnterSession.GetSessionKey());
				}

				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_USER_ENTER", 1048577);
			} else {
				// Background sessions only track who has joined.
				if (!userEnterSession.mAddedList.contains(userId)) {
					userEnterSession.mAddedList.add(userId);
				}
			}

			// The timeout stops once every invited member has joined. Members [5, 7] with added
			// [5, 7, 9] stop it; added [5] keeps it running; an empty member list also stops it.
			if (userEnterSession.mAddedList.containsAll(userEnterSession.mMemberList)) {
				userEnterSession.stopTimeout();
			}

			return;
		}

		if ("NOTIFY_AV_USER_QUIT".equals(action)) {
			FinLog.i("CinClientRtmEventImpl", "NOTIFY_AV_USER_QUIT");
			String sessionKey = data.getString("KEY");
			long reson = data.getLong("content");
			final long userId = data.getLong("user_id");

			final AvSession session = getAvSessionByKey(sessionKey);
			if (session == null) {
				return;
			}

			// Marks the session as not missed before any finish path, which steers insertCallLog
			// away from its missed-call branch.
			session.isMissedCalls(false);
			if (userId == RCSAppContext.getInstance().mAccount.userId) {
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
				finishCall(sessionKey);
				return;
			}
			// Status 1 is the one-to-one case, as the timeout listener's branches show. During
			// dialing the session is kept and only its timeout is stopped; after dialing it is
			// finished.
			if (session.getSessionStatus() == 1) {

				if (isCalling) {
					if (busyPlayComplete) {
						busyPlayComplete = false;
					}
					session.stopTimeout();
				} else {
					if (session == mCurrentAvSession) {
						RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, data);
					}
					finishCall(sessionKey);
				}
			} else {
				FinLog.d(TAG, "--------userId------------my--------" + RCSAppContext.getInstance().mAccount.userId);
				FinLog.d(TAG, "--------userId------------userId--------" + userId);
				// In a group call only the leaver is removed. The session ends when both the
				// member and joined lists are empty; otherwise the UI refreshes and the timeout
				// stops if everyone has joined.
				session.RemoveMember(userId);

				Trace.T(session);

				if (session.mMemberList.size() == 0 && session.mAddedList.size() == 0) {
					if (session == mCurrentAvSession) {
						RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
					}
					hangUpAndRelease(sessionKey);
				} else {
					RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_GET_SESSION_INFO", 1048577);
					if (session.mAddedList.containsAll(session.mMemberList)) {
						session.stopTimeout();
					}
				}

			}

			return;
		}

		if ("NOTIFY_AV_DELETE_SESSION".equals(action)) {
			FinLog.i("CinClientRtmEventImpl", "NOTIFY_AV_DELETE_SESSION");

			String sessionKey = data.getString("KEY");
			final AvSession session = getAvSessionByKey(sessionKey);
			if (session == null) {
				// Even without a local session the UI is told to hang up, and the pending-invite
				// flag is cleared.
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577, data);
				isReceiveInviting = false;
				return;
			}

			// Only a visible incoming session is torn down. The UI hang-up is posted 600 ms later
			// on the main looper, while the release runs at once; caller and background sessions
			// are left as they are.
			if (session == mCurrentAvSession && !session.isCaller) {
				FinLog.i("CinClientRtmEventImpl", "session == mCurrentAvSession---true");
				Handler uiHandler = new Handler(Looper.getMainLooper());
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						RCSAppContext.getInstance().getBroadcast()
								.sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048578, data);
					}
				}, 600);
				hangUpAndRelease(sessionKey);
			}

			return;
		}

		if ("NOTIFY_AV_AUDIO_VIDEO_SWITCH".equals(action)) {
			String sessionKey = data.getString("KEY");
			final AvSession session = getAvSessionByKey(sessionKey);

			if (session == null) {
				return;
			}

			boolean isSwitchToAudio = data.getBoolean("IS_SWITCH_TO_AUDIO");
			// A held session declines any switch request automatically.
			if (session.mIsKeep) {
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.switchNegotiationResp(sessionKey, false, isSwitchToAudio));
				return;
			}
			long userId = data.getLong("user_id");
			// 5: 切换为语音, 4: 切换为视频
			int callType = isSwitchToAudio ? 5 : 4;
			// A request that matches the current type is accepted without asking the user:
			// callType 5 while mCurrentCallType is 0, or 4 while it is 1. Any other request plays
			// a sound and asks the UI.
			if (callType == 5 && mCurrentCallType == 0) {
				switchAudioVideo(true, callType);
				return;
			}

			if (callType == 4 && mCurrentCallType == 1) {
				switchAudioVideo(true, callType);
				return;
			}

			mRtmSoundManager.playDefaultMessageSound();
			if (mAVListener != null)
				mAVListener.showSwitchAVDialog(callType, userId);

		} else if ("NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT".equals(action)) {
			String sessionKey = data.getString("KEY");
			final AvSession session = getAvSessionByKey(sessionKey);
			boolean isAgree = data.getBoolean("IS_AGREE");
			if(isAgree){
				if(session != null){
					// A session on hold returns here, before the hide-dialog broadcast further
					// down.
					if (session.mIsHoldOn)
						return;
					
					boolean isSwitchToAudio = data.getBoolean("IS_SWITCH_TO_AUDIO");
					
					// Switching to video from type 0 only updates the type and the UI. Switching
					// to audio from type 1 also downgrades the media before setting type 0.
					if (!isSwitchToAudio && mCurrentCallType == 0) {
						mCurrentCallType = 1;
						RCSAppContext
								.getInstance()
								.getBroadcast()
								.sendBroadcast("NOTIFY_AV_UI_SWITCH_TO_VIDEO", 1048577);
						updateAVChatNotification(mCurrentCallType);
					} else{
						if (isSwitchToAudio && mCurrentCallType == 1) {
							switchToAudio();
							mCurrentCallType = 0;
							RCSAppContext.getInstance().getBroadcast()
									.sendBroadcast("NOTIFY_AV_UI_SWITCH_TO_AUDIO", 1048577);
							updateAVChatNotification(mCurrentCallType);
					}
				}
				}
				// Sent on every agreed result that passes the hold check, even when the session
				// key is unknown.
				RCSAppContext.getInstance()
						.getBroadcast()
						.sendBroadcast("NOTIFY_AV_UI_HIDE_SWITCH_DIALOG",
								1048577, data);
			}else{
				if(session != null){
					// A refusal shows the failure dialog only for the visible session.
					if(session == mCurrentAvSession){
						if (mAVListener != null)
							mAVListener.showSwitchAVFailedDialog();
					}
					
				}
			}
		} else if ("NOTIFY_AV_GET_SESSION_INFO".equals(action)) {
			String sk = data.getString("KEY");
			ArrayList<RtmUserInfo> users = (ArrayList<RtmUserInfo>) data.getSerializable("INVITED_IDS");

			AvSession avSession = getAvSessionByKey(sk);
			if (avSession != null) {
				long myid = RCSAppContext.getInstance().mAccount.userId;

				if (null != users) {
					// Each listed user becomes a member once. Users marked as in the session,
					// other than this account, are added to the media unless the session is held,
					// in which case they are only recorded as joined.
					for (RtmUserInfo u : users) {
						if (!avSession.mMemberList.contains(u.userId)) {
							avSession.mMemberList.add(u.userId);
						}
						if (!avSession.mAddedList.contains(u.userId)) {
							if (u.isInSession && u.userId != myid) {
								if (!avSession.mIsKeep) {
									avSession.AddMember(u.userId, true);
								} else {
									avSession.mAddedList.add(u.userId);
								}
							}
						}
					}
				}

				// Removes this account's id by value from both lists, because the server list can
				// include it.
				avSession.mMemberList.remove(myid);
				avSession.mAddedList.remove(myid);
			}
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_GET_SESSION_INFO", 1048577);

			return;
		} else if ("NOTIFY_AV_All_INVITE_USER".equals(action)) {
			String sessionKey = data.getString("KEY");
			ArrayList<Long> inviteUserIds = (ArrayList<Long>) data.getSerializable("INVITED_IDS");

			AvSession session = getAvSessionByKey(sessionKey);
			if (session != null) {
				// Adds invited ids without duplicates. Only the visible session is checked for a
				// switch to multi-call.
				for (long inviteUserId : inviteUserIds) {
					if (!session.mMemberList.contains(inviteUserId)) {
						session.mMemberList.add(inviteUserId);
					}
				}
			}

			if (session != null && session == mCurrentAvSession) {
				checkAndSwitchToMulti(session);
			}

			return;
		} else if ("NOTIFY_AV_KEEP_RESTORE_SESSION".equals(action)) {
			// A failed keep or restore (1048580) leaves the session as it is.
			if (type == 1048580) {
				return;
			}
			String sessionKey = data.getString("KEY");
			long userId = data.getLong("user_id");
			boolean isKeepSession = data.getBoolean("IS_KEEP_SESSION");

			boolean isByMySelf = false;

			// A user id of 0 or this account's id counts as an action by this side; the result is
			// stored in the bundle as IS_BY_SELF for the UI.
			if (userId == 0 || userId == RCSAppContext.getInstance().mAccount.userId) {
				isByMySelf = true;
			}
			data.putBoolean("IS_BY_SELF", isByMySelf);

			if (isKeepSession) {
				keepSession(sessionKey, userId, isByMySelf);
			} else {
				AvSession session = getAvSessionByKey(sessionKey);
				// A restore is applied only when the session is not marked mIsHoldOn, but the hold
				// broadcast below goes out for every successful event.
				if (session != null && !session.mIsHoldOn) {
					FinLog.d(TAG, "-----------------------holdOn restore");
					restoreSession(sessionKey, userId, isByMySelf);
					RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_RESTORE_FROM_HOLD", 1048579, data);
				}
			}

			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_CALL_HOLD", 1048579, data);
			return;
		} else if ("NOTIFY_AV_SESSION_STATUS_CHANGED".equals(action)) {
			FinLog.d(RtmManager.TAG, "RTM -> " + RtmManager.TAG + " Session Status Changed");
		} else if ("NOTIFY_AV_SESSION_MEMBER_CHANGED".equals(action)) {
			FinLog.d(RtmManager.TAG, "RTM -> " + RtmManager.TAG + " Member Changed");
		} else if ("NOTIFY_AV_SESSION_INVITED_RESPONSE".equals(action)) {
			FinLog.d(RtmManager.TAG, "RTM -> " + RtmManager.TAG + " Invited Response");
		} else if ("NOTIFY_NETWORK_CHANGED".equals(action)) {
			// A value of -1 starts startNetworkBadTimeout(15000) on each session; any other value
			// cancels those timeouts.
			int networkState = data.getByte("network_state");
			if (-1 != networkState) {
				for (AvSession session : mSessionList) {
					if (null != session) {
						session.stopNetworkBadTimeout();
					}
				}
			} else {
				for (AvSession session : mSessionList) {
					if (null != session) {
						session.startNetworkBadTimeout(15000);
					}
				}
			}
		} else if ("NOTIFY_PRE_LOG_OUT".equals(action) || "NOTIFY_LOG_OUT".equals(action)) {// hang up all the sessions when log out
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048578);
			// 遍历副本，挂断时会从 mSessionList 中移除会话
			for (AvSession session : new ArrayList<AvSession>(mSessionList)) {
				hangUpAndRelease(session.GetSessionKey());
			}
			// After this no further events arrive; onRegisterReceiver can register again because
			// the registered flag is reset.
			onUnRegisterReceiver();
		}  else if("NOTIFY_WAITED_SESSION".equals(action)){

			// Media type 1 maps to call types 0 and 2, and any other value to 1 and 3; status 2
			// picks the group variant. For example type 2 with status 2 gives 3, and the session
			// is created with callType 2 and sessionType 2.
			long mediaType = data.getLong("type");
			long status = data.getLong("status");
			String sessionKey = data.getString("KEY");
			String callee = data.getString("token");
			long caller = data.getLong("from");
			int callType = 0;
			if(mediaType == 1){
				if(status == 2){
					callType = 2;
				}else{
					callType = 0;
				}
			}else{
				if(status == 2){
					callType = 3;
				}else{
					callType = 1;
				}
			}

			// Busy here is judged from this manager's flags and the phone state, not from
			// Util.isBusying as in NOTIFY_AV_SESSION_INVITED.
			if (isReceiveInviting || isCalling || RCSAppContext.getInstance().isInPhoneCall()) {
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(sessionKey, RCSAppContext.getInstance().mAccount.userId, caller, 0));
				if (RCSAppContext.getInstance().isInPhoneCall()) {
					hangUp(sessionKey, false);
				} else {
					RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.quitSession(sessionKey, true));
				}
				List<Long> userList = new ArrayList<Long>();
				userList.add(caller);
				insertCallLog(userList, 0, sessionKey, callType, 0);

				return;
			}
			if (isCurAvSessionBusy()) {
				if (getAvSessionCount() >= 2) {
					hangUp(sessionKey, true);
					return;
				} else {
					List<Long> userList = new ArrayList<Long>();
					userList.add(caller);
					data.putSerializable("id_list", (ArrayList) userList);
					data.putBoolean("is_caller", false);
					data.putInt("call_av_type", callType);
					data.putString("KEY", sessionKey);
					// The token value serves as the remote address here and as the session's phone
					// number in createSession.
					data.putString("call_av_remote_address", callee);
					RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(sessionKey, RCSAppContext.getInstance().mAccount.userId, caller, 1));
					isReceiveInviting = true;
					return;
				}
			}
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.sendBusy(sessionKey, RCSAppContext.getInstance().mAccount.userId, caller, 2));

			mCurrentCallType = callType;
			isReceiveInviting = true;
			if(mediaType == 1){
				createSession(callee, sessionKey, 1, status == 2 ? 2 : 1, false);
			}else{
				createSession(callee, sessionKey, 2, status == 2 ? 2 : 1, false);

			}

			mCurrentAvSession.inviterUserId = caller;

			startPlay(false);
			mCurrentAvSession.startTimeout();
			registerPhoneStateReceiver();

		} else if ("NOTIFY_AV_INVITEE_BUSY".equals(action)) {
			String sessionKey = data.getString("KEY");
			int code = data.getInt("status");
			AvSession session = getAvSessionByKey(sessionKey);
			if (session != null) {
				// Handled only for the visible session while dialing. The UI is told the invitee
				// got the invite, and any running connect tone is stopped.
				if (session == mCurrentAvSession && isCalling) {
					RCSAppContext.getInstance().getBroadcast()
							.sendBroadcast("NOTIFY_AV_UI_INVITEE_RECEIVED_INVITE", 1048577, data);
					if (isPlayingConnect) {
						stopPlay();
						FinLog.d(TAG, "NOTIFY_AV_INVITEE_BUSY--------NOTIFY_AV_INVITEE_BUSY---------");
					}
					// Code 2 on success starts playback if nothing is playing. Other codes do so
					// only when the session is not one-to-one (status other than 1).
					if (code == 2) {
						if (type == 1048579) {
							if (!mRtmSoundManager.isPlaying()) {
								startPlay(true);
							}
						}
					} else {
						int status = session.getSessionStatus();
						if (status != 1 && type == 1048579) {
							if (!mRtmSoundManager.isPlaying()) {
								startPlay(true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 请求视频类型
	 * @param sessionKey
	 */
	public void switchToVideoRequst(String sessionKey) {
		// The answer comes back as NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT, which updates the call
		// type.
		Trace.T(sessionKey);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.switchNegotiate(sessionKey, false));
	}

	/**
	 * 请求语音类型
	 * @param sessionKey
	 */
	public void switchToAudioRequst(String sessionKey) {
		Trace.T(sessionKey);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.switchNegotiate(sessionKey, true));
	}

	/**
	 * 保持会话
	 * @param sessionKey
	 * @param userId
	 * @param isSelf
	 */
	public void keepSession(String sessionKey, long userId, boolean isSelf) {
		// When this side holds, the session is marked kept, set to state 4 and its media
		// terminated. When a peer holds, the peer is recorded, and a one-to-one session moves to
		// state 4 while audio focus is taken.
		Trace.T(sessionKey + " " + userId + " " + isSelf);
		AvSession avSession = getAvSessionByKey(sessionKey);
		if (avSession == null) {
			return;
		}
		if (isSelf) {
			avSession.mIsKeep = true;
			avSession.mState.setState(4);
			avSession.Terminate();
		} else {
			avSession.addHoldOnMember(userId);
			if (avSession.getSessionStatus() == 1) {
				avSession.mState.setState(4);
				mRtmSoundManager.requireAudioFocus();
			}
		}
	}

	/**
	 * 恢复会话
	 * @param sessionKey
	 * @param userId
	 * @param isSelf
	 */
	public void restoreSession(String sessionKey, long userId, boolean isSelf) {
		// The session's audio focus is dropped and its kept mark cleared first. When this side
		// restores, other active sessions are terminated and marked kept, and the media is
		// rebuilt; when a peer restores, only its hold mark and any sound are cleared.
		Trace.T(sessionKey + " " + userId + " " + isSelf);
		AvSession avSession = getAvSessionByKey(sessionKey);
		if (avSession == null) {
			return;
		}

		mRtmSoundManager.abandonAudioFocus();

		avSession.mIsKeep = false;
		if (isSelf) {
			for (AvSession session : mSessionList) {
				if (session != avSession && session.IsSessionActive()) {
					session.mIsKeep = true;
					avSession.mState.setState(4);
					session.Terminate();
				}
			}

			// Takes a snapshot of the joined ids before Init, then re-adds each one except this
			// account.
			ArrayList<Long> memberList = new ArrayList<Long>();
			for (long addedId : avSession.mAddedList) {
				memberList.add(addedId);
			}
			if (mAVListener != null) {
				avSession.setVideoLayoutList(mAVListener.getLayoutList());
			}else{
				avSession.setVideoLayoutList(null);
			}
			avSession.Init();

			for (long memberId : memberList) {
				if (memberId != RCSAppContext.getInstance().mAccount.userId) {
					avSession.AddMember(memberId, false);
				}
			}

			// Restores the speaker or earpiece according to the current handsfree setting before
			// the media starts.
			if (AudioSupport.isHandsfree()) {
				AudioSupport.speakOnTrue();
			} else {
				AudioSupport.speakOnFalse();
			}

			avSession.Start();

			// Set after Start, so IsTalking turns true only once media is running.
			avSession.mState.setState(3);
		} else {
			avSession.removeHoldOnMember(userId);
			
			mRtmSoundManager.stopPlay();
		
			// Only a one-to-one session goes back to state 3; a group call stays active while
			// other peers remain.
			if (avSession.getSessionStatus() == 1) {
				avSession.mState.setState(3);
			}
		}
	}

	/**
	 * 发送包数到服务端
	 * @param packageCount 包数
	 */
	public void sendPackageCount(long packageCount) {
		// Needs a current session as well as an account, because the key is read from
		// mCurrentAvSession.
		if (RCSAppContext.getInstance().mAccount != null) {
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(RtmBroker.sentPackageCount(mCurrentAvSession.GetSessionKey(), RCSAppContext.getInstance().mAccount.userId, packageCount));
		}
	}

	/**
	 * 根据网络状况通知UI更新相关的显示
	 * @param networkState 网络状态
	 */
	public void notifyNetworkstate(int networkState) {
		// Integer division by 25 maps the quality value to UI levels: 60 gives 2, 100 gives 4, and
		// 10 gives 0, which is raised to 1.
		int uiNetworkState = networkState / 25;
		if (uiNetworkState == 0) {
			// network state is always >= 1
			uiNetworkState = 1;
		}
		Bundle data = new Bundle();
		data.putInt("AUDIO_VIDEO_NET_CHANGED", uiNetworkState);

		RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_NETWORK_CHANGED", 1048579, data);
	}

	/**
	 * 将当前会话降级为语音
	 */
	public void switchToAudio() {
		Trace.T();
		// Requires a current session; only the media is downgraded, and callers update the call
		// type.
		getCurrentAvSession().DowngradeSession();
	}

	/**
	 * 切换会话 视频或语音
	 * 
	 * @param isAgree 是否同意切换
	 * @param callType 5: 切换为语音, 4: 切换为视频
	 */
	public void switchAudioVideo(boolean isAgree, int callType) {
		Trace.T(" " + isAgree + " " + callType);

		// Works on the current session, which must not be null.
		String sessionKey = mCurrentAvSession.GetSessionKey();

		// Both values send a response. Agreeing with 5 also downgrades the media and sets type 0,
		// while agreeing with 4 only sets type 1; any other callType does nothing.
		if (callType == 5) // VIDEO -> AUDIO
		{
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(RtmBroker.switchNegotiationResp(sessionKey, isAgree, true));

			if (isAgree) {
				switchToAudio();
				mCurrentCallType = 0;
			}
		} else if (callType == 4) {
			RCSAppContext.getInstance().getAidlManager()
					.sendCinMessage(RtmBroker.switchNegotiationResp(sessionKey, isAgree, false));

			if (isAgree) {
				mCurrentCallType = 1;
			}
		}
	}

	@Override
	public void onRegisterReceiver() {
		Trace.T();

		// The base-class flag prevents double registration, for example when the constructor has
		// already registered.
		if (!this.isRegisterReceiver()) {
			this.setRegisterReceiver(true);
			registerReceiver();
		}
	}

	@Override
	public void onUnRegisterReceiver() {
		Trace.T();

		// Unregisters without checking the flag, so it relies on mReceiver having been set by
		// registerReceiver.
		setRegisterReceiver(false);
		RCSAppContext.getInstance().getBroadcast().unregisterReceiver(mReceiver);
	}

	private void registerReceiver() {
		Trace.T();

		// The broadcast helper wraps this listener so that matching actions reach onReceive.
		mReceiver = RCSAppContext.getInstance().getBroadcast().getReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("NOTIFY_AV_CREATE_SESSION");
		filter.addAction("NOTIFY_AV_INVITE_USER");
		filter.addAction("NOTIFY_AV_SESSION_INVITED");
		filter.addAction("NOTIFY_AV_SESSION_STATUS_CHANGED");
		filter.addAction("NOTIFY_AV_SESSION_MEMBER_CHANGED");
		filter.addAction("NOTIFY_AV_SESSION_INVITED_RESPONSE");
		filter.addAction("NOTIFY_AV_USER_ENTER");
		filter.addAction("NOTIFY_AV_USER_QUIT");
		filter.addAction("NOTIFY_AV_All_INVITE_USER");
		filter.addAction("NOTIFY_AV_DELETE_SESSION");
		filter.addAction("NOTIFY_AV_SENT_PACKAGE_COUNT");
		filter.addAction("NOTIFY_AV_SEND_PACKAGE_COUNT_RESULT");
		filter.addAction("NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT");
		filter.addAction("NOTIFY_AV_AUDIO_VIDEO_SWITCH");
		filter.addAction("NOTIFY_AV_GET_SESSION_INFO");
		filter.addAction("NOTIFY_AV_KEEP_RESTORE_SESSION");
		filter.addAction("NOTIFY_NETWORK_CHANGED");
		filter.addAction("NOTIFY_LOG_OUT");
		filter.addAction("NOTIFY_PRE_LOG_OUT");
		filter.addAction("NOTIFY_AV_INVITEE_BUSY");
		filter.addAction("NOTIFY_AV_INVITEE_RECEIVED_INVITE");
		RCSAppContext.getInstance().getBroadcast().registerReceiver(mReceiver, filter);
	}

	public void createSession(String toPhonenum, String sessionKey, int callType, int sessionType, boolean isCaller) {
		Trace.T(toPhonenum + " " + sessionKey + " " + callType + " " + sessionType + " " + isCaller);

		// Stopping media on every older session first means only the new session can use the
		// camera and audio.
		for (AvSession oldSession : mSessionList) {
			oldSession.Terminate();
		}

		// A caller passes a null key here; NOTIFY_AV_CREATE_SESSION fills it in later.
		mCurrentAvSession = new AvSession(mContext, sessionKey, callType, sessionType,
				RCSAppContext.getInstance().mAccount.userId, toPhonenum, false);

		mCurrentAvSession.isCaller = isCaller;

		mCurrentAvSession.setTimeOutListener(timeOutListener);

		// Inserted at the front, so index 0 is always the newest session.
		mSessionList.add(0, mCurrentAvSession);

		// A second session means a call is waiting, which the UI shows as multiple calls.
		if (mSessionList.size() > 1) {
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_SHOW_MULTI_CALLS", 1048577);
		}
	}

	public void startSession(long id) {
		Trace.T(id);
		// Init must run before the member is added and Start is called.
		getCurrentAvSession().Init();
		getCurrentAvSession().AddMember(id, false);
		getCurrentAvSession().Start();
	}

	public void initSpeaker() {
		Trace.T();
		AudioSupport.initSpeaker();

		// A wired headset or an audio type (0 or 2) uses the earpiece; video types use the
		// speaker.
		if (AudioSupport.isWiredHeadsetOn() || (mCurrentCallType == 0)
				|| (mCurrentCallType == 2)) {
			AudioSupport.speakOnFalse();
		} else {
			AudioSupport.speakOnTrue();
		}
	}

	public void startTalking(final List<LinearLayout> video_webrtc, long userid) {
		if (mCurrentAvSession == null) {
			Trace.T("null");
			return;
		}

		Trace.T();

		mCurrentAvSession.isRefuse = false;

		registerPhoneStateReceiver();

		registerHeadsetStateReceiver();

		initSpeaker();

		// An already active session is only upgraded, and only when layouts are given and
		// getSessionType() returns 1. An inactive session is started with the user, marked
		// connected and entered on the server.
		if (getCurrentAvSession() != null) {
			if (getCurrentAvSession().IsSessionActive()) {
				if (video_webrtc != null
						&& getCurrentAvSession().getSessionType() == 1) {
					getCurrentAvSession().setVideoLayoutList(video_webrtc);
					getCurrentAvSession().UpgradeSession();
				}
			} else {
				if (video_webrtc != null) {
					getCurrentAvSession().setVideoLayoutList(video_webrtc);
				}
				startSession(userid);
				connected(mCurrentAvSession.GetSessionKey());
				AvSession.SessionWindow sw = getCurrentAvSession().getWindowByUserId(userid);
				if (sw != null) {
					swapWindows(sw.layoutId);
				}
				mCurrentAvSession.isMissedCalls(false);
				CinRequest request = RtmBroker.enterSession(mCurrentAvSession.GetSessionKey());
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
			}

			// Group sessions then ask the server for the member list, which
			// NOTIFY_AV_GET_SESSION_INFO merges in.
			if (getCurrentAvSession().getSessionStatus() == 2) {
				CinRequest request = RtmBroker.getSessionInfo(mCurrentAvSession.GetSessionKey());
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
			}

		}
	}

	public void hangUpAndRelease(String sessionKey) {
		Trace.T();

		FinLog.d(TAG, "RtmManager >> hangUpAndRelease > sessionKey = " + sessionKey);
		// The server quit goes out before the local cleanup that logs and removes the session.
		hangUp(sessionKey, false);
		finishCall(sessionKey);
	}

	public void hangUp(String sessionKey, boolean isReject) {
		Trace.T(sessionKey + " " + isReject);

		// Clears both call flags even when the key is null, in which case no request is sent.
		isReceiveInviting = false;
		isCalling = false;

		if (sessionKey != null) {
			CinRequest request = RtmBroker.quitSession(sessionKey, isReject);
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
		}
	}

	public void refuse(String sessionKey) {
		Trace.T(sessionKey);

		// Rejects on the server, cancels the incoming-call notification and finishes the local
		// session.
		isReceiveInviting = false;

		if (sessionKey != null) {
			CinRequest request = RtmBroker.quitSession(sessionKey, true);
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
		}
		cancleCalledWaitNotification();
		finishCall(sessionKey);
	}

	public void refuseNoNotification(String sessionKey) {
		Trace.T(sessionKey);

		isReceiveInviting = false;

		if (sessionKey != null) {
			CinRequest request = RtmBroker.quitSession(sessionKey, true);
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
		}
		cancleCalledWaitNotification();
		finishCall(sessionKey);
	}

	public void answer(String curAvSessionKey, long id, String number) {
		Trace.T(curAvSessionKey + " " + id + " " + number);

		// Stops ringing and the answer timeout; startTalking does the actual joining.
		isReceiveInviting = false;
		AvSession session = getAvSessionByKey(curAvSessionKey);
		stopPlay();
		FinLog.d(TAG, "answer--------answer---------");
		if (session != null) {
			session.stopTimeout();
			ArrayList<Long> selectList = new ArrayList<Long>();
			selectList.add(id);
		}
	}

	public void answerAndHoldOnCurSession(String newAvSession) {
		Trace.T(newAvSession);

		isReceiveInviting = false;
	}

	private void setConnectingState(String sessionKey) {
		Trace.T(sessionKey);

		// Stops ringing and tells the UI the call is connecting.
		stopPlay();
		FinLog.d(TAG, "setConnectingState--------setConnectingState---------");
		RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_CONNECTING", 1048577);
	}

	private void connected(String sessionKey) {
		Trace.T(sessionKey);

		// Focus is taken even for an unknown key; only a found session gets state 3 and a started
		// timer.
		mRtmSoundManager.requireAudioFocus();
		AvSession avSession = getAvSessionByKey(sessionKey);
		if (avSession != null) {
			avSession.mState.setState(3);

			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_CONNECTED", 1048577);
			avSession.startTime();
		}
	}

	public void startPlay(boolean isForCall) {
		Trace.T("" + isForCall);
		// Only audio focus is requested here.
		mRtmSoundManager.requireAudioFocus();
	}

	private void cancleCalledWaitNotification() {
		Trace.T();

		// Notification type 1 asks the incoming-request receiver to cancel its notification.
		Intent intent = new Intent("com.obvalin.teatalk.audiovideo.request.notification.receiver");
		intent.putExtra("notification_type", 1);
		RCSAppContext.getInstance().getContext().sendBroadcast(intent);
	}

	private void cancleAVChatNotification() {
		Trace.T();
		Intent intent = new Intent("com.obvalin.teatalk.audiovideo.chatting.notification.receiver");
		intent.putExtra("notification_type", 1);
		RCSAppContext.getInstance().getContext().sendBroadcast(intent);
	}

	private void updateAVChatNotification(int callType) {
		Trace.T("" + callType);

		// Notification type 4 updates the ongoing-call notification with the new call type.
		Intent intent = new Intent("com.obvalin.teatalk.audiovideo.chatting.notification.receiver");
		intent.putExtra("notification_type", 4);
		intent.putExtra("call_type", callType);
		RCSAppContext.getInstance().getContext().sendBroadcast(intent);
	}

	public void stopPlay() {
		Trace.T();
		FinLog.d(TAG, "----------stopPlay F--");
		// Resets both tone flags before the sound manager gives up focus and stops.
		busyPlayComplete = true;
		isPlayingConnect = false;
		if (mRtmSoundManager != null) {
			mRtmSoundManager.abandonAudioFocus();
			mRtmSoundManager.stopPlay();
		}
	}

	public int getCurrentState() {
		// -1 with no session, the same state finishCall gives a released session.
		if (mCurrentAvSession == null) {
			Trace.T(-1L);
			return -1;
		}
		Trace.T(mCurrentAvSession.mState.getState());
		return mCurrentAvSession.mState.getState();
	}

	public boolean IsTalking() {
		// State 3 is the one connected() sets.
		boolean result = 3 == getCurrentState();
		Trace.T(Boolean.toString(result));
		return result;
	}

	public int getTalkingOrHoldingCallCount() {
		int count = 0;
		for (AvSession i : mSessionList) {
			// Counts sessions in state 3 (connected) or state 4 (held).
			if (i.mState.getState() == 4
					|| i.mState.getState() == 3) {
				++count;
			}
		}
		
		Trace.T(count);
		return count;
	}

	public boolean isBusying() {
		boolean result = isReceiveInviting || isCalling || RCSAppContext.getInstance().isInPhoneCall();
		Trace.T(Boolean.toString(result));
		return result;
	}

	public void inisertCallLogWithNoUserID(String number) {
		Trace.T(number);

		// A fixed log entry: type 12, base type 1, zero duration, with only the number set.
		CallLogBean callLog = new CallLogBean();
		FinLog.d(TAG, "---------insert no number phone call-------------");
		callLog.base_call_type = 1;
		callLog.countryiso = "TeaTalk";
		callLog.date = System.currentTimeMillis();
		callLog.duration = 0;
		callLog.type = 12;
		callLog.number = number;
		mCallLogDao.insertCallLog(callLog);
	}

	public void insertCallLog(List<Long> sessionIdList, int time, String sessionKey, int callType, int isRead) {
		// sessionIdList must not be empty, because its size is traced and its first id is read in
		// the one-to-one case.
		Trace.T(sessionIdList.size() + " " + time + " " + sessionKey + " " + callType);

		FinLog.d(TAG, "------insertCallLog");
		CallLogBean callLog = new CallLogBean();
		AvSession session = getAvSessionByKey(sessionKey);

		// With a null key and no session under that key, the current session is used instead.
		if (session == null && sessionKey == null) {
			FinLog.d(TAG, "------skey  null");
			session = mCurrentAvSession;
		}

		// During a phone call the session is ignored, so the type comes from the callType
		// parameter.
		if (RCSAppContext.getInstance().isInPhoneCall()) {
			FinLog.d(TAG, "------RCSAppContext.getInstance--null-");
			session = null;
		}

		/** 设置当前callLog.base_call_type */

		int baseCallType = 1;

		// 主叫时按会话最初是否为单人会话区分记录方式
		boolean isSingleChat = true;
		// Outgoing calls log types 12, 22, 42 or 41. The type comes from transformType when set,
		// otherwise from mCurrentCallType; for the group types 2 and 3, a call that began
		// one-to-one logs as one-to-one. For example transformType -1, mCurrentCallType 3 and
		// originalStatus 2 give type 41 with base 5.
		if (session != null && session.isCaller) {
			callLog.type = 12;
			if (session != null) {
				isSingleChat = session.originalStatus == 1;
			}
			FinLog.d(TAG, "---session.transformType----:" + session.getSessionType());

			if (session.transformType != -1) {
				switch (session.transformType) {
				case 0:
					callLog.type = 12;
					baseCallType = 1;
					break;

				case 1:
					callLog.type = 22;
					baseCallType = 2;
					break;

				case 2:
					if (isSingleChat) {
						baseCallType = 1;
					} else {
						callLog.type = 42;
						baseCallType = 4;
					}
					break;

				case 3:
					if (isSingleChat) {
						callLog.type = 22;
						baseCallType = 2;
					} else {
						callLog.type = 41;
						baseCallType = 5;
					}
					break;

				default:
					callLog.type = 12;
					baseCallType = 1;
					break;
				}
			} else {

				switch (mCurrentCallType) {
				case 0:
					callLog.type = 12;
					baseCallType = 1;
					break;

				case 1:
					callLog.type = 22;
					baseCallType = 2;
					break;

				case 2:
					if (isSingleChat) {
						baseCallType = 1;
					} else {
						callLog.type = 42;
						baseCallType = 4;
					}
					break;

				case 3:
					if (isSingleChat) {
						callLog.type = 22;
						baseCallType = 2;
					} else {
						callLog.type = 41;
						baseCallType = 5;
					}
					break;

				default:
					callLog.type = 12;
					baseCallType = 1;
					break;
				}
			}
		} else if (session != null && !session.isMissedCalls()) {
			if (session.transformType != -1) {
				switch (session.transformType) {
				case 0:
					callLog.type = 11;
					baseCallType = 1;
					break;

				case 1:
					callLog.type = 21;
					baseCallType = 2;
					break;

				case 2:
					callLog.type = 42;
					baseCallType = 4;
					break;

				case 3:
					callLog.type = 41;
					baseCallType = 5;
					break;

				default:
					callLog.type = 11;
					baseCallType = 1;
					break;
				}
			} else {
				switch (mCurrentCallType) {
				case 0:
					callLog.type = 11;
					baseCallType = 1;
					break;

				case 1:
					callLog.type = 21;
					baseCallType = 2;
					break;

				case 2:
					callLog.type = 42;
					baseCallType = 4;
					break;

				case 3:
					callLog.type = 41;
					baseCallType = 5;
					break;

				default:
					callLog.type = 11;
					baseCallType = 1;
					break;
				}
			}

			if (session != null) {
				if (session.isMissedCalls()) {
					if (baseCallType == 1) {
						callLog.type = 13;
					} else {
						callLog.type = 23;
					}
				}
			}
		} else if (session != null && session.isMissedCalls()) { // log for mess or timeout
			switch (mCurrentCallType) {
			case 0:
				callLog.type = 13;
				baseCallType = 1;
				break;

			case 1:
				callLog.type = 23;
				baseCallType = 2;
				break;

			case 2:
				callLog.type = 13;
				baseCallType = 4;
				break;

			case 3:
				callLog.type = 23;
				baseCallType = 5;
				break;

			default:
				callLog.type = 13;
				baseCallType = 1;
				break;
			}
		}

		// With no session the callType parameter decides: for example callType 2 gives type 13
		// with base 4.
		if (null == session) {
			FinLog.d(TAG, "no session");
			switch (callType) {
			case 0:
				callLog.type = 13;
				baseCallType = 1;
				break;

			case 1:
				callLog.type = 23;
				baseCallType = 2;
				break;

			case 2:
				callLog.type = 13;
				baseCallType = 4;
				break;

			case 3:
				callLog.type = 23;
				baseCallType = 5;
				break;

			default:
				callLog.type = 13;
				baseCallType = 1;
				break;
			}
		}

		// isSingleChat stays true unless an outgoing session began as a group call, so incoming
		// calls always use the first id.
		if (isSingleChat) {
			TUser user = RCSContactDataDAO.getContactByUserId(mContext.getContentResolver(), sessionIdList.get(0));
			if (user != null) {
				callLog.number = PhoneNumberUtil.format(user.getPhoneNumber());
				callLog.name = user.getDisplayName();
				callLog.user_id = String.valueOf(user.getUserId());
			} else {
				if (session != null) {
					callLog.number = session.mToPhonenum;
					callLog.name = session.mToPhonenum;
				}
			}
		} else {
			// Ids, numbers and names are joined with underscores and the trailing one is cut off:
			// ids [5, 7] become user_id "5_7".
			StringBuilder ids = new StringBuilder();
			StringBuilder numbers = new StringBuilder();
			StringBuilder names = new StringBuilder();
			for (long id : sessionIdList) {
				ids.append(String.valueOf(id));
				ids.append('_');

				TUser c = RCSContactDataDAO.getContactByUserId(mContext.getContentResolver(), id);
				if (c != null) {
					numbers.append(PhoneNumberUtil.format(c.getPhoneNumber()));
					numbers.append('_');
				}

				String name = null;
				if (c != null) {
					name = c.getDisplayName();
				}

				if (!TextUtils.isEmpty(name)) {
					names.append(name);
				} else {
					names.append(callLog.number);
				}
				names.append('_');
			}
			if (numbers.length() > 0) {
				callLog.number = numbers.substring(0, numbers.length() - 1);
			}
			if (names.length() > 0) {
				callLog.name = names.substring(0, names.length() - 1);
			}
			if (ids.length() > 0) {
				callLog.user_id = ids.substring(0, ids.length() - 1);
			}
		}
		FinLog.d(TAG, "---------callLog.type--------------------" + callLog.type);

		/** 设置当前callLog.date */
		callLog.date = System.currentTimeMillis();

		/** 设置当前callLog.duration */
		callLog.duration = time;

		callLog.base_call_type = baseCallType;

		callLog.countryiso = "TeaTalk";

		callLog.is_read = isRead;

		// Date and duration are set just before the insert; duration is the time value passed in.
		mCallLogDao.insertCallLog(callLog);
	}


	public void startCall(int callType, boolean isMultiplayer, List<Long> selectList, List<LinearLayout> video_webrtc, String toPhone) {
		// selectList must not be empty, because its first id is read even for group calls.
		Trace.T(" " + callType + " " + isMultiplayer + " " + String.valueOf(selectList.get(0)) + " " + toPhone);
		if (!isMultiplayer) {
			// A one-to-one call to this account's own id is ignored.
			if (selectList.get(0) == RCSAppContext.getInstance().mAccount.userId) {
				return;
			}
		}
		if (isCalling) {
			return;
		}

		isCalling = true;

		// callType 1 or 3 becomes 0, or 2 for group calls; callType 2 becomes 1, or 3 for group
		// calls. Any other value keeps the previous type.
		switch (callType) {
		case 1:
		case 3:
			mCurrentCallType = isMultiplayer ? 2 : 0;
			break;

		case 2:
			mCurrentCallType = isMultiplayer ? 3 : 1;
			break;
		}

		RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_CONNECTING", 1048577);
		registerPhoneStateReceiver();
		registerHeadsetStateReceiver();
		initSpeaker();

		// Created with a null key; the server key arrives with NOTIFY_AV_CREATE_SESSION success.
		createSession(null, null, callType, isMultiplayer ? 2 : 1, true);

		if (callType == 2) {
			mCurrentAvSession.setVideoLayoutList(video_webrtc);
		}

		mCurrentAvSession.mInvitingList.clear();
		mCurrentAvSession.mInvitingList.addAll(selectList);
		// mDefaultList keeps the original invitees for the call log, while mInvitingList shrinks
		// as invites resolve.
		mCurrentAvSession.mDefaultList.addAll(selectList);
		if (callType == 3) {
			mCurrentAvSession.mToPhonenum = toPhone;
		} else {
			mCurrentAvSession.mToPhonenum = null;
		}
		mCurrentAvSession.startTimeout();

		isPlayingConnect = true;
		FinLog.d(TAG, "playRingtone-----------audio_video_connecting");
		CinRequest request = RtmBroker.createSession(callType, isMultiplayer);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
	}

	public void switchCamera() {
		Trace.T();
		// getCameraNum returns -1 when there is no session, so switching only happens with two or
		// more cameras.
		if (getCameraNum() > 1) {
			getCurrentAvSession().SwitchCamera();
		}
	}

	public int getCurrentCallType() {
		Trace.T(mCurrentCallType);
		return mCurrentCallType;
	}

	public void setCurrentCallType(int mCurrentCallType) {
		Trace.T(mCurrentCallType);
		this.mCurrentCallType = mCurrentCallType;
	}

	public void finishCall(String sessionKey) {
		Trace.T(sessionKey);

		AvSession session = null;
		// A key that matches nothing ends the method at once, without stopping sounds. A null key
		// falls back to the current session.
		if (sessionKey != null) {
			session = getAvSessionByKey(sessionKey);
		}

		if (session == null) {
			if(sessionKey != null){
				return;
			}

			session = mCurrentAvSession;
			if (session == null) {
				return;
			}
			sessionKey = session.GetSessionKey();
		}

		if (session != null) {
			int callTime = (int) session.getTalkingTime();

			// A caller logs its original invitees, if any; a callee logs the inviter. Both use the
			// talking time as the duration.
			if (session.isCaller) {
				if (session.mDefaultList != null && session.mDefaultList.size() > 0) {
					insertCallLog(session.mDefaultList, callTime, sessionKey, mCurrentCallType, 0);
				}
			} else {
				List<Long> numlist = new ArrayList<Long>();
				numlist.add(session.inviterUserId);
				insertCallLog(numlist, callTime, sessionKey, mCurrentCallType, 0);
			}

			// Timers stop and the media is released before state -1 is set and the session is
			// removed, and removal may pick a new current session.
			session.stopTimeout();
			session.stopTime();
			session.releaseSession();
			session.mState.setState(-1);

			removeAvSession(sessionKey);
		}

		stopPlay();
		FinLog.d("CinClientRtmEventImpl", "stopPlay()");

		// Shared resources are released only when no session remains, so a waiting second call
		// keeps its receivers.
		if (mSessionList == null || mSessionList.size() < 1) {
			FinLog.i("CinClientRtmEventImpl", "releasResource()");
			releasResource();
		}
	}

	/**
	 * 重置相关变量信息
	 */
	public void releasResource() {
		Trace.T();

		// Unregisters both receivers, resets the speaker, cancels both notifications and clears
		// the call flags.
		unregisterPhoneStateRceiver();
		unregisterHeadsetStateRceiver();
		AudioSupport.finishSpeaker();

		cancleAVChatNotification();
		cancleCalledWaitNotification();

		mPhoneStateReceiver = null;
		isReceiveInviting = false;
		isCalling = false;
		isMute = false;
	}

	/**
	 * 注册电话呼入呼出状态监听
	 */
	public void registerPhoneStateReceiver() {
		Trace.T();
		if (mPhoneStateReceiver == null) {
			mPhoneStateReceiver = PhoneStateReceiver.registePhoneStateReceiver(
					RCSAppContext.getInstance().getContext(), mPhoneStateListener);
		}
	}

	public void unregisterPhoneStateRceiver() {
		Trace.T();
		PhoneStateReceiver.unRegistPhoneStateReceiver(
				RCSAppContext.getInstance().getContext(), mPhoneStateReceiver);
		mPhoneStateReceiver = null;
	}

	public void registerHeadsetStateReceiver() {
		Trace.T();
		mHeadsetPlugReceiver = HeadsetPlugReceiver.registeHeadsetPlugReceiver(
				RCSAppContext.getInstance().getContext(), mHeadsetStateListener);
	}

	public void unregisterHeadsetStateRceiver() {
		Trace.T();
		HeadsetPlugReceiver.unRegistHeadsetPlugReceiver(
				RCSAppContext.getInstance().getContext(), mHeadsetPlugReceiver);
		mHeadsetPlugReceiver = null;
	}

	public boolean isAvSessionBusy(String sKey) {
		boolean result = false;
		// An empty key is never busy. A known session is busy in state 3 or 4, or when it is
		// current and still dialing; an unknown key is not busy.
		if (TextUtils.isEmpty(sKey)) {
			result = false;
			Trace.T(sKey + " " + result);
			return result;
		}

		AvSession session = getAvSessionByKey(sKey);
		if (session != null) {
			if (session.mState.getState() == 3
					|| session.mState.getState() == 4) {
				result = true;
				Trace.T(sKey + " " + result);
				return result;
			}

			if (session == mCurrentAvSession && isCalling) {
				result = true;
			} else {
				result = false;
			}
		}


		Trace.T(sKey + " " + result);
		return result;
	}

	public boolean isCurAvSessionBusy() {
		// Dialing alone counts as busy, even before the session reaches state 3 or 4.
		if (isCalling) {
			Trace.T("true");
			return true;
		}

		if (mCurrentAvSession != null) {
			if (mCurrentAvSession.mState.getState() == 3
					|| mCurrentAvSession.mState.getState() == 4) {
				Trace.T("true");
				return true;
			}
		}

		Trace.T("false");
		return false;
	}

	public boolean isReceiveInvite() {
		Trace.T(isReceiveInviting + "");
		return isReceiveInviting;
	}

	private PhoneStateReceiver.PhoneStateListener mPhoneStateListener = new PhoneStateReceiver.PhoneStateListener() {
		@Override
		public void onOutgoingCall() {
			Trace.T();
			FinLog.d(RtmManager.TAG,"----------onOutgoingCall------");
			// An outgoing cellular call ends any dialing or pending AV call, and the UI is told to
			// hang up.
			if (isCalling || isReceiveInviting) {
				String sessionKey = null;
				if (mCurrentAvSession != null) {
					FinLog.d(RtmManager.TAG,"----------mCurrentAvSession---outgoingccc---");
					sessionKey = mCurrentAvSession.GetSessionKey();
				}
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
				hangUpAndRelease(sessionKey);
			}
		}

		/**
		 * 响铃
		 */
		@Override
		public void onIncomingRing() {
			Trace.T();
			FinLog.d(RtmManager.TAG,"----------onIncomingRing------");
			// A ringing cellular call ends a dialing or pending AV call the same way.
			if (isCalling || isReceiveInviting) {
				String sessionKey = null;
				if (mCurrentAvSession != null) {
					sessionKey = mCurrentAvSession.GetSessionKey();
				}
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
				hangUpAndRelease(sessionKey);
			}
		}

		@Override
		public void onIncomingOffHook() {
			Trace.T();
			FinLog.d(RtmManager.TAG,"----------onIncomingOffHook------");
			// After ending a dialing or pending call, any session that is current and not kept is
			// asked to be held while the cellular call is active.
			if (isCalling || isReceiveInviting) {
				String sessionKey = null;
				if (mCurrentAvSession != null) {
					sessionKey = mCurrentAvSession.GetSessionKey();
				}
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HANG_UP", 1048577);
				hangUpAndRelease(sessionKey);
			}
			if ( mCurrentAvSession != null && !mCurrentAvSession.mIsKeep) {
				RCSAppContext.getInstance().getAidlManager()
						.sendCinMessage(RtmBroker.keepSession(mCurrentAvSession.GetSessionKey()));
			}
		}

		@Override
		public void onIncomingIdle() {
			Trace.T();
			FinLog.d(RtmManager.TAG,"----------onIncomingIdle------");
			// When the cellular call ends, a kept current session is asked to be restored.
			if(mCurrentAvSession != null && mCurrentAvSession.mIsKeep){
				RCSAppContext.getInstance().getAidlManager()
						.sendCinMessage(RtmBroker.restoreSession(mCurrentAvSession.GetSessionKey()));
			}
		}
	};

	/**
	 * LISTENER OF HEADSET PLUG, AUTO CHANGE SPEAKER STATUE
	 */
	private HeadsetPlugReceiver.HeadsetStateListener mHeadsetStateListener = new HeadsetPlugReceiver.HeadsetStateListener() {
		@Override
		public void onHeadsetPlug() {
			Trace.T();
			// Remembers whether the speaker was on, then routes audio to the headset.
			mHeadsetPlugReceiver.setSpeakerOnBeforePlug(AudioSupport.isHandsfree());
			AudioSupport.speakOnFalse();
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HEADSET_PULG_CHANGE", 1048577);
		}

		@Override
		public void onHeadsetUnplug() {
			Trace.T();
			// On unplug the speaker comes back on for video types (1 and 3) or when it was on
			// before plugging.
			if (mCurrentCallType == 1
					|| mCurrentCallType == 3 || mHeadsetPlugReceiver.isSpeakerOnBeforePlug()) {
				AudioSupport.speakOnTrue();
			}
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_HEADSET_PULG_CHANGE", 1048577);
		}
	};

	public int getCameraNum() {
		if (getCurrentAvSession() == null) {
			return -1;
		} else {
			return getCurrentAvSession().GetCameraNum();
		}
	}

	public boolean isMute() {
		if (getCurrentAvSession() != null) {
			return getCurrentAvSession().m_isMute;
		} else {
			return false;
		}
	}


	public void switchToBackground() {
		Trace.T();
		// Only video types (1 and 3) move their video to the background.
		if (((mCurrentCallType == 1) || (mCurrentCallType == 3))
				&& (getCurrentAvSession() != null)) {
			getCurrentAvSession().SwitchToBackground();
		}
	}

	public void switchToReception(List<LinearLayout> video_webrtc) {
		Trace.T();
		// Requires a current session.
		getCurrentAvSession().BringToForground(null, video_webrtc);
	}

	/**
	 * 获取会话成员ID
	 * @param sKey 会话标识
	 * @return 成员ID列表
	 */
	public List<Long> getSessionMemberList(String sKey) {
		// Returns the session's own list, so changes made by the caller alter the session.
		AvSession session = getAvSessionByKey(sKey);
		if (session != null) {
			Trace.T(session.mMemberList);
			return session.mMemberList;
		}
		Trace.T("null");
		return null;
	}

	/**
	 * 获取已加入会话的成员ID列表
	 * @param sKey 会话标识
	 * @return 成员ID列表
	 */
	public List<Long> getSessionAddedList(String sKey) {
		AvSession session = getAvSessionByKey(sKey);
		if (session != null) {
			Trace.T(session.mAddedList);
			return session.mAddedList;
		}
		Trace.T("null");
		return null;		
	}

	/**
	 * 获取会话中被保持的成员ID列表
	 * @param sKey 标识
	 * @return 列表
	 */
	public List<Long> getSessionHoldOnList(String sKey) {
		AvSession session = getAvSessionByKey(sKey);
		if (session != null) {
			Trace.T(session.mHoldOnList);
			return session.mHoldOnList;
		}

		Trace.T("null");
		return null;
	}
	
	/**
	 * 通话保持与恢复切换
	 */
	public void holdOn()
	{
		Trace.T();
		// Does nothing while the peer holds. Otherwise it toggles keep or restore, and the local
		// flag changes before the server replies with NOTIFY_AV_KEEP_RESTORE_SESSION.
		if (mCurrentAvSession.isPeerKeep())
		{
			return;
		}
		if (mCurrentAvSession.mIsKeep)
		{
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.restoreSession(mCurrentAvSession.GetSessionKey()));
			mCurrentAvSession.mIsKeep = false;
		}
		else
		{
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.keepSession(mCurrentAvSession.GetSessionKey()));
			mCurrentAvSession.mIsKeep = true;
		}
	}

	public boolean isCurAvSessionHoldOn()
	{
		if (mCurrentAvSession != null && (mCurrentAvSession.isPeerKeep() || mCurrentAvSession.mIsKeep))
		{
			return true;
		}
		return false;
	}

	/**
	 * 会话切换，当前会话被保持，恢复目标会话
	 * @param sKey 会话标识
	 */
	public void swapSession(String sKey)
	{
		Trace.T(sKey);
		// Asks to hold the current session and restore the target; the current pointer moves only
		// when the target key is known.
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.keepSession(mCurrentAvSession.GetSessionKey()));
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(RtmBroker.restoreSession(sKey));
		AvSession session = getAvSessionByKey(sKey);
		if (session != null)
		{
			mCurrentAvSession = session;					
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_SWAP_SESSION", 1048577);
		}
	}

	/**
	 * 会话合并，挂断另一路会话并广播其成员ID列表
	 */
	public void mergeSession()
	{
		Trace.T();
		AvSession subSession = null;
		
		// Needs at least two sessions: the one of the first two that is not current is merged.
		if (mCurrentAvSession.GetSessionKey().equals(mSessionList.get(0).GetSessionKey()))
		{
			subSession = mSessionList.get(1);
		}
		else
		{
			subSession = mSessionList.get(0);
		}

		// Keeps a reference to the merged session's joined ids for the broadcast; the cast
		// requires that list to be an ArrayList.
		ArrayList<Long> addedList = (ArrayList<Long>)subSession.mAddedList;
		hangUpAndRelease(subSession.GetSessionKey());
		// After the release, the newest remaining session becomes current.
		mCurrentAvSession = mSessionList.get(0);
		{
			Bundle data = new Bundle();
			data.putSerializable("data_id_list", addedList);
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_MERGE_SESSION", 1048577, data);
		}
	}
	
	private AvSession.TimeOutListener timeOutListener = new AvSession.TimeOutListener() {

		@Override
		public void onTimeoutListener(String sessionKey, boolean isCallingTimeOut) {
			AvSession session = getAvSessionByKey(sessionKey);
			Trace.T(sessionKey + " " + isCallingTimeOut);

			// A dialing timeout in a group call drops pending invitees and keeps the call if
			// anyone joined; otherwise, as in every one-to-one dialing timeout, the session is
			// hung up. A ringing timeout on an incoming call refuses it.
			if (isCallingTimeOut) {
				if (session != null) {
					if (session.getSessionStatus() == 2) { // 多人会话
						session.mInvitingList.clear();

						if (session.mAddedList.size() > 0) {
							RCSAppContext.getInstance().getBroadcast()
									.sendBroadcast("NOTIFY_AV_GET_SESSION_INFO", 1048577);
						} else {

							hangUpAndRelease(sessionKey);
							// The check runs after release, so it compares against whatever
							// removeAvSession left as current.
							if (session == mCurrentAvSession) {
								RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_TIMEOUT", 1048577);
							}
						}
					} else { // 单人会话
						long id = 0;
						// The peer id is taken from pending invitees, then from members, else 0.
						if (session.mInvitingList.size() > 0) {
							id = session.mInvitingList.get(0);
						} else if (session.mMemberList.size() > 0) {
							id = session.mMemberList.get(0);
						}
						showIfLeaveAudioMsgDialog(id, true);
						hangUpAndRelease(sessionKey);
						if (session == mCurrentAvSession) {
							RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_TIMEOUT", 1048577);
						}
					}
				}
			} else {
				refuse(sessionKey);
				if (session == mCurrentAvSession) {
					RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_TIMEOUT", 1048577);
				}
			}
		}
		
	};

	/**
	 * 检查并切换到多人会话
	 * @param session
	 */
	private void checkAndSwitchToMulti(AvSession session) {
		Trace.T(session);
		// A background session only switches its status to 2 once it has more than one member, and
		// updates the notification from its session type.
		if (session != mCurrentAvSession) {
			if (session.mMemberList.size() > 1 && session.getSessionStatus() == 1) {
				session.setSessionStatus(2);
				updateAVChatNotification(session.getSessionType() == 1 ? 2 : 3);
			}
			return;
		}
		// For the current session, type 0 becomes 2 and type 1 becomes 3 once there is more than
		// one member. Types already marked as group only refresh the UI.
		switch (mCurrentCallType) {
		case 0:
			if (session.mMemberList.size() > 1) {
				mCurrentCallType = 2;
				session.setSessionStatus(2);
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SWITCH_TO_MULTI", 1048577);
				updateAVChatNotification(mCurrentCallType);
			}
			break;

		case 1:
			if (session.mMemberList.size() > 1) {
				mCurrentCallType = 3;
				session.setSessionStatus(2);
				RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_SWITCH_TO_MULTI", 1048577);
				updateAVChatNotification(mCurrentCallType);
			}
			break;
		default:
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_AV_UI_GET_SESSION_INFO", 1048577);
			break;
		}
	}
	
	private void showIfLeaveAudioMsgDialog(long id, boolean ringing){
	}
	
	public boolean isConnected(){
		Trace.T("" + (mCurrentAvSession == null ? false : mCurrentAvSession.mState.isConnected()));
		// False without a current session.
		return mCurrentAvSession == null ? false : mCurrentAvSession.mState.isConnected();
	}
	
	public void mute(){
		if(getCurrentAvSession() == null) {
			Trace.T("null");
			return;
		}
		Trace.T();
			
		// Flips the session's mute from the local flag, so the two stay in step only while mute()
		// is the only method that changes either one.
		if (!isMute){
			getCurrentAvSession().SwitchMute(true);
		}else{
			getCurrentAvSession().SwitchMute(false);
		}
		
		isMute = !isMute;
	}
	
	private void swapWindows(int layoutId){
		
	}
}
