package com.dalnetix.cinclient;

import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listener for message content. CinClient hands it to each socket's request handler at connect
 * time. The SESSION constants below are the values passed as sessionType.
 */
public interface CinClientMessageEvent {
    public static final int SESSIONGROUP = 1;// 群会话
    public static final int SESSIONSINGLE = 2;// 单聊
    public static final int SESSIONPUBLIC = 3;// 公共号
    public static final int SESSIONPUBLICEMAIL = 4;// 公共号邮件
    public static final int SESSIONORGANIZE = 5;// 组织架构会话

    /**
     * errorCode and the error strings arrive together with the content. Implementations should
     * check errorCode before treating the content as a normal message.
     */
    public void PlainTextReceived(int sessionType, long seqId,
                                  long destId, byte[] nick, long time, long seq, long fromId,
                                  String content, long errorCode, String errorCont, String errorSub2,
                                  String errorSub3);

    public void textMessageReceived(int sessionType, long seqId,
                                    long destId, byte[] nick, long time, long seq, long fromId,
                                    String content);

    /**
     * atme tells whether the current user is among those mentioned. names carries the mentioned
     * names as one string.
     */
    public void textMessageReceivedWithAt(int sessionType, long seqId,
                                          long destId, byte[] nick, long time, long seq, long fromId,
                                          String content, boolean atme, String names);

    /**
     * Same shape as textMessageReceivedWithAt, but the last string holds a sequence id instead of
     * names.
     */
    public void textMessageReceivedWithAtAll(int sessionType, long seqId,
                                             long destId, byte[] nick, long time, long seq, long fromId,
                                             String content, boolean atme, String seqid);

    public void imageReceived(int sessionType, long seqId, long destId,
                              byte[] nick, long time, long seq, long fromId, ClientImageInfo imageData);

    public void voiceReceived(int sessionType, long seqId, long destId,
                              byte[] nick, long time, long seq, long fromId, String content,
                              int duration, int audioId, int date);

    public void videoReceived(int sessionType, long seqId, long destId,
                              byte[] nick, long time, long seq, long fromId, String content,
                              int duration, String videofile, String previewSize, int fileSize);

    /**
     * width is a String while height is an int, so implementations must parse width themselves.
     */
    public void emoticonReceived(int sessionType, long seqId, long destId,
                                 byte[] nick, long time, long seq, long fromId, String content,
                                 String emoticonfile, int timestamp, int duration, int height,
                                 String width, int size);

    public void fileReceived(int sessionType, long seqId, long destId, byte[] nick,
                             long time, long seq, long fromId, String fileName,
                             int fileSize, String fileId);

    /**
     * latitude and longitude arrive as long values, so any scaling to degrees is up to the
     * implementation.
     */
    public void locationMessageReceived(int sessionType, long seqId, long destId,
                                        byte[] nick, long time, long seq, long fromId, long latitude,
                                        long longitude, String address, int zoom, String description);

    public void outLinkReceived(int sessionType, long seqId, long destId,
                                byte[] nick, long time, long seq, long fromId, byte LinkType,
                                String link, long imgSize, String imgUrl, String imgId,
                                String imgWidth, String imgHeight, String title);

    public void publicOutLinkReceived(int sessionType, long seqId, long destId,
                                      byte[] nick, long time, long seq, long fromId, byte LinkType,
                                      String link, long imgSize, String imgUrl, String imgId,
                                      String imgScale);

    /**
     * isContainsImage tells whether rcImageInfos carries images. xml holds the raw rich text
     * alongside the plain contents.
     */
    public void richtextReceived(int sessionType, long seqId, long destId,
                                 byte[] nick, long time, long seq, long fromId, String contents,
                                 List<ClientImageInfo> rcImageInfos, boolean isContainsImage,
                                 String xml);

    public void cardMessageReceived(int sessionType, long seqId,
                                    long destId, byte[] nick, long time, long seq, long fromId,
                                    long headType, String picUrl, String nickName, String numberInfo,
                                    String jumpUrl, String pvReport);

    // 多图消息
    public void multiImgReceived(int sessionType, long seqId, long destId,
                                 byte[] nick, long time, long seq, long fromId,
                                 List<ClientImageInfo> imageInfos);

    /**
     * The callback method of typing message received
     *
     * @param seqId the sequence of the message
     *
     */
    public void typingReceived(long seqId);

    /**
     * callback method for organize apply notify received
     */
    public void organizeApplyNotifyReceived(long type, long identityId,
                                            byte[] id, long mid, long count, long nullData,
                                            int arraySubType, long recvtime, String content,
                                            String adder, String ext);

    /**
     * callback method for organize reject notify received
     */
    public void organizeRejectNotifyReceived(long type, long identityId,
                                             byte[] id, long mid, long count, long nullData,
                                             int arraySubType, String content, String administrator);

    /**
     * callback method for organize leave notify received
     */
    public void organizeNotifyLeave(long type, long identityId, byte[] id,
                                    long mid, long count, long nullData, int arraySubType,
                                    String content);

    /**
     * callback method for organize access notify received
     */
    public void organizeAcessNotify(long type, long identityId, byte[] id,
                                    long mid, long count, long nullData, int arraySubType,
                                    String content);

    /**
     * callback method for organize dismiss notify received
     */
    public void organizeNotifyDiss(long type, long identityId, byte[] id,
                                   long mid, long count, long nullData, int arraySubType,
                                   String content);

    /**
     * callback method for organize refuse notify received
     */
    public void organizeRefuseNotifyReceived(long type, long identityId,
                                             byte[] id, long mid, long count, long nullData,
                                             int arraySubType, String content, String reason);

    /**
     * callback method for organize notify received
     */
    public void organizeNotifyReceived(long type, long identityId, byte[] id,
                                       long mid, long count, long nullData, int arraySubType,
                                       String content, long recvtime, String refId, String targetId);

    /**
     * The callback method of reply message received
     *
     * @param msgId the sequence of the message replied
     * @param replyId the sequence of the reply message
     *
     */
    public void replyReceived(long msgId, long replyId);

    /**
     * The callback method of image text message received
     *
     * @param sessionType the type of the session
     * @param seqId the sequence of the message
     * @param destId the id of the destination
     * @param nick the name of the sender
     * @param time the time of the message
     * @param seq the sequence id of the message
     * @param fromId the id of the sender
     * @param imageinfo image information
     *
     */
    public void ImageTextReceived(int sessionType, long seqId, long destId,
                                  byte[] nick, long time, long seq, long fromId,
                                  ArrayList<ImageTextEntity> imageinfo);

    /**
     * The callback method of read message received
     *
     * @param msgId the sequence of the read message
     *
     */
    public void readReplyReceived(long msgId);


    /**
     * The callback method of data downloaded
     *
     * @param requestUrl the url mapping to the requestId
     * @param data the data downloaded
     */
    public void dataDownloadReceived(String requestUrl, byte[] data);

    /**
     * The callback method of liveMessage received
     *
     * @param liveMessage the live message
     */
    public void liveMessageReceived(String liveMessage);

    /**
     * The callback method of entNotify received
     */
    public void entNotifyReceived(byte entNotifyType, List entNotityEntityList);

    /**
     * The callback method of FreeSMSMessage received
     *
     * @param requestId is the unique id of MO request
     * @param msgId message id
     * @param msisdn phone number
     * @param sendTime send time in system clock
     * @param ip user ip
     * @param smsTxt sms text
     */
    public void freeSMSMessageReceived(long requestId, long msgId,
                                       String msisdn, byte[] localCode, long sendTime, long seq, long ip,
                                       String smsTxt);

    /**
     * Shares the common message parameters with the other callbacks. The content format is defined
     * by the sender.
     */
    public void userDefinedMessageReceived(int sessionType, long seqId,
                                           long destId, byte[] nick, long time, long seq, long fromId,
                                           String content);

    /**
     * Unlike the other file callbacks, this takes isMobile in place of a sessionType.
     */
    public void userDefinedFileReceived(boolean isMobile, long seqId,
                                        long destId, byte[] nick, long time, long seq,
                                        long fromId, String fileName, int fileSize,
                                        String fileId);

    /**
     * Receives messages no other callback handles, with the raw CinMessage, so implementations can
     * log or ignore them.
     */
    public void unsupportMessageRecved(long errorId, CinMessage message);

    /**
     * The callback method of EntMeetingNotification received
     */
    public void eutMeetingNotificationReceived(long msgId, long seqId,
                                               byte[] nick, long time, long seq, long fromId,
                                               long meetingId, long opType, String content);

    /**
     * The callback method of EntSystemNotification received
     */
    public void eutSystemNotificationReceived(long msgId, long seqId,
                                              byte[] nick, long time, long seq, long fromId, String content);

    /**
     * The callback method of BillNotifications received
     */
    public void billNotificationsReceived(int sessionType, long seqId,
                                          long destId, byte[] nick, long time, long seq, String content);

    /**
     * Carries the forwarded message's own session type, sender, destination, contents, time and
     * seq id next to the forwarding message's fields. originSessionType is a String here, not an
     * int.
     */
    public void ForwardReceived(int sessionType, long seqId, long destId,
                                byte[] nick, long time, long seq, long fromId, String contents,
                                String originSessionType, long originFromId, String originFromName,
                                long originDestId, String originMessageContents,
                                long originTime, String originSeqId, String num);

    /**
     * There is no fromId. The sender comes through as the from string, and headmap holds the mail
     * headers by name.
     */
    public void EMailPublicReceived(int sessionType, long seqId,
                                    long destId, String subject, String from, byte[] nick, long time,
                                    long seq, String contents, boolean haveTransfile, String to,
                                    String cc, String sentTime,
                                    Map<String, String> headmap);

}
