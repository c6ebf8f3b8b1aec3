/*
 * Handles social events pushed by the server: mentions, comments and likes on topics, new topics,
 * friend requests and approvals, friend removal and topic deletion. Most handlers write the local
 * social tables through DAOs, raise a system notification where there is something to show, and
 * then tell the main process through CoreService.sendToMain. Mentions, comments, likes, friend
 * requests and approvals also set the user's new-social-notify flag. Topic and comment writes run
 * while holding the lock on SocialCommentDAO.TAG, so a comment insert and a topic deletion never
 * interleave.
 */
package com.obvalin.teatalk.core.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import com.dalnetix.cinclient.CinClientSocialEvent;
import com.dalnetix.cinclient.brokers.social.SocialBodyUtil;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.worker.social.SocialContentGetInfoParser;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialCommentNotificationsDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactNotifyDAO;
import com.obvalin.teatalk.database.dao.social.SocialInviteDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialAt;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.model.social.SocialContactNotify;
import com.obvalin.teatalk.model.social.SocialPraise;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.List;

public class CinClientSocialEventImpl implements CinClientSocialEvent {
    
	@Override
	public void onAttentiveReceived(int type, long userId, long value, ArrayList<CinBody> cinBodys) {
		CinMessage cin = CinHelper.parseMsgFromBody(cinBodys.get(0));
		long topicId = cin.getHeader((byte)18).getInt64();
		long lastModifyTime = cin.getHeader((byte)21).getInt64();
		BaseComment obj = null;
		long atUserId = 0;
	    Trace.T(topicId);
		// The topic message is run through a parser bound to this topic id, under the same lock as
		// the later table writes.
		synchronized (SocialCommentDAO.TAG) {
			SocialContentGetInfoParser parser = new SocialContentGetInfoParser(topicId);
			SocialBodyUtil.topicParser(parser, cin);
		}
		// type must be 1, 2 or 3: any other value leaves obj null, and it is dereferenced below.
		switch (type) {
		case 1:
			SocialAt at = new SocialAt();
			obj = at;
			for (CinHeader header : cin.getHeaders()) {
				switch (header.getType()) {
				case 1:
					at.userId = header.getInt64();
					break;
				case 6:
					at.dateTime = header.getInt64();
					break;
				case 18:
					at.topicId = header.getInt64();
					break;
				}
			}
			at.topicId = topicId;
			// A mention has no server comment id, so it gets the negated current time in
			// milliseconds; at 1000 ms that gives -1000. This value is also sent as "KEY" below.
			at.commentId = System.currentTimeMillis() * -1L;
			atUserId = at.userId;
			break;
		case 2:
			CinMessage c = CinHelper.parseMsgFromBody(cinBodys.get(1));
			SocialComment comment = new SocialComment();
			obj = comment;
			comment.topicId = topicId;
			comment.commentId = c.getHeader((byte)22).getInt64();
			comment.from = c.getHeader((byte)1).getInt64();
			
			// A comment without header 2 gets recipient -1, which the check below accepts because
			// -1 is added to the allowed ids.
			if (c.getHeader((byte)2) != null)
	            comment.to = c.getHeader((byte)2).getInt64();
	        else
	            comment.to = -1L;
			
			comment.dateTime = c.getHeader((byte)6).getInt64();
			comment.content = c.getBody().getString();
			atUserId = comment.from;
			break;
		case 3:
			CinMessage c1 = CinHelper.parseMsgFromBody(cinBodys.get(1));
			SocialPraise praise = new SocialPraise();
			obj = praise;
			praise.topicId = topicId;
			praise.commentId = c1.getHeader((byte)22).getInt64();
			praise.userId = c1.getHeader((byte)1).getInt64();
			praise.dateTime = c1.getHeader((byte)6).getInt64();
			atUserId = praise.userId;
			break;
		}
		synchronized (SocialCommentDAO.TAG) {
			// The topic's last-modify time is written before the comment check, so it is updated
			// even when the comment is dropped below.
			SocialTopicDAO.update(CoreContext.getInstance().getContext().getContentResolver(), topicId, lastModifyTime);
			if (obj instanceof SocialComment) {
				// A comment is kept only when both its sender and its recipient are a social
				// contact, the active user, or -1. Otherwise the method returns here, before any
				// insert, notification or broadcast, and the lock is released on return.
				List<Long> idList = SocialContactDAO.getAllIds(CoreContext.getInstance().getContext().getContentResolver());
				idList.add(UserAccountDAO.getActiveUser(CoreContext.getInstance().getContext().getContentResolver()).userId);
                idList.add(-1L);
				if (!idList.contains(((SocialComment) obj).from)
						|| !idList.contains(((SocialComment) obj).to)) {
					Trace.T("error drop comment:" + obj.commentId + " " + ((SocialComment) obj).from);
					return;
				}
			}
			// Marks the item as coming from the server before it goes into both the comment table
			// and the comment-notification table.
			obj.isFromServer = true;
			SocialCommentDAO.insert(CoreContext.getInstance().getContext().getContentResolver(), obj);
			SocialCommentNotificationsDAO.insert(CoreContext.getInstance().getContext().getContentResolver(),obj);
		}
		CoreContext.getInstance().mSocialContentNotificationManager.notify(obj);
		Bundle data = new Bundle();
		data.putLong("TOPIC_ID", topicId);
		// For a mention this is the negative time-based id set above, and user_id holds the
		// mention's user, the comment's sender or the liker.
		data.putLong("KEY", obj.commentId);
		data.putLong("user_id", atUserId);
		CoreContext.getInstance().getSettingManager().getUserSetting().setNewSocialNotify(true);
		// The flag is set first, so a receiver of this data-less notice that rereads the settings
		// sees it set.
		CoreService.sendToMain("NOTIFY_SOCIAL_NEW_NOTIFY", 1048579);
		CoreService.sendToMain("NOTIFY_SOCIAL_AT_RECEIVED", 1048579, data);
	}

	@Override
	public void onNewTopicReceived(long userId, long timestamp, String clientId) {
        // Only the setting is updated with the posting user's id; nothing is written to the topic
        // tables here.
        CoreContext.getInstance().getSettingManager().getUserSetting().setNewTopic(true, userId);
		CoreService.sendToMain("NOTIFY_SOCIAL_NEW_TOPIC", 1048579);
	}

	@Override
	public void onAddFriendReceived(long userId, String username, String clientId, long timestamp, String phoneNumber, String cinUrl) {
		Trace.T();
		SocialContactNotify invite = new SocialContactNotify();
		// Each friend request gets a fresh hex UUID as its message id, with type 1 and status 0.
		invite.messageId = CinHelper.getHexUUID();
		invite.dateTime = timestamp;
		invite.fromId = userId;
		invite.rcsName = username;
		invite.isRead = false;
		invite.MobileNo = phoneNumber;
		invite.rcsAvatarId = cinUrl;
		invite.status = 0;

		invite.type = 1;
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		SocialContactNotifyDAO.insertOrUpdate(resolver, invite);
		// The count is read after the write, so it includes this request.
		int unreadCount = SocialContactNotifyDAO.getUnreadNotifyCount(resolver);
		CoreContext.getInstance().mSocialContactNotificationManager.notify(invite, unreadCount);
		
		// Store the sender's contact data if it is not known yet
		if (!RCSContactDataDAO.hasContactByUserId(resolver, userId)) {
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("rcs_name", username);
			// Only the id and name are stored, and NOTIFY_ADD_USER_TO_DB is sent only when the
			// user was not in the contact data before.
			RCSContactDataDAO.insertOrUpdate(resolver, values, userId);
			Bundle data = new Bundle();
			data.putLong("user_id", userId);
			CoreService.sendToMain("NOTIFY_ADD_USER_TO_DB", 1048576, data);
		}
		
		Bundle data = new Bundle();
		data.putLong("user_id", userId);
		data.putString("message_id", invite.messageId);
        // The whole notify object also travels as a Parcelable, keyed by its class's simple name.
        data.putParcelable(SocialContactNotify.class.getSimpleName(), invite);
        CoreContext.getInstance().getSettingManager().getUserSetting().setNewSocialNotify(true);
        CoreService.sendToMain("NOTIFY_SOCIAL_NEW_NOTIFY", 1048579);
		CoreService.sendToMain("NOTIFY_SOCIAL_APPLY_FRIEND_RECEIVED", 1048579, data);
	}

	@Override
	public void onApproveAddFriendReceived(long userId, String username, long timestamp) {
		Trace.T();
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		SocialContact contact = new SocialContact();
		contact.userId = userId;
		// The approving user becomes a contact with only the id set, and any pending invite for
		// that user is removed before the type-2, status-1 notify is recorded.
		SocialContactDAO.insertOrUpdate(resolver, contact);
		SocialInviteDAO.deleteInvite(userId);

		SocialContactNotify invite = new SocialContactNotify();
		invite.messageId = CinHelper.getHexUUID();
		invite.dateTime = timestamp;
		invite.fromId = userId;
		invite.rcsName = username;
		invite.isRead = false;
		invite.status = 1;
		invite.type = 2;
		SocialContactNotifyDAO.insert(resolver, invite);
		int unReadCount = SocialContactNotifyDAO.getUnreadNotifyCount(resolver);
		CoreContext.getInstance().mSocialContactNotificationManager.notify(invite, unReadCount);
		
		Bundle data = new Bundle();
		data.putLong("user_id", userId);
		data.putString("message_id", invite.messageId);
		CoreContext.getInstance().getSettingManager().getUserSetting().setNewSocialNotify(true);
		CoreService.sendToMain("NOTIFY_SOCIAL_NEW_NOTIFY", 1048579);
		CoreService.sendToMain("NOTIFY_SOCIAL_APPLY_FRIEND_AGREED", 1048579, data);
	}

	@Override
	public void onDeleteFriendReceived(long userId) {
		// Removes the contact, calls delectAdded for this user's notify rows and deletes any
		// invite before notifying the main process.
		SocialContactDAO.delete(CoreContext.getInstance().getContext().getContentResolver(), userId);
		SocialContactNotifyDAO.delectAdded(CoreContext.getInstance().getContext().getContentResolver(), userId);
		SocialInviteDAO.deleteInvite(userId);
		Bundle data = new Bundle();
		data.putLong("user_id", userId);
		CoreService.sendToMain("NOTIFY_SOCIAL_FRIEND_DELETED", 1048579, data);
	}

	@Override
	public void onDeleteTopicReceived(long topicId) {
		// All four deletes run as one block under the lock, so a comment insert in
		// onAttentiveReceived cannot land partway through them.
		synchronized (SocialCommentDAO.TAG) {
			ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
			SocialTopicDAO.delete(resolver, topicId);
			SocialTopicInfoDAO.delete(resolver, topicId);
			SocialCommentDAO.deleteTopic(resolver, topicId);
			SocialCommentNotificationsDAO.deleteTopic(resolver, topicId);
		}
		// The refresh goes out through the RCSAppContext broadcast, not CoreService.sendToMain,
		// and carries no data.
		RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_SOCIAL_UI_REFRESH_COMMENT_NOTIFY_LIST", 1048581);
	}
}
