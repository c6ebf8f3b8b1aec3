/*
 * Sends report requests and turns the report broker's result callbacks into notifications for the
 * main side. Feedback and social results are forwarded as a success flag, a successful
 * buried-point report clears the stored buried points, and registration results are dropped.
 */
package com.obvalin.teatalk.core.worker;

import com.dalnetix.cinclient.brokers.ReportBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

/**
 * defile the worker
 * 
 */
public class ReportWorker implements ReportBroker.ReportListener
{
	public void sendMessage(CinMessage msg)
	{
		// A new broker is built for every message and bound to the shared client with this worker
		// as listener, so each request's result comes back here.
		ReportBroker reportBroker = new ReportBroker();
		reportBroker.init(CoreContext.getInstance().mCinClient, this);
		// The message must really be a CinRequest, or the cast throws.
		reportBroker.sendRequest((CinRequest) msg);
	}

	@Override
	public void onReportResult(boolean success, CinTransaction transaction, String pps)
	{
		CoreService.sendToMain("NOTIFY_FEED_BACK_RESULT", success);
	}

	@Override
	public void onBuriedPointReportResult(boolean success, CinTransaction transaction, String pps)
	{
		if (success)
		{
			// Points are cleared only on success; after a failed report they are left in place.
			CoreContext.getInstance().clearBuriedPoint();
		}
	}

	@Override
	public void onSocialReportResult(boolean success, CinTransaction transaction, String pps)
	{
		CoreService.sendToMain("NOTIFY_SOCIAL_REPORT", success);
	}

	@Override
	public void onRegReportResult(boolean success, CinTransaction transaction, String pps)
	{
	}



}
