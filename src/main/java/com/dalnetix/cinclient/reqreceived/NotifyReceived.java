/*
 * Turns incoming notify requests into listener callbacks. receive reads the request's event number
 * and picks a case. Each case pulls typed fields from numbered headers, or from a CIN message
 * nested in the body, and calls the matching method on the CinClientEvent given at construction.
 * Event numbers with no case get no callback. logoff is a separate public entry point that
 * forwards the body's text, or null when the request has no body.
 */
package com.dalnetix.cinclient.reqreceived;

import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.List;

public class NotifyReceived {
    /**
     * Values of the request's Event header that receive matches; numbers in the gaps, such as 6,
     * 10 or 11, have no case and produce no callback.
     */
    private static final int EVENT_CONTACT_LIST_CHANGED           = 2;
    private static final int EVENT_BLACK_LIST_CHANGED             = 3;
    private static final int EVENT_SELECTED_MSG_CHANGED           = 4;
    private static final int EVENT_REVERSE_CONTACT_VERSION_CHANGED= 5;
    private static final int EVENT_DND_CHANGED                    = 7;
    private static final int EVENT_SET_SOCIAL_RECIEVE_NOTIFY      = 8;
    private static final int EVENT_SET_LAST_SEEN                  = 9;
    private static final int EVENT_NOTIFY_CLIENT_STATUS           = 12;
    private static final int EVENT_NOTIFY_FREE_SMS_QUOTA_CHANGED  = 13;
    private static final int EVENT_USER_STATUS_CHANGED            = 16;
    private static final int EVENT_NOTIFY_CONTACT_LIST            = 17;
    private static final int EVENT_FAVORITE_CONTACT_CHANGED       = 20;
    private static final int EVENT_PHONE_BOOK_CHANGED             = 21;
    private static final int EVENT_PC_UPLOAD_CONTACT_NOTIFY       = 25;
    private static final int EVENT_SELF_AVATAR_CHANGED            = 26;
    private static final int EVENT_PC_OFFLINE_UPLOAD_CONTACT_NOTIFY = 28;
    private static final int EVENT_PC_CANCRL_UPLOAD_CONTACT_NOTIFY = 29;
    
    
    private static final int EVENT_MESSAGE_UNDO_NOTIFY = 106;
    
    /**
     * Receives every callback from this class; it is set only by the constructor and never
     * replaced.
     */
    private CinClientEvent _event;
    
    public NotifyReceived(CinClientEvent event){
        _event = event;
    }
    
    public void receive(CinRequest req){
        // The Event header holds a 64-bit value narrowed to int for the switch, so a value outside
        // int range wraps and will usually match no case.
        int event = (int)req.Event.getInt64();
        switch(event){
        case EVENT_CONTACT_LIST_CHANGED:
            contactListChanged(req);
            break;
        case EVENT_BLACK_LIST_CHANGED:
            blackListChanged(req);
            break;
        case EVENT_SELECTED_MSG_CHANGED:{
            long id = req.getHeader((byte)21).getInt64();
            
            // The body is itself a serialized CIN message, and its headers 1 to 3 carry the change
            // details.
            CinMessage msg = CinHelper.parseMsgFromBody(req.getBody());
            
            // Only a header 1 value of exactly 1 counts as an add; any other value is reported as
            // a removal.
            boolean isadd = msg.getHeader((byte)1).getInt64() == 1 ? true : false;
            
            long cursor = msg.getHeader((byte)2).getInt64();
            
            // On removal, body stays null and time stays 0, so the listener gets only the cursor.
            byte[] body = null;
            long time = 0;
            
            if(isadd){
                body = msg.getBody().getValue();
                time = msg.getHeader((byte)3).getInt64();
            }
            _event.onFavoriteMsgChanged(isadd, cursor,time,body);
        }break;
        case EVENT_REVERSE_CONTACT_VERSION_CHANGED:{
            long id = req.getHeader((byte)21).getInt64();
            CinMessage msg = CinHelper.parseMsgFromBody(req.getBody());
            long userId = msg.getHeader((byte)1).getInt64();
            String nike = msg.getHeader((byte)2).getString();
            String remark = null;
            // Header 3 is optional, and remark stays null when it is absent.
            if(msg.getHeader((byte)3) != null){
                remark = msg.getHeader((byte)3).getString();
            }
            _event.reverseContactChanged(id, userId, nike, remark);
        }break;
        case EVENT_DND_CHANGED:{
            int dndType = (int)req.getHeader((byte)10).getInt64();
            // -1 marks both times as unset; the times are only read when dndType is 1.
            long beginTime = -1;
            long endTime = -1;
            if(dndType == 1)
            {
                beginTime = req.getHeader((byte)6).getInt64();
                endTime = req.getHeader((byte)12).getInt64();
            }
            // Any dndType other than 1 passes false with both times still at -1.
            _event.onDNDSettingChanged(dndType == 1?true:false, beginTime, endTime);
        }break;
        case EVENT_USER_STATUS_CHANGED:{
            long from = req.getHeader((byte)1).getInt64();
            long to = req.getHeader((byte)2).getInt64();
            long userId = req.getHeader((byte)18).getInt64();
            // The status is the first byte of header 19's raw value; from and to are read but not
            // passed on.
            byte status = req.getHeader((byte)19).getValue()[0];
            _event.onUserStatusChanged(userId, status);
        }break;
            
        case EVENT_SET_SOCIAL_RECIEVE_NOTIFY:{
            CinMessage msg = CinHelper.parseMsgFromBody(req.getBody());
            // Header 10 of the nested message selects the setting: 1 for content and 2 for
            // friends, while any other value produces no callback. In both branches the flag is
            // true only when the first byte of header 18 equals 1.
            int tp = (int)msg.getHeader((byte)10).getInt64();
            if(tp == 1)
            {
                boolean recieve = (msg.getHeader((byte)18).getValue()[0] ==1)?true:false;
                _event.onSetReceiveContentChanged(recieve);
            }
            else if(tp ==2)
            {
                boolean recieve = (msg.getHeader((byte)18).getValue()[0] ==1)?true:false;
                _event.onSetReceiveFriendChanged(recieve);
            }
        }break;
        
        case EVENT_SET_LAST_SEEN:
        {
            // True only when the first byte of header 19 is exactly 1.
            boolean lastSeen = (req.getHeader((byte)19).getValue()[0] ==1)?true:false;
            _event.onSetLastSeenChanged(lastSeen);
        }
        break;
        case EVENT_NOTIFY_CLIENT_STATUS:
        {
            boolean offline = false;
            long clientMask = 0;
            long from = req.From.getInt64();
            // Whether header 6 is present decides the report: with it, the mask is forwarded and
            // offline stays false; without it, offline is true and the mask is 0.
            if(req.containsHeader((byte)6))
            {
                clientMask = req.getHeader((byte)6).getInt64();
            }
            else
            {
                offline = true;
            }
            
            _event.onClientStatusChanged(from, offline, clientMask);
        }
        break;
        
        case EVENT_NOTIFY_FREE_SMS_QUOTA_CHANGED:
        {
            long userId = req.getHeader((byte)18).getInt64();
            long quota = req.getHeader((byte)22).getInt64();
            _event.onFreeSmsQuotaChange(userId, quota);
        }
        break;
        
        case EVENT_FAVORITE_CONTACT_CHANGED:
        {
            long ownerId = req.getHeader((byte)21).getInt64();
            // All bodies are handed over unparsed.
            _event.onFavoriteContactChanged(ownerId, req.getBodys());
        }
        break;
            case EVENT_PC_UPLOAD_CONTACT_NOTIFY:
            { 
                _event.onPCUploadContactNotify();
            }break;
            case EVENT_PC_OFFLINE_UPLOAD_CONTACT_NOTIFY:
            {
                _event.onPCOfflineUploadContactNotify();
            }
            break;
            case EVENT_PC_CANCRL_UPLOAD_CONTACT_NOTIFY:
            {
                _event.onPCCancelUploadContactNotify();
            }break;
            case EVENT_PHONE_BOOK_CHANGED:
            {
            	long userId = req.getHeader((byte)21).getInt64();
            	long version = 0;
            	// The version defaults to 0 when header 10 is absent.
            	if(req.getHeader((byte)10) != null)
            	{
            		version = req.getHeader((byte)10).getInt64();
            	}
            	_event.onPhoneBookChanged(userId,version);
            }break;
            case EVENT_SELF_AVATAR_CHANGED:
            {
            	String fileid = req.getHeader((byte)21).getString();
            	// The raw bytes of the body are passed as the token, together with header 21's
            	// string as the file id.
            	byte[] token = req.getBody().getValue();
            	_event.selfAvatarChanged(fileid, token);
            }
            break;
        case EVENT_MESSAGE_UNDO_NOTIFY:{
            long msgId = req.getHeader((byte)1).getInt64();
            long from = req.getHeader((byte)2).getInt64();
            long to = req.getHeader((byte)18).getInt64();
            
            _event.onUndoMessage(msgId, from, to);
        }break;
        case EVENT_NOTIFY_CONTACT_LIST:
    		contactListNotify(req);
    		break;
        }
    }
    
    /**
     * Reads the owner id from header 21 and parses the body bytes with CinMessageReader. Header 10
     * of the nested message steers the result: 2 returns early with first argument true, user -1
     * and null names, before headers 18, 23 and 11 are read. 1 reports an addition and 0 a
     * removal, both with first argument false, and any other value produces no callback.
     */
    private void blackListChanged(CinRequest req){
        long id = req.getHeader((byte)21).getInt64();
        
        CinMessage msg = CinMessageReader.parse(req.getBody().getValue());
        int event = (int)msg.getHeader((byte)10).getInt64();
        if(event == 2) {
            _event.blacklistChanged(true, id, true, -1, null, null);
            return;
        } 
        
        long userid = msg.getHeader((byte)18).getInt64();
        
        String nick = msg.getHeader((byte)23).getString();
        String remark = msg.getHeader((byte)11).getString();
        
        if(event ==1)//ADD
        {
            _event.blacklistChanged(false, id, true, userid, nick, remark);
        }
        else if(event ==0) //remove
        {
            _event.blacklistChanged(false, id, false, userid, nick, remark);
        }
        
        
    }
    
    /**
     * Each body holds a nested message with the user in header 1 and a status in header 2. Status
     * 0 puts the user on removeList; any other status puts it on addList and its own inner body
     * message on updateList, so the add and update lists stay index-aligned. Example: bodies (5,
     * status 1) and (7, status 0) give add [5], update [message for 5] and remove [7].
     */
    private void contactListChanged(CinRequest req){
        long id = req.getHeader((byte)21).getInt64();
        List<Long> addList = new ArrayList<Long>();
        List<CinMessage> updateList = new ArrayList<CinMessage>();
        List<Long> removeList = new ArrayList<Long>();
        
        for(CinBody b: req.getBodys()){
            CinMessage msg = CinHelper.parseMsgFromBody(b);
            long user = msg.getHeader((byte)1).getInt64();
            int status = (int)msg.getHeader((byte)2).getInt64();
            if(status == 0) {
                removeList.add(user);
                continue;
            }
            
            addList.add(user);
            updateList.add(CinHelper.parseMsgFromBody(msg.getBody()));
        }
        
        _event.onContactListChanged(id, addList, updateList, removeList);
    }
    
    /**
     * Public entry point separate from receive; it forwards the body's string as the error, or
     * null when the request has no body.
     */
    public void logoff(CinRequest req){
    	String error;
    	if (req.getBody() == null) {
    		error = null;
    	} else {
    		error = req.getBody().getString();
    	}
    	
    	_event.logoff(error);
    }
    
    /**
     * 联系人发生变化
     * @param req
     */
    private void contactListNotify(CinRequest req)
    {
    	// A null request, or one without header 10, is ignored.
    	if (req == null || !req.containsHeader((byte)10))
    	{
    		return ;
    	}
    	long dendType = req.getHeader((byte)10).getInt64();
    	// Header 10 value 1 only signals the listener and carries no data; 0 makes the method
    	// collect contacts from the bodies; any other value does nothing.
    	if(1 == dendType)
    	{
    		_event.onGetUserIdNotify();
    	}
    	else if(0 == dendType)
    	{
        	ArrayList<Long> userIds = new ArrayList<Long>();
        	ArrayList<String> nicknames = new ArrayList<String>();
        	ArrayList<String> alias = new ArrayList<String>();
        	for (CinBody body : req.getBodys()) 
        	{
    			CinMessage msg = CinHelper.parseMsgFromBody(body);
    			// Entries missing the user id or nickname header are skipped. Below, entries with
    			// an empty nickname or a user id of 0 or less are skipped as well.
    			if (!msg.containsHeader((byte)1) ||
    					!msg.containsHeader((byte)2))
    			{
    				continue;
    			}
    			long userid = msg.getHeader((byte)1).getInt64();
    			String nickname = msg.getHeader((byte)2).getString();
    			String alias_str = null;
    			if (msg.containsHeader((byte)3))
    			{
    				alias_str = msg.getHeader((byte)3).getString();
    			}
    			if (nickname == null ||
    					nickname.length() <=0 ||
    					userid <= 0)
    			{
    				continue;
    			}
    			nicknames.add(nickname);
    			userIds.add(userid);
    			// Substituting "" for a missing alias keeps the three lists the same length and
    			// aligned by index.
    			if (alias_str == null) 
    			{
    				alias.add("");
    			} else
    			{
    				alias.add(alias_str);
    			}
        	}
        	// The listener is called only when at least one entry survived the filters.
        	if (userIds.size() > 0) 
        	{
        		_event.onContactListNotify(userIds, nicknames, alias);
			} else 
			{
				userIds.clear();
				nicknames.clear();
				alias.clear();
			}
    	}
    }
}
