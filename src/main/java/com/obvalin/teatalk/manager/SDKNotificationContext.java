/*
 * Answers the lookups that the AV SDK's notification layer needs, turning message senders and
 * recipients, social comments, praises, mentions, topics and contact notices into group, topic and
 * contact records. Every contact lookup here goes through getContactById. It tries the signed-in
 * user first, then the contact database, then, in mobile-number-only mode, a contact built from
 * the ID-to-number table.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialAt;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.IDNumberPairCore;
import com.obvalin.teatalkavsdk.ISDKNotificationContext;
import com.obvalin.teatalkavsdk.SDKProfile;

public class SDKNotificationContext implements ISDKNotificationContext {

    @Override
    public Context getContext() {
        // Returns null while the core context does not exist yet.
        if (CoreContext.getInstance() == null) {
            return null;
        }
        return CoreContext.getInstance().getContext();
    }

    @Override
    public RCSGroup getMessageGroup(MessageBase message) {
        // The recipient ID is used as the group ID, so this fits only messages addressed to a
        // group.
        long groupId = message.getTo();
        return GroupDAO.getGroup(CoreContext.getInstance().getContext().getContentResolver(), groupId);
    }

    @Override
    public TContact getMessageContact(MessageBase message) {
        return getContactById(message.getFrom());
    }

    private TContact getContactById(long userId) {
        TContact contact = null;

        // The active user is answered from in-memory account fields (ID, name and mobile number)
        // without a database query.
        if (CoreContext.getInstance() != null && CoreContext.getInstance().mActiveUser != null && CoreContext.getInstance().mActiveUser.userId == userId) {
            contact = new TContact();
            contact.setUserId(userId);
            contact.setPhonebookName(CoreContext.getInstance().mActiveUser.name);
            contact.setMobileNum(CoreContext.getInstance().mActiveUser.mobileNum);
            return contact;
        }

        TContact getByUserId = RCSContactDataDAO.getSingleDataByUserId(null, userId);
        if (getByUserId != null) {
            return getByUserId;
        }

        // 仅手机号模式下，按 ID 取号码构造联系人
        if (SDKProfile.inst().isMobileNumberOnly()) {
            String number = IDNumberPairCore.inst().get_number_by_id(userId);
            contact = new TContact();
            contact.setUserId(userId);
            contact.setMobileNum(number);
            return contact;
        }

        return null;
    }

    @Override
    public TContact getCommentFromContact(BaseComment comment) {
        long userId = 0;
        // Type 2 is read as a comment author and type 3 as a praising user. Every other type is
        // cast to SocialAt. An ID of 0 returns null without a lookup.
        if (comment.type == 2) {
            userId = ((SocialComment) comment).from;
        } else if (comment.type == 3) {
            userId = ((SocialPraise) comment).userId;
        } else {
            userId = ((SocialAt) comment).userId;
        }

        if (userId != 0) {
            return getContactById(userId);
        }

        return null;

    }

    @Override
    public TContact getCommentToContact(BaseComment comment) {
        long userId = 0;
        // Only type 2 comments carry a target user, so praises and mentions always yield null.
        if (comment.type == 2) {
            userId = ((SocialComment) comment).to;
        }

        if (userId != 0) {
            return getContactById(userId);
        }

        return null;
    }

    @Override
    public SocialTopicInfo getTopic(BaseComment comment) {
        return SocialTopicInfoDAO.getSocialTopicInfo(null, comment.topicId, true);
    }

    @Override
    public TContact getTopicContact(SocialTopicInfo topicInfo) {
        return getContactById(topicInfo.userId);
    }

    @Override
    public TContact getSocialContact(SocialContactNotify notify) {
        return getContactById(notify.fromId);
    }

}
