/*
 * Models one praise on a topic by a single user, keeping the common comment fields and parceling
 * them in the same prefix layout as SocialComment, followed by userId.
 */
package com.obvalin.teatalk.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvalin.teatalk.model.sync.TContact;

public class SocialPraise extends BaseComment implements Parcelable {
    /**
     * SocialTopicInfo keys its praise map by this id, so one user has at most one praise per
     * topic.
     */
    public long userId;
    public TContact userContact;

    public SocialPraise() {
        // Default only; the parcel reader replaces type with the written value.
        type = BaseComment.TYPE_PRAISE;
    }

    public static final Parcelable.Creator<SocialPraise> CREATOR = new Creator<SocialPraise>() {
        @Override
        public SocialPraise[] newArray(int size) {
            return new SocialPraise[size];
        }

        @Override
        public SocialPraise createFromParcel(Parcel in) {
            SocialPraise praise = new SocialPraise();
            praise.commentId = in.readLong();
            praise.topicId = in.readLong();
            praise.dateTime = in.readLong();
            praise.type = in.readInt();
            praise.isRead = in.readByte() == 1;
            praise.isDelete = in.readByte() == 1;
            praise.userId = in.readLong();
            return praise;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userContact and isFromServer are not written and read back as null and false.
        dest.writeLong(commentId);
        dest.writeLong(topicId);
        dest.writeLong(dateTime);
        dest.writeInt(type);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeLong(userId);
    }

}
