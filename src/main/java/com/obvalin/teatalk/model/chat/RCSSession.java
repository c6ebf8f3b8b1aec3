/*
 * Models one conversation in the chat list, identified by a session id, with its peer, counters,
 * display flags and cached related objects. Equality and hashing use only the session id, so two
 * instances with the same id are treated as the same session in sets and maps. The session is
 * passed between Android components as a Parcelable: writeToParcel and CREATOR copy the scalar
 * fields in one fixed order. The message, group, contact and organize references are left out and
 * come back null after unparceling. Peer display names are resolved on demand from the SDK contact
 * and number lookups.
 */
package com.obvalin.teatalk.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cinclient.entity.PublicEntity;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.Contacts;
import com.obvalin.teatalkavsdk.IDNumberPair;
import com.obvalin.teatalkavsdk.SDKProfile;

public class RCSSession implements Parcelable {

	/**
	 * Session kinds stored in mSessionType. Only SESSION_TYPE_MULTIPLE changes how the constructor
	 * assigns the id.
	 */
	public static final int SESSION_TYPE_SINGLE = 0;
	public static final int SESSION_TYPE_MULTIPLE = 1;
	public static final int SESSION_TYPE_GROUP = 2;

	public static final int SESSION_TYPE_NOTIFY = 3;
	public static final int SESSION_TYPE_EUT_NOTIFICATION = 4;
	public static final int SESSION_TYPE_PUBLIC_ACCOUNT = 5; // 公众帐号
	public static final int SESSION_TYPE_PUBLIC_PLATFORM = 6; // 公众平台
	public static final int SESSION_TYPE_PUBLIC_EMAIL = 7;
	//组织架构会话
	public static final int SESSION_TYPE_ORGANIZE = 8;
	//组织架构通知
	public static final int SESSION_TYPE_ORGANIZE_NOTIFICATION = 9;
	/**
	 * 公众平台会话ID
	 * */
	public final static int SESSION_PUBLIC_SESSIONID=-1;

	/**
	 * The key for equals and hashCode. Changing it on a session that is already stored in a hash
	 * collection will leave that session unreachable there.
	 */
	protected String mSessionId;

	protected String mMobileNumber;

	protected int mSessionType;

	protected int mTotalCount;

	protected int mUnreadCount;

	protected int mTimePromptResource;

	protected long mPeerId;

	protected String mName;

	protected String mUserIds;

	protected boolean isTop;

	protected boolean isShow;

	protected boolean isShowTimePrompt;

	/**
	 * These message, group and contact references are kept only in memory and are never written to
	 * a Parcel.
	 */
	protected MessageBase mLastMessage;

	protected MessageBase mDraftMessage;

	protected MessageBase mLastShowTimeMessage;

	protected RCSGroup mGroup;

	protected TContact mContact;

	protected boolean mHasGetHistory;
	/**
	 * Included in the Parcel, unlike the object references above.
	 */
	private long mMaxVersion;

	public long getMaxVersion() {
		return mMaxVersion;
	}

	public void setMaxVersion(long mMaxVersion) {
		this.mMaxVersion = mMaxVersion;
	}

	/**
	 * Every multiple-type session gets the same fixed id, so all of them compare equal. Every
	 * other type gets a fresh hex UUID.
	 */
	protected RCSSession(long peerId, int sessionType) {
		if (sessionType == SESSION_TYPE_MULTIPLE) {
			mSessionId = "_multiple";
		} else {
			mSessionId = CinHelper.getHexUUID();
		}
		mPeerId = peerId;
		mSessionType = sessionType;
	}

	/**
	 * Leaves every field at its default. CREATOR uses it and then fills in the fields from the
	 * Parcel.
	 */
	protected RCSSession() {
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}

	public String getMobileNumber() {
		return mMobileNumber;
	}

	public void setMobileNumber(String sessionNumber) {
		this.mMobileNumber = sessionNumber;
	}

	public int getSessionType() {
		return mSessionType;
	}

	public void setSessionType(int sessionType) {
		this.mSessionType = sessionType;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public void setTotalCount(int mTotalCount) {
		this.mTotalCount = mTotalCount;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(int mUnreadCount) {
		this.mUnreadCount = mUnreadCount;
	}

	public int getTimePromptResource() {
		return mTimePromptResource;
	}

	public void setTimePromptResource(int mTimePromptResource) {
		this.mTimePromptResource = mTimePromptResource;
	}

	public long getPeerId() {
		return mPeerId;
	}

	public void setPeerId(long mPeerId) {
		this.mPeerId = mPeerId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getUserIds() {
		return mUserIds;
	}

	public void setUserIds(String mUserIds) {
		this.mUserIds = mUserIds;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean top) {
		this.isTop = top;
	}


	public boolean isShowTimePrompt() {
		return isShowTimePrompt;
	}

	public void setShowTimePrompt(boolean showTimeTip) {
		this.isShowTimePrompt = showTimeTip;
	}

	public MessageBase getLastMessage() {
		return mLastMessage;
	}

	public void setLastMessage(MessageBase detail) {
		this.mLastMessage = detail;
	}

	public MessageBase getDraftMessage() {
		return this.mDraftMessage;
	}
//组织架构会话
	protected Organize mOrganize;
    public Organize getOrganize(){
    	return this.mOrganize;
    }
    public void setOrganize(Organize peroganize){
    	this.mOrganize=peroganize;
    }
	public void setDraftMessage(MessageBase detail) {
		this.mDraftMessage =detail;
	}

	public MessageBase getLastShowTimeMessage() {
		return mLastShowTimeMessage;
	}

	public void setLastShowTimeMessage(MessageBase lastTimeDetail) {
		this.mLastShowTimeMessage = lastTimeDetail;
	}

	public RCSGroup getGroup() {
		return mGroup;
	}

	public void setGroup(RCSGroup mGroup) {
		this.mGroup = mGroup;
	}

	public TContact getContact() {
		return mContact;
	}

	public void setContact(TContact mContact) {
		this.mContact = mContact;
	}

	public boolean hasGetHistory() {
		return mHasGetHistory;
	}

	public void setGetHistory(boolean mHasGetHistory) {
		this.mHasGetHistory = mHasGetHistory;
	}

	/**
	 * Looks up the number mapped to the peer id. If the lookup gives null or an empty string, it
	 * falls back to the session name, which may itself be null.
	 */
	public String getPeerNumber() {
		String num =  IDNumberPair.inst().get_number_by_id(this.getPeerId());
		
		if (num == null || num.length() == 0) {
			num = getName();
			
		}
		
		return num;
	}

	/**
	 * When contacts are enabled, this prefers the contact's non-empty display name and otherwise
	 * the contact's user id as text. If contacts are disabled or no contact is found, it uses
	 * getPeerNumber.
	 */
	public String getPeerName() {
		if (SDKProfile.inst().isContactsEnabled()) {
			// The contact found here is cached in mContact, so later calls skip the lookup, even
			// if the contact changes afterwards.
			if (mContact == null) {
				mContact = Contacts.inst().get_contact_detail(this.getPeerId());
			}
			if (mContact != null) {

				if(mContact.getDisplayName() != null && !mContact.getDisplayName().equals("")){
					return mContact.getDisplayName();
				}
				return Long.toString(mContact.getUserId());
			} 
		}

		return this.getPeerNumber();
	}

	/**
	 * Uses only mSessionId, to stay consistent with equals. A null id hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mSessionId == null) ? 0 : mSessionId.hashCode());
		return result;
	}

	/**
	 * Two sessions are equal only when they are of exactly the same runtime class and have equal
	 * session ids, or both ids are null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RCSSession other = (RCSSession) obj;
		if (mSessionId == null) {
			if (other.mSessionId != null) {
				return false;
			}
		} else if (!mSessionId.equals(other.mSessionId)) {
			return false;
		}
		return true;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in CREATOR exactly. Inserting, removing or
	 * reordering a field on one side only will shift every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSessionId);
		dest.writeString(mMobileNumber);
		dest.writeInt(mSessionType);
		dest.writeInt(mTotalCount);
		dest.writeInt(mUnreadCount);
		dest.writeInt(mTimePromptResource);
		dest.writeLong(mPeerId);
		dest.writeString(mName);
		dest.writeString(mUserIds);
		// Each boolean is stored as one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (isTop ? 1 : 0));
		dest.writeByte((byte) (isShowTimePrompt ? 1 : 0));
		dest.writeByte((byte) (mHasGetHistory ? 1 : 0));
		dest.writeByte((byte) (isShow ? 1 : 0));
		dest.writeLong(mMaxVersion);
	}

	public static final Parcelable.Creator<RCSSession> CREATOR = new Parcelable.Creator<RCSSession>() {
		public RCSSession createFromParcel(Parcel source) {
			RCSSession session = new RCSSession();
			session.mSessionId = source.readString();
			session.mMobileNumber = source.readString();
			session.mSessionType = source.readInt();
			session.mTotalCount = source.readInt();
			session.mUnreadCount = source.readInt();
			session.mTimePromptResource = source.readInt();
			session.mPeerId = source.readLong();
			session.mName = source.readString();
			session.mUserIds = source.readString();
			// Only a byte of exactly 1 reads back as true. Any other value becomes false.
			session.isTop = (source.readByte() == 1 ? true : false);
			session.isShowTimePrompt = (source.readByte() == 1 ? true : false);
			session.mHasGetHistory = (source.readByte() == 1 ? true : false);
			session.isShow = (source.readByte() == 1 ? true : false);
			session.mMaxVersion = source.readLong();
			return session;
		}

		public RCSSession[] newArray(int size) {
			return new RCSSession[size];
		}
	};

	/**
	 * Returns null when the peer id is 0 or negative. Otherwise it asks the public accounts
	 * manager for the matching account in its focus list.
	 */
	public PublicEntity getPublicAccount() {
		PublicEntity pubEnt = null;
		if(mPeerId > 0){
			pubEnt = RCSAppContext.getInstance().getPublicAccountsManager().FindPublicFromFocusList(mPeerId);
		}
		return pubEnt;
	}

}
