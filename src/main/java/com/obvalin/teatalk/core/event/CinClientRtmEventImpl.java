/*
 * Receives real-time call session events from the client library and forwards them to the main
 * process through CoreService.sendToMain, each packed in a Bundle with a notification name and a
 * numeric code. Every forwarded Bundle carries the session key under "KEY", plus the callback's
 * other arguments under fixed keys that receivers read back. An incoming invite is the exception:
 * if the UI process is running it is forwarded like the rest, otherwise a launch intent carrying
 * the same data starts the UI. onSwitchDevice and onUserOnShow do nothing.
 */
package com.obvalin.teatalk.core.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.CinClientRtmEvent;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ProcessUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* @Description: CinClientRtmEvent event impl.
*/
public class CinClientRtmEventImpl implements CinClientRtmEvent{

	public static final String TAG = CinClientRtmEventImpl.class.getSimpleName();
	
	@Override
	public void onInvited(String key, long userId, String mobilePhone, String userName, long allInviteUserId,
			long currentUserId, boolean isMultiplayer, long version, String callId, int avType) {
		Bundle data = new Bundle();
		data.putLong("user_id", userId);
		// The call id goes under "address", and the current user id goes under "IS_AUDIO" two
		// lines below; receivers must read these exact keys.
		data.putString("address", callId);
		data.putString("KEY", key);
		data.putBoolean("IS_MULTIPLAYER", isMultiplayer);
		data.putLong("IS_AUDIO", currentUserId);
		data.putLong("VERSION", version);
		data.putString("MOBILE_PHONE", mobilePhone);
		data.putString("USER_NAME", userName);
		data.putInt("call_av_type", avType);
		// The dispatcher supplies the UI process name; a broadcast only reaches a running process,
		// so when it is absent the invite data rides on the activity intent instead.
		if (ProcessUtil.isRunning(CoreContext.getInstance().getContext(),
		        CoreContext.getInstance().mCoreDispatcher.getClientProcessName())) {
		    Trace.T("ui process exist");
		    CoreService.sendToMain("NOTIFY_AV_SESSION_INVITED", 1048576, data);
		} else {
			Trace.T("invoke ui process");
            Intent voipIntent = getVOIPIntent();
            voipIntent.putExtras(data);
            // Started from the core context, this works because getVOIPIntent always sets
            // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
            // non-activity context.
            CoreContext.getInstance().getContext().startActivity(voipIntent);
		}
	}
    
    /**
     * Targets the configured launch action when one is set, otherwise the configured class loaded
     * by name. If Class.forName fails, the stack trace is printed and the intent keeps neither
     * action nor component, but it still gets the extras and flags.
     */
    public Intent getVOIPIntent() {
        Intent voipIntent = new Intent();
        if (!TextUtils.isEmpty(CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchIntentFilter)) {
            voipIntent.setAction(CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchIntentFilter);
        } else {
            String className = CoreContext.getInstance().mResouceMessage.mBuilder.mLaunchClassName;
            Trace.T(className);
            try {
                voipIntent.setClass(CoreContext.getInstance().getContext(), Class.forName(className));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        voipIntent.putExtra("type", "NOTIFICATION_TYPE_VOIP");
        voipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return voipIntent;
    }


	@Override
	public void onInvitedUsers(String key, long callerId, List<Long> invitedUserIds) {
		Bundle data = new Bundle();
		data.putString("KEY", key);
		data.putLong("user_id", callerId);
		// Copied into an ArrayList because Bundle.putSerializable needs a Serializable value, and
		// the incoming List type is not guaranteed to be one.
		ArrayList<Long> al = new ArrayList<Long>(invitedUserIds);
		data.putSerializable("INVITED_IDS", al);
		CoreService.sendToMain("NOTIFY_AV_All_INVITE_USER", 1048576, data);
		
	}

	@Override
	public void onKickMenber(String key, long code, long endReason) {
		FinLog.i("CinClientRtmEventImpl", "onKickMenber");
		Bundle data = new Bundle();
		data.putString("KEY", key);
		// The kick code is stored under "user_id" and the end reason under "content".
		data.putLong("user_id", code);
		data.putLong("content", endReason);
		CoreService.sendToMain("NOTIFY_AV_USER_QUIT", 1048578, data);
	}

	@Override
	public void onSwitchNegotiation(String key, long curUser, boolean switchTo) {
		Bundle data = new Bundle();
		data.putString("KEY", key);
		data.putLong("user_id", curUser);
		data.putBoolean("IS_SWITCH_TO_AUDIO", switchTo);
		CoreService.sendToMain("NOTIFY_AV_AUDIO_VIDEO_SWITCH", 1048579, data);
	}

	@Override
	public void onSwitchNegotiationResp(String key,long curUser, boolean isAgree, boolean switchTo) {
		Bundle data = new Bundle();
		data.putString("KEY", key);
		data.putLong("user_id", curUser);
		data.putBoolean("IS_AGREE", isAgree);
		data.putBoolean("IS_SWITCH_TO_AUDIO", switchTo);
		CoreService.sendToMain("NOTIFY_AV_AUDIO_VIDEO_SWITCH_RESULT", 1048583, data);
	}

	@Override
	public void onSwitchDevice(String key, long userId, boolean switched) {
	}

	@Override
	public void onUserEnter(String key,long curUser, long allInviteUserId) {
	    
	    FinLog.d(TAG, "RTM -> " + TAG + " >> onUserEnter > key = " + key + " userId = " + curUser);

		Bundle data = new Bundle();
		data.putString("KEY", key);
		// allInviteUserId is sent under "VERSION", the same key onInvited uses for the version.
		data.putLong("VERSION", allInviteUserId);
		data.putLong("user_id", curUser);
		CoreService.sendToMain("NOTIFY_AV_USER_ENTER", 1048579, data);
	}

	@Override
	public void onUserOnShow(String key,long curUser, boolean onShow) {
	}

	@Override
	public void onKeepOrReturnSession(String key, long userId, boolean isKeepOrReturnSession) {
		Bundle data = new Bundle();
		data.putString("KEY", key);
		data.putLong("user_id", userId);
		data.putBoolean("IS_KEEP_SESSION", isKeepOrReturnSession);
		CoreService.sendToMain("NOTIFY_AV_KEEP_RESTORE_SESSION", 1048579, data);
	}

	@Override
	public void onDeleteSession(String key, long key1) {
		FinLog.i("CinClientRtmEventImpl", "onDeleteSession--" + key);
		Bundle data = new Bundle();
		data.putString("KEY", key);
		// The second argument is sent as the user id.
		data.putLong("user_id", key1);
		CoreService.sendToMain("NOTIFY_AV_DELETE_SESSION", 1048579, data);
	}

	@Override
	public void onSentPackageCount(String key, long userId, long index) {
		Bundle data = new Bundle();
		data.putString("KEY", key);
		data.putLong("user_id", userId);
		data.putLong("index", index);
		CoreService.sendToMain("NOTIFY_AV_SENT_PACKAGE_COUNT", 1048579, data);
	}

	@Override
	public void onPeerBusy(String key, long code, int type) {
		Bundle data = new Bundle();
		data.putString("KEY", key);
		data.putLong("user_id", code);
		data.putInt("status", type);
		CoreService.sendToMain("NOTIFY_AV_INVITEE_BUSY", 1048579, data);
	}
	
	@Override
	public void onWaitedSession(String key, long code, String phoneNum, String userName,
	          long userNameType, String from, long to, long dateTime, long value) {
	    // Several arguments go under keys unlike their parameter names: phoneNum under "name",
	    // userName under "MOBILE_PHONE", userNameType under "to", from under "token", to under
	    // "index", dateTime under "type" and value under "status"; receivers depend on this
	    // mapping.
	    Bundle data = new Bundle();
	    data.putString("KEY", key);
	    data.putLong("from", code);
	    data.putString("name", phoneNum);
	    data.putString("MOBILE_PHONE", userName);
	    data.putLong("to", userNameType);
	    data.putString("token", from);
	    data.putLong("index", to);
	    data.putLong("type", dateTime);
	    data.putLong("status", value);
	    CoreService.sendToMain("NOTIFY_WAITED_SESSION", 1048579, data);
	}
	
	@Override
	public void onSpeakPermissionChanged(String sessionKey, HashMap<Long, Boolean> userStatusMap) {
		Bundle extras = new Bundle();
		extras.putString("KEY", sessionKey);
		// The HashMap is itself Serializable, so the per-user speak flags go into the Bundle
		// without copying.
		extras.putSerializable("id_list", userStatusMap);
		CoreService.sendToMain("NOTIFY_SPEAK_PERMISSION_CHANGED", 1048579, extras);
	}
}
