/*
 * Pairs a topic id with a version number and parcels both as two longs.
 */
package com.obvalin.teatalk.model.social;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialTopic implements Parcelable {
    public long topicId;
    public long version;

    public static final Parcelable.Creator<SocialTopic> CREATOR = new Creator<SocialTopic>() {
        @Override
        public SocialTopic[] newArray(int size) {
            return new SocialTopic[size];
        }

        @Override
        public SocialTopic createFromParcel(Parcel in) {
            SocialTopic topic = new SocialTopic();
            topic.topicId = in.readLong();
            topic.version = in.readLong();
            return topic;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads topicId then version, so these two writes must keep this order.
        dest.writeLong(topicId);
        dest.writeLong(version);
    }

}
