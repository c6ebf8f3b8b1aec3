/*
 * Holds a group's profile (name, size limit, version, creator, admin, portrait id, introduction
 * and notice) and moves it across processes as a Parcelable. Creator lookups go through
 * RCSAppContext, returning the signed-in contact when the creator id matches it and the contact
 * manager's entry otherwise. replace refreshes a held copy from a newer one.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.sync.TContact;

public class Organize implements Parcelable {
    public long groupId;
    public String groupName;
    public int groupMaxCount;
    public long version;
    public long creatorId;
    public int msgType;
    public boolean isTop;
    public long admin;

    public String groupPortraitid;// 头像id
    public String groupIntroduction;// 简介
    public String groupProclamation;// 公告

    /**
     * msgType starts at -1 instead of Java's default 0.
     */
    public Organize() {
        msgType = -1;
    }

    public void parseFromGetInfo(CinMessage cinMsg) {

    }

    /**
     * Compares against the self contact's user id, so the self contact must be available whenever
     * this or the creator methods run.
     */
    public boolean isSelfCreator() {
        return creatorId == RCSAppContext.getInstance().getSelfContact().getUserId();
    }

    public TContact getCreator() {
        // Ids of 0 or less are logged through Trace.F and treated as having no creator.
        if (creatorId <= 0) {
            Trace.F("invalid creatorId id " + creatorId + " for group " + groupId);
            return null;
        }
        if (isSelfCreator())
            return RCSAppContext.getInstance().getSelfContact();
        return RCSAppContext.getInstance().getContactManager().getContactByUserId(creatorId);
    }

    public String getCreatorName() {
        if (creatorId <= 0) {
            Trace.F("invalid creatorId id " + creatorId + " for group " + groupId);
            return "";
        }
        if (isSelfCreator())
            return RCSAppContext.getInstance().getSelfContact().getDisplayName();

        TContact contact = RCSAppContext.getInstance().getContactManager().getContactByUserId(creatorId);
        // An unknown creator yields an empty name rather than null, as an invalid id does.
        return contact != null ? contact.getDisplayName() : "";
    }

    /**
     * Copies every field except groupId and isTop, so the target keeps its own values for those
     * two.
     */
    public void replace(Organize tag) {
        groupName = tag.groupName;
        groupMaxCount = tag.groupMaxCount;
        version = tag.version;
        creatorId = tag.creatorId;
        msgType = tag.msgType;
        admin = tag.admin;
        groupIntroduction = tag.groupIntroduction;
        groupPortraitid = tag.groupPortraitid;
        groupProclamation = tag.groupProclamation;
    }

    public static final Parcelable.Creator<Organize> CREATOR = new Creator<Organize>() {

        @Override
        public Organize createFromParcel(Parcel source) {
            Organize org = new Organize();
            org.groupId = source.readLong();
            org.groupName = source.readString();
            org.groupMaxCount = source.readInt();
            org.version = source.readLong();
            org.creatorId = source.readLong();
            org.msgType = source.readInt();
            org.isTop = source.readByte() == 1;
            org.admin = source.readLong();
            org.groupPortraitid = source.readString();
            org.groupIntroduction = source.readString();
            org.groupProclamation = source.readString();
            return org;
        }

        @Override
        public Organize[] newArray(int size) {
            return new Organize[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel exactly, since the parcel holds values only
        // by position; a new field has to be added at the same place in both.
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupMaxCount);
        dest.writeLong(version);
        dest.writeLong(creatorId);
        dest.writeInt(msgType);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeLong(admin);
        dest.writeString(groupPortraitid);
        dest.writeString(groupIntroduction);
        dest.writeString(groupProclamation);
    }
}
