/*
 * Sends a keep-alive request (method 7, event 4) and reports to a KeepAliveListener either the int
 * taken from the response's type-12 header or a bare failure.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class KeepAliveBroker extends BaseBroker {

    private final byte EVENT_KEEP_ALIVE = 0x04;

    public KeepAliveBroker() {

    }

    /**
     * Unlike GroupBroker's factories, this method sends the request itself.
     */
    public void keepAlive(int nat) {
        CinRequest request = getRequest((byte) 7, EVENT_KEEP_ALIVE);
        // the nat header is only sent when non-zero
        if (nat != 0) {
            request.addHeader(new CinHeader((byte) 19, nat));
        }
        sendRequest(request);
    }

    @Override
    public void onResponseOk(CinTransaction transaction, CinResponse response) {
        KeepAliveListener l = (KeepAliveListener) _listener;
        // A successful response must carry header 12.
        int nat = (int) response.getHeader((byte) 12).getInt64();
        l.onKeepAliveOk(nat);
    }
    
    @Override
    public void onRespNotOk(byte failedType, CinTransaction transaction) {
        KeepAliveListener l = (KeepAliveListener) _listener;
        l.onKeepAliveFailed();
    }
    
    public interface KeepAliveListener extends BaseBrokerListener {
        void onKeepAliveOk(int nat);
        void onKeepAliveFailed();
    }
}
