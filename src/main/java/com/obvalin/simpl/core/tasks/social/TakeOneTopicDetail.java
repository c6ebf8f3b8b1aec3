/*
 * Loads the details of one social topic, using the lists and helpers inherited from
 * TakeTopicDetails. start first looks the topic up in SocialTopicInfoDAO. If it is found, start
 * attaches comments and praises for the loaded friends, checks the topic's files when the SDK
 * profile asks for primary thumb download, adds it to mDetails and succeeds without a request.
 * Otherwise a bare SocialTopic with the id goes into mNoDetails and is downloaded.
 */
package com.obvalin.simpl.core.tasks.social;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalkavsdk.SDKProfile;

public class TakeOneTopicDetail extends TakeTopicDetails
{
	private long mTopic;
	
	public TakeOneTopicDetail(long topic)
	{
		mTopic = topic;
	}
	
	@Override
	protected String getToken()
	{
		return new StringBuffer(getClass().getSimpleName()).append(":")
				.append(mTopic).toString();
	}

	@Override
	public void start(Object data)
	{
		Trace.T(mTopic);
		// Friends must be loaded first, because both lookups below filter by mFriends.
		initFriends();
		SocialTopicInfo topic = SocialTopicInfoDAO.getSocialTopicInfo(null, mTopic, false);
		if (topic == null)
		{
			fetchDetails();
			return;
		}
		topic.commentIds = getSocialComment(mFriends, topic.topicId);
		topic.praiseMap = getSocialPraise(mFriends, topic.topicId);
		if (SDKProfile.inst().isPrimaryDownloadThumb())
		{
		    checkTopicFiles(topic);
		}
		mDetails.add(topic);
		onSuc();
	}
		
	private void fetchDetails()
	{
		SocialTopic topic = new SocialTopic();
		topic.topicId = mTopic;
		mNoDetails.add(topic);
		downloadNextDetail();
	}
	
    @Override
    protected boolean needDraft()
    {
        return false;
    }

    @Override
    protected boolean replaceRepeatTask()
    {
        // Returning false for both hooks means no draft and no replacing of an existing repeat
        // task.
        return false;
    }
}
