/*
 * Routes social messages to the code that handles them. A message without an Event header is
 * dispatched on a numeric type in header 10: cover uploads and image downloads are queued on the
 * data transfer worker, and topics are either queued for upload with their media or published
 * directly. A message with an Event header is forwarded, by the first byte of that header, to a
 * new content, list, cover or contact worker. Codes outside those groups are dropped.
 */
package com.obvalin.teatalk.core.worker.social;

import com.dalnetix.cinclient.brokers.social.SocialContentBroker;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.model.social.SocialTopicInfo;

/**
 * Social CIn 透传的路由入口
 */
public class SocialAidlHandler
{
    /**
     * Values matched against header 10 when a message has no Event header.
     */
    public static final int EVENT_SET_COVER = 1;
    public static final int EVENT_SEND_TOPIC = 2;
    public static final int EVENT_DOWNLOAD_IMAGE = 3;
    public static final int EVENT_SEND_VIDEO = 4;
    
    public void receive(CinMessage msg)
    {
        //没有Event头时按头10的业务类型处理
        if (msg.Event == null)
        {
            // The 64-bit value is narrowed to int before matching, so only its low 32 bits pick
            // the case.
            int event = (int) msg.getHeader((byte) 10).getInt64();
            switch (event)
            {
            case EVENT_SET_COVER:
                String cover = msg.getHeader((byte) 7).getString();
                int userid = (int) msg.getHeader((byte) 22).getInt64();
                String topicid = msg.getHeader((byte) 5).getString();
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialCoverToUpload(topicid, userid, cover);

                break;
            case EVENT_SEND_TOPIC:
                // 发送一个话题
                String topic= msg.getHeader((byte) 5).getString();
                // Loads the stored topic by the ID in header 5. Media are checked in a fixed order
                // (images, video, voice, forwarded message), and the first one present decides the
                // upload, so a topic with both images and video is queued only as images.
                SocialTopicInfo socialtopics = SocialTopicInfoDAO.get(CoreContext.getInstance().getContext().getContentResolver(), topic, true);
                if (socialtopics.imageInfos != null && !socialtopics.imageInfos.isEmpty())
                {
                	CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                	.appendSocialTopicToUpload(socialtopics, 0, 1);
                }
                else if (socialtopics.videoInfo != null)
                {
                	// A video topic is queued twice, with type 6 and then type 4, both under index
                	// -1.
                	CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendSocialTopicToUpload(socialtopics, -1, 6);
                	CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendSocialTopicToUpload(socialtopics, -1, 4);
                    
                }
                else if (socialtopics.voiceInfo != null)
                {
                    CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendSocialTopicToUpload(socialtopics, -2, 5);
                }
                else if (socialtopics.messageForward != null)
                {
                    CoreContext.getInstance().mCoreDispatcher.getDataTransWorker()
                    .appendSocialTopicToUpload(socialtopics, -3, 7);
                }
                else
                {
                	// Only a topic with none of the four attachments is published at once; the
                	// topic ID is passed along as the request's object.
                	new SocialContentWorker().sendRequestWithObj(SocialContentBroker.publishTopic(socialtopics.visibleType, socialtopics.atUserIds, socialtopics.getRequestBodys()), topic);
                }

                break;
            case EVENT_DOWNLOAD_IMAGE:
                // 下载图片
                String data_id = msg.getHeader((byte) 18).getString();
                
                // Stays 0 when header 22 is absent.
                int userId = 0;
                //USER_ID是否存在
                if (msg.getHeader((byte) 22) != null)
                {
                    userId = (int)msg.getHeader((byte) 22).getInt64();
                }
                String down_path = msg.getHeader((byte) 7).getString();
                String topic_id = msg.getHeader((byte) 5).getString();
                int image_index = (int)msg.getHeader((byte) 19).getInt64();
                
                CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialImageToDownload(topic_id, userId, down_path, image_index, data_id);
                break;
            case EVENT_SEND_VIDEO:
                break;
            default:
                break;
            }
            // Returning here keeps messages without an Event header out of the switch below, which
            // reads msg.Event.
            return;
        }
        
        // Only the first byte of the Event value selects the worker.
        byte eventType = msg.Event.getValue()[0];
        
        switch (eventType)
        {
        /*社交 话题*/
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            // A fresh worker is built for each message; its constructor registers it as its own
            // listener for the reply.
            new SocialContentWorker().sendRequest((CinRequest)msg);
            break;
            
        /*社交 评论*/    
        case 7:
        case 8:
          new SocialListWorker().sendRequest((CinRequest)msg);
            break;
        /*社交 封面*/
        case 9:
        case 10:
            new SocialCoverWorker().sendRequest((CinRequest)msg);
            break;
            
        /*社交 好友*/
        case 33:
        case 34:
        case 35:
        case 36:
        case 38:
        case 39:
            // Codes 33 to 36, 38 and 39 land here; 37 falls to default and is ignored.
            new SocialContactWorker().sendRequest((CinRequest)msg);
            break;
            
        default:
            break;
        }
    }
}
