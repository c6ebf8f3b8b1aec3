/*
 * Base for brokers that send requests and handle replies. init stores the client and listener that
 * every send and callback uses. getRequest and the addHeader helpers build requests tagged with an
 * event header. The send methods create a client transaction and, except for
 * sendRequestWithoutEvent, register this broker as its event handler. Transaction callbacks then
 * funnel into two abstract hooks: onResponseOk, or onRespNotOk with failure type 1, 2 or 3.
 * Subclasses use getEvent to tell which request a reply belongs to.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinHeaderType;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.cintransaction.cinmessage.CinResponseCode;
import com.dalnetix.util.CinHelper;

import java.util.Arrays;

/**
 * <br/>
 * instance of a broker which can creating specify transaction and processing
 * bussiness
 */
public abstract class BaseBroker implements CinTransactionEvent {

	// failed type
	public static final byte FAILED_TYPE_NOT_OK = 1;
	public static final byte FAILED_TYPE_SEND_FAILED = 2;
	public static final byte FAILED_TYPE_TIME_OUT = 3;

	// event
	protected static final int NONE_EVENT = 0;

	// listener interface
	public static interface BaseBrokerListener {
	}

	// client
	protected CinClient _client;

	// listener
	protected BaseBrokerListener _listener;

	/**
	 * A null client is logged with the current stack trace but still stored. Later sends then log
	 * the request and drop it instead of sending.
	 */
	public void init(CinClient client, BaseBrokerListener listener) {

		// client
		if (client == null)
			CinClient.getTracer().warn(
					"broker init error client == null. stack trace:"
							+ Arrays.toString(Thread.currentThread()
									.getStackTrace()));
		_client = client;

		// listener
		_listener = listener;
	}
	
	/**
	 * A null argument never clears a client that is already set; the warning fires only if no
	 * client has been set.
	 */
	public void setCinClient(CinClient client) {
		if(client != null)_client = client;
		if (_client == null)
			CinClient.getTracer().warn(
					"broker init error client == null. stack trace:"
							+ Arrays.toString(Thread.currentThread()
									.getStackTrace()));
	}

	// implements
	@Override
	public void onResponseReceived(CinTransaction transaction) {
		// An OK code goes to onResponseOk. Any other code goes to onRespNotOk, and NotAvailable
		// first also triggers onNotAvailable, so a subclass receives both calls.
		if (transaction.response().isResponseCode(CinResponseCode.OK)) {
			// OK
			onResponseOk(transaction, transaction.response());
		} else {
			if (transaction.response().isResponseCode(CinResponseCode.NotAvailable)) {
				onNotAvailable(transaction);
			}

			onRespNotOk(FAILED_TYPE_NOT_OK, transaction);
		}
	}

	// implements
	@Override
	public void onSendFailed(CinTransaction transaction) {
		onRespNotOk(FAILED_TYPE_SEND_FAILED, transaction);
	}

	/**
	 * An empty hook that subclasses may override; it runs before onRespNotOk for NotAvailable
	 * replies.
	 */
	public void onNotAvailable(CinTransaction transaction) {
	};

	// implements
	@Override
	public void onTimeout(CinTransaction transaction) {
		onRespNotOk(FAILED_TYPE_TIME_OUT, transaction);
	}
	/**
	 * // 发送请求
	 * 
	 * @param request
	 *            请求消息负载
	 */
	public void sendRequestWithoutEvent(CinRequest request) {
		// A null event handler is passed, so no response, failure or timeout callback reaches this
		// broker for the request.
		if (_client != null) {
			CinTransaction t = _client.createTransaction(request, null);
			t.sendRequest();
		} else {
			CinClient.getTracer().warn(
					"broker init error client == null. sendRequestWithoutEvent:"
							+ request.toHexString());
		}

	}
	/**
	 * // 发送请求
	 * 
	 * @param request
	 *            请求消息负载
	 */
	public void sendRequest(CinRequest request) {
		if (_client != null) {
			CinTransaction t = _client.createTransaction(request, this);
			t.sendRequest();
		} else {
			CinClient.getTracer().warn(
					"broker init error client == null. sendRequest:"
							+ request.toHexString());
		}
	}

	/**
	 * // 发送请求
	 * 
	 * @param request
	 *            请求消息负载
	 * @param stateObject
	 *            状态对象
	 */
	public void sendRequestWithObj(CinRequest request, Object stateObject) {
		if (_client != null) {
			CinTransaction t = _client.createTransaction(request, this);
			// The state object is attached before sending, so it is already in place when a
			// callback reads the transaction.
			t.setStateObject(stateObject);
			t.sendRequest();
		} else {
			CinClient.getTracer().warn(
					"broker init error client == null. sendRequestWithObj:"
							+ request.toHexString());
		}

	}

	/***
	 * 返回一个只带事件头帧域、不含消息正文的请求消息
	 * 
	 * @param method
	 *            方法名个
	 * @param event
	 *            事件ID
	 * @return 请求消息，只含事件头帧域
	 */
	public static CinRequest getRequest(byte method, long event) {
		// Only the event header is added; callers add their own headers, and getEvent later reads
		// this value back from the request.
		CinRequest r = new CinRequest(method);
		// event header
		r.addHeader(new CinHeader(CinHeaderType.Event, event));
		return r;
	}

	public static void addHeader(CinMessage req, byte type, String value) {
		req.addHeader(new CinHeader(type, value));
	}

	public static void addHeader(CinMessage req, byte type, byte[] value) {
		req.addHeader(new CinHeader(type, value));
	}

	public static void addHeader(CinMessage req, byte type, long value) {
		req.addHeader(new CinHeader(type, value));
	}

	public static void addHeader(CinMessage req, byte type, byte value) {
		req.addHeader(new CinHeader(type, value));
	}

	/**
	 * This getter and the two below return null, 0 or null when the header is absent. So a missing
	 * long header cannot be told apart from a sent 0.
	 */
	public byte[] getValue(CinMessage resp, byte type) {
		byte[] r = null;
		if (resp.containsHeader(type))
			r = resp.getHeader(type).getValue();
		return r;
	}

	public long getLong(CinMessage resp, byte type) {
		long r = 0L;
		if (resp.containsHeader(type))
			r = resp.getHeader(type).getInt64();
		return r;
	}

	public String getString(CinMessage resp, byte type) {
		String r = null;
		if (resp.containsHeader(type))
			r = resp.getHeader(type).getString();
		return r;
	}

	/***
	 * 提供快速获取事件ID的方法
	 * 
	 * @param transaction
	 *            事务对象
	 * @return 基础事件ID
	 */
	public int getEvent(CinTransaction transaction) {
		// Returns NONE_EVENT (0) when the request has no Event header. The cast to int keeps only
		// the low 32 bits of larger values.
		int r = NONE_EVENT;

		if (transaction.request().Event != null)
			r = (int) transaction.request().Event.getInt64();

		return r;
	}

	public byte getMethod(CinTransaction transaction) {
		return transaction.request().getMethod();
	}

	public static String getErrMsg(CinTransaction transaction){
	  String errorMessg=null;
		// Returns null when there is no response or the response has no body; otherwise the body
		// text is used as the error message.
		if (transaction.response() != null && transaction.response().getBody() != null) {
		 errorMessg = transaction.response().getBody().getString();
		}	
	 return errorMessg;
	}
	/**
	 * for children
	 * 
	 * @param failedType
	 *            失败类型
	 * @param transaction
	 *            事务对象
	 */
	public abstract void onRespNotOk(byte failedType,
			CinTransaction transaction);

	/**
	 * for children
	 * 
	 * @param transaction
	 *            事务对象
	 * @param response
	 *            响应体
	 */
	public abstract void onResponseOk(CinTransaction transaction,
			CinResponse response);
	
	public static void main(String[] args){
		// Parses a fixed hex string and discards the result.
		CinMessageReader.parse(CinHelper.toByteArray("0102010301010003105A105E8B9D40E1329780D62EA2265D8A000"));
	}
}
