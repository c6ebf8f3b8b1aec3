/*
 * Decodes incoming group notifications: it logs each request, selects a case from the Event value,
 * and reads the group id from From. Each case then reads numbered headers, and the member-leave
 * and member-update cases also build a user-id-to-name map from the bodies. The result goes to one
 * method on the CinClientEvent listener. The leave and update cases allow headers 18 and 23 to be
 * missing and fall back to 0 and null; leave also allows header 21 to be missing. The other cases
 * read their headers directly. Event values outside the seven constants are logged and then
 * ignored.
 */
package com.dalnetix.cinclient.reqreceived;

import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.HashMap;

public class GroupReceived {
	private static final int EVENT_GROUP_CREATER_CHANGE_NOTIFY = 0x16;
	private static final int EVENT_GROUP_JOINED 			   = 0x10;
	private static final int EVENT_GROUP_INFO_CHANGED 		   = 0x11;
	private static final int EVENT_GROUP_BUDDY_UPDATE 		   = 0x12;
	private static final int EVENT_GROUP_BUDDY_LEAVE 		   = 0x13;
	private static final int EVENT_GROUP_SET_CHANGED 		   = 0x14;
	private static final int EVENT_GROUP_JOIN_NOTIFY		   = 0x15;
	
	/**
	 * Listener that receives every decoded group notification, set once by the constructor.
	 */
	private CinClientEvent _event;
	
	public GroupReceived(CinClientEvent event) {
		this._event = event;
	}
	
	public void receive(CinRequest request) {
		// The whole request is logged before decoding, so it shows in the trace even when a later
		// header read fails.
		Trace.T("dev message:" + request.toString());
		int requestKind = (int)request.Event.getInt64();
		
		switch (requestKind) {
    		case EVENT_GROUP_BUDDY_LEAVE :
    		{
    			long groupId 			= request.From.getInt64();
    			// In the leave case the version is optional and defaults to 0 when header 21 is
    			// absent.
    			long version 			= request.containsHeader((byte) 21) ? 
    					request.getHeader((byte) 21).getInt64() : 0L;
    			long from 				= request.containsHeader((byte) 18) ? 
					    request.getHeader((byte) 18).getInt64() : 0L;
    			// The null start value is what the conditional keeps when header 23 is absent, so
    			// listeners must accept a null name.
    			String fromUserName		= null;
    			fromUserName = request.containsHeader((byte) 23) ? 
    					request.getHeader((byte) 23).getString() : fromUserName;
    			// Each body is a nested message with the user id in header 1 and the name in
    			// header 2; if two bodies carry the same id, the later body's name replaces the
    			// earlier one.
    			HashMap<Long, String> leaveUserMap = new HashMap<Long, String>();
    			for (CinBody body : request.getBodys()) {
    				CinMessage bodyMsg = CinHelper.parseMsgFromBody(body);
    				long leaveUserId = bodyMsg.getHeader((byte) 1).getInt64();
    				String leaveUserName = bodyMsg.getHeader((byte) 2).getString();
    				leaveUserMap.put(leaveUserId, leaveUserName);
    			}
    			this._event.onGroupBuddyLeave(groupId, version, from, fromUserName, leaveUserMap);
    			break;
    		}
    		case EVENT_GROUP_BUDDY_UPDATE :
    		{
    			long groupId 			= request.From.getInt64();
    			// Unlike the leave case, the update case requires header 21; only the sender id
    			// and name are optional.
    			long version 			= request.getHeader((byte) 21).getInt64();
    			long from 				= request.containsHeader((byte) 18) ? 
    					request.getHeader((byte) 18).getInt64() : 0L;
    			String fromUserName 	= null;
    			fromUserName = request.containsHeader((byte) 23) ? 
    					request.getHeader((byte) 23).getString() : fromUserName;
    			HashMap<Long, String> userMap = new HashMap<Long, String>();
    			// The flag is true only when header 10 equals 1, and any other value gives false;
    			// header 10 must be present.
    			boolean dealed = request.getHeader((byte) 10).getInt64() == 1 ? true : false;
    			for (CinBody body : request.getBodys()) {
    				CinMessage msg = CinHelper.parseMsgFromBody(body);
    				long userId = msg.getHeader((byte) 1).getInt64();
    				String userName = msg.getHeader((byte) 2).getString();
    				userMap.put(userId, userName);
    			}
    			// Logs the name after the map is built, so a null here means header 23 was absent.
    			Trace.T("dev sourceName:" + fromUserName);
    			this._event.onGroupBuddyUpdate(groupId, version, from, fromUserName, userMap, dealed);
    			break;
    		}
    		case EVENT_GROUP_INFO_CHANGED :
    		{
    			long groupId 			= request.From.getInt64();
    			// The info-change case reads every header directly except header 7, so headers 18,
    			// 23, 21, 19 and 22 must all be present.
    			long from 				= request.getHeader((byte) 18).getInt64();
    			String fromUserName 	= request.getHeader((byte) 23).getString();
    			long version 			= request.getHeader((byte) 21).getInt64();
    			int type 				= (int)request.getHeader((byte) 19).getInt64();
    			String name 			= request.getHeader((byte) 22).getString();
    			// A missing header 7 becomes an empty string rather than null before it reaches
    			// the listener.
    			String pic = request.getHeader((byte) 7) == null ?
    					"" : request.getHeader((byte) 7).getString();
    			this._event.onGroupInfoChanged(groupId, from, fromUserName, version, type, name, pic);
    			break;
    		}
    		case EVENT_GROUP_JOINED :
    		{
    			long groupId 			= request.From.getInt64();
    			// The joined case requires headers 18, 23, 22 and 19; the type is narrowed to int.
    			long from 				= request.getHeader((byte) 18).getInt64();
    			String fromUserName 	= request.getHeader((byte) 23).getString();
    			String creatorName 		= request.getHeader((byte) 22).getString();
    			int type 				= (int)request.getHeader((byte) 19).getInt64();
    			this._event.onGroupJoined(groupId, from, fromUserName, type, creatorName);
    			break;
    		}
    		case EVENT_GROUP_JOIN_NOTIFY : 
    		{
    			long groupId 			= request.From.getInt64();
    			// This notification carries only the group id from From, and no headers are read.
    			this._event.onGroupJoinedSyncNotify(groupId);
    			break;
    		}
    		case EVENT_GROUP_CREATER_CHANGE_NOTIFY : 
    		{
    			long groupId 			= request.From.getInt64();
    			long userId				= request.getHeader((byte) 18).getInt64();
    			// Header 10 is kept as a long here, while other cases narrow their type values to
    			// int.
    			long type				= request.getHeader((byte) 10).getInt64();
    			long version			= request.getHeader((byte) 21).getInt64();
    			Trace.T("dev groupcreater change groupid:"+groupId+",userid:"+userId+",type:"+type+",version:"+version);
    			this._event.onGroupCreaterChangedNotify(groupId, userId, type, version);
    			break;
    		}
    		case EVENT_GROUP_SET_CHANGED :
    		{
    			long groupId = request.From.getInt64();
    			// The setting kind is header 10 narrowed to int; the header must be present.
    			int setKind = (int)request.getHeader((byte) 10).getInt64();
    			this._event.onGroupSetChanged(groupId, setKind);
    			break;
    		}
		}
	}
}
