/*
 * Turns incoming real-time-media requests into typed callbacks on a CinClientRtmEvent. receive
 * reads the transaction id and the event code, then picks one case that pulls fixed header codes
 * out of the request and passes them to the matching listener method. The listener is given once
 * at construction and is the only state kept, so one instance serves every request routed to it.
 * Headers checked with containsHeader first are optional and get a default, while the rest are
 * read without a check.
 */
package com.dalnetix.cinclient.reqreceived;

import com.dalnetix.cinclient.CinClientRtmEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RtmReceived
{

    /**
     * Event codes for notifications, matched in receive against the request's Event value after
     * widening to int. A duplicate value among these or the event codes below would not compile as
     * a case label.
     */
    private static final byte NOTIFY_INVITED = 0x21;
    private static final byte NOTIFY_INVITED_USERS = 0x22;
    private static final byte NOTIFY_KICK_MEMBER = 0x23;
    private static final byte NOTIFY_SWITCH_NEGOTIATION = 0x24;
    private static final byte NOTIFY_SWITCH_NEGOTIATION_RESP = 0x25;
    private static final byte NOTIFY_USER_ENTER = 0x26;
    private static final byte NOTIFY_USER_ONSHOW = 0x27;
    private static final byte NOTIFY_KEEP_OR_RETURN_SESSION = 0x28;
    private static final byte NOTIFY_SWITCH_DEVICE = 0x29;
    private static final byte NOTIFY_DELETE_SESSION = 0x2a;
    private static final byte NOTIFY_SENT_PACKAGE_COUNT = 0x2b;
    private static final byte NOTIFY_PEER_BUSY = 0x2c;

    /**
     * Two more event codes handled by the same switch; like the notify codes, they are matched as
     * ints.
     */
    private static final byte EVENT_GET_WAITED_SESSION = 0x31;
    private static final byte EVENT_SPEAK_PERMISSION = 0x55;

    /**
     * The listener that receives every callback; only the constructor sets it.
     */
    private CinClientRtmEvent _event;

    public RtmReceived(CinClientRtmEvent event)
    {
        _event = event;
    }

    public void receive(CinRequest req)
    {
        // Read before the switch for every event, including ones no case handles. The hex string
        // of header 18 is passed to each callback as its transaction id.
        String transactionId = req.getHeader((byte) 18).getHexString();
        // The 64-bit Event value is narrowed to int. A value with no matching case falls out of
        // the switch, and no callback fires.
        int event = (int)req.Event.getInt64();
        switch (event)
        {
            case NOTIFY_INVITED:
                {
                	long fromId = req.From.getInt64();
                	// Header 22 is optional; without it, the sender in From is reported as the
                	// inviter id too.
                	long inviteId = req.containsHeader((byte) 22) ? req.getHeader((byte) 22).getInt64() : fromId;
                    long teleconfID = req.getHeader((byte) 10).getInt64();
                    // type keeps the raw header 19 value, while isConf is true only when that
                    // value is exactly 2. For example, 2 gives isConf true, and 1 or 3 gives
                    // false.
                    int type = (int)req.getHeader((byte) 19).getInt64();
                    boolean isConf = (req.getHeader((byte) 19).getInt64() == 2) ? true : false ;
                    String inviterName = req.getHeader((byte) 7).getString();
                    // A missing name or subject arrives as null, and a missing header 21 arrives
                    // as switch time 0.
                    String sessionName = req.containsHeader((byte) 11) ? req.getHeader((byte) 11).getString() : null;
                    String sessionSubject = req.containsHeader((byte) 23) ? req.getHeader((byte) 23).getString() : null;
                    long switchTime = req.containsHeader((byte) 21) ? req.getHeader((byte) 21).getInt64() : 0;
                    _event.onInvited(transactionId, fromId, sessionName, sessionSubject, inviteId, teleconfID, isConf, switchTime, inviterName, type);
                    break;
                }
            case NOTIFY_INVITED_USERS:
                {
                    long fromId = req.From.getInt64();
                    // Every header 22 is collected in arrival order, duplicates included, and each
                    // becomes one user id in the list.
                    List<CinHeader> temp = req.getHeaders((byte) 22);
                    List<Long> users = new ArrayList<Long>();
                    for (CinHeader h : temp)
                    {
                        users.add(h.getInt64());
                    }
                    
                    _event.onInvitedUsers(transactionId, fromId, users);
                    break;
                }
            case NOTIFY_KICK_MEMBER:
                {
                    // Header 10 carries the id of the member being removed, separate from the
                    // sender in From.
                    long kickmenber = req.getHeader((byte) 10).getInt64();
                    long from = req.From.getInt64();                  
                    _event.onKickMenber(transactionId, from, kickmenber);
                	break;
                }
            case NOTIFY_SWITCH_NEGOTIATION:
                {
                	long from = req.From.getInt64();
                    // Only the value 1 counts as true; 0 or any other value gives false. The other
                    // flag cases below follow the same rule.
                    boolean onshow = (req.getHeader((byte) 10).getInt64() == 1) ? true : false;
                    _event.onSwitchNegotiation(transactionId, from, onshow);
                    break;
                }
            case NOTIFY_SWITCH_NEGOTIATION_RESP:
                {
                	long from = req.From.getInt64();
                    boolean agree = req.getHeader((byte) 10).getInt64() == 1;
                    // Two independent flags from headers 10 and 19, each true only for 1.
                    boolean result = req.getHeader((byte) 19).getInt64() == 1;
                    _event.onSwitchNegotiationResp(transactionId, from, agree, result);
                    break;
                }
            case NOTIFY_USER_ENTER:
                {
                	long from = req.From.getInt64();
                    // A missing header 21 is reported as time 0.
                    long onshowTime = req.containsHeader((byte) 21) ? req.getHeader((byte) 21).getInt64() : 0;
                    _event.onUserEnter(transactionId, from, onshowTime);
                    break;
                }
            case NOTIFY_USER_ONSHOW:
                {
                	long from = req.From.getInt64();
                    boolean onshow = (req.getHeader((byte) 10).getInt64() == 1) ? true : false;
                    _event.onUserOnShow(transactionId, from, onshow);
                    break;
                }
            case NOTIFY_KEEP_OR_RETURN_SESSION:
                {
                	long from = req.From.getInt64();
                    boolean bKeep = (req.getHeader((byte) 10).getInt64() == 1) ? true : false;
                    _event.onKeepOrReturnSession(transactionId, from, bKeep);
                    break;
                }
            case NOTIFY_SWITCH_DEVICE:
                {
                	long from = req.From.getInt64();
                    boolean switched = (req.getHeader((byte) 10).getInt64() == 1) ? true : false;
                    _event.onSwitchDevice(transactionId, from, switched);
                    break;
                }
            case NOTIFY_DELETE_SESSION:
                {
                    // Unlike the other cases, the value comes from the To field, and no sender is
                    // read.
                    long status = req.To.getInt64();
                    _event.onDeleteSession(transactionId, status);
                    break;
                }
            case NOTIFY_SENT_PACKAGE_COUNT:
                {
                	long from = req.From.getInt64();
                    // The count comes from header 22, the same code the invite cases use for user
                    // ids.
                    long count = req.getHeader((byte) 22).getInt64();
                    _event.onSentPackageCount(transactionId, from, count);
                    break;
                }
            case NOTIFY_PEER_BUSY:
                {
                	long from = req.From.getInt64();
                    // The peer's status is passed on as a raw int from header 10, narrowed from 64
                    // bits.
                    int status = (int)req.getHeader((byte) 10).getInt64();
                    _event.onPeerBusy(transactionId, from, status);
                    break;
                }
            case EVENT_GET_WAITED_SESSION:
                {
                	long from = req.From.getInt64();
                    // All six headers here are read without a presence check; the status comes
                    // from To, as in the delete-session case.
                    String to = req.getHeader((byte) 23).getString();
                    String pstnnum = req.getHeader((byte) 11).getString();
                    long status = req.To.getInt64();
                    String conftitle = req.getHeader((byte) 7).getString();
                    long confid = req.getHeader((byte) 22).getInt64();
                    long type = req.getHeader((byte) 10).getInt64();
                    long confType = req.getHeader((byte) 19).getInt64();
                    _event.onWaitedSession(transactionId, from, to, pstnnum, status, conftitle, confid, type, confType);
                    break;
                }
            case EVENT_SPEAK_PERMISSION:
            {
            	// Each body holds a nested message carrying one user's permission.
            	List<CinBody> bodys = req.getBodys();
                HashMap<Long, Boolean> list = new HashMap<Long, Boolean>();
                // With no bodies, the map stays empty, and the listener is still called with it.
                if (bodys != null && bodys.size() > 0)
                {
                	for (CinBody body : bodys)
                    {
                		// Header 1 of the nested message is the user id, and header 2 equal to 1
                		// means the permission is granted.
                		CinMessage msg = CinHelper.parseMsgFromBody(body);
                		long userId = msg.getHeader((byte) 1).getInt64();
                        boolean result = msg.getHeader((byte) 2).getInt64() == 1 ;
                        // The map is keyed by user id, so a repeated id keeps the last body's
                        // value. For example, bodies (5,1) then (5,0) give {5=false}.
                        list.put(userId, result);
                    }
                }
            	Trace.T(list.size());
            	_event.onSpeakPermissionChanged(transactionId, list);
            	break;
            }
        }
    }

}
