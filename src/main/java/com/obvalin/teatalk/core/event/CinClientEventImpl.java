/*
 * Handles each callback the client connection raises and turns it into local effects: settings
 * writes, database rows written through the DAOs and the content resolver, requests queued on the
 * workers held by CoreContext's dispatcher, and named notices posted to the main process with
 * CoreService.sendToMain. The outer class declares no fields, so all shared state lives in the
 * CoreContext singleton, the settings objects and the databases. Group and organize events follow
 * one path: update the group, organize or membership rows, post a UI notice, then append a local
 * system text to that conversation through groupNotifyMessage or organizeNotifyMessage. Those two
 * helpers create the session and its per-session message table the first time they are needed.
 * Logoff is not handled on the caller's thread: it posts a pre-logout notice and then runs the
 * logout on a Timer thread.
 */
package com.obvalin.teatalk.core.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.GroupBroker;
import com.dalnetix.cinclient.brokers.MessageHistoryBroker;
import com.dalnetix.cinclient.brokers.OrganizeBroker;
import com.dalnetix.cinclient.entity.ConfUserInfoEntity;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cinclient.entity.PublicPPMessageEntity;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ProcessUtil;
import com.obvalin.enterprise.addin.db.EnterprizeAddrbookDAO;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalk.core.worker.FavoriteMsgSyncer;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.core.worker.ProfileWatcherWorker;
import com.obvalin.teatalk.core.worker.PublicWorker;
import com.obvalin.teatalk.core.worker.SessionUtil;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.GroupMappingDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.database.dao.OrganizeMappingDAO;
import com.obvalin.teatalk.database.dao.OrganizeNotifyDAO;
import com.obvalin.teatalk.database.dao.PublicDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.database.dao.contact.ContactNotificationDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactNotifyDAO;
import com.obvalin.teatalk.manager.social.SocialContentManager;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.OrganizeNotify;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageText;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.receiver.FinAlarmReceiver;
import com.obvalin.teatalk.settings.CommonSetting;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalk.utils.PushUtils;
import com.obvalin.teatalkavsdk.NetLocker;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Callbacks may arrive on client threads, so the writes that can race are wrapped in synchronized
 * blocks on the lock objects the DAOs expose, or on the "SessionDAO" string literal. A literal is
 * interned, so any code that locks on the same literal anywhere in the process shares that one
 * lock.
 */
public class CinClientEventImpl implements CinClientEvent {

    @Override
    public void onLogonOK(int sequence, byte[] credential,
            long dndStart, long dndInterval, long switchVersion,
            String oppenId) {
        Trace.T((long) sequence);
        // The active user is loaded from the database if it is not already cached, because the
        // self user id read further down dereferences mActiveUser without a null check.
        if (CoreContext.getInstance().mActiveUser == null) {
            CoreContext.getInstance().mActiveUser = UserAccountDAO.getActiveUser(null);
        }
        // 给设置里的credential字段赋值上面返回的值
        CoreContext.getInstance().getSettingManager().getUserSetting().setCredential(CinHelper.bytes2Hex(credential));

        // Marks the connection as logged on; onLogonFailed writes 0 into the same network-state
        // field.
        CoreContext.netWorkState.setNetworkState((byte) 2);

        // 下次重连时，间隔恢复
        FinAlarmReceiver.resetRetryCount();
        // The favourite-message cache is cleared and the group worker is told about the new
        // connection before any requests for this session are queued.
        CoreContext.getInstance().mCoreDispatcher.getFavorMsgSyncer().clearCache();
        CoreContext.getInstance().mCoreDispatcher.getGroupWorker().onConnected();
        SocialContentManager.clearFileStates();
        FinLog.d("Network", "Network state: step >> onLogonOK");
        // Schedules the next alarm using the logon sequence; onLogonFailed calls the same method
        // with FinAlarmReceiver.getRetryExpire() instead.
        FinAlarmReceiver.setNextFinAlarm(CoreContext.getInstance().getContext(), sequence);

        // The main process hears about the logon before the card, public, history and organize
        // requests below are queued.
        CoreService.sendToMain("NOTIFY_CINCLIENT_LOGON", 1048579);
        Trace.T("yuan NOTIFY_CINCLIENT_LOGON");
        UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
        long selfUserId = CoreContext.getInstance().mActiveUser.userId;
        // The stored self card version is sent with the request for the user's own card, whereas
        // reverseContactChanged asks for a card with version 0L.
        final long cardversion = setting.getSelfCardVersion();
        CoreContext.getInstance().mCoreDispatcher.getCardWorker().sendMessage(CardBroker.takeCard(selfUserId, cardversion));

        // Queues requests for the followed public accounts and for the message history count, both
        // for the logged-on user.
        CoreContext.getInstance().mCoreDispatcher.getPublicWorker().sendMessage(PublicWorker.requestPublicGetFocus(selfUserId));
        CoreContext.getInstance().mCoreDispatcher.getMessageHistoryWorker().sendRequest(MessageHistoryBroker.getHistoryCount());
        // The open id is stored only when the server sends a non-empty value, so an empty one
        // keeps the previously stored id.
        if (!TextUtils.isEmpty(oppenId)) {
            UserAccountDAO.setOppenID(oppenId);
        }
        // The do-not-disturb start and interval are always overwritten, but the switch value is
        // written only when switchVersion is zero or more. A negative value such as -1 leaves the
        // earlier setting unchanged.
        setting.setDNDInterval(dndInterval);
        setting.setDNDStart(dndStart);
        if (switchVersion >= 0) {
            setting.setSettingValue(switchVersion);
        }

        // 埋点
        CoreContext.getInstance().startBuriedPoint();

        // activate profile watcher
        ProfileWatcherWorker.navCheck();

        // The organize offline-message request is skipped when SDKProfile reports isZhaoHang.
        if (!SDKProfile.inst().isZhaoHang()) {
            CoreContext.getInstance().mCoreDispatcher.getOrganizeWorker().sendMessage(OrganizeBroker.getOfflineMessage(selfUserId));

        }
        // Takes the NetLocker lock with the application context once logon work has been queued.
        NetLocker.INSTANCE.lock(CoreContext.getInstance().getContext());

        // Registers the self user id as the push alias, but only when the push flag in SDKProfile
        // is on.
        if (SDKProfile.inst().isHuaweiPushEnable())
            PushUtils.setAlias(CoreContext.getInstance().getContext(), selfUserId);
    }

    @Override
    public void getInfoFromServer(long version, int version_count,
            int smsversion, long groupversion, long orgversion,
            long publicversion) {
        // Passes every server version on to the phonebook runner first, and only then tells it
        // that logon finished, so the runner holds the versions before it reacts to the logon.
        CoreContext.getInstance().mPhoneBookRunner.onGetInfoFromServer(version, version_count, smsversion, groupversion, orgversion, publicversion);
        CoreContext.getInstance().mPhoneBookRunner.onLogoned();
    }

    @Override
    public void getSettingFromServer(long switchValue, long switchVersion, long dndStart, long dndInterval) {
        // Stores the four server values without posting any notice; onLogonOK writes the switch
        // version through setSettingValue instead.
        UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
        setting.setDNDInterval(dndInterval);
        setting.setDNDStart(dndStart);
        setting.setSwitchValue(switchValue);
        setting.setSwtichVersion(switchVersion);
    }

    @Override
    public void onLogonFailed() {
        // On failure the network state goes to 0, the existing client, if there is one, is
        // disconnected, and a retry alarm is scheduled. The retry count itself is reset only in
        // onLogonOK.
        Trace.T("Network state: step >> onLogonFailed");
        // 给网络状态显示
        CoreContext.netWorkState.setNetworkState((byte) 0);
        // mCinClient may not exist yet, so disconnect is called only when it is non-null.
        if (CoreContext.getInstance().mCinClient != null) {
            CoreContext.getInstance().mCinClient.disconnect(false);
        }

        // 重登
        FinAlarmReceiver.setNextFinAlarm(CoreContext.getInstance().getContext(), FinAlarmReceiver.getRetryExpire());
    }

    @Override
    public void logoff(String tips) {
        FinLog.d("Network", "cinclientevent--logoff");
        // A null or empty tip is replaced by the resource string from mResouceMessage when its id
        // is non-zero, and otherwise by the built-in Chinese text. forceUpdate uses the same
        // fallback chain.
        if (tips == null || (tips != null && tips.length() == 0)) {
            int notificationForceLogout = CoreContext.getInstance().mResouceMessage.getNotificationForceLogout();
            if (notificationForceLogout != 0) {
                tips = CoreContext.getInstance().getContext().getString(notificationForceLogout);
            } else {
                tips = "您的设备被强制下线了，如果不是你本人的操作，请注意帐号安全。";
            }
        }
        // The pre-logout notice is posted synchronously, so the main process receives it before
        // the delayed task logs out.
        CoreService.sendToMain("NOTIFY_PRE_LOG_OUT", 0);
        startLogoutTask(tips);
    }

    /**
     * Each call creates its own Timer and runs LogoutTask on that timer's thread after 5 ms, so
     * logoff returns to the client before logout() runs.
     */
    private void startLogoutTask(final String tips) {
        Timer t = new Timer();
        LogoutTask task = new LogoutTask();
        task.tips = tips;
        t.schedule(task, 5);
    }

    /**
     * Carries the tip text from logoff to the timer thread; it is set once before scheduling and
     * only read in run().
     */
    private class LogoutTask extends TimerTask {
        String tips;

        @Override
        public void run() {
            // The tip is saved in the common settings before logout so it can still be shown
            // afterwards. Both the settings manager and the common setting are null-checked
            // because logout may already be under way.
            if (CoreContext.getInstance().getSettingManager() != null) {
                CommonSetting commonSetting = CoreContext.getInstance().getSettingManager().getCommonSetting();
                if (commonSetting != null) {
                    commonSetting.setIsShowLogOffErrorMsg(true);
                    commonSetting.setLogOffErrorMsg(tips);
                }
            }
            // Logs out first and only then posts NOTIFY_LOG_OFF with the tip under "content".
            CoreContext.getInstance().logout();
            Bundle bundle = new Bundle();
            bundle.putString("content", tips);
            CoreService.sendToMain("NOTIFY_LOG_OFF", 0, bundle);
        }

    }

    /**
     * Handles three cases. Clear empties the whole blacklist and sends an empty bundle. Add marks
     * one contact. Remove unmarks one contact by user id only. Each case picks its own code, and
     * NOTIFY_HANDLE_BLACK_LIST is always sent with it.
     */
    @Override
    public void blacklistChanged(boolean isClear, long position, boolean isBlack, long id, String rcsName, String phone) {
        Trace.T(isClear + " " + isBlack + " " + id + " " + rcsName + " " + phone);
        Bundle bundle = new Bundle();
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        int code;
        if (isClear) {
            // 清空
            RCSContactDataDAO.clearBlackList(resolver);
            code = 1048581;
        } else {
            // Both the add and remove cases report the user id and phone number to the UI.
            bundle.putLong("user_id", id);
            bundle.putString("phone_number", phone);

            if (isBlack) {
                boolean updated = false;
                // Matching is done by phone number when one is present, and otherwise by user id
                // when the id is positive. If phone is empty and id is 0, neither update runs,
                // updated stays false, and a row is inserted.
                if (!TextUtils.isEmpty(phone)) {
                    updated = RCSContactDataDAO.updateBlackStateByPhoneNumber(resolver, phone, true);
                } else if (id > 0) {
                    updated = RCSContactDataDAO.updateBlackStateByUserId(resolver, id, true);
                }

                // When no existing row was changed, a new blacklisted contact row is written
                // through insertOrUpdate keyed on the phone number, with is_black set to 1.
                if (!updated) {
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", id);
                    cv.put("mobile_num", phone);
                    cv.put("rcs_name", rcsName);
                    cv.put("is_black", 1);
                    Trace.T("insert black " + id + " " + phone);
                    RCSContactDataDAO.insertOrUpdate(resolver, cv, phone);
                }
                code = 1048576;
            } else {
                // Removal clears the flag by user id only, even when a phone number is supplied.
                code = 1048578;
                RCSContactDataDAO.updateBlackStateByUserId(resolver, id, false);
            }
        }
        CoreService.sendToMain("NOTIFY_HANDLE_BLACK_LIST", code, bundle);
    }

    @Override
    public void selfAvatarChanged(String avataId, byte[] avatarData) {
        // The new avatar id is stored before the thumbnail is requested, so the card worker's
        // request and the stored id agree; mActiveUser must already be set.
        CoreContext.getInstance().getSettingManager().getUserSetting().setSelfAvatarId(avataId);
        long selfUserId = CoreContext.getInstance().mActiveUser.userId;
        CoreContext.getInstance().mCoreDispatcher.getCardWorker().sendMessage(CardBroker.getAvatarThumb(selfUserId, avataId));
    }

    @Override
    public void reverseContactChanged(long version, long id, String phoneNumber, String rcsName) {
        // Upserts the contact keyed on phone number and marks it active. rcs_name is added only
        // when non-empty, so an empty name does not overwrite a stored one.
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("user_id", id);
        cv.put("mobile_num", phoneNumber);
        cv.put("active_status", 1);
        if (!TextUtils.isEmpty(rcsName))
            cv.put("rcs_name", rcsName);
        RCSContactDataDAO.insertOrUpdate(resolver, cv, phoneNumber);
        Trace.F(" NOTIFY_USER_ID_REFRESH");
        // The UI is told to refresh exactly this one user id, wrapped in a single-element list
        // under "user_id_list".
        ArrayList<Long> list = new ArrayList<Long>();
        list.add(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_id_list", list);
        CoreService.sendToMain("NOTIFY_USER_ID_REFRESH", 1048581, bundle);
        // sync access to mobile contactor
        ContactNotificationDAO.insert(resolver, id, phoneNumber);

        // Records an unread social contact notification of type 0. Its message id is a fresh hex
        // UUID, which is also sent to the UI in bundle b so it can find the row.
        SocialContactNotify sn = new SocialContactNotify();
        sn.dateTime = System.currentTimeMillis();
        sn.isRead = false;
        sn.fromId = id;
        sn.type = 0;
        sn.rcsName = rcsName;
        sn.messageId = CinHelper.getHexUUID();
        SocialContactNotifyDAO.insert(resolver, sn);

        Bundle b = new Bundle();
        b.putString("message_id", sn.messageId);
        b.putLong("user_id", id);
        b.putString("phone_number", phoneNumber);

        // The new-social-notify flag is set before both notices are posted, so listeners that read
        // the setting see it as true.
        CoreContext.getInstance().getSettingManager().getUserSetting().setNewSocialNotify(true); // have new social notify.
        CoreService.sendToMain("NOTIFY_SOCIAL_NEW_NOTIFY", 1048579);
        CoreService.sendToMain("NOTIFY_NEW_USER_ACTIVATE", 1048579, b);

        // 取名片
        CoreContext.getInstance().mCoreDispatcher.getCardWorker().sendMessage(CardBroker.takeCard(id, 0L));
    }

    @Override
    public void onGroupJoined(long groupId, long version, String groupName, int groupMaxCount, String groupProclamation) {
        // Every discussion-group handler returns at once when SDKProfile has groups disabled.
        if (!SDKProfile.inst().isGroupEnabled())
            return;
        RCSGroup group = new RCSGroup();
        group.groupId = groupId;
        group.groupMaxCount = groupMaxCount;
        group.groupName = groupName;
        // 从别的设备加入的群需要判断存不存
        if (GroupDAO.getGroup(
                CoreContext.getInstance().getContext().getContentResolver(),
                groupId) == null) {
            GroupDAO.insert(CoreContext.getInstance().getContext().getContentResolver(), group);
            // A newly stored group is initialised from version 0 and the UI is told a group was
            // created.
            CoreContext.getInstance().mCoreDispatcher.getGroupWorker().sendMessage(GroupBroker.initialize(groupId, 0L));
            // 增加用户界面自动刷新
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupId);
            CoreService.sendToMain("NOTIFY_GROUP_CREATED", 1048576, bundle);
        }
    }

    @Override
    public void onGroupInfoChanged(long groupId, long fromUserId, String groupName,
            long version, int groupMaxCount, String fromUserName,
            String groupProclamation) {
        if (!SDKProfile.inst().isGroupEnabled())
            return;
        Trace.T("grouptest 版本 " + version);
        // When no row is found, a fresh RCSGroup with version 0 is filled in and passed to
        // updateInfo with the new name, maximum count and proclamation.
        RCSGroup group = GroupDAO.getGroup(null, groupId);
        if (group == null) {
            group = new RCSGroup();
            group.version = 0;
        }
        String oldGroupName = group.groupName;
        String oldProclamation = group.intro;

        group.groupId = groupId;
        group.groupName = groupName;
        group.groupMaxCount = groupMaxCount;
        group.intro = groupProclamation;

        GroupDAO.updateInfo(
                CoreContext.getInstance().getContext().getContentResolver(),
                group);

        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE",
                1048577, bundle);

        // The system text is always appended, naming the sender and then the new group name,
        // whether or not only the proclamation changed.
        String content = String.format("%1$s更改讨论组名称为%2$s", fromUserName, groupName);
        groupNotifyMessage(groupId, content);
    }

    @Override
    public void onGroupBuddyUpdate(long groupId, long version,
            long fromUserId, String fromUserName,
            HashMap<Long, String> list, boolean isFromInvite) {
        Trace.T("yuan groupid:" + groupId + ",version:" + version + ",sourceId:" + fromUserId + ",sourceName:" + fromUserName);
        if (!SDKProfile.inst().isGroupEnabled())
            return;
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        ArrayList<Long> userIds = new ArrayList<Long>();
        ArrayList<String> userNames = new ArrayList<String>();
        StringBuilder builderForName = new StringBuilder();
        StringBuilder anotherBuilder = new StringBuilder();

        // userIds and userNames are filled in the map's iteration order, so the same index holds
        // one member's id and name. The order of a HashMap is not defined.
        for (Map.Entry<Long, String> entry : list.entrySet()) {
            userIds.add(entry.getKey());
            userNames.add(entry.getValue());
            builderForName.append(entry.getValue()).append(",");
            anotherBuilder.append(entry.getKey()).append(",");
            // 必须把联系人添加到通讯录
        }
        Trace.T("grouptest 加入 " + groupId + " : " + anotherBuilder.toString());
        // New members are added to contacts under RCSContactDataDAO.TAG first and then mapped to
        // the group under GroupMappingDAO.SyncTag, so each table is only changed while its own
        // lock is held.
        synchronized (RCSContactDataDAO.TAG) {
            RCSContactDataDAO.fastInsert(userIds, userNames);
        }
        synchronized (GroupMappingDAO.SyncTag) {
            Trace.T("GroupMappingDAO rawinert " + userIds.size());
            GroupMappingDAO.rawInsert(groupId, userIds);
        }
        // The UI is asked to fetch cards for the same list, which is sent under both
        // "user_id_list" and "original".
        Bundle getCardBundle = new Bundle();
        getCardBundle.putSerializable("user_id_list", userIds);
        // 展示用oriList
        getCardBundle.putSerializable("original", userIds);
        CoreService.sendToMain("NOTIFY_GET_MANY_CARD", 1048579, getCardBundle);

        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putSerializable("user_id", userIds);
        CoreService.sendToMain("NOTIFY_GROUP_MEMBER_CHANGED",
                1048577, bundle);

        String who = "";
        // The names are joined with commas and the trailing comma is dropped. For the map {7:"A",
        // 9:"B"} this gives "A,B" in iteration order; an empty map leaves who as "".
        if (builderForName.length() > 0) {
            CharSequence charSequence = builderForName.substring(0, builderForName.length() - 1);
            who = charSequence.toString();
        }
        String content = null;
        // content stays null when mNewsAlertManager is null, and is passed on to
        // groupNotifyMessage as it is.
        if (CoreContext.getInstance().mNewsAlertManager != null) {
            // The resource lookup gets the inverse of isFromInvite. A non-zero id is formatted
            // with who and fromUserName; 0 falls back to the built-in invite text or QR-code text.
            int notificationGroupJoinRes = CoreContext.getInstance().mResouceMessage.getNotificationGroupJoin(!isFromInvite);
            if (notificationGroupJoinRes == 0) {
                if (isFromInvite) {
                    Trace.T("yuan isFromInvite who:" + who + ",sourceName:" + fromUserName);
                    content = who + "被" + fromUserName + "加入了讨论组";
                } else {
                    Trace.T("yuan not isFromInvite who:" + who + ",sourceName:" + fromUserName);
                    content = who + "通过" + fromUserName + "分享的二维码加入了讨论组";
                }
            } else {
                Trace.T("yuan notifyRes:" + notificationGroupJoinRes + ",who:" + who + ",sourceName:" + fromUserName);
                content = CoreContext.getInstance().getContext().getString(notificationGroupJoinRes, who, fromUserName);
            }
        }

        groupNotifyMessage(groupId, content);

    }

    @Override
    public void onGroupBuddyLeave(long groupId, long version, long fromUserId, String fromUserName, HashMap<Long, String> list) {
        if (!SDKProfile.inst().isGroupEnabled())
            return;
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        long userId = CoreContext.getInstance().mActiveUser.userId;
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        ArrayList<Long> userIds = new ArrayList<Long>();
        String showName;
        boolean manyLeave;
        // A non-empty list means members were removed; an empty list means only fromUserId left
        // the group.
        if (list.size() > 0) {
            manyLeave = true;
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<Long, String> entry : list.entrySet()) {
                long leaveId = entry.getKey();
                // If the user is among the removed, the group row, all its mappings, its session
                // and its "message"+sessionId table are deleted, and NOTIFY_GROUP_QUIT is sent.
                // The method then returns at once. Entries handled before this point have already
                // lost their mappings, but no member-changed notice or system text follows.
                if (userId == leaveId) {// 删除我的情况
                    GroupDAO.delete(resolver, groupId);
                    synchronized (GroupMappingDAO.SyncTag) {
                        GroupMappingDAO.delete(resolver, groupId);
                    }
                    RCSSession session = SessionDAO.getSession(resolver, groupId);
                    if (session != null) {
                        SessionDAO.delete(resolver, groupId);
                        ProviderExecSQL.deleteTable(resolver, "message" + session.getSessionId());
                    }
                    CoreService.sendToMain("NOTIFY_GROUP_QUIT", 1048579, bundle);
                    return;
                }
                userIds.add(leaveId);
                builder.append(entry.getValue()).append(",");
                synchronized (GroupMappingDAO.SyncTag) {
                    GroupMappingDAO.delete(resolver, groupId, leaveId);
                }
            }
            Trace.T("grouptest 删除 " + groupId + " : " + builder.toString());
            // Joins the removed names with commas and drops the trailing comma; the loop ran at
            // least once here, so the builder is not empty.
            showName = builder.substring(0, builder.length() - 1).toString();
        } else {
            manyLeave = false;
            // The leaving user's single mapping is deleted under the same lock used for inserts in
            // onGroupBuddyUpdate.
            synchronized (GroupMappingDAO.SyncTag) {
                GroupMappingDAO.delete(resolver, groupId, fromUserId);
            }
            userIds.add(fromUserId);
            Trace.T("grouptest 退出 " + groupId + " : " + fromUserId);
            showName = fromUserName;
        }
        bundle.putSerializable("user_id", userIds);
        CoreService.sendToMain("NOTIFY_GROUP_MEMBER_CHANGED",
                1048578, bundle);

        String groupNoticeMessage;
        // Removals use the remove resource and exits use the exit resource. Each falls back to a
        // built-in format with showName when the resource id is 0.
        if (manyLeave) {
            int notificationChatRemove = CoreContext.getInstance().mResouceMessage.getNotificationChatRemove();
            if (notificationChatRemove != 0) {
                groupNoticeMessage = CoreContext.getInstance().getContext().getString(notificationChatRemove, showName);
            } else {
                groupNoticeMessage = String.format("%s被移出了讨论组", showName);
            }
        } else {
            int notificationChatExit = CoreContext.getInstance().mResouceMessage.getNotificationChatExit();
            if (notificationChatExit != 0) {
                groupNoticeMessage = CoreContext.getInstance().getContext().getString(notificationChatExit, showName);
            } else {
                groupNoticeMessage = String.format("%s退出了讨论组", showName);
            }
        }
        groupNotifyMessage(groupId, groupNoticeMessage);
    }

    @Override
    public void onGroupSetChanged(long groupId, int maxIndex) {
        if (!SDKProfile.inst().isGroupEnabled())
            return;
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // Stores maxIndex as the group's message type through updateMessageType, then asks the UI
        // to refresh that group.
        GroupDAO.updateMessageType(resolver, groupId, maxIndex);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE",
                1048577, bundle);
    }

    @Override
    public void onGroupJoinedSyncNotify(long groupId) {
        if (!SDKProfile.inst().isGroupEnabled())
            return;
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // A group that is already stored is ignored. Otherwise a row with only the id is inserted
        // and initialised from version 0, and the group list is refreshed.
        RCSGroup group = GroupDAO.getGroup(resolver, groupId);
        if (group != null)
            return;
        group = new RCSGroup();
        group.groupId = groupId;
        GroupDAO.insert(resolver, group);
        CoreContext.getInstance().mCoreDispatcher.getGroupWorker().sendMessage(GroupBroker.initialize(groupId, 0L));
        // 讨论组列表
        CoreService.sendToMain("NOTIFY_GROUP_LIST_REFRESH", true);
    }

    @Override
    public void onDNDSettingChanged(boolean isDND, long start, long interval) {
        // The DND values are written before the three notification managers reload, so each reload
        // reads the new start and interval.
        UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
        setting.setDNDInterval(interval);
        setting.setDNDStart(start);
        CoreContext.getInstance().mNewsAlertManager.reloadMsgSetting();
        CoreContext.getInstance().mSocialContactNotificationManager.reloadMsgSetting();
        CoreContext.getInstance().mSocialContentNotificationManager.reloadMsgSetting();
        CoreService.sendToMain("NOTIFY_SET_DND_RESULT", true);
    }

    @Override
    public void onFavoriteMsgChanged(boolean isDel, long id, long version, byte[] favor) {
        // Without a dispatcher there is no syncer, so the change is dropped. Otherwise the raw
        // favourite bytes are queued as an operation, and the syncer applies them later.
        if (CoreContext.getInstance().mCoreDispatcher == null)
            return;
        CoreContext.getInstance().mCoreDispatcher.getFavorMsgSyncer().addOper(new FavoriteMsgSyncer.FavorNotificationOper(isDel, id, version, favor));

    }

    @Override
    public void onPhoneBookChanged(long phonebookId, long phonebookType) {
        // Type 3 empties the enterprise address book in memory and on disk and resets its stored
        // version to 0, then posts isbindEnterprise. Type 1 only posts the notice, and any other
        // type is ignored.
        if (3L == phonebookType) {
            // 企业通讯录
            EnterprizeAddrbookDAO.truncateMem(null);
            EnterprizeAddrbookDAO.truncateLocal(null);
            CoreContext.getInstance().getSettingManager().getUserSetting().setEnterprizeVersion(0);
            CoreService.sendToMain("isbindEnterprise", true);
        } else if (1L == phonebookType) {
            CoreService.sendToMain("isbindEnterprise", true);
        }
    }

    @Override
    public void onFavoriteContactChanged(long version, ArrayList<CinBody> favor) {
        // The whole favourite-contact change is delegated to the system contact observer.
        CoreContext.getInstance().mSysContactObserver.favoriteContactChanged(version, favor);
    }

    /**
     * Appends a local, already-read text message of type 1 to a group conversation. It has a
     * random hex UUID id, server sequence 0 and direction 1. If the group has no session yet, one
     * of type 2 is created along with its message table.
     */
    private void groupNotifyMessage(long groupId, String content) {
        MessageText msg = (MessageText) MessageFactory.createMessage(
                1, CinHelper.getHexUUID());

        msg.setContent(content);
        msg.setRead(true);
        msg.setSequence(0);

        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        RCSSession session;
        boolean isNoHistory = false;
        long localSeq;

        // The lock covers both finding or creating the session and reading the highest local
        // sequence, so two notices in this process cannot both create the same session.
        synchronized ("SessionDAO") {
            session = SessionDAO.getSession(resolver, groupId);
            if (session == null) {
                isNoHistory = true;
                session = SessionFactory.createSession(groupId, 2);
                SessionDAO.insert(resolver, session);
                // The per-session table name is "message" followed by the session id, the same
                // name the leave handlers pass to deleteTable. IF NOT EXISTS keeps this safe to
                // repeat when a table was left behind.
                String CreateTableSql = String.format("CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);", session.getSessionId());
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), CreateTableSql);
                // A new session starts its local sequence at 1; an existing one takes the current
                // maximum plus one, so a maximum of 41 gives 42.
                localSeq = 1;
            } else {
                localSeq = MessageDAO.getMaxLocalSequence(resolver, session.getSessionId());
                localSeq++;
            }
        }

        msg.setLocalSequence(localSeq);
        msg.setLocalDatetime(System.currentTimeMillis());
        msg.setDatetime(System.currentTimeMillis());
        msg.setDirection(1);
        MessageDAO.insert(resolver, msg, session.getSessionId());

        // 1048582 is used when this call created the session and 1048576 when it already existed.
        // The bundle from getMsgBundle also carries the text under "content".
        int code = isNoHistory ? 1048582
                : 1048576;

        Bundle result = MessageWorker.getMsgBundle(msg.getMessageId(),
                session.getSessionId());
        result.putString("content", content);
        CoreService.sendToMain("message_received", code, result);
    }

    /**
     * Works like groupNotifyMessage but creates organize sessions with type 8. Its result bundle
     * does not carry "content".
     */
    private void organizeNotifyMessage(long groupId, String content) {
        MessageText msg = (MessageText) MessageFactory.createMessage(
                1, CinHelper.getHexUUID());

        msg.setContent(content);
        msg.setRead(true);
        msg.setSequence(0);

        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        RCSSession session;
        boolean isNoHistory = false;
        long localSeq;

        synchronized ("SessionDAO") {
            session = SessionDAO.getSession(resolver, groupId);
            if (session == null) {
                isNoHistory = true;
                session = SessionFactory.createSession(groupId, 8);
                SessionDAO.insert(resolver, session);
                String CreateTableSql = String.format("CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);", session.getSessionId());
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), CreateTableSql);
                localSeq = 1;
            } else {
                localSeq = MessageDAO.getMaxLocalSequence(resolver, session.getSessionId());
                localSeq++;
            }
        }

        msg.setLocalSequence(localSeq);
        msg.setLocalDatetime(System.currentTimeMillis());
        msg.setDatetime(System.currentTimeMillis());
        msg.setDirection(1);
        MessageDAO.insert(resolver, msg, session.getSessionId());

        int code = isNoHistory ? 1048582 : 1048576;

        Bundle result = MessageWorker.getMsgBundle(msg.getMessageId(), session.getSessionId());
        CoreService.sendToMain("message_received", code, result);
    }

    @Override
    public void onSetLastSeenChanged(boolean isVisibility) {
        // Each of these four setting callbacks stores the value in UserSetting and then posts its
        // own notice with true, with no further work.
        CoreContext.getInstance().getSettingManager().getUserSetting().setLastSeenVisiable(isVisibility);
        CoreService.sendToMain("NOTIFY_SET_LAST_SEEN_VISIABLE", true);
    }

    @Override
    public void onMessagePreviewChanged(boolean isPreview) {
        CoreContext.getInstance().getSettingManager().getUserSetting().setMessagePreview(isPreview);
        CoreService.sendToMain("NOTIFY_SET_MESSAGE_PREVIEW", true);
    }

    @Override
    public void onSetReceiveContentChanged(boolean isReceive) {
        CoreContext.getInstance().getSettingManager().getUserSetting().setSocialContentNotifyAlert(isReceive);
        CoreService.sendToMain("NOTIFY_SET_SOCIAL_CONTENT_NOTIFY", true);
    }

    @Override
    public void onSetReceiveFriendChanged(boolean isReceive) {
        CoreContext.getInstance().getSettingManager().getUserSetting().setSocialContactNotifyAlert(isReceive);
        CoreService.sendToMain("NOTIFY_SET_SOCIAL_CONTACT_NOTIFY", true);
    }

    /**
     * 客户端状态改变(是否在线以及有电路)
     * 
     * @param userId
     * @param state
     * @param version
     */
    @Override
    public void onClientStatusChanged(long userId, boolean state, long version) {
        // The version argument is forwarded under "datetime" next to the user id and online flag.
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        bundle.putBoolean("status", state);
        bundle.putLong("datetime", version);
        CoreService.sendToMain("NOTIFY_CLIENT_STATUS_CHANGED", 1048581, bundle);
    }

    /**
     * 获取免费短信剩余条数
     * 
     * @param key
     * @param index
     */
    @Override
    public void onFreeSmsQuotaChange(long key, long index) {
        // 0:当日剩余条数
        // 1:当月剩余条数
        CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSDayQuota(key);
        CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSMonthQuota(index);

        Bundle bundle = new Bundle();
        // The day quota goes under "KEY" and the month quota under "index", matching the two
        // setters above.
        bundle.putLong("KEY", key);
        bundle.putLong("index", index);
        CoreService.sendToMain("NOTIFY_FREE_SMS_QUOTA", 1048579, bundle);
    }

    @Override
    public void needToRegister(String warning) {
        // A non-empty warning is kept in the common settings. The account status is updated before
        // logout, and the warning, possibly null or empty, is sent under "error_msg". Unlike
        // logoff, all of this runs on the caller's thread.
        if (!TextUtils.isEmpty(warning)) {
            CoreContext.getInstance().getSettingManager().getCommonSetting().setKickoffWarning(warning);
        }
        FinLog.d("Network", "Network state: step >> needToRegister");
        UserAccountDAO.updateStatus(CoreContext.getInstance().getContext().getContentResolver());
        CoreContext.getInstance().logout();
        Bundle bundle = new Bundle();
        bundle.putString("error_msg", warning);
        CoreService.sendToMain("NOTIFY_LOG_OUT", 1048581, bundle);
    }

    /**
     * 强制升级协议
     * 
     * @param content
     * @param address
     */
    @Override
    public void forceUpdate(String content, String address) {
        FinLog.d("Network", "Network state: step >> needToRegister");
        // Logout happens first. The update text then gets the same null-or-empty fallback used in
        // logoff.
        CoreContext.getInstance().logout();
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        if (content == null || (content != null && content.length() == 0)) {
            int notificationsUpdatesNaRes = CoreContext.getInstance().mResouceMessage.getNotificationUpdatesNote();
            if (notificationsUpdatesNaRes != 0) {
                content = CoreContext.getInstance().getContext().getString(notificationsUpdatesNaRes);
            } else {
                content = "最新发布！快快来更新吧！";
            }
        }
        // The message, the flag to show it and the download address are stored in the common
        // settings, so they remain after the logout above. Both settings objects are null-checked.
        if (CoreContext.getInstance().getSettingManager() != null) {
            CommonSetting commonSetting = CoreContext.getInstance().getSettingManager().getCommonSetting();
            if (commonSetting != null) {
                commonSetting.setIsShowForceUpgradeErrorMsg(true);
                commonSetting.setForceUpgradeErrorMsg(content);
                commonSetting.setForceUpgradeDownloadUrl(address);
            }
        }
        // The bundle carries the address and the final text, so the UI does not need to read the
        // settings.
        bundle.putString("content", content);
        CoreService.sendToMain("NOTIFY_ONLY_UPGRADE", 1048583, bundle);
    }

    /**
     * 添加PC端上传通讯录通知
     */
    @Override
    public void onPCUploadContactNotify() {
        // The flag is set before deciding how to alert. When the main process is not running, an
        // activity is started directly; otherwise the main process is sent a notice with a null
        // bundle.
        CoreContext.getInstance().getSettingManager().getCommonSetting().setPCUploadContact(true);
        if (!ProcessUtil.isRunning(CoreContext.getInstance().getContext(), Const.ProcessName.PROCESS_MAIN)) {
            startActiviy();
        } else {
            CoreService.sendToMain("NOTIFY_PC_UPLOAD_CONTACT_NOTIFICATION", 1, null);
        }
    }

    private static void startActiviy() {
        Bundle bundle = new Bundle();
        // 如果是服务里调用的，必须加入新的task来启动新的Activity
        Intent intent = new Intent();
        // The activity is started from the application context and not from an Activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only an action is set, so the system resolves the target activity from that action
        // string; the extras bundle is empty.
        intent.setAction("com.obvalin.teatalk.pc.call.upload.contact");
        intent.putExtras(bundle);
        CoreContext.getInstance().getContext().startActivity(intent);
    }

    /**
     * 取消PC端上传通讯录通知
     */
    @Override
    public void onPCCancelUploadContactNotify() {
        CoreContext.getInstance().getContext();
        // Clears the upload flag set by onPCUploadContactNotify and posts no notice;
        // onPCOfflineUploadContactNotify does exactly the same.
        CoreContext.getInstance().getSettingManager().getCommonSetting().setPCUploadContact(false);
    }

    /**
     * PC下线提示通讯录上传
     */
    @Override
    public void onPCOfflineUploadContactNotify() {
        CoreContext.getInstance().getContext();
        CoreContext.getInstance().getSettingManager().getCommonSetting().setPCUploadContact(false);
    }

    /**
     * 用户在线状态
     */
    @Override
    public void onUserStatusChanged(long userId, byte status) {
        //  更新数据库字段online_status;
        RCSContactDataDAO.updateOnlineStatus(null, userId, status);
        //  通知UI更新
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        bundle.putByte("status", status);
        // The status byte is passed to the UI unchanged after it is written to the contact row.
        CoreService.sendToMain("NOTIFY_UPDATA_ONLINE_STSTUS", 1048579, bundle);
    }

    /**
     * 获取到用户id之后的回调
     */
    @Override
    public void onGetUserIdNotify() {
        Trace.F();

        // The flag is cleared before the phonebook runner is told the id changed.
        CoreContext.getInstance().getSettingManager().getUserSetting().setGetUserIdOK(false);
        CoreContext.getInstance().mPhoneBookRunner.onIDChanged();
    }

    /**
     * 1.收到200消息
     *
     * @param conf_id
     * @param toId
     * @param conf_key
     * @param conf_Domain
     */
    @Override
    public void onConf200Notify(long conf_id, long toId, String conf_key, String conf_Domain) {
        Bundle bundle = new Bundle();
        // The conference id goes under "from", the target id under "to", the key under "KEY" and
        // the domain under "token". The conference and VOIP callbacks only forward their values
        // and write nothing locally.
        bundle.putLong("from", conf_id);
        bundle.putLong("to", toId);
        bundle.putString("KEY", conf_key);
        bundle.putString("token", conf_Domain);
        CoreService.sendToMain("NOTIFY_CONF_200", 0, bundle);
    }

    /**
     * 1.收到200消息
     *
     * @param phoneNum
     * @param key
     * @param token
     */
    @Override
    public void onVOIP200Notify(String phoneNum, String key, String token) {
        Bundle bundle = new Bundle();
        // The phone number, key and token are forwarded under "MOBILE_PHONE", "KEY" and "token".
        bundle.putString("MOBILE_PHONE", phoneNum);
        bundle.putString("KEY", key);
        bundle.putString("token", token);
        CoreService.sendToMain("NOTIFY_VOIP_200", 0, bundle);
    }

    /**
     * 2.收到会议挂断消息
     *
     * @param confId
     * @param toId
     * @param reason
     */
    @Override
    public void onConfBye(long confId, long toId, String reason) {
        Bundle bundle = new Bundle();
        bundle.putLong("from", confId);
        bundle.putLong("to", toId);
        // The hang-up reason is sent under "KEY", the same key the 200 notice uses for its
        // conference key.
        bundle.putString("KEY", reason);
        CoreService.sendToMain("NOTIFY_CONF_BYE", 0, bundle);
    }

    /**
     * 2.收到VOIP挂断消息
     *
     * @param phoneNum
     * @param reason
     */
    @Override
    public void onVoipBye(String phoneNum, String reason) {
        Bundle bundle = new Bundle();
        // Only the phone number and reason are sent; there is no target id, unlike the conference
        // variant.
        bundle.putString("MOBILE_PHONE", phoneNum);
        bundle.putString("KEY", reason);
        CoreService.sendToMain("NOTIFY_VOIP_BYE", 0, bundle);
    }

    /**
     * 3.收到删除消息
     *
     * @param conf_id
     * @param toId
     * @param reason
     */
    @Override
    public void onConfDeleteNotify(long conf_id, long toId, String reason) {
        Bundle bundle = new Bundle();
        bundle.putLong("from", conf_id);
        bundle.putLong("to", toId);
        // Same key layout as onConfBye, posted as a delete notice.
        bundle.putString("KEY", reason);
        CoreService.sendToMain("NOTIFY_CONF_DELETE_NOTIFY", 0, bundle);
    }

    @Override
    public void onConfAttendeeAddOrDeleteNotify(long conf_id, long toId, long type, ArrayList<ConfUserInfoEntity> list) {
        FinLog.i("zdtest0825", "onConfAttendeeAddOrDeleteNotify..fromConfId : " + conf_id);
        Bundle bundle = new Bundle();
        bundle.putLong("from", conf_id);
        bundle.putLong("to", toId);
        // The add-or-delete type goes under "index", and the attendee list is sent whole as a
        // Serializable.
        bundle.putLong("index", type);
        bundle.putSerializable("list", list);
        CoreService.sendToMain("NOTIFY_CONF_ATTENDEE_ADD_OR_DELETE_NOTIFY", 0, bundle);

    }

    @Override
    public void onPublicReceiveMsgNotify(long from, long to, byte[] messageId, long contentType, ArrayList<PublicPPMessageEntity> content) {
        // The public-account message is only forwarded, with its raw message id bytes; nothing is
        // stored here.
        Bundle bundle = new Bundle();
        bundle.putLong("from", from);
        bundle.putLong("to", to);
        bundle.putLong("type", contentType);
        bundle.putByteArray("message_id", messageId);
        bundle.putSerializable("content", content);
        CoreService.sendToMain("NOTIFY_PUBLIC_RECEIVE_MSG_NOTIFY", 1048579, bundle);
    }

    @Override
    public void onPublicSetFocus(long key, boolean value) {
        ContentValues cv = new ContentValues();
        // Following upserts the public account with the attention and receive-message flags both
        // set to 1, then requests its card info. Unfollowing deletes the row. Both cases post the
        // same notice with the boolean under "KEY".
        if (value) {
            cv.put("public_is_attentive", 1);
            cv.put("public_isreveive_message", 1);
            PublicDAO.insertOrUpdateOne(CoreContext.getInstance().getContext().getContentResolver(), key, cv);
            // 取一次信息
            CoreContext.getInstance().mCoreDispatcher.getPublicWorker().sendMessage(PublicWorker.requestPublicCardInfo(CoreContext.getInstance().mActiveUser.userId, key));
        } else {
            PublicDAO.deleteOne(CoreContext.getInstance().getContext().getContentResolver(), key);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("PUBLIC_ID", key);
        bundle.putBoolean("KEY", value);
        CoreService.sendToMain("NOTIFY_PUBLIC_SET_FOCUS", 1048579, bundle);
    }

    @Override
    public void onUndoMessage(long conversationId, long undoTime, long serverSequence) {
        Trace.T(conversationId + " " + undoTime + " " + serverSequence);
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // The conversation id is resolved to a local session; an unknown conversation is logged
        // and ignored.
        RCSSession session = SessionUtil.findSession(resolver, conversationId);
        if (session == null) {
            Trace.T("error session not exist " + conversationId);
            return;
        }
        // The server sequence is mapped to a local message id, and that id is used for every
        // lookup and notice below.
        String messageId = MessageDAO.messageIDFromServerSequence(resolver, session.getSessionId(), serverSequence);

        MessageBase message = MessageDAO.findMessage(resolver, session.getSessionId(), messageId);
        // A message already flagged as deleted returns early, so a repeated undo for the same
        // message sends no second status change.
        if (message != null && message.isDelete()) {
            // 已经撤销的消息
            return;
        }
        // Status 6 is written through the server sequence, the message is marked read, and the UI
        // is told that this message now has status 6, with DIRECTION false.
        MessageDAO.updateStatusByServerSequence(resolver, 6, session.getSessionId(), serverSequence);
        Trace.T("undo msgID is: " + messageId);
        MessageDAO.readMessage(resolver, session.getSessionId(), messageId);
        message = MessageDAO.findMessage(resolver, session.getSessionId(), messageId);
        long selfId = 0;
        if (CoreContext.getInstance().mActiveUser != null)
            selfId = CoreContext.getInstance().mActiveUser.userId;
        Bundle bundle = new Bundle();
        bundle.putString("message_id", messageId);
        bundle.putString("session_id", session.getSessionId());
        bundle.putInt("status",
                6);
        bundle.putBoolean("DIRECTION", false);
        CoreService.sendToMain("message_status_changed",
                1048577,
                bundle);
    }

    @Override
    public void onGroupCreaterChangedNotify(long groupId, long fromUserId, long beforeUserId, long version) {
        // 更改DB
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // A notice for a group that is not stored locally is ignored. The creator is changed on the
        // stored row and the version is not touched.
        RCSGroup group = GroupDAO.getGroup(resolver, groupId);
        if (group == null) {
            return;
        }
        group.creatorId = fromUserId;

        GroupDAO.update(resolver, group);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE",
                1048577, bundle);
        long userId = 0;
        if (CoreContext.getInstance().mActiveUser != null) {
            userId = CoreContext.getInstance().mActiveUser.userId;
        }
        Trace.T("group creater change userId : " + fromUserId + "and self id: " + userId);
        // The system text is written only when the new creator is the logged-on user; when there
        // is no active user, userId stays 0.
        if (userId == fromUserId) {
            int notificationsGroupCreatorChanged = CoreContext.getInstance().mResouceMessage.getGroupCreaterChanged();
            String text;
            if (notificationsGroupCreatorChanged != 0) {
                text = CoreContext.getInstance().getContext().getString(notificationsGroupCreatorChanged);
            } else {
                text = "您已经变成本群群主";
            }
            groupNotifyMessage(groupId, text);
        }
    }

    @Override
    public void onOrganizeJoined(long groupId, long fromUserId, String groupName, int maxCount, String fromUserName) {
        // Only an unread organize notification of type 1 is recorded and announced; no organize
        // row is written here.
        Organize organize = new Organize();
        organize.groupId = groupId;
        organize.groupMaxCount = maxCount;
        organize.groupName = groupName;

        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        OrganizeNotify notify;

        notify = new OrganizeNotify();
        notify.groupId = groupId;
        notify.fromUserId = fromUserId;
        notify.fromUserName = fromUserName;
        notify.groupName = groupName;
        notify.isRead = 0;
        notify.type = 1;
        OrganizeNotifyDAO.insert(resolver, notify);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576);
    }

    @Override
    public void onOrganizeInfoChanged(long groupId, long fromUserId, String groupName,
            long version, int groupMaxCount, String fromUserName) {
        // Each organize info handler returns at once when SDKProfile has organizes disabled.
        if (!SDKProfile.inst().isOrganizeEnabled())
            return;
        Trace.T("organize 版本 " + version);
        Organize organize = OrganizeDAO.getOrganize(null, groupId);
        if (organize == null) {
            organize = new Organize();
            organize.version = 0;
        }

        organize.groupId = groupId;
        organize.groupName = groupName;
        organize.groupMaxCount = groupMaxCount;

        // The stored name and version are updated by id with the callback values; the local
        // Organize object does not feed this call.
        OrganizeDAO.updateName(CoreContext.getInstance().getContext().getContentResolver(),
                groupId, groupName, version);

        Bundle bundle = new Bundle();
        bundle.putString("USER_NAME", fromUserName);
        bundle.putString("organize_name", groupName);
        bundle.putLong("organize_id", groupId);
        // "KEY" 0x1 marks a name change, while onAnnounceChanged sends 0x2 for a proclamation
        // change on the same notice.
        bundle.putInt("KEY", 0x1);
        CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE", 1048577, bundle);
        OrganizeNotify notify;

        notify = new OrganizeNotify();
        notify.groupId = groupId;
        notify.fromUserId = fromUserId;
        notify.groupName = groupName;
        notify.fromUserName = fromUserName;
        notify.isRead = 0;
        // Name changes are also recorded as an unread type-3 organize notification before the
        // system text is appended.
        notify.type = 3;
        OrganizeNotifyDAO.insert(CoreContext.getInstance().getContext().getContentResolver(), notify);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576);

        String content = String.format("%1$s更改群名称为%2$s", fromUserName, groupName);
        organizeNotifyMessage(groupId, content);
    }

    @Override
    public void onAnnounceChanged(long groupId, long fromUserId, String groupName, long version,
            int maxCount, String fromUserName, String groupProclamation) {
        if (!SDKProfile.inst().isOrganizeEnabled())
            return;
        Trace.T("organize 版本 " + version);
        Organize organize = OrganizeDAO.getOrganize(null, groupId);
        if (organize == null) {
            organize = new Organize();
            organize.version = 0;
        }

        organize.groupId = groupId;
        organize.groupName = groupName;
        organize.groupMaxCount = maxCount;
        organize.groupProclamation = groupProclamation;
        // 更改DB

        OrganizeDAO.updateProclamation(CoreContext.getInstance().getContext().getContentResolver(),
                groupId, groupProclamation, version);

        Bundle bundle = new Bundle();
        bundle.putString("USER_NAME", fromUserName);
        bundle.putString("organize_name", groupName);
        bundle.putLong("organize_id", groupId);
        bundle.putLong("user_id", fromUserId);
        bundle.putInt("KEY", 0x2);
        CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE", 1048577, bundle);
    }

    @Override
    public void onOrganizeBuddyUpdate(long groupId, long version, long sourceId,
            String sourceName, HashMap<Long, String> list, int type) {
        ArrayList<Long> userIds = new ArrayList<Long>();
        ArrayList<String> userNames = new ArrayList<String>();
        StringBuilder builderForName = new StringBuilder();
        StringBuilder anotherBuilder = new StringBuilder();

        // The names for the system text are collected here, before members are filtered out. For
        // {1:"A", 2:"B"} with 2 already a member, only id 1 is stored, but the text still names
        // "A,B".
        for (Map.Entry<Long, String> entry : list.entrySet()) {
            userIds.add(entry.getKey());
            userNames.add(entry.getValue());
            builderForName.append(entry.getValue()).append(",");
            anotherBuilder.append(entry.getKey()).append(",");
        }
        Trace.T("grouptest 加入 " + groupId + " : " + anotherBuilder.toString());

        //增加对DB数据库中已经存在的也不去取名片和下载头像
        List<Long> existUserIds = OrganizeMappingDAO.getOrganizeMemberUserId(null, groupId);
        if (existUserIds != null) {
            // The loop walks backwards so that removing an index does not shift the entries still
            // to be checked.
            for (int i = userIds.size() - 1; i >= 0; i--) {
                if (existUserIds.contains(userIds.get(i))) {
                    userIds.remove(i);
                    userNames.remove(i);
                }
            }
        }
        long selfId = CoreContext.getInstance().mActiveUser.userId;
        // The own id is looked up by value with Long.valueOf, and the id and name at that index
        // are both removed.
        int selfIndex = userIds.indexOf(Long.valueOf(selfId));
        if (selfIndex >= 0) {
            userIds.remove(selfIndex);
            userNames.remove(selfIndex);
        }
        // If nothing is left after both filters, for example when the user was the only new
        // member, no rows, notices or text are written.
        if (userIds.size() <= 0) {
            // 如果是新加入的成员中只有自己，那么就忽略
            return;
        }

        synchronized (RCSContactDataDAO.TAG) {
            // userNames is filtered together with userIds, so the two lists stay aligned.
            RCSContactDataDAO.fastInsert(userIds, userNames);
        }
        // Only the new ids are mapped to the organize, under the mapping lock.
        synchronized (OrganizeMappingDAO.SyncTag) {
            OrganizeMappingDAO.rawInsert(groupId, userIds);
        }

        //增加用户界面自动刷新
        Bundle bundle = new Bundle();
        bundle.putLong("organize_id", groupId);
        bundle.putSerializable("user_id", userIds);
        CoreService.sendToMain("NOTIFY_ORGANIZE_MEMBER_CHANGED", 1048577, bundle);

        String content = null;
        if (CoreContext.getInstance().mNewsAlertManager != null) {
            // Here builderForName always has at least one name, because at least one id remained,
            // so dropping the trailing comma is always possible. type 1 selects the invite text
            // and any other value selects the search text.
            String who = builderForName.substring(0, builderForName.length() - 1).toString();
            if (type == 1) {
                content = who + "被" + sourceName + "邀请加入了群组";
            } else {
                content = who + "通过搜索加入了群组";
            }
        }
        organizeNotifyMessage(groupId, content);
    }

    @Override
    public void onOrganizeBuddyLeave(int type, long groupId, long version,
            long fromUserId, String fromUserName,
            HashMap<Long, String> list) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        Organize organize = OrganizeDAO.getOrganize(resolver, groupId);
        // Leave notices for an organize that is not stored locally are ignored.
        if (organize == null) {
            return;
        }

        long userId = CoreContext.getInstance().mActiveUser.userId;
        Bundle bundle = new Bundle();
        bundle.putLong("organize_id", groupId);

        ArrayList<Long> removeList = new ArrayList<Long>();
        String showName;
        boolean manyLeave;
        OrganizeNotify notify;
        // A null or empty list means one member, fromUserId, left. A non-empty list means members
        // were removed. Both cases record an unread type-4 notification.
        if (list != null && list.size() > 0) {
            //有人被踢出去
            manyLeave = true;

            // 通知状态
            notify = new OrganizeNotify();
            notify.groupId = groupId;
            notify.fromUserId = fromUserId;
            notify.fromUserName = fromUserName;
            notify.type = 4;
            notify.isRead = 0;
            OrganizeNotifyDAO.insert(resolver, notify);
            CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576);

            StringBuilder builder = new StringBuilder();
            for (Map.Entry<Long, String> entry : list.entrySet()) {
                long leaveId = entry.getKey();
                // Each id is added to removeList before the self check, so the admin check below
                // sees every removed id.
                removeList.add(leaveId);
                builder.append(entry.getValue()).append(",");
                // If the user was removed, the organize row, its mappings, its session and its
                // message table are deleted, the quit and list-refresh notices are sent, and the
                // method returns at once.
                if (userId == leaveId) {// 删除我的情况
                    OrganizeDAO.delete(resolver, groupId);
                    synchronized (OrganizeMappingDAO.SyncTag) {
                        OrganizeMappingDAO.delete(resolver, groupId);
                    }
                    RCSSession session = SessionDAO.getSession(resolver, groupId);
                    if (session != null) {
                        SessionDAO.delete(resolver, groupId);
                        ProviderExecSQL.deleteTable(resolver, "message" + session.getSessionId());
                    }
                    CoreService.sendToMain("NOTIFY_ORGANIZE_QUIT", 1048579, bundle);
                    CoreService.sendToMain("NOTIFY_ORGANIZE_LIST_REFRESH_UI", 1048579);
                    return;
                }
                // 删除数据库
                synchronized (OrganizeMappingDAO.SyncTag) {
                    OrganizeMappingDAO.delete(resolver, groupId, leaveId);
                }
            }
            // organize.admin is autoboxed to Long, so contains compares by value. If the stored
            // admin was removed, the admin is reset to 0 and the row is rewritten.
            if (removeList.contains(organize.admin)) {
                //存的管理员被踢出了
                organize.admin = 0;
                refreshAdminIfno(resolver, organize);
            }
            showName = builder.substring(0, builder.length() - 1).toString();
        } else {
            // 有人退出
            // 通知状态
            notify = new OrganizeNotify();
            notify.groupId = groupId;
            notify.fromUserId = fromUserId;
            notify.fromUserName = fromUserName;
            notify.type = 4;
            notify.isRead = 0;
            OrganizeNotifyDAO.insert(resolver, notify);
            synchronized (OrganizeMappingDAO.SyncTag) {
                OrganizeMappingDAO.delete(resolver, groupId, fromUserId);
            }
            removeList.add(fromUserId);
            // The admin is cleared in the same way when the stored admin is the one who left.
            if (fromUserId == organize.admin) {
                organize.admin = 0;
                refreshAdminIfno(resolver, organize);
            }
            manyLeave = false;
            showName = fromUserName;
        }
        bundle.putSerializable("user_id", removeList);

        CoreService.sendToMain("NOTIFY_ORGANIZE_MEMBER_CHANGED", 1048578, bundle);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576);
        String content;
        // The removal and exit texts differ, and both insert showName.
        if (manyLeave) {
            content = String.format("%s被移出了群组", showName);
        } else {
            content = String.format("%s退出了群", showName);
        }
        organizeNotifyMessage(groupId, content);
    }

    /**
     * Writes the whole organize row and tells the UI the admin changed, always with status 1.
     */
    private static void refreshAdminIfno(ContentResolver resolver, Organize organize) {
        OrganizeDAO.update(resolver, organize);
        Bundle bundle = new Bundle();
        bundle.putLong("organize_id", organize.groupId);
        bundle.putByte("status", (byte) 1);
        CoreService.sendToMain("NOTIFY_ORGANIZE_UPDATE_ADMIN",
                1048579, bundle);
    }

    @Override
    public void onOrganizeSetChanged(long groupId, int maxIndex) {
        // Mirrors onGroupSetChanged for organizes: stores maxIndex as the message type, then asks
        // for an info refresh.
        OrganizeDAO.updateMessageType(
                CoreContext.getInstance().getContext().getContentResolver(),
                groupId, maxIndex);

        Bundle bundle = new Bundle();
        bundle.putLong("organize_id", groupId);
        CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE",
                1048577, bundle);
    }

    @Override
    public void onOrganizeCreaterChangedNotify(long groupId, long fromUserId, long beforeUserId, long version) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // A notice for an organize that is not stored locally is ignored. The creator and version
        // are both stored.
        Organize organize = OrganizeDAO.getOrganize(resolver, groupId);
        if (organize == null) {
            return;
        }
        organize.creatorId = fromUserId;
        organize.version = version;
        OrganizeDAO.update(resolver, organize);
        Bundle bundle = new Bundle();
        bundle.putLong("organize_id", groupId);
        CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE",
                1048577, bundle);
        long userId = 0;
        if (CoreContext.getInstance().mActiveUser != null) {
            userId = CoreContext.getInstance().mActiveUser.userId;
        }
        Trace.T("group creater change userId : " + fromUserId + "and self id: " + userId);
        // The creator text is appended only when the logged-on user became creator, using the same
        // resource and fallback as the group version.
        if (userId == fromUserId) {
            int notificationsGroupCreatorChanged = CoreContext.getInstance().mResouceMessage.getGroupCreaterChanged();
            String text;
            if (notificationsGroupCreatorChanged != 0) {
                text = CoreContext.getInstance().getContext().getString(notificationsGroupCreatorChanged);
            } else {
                text = "您已经变成本群群主";
            }
            organizeNotifyMessage(groupId, text);
        }
    }

    @Override
    public void onNoJoinedNotify(long groupId, long fromUserId, String fromUserName) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();

        // Records an unread type-2 notification, then posts the enter notice and the notify notice
        // with the same bundle.
        OrganizeNotify notify = new OrganizeNotify();
        notify.groupId = groupId;
        notify.fromUserId = fromUserId;
        notify.fromUserName = fromUserName;
        notify.type = 2;
        notify.isRead = 0;
        OrganizeNotifyDAO.insert(resolver, notify);

        Bundle b = new Bundle();
        b.putLong("organize_id", groupId);
        b.putLong("user_id", fromUserId);
        b.putString("USER_NAME", fromUserName);
        CoreService.sendToMain("NOTIFY_ORGANIZE_ENTER", 1048576, b);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576, b);
    }

    @Override
    public void onRejectNotify(long groupId, long version, long adminId, long delUserId) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // The rejected user is stored as fromUserId and the admin as approveUserId. In the bundle,
        // "user_id" is the admin and "reject_user_id" is the rejected user.
        OrganizeNotify notify = new OrganizeNotify();
        notify.groupId = groupId;
        notify.fromUserId = delUserId;
        notify.approveUserId = adminId;
        notify.isRead = 0;
        notify.type = 7;
        OrganizeNotifyDAO.insert(resolver, notify);
        Bundle b = new Bundle();
        b.putLong("organize_id", groupId);
        b.putLong("user_id", adminId);
        b.putLong("reject_user_id", delUserId);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576, b);
        CoreService.sendToMain("NOTIFY_ORGANIZE_REJECT", 1048579, b);
    }

    @Override
    public void onDismissNotify(long groupId, long fromUserId) {
        // 没有用到第二个参数
        Bundle bundle = new Bundle();
        bundle.putLong("organize_id", groupId);

        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // An unknown organize is ignored. Otherwise only the organize row is deleted here, and an
        // unread type-8 notification is recorded.
        Organize organize = OrganizeDAO.getOrganize(resolver, groupId);
        if (organize == null) {
            return;
        }
        OrganizeDAO.delete(resolver, groupId);
        OrganizeNotify notify = new OrganizeNotify();
        notify.groupId = groupId;
        notify.type = 8;
        notify.isRead = 0;
        OrganizeNotifyDAO.insert(resolver, notify);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576, bundle);
        CoreService.sendToMain("NOTIFY_ORGANIZE_DISMISS", 1048579, bundle);
    }

    @Override
    public void onOrganizeJoinedSyncNotify(long groupId, long fromUserId) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();

        // An organize that is already stored is ignored. Otherwise a row with only the id is
        // inserted, a type-9 notification is recorded, and the worker initialises it from version
        // 0 on behalf of fromUserId.
        if (OrganizeDAO.getOrganize(resolver, groupId) != null) {
            return;
        }

        Organize organize = new Organize();
        organize.groupId = groupId;
        OrganizeDAO.insert(resolver, organize);

        //写入组织通讯录通知
        OrganizeNotify notify = new OrganizeNotify();
        notify.groupId = groupId;
        notify.fromUserId = fromUserId;
        notify.isRead = 0;
        notify.type = 9;
        OrganizeNotifyDAO.insert(resolver, notify);

        CoreContext.getInstance().mCoreDispatcher.getOrganizeWorker().sendMessage(OrganizeBroker.initialize(groupId, fromUserId, 0L));
        CoreService.sendToMain("NOTIFY_ORGANIZE_LIST_REFRESH", true);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576);
    }

    @Override
    public void onEntryNotify(long groupId, String fromUserName, long fromUserId) {
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // Records an unread type-5 notification and sends the same bundle with both notices.
        OrganizeNotify notify = new OrganizeNotify();
        notify.groupId = groupId;
        notify.fromUserId = fromUserId;
        notify.fromUserName = fromUserName;
        notify.isRead = 0;
        notify.type = 5;
        OrganizeNotifyDAO.insert(resolver, notify);

        Bundle bundle = new Bundle();
        bundle.putLong("user_id", fromUserId);
        bundle.putLong("organize_id", groupId);
        bundle.putString("USER_NAME", fromUserName);
        CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576, bundle);
        CoreService.sendToMain("NOTIFY_ORGANIZE_ENTER", 1048576, bundle);
    }

    @Override
    public void upDataAdminNotify(long groupId, long fromUserId, long adminId, int type) {

        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        Organize organize = OrganizeDAO.getOrganize(resolver, groupId);
        // The display name falls back to the decimal admin id, so admin 55 shows as "55" until a
        // contact row with a display name is found.
        String showName = String.valueOf(adminId);
        TUser tUser = RCSContactDataDAO.getContactByUserId(resolver, adminId);
        if (tUser != null) {
            showName = tUser.getDisplayName();
        }
        // Nothing is written or posted when the organize is not stored locally.
        if (organize != null) {
            //写入通知项
            OrganizeNotify notify = new OrganizeNotify();
            notify.groupId = groupId;
            notify.fromUserId = fromUserId;
            notify.isRead = 0;
            String content;
            long selfId = 0;
            if (CoreContext.getInstance().mActiveUser != null)
                selfId = CoreContext.getInstance().mActiveUser.userId;
            // type 0 appoints: it records notification type 10 and stores adminId as admin. Any
            // other type revokes: it records type 11 and stores 0. The text says "you" when the
            // admin is the logged-on user and names the admin otherwise.
            if (type == 0)//任命
            {
                notify.type = 10;
                organize.admin = adminId;
                if (selfId == adminId) {
                    content = "您已成为管理员";
                } else {
                    content = showName + "已成为新管理员";
                }
            } else {
                notify.type = 11;
                organize.admin = 0;

                if (selfId == adminId) {
                    content = "您已不是管理员";
                } else {
                    content = showName + "已不是管理员";
                }
            }
            OrganizeDAO.updateInfo(resolver, organize);
            OrganizeNotifyDAO.insert(resolver, notify);
            // UI通知
            Bundle bundle = new Bundle();
            bundle.putLong("organize_id", groupId);
            bundle.putLong("user_id", adminId);
            // The type is narrowed to a byte for the bundle, so 0 and 1 pass through unchanged.
            bundle.putByte("status", (byte) type);

            CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFY", 1048576, bundle);
            CoreService.sendToMain("NOTIFY_ORGANIZE_UPDATA_ADMIN_RECEIVED", 1048579, bundle);
            organizeNotifyMessage(groupId, content);
        }
    }

    /**
     * Java picks this overload for a byte argument and the int overload for an int. This one only
     * forwards the status and touches no database.
     */
    @Override
    public void upDataAdminNotify(long groupId, long fromUserId, long adminId, byte type) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", adminId);
        bundle.putByte("status", type);
        CoreService.sendToMain("NOTIFY_USER_STATUS_CHANGED", 1048577, bundle);
    }

    /**
     * Unlike groupNotifyMessage, this looks a session up by session id and never creates one: an
     * unknown id returns without writing. The local sequence used is the maximum as read, with no
     * increment.
     */
    private void unDoNotifyMessage(String sessionId, String content) {
        MessageText msg = (MessageText) MessageFactory.createMessage(
                1, CinHelper.getHexUUID());

        msg.setContent(content);
        msg.setRead(true);
        msg.setSequence(0);

        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        RCSSession session;
        long localSeq;

        synchronized ("SessionDAO") {
            session = SessionDAO.getSessionBySessionId(resolver, sessionId);
            if (session == null) {
                return;
            }
            localSeq = MessageDAO.getMaxLocalSequence(resolver, session.getSessionId());
        }

        msg.setLocalSequence(localSeq);
        msg.setLocalDatetime(System.currentTimeMillis());
        msg.setDatetime(System.currentTimeMillis());
        msg.setDirection(1);
        MessageDAO.insert(resolver, msg, session.getSessionId());

        int code = 1048576;

        Bundle result = MessageWorker.getMsgBundle(msg.getMessageId(), session.getSessionId());
        result.putString("content", content);
        CoreService.sendToMain("message_received", code, result);
    }

    /**
     * Both contact-list callbacks have empty bodies, so these notifications have no local effect.
     */
    @Override
    public void onContactListNotify(ArrayList<Long> userIds,
            ArrayList<String> phoneNumbers, ArrayList<String> rcsNames) {
    }

    @Override
    public void onContactListChanged(long from, List<Long> userIds,
            List<CinMessage> messages, List<Long> phoneNumbers) {

    }
}
