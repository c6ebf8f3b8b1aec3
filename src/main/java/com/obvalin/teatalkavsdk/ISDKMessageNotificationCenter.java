/*
 * Declares the operations for posting and clearing chat-message notifications, reloading message
 * settings, handling a token, tracking whether the main process is in front, and receiving a
 * notification context.
 */
package com.obvalin.teatalkavsdk;

import android.os.Bundle;

import com.dalnetix.cinclient.entity.MessageBase;

public interface ISDKMessageNotificationCenter {
    public void notify(MessageBase msg, int what);

    public void clearNotification();

    public void reloadMsgSetting();

    public void onReadReplyRecved(final long originalMsgId);

    public String getToken();

    public void setTokenParam(Bundle param);

    public void setMainProcessInFront(boolean isInFront);

    public void setContext(ISDKNotificationContext ctx);
}
