/*
 * Singleton for authorizing a web client. accredit builds a one-shot AccreditImpl, which registers
 * for the accredit notification, sends the request with the user's id and reports the outcome to
 * AccreditResult when the notification arrives.
 */
package com.obvalin.teatalkavsdk;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.WebIMBroker;
import com.obvalin.teatalk.application.RCSAppContext;

/**
 * WebIM
 *
 */
public class WebIMs	{
	private static WebIMs webIMs;
	private WebIMs(){}
	protected static void initialize(){
		webIMs = new WebIMs();
	}
	
	public static WebIMs inst(){
		return webIMs;
	}

	/**
	 * 授权Web客户端
	 * 
	 * @param caption
	 * @return true
	 */
	public boolean accredit(final String caption, final AccreditResult result) {
		// The return value is true right away. The real outcome arrives later through the
		// callback.
		new AccreditImpl() {
			@Override
			protected void onResult(boolean isSuccess) {
				if (result != null) {
					result.onAccreditResult(isSuccess);
				}
			}
		}.request(caption, Contacts.inst().get_personal_card().getUserId());
		return true;
	}
	
	public interface AccreditResult {
		public void onAccreditResult(boolean isSuccess);
	}
	
	private static abstract class AccreditImpl {
		private long mID;
		/**
		 * On its first matching notification the receiver unregisters itself, so each request
		 * yields one result.
		 */
		private SDKReceiver m_receiver = new SDKReceiver() {
			@Override
			public void onAddAction(IntentFilter filter) {
				filter.addAction("NOTIFY_WEBIM_ACCREDIT");
			}
			@Override
			public void onReceive(String action, int intentId, Bundle data) {
				if (action.equals("NOTIFY_WEBIM_ACCREDIT")) {
					m_receiver.unregReceiver();
					// Success only when intentId equals one fixed code. Any other id counts as
					// failure.
					onResult(intentId == 1048579);
				}
			}
		};
		public void request(String address, long userId) {
			// The same user id fills both id parameters of the request.
			mID = userId;
			// Registering before sending means a quick reply is not missed.
			m_receiver.regReceiver();
			RCSAppContext.getInstance()
					.getAidlManager()
					.sendCinMessage(
							WebIMBroker.requestWebImAccredit(mID, mID, address));
		}
		protected abstract void onResult(boolean isok);
	}
}
