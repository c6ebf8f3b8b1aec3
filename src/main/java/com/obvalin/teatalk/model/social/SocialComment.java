/*
 * Models one comment on a topic, sent from one user id to another, and moves it between Android
 * components as a Parcelable. The creator and writeToParcel must handle the same fields in the
 * same order, so any new parceled field goes into both at the same position.
 */
package com.obvalin.teatalk.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.sync.TContact;

public class SocialComment extends BaseComment implements Parcelable {
    public long from;
    public long to;
    public String content;
    public TContact fromContact;
    public TContact toContact;

    public SocialComment() {
        // Default only; createFromParcel overwrites type with the parceled value.
        type = BaseComment.TYPE_COMMENT;
    }

    /** 是否是我的评论 */
    public boolean isSelfComment() {
        // Needs the app context to already hold a self contact; compares the sender id with that
        // user's id.
        return RCSAppContext.getInstance().getSelfContact().getUserId() == from;
    }

    public static final Parcelable.Creator<SocialComment> CREATOR = new Creator<SocialComment>() {
        @Override
        public SocialComment[] newArray(int size) {
            return new SocialComment[size];
        }

        @Override
        public SocialComment createFromParcel(Parcel in) {
            SocialComment comment = new SocialComment();
            comment.commentId = in.readLong();
            comment.topicId = in.readLong();
            comment.dateTime = in.readLong();
            comment.type = in.readInt();
            comment.isRead = in.readByte() == 1;
            comment.isDelete = in.readByte() == 1;
            comment.from = in.readLong();
            comment.to = in.readLong();
            comment.content = in.readString();
            return comment;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isFromServer, fromContact and toContact are not written, so a comment read back has
        // false and null there.
        dest.writeLong(commentId);
        dest.writeLong(topicId);
        dest.writeLong(dateTime);
        dest.writeInt(type);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeLong(from);
        dest.writeLong(to);
        dest.writeString(content);
    }
}
