/*
 * Routes each incoming message by type. Requests are traced, wrapped in a transaction by the
 * socket's manager and handed to the registered request receiver. Responses are matched to their
 * transaction by key and queued on the handler thread pool together with it, so the receive path
 * does not run transaction callbacks itself.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinEmptyTracer;
import com.dalnetix.cinclient.CinTracer;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageType;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.obvalin.enterprise.addin.log.Trace;

public class CinSocketReceiveHandler implements ICinSocketReceiveHandler {

	private CinSocket _socket;

	private CinRequestReceiveHandler _handler;

	public CinSocketReceiveHandler(CinSocket socket) {
		super();
		_socket = socket;
	}

	public void setRequestReceiver(CinRequestReceiveHandler handler) {
		this._handler = handler;
	}

	@Override
	public void received(CinMessage msg) {
		if (msg.isMessageType(CinMessageType.CinRequest))
			requestReceived(msg.toRequest());
		else
			responseReceived(msg.toResponse());
	}

	private void requestReceived(CinRequest request) {
		CinTracer tracer = CinClient.getTracer();
		if (!(tracer instanceof CinEmptyTracer)) {
			tracer.info("CinStack", "Receive Request\r\n" + request);
		}
		// The null event means the manager builds the transaction without storing it in its table,
		// so no timeout sweep ever touches it.
		CinTransaction trans = _socket.getManager().create(request, null);
		// Reading the field once into a local keeps a concurrent setRequestReceiver from changing
		// it between the null check and the call.
		CinRequestReceiveHandler handler = _handler;
		if (handler != null) {
			handler.onRequestReceived(trans);
		}
	}

	private void responseReceived(CinResponse response) {
		Trace.T(hashCode());

		try
		{
			// Without a manager there is nothing to match against, so the response is dropped.
			if (_socket.getManager() != null)
			{
				// Any exception from the lookup or the queuing is discarded, so one bad response
				// does not stop the receive path.
				CinTransaction trans = _socket.getManager().get(response.getKey());
				CinSocketHandlerThreadPool.addTask(response, trans);
			}
		}
		catch (Exception ex)
		{

		}
	}
}
