/*
 * Sends one lookup request that pairs display numbers with numeric ids and passes the parsed pairs
 * to a callback. request() records the numbers (header 11) and ids (header 18) of the outgoing
 * request, stores the callback and then sends, and both response paths report against those
 * recorded lists. An instance therefore tracks one request at a time: a second call replaces the
 * lists and callback before the first response arrives.
 */
package com.dalnetix.cinclient.brokers;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;
import java.util.List;

public class SDKIDToNumber extends BaseBroker {
    public static byte NUMBER_TO_ID_EVENT = 2;
    public static byte ID_TO_NUMBER_EVENT = 3;

    public interface SDKIDToNumberResponse {
        public void on_response_failed(List<String> req_nums, List<Long> req_ids, String error);

        public void on_response_num_to_ids(String[] values, long[] ids);
    }

    /**
     * Set by request(); both handlers call it directly, so request() must run before any response
     * is handled.
     */
    private SDKIDToNumberResponse m_resp_cb;
    private List<String> m_request_nums;
    private List<Long> m_request_ids;

    public void request(CinRequest req, SDKIDToNumberResponse cb) {
        m_request_nums = new ArrayList<String>();
        m_request_ids = new ArrayList<Long>();
        m_resp_cb = cb;

        List<CinHeader> headers_00 = req.getHeaders((byte) 11);
        for (CinHeader h : headers_00) {
            m_request_nums.add(h.getString());
        }

        List<CinHeader> headers_01 = req.getHeaders((byte) 18);
        for (CinHeader h : headers_01) {
            m_request_ids.add(h.getInt64());
        }

        sendRequest(req);
    }

    @Override
    public void onRespNotOk(byte failedType, CinTransaction tran) {
        m_resp_cb.on_response_failed(m_request_nums, m_request_ids, "request failed");
    }

    @Override
    public void onResponseOk(CinTransaction _tran, CinResponse resp) {
        on_number_id_pair_resp(resp);
    }

    /**
     * Each body is a serialized message whose header 18 gives the id and header 11 the display
     * number, and an empty body list is reported as a failure. The callback receives the string
     * array first and the long array second, both in body order.
     */
    private void on_number_id_pair_resp(CinResponse resp) {
        ArrayList<CinBody> body_list = resp.getBodys();
        if (body_list.isEmpty()) {
            m_resp_cb.on_response_failed(m_request_nums, m_request_ids, "response empty");
            return;
        }
        long[] values = new long[body_list.size()];
        String[] ids = new String[body_list.size()];
        for (int i = 0; i < body_list.size(); i++) {
            CinMessage msg = CinHelper.parseMsgFromBody(body_list.get(i));
            long uin = msg.getHeader((byte) 18).getInt64();
            String display_id = msg.getHeader((byte) 11).getString();
            // Example: requested ids [5, 9] with two bodies whose second id is 0 gives [first id,
            // 9]; with three bodies the counts differ and the 0 is kept.
            values[i] = uin;
            ids[i] = display_id;
            // fall back to the requested id at the same position when the server returned none
            if (values[i] == 0 && null != m_request_ids && m_request_ids.size() == body_list.size()) {
                values[i] = m_request_ids.get(i);
            }
        }
        m_resp_cb.on_response_num_to_ids(ids, values);
    }
}
