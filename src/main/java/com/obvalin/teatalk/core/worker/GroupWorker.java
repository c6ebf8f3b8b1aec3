/*
 * Handles the server's replies to group requests (create, rename, admin change, invite, quit,
 * kick, init, list sync, message setting, info fetch, enter) by writing each result to the local
 * group, member-mapping, session, message and contact stores through the DAOs, then posting a
 * notice to the main side with CoreService.sendToMain. Requests go out through sendMessage, and
 * the constructor registers this object as the broker's listener, so every reply below arrives on
 * this same instance. Three fields carry state between callbacks: the mMembers cache of user ids
 * whose details are already stored, the groupId of the group just created, and the isJoinGroup
 * flag set after entering a group. Both groupId and isJoinGroup are read and reset by onInitOk.
 * Creating a group schedules an initialize request one second later, so onInitOk follows
 * onCreateGroupOk.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.GroupBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.GroupMappingDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageText;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 群的建立和群成员信息的获取
 *
 */
public class GroupWorker extends GroupBroker implements GroupBroker.GroupBrokerListener{
    /**
     * User ids whose contact details updateMembersDetail has already inserted, used to skip them
     * next time; it is cleared on connect, on a group list result and before the delayed
     * initialize after a create, and every access is inside synchronized(mMembers).
     */
    private List<Long> mMembers = new ArrayList<Long>();
    /**
     * Set by onCreateGroupOk; onInitOk compares the replying group against it to post the
     * invitation notice once, then resets it to 0.
     */
    private long groupId;
    /**
     * Set when entering a group succeeds and cleared by the next onInitOk, which posts the joined
     * notice; it is not tied to a group id, so that next onInitOk consumes it whichever group it
     * is for.
     */
    private boolean isJoinGroup;
	
	public GroupWorker(){
		// Binds this worker to the shared client and registers it as its own listener, so the
		// callbacks in this class receive the replies to requests sent here.
		init(CoreContext.getInstance().mCinClient, this);
	}
	/**
	 * send message to server
	 * @param message
	 */
    public void sendMessage(CinMessage message){
		// The cast requires a CinRequest; any other CinMessage subtype throws ClassCastException
		// before anything is sent.
		sendRequest((CinRequest)message);
	}
    
    public interface IGroupListWatcher 
    {
        void onGroupListResult(boolean ok);
    }
    
    /**
     * Written and read only under this instance's lock (setGroupListWatcher and the two group-list
     * callbacks), so a watcher swapped from another thread is seen whole; setting null stops the
     * notices.
     */
    IGroupListWatcher mGroupListWatcher;
    public synchronized void setGroupListWatcher(IGroupListWatcher w)
    {
        mGroupListWatcher = w;
    }

    @Override
    public void onCreateGroupOk(final long groupId, final int groupMaxCount, final String groupName,
            final long version, final List<Long> list)
    {
        Trace.T(groupId + " " + groupName);
        ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
        // 创建群成功
        RCSGroup group = new RCSGroup();
        // The new row takes the active user as creator; the intro is not set here and is filled in
        // later by the GroupDAO.update in onInitOk.
        group.groupId = groupId;
        group.groupMaxCount = groupMaxCount;
        group.version = version;
        group.groupName = groupName;
        group.creatorId = CoreContext.getInstance().mActiveUser.userId;
        group.msgType = 1;
        GroupDAO.insert(resolver, group);

        // The member mapping is replaced wholesale, delete then insert, under
        // GroupMappingDAO.SyncTag so the other mapping writers in this class cannot interleave
        // between the two steps.
        synchronized (GroupMappingDAO.SyncTag)
        {
            Trace.T("GroupMappingDAO delete " + groupId);
            GroupMappingDAO.delete(resolver, groupId);

            Trace.T("GroupMappingDAO rawinert " + list.size());
            GroupMappingDAO.rawInsert(groupId, list);
        }
        // Remembered so that the onInitOk reply for this group writes the "you invited ..."
        // notice.
        this.groupId = groupId;
        // One second later on the main handler, the cache is cleared so every member's details are
        // stored again, and initialize asks from version - 1 (created as version 5, it requests
        // from 4), below the version just stored.
        CoreContext
            .getInstance().mHandler.postDelayed(new Runnable() {
            public void run() {
                clearMembersCache();
                sendMessage(GroupBroker.initialize(groupId, version - 1));
                Trace.T("initialize " + groupId);
                
            }
        }, 1000);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putLong("VERSION", version);
        CoreService.sendToMain("NOTIFY_GROUP_CREATED",
                1048579, bundle);
    }

    @Override
    public void onCreateGroupFailed(String errMsg, CinTransaction transaction) {
        // Failure sends only the boolean false, with no group id; errMsg is not shown to the user.
        CoreService.sendToMain("NOTIFY_GROUP_CREATED", false);
    }

    @Override
    public void onUpdateInfoOk(long groupId, String name, long version,
            String intro) {
        // Name, version and intro are stored together in one update.
        GroupDAO.updateName(CoreContext.getInstance().getContext()
                .getContentResolver(), groupId, name, version, intro);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        // The version travels under the key "index" here, while the create notice uses "VERSION",
        // so listeners must read the key of the notice they handle.
        bundle.putLong("index", version);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE",
                1048579, bundle);
        return;
    }

    @Override
    public void onUpdateInfoFailed(long groupId, String description,
            CinTransaction transaction) {
        // Shows the server's description first, then sends the same failure code (1048580) used by
        // the other failed callbacks.
        WorkerUtil.showToast(description, transaction);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE",
                1048580, bundle);
    }

    @Override
    public void onChangeGroupAdminOk(long groupId, long newAdminId) {

        // The new admin is stored as the group's creator.
        GroupDAO.updateCreater(CoreContext.getInstance().getContext()
                .getContentResolver(), groupId, newAdminId);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putLong("group_creater", newAdminId);
        CoreService.sendToMain("NOTIFY_GROUP_CHANGE_ADMIN",
                1048579, bundle);
    }

    @Override
    public void onChangeAdminFailed(long groupId, String description) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_CHANGE_ADMIN",
                1048580, bundle);
    }

    @Override
    public void onInviteOk(List<Long> memberIdList, long groupId) {
        // The invited ids are added to the mapping together with the active user's id, under the
        // same mapping lock as the other writers.
        Trace.T("tester grouptest "+groupId + " : " + memberIdList.size());
        synchronized (GroupMappingDAO.SyncTag) {
            GroupMappingDAO.insertBatchMessage(CoreContext.getInstance()
                    .getContext().getContentResolver(), groupId,
                    CoreContext.getInstance().mActiveUser.userId,
                    memberIdList);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_MEMBER_INVITE",
                1048579, bundle);
    }

    @Override
    public void onInviteFailed(long groupId, String description,
            CinTransaction transaction) {
        WorkerUtil.showToast(description, transaction);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_MEMBER_INVITE",
                1048580, bundle);
        return;
    }

    @Override
    public void onQuitOk(long groupId) {
        // Cleanup order matters: the session is read before it is deleted because its id names the
        // per-session table "message<sessionId>" that is dropped afterwards.
        ContentResolver resolver = CoreContext.getInstance().getContext()
                .getContentResolver();
        // remove session and messages and group mapping
        GroupDAO.delete(resolver, groupId);
        synchronized (GroupMappingDAO.SyncTag)
        {
            GroupMappingDAO.delete(resolver, groupId);
        }

        RCSSession session = SessionDAO.getSession(resolver, groupId);
        if (session != null)
        {
            SessionDAO.delete(resolver, groupId);
            ProviderExecSQL.deleteTable(resolver, "message" + session.getSessionId());
        }

        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_QUIT",
                1048579, bundle);
    }

    @Override
    public void onQuitFailed(long groupId, String description,
            CinTransaction transaction) {
        WorkerUtil.showToast(description, transaction);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_QUIT",
                1048580, bundle);
    }

    @Override
    public void onKickOk(CinTransaction transaction, long groupId, long id) {
        ContentResolver resolver = CoreContext.getInstance().getContext()
                .getContentResolver();
        // Removes only the mapping row for this one user; the mMembers cache keeps the id, so that
        // user's details are not inserted again later.
        synchronized (GroupMappingDAO.SyncTag)
        {
            GroupMappingDAO.delete(resolver, groupId, id);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putLong("user_id", id);
        CoreService.sendToMain("NOTIFY_GROUP_KICK_USER",
                1048579, bundle);
    }

    @Override
    public void onKickFailed(CinTransaction transaction, long groupId,
            long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putLong("user_id", userId);
        CoreService.sendToMain("NOTIFY_GROUP_KICK_USER",
                1048580, bundle);
    }

    /**
     * 检查成员是否已存在
     */
    private boolean isMemberExist(Long uid){
        // contains compares boxed Long values with equals, so two separate Long objects holding
        // the same value match.
        synchronized(mMembers){
            return mMembers.contains(uid);
        }
    }
    
    private void clearMembersCache(){
        Trace.T();
        synchronized(mMembers){
            mMembers.clear();
        }
    }

    public void onConnected() {
        Trace.T();
        clearMembersCache();
    }
    /**
     * Called to force one member's details to be stored again when they next arrive.
     */
    public void onUpdateGroupMember(long uid){
        Trace.T(uid);
        synchronized(mMembers){
            // uid is a long, which cannot widen to int, so this boxes to Long and calls
            // remove(Object), removing the value rather than an index.
            mMembers.remove(uid);
        }
    }

    /**
     * The three lists are read by the same index, so only indexes present in all three are used.
     * Ids already cached are skipped, and an empty extra is replaced with "1000". When
     * nothing new is left, no insert or notice takes place.
     */
    private void updateMembersDetail(final List<Long> europes, final List<String> contents,final List<String> extras) {
        // Example: ids [7, 8, 9] with two contents give size 2, so 9 is dropped; if 7 is cached,
        // only 8 is inserted. Repeats inside one call are not filtered, because the cache is
        // updated only after the loop.
        Trace.T(europes.size());
        ArrayList<Long> fEuropes = new ArrayList<Long>();
        ArrayList<String> fContents= new ArrayList<String>();
        ArrayList<String> fExtras = new ArrayList<String>();
        int size = Math.min(europes.size(), Math.min(contents.size(), extras.size()));
        for(int i = 0; i < size; i++) {
            Long uid = europes.get(i);
            if(isMemberExist(uid)){
                Trace.T("cancel rep " + uid);
                continue;
            }
            fEuropes.add(uid);
            fContents.add(contents.get(i));
            String temp = extras.get(i);
            if(TextUtils.isEmpty(temp)){
                temp = "1000";
            }
            fExtras.add(temp);
        }
        Trace.T(fEuropes.size());
        if(fEuropes.isEmpty()) {
            return;
        }
        synchronized (RCSContactDataDAO.TAG) {
            // The insert runs under RCSContactDataDAO.TAG, and ids are cached only after it
            // returns, so if it throws the ids stay uncached and are tried again.
            RCSContactDataDAO.fastInsert(fEuropes, fContents, fExtras);
        }
        synchronized(mMembers){
            mMembers.addAll(fEuropes);
        }        
        // update card, notify listener
        Trace.T("notify");
        Bundle bundle = new Bundle();
        // The same filtered list is sent under both "user_id_list" and "original".
        bundle.putSerializable("user_id_list", fEuropes);
        bundle.putSerializable("original", fEuropes);
        CoreService.sendToMain("NOTIFY_GET_MANY_CARD",
                1048579, bundle);
    }

	@Override
    public void onInitOk(long groupId, String description, int maxCount,
			long owner, int type, long version, List<Long> members,
			String intro, List<String> displaynames, List<String> ids) {
	    
        Trace.F("tester group request suc " + groupId + " " + description + " " + version + " msize: " + members.size() + " " + displaynames.size() + " " + ids.size());
        StringBuffer debugInfo = new StringBuffer();
        // Display names may be shorter than members, so a missing name is logged as empty.
        for (int i = 0 ; i < members.size(); i++) {
            debugInfo.append(members.get(i) + " : " + (i < displaynames.size() ? displaynames.get(i) : ""));
        }
        Trace.T(debugInfo.toString());
		// rev update name
		RCSGroup group = new RCSGroup();
		group.groupId = groupId;
		group.groupName = description;
		group.groupMaxCount = maxCount;
		group.creatorId = owner;
		group.msgType = type;
		group.version = version;
		group.intro = intro;
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		// Overwrites the stored group with the server's fields; the bundle built next is sent
		// twice, once for the group update and again as the member-changed notice at the end.
		GroupDAO.update(resolver, group);
		Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE",
                1048577, bundle);
        // rev update group mapping
		synchronized (GroupMappingDAO.SyncTag) {
			Trace.T("GroupMappingDAO delete " + groupId);

			// Same delete-then-insert replacement of the mapping as in onCreateGroupOk, now with
			// the server's member list.
			GroupMappingDAO.delete(resolver, groupId);
			Trace.T("GroupMappingDAO rawinert " + members.size());
			GroupMappingDAO.rawInsert(groupId, members);
		}
		// update members
		updateMembersDetail(members, displaynames, ids);

        // Matches only the reply for the group created in this session; the names are joined with
        // "、" and the trailing separator is cut, so ["A", "B"] gives "A、B", and an empty list
        // leaves an empty string.
        if (this.groupId == groupId) {
            String userNamesStr = "";
            if (displaynames.size() > 0) {
                for (int i = 0; i < displaynames.size(); i++) {
                    userNamesStr += displaynames.get(i) + "、";
                }
                userNamesStr = userNamesStr.subSequence(0,
                        userNamesStr.length() - 1).toString();
            }
            groupNotifyMessage(groupId, "你邀请" + userNamesStr.toString() + "加入了讨论组");
            // Resetting to 0 makes later inits of the same group post no second invitation notice.
            this.groupId = 0;
        }
        if (isJoinGroup) {
            groupNotifyMessage(groupId, "你加入了讨论组");
            this.isJoinGroup = false;
        }
        CoreService.sendToMain("NOTIFY_GROUP_MEMBER_CHANGED",
                1048581, bundle);
		return;
	}

    private void groupNotifyMessage(long groupId, String content) {
        // A local text message with a fresh hex UUID id, already marked read, holds the notice
        // text.
        MessageText message = (MessageText) MessageFactory.createMessage(
                1, CinHelper.getHexUUID());
        message.setContent(content);
        message.setRead(true);
        message.setSequence(0);


        int type = 0;
        RCSSession session;
        ContentResolver resolver = CoreContext.getInstance().getContext()
                .getContentResolver();
        long localsequence = 1;
        // Locks on a string literal; literals are interned, so this monitor is shared with any
        // other code that locks on the same literal.
        synchronized ("SessionDAO") {
            session = SessionDAO.getSession(resolver, groupId);
            if (session == null) {
                // With no session yet, one is created with its per-session message table, and type
                // is set to 1 so the notice below uses a different code (1048582 rather than
                // 1048576).
                session = SessionFactory.createSession(groupId, 2);
                SessionDAO.insert(resolver, session);
                // The table name "message" + session id is the same one the quit and delete paths
                // drop.
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext()
                        .getContentResolver(), String.format(
                        "CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);",
                        session.getSessionId()));
                type = 1;
            } else {
                // For an existing session the stored maximum local sequence is used as-is; a new
                // session starts at 1.
                localsequence = MessageDAO.getMaxLocalSequence(resolver,
                        session.getSessionId());
            }
        }
        message.setLocalSequence(localsequence);
        message.setLocalDatetime(System.currentTimeMillis());
        message.setDatetime(System.currentTimeMillis());
        message.setDirection(1);
        MessageDAO.insert(resolver, message, session.getSessionId());
        int what = type == 1 ? 1048582 : 1048576;
        // The bundle comes from MessageWorker with the message and session ids, plus the notice
        // text under "content".
        Bundle bundle = MessageWorker.getMsgBundle(message.getMessageId(),
                session.getSessionId());
        bundle.putString("content", content);
        CoreService.sendToMain("message_received", what, bundle);
    }

	/* 
	 * group request failed; a group the server reports as not existing
	 * is removed locally
	 */
	@Override
	public void onInitFailed(long groupId, String description,
			CinTransaction transaction) {
		// A failure without a response is only reported; a response carrying code -124 also
		// deletes the group locally before the failure notice, which is sent in every case.
		if (transaction.response() != null) {
		    if (transaction.response().isResponseCode((byte)(-124))) {
		        Trace.T("not exist " + groupId);
		        onDeleteGroup(groupId);
		    }
		}
		Trace.F("group request failed");
		CoreService.sendToMain("NOTIFY_GROUP_UPDATE", 1048580);
	}
	
	/**
	 * Same cleanup as onQuitOk, but the DAOs are given a null resolver, and the removed id is sent
	 * as a one-item list under "KEY" followed by a list-refresh notice.
	 */
	private void onDeleteGroup(long groupId) {
	    Trace.T(groupId);
        ArrayList<Long> deletedGroupIds = new ArrayList<Long>();
        synchronized (GroupMappingDAO.SyncTag) {
            GroupDAO.delete(null, groupId);
            GroupMappingDAO.delete(null, groupId);
        }
        // notify ui update
        RCSSession session = SessionDAO.getSession(null, groupId);
        if (session != null) {
            SessionDAO.delete(null, groupId);
            ProviderExecSQL.deleteTable(null, "message" + session.getSessionId());
        }
        deletedGroupIds.add(groupId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", deletedGroupIds);
        CoreService.sendToMain("NOTIFY_SESSION_DELETE", 1048578, bundle);
        CoreService.sendToMain("NOTIFY_GROUP_LIST_REFRESH", true);
	}

    @Override
    public void onGetGroupListOk(List<Long> userIds, List<String> userNames)
    {
        Trace.T(userIds.size());
        // The cache is cleared so members of every group are stored again on the following inits.
        clearMembersCache();
        // fastSync returns the ids of groups it removed locally; the cast needs an ArrayList or it
        // throws ClassCastException.
        ArrayList<Long> deletedGroupIds = (ArrayList<Long>) GroupDAO.fastSync(userIds, userNames);
        if (!deletedGroupIds.isEmpty()) {
            synchronized (GroupMappingDAO.SyncTag) {
                GroupMappingDAO.fastRemove(deletedGroupIds);
            }
            
            // notify ui update
            for (Long groupId : deletedGroupIds)
            {
                RCSSession session = SessionDAO.getSession(null, groupId);
                if (session != null)
                {
                    SessionDAO.delete(null, groupId);
                    ProviderExecSQL.deleteTable(null, "message" + session.getSessionId());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY", deletedGroupIds);
            CoreService.sendToMain("NOTIFY_SESSION_DELETE", 1048578, bundle);
        }
		// The refresh and the watcher call happen even when no group was removed.
		CoreService.sendToMain("NOTIFY_GROUP_LIST_REFRESH", true);
		// just notify updating all groups, without matter storage condition
		synchronized (this) {
            if(mGroupListWatcher != null) {
                mGroupListWatcher.onGroupListResult(true);
            }
        }
	}
    /**
     * Sends one initialize per stored group at its stored version; the replies come back through
     * onInitOk or onInitFailed.
     */
    public void getGroupDetails() {
        Trace.T();
        Map<Long, RCSGroup> memberGroups = GroupDAO.getGroupsHash(null);
        Iterator<Map.Entry<Long, RCSGroup>> iter = memberGroups.entrySet().iterator();
        Map.Entry<Long, RCSGroup> entry = null;
        while (iter.hasNext()) {
            // map 的 key 和 value 的放置是对象的方式
            entry = iter.next();
            RCSGroup g = entry.getValue();
            sendMessage(GroupBroker.initialize(g.groupId, g.version));
        }       
    }
	@Override
	public void onGetGroupListFailed(CinTransaction transaction) {
		// The same failure result goes to the broadcast and the watcher.
		CoreService.sendToMain("NOTIFY_GROUP_LIST_REFRESH", false);
		// also notify updating all groups
		synchronized (this) {
	        if (mGroupListWatcher != null) {
	            mGroupListWatcher.onGroupListResult(false);
	        }
		}
	}
	
    @Override
    public void onUpdateGroupSetOk(long groupId, int group_msg_switch) {
        // The new switch value is stored through updateMessageType, the same field that msgType
        // sets on create and init.
        GroupDAO.updateMessageType(CoreContext.getInstance().getContext()
                .getContentResolver(), groupId, group_msg_switch);
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putInt("status", group_msg_switch);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE_SET",
                1048579, bundle);
        return;

    }

    @Override
    public void onUpdateGroupSetFailed(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        CoreService.sendToMain("NOTIFY_GROUP_UPDATE_SET",
                1048580, bundle);
    }

    @Override
    public void onGetGroupInfoResult(CinTransaction transaction, long groupId, byte[] content)
    {
        // Content present gives code 1048579; otherwise response code -124 selects 1048578 and
        // anything else, including a missing response, 1048580, and no local data is deleted here.
        if (content !=null)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupId);
            bundle.putByteArray("content", content);
            CoreService.sendToMain("NOTIFY_GROUP_INFO_GET",
                    1048579, bundle);
        }else
        {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupId);
            int what = (transaction.response() != null && transaction.response()
                    .isResponseCode((byte) (-124))) ? 1048578
                    : 1048580;
            CoreService.sendToMain("NOTIFY_GROUP_INFO_GET", what, bundle);
        }
    }

	@Override
	public void onEnterGroupResult(boolean ok, long groupId, String errMsg,
			CinTransaction transaction) {
		Trace.T("tester errMsg:"+errMsg);
		// On success a row with only the id is inserted, then initialize from version 0 fetches
		// the full group into onInitOk, which posts the "joined" notice because of isJoinGroup.
		if (ok) {
			ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
            RCSGroup group = new RCSGroup();
            group.groupId = groupId;
            GroupDAO.insert(resolver, group);
            sendMessage(GroupBroker.initialize(groupId, 0));
            this.isJoinGroup = true;
		}
		Bundle bundle = new Bundle();
		bundle.putLong("group_id", groupId);
		// Both notices are sent whether or not entering succeeded; only the NOTIFY_GROUP_ENTER
		// code depends on ok.
		CoreService.sendToMain("NOTIFY_GROUP_CREATED", 1048576, bundle);
		CoreService.sendToMain("NOTIFY_GROUP_ENTER", Const.NOTIFY_TYPE.getResultType(ok), bundle);
	}
}
