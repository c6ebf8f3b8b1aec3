/*
 * Builds SocialTopicInfo posts, each given a fresh hex UUID from CinHelper as its messageId. The
 * no-argument overload only adds an empty RCSLocation. Every other overload also copies the text,
 * location and mentioned user ids, and stamps the current wall-clock time in milliseconds. Each
 * then attaches one kind of payload: a voice clip, a video, a list of pictures or a forwarded
 * message. The location and user-id list are stored by reference, so later changes by the caller
 * show up in the topic.
 */
package com.obvalin.teatalk.model.social;

import android.content.Context;

import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.model.PictureInfo;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.RCSLocation;

import java.util.ArrayList;
import java.util.List;

public class SocialTopicInfoFactory {

    /**
     * Gives a blank topic whose location is a new RCSLocation rather than null; content, time and
     * attachments keep their defaults.
     */
    public static SocialTopicInfo createTopic() {
        SocialTopicInfo mTopicInfo = new SocialTopicInfo();
        mTopicInfo.messageId = CinHelper.getHexUUID();
        mTopicInfo.location = new RCSLocation();
        return mTopicInfo;
    }

    public static SocialTopicInfo createTopic(Context context, String msg, RCSLocation location, List<Long> uidList,
            String audioPath, int audioTime) {
        SocialTopicInfo mTopicInfo = new SocialTopicInfo();
        mTopicInfo.messageId = CinHelper.getHexUUID();
        mTopicInfo.content = msg;
        mTopicInfo.location = location;
        mTopicInfo.atUserIds = uidList;
        mTopicInfo.dateTime = System.currentTimeMillis();
        // The voice clip is wrapped in an ImageInfo built from the file path and the duration, and
        // stored in voiceInfo.
        mTopicInfo.voiceInfo = new ImageInfo(audioPath, audioTime, context);
        return mTopicInfo;
    }

    public static SocialTopicInfo createTopic(Context context, String msg, RCSLocation location, List<Long> uidList,
            PictureInfo videoPath) {
        SocialTopicInfo mTopicInfo = new SocialTopicInfo();
        mTopicInfo.messageId = CinHelper.getHexUUID();
        mTopicInfo.content = msg;
        mTopicInfo.location = location;
        mTopicInfo.atUserIds = uidList;
        mTopicInfo.dateTime = System.currentTimeMillis();
        // The video goes into videoInfo, with DirectoryBuilder.DIR_SOCIAL_IMG as the directory
        // argument, the same one the picture overload uses.
        mTopicInfo.videoInfo = new ImageInfo(videoPath, context, DirectoryBuilder.DIR_SOCIAL_IMG);
        return mTopicInfo;
    }

    public static SocialTopicInfo createTopic(Context context, String msg, RCSLocation location, List<Long> uidList,
            List<PictureInfo> pictures) {
        SocialTopicInfo mTopicInfo = new SocialTopicInfo();
        mTopicInfo.messageId = CinHelper.getHexUUID();
        mTopicInfo.content = msg;
        mTopicInfo.location = location;
        mTopicInfo.atUserIds = uidList;
        mTopicInfo.dateTime = System.currentTimeMillis();
        List<ImageInfo> pictureInfos = new ArrayList<ImageInfo>();
        // The pictures list must not be null, because the for-each loop dereferences it. Each
        // PictureInfo becomes one ImageInfo, in the same order, so three pictures give three
        // entries.
        for (PictureInfo picture : pictures) {
            ImageInfo imageInfo = new ImageInfo(context, picture, DirectoryBuilder.DIR_SOCIAL_IMG);
            pictureInfos.add(imageInfo);
        }
        mTopicInfo.imageInfos = pictureInfos;
        return mTopicInfo;
    }

    public static SocialTopicInfo createTopic(Context context, String msg, RCSLocation location, List<Long> uidList,
            MessageForward messageForward) {
        SocialTopicInfo mTopicInfo = new SocialTopicInfo();
        mTopicInfo.messageId = CinHelper.getHexUUID();
        mTopicInfo.content = msg;
        mTopicInfo.location = location;
        mTopicInfo.atUserIds = uidList;
        mTopicInfo.dateTime = System.currentTimeMillis();
        // The forward is stored as given; content, location and mentions are still set alongside
        // it.
        mTopicInfo.messageForward = messageForward;
        return mTopicInfo;
    }
}
