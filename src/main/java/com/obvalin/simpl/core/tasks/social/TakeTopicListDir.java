/*
 * Runs one request/response cycle of RepeatTask. sendRequest picks a newest page or an older page,
 * and onResponseRecv converts the response bodies into the long[] result; the token is built from
 * the class and all three parameters.
 */
package com.obvalin.simpl.core.tasks.social;

import com.dalnetix.cinclient.brokers.social.SocialListBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.util.CinHelper;
import com.obvalin.simpl.core.tasks.RepeatTask;

import java.util.ArrayList;

/**
 * Fetches one page of topic ids from the server like TakeTopicList, without touching the local
 * lists; the result is the ids in server order as a long[].
 */
public class TakeTopicListDir extends RepeatTask {

    private long mUserID;

    /**
     * A negative value asks for the newest page; otherwise the page older than this topic id is
     * requested.
     */
    private long mTopID;

    private int mSize;

    public TakeTopicListDir(long user, long id, int size) {
        mUserID = user;
        mTopID = id;
        mSize = size;
    }

    @Override
    protected void sendRequest(Object arg) {
        if (mTopID < 0) {
            Request(SocialListBroker.getNewerList(mUserID, mSize));
        } else {
            Request(SocialListBroker.getOldList(mUserID, mSize, mTopID));
        }
    }

    @Override
    protected void onResponseRecv(CinTransaction trans) {
        ArrayList<CinBody> bodies = trans.response().getBodys();
        // One id per response body, in body order; an empty response gives an empty array rather
        // than null.
        long[] ids = new long[bodies.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = SocialListBroker.getTopicId(CinHelper.parseMsgFromBody(bodies.get(i)));
        }
        mResult = ids;
    }

    @Override
    protected String getToken() {
        // Equal parameters give equal tokens, e.g. user 42, id -1, size 20 gives "<class
        // name>:42:-1:20".
        return new StringBuffer().append(this.getClass().getName()).append(":").append(mUserID).append(":").append(mTopID)
                .append(":").append(mSize).toString();
    }
}
