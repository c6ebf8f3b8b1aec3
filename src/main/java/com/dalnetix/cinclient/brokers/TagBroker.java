/*
 * Builds tag-management requests and converts their outcomes into TagBrokerListener callbacks. The
 * requests cover listing, creating, deleting and renaming tags, bulk member operations, and a
 * notice to another client. The factories encode their arguments as numbered headers, or as one
 * body message per operation for bulk changes. The three handlers act only on transactions whose
 * request method is 1, then switch on the event. Success results are mostly rebuilt from the
 * original request; the response supplies only the new tag id, the tag list and the bodies for
 * operation type 3.
 */
package com.dalnetix.cinclient.brokers;

import android.text.TextUtils;
import android.util.Log;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.model.RCSTag;
import com.obvalin.teatalk.model.TagOperate;

import java.util.ArrayList;
import java.util.List;

public class TagBroker extends BaseBroker {
	private static final int EVENT_GET_TAGLIST = 0x41;
	private static final int EVENT_CREATE_TAG = 0x42;
	private static final int EVENT_DELTE_TAG = 0x43;
	private static final int EVENT_MEDIFY_TAG_NAME = 0x44;
	private static final int EVENT_OPERATE_TAG = 0x45;
	public static final int EVENT_NOTIFY_OTHER_CLIENT = 0x10;

	/**
	 * Uses method 10 rather than 1, so none of this class's handlers react to its outcome. The
	 * operation is added as an int header 19.
	 */
	public static CinRequest notifyOtherClient(long selfId, long targetId,
			long tagId, int operation) {
		CinRequest request = getRequest((byte) 10,
				(long) EVENT_NOTIFY_OTHER_CLIENT);
		addHeader(request, (byte) 2, selfId);
		addHeader(request, (byte) 1, targetId);
		addHeader(request, (byte) 18, tagId);
		addHeader(request, (byte) 19, operation);

		return request;
	}

	public static CinRequest getTagList(long uid) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_GET_TAGLIST);
		addHeader(request, (byte) 1, uid);

		return request;
	}

	/**
	 * Adds one header 18 for each entry of idList, which must not be null; an empty list sends no
	 * member headers. onResponseOk collects these repeated headers back from the request as the
	 * userIds of onCreateTagOK.
	 */
	public static CinRequest createTag(String tagName, long selfId,
			ArrayList<Long> idList) {
		CinRequest request = getRequest((byte) 1,
				(long) EVENT_CREATE_TAG);
		addHeader(request, (byte) 23, tagName);
		for (Long userId : idList) {
			addHeader(request, (byte) 18, userId.longValue());
		}
		addHeader(request, (byte) 1, selfId);
		return request;
	}

	public static CinRequest deleteTag(long tagId, long selfId) {
		CinRequest request = getRequest((byte) 1,
				(long) EVENT_DELTE_TAG);
		addHeader(request, (byte) 18, tagId);
		addHeader(request, (byte) 1, selfId);
		return request;
	}

	public static CinRequest modifyTagName(String newtagName, long tagId,
			long selfId) {
		CinRequest request = getRequest((byte) 1,
				(long) EVENT_MEDIFY_TAG_NAME);
		addHeader(request, (byte) 23, newtagName);
		addHeader(request, (byte) 18, tagId);
		addHeader(request, (byte) 1, selfId);
		return request;
	}
	/**
	 * 创建单个标签操作的消息体
	 */
	public static CinBody buildOperationBody(long tagId, long userId, Byte operate, String tagName) {
		// Header 1 is written only for a positive tagId, and header 4 only for a non-empty name
		// (TextUtils.isEmpty treats null and "" alike), so the reader in onResponseOk must
		// null-check both. operate is unboxed here and so must not be null.
		CinMessage msg = new CinMessage((byte) 1);
		if (tagId > 0) {
			msg.addHeader(new CinHeader((byte) 1, tagId));
		}
		msg.addHeader(new CinHeader((byte) 2, userId));
		msg.addHeader(new CinHeader((byte) 3, operate.byteValue()));
		if (!TextUtils.isEmpty(tagName)) {
			msg.addHeader(new CinHeader((byte) 4, tagName));
		}
		return new CinBody(msg.toBytes());
	}

	// 增加操作tag用户的请求参数
	/**
	 * @param uId 当前用户id
	 * @param operations 每项生成一个消息体
	 */
	public static CinRequest operateTagUser(long uId, List<TagOperate> operations) {
		// Header 1 carries uId, and each TagOperate becomes its own body; an empty list yields a
		// request with no bodies. getOperate() is narrowed to a byte, so values outside -128..127
		// wrap.
		CinRequest request = getRequest((byte) 1,
				(long) EVENT_OPERATE_TAG);
		addHeader(request, (byte) 1, uId);
		for (TagOperate operate : operations) {
			request.addBody(buildOperationBody(operate.getTagId(), operate.getUserId(), (byte)(operate.getOperate()), operate.getTagName()));
		}
		return request;
	}

	public interface TagBrokerListener extends BaseBrokerListener {
		/**
		 * @param tagId 返回的标签id
		 * @param tagName 返回的标签name
		 * @param userIds 请求中的用户id列表
		 */
		public void onCreateTagOK(long tagId, String tagName, List<Long> userIds);

		/**
		 * @param tagId 删除成功的tag的id
		 */
		public void onDeleteTagOK(long tagId);

		/**
		 * @param newName 返回的新name
		 */
		public void onModifyTagNameOK(long tag_id, String newName);

		/**
		 * @param tagList 标签列表
		 */
		public void onGetTagListOk(List<RCSTag> tagList);

		/**
		 * 操作tag成功
		 */
		public void onOperateTagOK(List<TagOperate> sucesses, List<TagOperate> unSupports);
		
		public void onGetTagListFailed(List<RCSTag> failedIds);
		
		void onCreateTagFailed(String errMsg, CinTransaction trans);
		
		void onDeleteTagFailed(String errMsg, CinTransaction trans);

		void onMedifyTagNameFailed(String errMsg, CinTransaction trans);

		void onOperateTagFailed(String errMsg, CinTransaction trans);

		void onNotAvailable(CinTransaction trans);

	}

	/**
	 * Only creation and rename failures of method-1 requests are forwarded; other events are
	 * dropped without a callback.
	 */
	@Override
	public void onNotAvailable(CinTransaction trans) {
		TagBrokerListener listener = ((TagBrokerListener) _listener);
		int event = getEvent(trans);
		
		switch (trans.request().getMethod()) {
		case 1:
			switch (event) {
			case EVENT_CREATE_TAG:
				listener.onNotAvailable(trans);
				break;
			case EVENT_MEDIFY_TAG_NAME:
				listener.onNotAvailable(trans);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Each method-1 event maps to its own failure callback, which gets the error text from
	 * getErrMsg. The message is also logged, as the literal "null" when there is none.
	 */
	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		TagBrokerListener listener = ((TagBrokerListener) _listener);
		int event = getEvent(trans);
		byte method = trans.request().getMethod();
		Log.d("debug",getErrMsg(trans) == null ? "null" : getErrMsg(trans) );

		switch (method) {

		case 1:
			switch (event) {
			// A tag list failure is logged and reported with an empty list.
			case EVENT_GET_TAGLIST:
				Log.d("debug", getErrMsg(trans) == null ? "null" : getErrMsg(trans));
				listener.onGetTagListFailed(new ArrayList<RCSTag>());
				break;
			case EVENT_CREATE_TAG:
				listener.onCreateTagFailed(getErrMsg(trans), trans);
				break;
			case EVENT_DELTE_TAG:
				listener.onDeleteTagFailed(getErrMsg(trans), trans);
				break;
			case EVENT_MEDIFY_TAG_NAME:
				listener.onMedifyTagNameFailed(getErrMsg(trans), trans);
				break;
			case EVENT_OPERATE_TAG:
				listener.onOperateTagFailed(getErrMsg(trans), trans);
				break;
			default:
				break;

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseOk(CinTransaction trans, CinResponse response) {
		TagBrokerListener listener = ((TagBrokerListener) _listener);
		int event = getEvent(trans);

		switch (trans.request().getMethod()) {

		case 1:
			switch (event) {
			case EVENT_GET_TAGLIST:
				// Stays empty when the response has no body, so the listener always gets a
				// non-null list. Each body is parsed as one RCSTag.
				List<RCSTag> tagList = new ArrayList<RCSTag>();
				if (response.getBody() != null) {
					for (CinBody body : response.getBodys()) {
						RCSTag tagGetted = new RCSTag();
						tagGetted.parseFromMsg(CinHelper.parseMsgFromBody(body));
						tagList.add(tagGetted);
					}
				}
				listener.onGetTagListOk(tagList);
				break;
			case EVENT_CREATE_TAG:
				long tagId;
				String tagName;
				List<Long> userIds = new ArrayList<Long>();
				// The new id comes from response header 22, while the name and member ids are
				// taken back from the request.
				tagId = getLong(response, (byte) 22);
				tagName = getString(trans.request(), (byte) 23);
				for (CinHeader headerPeoples : trans.request()
						.getHeaders((byte) 18)) {
					userIds.add(headerPeoples.getInt64());
				}
				listener.onCreateTagOK(tagId, tagName, userIds);
				break;
			case EVENT_DELTE_TAG:
				listener.onDeleteTagOK(getLong(trans.request(), (byte) 18));
				break;
			case EVENT_MEDIFY_TAG_NAME:
				long tag_id = getLong(trans.request(), (byte) 18);
				String name = getString(trans.request(), (byte) 23);
				listener.onModifyTagNameOK(tag_id, name);
				break;
			case EVENT_OPERATE_TAG:
				// The result is built in two passes. The request bodies supply every item except
				// operation type 3: type 2 items go to foReqTOs, which is reported as unSupports,
				// and all others go to sucesses. The response bodies then add only their type-3
				// items to sucesses. For request operations 1, 2 and 3, the listener gets [item 1
				// plus the response's type-3 items] and [item 2].
				List<TagOperate> sucesses = new ArrayList<TagOperate>();
				List<TagOperate> foReqTOs = new ArrayList<TagOperate>();
				CinMessage msgRetry;
				for (CinBody body : trans.request().getBodys()) {
					TagOperate operate = new TagOperate();
					msgRetry = CinHelper.parseMsgFromBody(body);
					// 操作类型为3的项以响应中的内容为准
					if ((int)msgRetry.getHeader((byte) 3).getInt64() == 3) {
						continue;
					}
					operate.setUserId(msgRetry.getHeader((byte) 2).getInt64());
					operate.setOperate((int)msgRetry.getHeader((byte) 3).getInt64());
					// Headers 1 and 4 may be absent when buildOperationBody left them out; they
					// are only read when present.
					CinHeader tagIdHeader = msgRetry.getHeader((byte) 1);
					if (tagIdHeader != null) {
						operate.setTagId(tagIdHeader.getInt64());
					}
					CinHeader tagNameHeader = msgRetry.getHeader((byte) 4);
					if (tagNameHeader != null) {
						operate.setTagName(tagNameHeader.getString());
					}
					if (operate.getOperate() == 2) {
						foReqTOs.add(operate);
					}else 
					{
						sucesses.add(operate);
					}
				}
				for (CinBody body : response.getBodys()) {
					
					TagOperate operate = new TagOperate();
					msgRetry = CinHelper.parseMsgFromBody(body);
					// Unlike the request pass, this reads all four headers without null checks, so
					// each type-3 response body must carry headers 1 to 4.
					if ((int)msgRetry.getHeader((byte) 3).getInt64() == 3) {
						operate.setUserId(msgRetry.getHeader((byte) 2).getInt64());
						operate.setOperate((int)msgRetry.getHeader((byte) 3).getInt64());
						operate.setTagId(msgRetry.getHeader((byte) 1).getInt64());
						operate.setTagName(msgRetry.getHeader((byte) 4).getString());
						sucesses.add(operate);
					}
				}
				listener.onOperateTagOK(sucesses, foReqTOs);
				break;
			default:
				break;

			}
			break;
		default:
			break;
		}
	}
}
