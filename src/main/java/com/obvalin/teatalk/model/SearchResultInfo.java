/*
 * An immutable search hit that can be passed between components as a Parcelable. Every field is
 * set once in the constructor. CREATOR rebuilds the object by reading back in the order
 * writeToParcel writes.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search hit: Const.SEARCH type and level, the matched text, the hit object (RCSGroup,
 * Organize, RCSSession...), and for message hits the related-record count, time and message id.
 */
public class SearchResultInfo implements Parcelable {
    private final int searchType;
    private final int levelType;
    private final String content;
    /**
     * Written with writeValue, so it must be a type Parcel supports, such as a Parcelable,
     * Serializable or String; other types make writeValue throw.
     */
    private final Object object;
    private final int matchIndex;
    private final int releateNum;
    private final long dateTime;
    private final String messageId;

    public SearchResultInfo(int searchType, int levelType, String content, Object object, int matchIndex,
            int releateNum, long dateTime, String messageId) {
        this.searchType = searchType;
        this.levelType = levelType;
        this.content = content;
        this.object = object;
        this.matchIndex = matchIndex;
        this.releateNum = releateNum;
        this.dateTime = dateTime;
        this.messageId = messageId;
    }

    public Object getObject() {
        return object;
    }

    public int getReleateNum() {
        return releateNum;
    }

    public static final Parcelable.Creator<SearchResultInfo> CREATOR = new Creator<SearchResultInfo>() {
        @Override
        public SearchResultInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads run in the same order as the
            // writes; this class's loader is used to resolve the hit's own Parcelable class.
            return new SearchResultInfo(in.readInt(), in.readInt(), in.readString(),
                    in.readValue(SearchResultInfo.class.getClassLoader()), in.readInt(), in.readInt(),
                    in.readLong(), in.readString());
        }

        @Override
        public SearchResultInfo[] newArray(int size) {
            return new SearchResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(searchType);
        dest.writeInt(levelType);
        dest.writeString(content);
        dest.writeValue(object);
        dest.writeInt(matchIndex);
        dest.writeInt(releateNum);
        dest.writeLong(dateTime);
        dest.writeString(messageId);
    }
}
