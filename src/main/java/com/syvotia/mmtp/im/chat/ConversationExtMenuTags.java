/*
 * Defines three string tags, one for file messages and one each for audio and video call messages.
 */
package com.syvotia.mmtp.im.chat;

public interface ConversationExtMenuTags {
    /**
     * 多媒体文件消息:文件
     */
    String TAG_FILE = "file";

    /**
     * 多媒体音视频消息 :音频
     */
    String TAG_VOIP_AUDIO = "voipAudio";
    /**
     * 多媒体音视频消息 :视频
     */
    String TAG_VOIP_VIDEO = "voipVideo";

}
