/*
 * Builds conference and VoIP call requests through static factory methods and sends their outcomes
 * to a ConferenceBrokerListener. Each builder passes one EVENT_ constant to getRequest and fills
 * numbered headers. The onResponseOk and onRespNotOk overrides switch on the transaction's event
 * and call the matching success or failure callback on _listener, which must implement
 * ConferenceBrokerListener or the cast throws. The enter and close requests each have a conference
 * form and a VoIP form. The two forms share one event and differ only by header 10 (0 or 1), so
 * the handlers test header 10 to pick the callback.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.ConfInfoEntity;
import com.dalnetix.cinclient.entity.ConfUserInfoEntity;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;

public class ConferenceBroker extends BaseBroker {

	/**
	 * Event codes that are passed to getRequest and matched in both handlers; codes 1 to 7 go with
	 * requests built with 80, and codes 16, 19 and 20 with 81.
	 */
	public final static byte EVENT_CREATE_CONF = 1;
	public final static byte EVENT_CONF_CLOSE_AND_DELETE = 2;
	public final static byte EVENT_ATTENDEE_APPEND = 3;
	public final static byte EVENT_CONF_SHOW = 4;
	public final static byte EVENT_CONF_LOCK = 5;
	
	public final static byte EVENT_ATTENDEE_MUTE = 6;
	public final static byte EVENT_ATTENDEE_KICK = 7;
	public final static byte EVENT_ENTER_CONF = 16;
	/**
	 * Neither handler has a case for EVENT_ACK_OK, so replies to ACKOk and VoipACKOk fall to the
	 * default branch and reach no callback.
	 */
	public final static byte EVENT_ACK_OK = 19;
	public final static byte EVENT_CONF_CLOSE_AND_NOT_DELETE = 20;
	
	public final static byte TYPE_CONVOKING = 1;
	
	public final static byte LOCK_STATUS_LOCK = 1;
	public final static byte LOCK_STATUS_UNLOCK = 2;
	
	public final static byte MUTE_STATUS_MUTE = 1;
	public final static byte MUTE_STATUS_NOT_MUTE = 2;
	
	/**
	 * One Ok/Failed pair per request kind, and each callback is invoked from onResponseOk or
	 * onRespNotOk with the transaction that carried the request.
	 */
	public interface ConferenceBrokerListener extends BaseBrokerListener{
		void onCreateConfOk(CinTransaction tran, long confId, String confName);
		void onCreateConfFailed(CinTransaction tran);
		void onConfCloseAndDeleteOk(CinTransaction tran);
		void onConfCloseAndDeleteFailed(CinTransaction tran, String errMsg);
		void onAttendeeAppendOk(CinTransaction tran);
		void onAttendeeAppendFailed(CinTransaction tran, String errMsg);
		void onConfShowFailed(CinTransaction tran, String errMsg);
		void onConfShowOk(CinTransaction tran, ConfInfoEntity confInfo, ArrayList<ConfUserInfoEntity> confUserList);
		void onConfLockFailed(CinTransaction tran, String errMsg);
		void onConfLockOk(CinTransaction tran);
		void onAttendeeMuteOk(CinTransaction tran);
		void onAttendeeMuteFailed(CinTransaction tran, String errMsg);
		void onAttendeeKickOk(CinTransaction tran);
		void onAttendeeKickFailed(CinTransaction transaction, String errMsg);
		void onEnterConfOk(CinTransaction tran, long confId, long uesrId, String phone);
		void onEnterConfFailed(CinTransaction tran, long confId, long userId);
		void onConfCloseAndNotDeleteOk(CinTransaction tran, long confId, long userId);
		void onConfCloseAndNotDeleteFailed(CinTransaction tran, long confId, long userId);
		void onVoipCallOk(CinTransaction tran, long confId, String caller, String phone);
		void onVoipCallOkFailed(CinTransaction tran, long confId, String caller);
		void onVoipByeOk(CinTransaction tran, String caller);
		void onVoipByeFailed(CinTransaction tran, String caller);
	}
	
	
	public static String KEYUUID = "";

	/**
	 * The owner goes in header 1 and each invitee adds its own header 22, so an empty userList
	 * gives a request with only the owner, and duplicates are sent as repeated headers.
	 */
	public static CinRequest createConf(long userId, ArrayList<Long> userList) {
		CinRequest req = getRequest((byte) 80, EVENT_CREATE_CONF);
		
		addHeader(req, (byte) 1, userId);
		for (Long userId1 : userList) {
			addHeader(req, (byte) 22, userId1.longValue());
		}
		
		return req;
	}
	
	/**
	 * The conference id goes in header 1 and the acting user in header 18; the listener learns
	 * only success, or failure with getErrMsg text.
	 */
	public static CinRequest confCloseAndDelete(long confId, long userId) {
		CinRequest req = getRequest((byte) 80, EVENT_CONF_CLOSE_AND_DELETE);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 18, userId);
		
		return req;
	}
	

	/**
	 * Uses the same header 22 list as createConf, but for an existing conference in header 1, with
	 * the inviting user in header 18.
	 */
	public static CinRequest attendeeAppend(long confId, long caller, ArrayList<Long> userList) {
		CinRequest req = getRequest((byte) 80, EVENT_ATTENDEE_APPEND);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 18, caller);
		for (Long userId : userList) {
			addHeader(req, (byte) 22, userId.longValue());
		}
		
		return req;
	}
	

	/**
	 * distType is written unchanged to header 10; the reply is decoded in the EVENT_CONF_SHOW case
	 * of onResponseOk.
	 */
	public static CinRequest confShow(long confId, long caller, int distType) {
		CinRequest req = getRequest((byte) 80, EVENT_CONF_SHOW);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 18, caller);
		addHeader(req, (byte) 10, distType);
		
		return req;
	}
	

	/**
	 * Header 10 set to 0 marks the conference form of EVENT_ENTER_CONF; voipCall sends the same
	 * event with 1, and both handlers branch on that flag.
	 */
	public static CinRequest enterConf(long confId, long userId, String phone, String uuid) {
		CinRequest req = getRequest((byte) 81, EVENT_ENTER_CONF);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, userId);
		addHeader(req, (byte) 18, phone);
		addHeader(req, (byte) 7, uuid);
		addHeader(req, (byte) 10, 0L);
		
		return req;
	}
	
	/**
	 * Same layout as enterConf, but header 2 carries the string callId instead of a numeric id and
	 * header 10 is 1; on failure onRespNotOk reads header 2 back as the caller.
	 */
	public static CinRequest voipCall(long confId, String callId, String callee, String uuid) {
		CinRequest req = getRequest((byte) 81, EVENT_ENTER_CONF);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, callId);
		addHeader(req, (byte) 18, callee);
		addHeader(req, (byte) 7, uuid);
		addHeader(req, (byte) 10, 1L);
		
		return req;
	}
	
	/**
	 * Acknowledgement with header 10 set to 0; VoipACKOk is the form with 1 and string ids in
	 * headers 2 and 18.
	 */
	public static CinRequest ACKOk(long confId, long userId, String phone) {
		CinRequest req = getRequest((byte) 81, EVENT_ACK_OK);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, userId);
		addHeader(req, (byte) 18, phone);
		addHeader(req, (byte) 10, 0L);
		
		return req;
	}
	
	public static CinRequest VoipACKOk(long confId, String caller, String callee){
		CinRequest req = getRequest((byte) 81, EVENT_ACK_OK);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, caller);
		addHeader(req, (byte) 10, 1L);
		addHeader(req, (byte) 18, callee);
		
		return req;
	}
	
	/**
	 * Conference form (header 10 = 0); on failure, confId and userId are read back from headers 1
	 * and 2 of this request, not from the response.
	 */
	public static CinRequest confCloseAndNotDelete(long confId, long userId, String phone) {
		CinRequest req = getRequest((byte) 81, EVENT_CONF_CLOSE_AND_NOT_DELETE);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, userId);
		addHeader(req, (byte) 18, phone);
		addHeader(req, (byte) 10, 0L);
		
		return req;
	}
	
	/**
	 * VoIP form of confCloseAndNotDelete (header 10 = 1); both handlers pass header 2 of this
	 * request, here the caller, to onVoipByeOk or onVoipByeFailed.
	 */
	public static CinRequest voipClose(long confId, String caller, String callee){
		CinRequest req = getRequest((byte) 81, EVENT_CONF_CLOSE_AND_NOT_DELETE);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, caller);
		addHeader(req, (byte) 18, callee);
		addHeader(req, (byte) 10, 1L);
		
		return req;
	}
	
  @Override
  public void onResponseOk(CinTransaction tran, CinResponse resp) {

    // Looks up the transaction's event; events with no case fall to the default branch and produce
    // no callback.
    int event = getEvent(tran);
    switch (event) {
    case EVENT_CREATE_CONF:
    {
      // The conference id comes from header 18 of the response; header 11 is optional, and the
      // name stays empty when it is absent.
      long confId = resp.getHeader((byte) 18).getInt64();
      String confName = "";
      if (resp.getHeader((byte) 11) != null) {
        confName = resp.getHeader((byte) 11).getString();
      }

      ((ConferenceBrokerListener) _listener).onCreateConfOk(tran, confId, confName);
      break;
    }
    case EVENT_CONF_CLOSE_AND_DELETE:
    {
      ((ConferenceBrokerListener) _listener).onConfCloseAndDeleteOk(tran);
      break;
    }
    case EVENT_ATTENDEE_APPEND:
    {
      ((ConferenceBrokerListener) _listener).onAttendeeAppendOk(tran);
    }
      break;
    case EVENT_CONF_SHOW:
    {
      ConfInfoEntity confInfo = new ConfInfoEntity();
      ArrayList<ConfUserInfoEntity> confUserList = new ArrayList<ConfUserInfoEntity>();

      // the first body holds the conference info, the following ones its attendees
      int i = 0;
      // With no body, the listener still gets an empty ConfInfoEntity and an empty attendee list.
      if (resp.getBody() != null) {
        for (CinBody bd : resp.getBodys()) {
          if (i == 0) {
            CinMessage msg = CinHelper.parseMsgFromBody(bd);
            confInfo.parseFromMsg(msg);
          } else {
            CinMessage msg = CinHelper.parseMsgFromBody(bd);
            // Each later body wraps a message whose own bodies each hold one attendee, so
            // attendees are parsed two levels deep.
            for (CinBody body : msg.getBodys()) {
              CinMessage m = CinHelper.parseMsgFromBody(body);
              
              ConfUserInfoEntity confUserInfo = new ConfUserInfoEntity();
              confUserInfo.parseFromMsg(m);
              confUserList.add(confUserInfo);
            }
            
          }

          i++;
        }
      }

      ((ConferenceBrokerListener) _listener).onConfShowOk(tran, confInfo, confUserList);
    }
      break;
    case EVENT_CONF_LOCK:
      ((ConferenceBrokerListener) _listener).onConfLockOk(tran);
      break;
    case EVENT_ATTENDEE_MUTE:
      ((ConferenceBrokerListener) _listener).onAttendeeMuteOk(tran);
      break;
    case EVENT_ATTENDEE_KICK:
      ((ConferenceBrokerListener) _listener).onAttendeeKickOk(tran);
      break;
    case EVENT_ENTER_CONF:
    {
    	// Here the flag comes from the response's header 10: the value 1 selects the VoIP
    	// callback, and any other value or a missing header selects the conference one.
    	CinHeader header = resp.getHeader((byte) 10);
    	if (header != null && header.getInt64() == 1) {	//voip call ok
	      long confId = resp.getHeader((byte) 1).getInt64();
	      String phone = resp.getHeader((byte) 2).getString();
	      String uuid = "";
				// Header -1 is optional, and the string passed on stays empty when it is absent.
				if (resp.getHeader((byte) -1) != null) {
					uuid = resp.getHeader((byte) -1).getString();
				}
				((ConferenceBrokerListener) _listener).onVoipCallOk(tran, confId, phone,uuid );
		} else {	//enter conf ok
	      long confId = resp.getHeader((byte) 1).getInt64();
	      long userId = resp.getHeader((byte) 2).getInt64();
	      String uuid = "";
					if (resp.getHeader((byte) -1) != null) {
						uuid = resp.getHeader((byte) -1).getString();
		      }
					
	      ((ConferenceBrokerListener) _listener).onEnterConfOk(tran, confId, userId, uuid);
			}
    }
      break;
    case EVENT_CONF_CLOSE_AND_NOT_DELETE:
    {
    	// Unlike the enter case, the flag comes from the request's header 10, so a voipClose
    	// request (1) reaches onVoipByeOk.
    	CinHeader header = tran.request().getHeader((byte) 10);
    	if (header != null && header.getInt64() == 1) {	//voip bye ok
    		String callee = getString(tran.request(), (byte) 2);
    		((ConferenceBrokerListener)_listener).onVoipByeOk(tran, callee);
    	} else {	//conference bye ok
	      // On success, the conference ids are read from the response's headers 1 and 2.
	      long confId = resp.getHeader((byte) 1).getInt64();
	      long userId = resp.getHeader((byte) 2).getInt64();
	      ((ConferenceBrokerListener) _listener).onConfCloseAndNotDeleteOk(tran, confId, userId);
    	}
    }
      break;
    default:
      break;
    }
  }

  @Override
  public void onRespNotOk(byte failedType, CinTransaction tran) {

    // Failure cases take ids from the original request rather than from a response; create, enter
    // and close-not-delete pass no error text, and the other cases pass getErrMsg(tran).
    int event = getEvent(tran);
    switch (event) {
    case EVENT_CREATE_CONF:

      ((ConferenceBrokerListener) _listener).onCreateConfFailed(tran);
      break;
    case EVENT_CONF_CLOSE_AND_DELETE:
      ((ConferenceBrokerListener) _listener).onConfCloseAndDeleteFailed(tran, getErrMsg(tran));
      break;
    case EVENT_ATTENDEE_APPEND:
      ((ConferenceBrokerListener) _listener).onAttendeeAppendFailed(tran, getErrMsg(tran));
      break;
    case EVENT_CONF_SHOW:
      ((ConferenceBrokerListener) _listener).onConfShowFailed(tran, getErrMsg(tran));
      break;
    case EVENT_CONF_LOCK:
      ((ConferenceBrokerListener) _listener).onConfLockFailed(tran, getErrMsg(tran));
      break;
    case EVENT_ATTENDEE_MUTE:
      ((ConferenceBrokerListener) _listener).onAttendeeMuteFailed(tran, getErrMsg(tran));
      break;
    case EVENT_ATTENDEE_KICK:
      ((ConferenceBrokerListener) _listener).onAttendeeKickFailed(tran, getErrMsg(tran));
      break;
    case EVENT_ENTER_CONF:
    {
    	// The request's header 10 decides: 1 means a voipCall failed and header 2 is its callId
    	// string, while anything else is a failed enterConf with numeric ids.
    	CinHeader header = tran.request().getHeader((byte) 10);
    	if (header != null && header.getInt64() == 1) {		//voip call failed
	      long confId = getLong(tran.request(), (byte) 1);
	      String caller = getString(tran.request(), (byte) 2);
    		((ConferenceBrokerListener) _listener).onVoipCallOkFailed(tran, confId, caller);
    	} else {	//enter conf failed
      long confId = getLong(tran.request(), (byte) 1);
      long userId = getLong(tran.request(), (byte) 2);
      ((ConferenceBrokerListener) _listener).onEnterConfFailed(tran, confId, userId);
    	}
    }
      break;
    case EVENT_CONF_CLOSE_AND_NOT_DELETE:
    {
    	// A 1 in the request's header 10 marks a failed voipClose; otherwise the numeric ids of
    	// confCloseAndNotDelete are read back.
    	CinHeader header = tran.request().getHeader((byte) 10);
    	if (header != null && header.getInt64() == 1) {		//voip bye failed
    		String callee = getString(tran.request(), (byte) 2);
    		((ConferenceBrokerListener) _listener).onVoipByeFailed(tran, callee);
    	} else {	//conference bye failed
	      long confId = getLong(tran.request(), (byte) 1);
	      long userId = getLong(tran.request(), (byte) 2);
	      ((ConferenceBrokerListener) _listener).onConfCloseAndNotDeleteFailed(tran,confId, userId );
    	}
    }
    default:
      break;
    }

  }
	
	/**
	 * The lock argument is written unchanged to header 19, next to the conference (header 1) and
	 * the acting user (header 18).
	 */
	public static CinRequest confLock(long confId, long caller, int lock) {
		CinRequest req = getRequest((byte) 80, EVENT_CONF_LOCK);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 18, caller);
		addHeader(req, (byte) 19, lock);
		
		return req;
	}
	
	/**
	 * Unlike confLock, the acting user goes in header 2 and the target in header 18, with mute
	 * written unchanged to header 19.
	 */
	public static CinRequest attendeeMute(long confId, long caller, long callee, int mute) {
		CinRequest req = getRequest((byte) 80, EVENT_ATTENDEE_MUTE);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, caller);
		addHeader(req, (byte) 18, callee);
		addHeader(req, (byte) 19, mute);
		
		return req;
	}
	
	/**
	 * This sends EVENT_ATTENDEE_KICK and no header 19, so its responses reach the kick callbacks,
	 * not the mute ones.
	 */
	public static CinRequest attendeeKick(long confId, long caller, long callee){
		CinRequest req = getRequest((byte) 80, EVENT_ATTENDEE_KICK);
		
		addHeader(req, (byte) 1, confId);
		addHeader(req, (byte) 2, caller);
		addHeader(req, (byte) 18, callee);
		
		return req;
	}
}
