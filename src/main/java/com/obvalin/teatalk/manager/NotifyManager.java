/*
 * Subscribes on construction to four notification actions through the app's shared broadcast
 * helper and dispatches incoming ones by action name in onReceive.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.application.RCSAppContext;

public class NotifyManager implements DataBroadcast.DataBroadcasterListener {

    private BroadcastReceiver mReceiver;

    private boolean           mHasPopPCUploadContactDialog = false;

    public NotifyManager() {

        registerReceiver();
    }

    public void createPCUploadContactDialog(final Context cx) {
    }

    @Override
    public void onReceive(String action,
            int resultCode, Bundle data) {
        // Action names are compared with equals on the action itself.
        if (action.equals("NOTIFY_LOG_OFF")) {
        } else if (action.equals("NOTIFY_ONLY_UPGRADE")) {
        } else if (action.equals("NOTIFY_CINCLIENT_LOGON")) {
        } else if (action.equals("NOTIFY_PC_UPLOAD_CONTACT_NOTIFICATION")) {
        }

    }

    private void registerReceiver() {

        // The receiver obtained for this listener is kept in mReceiver. The filter built below
        // limits it to the same four action names that onReceive compares.
        mReceiver = RCSAppContext.getInstance()
                .getBroadcast()
                .getReceiver(this);
        final IntentFilter filter = new IntentFilter();

        filter.addAction("NOTIFY_LOG_OFF");
        filter.addAction("NOTIFY_ONLY_UPGRADE");
        filter.addAction("NOTIFY_CINCLIENT_LOGON");
        filter.addAction("NOTIFY_PC_UPLOAD_CONTACT_NOTIFICATION");
        RCSAppContext.getInstance()
                .getBroadcast()
                .registerReceiver(mReceiver, filter);
    }

}
