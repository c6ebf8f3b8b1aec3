/*
 * Converts chat entities (MessageBase subclasses) to and from CIN protocol messages, and builds
 * notification labels and Android share intents for them. entityToCinMsg works in two steps: a
 * switch on the entity type builds a body list and a wire body-type code, then its `type` argument
 * picks the request wrapper before optional headers are added. cinMsgToEntity goes the other way:
 * header 10 picks an entity type, MessageFactory creates the entity, headers fill the common
 * fields, and MessageParseUtil.parse fills the type-specific fields through MessageParserImpl
 * callbacks. Those callbacks cast the entity to a subclass, so the entity type chosen from header
 * 10 must match the body the parser reports.
 */
package com.obvalin.teatalk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalnetix.cinclient.MessageParseUtil;
import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cinclient.entity.MessageStatus;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.JsonParserUtil;
import com.obvalin.enterprise.addin.conference.MeetingNotificationPacker;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.model.chat.MessageBillNotify;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.MessageImageText;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.MessageOrganizeNotify;
import com.obvalin.teatalk.model.chat.MessagePlainText;
import com.obvalin.teatalk.model.chat.MessagePublicEmail;
import com.obvalin.teatalk.model.chat.MessageText;
import com.obvalin.teatalkavsdk.NotificationBuilder;
import com.obvalin.teatalkavsdk.SDKResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 消息工具类
 */
public class MessageUtil {

    /**
     * Overload that always passes atAll as true, so callers that don't choose get the group or
     * one-to-one request built with atAll set.
     */
    public static CinRequest entityToCinMsg(boolean hasFromTo, int type, long userId,
            String mobile, MessageBase entity) {
        return entityToCinMsg(hasFromTo, type, userId, mobile, entity, true);
    }

    /**
     * The switch fills `list` and `bodyType` from the entity. Then `type` picks the wrapper: 1
     * sends to the entity's user list, 7 builds method 86 by hand, 2 is a group or public-platform
     * request, 6 is public-platform, and anything else is one-to-one to entity.getTo(). hasFromTo
     * then adds from and datetime headers. Example: a voice entity (type 3) with `type` 3 gets
     * getVoiceBody and bodyType 1, and falls through to getMessageRequest(entity.getTo(), mobile,
     * 1, ...).
     */
    public static CinRequest entityToCinMsg(boolean hasFromTo, int type, long userId,
            String mobile, MessageBase entity, boolean atAll) {
        CinRequest cine = null;
        ArrayList<CinBody> list = new ArrayList<CinBody>();
        // 127 is the body type for entity types with no case below; for those the body list stays
        // empty.
        byte bodyType = 127;
        // 为true时附加值为1的22号头
        boolean hasVideoCall = false;
        // Entity type codes differ from wire body types in most cases (2 to 0, 3 to 1, 4 to 2, 5
        // to 3, 6 to 4, 8 to 6). cinMsgToEntity maps several of them back from header 10, so
        // changing a code here means changing it there too.
        switch (entity.getType()) {
            case 0:
                list.add(MessageBroker.getTextBody(entity.getContent()));
                bodyType = 127;
                break;

            // Same text body as case 0, but sent with body type 8.
            case 12:
                list.add(MessageBroker.getTextBody(entity.getContent()));
                bodyType = 8;
                break;

            case 20:
                MessagePublicEmail email = (MessagePublicEmail) entity;
                // Email entities carry pre-encoded multimedia bytes. Parsing them replaces the
                // list instead of adding to it, so the stored bodies are sent unchanged.
                list = CinMessageReader.parse(email.getMultimedia()).getBodys();
                bodyType = 127;
                break;

            case 50:
                list.add(MessageBroker.getTextBody(((MessageText) entity).getContent()));
                bodyType = 50;
                break;

            case 65:
                list.add(MessageBroker.getTextBody(entity.getContent()));
                bodyType = 65;
                break;

            // Rich text: the first body is itself a serialized CinMessage (constructor argument 1)
            // wrapping the text. One image body follows per ClientImageInfo.
            case 58:
                bodyType = 58;
                MessageImages mitems = (MessageImages) entity;
                CinMessage msg = new CinMessage((byte) 1);
                CinBody body = MessageBroker.getTextBody(entity.getContent());
                msg.addBody(body);
                list.add(new CinBody(msg.toBytes()));
                // Image bodies are numbered from 2 upward, so three images get indexes 2, 3 and 4.
                // idx is a byte, so the numbers stay positive only up to 127.
                byte idx = 2;
                List<ClientImageInfo> imglist = mitems.getImgInfos();
                for (ClientImageInfo info : imglist) {
                    CinBody body2 = MessageBroker.getRichTextImageBody(info.getFileId(),
                            info.getFileSize(), info.getFileName(), info.getThumbId(),
                            info.getThumbSize(), info.getOriginId(), info.getOriginSize(), idx);
                    list.add(body2);
                    idx++;
                }
                break;

            case 8:
                // The card's fields go into one card body, sent as body type 6; cinMsgToEntity
                // maps content type 6 back to entity type 8.
                MessageText mtCard = (MessageText) entity;
                CinBody body2 = MessageBroker.getCardBody(mtCard.getUserId(), mtCard.getName(),
                        mtCard.getMobileNum(), mtCard.getDepartment(), mtCard.getHeadId(),
                        mtCard.getUri());
                list.add(body2);
                bodyType = 6;
                break;

            case 9:
                // Location goes out as body type 7. getLocationBody takes longitude before
                // latitude.
                MessageMultiple loc = (MessageMultiple) entity;
                CinBody body3 = MessageBroker.getLocationBody(loc.getLongitude(),
                        loc.getLatitude(), loc.getThumbId(), loc.getThumbFileSize(),
                        loc.getContent());
                list.add(body3);
                bodyType = 7;
                break;

            case 2:
                // A single image is sent as body type 0. cinMsgToEntity reads content type 0 with
                // one body as entity type 2 and with more bodies as type 10.
                MessageMultiple image = (MessageMultiple) entity;
                CinBody bodyImage = MessageBroker.getImageBody(image.getFileId(),
                        image.getFileSize(), image.getFileName(), image.getThumbId(),
                        image.getThumbFileSize(), image.getOriginId(), image.getOriginSize());
                list.add(bodyImage);
                bodyType = 0;
                break;

            case 10:
                // Multi-image adds one image body per info and no text body. A type 10 entity with
                // exactly one image is therefore read back as type 2, and an empty info list sends
                // no bodies.
                for (ClientImageInfo info : ((MessageImages) entity).getImgInfos()) {
                    CinBody body4 = MessageBroker.getImageBody(info.getFileId(),
                            info.getFileSize(),
                            info.getFileName(), info.getThumbId(), info.getThumbSize(),
                            info.getOriginId(),
                            info.getOriginSize());
                    list.add(body4);
                }
                bodyType = 0;
                break;

            case 3:
                MessageMultiple voice = (MessageMultiple) entity;
                CinBody body5 = MessageBroker.getVoiceBody(voice.getFileId(), voice.getFileSize(),
                        voice.getRate(), voice.getTotalTime());
                list.add(body5);
                bodyType = 1;
                break;

            case 4:
                MessageMultiple file = (MessageMultiple) entity;
                CinBody body6 = MessageBroker.getFileBody(file.getFileId(), file.getFileSize(),
                        file.getFileName());
                list.add(body6);
                bodyType = 2;
                break;

            case 5:
                MessageMultiple video = (MessageMultiple) entity;
                CinBody body7 = MessageBroker.getVideoBody(video.getFileId(), video.getFileSize(),
                        video.getFileName(), video.getThumbId(), video.getThumbFileSize());
                list.add(body7);
                bodyType = 3;
                break;

            case 6:
                // Emoticon format and size are kept in the latitude and longitude fields
                // (emoticonReceived writes them there), so they are cast back to int here.
                MessageMultiple emotion = (MessageMultiple) entity;
                CinBody body8 = MessageBroker.getEmoticonBody(emotion.getContent(),
                        emotion.getFileId(), emotion.getFileSize(), (int) emotion.getLatitude(),
                        (int) emotion.getLongitude(), emotion.getThumbId(),
                        emotion.getThumbFileSize());
                list.add(body8);
                bodyType = 4;
                break;

            case 13:
                MessagePlainText messagePlainTextTemp = (MessagePlainText) entity;
                // 设置纯文本消息的多媒体体字节转换成CinMessage体列表
                CinMessage msgPlainText = CinMessageReader.parse(messagePlainTextTemp
                        .getMultimedia());
                bodyType = 12;
                list = msgPlainText.getBodys();
                break;
            case 14:
                MessageImageText mImageText = (MessageImageText) entity;
                bodyType = 12;
                CinMessage msgImageText = CinMessageReader.parse(mImageText.getMultimedia());
                list = msgImageText.getBodys();
                // cinMsgToEntity splits body type 12 back into entity types 13 and 14 through
                // header 22: a value of 0 gives 13, and any other value or no header gives 14.
                hasVideoCall = true;
                break;

            case 15:
                // Forwarded public messages use body type 13. Unless `type` is 1 or 7, they are
                // wrapped by getPublicPlatFormRequest below.
                MessageForward mf = (MessageForward) entity;
                CinBody body9 = MessageBroker.getPublicForwardBody(
                        mf.getTitle(),
                        mf.getImageId(),
                        mf.getImageSize(),
                        mf.getDescription(),
                        mf.getPlatformId(),
                        mf.getPlatformName(),
                        mf.getImagetextType(),
                        mf.getUrl());
                list.add(body9);
                bodyType = 13;
                break;

            case 16:
                // Custom text and custom file (next case) use body types 30 and 31, which
                // cinMsgToEntity maps back to entity types 16 and 17.
                list.add(MessageBroker.getTextBody(entity.getContent()));
                bodyType = 30;
                break;
            case 17:
                bodyType = 31;
                MessageMultiple userDefinedFile = (MessageMultiple) entity;
                CinBody bodyUserDefinedFile = MessageBroker.getFileBody(userDefinedFile.getFileId(),
                        userDefinedFile.getFileSize(),
                        userDefinedFile.getFileName());
                list.add(bodyUserDefinedFile);
                break;
            case 56:
                // Out-link share: every share field goes into one out-link body, sent as body type
                // 56.
                MessageMultiple vcItemFind = (MessageMultiple) entity;
                CinBody body10 = MessageBroker.getOutLinkBody(
                        vcItemFind.getShareType(),
                        vcItemFind.getTitle(),
                        vcItemFind.getSize(),
                        vcItemFind.getUrl(),
                        vcItemFind.getFileType(),
                        vcItemFind.getShareContent(),
                        vcItemFind.getImageId(),
                        vcItemFind.getShareFrom()
                        );
                list.add(body10);
                bodyType = 56;
                break;
            case 57:
                // Bill notices build a whole request, not a body, so `list` stays empty. This
                // request is returned only when `type` is 5; the later branches replace it for
                // other types.
                MessageBillNotify billNotify = (MessageBillNotify) entity;
                cine = MessageBroker.getBillBody(
                        billNotify.getFrom(),
                        billNotify.getTo(),
                        billNotify.getDateTime(),
                        billNotify.getSequence(),
                        billNotify.getMsgStatus(),
                        billNotify.getMessageId(),
                        billNotify.getContent());
                bodyType = 57;
                break;

            case 55:
                bodyType = 55;
                list.add(MessageBroker.getTextBody(entity.getContent()));
                // At-messages send the text body, then a body that is a serialized CinMessage
                // (constructor argument 2) holding the at-user id string.
                CinMessage partHeader = new CinMessage((byte) 2);
                partHeader.addBody(new CinBody(entity.getAtUserIds()));
                list.add(new CinBody(partHeader.toBytes()));
                break;

            default:
                bodyType = 127;
                break;
        }

        // The branches are tested in order, so `type` 1 and 7 take precedence over the
        // entity-type-15 check further down.
        if (type == 1) {// 消息发送
            cine = MessageBroker.getMessageRequest(userId, entity.getUserIds(),
                    entity.getMobiles(), bodyType, entity.getMessageId(), list);
        } else if (type == 7) {
            // Method 86 is built by hand: header 13 with value 1, header 2 set to the entity's to,
            // header 1 set to the entity's from, then the bodies.
            cine = new CinRequest((byte) 86);
            cine.addHeader(new CinHeader((byte) 13, 1L));
            cine.addHeader(new CinHeader((byte) 2, entity.getTo()));
            cine.addHeader(new CinHeader((byte) 1, entity.getFrom()));
            cine.addBodys(list);
        } else if (type == 5 && bodyType == 57) {
            // Returns before the from/datetime and header 22 steps, so the bill request goes out
            // exactly as getBillBody built it. With `type` 5 and any other body type, control
            // continues to the later branches.
            return cine;
        } else if (type == 2) {// 群组的消息

            if (entity.getType() == 15) {
                cine = MessageBroker.getPublicPlatFormRequest(entity.getTo(), bodyType,
                        entity.getMessageId(), list);
            } else {
                Trace.T("tessa group at");
                cine = MessageBroker.getGroupMessageRequest(entity.getTo(), bodyType,
                        entity.getMessageId(), list, atAll);
            }

            // Header 22 carries the entity's sender only when it is positive. cinMsgToEntity reads
            // header 22 as the sender for every method except 31.
            if (entity.getFrom() > 0) {
                cine.addHeader(new CinHeader((byte) 22, entity.getFrom()));
            }
        } else if (type == 6) {
            cine = MessageBroker.getPublicPlatFormRequest(entity.getTo(), bodyType,
                    entity.getMessageId(), list);
        } else if (entity.getType() == 15) {// 转发公众号消息
            cine = MessageBroker.getPublicPlatFormRequest(entity.getTo(), bodyType,
                    entity.getMessageId(), list);
        } else {
            // One-to-one fallback: the only branch that uses both `mobile` and atAll.
            cine = MessageBroker.getMessageRequest(entity.getTo(), mobile, bodyType,
                    entity.getMessageId(), list,
                    atAll);
        }

        if (hasFromTo) {
            // Direction 1 marks a received entity (cinMsgToEntity sets it when the sender is not
            // the local user), so the original sender is kept in header 1. Otherwise the local
            // userId is used.
            if (entity.getDirection() == 1) {
                cine.addHeader(new CinHeader((byte) 1, entity.getFrom()));
            } else {
                cine.addHeader(new CinHeader((byte) 1, userId));
            }
            cine.addHeader(new CinHeader((byte) 6, entity.getDateTime()));
        }
        if (hasVideoCall) {
            cine.addHeader(new CinHeader((byte) 22, 1L));
        }
        return cine;
    }

    /**
     * Decodes an incoming message. It derives the id, maps header 10 to an entity type, creates
     * the entity, handles status flag 2, and copies headers into fields. It then sets the
     * direction and lets MessageParseUtil fill the body fields. newFileUri is only passed on to
     * the file-path builders.
     */
    public static MessageBase cinMsgToEntity(boolean newFileUri, long userId, CinMessage msg) {
        // 生成消息内容
        Trace.T("tessa cinmessage:" + msg.toString());
        // Header 5 holds the message id as hex. Without it, a fresh CinHelper UUID becomes the id.
        String msgId = msg.getHeader((byte) 5) == null ? String.valueOf(CinHelper
                .getUUID())
                : msg.getHeader((byte) 5).getHexString();
        // Without header 10, ct stays 127 and msgType stays 0, so the message becomes an entity of
        // type 0, the same type used for plain text.
        int ct = 127;
        int msgType = 0;
        if (msg.getHeader((byte) 10) != null) {
            ct = (int) msg.getHeader((byte) 10).getInt64();
            if (ct == 0) {
                // Example: content type 0 with two image bodies gives msgType 10 (multi-image);
                // with one body it gives 2.
                if (msg.getBodys().size() == 1) {
                    msgType = 2;
                } else {
                    msgType = 10;
                }
            } else if (ct == 1) {
                msgType = 3;
            } else if (ct == 2) {
                msgType = 4;
            } else if (ct == 3) {
                msgType = 5;
            } else if (ct == 4) {
                msgType = 6;
            } else if (ct == 6) {
                msgType = 8;
            } else if (ct == 50) {
                msgType = 50;
            } else if (ct == 12) {
                // When header 22 is absent, is1to1 defaults to 1, so the message becomes type 14.
                long is1to1 = 1;
                if (msg.getHeader((byte) 22) != null) {
                    is1to1 = msg.getHeader((byte) 22).getInt64();
                }
                if (0l == is1to1) {
                    msgType = 13;
                } else {
                    msgType = 14;
                }
            } else if (ct == 13) {
                msgType = 15;
            } else if (ct == 30) {
                msgType = 16;
            } else if (ct == 31) {
                msgType = 17;
            } else if (ct == 55) {
                msgType = 55;
            } else if (ct == 56) {
                msgType = 56;
            } else if (ct == 57) {
                msgType = 57;
            } else if (ct == 58) {
                msgType = 58;
            } else {
                // Unknown content types are logged and fall back to type 0.
                Trace.T("error unsupport msg type " + ct);
                msgType = 0;
            }
        }
        // The factory's subclass choice decides which casts in MessageParserImpl will succeed.
        MessageBase item = MessageFactory.createMessage(msgType, msgId);
        // 状态含标记位2时：自己发出的消息标记为删除，否则交换收发方
        if (msg.containsHeader((byte) 1) && msg.containsHeader((byte) 19)) {

            long from = msg.getHeader((byte) 1).getInt64();
            long to = msg.getHeader((byte) 2).getInt64();

            long messageStatus = msg.getHeader((byte) 19).getInt64();
            // The flag-2 handling is skipped for method 17 and for content type 50.
            if ((messageStatus & 2L) != 0 && !msg.isMethod((byte) 17)
                    && ct != 50) {
                if (from == userId) {
                    // The entity returns early with status 404 and only its id set; no headers or
                    // bodies are read.
                    item.setMsgStatus(404);
                    return item;
                } else {
                    // The swap is written into the message's own headers, so the header loop below
                    // reads the swapped from and to.
                    msg.getHeader((byte) 2).setInt64(from);
                    msg.getHeader((byte) 1).setInt64(to);
                }
            }
        }
        // Local copies of headers 1 and 2, kept so robot messages can restore them after header 22
        // has overridden the sender.
        long from = 0;
        long to = 0;
        for (CinHeader header : msg.getHeaders()) {
            switch (header.getType()) {
                case 1:
                    // For method 17, header 1 is the group id: it becomes the entity's `to` and
                    // marks it as a group message, and the sender comes only from header 22.
                    if (msg.isMethod((byte) 17)) {
                        item.setTo(header.getInt64());
                        item.setGroupMessage(true);
                    } else {
                        item.setFrom(header.getInt64());
                        from = header.getInt64();
                    }
                    break;
                case 2:
                    item.setTo(header.getInt64());
                    to = header.getInt64();
                    break;
                case 6:
                    item.setDatetime(header.getInt64());
                    break;
                case 22:
                    // Header 22 also sets the sender, except for method 31. For other methods,
                    // headers are applied in list order, so whichever of headers 1 and 22 comes
                    // last decides `from`.
                    if (!msg.isMethod((byte) 31)) {
                        item.setFrom(header.getInt64());
                    }
                    break;
                case 21:
                    item.setSequence(header.getInt64());
                    break;
                case 19:
                    // Bit 0x10 wins first: status 0x18 gives 404 and skips the rest. Otherwise bit
                    // 8 gives 2 (so status 8 gives 2), any other value gives 1, and
                    // MessageStatus.isUnDo can still override either with 6.
                    long messageStatus = header.getInt64();
                    if ((messageStatus & 0x10L) != 0) {
                        item.setMsgStatus(404);
                        break;
                    }
                    if ((messageStatus & 8L) != 0) {
                        item.setMsgStatus(2);
                    } else {
                        item.setMsgStatus(1);
                    }
                    if (MessageStatus.isUnDo(messageStatus)) {
                        item.setMsgStatus(6);
                    }
                    break;
                case 81:
                    // The header 81 value is stored as the robot flag; 1 triggers the restore
                    // below.
                    item.setIsRobot((int) header.getInt64());
                default:
                    break;
            }
        }
        if (item.getIsRobot() == 1) {
            // Robot messages get back the values read from headers 1 and 2, undoing any header 22
            // override. A header that was absent leaves 0.
            item.setFrom(from);
            item.setTo(to);
        }
        Trace.T("tessa message:" + item.toString());
        Trace.T("tessa message from:" + item.getFrom() + ",to:" + item.getTo() + ",isrobot:"
                + item.getIsRobot() + ",content:" + item.getContent());
        // Direction depends on the final sender, after header 22 and the robot restore have been
        // applied.
        item.setDirection(item.getFrom() == userId ? 0 : 1);// 设置消息方向
        // Body parsing runs last, so callbacks such as billNotifyMessageReceived can overwrite the
        // from, to, date and status taken from the headers.
        MessageParseUtil.parse(msg, new MessageParserImpl(newFileUri, item));
        if (msg.isMethod((byte) 2)) {
            item.getTo();
        }
        return item;
    }

    /**
     * Listener that fills one entity in place; cinMsgToEntity returns that same object. Each
     * callback casts the entity to the subclass its content needs, so a mismatch with the
     * factory's choice throws ClassCastException.
     */
    static class MessageParserImpl implements MessageParseUtil.MessageParseListener {

        private MessageBase message;
        /**
         * Passed to every default file-path setter, so one flag controls how every file path of
         * this entity is built.
         */
        private boolean newFileUri;

        public MessageParserImpl(boolean newFileUri, MessageBase message) {
            this.message = message;
            this.newFileUri = newFileUri;
        }

        @Override
        public void textMessageReceived(String text) {
            message.setContent(text);
        }

        @Override
        public void userDefinedMessageReceived(String text) {
            message.setContent(text);
        }

        @Override
        public void cardMessageReceived(long userId, String name, String phone, String persionTitle,
                String headPath, String uri) {

            // The name is stored both as the card name and as the content.
            MessageText item = ((MessageText) message);
            item.setUserId(userId);
            item.setMobileNum(phone);
            item.setName(name);
            item.setContent(name);
            item.setDepartment(persionTitle);
            item.setHeadId(headPath);
            item.setUri(uri);
        }

        @Override
        public void locationMessageReceived(long latitude, long longitude, String thumbId,
                int thumbFileSize, String thumbAddress) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setLatitude(latitude);
            item.setLongitude(longitude);
            item.setThumbId(thumbId);
            item.setThumbFileSize(thumbFileSize);
            item.setContent(thumbAddress);
            item.setDefaultThumbPath();
        }

        @Override
        public void imageReceived(ClientImageInfo minfo) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setFileId(minfo.getFileId());
            item.setFileName(minfo.getFileName());
            item.setFileSize(minfo.getFileSize());
            item.setThumbFileSize(minfo.getThumbSize());
            item.setThumbId(minfo.getThumbId());
            item.setOriginId(minfo.getOriginId());
            item.setOriginSize(minfo.getOriginSize());
            item.setDefaultThumbPath();
            item.setDefaultFilePath(newFileUri);
            item.setDefaultOriginPath();
        }

        @Override
        public void voiceReceived(String fileId, int fileSize, int rate, int totalTime) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setFileId(fileId);
            item.setFileSize(fileSize);
            item.setDefaultFilePath(newFileUri);
            item.setTotalTime(totalTime);
            item.setRate(rate);
        }

        @Override
        public void fileReceived(String fileId, int fileSize, String fileName) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setFileId(fileId);
            item.setFileName(fileName);
            item.setFileSize(fileSize);
            item.setDefaultFilePath(newFileUri);

        }

        @Override
        public void userDefinedFileReceived(String fileId, int fileSize, String fileName) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setFileId(fileId);
            item.setFileName(fileName);
            item.setFileSize(fileSize);
            item.setDefaultFilePath(newFileUri);
        }

        @Override
        public void multiImageReceived(List<ClientImageInfo> infoList) {
            MessageImages itemWithImages = (MessageImages) message;
            for (ClientImageInfo info : infoList) {
                info.setFilePath(MessageMultiple.getDefaultFilePath(newFileUri, itemWithImages
                        .getType(), info.getFileId(), info.getFileName()));
                info.setThumbPath(MessageMultiple.getDefaultThumbPath(info.getThumbId()));
                itemWithImages.addInfo(info);
            }
        }

        @Override
        public void videoReceived(String fileId, int fileSize, String fileName, String thumbId,
                int thumbFileSizes) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setFileId(fileId);
            item.setFileName(fileName);
            item.setFileSize(fileSize);
            item.setDefaultFilePath(newFileUri);
            item.setThumbId(thumbId);
            item.setThumbFileSize(thumbFileSizes);
            item.setDefaultThumbPath();
        }

        @Override
        public void emoticonReceived(String mEmoticonId, String fileId, int fileSize, int fomat,
                int esize, String thumbId, int thumbFileSize) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setContent(mEmoticonId);
            item.setFileId(fileId);
            item.setFileSize(fileSize);
            item.setDefaultFilePath(newFileUri);
            item.setLatitude(fomat);
            item.setLongitude(esize);
            item.setThumbId(thumbId);
            item.setThumbFileSize(thumbFileSize);

        }

        @Override
        public void freeSmsMessageReceived(String mobile, String text) {
            message.setContent(text);
            ((MessageText) message).setMobileNum(mobile);
        }

        @Override
        public void eutParseSystemNotificationSystemReceived(String text) {
            message.setContent(text);
        }

        @Override
        public void eutParseMeetingNotificationSystemReceived(long conferenceId, long from,
                String conferenceInfo) {
            message.setContent(MeetingNotificationPacker.encMeetingNotification(conferenceId, from,
                    conferenceInfo));
        }

        /**
         * Enterprise notices are ignored, so the entity keeps only its header-derived fields.
         */
        @Override
        public void entNotifyReceived(byte button, List searchStrings) {
        }

        @Override
        public void PlainTextMessageReceived(String title, long date, String description,
                String url, String publicMessageId) {
            MessagePlainText item = ((MessagePlainText) message);
            item.setTitle(title);
            item.setDate(date);
            item.setDescription(description);
            item.setUrl(url);
            item.setMessageId(publicMessageId);
        }

        @Override
        public void ImageTextMessageReceived(ArrayList<ImageTextEntity> list) {
            MessageImageText items = ((MessageImageText) message);
            for (ImageTextEntity entity : list) {
                entity.setImagePath(MessageImageText.getDefaultThumbPath(String.valueOf(entity
                        .getImageId())));
            }
            items.setList(list);
        }

        @Override
        public void ForwardMessageReceived(String title, String imageId, long imageSize,
                String description, long platformId, String platformName, long imagetextType,
                String url,
                String publicMessageId) {
            MessageForward item = ((MessageForward) message);
            item.setTitle(title);
            item.setImageId(imageId);
            item.setImageSize(imageSize);
            item.setDefaultImagePath();
            item.setDescription(description);
            item.setPlatformId(platformId);
            item.setPlatformName(platformName);
            item.setImagetextType(imagetextType);
            item.setUrl(url);
            item.setPublicMessageId(publicMessageId);
        }

        @Override
        public void textMessageReceivedWithAt(String text, boolean atAll, String ats) {
            message.setContent(text);
            message.setAtMe(atAll);
            message.setAtUserIds(ats);
        }

        @Override
        public void textMessageReceivedWithAtAll(String text, boolean atAll, String ats) {
            message.setContent(text);
            message.setAtMe(atAll);
            message.setAtUserIds(ats);
        }

        @Override
        public void outLinkMessageReceived(byte shareType, String title, long size, String url,
                String fileType,
                String shareContent, String imageId, String shareFrom) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setShareType(shareType);
            item.setTitle(title);
            item.setSize(size);
            item.setShareType(shareType);
            item.setUrl(url);
            item.setShareContent(shareContent);
            item.setImageId(imageId);
            item.setShareFrom(shareFrom);
            item.setDefaultThumbPath();
            item.setThumbPath(MessageMultiple.getDefaultThumbPath(String.valueOf(imageId)));
        }

        @Override
        public void publicOutLinkMessageReceived(byte shareType, String title, long size,
                String url, String fileType, String shareContent) {
            MessageMultiple item = ((MessageMultiple) message);
            item.setShareType(shareType);
            item.setTitle(title);
            item.setSize(size);
            item.setShareType(shareType);
            item.setShareContent(shareContent);
            item.setUrl(url);
        }

        @Override
        public void unsupportMessage(CinMessage msg) {
            Trace.T();
            message.setContent(SDKResource.getResource().getUnsupportTypeMessage());
        }

        @Override
        public void billNotifyMessageReceived(long from, long to, long dateTime, long sequence,
                long msgStatus, String messageId, String bills) {
            message.setFrom(from);
            message.setTo(to);
            message.setDatetime(dateTime);
            message.setSequence(sequence);
            message.setMsgStatus((int) msgStatus);
            message.setMessageId(messageId);
            message.setContent(bills);
            MessageBillNotify billNotify = ((MessageBillNotify) message);
            // If JSON parsing throws, the exception is dropped; the raw bill string stays in
            // content and the parsed notice is not set.
            try {
                String detail = bills;
                billNotify.setBillNotify(JsonParserUtil.parserBillNotify(detail));
            } catch (Exception e) {

            }
        }

        @Override
        public void organizeNotifyReceived(String context, long mInviteId, String invitePhone,
                String mOrgnizeName) {
            MessageOrganizeNotify billNotify = ((MessageOrganizeNotify) message);
            billNotify.setContent(context);
            billNotify.setmInviteId(mInviteId);
            billNotify.setmInviteName(invitePhone);
            billNotify.setmOrganizeName(mOrgnizeName);
            billNotify.setmAcceptState(-1);
            billNotify.setmNotifyType(0);
        }

        @Override
        public void organizeNotifyLeave(String context) {
            MessageOrganizeNotify notifyLeaveItem = ((MessageOrganizeNotify) message);
            notifyLeaveItem.setContent(context);
            notifyLeaveItem.setmAcceptState(2);
        }

        @Override
        public void organizeNotifyDiss(String context) {
            MessageOrganizeNotify notifyDissItem = ((MessageOrganizeNotify) message);
            notifyDissItem.setContent(context);
            notifyDissItem.setmAcceptState(3);
        }

        @Override
        public void organizeRejectNotifyReceived(String organizeName, String text) {
            ((MessageOrganizeNotify) message).setmOrganizeName(organizeName);
            message.setContent(text);
        }

        @Override
        public void organizeApplyNotifyReceived(String context, long mInviteId, String invitePhone,
                String organizeName) {
            MessageOrganizeNotify notifyMessage = ((MessageOrganizeNotify) message);
            notifyMessage.setContent(context);
            notifyMessage.setmInviteId(mInviteId);
            notifyMessage.setmInviteName(invitePhone);
            notifyMessage.setmOrganizeName(organizeName);
            notifyMessage.setmAcceptState(-1);
            notifyMessage.setmNotifyType(1);
        }

        @Override
        public void oragnizeRefuseNotifyReceived(String organizeName, String text) {
            ((MessageOrganizeNotify) message).setmOrganizeName(organizeName);
            message.setContent(text);
        }

        @Override
        public void oragnizeAccessNotifyReceived(String text) {
            message.setContent(text);
        }

        @Override
        public void richtextReceived(String messageText, List<ClientImageInfo> infos, boolean atAll,
                String ats) {
            MessageImages itemWithImages = (MessageImages) message;
            for (ClientImageInfo info : infos) {
                info.setFilePath(MessageMultiple.getDefaultFilePath(newFileUri, itemWithImages
                        .getType(), info.getFileId(), info.getFileName()));
                info.setThumbPath(MessageMultiple.getDefaultThumbPath(info.getThumbId()));
                itemWithImages.addInfo(info);
            }
            message.setContent(messageText);
            message.setAtMe(atAll);
            message.setAtUserIds(ats);
        }
    }

    /**
     * 将消息类型转换为String
     * 
     * @param context
     * @param mbuilder
     * @param type
     * @return 类型描述，未知类型返回null
     */
    public static String getTypeStr(Context context, NotificationBuilder mbuilder, int type) {
        String str = null;
        switch (type) {
            case 0:
            // The text label is looked up by resource name in the app's own package at runtime;
            // the other labels come from the builder's resource ids.
            case 12: {// 文本
                str = context.getString(context.getResources().getIdentifier("general_text",
                        "string", context.getPackageName()));
            }
                break;

            case 2:
            case 10: // 图片
                str = context.getString(mbuilder.mResTypeImage);
                break;
            case 58:
                str = context.getString(mbuilder.mResTypeRichText);
                break;
            case 3:// 音频
                str = context.getString(mbuilder.mResTypeVoice);
                break;

            case 20:
                str = context.getString(mbuilder.mEmailTips);
                break;

            case 9:// 位置
                str = context.getString(mbuilder.mResTypeLocation);

                break;
            case 5:// 视频
                str = context.getString(mbuilder.mResTypeVideo);
                break;
            case 8:// 名片
                // The card label comes from SDKResource and not from a resource id.
                str = SDKResource.getResource().getCard();
                break;
            case 14:// 图文消息
                str = context.getString(mbuilder.mImageText);
                break;
            case 16:// 自定义文本
                str = context.getString(mbuilder.mResTypeUserDefinedText);
                break;
            case 17:// 自定义文件
                str = context.getString(mbuilder.mResTypeUserDefinedFile);
                break;
            case 4:// 文件
                str = context.getString(mbuilder.mResTypeFile);
                break;
            case 6:
                str = context.getString(mbuilder.mResTypeEmotion);
                break;
            // Types without a case, such as 13, 15, 50, 55, 56 and 57, return null.
            default:
                break;
        }
        return str;
    }

    /**
     * 分享
     * 
     * @param f
     * @param message
     */

    public static void share(Context f, MessageBase message) {
        Intent intent;
        // Text, location and custom-text entities share their content as plain text; for location,
        // that content is the address text.
        if (message.getType() == 9 || message.getType() == 0 ||
                message.getType() == 16) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message.getContent());
        } else if (message.getType() == 8) {
            MessageText cartItem = (MessageText) message;
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Cards are shared as "name:mobile".
            intent.putExtra(Intent.EXTRA_TEXT, cartItem.getName() + ":" + cartItem.getMobileNum());
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            if (message.needHandleFile()) {
                MessageMultiple itemFile = (MessageMultiple) message;
                // The file is attached only if it exists on disk. Otherwise the intent goes out
                // with no type and no stream.
                if (new File(itemFile.getFilePath()).exists()) {
                    // A file:// link is refused at start from Android 7; the app's FileProvider
                    // serves the file and names its type from the extension.
                    Uri uri = FileProvider.getUriForFile(f, f.getPackageName() + ".fileprovider",
                            new File(itemFile.getFilePath()));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The MIME type comes from the content resolver for the provider URI.
                    intent.setType(f.getContentResolver().getType(uri));
                    // Gives the receiving app temporary read access to the provider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                if (message instanceof MessageImages) {
                }
            }
        }
        // Any exception from startActivity, including having no matching share target, is caught
        // and printed, so no error reaches the caller.
        try {
            f.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到社会化应用
     * 
     * @param from
     * @param message
     */

    public static void shareToSocial(Activity from, MessageBase message) {
    }
}
