/*
 * Receives server results for social content requests: publishing a topic, commenting, praising,
 * and deleting topics, comments or praises. The constructor registers this object as the broker's
 * own listener. Each success callback changes the topic, topic-info and comment tables inside
 * synchronized(SocialCommentDAO.TAG), the lock the list worker also takes. It then posts a
 * notification to the main side with code 1048579 and a Bundle carrying TOPIC_ID, and KEY when an
 * item id applies. Failure callbacks post the same notification name with 1048580, and only topic
 * publishing changes local data on failure.
 */
package com.obvalin.teatalk.core.worker.social;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.social.SocialContentBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.WorkerUtil;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalkavsdk.service.CoreService;

public class SocialContentWorker extends SocialContentBroker implements
		SocialContentBroker.SocialContentListener {

	public SocialContentWorker() {
		super();
		// Passing the shared client together with this object makes the broker deliver its results
		// to the callbacks below.
		init(CoreContext.getInstance().mCinClient, this);
	}

	@Override
	public void onPublishOk(long topicId, long index, long version, Object userData)
    {
		ContentResolver resolver = CoreContext.getInstance().getContext()
				.getContentResolver();
		// userData is expected to be the local message id String supplied when the publish request
		// was made; it identifies the pending local topic.
		String messageId = (String)userData;
		SocialTopic topic = new SocialTopic();
		topic.topicId = topicId;
		topic.version = version;
		// This lock is shared with SocialListWorker so that these writes cannot interleave with a
		// list or detail sync of the same tables.
		synchronized (SocialCommentDAO.TAG) {
			SocialTopicDAO.insert(resolver, topic);
			// The pending row found by messageId receives the server topic id, index and version,
			// and status 2.
			SocialTopicInfoDAO.updateStatus(resolver, messageId,
					2,
					topicId, index, version);
		}
		
		Bundle bundle = new Bundle();
		// The UI matches the result through message_id, since it knew the topic only by that id
		// before the server assigned TOPIC_ID.
		bundle.putString("message_id", messageId);
		bundle.putLong("TOPIC_ID", topic.topicId);
		bundle.putLong("index", index);
		CoreService.sendToMain("NOTIFY_SOCIAL_SEND_TOPIC",
				1048579, bundle);

    }

	@Override
	public void onPublishTopicFailed(CinTransaction cinTrans)
    {
		
		WorkerUtil.showToast(getErrMsg(cinTrans),cinTrans);
        // On failure the same local message id is read from the transaction's state object rather
        // than from userData.
        String messageId = (String)cinTrans.getStateObject();
        
        synchronized (SocialCommentDAO.TAG)
        {
            // Only the send status is changed, keyed by messageId, because no server topic id
            // exists for a failed publish.
            SocialTopicInfoDAO.updateStatusForSendFailed(CoreContext.getInstance().getContext().getContentResolver(), messageId);
        }

        
		Bundle bundle = new Bundle();
		bundle.putString("message_id", messageId);
		CoreService.sendToMain("NOTIFY_SOCIAL_SEND_TOPIC",
				1048580, bundle);
    }

	@Override
	public void onCommentOk(long topicId, long commentId, long dateTime,
			long version, CinTransaction cinTrans) {
		SocialComment comment = new SocialComment();
		comment.commentId = commentId;
		comment.dateTime = dateTime;
		comment.topicId = topicId;
		// The result does not carry the comment text, so it is recovered by parsing the body of
		// the original request message.
		comment.content = CinHelper
				.parseMsgFromBody(
						cinTrans.request()
								.getBody()).getBody()
				.getString();
		// from is the active user, and comment.to is read from header 18 of the request that was
		// sent.
		comment.from = CoreContext.getInstance().mActiveUser.userId;
		comment.to = cinTrans.request()
				.getHeader((byte) 18).getInt64();
		comment.isRead = true;

		synchronized (SocialCommentDAO.TAG) {
			ContentResolver resolver = CoreContext.getInstance()
					.getContext().getContentResolver();
			SocialCommentDAO.insert(resolver,
					comment);
			// The new server version is written to both topic tables, keeping the local version
			// equal to the one onGetListOk later compares against.
			SocialTopicDAO.update(resolver, topicId,
					version);
			//更新状态
			SocialTopicInfoDAO.updateStatus(resolver, topicId, version);
		}
		
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", comment.topicId);
		bundle.putLong("KEY", comment.commentId);
		CoreService.sendToMain("NOTIFY_SOCIAL_SEND_COMMENT",
				1048579, bundle);
	}

	@Override
	public void onPublishCommentFailed(long topicId, CinTransaction cinTrans) {
		// A failed comment shows a toast and notifies; no local rows are written.
		WorkerUtil.showToast(getErrMsg(cinTrans),cinTrans);
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		CoreService.sendToMain("NOTIFY_SOCIAL_SEND_COMMENT",
				1048580, bundle);
	}

	@Override
	public void onPraiseOk(long commentId, long topicId, long dateTime,
			long version, CinTransaction cinTran) {
		// The praise is recorded under the active user with the server's id and timestamp, then
		// topic versions are updated as for comments.
		long userId = CoreContext.getInstance().mActiveUser.userId;
		synchronized (SocialCommentDAO.TAG) {
			ContentResolver resolver = CoreContext.getInstance()
					.getContext().getContentResolver();
			SocialCommentDAO.insertPraise(resolver,
					commentId, topicId, userId, dateTime);
			SocialTopicDAO.update(resolver, topicId,
					version);
			//更新状态
			SocialTopicInfoDAO.updateStatus(resolver, topicId, version);
		}
		
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		bundle.putLong("KEY", commentId);
		CoreService.sendToMain("NOTIFY_SOCIAL_SEND_PRAISE",
				1048579, bundle);
	}

	@Override
	public void onPublicPraiseFailed(long topicId, CinTransaction cinTran) {
		// Unlike comment failure, no toast is shown here.
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		CoreService.sendToMain("NOTIFY_SOCIAL_SEND_PRAISE",
				1048580, bundle);
	}

	@Override
	public void onDeleteTopicOk(long topicId) {
		synchronized (SocialCommentDAO.TAG) {
			ContentResolver resolver = CoreContext.getInstance()
					.getContext().getContentResolver();
			// These three deletes remove the topic, its info row and its comments; onGetListOk
			// runs the same three for topics missing from the server list.
			SocialTopicDAO.delete(resolver, topicId);
			SocialTopicInfoDAO.delete(resolver, topicId);
			SocialCommentDAO.deleteTopic(resolver, topicId);
		}
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_TOPIC",
				1048579, bundle);
	}

	@Override
	public void onDeleteTopicFailed(long topicId, CinTransaction cinTran) {
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_TOPIC",
				1048580, bundle);
	}

	@Override
	public void onDeleteCommentOk(long topicId, long commentId, long version) {
		synchronized (SocialCommentDAO.TAG) {
			ContentResolver resolver = CoreContext.getInstance()
					.getContext().getContentResolver();
			// Only this comment row goes, keyed by topic id and comment id, and the topic's
			// version advances.
			SocialCommentDAO.delete(resolver, topicId, commentId);
			SocialTopicDAO.update(
					resolver, topicId, version);
			//更新状态
			SocialTopicInfoDAO.updateStatus(resolver, topicId, version);
		}
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		bundle.putLong("KEY", commentId);
		CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_COMMENT",
				1048579, bundle);
	}

	@Override
	public void onDeleteCommentFailed(long topicId, long commentId,
			CinTransaction cinTran) {
		// The failure bundle still carries KEY, so the UI can tell which comment failed to delete.
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		bundle.putLong("KEY", commentId);
		CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_COMMENT",
				1048580, bundle);
	}

	@Override
	public void onDeletePraiseOk(long topicId, long praiseId, long version) {
		synchronized (SocialCommentDAO.TAG) {
			ContentResolver resolver = CoreContext.getInstance()
					.getContext().getContentResolver();
			// Praises are removed through the same SocialCommentDAO.delete call as comments, keyed
			// by topic id and praise id.
			SocialCommentDAO.delete(resolver, topicId, praiseId);
			SocialTopicDAO.update(
					resolver, topicId, version);
			//更新状态
			SocialTopicInfoDAO.updateStatus(resolver, topicId, version);
		}

		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		bundle.putLong("KEY", praiseId);
		CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_PRAISE",
				1048579, bundle);
	}

	@Override
	public void onDeletePraiseFailed(long topicId, long praiseId,
			CinTransaction cinTran) {
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		bundle.putLong("KEY", praiseId);
		CoreService.sendToMain("NOTIFY_SOCIAL_DELETE_PRAISE",
				1048580, bundle);
	}

}
