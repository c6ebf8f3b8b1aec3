/*
 * Base for listeners on the app's data broadcaster. Subclasses list their actions in onAddAction
 * and handle events in onReceive. regReceiver and unregReceiver attach and detach one receiver
 * through RCSAppContext.
 */
package com.obvalin.teatalkavsdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.application.RCSAppContext;

public abstract class SDKReceiver implements DataBroadcast.DataBroadcasterListener {
	private BroadcastReceiver m_receiver;

	public void regReceiver() {
		// A held receiver means registration already happened, so a second call does not register
		// twice.
		if (m_receiver != null)
			return;

		// Without an app context nothing is registered and m_receiver stays null, so a later call
		// can try again.
		if (RCSAppContext.getInstance() != null) {
			m_receiver = RCSAppContext.getInstance().getBroadcast()
					.getReceiver(this);

			IntentFilter intentFilter = new IntentFilter();
			onAddAction(intentFilter);
			RCSAppContext.getInstance().getBroadcast()
					.registerReceiver(m_receiver, intentFilter);
		}
	}

	public void unregReceiver() {
		RCSAppContext.getInstance().getBroadcast()
				.unregisterReceiver(m_receiver);

		// Clearing the field lets a later regReceiver register afresh.
		m_receiver = null;
	}

	@Override
	public abstract void onReceive(String action, int intentId, Bundle data);

	public abstract void onAddAction(IntentFilter intentFilter);
}
