/*
 * Declares how notifications for social comments are posted and cleared, settings reloaded, a
 * token handled and the notification context supplied.
 */
package com.obvalin.teatalkavsdk;

import android.os.Bundle;

import com.obvalin.teatalk.model.social.BaseComment;

public interface ISDKSocialContentNotificationCenter {
    public void notify(BaseComment comment);

    public void clearNotification();

    public void reloadMsgSetting();


    public String getToken();

    public void setTokenParam(Bundle param);

    public void setMainProcessInFront(boolean isInFront);

    public void setContext(ISDKNotificationContext ctx);
}
