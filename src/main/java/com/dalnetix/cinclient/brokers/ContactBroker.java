/*
 * Builds blacklist and contact-removal requests and reports their outcomes to a
 * ContactBrokerListener. The static builders pass an EVENT_ constant to getRequest with a first
 * argument of 1, and the two handler overrides switch on the transaction's event. For blacklist
 * edits and contact removal, the lists given to the listener are rebuilt from the original request
 * on both success and failure, not read from the response. Those lists therefore hold what was
 * asked for.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.entity.BlackContactEntity;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactBroker extends BaseBroker {

	public final static int HANDLE_REMOVE = 0;
	public final static int HANDLE_ADD = 1;
	public final static int HANDLE_CLEAR = 2;

	public final static int EVENT_HANDLE_BLACK_LIST = 5;
	public final static int EVENT_GET_BLACK_LIST = 6;
	public final static int EVENT_DELETE_CONTACT_LIST = 18;

	public interface ContactBrokerListener extends BaseBrokerListener {

		void onHandleBlackListOk(CinTransaction tran, int type,
				ArrayList<Long> failedList);

		void onHandleBlackListFailed(CinTransaction tran,
				ArrayList<Long> failedList);

		void onGetBlackListOk(CinTransaction tran, long count,
				List<BlackContactEntity> list);

		void onGetBlackListFailed();

		void onRemoveContactOk(CinTransaction tran, ArrayList<String> failedlist);

		void onRemoveContactFailed(CinTransaction tran,
				ArrayList<String> failedlist);
	}

	/**
	 * Single-contact form: handleType goes in header 10, userId in header 18, and one body is
	 * built from the id, name and phone.
	 */
	public static CinRequest handleBlackList(int handleType, long userId,
			String phone, String name) {

		CinRequest req = getRequest((byte) 1,
				EVENT_HANDLE_BLACK_LIST);

		addHeader(req, (byte) 10, handleType);
		addHeader(req, (byte) 18, userId);
		req.addBody(BlackContactEntity.buildBlackListBody(userId, name, phone));

		return req;
	}

	/**
	 * List form: there is no header 18 and one body per entity in list order, so an empty list
	 * yields a request with header 10 only.
	 */
	public static CinRequest handleBlackList(int handleType,
			List<BlackContactEntity> blackContactList) {

		CinRequest req = getRequest((byte) 1,
				EVENT_HANDLE_BLACK_LIST);

		addHeader(req, (byte) 10, handleType);
		for (BlackContactEntity entity : blackContactList) {

			req.addBody(entity.toBody());
		}

		return req;
	}

	/**
	 * Adds one header 11 per phone, in order; the handlers later collect exactly these headers to
	 * report the numbers the request covered.
	 */
	public static CinRequest removeContact(ArrayList<String> phoneList) {

		CinRequest req = getRequest((byte) 1,
				EVENT_DELETE_CONTACT_LIST);

		for (String phone : phoneList) {
			addHeader(req, (byte) 11, phone);
		}

		return req;
	}

	/**
	 * Sets no event-specific headers or bodies; the reply supplies the count and the entries.
	 */
	public static CinRequest getBlackList() {

		CinRequest req = getRequest((byte) 1, EVENT_GET_BLACK_LIST);

		return req;
	}

	@Override
	public void onResponseOk(CinTransaction tran, CinResponse resp) {

		int event = getEvent(tran);
		switch (event) {
		case EVENT_GET_BLACK_LIST: {
			try {
				// Header 21 gives the count as the response states it, independent of how many
				// bodies follow; any exception in this block, including one from a missing header,
				// is printed and no callback fires.
				long count = resp.getHeader((byte) 21)
						.getInt64();
				List<BlackContactEntity> blackList = new ArrayList<BlackContactEntity>();

				if (resp.getBody() != null) {

					// Builds one BlackContactEntity per body, in body order.
					for (CinBody body : resp.getBodys()) {

						BlackContactEntity entity = new BlackContactEntity();
						CinMessage msg = CinHelper.parseMsgFromBody(body);
						entity.parseFromMsg(msg);
						blackList.add(entity);
					}
				}
				((ContactBrokerListener) _listener).onGetBlackListOk(tran,
						count, blackList);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case EVENT_HANDLE_BLACK_LIST: {
			// Despite the name, this list holds the user ids taken from the request bodies on
			// success: header 1 of the first message in each body, kept if positive and not
			// already present. For example, ids 5, 5 and 0 give [5].
			ArrayList<Long> failedlist = new ArrayList<Long>();
			if (tran.request().getBodys() != null) {

				CinMessageParser parser = new CinMessageParser();
				for (CinBody body : tran.request().getBodys()) {

					try {
						List<CinMessage> msgList = parser.parse(body.getValue(),
								body.getValue().length);

						if (msgList != null && !msgList.isEmpty()) {

							CinMessage msg = msgList.get(0);
							CinHeader userIdHeader = msg
									.getHeader((byte) 1);
							if (userIdHeader != null) {

								long userId = userIdHeader.getInt64();

								if (userId > 0 && !failedlist.contains(userId)) {
									failedlist.add(userId);
								}
							}
						}

					} catch (Exception e) {
						// bodies that cannot be parsed are skipped
					}
				}
			}

			// The type is read back from header 10 of the request, so it equals the handleType
			// that was passed to handleBlackList.
			int type = (int) getLong(tran.request(),
					(byte) 10);
			((ContactBrokerListener) _listener).onHandleBlackListOk(tran, type, failedlist);
		}
			break;
		case EVENT_DELETE_CONTACT_LIST: {
			// Collects every header 11 string from the request, in order and with duplicates kept,
			// which are the phones passed to removeContact.
			ArrayList<String> failedlist = new ArrayList<String>();

			if (tran.request().getHeaders() != null) {

				for (CinHeader header : tran.request().getHeaders()) {
					if (header != null
							&& header.isTypeOf((byte) 11)) {

						String phone = header.getString();
						failedlist.add(phone);

					}
				}
			}
			((ContactBrokerListener) _listener).onRemoveContactOk(tran, failedlist);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRespNotOk(byte failedType, CinTransaction tran) {

		int event = getEvent(tran);
		switch (event) {
		case EVENT_GET_BLACK_LIST:

			((ContactBrokerListener) _listener).onGetBlackListFailed();
			break;

		case EVENT_HANDLE_BLACK_LIST: {

			// Built exactly as in the success case, so the failed list is every positive, distinct
			// user id from the request bodies.
			ArrayList<Long> failedlist = new ArrayList<Long>();
			if (tran.request().getBodys() != null) {

				CinMessageParser parser = new CinMessageParser();
				for (CinBody body : tran.request().getBodys()) {

					try {
						List<CinMessage> msgList = parser.parse(body.getValue(),
								body.getValue().length);

						if (msgList != null && !msgList.isEmpty()) {

							CinMessage msg = msgList.get(0);
							CinHeader userIdHeader = msg
									.getHeader((byte) 1);
							if (userIdHeader != null) {

								long userId = userIdHeader.getInt64();

								if (userId > 0 && !failedlist.contains(userId)) {
									failedlist.add(userId);
								}
							}
						}

					} catch (Exception e) {
						// bodies that cannot be parsed are skipped
					}
				}
			}
			((ContactBrokerListener) _listener).onHandleBlackListFailed(tran, failedlist);
		}
			break;

		case EVENT_DELETE_CONTACT_LIST: {
			// Same collection as on success: every phone from the request's header 11 entries.
			ArrayList<String> failedlist = new ArrayList<String>();

			if (tran.request().getHeaders() != null) {

				for (CinHeader header : tran.request().getHeaders()) {
					if (header != null
							&& header.isTypeOf((byte) 11)) {

						String phone = header.getString();
						failedlist.add(phone);

					}
				}
			}
			((ContactBrokerListener) _listener).onRemoveContactFailed(tran, failedlist);
		}
			break;
		default:
			break;
		}

	}
}
