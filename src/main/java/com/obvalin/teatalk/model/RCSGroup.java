/*
 * Holds a group's basic profile (name, size limit, version, creator, message setting, top flag and
 * introduction) and passes it across processes as a Parcelable. Creator lookups use RCSAppContext,
 * returning the signed-in user's contact when the creator id matches the account and the contact
 * manager's entry otherwise.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.sync.TContact;

public class RCSGroup implements Parcelable {
	public static final int GROUP_MSG_NOT_RECEIVE = 3;
	public static final int GROUP_MSG_RECEIVE_AND_ALARM = 1;
	public static final int GROUP_MSG_RECEIVE_SCLIENCE = 2;

	public long groupId;
	public String groupName;
	public int groupMaxCount;
	public long version;
	public long creatorId;
	public int msgType;
	public boolean isTop;
	//简介
	public String intro;

	public RCSGroup() {
		msgType = -1;
	}

	/**
	 * Reads mAccount.userId directly, so an account must be loaded before this method or either
	 * creator method is called.
	 */
	public boolean isSelfCreator() {
		return creatorId == RCSAppContext.getInstance().mAccount.userId;
	}

	/** 是否已经初始化过 */
	public boolean isInited() {
		// A fresh instance has all three fields at 0 and reports false; any one of them set, for
		// example version 5 read from a parcel, makes it true.
		return creatorId != 0 || version > 0 || groupMaxCount != 0;
	}

	public TContact getCreator() {
		// Ids of 0 or less are logged, giving null here and an empty name in getCreatorName.
		if (creatorId <= 0) {
			Trace.F("invalid creatorId id " + creatorId + " for group "
					+ groupId);
			return null;
		}
		if (isSelfCreator())
			return RCSAppContext.getInstance().getSelfContact();
		return RCSAppContext.getInstance()
				.getContactManager().getContactByUserId(creatorId);
	}

	public String getCreatorName() {
		if (creatorId <= 0) {
			Trace.F("invalid creatorId id " + creatorId + " for group "
					+ groupId);
			return "";
		}
		if (isSelfCreator())
			return RCSAppContext.getInstance().getSelfContact()
					.getDisplayName();

		TContact contact = RCSAppContext.getInstance()
				.getContactManager().getContactByUserId(creatorId);
		return contact != null ? contact.getDisplayName() : "";
	}

	/**
	 * Copies name, size limit, version, creator, msgType and intro; groupId and isTop stay as they
	 * were.
	 */
	public void replace(RCSGroup tag) {
		groupName = tag.groupName;
		groupMaxCount = tag.groupMaxCount;
		version = tag.version;
		creatorId = tag.creatorId;
		msgType = tag.msgType;
		intro = tag.intro;
	}

	public static final Parcelable.Creator<RCSGroup> CREATOR = new Creator<RCSGroup>() {

		@Override
		public RCSGroup createFromParcel(Parcel source) {
			RCSGroup group = new RCSGroup();
			group.groupId = source.readLong();
			group.groupName = source.readString();
			group.groupMaxCount = source.readInt();
			group.version = source.readLong();
			group.creatorId = source.readLong();
			group.msgType = source.readInt();
			group.isTop = source.readByte() == 1;
			group.intro = source.readString();
			return group;
		}

		@Override
		public RCSGroup[] newArray(int size) {
			return new RCSGroup[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must mirror createFromParcel, since the parcel holds values only by
		// position.
		dest.writeLong(groupId);
		dest.writeString(groupName);
		dest.writeInt(groupMaxCount);
		dest.writeLong(version);
		dest.writeLong(creatorId);
		dest.writeInt(msgType);
		dest.writeByte((byte) (isTop ? 1 : 0));
		dest.writeString(intro);
	}

	public void parseFromGetInfo(CinMessage cinMsg) {

	}

}
