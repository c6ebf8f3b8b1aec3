/*
 * Handles the organize broker's replies for groups, such as create, invite, kick, quit, dismiss,
 * admin changes and the group list. Each reply is mirrored into the local stores through
 * OrganizeDAO, OrganizeMappingDAO, SessionDAO and MessageDAO, then a named notification with a
 * Bundle is posted through CoreService.sendToMain. The constructor registers the worker as its own
 * broker listener, so outgoing requests go through sendMessage or sendRequest and their results
 * come back to the callbacks here. In this class every write to the member mapping runs inside a
 * block synchronized on OrganizeMappingDAO.SyncTag. The list watcher field is set and read only
 * under the worker's own monitor.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.OrganizeBroker;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.database.dao.OrganizeMappingDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.chat.MessageOrganizeNotify;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群组会话的上下文
 */
public class OrganizeWorker extends OrganizeBroker implements OrganizeBroker.OrganizeBrokerListener {

	/**
	 * Optional observer of group list changes; may be null, set through setOrganizeListWatcher and
	 * read only while holding this worker's monitor.
	 */
	IOrganizeListWatcher mOrganizeListWatcher;

	/**
	 * isFromRefresh is true when onGetGroupListOk reports a full list fetch, and false when
	 * onUpdateGroupSetOk reports one group's message setting change.
	 */
	public static interface IOrganizeListWatcher {

		public void onOrganizeListResult(boolean isFromRefresh);
	}

	public OrganizeWorker() {
		// Passes this as the listener, so the broker's replies arrive at the callbacks of this
		// same object.
		init(CoreContext.getInstance().mCinClient, this);
	}

	public void sendMessage(CinMessage m) {
		// Only request messages are accepted; any other CinMessage fails the cast with
		// ClassCastException.
		sendRequest((CinRequest) m);
	}

	/**
	 * Synchronized so it pairs with the locked reads in onGetGroupListOk and onUpdateGroupSetOk;
	 * passing null stops the callbacks.
	 */
	public synchronized void setOrganizeListWatcher(IOrganizeListWatcher oBrocast) {
		mOrganizeListWatcher = oBrocast;
	}

	/**
	 * Builds the local group row from the creation reply, with the active user as creator and
	 * msgType set to 1, and inserts it. The mapping insert gets the creator id and an empty id
	 * list rather than the reply's list. The created and list-refresh notifications share one
	 * bundle holding the new group id.
	 */
	@Override
	public void onCreateGroupOk(long groupId, String groupName, int maxCount, long version, List<Long> list,
			String head, String pro, String desc) {
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		Organize organize = new Organize();
		organize.groupId = groupId;
		organize.groupMaxCount = maxCount;
		organize.version = version;
		organize.creatorId = CoreContext.getInstance().mActiveUser.userId;
		organize.msgType = 1;
		organize.groupName = groupName;
		organize.groupPortraitid = head;
		organize.groupProclamation = pro;
		organize.groupIntroduction = desc;
		OrganizeDAO.insert(cr, organize);
		synchronized (OrganizeMappingDAO.SyncTag) {
			OrganizeMappingDAO.insertBatchMessage(cr, groupId, organize.creatorId, new ArrayList<Long>());
		}
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_CREATED", 1048579, bundle);

		CoreService.sendToMain("NOTIFY_ORGANIZE_LIST_REFRESH", 1048579, bundle);
	}

	@Override
	public void onCreateGroupFailed(String content, CinTransaction transaction) {
		// Failure is posted as a plain false with no bundle, since this callback receives no group
		// id.
		CoreService.sendToMain("NOTIFY_ORGANIZE_CREATED", false);
	}

	@Override
	public void onUpdateInfoOk(long groupId, String groupName, String head, String pro, String desc, long version,
			int msgType) {
		// Stores name, portrait, proclamation, description and version; msgType is not written
		// here but forwarded in the bundle under "type".
		OrganizeDAO
				.updateInfo(CoreContext.getInstance().getContext().getContentResolver(), groupId, groupName, head, pro,
						desc, version);

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		bundle.putInt("type", msgType);
		CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE", 1048577, bundle);
	}

	@Override
	public void onUpdateInfoFailed(long groupId, String content, CinTransaction transaction) {
		// The server's reason is shown to the user before the failure for this group is posted.
		WorkerUtil.showToast(content, transaction);

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE", 1048580, bundle);
	}

	@Override
	public void onInviteOk(List<Long> list, long organizeId) {
		// Nothing local changes here; the invited ids in list are dropped and only the group id is
		// posted.
		Trace.T("onInviteOk");
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", organizeId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_MEMBER_INVITE", 1048579, bundle);
	}

	@Override
	public void onInviteFailed(long groupId, String content, CinTransaction transaction) {
		WorkerUtil.showToast(content, transaction);

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_MEMBER_INVITE", 1048580, bundle);
	}

	@Override
	public void onQuitOk(long groupId) {
		// Removes every local trace of the group: its row, its member mapping and, when a session
		// exists, the session row and that session's own message table.
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		OrganizeDAO.delete(cr, groupId);
		synchronized (OrganizeMappingDAO.SyncTag) {
			OrganizeMappingDAO.delete(cr, groupId);
		}
		// The session is fetched before it is deleted because the message table name is built from
		// its session id, e.g. session id "abc" gives table "messageabc".
		RCSSession ss = SessionDAO.getSession(cr, groupId);
		if (ss != null) {
			SessionDAO.delete(cr, groupId);
			ProviderExecSQL.deleteTable(cr, "message" + ss.getSessionId());
		}

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_QUIT", 1048579, bundle);
	}

	@Override
	public void onQuitFailed(long groupId, String content, CinTransaction transaction) {
		WorkerUtil.showToast(content, transaction);

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_QUIT", 1048580, bundle);

	}

	@Override
	public void onKickOk(CinTransaction t, long groupId, List<Long> list) {
		// Kicked ids leave the mapping first, then the group row is reloaded to check whether its
		// admin was among them.
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		synchronized (OrganizeMappingDAO.SyncTag) {
			OrganizeMappingDAO.fastDelete(cr, groupId, list);
		}
		Organize groupinfo = OrganizeDAO.getOrganize(cr, groupId);
		
		// 被踢出的成员中有管理员时，清除管理员
		if (list.contains(groupinfo.admin)) {
			// 0 marks "no admin", the same value adminUpDate writes for status 1.
			groupinfo.admin = 0;
			
			OrganizeDAO.update(cr, groupinfo);
			Bundle bundle = new Bundle();
			bundle.putLong("organize_id", groupId);
			bundle.putByte("status", (byte) 1);
			CoreService.sendToMain("NOTIFY_ORGANIZE_UPDATE_ADMIN", 1048579, bundle);
		}
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		// Only the first kicked id is posted; for kicked ids [5, 9] listeners receive user_id 5.
		bundle.putLong("user_id", list.get(0));
		CoreService.sendToMain("NOTIFY_ORGANIZE_KICK_USER", 1048579, bundle);
	}

	@Override
	public void onKickFailed(CinTransaction t, long groupId, long userid) {
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		bundle.putLong("user_id", userid);
		CoreService.sendToMain("NOTIFY_ORGANIZE_KICK_USER", 1048580, bundle);
	}

	/**
	 * Stores the full group detail from the server, updating the row when one exists and inserting
	 * it otherwise, so it serves both new groups and refreshes.
	 */
	@Override
	public void onInitOk(long organizeId, String name, long maxCount, long builderId, int msgType, long version,
			List<Long> members, long admin, String head, String pro, String desc) {

		Trace.F("ORGANIZE request suc " + organizeId + " " + name + " " + version);
		Organize organize = new Organize();
		organize.groupId = organizeId;
		organize.groupName = name;
		// maxCount arrives as long and is narrowed to int, so values above Integer.MAX_VALUE wrap.
		organize.groupMaxCount = (int) maxCount;
		organize.creatorId = builderId;
		organize.msgType = msgType;
		organize.version = version;
		organize.admin = admin;
		organize.groupIntroduction = desc;
		organize.groupPortraitid = head;
		organize.groupProclamation = pro;

		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		if (OrganizeDAO.getOrganize(cr, organizeId) != null) {
			OrganizeDAO.update(cr, organize);
		} else {
			OrganizeDAO.insert(cr, organize);
		}

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", organizeId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE", 1048579, bundle);

		CoreService.sendToMain("NOTIFY_ORGANIZE_SEEK_RESULT", 1048579, bundle);

		// Delete and reinsert share one SyncTag block, so no other block locked on SyncTag can run
		// between them and see the group with no members.
		synchronized (OrganizeMappingDAO.SyncTag) {
			OrganizeMappingDAO.delete(cr, organizeId);
			// members is copied into a fresh list before being handed to insertBatchMessage.
			List<Long> mu = new ArrayList<Long>();
			mu.addAll(members);
			OrganizeMappingDAO.insertBatchMessage(cr, organizeId, CoreContext.getInstance().mActiveUser.userId, mu);
		}

		// 预取本地没有的成员contact
		for (Long u : members) {
			// For members with no local contact row, inserts a row holding only user_id, announces
			// it and asks the card worker for the card; existing contacts are left untouched.
			if (!RCSContactDataDAO.hasContactByUserId(cr, u)) {
				ContentValues value = new ContentValues();
				value.put("user_id", u);
				RCSContactDataDAO.insertOrUpdate(cr, value, u);
				Bundle bundle2 = new Bundle();
				bundle2.putLong("user_id", u);
				CoreService.sendToMain("NOTIFY_ADD_USER_TO_DB", 1048576, bundle2);
				CoreContext.getInstance().mCoreDispatcher.getCardWorker().sendMessage(CardBroker.takeCard(u, 0));
			}
		}

		// These are posted only after the mapping and contacts are written, so listeners that
		// react to them read the new data.
		CoreService.sendToMain("NOTIFY_ORGANIZE_MEMBER_CHANGED", 1048581, bundle);
		CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE_FINISH", 1048579, bundle);
		CoreService.sendToMain("NOTIFY_ORGANIZE_LIST_REFRESH", true);//初始化群组的时候刷新群列表
	}

	@Override
	public void onInitFailed(long groupId, String content, CinTransaction transaction) {

		Trace.F("group request failed");
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE", 1048580, bundle);
	}

	/**
	 * Reconciles local groups with the server's id list. Each listed id already stored is
	 * re-initialized with its stored version, and each unknown id gets an empty row and is
	 * initialized with 0. Every local group left unlisted is deleted along with its mapping,
	 * session and message table.
	 */
	@Override
	public void onGetGroupListOk(long curVersion, List<Long> list) {
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		// Working copy keyed by group id; matched ids are removed from it, so after the loop it
		// holds only groups the server no longer lists. For local {1, 2, 3} and server list [2,
		// 4], group 2 is refreshed, 4 is inserted and requested, and 1 and 3 are deleted.
		HashMap<Long, Organize> local = OrganizeDAO.getGroupsHash(cr);
		Organize groupInfo = null;
		for (Long b : list) {
			if (local.containsKey(b)) {
				groupInfo = local.remove(b);
				sendMessage(OrganizeBroker.initialize(b, curVersion, groupInfo.version));
				local.remove(b);
			} else {
				groupInfo = new Organize();
				groupInfo.groupId = b;
				// A placeholder row with only the id is stored before the request, so a later
				// onInitOk for this id takes its update branch.
				OrganizeDAO.insert(cr, groupInfo);
				Trace.F("group request detail " + b);
				sendMessage(OrganizeBroker.initialize(b, curVersion, 0));
			}
		}
		ArrayList<Long> needDelete = new ArrayList<Long>();
		//将本地剩余的群做删除，包括mapping和session
		for (Long k : local.keySet()) {
			OrganizeDAO.delete(cr, k);
			synchronized (OrganizeMappingDAO.SyncTag) {
				OrganizeMappingDAO.delete(cr, k);
			}
			RCSSession ss = SessionDAO.getSession(cr, k);
			if (ss != null) {
				SessionDAO.delete(cr, k);
				ProviderExecSQL.deleteTable(cr, "message" + ss.getSessionId());
			}
			needDelete.add(k);
		}
		// All removed ids go out in one session-delete notification, sent only when at least one
		// group was removed.
		if (needDelete.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY", needDelete);
			CoreService.sendToMain("NOTIFY_SESSION_DELETE", 1048578, bundle);
		}
		
		CoreService.sendToMain("NOTIFY_ORGANIZE_LIST_REFRESH", true); //群列表拿到后 刷新界面
		// The watcher is read under the same monitor as setOrganizeListWatcher and is told the
		// result came from a full list fetch.
		synchronized (this) {
			if (mOrganizeListWatcher != null)
				mOrganizeListWatcher.onOrganizeListResult(true);
		}

	}

	@Override
	public void onGetGroupListFailed(CinTransaction transaction) {

		CoreService.sendToMain("NOTIFY_ORGANIZE_LIST_REFRESH", false);
	}

	@Override
	public void onUpdateGroupSetOk(long groupId, int msgType) {
		
		// Stores the new message type and echoes it under "status"; the watcher then receives
		// false, marking a single-group change.
		OrganizeDAO.updateMessageType(CoreContext.getInstance().getContext().getContentResolver(), groupId, msgType);

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		bundle.putInt("status", msgType);
		CoreService.sendToMain("NOTIFY_ORGANIZE_UPDATE_SET", 1048579, bundle);
		synchronized (this) {
			if (mOrganizeListWatcher != null)
				mOrganizeListWatcher.onOrganizeListResult(false);
		}
	}

	@Override
	public void onUpdateGroupSetFailed(long groupId) {
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_UPDATE_SET", 1048580, bundle);

	}

	@Override
	public void onGetGroupInfoResult(CinTransaction trasaction, long organizeId, CinMessage m) {

		// With a reply, name and portrait come from the message parsed out of the body, using
		// headers 1 and 2 and an empty string when a header is absent. Member ids come from the
		// outer message's headers 22, so max_count is the count of ids found, not a stored limit.
		if (m != null) {
			CinMessage content = CinHelper.parseMsgFromBody(m.getBody());
			Bundle bundle = new Bundle();
			String name = content.getHeader((byte) 1) != null ? content.getHeader(
					(byte) 1).getString() : "";
			bundle.putString("PORTRAIT", content.getHeader((byte) 2) != null ? content
					.getHeader((byte) 2).getString() : "");
			ArrayList<Long> list = new ArrayList<Long>();
			for (CinHeader p : m.getHeaders((byte) 22)) {
				list.add(p.getInt64());
			}
			bundle.putString("organize_name", name);
			bundle.putSerializable("content", list);
			bundle.putInt("max_count", list.size());
			bundle.putLong("organize_id", organizeId);
			CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_GET", 1048579, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putLong("organize_id", organizeId);
			// With no reply, the code is 1048578 only when a response exists and carries code
			// -124; otherwise, including when there is no response at all, it is 1048580.
			CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_GET",
					(trasaction.response() != null && trasaction.response().isResponseCode((byte) -124)) ? 1048578
							: 1048580, bundle);
		}

	}

	@Override
	public void onEnterGroupResult(boolean suc, long groupId, long userId, String reason, CinTransaction trasaction) {

		// Only a toast is shown, with the server's reason on failure and fixed text on success;
		// nothing is stored.
		if (!suc) {
			WorkerUtil.showToast(reason, trasaction);
		} else {
			WorkerUtil.showToast("申请成功，等待验证", trasaction);
		}
	}

	/**
	 * Sends under a session id; r must be a CinRequest or the cast fails.
	 */
	public void sendRequest(CinMessage r, String sessionId) {

		Trace.T("");
		sendRequest((CinRequest) r, sessionId);
	}

	/**
	 * Deletes the group row, then cleans the session whose peer is 21001. Messages from this group
	 * with accept state -1 are removed, and the session itself is dropped once no messages remain
	 * in it.
	 */
	@Override
	public void dismissGroup(long id, CinTransaction transaction) {

		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		OrganizeDAO.delete(cr, id);
		RCSSession rcsSession = SessionDAO.getSession(cr, 21001);
		if (rcsSession != null) {
			MessageBase message;
			List<MessageBase> messageList = MessageDAO.getAllSessionMessage(cr, rcsSession.getSessionId());
			for (int i = 0; i < messageList.size(); i++) {
				message = messageList.get(i);
				if (message.getFrom() == id && ((MessageOrganizeNotify) message).getmAcceptState() == -1) {
					MessageDAO.delete(cr, rcsSession.getSessionId(), message.getMessageId());
				}
			}
			// The message list is read again after the deletions to decide whether the session is
			// now empty.
			if(MessageDAO.getAllSessionMessage(cr, rcsSession.getSessionId()).size()==0){
				SessionDAO.delete(cr, rcsSession.getPeerId());
			}
			Trace.T("wren");
			CoreService.sendToMain("NOTIFY_SESSION_LIST_REFRESH", 1048581,
					null);
		}

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", id);
		CoreService.sendToMain("NOTIFY_ORGANIZE_DISMISS", 1048579, bundle);

	}

	@Override
	public void dismissGroupFailed(long groupId, CinTransaction transaction) {

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_DISMISS", 1048580, bundle);
	}

	/**
	 * Records the user's answer on the notification message found by sid in the session for peer
	 * 21001, then posts the change with the session and message ids. When status is 0 it sends
	 * OrganizeBroker.initialize with 0 as the last argument, the value onGetGroupListOk uses for
	 * groups unknown locally.
	 */
	@Override
	public void onYesOrNoAdoptInvite(long organizeId, byte status, String sid) {

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", organizeId);
		bundle.putByte("status", status);
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		RCSSession session = SessionUtil.findSession(cr, 21001);
		MessageBase message = MessageDAO.findMessage(cr, session.getSessionId(), sid);
		((MessageOrganizeNotify) message).setmAcceptState(status);
		MessageDAO.update(cr, message, session.getSessionId());
		
		bundle.putString("session_id", session.getSessionId());
		bundle.putString("message_id", message.getMessageId());
		CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFICATION_CHANGE", 1048577, bundle);

		if (status == 0) {
			sendMessage(OrganizeBroker.initialize(organizeId, CoreContext.getInstance().mActiveUser.userId, 0));
		}

	}

	@Override
	public void onYesOrNoAdoptInviteFailed(long organizeId, CinTransaction trasctionn) {

		WorkerUtil.showToast("onYesOrNoAdoptInviteFailed", trasctionn);
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", organizeId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_UPDATE", 1048580, bundle);

	}

	/**
	 * Status 0 makes userId the admin and status 1 clears it to 0. Any other status saves the row
	 * unchanged but still posts the notification with that status.
	 */
	@Override
	public void adminUpDate(long groupId, long userId, byte status) {

		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		Organize groupInfo = OrganizeDAO.getOrganize(cr, groupId);
		if (status == 0) {
			groupInfo.admin = userId;
		} else if (1 == status) {
			groupInfo.admin = 0;
		}
		OrganizeDAO.update(cr, groupInfo);

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		bundle.putLong("user_id", userId);
		bundle.putByte("status", status);
		CoreService.sendToMain("NOTIFY_ORGANIZE_UPDATE_ADMIN", 1048579, bundle);

	}

	@Override
	public void adminUpDateFailes(long groupId) {

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_UPDATE_ADMIN", 1048580, bundle);

	}

	@Override
	public void onUpdateMemberDetail(long id, boolean alive) {

		Trace.T(id + " " + alive);
	}

	/**
	 * Same flow as onYesOrNoAdoptInvite, except the message is found by messageId and initialize
	 * receives the userId from this callback.
	 */
	@Override
	public void onGroupInvite(long userId, long groupId, byte status, String messageId) {
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", groupId);
		bundle.putByte("status", status);
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		RCSSession session = SessionUtil.findSession(cr, 21001);
		MessageBase message = MessageDAO.findMessage(cr, session.getSessionId(), messageId);
		((MessageOrganizeNotify) message).setmAcceptState(status);
		MessageDAO.update(cr, message, session.getSessionId());
		
		bundle.putString("session_id", session.getSessionId());
		bundle.putString("message_id", message.getMessageId());
		CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFICATION_CHANGE", 1048577, bundle);

		if (status == 0) {
			sendMessage(OrganizeBroker.initialize(groupId, userId, 0));
		}

	}

	@Override
	public void onGroupInviteFailed(long id, CinTransaction trasctionn) {

		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", id);
		CoreService.sendToMain("NOTIFY_ORGANIZE_NOTIFICATION_CHANGE", 1048580, bundle);

	}

	
	@Override
	public void getOfflineMessage() {
		
	}

	@Override
	public void getOfflineMessageFailed() {
		
	}

	@Override
	public void isMessage(long maxMessageId) {
		
	}

	@Override
	public void isMessageFailed(long maxMessageId) {
		
	}

	/**
	 * Search results are forwarded as a serializable id list; nothing is stored locally.
	 */
	@Override
	public void onSeekOrganize(ArrayList<Long> org) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("list", org);
		CoreService.sendToMain("NOTIFY_ORGANIZE_SEEK", 1048579, bundle);
	}

	@Override
	public void onSeekOrganizeFailed(long maxId, CinTransaction cinTransaction) {

		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		Bundle bundle = new Bundle();
		bundle.putLong("organize_id", maxId);
		CoreService.sendToMain("NOTIFY_ORGANIZE_SEEK", 1048580, bundle);

	}

}
