/*
 * Singleton facade for group (organize) operations. Most methods read the signed-in contact from
 * RCSAppContext, build a CinMessage through OrganizeBroker and hand it to the AIDL manager, so
 * requests are fire-and-forget and results arrive later as broadcasts. initialize must run before
 * inst returns a non-null instance. The detail and join inner helpers, and seekOrganize inline,
 * pair a request with an SDKReceiver that filters its broadcast, unregisters itself and reports
 * back. A few methods also touch local state: acceptEntryOrg inserts a group row, entryGroup
 * records an application notice in a fixed session, and getOrganizeQRCode builds a QR string
 * without sending anything.
 */
package com.obvalin.teatalkavsdk;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.OrganizeBroker;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.OrganizeNotify;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageOrganizeNotify;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.settings.CommonSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Organizes {
	public static final int MODIFY_ORGANIZE_NAME = 1;
	public static final int MODIFY_ORGANIZE_PROCLAMATION = 2;
	public static final int MODIFY_ORGANIZE_INTRUDUCTION = 3;
	/**
	 * Fixed peer id of the session that holds group notices; entryGroup finds or creates its
	 * session under this id.
	 */
	public static final long ORGANIZEID = 21001L;

	/**
	 * Set only by initialize; inst returns null until then, and a second initialize replaces the
	 * instance.
	 */
	private static Organizes gGroups;
	private Organizes() {

	}

	protected static void initialize() {
		gGroups = new Organizes();
	}

	public static Organizes inst() {
		return gGroups;
	}

	/**
	 * Callback handed unchanged to the organize manager's safeLoadOrganize.
	 */
	public static interface LoadOrganizeResult {
		void onOrganizeList(List<Organize> list);
	}

	/**
	 * A null callback returns before anything is logged or loaded, since there would be nowhere to
	 * deliver the list.
	 */
	public void load_Organizes(LoadOrganizeResult res) {
		if (res == null)
			return;

		Trace.F();

		RCSAppContext.getInstance().getOrganizeManager().safeLoadOrganize(res);
	}

	/**
	 * Requests the group list for the signed-in user; nothing comes back here, and with no self
	 * contact the request is skipped.
	 */
	public void get_organize_list() {
		TContact self = RCSAppContext.getInstance().getSelfContact();
		if (self == null) {
			return;
		}
		CinMessage message = OrganizeBroker.getGroupList(self.getUserId());
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	/**
	 * Gives a fresh empty list rather than null for a null organize or a non-positive groupId, so
	 * callers can iterate the result directly.
	 */
	public List<TContact> get_Organize_members(Organize organize) {
		if (organize == null || organize.groupId <= 0) {
			Trace.F("参数错误");
			return new ArrayList<TContact>();
		}

		return RCSAppContext.getInstance().getOrganizeManager().getOrganizeMembers(organize.groupId);
	}

	/**
	 * A non-positive id is logged and answered with 0 without asking the manager, the same value
	 * an empty group would give.
	 */
	public int get_organize_memeber_count(long organize_id) {
		if (organize_id <= 0) {
			Trace.F("参数错误");
			return 0;
		}

		return RCSAppContext.getInstance().getOrganizeManager().getOrganizeMemberCount(organize_id);
	}

	public int get_organize_memeber_count(Organize organize) {
		if (organize == null || organize.groupId <= 0) {
			Trace.F("参数错误");
			return 0;
		}

		return RCSAppContext.getInstance().getOrganizeManager().getOrganizeMemberCount(organize.groupId);
	}

	/**
	 * fromName prefers the notice's fromUserName, falls back to the decimal fromUserId, and stays
	 * null when both are missing. An acceptState of 0 also inserts a bare Organize row holding
	 * only groupId before the reply is sent.
	 */
	public void acceptEntryOrg(long groupid, int acceptState, OrganizeNotify newMsgObj, String remark) {
		TContact self = RCSAppContext.getInstance().getSelfContact();
		if (self == null) {
			return;
		}
		if (newMsgObj == null) {
			return;
		}
		String fromName = null;
		if (newMsgObj.fromUserName != null) {
			fromName = newMsgObj.fromUserName;
		} else if (newMsgObj.fromUserId != 0) {
			fromName = newMsgObj.fromUserId + "";
		}
		if (acceptState == 0) {
			Organize organize = new Organize();
			organize.groupId = groupid;
			OrganizeDAO.insert(null, organize);
		}
		CinMessage message = OrganizeBroker.entryGroup(self.getUserId(), groupid, self.getDisplayName(), acceptState, newMsgObj.fromUserId, fromName, remark);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	/**
	 * Unlike acceptEntryOrg, there is no self-contact check here and nothing is stored locally.
	 */
	public void yesOrNoAccept(long seq, int acceptState, long from_userid, String organizeName, String remark) {
		TContact self = RCSAppContext.getInstance().getSelfContact();
		CinMessage message = OrganizeBroker.yesOrNoAdoptEntry(self.getUserId(), seq, self.getDisplayName(), acceptState, from_userid, organizeName, remark);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	/**
	 * Members with a non-positive user id are dropped, so ids [5, 0, 7] send [5, 7]; a null or
	 * empty buddies list creates the group with no members. A null groupname aborts before
	 * anything is sent.
	 */
	public void create_Organize(String groupname, List<TContact> buddies, String e_mail, String answer, String remark) {
		List<Long> member_list = new ArrayList<Long>();
		if (groupname == null) {
			return;
		}
		if (buddies != null && buddies.size() > 0) {
			for (TContact contact : buddies) {
				if (contact.getUserId() > 0) {
					member_list.add(contact.getUserId());
				}
			}
		}
		Trace.F(groupname + " " + member_list.toString());
		TContact self = RCSAppContext.getInstance().getSelfContact();
		CinMessage message = OrganizeBroker.createGroup(self.getUserId(), self.getDisplayName(), groupname, member_list, e_mail, answer, remark);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	/**
	 * 申请加入群
	 * 
	 * @param send_userid
	 *            发送方id
	 * @param orgname
	 *            群组名称
	 */
	public void entryGroup(long send_userid, String orgname) {
		// All group notices share one session keyed by ORGANIZEID; it is created on first use so
		// the notice below always has somewhere to go.
		RCSSession session = RCSAppContext.getInstance().getSessionManager().findSession(ORGANIZEID, null);
		if (session == null) {
			session = RCSAppContext.getInstance().getSessionManager().createSession(ORGANIZEID, null, 9);
		}
		// 获取信息列表
		List<MessageBase> msgList = MessageDAO.getAllSessionMessage(null, session.getSessionId());

		// 是否可以插入新的申请通知
		boolean canInsert = true;
		// 1 循环群组通知
		for (MessageBase base : msgList) {
			// Only messages from send_userid are examined, and each is cast to
			// MessageOrganizeNotify, so this session must hold only that message kind.
			if (base.getFrom() != send_userid) {
				continue;
			}
			MessageOrganizeNotify notifyMessage = (MessageOrganizeNotify) base;
			if (notifyMessage.getmNotifyType() == 2) {
				// 是否申请中
				if (notifyMessage.getmAcceptState() == -1) {
					// A pending application from this sender blocks a duplicate notice; the server
					// request below is still sent either way.
					canInsert = false;
					break;
				}
			}
		}
		if (canInsert) {
			// The notice takes the next local sequence after the session's current maximum, e.g. a
			// maximum of 41 gives 42.
			long localseq = MessageDAO.getMaxLocalSequence(null, session.getSessionId());
			MessageOrganizeNotify msgObj = (MessageOrganizeNotify) MessageFactory.createMessage(64);
			msgObj.setFrom(send_userid);
			msgObj.setLocalSequence(localseq + 1);
			msgObj.setTo(RCSAppContext.getInstance().getSelfContact().getUserId());
			msgObj.setContent("您申请加入群组\"" + orgname + "\"");
			msgObj.setmOrganizeName(orgname);
			msgObj.setType(64);
			msgObj.setmNotifyType(2);
			msgObj.setmAcceptState(-1);
			MessageDAO.insert(null, msgObj, session.getSessionId());
			// Setting the session's last message and broadcasting the refresh lets the session
			// list show the new notice.
			session.setLastMessage(msgObj);
			RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SESSION_LIST_REFRESH", 1048577);
		}
		TContact self = RCSAppContext.getInstance().getSelfContact();
		CinMessage message = OrganizeBroker.enterGroup(send_userid, self.getUserId(), self.getDisplayName());
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	/**
	 * At most one of these is called per detail request, chosen by the broadcast's result code.
	 */
	public interface on_get_organize_detail_result {
		void onResult(String name, int max_count, List<TContact> members);

		void onFailed();

		void onDeleted();
	}

	/**
	 * Local lookup only; no server request is made.
	 */
	public Organize get_detail_by_organize_id(long organize_id) {
		return RCSAppContext.getInstance().getOrganizeManager().findOrganize(organize_id);
	}

	/**
	 * Each call builds its own helper with its own receiver, so requests for different ids do not
	 * share callback state.
	 */
	public void get_organize_detail_from_server(long organize_id, on_get_organize_detail_result result) {
		Trace.T(organize_id);
		get_organize_detail_from_server_impl instance = new get_organize_detail_from_server_impl();
		instance.request(organize_id, result);
	}

	/**
	 * Differs from anewInitializeOrganize and seekOrganize(long) only in passing the locally
	 * stored version instead of 0.
	 */
	public void initializeOrganize(long organize_id) {
		long _version = OrganizeDAO.getVersion(organize_id);
		TContact self = RCSAppContext.getInstance().getSelfContact();
		CinMessage message = OrganizeBroker.initialize(organize_id, self.getUserId(), _version);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	public void anewInitializeOrganize(long organize_id) {

		TContact self = RCSAppContext.getInstance().getSelfContact();
		CinMessage message = OrganizeBroker.initialize(organize_id, self.getUserId(), 0);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	public static interface on_join_organize {
		void onOK();

		void onFailed(int code);
	}

	/**
	 * The outcome arrives through on_join_organize when the NOTIFY_ORGANIZE_ENTER broadcast comes
	 * back.
	 */
	public void join_organize(long organize_id, on_join_organize result) {
		TContact self = RCSAppContext.getInstance().getSelfContact();
		join_organize_impl impl = new join_organize_impl();
		impl.request(organize_id, self.getUserId(), self.getDisplayName(), result);
	}

	/**
	 * Returns false without sending when groupId is 0 or the signed-in user is neither creatorId
	 * nor admin; true means only that the request was sent. Each text argument is concatenated
	 * with "", so a null value goes out as the string "null".
	 */
	public boolean change_organize_info(Organize orgid, String newname, String e_notice, String sumary, String admin_tel, int method) {

		TContact self = RCSAppContext.getInstance().getSelfContact();
		if (orgid.groupId == 0) {
			return false;
		}
		// 群主或者管理员都可以修改群信息
		if (self.getUserId() != orgid.creatorId && self.getUserId() != orgid.admin) {
			return false;
		}
		CinMessage message = OrganizeBroker.updateGroupInfo(orgid.groupId, self.getUserId(), self.getDisplayName(), newname + "", e_notice + "", sumary + "", admin_tel + "", method);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
		return true;
	}

	/**
	 * Like quit_organize the creator cannot quit and gets false, and the quit message carries the
	 * nickname rather than the RCS name used by quit_organize.
	 */
	public boolean quitOrganize(Organize organize){
		if(organize != null){
			TContact self = RCSAppContext.getInstance().getSelfContact();
			if (self.getUserId() == organize.creatorId) {
				Trace.F("group creator can not quit");
				return false;
			}
			Trace.F("remove member  from group " + organize.groupName);
			String nickName = RCSAppContext.getInstance().getSelfContact().getNickName();
			CinMessage message = OrganizeBroker.quit(organize.groupId, nickName);
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
			return true;
		}else{
			Trace.F("parameter error");
			return false;
		}
	}
	
	/**
	 * The creator is removed from buddy_list in place, so the caller's list changes; true is
	 * returned once the kick request is sent.
	 */
	public boolean remove_organize_member(Organize organize, List<TContact> buddy_list) {
		if (organize == null || buddy_list == null || organize.groupId <= 0 || RCSAppContext.getInstance().getSelfContact() == null
				|| RCSAppContext.getInstance().getAidlManager() == null) {
			Trace.F("parameter error");
			return false;
		}

		TContact self = RCSAppContext.getInstance().getSelfContact();
		// 只有群主或管理员可以踢人
		if (!organize.isSelfCreator()) {
			if (organize.admin != self.getUserId()) {
				Trace.F("onley group creator can kick member out");
				return false;
			}
		}

		// 群主不能被踢出，从列表中移除
		long creatorId = organize.creatorId;
		// An Iterator is used so entries can be removed during the walk without a
		// ConcurrentModificationException.
		Iterator<TContact> it = buddy_list.iterator();
		while (it.hasNext()) {
			TContact buddy = it.next();
			if (buddy.getUserId() == creatorId) {
				it.remove();
			}
		}

		CinMessage message = OrganizeBroker.kickUser(organize.groupId, self.getUserId(), self.getDisplayName(), buddy_list);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
		return true;
	}

	/**
	 * Same request as anewInitializeOrganize: group info with version 0.
	 */
	public void seekOrganize(long groupId){
		TContact self = RCSAppContext.getInstance().getSelfContact();
		CinMessage message = OrganizeBroker.initialize(groupId, self.getUserId(), 0);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}

	/**
	 * The receiver is registered before the seek request is sent, so the reply has a listener. On
	 * each seek broadcast every returned id is fetched with version 0, and the receiver
	 * unregisters only when NOTIFY_ORGANIZE_MEMBER_CHANGED arrives.
	 */
	public void seekOrganize(String keyword){
		final List<Long> groupids = new ArrayList<Long>();
		final ArrayList<Long> list = new ArrayList<Long>();
		final TContact self = RCSAppContext.getInstance().getSelfContact();
		new SDKReceiver() {
			
			@Override
			public void onReceive(String action, int resultCode, Bundle extras) {
				if("NOTIFY_ORGANIZE_SEEK".equals(action)) {
					if(resultCode == 1048579) {
						// Ids accumulate in list across seek broadcasts and the whole list is
						// walked each time, so ids from an earlier broadcast are requested again.
						list.addAll((ArrayList<Long>)extras.getSerializable("list"));
						Iterator<Long> it = list.iterator();
						while(it.hasNext()){
							long groupId = it.next();
							CinMessage message = OrganizeBroker.initialize(groupId, self.getUserId(), 0);
							RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
						}
					}
				}else if("NOTIFY_ORGANIZE_MEMBER_CHANGED".equals(action)){
					unregReceiver();
				}
			}

			@Override
			public void onAddAction(IntentFilter filter) {
				filter.addAction("NOTIFY_ORGANIZE_SEEK");
				filter.addAction("NOTIFY_ORGANIZE_MEMBER_CHANGED");
			}
		}.regReceiver();
		CinMessage message = OrganizeBroker.seekOrganize(self.getUserId(), keyword);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
	}
	
	/**
	 * One invite body is built per buddy in list order; a buddy with no RCS name is sent with an
	 * empty nickname.
	 */
	public boolean invite_contacts(Organize organize, List<TContact> buddy_list) {
		if (buddy_list == null || buddy_list.isEmpty() || organize == null) {
			Trace.F("参数错误");
			return false;
		}
		if (organize.groupId <= 0) {
			Trace.F("群组id错误");
			return false;
		}
		TContact self = RCSAppContext.getInstance().getSelfContact();
		Trace.F(organize.groupName);
		ArrayList<CinBody> buddies = new ArrayList<CinBody>();
		for (TContact buddy : buddy_list) {
			String nickName = buddy.getRcsName();
			long buddyId = buddy.getUserId();
			if (nickName == null) {
				nickName = "";
			}
			buddies.add(OrganizeBroker.buildInviteBody(buddyId, nickName));
		}
		String rcsName = self.getRcsName();
		CinMessage message = OrganizeBroker.inviteBuddy(organize.groupId, self.getUserId(), rcsName, buddies);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
		return true;
	}

	public boolean quit_organize(Organize organize) {
		if (organize == null) {
			Trace.F("parameter error");
			return false;
		}else{
			TContact self = RCSAppContext.getInstance().getSelfContact();
			if(self == null){
				Trace.F("app state error");
				return false;
			}
			if(self.getUserId() == organize.creatorId){
				return false;
			}else{
				Trace.F(organize.groupName);
				CinMessage message = OrganizeBroker.quit(organize.groupId,RCSAppContext.getInstance().getSelfContact().getRcsName());
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
				return true;
			}
		}
	}
	
	/**
	 * Accepted setType range for updateOrganizeSet; values outside 1 to 3 send nothing.
	 */
	public static final int GROUP_MSG_RECEIVE_AND_ALARM = 1;
	public static final int GROUP_MSG_RECEIVE_SCLIENCE = 2;
	public static final int GROUP_MSG_NOT_RECEIVE = 3;

	public void updateOrganizeSet(long groupId, int setType){
		if(setType >= GROUP_MSG_RECEIVE_AND_ALARM && setType <= GROUP_MSG_NOT_RECEIVE){
			Trace.T(groupId + " " +setType);
			TContact self = RCSAppContext.getInstance().getSelfContact();
			CinMessage message = OrganizeBroker.updateOrganizeSet(groupId, self.getUserId(), setType);
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
		}
	}
	
	public void dismissOrganize(Organize organize){
		TContact self = RCSAppContext.getInstance().getSelfContact();
		if(organize != null){
			if(organize.creatorId == self.getUserId()){
				CinMessage message = OrganizeBroker.dismissGroup(organize.groupId, self.getUserId());
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
			}
		}
	}
	
	/**
	 * One detail request: request stores the id and callback, registers mRecv, then sends, and the
	 * receiver matches replies by organize_id.
	 */
	class get_organize_detail_from_server_impl {
		private long mGroupID;
		private on_get_organize_detail_result mResult;
		private SDKReceiver mRecv = new SDKReceiver() {

			@Override
			public void onReceive(String action, int resultCode, Bundle extras) {
				if ("NOTIFY_ORGANIZE_INFO_GET".equals(action)) {
					long groupid = extras.getLong("organize_id");
					// Replies for other groups are ignored and the receiver stays registered for
					// its own.
					if (mGroupID != groupid)
						return;

					// Unregistering before dispatch keeps the callback from firing more than once
					// for this request.
					mRecv.unregReceiver();

					if (resultCode == 1048579) {
						String orgname = extras.getString("organize_name");
						int max_count = extras.getInt("max_count");
						ArrayList<Long> contents= (ArrayList<Long>) extras.getSerializable("content");

						List<TContact> list = new ArrayList<TContact>();
						// Each returned member becomes a TContact holding only its user id.
						for (long member_id : contents) {
							TContact contact = new TContact();
							contact.setUserId(member_id);
							list.add(contact);
						}

						mResult.onResult(orgname, max_count, list);
					} else if (resultCode == 1048578) {
						mResult.onDeleted();
					}
					else {
						mResult.onFailed();
					}
				}
			}

			@Override
			public void onAddAction(IntentFilter filter) {
				filter.addAction("NOTIFY_ORGANIZE_INFO_GET");
			}
		};

		public void request(long id, on_get_organize_detail_result result) {
			this.mGroupID = id;
			this.mResult = result;

			mRecv.regReceiver();

			long userid = RCSAppContext.getInstance().mAccount.userId;
			CinMessage msg = OrganizeBroker.getGroupInfo(mGroupID, userid, 0);
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(msg);
		}

		/**
		 * Parses a raw CinMessage from the content bytes and resolves each member id to a known
		 * contact, falling back to a TContact holding only the id.
		 */
		private void parseGroupDetail(Bundle extras) {
			byte[] bytes = extras.getByteArray("content");
			CinMessage cinmsg = CinMessageReader.parse(bytes);
			String groupname = OrganizeBroker.groupInfoGetName(cinmsg);
			int max_count = OrganizeBroker.groupInfoGetCount(cinmsg);
			List<Long> members = OrganizeBroker.groupInfoGetMembers(cinmsg);

			List<TContact> list = new ArrayList<TContact>();
			for (long member_id : members) {
				TContact oldInfo = RCSAppContext.getInstance().getContactManager().getContactByUserId(member_id);
				if (oldInfo == null) {
					oldInfo = new TContact();
					oldInfo.setUserId(member_id);
				}
				list.add(oldInfo);
			}

			mResult.onResult(groupname, max_count, list);
		}
	}

	/**
	 * Unlike the detail helper, the receiver does not compare group ids, so the first
	 * NOTIFY_ORGANIZE_ENTER broadcast completes the request.
	 */
	class join_organize_impl {
		long mGroupID;
		private on_join_organize mResult;
		private SDKReceiver mRecv = new SDKReceiver() {
			@Override
			public void onAddAction(IntentFilter filter) {
				filter.addAction("NOTIFY_ORGANIZE_ENTER");
			}

			@Override
			public void onReceive(String action, int resultCode, Bundle extras) {
				if ("NOTIFY_ORGANIZE_ENTER".equals(action)) {
					// Unregistered on the first matching broadcast; every result other than
					// 1048579 reaches onFailed with code 0.
					mRecv.unregReceiver();

					if (resultCode == 1048579) {
						mResult.onOK();
					} else {
						// error code
						mResult.onFailed(0);
					}
				}
			}
		};

		public void request(long groupid, long userid, String username, on_join_organize result) {
			mResult = result;
			mGroupID = groupid;

			mRecv.regReceiver();
			CinMessage message = OrganizeBroker.enterGroup(groupid, userid, username);
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
		}

	}

	/**
	 * A CinMessage of type 19, the value of QRCode.QR_TYPE_ORGANIZE, carries groupid, user id and
	 * RCS name as headers 1 to 3; it is serialized, Base64-encoded with CinBase64 and appended to
	 * the base QR URL from settings. Returns null when there is no account or groupid is 0.
	 */
	public String getOrganizeQRCode(long groupid) {
		String qrTemplateCode = null;
		if (RCSAppContext.getInstance().mAccount == null || groupid == 0) {
			return qrTemplateCode;
		}
		CommonSetting commonSetting = RCSAppContext.getInstance().getSettingManager().getCommonSetting();
		long userid = RCSAppContext.getInstance().mAccount.userId;
		String username = RCSAppContext.getInstance().getSelfContact().getRcsName();
		String host = commonSetting.getBaseQRUrl();
		CinMessage writer = new CinMessage((byte) 19);
		writer.addHeader(new CinHeader((byte) 1, groupid));
		writer.addHeader(new CinHeader((byte) 2, userid));
		writer.addHeader(new CinHeader((byte) 3, username));
		qrTemplateCode = host + CinBase64.encode(writer.toBytes());
		return qrTemplateCode;
	}
	
	/**
	 * Only the creator may change a member's role; anyone else returns silently, and role is
	 * passed through unchanged.
	 */
	public void upDateAdmin(Organize mOrganizeInfo, long acceptUserid,byte role){
		TContact self  = RCSAppContext.getInstance().getSelfContact();
		if(mOrganizeInfo.creatorId!=self.getUserId()){
			return;
		}
		CinMessage message  =  OrganizeBroker.adminUpDate(mOrganizeInfo.groupId, self.getUserId(), acceptUserid, role);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(message);
		
	}

}
