/*
 * Turns the parsed detail body of one topic into local records. SocialBodyUtil calls back once for
 * the topic and for each comment and praise, and each callback builds a model object and writes it
 * through a DAO using the app-wide content resolver. The topic id given to the constructor
 * attaches comments and praises to the topic, because those callbacks carry no topic id of their
 * own. After the topic row is saved, subclasses can react through the onTopicParsed hook.
 */
package com.obvalin.teatalk.core.worker.social;

import com.dalnetix.cinclient.brokers.social.SocialBodyUtil;
import com.dalnetix.cinclient.brokers.social.SocialPraiseEntity;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.social.SocialCommentDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.RCSLocation;
import com.obvalin.teatalk.model.social.SocialComment;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalk.model.social.SocialTopicInfoFactory;

import java.util.ArrayList;
import java.util.List;

public class SocialContentGetInfoParser implements SocialBodyUtil.SocialBodyParseListener
{
	/**
	 * Topic that every comment and praise written by this parser is filed under; it should match
	 * the body being parsed.
	 */
	private long mTopicId;
	public SocialContentGetInfoParser(long topicId)
	{
		this.mTopicId = topicId;
	}
	@Override
	public void topicParsed(long topicId, long userId, List<Long> at,
			long dateTime, String content, List<ClientImageInfo> images,
			RCSLocation rcsLocation, long version, ClientImageInfo videoThumb,
			ClientImageInfo voiceThumb, ImageTextEntity imgTitle) {
		// Server-supplied fields are copied verbatim; status is forced to 2, the same value
		// SocialContentWorker.onPublishOk writes for a topic the server has accepted.
		SocialTopicInfo topicInfo = SocialTopicInfoFactory.createTopic();
		topicInfo.topicId = topicId;
		topicInfo.userId = userId;
		topicInfo.atUserIds = at;
		topicInfo.dateTime = dateTime;
		topicInfo.content = content;
		topicInfo.version = version;
		topicInfo.status = 2;
		// imageInfos is always a non-null list, even when images is null or empty, so readers can
		// iterate it without a null check.
		topicInfo.imageInfos = new ArrayList<ImageInfo>();
		if(images != null && !images.isEmpty())
		{
			for(ClientImageInfo image : images)
			{
				ImageInfo imgInfo = new ImageInfo(image.getFileId(), image
						.getFileSize(), image.getThumbId(), image
						.getThumbSize());
				// Local paths are derived from server ids, e.g. file id "a1" and thumb id "t1"
				// give DIR_SOCIAL_IMG + "a1.jpg" and DIR_SOCIAL_IMG + "t1_thumb.jpg".
				imgInfo.filePath = DirectoryBuilder.DIR_SOCIAL_IMG
						+ image.getFileId() + ".jpg";
				imgInfo.thumbPath = DirectoryBuilder.DIR_SOCIAL_IMG
						+ image.getThumbId() + "_thumb.jpg";
				topicInfo.imageInfos.add(imgInfo);
			}
			
		}
		
		
		if(videoThumb != null)
		{
			ImageInfo videoInfo =  new ImageInfo(videoThumb
					.getFileId(), videoThumb.getFileSize(), videoThumb
					.getThumbId(), videoThumb.getThumbSize());
			// The video's file id maps to an .MP4 path, while its thumb id maps to a _thumb.jpg
			// path in the same directory.
			videoInfo.filePath = DirectoryBuilder.DIR_SOCIAL_IMG
			+ videoThumb.getFileId() + ".MP4";
			videoInfo.thumbPath =  DirectoryBuilder.DIR_SOCIAL_IMG
			+ videoThumb.getThumbId() + "_thumb.jpg";
			topicInfo.videoInfo = videoInfo;
		}
		if(imgTitle != null)
		{
			MessageForward msgForward = new MessageForward();
			msgForward.setTitle(imgTitle.getTitle());
			msgForward.setImageId(imgTitle.getImageId());
			msgForward.setImageSize(imgTitle.getImageSize());
			// The forwarded item has only one image, and it is given the thumbnail-style path
			// keyed by its image id.
			msgForward.setImagePath(DirectoryBuilder.DIR_SOCIAL_IMG
					+ imgTitle.getImageId() + "_thumb.jpg");
			msgForward.setUrl(imgTitle.getUrl());
			msgForward.setDescription(imgTitle.getDescription());
			msgForward.setMessageId(imgTitle.getMessageId());
			msgForward.setImagetextType(imgTitle.getImagetextType());
			topicInfo.messageForward = msgForward;
		}
		if(voiceThumb != null)
		{
			ImageInfo voiceInfo = new ImageInfo(voiceThumb.getFileId(),
					voiceThumb.getFileSize(), voiceThumb.getThumbId(),
					voiceThumb.getThumbSize());
			// Voice gets only a file path ending in .amr; thumbPath is left as the ImageInfo
			// constructor sets it.
			voiceInfo.filePath = DirectoryBuilder.DIR_SOCIAL_IMG
			+ voiceThumb.getFileId() + ".amr";
			topicInfo.voiceInfo = voiceInfo;
		}
		// location is never left null: an empty RCSLocation stands in when the body has none.
		if (rcsLocation != null) {
			topicInfo.location = rcsLocation;
		}
		else
		{
			topicInfo.location = new RCSLocation();
		}
		
		//保存朋友圈
		SocialTopicInfoDAO.insertOrUpdateContent(CoreContext.getInstance()
				.getContext().getContentResolver(), topicInfo);
		// The hook runs after the insert-or-update, so an override sees a topic that is already
		// persisted.
		onTopicParsed(topicInfo);
	}

	/**
	 * Does nothing by default; override to act on each parsed topic.
	 */
	protected void onTopicParsed(SocialTopicInfo topic)
	{
		
	}
	
	@Override
	public void commentParsed(long commentId, long fromUserId, long toUserId,
			long dateTime, String content) {
		SocialComment comment = new SocialComment();
		comment.commentId = commentId;
		comment.from = fromUserId;
		comment.to = toUserId;
		comment.dateTime = dateTime;
		comment.content = content;
		// Comments are stored as read; SocialListWorker.onGetInfoOk restores the unread flag
		// afterwards for comments that were unread before the reparse.
		comment.topicId = mTopicId;
		comment.isRead = true;
		SocialCommentDAO.insert(CoreContext.getInstance().getContext()
				.getContentResolver(), comment);
	}

	@Override
	public void praiseParsed(int count, List<SocialPraiseEntity> op) {
		// count is not used; one praise row is inserted per entry in op, so an empty list inserts
		// nothing.
		for(SocialPraiseEntity praise : op)
		{
			SocialCommentDAO.insertPraise(CoreContext.getInstance().getContext()
					.getContentResolver(), mTopicId, praise);
		}
	}

}
