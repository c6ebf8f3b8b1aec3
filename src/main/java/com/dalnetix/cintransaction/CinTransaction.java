/*
 * Tracks one request and its reply. The transaction holds the request, the last response, the
 * bodies gathered from pending replies and an event callback. Each outcome path (send failure,
 * final response or timeout) locks on the key, fires the event and then nulls it, so the first
 * outcome wins and later ones do nothing. The manager uses the update time to expire idle
 * transactions and sets it to 0 when it removes one, and receiveResponse then ignores further
 * replies.
 */
package com.dalnetix.cintransaction;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinEmptyTracer;
import com.dalnetix.cinclient.CinTracer;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.cintransaction.cinmessage.CinResponseCode;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;

public class CinTransaction {
	private CinTransactionManager _manager;
	private CinResponse _response;
	private long _updatetime;
	private CinRequest _request;
	private ArrayList<CinBody> _bodyList;
	private CinTransactionEvent _event;
	private String _key;
	private Object _stateObject;
	
	private CinTransaction _stateTransaction;

	/**
	 * A CSeq header is added only when a manager exists and the request has none, so standalone
	 * transactions and requests that already carry a CSeq keep their headers unchanged.
	 */
	CinTransaction(CinTransactionManager manager, CinRequest request,
			CinTransactionEvent event) {
		_manager = manager;

		_request = request;
		if (_manager != null) {
			if (_request.Csequence == null) // 如果invite与subscribe 已经有了cseq，就不创建了
			{
				_request.addHeader(_manager.getCseqHeader());
			}
		}
		_updatetime = System.currentTimeMillis();
		_event = event;
		_key = request.getKey();
		CinTracer tracer = CinClient.getTracer();
		if (!(tracer instanceof CinEmptyTracer)) {
			StringBuilder sb = new StringBuilder(256);
			sb.append("Method: [").append(_request.getMethod()).append("]; ");
			sb.append("key:[").append(_key).append("]");
			tracer.info("CinStack", "CreateTransaction\r\n" + sb);
		}
	}

	public void setTransactionDateTime(long ticket) {
		_updatetime = ticket;
	}

	public CinRequest request() {
		return _request;
	}

	public CinResponse response() {
		return _response;
	}

	public void setResponse(CinResponse response) {
		this._response = response;
	}

	public synchronized void sendRequest() {
		if (_request != null) {
			CinTracer tracer = CinClient.getTracer();
			if (!(tracer instanceof CinEmptyTracer)) {
				tracer.info("CinStack", "Sending Request\r\n" + _request);
			}
			// Without a manager or a connected socket, the else branch reports a send failure at
			// once.
			if (_manager != null && _manager.getSocket() != null
					&& _manager.getSocket().isConnected()) {
				// 向当前连接发送数据
				_manager.getSocket().send(this);
			} else {
				// 无可用连接，通知发送失败
				synchronized (_key) {
					if (_event != null) {
						_event.onSendFailed(this);
						_event = null;
					}
				}
			}
		}
	}

	public void sendResponse(byte responseCode) {
		// Builds a reply to this transaction's own request with the given code.
		sendResponse(new CinResponse(this._request, responseCode));
	}

	public void sendResponse(CinResponse response) {
		if (response != null) {
			this._response = response;
			CinTracer tracer = CinClient.getTracer();
			if (!(tracer instanceof CinEmptyTracer)) {
				tracer.info("CinStack", "Sending Response\r\n" + _response);
			}
			if (_manager != null && _manager.getSocket() != null
					&& _manager.getSocket().isConnected()) {
				// The response is recorded on the transaction even when no connected socket exists
				// and nothing is sent.
				_manager.getSocket().sendTo(_response);
			}
		}
	}

	/**
	 * For example, with ticket 60000 and the last update 61 s ago, 61000 > 60000 gives true; an
	 * update time of 0 always counts as expired.
	 */
	boolean isExpired(long ticket) {
		return (System.currentTimeMillis() - _updatetime) > ticket; // ticket =
																	// 60秒，删除60秒没有活动的交易
	}

	public String getKey() {
		return _key;
	}

	public void saveBodies(ArrayList<CinBody> bodys) {
		if (_bodyList == null) {
			_bodyList = new ArrayList<CinBody>();
		}
		_bodyList.addAll(bodys);
	}

	public void receiveResponse(CinResponse response) {
		Trace.T(hashCode());

		// The manager's remove sets the update time to 0, so a reply that arrives after a timeout
		// sweep is ignored here.
		if (_updatetime == 0) {
			// 过期交易，直接返回
			return;
		}

		_response = response;

		CinTracer tracer = CinClient.getTracer();
		if (!(tracer instanceof CinEmptyTracer)) {
			tracer.info("CinStack", "ResponseReceived. TransactionKey:\r\n"
					+ _key);
			tracer.info("CinStack", "ResponseReceived. TransactionKey:\r\n"
					+ _response);
		}

		if (_manager != null) {
			// The transaction leaves the table on every reply; a pending reply puts it back below.
			_manager.remove(_key);
		}
		// A pending reply keeps the transaction alive: its bodies are kept, its idle clock
		// restarts and it returns to the table under the same key.
		if (response.isResponseCode(CinResponseCode.Pending)) {
			saveBodies(response.getBodys());
			update();
			_manager.put(_key, this);
		} else {
			// 交易完成，在此通知消息已接收
			synchronized (_key) {
				if (_event != null) {
					// 检查是否有此消息自带的body
					if (_bodyList != null) {
						// Bodies gathered from earlier pending replies are appended to the final
						// response before the event sees it.
						_response.addBodys(_bodyList);
					}
					_event.onResponseReceived(this);
					_event = null;
				}
			}
		}
	}

	public void timeOut() {
		CinTracer tracer = CinClient.getTracer();
		if (!(tracer instanceof CinEmptyTracer)) {
			tracer.info("CinStack", "TimeOut. TransactionKey:" + _key + "\r\n" + _request);
		}
		synchronized (_key) {
			if (_event != null) {
				_event.onTimeout(this);
				_event = null;
			}
		}
	}

	/**
	 * 设定状态交易机
	 * 
	 * @param trans
	 */
	public void setStateTransaction(CinTransaction trans) {
		this._stateTransaction = trans;
	}

	/**
	 * 获取状态机
	 * 
	 * @return
	 */
	public CinTransaction getStateTransaction() {
		return this._stateTransaction;
	}
	
	/**
	 * 供各业务的某些回调存放对象
	 */
	public void setStateObject(Object object){
		this._stateObject=object;
	}
	
	/**
	 * 获取状态机存放的对象
	 * 
	 * @return
	 */
	public Object getStateObject(){
		return _stateObject;
	}
	

	/**
	 * A transaction made here has no manager, so it gets no CSeq header, is never stored, and its
	 * sendRequest always reports a send failure.
	 */
	public static CinTransaction create(CinRequest request,
			CinTransactionEvent event) {
		return new CinTransaction(null, request, event);
	}

	/**
	 * Called by the send thread when the socket write fails; like the other outcomes it fires the
	 * event at most once.
	 */
	public void onSendFailed() {
		synchronized (_key) {
			if (_event != null) {
				_event.onSendFailed(this);
				_event = null;
			}
		}
	}

	void update() {
		_updatetime = System.currentTimeMillis();
	}

}
