/*
 * Pairs a received response with the transaction it was matched to, so both travel together to a
 * handler thread.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class CinSocketTask
{
    CinResponse Response;
    CinTransaction Trans;

    public CinSocketTask(CinResponse res, CinTransaction trans)
    {
    	Response = res;
    	Trans = trans;
    }
}
