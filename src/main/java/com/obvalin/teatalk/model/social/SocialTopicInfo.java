/*
 * Models one posted topic: text, location, images, video, voice, a forwarded link, @ users and
 * visibility, plus its comments and praises. Attachments and the @ and visible user lists are
 * packed into a CinMessage blob by toBlob and unpacked into the fields by parseBlob, while
 * getRequestBodys splits them into separate CinBody items for a request. Parceling writes plain
 * fields, the blob, then comment and praise arrays, and reading unpacks the blob into the fields.
 * Identity rests only on messageId, and the self, praise and @ checks compare ids with the self
 * contact held by RCSAppContext.
 */
package com.obvalin.teatalk.model.social;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.social.SocialBodyUtil;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.manager.BaseContactManager;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.RCSLocation;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SocialTopicInfo implements Parcelable {
    public String messageId;
    public long topicId;
    public long userId;
    /** 文字信息 */
    public String content;
    /** 图片信息 */
    public List<ImageInfo> imageInfos;
    /** 视频信息 */
    public ImageInfo videoInfo;
    /** 语音信息 */
    public ImageInfo voiceInfo;
    /** 位置信息 */
    public RCSLocation location;
    /** 文件转发信息 */
    public MessageForward messageForward;
    /** 被@的用户列表 */
    public List<Long> atUserIds;

    /**
     * Filled by parseBlob from BLOB_VISIBLE_ID headers and written back by toBlob and
     * getRequestBodys; null means no list was set or parsed.
     */
    public List<Long> visibleUserIds;

    /** 用于header中的数据 */
    public byte[] mBlob;
    /** 发布时间 */
    public long dateTime;
    /** 多少行 */
    public int textLineCount = -1;

    /**
     * Holds SocialComment objects; null until set or parceled, since writeToParcel replaces null
     * with an empty list.
     */
    public List<SocialComment> commentIds;
    /**
     * Keyed by the praising user's id, as createFromParcel does, so a later praise from the same
     * user replaces the earlier one.
     */
    public HashMap<Long, SocialPraise> praiseMap;

    /** 发送中 */
    public static final int STATUS_SENDING = 1;
    /** 发送成功 */
    public static final int STATUS_SEND_OK = 2;
    /** 发送失败 */
    public static final int STATUS_FAILED = 3;
    /** 消息状态 */
    public int status;

    /** 元信息的标签 被@的人 */
    private static final byte BLOB_AT_USERID = 0x01;
    /** 元信息的标签 可见类型 */
    private static final byte BLOB_VISIBLE_TYPE = 0x02;
    /** VisibleUserIds 可见用户id 标签 */
    private static final byte BLOB_VISIBLE_ID = 0x03;
    /** 可见类型 */
    public int visibleType = 0;

    public long version;
    public TContact rcsContact;
    /** 是否有被@的消息 */
    public boolean hasAtMe;
    public boolean hasParseAtMe;

    public boolean isContentEmpty() {
        // True only when there is no text, no location address, no blob and no image; video, voice
        // and forwarded fields are not consulted.
        if (TextUtils.isEmpty(content) && (location == null || location.address == null) && mBlob == null
                && (imageInfos == null || imageInfos.isEmpty())) {
            return true;
        }
        return false;
    }

    /** 是否是自己的消息 */
    public boolean isSelfTopic() {
        return userId == RCSAppContext.getInstance().getSelfContact().getUserId();
    }

    public TContact getContact() {
        return rcsContact;
    }

    /** 是否赞过此消息 */
    public boolean isPraised() {
        if (praiseMap == null) {
            return false;
        }
        // Looks the self user id up as a key, which relies on praiseMap being keyed by userId.
        return praiseMap.get(RCSAppContext.getInstance().getSelfContact().getUserId()) != null;
    }

    /** 移除某赞 */
    public void removePraise(long commentId) {
        if (praiseMap != null) {
            // Praises are matched by commentId, but the map is keyed by userId, so the match is
            // removed through its key.
            Iterator<SocialPraise> itrPraise = praiseMap.values().iterator();
            while (itrPraise.hasNext()) {
                SocialPraise praise = itrPraise.next();
                if (praise.commentId == commentId) {
                    praiseMap.remove(praise.userId);
                    // Stopping right after remove keeps the iterator from advancing over a changed
                    // map, which would throw ConcurrentModificationException; only the first
                    // praise with this commentId is removed.
                    break;
                }
            }
        }
    }

    public ArrayList<SocialPraise> getPraises() {
        // Returns a new list each call, in HashMap iteration order rather than by date; empty when
        // praiseMap is null.
        ArrayList<SocialPraise> praisesList = new ArrayList<SocialPraise>();
        if (praiseMap != null) {
            praisesList.addAll(praiseMap.values());
        }
        return praisesList;
    }

    /**
     * Null means the @ list is not built yet; buildAtList fills it only when every @ user
     * resolves, and setAtList can replace it directly.
     */
    private ArrayList<TContact> mCacheAtIds;

    public ArrayList<TContact> getAtList() {
        if (mCacheAtIds != null) {
            return mCacheAtIds;
        }
        // Reached when the list was never built or a contact was still missing; callers get an
        // empty list rather than null.
        Trace.F("error");
        return new ArrayList<TContact>();
    }

    public void setAtList(ArrayList<TContact> list) {
        mCacheAtIds = list;
    }

    /** 构造@联系人列表 */
    public void buildAtList(ArrayList<Long> userids) {
        // Once a list is cached it is kept, even if atUserIds changes later.
        if (mCacheAtIds != null) {
            return;
        }
        ArrayList<TContact> list = new ArrayList<TContact>();
        if (atUserIds == null) {
            mCacheAtIds = list;
            return;
        }
        boolean toFetch = false;
        long selfId = RCSAppContext.getInstance().getSelfContact().getUserId();
        BaseContactManager manager = RCSAppContext.getInstance().getContactManager();
        for (Long id : atUserIds) {
            if (id == selfId) {
                list.add(RCSAppContext.getInstance().getSelfContact());
            } else {
                TContact contact = manager.getContactByUserId(id);
                if (contact == null) {
                    toFetch = true;
                    // userids is the caller's collection of ids to fetch, kept free of duplicates;
                    // e.g. ids [5, 7] with 7 unknown and userids already [7] leaves userids
                    // unchanged but still skips caching.
                    if (!userids.contains(id)) {
                        userids.add(id);
                    }
                } else {
                    list.add(contact);
                }
            }
        }
        if (toFetch) {
            // The partial list is dropped and the cache stays null, so a later call after the
            // contacts arrive builds the whole list again.
            return;
        }
        mCacheAtIds = list;
    }

    public List<SocialComment> getComments() {
        return commentIds;
    }

    public ArrayList<CinBody> getRequestBodys() {
        ArrayList<CinBody> list = new ArrayList<CinBody>();
        // Bodies are appended in a fixed order: text, location, each image, video, voice,
        // forwarded link, then visible users.
        if (!TextUtils.isEmpty(content)) {
            list.add(SocialBodyUtil.getTextBody(content));
        }
        if (location != null && !TextUtils.isEmpty(location.address)) {
            list.add(SocialBodyUtil.getLocationBody(location));
        }
        if (imageInfos != null && !imageInfos.isEmpty()) {
            for (ImageInfo info : imageInfos) {
                list.add(SocialBodyUtil.getImageBody(info.fileId, info.fileSize, null, info.thumbId, info.thumbSize));
            }
        }
        if (videoInfo != null) {
            list.add(SocialBodyUtil.getVideoBody(videoInfo.fileId, videoInfo.fileSize, videoInfo.thumbId,
                    videoInfo.thumbSize));
        }
        if (voiceInfo != null) {
            list.add(SocialBodyUtil.getVoiceBody(voiceInfo.fileId, voiceInfo.fileSize));
        }
        if (messageForward != null) {
            list.add(SocialBodyUtil.getImageText(messageForward.getMessageId(), messageForward.getTitle(),
                    messageForward.getImageId(), messageForward.getImageSize(), messageForward.getDescription(),
                    messageForward.getPlatformId(), messageForward.getPlatformName(),
                    messageForward.getImagetextType(), messageForward.getUrl()));
        }
        if (visibleUserIds != null && !visibleUserIds.isEmpty()) {
            // Visible user ids go in as headers of one nested CinMessage built with the same byte
            // as toBlob and sent as a single body; @ users and visibleType are not part of the
            // request bodies.
            CinMessage message = new CinMessage((byte) 98);
            for (Long userId : visibleUserIds) {
                message.addHeader(new CinHeader((byte) 18, userId.longValue()));
            }
            list.add(new CinBody(message.toBytes()));
        }
        return list;
    }

    public void parseBlob(byte[] blob) {
        // A null blob leaves all fields untouched.
        if (blob == null) {
            return;
        }
        CinMessage message = CinMessageReader.parse(blob);
        // Each non-null blob replaces atUserIds and imageInfos with fresh lists, even when they
        // end up empty.
        atUserIds = new ArrayList<Long>();
        for (CinHeader header : message.getHeaders(BLOB_AT_USERID)) {
            atUserIds.add(header.getInt64());
        }
        CinHeader header = message.getHeader(BLOB_VISIBLE_TYPE);
        if (header != null) {
            this.visibleType = (int) header.getInt64();
        }
        List<CinHeader> visibleHeaders = message.getHeaders(BLOB_VISIBLE_ID);
        // visibleUserIds is replaced only when a non-null list comes back, otherwise the previous
        // value stays.
        if (visibleHeaders != null) {
            visibleUserIds = new ArrayList<Long>();
            for (CinHeader visHeader : visibleHeaders) {
                visibleUserIds.add(visHeader.getInt64());
            }
        }
        imageInfos = new ArrayList<ImageInfo>();
        for (CinBody body : message.getBodys()) {
            CinMessage bodMsg = CinHelper.parseMsgFromBody(body);
            // header 10 is the content type: 3 video, 1 voice, 13 forwarded link; bodies without it are images
            if (bodMsg.getHeader((byte) 10) != null) {
                // If several video or voice bodies appear, each overwrites the previous, so the
                // last wins; forwarded bodies behave the same way.
                if (bodMsg.getHeader((byte) 10).getInt64() == 3L) {
                    videoInfo = new ImageInfo();
                    videoInfo.parseFromBlob(bodMsg);
                    continue;
                } else if (bodMsg.getHeader((byte) 10).getInt64() == 1L) {
                    voiceInfo = new ImageInfo();
                    voiceInfo.parseFromBlob(bodMsg);
                    continue;
                } else if (bodMsg.getHeader((byte) 10).getInt64() == 13L) {
                    messageForward = new MessageForward();
                    messageForward.parseFromBlob(bodMsg);
                    continue;
                } else {
                    continue;
                }
            } else {
                ImageInfo info = new ImageInfo();
                info.parseFromBlob(bodMsg);
                imageInfos.add(info);
            }
        }
    }

    public byte[] toBlob() {
        // Headers go in as @ users, visibleType, visible users, then bodies as images, video,
        // voice, forwarded link; parseBlob finds each by tag or content header, not by position.
        CinMessage message = new CinMessage((byte) 98);
        if (atUserIds != null && !atUserIds.isEmpty()) {
            for (Long id : atUserIds) {
                message.addHeader(new CinHeader(BLOB_AT_USERID, id.longValue()));
            }
        }
        message.addHeader(new CinHeader(BLOB_VISIBLE_TYPE, visibleType));
        if (visibleUserIds != null) {
            for (Long id : visibleUserIds) {
                message.addHeader(new CinHeader(BLOB_VISIBLE_ID, id.longValue()));
            }
        }
        if (imageInfos != null && !imageInfos.isEmpty()) {
            for (ImageInfo info : imageInfos) {
                message.addBody(info.toBlob());
            }
        }
        if (videoInfo != null) {
            message.addBody(videoInfo.toVideoBlob());
        }
        if (voiceInfo != null) {
            message.addBody(voiceInfo.toVoiceBlob());
        }
        if (messageForward != null) {
            message.addBody(messageForward.toBlob());
        }
        return message.toBytes();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only messageId counts; a null id hashes to 31 (31 * 1 + 0), matching equals, where two
        // topics with null ids are equal.
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SocialTopicInfo other = (SocialTopicInfo) obj;
        if (messageId == null) {
            if (other.messageId != null)
                return false;
        } else if (!messageId.equals(other.messageId))
            return false;
        return true;
    }

    public static final Parcelable.Creator<SocialTopicInfo> CREATOR = new Creator<SocialTopicInfo>() {
        @Override
        public SocialTopicInfo[] newArray(int size) {
            return new SocialTopicInfo[size];
        }

        @Override
        public SocialTopicInfo createFromParcel(Parcel in) {
            SocialTopicInfo info = new SocialTopicInfo();
            // Reads in the exact order writeToParcel writes; any change to one side must be
            // mirrored in the other.
            info.messageId = in.readString();
            info.topicId = in.readLong();
            info.userId = in.readLong();
            info.content = in.readString();
            // A location object is always created; a written null location comes back with a null
            // address and zero coordinates.
            info.location = new RCSLocation();
            info.location.address = in.readString();
            info.location.latitude = in.readDouble();
            info.location.longitude = in.readDouble();
            info.dateTime = in.readLong();
            info.status = in.readInt();
            info.version = in.readLong();
            info.mBlob = readByteArray(in);
            info.visibleType = in.readInt();

            Parcelable[] comments = in.readParcelableArray(SocialComment.class.getClassLoader());
            info.commentIds = new ArrayList<SocialComment>(comments.length);
            for (int i = 0; i < comments.length; i++) {
                SocialComment comment = (SocialComment) comments[i];
                info.commentIds.add(comment);
            }
            Parcelable[] praises = in.readParcelableArray(SocialPraise.class.getClassLoader());
            info.praiseMap = new HashMap<Long, SocialPraise>();
            for (int i = 0; i < praises.length; i++) {
                SocialPraise comment = (SocialPraise) praises[i];
                // Praises are re-keyed by userId; if two share a userId, the later one in the
                // array replaces the earlier.
                info.praiseMap.put(comment.userId, comment);
            }
            // Parsing runs after visibleType was read, so a visible-type header in the blob
            // overrides the parceled value; a zero-length blob is left as is and not parsed.
            if (null != info.mBlob && info.mBlob.length > 0) {
                info.parseBlob(info.mBlob);
                info.mBlob = null;
            }

            return info;
        }

    };

    private static void writeByteArray(Parcel parcel, byte[] b) {
        // -1 marks null, so null and an empty array stay distinct: null writes -1 alone, an empty
        // array writes 0 followed by the array.
        parcel.writeInt(b == null ? -1 : b.length);
        if (b != null) {
            parcel.writeByteArray(b);
        }
    }

    private static byte[] readByteArray(Parcel parcel) {
        int bytes = parcel.readInt();
        if (bytes == -1) {
            return null;
        }
        // Parcel.readByteArray(byte[]) fills an array that must already have the matching length,
        // hence the presize from the stored count.
        byte[] b = new byte[bytes];
        parcel.readByteArray(b);
        return b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeLong(topicId);
        dest.writeLong(userId);
        dest.writeString(content);
        dest.writeString(location == null ? null : location.address);
        dest.writeDouble(location == null ? 0 : location.latitude);
        dest.writeDouble(location == null ? 0 : location.longitude);
        dest.writeLong(dateTime);
        dest.writeInt(status);
        dest.writeLong(version);
        // A topic whose blob was already unpacked (from a parcel or the database) carries its
        // attachments and @ and visible users only in the fields, so the blob is rebuilt from them.
        writeByteArray(dest, mBlob != null ? mBlob : toBlob());
        dest.writeInt(visibleType);
        if (commentIds == null) {
            // Writing replaces null comment and praise collections with empty ones on this object,
            // so after parceling they are not null.
            commentIds = new ArrayList<SocialComment>();
        }
        dest.writeParcelableArray(commentIds.toArray(new SocialComment[commentIds.size()]), flags);
        if (praiseMap == null) {
            praiseMap = new HashMap<Long, SocialPraise>();
        }
        Collection<SocialPraise> praiseCollection = praiseMap.values();
        // Only the map values go into the parcel; the keys are rebuilt from each praise's userId
        // on reading.
        dest.writeParcelableArray(praiseCollection.toArray(new SocialPraise[praiseCollection.size()]), flags);
    }

}
