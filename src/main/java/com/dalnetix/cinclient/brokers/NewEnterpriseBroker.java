/*
 * Asks the server for enterprise connection details and reports a host and port to a
 * NewEnterpriseBrokerListener. Every request sent through this broker gets header 1 filled with
 * the active user's id when the caller left it out. Only event 6 is dispatched. On success the
 * first response body is parsed and its headers 1 and 2 are turned into decimal strings; on
 * failure the listener gets false with null host and port.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;

import java.util.ArrayList;

public class NewEnterpriseBroker extends BaseBroker {
    public static final byte ENTERPRIZE_GET_ID = 6;

    /**
     * 设置才 header 的默认值: 
     * 0x01: userId
     */
    @Override
    public void sendRequest(CinRequest req) {
        // The default is added only when header 1 is absent, so a user id set by the caller is
        // kept.
        if (req.getHeader((byte) 1) == null) {
            final CinHeader header = new CinHeader((byte) 1,
                    CoreContext.getInstance().mActiveUser.userId);
            req.addHeader(header);
        }
        super.sendRequest(req);
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        int event = getEvent(tran);
        switch (event) {
            case ENTERPRIZE_GET_ID:
                onGetEnterpriseIdFailed(tran, tran.response());
                break;
        }
    }

    @Override
    public void onResponseOk(CinTransaction tran, CinResponse resp) {
        int event = getEvent(tran);
        switch (event) {
            case ENTERPRIZE_GET_ID:
                // Passes tran.response() rather than the resp parameter.
                onGetEnterpriseIdOK(tran, tran.response());
                break;
        }
    }

    void onGetEnterpriseIdOK(CinTransaction tran, CinResponse resp) {
        ArrayList<CinBody> bodys = resp.getBodys();
        String host = "";
        String port = "";
        // With no bodies the listener still gets ok=true, with empty host and port strings; only
        // the first body is read. Example: header 1 = 8080 in that body gives the string "8080".
        if (bodys != null && resp.getBodys().size() > 0) {
            CinMessage enterpriseInfo = CinHelper.parseMsgFromBody(resp.getBodys().get(0));
            host = String.valueOf(enterpriseInfo.getHeader((byte) 1).getInt64());
            port = String.valueOf(enterpriseInfo.getHeader((byte) 2).getInt64());
        }
        ((NewEnterpriseBrokerListener) _listener).onGetEnterpriseId(true, host, port);
    }

    void onGetEnterpriseIdFailed(CinTransaction tran, CinResponse resp) {
        ((NewEnterpriseBrokerListener) _listener).onGetEnterpriseId(false, null, null);
    }

    public interface NewEnterpriseBrokerListener extends BaseBrokerListener {
        void onGetEnterpriseId(boolean ok, String host, String port);
    }
}
