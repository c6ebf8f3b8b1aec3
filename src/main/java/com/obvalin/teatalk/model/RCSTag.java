/*
 * Holds a contact tag's id, name, code and member user ids, filled from a CIN message's headers.
 * It parcels only the id and name, so an unparcelled tag has an empty userIds list and null
 * tagCode and conetent. Equality and hashing use tagId alone.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.util.ArrayList;
import java.util.List;

public class RCSTag implements Parcelable {
	public long tagId;
	public String tagName;
	public String tagCode;
	public List<Long> userIds;
	public String conetent;

	private final int HEADER_TAG_ID = 1;
	private final int HEADER_TAG_NAME = 2;
	private final int HEADER_TAG_USER_ID = 3;

	public RCSTag() {
		userIds = new ArrayList<Long>();
	}

	public void replace(RCSTag tag) {
		tagName = tag.tagName;
		tagCode = tag.tagCode;
	}

	/**
	 * Walks every header: type 1 sets tagId, type 2 sets tagName, type 3 adds a user id unless it
	 * is already present, and other types are skipped. userIds is not cleared first, so a second
	 * call keeps the ids from earlier calls.
	 */
	public void parseFromMsg(CinMessage cinMessage) {
		for (CinHeader header : cinMessage.getHeaders()) {
			byte type = header.getType();
			switch (type) {
			case HEADER_TAG_ID:
				tagId = header.getInt64();
				break;
			case HEADER_TAG_NAME:
				tagName = header.getString();
				break;
			case HEADER_TAG_USER_ID:
				if (!userIds.contains(header.getInt64()))
					userIds.add(header.getInt64());
				break;
			default:
				break;
			}
		}
	}

	public static final Parcelable.Creator<RCSTag> CREATOR = new Creator<RCSTag>() {
		@Override
		public RCSTag createFromParcel(Parcel source) {
			RCSTag tag = new RCSTag();
			tag.tagId = source.readLong();
			tag.tagName = source.readString();
			return tag;
		}

		@Override
		public RCSTag[] newArray(int size) {
			return new RCSTag[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(tagId);
		dest.writeString(tagName);
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by tagId only; null or a non-RCSTag argument is never equal, and hashCode
		// matches.
		if (!(o instanceof RCSTag))
			return false;
		return tagId == ((RCSTag) o).tagId;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low 32, as Long.hashCode does; for example, tagId 2^32
		// hashes to 1.
		return (int) (tagId ^ (tagId >>> 32));
	}
}
