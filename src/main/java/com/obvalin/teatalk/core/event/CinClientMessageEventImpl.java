/*
 * Receives every kind of chat, notice and organisation message from the CinClient callback
 * interface, turns each into a typed MessageBase, stores it in per-session message tables and
 * tells the UI process about it. Most callbacks fill in a message through buildMessage and hand it
 * to saveAndNotifyImpl, which filters blocked, unsupported or duplicate messages, finds or creates
 * the session under a shared lock, queues media downloads and fires the received broadcast and the
 * news alert. Senders with no known name are resolved first by a number or card request, and the
 * broadcast is sent from that reply. System and meeting notices use their own path, and so do
 * organisation notices, which go to one fixed session and may update earlier pending notices.
 */
package com.obvalin.teatalk.core.event;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.CinClientMessageEvent;
import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.brokers.SDKIDToNumber;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cinclient.entity.MessageStatus;
import com.dalnetix.cinclient.entity.PublicEntity;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.JsonParserUtil;
import com.obvalin.enterprise.addin.conference.MeetingNotificationPacker;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.enterprise.core.worker.EnterprizeWorker;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.core.worker.MessageWorker;
import com.obvalin.teatalk.core.worker.PublicWorker;
import com.obvalin.teatalk.core.worker.SessionUtil;
import com.obvalin.teatalk.database.dao.EmoticonDAO;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.OrganizeDAO;
import com.obvalin.teatalk.database.dao.PublicDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.BillNotify;
import com.obvalin.teatalk.model.NotifyEntity;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalk.model.chat.MessageBillNotify;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.MessageImageText;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.MessageOrganizeNotify;
import com.obvalin.teatalk.model.chat.MessagePlainText;
import com.obvalin.teatalk.model.chat.MessagePublicEmail;
import com.obvalin.teatalk.model.chat.MessageText;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalkavsdk.IDNumberPairCore;
import com.obvalin.teatalkavsdk.SDKProfile;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class CinClientMessageEventImpl implements CinClientMessageEvent {

	/**
	 * Message ids that delaySaveAndNotify has already scheduled for a retry, so each id is
	 * reposted at most once; it is static, shared by all instances and emptied completely once it
	 * holds more than 100 ids.
	 */
	private static ArrayList<String> mPendingMessage = new ArrayList<String>();

	// 每个会话一张消息表
	private static final String CREATE_THREAD_TABLE_SECTION = "CREATE TABLE IF NOT EXISTS message%s (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);";

	/**
	 * Plain text is built as message type 0, and the cast expects MessageFactory to return a
	 * MessageText for that type; the other callbacks below depend on the same pairing of type code
	 * and class.
	 */
	@Override
	public void textMessageReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                                    long dateTime, String content) {
		MessageText message = (MessageText) buildMessage(chatType, 0, from, to, messageId,
                status, sequence, dateTime);
		message.setContent(content);
		saveAndNotify(chatType, message);
	}

	/**
	 * Same as a plain text message but with type 55, and it also stores whether the current user
	 * was mentioned and the raw list of mentioned user ids so the alert and the UI can act on
	 * them.
	 */
	@Override
	public void textMessageReceivedWithAt(int chatType, long from, long to, byte[] messageId, long status,
                                          long sequence, long dateTime, String content, boolean isAtMe, String userIds) {
		MessageText message = (MessageText) buildMessage(chatType, 55, from, to,
                messageId, status, sequence, dateTime);
		message.setContent(content);
		message.setAtMe(isAtMe);
		message.setAtUserIds(userIds);
		saveAndNotify(chatType, message);
	}

	/**
	 * Identical to the mention variant except that it uses type 65; the flag and the user id
	 * string are stored unchanged.
	 */
	@Override
	public void textMessageReceivedWithAtAll(int chatType, long from, long to, byte[] messageId, long status,
                                             long sequence, long dateTime, String content, boolean isAtMe, String userIds) {
		MessageText message = (MessageText) buildMessage(chatType, 65, from, to,
                messageId, status, sequence, dateTime);
		message.setContent(content);
		message.setAtMe(isAtMe);
		message.setAtUserIds(userIds);
		saveAndNotify(chatType, message);
	}

	/**
	 * A contact card is stored as type 8, and the card's name is copied into the content as well
	 * so that session previews have text to show.
	 */
	@Override
	public void cardMessageReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                                    long dateTime, long userId, String name, String mobileNumber,String department,String headId,String uri) {
		MessageText message = (MessageText) buildMessage(chatType, 8, from, to, messageId,
                status, sequence, dateTime);
		message.setName(name);
		message.setMobileNum(mobileNumber);
		message.setUserId(userId);
		message.setContent(name);
		message.setDepartment(department);
		message.setHeadId(headId);
		message.setUri(uri);
		saveAndNotify(chatType, message);
	}

	/**
	 * Latitude and longitude arrive as longs and are stored as they are; the thumbnail id and size
	 * are set before setDefaultThumbPath, which gives saveAndNotifyImpl a thumbnail to queue for
	 * download.
	 */
	@Override
	public void locationMessageReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                                        long dateTime, long latitude, long longitude, String thumbId, int thumbSize, String content) {
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 9, from,
                to, messageId, status, sequence, dateTime);
		message.setThumbFileSize(thumbSize);
		message.setThumbId(thumbId);
		message.setDefaultThumbPath();
		message.setContent(content);
		message.setLatitude(latitude);
		message.setLongitude(longitude);
		saveAndNotify(chatType, message);
	}

	/**
	 * Fills thumbnail, file and optional original image fields for a type 2 image message; the
	 * thumb id is set first because the default thumb path is derived afterwards.
	 */
	@Override
	public void imageReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                              long dateTime, ClientImageInfo imageInfo) {
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 2, from, to,
                messageId, status, sequence, dateTime);
		message.setThumbFileSize(imageInfo.getThumbSize());
		message.setThumbId(imageInfo.getThumbId());
		message.setDefaultThumbPath();
		message.setFileId(imageInfo.getFileId());
		message.setFileSize(imageInfo.getFileSize());
		message.setFileName(imageInfo.getFileName());
		message.setDefaultFilePath(true);
		// The original-size fields and their path are set only when the sender supplied an origin
		// id, so images without one store just the thumbnail and the display file.
		if(imageInfo.getOriginId()!=null){
			message.setOriginId(imageInfo.getOriginId());
			message.setOriginSize(imageInfo.getOriginSize());
			message.setDefaultOriginPath();
		}
		
		saveAndNotify(chatType, message);
	}

	/**
	 * A voice clip is type 3, and saveAndNotifyImpl treats that type specially: it marks the file
	 * status as 2 before inserting and queues the audio file itself (mode 2) as well as any
	 * thumbnail.
	 */
	@Override
	public void voiceReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                              long dateTime, String fileId, int fileSize, int sampleRate, int duration) {
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 3, from, to,
                messageId, status, sequence, dateTime);
		message.setFileId(fileId);
		message.setFileSize(fileSize);
		message.setDefaultFilePath(true);
		message.setTotalTime(duration);
		message.setRate(sampleRate);
		saveAndNotify(chatType, message);
	}

	/**
	 * A generic file (type 4) stores only id, size and name plus the default local path; the
	 * payload download is not queued here.
	 */
	@Override
	public void fileReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                             long dateTime, String messageFileId, int size, String name) {
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 4, from, to,
                messageId, status, sequence, dateTime);
		message.setFileId(messageFileId);
		message.setFileSize(size);
		message.setFileName(name);
		message.setDefaultFilePath(true);
		saveAndNotify(chatType, message);
	}

	/**
	 * A video message stores both the file and a thumbnail; only the thumbnail has a default path
	 * set here for the automatic download, through the hasThumb branch in saveAndNotifyImpl.
	 */
	@Override
	public void videoReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                              long dateTime, String messageFileId, int size, String fileName, String thumbId, int thumbSize) {
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 5, from, to,
                messageId, status, sequence, dateTime);
		message.setFileId(messageFileId);
		message.setFileSize(size);
		message.setFileName(fileName);
		message.setDefaultFilePath(true);
		message.setThumbId(thumbId);
		message.setThumbFileSize(thumbSize);
		message.setDefaultThumbPath();
		saveAndNotify(chatType, message);
	}
	
	/**
	 * Type 10 carries several images, and each ClientImageInfo gets its local paths before being
	 * attached, because saveAndNotifyImpl queues the whole list through
	 * appendMessageMultiImageToDownload using those paths.
	 */
	@Override
	public void multiImgReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
            long dateTime, List<ClientImageInfo> imageInfos) {
		MessageImages message = (MessageImages) buildMessage(chatType, 10, from, to,
                messageId, status, sequence, dateTime);
		
		for(ClientImageInfo info : imageInfos){
			info.setThumbPath(MessageMultiple.getDefaultThumbPath(info.getThumbId()));
			info.setFilePath(MessageMultiple.getDefaultFilePath(true, 10, info.getFileId(), info.getFileName()));
			// The original-image path is filled in only for entries flagged as origin; other
			// entries keep whatever origin path they already had.
			if(info.isOrigin()){
				info.setOriginPath(MessageMultiple.getDefaultOriginPath(info.getOriginId()));
			}
		}
		message.setImgInfos(imageInfos);

		saveAndNotify(chatType, message);
	}

	
	/**
	 * The sticker's pixel width and height are kept in the latitude and longitude fields;
	 * saveAndNotifyImpl later reads them back from there to build the EmoticonBean when the
	 * sticker is new to the local table.
	 */
	@Override
	public void emoticonReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
                                 long dateTime, String content, String fileid, int filesize, int width, int height, String thumbid, int t_filesize) {
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 6, from, to,
                messageId, status, sequence, dateTime);
		message.setContent(content);
		message.setFileSize(filesize);
		message.setFileId(fileid);
		message.setLatitude(width);
		message.setLongitude(height);
		message.setThumbId(thumbid);
		message.setThumbFileSize(t_filesize);
		saveAndNotify(chatType, message);
	}

	/**
	 * Free SMS always goes down the one-to-one path (chatType 2) with type 12, and
	 * saveAndNotifyImpl skips the contact lookup for type 12, so an SMS sender is never treated as
	 * unknown.
	 */
	@Override
	public void freeSMSMessageReceived(long from, long to, String pdu, byte[] messageId, long status, long sequence,
                                       long dateTime, String content) {
		MessageText message = (MessageText) buildMessage(2, 12,
                from, to, messageId, status, sequence, dateTime);
		message.setContent(content);
		saveAndNotify(2, message);
	}

	/**
	 * 系统通知消息
	 */
	@Override
	public void eutSystemNotificationReceived(long from, long to, byte[] messageId, long status, long sequence,
                                              long dateTime, String content) {
		// System notices share the notice path with type 50 and the given text as content.
		eutNotificationReceived(from, to, messageId, status, sequence, dateTime, 50, content);
	}

	/**
	 * 会议通知消息
	 */
	@Override
	public void eutMeetingNotificationReceived(long from, long to, byte[] messageId, long status, long sequence,
                                               long dateTime, long index, long key, String tel) {

		// The meeting fields are packed into one content string, stored as a type 51 notice, and
		// only then sent to the UI process as a separate conference broadcast that carries the raw
		// index, key and phone number.
		String content = MeetingNotificationPacker.encMeetingNotification(index, key, tel);
		eutNotificationReceived(from, to, messageId, status, sequence, dateTime, 51,
                content);

		Bundle data = new Bundle();
		data.putLong("from", from);
		data.putLong("to", to);
		data.putLong("index", index);
		data.putLong("KEY", key);
		data.putString("MOBILE_PHONE", tel);
		CoreService.sendToMain("NOTIFY_MESSAGE_CONFERENCE", 1048581, data);

	}

	/**
	 * 公用
	 */
	private void eutNotificationReceived(long from, long to, byte[] messageId, long status, long sequence,
                                         long dateTime, int type, String content) {
		// Notices go through the boolean buildMessage with isGroup false, so direction and from/to
		// depend only on the sync flag in status; there is no blocked-contact, unknown-sender or
		// download handling on this path.
		MessageText message = (MessageText) buildMessage(false, type, from, to, messageId, status, sequence, dateTime);
		message.setContent(content);
		boolean sessionNew = false;
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		RCSSession session;
		// String literals are interned, so every synchronized ("SessionDAO") block in this class
		// locks the same object; this keeps two messages for the same peer from both finding no
		// session and each inserting one with its own table.
		synchronized ("SessionDAO") {
			session = SessionDAO.getSession(cr, from);
			if (session == null) {
				sessionNew = true;
				// The notice session is keyed by the sender id directly and created with session
				// type 4, independent of the direction computed in buildMessage.
				session = SessionFactory.createSession(from, 4);
				session.setShow(true);
				SessionDAO.insert(cr, session);
                // Creates the per-session table message<sessionId> right after inserting the
                // session row; for session id 17 that is table message17, and IF NOT EXISTS makes
                // a repeat harmless.
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), String.format(CREATE_THREAD_TABLE_SECTION, session
						.getSessionId()));
			} else {
				// A hidden session is shown again and counted as new, so the broadcast below uses
				// the new-session notify type and the duplicate check is skipped.
				if (!session.isShow()) {
					Trace.T("show session " + session.getSessionId());
					session.setShow(true);
					SessionDAO.showSession(cr,session.getSessionId(), Long.toString(session.getPeerId()));
					sessionNew = true;
				}
			}
		}
		// Duplicate check for existing sessions: if a row with this message id already holds the
		// same sequence the notice is dropped; if the id exists with a different sequence the
		// notice gets a fresh hex UUID and is stored as a separate row. Example: id A stored with
		// sequence 42, incoming A/42 returns, incoming A/43 is saved under a new id.
		if (!sessionNew) {
			long maxseq = MessageDAO.getMessageSequence(cr, session.getSessionId(), message.getMessageId());
			if (maxseq > 0) {
				if (maxseq == message.getSequence()) {
					return;
				} else {
					message.setMessageId(CinHelper.getHexUUID());
				}
			}
		}

		// The local sort key is the server sequence times 100, so sequence 7 becomes 700, leaving
		// gaps of 99 between consecutive server sequences.
		message.setLocalSequence(message.getSequence() * 100);
		MessageDAO.insert(cr, message, session.getSessionId());

		// The notify type depends only on whether the session was created or unhidden just now.
		int notitype = sessionNew ? 1048582 : 1048576;
		CoreService.sendToMain("message_received", notitype, MessageWorker.getMsgBundle(message.getMessageId(),session.getSessionId()));
		CoreContext.getInstance().mNewsAlertManager.notify(message, session.getSessionType());
	}

	/**
	 * Typing indicators are not stored; only the sender id is forwarded to the UI process.
	 */
	@Override
	public void typingReceived(long from) {
		Bundle data = new Bundle();
		data.putLong("user_id", from);
		CoreService.sendToMain("NOTIFY_TYPING", 1048581, data);
	}

	/**
	 * Live messages are not stored either; the content string is passed through as it is.
	 */
	@Override
	public void liveMessageReceived(String content) {
		Bundle data = new Bundle();
		data.putString("content", content);
		CoreService.sendToMain("NOTIFY_LIVEMESSAGE", 1048581, data);
	}

	/**
	 * A read receipt from a peer marks every message in that peer's session as read, clears the
	 * matching alert and tells the UI process; with no session for the peer nothing happens
	 * besides the log line.
	 */
	@Override
	public void readReplyReceived(long from) {
		RCSSession session = SessionDAO.getSession(CoreContext.getInstance().getContext().getContentResolver(), from);
		FinLog.i(this, "readReplyReceived-> peerId=" + from + " / session=" + session);
		if (null != session) {
			MessageDAO.read(CoreContext.getInstance().getContext().getContentResolver(), session.getSessionId());
			// 更新消息通知
			CoreContext.getInstance().mNewsAlertManager.onReadReplyRecved(from);
			Bundle data = new Bundle();
			data.putLong("KEY", from);
			CoreService.sendToMain("NOTIFY_READ_REPLY", 1048581, data);
		}
	}

	/**
	 * Delivery replies are only applied to one-to-one sessions; replies for group or other session
	 * types, or for unknown peers, are ignored.
	 */
	@Override
	public void replyReceived(long from, long sequence) {
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		RCSSession session = SessionDAO.getSession(cr, from);
		if(session != null){
			if(session.getSessionType() == RCSSession.SESSION_TYPE_SINGLE){
			    MessageWorker.messageArrived(session.getSessionId(), sequence);
			}
		}
	}

	/**
	 * Raw download chunks are passed straight to the data transfer worker, which matches them to a
	 * pending transfer by message id.
	 */
	@Override
	public void dataDownloadReceived(String messageId, byte[] buffer) {
		CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().receiveData(messageId, buffer);
	}

	/**
	 * 接收企业通知
	 */
	@Override
	public void entNotifyReceived(byte ver, List changes) {
		// A new EnterprizeWorker is created for every enterprise change notice, so no worker state
		// is kept between notices.
		new EnterprizeWorker().onRecvChangedEnterprizeNotify(ver, changes);
	}

	/**
	 * This callback uses the boolean overloads of buildMessage and saveAndNotify, so it goes
	 * through the separate isGroup path below rather than saveAndNotifyImpl.
	 */
	@Override
	public void userDefinedFileReceived(boolean isGroup, long from, long to, byte[] messageId, long status,
                                        long sequence, long dateTime, String messageFileId, int size, String name) {

		MessageMultiple message = (MessageMultiple) buildMessage(isGroup, 17, from, to,
                messageId, status, sequence, dateTime);
		message.setFileId(messageFileId);
		message.setFileSize(size);
		message.setFileName(name);
		message.setDefaultFilePath(true);
		saveAndNotify(isGroup, message);
	}

	/**
	 * Custom messages are type 16, and saveAndNotifyImpl excludes type 16 from the generic
	 * thumbnail download branch.
	 */
	@Override
	public void userDefinedMessageReceived(int chatType, long from, long to, byte[] messageId, long status,
			long sequence, long dateTime, String content) {

		MessageText message = (MessageText) buildMessage(chatType, 16,
				from, to, messageId, status, sequence, dateTime);
		message.setContent(content);
		saveAndNotify(chatType, message);
	}

	/**
	 * Public-account plain text (type 13) keeps its own creation time as the date, apart from the
	 * server dateTime used for ordering.
	 */
	@Override
	public void PlainTextReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
			long dateTime, String title, long creationTime, String content, String url, String pid) {

		MessagePlainText message = (MessagePlainText) buildMessage(chatType, 13,
				from, to, messageId, status, sequence, dateTime);
		message.setTitle(title);
		message.setDate(creationTime);
		message.setDescription(content);
		message.setUrl(url);
		message.setPublicMessageId(pid);
		saveAndNotify(chatType, message);
	}

	/**
	 * Each image-text entity gets its local image path derived from its image id first;
	 * saveAndNotifyImpl later fetches the first entity's image into exactly that path.
	 */
	@Override
	public void ImageTextReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
			long dateTime, ArrayList<ImageTextEntity> entities) {
		
		MessageImageText message = (MessageImageText) buildMessage(chatType, 14,
				from, to, messageId, status, sequence, dateTime);
		for(ImageTextEntity entity : entities){
			entity.setImagePath(MessageImageText.getDefaultThumbPath(String.valueOf(entity.getImageId())));
		}
		message.setList(entities);
		saveAndNotify(chatType, message);
	}

	/**
	 * Forwarded public articles (type 15) are queued by saveAndNotifyImpl through
	 * appendMessageForwardToDownLoad; the image path is derived from the image id set just above.
	 */
	@Override
	public void ForwardReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
			long dateTime, String title, String imageid, long imagesize, String content, long platformid,
			String platformname, long type, String url, String pid) {
		
		MessageForward message = (MessageForward) buildMessage(chatType, 15,
				from, to, messageId, status, sequence, dateTime);
		message.setTitle(title);
		message.setImageId(imageid);
		message.setImageSize(imagesize);
		message.setDefaultImagePath();
		message.setDescription(content);
		message.setPlatformId(platformid);
		message.setPlatformName(platformname);
		message.setImagePath(MessageImageText.getDefaultThumbPath(String.valueOf(message.getImageId())));
		message.setImagetextType(type);
		message.setUrl(url);
		message.setPublicMessageId(pid);
		saveAndNotify(chatType, message);
	}

    /**
     * Shared links are type 56; the thumbnail path comes from imageId via String.valueOf, so a
     * null imageId yields the text "null" in the path, and the byte size is also narrowed to int
     * for the thumb size.
     */
    @Override
    public void outLinkReceived(int chatType, long from, long to,
                                         byte[] messageId, long status, long sequence, long dateTime, byte type, String title, long size,
                                         String url, String thumFileId, String shareSource, String imageId, String link_id) {

		// Content and shareContent both receive the share source, and link_id is kept as
		// shareFrom.
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 56, from, to, messageId, status, sequence, dateTime);
		message.setShareType(type);
		message.setTitle(title);
		message.setFileType(thumFileId);
		message.setUrl(url);
		message.setSize(size);
		message.setThumbPath(MessageMultiple.getDefaultThumbPath(String.valueOf(imageId)));
		message.setContent(shareSource);
		message.setShareContent(shareSource);
		message.setShareFrom(link_id);
		message.setImageId(imageId);
		// The cast to int keeps only the low 32 bits, so a size above Integer.MAX_VALUE would be
		// stored incorrectly as the thumb size.
		message.setThumbFileSize((int)size);
		saveAndNotify(chatType, message);
    }

	/**
	 * Public-account links also use type 56 but set no image id or thumb path, so the outlink
	 * thumbnail download branch in saveAndNotifyImpl depends only on whatever image id the message
	 * already carries.
	 */
	@Override
	public void publicOutLinkReceived(int chatType, long from, long to,
			byte[] messageId, long status, long sequence, long dateTime, byte type,
			String title, long size, String url, String thumFileId,
			String shareSource) {
		MessageMultiple message = (MessageMultiple) buildMessage(chatType, 56, from, to, messageId, status, sequence, dateTime);
		message.setShareType(type);
		message.setTitle(title);
		message.setFileType(thumFileId);
		message.setUrl(url);
		message.setShareContent(shareSource);
		message.setSize(size);
		saveAndNotify(chatType, message);	
	}
	
	// direction: 0 由我发出, 1 接收
	private static MessageBase buildMessage(boolean isGroup, int type, long from, long to, byte[] messageId,
                                            long status, long sequence, long dateTime) {
		// The factory receives the hex form of the message id to pick and seed the concrete class;
		// the same hex id is set again below.
		MessageBase message = MessageFactory.createMessage(type, CinHelper.bytes2Hex(messageId));
		// In groups the sender decides direction: the active user's own messages are outgoing. In
		// one-to-one chats a sync status marks a copy of our own message from another device, so
		// from and to are swapped; either way the original from argument ends up as the peer.
		if (isGroup) {
			if(from == CoreContext.getInstance().mActiveUser.userId)
				message.setDirection(0);
			else 
				message.setDirection(1);
			message.setTo(to);
			message.setFrom(from);
		} else {
			if (new MessageStatus(status).isSync) {
				message.setDirection(0);
				message.setTo(from);
				message.setFrom(to);
			} else {
				message.setDirection(1);
				message.setTo(to);
				message.setFrom(from);
			}
		}
		message.setDatetime(dateTime);
		message.setMessageId(CinHelper.bytes2Hex(messageId));
		message.setSequence(sequence);
		return message;
	}

	/**
	 * Boolean variant of the save path: a group whose state is -1 or 3 drops the message outright
	 * instead of delaying it, and the final list-refresh broadcast is sent even when the message
	 * was not stored because of the checks below.
	 */
	public static void saveAndNotify(boolean isGroup, MessageBase message) {
		boolean sessionNew = false;
		int status = 1;
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		// Peer selection: groups use the group id in to; otherwise the other party. Example: from
		// 1001 to 2002 with direction 1 gives peer 1001; a synced copy swaps to 1001/2002 with
		// direction 0 and still gives peer 1001.
		long peerId = isGroup ? message.getTo() : (message.getDirection() == 1 ? message
				.getFrom() : message.getTo());
		boolean isUnknown = false;
		if (isGroup) {
			status = GroupDAO.getGroupState(cr, peerId);

			// Group state -1 or 3 ends processing before anything is stored.
			if (status == -1 || status == 3) {
				return;
			}
			TUser tUser = RCSContactDataDAO.getContactByUserId(cr, message.getFrom());
			if (null == tUser || TextUtils.isEmpty(tUser.getName())) {
				isUnknown = true;
			}
		} else {
			// 单聊陌生人判断
			if (message.getType() == 12
					|| IDNumberPairCore.inst().get_number_by_id(peerId) != null) {
				isUnknown = false;
			} else {
				Trace.T("user null");
				isUnknown = true;
			}
		}
		// Outgoing messages are stored as already sent (status 1) and read, so they never add to
		// the unread count.
		if (message.getDirection() == 0) {
			message.setMsgStatus(1);
			message.setRead(true);
		}
		RCSSession session;
		synchronized ("SessionDAO") {
			session = SessionDAO.getSession(cr, peerId);
			if (session == null) {
				sessionNew = true;
				// New sessions on this path are type 2 for groups and 0 otherwise; for SMS the
				// session also keeps the mobile number from the message.
				session = SessionFactory.createSession(peerId, isGroup ? 2 : 0);
				if (message.getType() == 12) {
					session.setMobileNumber(((MessageText)message).getMobileNum());
				}
				session.setShow(true);
				SessionDAO.insert(cr, session);
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), String.format(CREATE_THREAD_TABLE_SECTION, session
						.getSessionId()));
			} else {
				if (!session.isShow()) {
					Trace.T("show session " + session.getSessionId());
					session.setShow(true);
					SessionDAO.showSession(cr, session.getSessionId(),
							Long.toString(session.getPeerId()));
					sessionNew = true;
				}
			}
		}

		// Same duplicate rule as in the other paths: same id and sequence means drop, same id with
		// another sequence means store again under a new UUID.
		if (!sessionNew) {
			long maxseq = MessageDAO.getMessageSequence(cr, session.getSessionId(), message.getMessageId());
			if (maxseq > 0) {
				if (maxseq == message.getSequence()) {
					return;
				} else {
					message.setMessageId(CinHelper.getHexUUID());
				}
			}
		}
		message.setLocalSequence(message.getSequence() * 100);
		// Thumbnail status 2 is set before the insert so the stored row already reflects the
		// pending download that is queued just after.
		if (message.hasThumb()) {
			message.setThumbStatus(2);
		}
		if (message.getType() == 3) {
			message.setFileStatus(2);
		}

		MessageDAO.insert(cr, message, session.getSessionId());

		// Multi-image and rich-text messages queue all their images at once; other messages with a
		// thumbnail queue just that thumbnail in mode 1.
		if(message.getType() == 10 || message.getType() == 58){
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
			.appendMessageMultiImageToDownload(session.getSessionId(), (MessageImages)message, 1, 0);
		}else if (message.hasThumb()) {
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
					.appendMessageToDownload(session.getSessionId(), (MessageMultiple) message, 1);
		}

		// Voice clips also queue the audio file itself in mode 2, in addition to any thumbnail
		// queued above.
		if (message.getType() == 3) {
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
					.appendMessageToDownload(session.getSessionId(), (MessageMultiple) message, 2);
		}

		// A sticker not yet in the emoticon table is registered with package -1 and its file id as
		// path suffix, using the width and height kept in latitude and longitude, then queued for
		// download so later messages with the same id reuse it.
		if (message.getType() == 6) {
			MessageMultiple msg = (MessageMultiple) message;
			String emoti_id = msg.getFileId();
			int emoti_size = msg.getFileSize();
			if (EmoticonDAO.getEmoticon(cr, emoti_id) == null) {
				EmoticonBean emoticon = new EmoticonBean();
				emoticon.setFileId(emoti_id);
				emoticon.setPackageId(-1L);
				emoticon.setFileSize(emoti_size);
				emoticon.setPath(DirectoryBuilder.DIR_EMOTICON_SINGLE + emoti_id);
				emoticon.setStatus(1);
				emoticon.setPackageToken(message.getContent());
				emoticon.setWidth((int) msg.getLatitude());
				emoticon.setHeight((int) msg.getLongitude());
				EmoticonDAO.insert(cr, emoticon);
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
						.appendEmoticonToDownload(5, -1L,
								emoti_id, emoti_size, emoticon.getPath());
			}
		}
		int notifyType = sessionNew ? 1048582 : 1048576;
		Bundle msgBundle = MessageWorker.getMsgBundle(message.getMessageId(),session.getSessionId());
		// The extra status flag is added only when the group's state is 2.
		if (isGroup && status == 2) {
			msgBundle.putBoolean("status", true);
		}
		// For an unknown sender the broadcast and alert are held in a NotifyEntity and only sent
		// from the number lookup reply; the list refresh below still goes out immediately.
		if (isUnknown) {
			// send broadcast after fetch contact's number and display name
			// 发出一条获取陌生人号码和名字的请求

			NotifyEntity entity = new NotifyEntity();
			entity.notifyKey = "message_received";
			entity.notifyType = notifyType;
			entity.bundle = msgBundle;
			entity.message = message;
			entity.sessionType = session.getSessionType();

			// In groups the lookup targets the sender, in one-to-one chats the peer.
			long focusedUserId = isGroup ? message.getFrom() : peerId;
			fetchNumberAndNotifyMessageArrive(focusedUserId, entity);

		} else {
			Trace.T(" send message ");
			CoreService.sendToMain("message_received", notifyType, msgBundle);
			CoreContext.getInstance().mNewsAlertManager.notify(message, session.getSessionType());
		}
		// 刷新消息列表
		CoreService.sendToMain("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 1048581, null);
	}

	// 先查询陌生人号码, 再通知消息到达
	private static void fetchNumberAndNotifyMessageArrive(long userId, final NotifyEntity entity) {
		// Builds the id-to-number request with the event header, the active user id and the user
		// to look up; the reply arrives on the anonymous callback below.
		CinRequest request = new CinRequest((byte) 82);
		request.addHeader(new CinHeader((byte) 13, SDKIDToNumber.ID_TO_NUMBER_EVENT));
		request.addHeader(new CinHeader((byte) 1, CoreContext.getInstance().mActiveUser.userId));
		request.addHeader(new CinHeader((byte) 18, userId));

		SDKIDToNumber request_num = new SDKIDToNumber();
		request_num.init(CoreContext.getInstance().mCinClient, null);
		request_num.request(request, new SDKIDToNumber.SDKIDToNumberResponse() {
			@Override
			public void on_response_num_to_ids(String[] number, long[] userid) {

				// The reply reports numbers and user ids as parallel arrays, and the loop expects
				// userid to be at least as long as number.
				Trace.T("size: " + number.length);
				for (int i = 0; i < number.length; i++) {
					Trace.T(number[i] + " --> " + userid[i]);
				}

				// The pairs are first broadcast so the UI can refresh contact names, then the
				// session is renamed to the first returned number, and only after that are the
				// deferred message broadcast and alert sent.
				Bundle replyBd = new Bundle();
				replyBd.putLongArray("user_id", userid);
				replyBd.putStringArray("MOBILE_PHONE", number);
				CoreService.sendToMain("NOTIFY_NUMBER_TO_ID", 1048579, replyBd);
				// The session is found through the session id that getMsgBundle put into the
				// bundle, and the code expects that session to still exist and at least one number
				// to be returned.
				RCSSession session = SessionDAO.getSessionBySessionId(null,
						entity.bundle.getString("session_id"));
				session.setName(number[0]);
				SessionDAO.update(null, session);
				Trace.T("send message" + session.getName());
				CoreService.sendToMain("message_received", entity.notifyType, entity.bundle);
				CoreContext.getInstance().mNewsAlertManager.notify(entity.message, entity.sessionType);
			}

			// On failure only the reason is logged: the message stays stored, but no
			// message_received broadcast or alert is ever sent for it.
			@Override
			public void on_response_failed(List<String> numbers, List<Long> userids, String reason) {
				Trace.T(reason);
			}

		});
	}

	/**
	 * build MessageBase
	 */
	public static MessageBase buildMessage(int chatType, int type, long from, long to, byte[] messageId,
                                           long status, long sequence, long dateTime) {

		MessageBase message = MessageFactory.createMessage(type, CinHelper.bytes2Hex(messageId));
		// chatType 1 is the group case; every other chat type, including public accounts, follows
		// the one-to-one sync rule for direction and from/to.
		if (chatType == 1) {
			if(from == CoreContext.getInstance().mActiveUser.userId)
				message.setDirection(0);
			else 
				message.setDirection(1);
			message.setTo(to);
			message.setFrom(from);
		} else {
			if (new MessageStatus(status).isSync) {
				message.setDirection(0);
				message.setTo(from);
				message.setFrom(to);
			} else {
				message.setDirection(1);
				message.setTo(to);
				message.setFrom(from);
			}
		}
		message.setDatetime(dateTime);
		message.setMessageId(CinHelper.bytes2Hex(messageId));
		message.setSequence(sequence);
		return message;
	}

	/**
	 * Schedules one retry of saveAndNotify two seconds later, returning true only when the retry
	 * was posted; it gives up when core services, the active user or the required network state
	 * are missing, or when this message id was already reposted.
	 */
	@SuppressWarnings("unused")
	private static boolean delaySaveAndNotify(final int chatType,final MessageBase message) {
		// Bounds the pending list by dropping all remembered ids once it exceeds 100, so after
		// that an id may be reposted again.
		if (mPendingMessage.size() > 100) {
			mPendingMessage.clear();
		}
		if (CoreContext.getInstance().mNewsAlertManager == null
				|| CoreContext.getInstance().workHandler == null
				|| CoreContext.getInstance().mActiveUser == null
				|| CoreContext.netWorkState.getNetworkState() != 2) {
			Trace.T("drop " + message.getSequence() + " " + message.getMessageId());
			return false;
		}

		// Ids are only ever added, apart from the bulk clear above, so a message that fails again
		// after its retry is not posted a second time.
		if (mPendingMessage.contains(message.getMessageId())) {
			Trace.T("drop rep " + message.getSequence() + " " + message.getMessageId());
			return false;
		}
		Trace.T("repost " + message.getSequence() + " " + message.getMessageId());
		mPendingMessage.add(message.getMessageId());

		CoreContext.getInstance().workHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				saveAndNotify(chatType, message);
			}
		}, 2000);

		return true;
	}

	/**
	 * Called when a public-account message arrives from an account with no local record: it
	 * fetches the followed-account list and stores the message only if the sender appears in it;
	 * otherwise, or on failure, the message is logged and dropped.
	 */
	public static void requestPublicListAndSave(final MessageBase message) {
		if (CoreContext.getInstance().mActiveUser == null) {
			Trace.T("error drop msg " + message.getSequence());
			return;
		}
		Trace.T("fetch focus pulic " + message.getFrom() + " " + message.getSequence());
		PublicWorker pw = new PublicWorker() {
			@Override
			public void onPublicGetFocusOk(ArrayList<PublicEntity> public_list) {
				// The base handler runs before the scan so its own processing of the list happens
				// first.
				super.onPublicGetFocusOk(public_list);
				boolean focused = false;
				for (PublicEntity pe : public_list) {
					long pid = pe.getPublicId();
					Trace.T(pid);
					if (pid == message.getFrom()) {
						focused = true;
						break;
					}
				}
				if (!focused) {
					Trace.T("error requestPublicListAndSave drop msg not focus " + message.getFrom() + " "
							+ message.getSequence());
				} else {
					Trace.T("requestPublicListAndSave find " + message.getFrom() + " " + message.getSequence());
					// Re-enters the save path as a public-account message (chatType 3), which
					// repeats the PublicDAO lookup for the sender.
					saveAndNotify(3, message);
				}
			}

			@Override
			public void onPublicGetFocusFailed(String reason) {
				super.onPublicGetFocusFailed(reason);
				Trace.T("error requestPublicListAndSave drop msg " + message.getMessageId());
			}
		};
		pw.setCinClient(CoreContext.getInstance().mCinClient);
		// The request is made for the active user, whose presence was checked on entry.
		pw.sendMessage(PublicWorker.requestPublicGetFocus(CoreContext.getInstance().mActiveUser.userId));
	}

	/**
	 * Entry point used by every int-chatType callback; it ignores the return value of
	 * saveAndNotifyImpl, so callers cannot see whether the message was delayed.
	 */
	public static void saveAndNotify(int chatType, MessageBase message) {
		saveAndNotifyImpl(chatType, message);
	}

	/**
	 * chatType: 1 群聊, 2 单聊, 3 公众号
	 *
	 * @return true 消息已交给延迟队列
	 */
	public static boolean saveAndNotifyImpl(int chatType, MessageBase message) {
		// Checks run in this order: sender filtering, session find-or-create, duplicate check,
		// insert, media downloads, then notification, either immediate or deferred until the
		// unknown sender is resolved.
		Trace.T("zed saveAndNotify " + message.getMessageId());

		boolean sessionNew = false;
		int status = -1;
		int organizeState = -1;
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		// Peer: group id for chatType 1, otherwise the other party as chosen by buildMessage's
		// direction.
		long peerId = chatType == 1 ? message.getTo() : (message.getDirection() == 1 ? message
				.getFrom() : message.getTo());

		boolean isUnknown = false;

		if (chatType != 1) {
			// For one-to-one messages other than SMS the sender is checked against contacts: a
			// blacklisted contact drops the message, and a missing contact or blank display name
			// marks it unknown. In mobile-number-only mode only the id-to-number cache decides.
			if (message.getType() != 12 && chatType == 2) {
				if (!SDKProfile.inst().isMobileNumberOnly()) {
					TContact contact = RCSContactDataDAO.getSingleDataByUserId(cr, peerId);
					if (null == contact) {
						isUnknown = true;
					} else {
						if (contact.isBlack()) {
							return false;
						}
						if (TextUtils.isEmpty(contact.getDisplayName())) {
							isUnknown = true;
						}
					}
				} else if (IDNumberPairCore.inst().get_number_by_id(peerId) == null) {
					Trace.T("user null");
					isUnknown = true;
				}
			} else if (chatType == 3 && PublicDAO.getOne(null, peerId) == null) {
				Trace.T("public id not exist, try fetch...");
				requestPublicListAndSave(message);
				return false;
			}
		} else {
			// Group messages are dropped when neither groups nor organisations are enabled in the
			// SDK profile.
			if(!SDKProfile.inst().isGroupEnabled() && ! SDKProfile.inst().isOrganizeEnabled()){
				Trace.T("error drop unsupport group");
				return false;
			}

			status = GroupDAO.getGroupState(cr, peerId);
			organizeState = OrganizeDAO.getOrganizeState(cr, peerId);
			// When both the group and the organisation state are -1 the message goes to the delay
			// manager, if there is one, and true is returned; without a delay manager processing
			// continues and a session is created as usual.
			if (status == -1 && organizeState == -1) {
				Trace.T("group not init "+peerId);
				if (CoreContext.getInstance().mDelayMessageManager != null) {
					CoreContext.getInstance().mDelayMessageManager.addMessage(chatType, message);
					return true;
				}
			} else {
				// State 3 in either table drops the message.
				if (status == 3||organizeState == 3) {
					return false;
				}
			}
			// The group sender is unknown when there is no contact row or it has no display name,
			// which later triggers a card or number request for that sender.
			TContact contact = RCSContactDataDAO.getSingleDataByUserId(cr, message.getFrom());
			if (null == contact || TextUtils.isEmpty(contact.getDisplayName())) {
				isUnknown = true;
			}
		}

		if (message.getDirection() == 0) {
			message.setMsgStatus(1);
			message.setRead(true);
		}

		RCSSession session;
		synchronized ("SessionDAO") {
			// SessionUtil.findSession is used here, not SessionDAO.getSession directly as in the
			// other paths.
			session = SessionUtil.findSession(cr, peerId);
			
			if(session == null){
				Trace.T("session is null");
			}

			if (session == null) {
				// New session type by chat kind: group 2, or 8 if an organisation exists for the
				// target id; public account 6; chatType 4 gives 7; anything else 0. The message
				// sequence is passed as the session's starting version.
				if(chatType == 1) {
					if (OrganizeDAO.getOrganize(cr,message.getTo())!=null){
						session = SessionFactory.createSession(peerId, null, 8,message.getSequence());
					} else {
						session = SessionFactory.createSession(peerId, null, 2,message.getSequence());
					}
				} else if (chatType == 3) {
					session = SessionFactory.createSession(peerId, null, 6,message.getSequence());
				} else if (chatType == 4) {
					session = SessionFactory.createSession(peerId, null, 7,message.getSequence());
				} else {
					session = SessionFactory.createSession(peerId, null, 0,message.getSequence());
				}
				if (message.getType() == 12) {
					session.setMobileNumber(((MessageText)message).getMobileNum());
				}
				session.setShow(true);
				SessionDAO.insert(cr, session);
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), String.format(CREATE_THREAD_TABLE_SECTION, session
						.getSessionId()));
				sessionNew = true;
			} else {
				// For an existing session, a positive sequence raises its max version, and a group
				// session whose target is an organisation is switched to type 8 before that
				// update.
				if(message.getSequence()>0) {
					if(chatType==1&&OrganizeDAO.getOrganize(cr,message.getTo())!=null){
						session.setSessionType(8);
						SessionDAO.update(null, session);
					}

					session.setMaxVersion(message.getSequence());
					SessionDAO.update(cr, session);
				}

				if (!session.isShow()) {
					Trace.T("show session " + session.getSessionId());
					session.setShow(true);
					SessionDAO.showSession(cr, session.getSessionId(),
							Long.toString(session.getPeerId()));
					sessionNew = true;
				}
			}
		}

		Trace.T(sessionNew+"newSession");
		// Duplicate handling as in the other paths: the same id with the same stored sequence
		// returns false without storing, and the same id with another sequence is stored under a
		// new hex UUID.
		if (!sessionNew) {
			long maxseq = MessageDAO.getMessageSequence(cr, session.getSessionId(), message.getMessageId());
			if (maxseq > 0) {
				if (maxseq == message.getSequence()){
					return false;
				}
				message.setMessageId(CinHelper.getHexUUID());
			}
		}
		// The local sort key is sequence times 100, so sequence 12 gives 700-style spacing of
		// 1200; the thumbnail and voice file statuses are set before the insert so the stored row
		// matches the queued downloads.
		message.setLocalSequence(message.getSequence() * 100);
		if (message.hasThumb()) {
			message.setThumbStatus(2);
		}
		if (message.getType() == 3) {
			message.setFileStatus(2);
		}

		MessageDAO.insert(cr, message, session.getSessionId());

		// Multi-image (10) and rich text (58) queue every image of the message.
		if(message.getType() == 10 || message.getType() == 58){
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
			.appendMessageMultiImageToDownload(session.getSessionId(), (MessageImages)message, 1, 0);
		}

		// A shared link (56) with share type 2 and a non-empty image id gets its thumbnail queued
		// through the outlink download; thumb status 2 is set again here after the insert.
		if(message.getType() == 56 && ((MessageMultiple)message).getShareType()== 2
				&& (((MessageMultiple)message).getImageId()!=null && !((MessageMultiple)message).getImageId().equals(""))){
			message.setThumbStatus(2);
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
			.appendMessageOutLinkToDownload(session.getSessionId(), (MessageMultiple)message, 1);
		}else if (message.getType() == 15){
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
			.appendMessageForwardToDownLoad(session.getSessionId(), (MessageForward)message, 1);
		} else if (message.getType() == 14){
			// Image-text messages try to fetch the first entity's image directly; the code expects
			// the list to hold at least one entity.
			MessageImageText m=(MessageImageText)message;
			ImageTextEntity entity=m.getList().get(0);
			if (entity.getImageUrl()!=null && !TextUtils.isEmpty(entity.getImageUrl())){
				// The fetch runs on the calling thread with 20 s connect and read timeouts, so the
				// notification below waits until it finishes or fails; a non-200 answer or any
				// exception falls back to the download queue.
				try {
					URL u = new URL(entity.getImageUrl());
					if(u.getProtocol().equalsIgnoreCase("https")){
						HttpsURLConnection urlConnection = (HttpsURLConnection) u
								.openConnection();
						urlConnection.setRequestMethod("GET");
						urlConnection.setConnectTimeout(20000);
						urlConnection.setReadTimeout(20000);
						urlConnection.connect();// 获取连接
						// Only an HTTP 200 is written to the entity's image path; any other status
						// code is left to the data transfer worker to fetch again.
						if (urlConnection.getResponseCode() == 200) {
							File imageFile = new File(entity.getImagePath());
							InputStream in = urlConnection.getInputStream();
							byte[] buffer = new byte[1024];// 缓冲数据
							int leng = 0;// 循环读取
							FileOutputStream fos = new FileOutputStream(imageFile);
							while ((leng = in.read(buffer)) != -1) {
								fos.write(buffer, 0, leng);
							}
							fos.close();
						} else {
							CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
									.appendMessageImageTextToDownload(session.getSessionId(), (MessageImageText)message, 1, 0);
						}

					} else {
						// Plain HTTP follows the same steps as the HTTPS branch above.
						HttpURLConnection urlConnection = (HttpURLConnection) u
								.openConnection();

						urlConnection.setRequestMethod("GET");
						urlConnection.setConnectTimeout(20000);
						urlConnection.setReadTimeout(20000);
						urlConnection.connect();// 获取连接
						if (urlConnection.getResponseCode() == 200) {
							File imageFile = new File(entity.getImagePath());
							InputStream in = urlConnection.getInputStream();
							byte[] buffer = new byte[1024];// 缓冲数据
							int leng = 0;// 循环读取
							FileOutputStream fos = new FileOutputStream(imageFile);
							while ((leng = in.read(buffer)) != -1) {
								fos.write(buffer, 0, leng);
							}
							fos.close();
						} else {
							CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
									.appendMessageImageTextToDownload(session.getSessionId(), (MessageImageText)message, 1, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
			   		 .appendMessageImageTextToDownload(session.getSessionId(), m, 1, 0);
				}
			} else {
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
						   		 .appendMessageImageTextToDownload(session.getSessionId(), m, 1, 0);	
			}
		} else if ((message.getType() != 16) && message.hasThumb()) {
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
					.appendMessageToDownload(session.getSessionId(), (MessageMultiple) message, 1);
		
		}

		// Voice clips additionally queue the audio file itself in mode 2.
		if (message.getType() == 3) {
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
					.appendMessageToDownload(session.getSessionId(), (MessageMultiple) message, 2);
		}

		// A sticker not yet known locally is registered with package -1, its file id as path
		// suffix and the width and height kept in latitude and longitude, then queued for
		// download; a known sticker is reused without a new entry.
		if (message.getType() == 6) {
			MessageMultiple msg = (MessageMultiple) message;
			String emoti_id = msg.getFileId();
			int emoti_size = msg.getFileSize();
			if (EmoticonDAO.getEmoticon(cr, emoti_id) == null) {
				EmoticonBean emoticon = new EmoticonBean();
				emoticon.setFileId(emoti_id);
				emoticon.setPackageId(-1L);
				emoticon.setFileSize(emoti_size);
				emoticon.setPath(DirectoryBuilder.DIR_EMOTICON_SINGLE + emoti_id);
				emoticon.setStatus(1);
				emoticon.setPackageToken(message.getContent());
				emoticon.setWidth((int) msg.getLatitude());
				emoticon.setHeight((int) msg.getLongitude());
				EmoticonDAO.insert(cr, emoticon);
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
						.appendEmoticonToDownload(5, -1L,
								emoti_id, emoti_size, emoticon.getPath());
			}
		}
		int notifyType = sessionNew ? 1048582 : 1048576;
		Bundle msgBundle = MessageWorker.getMsgBundle(message.getMessageId(),session.getSessionId());
		// The status flag is set when either the group state or the organisation state is 2.
		if (chatType == 1 && status == 2) {
			msgBundle.putBoolean("status", true);
		} else if(chatType == 1 && organizeState == 2){
			msgBundle.putBoolean("status", true);
		}

		// Unknown senders defer the broadcast and alert into a NotifyEntity; the worker that
		// resolves the sender sends them, so in this branch nothing is announced right away.
		if (isUnknown) {
			// send broadcast after fetch contact's number and display name
			// 发出一条获取陌生人号码和名字的请求

			NotifyEntity entity = new NotifyEntity();
			entity.notifyKey = "message_received";
			entity.notifyType = notifyType;
			entity.bundle = msgBundle;
			entity.message = message;
			entity.sessionType = session.getSessionType();
			// Mobile-number-only mode resolves the sender through an id-to-number request;
			// otherwise a card request is sent through the card worker carrying the entity.
			if (SDKProfile.inst().isMobileNumberOnly()) {

				long focusedUserId = chatType == 1 ? message.getFrom() : peerId;
				fetchNumberAndNotifyMessageArrive(focusedUserId, entity);

			} else {

				long focusedUserId = chatType == 1 ? message.getFrom() : peerId;
				CoreContext
						.getInstance()
						.mCoreDispatcher
						.getCardWorker()
						.sendMessageWithNotify(
								CardBroker.takeCard(focusedUserId, 0L),
								entity);
			}
			
		} else {
			CoreService.sendToMain("message_received", notifyType, msgBundle);
			CoreContext.getInstance().mNewsAlertManager.notify(message, session.getSessionType());
		}
		// Every path except the delay-manager handoff returns false, including successful saves.
		return false;
	}

	/**
	 * Public email messages are type 20 and are built with status 0; message id, datetime and
	 * sequence are set again with the same values buildMessage already used.
	 */
	@Override
	public void EMailPublicReceived(int chatType, long from, long to, String sendName, String title, byte[] messageId, long sequence,
			long dateTime, String url, boolean imgFlag, String description, String detailsContent, String mailContent, Map<String, String> contentMap) {


		MessagePublicEmail message = (MessagePublicEmail) buildMessage(chatType, 20,
				from, to, messageId, 0L, sequence, dateTime);
        message.setName(sendName);
        message.setTitle(title);
        message.setUrl(url);
        message.setMessageId(CinHelper.bytes2Hex(messageId));
        // setFujian receives the image flag from the callback.
        message.setFujian(imgFlag);
        message.setDatetime(dateTime);
        message.setDescription(description);
        message.setDetailsContent(detailsContent);
        message.setSequence(sequence);
        message.setMail_content(mailContent);
        message.setContent_m(contentMap);

        Trace. T("name "+ sendName +"ti  "+title+"  id   "+ CinHelper.bytes2Hex(messageId)+"  sequence "+
				sequence+"  time "+dateTime+"  url "+url+" fujian  "+imgFlag +" des  "+description+"  con "+
				contentMap);



		saveAndNotify(chatType, message);
	}

	/**
	 * Unsupported messages are only logged by sender id; nothing is stored.
	 */
	@Override
	public void unsupportMessageRecved(long from, CinMessage msg) {
		Trace.T(from);
	}
	
	/**
	 * Bill notices are built by their own factory method; the parsed JSON decides whether the
	 * message is kept.
	 */
	@Override
	public void billNotificationsReceived(int chatType,  long from,long to,byte[] messageId,
			long dateTime, long sequence, String content) {
		MessageBillNotify message = (MessageBillNotify) MessageFactory
				.createMessageBillNotify(content, to, from, dateTime, messageId, sequence);
		BillNotify notify = JsonParserUtil.parserBillNotify(message.getContent());
		// A parsed notice is dropped when its send time is empty, its title text is empty or the
		// send time is not exactly 14 characters; for example a 12-character send time drops it.
		// If parsing returns null the message is still saved.
		if (notify != null && (TextUtils.isEmpty(notify.getSendTime())||TextUtils.isEmpty(notify.getTitle().text)||(!TextUtils.isEmpty(notify.getSendTime())&&(notify.getSendTime().length()!=14)))) {
			return;
		}
		saveAndNotify(chatType, message);
	}
	
	/**
	 * Organisation notices all go to one fixed peer id with session type 9, and earlier pending
	 * notices from the same sender are updated instead of piling up.
	 */
	private void saveAndNotifyOrganize(MessageBase message, int organizeType) {
		boolean sessionNew = false;
		// All organisation notices share this one peer id, so they appear in a single session.
		long peerId = 21001L;
		ContentResolver cr = CoreContext.getInstance().getContext().getContentResolver();
		RCSSession session;
		synchronized ("SessionDAO") {
			session = SessionDAO.getSession(cr, peerId);
			if (session == null) {
				sessionNew = true;
				session = SessionFactory.createSession(peerId, 9);
				session.setShow(true);
				SessionDAO.insert(cr, session);
                ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), String.format(CREATE_THREAD_TABLE_SECTION, session
						.getSessionId()));
			} else {
				if (!session.isShow()) {
					Trace.T("show session " + session.getSessionId());
					session.setShow(true);
					SessionDAO.showSession(cr, session.getSessionId(),
							Long.toString(session.getPeerId()));
					sessionNew = true;
				}
			}
		}
		
//		判断组织通知消息是否已存在
		List<MessageBase> oMessages = MessageDAO.getAllSessionMessage(cr, session.getSessionId());
		// Set when a pending notice was overwritten in place, which ends the method without
		// inserting a new row.
		boolean inserted = false;    	//是否数据库中已存在以插入，如果已经插入不再执行插入操作
		for(MessageBase message1:oMessages){
			if(message1.getFrom()==message.getFrom()){
				MessageOrganizeNotify notification = ((MessageOrganizeNotify)message1);
				// Only notices still pending (accept state -1) from the same sender are
				// considered.
				if(notification.getmAcceptState()==-1){ 	
					// A pending notice whose stored notify type is 2 is replaced in place: the new
					// message takes its id, local sequence and content, inherits the organisation
					// name if it has none, and is saved over the old row.
					if(notification.getmNotifyType() == 2){		// 用新通知覆盖未处理的旧通知
						message.setMessageId(message1.getMessageId());
						message.setLocalSequence(message1.getLocalSequence());
						message.setContent(message1.getContent());
						if(((MessageOrganizeNotify)message).getmOrganizeName()==null){
							((MessageOrganizeNotify)message).setmOrganizeName(notification.getmOrganizeName());
						}
						((MessageOrganizeNotify)message).setmNotifyType(2);
						MessageDAO.update(cr, message, session.getSessionId());
						
						Bundle msgBundle = MessageWorker.getMsgBundle(message.getMessageId(),session.getSessionId());
						msgBundle.putInt("KEY", organizeType);
						CoreService.sendToMain("message_received", 1048576, msgBundle);
						inserted = true;
					}else{										// 只更新旧通知的处理状态
						notification.setmAcceptState(((MessageOrganizeNotify)message).getmAcceptState());
						MessageDAO.update(cr, message1, session.getSessionId());
						Bundle msgBundle = MessageWorker.getMsgBundle(message.getMessageId(),session.getSessionId());
						msgBundle.putInt("KEY", organizeType);
						CoreService.sendToMain("message_received", 1048576, msgBundle);
					}	
				}
			}
			// Returning inside the loop stops at the first overwritten notice.
			if(inserted)
				return;
		}
			
		// The usual duplicate rule: same id and sequence means drop, same id with another sequence
		// means a new UUID.
		if (!sessionNew) {
			long maxseq = MessageDAO.getMessageSequence(cr, session.getSessionId(), message.getMessageId());
			if (maxseq > 0) {
				if (maxseq == message.getSequence()) {
					return;
				} else {
					message.setMessageId(CinHelper.getHexUUID());
				}
			}
		}
		// Unlike the chat paths, the local sequence is the session's current maximum plus one, so
		// organisation notices sort by arrival order regardless of server sequence.
		message.setLocalSequence(MessageDAO.getMaxLocalSequence(cr, session.getSessionId())+1);
		MessageDAO.insert(cr, message, session.getSessionId());
		int notifyType = sessionNew ? 1048582 : 1048576;
		Bundle msgBundle = MessageWorker.getMsgBundle(message.getMessageId(),session.getSessionId());
		// The organisation type is sent under KEY so the receiver can tell which notice kind
		// arrived.
		msgBundle.putInt("KEY", organizeType);
		CoreService.sendToMain("message_received", notifyType, msgBundle);
		CoreContext.getInstance().mNewsAlertManager.notify(message, session.getSessionType());
	
	}

	/**
	 * An invitation is stored as pending (accept state -1) with notify type 0, so later notices
	 * from the same sender update its accept state; it is sent with organisation type 16.
	 */
	@Override
	public void organizeNotifyReceived(long from, long to, byte[] messageId, long status,
			long sequence, long dateTime, int type, String content, long inviter_id, String inviter_name, String organize_name) {
		MessageOrganizeNotify message = (MessageOrganizeNotify) buildMessage(false, type, from, to, messageId, status,
				sequence, dateTime);
		message.setContent(content);
		message.setmInviteId(inviter_id);
		message.setmInviteName(inviter_name);
		message.setmOrganizeName(organize_name);
		message.setmAcceptState(-1);
		message.setmNotifyType(0);
		// The log line prints the byte array's object string, not the hex id.
		Trace.T("notify invite  ,inviteid "+inviter_id+"messageid   "+ messageId.toString());
		saveAndNotifyOrganize(message, 16);
	}
	
	/**
	 * 被踢退群通知消息
	 */
	@Override
	public void organizeNotifyLeave(long from, long to, byte[] messageId,
			long status, long sequence, long dateTime, int type, String content) {
		MessageOrganizeNotify message = (MessageOrganizeNotify) buildMessage(false, type, from, to, messageId, status,
				sequence, dateTime);
		message.setContent(content);
		message.setmAcceptState(2);
		saveAndNotifyOrganize(message, 19);
	}
	

	/**
	 * 解散消息
	 */
	@Override
	public void organizeNotifyDiss(long from, long to, byte[] messageId,
			long status, long sequence, long dateTime, int type, String content) {
		MessageOrganizeNotify message = (MessageOrganizeNotify) buildMessage(false, type, from, to, messageId, status,
				sequence, dateTime);
		message.setContent(content);
		message.setmAcceptState(3);
		saveAndNotifyOrganize(message, 39);
	}

	/**
	 * A rejection is stored with accept state 4, the organisation name and organisation type 33.
	 */
	@Override
	public void organizeRejectNotifyReceived(long from, long to, byte[] messageId, long status, long sequence,long dateTime,
			int type, String organize_name, String content) {
		MessageOrganizeNotify message = (MessageOrganizeNotify) buildMessage(false, type, from, to, messageId, status,
				sequence, dateTime);
		message.setContent(content);
		message.setmAcceptState(4);
		message.setmOrganizeName(organize_name);
		saveAndNotifyOrganize(message, 33);
	}

	/**
	 * An application is stored as pending (-1) with notify type 1 and organisation type 35, so a
	 * later notice from the same applicant updates its accept state.
	 */
	@Override
	public void organizeApplyNotifyReceived(long from, long to, byte[] messageId, long status, long sequence,long dateTime,
			int type, long inviter_id, String content, String inviter_name, String organize_name) {
		MessageOrganizeNotify message = (MessageOrganizeNotify) buildMessage(false, type, from, to, messageId, status,
				sequence, dateTime);
		message.setContent(content);
		message.setmInviteId(inviter_id);
		message.setmInviteName(inviter_name);
		message.setmOrganizeName(organize_name);
		message.setmAcceptState(-1);
		message.setmNotifyType(1);
		saveAndNotifyOrganize(message, 35);
	}

	/**
	 * A refusal is stored with accept state 1 and notify type 2 under organisation type 40, and
	 * afterwards the organisation id is broadcast separately.
	 */
	@Override
	public void organizeRefuseNotifyReceived(long from, long to, byte[] messageId, long status, long sequence,long dateTime,
			int type, String organize_name, String content) {
		MessageOrganizeNotify message = (MessageOrganizeNotify) buildMessage(false, type, from, to, messageId, status,
				sequence, dateTime);
		message.setContent(content);
		message.setmAcceptState(1);
		message.setmOrganizeName(organize_name);
		message.setmNotifyType(2);
		saveAndNotifyOrganize(message, 40);
		
		Bundle data = new Bundle();
		data.putLong("organize_id", from);
		CoreService.sendToMain("NOTIFY_ALLOW_NOTIFY", 1048580, data);
	}

	/**
	 * Rich text (type 58) combines text, mentions and several images; each image gets its local
	 * paths before saveAndNotifyImpl queues them all.
	 */
	@Override
	public void richtextReceived(int chatType, long from, long to, byte[] messageId, long status, long sequence,
			long dateTime, String content, List<ClientImageInfo> imageInfos, boolean isAtme, String userIds) {
		MessageImages message = (MessageImages) buildMessage(chatType, 58, from, to, messageId,
                status, sequence, dateTime);
		
		for(ClientImageInfo info : imageInfos){
			info.setThumbPath(MessageMultiple.getDefaultThumbPath(info.getThumbId()));
			info.setFilePath(MessageMultiple.getDefaultFilePath(true, 58, info.getFileId(), info.getFileName()));
			// Original-image paths are filled only for entries flagged as origin.
			if(info.isOrigin()){
				info.setOriginPath(MessageMultiple.getDefaultOriginPath(info.getOriginId()));
			}
		}
		
		message.setImgInfos(imageInfos);
		message.setContent(content);
		message.setAtMe(isAtme);
		message.setAtUserIds(userIds);
		saveAndNotify(chatType, message);
	}
	
	
	/**
	 * An access notice is stored with accept state 0 and notify type 2 under organisation type 18,
	 * then the organisation id is broadcast with a different notify type than the refusal path
	 * uses.
	 */
	@Override
	public void organizeAcessNotify(long from, long to, byte[] messageId, long status, long sequence,long dateTime,
			int type, String content) {
		MessageOrganizeNotify message = (MessageOrganizeNotify) buildMessage(false, type, from, to, messageId, status,
				sequence, dateTime);
		message.setContent(content);
		message.setmAcceptState(0);
		message.setmNotifyType(2);
        saveAndNotifyOrganize(message, 18);
        
		Bundle data = new Bundle();
		data.putLong("organize_id", from);
		CoreService.sendToMain("NOTIFY_ALLOW_NOTIFY", 1048579, data);
	}
}
