/*
 * Requests one value for a user, optionally about a second user, using message type 64 and event
 * 96. The response or failure reaches the PowerBrokerListener held in _listener only when the
 * transaction's event is 96; any other event is ignored.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class PowerBroker extends BaseBroker {
    public static final int EVENT_GET_POWER = 96;

    public interface PowerBrokerListener extends BaseBrokerListener {
        void onGetPowerFailed(CinTransaction cinTransaction);

        void onGetPower(CinTransaction cinTransaction);
    }

    /**
     * Header 1 always carries aUid; header 3 is added only when oppUid is non-null.
     */
    public static CinRequest getPower(long aUid, String oppUid) {
        CinRequest request = getRequest((byte) 64, (long) EVENT_GET_POWER);
        BaseBroker.addHeader(request, (byte) 1, aUid);
        if (oppUid != null) {
            BaseBroker.addHeader(request, (byte) 3, oppUid);
        }
        return request;
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction transaction) {
        // The whole transaction is passed on, so the listener reads any result or error itself.
        if (getEvent(transaction) == 96) {
            ((PowerBrokerListener) this._listener).onGetPowerFailed(transaction);
        }
    }

    @Override
    public void onResponseOk(CinTransaction transaction, CinResponse response) {
        if (getEvent(transaction) == 96) {
            ((PowerBrokerListener) this._listener).onGetPower(transaction);
        }
    }
}
