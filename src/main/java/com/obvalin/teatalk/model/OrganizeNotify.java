/*
 * Holds one group notification (its id, group, version, sender, approver, type, read flag and
 * display names) and passes it between components as a Parcelable. replace overwrites every field
 * from another instance, and toString lists them for logs.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrganizeNotify implements Parcelable {
	public long notify_id;
	public long groupId;
	public long version;
	public long fromUserId;
	public long approveUserId;
	public int type;
	/**
	 * isRead is stored as an int rather than a boolean and is copied and parcelled as given.
	 */
	public int isRead;

	public String groupName;
	public String fromUserName;

	public OrganizeNotify() {
	}

	/**
	 * Copies all nine fields, notify_id and groupId included, so the target becomes a full copy of
	 * tag.
	 */
	public void replace(OrganizeNotify tag) {
		notify_id = tag.notify_id;
		groupId = tag.groupId;
		version = tag.version;
		fromUserId = tag.fromUserId;
		type = tag.type;
		isRead = tag.isRead;

		groupName = tag.groupName;
		fromUserName = tag.fromUserName;
		approveUserId = tag.approveUserId;

	}

	

	public static final Parcelable.Creator<OrganizeNotify> CREATOR = new Creator<OrganizeNotify>() {

		@Override
		public OrganizeNotify createFromParcel(Parcel source) {
			OrganizeNotify orgNotify = new OrganizeNotify();
			orgNotify.notify_id = source.readLong();
			orgNotify.groupId = source.readLong();
			orgNotify.version = source.readLong();
			orgNotify.fromUserId = source.readLong();
			orgNotify.type = source.readInt();
			orgNotify.isRead = source.readInt();

			orgNotify.groupName = source.readString();
			orgNotify.fromUserName = source.readString();
			// approveUserId is read last because writeToParcel writes it last; the read order must
			// mirror the write order field for field.
			orgNotify.approveUserId = source.readLong();
			return orgNotify;
		}

		@Override
		public OrganizeNotify[] newArray(int size) {
			return new OrganizeNotify[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(notify_id);
		dest.writeLong(groupId);
		dest.writeLong(version);
		dest.writeLong(fromUserId);
		dest.writeInt(type);
		dest.writeInt(isRead);

		dest.writeString(groupName);
		dest.writeString(fromUserName);
		dest.writeLong(approveUserId);
	}

	@Override
	public String toString() {
		return "OrganizeNotify [notify_id=" + notify_id + ", groupId="
				+ groupId + ", groupName=" + groupName + ", version=" + version
				+ ", fromUserId=" + fromUserId + ", approveUserId="
				+ approveUserId + ", fromUserName=" + fromUserName + ", type="
				+ type + ", isRead=" + isRead + "]";
	}
	
	

}
