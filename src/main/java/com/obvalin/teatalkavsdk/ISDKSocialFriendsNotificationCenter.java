/*
 * Declares how friend-related social notifications are posted with a count and cleared, plus
 * token, foreground-state and context setters.
 */
package com.obvalin.teatalkavsdk;

import android.os.Bundle;

import com.obvalin.teatalk.model.social.SocialContactNotify;

public interface ISDKSocialFriendsNotificationCenter {
    public void notify(SocialContactNotify contact, int notifycount);

    public void clearNotification();

    public void reloadMsgSetting();

    public String getToken();

    public void setTokenParam(Bundle param);

    public void setMainProcessInFront(boolean isInFront);

    public void setContext(ISDKNotificationContext ctx);
}
