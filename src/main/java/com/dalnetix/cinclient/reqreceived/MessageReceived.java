/*
 * Routes incoming message-related requests by their method number. Chat methods 2, 9, 17 and 31 go
 * through message(). That method reads the sender, receiver, id, type, time and sequence, lets
 * MessageParseUtil parse the body, and forwards each parsed kind to CinClientMessageEvent together
 * with those envelope values. Method 86 goes to messageEmailPublic, which handles either a bill
 * notification or a list of mail items. The remaining methods map straight to single callbacks.
 * After a chat message has been parsed, message() posts a list-refresh notice through CoreService.
 * Method numbers not listed are ignored.
 */
package com.dalnetix.cinclient.reqreceived;

import com.dalnetix.cinclient.CinClientMessageEvent;
import com.dalnetix.cinclient.MessageParseUtil;
import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.SDKResource;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageReceived {

	/**
	 * Listener that receives every decoded message callback; it is set once by the constructor.
	 */
	private CinClientMessageEvent _msgEvent;
	
	private static final int EVENT_MESSAGE  = 0x01;
	/**
	 * Compared against the Event value in messageEmailPublic to choose the bill branch.
	 */
	public static final int EVENT_BILLNOTIFY = 0x04;//邮件公众号话单通知
	public MessageReceived(CinClientMessageEvent msgEvent) {
		_msgEvent = msgEvent;
	}
	
	@SuppressWarnings("rawtypes")
	public void receive(CinRequest request) {
		// The method number picks the case and also decides the session type handed to message():
		// 2 becomes 2, 9 becomes 9, 17 becomes 1 and 31 becomes 3.
		int messageType = (int)request.getMethod();
		switch(messageType) {
            case 2:
            {
            	// A method-2 request whose Event is not EVENT_MESSAGE is dropped without any
            	// callback.
            	if ((int) request.Event.getInt64() == EVENT_MESSAGE) {
            		this.message(2, request);
            	}
            	break;
            }
            case 3:
            {
            	long from 				= request.From.getInt64();
    			// Here the call id is header 6 read as a number.
    			long callId 			= request.getHeader((byte) 6).getInt64();
    			this._msgEvent.replyReceived(from, callId);
            	break;
            }
            case 4:
            {
            	long seqId 				= request.getHeader((byte) 22).getInt64();
            	this._msgEvent.readReplyReceived(seqId);
            	break;
            }
            case 9:
            {
                Trace.T(request.toString());
                this.message(9, request);
            	break;
            }
            case 12:
            {
            	long from 				= request.From.getInt64();
            	this._msgEvent.typingReceived(from);
            	break;
            }
            case 17:
            {
                // Session type 1 makes message() read the sender from header 22 and the receiver
                // from From, and marks the message as a group message.
                this.message(1, request);
                break;
            }
            case 21:
            {
            	// Only Event 0x22 is handled for method 21; the body bytes and the header 18
            	// string go to the listener unchanged.
            	if ((int)request.Event.getInt64() == 0x22) {
            		String url = request.getHeader((byte) 18).getString();
            		byte[] data = request.getBody().getValue();
            		this._msgEvent.dataDownloadReceived(url, data);
            	}
            	break;
            }
            case 31:
            {
            	this.message(3, request);
            	break;
            }
            case 86:
            {
            	Trace.T("EMailPublicNotification received");
            	// The 3 given here becomes the first argument of the e-mail callbacks.
            	this.messageEmailPublic(3, request);
            	break;
            }
            case 110:
            {
            	// The message stays empty when the request or its body is missing, or when
            	// decoding returns null; the listener is called either way.
            	String msg = "";
            	if (request != null && request.getBody() != null) {
        			// With header 0x1C present, the body is decoded using the stored CinHelper
        			// token, that header's bytes and the encryption type reported by
        			// MessageBroker; without it the body is read as a plain string.
        			if(request.containsHeader((byte) 0x1C))
        			{
        				byte[] token  = request.getHeader((byte) 0x1C).getValue();
    				    byte[] data = request.getBody().getValue();
    				    byte[] strdata = CinHelper.getDecodeToken(data, CinHelper.token,token,MessageBroker.checkMsgEncType(request));
    				    if (strdata != null) {
    						// The String constructor uses the platform default charset for the
    						// decoded bytes.
    						msg = new String(strdata);
    					}
        			}
    			    else
    			    	msg = request.getBody().getString();
    				
        		}
            	this._msgEvent.liveMessageReceived(msg);
            	break;
            }
            default:
            	break;
		}
	}
	
	/**
	 * Collects the envelope values shared by all content kinds, then lets MessageParseUtil parse
	 * the body and call the listener below, which adds those values to each callback.
	 */
	private void message(int messageType, CinRequest request) {
		// For example, with session type 1 the sender comes from header 22 and the receiver from
		// From; for 2, 3 or 9 the sender is From and the receiver is To.
		long from = messageType == 1 ?
				request.getHeader((byte) 22).getInt64() : request.From.getInt64();
		long to = messageType == 1 ?
				request.From.getInt64() : request.To.getInt64();
		// A missing header 5 is replaced by a new UUID from CinHelper, so every forwarded message
		// has an id.
		byte[] messageId = request.getHeader((byte) 5) == null ?
				CinHelper.getUUID() : request.getHeader((byte) 5).getValue();
		Trace.T("dev message:" + request.toString());
		// The type defaults to 0 when header 19 is absent.
		final long type = request.containsHeader((byte) 19) ?
				request.getHeader((byte) 19).getInt64() : 0;
		long datetime = request.getHeader((byte) 6).getInt64();
		// The sequence comes from header 21 when present, otherwise from header 4; header 6 above
		// and one of these two must exist.
		final long seq = request.getHeader(request.getHeader((byte) 21) == null ? 
				(byte) 4 : (byte) 21).getInt64();
		Trace.T("dev datetime:" + datetime + ",seq:" + seq);
		final int sessionType = messageType;
		// isGroup is used only by userDefinedFileReceived; all other callbacks get sessionType.
		final boolean isGroup = messageType == 1;
		// a non-global message of type 2 that the active user sent to itself is not passed on
		if (!request.containsHeader((byte) 10) && request.containsHeader((byte) 19)
				&& request.getHeader((byte) 19).getInt64() == 2
				&& null != CoreContext.getInstance().mActiveUser
				&& CoreContext.getInstance().mActiveUser.userId == from
				&& from == to) {
			// Returning here also skips parsing and the list-refresh notice.
			return;
		} 
		// These copies let the anonymous listener capture the type, sequence and time.
		final long setting = type;
        final long sequence = seq;
        final long dateTime = datetime;
		
		// Each callback adds the captured envelope values to the content that MessageParseUtil
		// parsed and passes the result to the matching _msgEvent method.
		MessageParseUtil.MessageParseListener listener = new MessageParseUtil.MessageParseListener() {

			@Override
			public void voiceReceived(String url, int duration, int length,
					int timeClength) {
				_msgEvent.voiceReceived(sessionType, from, to, messageId, setting, sequence, dateTime, 
						url, duration, length, timeClength);
			}

			@Override
			public void textMessageReceived(String text) {
				_msgEvent.textMessageReceived(sessionType, from, to, messageId, setting, sequence, 
						dateTime, text);
				
			}
			
			@Override
			public void textMessageReceivedWithAt(String text, boolean isReadRequest, String atlist) {
				_msgEvent.textMessageReceivedWithAt(sessionType, from, to, messageId, setting, sequence, 
						dateTime, text, isReadRequest, atlist);
			}

			@Override
			public void textMessageReceivedWithAtAll(String text, boolean isReadRequest, String atlist) {
				_msgEvent.textMessageReceivedWithAtAll(sessionType, from, to, messageId, setting, sequence, 
						dateTime, text, isReadRequest, atlist);
			}
			
			@Override
			public void locationMessageReceived(long longitude,
					long latitude, String address, int zoomLevel, String locationText) {
				
				_msgEvent.locationMessageReceived(sessionType, from, to, 
						messageId, setting, sequence, dateTime, 
						longitude, latitude, address, zoomLevel,
						locationText);
			}

			@Override
			public void imageReceived(ClientImageInfo image) {
				_msgEvent.imageReceived(sessionType, from, to, messageId, 
					 setting, sequence, dateTime, image); 
			}

			@Override
			public void fileReceived(String url, int fileLenth,
					String originFileName) {
				
				_msgEvent.fileReceived(sessionType, from, to, messageId, 
						 setting, sequence, dateTime, url, fileLenth, originFileName);
			}

			@Override
			public void videoReceived(String url, int videoLength,
					String originFileName, String format, int timeLength) {
				
				_msgEvent.videoReceived(sessionType, from, to, messageId, 
						setting, sequence, dateTime, url, videoLength, originFileName, format, timeLength); 
			}

			@Override
			public void cardMessageReceived(long userId, String userName, String avatarUrl, String title, String signature, String spid) {
				_msgEvent.cardMessageReceived(sessionType, from, to, messageId, setting, sequence, dateTime, 
						userId, userName, avatarUrl, title, signature, spid);
			}
			
			@Override
			public void emoticonReceived(String code, String url, int width,
					int height, int length, String emoticontext,int status) {
				_msgEvent.emoticonReceived(sessionType, from, to, messageId, 
						setting, sequence, dateTime, code, url, width, height, length, emoticontext, status);
			}

			@Override
			public void freeSmsMessageReceived(String message, String fromNumber) {
				// The free-SMS and eut callbacks omit the session type and pass only the envelope
				// values and content.
				_msgEvent.freeSMSMessageReceived(from, to, message, messageId, setting, sequence, dateTime, fromNumber);
			}

			@Override
			public void eutParseMeetingNotificationSystemReceived(
					long ConfID, long timeS, String meetingName) {
				_msgEvent.eutMeetingNotificationReceived(from, to, messageId, setting, sequence, dateTime,
						ConfID, timeS, meetingName);
			}

			@Override
			public void eutParseSystemNotificationSystemReceived(
					String bodyMessage) {
				_msgEvent.eutSystemNotificationReceived(from, to, messageId, setting, sequence, dateTime, bodyMessage);
			}

			@Override
			public void entNotifyReceived(byte messageType, List entries) {
				// The parameter messageType here is the parsed type and hides the outer method's
				// argument; no envelope values are forwarded.
				_msgEvent.entNotifyReceived(messageType, entries);
			}

			@Override
			public void multiImageReceived(List<ClientImageInfo> entry) {
				_msgEvent.multiImgReceived(sessionType, from, to, messageId, setting, sequence, dateTime, entry);
			}
			
			@Override
			public void organizeNotifyReceived(String groupName, long groupId, String headerId
					, String id) {
				// The organize callbacks pass a fixed 64 after dateTime instead of the session
				// type.
				_msgEvent.organizeNotifyReceived(from, to, messageId, setting, sequence, dateTime, 
						64, groupName, groupId, headerId, id);
			}

			@Override
			public void organizeNotifyLeave(String groupName) {
				_msgEvent.organizeNotifyLeave(from, to, messageId, setting, sequence, dateTime,
						64, groupName);
			}

			@Override
			public void organizeNotifyDiss(String groupName) {
				_msgEvent.organizeNotifyDiss(from, to, messageId, setting, sequence, dateTime,
						64, groupName);
			}
			
			@Override
			public void organizeRejectNotifyReceived(String groupName, String reason) {
				_msgEvent.organizeRejectNotifyReceived(from, to, messageId, setting, sequence, dateTime,
						64, groupName, reason);
			}

			@Override
			public void organizeApplyNotifyReceived(String groupName, long groupId, String headerId
					, String id) {
				_msgEvent.organizeApplyNotifyReceived(from, to, messageId, setting, sequence, dateTime,
						64, groupId, groupName, headerId, id);
			}

			@Override
			public void PlainTextMessageReceived(String orgName, long orgID,
					String headID, String staffName, String staffID) {
				_msgEvent.PlainTextReceived(sessionType, from, to, messageId, setting, sequence, dateTime, 
						orgName, orgID, headID, staffName, staffID);
			}
			
			@Override
			public void ImageTextMessageReceived(ArrayList<ImageTextEntity> entities) {
				_msgEvent.ImageTextReceived(sessionType, from, to, messageId, setting, sequence, dateTime, entities);
			}

			@Override
			public void oragnizeRefuseNotifyReceived(String groupName, String reason) {
				_msgEvent.organizeRefuseNotifyReceived(from, to, messageId, setting, sequence, dateTime,
						64, groupName, reason);
			}

			@Override
			public void oragnizeAccessNotifyReceived(String groupName) {
				_msgEvent.organizeAcessNotify(from, to, messageId, setting, sequence, dateTime,
						64, groupName);
			}
			
			@Override
			public void ForwardMessageReceived(String abstractMsg,
					String title, long detailCount, String reserverd,
					long serverSeqID, String serverSessionID, long checkSum,
					String sender, String url) {
				_msgEvent.ForwardReceived(sessionType, from, to, messageId, setting, sequence, dateTime, 
						abstractMsg, title, detailCount, reserverd,
						serverSeqID, serverSessionID, checkSum, sender, url);
			}
			
			@Override
			public void userDefinedMessageReceived(String text) {
				_msgEvent.userDefinedMessageReceived(sessionType, from, to, messageId, setting, sequence, dateTime,
						text);
			}
			
			@Override
			public void userDefinedFileReceived(String message, int id,
					String fileName) {
				// This callback receives the group flag instead of the numeric session type.
				_msgEvent.userDefinedFileReceived(isGroup, from, to, messageId, setting, sequence, dateTime, 
						message, id, fileName);
				
			}
			
			@Override
			public void unsupportMessage(CinMessage bodyMessage) {
				// Unsupported content is shown as a text message carrying the SDK's
				// unsupported-type text, and then the raw body is passed on with its sequence.
				Trace.T(sequence);
			     _msgEvent.textMessageReceived(sessionType, from, to, messageId, setting, sequence, dateTime, 
						SDKResource.getResource().getUnsupportTypeMessage());
			     _msgEvent.unsupportMessageRecved(sequence, bodyMessage);
			}
			
			@Override
			public void outLinkMessageReceived(byte msgtype, String url, long detailcount,
					String abstractMsg, String pubID, String desc,String ShareID, String shareTitle) {
				_msgEvent.outLinkReceived(sessionType, from, to, messageId, setting, sequence, dateTime, 
						msgtype, url, detailcount, abstractMsg, pubID, desc, ShareID, shareTitle);
			}

			@Override
			public void publicOutLinkMessageReceived(byte msgtype,
					String pubID, long titleID, String name, String desc,
					String url) {
				_msgEvent.publicOutLinkReceived(sessionType, from, to, messageId, setting, sequence, dateTime, 
					msgtype,pubID, titleID, name, desc, url);
				
			}
			
			@Override
			public void richtextReceived(String name,List<ClientImageInfo> entry,boolean isread,String content) {
				_msgEvent.richtextReceived(sessionType, from, to, messageId, setting, sequence, dateTime, name,entry,isread,content);
			}
			@Override
			public void billNotifyMessageReceived(long time, long serialnumber,
					long operationtype, long totalfee, long breach,String number, String sessionid) {
			}
		};
		
		// The refresh notice is sent after parse returns, whether or not any callback fired.
		MessageParseUtil.parse(request, listener);
		CoreService.sendToMain("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048581, null);
	}
	/**
	 * Handles method 86. If the Event is EVENT_BILLNOTIFY, it reads one bill notice from headers
	 * and the body. Otherwise it treats each body as one mail item and makes one
	 * EMailPublicReceived call per item.
	 */
	private void messageEmailPublic(int messageType, CinRequest request){
		long from = request.From.getInt64();
		long to = request.To.getInt64();
		long eventid = request.Event.getInt64();
		long callID = request.CallId.getInt64();
		long cseq = request.Csequence.getInt64();
		String tips="";
		if(eventid==EVENT_BILLNOTIFY){
			byte[] sessionid= request.getHeader((byte) 3).getValue();
			long operationtype=request.getHeader((byte) 21).getInt64();
			long totalfee=request.getHeader((byte) 6).getInt64();
			// The bill branch needs headers 3, 21 and 6 and a body; it returns without looking at
			// any item bodies.
			tips=request.getBody().getString();
			_msgEvent.billNotificationsReceived(3,from, to, sessionid, operationtype, totalfee, tips);
			return ;
		}
		
		String name = "";
		String pubname = "";
		byte[] id = null;
		long sequence = 0;
		long time = 0;
		String tip="";
    	String url = "";
    	boolean canreply=false;
    	String summary = "";
    	String date="";
    	// A single insertion-ordered map is cleared and refilled for each item, and the same map
    	// object is passed to every callback, so a listener that keeps it will see later items'
    	// entries.
    	Map<String, String> params = new LinkedHashMap<String, String>();
    	// Fields are reused across bodies; each body resets tip and url before its sub-bodies are
    	// read.
    	for (Object bodyNode : request.getBodys())
    	{
    		Trace.T("email public tips");
    		CinMessage bodyMessage = CinHelper.parseMsgFromBody((CinBody)bodyNode);
    		name = bodyMessage.getHeader((byte) 1).getString(); 
    		pubname = bodyMessage.getHeader((byte) 2).getString(); 
    		id = bodyMessage.getHeader((byte) 3).getValue(); 
    		sequence = bodyMessage.getHeader((byte) 4).getInt64(); 
    		time = bodyMessage.getHeader((byte) 5).getInt64(); 
    		url = bodyMessage.getHeader((byte) 6).getString(); 
    		canreply =bodyMessage.getHeader((byte) 7).getInt64() == 1 ? true : false;
    		summary = bodyMessage.getHeader((byte) 8).getString();
    		tip = "";
    		
    		params.clear();
			for(Object node : bodyMessage.getBodys())
			{
				CinMessage nodeMessage = CinHelper.parseMsgFromBody((CinBody)node);
				// Sub-bodies with method 2 add a named parameter keyed by header 1, and method 3
				// replaces the url read from header 6. Any other method sets the tip text; if
				// several appear, the last one wins.
				if(nodeMessage.isMethod((byte) 2))
				{
					params.put(nodeMessage.getHeader((byte) 1).getString(),nodeMessage.getBody().getString()); 
				}
				else if(nodeMessage.isMethod((byte) 3))
				{
					url = nodeMessage.getBody().getString();
				}
				else
				{  
					tip= nodeMessage.getBody().getString();
				}
			}
			Trace.T("name "+name+"ti  "+pubname+"  id   "+id+"  sequence "+ sequence+"  time "+time+"  url "+url+" fujian  "+canreply+" des  "+summary+"  con "+params);
            // Called once per item body, so a request with no bodies produces no callback.
            _msgEvent.EMailPublicReceived(messageType, from, to, name, pubname, id, sequence, time, url, canreply, summary, date, tip, params);
    	}
	}
}
