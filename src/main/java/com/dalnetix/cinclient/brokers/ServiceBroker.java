/*
 * Builds client requests for account service settings and invitations, and turns their outcomes
 * into ServiceBrokerListener callbacks. Each static factory creates a request with method 1 and
 * one of the EVENT_ codes, then adds headers or a body message that carry its arguments. When a
 * transaction finishes, onResponseOk or onRespNotOk reads the event back from the transaction and
 * switches on it. Most branches take the callback's values from the original request rather than
 * from the response, so the listener learns which setting or address it asked for. The inherited
 * _listener must implement ServiceBrokerListener, because both handlers cast it.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

public class ServiceBroker extends BaseBroker {

	public static final int EVENT_INVITE_BY_EMAIL = 0x03;
	public static final int EVENT_INVITE_BY_SMS = 0x04;
	public static final int EVENT_SET_DND = 0x21;
	public static final int EVENT_SET_SOCIAL_NOTIFY = 0x25;
	public static final int EVENT_SET_LAST_SEEN = 0x26;
	public static final int EVENT_SET_MESSAGE_PREVIEW = 0x27;
	public static final int EVENT_GET_FREE_SMS_QUOTA = 0x40;
	public static final int EVENT_GET_USER_SIGNKEY = 0x46;

	public static final int TYPE_RECEIVE_CONTENT = 1;
	public static final int TYPE_RECEIVE_FRIEND = 2;

	public static final int FREE_SMS_GETTING = -2;
	public static final int FREE_SMS_GET_FAILED = -1;

	/**
	 * The flag travels as header 19, holding 1 or 0. Both result callbacks read it back from the
	 * request, so passing true here yields true in onSetLastSeenResult, whether the call succeeds
	 * or fails.
	 */
	public static CinRequest setLastSeenVisiable(boolean visiable) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_SET_LAST_SEEN);
		addHeader(request, (byte) 19, (long) (visiable ? 1 : 0));
		return request;
	}

	public static CinRequest setMessagePreview(boolean preview) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_SET_MESSAGE_PREVIEW);
		addHeader(request, (byte) 19, (long) (preview ? 1 : 0));
		return request;
	}

	/**
	 * Unlike the single-header setters, this puts the choice in a nested message body: header 10
	 * names the kind (TYPE_RECEIVE_CONTENT here) and header 18 holds the 1 or 0 flag.
	 * setSocialFriendNotify builds the same shape with TYPE_RECEIVE_FRIEND. Both share
	 * EVENT_SET_SOCIAL_NOTIFY, so the handlers must parse the body to tell them apart.
	 */
	public static CinRequest setSocialContentNotify(boolean receive) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_SET_SOCIAL_NOTIFY);
		CinMessage msg = new CinMessage((byte) 1);
		msg.addHeader(new CinHeader((byte) 10, (long) TYPE_RECEIVE_CONTENT));
		msg.addHeader(new CinHeader((byte) 18, receive ? 1L : 0L));
		request.addBody(msg.toBytes());
		return request;
	}

	public static CinRequest setSocialFriendNotify(boolean receive) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_SET_SOCIAL_NOTIFY);
		CinMessage msg = new CinMessage((byte) 1);
		msg.addHeader(new CinHeader((byte) 10, (long) TYPE_RECEIVE_FRIEND));
		msg.addHeader(new CinHeader((byte) 18, receive ? 1L : 0L));
		request.addBody(msg.toBytes());
		return request;
	}

	// 获取免费短信数
	public static CinRequest getFreeSmsQuota() {
		return getRequest((byte) 1, (long) EVENT_GET_FREE_SMS_QUOTA);
	}

	public static CinRequest inviteBySMS(String mobile) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_INVITE_BY_SMS);
		addHeader(request, (byte) 11, mobile);
		return request;
	}

	public static CinRequest inviteByEmail(String email) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_INVITE_BY_EMAIL);
		addHeader(request, (byte) 25, email);
		return request;
	}

	public static CinRequest getUltraMeSignKey(long sid) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_GET_USER_SIGNKEY);
		addHeader(request, (byte) 1, sid);
		return request;
	}

	/**
	 * Header 0x0A carries the on/off flag, and the start and end times are added only when it is
	 * on. For setDND(false, 100, 200) the times are dropped, and onResponseOk then reports
	 * onSetDndOk(0, 0) because header 0x06 is absent.
	 */
	public static CinRequest setDND(boolean isDND, long sTime, long eTime) {
		CinRequest request = getRequest((byte) 1, (long) EVENT_SET_DND);
		addHeader(request, (byte) 0x0A, isDND ? 1L : 0L);

		if (isDND) {
			addHeader(request, (byte) 0x06, sTime);
			addHeader(request, (byte) 0x0C, eTime);
		}
		return request;
	}

	public interface ServiceBrokerListener extends BaseBrokerListener {
		// 设置邮箱邀请结果回调
		void onInviteByEmailResult(boolean ok, String email, CinTransaction trans);

		// 设置短信邀请结果回调
		void onInviteBySMSResult(boolean ok, String mobile, CinTransaction trans);

		// 获取签名key
		void onGetSignKeyResult(boolean success, String key, CinTransaction trans);

		// 设置接收社交内容通知的结果回调
		void onSetReceiveContentResult(boolean ok, boolean receive,
				CinTransaction trans);

		// 设置接收社交好友通知的结果回调
		void onSetReceiveFriendResult(boolean ok, boolean receive,
				CinTransaction trans);

		void onSetLastSeenResult(boolean success, boolean visiable,
				CinTransaction trans);

		// 设置message previewer 后返回
		void onMessagePreviewResult(boolean ok, boolean hide,
				CinTransaction trans);

		// 获取免费短信数
		void onGetFreeSmsQuotaResult(boolean success, long subscribeCount,
				long leftCount, CinTransaction trans);

		void onSetDndFailed(String errMsg, CinTransaction trans);

		void onSetDndOk(long sTime, long eTime);
	}

	/**
	 * Every branch reports failure with false, taking its values from the request where it can. A
	 * quota failure passes 0 for both counts. Events that are not listed fall to default and
	 * produce no callback.
	 */
	@Override
	public void onRespNotOk(byte failedType, CinTransaction trans) {
		ServiceBrokerListener listener = ((ServiceBrokerListener) _listener);
		int event = getEvent(trans);
		switch (event) {
		case EVENT_GET_FREE_SMS_QUOTA:
			listener.onGetFreeSmsQuotaResult(false, 0, 0, trans);
			break;
		case EVENT_GET_USER_SIGNKEY:
			String sign = getString(trans.request(), (byte) 18);
			((ServiceBrokerListener) _listener).onGetSignKeyResult(false, sign, trans);
			break;
		case EVENT_INVITE_BY_EMAIL:
			String email = getString(trans.request(), (byte) 25);
			listener.onInviteByEmailResult(false, email, trans);
			break;
		case EVENT_INVITE_BY_SMS:
			String msisdn = getString(trans.request(), (byte) 11);
			listener.onInviteBySMSResult(false, msisdn, trans);
			break;

		case EVENT_SET_DND:
			((ServiceBrokerListener) _listener).onSetDndFailed(getErrMsg(trans), trans);
			break;

		case EVENT_SET_SOCIAL_NOTIFY:
			// The request body is parsed again to recover header 10. A type other than the two
			// TYPE_ values gets no callback at all.
			CinMessage msg = CinHelper.parseMsgFromBody(trans.request().getBody());
			int type = (int) msg.getHeader((byte) 10).getInt64();
			if (type == TYPE_RECEIVE_CONTENT) {
				listener.onSetReceiveContentResult(false,
						msg.getHeader((byte) 18).getValue()[0] == 1,
						trans);
			} else if (type == TYPE_RECEIVE_FRIEND) {
				listener.onSetReceiveFriendResult(false,
						msg.getHeader((byte) 18).getValue()[0] == 1,
						trans);
			}
			break;
		case EVENT_SET_LAST_SEEN:
			listener.onSetLastSeenResult(false, trans.request()
					.getHeader((byte) 19).getValue()[0] == 1,
					trans);
			break;
		case EVENT_SET_MESSAGE_PREVIEW:
			listener.onMessagePreviewResult(false, trans.request()
					.getHeader((byte) 19).getValue()[0] == 1,
					trans);
			break;
		default:
			break;
		}
	}

	/**
	 * Quota and sign key come from the response (headers 18 and 22, and header 18). Every other
	 * event echoes what the request carried.
	 */
	@Override
	public void onResponseOk(CinTransaction trans, CinResponse response) {
		ServiceBrokerListener listener = ((ServiceBrokerListener) _listener);
		int event = getEvent(trans);
		switch (event) {
		case EVENT_GET_FREE_SMS_QUOTA:
			long quota = getLong(response, (byte) 18);
			long valid = getLong(response, (byte) 22);
			listener.onGetFreeSmsQuotaResult(true, quota, valid, trans);
			break;
		case EVENT_GET_USER_SIGNKEY:
			String sign = getString(response, (byte) 18);
			listener.onGetSignKeyResult(true, sign, trans);
			break;
		case EVENT_INVITE_BY_EMAIL:
			String email = getString(trans.request(), (byte) 25);
			listener.onInviteByEmailResult(true, email, trans);
			break;
		case EVENT_INVITE_BY_SMS:
			String msisdn = getString(trans.request(), (byte) 11);
			listener.onInviteBySMSResult(true, msisdn, trans);
			break;

		case EVENT_SET_DND:
			long endTime = 0, startTime = 0;
			// Header 0x06 is present only when setDND was called with isDND true, and in that case
			// 0x0C is present too, so this one null check guards both reads. Otherwise both times
			// stay 0.
			if (trans.request().getHeader((byte) 0x06) != null) {
				startTime = trans.request().getHeader((byte) 0x06).getInt64();
				endTime = trans.request().getHeader((byte) 0x0C).getInt64();
			}
			listener.onSetDndOk(startTime, endTime);
			break;

		case EVENT_SET_SOCIAL_NOTIFY:
			CinMessage msg = CinHelper.parseMsgFromBody(trans.request()
					.getBody());
			int type = (int) msg.getHeader((byte) 10).getInt64();
			if (type == TYPE_RECEIVE_CONTENT) {
				listener.onSetReceiveContentResult(true, msg
						.getHeader((byte) 18).getValue()[0] == 1,
						trans);
			} else if (type == TYPE_RECEIVE_FRIEND) {
				listener.onSetReceiveFriendResult(true, msg
						.getHeader((byte) 18).getValue()[0] == 1,
						trans);
			}
			break;
		case EVENT_SET_LAST_SEEN:
			listener.onSetLastSeenResult(true, trans.request()
					.getHeader((byte) 19).getValue()[0] == 1,
					trans);
			break;
		case EVENT_SET_MESSAGE_PREVIEW:
			listener.onMessagePreviewResult(true, trans.request()
					.getHeader((byte) 19).getValue()[0] == 1,
					trans);
			break;
		default:
			break;
		}
	}

}
