/*
 * Reconciles local topics with a topic list from the server and refreshes one topic's details.
 * onGetListOk reads each topic's id and version and works out an id range. It loads the local
 * id-to-version map for that range, inserts new topics, updates changed ones, and deletes local
 * topics in range that the server no longer lists. userId > 0 selects the per-user
 * SocialTopicInfoDAO table, otherwise the SocialTopicDAO timeline table. onGetInfoOk reparses a
 * topic with SocialContentGetInfoParser while keeping unread comments unread, and all database
 * work runs under SocialCommentDAO.TAG.
 */
package com.obvalin.teatalk.core.worker.social;

import android.content.ContentResolver;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.social.SocialBodyUtil;
import com.dalnetix.cinclient.brokers.social.SocialListBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.social.BaseComment;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialListWorker extends SocialListBroker implements SocialListBroker.SocialListListener {

	public SocialListWorker() {
		super();
		init(CoreContext.getInstance().mCinClient, this);
	}

	@SuppressWarnings("unused")
	@Override
	public void onGetListOk(long userId, long sinceTopicId,
			ArrayList<CinBody> topics) {
		
		// A positive userId means the list is one user's topics; zero or less means the shared
		// timeline.
		boolean singleUserTopics = userId>0;
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		ArrayList<SocialTopic> newTopics = new ArrayList<SocialTopic>();
		// Both extremes start at 0, and minLocal == 0 below means "not set yet", e.g. ids 30, 12,
		// 25 give maxLocal 30 and minLocal 12; an empty list leaves both 0.
		long maxLocal = 0;  //拉取到的最大id
		long minLocal = 0;  //拉取到的最小id
		for (CinBody body : topics) {
			CinMessage CinMessage = CinHelper.parseMsgFromBody(body);
			SocialTopic topic = new SocialTopic();
			topic.topicId = SocialListBroker.getTopicId(CinMessage);
			topic.version = SocialListBroker.getTopicVersion(CinMessage);
			newTopics.add(topic);
			if (maxLocal < topic.topicId) {
				maxLocal = topic.topicId;
			}
			if (minLocal == 0 || minLocal > topic.topicId) {
				minLocal = topic.topicId;
			}
		}

		long maxTmp = 0;
		long minTmp = 0;

		//更新或新建的最大id,最小id
		if (sinceTopicId <= 0) {
			minTmp = minLocal;
			maxTmp = Integer.MAX_VALUE;
		} else {
			minTmp = sinceTopicId + 1;
			maxTmp = maxLocal;
		}
		
		synchronized (SocialCommentDAO.TAG) {
			HashMap<Long, Long> idVersionMap = null;
			//处理删除朋友圈的流程
			if(singleUserTopics){
				idVersionMap = SocialTopicInfoDAO.getTopics(resolver, minTmp, maxTmp, userId);
			} else {
				idVersionMap = SocialTopicDAO.getTopics(resolver, minTmp, maxTmp);
			}
			// 检查插入 & 更新
			for (SocialTopic newTopic : newTopics) {
				// remove() leaves in the map only local topics in range that the server did not
				// return; the loop after this one deletes those.
				Long localVersion = idVersionMap.remove(Long
						.valueOf(newTopic.topicId));
				// 新数据
				if (localVersion == null) {
					
					Trace.F("insert " + newTopic);
					if(singleUserTopics) {
						SocialTopicInfoDAO.insert(resolver, newTopic, userId);
					} else {
						SocialTopicDAO.insert(resolver, newTopic);
					}
				}
				// 数据有变化则更新
				else if (newTopic.version != localVersion) {
					Trace.F("update " + newTopic);
					if(singleUserTopics) {
						// In the per-user table, a changed topic is replaced by delete and insert
						// rather than updated in place.
						SocialTopicInfoDAO.delete(resolver, newTopic.topicId);
						SocialTopicInfoDAO.insert(resolver, newTopic, userId);
					} else {
						SocialTopicDAO.update(resolver, newTopic.topicId, newTopic.version);
					}
				}
			}
			// 更新列表中未出现的，就是bo删除的
			for (Map.Entry<Long, Long> entry : idVersionMap.entrySet()) {
				// Leftover ids are deleted from both topic tables and their comments removed,
				// whichever mode produced the map.
				Long id = entry.getKey();
				Trace.F("delete " + id);
				SocialTopicDAO.delete(resolver, id);
				SocialTopicInfoDAO.delete(resolver, id);
				SocialCommentDAO.deleteTopic(resolver, id);
			}
		}
		// The single-user refresh goes out under its own notification name with user_id, so the
		// screen can check it is for its user.
		if(singleUserTopics) {
			Bundle bundle = new Bundle();
			bundle.putLong("user_id", userId);
			CoreService.sendToMain("NOTIFY_SOCIAL_CONTENT_SINGLE_LIST_REFRESH",
					1048579, bundle);
		} else {
			CoreService.sendToMain("NOTIFY_SOCIAL_CONTENT_LIST_REFRESH",
					1048579);
		}
	}

	@Override
	public void onGetListFailed(long userId, long sinceTopicId, CinTransaction cinTrans) {
		// Both modes report failure as NOTIFY_SOCIAL_CONTENT_LIST_REFRESH; only the single-user
		// case adds user_id.
		if(userId>0){
			Bundle bundle = new Bundle();
			bundle.putLong("user_id", userId);
			CoreService.sendToMain("NOTIFY_SOCIAL_CONTENT_LIST_REFRESH",
					1048580, bundle);
		} else {
			CoreService.sendToMain("NOTIFY_SOCIAL_CONTENT_LIST_REFRESH",
					1048580);
		}
		
	}

	@Override
	public void onGetInfoOk(long userId, long topicId,
			ArrayList<CinBody> infoBody) {
		Trace.T(topicId);
		//重新解析后保留原有未读评论的未读状态
		synchronized (SocialCommentDAO.TAG)
		{
			// Unread comments are captured before the delete because the parser inserts every
			// comment as read.
			List<BaseComment> lstComment = SocialCommentDAO
					.getUnreadComments(
							CoreContext.getInstance().getContext()
									.getContentResolver(), true);
			// Clearing the topic's comments first makes sure comments removed on the server do not
			// survive the reparse.
			SocialCommentDAO.deleteTopic(CoreContext.getInstance().getContext().getContentResolver(), topicId);
			SocialBodyUtil.parseSocialBody(infoBody, new SocialContentGetInfoParser(topicId));
			for(BaseComment comment : lstComment)
			{
				BaseComment newComment = SocialCommentDAO.getCommentByTopicIdAndCommentId(CoreContext.getInstance().getContext().getContentResolver(), comment.topicId, comment.commentId);
				// An unread comment regains its unread flag only if it belongs to this topic and
				// still exists after the reparse; one NEW_NOTIFY is posted per restored comment.
				if(topicId == comment.topicId && newComment != null)
				{
					SocialComment c = (SocialComment)newComment;
					c.isRead = false;
					SocialCommentDAO.insertOrUpdateComment(CoreContext.getInstance().getContext()
							.getContentResolver(), c);
					CoreService.sendToMain("NOTIFY_SOCIAL_NEW_NOTIFY",
							1048579);
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		bundle.putLong("user_id", userId);
		CoreService.sendToMain("NOTIFY_SOCIAL_GET_INFO",
				1048579, bundle);
	}

	@Override
	public void onGetInfoFailed(long userId, long topicId,
			CinTransaction cinTrans) {
		Trace.T(topicId);
		
		Bundle bundle = new Bundle();
		bundle.putLong("TOPIC_ID", topicId);
		bundle.putLong("user_id", userId);
		CoreService.sendToMain("NOTIFY_SOCIAL_GET_INFO",
				1048580,  bundle);
	}

	/**
	 * Intentionally empty: last-topic-list results are ignored by this worker.
	 */
	@Override
	public void onGetLastTopicListOk(int topicCount, long lastTopicId,
			long lastVersion) {
	}

	@Override
	public void onGetLastTopicListFailed(CinTransaction cinTrans) {

	}

}
