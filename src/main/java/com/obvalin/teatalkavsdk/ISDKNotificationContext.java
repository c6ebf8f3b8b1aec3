/*
 * Declares the lookups a notification center needs: the contacts, group and topic behind a
 * message, comment or social notification, plus the Android Context.
 */
package com.obvalin.teatalkavsdk;

import android.content.Context;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalk.model.sync.TContact;

/**
 * Each getter maps one incoming model object to the display data a notification needs, so
 * implementations can resolve it from whatever store they hold.
 */
public interface ISDKNotificationContext {
    public TContact getSocialContact(SocialContactNotify notify);
    public TContact getMessageContact(MessageBase msg);
    public RCSGroup getMessageGroup(MessageBase msg);
    public TContact getCommentFromContact(BaseComment comment);
    public TContact getCommentToContact(BaseComment comment);
    public SocialTopicInfo getTopic(BaseComment comment);
    public TContact getTopicContact(SocialTopicInfo topic);
    public Context getContext();
}
