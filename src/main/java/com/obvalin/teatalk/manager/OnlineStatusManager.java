/*
 * Sends online-status requests for the signed-in user and listens for the replies. Both public
 * methods read the self contact from the app context and send a message built by
 * OnlineStatusBroker through the AIDL manager, so a self contact must exist before either is
 * called. Replies arrive later as broadcasts. The constructor subscribes to them, and onReceive
 * tells them apart by action name.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.OnlineStatusBroker;
import com.android.api.broadcast.DataBroadcast;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.HashMap;
import java.util.List;

public class OnlineStatusManager implements DataBroadcast.DataBroadcasterListener {

    private BroadcastReceiver mReceiver;

    private ContentResolver   mCr;

    public OnlineStatusManager(ContentResolver mCr) {
        this.mCr = mCr;

        registerReceiver();
    }

    // 修改自己的在线状态
    public void changeSelfOnlineStatus(byte status) {

        RCSAppContext instance = RCSAppContext.getInstance();
        TContact selfContact = instance.getSelfContact();
        // The status byte is passed through as given, together with the caller's own user id.
        RCSAppContext.getInstance()
                .getAidlManager()
                .sendCinMessage(OnlineStatusBroker.changeSelfOnlineStatus(selfContact.getUserId(), status));

    }

    // 获得指定联系人的在线状态
    public void getUsersOnlineStatus(List<Long> ls) {

        RCSAppContext instance = RCSAppContext.getInstance();
        TContact selfContact = instance.getSelfContact();
        // The list of user ids is handed to the broker as is; the answer comes back through the
        // NOTIFY_GET_USERS_ONLINE_STATUS broadcast.
        RCSAppContext.getInstance()
                .getAidlManager()
                .sendCinMessage(OnlineStatusBroker.getUsersOnlineStatus(selfContact.getUserId(), ls));
    }

    private void registerReceiver() {
        mReceiver = RCSAppContext.getInstance()
                .getBroadcast()
                .getReceiver(this);
        final IntentFilter filter = new IntentFilter();

        // Each action added here matches one branch in onReceive.
        filter.addAction("NOTIFY_CHANGE_SELF_ONLINE_STATUS");
        filter.addAction("NOTIFY_GET_USERS_ONLINE_STATUS");
        filter.addAction("NOTIFY_OTHER_CLIENT_ONLINE_STATUS");
        RCSAppContext.getInstance()
                .getBroadcast()
                .registerReceiver(mReceiver, filter);
    }

    @Override
    public void onReceive(String action,
            int resultCode, Bundle data) {
        if ("NOTIFY_CHANGE_SELF_ONLINE_STATUS".equals(action)) {

        }

        else if ("NOTIFY_GET_USERS_ONLINE_STATUS".equals(action)) {
            // Only this result code carries the status map. It arrives as a serializable under
            // "content", keyed by user id with one byte status each.
            if (1048579 == resultCode) {
                @SuppressWarnings("unchecked")
                HashMap<Long, Byte> hm = (HashMap<Long, Byte>)data.getSerializable("content");
            }
        }

        else if ("NOTIFY_OTHER_CLIENT_ONLINE_STATUS".equals(action)) {

        }

    }

}
