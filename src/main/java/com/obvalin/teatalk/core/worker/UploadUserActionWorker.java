/*
 * Sends user-action upload requests through the shared client and only logs the result, "success"
 * or "fail"; nothing is stored or forwarded.
 */
package com.obvalin.teatalk.core.worker;

import com.dalnetix.cinclient.brokers.UploadUserActionBroker;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;

public class UploadUserActionWorker extends UploadUserActionBroker implements
		UploadUserActionBroker.UploadUserActionBrokerListener {

	public UploadUserActionWorker() {
		init(CoreContext.getInstance().mCinClient, this);
	}

	/**
	 * The message must be a CinRequest, since it is cast before sending.
	 */
	public void sendMessage(CinMessage msg) {
		sendRequest((CinRequest) msg);
	}

	@Override
	public void onUploadOk() {
		Trace.T("success");
	}

	@Override
	public void onUploadFail() {
		Trace.T("fail");

	}

}
