/*
 * Routes organization notify requests to CinClientEvent callbacks. receive switches on the
 * request's Event number and reads the organization id from From. Other fields come from numbered
 * headers, nested body messages or To, and each case calls one listener method. The info-changed
 * case also reads the active user's id from CoreContext. For an announcement change without a
 * body, it posts a Bundle through CoreService.sendToMain instead of calling the listener. Event
 * numbers with no case are ignored.
 */
package com.dalnetix.cinclient.reqreceived;

import android.os.Bundle;

import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrganizeReceived 
{
	//organize_id org_join_notify
	private static final int EVENT_ORGANIZE_JOIN_NOTIFY = 21;
	//非常规邀请通知
	public static final int EVENT_ORGANIZE_NO_JOINED_NOTIFY = 33;
	//拒绝邀请通知
	public static final int EVENT_ORGANIZE_NO_ENTRY_NOTIFY = 40;
	//enter_org_notify
	public static final int EVENT_ORGANIZE_ENTRY_NOTIFY = 35;
	//解散该组通知
	public static final int EVENT_ORGANIZE_DISMISS_NOTIFY = 39;
	//创建该组，邀请创建
	public static final int EVENT_ORGANIZE_JOINED = 16;
	public static final int EVENT_ORGANIZE_BUDDY_UPDATE = 18;
	public static final int EVENT_ORGANIZE_BUDDY_LEAVE = 19;
	private static final int EVENT_ORGANIZE_SET_CHANGED = 20;
	private static final int EVENT_ORGANIZE_INFO_CHANGED = 17;
	//更新管理员
	private static final int EVENT_ORGANIZE_UPDATA_ADMIN = 42;
	/**
	 * Receives every callback; it is set only by the constructor.
	 */
	private CinClientEvent _event;
	
	public OrganizeReceived(CinClientEvent event)
	{
		_event = event;
	}
	
	public void receive(CinRequest req)
	{
		// The 64-bit Event value is narrowed to int, so only values within int range match a case.
		int event = (int) req.Event.getInt64();
		switch (event)
		{
		case EVENT_ORGANIZE_JOINED:
		{
			long orgId 			= req.From.getInt64();
			long userId 		= req.getHeader((byte)18).getInt64();
			String orgName 		= req.getHeader((byte)23).getString();
			String inviterName 	= req.getHeader((byte)22).getString();
			int roleId  		= (int) req.getHeader((byte)19).getInt64();
			_event.onOrganizeJoined(orgId, userId, orgName, roleId, inviterName);
		}
		break;
		case EVENT_ORGANIZE_INFO_CHANGED:
		{
			long orgId = req.From.getInt64();
			long userId = req.getHeader((byte)18).getInt64();
			// When the sender's header 18 id equals the active user's id, the fixed string "我" is
			// passed as the name instead of header 22.
			long myUserId = CoreContext.getInstance().mActiveUser.userId;
			String orgName = req.getHeader((byte)23).getString();
			long version = req.getHeader((byte)21).getInt64();
			int roleId = (int) req.getHeader((byte)19).getInt64();
			String userName = null;
			if (userId == myUserId) {
				userName = "我";
			} else {
				userName = req.getHeader((byte)22).getString();
			} 
			// Header 10 selects the change: 1 reports an info change, 2 an announcement change,
			// and an absent or other value produces nothing.
			if(req.getHeader((byte)10) != null&&1== req.getHeader((byte)10).getInt64())
			{
				_event.onOrganizeInfoChanged(orgId, userId, orgName, version, roleId, userName);
			}
			else if (req.getHeader((byte)10) != null && 2 == req.getHeader((byte)10).getInt64()) 
			{
				// With a body, the announcement text comes from header 3 of the nested message.
				// Without one, a Bundle carrying the name, organization id, user id and KEY 2 is
				// sent under "NOTIFY_ORGANIZE_INFO_NEED_UPDATE".
				if (req.getBody() != null) {
					CinMessage msg = CinHelper.parseMsgFromBody(req.getBody());
					String announce = msg.getHeader((byte)0x03).getString();
					_event.onAnnounceChanged(orgId, userId, orgName, version, roleId, userName, announce);
				} else {
					Bundle extram = new Bundle();
					extram.putString("USER_NAME", userName);
					extram.putLong("organize_id", orgId);
					extram.putLong("user_id", userId);
					extram.putInt("KEY", 2);
					CoreService.sendToMain("NOTIFY_ORGANIZE_INFO_NEED_UPDATE", 1048577, extram);
				}
			}
		}
		break;
		case EVENT_ORGANIZE_BUDDY_UPDATE:
		{
            long organizeId = req.From.getInt64();
            long operatorId = req.getHeader((byte)21).getInt64();
            
            // The target user is optional: its id stays 0 and its name stays null when header 18
            // or header 23 is absent.
            long beOperatorId = 0;
            if (req.containsHeader((byte)18))
            {
            	beOperatorId = req.getHeader((byte)18).getInt64();
            }
            
            String beOperatorName = null;
            if (req.containsHeader((byte)23))
            {
            	beOperatorName = req.getHeader((byte)23).getString();
            }
            List<Long> userIds = new ArrayList<Long>();
            // Every instance of header 22 is collected as a user id, in the order the headers
            // appear.
            ArrayList<CinHeader> userList = req.getHeaders((byte)22);
            for (CinHeader  cinHeader : userList)
            {
            	userIds.add(cinHeader.getInt64());
            }
            
            
            HashMap<Long, String> userMap = new HashMap<Long, String>();
            String nike = req.getHeader((byte)11).getString();
            // only the first user id is mapped to the name
            userMap.put(userIds.get(0), nike);
			// Header 10 is forwarded unchanged as the update type.
			int updateType = (int) req.getHeader((byte)10).getInt64();
			_event.onOrganizeBuddyUpdate(organizeId, operatorId, beOperatorId, beOperatorName, userMap, updateType);
		}
		break;
		case EVENT_ORGANIZE_BUDDY_LEAVE:
		{
			long organizeId = req.From.getInt64();
			// Each field defaults to 0 or null when its header is absent.
			long userId 	= 0;
			if(req.containsHeader((byte)21))
			{
				userId 		= req.getHeader((byte)21).getInt64();
			}
			long be_oper_uid = 0;
			if(req.containsHeader((byte)18))
			{
				be_oper_uid = req.getHeader((byte)18).getInt64();
			}
			String be_oper_unam = null;
			if(req.containsHeader((byte)23))
			{
				be_oper_unam = req.getHeader((byte)23).getString();
			}
			HashMap<Long, String> userMap = new HashMap<Long, String>();
			ArrayList<CinBody> bodyList =req.getBodys();
			// With no bodies, the listener is called once with first argument 1 and a null map.
			if (bodyList == null || bodyList.isEmpty()) {
				_event.onOrganizeBuddyLeave(1,organizeId, userId, be_oper_uid, be_oper_unam, null);
			} else {
				// Each body is a nested message with the leaving user's id in header 1 and name in
				// header 2. The listener is called once per body with first argument 0 and the
				// same growing map. Example: two bodies with distinct ids give a first call whose
				// map has 1 entry and a second call with 2.
				for (CinBody cinBody : bodyList) {
					CinMessage msg = CinHelper.parseMsgFromBody(cinBody);
					long exitUid = msg.getHeader((byte)1).getInt64();
					String exitUname = msg.getHeader((byte)2).getString();
					userMap.put(exitUid, exitUname);
					_event.onOrganizeBuddyLeave(0,organizeId, userId, be_oper_uid, be_oper_unam, userMap);
				}
			}
		}
		break;
		case EVENT_ORGANIZE_SET_CHANGED:
		{
			long organizeId = req.From.getInt64();
			// Header 10 is forwarded as the setting type without further checks.
			int setType 	= (int) req.getHeader((byte)10).getInt64();
			_event.onOrganizeSetChanged(organizeId,setType);
		}
		break;
		case EVENT_ORGANIZE_JOIN_NOTIFY:
		{
            long organizeId = req.From.getInt64();
            // Here the user id comes from header 2, not header 18 as in the other cases.
            long userId = req.getHeader((byte)2).getInt64();
            _event.onOrganizeJoinedSyncNotify(organizeId,userId);
		}
		break;
		case EVENT_ORGANIZE_NO_JOINED_NOTIFY:
		{
			long organizeId = req.From.getInt64();
			long userId = req.getHeader((byte)18).getInt64();
			String userName = req.getHeader((byte)22).getString();
            _event.onNoJoinedNotify(organizeId,userId,userName);
		}
		break;
		//拒绝成圆全局通知
		case EVENT_ORGANIZE_NO_ENTRY_NOTIFY:
		{
            long organizeId = req.From.getInt64();
            // The invited id comes from To, the invalid id from header 22 and the rejecting id
            // from header 18.
            long invited = req.To.getInt64();
            long invalid = req.getHeader((byte)22).getInt64();
            long reject = req.getHeader((byte)18).getInt64();
            _event.onRejectNotify(organizeId, invited, invalid, reject);
		}
		break;
		//可以进组通知
		case EVENT_ORGANIZE_ENTRY_NOTIFY:
		{
            long organizeId = req.From.getInt64();
            String invitedName = req.getHeader((byte)23).getString();
            long invitedId = req.getHeader((byte)22).getInt64();
            _event.onEntryNotify(organizeId,invitedName,invitedId);
		}
		break;
		//解散组通知
		case EVENT_ORGANIZE_DISMISS_NOTIFY:
		{
            long organizeId = req.From.getInt64();
            long invitedId = req.To.getInt64();
            _event.onDismissNotify(organizeId,invitedId);
		}
		break;
		//更新管理员通知
		case EVENT_ORGANIZE_UPDATA_ADMIN:
		{
            long organizeId = req.From.getInt64();
            long invitedId = req.To.getInt64();
            long adminId = req.getHeader((byte)18).getInt64();
            // Header 19 is narrowed to int and forwarded as the update info.
            int updateInfo = (int) req.getHeader((byte)19).getInt64();
            _event.upDataAdminNotify(organizeId,invitedId,adminId,updateInfo);
		}
		}
	}

}
