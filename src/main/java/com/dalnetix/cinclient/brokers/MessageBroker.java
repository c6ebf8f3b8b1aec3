/*
 * Builds the binary requests and nested bodies for chat traffic, and routes server replies on them
 * back to a MessageBrokerListener. The static builders fill a CinRequest or a CinMessage with
 * headers keyed by single bytes. Rich content such as cards, images, voice, files or
 * public-platform articles is encoded as a CinMessage, serialized, and wrapped in a CinBody that a
 * send request then carries. sendRequest opens a transaction on the inherited client and stores a
 * caller string as its state object. onResponseOk and onRespNotOk branch on the request's method
 * byte and event code to pick the listener callback, reading request headers and that state object
 * back. When a token exists, SDK encryption is on and encode is true, the send builders replace
 * the first body with encoded bytes and add a UUID header and an encryption-type header.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.MessageStatus;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalkavsdk.SDKProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless builders live here as statics; only sendRequest and the two response handlers use the
 * inherited _client and _listener, and the handlers cast _listener to MessageBrokerListener, so
 * the listener set on this broker must implement that interface.
 */
public class MessageBroker extends BaseBroker {

	public static final byte URI = 0x06;
	/**
	 * Event codes. The undo and offline-undo builders write them directly into header 0x0D, and
	 * the response handlers match them with isEvent to choose a callback.
	 */
	public static final byte EVENT_SEND_MSG = 0x01;
	public static final byte EVENT_CLEAR_OFFLINE_UNDO_MESSAGE = 0x6c;
	public static final byte EVENT_GET_OFFLINE_UNDO_MESSAGE = 0x6b;
	public static final byte EVENT_UNDO_MESSAGE = 0x6a;
	/**
	 * Shares the value 0x7e with TYPE_TEXT_MESSAGE, but the two live in different header spaces
	 * (event versus message type), so they do not clash.
	 */
	public static final byte EVENT_GET_OFFLINE_STATUS = 0x7e;
	public static final byte EVENT_UPLOAD_OFFLINE_STATUS = 0x71;

	/**
	 * 系统通知ID
	 */
	public static final long SYSTEM_NOTIFY_PEER_ID = 10002;
	
	/**
	 * Message type codes written to header 0x0A of a send request; no 0x0A header is written for
	 * TYPE_TEXT, so its absence means plain text.
	 */
	public static final byte TYPE_USER_DEFINED_TEXT = 0x1e;
	public static final byte TYPE_USER_DEFINED_FILE = 0x1f;
	
	// 文本消息
	public static final byte TYPE_TEXT_MESSAGE= 0x7e; //126
	/**
	 * In group sends this type is one of those whose first body is encrypted; the single and
	 * multi-recipient builders do not include it in their encrypted set.
	 */
	public static final byte TYPE_TEXT_AT_ALL= 0x41; //65
	

	// bubble message type numeric define
	/**
	 * 图片的气泡节点
	 */
	public static final byte TYPE_IMAGE = 0x00;
	/**
	 * 语音的气泡节点
	 */
	public static final byte TYPE_VOICE = 0x01;
	/**
	 * 文件的气泡节点
	 */
	public static final byte TYPE_FILE = 0x02;
	/**
	 * 视频的气泡节点
	 */
	public static final byte TYPE_VEDIO = 0x03;
	/**
	 * 表情的气泡节点
	 */
	public static final byte TYPE_EMOTICON = 0x04;
	/**
	 * 涂鸦的气泡节点
	 */
	public static final byte TYPE_GRAFFI = 0x05;
	
	/**
	 * 名片的气泡节点
	 */
	public static final byte TYPE_CARD = 0x06;
	/**
	 * 定位的气泡节点
	 */
	public static final byte TYPE_LOCATION = 0x07;
	/**
	 * 免费短消息的气泡气泡节点
	 */
	public static final byte TYPE_FREE_SMS = 0x08;
	
	public static final byte TYPE_PUBLIC_IMAGETEXT = 0x0C;
	/**
	 * getPublicPlatFormRequest writes this value into header 0x0A whenever its headType argument
	 * is not TYPE_TEXT, whatever that headType is.
	 */
	public static final byte TYPE_CLIENT_FORWARD_IMAGETEXT = 0x0D;
	
	/**
	 * 文本的气泡节点
	 */
	public static final byte TYPE_TEXT = 0x7F;
	/**
	 * 文本@消息
	 */
	public static final byte TYPE_TEXT_AT = 0x37;
	/**
	 * 系统通知消息
	 */
	public static final int TYPE_EUT_NOTIFICATION_SYSTEM = 0x32;
	/**
	 * 会议通知消息
	 */
	public static final int TYPE_EUT_NOTIFICATION_MEETING = 0x33;
	/**
	 * 企信通通知,包含系统通知与会议通知
	 */
	public static final int TYPE_EUT_NOTIFY = 0xFE;
	/**
	 * 账单信息
	 */
	public static final int TYPE_BILL_NOTIFY = 0x39;
	/**
	 * 企信通对外链接
	 */
	public static final int TYPE_OUTLINK = 0x38 ;
	
	public static final int TYPE_RICHTEXT = 0x3A ;
	
	//ImageToast Headers
	public static final byte  HEAD_ID = 0x05;
	
	/**
	 * Value for header 0x13 in the single-peer undoMessage; the multi-recipient undo writes 1L
	 * there instead of STATUS_MULTI.
	 */
	public static final long STATUS_SINGLE = 0L;  // 特指单聊消息 不是群聊、组群发
	public static final long STATUS_MULTI = 0x04L;  // 特指群发消息

	// text body body array headers
	public static final byte CARDBODY_USERID = 0x01;
	/**
	 * Header keys inside a card body. getCardBody also writes 0x05 (description) and 0x06 (image
	 * id) as literals.
	 */
	public static final byte CARDBODY_MOBILENUM = 0x02;
	public static final byte CARDBODY_NAME = 0x03;
	public static final byte CARDBODY_DEPARTMENT = 0x04;

	// Emoticon
	public static final byte EMOTICON_PACKAGE_ID = 0x01;
	/**
	 * Header keys inside an emoticon body, written in this numeric order by getEmoticonBody.
	 */
	public static final byte EMOTICON_FILE_ID = 0x02;
	public static final byte EMOTICON_FILE_SIZE = 0x03;
	public static final byte EMOTICON_WIDTH = 0x04;
	public static final byte EMOTICON_HEIGHT = 0x05;
	public static final byte EMOTICON_THUMB_ID = 0x06;
	public static final byte EMOTICON_THUMB_SIZE = 0x07;

	// Voice
	public static final byte VOICE_TYPE_AMR = 0x01;
	/**
	 * Voice body keys. The file id and size go under the FILEBODY keys 0x01 and 0x02, so these
	 * start at 0x03.
	 */
	public static final byte VOICEBODY_TYPE = 0x03;
	public static final byte VOICEBODY_BITRATE = 0x04;
	public static final byte VOICEBODY_TOTAL_TIME = 0x05;
	
	/**
	 * Used as an event code by clearRecordRequest; both response handlers test it before any other
	 * event so a clear-record reply never reaches the send callbacks.
	 */
	public static final byte CLEAR_RECORDS = 0x0B;
	

	// Location
	public static final byte LOCATIONBODY_LONGITUDE = 0x02;
	/**
	 * Latitude has the lower key even though getLocationBody writes longitude first; order of
	 * headers does not change the keys.
	 */
	public static final byte LOCATIONBODY_LATITUDE = 0x01;
	public static final byte LOCATIONBODY_THUMB_ID = 0x03;
	public static final byte LOCATIONBODY_THUMB_SIZE = 0x04;
	public static final byte LOCATIONBODY_DESC = 0x05;

	// media
	public static final byte IMAGEBODY_THUMB_ID = 0x04;
	/**
	 * Image-specific keys that follow the shared FILEBODY id, size and name keys in getImageBody
	 * and getRichTextImageBody.
	 */
	public static final byte IMAGEBODY_THUMB_SIZE = 0x05;
	public static final byte IMAGEBODY_ORIGIN_ID = 0x06;
	public static final byte IMAGEBODY_ORIGIN_SIZE = 0x07;
	
	// 公众平台消息头
	public static final byte PUBLICTELETEXTBODY_TITLE = 0x01;
	/**
	 * Public-platform article keys used by the getPublicForwardBody overloads and
	 * getImageTextBody.
	 */
	public static final byte PUBLICTELETEXTBODY_IMAGEID = 0x02;
	public static final byte PUBLICTELETEXTBODY_IMAGESIZE = 0x03;
	public static final byte PUBLICTELETEXTBODY_DESCRIPTION = 0x04;
	public static final byte PUBLICTELETEXTBODY_PLATFORMID = 0x05;
	public static final byte PUBLICTELETEXTBODY_PLATFORMNAME = 0x06;
	public static final byte PUBLICTELETEXTBODY_TYPE = 0x07;
	public static final byte PUBLICTELETEXTBODY_PUBLICMESSAGEID = 0x10;

	// file body content identification
	public static final byte FILEBODY_FILE_ID = 0x01;
	/**
	 * Shared file keys. getImageTextBody and the ten-argument getPublicForwardBody also reuse 0x01
	 * and 0x02 as markers on their nested description and content messages.
	 */
	public static final byte FILEBODY_FILE_SIZE = 0x02;
	public static final byte FILEBODY_FILE_NAME = 0x03;

	
	public static final byte BILLBODY_CONTENT = 0x07;

	/**
	 * addMsgEncType writes 1 for AES and 2 for SMS4 into header 0x12 and nothing for NONE;
	 * checkMsgEncType maps them back.
	 */
	public enum MESSAGE_ENC_TYPE {
		NONE,
		AES,
		SMS4
	}

	/**
	 * Callbacks raised from onResponseOk, onRespNotOk and onGetOfflineUndoMessageOK.
	 */
	public interface MessageBrokerListener extends BaseBrokerListener {
		/**
		 * channelId is the string given to sendRequest, headId is the hex of request header 0x05,
		 * msgId comes from response header 0x15 and sequence from response header 0x06.
		 */
		void onSendOk(String channelId, String headId, long msgId, long sequence);

		/**
		 * errmsg comes from getErrMsg on the failed transaction, which is also passed so the
		 * caller can inspect it.
		 */
		void onSendFailed(String channelId, String headId, String errmsg, CinTransaction trans);

		/**
		 * uid is request header 0x16 of a method-0x04 request; clearHistoryMessage also builds
		 * method 0x04, so its replies arrive here too with its newId.
		 */
		void onReadReplyOk(long uid);

		void onReadReplyFailed(long uid);

		void onClearRecordFailed();

		void onClearRecordOk();

		/**
		 * Raised after a successful TYPE_FREE_SMS send, with ts from response header 0x12 and
		 * remain from response header 0x16.
		 */
		void onFreeSmsQuotaChanged(long ts, long remain);

		/**
		 * msgId is read from request header 0x12 and guidStr is the transaction state object, so
		 * an undo request must be sent with its guid as sendRequest's channelId.
		 */
		void onUndoMessageOK(long msgId, String guidStr);

		void onUndoMessageFailed(long msgId, String guidStr);

		/**
		 * Holds one parsed CinMessage per body of the response, in body order.
		 */
		void onGetUndoMessageListOK(ArrayList<CinMessage> msgList);

		void onGetUndoMessageListFailed();

		void onUploadOfflineStatusOk();

		void onUploadOfflineStatusFail();

		/**
		 * clientBit is read from response header 0x21.
		 */
		void onGetOfflineStatusOk(long clientBit);

		void onGetOfflineStatusFail();

	}

	/**
	 * Plain text needs no nesting; the string itself is the body.
	 */
	public static CinBody getTextBody(String text) {
		return new CinBody(text);
	}

	/**
	 * Serializes a method-0x02 CinMessage carrying the card fields as headers; nothing is checked,
	 * so null strings are passed straight to CinHeader.
	 */
	public static CinBody getCardBody(long userID, String name, String mobileNo, String department, String description, String imageid) {
		CinMessage msg = new CinMessage((byte) 0x02);
		msg.addHeader(new CinHeader(CARDBODY_USERID, userID));
		msg.addHeader(new CinHeader(CARDBODY_MOBILENUM, mobileNo));
		msg.addHeader(new CinHeader(CARDBODY_NAME, name));
		msg.addHeader(new CinHeader(CARDBODY_DEPARTMENT, department));
		msg.addHeader(new CinHeader((byte)0x05, description));
		msg.addHeader(new CinHeader((byte)0x06, imageid));
		return new CinBody(msg.toBytes());
	}
	
	/**
	 * Returns a complete method-0x56 request rather than a body: sender, receiver and screen id in
	 * headers 0x01, 0x02 and 0x06, bill id in 0x15, subtype in 0x13, business info in 0x05, type
	 * TYPE_BILL_NOTIFY (0x39) in 0x0A, and the bill text as the only body.
	 */
	public static CinRequest getBillBody(long fromId, long toId, long screenId,long billId,int billSubType,String busibaseinfo,String billContent){
		CinRequest request = new CinRequest((byte) 0x56);
		// message fromId
		request.addHeader(new CinHeader((byte) 0x01, fromId));
		// message toId
		request.addHeader(new CinHeader((byte) 0x02, toId));
		//message screenId
		request.addHeader(new CinHeader((byte) 0x06, screenId));
		
		//bill 账单Id
		request.addHeader(new CinHeader((byte) 0x15, billId));
		
		//bill 账单subType
		request.addHeader(new CinHeader((byte) 0x13, billSubType));
		
		//bill 账单 busibaseinfo
		request.addHeader(new CinHeader((byte) 0x05, busibaseinfo));
		
		
		// message type
		request.addHeader(new CinHeader((byte) 0x0A, (long) MessageBroker.TYPE_BILL_NOTIFY));
		
		// add body
		CinBody body = new CinBody(billContent);
		request.addBody(body);

		return request;
	}

	/**
	 * Full voice body; the codec header is always VOICE_TYPE_AMR, so only bitrate and total time
	 * vary.
	 */
	public static CinBody getVoiceBody(String id, int size, int bitrate, int totalTime) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, FILEBODY_FILE_ID,id);		
		addHeader(msg,FILEBODY_FILE_SIZE,size);
		addHeader(msg, VOICEBODY_TYPE,VOICE_TYPE_AMR);
		addHeader(msg, VOICEBODY_BITRATE,bitrate);
		addHeader(msg, VOICEBODY_TOTAL_TIME,totalTime);
		return new CinBody(msg.toBytes());
	}

	/**
	 * Coordinates are taken as longs, so any fixed-point scaling is the caller's; the thumbnail id
	 * and size and the description follow them.
	 */
	public static CinBody getLocationBody(long longitude, long latitude, String thumb_id, int thumb_size, String desc) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, LOCATIONBODY_LONGITUDE, longitude);
		addHeader(msg, LOCATIONBODY_LATITUDE, latitude);
		addHeader(msg, LOCATIONBODY_THUMB_ID, thumb_id);
		addHeader(msg, LOCATIONBODY_THUMB_SIZE, thumb_size);
		addHeader(msg, LOCATIONBODY_DESC, desc);
		return new CinBody(msg.toBytes());
	}

	/**
	 * Headers 0x03 to 0x05 carry md5, vid and duration as literals with no named constants.
	 */
	public static CinBody getVideoBody(String id, int size, String md5, String vid, int durationTime) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, FILEBODY_FILE_ID, id);
		addHeader(msg, FILEBODY_FILE_SIZE, size);
		addHeader(msg, (byte) 0x03, md5);
		addHeader(msg, (byte) 0x04, vid);
		addHeader(msg, (byte) 0x05, durationTime);
		return new CinBody(msg.toBytes());
	}

	/**
	 * Puts uid in both 0x01 and 0x02 and sends clientBit in 0x21 and status in 0x13; the reply
	 * calls onUploadOfflineStatusOk or onUploadOfflineStatusFail.
	 */
	public static CinRequest uploadOfflineStatus(long uid, long clientBit, long status) {
		CinRequest request = getRequest((byte) 0x02, EVENT_UPLOAD_OFFLINE_STATUS);
		addHeader(request, (byte) 0x01, uid);
		addHeader(request, (byte) 0x02, uid);
		addHeader(request, (byte) 0x21, clientBit);
		addHeader(request, (byte) 0x13, status);
		Trace.T("yuan uploadOfflineStatus status:" + status);
		return request;
	}

	/**
	 * Same addressing as uploadOfflineStatus but without a status; the successful reply's header
	 * 0x21 is passed to onGetOfflineStatusOk.
	 */
	public static CinRequest getOfflineStatus(long uid, long clientBit) {
		CinRequest request = getRequest((byte) 0x02, EVENT_GET_OFFLINE_STATUS);
		addHeader(request, (byte) 0x01, uid);
		addHeader(request, (byte) 0x02, uid);
		addHeader(request, (byte) 0x21, clientBit);
		Trace.T("yuan getOfflineStatus");
		return request;
	}

	/**
	 * Each emoticon field becomes one header under the EMOTICON keys.
	 */
	public static CinBody getEmoticonBody(String pkg_id, String file_id, int file_size, int width, int height, String thumb_id, int thumb_size) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, EMOTICON_PACKAGE_ID, pkg_id);
		addHeader(msg, EMOTICON_FILE_ID, file_id);
		addHeader(msg, EMOTICON_FILE_SIZE, file_size);
		addHeader(msg, EMOTICON_WIDTH, width);
		addHeader(msg, EMOTICON_HEIGHT, height);
		addHeader(msg, EMOTICON_THUMB_ID, thumb_id);
		addHeader(msg, EMOTICON_THUMB_SIZE, thumb_size);
		return new CinBody(msg.toBytes());
	}

	/**
	 * File name is added only when non-empty. The original id and size are added as a pair only
	 * when origin_id is non-empty, so origin_size is ignored otherwise.
	 */
	public static CinBody getImageBody(String file_id, int file_size, String file_name, String thumb_id, int thumb_size, String origin_id, int origin_size) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, FILEBODY_FILE_ID, file_id);
		addHeader(msg, FILEBODY_FILE_SIZE, file_size);
		if (!CinHelper.isEmpty(file_name)) {
			addHeader(msg, FILEBODY_FILE_NAME, file_name);
		}
		addHeader(msg, IMAGEBODY_THUMB_ID, thumb_id);
		addHeader(msg, IMAGEBODY_THUMB_SIZE, thumb_size);
		if(!CinHelper.isEmpty(origin_id)){
			addHeader(msg, IMAGEBODY_ORIGIN_ID, origin_id);
			addHeader(msg, IMAGEBODY_ORIGIN_SIZE, origin_size);
		}
		return new CinBody(msg.toBytes());
	}
	
	/**
	 * Same layout as getImageBody, except the nested message uses the caller's msgType as its
	 * method byte instead of 0x02.
	 */
	public static CinBody getRichTextImageBody(String file_id, int file_size, String file_name, String thumb_id, int thumb_size, String origin_id, int origin_size,byte msgType) {
		CinMessage msg = new CinMessage(msgType);
		addHeader(msg, FILEBODY_FILE_ID, file_id);
		addHeader(msg, FILEBODY_FILE_SIZE, file_size);
		if (!CinHelper.isEmpty(file_name)) {
			addHeader(msg, FILEBODY_FILE_NAME, file_name);
		}
		addHeader(msg, IMAGEBODY_THUMB_ID, thumb_id);
		addHeader(msg, IMAGEBODY_THUMB_SIZE, thumb_size);
		if(!CinHelper.isEmpty(origin_id)){
			addHeader(msg, IMAGEBODY_ORIGIN_ID, origin_id);
			addHeader(msg, IMAGEBODY_ORIGIN_SIZE, origin_size);
		}
		return new CinBody(msg.toBytes());
	}

	/**
	 * Writes a type header 0x0A with 3 inside the body itself, unlike the other media bodies.
	 */
	public static CinBody getSocialVideoBody(String file_id,  int file_size,String thumb_id, int dur_time) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, FILEBODY_FILE_ID, file_id);
		addHeader(msg, FILEBODY_FILE_SIZE, file_size);
		addHeader(msg, (byte) 0x03, thumb_id);
		addHeader(msg, (byte) 0x04, dur_time);
		// 消息类型，固定为 3
		addHeader(msg, (byte) 0x0A, 0x03L);
		return new CinBody(msg.toBytes());
	}

	/**
	 * Shorter voice body with only the file id and size, with no codec, bitrate or duration
	 * headers.
	 */
	public static CinBody getVoiceBody(String id, int size) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, FILEBODY_FILE_ID, id);
		addHeader(msg, FILEBODY_FILE_SIZE, size);
		return new CinBody(msg.toBytes());
	}
	
	/**
	 * All three file headers are always written, with no empty check on name.
	 */
	public static CinBody getFileBody(String id, int size, String name) {
		CinMessage msg = new CinMessage((byte) 0x02);
		addHeader(msg, FILEBODY_FILE_ID, id);
		addHeader(msg, FILEBODY_FILE_SIZE, size);
		addHeader(msg, FILEBODY_FILE_NAME, name);
		return new CinBody(msg.toBytes());
	}

	/**
	 * Defaults encode to true, so text, card and free-SMS bodies are encrypted whenever a token
	 * exists and the SDK enables it.
	 */
	public static CinRequest getMessageRequest(long to, String uuid, byte type, String headId, ArrayList<CinBody> bodys) {
		return getMessageRequest(to, uuid, type, headId, bodys, true);
	}

	/**
	 * Single-peer send: event EVENT_SEND_MSG, optional uuid in 0x0B, peer in 0x02 and headId bytes
	 * in 0x05. Screen id goes in 0x13 only when non-zero, and the type goes in 0x0A unless it is
	 * TYPE_TEXT.
	 */
	public static CinRequest getMessageRequest(long to, String uuid, byte type, String headId, ArrayList<CinBody> bodys, boolean encode) {
		CinRequest request = getRequest((byte) 0x02, EVENT_SEND_MSG);

		if (uuid != null) {
			addHeader(request, (byte) 0x0B, uuid);
		}
		// message toId
		addHeader(request, (byte) 0x02, to);
		addHeader(request, HEAD_ID, CinHelper.toByteArray(headId));

		long screenID = MessageStatus.getValue(false, false, false, false);
		if (screenID != 0L) {
			addHeader(request, (byte) 0x13, screenID);
		}
		// message type
		if (type != TYPE_TEXT) {
			addHeader(request, (byte) 0x0A, type);
		}
		// 仅文本、名片和免费短信的第一个消息体加密
		if (CinHelper.token != null && SDKProfile.inst().isEncriptEnabled() && encode
				&& (type == TYPE_TEXT || type == TYPE_CARD || type == TYPE_FREE_SMS)) {

			// In this branch bodys must hold at least one body, or get(0) throws
			// IndexOutOfBoundsException.
			CinBody body = bodys.get(0);
			// A fresh UUID per request. The same bytes feed the encoder and are written to header
			// 0x1C.
			byte[] uuid_token = CinHelper.getUUID();

			byte[] encodeMsg = CinHelper.getEncodeToken(body.getValue(), CinHelper.token, uuid_token, SDKProfile.inst().getEncodeType());

			body = new CinBody(encodeMsg);

			ArrayList<CinBody> encodedBds = new ArrayList<CinBody>();
			encodedBds.add(body);

			addHeader(request, (byte) 0x1C, uuid_token);
			// Records which cipher SDKProfile chose in header 0x12, in the codes checkMsgEncType
			// reads.
			addMsgEncType(request, SDKProfile.inst().getEncodeType());
			request.addBodys(encodedBds);

		} else {
			request.addBodys(bodys);
		}

		Trace.T("yuan req:" + request.toString());
		return request;
	}

	/**
	 * Group overload with encode defaulting to true.
	 */
	public static CinRequest getGroupMessageRequest(long peerid, byte type, String headId, ArrayList<CinBody> bodys) {
		return getGroupMessageRequest(peerid, type, headId, bodys, true);
	}

	/**
	 * Group sends use method 0x11 directly with no event header. The encrypted type set adds
	 * TYPE_TEXT_AT and TYPE_TEXT_AT_ALL to text, card and free SMS.
	 */
	public static CinRequest getGroupMessageRequest(long peerid, byte type, String headId, ArrayList<CinBody> bodys, boolean encode) {
		CinRequest request = new CinRequest((byte) 0x11);

		// message toId
		addHeader(request, (byte) 0x02, peerid);
		addHeader(request, HEAD_ID, CinHelper.toByteArray(headId));

		long screenID = MessageStatus.getValue(false, false, false, false);
		if (screenID != 0L) {
			addHeader(request, (byte) 0x13, screenID);
		}
		// message type
		if (type != TYPE_TEXT) {
			addHeader(request, (byte) 0x0A, type);
		}
		if (CinHelper.token != null  && SDKProfile.inst().isEncriptEnabled() && encode) {

			// Types outside the encrypted set return here with all bodies attached unchanged,
			// skipping the 0x1C and 0x12 headers.
			if (type != TYPE_TEXT && type != TYPE_CARD && type != TYPE_FREE_SMS && type != TYPE_TEXT_AT && type != TYPE_TEXT_AT_ALL) {
				request.addBodys(bodys);
				return request;
			}

			CinBody body = bodys.get(0);
			byte[] uuid = CinHelper.getUUID();

			byte[] encodeMsg = CinHelper.getEncodeToken(body.getValue(), CinHelper.token, uuid, SDKProfile.inst().getEncodeType());

			body = new CinBody(encodeMsg);

			ArrayList<CinBody> encodedBds = new ArrayList<CinBody>();
			encodedBds.add(body);

			// For an @ message the second body, holding the mentioned numbers, is encoded with the
			// same UUID, so bodys must then hold at least two bodies.
			if (type == TYPE_TEXT_AT) {
				byte[] encodeAtNums = CinHelper.getEncodeToken(bodys.get(1).getValue(), CinHelper.token, uuid, SDKProfile.inst().getEncodeType());
				encodedBds.add(new CinBody(encodeAtNums));
			}

			addHeader(request, (byte) 0x1C, uuid);
			addMsgEncType(request, SDKProfile.inst().getEncodeType());
			request.addBodys(encodedBds);

		} else {
			request.addBodys(bodys);
		}
		return request;
	}

	/**
	 * 组发消息
	 * @param from		发送者UID
	 * @param toIds		接受者UID
	 * @param type		消息类型
	 * @param headId	会话HeadID
	 * @param bodys		消息体
	 * @return
	 */
	public static CinRequest getMessageRequest(long from, List<Long> toIds, List<String> uuid,  byte type, String headId, ArrayList<CinBody> bodys) {
		
		return getMessageRequest(from, toIds, uuid, type, headId, bodys, true);
	}
	
	/**
	 * Multi-recipient send: the sender goes in 0x02, each uuid string adds its own 0x0B header and
	 * each recipient its own 0x16 header; null lists add none. The screen id passes true as the
	 * third flag of MessageStatus.getValue, unlike the single and group sends.
	 */
	public static CinRequest getMessageRequest(long from, List<Long> toIds, List<String> uuid, byte type, String headId, ArrayList<CinBody> bodys,boolean encode) {
		CinRequest request = getRequest((byte) 0x02, EVENT_SEND_MSG);

		addHeader(request, (byte) 0x02, from);

		if (uuid != null) {
			for (String str : uuid) {
				addHeader(request, (byte) 0x0B, str);
			}
		}

		if (toIds != null) {
			for (Long toId : toIds) {
				addHeader(request, (byte) 0x16, toId.longValue());
			}
		}

		addHeader(request, HEAD_ID, CinHelper.toByteArray(headId));

		long screenID = MessageStatus.getValue(false, false, true, false);
		if (screenID != 0L) {
			addHeader(request, (byte) 0x13, screenID);
		}
		// message type
		if (type != TYPE_TEXT) {
			addHeader(request, (byte) 0x0A, type);
		}
		if (CinHelper.token != null  && SDKProfile.inst().isEncriptEnabled() && encode) {

			// Only text, card and free SMS are encrypted here; other types keep every body and
			// return early.
			if (type != TYPE_TEXT && type != TYPE_CARD && type != TYPE_FREE_SMS) {
				request.addBodys(bodys);
				return request;
			}

			CinBody body = bodys.get(0);
			byte[] uuid_token = CinHelper.getUUID();

			byte[] encodeMsg = CinHelper.getEncodeToken(body.getValue(), CinHelper.token, uuid_token, SDKProfile.inst().getEncodeType());

			body = new CinBody(encodeMsg);

			ArrayList<CinBody> encodedBds = new ArrayList<CinBody>();
			encodedBds.add(body);

			addHeader(request, (byte) 0x1C, uuid_token);
			addMsgEncType(request, SDKProfile.inst().getEncodeType());
			request.addBodys(encodedBds);

		} else {
			request.addBodys(bodys);
		}

		return request;
	}

	/**
	 * Reuses CLEAR_RECORDS as the event of a method-0x02 request, with the friend in 0x02 and the
	 * user in 0x01.
	 */
	public static CinRequest clearRecordRequest(long userId, long friendId) {

		CinRequest request = getRequest((byte) 0x02, CLEAR_RECORDS);
		addHeader(request, (byte) 0x02, friendId);
		addHeader(request, (byte) 0x01, userId);
		return request;

	}

	/**
	 * 坐在对面的那个人，输入消息状态
	 * 
	 * @param to
	 * @return
	 */
	public static CinRequest typing(long to) {
		// Method 0x0C. sendRequest creates this transaction with a null callback, so typing
		// notices never reach the listener.
		CinRequest request = new CinRequest((byte) 0x0C);
		addHeader(request, (byte) 0x02, to);
		return request;
	}

	/**
	 * 会话读结果
	 * 
	 * @param to
	 * @param uid
	 * @param normal
	 * @return
	 */
	public static CinRequest readReply(long to, long uid, boolean normal) {
		// Method 0x04 with the peer in 0x02 and the user in 0x16. Both handlers read 0x16 back to
		// report uid, and normal adds header 0x12 with 0.
		CinRequest request = new CinRequest((byte) 0x04);

		// add to
		addHeader(request, (byte) 0x02, to);

		// add userId
		addHeader(request, (byte) 0x16, uid);

		if (normal) {
			addHeader(request, (byte) 0x12, 0L);

		}

		return request;
	}

	/**
	 * 清空历史消息
	 * 
	 * @param from
	 * @param newId
	 * @param clearIds
	 * @return
	 */
	public static CinRequest clearHistoryMessage(long from, long newId, List<Long> clearIds) {
		Trace.T("yuan clearhistroyMessage");
		// Method 0x04 like readReply, so its reply is reported through onReadReplyOk or
		// onReadReplyFailed with newId from header 0x16.
		CinRequest request = getRequest((byte) 0x04, EVENT_SEND_MSG);

		addHeader(request, (byte) 0x02, from);

		// add userId
		addHeader(request, (byte) 0x16, newId);

		addHeader(request, (byte) 0x19, 1L);

		// clearIds must not be null; each id adds one 0x15 header in list order, and an empty list
		// adds none.
		int l = clearIds.size();
		for (int index = 0; index < l; ++index) {
			addHeader(request, (byte) 0x15, clearIds.get(index).longValue());
		}

		return request;
	}
	
	/**
	 * The transaction's state object is what both handlers later read as the channel id, or as the
	 * guid for undo requests.
	 */
	public void sendRequest(CinRequest request, String channelId) {
		CinTransaction trans = null;
		// Method 0x0C (typing) gets no callback; every other request calls back into this broker.
		if (request.isMethod((byte) 0x0C)) {
			trans = _client.createTransaction(request, null);
		} else {
			trans = _client.createTransaction(request, this);
		}
		trans.setStateObject(channelId);
		trans.sendRequest();
	}

	/**
	 * Branches first on the request method, then for the send-style methods on the event code;
	 * unknown methods are ignored.
	 */
	@Override
	public void onResponseOk(CinTransaction trans, CinResponse resp) {
		switch (trans.request().getMethod()) {
		case 0x02:
		case 0x11:
		case 0x1F:
		{
			
			Trace.T("yuan onResponseOk");
			
			// Checked before the other events so clear-record replies never fall through to
			// onSendOk.
			if (trans.request().isEvent(CLEAR_RECORDS)) {
				((MessageBrokerListener) _listener).onClearRecordOk();
				break;
			}
			
			// Undo and the offline events are only recognized on method 0x02; the same event code
			// on 0x11 or 0x1F falls to the send branch.
			if (trans.request().isEvent(EVENT_UNDO_MESSAGE) && trans.request().getMethod() == 0x02) {

				String guid = (String) trans.getStateObject();

				// Requires header 0x12 on the request, which both undoMessage builders always add.
				long reqmsgid = trans.request().getHeader((byte) 0x12).getInt64();

				((MessageBrokerListener) _listener).onUndoMessageOK(reqmsgid, guid);
			} else if (trans.request().isEvent(EVENT_GET_OFFLINE_UNDO_MESSAGE) && trans.request().getMethod() == 0x02) {

				onGetOfflineUndoMessageOK(resp);

			} else if (trans.request().isEvent(EVENT_CLEAR_OFFLINE_UNDO_MESSAGE) && trans.request().getMethod() == 0x02) {
				
			}else if (trans.request().isEvent(EVENT_UPLOAD_OFFLINE_STATUS) && trans.request().getMethod() == 0x02) {
				Trace.T("yuan onUploadClientManagerStatusOk");
				((MessageBrokerListener) _listener).onUploadOfflineStatusOk();
				
			}else if (trans.request().isEvent(EVENT_GET_OFFLINE_STATUS) && trans.request().getMethod() == 0x02) {
				Trace.T("yuan onGetClientManagerStatusOk channelids:");
				 // Client bits come from the response, not from the request that was sent.
				 long res = getLong(resp, (byte)0x21);
				((MessageBrokerListener)_listener).onGetOfflineStatusOk(res);
			}

			else {
				// Every other event here is treated as a message send. The type comes from request
				// header 0x0A, which text sends omit.
				long type = getLong(trans.request(), (byte) 0x0A);

				String channelId = (String) trans.getStateObject();

				CinHeader header = trans.request().getHeader(HEAD_ID);
				// Stays empty when the request has no HEAD_ID header, so the listener never gets
				// null for headId.
				String headId = "";
				if (header != null) {
					headId = header.getHexString();
				}

				// Response header 0x06 is passed as onSendOk's sequence and 0x15 as its msgId.
				long time = getLong(resp, (byte) 0x06);
				long msgid = getLong(resp, (byte) 0x15);
				((MessageBrokerListener) _listener).onSendOk(channelId, headId, msgid, time);

				// Quota data is read only for free-SMS sends, and only after onSendOk has fired.
				if (type == TYPE_FREE_SMS) {
					long ts = getLong(resp, (byte) 0x12);
					long freeCount = getLong(resp, (byte) 0x16);
					((MessageBrokerListener) _listener).onFreeSmsQuotaChanged(ts, freeCount);
				}
			}

			break;
		}
		// Both readReply and clearHistoryMessage requests land here; header 0x16 is present on
		// both.
		case 0x04: {
			long uid = trans.request().getHeader((byte) 0x16).getInt64();
			((MessageBrokerListener) _listener).onReadReplyOk(uid);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Mirrors onResponseOk's branching so each request kind gets its matching failure callback.
	 */
	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		Trace.T("onRespNotOk");
		switch (trans.request().getMethod()) {
		case 0x02:
		case 0x11:
		case 0x1F: {
	
			// As on success, clear-record failures are caught first.
			if (trans.request().isEvent(CLEAR_RECORDS)) {
				((MessageBrokerListener) _listener).onClearRecordFailed();
				break;
			}
			
			if (trans.request().isEvent(EVENT_UNDO_MESSAGE) && trans.request().getMethod() == 0x02) {

				String guid = (String) trans.getStateObject();

				// The undo failure reports the same msgId and guid sources as the success path.
				long reqmsgid = trans.request().getHeader((byte) 0x12).getInt64();

				((MessageBrokerListener) _listener).onUndoMessageFailed(reqmsgid, guid);
			} else if (trans.request().isEvent(EVENT_GET_OFFLINE_UNDO_MESSAGE) && trans.request().getMethod() == 0x02) {
				((MessageBrokerListener) _listener).onGetUndoMessageListFailed();
			} else if (trans.request().isEvent(EVENT_CLEAR_OFFLINE_UNDO_MESSAGE) && trans.request().getMethod() == 0x02) {

			}else if (trans.request().isEvent(EVENT_UPLOAD_OFFLINE_STATUS) && trans.request().getMethod() == 0x02) {
				Trace.T("yuan onUploadClientManagerStatusfail");
				((MessageBrokerListener) _listener).onUploadOfflineStatusFail();
				
			}else if (trans.request().isEvent(EVENT_GET_OFFLINE_STATUS) && trans.request().getMethod() == 0x02) {
				Trace.T("yuan onGetClientManagerStatusFail");
				((MessageBrokerListener)_listener).onGetOfflineStatusFail();
			}

			else {
				// Any unmatched send failure reports headId as hex, or an empty string without the
				// header, plus the channel id and error text.
				CinHeader header = trans.request().getHeader(HEAD_ID);
				String headId = "";
				if (null != header) {
					headId = header.getHexString();
				}

				String channelId = (String) trans.getStateObject();
				String msg = getErrMsg(trans);

				((MessageBrokerListener) _listener).onSendFailed(channelId, headId, msg, trans);
			}

			break;
		}
		case 0x04: {
			long uid = trans.request().getHeader((byte) 0x16).getInt64();
			((MessageBrokerListener) _listener).onReadReplyFailed(uid);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Converts every response body with CinHelper.parseMsgFromBody and hands the whole list to the
	 * listener once; a reply with no bodies gives an empty list.
	 */
	private void onGetOfflineUndoMessageOK(CinResponse resp) {

		ArrayList<CinBody> list = resp.getBodys();
		ArrayList<CinMessage> msgList = new ArrayList<CinMessage>();
		for (CinBody b : list) {
			CinMessage message = CinHelper.parseMsgFromBody(b);
			msgList.add(message);
		}

		((MessageBrokerListener) _listener).onGetUndoMessageListOK(msgList);
	}

	// 公众平台透传文本消息
	/**
	 * 
	 * @param title
	 *            文本标题
	 * @param imageId
	 * @param imageSize
	 * @param description
	 *            文本正文
	 * @param platformId
	 *            公众平台ID
	 * @param platformName
	 *            公众平台名称
	 * @param type
	 *            文本消息类型
	 * @param content
	 *            消息内容
	 * @return CinBody
	 */
	public static CinBody getPublicForwardBody(String title, String imageId, long imageSize, String description, long platformId, String platformName,
			long type, String content) {
		// Method 0x1F message; description and content are sent as two bodies in that order rather
		// than as headers, and no public message id is written.
		CinMessage msg = new CinMessage((byte) 0x1F);
		addHeader(msg, PUBLICTELETEXTBODY_TITLE, title);
		addHeader(msg, PUBLICTELETEXTBODY_IMAGEID, imageId);
		addHeader(msg, PUBLICTELETEXTBODY_IMAGESIZE, imageSize);
		addHeader(msg, PUBLICTELETEXTBODY_PLATFORMID, platformId);
		addHeader(msg, PUBLICTELETEXTBODY_PLATFORMNAME, platformName);
		addHeader(msg, PUBLICTELETEXTBODY_TYPE, type);

		msg.addBody(new CinBody(description));
		msg.addBody(new CinBody(content));

		return new CinBody(msg.toBytes());
	}

	/**
	 * Nests three messages: msg1 carries the article headers and type 9 in 0x0A. msg2 wraps the
	 * description, marked by header 0x01 set to 1, and msg3 wraps the content, marked by 0x02 set
	 * to 1. Both are serialized and appended as msg1's bodies, description first.
	 */
	public static CinBody getImageTextBody(String publicMessageId, String title, String imageId, long imageSize, String description, long platformId,
			String platformName, long type, String content) {
		CinMessage msg1 = new CinMessage((byte) 0x02);
		addHeader(msg1, PUBLICTELETEXTBODY_TITLE, title);
		addHeader(msg1, PUBLICTELETEXTBODY_IMAGEID, imageId);
		addHeader(msg1, PUBLICTELETEXTBODY_IMAGESIZE, imageSize);
		addHeader(msg1, PUBLICTELETEXTBODY_DESCRIPTION, description);
		addHeader(msg1, PUBLICTELETEXTBODY_PLATFORMID, platformId);
		addHeader(msg1, PUBLICTELETEXTBODY_PLATFORMNAME, platformName);
		addHeader(msg1, PUBLICTELETEXTBODY_TYPE, type);
		addHeader(msg1, PUBLICTELETEXTBODY_PUBLICMESSAGEID, publicMessageId);
		// 消息类型，固定为 9
		addHeader(msg1, (byte) 0x0A, 0x09L);

		CinMessage msg2 = new CinMessage((byte) 0x02);
		addHeader(msg2, FILEBODY_FILE_ID, 1L);
		msg2.addBody(new CinBody(description));

		CinMessage msg3 = new CinMessage((byte) 0x02);
		addHeader(msg3, FILEBODY_FILE_SIZE, 1L);
		msg3.addBody(new CinBody(content));

		msg1.addBody(new CinBody(msg2.toBytes()));
		msg1.addBody(new CinBody(msg3.toBytes()));

		return new CinBody(msg1.toBytes());
	}

	/**
	 * Method 0x1F request with header 0x0d set to 1; screen id and type follow the same rules as
	 * getMessageRequest, and bodies are never encrypted here.
	 */
	public static CinRequest getPublicPlatFormRequest(long to, byte type, String headId, ArrayList<CinBody> bodys) {
		CinRequest request = new CinRequest((byte) 0x1F);

		addHeader(request, (byte) 0x0d, 0x01L);
		// message toId
		addHeader(request, (byte) 0x02, to);

		addHeader(request, HEAD_ID, CinHelper.toByteArray(headId));
		long screenID = MessageStatus.getValue(false, false, false, false);

		if (screenID != 0L) {
			addHeader(request, (byte) 0x13, screenID);
		}

		// message type
		if (type != TYPE_TEXT) {
			addHeader(request, (byte) 0x0A, type);
		}

		request.addBodys(bodys);
		return request;
	}

	/**
	 * Single-peer undo: header 0x13 is STATUS_SINGLE, and the msgId in 0x12 and guid in 0x19
	 * identify the message. The handlers read 0x12 back, and the guid is expected again as
	 * sendRequest's state string.
	 */
	public static CinRequest undoMessage(long userId, long from, long msgId, String guid) {

		CinRequest request = new CinRequest((byte) 0x02);

		addHeader(request, (byte) 0x0D, EVENT_UNDO_MESSAGE);

		addHeader(request, (byte) 0x01, userId);
		addHeader(request, (byte) 0x02, from);

		long notification = STATUS_SINGLE;
		addHeader(request, (byte) 0x13, notification);
		addHeader(request, (byte) 0x12, msgId);

		addHeader(request, (byte) 0x19, guid);

		return request;
	}

	
	/**
	 * Multi-recipient undo puts userId in both 0x01 and 0x02, sets 0x13 to 1 and adds one 0x16
	 * header per friend; friendIds must not be null.
	 */
	public static CinRequest undoMessage(long userId, List<Long> friendIds,long msgId, String guid) {

		CinRequest request = new CinRequest((byte) 0x02);

		addHeader(request, (byte) 0x0D, EVENT_UNDO_MESSAGE);

		addHeader(request, (byte) 0x01, userId);
		addHeader(request, (byte) 0x02, userId);

		long notification = 1L;
		addHeader(request, (byte) 0x13, notification);
		addHeader(request, (byte) 0x12, msgId);
		for(Long id : friendIds) {
			addHeader(request, (byte) 0x16, id.longValue());
		}
		
		addHeader(request, (byte) 0x19, guid);

		return request;

	}

	/**
	 * Header 0x19 is fixed at 1; a successful reply is parsed by onGetOfflineUndoMessageOK.
	 */
	public static CinRequest getOfflineUndoMessage(long userId) {

		CinRequest request = new CinRequest((byte) 0x02);
		addHeader(request, (byte) 0x0D, EVENT_GET_OFFLINE_UNDO_MESSAGE);
		addHeader(request, (byte) 0x01, userId);

		addHeader(request, (byte) 0x19, 1L);

		return request;

	}

	/**
	 * Carries only the event and the user; both handlers take no action for its replies.
	 */
	public static CinRequest clearOfflineUndoMessage(long userId) {

		CinRequest request = new CinRequest((byte) 0x02);
		addHeader(request, (byte) 0x0D, EVENT_CLEAR_OFFLINE_UNDO_MESSAGE);
		addHeader(request, (byte) 0x01, userId);
		return request;

	}

	/**
	 * from 2 selects method 0x11 for all three nested messages; every other value, 0 included,
	 * gives 0x02. The description and content are nested with 0L markers in 0x01 and 0x02, unlike
	 * getImageTextBody's 1L, and are appended as raw bytes.
	 */
	public static CinBody getPublicForwardBody(int from, String title, String imageId, long imageSize, String description, long platformId,
			String platformName, long type, String content, String publicMessageId) {
		CinMessage msg1;
		byte mType;
		if (from == 2) {
			msg1 = new CinMessage((byte) 0x11);
			mType = 0x11;
		} else if (from == 0) {
			msg1 = new CinMessage((byte) 0x02);
			mType = 0x02;
		} else {
			msg1 = new CinMessage((byte) 0x02);
			mType = 0x02;
		}

		addHeader(msg1, PUBLICTELETEXTBODY_TITLE, title);
		addHeader(msg1, PUBLICTELETEXTBODY_IMAGEID, imageId);
		addHeader(msg1, PUBLICTELETEXTBODY_IMAGESIZE, imageSize);
		addHeader(msg1, PUBLICTELETEXTBODY_PLATFORMID, platformId);
		addHeader(msg1, PUBLICTELETEXTBODY_PLATFORMNAME, platformName);
		addHeader(msg1, PUBLICTELETEXTBODY_TYPE, type);
		addHeader(msg1, PUBLICTELETEXTBODY_PUBLICMESSAGEID, publicMessageId);

		CinMessage msg2 = new CinMessage(mType);
		addHeader(msg2, FILEBODY_FILE_ID, 0L);
		msg2.addBody(new CinBody(description));
		msg1.addBody(msg2.toBytes());

		CinMessage msg3 = new CinMessage(mType);
		addHeader(msg3, FILEBODY_FILE_SIZE, 0L);
		msg3.addBody(new CinBody(content));
		msg1.addBody(msg3.toBytes());

		return new CinBody(msg1.toBytes());
	}

	/**
	 * from 2 or 8 gives method 0x11. from 0 gives 0x02 plus header 0x0d set to 1, and any other
	 * value gives 0x02 without 0x0d. Header 0x13 is always written, as 0 when getValue returns 0,
	 * and type goes into 0x12 as a string.
	 */
	public static CinRequest getPublicPlatFormRequest(int from, String type, long fromid, long toid, byte headType, String headId, ArrayList<CinBody> bodys) {
		// get request
		Trace.T("from is:" + fromid);
		CinRequest request = new CinRequest((byte) 0x02);
		if (from == 2 || from == 8) {
			request = new CinRequest((byte) 0x11);
		} else if (from == 0) {
			request = new CinRequest((byte) 0x02);
			addHeader(request, (byte) 0x0d, 0x01L);
		}

		addHeader(request, (byte) 0x01, fromid);
		addHeader(request, (byte) 0x02, toid);
		addHeader(request, HEAD_ID, CinHelper.toByteArray(headId));// header_field
		addHeader(request, (byte) 0x12, type);// public_type
		long screenID = MessageStatus.getValue(false, false, false, false);

		if (screenID != 0L) {
			addHeader(request, (byte) 0x13, screenID);
		} else {
			addHeader(request, (byte) 0x13, 0L);
		}

		// Only text is left without a type header; any other headType writes
		// TYPE_CLIENT_FORWARD_IMAGETEXT, not headType itself.
		if (headType != TYPE_TEXT) {
			addHeader(request, (byte) 0x0A, TYPE_CLIENT_FORWARD_IMAGETEXT);
		}

		request.addBodys(bodys);
		return request;
	}

	/**
	 * Reads header 0x12: missing or 1 gives AES, 2 gives SMS4, and any other value is logged and
	 * treated as AES, so NONE is never returned.
	 */
	public static MESSAGE_ENC_TYPE checkMsgEncType(CinMessage msg) {

		if (!msg.containsHeader((byte) 0x12)) {
			return MESSAGE_ENC_TYPE.AES;
		}

		switch ((int) msg.getHeader((byte) 0x12).getInt64()) {
		case 1:
			return MESSAGE_ENC_TYPE.AES;
		case 2:
			return MESSAGE_ENC_TYPE.SMS4;

		default:
			Trace.T("yuan error " + msg.getHeader((byte) 0x12).getInt64());
			return MESSAGE_ENC_TYPE.AES;
		}
	}

	/**
	 * NONE writes no header, which checkMsgEncType would then read as AES.
	 */
	public static void addMsgEncType(CinMessage msg, MESSAGE_ENC_TYPE etype) {

		switch (etype) {
		case AES:
			addHeader(msg, (byte) 0x12, 1L);
			break;
		case SMS4:
			addHeader(msg, (byte) 0x12, 2L);
			break;
		default:
			break;
		}
	}
	
	// 对外链接
	public static CinBody getOutLinkBody(byte linkeType,String content ,long size,String url,String txt,String summary,String pictureUrl,String title) {
		CinMessage msg = new CinMessage((byte) 0x02);
		msg.addHeader(new CinHeader((byte) 0x18, linkeType));
		msg.addHeader(new CinHeader((byte) 0x19, content));
		msg.addHeader(new CinHeader((byte) 0x1A, txt));
		msg.addHeader(new CinHeader((byte) 0x1B, size));
		// Cuts the summary to its first 200 characters; for example a 250-character summary keeps
		// characters 0 to 199. Null passes through unchanged.
		if(summary != null && summary.length() > 200)
		{
			summary =  summary.substring(0, 200); // summary最多200个字符
		}
		msg.addHeader(new CinHeader((byte) 0x1D, summary));
		msg.addHeader(new CinHeader((byte) 0x1E, pictureUrl));
		msg.addHeader(new CinHeader((byte) 0x1F, title));
		// The link URL is the nested message's only body; the other link fields are headers 0x18
		// to 0x1F, skipping 0x1C.
		msg.addBody(new CinBody(url));
		return new CinBody(msg.toBytes());
	}
	
	/**
	 * from 2 gives method 0x11 and every other value gives 0x02. Header 0x13 is always present,
	 * and header 0x0A carries the from value itself, not a message type constant.
	 */
	public static CinRequest getOutLinkRequest(int from, String type,
			long fromid, long toid, byte headType, String headId,
			CinBody body) {
		// get request
		Trace.T("from is:" + fromid);
		CinRequest request = new CinRequest((byte) 0x02);
		if (from == 2) {
			request = new CinRequest((byte) 0x11);
		} else if (from == 0) {
			request = new CinRequest((byte) 0x02);
		}

		addHeader(request, (byte) 0x01, fromid);
		addHeader(request, (byte) 0x02, toid);
		addHeader(request, HEAD_ID,headId );// m_head_id hex
		addHeader(request, (byte) 0x12, type);// public_type
		long screenID = MessageStatus.getValue(false, false, false, false);

		if (screenID != 0L) {
			addHeader(request, (byte) 0x13, screenID);
		} else {
			addHeader(request, (byte) 0x13, 0L);
		}

		addHeader(request, (byte) 0x0A, from);
		request.addBody(body);
		return request;
	}
}
