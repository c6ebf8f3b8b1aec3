/*
 * Turns incoming CinMessage packets into typed callbacks on a MessageParseListener. parse is the
 * entry point. It sets a decode flag when header 28 is present, and routes method-9 packets by
 * their Event value to the group-notice handlers. It dispatches everything else by the integer in
 * header 10. Some types go to parsers that walk the outer bodies themselves; the rest first unwrap
 * the outer body into an inner message, decrypted through CinHelper.getDecodeToken when flagged,
 * and a switch reads that inner message's headers. No state is kept between calls; the only
 * outside reads are the active account, local group records and the shared CinHelper.token.
 */
package com.dalnetix.cinclient;

import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.brokers.OrganizeBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.lang.TimeUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalkavsdk.content.InnerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the class is used without instances and keeps no per-call state.
 */
public class MessageParseUtil {

	/**
	 * Fallback file name that parseImage passes on when the inner message has no header 3.
	 */
	public static final String DEFAULT_IMAGE_NAME = "img.jpg";
	public static final String DEFAULT_VOICE_NAME = "voice.amr";
	public static final String DEFAULT_VIDEO_NAME = "video.MP4";

	/**
	 * Receives the parsed result; each parse path calls at most one of these methods per message,
	 * and some group-notice paths call none.
	 */
	public interface MessageParseListener {
		void textMessageReceivedWithAt(String string, boolean isAt, String users);

		void textMessageReceivedWithAtAll(String atall, boolean isAt, String users);

		void textMessageReceived(String msg);

		void imageReceived(ClientImageInfo info);

		void userDefinedFileReceived(String idstr, int fileSize, String url);

		void voiceReceived(String id, int duration, int length, int type);

		void videoReceived(String idstr, int duration, String imgURL, String url, int fileSize);

		void fileReceived(String fileName, int fileSize, String url);

		void cardMessageReceived(long id, String name, String phone, String company, String title, String email);

		void emoticonReceived(String content, String desc, int length, int width, int height, String url, int size);

		void locationMessageReceived(long x, long y, String scale, int poi, String address);

		void entNotifyReceived(byte messageType, List params);

		void eutParseSystemNotificationSystemReceived(String noitification);

		void eutParseMeetingNotificationSystemReceived(long id, long time, String channlId);

		void organizeNotifyReceived(String notify, long id, String pic, String name);

		void organizeNotifyLeave(String notify);

		void organizeNotifyDiss(String notify);

		void organizeRejectNotifyReceived(String url, String notify);

		void oragnizeRefuseNotifyReceived(String url, String notify);

		void oragnizeAccessNotifyReceived(String notify);

		void organizeApplyNotifyReceived(String notify, long organizeid, String logo, String organizename);

		void ForwardMessageReceived(String fromName, String fromId, long count, String url, long time,
				String imgURL, long fileSize, String fileName, String msgId);

		void PlainTextMessageReceived(String fromName, long modelID, String imageTextID, String mainContent,
				String msgId);

		void ImageTextMessageReceived(ArrayList<ImageTextEntity> list);

		void multiImageReceived(List<ClientImageInfo> images);

		void userDefinedMessageReceived(String userDefined);

		void richtextReceived(String text, List<ClientImageInfo> richText, boolean isAt2,
				String users2);

		void unsupportMessage(CinMessage message);

		void billNotifyMessageReceived(long biillId, long payAmount, long type, long flowgrpID, long createTime,
				String tenantName, String info);

		void outLinkMessageReceived(byte type, String title, long id, String url, String thurl, String appName,
				String appIcon, String createTime);

		void freeSmsMessageReceived(String title, String content);

		void publicOutLinkMessageReceived(byte type, String title, long id, String url, String thurl,
				String createTime);
	}

	/**
	 * Sorts image-text items by ascending orderId for parsePublicImgText; for example orderIds 3
	 * and 1 compare as 1, so the item with 1 is placed first.
	 */
	public static Comparator<ImageTextEntity> imageTextComparator = new Comparator<ImageTextEntity>() {

		@Override
		public int compare(ImageTextEntity itemLeft, ImageTextEntity itemRight) {

			// A null left item always sorts before the other item, and a null right item after it.
			if (itemLeft == null) {
				return -1;
			}

			if (itemRight == null) {
				return 1;
			}

			if (itemLeft.getOrderId() > itemRight
					.getOrderId()) {
				return 1;
			}

			if (itemLeft.getOrderId() == itemRight
					.getOrderId()) {
				return 0;
			}

			return -1;

		}
	};

	/**
	 * Takes the account id from CoreContext's active user when InnerProvider.local_query() is
	 * true, otherwise from RCSAppContext's account; if the chosen context or user is missing it
	 * logs and returns 0.
	 */
	private static long getAccountID() {
		long accountId = 0;
		if (InnerProvider.local_query()) {			
			if(CoreContext.getInstance()==null||CoreContext.getInstance().mActiveUser==null){
				Trace.T("error");
				return accountId;
			}	
			accountId = CoreContext.getInstance().mActiveUser.userId;					
		} else {		
			if (RCSAppContext.getInstance() == null
					|| RCSAppContext.getInstance().mAccount == null) {
				Trace.T("error");
				return accountId;
			}
			accountId = RCSAppContext.getInstance().mAccount.userId;
		}
		
		return accountId;
	}

	/**
	 * 发送的是带@的文本消息
	 * 
	 * @param msg
	 * @param listener
	 * @param isNeedDecode 是否需要解密
	 */
	public static void parseTextAt(CinMessage msg, MessageParseListener listener, boolean isNeedDecode) {
		// Each outer body wraps its own CinMessage: an inner message with method 2 carries the
		// comma-separated @ user list, and any other carries the text; a later body of the same
		// kind overwrites an earlier one.
		String users = "";
		String str = "";
		List<CinBody> bodyList = msg.getBodys();
		if (bodyList != null && bodyList.size() > 0) {
			for (CinBody body : bodyList) {
				CinMessage msg2 = null;
				// In decode mode the text is the whole decoded byte array as a string, while the
				// user list comes from the decoded inner message's body; header 28 must be
				// present, which parse guarantees but a direct caller must ensure.
				if (isNeedDecode) {
					byte[] newValue = CinHelper.getDecodeToken(body.getValue(), CinHelper.token,
							msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
					msg2 = CinMessageReader.parse(newValue);
					if (msg2.isMethod((byte) 2)) {
						users = msg2.getBody() == null ? new String() : msg2.getBody().getString();
					} else {
						str = (newValue == null ? new String() : new String(newValue));
					}
				} else {
					// Without decoding, the inner message only decides the kind, and both strings
					// are read from the raw outer body.
					msg2 = CinHelper.parseMsgFromBody(body);
					if (msg2.isMethod((byte) 2)) {
						users = body.getString();
					} else {
						str = body.getString();
					}
				}

			}
		}
		Trace.T("users\t" + users);
		// "".split(",") yields one empty entry, so the loop still runs once when no user list
		// arrived, and that entry matches nothing.
		String[] usersArr = users.split(",");
		boolean isAt = false;
		long accountId = getAccountID();

		if (usersArr.length > 0) {
			for (int i = 0; i < usersArr.length; i++) {
				// The test is substring containment: with accountId 42 and users "7,1425", the
				// second entry contains "42" and isAt becomes true; the loop never resets isAt to
				// false once it is set.
				if (usersArr[i].contains(Long.toString(accountId))) {
					isAt = true;
				}
			}
		}

		listener.textMessageReceivedWithAt(str, isAt, users);
	}

	/**
	 * Keeps only the last body's text (decoded if flagged) and always reports isAt true with null
	 * users to the listener.
	 */
	public static void parseTextAtAll(CinMessage msg, MessageParseListener listener,boolean isNeedDecode) {
		String str = "";
		List<CinBody> bodyList = msg.getBodys();
		if (bodyList != null && bodyList.size() > 0) {
			for (CinBody body : bodyList) {
				if(isNeedDecode){
					byte[] newValue = CinHelper.getDecodeToken(body.getValue(), CinHelper.token,
							msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
					str = (newValue == null ? new String() : new String(newValue));
				}else{
					str = body.getString();
				}
			}
		}

		Trace.T("yuan parsetextatall");

		listener.textMessageReceivedWithAtAll(str, true, null);
	}

	/**
	 * 发送的是普通文本消息
	 * 
	 * @param msg
	 * @param listener
	 * @param isNeedDecode 是否需要解密
	 */
	public static void parseNoType(CinMessage msg, MessageParseListener listener, boolean isNeedDecode) {
		// Handles packets without header 10; a null message or missing body still produces a
		// textMessageReceived call with an empty string, so the listener always hears back.
		String str = "";
		if(msg!=null&&msg.getBody()!=null){
			if( isNeedDecode){
			byte[] newValue = CinHelper.getDecodeToken(msg.getBody().getValue(), CinHelper.token,
					msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
			// A null result from getDecodeToken becomes an empty string here rather than failing
			// in the String constructor.
			str = (newValue == null ? new String() : new String(newValue));
			}else{
			str = msg.getBody().getString();
			}
			Trace.T("yuan message content:"+str);
			listener.textMessageReceived(str);
		}else{
			listener.textMessageReceived(str);
		}

		
	}
	
	/**
	 * 解析多图类型
	 * @param msg
	 * @param listener
	 * @param isNeedDecode 是否需要解密
	 */
	public static void parseMultiImg(CinMessage msg, MessageParseListener listener,boolean isNeedDecode) {
		// Builds one ClientImageInfo per outer body, in body order; with no bodies it reports
		// empty text instead of an empty image list.
		List<ClientImageInfo> multiImageList = new ArrayList<ClientImageInfo>();
		if(msg!=null&&msg.getBodys()!=null&&msg.getBodys().size()>0){
			for (CinBody body : msg.getBodys()) {
				ClientImageInfo info = new ClientImageInfo();
				if(isNeedDecode){
					byte[] newValue = CinHelper.getDecodeToken(body.getValue(), CinHelper.token,
							msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
					// Rewrapping the decoded bytes replaces the loop variable for this iteration
					// only, so parseFromBody sees plaintext.
					body =	new CinBody(newValue);
				}
				info.parseFromBody(body);
				multiImageList.add(info);
			}
			listener.multiImageReceived(multiImageList);
		}else{
			listener.textMessageReceived("");
		}
	
	}

	/**
	 * 会议通知消息
	 * 
	 * @param message
	 * @param listener
	 * @param isNeedDecode 是否需要解密
	 */
	public static void parseMeetingNotification(CinMessage message, MessageParseListener listener, boolean isNeedDecode) {

		// Headers 11, 22 and 18 are read without null checks, so all three must be present; they
		// reach the listener as (eventId, time, text) in that order.
		String str = message.getHeader((byte) 11).getString();
		long eventId = message.getHeader((byte) 22).getInt64();
		long time = message.getHeader((byte) 18).getInt64();


			listener.eutParseMeetingNotificationSystemReceived(eventId,time,str);

	}

	
	/**
	 * 解析用户自定义消息类型
	 * 
	 * @param msg
	 * @param listener
	 * @param isNeedDecode
	 */
	public static void parseSelfDefText(CinMessage msg, MessageParseListener listener, boolean isNeedDecode) {
		// Requires a body; in decode mode the decoded bytes must also be non-null, because they go
		// straight into the String constructor.
		String str = "";
		if (isNeedDecode) {
			byte[] newValue = CinHelper.getDecodeToken(msg.getBody().getValue(), CinHelper.token,
					msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
			str = new String(newValue);
		} else {
			str = msg.getBody().getString();
		}
		listener.userDefinedMessageReceived(str);
	}

	/**
	 * 解析图片类型
	 * 
	 * @param msg
	 * @param msg2
	 * @param listener
	 * @param isNeedDecode
	 */
	public static void parseImage(CinMessage msg, CinMessage msg2, MessageParseListener listener,
			boolean isNeedDecode) {
		// Headers 1 and 2 of the inner message are mandatory, and if either is missing the method
		// returns without any callback; header 3 falls back to DEFAULT_IMAGE_NAME, and headers 4
		// and 5 must be present.
		String idstr = "";
		int filesize = 0;
		String fileName = "";
		int orientation = 0;
		if (msg2.getHeader((byte) 1) == null) {
			return;
		} else {
			idstr = msg2.getHeader((byte) 1).getString();
		}
		if (msg2.getHeader((byte) 2) == null) {
			return;
		} else {
			// The int cast keeps only the low 32 bits, so sizes above Integer.MAX_VALUE wrap.
			filesize = (int) msg2.getHeader((byte) 2).getInt64();
		}
		if (msg2.getHeader((byte) 3) == null) {
			fileName = DEFAULT_IMAGE_NAME;
		} else {
			fileName = msg2.getHeader((byte) 3).getString();
		}
		String imgURL = msg2.getHeader((byte) 4).getString();
		orientation = (int) msg2.getHeader((byte) 5).getInt64();

		String originUrl = null;
		int originSize = 0;
		
		// Headers 6 and 7 are read as a pair: when 6 is present, 7 must be too, and otherwise the
		// origin fields stay null and 0.
		if(msg2.getHeader((byte) 6) != null) {
			originUrl = msg2.getHeader((byte) 6).getString();
			originSize = (int) msg2.getHeader((byte) 7).getInt64();
		}
		
		ClientImageInfo info = new ClientImageInfo(idstr, filesize, fileName, imgURL, orientation);
		
		info.setOriginId(originUrl);
		info.setOriginSize(originSize);

		listener.imageReceived(info);
	}

	
	/**
	 * Outer header 22 selects the layout and defaults to 1 when absent: 0 reports one plain-text
	 * item built from inner headers 1, 2, 3, 16 and the inner body, 1 builds a sorted image-text
	 * list, and any other value produces no callback.
	 */
	public static void parsePublicImgText(CinMessage msg, CinMessage msg2, MessageParseListener listener, boolean isNeedDecode){
		long type ;
		if(msg.getHeader((byte) 22)==null){
			type = 1;
		}else{
			type = msg.getHeader((byte) 22).getInt64();
		}
		
		if(0==type){
			
			listener.PlainTextMessageReceived( msg2.getHeader((byte) 1).getString(), msg2.getHeader((byte) 2).getInt64(), msg2.getHeader((byte) 3).getString(), msg2.getBody().getString(), msg2.getHeader((byte) 16).getString());
			
		}else if(1==type){
			// Each outer body is one article, decrypted and unwrapped separately with the outer
			// message's header 28 value.
			List<CinBody> bodys = msg.getBodys();
			ArrayList<ImageTextEntity> list = new ArrayList<ImageTextEntity>();
			for (CinBody body : bodys) {
				CinMessage message = null;
				//需要解密
				if(isNeedDecode){
					byte[] decode = CinHelper.getDecodeToken(body.getValue(), CinHelper.token,
							msg.getHeader((byte) 28).getValue(),
							MessageBroker.checkMsgEncType(msg));
					message =CinHelper.parseMsgFromBody(new CinBody(decode));
				}else{
					message = CinHelper.parseMsgFromBody(body);
				}
				String title = message.containsHeader((byte) 1)?message.getHeader((byte) 1).getString():null;
				String imageId = message.containsHeader((byte) 2)?message.getHeader((byte) 2).getString():null;
				long imageSize = message.containsHeader((byte) 3)?message.getHeader((byte) 3).getInt64():0;
				long date = message.containsHeader((byte) 4)?message.getHeader((byte) 4).getInt64():0;
				long orderId = message.containsHeader((byte) 6)?message.getHeader((byte) 6).getInt64():0;
				long model = message.containsHeader((byte) 7)?message.getHeader((byte) 7).getInt64():0;
				long imagetextType = message.containsHeader((byte) 8)?message.getHeader((byte) 8).getInt64():0;
				String messageId = message.containsHeader((byte) 16)?message.getHeader((byte) 16).getString():null;
				// The message id comes from header 16 and falls back to header 11; if neither is
				// present it stays null.
				if(messageId == null && message.containsHeader((byte) 11)){
					messageId = message.getHeader((byte) 11).getString();
				}
				//简讯的两个字段
				String recommendTime= message.containsHeader((byte) 32)?message.getHeader((byte) 32).getString():null;
				String ImageUrl= message.containsHeader((byte) 33)?message.getHeader((byte) 33).getString():null;
				ArrayList<CinBody> fields = message.getBodys();
				String description = null;
				String url = null;
				// Nested sub-messages carry the extra fields: one with header 1 gives the
				// description (the last one wins), and one with header 2 gives the url (the first
				// one wins, through the null guard); header 1 is checked first, so a sub-message
				// holding both counts as description.
				if(fields !=null && fields.size()>0){
					for (CinBody itemBody : fields) {
						CinMessage itemMessage = CinHelper.parseMsgFromBody(itemBody);
						if(itemMessage.containsHeader((byte) 1)){
							description = itemMessage.getBody().getString();
						}else if(itemMessage.containsHeader((byte) 2)){
							if(url==null)
								url = itemMessage.getBody().getString();							
						}
					}
				}
				ImageTextEntity entity = new ImageTextEntity();
				entity.setTitle(title);
				entity.setImageId(imageId);
				entity.setImageSize(imageSize);
				entity.setDate(date);
				entity.setDescription(description);
				entity.setOrderId(orderId);
				entity.setModel(model);
				entity.setImagetextType(imagetextType);
				entity.setMessageId(messageId);
				entity.setUrl(url);
				entity.setRecommendTime(recommendTime);
				entity.setImageUrl(ImageUrl);
				list.add(entity);				
			}
			// Items without header 6 get orderId 0, so they sort ahead of positive ids; orderIds
			// 2, 0, 1 come out as 0, 1, 2.
			Collections.sort(list, imageTextComparator);
			listener.ImageTextMessageReceived(list);
		}
	}
	
	/**
	 * Works only on the already unwrapped inner message; missing fields default to null names, 0
	 * count and time, fileSize -1 and msgId "".
	 */
	public static void parseForwardImgText(CinMessage msg, CinMessage msg2, MessageParseListener listener, boolean isNeedDecode) {
		Trace.T("TYPE_CLIENT_FORWARD_IMAGETEXT decode");
		String sourceName = null;
		String sourceId = null;
		long sourceNum = 0;
		long time = 0;
		String imgURL = null;
		long fileSize = -1;		
		String fileName = null;
		sourceName = msg2.containsHeader((byte) 1)?msg2.getHeader((byte) 1).getString():null;
		sourceId = msg2.containsHeader((byte) 2)?msg2.getHeader((byte) 2).getString():null;
		sourceNum = msg2.containsHeader((byte) 3)?msg2.getHeader((byte) 3).getInt64():0;
		time = msg2.containsHeader((byte) 5)?msg2.getHeader((byte) 5).getInt64():0;
		imgURL = msg2.containsHeader((byte) 6)?msg2.getHeader((byte) 6).getString():null;
		fileSize = msg2.containsHeader((byte) 7)?msg2.getHeader((byte) 7).getInt64():-1;
		String msgId = msg2.containsHeader((byte) 16)?msg2.getHeader((byte) 16).getString():"";
		String url = null;
		// Body sub-messages with header 1 set the url and those with header 2 set the file name; a
		// later match overwrites an earlier one, and a sub-message without a body is skipped.
		if (msg2.getBodys() != null) {
			for (CinBody body : msg2.getBodys()) {
				CinMessage message = CinHelper.parseMsgFromBody(body);
				if (message != null) {
					if (message.containsHeader((byte) 1)) {
						if(message.getBody()!=null){
							url = message.getBody().getString();
						}					
					} else if (message.containsHeader((byte) 2)) {
						if(message.getBody()!=null){
							fileName = message.getBody().getString();
						}
					}
				}
			}
		}

		listener.ForwardMessageReceived(sourceName, sourceId, sourceNum, url, time, imgURL, fileSize,  fileName,msgId);
	}
	

	/*
	 * 富文本
	 */
	public static void parseRichText(CinMessage msg, MessageParseListener listener, boolean isNeedDecode) {
		// Walks the ordered bodies: an inner message with method 1 supplies the text (the last one
		// wins), and every other body becomes an image entry.
		String users = "";
		String str = "";
		List<CinBody> bodyList = msg.getBodys();
		List<ClientImageInfo> richText = new ArrayList<ClientImageInfo>();
		if (bodyList != null && bodyList.size() > 0) {
			for (CinBody body : bodyList) {
			CinMessage msg2 = null;
				if (isNeedDecode) {
					byte[] newValue = CinHelper.getDecodeToken(body.getValue(), CinHelper.token,
							msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
					// The decoded bytes replace body, so the image branch below parses plaintext
					// rather than the encrypted value.
					body = new CinBody(newValue);
					msg2 = CinHelper.parseMsgFromBody(body);
				}else{
					msg2 = CinHelper.parseMsgFromBody(body);
				}
				if (msg2.isMethod((byte) 1)) {
					if (msg2.getBody() == null) {
						str = "";
						// A text part without a body resets the text to empty and skips to the
						// next body, so it adds no image entry.
						continue;
					}
					str = msg2.getBody().getString();

				} else {
					ClientImageInfo info = new ClientImageInfo();
					info.parseFromBody(body);
					richText.add(info);

				}
			}
		}
		Trace.T("users\t" + users);
		String[] usersArr = users.split(",");
		boolean isAt2 = false;
		long accountId = getAccountID();
		if (usersArr.length > 0) {
			for (int i = 0; i < usersArr.length; i++) {
				if (usersArr[i].contains(Long.toString(accountId))) {
					isAt2 = true;
				}
			}
		}

		listener.richtextReceived(str, richText, isAt2, users);

	}
	/**
	 * Variant that reads the bodies of an already unwrapped inner message and does no decryption;
	 * for a text part it takes the string of the raw body itself, not of the inner message's body.
	 */
	public static void parseRichText(CinMessage msg, CinMessage msg2, MessageParseListener listener, boolean isNeedDecode) {
		String users2 = "";
		String str = "";
		List<CinBody> bodyList = msg2.getBodys();
		List<ClientImageInfo> richText = new ArrayList<ClientImageInfo>();
		if (bodyList != null && bodyList.size() > 0) {
			for (CinBody body : bodyList) {
				CinMessage message = CinHelper.parseMsgFromBody(body);

				if (message.isMethod((byte) 1)) {

					str = body.getString();

				} else {
					ClientImageInfo info = new ClientImageInfo();
					info.parseFromBody(body);
					richText.add(info);

				}
			}
		}
		Trace.T("users\t" + users2);
		String[] usersArr = users2.split(",");
		boolean isAt2 = false;
		long accountId = getAccountID();
		

		if (usersArr.length > 0) {
			for (int i = 0; i < usersArr.length; i++) {
				if (usersArr[i].contains(Long.toString(accountId))) {
					isAt2 = true;
				}
			}
		}

		listener.richtextReceived(str, richText, isAt2, users2);

	}

	/**
	 * 解析消息，返回消息类型
	 * 
	 * @param msg
	 * @param listener
	 */
	public static int parse(CinMessage msg, MessageParseListener listener) {
		// 需要解密
		boolean isNeedDecode = false;
		// The presence of header 28 alone turns on decryption; its value is the per-message input
		// that getDecodeToken combines with the shared CinHelper.token.
		if (msg.containsHeader((byte) 28)) {
			isNeedDecode = true;
		}
		// Method 9 is the group-notice path: the Event value picks the handler, and 127 is
		// returned whether or not any handler ran.
		if (9 == msg.getMethod()) {
			if(msg.Event.getInt64()==16L){
				parseOrganizeNotify(msg, listener);
			}else if(msg.Event.getInt64()==19L){	
				parseOrganizeLeaveNotify(msg, listener);
			}else if(msg.Event.getInt64()==39L){
				parseOrganizeDissNotify(msg, listener);
			}else if(msg.Event.getInt64()==33L){
				parseOrganizeRejectNotify(msg, listener);
			}else if(msg.Event.getInt64()==35L){
				paraseOrganizeApplyNotify(msg, listener);
			}else if(msg.Event.getInt64()==40L){
				paraseOrganizeRefuseNotify(msg, listener);
			}else if(msg.Event.getInt64()==18L){				
				// Event 18: the header 22 values are collected as member ids, and only when the
				// active user is among them and header 10 equals 2 does the code send an
				// OrganizeBroker.initialize request for the group in From and then post the
				// notice; otherwise nothing happens.
				ArrayList<CinHeader> heads=msg.getHeaders((byte) 22);
				List<Long> list=new ArrayList<Long>();
				for(CinHeader item:heads){
					list.add(item.getInt64());
				}
				//通知该消息是同意申请的消息，及判断自身是否在成员列表中
				long userId=CoreContext.getInstance().mActiveUser.userId;
				int testResult=(int)msg.getHeader((byte) 10).getInt64();
				if(list.contains(userId)&&testResult==2){
					CoreContext.getInstance().mCoreDispatcher.getOrganizeWorker().sendMessage(OrganizeBroker.initialize(msg.From.getInt64(), userId, 0L));
					paraseOrganizeUpdateNotify(msg, listener);
				}
			}
			return 127;
		}
		// Packets without header 10 are treated as plain text and also return 127, so the return
		// value alone cannot tell them apart from group notices.
		if (!msg.containsHeader((byte) 10)) {
			parseNoType(msg, listener, isNeedDecode);
			Trace.T("yuan parseNoType");
			return 127;
		}

		// This value, truncated to int, is what every later branch returns.
		int msgType = (int) msg.getHeader((byte) 10).getInt64();

		// Types 55 and 0 take the multi-body parsers only with two or more bodies: a single-body
		// type 0 falls through to parseImage in the switch, and a single-body 55 reaches the
		// default case as unsupported; getBodys() must be non-null here.
		if (msgType == 55&&msg.getBodys().size()>1) {
			parseTextAt(msg, listener, isNeedDecode);
			return msgType;
		}else if(msgType == 65){
			Trace.T("yuan parseat_all");
			parseTextAtAll(msg, listener, isNeedDecode);
			return msgType;
		}
	 else if (msgType == 0&&msg.getBodys().size()>1) {
			parseMultiImg(msg, listener, isNeedDecode);
			return msgType;
		} else if (msgType == 51) {
			parseMeetingNotification(msg, listener, isNeedDecode);
			return msgType;
		}else if(msgType == 30){ //自定义消息类型
			parseSelfDefText(msg, listener, isNeedDecode);
			return msgType;
		}else if (msgType == 57) {
			parseBillNotify(msg, listener);
			return msgType;
		}else if (msgType == 58) {
			parseRichText(msg, listener, isNeedDecode);
			return msgType;     
		}
		// Types that reach the switch need a body; without one the listener gets empty text and
		// the type is still returned.
		if (msg == null || msg.getBody() == null) {
			listener.textMessageReceived("");
			return msgType;
		}

		// The cases read headers from msg2, which is the first outer body unwrapped into an inner
		// message after decryption if flagged.
		CinMessage msg2 = null;
		
		if(isNeedDecode ){
		    byte[] newValue = CinHelper.getDecodeToken(msg.getBody().getValue(), CinHelper.token,
					msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
		    msg2 = CinHelper.parseMsgFromBody(new CinBody(newValue));
		}else{
		    msg2 = CinHelper.parseMsgFromBody(msg.getBody());
		}
						
		switch (msgType) {
		case 0:
			parseImage(msg, msg2, listener, isNeedDecode);
			break;
		case 1:
			// Headers 1 and 2 are required; format defaults to -1 without header 4 and length to 0
			// without header 5, and the listener receives them in the order (voiceId, duration,
			// format, length).
			String voiceId = msg2.getHeader((byte) 1).getString();
			int duration = (int) msg2.getHeader((byte) 2).getInt64();
			int defaultFlag = -1;
			CinHeader header = msg2.getHeader((byte) 4);		
			int format = defaultFlag;
			if (null != header) {
				format = (int) header.getInt64();
			}
			int length = 0;
			
			if(msg2.getHeader((byte) 5)!=null){
			    length = (int) msg2.getHeader((byte) 5).getInt64();
			}
			listener.voiceReceived(voiceId, duration, format,length);
			break;
		case 31:
			// All three headers are required for this type.
			String idstr = msg2.getHeader((byte) 1).getString();
			int fileSize = (int) msg2.getHeader((byte) 2).getInt64();
			String url = msg2.getHeader((byte) 3).getString();
			listener.userDefinedFileReceived(idstr, fileSize, url);
			break;
		case 3:
			// Only header 3, the preview URL, is optional; headers 1, 2, 4 and 5 must be present.
			String id2 = msg2.getHeader((byte) 1).getString();
			String imgURL = null;
			if (msg2.getHeader((byte) 3) != null) {
				imgURL = msg2.getHeader((byte) 3).getString();
			}		
			int duration2 = (int) msg2.getHeader((byte) 2).getInt64();
			String url2 = msg2.getHeader((byte) 4).getString();
			int length2 = (int) msg2.getHeader((byte) 5).getInt64();
			listener.videoReceived(id2, duration2, imgURL, url2, length2);
			break;
		case 2:
			String msgFileName = msg2.getHeader((byte) 1).getString();
			int msgFileSize = (int) msg2.getHeader((byte) 2).getInt64();
			String msgURL = msg2.getHeader((byte) 3).getString();
			listener.fileReceived(msgFileName, msgFileSize, msgURL);
			break;
		case 254:
			// The notice is passed as a positional list [text, Long time, event id string] with
			// messageType 0, so the receiver depends on that index order.
			String notify = msg2.getHeader((byte) 10).getString();
			Long time = msg2.getHeader((byte) 22).getInt64();
			String eventId = msg2.getHeader((byte) 23).getString();
			ArrayList<Object> ntfList = new ArrayList<Object>();
			ntfList.add(notify);
			ntfList.add(time);
			ntfList.add(eventId);
			listener.entNotifyReceived((byte) 0, ntfList);
			break;
		case 126:// 文本消息
		{
			// Text is taken from the outer body directly (decoded if flagged), not from msg2, so
			// the whole decrypted payload becomes the message string.
			String str = "";
			if(isNeedDecode ){
				byte[] newValue = CinHelper.getDecodeToken(msg.getBody().getValue(), CinHelper.token,
						msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
			    str = new String(newValue);
			}else{
				str = msg.getBody().getString();
			}
			listener.textMessageReceived(str);
			break;
		}
		case 13: {
			parseForwardImgText(msg, msg2, listener,isNeedDecode);
			break;
		}
		case 12: {
			// Outer header 22 equal to 6 selects the public out-link form; any other value, or no
			// header at all, goes to parsePublicImgText, which treats a missing header as 1.
			if(msg.getHeader((byte) 22)!=null&&msg.getHeader((byte) 22).getInt64() == 6L)
				parsePublicOutLink(msg, msg2, listener,  isNeedDecode);
			else
				parsePublicImgText(msg, msg2, listener,  isNeedDecode);				
			break;
		}
		case 4://表情
		{
			// Headers 1 to 3 are required; width, height and size default to 0 and the link to
			// null when their headers are missing.
			String content = msg2.getHeader((byte) 1).getString();	
			String desc = msg2.getHeader((byte) 2).getString();
			int charLength = (int) msg2.getHeader((byte) 3).getInt64();
			int width =msg2.containsHeader((byte) 4)?(int) msg2.getHeader((byte) 4).getInt64():0;
			int height =msg2.containsHeader((byte) 5)?(int) msg2.getHeader((byte) 5).getInt64():0;
			String link =msg2.containsHeader((byte) 6)?msg2.getHeader((byte) 6).getString():null;
			int size =msg2.containsHeader((byte) 7)? (int) msg2.getHeader((byte) 7).getInt64():0;
		    listener.emoticonReceived(content,desc,charLength,width,height,link,size);
			break;
		}
		case 50: {// 系统消息
			// Like type 126, this reads the outer body directly and decodes it with the platform
			// default charset when flagged.
			String contentString = "";
			if(isNeedDecode){
			byte[] newValue = CinHelper.getDecodeToken(msg.getBody().getValue(), CinHelper.token,
					msg.getHeader((byte) 28).getValue(), MessageBroker.checkMsgEncType(msg));
			contentString  = new String(newValue);
			}else{
				contentString =msg.getBody().getString();
			}
			listener.eutParseSystemNotificationSystemReceived(contentString);
			break;
		}
		case 56: {
			parseOutLink(msg, msg2, listener, isNeedDecode);
			break;
		}
		case 6: {
			// Headers 1 (id) and 3 (name) are required; the other card fields default to "".
			String mobileNum = msg2.getHeader((byte) 2) == null ? "" : msg2.getHeader((byte) 2).getString();
			String orgName = msg2.getHeader((byte) 4) == null ? "" : msg2.getHeader(
					(byte) 4).getString();
			String userPosition = msg2.getHeader((byte) 5) == null ? "" : msg2.getHeader(
					(byte) 5).getString();
			String userName = msg2.getHeader((byte) 3).getString();
			String userEmail = msg2.getHeader((byte) 6) == null ? "" : msg2.getHeader(
					(byte) 6).getString();
			listener.cardMessageReceived(msg2.getHeader((byte) 1).getInt64(), userName, mobileNum,
					orgName, userPosition, userEmail);
			break;
		}
		default:
			// Types this switch does not handle are passed back as the whole outer message, and
			// the numeric type is still returned.
			Trace.T("error no support msg type");
			listener.unsupportMessage(msg);
			break;
		}

		return msgType;
	}
	
	private static void parseOutLink(CinMessage msg, CinMessage msg2, MessageParseListener listener, boolean isNeedDecode) {
	    // Header reads on the inner message are optional, but its body must be present; a
	    // non-empty body text replaces the header 28 summary, and the listener receives (type,
	    // title, createTime, summary, thumbnail, appName, appIcon, source) in that order.
	    byte type = msg2.containsHeader((byte) 24) ? (byte)msg2.getHeader((byte) 24).getInt64():0;
	    String titile = msg2.containsHeader((byte) 25) ? msg2.getHeader((byte) 25).getString() : null;
	    String thrul = msg2.containsHeader((byte) 26) ? msg2.getHeader((byte) 26).getString() : null;
	    long createTime = msg2.containsHeader((byte) 27) ? msg2.getHeader((byte) 27).getInt64() : 0;
	    String appName = msg2.containsHeader((byte) 29) ? msg2.getHeader((byte) 29).getString() : null;
	    String appIcon = msg2.containsHeader((byte) 30) ? msg2.getHeader((byte) 30).getString() : null;
	    String summury = msg2.containsHeader((byte) 28) ? msg2.getHeader((byte) 28).getString() : null;
	    String source = msg2.containsHeader((byte) 31) ? msg2.getHeader((byte) 31).getString() : null;
	  
	    String content = msg2.getBody().getString();
	    
	    if (!TextUtils.isEmpty(content)) {
	        summury = content;
	    }
	    listener.outLinkMessageReceived(type, titile, createTime, summury, thrul, appName, appIcon, source);
	}
	
	private static void parsePublicOutLink(CinMessage msg, CinMessage msg2, MessageParseListener listener,
            boolean isNeedDecode) {
	    
	    // Type is always 1 here; header 3 is an int64 rendered as a decimal string, and the
	    // summary is re-parsed from the outer body rather than taken from msg2's body.
	    String titile = msg2.containsHeader((byte) 1) ? msg2.getHeader((byte) 1).getString() : null;
	    long createTime = msg2.containsHeader((byte) 2) ? msg2.getHeader((byte) 2).getInt64() : 0;
	    String thrul = msg2.containsHeader((byte) 3) ? String.valueOf(msg2.getHeader((byte) 3).getInt64()) : null;
	    String extra = null;
	    if(msg2.containsHeader((byte) 16))
	    	 extra = msg2.getHeader((byte) 16).getString();
	    byte type = 1;
	    String summury = CinHelper.parseMsgFromBody(msg.getBody()).getBody().getString();
	    String content = summury;
	    String converTime = null;
	    // Outer header 6 is formatted through TimeUtils for display; without it the time string
	    // stays null.
	    if(msg.containsHeader((byte) 6)){
			converTime = TimeUtils.socialCommentNotify_time_format(msg.getHeader((byte) 6).getInt64());
		}	    
	    listener.publicOutLinkMessageReceived(type, titile, createTime, content, thrul,converTime);
    }

	private static void parseBillNotify(CinMessage msg, MessageParseListener listener) {

		// Reads the outer message directly with no decryption; missing numeric headers become 0
		// and missing strings "".
		long billId = msg.getHeader((byte) 1) == null?0 :msg.getHeader((byte) 1).getInt64();
		long payAmount = msg.getHeader((byte) 2) == null?0 : msg.getHeader((byte) 2).getInt64();
		long flowgrpId = msg.getHeader((byte) 6)== null?0 :msg.getHeader((byte) 6).getInt64();
		long type = msg.getHeader((byte) 21)== null?0 :msg.getHeader((byte) 21).getInt64();
		long time = msg.getHeader((byte) 19)== null?0 :msg.getHeader((byte) 19).getInt64();
		
		String tenantName = msg.getHeader((byte) 5)== null?"" :msg.getHeader((byte) 5).getString();
		String info = msg.getBody()== null?"" :msg.getBody().getString();
		listener.billNotifyMessageReceived(billId, payAmount, flowgrpId, type, time, tenantName, info);
	}
	
	/**
	 * 邀请加入群组
	 * @param msg
	 * @param listener
	 */
	public static void parseOrganizeNotify(CinMessage msg,MessageParseListener listener){		
		// Headers 22, 18 and 23 are required; the notice text is the inviter name, a fixed phrase
		// and the quoted group name, and a null message yields an all-empty callback.
		if(msg!=null){
			String curName=msg.getHeader((byte) 22).getString();		
			long groupId=msg.getHeader((byte) 18).getInt64();
			String groupName=msg.getHeader((byte) 23).getString();			
			StringBuffer sb=new StringBuffer();
			sb.append(curName).append("邀请您加入群\"").append(groupName).append("\"");			
			listener.organizeNotifyReceived(sb.toString(), groupId, curName, groupName);
		}else{
			listener.organizeNotifyReceived("", 0, "", "");
		}
	}
	
	/**
	 * 被移出群组
	 * @param msg
	 * @param listener
	 */
	public static void parseOrganizeLeaveNotify(CinMessage msg,MessageParseListener listener){
		// The group name comes from the local group record for the From id, and no notice is sent
		// if that record is missing.
		if(msg!=null){
			String content=null;
			long gId=msg.From.getInt64();
			Organize organize=OrganizeDAO.getOrganize(CoreContext.getInstance().getContext().getContentResolver(), gId);
			if(organize!=null){
				content="你已被\""+organize.groupName+"\"群组移除";
			}
			long myuid=CoreContext.getInstance().mActiveUser.userId;		
			long uid=0;
			if(msg.containsHeader((byte) 18)){
				uid=msg.getHeader((byte) 18).getInt64();
			}			
			Map<Long,String> bodys=new HashMap<Long,String>();
			ArrayList<CinBody> cinbodys= msg.getBodys();
			// When bodies are present, each is an (id in header 1, name in header 2) pair and the
			// notice fires only if the active user's id is among them; duplicate ids collapse in
			// the map. Without bodies, header 18 alone must equal the active user's id.
			if(cinbodys!=null&&!cinbodys.isEmpty()){
				for(CinBody body:cinbodys){
					CinMessage cs=CinHelper.parseMsgFromBody(body);
					long leaveId=cs.getHeader((byte) 1).getInt64();
					String leaveName=cs.getHeader((byte) 2).getString();				
					bodys.put(leaveId, leaveName);
				}
				if(bodys.containsKey(myuid)&&content!=null){
					listener.organizeNotifyLeave(content);
				}
			}else{
				if(uid==myuid&&content!=null){
					listener.organizeNotifyLeave(content);						
				}				
			}			
		}
	}
	
	/**
	 * 解散群组提示
	 * @param msg
	 * @param listener
	 */
	public static void parseOrganizeDissNotify(CinMessage msg,MessageParseListener listener){
		// Sends nothing when the group is not stored locally or when the active user is its
		// creator.
		if(msg==null){
			return;
		}
		long myuid=CoreContext.getInstance().mActiveUser.userId;
		long gid=msg.From.getInt64();
		Organize organize=OrganizeDAO.getOrganize(CoreContext.getInstance().getContext().getContentResolver(), gid);
		if(organize!=null&&myuid==organize.creatorId){
			return;
		}
		if(organize!=null){
			StringBuffer sBuffer=new StringBuffer();
			sBuffer.append("群组").append("\"").append(organize.groupName).append("\"").append("已经被群主解散");
			listener.organizeNotifyDiss(sBuffer.toString());
		}
	}
	
	/**
	 * 拒绝加入消息
	 * @param msg
	 * @param listener
	 */
	public static void parseOrganizeRejectNotify(CinMessage msg,MessageParseListener listener){
		// Header 11 supplies the name and header 1 the group id; if the group is not stored
		// locally the name argument is "" and the text closes its quote with no group name in it.
		String name="";
		if(msg!=null){
			 StringBuilder sb=new StringBuilder();
			 sb.append(msg.getHeader((byte) 11).getString());
			 sb.append("拒绝加入群组\"");
			 long groupId=msg.getHeader((byte) 1).getInt64();
			 Organize organize=OrganizeDAO.getOrganize(CoreContext.getInstance().getContext().getContentResolver(), groupId);
			 if(organize!=null){
				 name=organize.groupName;
				 sb.append(organize.groupName);
			 }
			 listener.organizeRejectNotifyReceived(name, sb.append("\"").toString());
		}else{
			listener.organizeRejectNotifyReceived("", "");
		}
	}
	
	/**
	 * 拒绝申请
	 * @param msg
	 * @param listener
	 */
	public static void paraseOrganizeRefuseNotify(CinMessage msg,MessageParseListener listener){		
		// Header 23 is both the first argument and the name quoted in the text.
		if(msg!=null){
			String name=msg.getHeader((byte) 23).getString();
			String content="您申请加入群组\""+name+"\"";
			listener.oragnizeRefuseNotifyReceived(name, content);
		}else{
			listener.oragnizeRefuseNotifyReceived("", "");
		}
	}
	/**
	 * 同意申请
	 * @param msg
	 * @param listener
	 */
	public static void paraseOrganizeUpdateNotify(CinMessage msg,MessageParseListener listener){
		// When the group is not found, the placeholder "xxx" stands in for its name in the text.
		if(msg!=null){	
			Organize organize=OrganizeDAO.getOrganize(null, msg.From.getInt64());
			StringBuilder sBuilder=new StringBuilder();
			sBuilder.append("您申请加入群组\"");
			if(organize!=null){
				sBuilder.append(organize.groupName);
			}else{
				sBuilder.append("xxx");
			}										
			listener.oragnizeAccessNotifyReceived(sBuilder.append("\"").toString());
		}else{
			listener.oragnizeAccessNotifyReceived("");
		}		
	}
	
	/**
	 * Header 23 is the applicant name, header 22 the id passed to the listener, and header 1 the
	 * group looked up locally; the group record must exist, because its name is read without a
	 * null check.
	 */
	public static void paraseOrganizeApplyNotify(CinMessage msg,MessageParseListener listener){
		if(msg!=null){
			String uName=msg.getHeader((byte) 23).getString();
			long gId=msg.getHeader((byte) 22).getInt64();
			long groupId=msg.getHeader((byte) 1).getInt64();
			Organize organize=OrganizeDAO.getOrganize(CoreContext.getInstance().getContext().getContentResolver(), groupId);
			StringBuilder sb=new StringBuilder();		
			sb.append(uName).append("申请加入群\"").append(organize.groupName).append("\"");
			listener.organizeApplyNotifyReceived(sb.toString(), gId, uName, organize.groupName);
		}else{
			listener.organizeApplyNotifyReceived("", 0, "", "");
		}
	}

}
