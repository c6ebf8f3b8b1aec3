/*
 * Exposes group-chat operations to SDK callers by turning each one into a message sent through the
 * app's AIDL manager, while local reads go straight to the group manager. Operations that expect a
 * reply build a fresh inner helper; the helper holds its own callback and state, registers an
 * SDKReceiver for a named notification action, sends the request, and unregisters once the
 * matching reply arrives. Member lookups return the members known locally first, then request the
 * missing member cards in batches. A shared static list of user ids already requested keeps
 * concurrent lookups from asking for the same id twice. inst() returns null until initialize() has
 * run.
 */
package com.obvalin.teatalkavsdk;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.GroupBroker;
import com.dalnetix.cinclient.brokers.OrganizeBroker;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.worker.CardWorker;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.settings.CommonSetting;

import java.util.ArrayList;
import java.util.List;

public class Groups
{
	/**
	 * Message settings accepted by updateGroupSet, which silently ignores any value outside the
	 * range 1 to 3.
	 */
	public static final int GROUP_MSG_RECEIVE_AND_ALARM = 1;
	public static final int GROUP_MSG_RECEIVE_SCLIENCE	= 2;
	public static final int GROUP_MSG_NOT_RECEIVE = 3;

	/**
	 * The single instance, created by initialize() and returned by inst().
	 */
	private static Groups gGroups;
	/**
	 * User ids whose cards have been requested but not yet answered, shared by every lookup
	 * helper. Access is guarded by synchronizing on the list itself through filterNeedFetch,
	 * addFetching, onFetched and clearFetching.
	 */
	private static ArrayList<Long> mFetchingDetails = new ArrayList<Long>();

	private Groups()
	{
	}

	/**
	 * Package-visible so only SDK code can create the instance; calling it again replaces the
	 * instance that inst() returns.
	 */
	protected static void initialize()
	{
		gGroups = new Groups();
	}

	/**
	 * Returns null if initialize() has not been called yet.
	 */
	public static Groups inst()
	{
		return gGroups;
	}

	public static  interface LoadGroupResult{
		void onGroupList(List<RCSGroup> groups);
	}
	/**
	 * A null callback makes this return without loading anything; otherwise the group manager
	 * delivers the list through res.
	 */
	public  void  load_groups(final LoadGroupResult res){
	   if(res ==null) return;
       Trace.F();
       RCSAppContext.getInstance().getGroupManager().safeLoadGroup(res);

	}

	/**
	 * onMembers receives the first, locally known list; onMembersUpdate receives the same list
	 * later, after fetched cards have replaced entries that lacked details.
	 */
	public static interface on_group_members
	{
		void onMembers(RCSGroup group, List<TContact> members);

		void onMembersUpdate(RCSGroup group, List<TContact> members);
	}

	// 获取群组成员
	public List<TContact> get_group_members(RCSGroup group)
	{
		// An invalid group yields an empty list rather than null.
		if (group == null || group.groupId <= 0)
		{
			Trace.F("参数错误");
			return new ArrayList<TContact>();
		}
		// getGroupMembers fills this list with the ids of members whose details are missing
		// locally.
		ArrayList<Long> mNoDetails = new ArrayList<Long>();
		List<TContact> mMembers = RCSAppContext.getInstance().getGroupManager().getGroupMembers(group.groupId, mNoDetails);
		if (mNoDetails.isEmpty())
		{
			return mMembers;
		}
		// The list returned below is not touched when the fetch finishes; the fetch only fills the
		// contact store, so a later call sees the details.
		new get_group_members_get_no_details().request(mNoDetails);
		return mMembers;
	}
	/**
	 * On an invalid group, result.onMembers is called at once on the caller's thread with an empty
	 * list. Otherwise the helper reports through the main handler and, when recvUpdate is true,
	 * also through onMembersUpdate.
	 */
	public void get_group_members(RCSGroup group,boolean recvUpdate, on_group_members result)
	{
		if (group == null || group.groupId <= 0)
		{
			Trace.F("参数错误");
			result.onMembers(group, new ArrayList<TContact>());
			return;
		}
		Trace.T("group: " + group.groupId + " " + group.groupName + " " + recvUpdate);
		new get_group_members_impl().onRequest(group, recvUpdate, result);
	}
	/**
	 * Same flow as get_group_members with a callback, but the initial read is capped by limitCont
	 * and retries follow the limited helper's rules.
	 */
	public void get_group_members_limitCont(RCSGroup group,boolean recvUpdate, on_group_members result,int limitCont)
	{
		if (group == null || group.groupId <= 0)
		{
			Trace.F("参数错误");
			result.onMembers(group, new ArrayList<TContact>());
			return;
		}
		new get_group_members_impl_limitCount().onRequest(group, recvUpdate, result, limitCont);
	}
	/**
	 * Returns 0 for a null group or a non-positive id, and otherwise returns the count held by the
	 * local group manager.
	 */
	public int get_group_memeber_count(RCSGroup group)
	{
		if (group == null || group.groupId <= 0)
		{
			Trace.F("参数错误");
			return 0;
		}
		return RCSAppContext.getInstance().getGroupManager().getGroupMemberCount(group.groupId);
	}

	//创建讨论组
	public void create_group(String group_name, List<TContact> contacts)
	{
		// Contacts with a user id of 0 or less are dropped; for example, contacts with ids 5, 0
		// and 9 give parties [5, 9].
		ArrayList<Long> mParties = new ArrayList<Long>();
		for (TContact contact : contacts)
		{
			if (contact.getUserId() > 0)
			{
				mParties.add(contact.getUserId());
			}
		}
		Trace.F(group_name + " " + mParties.toString());
		TContact self = RCSAppContext.getInstance().getSelfContact();

		// No receiver is registered here, so this method reports nothing about whether the group
		// was created.
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.createGroup(self.getUserId(), self.getRcsName(),group_name, mParties));

	}

	/**
	 * Local lookup only; no server request is made.
	 */
	public RCSGroup  get_detail_by_group_id(long id){
		return   RCSAppContext.getInstance().getGroupManager().findGroup(id);
	}



	/**
	 * Filled by get_group_detail_from_server_impl: onResult follows a reply with state 1048579,
	 * onDeleted follows state 1048578, and onFailed follows any other state.
	 */
	public  static  interface  on_get_group_detail_result{

	    /**
		 * group  name
		 * count number
		 * content  group members
		 */
		public  void  onResult(String groupname,int count,List<TContact> content);

		void onDeleted();

		void onFailed();
	}

	//从服务器侧获取群组信息
	public void get_group_detail_from_server(long group_id, final on_get_group_detail_result res)
	{
		Trace.T(group_id);
		// A new helper per call keeps the group id and callback of concurrent requests apart.
		new get_group_detail_from_server_impl().request(group_id, res);
	}
	//加入讨论组(扫描二维码获取)
	public void join_group(long group_id,long sign,String extra,final on_join_group res)
	{
		Trace.T(group_id + " " + sign + " " + extra);
	    // sign is sent as the cookie and extra as the reason of the enter-group request.
	    new join_group_impl().request(group_id,sign,extra, res);
	}
	/**
	 * onFailed always receives 0 from join_group_impl, whatever the reply state.
	 */
	public static interface  on_join_group{
		 void onOK();
		 void onFailed(int errorcode);
	}

	//修改讨论组名
	public boolean change_group_name(RCSGroup  group,String newgroupname,String remarkName)
	{
		// A true result only means the request was sent; the name change itself is not confirmed.
		if (newgroupname == null || newgroupname.length() == 0)
		{
			Trace.F("组名错误");
			return false;
		}
		if (group == null)
		{
			Trace.F("组错误");
			return false;
		}
		// This overload sends the caller's display name and the given remark name, while the
		// two-argument overload sends the RCS name and an empty remark.
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.updateGroupInfo(group.groupId, newgroupname, RCSAppContext.getInstance().getSelfContact().getDisplayName(), remarkName));
		return true;
	}
	public boolean change_group_name(RCSGroup  group,String newgroupname)
	{
		if (newgroupname == null || newgroupname.length() == 0)
		{
			Trace.F("组名错误");
			return false;
		}
		if (group == null)
		{
			Trace.F("组错误");
			return false;
		}
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.updateGroupInfo(group.groupId, newgroupname, RCSAppContext.getInstance().getSelfContact().getRcsName(), ""));
		return true;
	}

	/**
	 * Sends the admin change only when the caller is the current creator; in every other case it
	 * returns without any result.
	 */
	public  void change_group_admin(RCSGroup group,long uid)
	{
		if (group == null)
		{
			Trace.F("组错误");
			return;
		}
		if(RCSAppContext.getInstance().getSelfContact().getUserId() != group.creatorId){
			Trace.T("yuan group creator cannot be removed");
			return;
		}
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.changeGroupAdmin(group.creatorId, group.groupId,uid));

	}
	//踢出群成员(只有创造者才能踢人)
	public boolean remove_group_member(RCSGroup group,TContact  kickedcontactlist)
	{
		// The checks run in order: valid parameters and app state, then the creator cannot be
		// kicked, then only the creator may kick. Each failure returns false before anything is
		// sent.
		if (group == null || kickedcontactlist == null || group.groupId <= 0 || kickedcontactlist.getUserId() <= 0
				|| RCSAppContext.getInstance().getSelfContact() == null
				|| RCSAppContext.getInstance().getAidlManager() == null)
		{
			Trace.F("parameter error");
			return false;
		}

		if (kickedcontactlist.getUserId() == group.creatorId)
		{
			Trace.F("group creator cannot be removed");
			return false;
		}

		if (!group.isSelfCreator())
		{
			Trace.F("onley group creator can kick member out");
			return false;
		}

		Trace.F("remove member " + kickedcontactlist.getDisplayName() + " from group " + group.groupName);

		RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.kickUser(group.groupId,
				kickedcontactlist.getUserId(),
				RCSAppContext.getInstance().getSelfContact().getRcsName(),
				kickedcontactlist.getRcsName()));

		return true;
	}


	//邀员
	 public boolean invite_contacts( RCSGroup group,List<TContact> contacts)
	 {
		 // A null or empty contact list, or a null group, returns false before anything is sent.
		 if (contacts == null || contacts.isEmpty() ||group==null)
		 {
			 Trace.F("参数错误");
			 return  false;
		 }
		 if(group.groupId<=0)
		 {
			 Trace.F("讨论组id错误");
			 return  false;
		 }
			 
		 Trace.F(group.groupName);
		 ArrayList<CinBody> invite_users = new ArrayList<CinBody>();
		 for(TContact c:contacts)
		 {
			 
			 // The caller is skipped; if the list holds only the caller, an invite with no bodies
			 // is still sent and the method returns true.
			 if (RCSAppContext.getInstance().getSelfContact().getUserId()
					   == c.getUserId()) {
					    continue;
				   }
				   String contactName = c.getRcsName();
				   long id = c.getUserId();
				   // A null RCS name is sent as an empty string.
				   invite_users.add(GroupBroker.buildInviteBody(id, contactName != null ? contactName : ""));
		 }
		 String from = RCSAppContext.getInstance().getSelfContact().getRcsName();
		 RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.inviteBuddy(group.groupId, from, invite_users));
		 return  true;
	 }
	// 退出群
	public boolean quit_group(RCSGroup group)
	{
	    // True means the quit request was sent, not that the server accepted it.
	    if(group == null){
		   Trace.F("parameter error");
		   return  false;
	    }
		if (RCSAppContext.getInstance().getSelfContact() == null)
	    {
	       Trace.F("app state error");
           return  false;
	    }
		Trace.F(group.groupName);
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.quit(group.groupId,
				RCSAppContext.getInstance().getSelfContact().getRcsName()));
		return true;
	}



	 public  static  interface onUpdateGroupSet{

		 void  onOK(long groupid,int msgset);

		 void  onFailed(int errorcode);
	}

	 public  void updateGroupSet(long group,final int  msgset,final onUpdateGroupSet res)
	 {
		 // An out-of-range setting returns without ever calling res.
		 if (msgset < GROUP_MSG_RECEIVE_AND_ALARM || msgset > GROUP_MSG_NOT_RECEIVE)
		 {
			 return;
		 }
		 Trace.T(group + " " + msgset);
		new UpdateGroupSetImpl().set(group, msgset, res);

	 }

	//获取群组二维码
	public String getGroupQRCode(long groupId){
		// With no logged-in account this returns null instead of a link.
		if(RCSAppContext.getInstance().mAccount == null){
			return null;
		}
		CommonSetting mCommonSet = RCSAppContext.getInstance().getSettingManager().getCommonSetting();
		long userId = RCSAppContext.getInstance().mAccount.userId;
		String rcsName = RCSAppContext.getInstance().getSelfContact().getRcsName();
		String base = mCommonSet.getBaseQRUrl();

		// The group id, the account's user id and the caller's RCS name go into headers. The
		// message is then serialized, Base64-encoded and appended to the base QR URL from the
		// common settings.
		CinMessage cinMessage = new CinMessage((byte) 17);
		cinMessage.addHeader(new CinHeader((byte) 1, groupId));
		cinMessage.addHeader(new CinHeader((byte) 2,userId));
		cinMessage.addHeader(new CinHeader((byte) 3,rcsName));

		return base + CinBase64.encode(cinMessage.toBytes());
	}

	public void updateGroupMemberDetail(TContact self)
	  {
		  Trace.T(self.getUserId() + " " + self.getRcsName() + " " + self.getPortraitCrc());
		  // Combines the account's user id with the given contact's id, name and portrait CRC; no
		  // reply is awaited.
		  CinRequest request = OrganizeBroker.updateMemberDetail(
					RCSAppContext.getInstance().mAccount.userId,
					self.getUserId(),
					self.getRcsName(),
					self.getPortraitCrc());

		  RCSAppContext.getInstance().getAidlManager().sendCinMessage(request);
	  }
   
	//获取历史消息url
	public String getHistoryMsgUrl(){
     return RCSAppContext.getInstance().getSettingManager().getCommonSetting().getGroupHistoryMsgUrl();
	}

	 /**
	  * Returns the ids from mNoDetails that are not already requested, keeping their order; for
	  * example, with [4] in flight, input [3, 4, 7] gives [3, 7]. It does not reserve them, so
	  * callers call addFetching with the result.
	  */
	 public static ArrayList<Long> filterNeedFetch(List<Long> mNoDetails)
 	{
 		ArrayList<Long> ret = new ArrayList<Long>();
 		synchronized (mFetchingDetails)
 		{
 			for (Long id : mNoDetails)
 			{
 				if (!mFetchingDetails.contains(id))
 				{
 					ret.add(id);
 				}
 			}
 		}
 		return ret;
 	}

 	/**
 	 * Appends without checking for duplicates.
 	 */
 	public void addFetching(final ArrayList<Long> ids)
 	{
 		synchronized (mFetchingDetails)
 		{
 			mFetchingDetails.addAll(ids);
 		}
 	}

 	/**
 	 * removeAll drops every occurrence of each given id, so an id added twice is released by one
 	 * reply.
 	 */
 	public void onFetched(ArrayList<Long> ids)
 	{
 		synchronized (mFetchingDetails)
 		{
 			mFetchingDetails.removeAll(ids);
 		}
 	}

 	/**
 	 * Releases every id in flight, including those requested by other lookups, so all of them can
 	 * be requested again.
 	 */
 	public void clearFetching()
 	{
 		synchronized (mFetchingDetails)
 		{
 			mFetchingDetails.clear();
 		}
 	}

	/**
	 * Holds the state of one limited lookup across the work thread, the main handler and the
	 * card-reply receiver: the members read so far, the ids still waiting for a card, and the
	 * callback.
	 */
	class get_group_members_impl_limitCount
	{
		private List<Long> mNoDetails;
		private List<TContact> mMembers;
		private on_group_members mResult;
		private boolean mRecvUpdate;
		/**
		 * Counts card requests sent; it starts at 1 for the first request, and fetchAgain stops
		 * once it exceeds 10.
		 */
		private int mReqTimes;
		private RCSGroup mGroup;
		private int mlimitCont;

		/**
		 * Stores the request state, then runs doRequest on the work handler, so the callback
		 * always arrives later rather than inside this call.
		 */
		public void onRequest(RCSGroup group,boolean recvUpdate, on_group_members result,int limitCont){
			mResult = result;
			mNoDetails = new ArrayList<Long>();
			mRecvUpdate = recvUpdate;
			mGroup= group;
			mReqTimes = 1;
			mlimitCont = limitCont;
			RCSAppContext.getInstance().workHandler.post(new Runnable() {
				@Override
				public void run() {
					doRequest(mGroup);
				}
		    });
		}
		/**
		 * onMembers is posted to the main handler, so the caller receives it on that handler's
		 * thread.
		 */
		private void onResultMembers()
		{
			RCSAppContext.getInstance().mHandler.post(new Runnable() {
				@Override
				public void run() {
					mResult.onMembers(mGroup, mMembers);
				}
			});

		}
		/**
		 * Reports the capped local members first, then requests only the waiting ids not already
		 * in flight. Unlike get_group_members_impl, if every waiting id is already in flight it
		 * returns without registering a receiver, so no update follows.
		 */
		private void doRequest(RCSGroup group){
			mMembers = RCSAppContext.getInstance().getGroupManager().getGroupMembersLimintCount(group.groupId, mNoDetails,mlimitCont);
			Trace.T("get_group_members_impl " + mMembers.size() + " " + mNoDetails.size());
			onResultMembers();
			if (mNoDetails.isEmpty())
			{
				return;
			}
			ArrayList<Long> need = Groups.filterNeedFetch(mNoDetails);
			if (need.isEmpty())
			{
				return;
			}
			Groups.this.addFetching(need);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mNoDetails.size(); i++)
			{
				sb.append(mNoDetails.get(i));
				sb.append(" ");
			}
			Trace.T("get_group_members_impl fetch: " + sb.toString() + " | " + need.size());
			// The receiver is registered before sending so that the reply cannot arrive before
			// anything is listening.
			mRecver.regReceiver();
			// Without a self contact the receiver stays registered, but no request is sent.
			if (RCSAppContext.getInstance().getSelfContact() != null)
			{
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(
						CardWorker.takeManyCard(need, RCSAppContext.getInstance().getSelfContact().getUserId(), 0));
			}
		}
		/**
		 * A connect state of 2 counts as connected; a missing AIDL manager counts as disconnected.
		 */
		protected boolean isConnected() {
			if (RCSAppContext.getInstance().getAidlManager()==null) {
				return false;
			}
			boolean connect = false;
			if(RCSAppContext.getInstance().getAidlManager().getConnectState() == 2) {
				connect = true;
			}
			Trace.T(""+connect);

			return connect;
		}
		/**
		 * Runs after each reply while ids are still waiting. It stops listening once more than 10
		 * requests have been sent or the connection is down. Tracing the counter from 1, it allows
		 * 10 retries after the first request.
		 */
		protected void fetchAgain(){
			if ((mReqTimes > 10) || !isConnected()) {
				mRecver.unregReceiver();
				Trace.T("cancel " + mReqTimes);
				return;
			}
			Trace.T("times:" + mReqTimes + " waiting:" + mNoDetails.size());
			// If every waiting id is already being fetched by another lookup, nothing is sent and
			// the counter is not increased. The receiver stays registered and waits for that other
			// lookup's reply, which uses the same action.
			ArrayList<Long> need = Groups.filterNeedFetch(mNoDetails);
			if (need.isEmpty()) {
				Trace.T("waiting " + mNoDetails.toString());
				return;
			}
			Groups.this.addFetching(need);
			mReqTimes++;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mNoDetails.size(); i++) {
				sb.append(mNoDetails.get(i));
				sb.append(" ");
			}
			Trace.T("get_group_members_impl fetch: " + sb.toString() + " | " + need.size());
			RCSAppContext.getInstance()
					.getAidlManager()
					.sendCinMessage(
							CardWorker.takeManyCard(need, RCSAppContext.getInstance().getSelfContact().getUserId(), 0));
		}

		/**
		 * Removes only the first matching entry, comparing the boxed id by its long value, and
		 * reports whether it was waiting.
		 */
		protected boolean removeWaitingList(long id){
			for (int i = 0; i < mNoDetails.size(); i++) {
				if (mNoDetails.get(i) == id) {
					mNoDetails.remove(i);
					return true;
				}
			}
			return false;
		}
		/**
		 * Replaces the member at the same position with the contact the contact manager now holds,
		 * so the order is kept. Returns false if the id is not a member or the contact is still
		 * unknown.
		 */
		protected boolean updateWaiting(long id){
			for (int i = 0; i < mMembers.size(); i++) {
				if (mMembers.get(i).getUserId() == id) {
					TContact c = RCSAppContext.getInstance().getContactManager().getContactByUserId(id);
					if (c != null) {
						mMembers.remove(i);
						mMembers.add(i, c);
					} else {
						Trace.T("error");
						return false;
					}
					return true;
				}
			}

			return false;
		}
		/**
		 * Receives every NOTIFY_GET_MANY_CARD broadcast, including replies to other lookups'
		 * requests; it uses only the ids that are on this lookup's waiting list.
		 */
		private SDKReceiver mRecver = new SDKReceiver()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_GET_MANY_CARD");
			}

			@Override
			public void onReceive(String action, int state, Bundle bundle)
			{
				ArrayList<Long> userids = (ArrayList<Long>)bundle.getSerializable("user_id_list");
				ArrayList<Long> ids = (ArrayList<Long>)bundle.getSerializable("original");
				// Only state 1048579 is treated as success. On any other state no waiting id is
				// removed, but the ids in "original" are still released and fetchAgain may send
				// the request again.
				boolean success = (state == 1048579);
				StringBuffer sb = new StringBuffer();
				for (int i = 0; success && i < userids.size(); i++)
				{
					sb.append(userids.get(i));
					sb.append(" ");
				}
				Trace.T("get_group_members_impl NOTIFY_GET_MANY_CARD " + success + " " + sb.toString());
				// Releases the ids that this reply answered, as listed under "original", so that
				// any lookup may request them again.
				Groups.this.onFetched(ids);
				boolean updated = false;
				for (int i = 0; success && i < userids.size(); i++)
				{
					if (removeWaitingList(userids.get(i)))
					{
						// With recvUpdate false, answered ids still leave the waiting list, but
						// the members are not replaced and no update is reported.
						if (success && mRecvUpdate && updateWaiting(userids.get(i)))
						{
							updated = true;
						}
					}
				}
				Trace.T("get_group_members_impl " + updated + " " + mNoDetails.size());
				if (updated)
				{
					// Called directly from onReceive, not posted through mHandler as onMembers is.
					mResult.onMembersUpdate(mGroup, mMembers);
				}
				if (mNoDetails.isEmpty())
				{
					mRecver.unregReceiver();
					Trace.T("get_group_members_impl finished");
				} else
				{
					fetchAgain();
				}
			}
		};
	}
	/**
	 * The same lookup flow as the limited helper without the cap. It also checks the connection
	 * before the first fetch, listens even when every waiting id is already in flight, allows at
	 * most 5 retries, and clears the shared in-flight list when the connection is lost.
	 */
	class get_group_members_impl
	{
		private List<Long> mNoDetails;
		private List<TContact> mMembers;
		private on_group_members mResult;
		private boolean mRecvUpdate;
		private int mReqTimes;
		private RCSGroup mGroup;
		public void onRequest(RCSGroup group,boolean recvUpdate, on_group_members result){
			mResult = result;
			mNoDetails = new ArrayList<Long>();
			mRecvUpdate = recvUpdate;
			mGroup= group;
			mReqTimes = 1;
			RCSAppContext.getInstance().workHandler.post(new Runnable() {
				@Override
				public void run() {
					doRequest(mGroup);
				}
		    });
		}
		private void onResultMembers()
		{
			RCSAppContext.getInstance().mHandler.post(new Runnable() {
				@Override
				public void run() {
					mResult.onMembers(mGroup, mMembers);
				}
			});

		}
		private void doRequest(RCSGroup group){
			Trace.T("get_group_members_impl group: " + group.groupId + " " + group.groupName + " " + mRecvUpdate);
			mMembers = RCSAppContext.getInstance().getGroupManager().getGroupMembers(group.groupId, mNoDetails);
			Trace.T("get_group_members_impl " + mMembers.size() + " " + mNoDetails.size());
			 
			 onResultMembers();

			if (mNoDetails.isEmpty())
			{
				return;
			}

			// When not connected, only the locally known members are reported, and no fetch or
			// listening takes place.
			if (SDKApp.app().get_connect_state() != 2)
			{
				Trace.T("get_group_members_impl error network");
				return;
			}
			ArrayList<Long> need = Groups.filterNeedFetch(mNoDetails);

			// All waiting ids are already requested by another lookup, so this lookup only listens
			// for that reply.
			if (need.isEmpty())
			{
				mRecver.regReceiver();
				Trace.T("get_group_members_impl listen");
				return;
			}

			Groups.this.addFetching(need);

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mNoDetails.size(); i++)
			{
				sb.append(mNoDetails.get(i));
				sb.append(" ");
			}
			Trace.T("get_group_members_impl fetch: " + sb.toString() + " | " + need.size());
			mRecver.regReceiver();
			if (RCSAppContext.getInstance().getSelfContact() != null)
			{
				RCSAppContext.getInstance().getAidlManager().sendCinMessage(
						CardWorker.takeManyCard(need, RCSAppContext.getInstance().getSelfContact().getUserId(), 0));
			}
		}
		protected boolean isConnected() {
			if (RCSAppContext.getInstance().getAidlManager()==null) {
				return false;
			}
			boolean connect = false;
			if(RCSAppContext.getInstance().getAidlManager().getConnectState() == 2) {
				connect = true;
			}
			Trace.T(""+connect);

			return connect;
		}
		protected void fetchAgain(){
			// Starting from 1 and increasing once per retry, this allows 5 retries after the first
			// request.
			if ((mReqTimes > 5)) {
				mRecver.unregReceiver();
				Trace.T("cancel " + mReqTimes);
				return;
			}
			// On disconnect every in-flight id is released, not only this lookup's, so each can be
			// requested again after reconnecting.
			if (!isConnected()) {
				mRecver.unregReceiver();
				Trace.T("error ");
				Groups.this.clearFetching();
				return;
			}
			Trace.T("times:" + mReqTimes + " waiting:" + mNoDetails.size());
			ArrayList<Long> need = Groups.filterNeedFetch(mNoDetails);
			if (need.isEmpty()) {
				Trace.T("waiting " + mNoDetails.toString());
				return;
			}
			Groups.this.addFetching(need);
			mReqTimes++;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mNoDetails.size(); i++) {
				sb.append(mNoDetails.get(i));
				sb.append(" ");
			}
			Trace.T("get_group_members_impl fetch: " + sb.toString() + " | " + need.size());
			RCSAppContext.getInstance()
					.getAidlManager()
					.sendCinMessage(
							CardWorker.takeManyCard(need, RCSAppContext.getInstance().getSelfContact().getUserId(), 0));
		}

		protected boolean removeWaitingList(long id){
			for (int i = 0; i < mNoDetails.size(); i++) {
				if (mNoDetails.get(i) == id) {
					mNoDetails.remove(i);
					return true;
				}
			}
			return false;
		}
		protected boolean updateWaiting(long id){
			for (int i = 0; i < mMembers.size(); i++) {
				if (mMembers.get(i).getUserId() == id) {
					TContact c = RCSAppContext.getInstance().getContactManager().getContactByUserId(id);
					if (c != null) {
						mMembers.remove(i);
						mMembers.add(i, c);
					} else {
						Trace.T("error");
						return false;
					}
					return true;
				}
			}

			return false;
		}
		private SDKReceiver mRecver = new SDKReceiver()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_GET_MANY_CARD");
			}

			@Override
			public void onReceive(String action, int state, Bundle bundle)
			{
				ArrayList<Long> userids = (ArrayList<Long>)bundle.getSerializable("user_id_list");
				ArrayList<Long> ids = (ArrayList<Long>)bundle.getSerializable("original");
				boolean success = (state == 1048579);
				StringBuffer sb = new StringBuffer();
				for (int i = 0; success && i < userids.size(); i++)
				{
					sb.append(userids.get(i));
					sb.append(" ");
				}
				Trace.T("get_group_members_impl NOTIFY_GET_MANY_CARD " + success + " " + sb.toString());
				Groups.this.onFetched(ids);
				boolean updated = false;
				for (int i = 0; success && i < userids.size(); i++)
				{
					if (removeWaitingList(userids.get(i)))
					{
						if (success && mRecvUpdate && updateWaiting(userids.get(i)))
						{
							updated = true;
						}
					}
				}
				Trace.T("get_group_members_impl " + updated + " " + mNoDetails.size());
				if (updated)
				{
					mResult.onMembersUpdate(mGroup, mMembers);
				}
				if (mNoDetails.isEmpty())
				{
					mRecver.unregReceiver();
					Trace.T("get_group_members_impl finished");
				} else
				{
					fetchAgain();
				}
			}
		};
	}

	/**
	 * A background card fetch for the synchronous get_group_members. It has no callback and keeps
	 * its receiver only until every waiting id has appeared in a reply.
	 */
	class get_group_members_get_no_details
	{
		private ArrayList<Long> mNoDetails;
		private SDKReceiver mRecver = new SDKReceiver()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_GET_MANY_CARD");
			}

			@Override
			public void onReceive(String action, int state, Bundle bundle)
			{
				ArrayList<Long> userids = (ArrayList<Long>)bundle.getSerializable("user_id_list");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < userids.size(); i++)
				{
					sb.append(userids.get(i));
					sb.append(" ");
				}
				// Unlike the callback helpers, this releases the ids in "user_id_list", not those
				// in "original", and does so whatever the state.
				Groups.this.onFetched(userids);
				Trace.T("get_group_members_get_no_details NOTIFY_GET_MANY_CARD " + state + " " + sb.toString());
				// Answered ids are removed whatever the state, and the receiver is dropped once
				// none remain.
				mNoDetails.removeAll(userids);
				if (mNoDetails.isEmpty())
				{
					mRecver.unregReceiver();
				}
			}
		};
		public void request(ArrayList<Long> details)
		{
			Trace.T("get_group_members_get_no_details " + details.size());
			mNoDetails = details;
			// If every id is already in flight, it returns without registering or sending.
			ArrayList<Long> need = Groups.filterNeedFetch(mNoDetails);
			if (need.isEmpty())
			{
				return;
			}
			Groups.this.addFetching(need);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mNoDetails.size(); i++)
			{
				sb.append(mNoDetails.get(i));
				sb.append(" ");
			}
			Trace.T("get_group_members fetch: " + sb.toString() + " | " + need.size());
			mRecver.regReceiver();
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(
					CardWorker.takeManyCard(need, RCSAppContext.getInstance().getSelfContact().getUserId(), 0));
		}
	}

	/**
	 * A one-shot server query for group details, matched to its reply by group id.
	 */
	class  get_group_detail_from_server_impl{

		private long mGroupID;
		private on_get_group_detail_result mResult;
		public void request(long groupid,final on_get_group_detail_result res)
		{
			mGroupID = groupid;
			mResult = res;
			mRecv.regReceiver();
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.getGroupInfo(mGroupID));
		}
		private SDKReceiver mRecv = new SDKReceiver()
		{
			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_GROUP_INFO_GET");
			}

			@Override
			public void onReceive(String action, int state, Bundle bundle)
			{
				if ("NOTIFY_GROUP_INFO_GET".equals(action))
				{
					long groupID = bundle.getLong("group_id");
					// Replies for other groups are ignored, and the receiver stays registered for
					// the right one.
					if (mGroupID != groupID)
					{
						return;
					}
					// Unregistering before dispatch means each request gets at most one callback.
					mRecv.unregReceiver();
					if (state == 1048579)
					{
						parseGroupDetail(bundle);
					}else if(state == 1048578){
						mResult.onDeleted();
					} else
					{
						mResult.onFailed();
					}
				}
			}
		};
		/**
		 * Parses the reply bytes and maps each member id to the known contact, or to a new
		 * TContact holding only that user id. The name and count come straight from the message.
		 */
		private void parseGroupDetail(Bundle bundle ){
			CinMessage cin = CinMessageReader.parse(bundle.getByteArray("content"));
			String groupname = GroupBroker.groupInfoGetName(cin);
			int groupcount = GroupBroker.groupInfoGetCount(cin);
			List<Long> members = GroupBroker.groupInfoGetMembers(cin);
			List<TContact> contacts = new ArrayList<TContact>();
			TContact c = null;
			for(Long id:members){
				c= RCSAppContext.getInstance().getContactManager().getContactByUserId(id);
				if(c==null){
					c = new TContact();
					c.setUserId(id);
				}
				contacts.add(c);
			}
			mResult.onResult(groupname, groupcount, contacts);

		}
	}


	/**
	 * Reply matching uses only the action, not the group id, so the first NOTIFY_GROUP_ENTER
	 * broadcast ends the request.
	 */
	class  join_group_impl{
		long mGroupID;
		private on_join_group mResult;
		public void request(long groupid,long cookie,String reason,final on_join_group res)
		{
		   mResult = res;
		   mGroupID = groupid;
		   mRecv.regReceiver();
		   RCSAppContext.getInstance().getAidlManager().sendCinMessage(
			GroupBroker.enterGroup(mGroupID, RCSAppContext.getInstance().getSelfContact().getRcsName(),cookie,reason));

		}
		private SDKReceiver mRecv = new SDKReceiver()
		{
			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_GROUP_ENTER");
			}

			@Override
			public void onReceive(String action, int state, Bundle bundle)
			{
				if ("NOTIFY_GROUP_ENTER".equals(action))
				{
					mRecv.unregReceiver();
					if (state == 1048579)
					{
						mResult.onOK();
					} else
					{
						mResult.onFailed(0);
					}
				}
			}
		};

	}

	/**
	 * Sends one message-setting change and, on success, stores the setting in the local group
	 * before calling back.
	 */
	class  UpdateGroupSetImpl{

		private long mGroupID;
		private onUpdateGroupSet mResult;
		private int mMsgSet;
		public void set(long groupid,int msgSet,onUpdateGroupSet res)
		{
			mResult = res;
			mGroupID = groupid;
			mMsgSet = msgSet;
			mRecv.regReceiver();
			RCSAppContext.getInstance().getAidlManager().sendCinMessage(GroupBroker.updateGroupSet(groupid, mMsgSet));
		}

		private SDKReceiver mRecv = new SDKReceiver()
		{
			@Override
			public void onAddAction(IntentFilter filter)
			{
				filter.addAction("NOTIFY_GROUP_UPDATE_SET");
			}

			@Override
			public void onReceive(String action, int state, Bundle bundle)
			{
				if ("NOTIFY_GROUP_UPDATE_SET".equals(action))
				{
					long groupID = bundle.getLong("group_id");
					if (groupID != mGroupID)
					{
						return;
					}
					Trace.T(action + " " + state + " " + groupID);
					mRecv.unregReceiver();
					// A missing group manager is handled like a failed reply, giving onFailed(0).
					if (state == 1048579 && RCSAppContext.getInstance().getGroupManager() != null)
					{
						 // The stored setting comes from the reply's status, not from the
						 // requested value; if 3 is requested and the reply carries 2, msgType
						 // becomes 2 and onOK receives 2.
						 int status = bundle.getInt("status");
						 mMsgSet = status;
						 // 更新本地数据库 是否接受消息
						 RCSGroup mGroup = RCSAppContext.getInstance().getGroupManager().findGroup(groupID);
						 // The setting is persisted through updateGroup before onOK is called, so
						 // callers can read the new value locally.
						 mGroup.msgType = mMsgSet;
						 RCSAppContext.getInstance().getGroupManager().updateGroup(mGroup);
						 mResult.onOK(mGroupID, mMsgSet);
					} else
					{
						mResult.onFailed(0);
					}
				}
			}
		};

	
	}
}
