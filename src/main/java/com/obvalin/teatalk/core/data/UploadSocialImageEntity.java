/*
 * Uploads one file belonging to a social topic and, once it is sent, either queues the next upload
 * for that topic or publishes the topic. The file can be an image's thumbnail or full file, the
 * video, the voice clip, or a forwarded image. The constructor picks the file id, path and size
 * from the topic by index and type, and start sends the upload-start request for them. In
 * onFileUploadOk, type 1 queues type 2 for the same index, and type 2 queues type 1 for the next
 * image until the last one, which publishes the topic. On failure the topic is marked failed in
 * the database and the main process is notified.
 */
package com.obvalin.teatalk.core.data;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.DataUploadBroker;
import com.dalnetix.cinclient.brokers.social.SocialContentBroker;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.core.worker.social.SocialContentWorker;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalkavsdk.service.CoreService;

public class UploadSocialImageEntity extends UploadBaseEntity{
	private SocialTopicInfo mTopic;
	private int mIndex;
	// selects the file to upload: 1 and 6 the thumbnail, 2, 4 and 5 the file itself, 7 the forwarded image
	private int mDataType;
	/**
	 * For types 1 to 6 the index must be 0 or more (an entry of imageInfos), -1 (the video) or -2
	 * (the voice clip), because info is dereferenced without a null check; type 7 reads only
	 * topic.messageForward.
	 */
	public UploadSocialImageEntity(SocialTopicInfo topic, int index, int type) {
		this.mIndex = index;
		this.mDataType = type;
		this.mTopic = topic;
		ImageInfo info = null;
		if (mIndex >= 0){
			info = topic.imageInfos.get(index);
		} else if (mIndex == -1){
			info = topic.videoInfo;
		} else if (mIndex == -2){
			info = topic.voiceInfo;
		}
		
		if (mDataType == 1) {
			mFileId = info.thumbId;
			mFilePath = info.thumbPath;
			mFileSize = info.thumbSize;
		}
		else if (mDataType == 2) {
			mFileId = info.fileId;
			mFilePath = info.filePath;
			mFileSize = info.fileSize;
		}
		else if (mDataType == 4) {
			mFileId = info.fileId;
			mFilePath = info.filePath;
			mFileSize = info.fileSize;
		}
		else if (mDataType == 5) {
			mFileId = info.fileId;
			mFilePath = info.filePath;
			mFileSize = info.fileSize;
		}else if (mDataType == 6) {
			mFileId = info.thumbId;
			mFilePath = info.thumbPath;
			mFileSize = info.thumbSize;
		} else if (mDataType == 7){
			mFileId = topic.messageForward.getImageId();
			mFilePath = topic.messageForward.getImagePath();
			// The long image size is narrowed to int, so a size above Integer.MAX_VALUE would
			// wrap.
			mFileSize = (int)topic.messageForward.getImageSize();
		}
	}

	@Override
	public void start(){
		CinRequest cinBody = DataUploadBroker.start(mFileId, mFileSize);
		sendRequest(cinBody);
	}

	@Override
	public void onFileUploadOk() {
		super.onFileUploadOk();
		// For a topic with 3 images started at (0, type 1), uploads run (0,1), (0,2), (1,1),
		// (1,2), (2,1), (2,2), and only the last one publishes the topic.
		if (mDataType == 1) {
			CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialTopicToUpload(mTopic, mIndex, 2);
		} else if (mDataType == 2) {
			if (mIndex == (mTopic.imageInfos.size() -1) ) {
				SocialContentWorker worker = new SocialContentWorker();
				CinRequest body = SocialContentBroker.publishTopic(mTopic.visibleType,mTopic.atUserIds,mTopic.getRequestBodys());
				// The topic's messageId is passed along with the publish request.
				worker.sendRequestWithObj(body,mTopic.messageId);
			} else {
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialTopicToUpload(mTopic, mIndex+1, 1);
			}
		} else if (mDataType == 4) {
			SocialContentWorker worker = new SocialContentWorker();
			CinRequest body = SocialContentBroker.publishTopic(mTopic.visibleType,mTopic.atUserIds,mTopic.getRequestBodys());
			worker.sendRequestWithObj(body,mTopic.messageId);
		}else if (mDataType == 5) {
			SocialContentWorker worker = new SocialContentWorker();
			CinRequest body = SocialContentBroker.publishTopic(mTopic.visibleType,mTopic.atUserIds,mTopic.getRequestBodys());
			worker.sendRequestWithObj(body,mTopic.messageId);
		}else if (mDataType == 7){
			SocialContentWorker worker = new SocialContentWorker();
			CinRequest body = SocialContentBroker.publishTopic(mTopic.visibleType,mTopic.atUserIds,mTopic.getRequestBodys());
			worker.sendRequestWithObj(body,mTopic.messageId);
		}
	}

	@Override
	public void onUploadFailed(String result) {
		super.onUploadFailed(result);
		// The failed status is written before the notification, so a receiver that rereads the
		// topic sees it as failed.
		SocialTopicInfoDAO.updateStatusForSendFailed(CoreContext.getInstance().getContext().getContentResolver(), mTopic.messageId);
		Bundle bundle = new Bundle();
		bundle.putString("message_id", mTopic.messageId);
		CoreService.sendToMain("NOTIFY_SOCIAL_SEND_TOPIC", 1048580, bundle);
	}

	@Override
	public boolean cancel(String messageId) {
		return false;
	}
}
