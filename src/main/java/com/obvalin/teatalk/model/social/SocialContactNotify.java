/*
 * Models a friend-related notice (recommend, apply or agree) from another user with a handling
 * status, and parcels part of it. Only messageId, fromId, type, status, dateTime, rcsName and
 * isRead are carried; rcsAvatarId, rcsContact and MobileNo come back null after a round trip.
 */
package com.obvalin.teatalk.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvalin.teatalk.model.sync.TContact;

public class SocialContactNotify implements Parcelable {
    public String messageId;
    public String rcsAvatarId;
    public long fromId;
    /**
     * A new notice starts at 0, which is TYPE_RECOMMEND.
     */
    public int type;
    /**
     * Starts at 0, which is STATUS_UNDEAL.
     */
    public int status;
    public long dateTime;
    public String rcsName;
    public boolean isRead;
    public TContact rcsContact;
    public String MobileNo;

    /** 类型- 推荐 */
    public static final int TYPE_RECOMMEND = 0;
    /** 类型 - 申请成为好友 */
    public static final int TYPE_APPLY_FRIEND = 1;
    /** 类型- 同意成为好友 */
    public static final int TYPE_AGREE_FRIEND = 2;

    /** 未处理 */
    public static final int STATUS_UNDEAL = 0;
    /** 同意 */
    public static final int STATUS_AGREE = 1;
    /** 忽略 */
    public static final int STATUS_IGNORE = 2;

    public static final Parcelable.Creator<SocialContactNotify> CREATOR = new Creator<SocialContactNotify>() {
        @Override
        public SocialContactNotify[] newArray(int size) {
            return new SocialContactNotify[size];
        }

        @Override
        public SocialContactNotify createFromParcel(Parcel in) {
            SocialContactNotify notify = new SocialContactNotify();
            notify.messageId = in.readString();
            notify.fromId = in.readLong();
            notify.type = in.readInt();
            notify.status = in.readInt();
            notify.dateTime = in.readLong();
            notify.rcsName = in.readString();
            // Any byte other than 1 reads as false.
            notify.isRead = in.readByte() == 1;
            return notify;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with createFromParcel: a string, a long, two ints, a long, a string,
        // then isRead as one byte (1 for true).
        dest.writeString(messageId);
        dest.writeLong(fromId);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeLong(dateTime);
        dest.writeString(rcsName);
        dest.writeByte((byte) (isRead ? 1 : 0));
    }

}
