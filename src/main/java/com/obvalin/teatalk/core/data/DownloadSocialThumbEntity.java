/*
 * Downloads one thumbnail of a social topic and announces its path and position to the UI. It then
 * queues the next thumbnail of the same topic that is not yet on disk. As a result, a topic's
 * thumbs download one after another rather than all at once.
 */
package com.obvalin.teatalk.core.data;

import android.os.Bundle;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DownloadSocialThumbEntity extends DownloadBaseEntity {
    private SocialTopicInfo mTopic;
    private int mIndex;
    
    /**
     * index must be valid for topic.imageInfos, or get throws.
     */
    public DownloadSocialThumbEntity(SocialTopicInfo topic, int index) {
        mIndex = index;
        mTopic = topic;
        ImageInfo info = topic.imageInfos.get(index);
        mFileId = info.thumbId;
        mFilePath = info.thumbPath;
        mFileSize = info.thumbSize;
    }

    @Override
    public void onFileDownloadOk() {
        super.onFileDownloadOk();
        
        Trace.T("thumb downloaded: " + mFilePath);
        
        Bundle data = new Bundle();
        data.putLong("TOPIC_ID", mTopic.topicId);
        data.putString("path", mFilePath);
        data.putInt("POSITION", mIndex);
        CoreService.sendToMain("NOTIFY_SOCIAL_TOPIC_THUMB_RECEIVE", 1048579, data);
        
        // queue the next thumb that is not on disk yet
        for (int i = mIndex + 1; i < mTopic.imageInfos.size(); ++i) {
            if (!mTopic.imageInfos.get(i).isThumbExist()) {
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialThumbToDownload(mTopic, i);
                break;
            }
        }
    }

    @Override
    public void onServerNotExist(String fileId) {
        CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().removeDownload(fileId);
    }
}
