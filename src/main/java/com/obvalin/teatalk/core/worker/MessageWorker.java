/*
 * Routes client-side commands carried as CinMessage objects and turns the broker's result
 * callbacks into database updates and broadcasts to the main side through CoreService.sendToMain.
 * requestReceived is the entry point: a message without an Event is a chat message, which
 * normalMsg looks up by the session and message ids in headers 18 and 5 and then either sends at
 * once or hands to the data transfer worker when a file must be uploaded first. A message with an
 * Event goes to the history worker, to transfer control, to emoticon or file downloads, or to the
 * undo request. The listener callbacks report results back through messageStatusChanged and
 * similar static helpers, which write MessageDAO rows and then send a Bundle built by
 * getMsgBundle. All shared state lives in the CoreContext singleton, and every instance registers
 * itself as its own broker listener when it is constructed.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ToastUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.MessageUtil;
import com.obvalin.teatalk.database.dao.FavoriteMsgDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.model.FavoriteMsgInfo;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.MessageImageText;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.MessageText;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The class is both the broker and its own MessageBrokerListener, so results for requests sent
 * through an instance come back to the callbacks defined below.
 */
public class MessageWorker extends MessageBroker implements MessageBroker.MessageBrokerListener {

	/**
	 * Event numbers that callers put in msg.Event; requestReceived switches on them together with
	 * plain literal codes such as 106 and 107.
	 */
	public static final int WORK_EVENT_STOP_UPLOAD = 102;
	public static final int WORK_EVENT_STOP_DOWNLOAD = 103;
	public static final int WORK_EVENT_DOWNLOAD_EMOTICON_INFOS = 104;
	public static final int WORK_EVENT_DOWNLOAD_EMOTICON_PACKAGE = 112;
	public static final int WORK_EVENT_DOWNLOAD_FAVORITE_MSG = 122;
	public static final int WORK_EVENT_DOWNLOAD_FAVORITE_MSG_FILE = 124;
	public static final int WORK_EVENT_DOWNLOAD_MSG_FILE = 125;
	public static final int WORK_EVENT_DOWNLOAD_MSG_FILE_FOR_CUSTOM = 138; // 下载自定义消息关联的文件

	public MessageWorker() {
		super();
		// Binds this broker to the shared client with itself as listener, so each new
		// MessageWorker, including the ones requestReceived creates, is a separate broker on the
		// same client.
		init(CoreContext.getInstance().mCinClient, this);
	}

	/**
	 * Dispatches on msg.Event and has no default case, so an Event value that matches no case is
	 * dropped without any log or reply.
	 */
	public void requestReceived(int type, CinMessage msg) {
		if (null == msg.Event) {
			// msg.Event为空，认为是普通消息下发到服务端
			if (13L == msg.getHeader((byte) 10).getInt64()) {
                String webId = msg.getHeader((byte) 18).getString();
                // A fresh worker sends this request, so its send result is reported to that new
                // instance's own listener methods.
                MessageWorker mw = new MessageWorker();
                mw.sendRequest((CinRequest) msg, webId);
				Trace.T("发送图文2");
			} else {
				sendMessageToServer(msg);
			}
		} else {
			// The 64-bit event value is narrowed to int before the switch.
			int event = (int) msg.Event.getInt64();
			switch (event) {
			case 11: // 清空消息记录
				Trace.T("CLEAR_RECORDS");
				// The clear-records request is sent unchanged through this worker's broker.
				sendRequest((CinRequest) msg);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8: // 消息记录相关请求
				Trace.T("MessageHistory:" + msg.Event.getInt64());
				// Events 2 to 8 are not sent by this broker but are passed whole to the history
				// worker from the dispatcher.
				CoreContext.getInstance().mCoreDispatcher.getMessageHistoryWorker().sendRequest((CinRequest) msg);
				break;
			case 1:
				Trace.T("发送图文1");
				// As in the Event-less type 13 path, header 18 serves as the target session id.
				String sessionIdTwo = msg.getHeader((byte) 18).getString();
				Trace.T("sessionIdTwo:" + sessionIdTwo);
                MessageWorker messageWorker = new MessageWorker();
                messageWorker.sendRequest((CinRequest) msg, sessionIdTwo);
				break;
			case 107:
			case 113:
			case 126:
				// These three events need no local handling and are forwarded as they are.
				sendRequest((CinRequest) msg);
				break;
			case WORK_EVENT_STOP_UPLOAD: // 停止上传消息
				Trace.T("WORK_EVENT_STOP_UPLOAD");
				// Header 5 names the upload to cancel, while the download cancel below reads
				// header 7.
				String uploadId = msg.getHeader((byte) 5).getString();
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().stopUpload(uploadId);
				break;
			case WORK_EVENT_STOP_DOWNLOAD: // 停止下载消息
				Trace.T("WORK_EVENT_STOP_DOWNLOAD");
				String downloadId = msg.getHeader((byte) 7).getString();
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().stopDownload(downloadId);
				break;
			case WORK_EVENT_DOWNLOAD_EMOTICON_INFOS: // 获取表情列表
				Trace.T("WORK_EVENT_DOWNLOAD_EMOTICON_INFOS");
				String emoticonId = msg.getHeader((byte) 7).getString();
				// Size comes from header 22, the user id from header 18 and the emoticon type from
				// header 10, all read as 64-bit values.
				int size = (int) msg.getHeader((byte) 22).getInt64();
				long userId = msg.getHeader((byte) 18).getInt64();
				int type1 = (int) msg.getHeader((byte) 10).getInt64();

				// Header 24 is optional; without it a null package URL reaches the transfer
				// worker.
				String packageUrl = null;
				if (msg.getHeader((byte) 24) != null)
					packageUrl = msg.getHeader((byte) 24).getString();

				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
						.appendEmoticonToDownload(type1, userId, emoticonId, size, packageUrl);
				break;
			case WORK_EVENT_DOWNLOAD_EMOTICON_PACKAGE: // 下载表情包
				Trace.T("WORK_EVENT_DOWNLOAD_EMOTICON_PACKAGE");
				String emoticontId = msg.getHeader((byte) 7).getString();
				int thumbnailSize = (int) msg.getHeader((byte) 22).getInt64();
				long uId = msg.getHeader((byte) 18).getInt64();
				// Only the presence of header 24 matters here; its value is never read and simply
				// marks the download as an update.
				boolean isUpdate = msg.containsHeader((byte) 24);
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
						.appendEmoticonPackageToDownload(uId, emoticontId, thumbnailSize, isUpdate);
				break;
			case WORK_EVENT_DOWNLOAD_FAVORITE_MSG_FILE:
				Trace.T("WORK_EVENT_DOWNLOAD_FAVORITE_MSG_FILE");
				downloadFavoriteFile(msg);
				break;
			case WORK_EVENT_DOWNLOAD_MSG_FILE:
				Trace.T("WORK_EVENT_DOWNLOAD_MSG_FILE");
				downloadMsgFile(msg);
				break;
			case 106: // 撤回消息
				// The id must be read before header 25 is removed; the request then goes out
				// without that header, and the id travels beside it through sendRequestWithObj.
				String msgId = msg.getHeader((byte) 25).getString();
				msg.removeHeaders((byte) 25);
				Trace.T("EVENT_UNDO_MESSAGE " + msgId);
				sendRequestWithObj((CinRequest) msg, msgId);
				break;
			case WORK_EVENT_DOWNLOAD_MSG_FILE_FOR_CUSTOM: // 下载自定义消息的文件
				Trace.T("WORK_EVENT_DOWNLOAD_MSG_FILE_FOR_CUSTOM");
				downloadMsgFileForCustom(msg);
				break;
			}
		}
	}
	

	/**
	 * 下载收藏文件
	 * 
	 * @param msg
	 */
	private void downloadFavoriteFile(CinMessage msg) {
		// Needs a logged-in user and an existing favorite for the id in header 5, since both
		// mActiveUser and the looked-up favorite are dereferenced without checks.
		Trace.T();
		String id = msg.getHeader((byte) 5).getString();
		long userId = CoreContext.getInstance().mActiveUser.userId;
		FavoriteMsgInfo fInfo = FavoriteMsgDAO.get(CoreContext.getInstance().getContext().getContentResolver(), id,
				userId);
		int index = (int) msg.getHeader((byte) 19).getInt64();
		// Types 10 and 58 are queued as image sets with the header 22 thumbnail value, for example
		// index 2 and thumbnail 1 give appendFavoriteImagesToDownload(2, images, 1); type 14
		// passes a null session and a trailing 0.
		if ((fInfo.message.getType() == 10) || (fInfo.message.getType() == 58)) {
			// 多条图文
			int thumbnail = (int) msg.getHeader((byte) 22).getInt64();
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendFavoriteImagesToDownload(index,
					(MessageImages) fInfo.message, thumbnail);
		} else if (fInfo.message.getType() == 14) {
			// 大图文
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendMessageImageTextToDownload(null,
					(MessageImageText) fInfo.message, index, 0);
		} else {
			// Every other favorite type is cast to MessageMultiple, so its stored message must be
			// of that class or the cast throws.
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendFavoriteMsgToDownload(
					(MessageMultiple) fInfo.message, index);
		}
	}

	/**
	 * 下载消息关联的文件
	 * 
	 * @param msg
	 */
	private void downloadMsgFile(CinMessage msg) {
		// Header 19 gives the primary index, and header 22 gives an optional second index that
		// stays 0 when absent.
		Trace.T();
		String sessionId = msg.getHeader((byte) 18).getString();
		String msgId = msg.getHeader((byte) 5).getString();
		int index = (int) msg.getHeader((byte) 19).getInt64();
		int index2 = 0;
		if (msg.containsHeader((byte) 22)) {
			index2 = (int) msg.getHeader((byte) 22).getInt64();
		}

		MessageBase message = MessageDAO.findMessage(CoreContext.getInstance().getContext().getContentResolver(),
				sessionId, msgId);
		// When no stored message matches the session and message id, nothing is queued and the
		// request ends quietly.
		if (null == message) {
			return;
		}

		// Only the image-set branch and the final default branch use the header 19 index; the
		// forward, image-text, out-link and custom branches pass a fixed 1, and image-text also
		// forwards the second index.
		if ((message.getType() == 10) || (message.getType() == 58)) {
			// 多条图文
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendMessageMultiImageToDownload(sessionId,
					(MessageImages) message, index, index2);
		} else if (message.getType() == 15) {
			// 转发消息
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
					.appendMessageForwardToDownLoad(sessionId, (MessageForward) message, 1);
		} else if (message.getType() == 14) {
			// 大图文
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
					.appendMessageImageTextToDownload(sessionId, (MessageImageText) message, 1, index2);
		} else if (message.getType() == 56 // 外链
		) {
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendMessageOutLinkToDownload(sessionId,
					(MessageMultiple) message, 1);
		} else if (message.getType() == 16) { // 取回自定义消息
			try {
				// Type 16 content must be JSON holding imageSize and imageId; the thumbnail path
				// is derived from imageId, and any parse error is printed and leaves nothing
				// queued.
				JSONObject dsNote = new JSONObject(message.getContent());
				int imageSize = dsNote.getInt("imageSize"); // 图片大小
				String imageId = dsNote.getString("imageId"); // 图片ID
				String thumbPath = MessageImageText.getDefaultThumbPath(imageId);
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
						.appendMessageUserDefinedTextToDownload(sessionId, message, 1, imageId, imageSize, thumbPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Remaining types are cast to MessageMultiple and queued with the header 19 index.
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendMessageToDownload(sessionId,
					(MessageMultiple) message, index);
		}
	}

	/**
	 * 下载消息关联的文件(用于自定义消息)
	 * 
	 * @param msg
	 */
	private void downloadMsgFileForCustom(CinMessage msg) {
		// Builds a temporary message from headers instead of reading the database, so headers 18,
		// 5, 19, 10, 23 and 81 to 86 must all be present; each is dereferenced before the type
		// check below, even for type 0.
		Trace.T();
		String sessionId = msg.getHeader((byte) 18).getString();
		String msgId = msg.getHeader((byte) 5).getString();
		int index = (int) msg.getHeader((byte) 19).getInt64();
		// 消息类型
		int messageType = (int) msg.getHeader((byte) 10).getInt64();
		// 文件尺寸
		int fileSize = (int) msg.getHeader((byte) 81).getInt64();
		// 文件路径
		String filePath = msg.getHeader((byte) 82).getString();
		String fileId = msg.getHeader((byte) 83).getString();
		String thumbId = msg.getHeader((byte) 85).getString();
		String thumbPath = msg.getHeader((byte) 84).getString();
		int thumbFileSize = (int) msg.getHeader((byte) 86).getInt64();

		String filename = msg.getHeader((byte) 23).getString();

		// Type 0 stops here without queuing anything.
		if (messageType == 0) {
			return;
		}
		// The factory must return a MessageMultiple for the header 10 type, otherwise the cast
		// throws.
		MessageMultiple message = (MessageMultiple) MessageFactory.createMessage(messageType);
		message.setMessageId(msgId);
		if (!TextUtils.isEmpty(filename)) {
			message.setFileName(filename);
		}

		// File status 2 is set every time, whereas empty strings and sizes of 0 or less leave the
		// factory defaults untouched.
		message.setFileStatus(2);
		if (!TextUtils.isEmpty(thumbId)) {
			message.setThumbId(thumbId);
		}
		if (!TextUtils.isEmpty(thumbPath)) {
			message.setThumbPath(thumbPath);
		}
		if (thumbFileSize > 0) {
			message.setThumbFileSize(thumbFileSize);
		}
		if (!TextUtils.isEmpty(fileId)) {
			message.setFileId(fileId);
		}
		if (!TextUtils.isEmpty(filePath)) {
			message.setFilePath(filePath);
		}
		if (fileSize > 0) {
			message.setFileSize(fileSize);
		}
		// The synthetic message is queued with the header 19 index, just like ordinary messages in
		// downloadMsgFile.
		CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendMessageToDownload(sessionId, message,
				index);
	}

	/**
	 * 给服务器发送消息
	 * 
	 * @param msg
	 */
	private void sendMessageToServer(CinMessage msg) {
		Trace.T("");
		
		String sessionId = msg.getHeader((byte) 18).getString();
		String messageId = msg.getHeader((byte) 5).getString();
		
		// Header 10 becomes the messageType argument of normalMsg and is kept apart from the
		// stored message's own type, which decides the sending path.
		int relpyToMsgType = (int) msg.getHeader((byte) 10).getInt64();
		
		// Header 11 is optional; a null mobile is passed on as is.
		String mobile = null;
		if (msg.getHeader((byte) 11) != null) {
			mobile = msg.getHeader((byte) 11).getString();
		}
		
		normalMsg(relpyToMsgType, msg, sessionId, messageId, mobile);
	}

	/**
	 * 发送普通消息
	 * 
	 * @param messageType
	 * @param msg
	 * @param sessionId
	 * @param msgId
	 * @param mobile
	 */
	private void normalMsg(int messageType, CinMessage msg, String sessionId, String msgId, String mobile) {
		Trace.T("");
		// The stored message is looked up before the login check, and when a user is active it
		// must exist, because getType is called on it without a null check.
		MessageBase message = MessageDAO.findMessage(CoreContext.getInstance().getContext().getContentResolver(),
				sessionId, msgId);

		if (CoreContext.getInstance().mActiveUser == null) {
			Trace.T("unlogon. failed to send message");
			// A missing user marks the message with status 3, the same status onSendFailed writes,
			// so callers see an ordinary send failure.
			messageStatusChanged(sessionId, msgId, 3, 0L, true, 0L);
			return;
		}

		// Types 58 and 6 skip the transfer worker and are converted and sent as a single request.
		if (message.getType() == 58) {
			CinRequest sendMsg = MessageUtil.entityToCinMsg(false, messageType, CoreContext.getInstance().mActiveUser.userId, mobile,
					message);
			sendRequest(sendMsg, sessionId);
		} else {
			if (message.getType() == 10) {
				// 多条图文
				CoreContext
						.getInstance()
						.mCoreDispatcher
						.getDataTransWorker()
						.appendMessageMultiImageToSend(1, 0, messageType,
								sessionId, (MessageImages) message, mobile);
			} else if (message.getType() == 6) {
				CinRequest sendMsg = MessageUtil.entityToCinMsg(false, messageType, CoreContext.getInstance().mActiveUser.userId, mobile,
						message);
				sendRequest(sendMsg, sessionId);
			} else if (message.getType() == 56) {
				// 外链
				MessageMultiple m = (MessageMultiple) message;
				// Share type 1 or an empty image id sends text only through the dispatcher's
				// MessageWorker; otherwise the image is uploaded first, and getImageId must not be
				// null.
				if (m.getShareType() == 1 || m.getImageId().equals("")) { // 直接发文字
					CoreContext.getInstance().mCoreDispatcher.getMessageWorker().sendMessageEntity(messageType, message,
							sessionId, mobile);
				} else {
					CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
							.appendMessageOutLinkToSend(1, 0, messageType,
									sessionId, (MessageMultiple) message, mobile);
				}
			} else if (message.needHandleFile()) {
				// 需要处理文件的消息
				if (message.getType() == 9 && TextUtils.isEmpty(((MessageMultiple) message).getThumbId())) {
					// 没有缩略图ID，直接发送
					CinRequest sendMsg = MessageUtil.entityToCinMsg(false, messageType, CoreContext.getInstance().mActiveUser.userId,
							mobile, message);
					sendRequest(sendMsg, sessionId);
				} else if (message.getType() == 15) {
					// A header 19 value of 32 marks the message as a resend before it is queued,
					// whereas any other value, such as 31, leaves the flag untouched.
					if (msg.containsHeader((byte) 19) && msg.getHeader((byte) 19).getInt64() == 32) {
						message.setResend(true);
					}

					CoreContext
							.getInstance()
							.mCoreDispatcher
							.getDataTransWorker()
							.appendMessageForwardToSend(1, messageType,
									sessionId, (MessageForward) message, mobile);
				} else {
					if (msg.containsHeader((byte) 19) && msg.getHeader((byte) 19).getInt64() == 32) {
						message.setResend(true);
					}
					// A message with a thumbnail is queued with transfer type 1, and one without a
					// thumbnail with type 2.
					int type = message.hasThumb() ? 1 : 2;
					CoreContext
							.getInstance()
							.mCoreDispatcher
							.getDataTransWorker()
							.appendMessageToSend(type, messageType, sessionId,
									(MessageMultiple) message, mobile);
				}
			} else {
				CinRequest sendMsg = MessageUtil.entityToCinMsg(false, messageType, CoreContext.getInstance().mActiveUser.userId,
						mobile, message);
				// Header 19 from the incoming command is copied onto the freshly built request, so
				// the marker reaches the server.
				if (msg.containsHeader((byte) 19)) {
					sendMsg.addHeader(msg.getHeader((byte) 19));
				}
				sendRequest(sendMsg, sessionId);
			}
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param messageType
	 * @param message
	 * @param sessionId
	 * @param mobile
	 */
	public void sendMessageEntity(int messageType, MessageBase message, String sessionId, String mobile) {
		Trace.T("");
		// Requires a logged-in user, since mActiveUser is dereferenced without a check.
		CinRequest sendMsg = MessageUtil.entityToCinMsg(false, messageType, CoreContext.getInstance().mActiveUser.userId, mobile,
				message);
		sendRequest(sendMsg, sessionId);
	}

	/**
	 * 将消息作为请求发送到指定会话
	 */
	public void sendRequest(CinMessage msg, String sessionId) {
		Trace.T("");
		// The caller must pass a CinRequest; any other CinMessage subtype fails the cast with
		// ClassCastException.
		sendRequest((CinRequest) msg, sessionId);

	}

	@Override
	public void onSendOk(String sessionId, String messageId, long sequence, long servertime) {
		Trace.T("messageId is:" + messageId);

		// Status 1 is stored together with the server sequence and server time.
		messageStatusChanged(sessionId, messageId, 1, sequence, true, servertime);
	}

	@Override
	public void onSendFailed(String sessionId, String messageId, String errMsg, CinTransaction transation) {
		Trace.T("yuan messageId is:" + messageId);
		// The message is marked failed before the response is examined, so the status changes even
		// when neither special case below applies.
		messageStatusChanged(sessionId, messageId, 3, 0L, true, 0L);
		// Response code 130 carries an embedded message in its body, whose header 1 is a user id
		// and header 2 a version string; both are sent in NOTIFY_LOW_CMVERSION next to the message
		// and session ids.
		if (null != transation.response() && transation.response().isResponseCode((byte) 130)) {
			CinMessage be = CinHelper.parseMsgFromBody(transation.response().getBody());
			if (be != null) {
				long user_id = be.getHeader((byte) 1).getInt64();
				String cmVersion = be.getHeader((byte) 2).getString();
				Bundle bundle = getMsgBundle(messageId,sessionId);
				bundle.putLong("user_id", user_id);
				bundle.putString("cmversion", cmVersion);
				CoreService.sendToMain("NOTIFY_LOW_CMVERSION", 1048579, bundle);
			}

		}

		// Only a request whose header 10 is 8 and that was answered with code 129 updates the
		// quota, using response headers 18 and 22, and then shows any non-empty errMsg as a toast.
		if (transation.request().containsHeader((byte) 10) && 8 == transation.request().getHeader((byte) 10).getInt64()
				&& null != transation.response() && transation.response().isResponseCode((byte) 129)) {
			long dayQuota = transation.response().getHeader((byte) 18).getInt64();
			long monthQuota = transation.response().getHeader((byte) 22).getInt64();
			CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSDayQuota(dayQuota);
			CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSMonthQuota(monthQuota);
			Bundle bundle = new Bundle();
			bundle.putLong("KEY", dayQuota);
			bundle.putLong("index", monthQuota);
			CoreService.sendToMain("NOTIFY_FREE_SMS_QUOTA", 1048579, bundle);
			if (!TextUtils.isEmpty(errMsg)) {
				ToastUtils.showLongToast(CoreContext.getInstance().getContext(), errMsg);
			}
		}
	}

	/**
	 * Marks arrival for the whole session up to serverSequence, so the broadcast carries an empty
	 * message id, status 2, and the sequence rather than a time under datetime.
	 */
	public static void messageArrived(String sessionId, long serverSequence) {
		MessageDAO.updateMessageArrivedStatus(CoreContext.getInstance().getContext().getContentResolver(), sessionId,
				serverSequence);
		Bundle bundle = getMsgBundle("", sessionId);
		bundle.putInt("status", 2);
		bundle.putBoolean("DIRECTION", true);
		bundle.putLong("datetime", serverSequence);
		CoreService.sendToMain("message_status_changed", 1048577, bundle);
	}

	public static void messageStatusChanged(String sessionId, String messageId, int status, long serverSequence,
			boolean incomeFlag) {
		Trace.T("");
		// Passes a date of 0, which stores 0 and leaves datetime out of the bundle.
		messageStatusChanged(sessionId, messageId, status, serverSequence, incomeFlag, 0);
	}

	public static void messageStatusChanged(String sessionId, String messageId, int status, long serverSequence,
			boolean incomeFlag, long date) {

		Trace.T("sessid: " + sessionId + " msgid: " + messageId + " status: " + status);

		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();

		// For incoming flags the row gets the sequence and sequence times 100, so sequence 42 also
		// stores 4200; otherwise only the file status changes.
		if (incomeFlag) {
			MessageDAO.updateStatus(resolver, status, sessionId, messageId, serverSequence, serverSequence * 100,
					date);
		} else {
			MessageDAO.updateFileStatus(resolver, status, sessionId, messageId);
		}

		Bundle bundle = getMsgBundle(messageId, sessionId);
		bundle.putInt("status", status);
		bundle.putBoolean("DIRECTION", incomeFlag);
		// Only a positive date is added, so 0 means the datetime key is left out.
		if (date > 0) {
			bundle.putLong("datetime", date);
		}

		CoreService.sendToMain("message_status_changed", 1048577, bundle);
	}

	/**
	 * Every status and progress bundle in this class starts from these two keys.
	 */
	public static Bundle getMsgBundle(String msgId, String sessionId) {
		Bundle bundle = new Bundle();
		bundle.putString("message_id", msgId);
		bundle.putString("session_id", sessionId);
		return bundle;
	}

	public static void fileProcessChanged(String sessionId, String messageId, int percentage, int fileType,
			boolean direction) {
		Trace.T("");
		Bundle bundle = getMsgBundle(messageId, sessionId);
		// Progress travels under the index key, and any negative file type becomes -1 under
		// POSITION, so -5 is sent as -1.
		bundle.putInt("index", percentage);
		if (fileType >= 0)
			bundle.putInt("POSITION", fileType);
		else
			bundle.putInt("POSITION", -1);

		bundle.putBoolean("DIRECTION", direction);
		CoreService.sendToMain("message_trans_process", 1048577, bundle);
	}

	public static void originDownloadProcessChanged(String sessionId, String messageId, int percentage, int pos) {
		Trace.T("");
		Bundle bundle = getMsgBundle(messageId, sessionId);
		bundle.putInt("index", percentage);
		// Same position rule as fileProcessChanged, but sent as NOTIFY_ORIGIN_FILE_PROCESS without
		// a direction flag.
		if (pos >= 0)
			bundle.putInt("POSITION", pos);
		else
			bundle.putInt("POSITION", -1);

		CoreService.sendToMain("NOTIFY_ORIGIN_FILE_PROCESS", 1048577, bundle);
	}

	public static void fileProcessChanged(String sessionId, String messageId, int percentage, boolean direction) {
		Trace.T("");
		// Calls the full overload with file type -1, so POSITION is always -1.
		fileProcessChanged(sessionId, messageId, percentage, -1, direction);
	}

	@Override
	public void onReadReplyOk(long readToServerSequence) {
		Trace.T("");
	}

	@Override
	public void onReadReplyFailed(long sequence) {
		Trace.T("");
		// A failed read reply is only logged; no status or broadcast changes.
		FinLog.i("MessageWorker", "readreply failed:" + sequence);
	}

	@Override
	public void onFreeSmsQuotaChanged(long dayQuota, long monthQuota) {
		Trace.T("");
		// Stores the quota exactly as the code 129 branch of onSendFailed does and broadcasts the
		// same keys.
		CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSDayQuota(dayQuota);
		CoreContext.getInstance().getSettingManager().getUserSetting().setFreeSMSMonthQuota(monthQuota);
		Bundle bundle = new Bundle();
		bundle.putLong("KEY", dayQuota);
		bundle.putLong("index", monthQuota);
		CoreService.sendToMain("NOTIFY_FREE_SMS_QUOTA", 1048579, bundle);
	}

	@Override
	public void onClearRecordOk() {
		Trace.T("");
		Bundle bundle = null;
		// The success and failure callbacks differ only in code 1048579 versus 1048580; the
		// clear-records notifications carry no bundle, and other callbacks here use the same pair
		// of codes.
		CoreService.sendToMain("NOTIFY_MESSAGE_CLEARRECORD", 1048579, bundle);

	}

	@Override
	public void onClearRecordFailed() {
		Trace.T("");
		Bundle bundle = null;
		CoreService.sendToMain("NOTIFY_MESSAGE_CLEARRECORD", 1048580, bundle);
	}

	@Override
	public void onUndoMessageOK(long token, String sessionId) {
		Trace.T("");
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		// 设置撤回的消息的状态
		MessageDAO.updateStatusByServerSequence(resolver, 6, sessionId, token);
		String msgID = MessageDAO.messageIDFromServerSequence(resolver, sessionId, token);
		Trace.T("undo msgID is: " + msgID);
		Bundle bundle = getMsgBundle(msgID, sessionId);
		bundle.putInt("status", 6);
		bundle.putBoolean("DIRECTION", true);
		CoreService.sendToMain("message_status_changed", 1048577, bundle);

		// Notification
		bundle = new Bundle();
		bundle.putString("KEY", msgID);
		bundle.putLong("token", token);
		bundle.putString("session_id", sessionId);
		CoreService.sendToMain("NOTIFY_MESSAGE_UNDO_MESSAGE", 1048579, bundle);
	}

	@Override
	public void onUndoMessageFailed(long token, String sessionId) {
		Trace.T("");
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		// A failed undo leaves the stored status untouched and only reports the resolved id, token
		// and session.
		String msgID = MessageDAO.messageIDFromServerSequence(resolver, sessionId, token);
		Bundle bundle = new Bundle();
		bundle.putString("KEY", msgID);
		bundle.putLong("token", token);
		bundle.putString("session_id", sessionId);

		CoreService.sendToMain("NOTIFY_MESSAGE_UNDO_MESSAGE", 1048580, bundle);
	}

	@Override
	public void onGetUndoMessageListOK(ArrayList<CinMessage> msglist) {
		// msglist must be non-null because its size is logged first; an empty list still reaches
		// the clearing step below.
		Trace.T(msglist.size());
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();

		for (CinMessage msg : msglist) {
			// Header 1 names the channel used to find the session, header 18 the server sequence
			// to undo, and header 2 is only logged.
			long channeId = msg.getHeader((byte) 1).getInt64();
			long token = msg.getHeader((byte) 2).getInt64();
			long id = msg.getHeader((byte) 18).getInt64();
			Trace.T(channeId + " " + token + " " + id);
			RCSSession session = SessionUtil.findSession(resolver, channeId);
			// Entries whose channel has no local session are skipped, and the remaining entries
			// are still processed.
			if (session == null) {
				Trace.T("error session not exist " + channeId);
				continue;
			}
			MessageDAO.updateStatusByServerSequence(resolver, 6, session.getSessionId(), id);

			String msgID = MessageDAO.messageIDFromServerSequence(resolver, session.getSessionId(), id);
			Trace.T("undo msgID is: " + msgID);
			Bundle bundle = getMsgBundle(msgID, session.getSessionId());
			bundle.putInt("status", 6);
			// Undos from this list are broadcast with DIRECTION false, whereas onUndoMessageOK
			// uses true.
			bundle.putBoolean("DIRECTION", false);
			CoreService.sendToMain("message_status_changed", 1048577, bundle);
		}

		// 清除离线的撤回消息
		clearOfflineUndoMessages();
	}

	@Override
	public void onGetOfflineStatusOk(long onlineStatus) {

		Bundle bundle = new Bundle();
		// The online status value is sent under the CHANNEL_ID key.
		bundle.putLong("CHANNEL_ID", onlineStatus);
		CoreService.sendToMain("NOTIFY_GET_OFFLINE_ENABLE", 1048579, bundle);
	}

	@Override
	public void onGetOfflineStatusFail() {
		CoreService.sendToMain("NOTIFY_GET_OFFLINE_ENABLE", 1048580, new Bundle());
	}

	@Override
	public void onUploadOfflineStatusOk() {
		CoreService.sendToMain("NOTIFY_UPLOAD_OFFLINE_ENABLE", 1048579, new Bundle());
	}

	@Override
	public void onUploadOfflineStatusFail() {
		CoreService.sendToMain("NOTIFY_UPLOAD_OFFLINE_ENABLE", 1048580, new Bundle());
	}

	@Override
	public void onGetUndoMessageListFailed() {
		Trace.T();
	}

	private void clearOfflineUndoMessages() {
		Trace.T();
		// Without a logged-in user no clearing request is built or sent.
		if (null == CoreContext.getInstance().mActiveUser) {
			return;
		}
		sendRequest(clearOfflineUndoMessage(CoreContext.getInstance().mActiveUser.userId));
	}

	private void unDoNotifyMessage(String sessionId, String content) {
		// Builds a read text message (type 1) with a fresh hex UUID, sequence 0, direction 1 and
		// the current time as both timestamps.
		MessageText msg = (MessageText) MessageFactory.createMessage(1, CinHelper.getHexUUID());
		msg.setContent(content);
		msg.setRead(true);
		msg.setSequence(0l);
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		RCSSession session;
		long maxLocalSequence;
		// Locks on an interned string literal, so any other code that synchronizes on the same
		// literal "SessionDAO" shares this lock while reading the session and its max local
		// sequence.
		synchronized ("SessionDAO") {

			session = SessionDAO.getSessionBySessionId(resolver, sessionId);
			if (session == null) {
				// A missing session returns before anything is inserted or broadcast.
				return;
			}

			maxLocalSequence = MessageDAO.getMaxLocalSequence(resolver, session.getSessionId());
		}
		// The message takes the current maximum local sequence as it is, without adding 1.
		msg.setLocalSequence(maxLocalSequence);
		msg.setLocalDatetime(System.currentTimeMillis());
		msg.setDatetime(System.currentTimeMillis());
		msg.setDirection(1);
		MessageDAO.insert(resolver, msg, session.getSessionId());

		Bundle bundle = getMsgBundle(msg.getMessageId(), session.getSessionId());
		bundle.putString("content", content);
		// The inserted text is announced as message_received with its content.
		CoreService.sendToMain("message_received", 1048576, bundle);
	}
}
