/*
 * Builds favorite-message requests of type 1 (list keys, add, remove, fetch by key, remaining
 * space) and dispatches their responses by event code to a FavoriteMsgListener. Keys and times are
 * carried in numbered headers, and message payloads in bodies, sometimes inside a nested message.
 * The transaction's state object carries caller context: it is cast to String for add and delete
 * and to Long for message fetches, so whoever sends those requests must attach state of that type.
 * Delete and fetch failures recover their keys from the original request rather than from the
 * response.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.ClientFavoriteMsgInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMsgBroker extends BaseBroker {
	public static final int EVENT_GET_MESSAGE = 97;
	public static final int EVENT_ADD = 98;
	public static final int EVENT_DELETE = 99;
	public static final int EVENT_GET_LIST = 100;
	public static final int EVENT_GET_REMAIN = 101;

	public static CinRequest getList() {
		return getRequest((byte) 1, EVENT_GET_LIST);
	}
	public static CinRequest getList(long header_key, int header_count) {
		CinRequest req = getRequest((byte) 1, EVENT_GET_LIST);
		addHeader(req, (byte) 22, header_key);
		return req;
	}

	/**
	 * msgkey goes in header 22 and the serialized message becomes the body. onAddOk later hands
	 * these same body bytes back to the listener.
	 */
	public static CinRequest add(int msgkey, CinMessage msg) {
		CinRequest req = getRequest((byte) 1, EVENT_ADD);
		addHeader(req, (byte) 22, msgkey);
		req.addBody(msg.toBytes());
		return req;
	}

	/**
	 * The key goes in header 18; the delete handlers read it back from the request.
	 */
	public static CinRequest remove(long key) {
		CinRequest req = getRequest((byte) 1, EVENT_DELETE);
		addHeader(req, (byte) 18, key);
		return req;

	}

	/**
	 * 
	 * @param ids
	 *            收藏消息的key
	 */
	public static CinRequest getMessage(List<Long> ids) {
		// Every id becomes a header with id 1 in one nested message, so a list of ids [5, 9] gives
		// two headers. An empty list sends a body with no headers.
		CinRequest req = getRequest((byte) 1,
				EVENT_GET_MESSAGE);
		CinMessage msg = new CinMessage((byte) 1);
		for (Long key : ids) {
			addHeader(msg, (byte) 1, key.longValue());
		}

		req.addBody(msg.toBytes());
		return req;
	}
	
	public static CinRequest getRemainSpace() {
		return getRequest((byte) 1, EVENT_GET_REMAIN);
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction ta) {
		int event = getEvent(ta);
		long key;
		switch (event) {
		case EVENT_ADD:
			String add_qmail_id = (String) ta.getStateObject();
			// A response code of (byte) -127 goes to onAlreadyHave instead of onAddFailed. The
			// null check covers failures that have no response at all.
			if(ta.response() != null && ta.response().isResponseCode((byte) -127)){
				((FavoriteMsgListener) _listener).onAlreadyHave(add_qmail_id, getErrMsg(ta));
				break;
			}
			((FavoriteMsgListener) _listener).onAddFailed(getErrMsg(ta), ta);
			break;
		case EVENT_DELETE:
			// The key is taken from request header 18, since the failure may carry no response.
			key = this.getLong(ta.request(), (byte) 18);
			((FavoriteMsgListener) _listener).onDeleteFailed(key, getErrMsg(ta), ta);
			break;
		case EVENT_GET_LIST:
			((FavoriteMsgListener) _listener).onGetListFailed();
			break;
		case EVENT_GET_MESSAGE:
			// request msg. headers contain the keys
			CinMessage req_msg = CinHelper.parseMsgFromBody(ta.request().getBody());
			long[] _keys = new long[req_msg.getHeaders().size()];
			int _index = 0;
			for(CinHeader h : req_msg.getHeaders()) {
				_keys[_index] = h.getInt64();
				_index++;
			}
			((FavoriteMsgListener) _listener).onGetMsgFailed(_keys, (Long)ta.getStateObject());
			break;
		case EVENT_GET_REMAIN:
			((FavoriteMsgListener) _listener).onGetRemainSpaceFailed(ta, getErrMsg(ta));
			break;
		}
	}

	@Override
	public void onResponseOk(CinTransaction ta, CinResponse resp) {
		int event = getEvent(ta);
		long newkey, oldkey;
		long time;
		List<Long> ids;
		switch (event) {
		case EVENT_ADD:
			String add_qmail_id = (String) ta.getStateObject();
			// newkey comes from header 21, oldkey from 18 and time from 6, and the raw request
			// body is passed on as the stored message.
			newkey = this.getLong(resp, (byte) 21);
			oldkey = this.getLong(resp, (byte) 18);
			time = this.getLong(resp, (byte) 6);
			byte[] msg = ta.request().getBody().getValue();
			((FavoriteMsgListener) _listener).onAddOk(add_qmail_id, newkey, oldkey, time, msg);
			break;
		case EVENT_DELETE:
			// The deleted key comes from the request and the time from response header 21; the
			// state object is passed on as the request id.
			long key = getLong(ta.request(), (byte) 18);
			time = getLong(resp, (byte) 21);
			((FavoriteMsgListener) _listener).onDeleteOk(key, time, (String) ta.getStateObject());
			break;
		case EVENT_GET_LIST:
			ids = new ArrayList<Long>();
			// With no body the listener gets an empty list, not null.
			if(resp.getBody() != null) {
				CinMessage msg_list = CinHelper.parseMsgFromBody(resp.getBody());
				for(CinHeader h : msg_list.getHeaders()) {
					ids.add(h.getInt64());
				}
			}
			
			((FavoriteMsgListener) _listener).onGetListOk(ids);
			break;
		case EVENT_GET_MESSAGE:
			// tm is read once from the outer response. Each body is a nested message that must
			// carry header 1 (key), header 2 (time) and a body, since these are read without null
			// checks.
			long tm = this.getLong(resp, (byte) 21);
			List<ClientFavoriteMsgInfo>listMsg = new ArrayList<ClientFavoriteMsgInfo>();
			for(CinBody b : resp.getBodys()) {
				CinMessage msgInfo = CinHelper.parseMsgFromBody(b);
				long skey = msgInfo.getHeader((byte) 1).getInt64();
				long stime = msgInfo.getHeader((byte) 2).getInt64();
				byte[] smsg = msgInfo.getBody().getValue();
				ClientFavoriteMsgInfo info = new ClientFavoriteMsgInfo();
				info.key = skey;
				info.dateTime = stime;
				info.messageBytes = smsg;
				listMsg.add(info);
			}

			((FavoriteMsgListener) _listener).onGetMsgOk(listMsg, tm, (Long)ta.getStateObject());
			break;
		case EVENT_GET_REMAIN:
			// used comes from header 22 and total from header 19, both read as longs.
			long used = this.getLong(resp, (byte) 22);
			long total = this.getLong(resp, (byte) 19);
			((FavoriteMsgListener) _listener).onGetRemainSpaceOk(used, total);
			break;
		}
	}

	public interface FavoriteMsgListener extends BaseBrokerListener {
		public void onAddOk(String localAddId, long newkey, long oldkey, long time, byte[] newmsg);

		public void onAddFailed(String errMsg, CinTransaction ta);
		
		public void onAlreadyHave(String localAddId, String errMsg);

		public void onDeleteOk(long key, long time, String request_id);

		public void onDeleteFailed(long key, String errMsg, CinTransaction ta);

		public void onGetListOk(List<Long> ids);

		public void onGetListFailed();
		
		public void onGetMsgOk(List<ClientFavoriteMsgInfo> ids, long tm, Long token);
		
		public void onGetMsgFailed(long[] keys, Long token);
		
		public void onGetRemainSpaceOk(long used, long total);
		
		public void onGetRemainSpaceFailed(CinTransaction ta, String errMsg);
	}
}
