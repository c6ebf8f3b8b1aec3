/*
 * Dispatches social requests to a CinClientSocialEvent. receive takes the first byte of the Event
 * value as the event code, and each case reads its own headers and calls one listener method.
 * Event codes without a case produce no callback, and the listener passed to the constructor is
 * the only state held.
 */
package com.dalnetix.cinclient.reqreceived;

import com.dalnetix.cinclient.CinClientSocialEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.List;

public class SocialReceived
{
    /**
     * Received a topic message.
     */
    public static final int TYPE_TOPIC = 1;

    /**
     * Received a comment message.
     */
    public static final int TYPE_COMMENT = 2;

    /**
     * Received a praise message.
     */
    public static final int TYPE_PRAISE = 3;

    /**
     * Something happend to the attentive.
     */
    private static final byte EVENT_ATTENTIVE = 1;

    /**
     * New topic push.
     */
    private static final byte EVENT_NEW_TOPID = 2;

    /**
     * Someone try add to your address book.
     */
    private static final byte EVENT_ADD_FRIEND = 3;

    /**
     * The one you have sent an add friend request to has approved.
     */
    private static final byte EVENT_APPROVE_ADD_FRIEND = 4;

    /**
     * Someone deleted you from their friend list.
     */
    private static final byte EVENT_DELETE_FRIEND = 5;

    /**
     * Someone deleted their topic which you commented.
     */
    private static final byte EVENT_DELETE_TOPIC = 6;

    private CinClientSocialEvent _event;

    public SocialReceived(CinClientSocialEvent event)
    {
        _event = event;
    }

    public void receive(CinRequest request)
    {
        // Only the first byte of the Event field's raw bytes is used as the code, so every code
        // compared here fits in one byte.
        byte event = request.Event.getValue()[0];
        switch (event)
        {
        case EVENT_ATTENTIVE:
        {
            int type = (int)request.getHeader((byte) 10).getInt64();
            long attentiveId = request.getHeader((byte) 6).getInt64();
            java.util.ArrayList<CinBody> bodys = request.getBodys();
            // Bodies are passed on as received, and the second argument is always 0 here.
            _event.onAttentiveReceived(type, 0, attentiveId, bodys);
            break;
        }
        case EVENT_NEW_TOPID:
        {
            long userId = request.getHeader((byte) 22).getInt64();
            long topidId = request.getHeader((byte) 6).getInt64();
            // No topic text is read from the request; an empty string is passed instead.
            _event.onNewTopicReceived(userId, topidId, "");
            break;
        }
        case EVENT_ADD_FRIEND:
        {
            long userId = request.getHeader((byte) 18).getInt64();
            String displayName = request.getHeader((byte) 22).getString();
            // The auth text comes from the request body, not a header.
            String authInfo = request.getBody().getString();
            long time = request.getHeader((byte) 6).getInt64();
            // Headers 11 and 70 are optional: each is checked for null and defaults to an empty
            // string when absent.
            String addMethod = "";
            if (request.getHeader((byte) 11) != null)
                addMethod = request.getHeader((byte) 11).getString();
            String displayName2 = "";
            if (request.getHeader((byte) 70) != null)
                displayName2 = request.getHeader((byte) 70).getString();
            _event.onAddFriendReceived(userId, displayName, authInfo, time, addMethod, displayName2);
            break;
        }
        case EVENT_APPROVE_ADD_FRIEND:
        {
            long userId = request.getHeader((byte) 18).getInt64();
            String displayName = request.getHeader((byte) 22).getString();
            long time = request.getHeader((byte) 6).getInt64();
            _event.onApproveAddFriendReceived(userId, displayName, time);
            break;
        }
        case EVENT_DELETE_FRIEND:
        {
            // Here the user id is read from header 22, whereas the add and approve cases read it
            // from header 18.
            long userId = request.getHeader((byte) 22).getInt64();
            _event.onDeleteFriendReceived(userId);
            break;
        }
        }
    }
}
