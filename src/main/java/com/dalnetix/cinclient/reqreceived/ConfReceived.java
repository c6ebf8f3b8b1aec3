/*
 * Turns an incoming conference request into one call on the CinClientEvent listener, choosing the
 * case from the request's Event value. Each case reads From, To and numbered headers into plain
 * values, and the attendee case also reads the message bodies. The 200, BYE and delete cases first
 * check header 10: if it is present and equals 1, From is read as a string and the VOIP callbacks
 * are used; otherwise From and To are read as numbers and the conference callbacks are used. Event
 * values that match no constant produce no call.
 */
package com.dalnetix.cinclient.reqreceived;

import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cinclient.entity.ConfUserInfoEntity;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;

public class ConfReceived {
	
	private static final int EVENT_CONF_200 					= 0x12;
	private static final int EVENT_CONF_BYE 					= 0x14;
	private static final int EVENT_CONF_DELETE 					= 0x15;
	private static final int EVENT_CONF_ATTENDEE_ADD_OR_DELETE 	= 0x20;
	/**
	 * Listener for every decoded notification, set once by the constructor.
	 */
	private CinClientEvent _event;
	
	public ConfReceived(CinClientEvent event) {
		this._event = event;
	}
	
	@SuppressWarnings("unused")
	public void receive(CinRequest request) {
		// The 64-bit Event value is cast to int before the switch, so only the four constants
		// below select a case.
		int requestKind = (int)request.Event.getInt64();
		
		switch (requestKind) {
    		case EVENT_CONF_200 :
    		{
    			CinHeader voipHeader = request.getHeader((byte) 10);
    			// The null check comes first, so a missing header 10 takes the non-VOIP branch
    			// instead of failing.
    			if (voipHeader != null && voipHeader.getInt64() == 1) {
    				String phone 		= request.From.getString();
    				// Headers 18 and 7 are read without a presence check, so this branch relies on
    				// both being in the request.
    				String sdp 			= request.getHeader((byte) 18).getString();
    				String callId 		= request.getHeader((byte) 7).getString();
    				this._event.onVOIP200Notify(phone, sdp, callId);
    			} else {
    				long from 			= request.From.getInt64();
        			long to 			= request.To.getInt64();
        			String sdp 			= request.getHeader((byte) 18).getString();
        			String callId 		= request.getHeader((byte) 7).getString();
        			this._event.onConf200Notify(from, to, sdp, callId);
    			}
    			break;
    		}
    		case EVENT_CONF_ATTENDEE_ADD_OR_DELETE :
    		{
    			long from 			= request.From.getInt64();
    			long to 			= request.To.getInt64();
    			String sdp 			= request.getHeader((byte) 18).getString();
    			long version 		= request.getHeader((byte) 22).getInt64();
    			ArrayList<ConfUserInfoEntity> entities = new ArrayList<ConfUserInfoEntity>();
    			// Each body is parsed as a nested message into one entity, in body order; a
    			// request with no bodies passes an empty list.
    			for (CinBody body : request.getBodys()) {
    				CinMessage bodyMsg = CinHelper.parseMsgFromBody(body);
    				ConfUserInfoEntity entity = new ConfUserInfoEntity();
    				entity.parseUserOperationFromMsg(bodyMsg);
    				entities.add(entity);
    			}
    			this._event.onConfAttendeeAddOrDeleteNotify(from, to, version, entities);
    			break;
    		}
    		case EVENT_CONF_BYE :
    		{
    			CinHeader voipHeader = request.getHeader((byte) 10);
    			if (voipHeader != null && voipHeader.getInt64() == 1) {
    				String phone = request.From.getString();
    				// In this case the value passed as the call id comes from header 18, not from
    				// header 7 as in the 200 case.
    				String callId = request.getHeader((byte) 18).getString();
    				this._event.onVoipBye(phone, callId);
    			} else {
    				long from 			= request.From.getInt64();
        			long to 			= request.To.getInt64();
    				String callId = request.getHeader((byte) 18).getString();
        			this._event.onConfBye(from, to, callId);
    			}
    			break;
    		}
    		case EVENT_CONF_DELETE :
    		{
    			CinHeader voipHeader = request.getHeader((byte) 10);
    			// Same test as the BYE case; a VOIP delete is reported through onVoipBye, so
    			// listeners cannot tell it apart from a VOIP BYE.
    			if (voipHeader != null && voipHeader.getInt64() == 1) {
    				String phone = request.From.getString();
    				String callId = request.getHeader((byte) 18).getString();
    				this._event.onVoipBye(phone, callId);
    			} else {
    				long from 			= request.From.getInt64();
        			long to 			= request.To.getInt64();
    				String callId = request.getHeader((byte) 18).getString();
        			this._event.onConfDeleteNotify(from, to, callId);
    			}
    			break;
    		}
		}
	}
}
