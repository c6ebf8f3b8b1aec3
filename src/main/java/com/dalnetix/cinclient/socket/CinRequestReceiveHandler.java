/*
 * Routes each incoming request transaction to one of seven per-area receivers and acknowledges it.
 * Registered core modules see the request first, and if any claims it, the request is acked and
 * nothing else runs. Otherwise the request method selects the receiver, and method 0x5b is
 * answered directly with a list of on-show sessions. Apart from those two paths, every request
 * ends with the same default ack, even one whose handling threw.
 */
package com.dalnetix.cinclient.socket;

import android.text.TextUtils;

import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cinclient.CinClientMessageEvent;
import com.dalnetix.cinclient.CinClientRtmEvent;
import com.dalnetix.cinclient.CinClientSocialEvent;
import com.dalnetix.cinclient.reqreceived.ConfReceived;
import com.dalnetix.cinclient.reqreceived.GroupReceived;
import com.dalnetix.cinclient.reqreceived.MessageReceived;
import com.dalnetix.cinclient.reqreceived.NotifyReceived;
import com.dalnetix.cinclient.reqreceived.OrganizeReceived;
import com.dalnetix.cinclient.reqreceived.RtmReceived;
import com.dalnetix.cinclient.reqreceived.SocialReceived;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.module.CoreModule;
import com.obvalin.teatalkavsdk.Organizes;

import java.util.ArrayList;
import java.util.List;

public class CinRequestReceiveHandler
{
	private MessageReceived _messageReceived;
	
	private NotifyReceived _notifyReceived;
	
	private GroupReceived _groupReceived;
	
	private OrganizeReceived _organizeReceived;
    
    private RtmReceived _rtmReceived;
    
    private SocialReceived _socialReceived;
    
    private ConfReceived _confReceived;
	
	/**
	 * The notify, group, organize and conf receivers share the general client listener; messages,
	 * real-time media and social each get their own.
	 */
	public CinRequestReceiveHandler(
	        CinClientEvent cliEvent,
	        CinClientMessageEvent msgEvent,
	        CinClientRtmEvent rtmEvent,
	        CinClientSocialEvent socialEvent)
	{
		_notifyReceived = new NotifyReceived(cliEvent);
		_messageReceived = new MessageReceived(msgEvent);
		_groupReceived = new GroupReceived(cliEvent);
		_organizeReceived =  new OrganizeReceived(cliEvent);
        _rtmReceived = new RtmReceived(rtmEvent);
        _socialReceived = new SocialReceived(socialEvent);
        _confReceived = new ConfReceived(cliEvent);
	}
	
	public void onRequestReceived(CinTransaction trans)
	{
		// 通知模块收到新的协议
		try
		{
			// Modules are asked in the map's iteration order. The first one returning true stops
			// the loop, so later modules never see that request.
			for(CoreModule module : CoreContext.getInstance().getModuleMap().values())
			{
				if(module.onRequestReceived(CoreContext.getInstance().getContext(), trans.request()))
				{
					// A claimed request is acked here, and return skips both the switch and the
					// default ack at the end.
					trans.sendResponse((byte) -128);
					return;
				}
			}
			
	        switch (trans.request().getMethod())
	        {
	        case 7://收到通知
	        	// Method 7 is acted on only for event 5; any other event just gets the default
	        	// ack.
	        	if (trans.request().Event.getInt64() == 5)
	    		{
	        		_notifyReceived.logoff(trans.request());
	    		}
	        	break;
	        case 9://收到消息
	        	// Events 16, 33, 35 and 40 go only to the message receiver.
	        	if (trans.request().isEvent((byte) 16)
	        			|| trans.request().isEvent((byte) 33)
	        			|| trans.request().isEvent((byte) 35)
	        			|| trans.request().isEvent((byte) 40))
	        	{
	        		_messageReceived.receive(trans.request());
	        	}
	        	else
	        	{
	        		// Events 19, 39 and 18 go to both receivers, message first; every other event
	        		// goes only to the organize receiver.
	        		if (trans.request().isEvent((byte) 19)
	        				|| trans.request().isEvent((byte) 39)
	        				|| trans.request().isEvent((byte) 18))
	        		{
	        			_messageReceived.receive(trans.request());
	        		}
	        		_organizeReceived.receive(trans.request());
	        	}
	        	break;
			case 2:
			case 3:
			case 4:
				_messageReceived.receive(trans.request());
				break;
			case 12:
			case 21:
				_messageReceived.receive(trans.request());
				break;
	        case 31:
	        case 86:
	        	_messageReceived.receive(trans.request());
	        	break;
	        case 10:
	        	_notifyReceived.receive(trans.request());
	        	break;
			case 16:
				_groupReceived.receive(trans.request());
				break;
			case 17:
			case 110:
				_messageReceived.receive(trans.request());
				break;
	        case 28:
	            _rtmReceived.receive(trans.request());
	            break;
	        case 100:
	            _socialReceived.receive(trans.request());
	            break;
	        case 80:
	        case 81:
	            _confReceived.receive(trans.request());
	            break;
	        // Builds the reply body list with one entry per on-show session of type 0, 2 or 8.
	        // Other types are skipped, and an empty list is still sent when none match.
	        case 0x5b:
	            // 回复当前显示的会话的名称
	            CinRequest req = trans.request();
                ArrayList<CinBody> body_list = new ArrayList<CinBody>();
                for (RCSSession session : SessionDAO.getSessionListOnShow(null))
                {
                	if(session.getSessionType() == 0)//单聊
                	{
                		// Each entry is a nested method-91 message. Header 1 is the peer id,
                		// header 2 is 1 for a one-to-one session and 2 for both group kinds, and
                		// header 3 is the display name.
                		CinMessage msg = new CinMessage((byte) 91);
                		msg.addHeader(new CinHeader((byte) 1,session.getPeerId()));
                		msg.addHeader(new CinHeader((byte) 2,(byte)1));
						// A non-empty session name wins. Otherwise the first contact's display
						// name is used; for example, an empty session name with contact name X
						// sends X. With no contact name, header 3 still gets the empty session
						// name.
						if(!TextUtils.isEmpty(session.getName()))
						{
							msg.addHeader(new CinHeader((byte) 3,session.getName()));
						}
						else
						{
							List<TContact> contactList = RCSContactDataDAO.getDataByUserIdNoParse(session.getPeerId());
							// Uses the first contact row for the peer; with no row, the session name
							// is sent.
							TContact contact = (contactList == null || contactList.isEmpty()) ? null : contactList.get(0);
							if(contact == null || TextUtils.isEmpty(contact.getDisplayName()))
									msg.addHeader(new CinHeader((byte) 3,session.getName()));
							else 
								msg.addHeader(new CinHeader((byte) 3,contact.getDisplayName()));
						}
                		body_list.add(new CinBody(msg.toBytes()));
                	}
                	else if(session.getSessionType() == 2)//群聊
                	{
                		CinMessage msg = new CinMessage((byte) 91);
                		msg.addHeader(new CinHeader((byte) 1,session.getPeerId()));
                		msg.addHeader(new CinHeader((byte) 2,(byte)2));
                		if(!TextUtils.isEmpty(session.getName()))
						{
							msg.addHeader(new CinHeader((byte) 3,session.getName()));
						}
						else
						{
							RCSGroup groupinfo = GroupDAO.getGroup(null, session.getPeerId());
							// A null group from the DAO falls back to the session name, as in the
							// organization branch.
							if(groupinfo == null || TextUtils.isEmpty(groupinfo.groupName))
									msg.addHeader(new CinHeader((byte) 3,session.getName()));
							else 
								msg.addHeader(new CinHeader((byte) 3,groupinfo.groupName));
						}
                		body_list.add(new CinBody(msg.toBytes()));
                	}
                	else if(session.getSessionType() == 8)//机构群
                	{
                		CinMessage msg = new CinMessage((byte) 91);
                		msg.addHeader(new CinHeader((byte) 1,session.getPeerId()));
                		msg.addHeader(new CinHeader((byte) 2,(byte)2));
                		if(!TextUtils.isEmpty(session.getName()))
						{
							msg.addHeader(new CinHeader((byte) 3,session.getName()));
						}
						else
						{
							// Organization sessions resolve the fallback name from the
							// organization detail instead of the group table.
							Organize organize = Organizes.inst().get_detail_by_organize_id(session.getPeerId());
							if(organize == null || (TextUtils.isEmpty(organize.groupName)))
									msg.addHeader(new CinHeader((byte) 3,session.getName()));
							else 
								msg.addHeader(new CinHeader((byte) 3,organize.groupName));
						}
                		body_list.add(new CinBody(msg.toBytes()));
                	}
                }
                // The response is built from the request and carries the bodies. return then skips
                // the default ack, so the request is answered only once.
                CinResponse response = new CinResponse(req);
                response.addBodys(body_list);
                trans.sendResponse(response);
                return ;
	        default:
	            break;
	        }
        }
		catch(Exception ex)
		{
			// An exception from a module or receiver is printed and swallowed, and control falls
			// through to the default ack below.
			ex.printStackTrace();
		}
        //默认全部ack成功
        trans.sendResponse((byte) -128);
	}
}
