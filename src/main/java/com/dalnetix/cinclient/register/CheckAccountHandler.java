/*
 * Builds the account-check request URL and turns the server's reply into calls on a
 * CheckAccountListener, which _listener must be or the casts throw. A success passes on an expiry
 * time read from header 19, and each non-null failure reports through onHandleFailed.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;

public class CheckAccountHandler extends BaseHttpHandler {

    public interface CheckAccountListener extends BaseHttpHandler.BaseHttpListener {
        public void onCheckAccountOK(long expireTime);
    }

    /**
     * Account and cid are Base64-encoded from their platform-default-charset bytes before going
     * into the query, so raw values never appear in the URL.
     */
    public void buildUrl(String domian, String account, String cid) {
        _url = String.format("http://%s/checkacount?na=%s&cid=%s", domian,
                CinBase64.encode(account.getBytes()),
                CinBase64.encode(cid.getBytes()));
        Trace.T(_url);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalnetix.cinclient.register.BaseHttpHandler#handleOk(com.dalnetix.
     * cintransaction.cinmessage.CinMessage)
     */
    @Override
    public void handleOk(CinMessage message) {
        // Stays 0 when the reply carries no header 19, so the listener always gets a value.
        long expireTime = 0;
        if (message.containsHeader((byte) 19)) {
            expireTime = message.getHeader((byte) 19).getInt64();
        }
        ((CheckAccountListener) _listener).onCheckAccountOK(expireTime);
    }

    @Override
    protected boolean dealWithFailed(CinMessage msg) {
        // A null message skips the listener entirely and still returns true.
        if (msg != null) {
            // A method -127 reply forwards its body text, or null when it has no body, and returns
            // false. Any other method reports null and returns true.
            if (msg.isMethod((byte) -127)) {
                ((CheckAccountListener) _listener).onHandleFailed(
                        msg.getBody() != null ? msg.getBody().getString() : null
                );
                return false;
            } else {
                ((CheckAccountListener) _listener).onHandleFailed(null);
            }
        }
        return true;
    }
}
