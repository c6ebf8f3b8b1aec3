/*
 * Fetches the comments and praises of one topic version and syncs them into the local comment
 * store. sendRequest asks SocialListBroker.getInfo for the user, topic and version. onResponseRecv
 * parses the response bodies with a SocialContentGetInfoParser whose callbacks collect comments
 * and praise entries into two lists. Both lists are then written under a lock on
 * SocialCommentDAO.TAG.
 */
package com.obvalin.simpl.core.tasks.social;

import com.dalnetix.cinclient.brokers.social.SocialBodyUtil;
import com.dalnetix.cinclient.brokers.social.SocialListBroker;
import com.dalnetix.cinclient.brokers.social.SocialPraiseEntity;
import com.dalnetix.cintransaction.CinTransaction;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.simpl.core.tasks.RepeatTask;
import com.obvalin.teatalk.core.worker.social.SocialContentGetInfoParser;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialTopicInfo;

import java.util.ArrayList;
import java.util.List;

public class TakeTopicDetail extends RepeatTask
{
	private long mUserID;
	private long mTopicID;
	private long mVersion;
	
	public TakeTopicDetail(long userID, long topicID, long version)
	{
		mUserID = userID;
		mTopicID = topicID;
		mVersion = version;
	}

	@Override
	protected void sendRequest(Object arg)
	{
		Request(SocialListBroker.getInfo(mUserID, mTopicID, mVersion));
	}

	@Override
	protected void onResponseRecv(CinTransaction transaction)
	{
		// The lists are final so that the anonymous parser's callbacks can add to them.
		final ArrayList<SocialComment> comments = new ArrayList<SocialComment>();
		final ArrayList<SocialPraiseEntity> praised = new ArrayList<SocialPraiseEntity>();
		SocialBodyUtil.parseSocialBody(transaction.response().getBodys(),
				new SocialContentGetInfoParser(mTopicID)
		{

			@Override
			public void commentParsed(long cmtId, long from, long to,
					long dt, String content)
			{
				SocialComment comment = new SocialComment();
				comment.commentId = cmtId;
				comment.from = from;
				comment.to = to;
				comment.dateTime = dt;
				comment.content = content;
				// The topic id comes from the task, not from the parsed data.
				comment.topicId = mTopicID;
				comments.add(comment);
			}

			@Override
			public void praiseParsed(int type, List<SocialPraiseEntity> ls)
			{
				praised.addAll(ls);	
			}

			@Override
			protected void onTopicParsed( SocialTopicInfo topic )
			{
                    // The parsed topic is only logged, showing the requested user, topic and
                    // version next to the returned topic id and version.
                    Trace.T(mUserID + "(" + mTopicID + ":" + mVersion + "-->" + topic.topicId + ":" + topic.version);	        
			}
		});
		// Holding the lock across both calls keeps any other block locked on the same TAG from
		// running between the comment and the praise sync.
		synchronized (SocialCommentDAO.TAG)
		{
			SocialCommentDAO.fastSyncComments(mTopicID, comments);
			SocialCommentDAO.fastSyncPraises(mTopicID, praised);
		}
	}

	@Override
	protected String getToken()
	{
		// The token joins class name, user, topic and version, so each version of a topic gets its
		// own task.
		return new StringBuffer().append(getClass().getSimpleName())
				.append(":").append(mUserID).append(":").append(mTopicID)
				.append(":").append(mVersion).toString();
	}
}
