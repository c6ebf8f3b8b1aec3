/*
 * TContact merges a phone-book entry and a server-side user card into one contact record whose
 * identity is its userId. Raw server bytes become a parsed TUser through setRcsData, and system
 * contact bytes become a SysContact through setSysData; most getters read their own field first
 * and fall back to those two objects. Display names come from a priority chain that starts with a
 * remark name looked up through SocialContactDAO. writeToParcel and CREATOR must write and read
 * fields in the same fixed order. On read, staged raw bytes are parsed, the system bytes are
 * hashed to form the cloud key, and then the bytes are dropped.
 */
package com.obvalin.teatalk.model.sync;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalnetix.cinclient.entity.ContactDataItem;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.utils.PinyinUtils;

import java.security.MessageDigest;
import java.util.List;

public class TContact implements Parcelable {

	/**
	 * Greater than zero only for entries from the system phone book, as isSysContact and
	 * isInSystemPhonebook test.
	 */
	private long contactId;

	private String mobileNum;

	private String phonebookName;

	/**
	 * Greater than zero for a real user, and the only field equals and hashCode compare.
	 */
	private long userId;

	private String rcsName;

	private String rcsAvatarId;

	/**
	 * Value 1 marks an active user; setRcsData forces it to 1 whenever a card is parsed.
	 */
	private int activeStatus;

	private boolean isBlack;

	private boolean isFavor;

	private boolean isEut;

	private TUser rcsUser;

	private SysContact sysContact;

	private String pinyin;

	private String rcsPinyin;

	private String FirstPinYin;

	private String searchPinyin;

	/**
	 * Set to the hex MD5 of the raw system contact bytes when a contact is rebuilt from a parcel.
	 */
	private String mCloudKey;

	/**
	 * userId must already be set, because it is copied into the new TUser; a known mobileNum
	 * overrides the card's number, otherwise the card's number is adopted. Null data leaves every
	 * field, including any earlier rcsUser, unchanged.
	 */
	public void setRcsData(byte[] data) {
		if (data != null) {
			rcsUser = new TUser();
			rcsUser.setUserId(userId);
			rcsUser.parseRcsCardFromServer(data);
			if (!TextUtils.isEmpty(mobileNum)) {
				rcsUser.setPhoneNumber(mobileNum);
			} else {
				mobileNum = rcsUser.getPhoneNumber();
			}
			activeStatus = 1;
		}
	}

	public void setRcsUser(TUser user) {
		this.rcsUser = user;
	}

	public void setSysData(byte[] data) {
		if (data != null) {
			sysContact = new SysContact();

			sysContact.parseFromMsg(CinMessageReader.parse(data));
		}
	}

	private int onlineStatus;

	public void setOnLineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public int getOnLineStatus() {
		return onlineStatus;
	}

	/**
	 * Compares only userIds, so two contacts that both have userId 0 count as the same user.
	 */
	public boolean isSameUser(TContact c) {
		if (c == null) {
			return false;
		}
		return c.getUserId() == getUserId();
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getMobileNum() {
		if (TextUtils.isEmpty(mobileNum) && rcsUser != null) {
			return rcsUser.getPhoneNumber();
		}
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public String getPhonebookName() {
		return phonebookName;
	}

	public void setPhonebookName(String phonebookName) {
		this.phonebookName = phonebookName;
	}

	public void setRcsName(String rcsName) {
		this.rcsName = rcsName;
	}

	public String getRcsAvatarId() {
		return rcsAvatarId;
	}

	public void setRcsAvatarId(String rcsAvatarId) {
		this.rcsAvatarId = rcsAvatarId;
	}

	public int getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(int activeStatus) {
		this.activeStatus = activeStatus;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	public SysContact getSysContact() {
		return sysContact;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getmRcsPinyin() {
		return rcsPinyin;
	}

	public void setRcsPinyin(String rcsPinyin) {
		this.rcsPinyin = rcsPinyin;
	}

	public boolean isCorrectUser() {
		return userId > 0;
	}

	/**
	 * Takes the first non-empty value from remark name, phonebookName, the rcsName field, the
	 * card's display name, and mobileNum, then falls back to userId as text. For example, with no
	 * remark and an empty phonebookName, rcsName "Li" yields "Li". A present rcsUser is returned
	 * even if its name is empty.
	 */
	public String getDisplayName() {
		String nick = getRemarkName();
		if (!TextUtils.isEmpty(nick)) {
			return nick;
		}
		if (!TextUtils.isEmpty(phonebookName)) {
			return phonebookName;
		}
		if (!TextUtils.isEmpty(rcsName)) {
			return rcsName;
		}
		if (rcsUser != null) {
			return rcsUser.getDisplayName();
		}
		if (!TextUtils.isEmpty(mobileNum)) {
			return mobileNum;
		}
		return String.valueOf(userId);
	}

	public String getRemarkName() {
		// Runs a DAO lookup on every call, so each getDisplayName call pays for it as well.
		SocialContact contact = SocialContactDAO.get(null, userId);
		String nick = null;
		if (contact != null && !TextUtils.isEmpty(contact.remarkName)) {
			nick = contact.remarkName;
		}
		return nick;
	}

	/**
	 * Follows the same chain as getDisplayName but has no userId fallback, so it can return null
	 * or an empty string.
	 */
	private String getDisplayNameTwo() {
		String nick = null;
		SocialContact contact = SocialContactDAO.get(null, userId);
		if (contact != null && !TextUtils.isEmpty(contact.remarkName)) {
			nick = contact.remarkName;
		} else if (!TextUtils.isEmpty(phonebookName)) {
			nick = phonebookName;
		} else if (!TextUtils.isEmpty(rcsName)) {
			nick = rcsName;
		} else if (rcsUser != null) {
			nick = rcsUser.getDisplayName();
		} else {
			nick = mobileNum;
		}
		return nick;
	}

	public boolean isDisplayNameAvailable() {
		// Calls getDisplayNameTwo twice, which means two DAO lookups.
		return getDisplayNameTwo() != null && !getDisplayNameTwo().equals("");
	}

	/**
	 * Computes pinyin only when it is still null. With no rcsPinyin, the raw mobileNum is used,
	 * and searchPinyin is not uppercased and may be null. Otherwise the display name is converted
	 * and then uppercased for search.
	 */
	public void initPinyin() {
		if (this.pinyin == null) {
			if (rcsPinyin == null) {
				this.pinyin = mobileNum;
				searchPinyin = pinyin;
			} else {
				this.pinyin = PinyinUtils.getPingYin(getDisplayName());
				searchPinyin = pinyin.toUpperCase();
			}
		} else {
			searchPinyin = this.pinyin.toUpperCase();
		}
	}

	public long getUserId() {
		return userId;
	}

	public String getMood() {
		if (rcsUser != null) {
			return rcsUser.getMood();
		}
		return null;
	}

	public TUser getRcsData() {
		return rcsUser;
	}

	public boolean isMale() {
		if (getRcsData() != null && getRcsData().getGender() == 1) {
			return true;
		}
		return false;
	}

	// Placeholder CRC meaning the contact has no portrait
	public static final String NULL_PORTRAIT_CRC = "1000";

	/**
	 * Turns the NULL_PORTRAIT_CRC placeholder into null, so callers see "no portrait" rather than
	 * the placeholder.
	 */
	public String getPortraitCrc() {
		String crc = getPortraitCrcInner();
		if (!TextUtils.isEmpty(crc) && crc.equals(NULL_PORTRAIT_CRC)) {
			return null;
		}
		return crc;
	}

	public String getRcsName() {
		if (TextUtils.isEmpty(rcsName) && rcsUser != null) {
			return rcsUser.getName();
		}
		return rcsName;
	}

	public String getPhoneNumber() {
		// Rewrites the field itself: "8613800000000" becomes "+8613800000000". Later calls see the
		// leading "+" and leave it as it is.
		if (mobileNum != null && mobileNum.startsWith("86")) {
			mobileNum = "+" + mobileNum;
		}
		return mobileNum;
	}

	public String getBirthday() {
		if (sysContact != null) {
			return sysContact.getBirthday();
		}
		return null;
	}

	public List<ContactDataItem> getAddressList() {
		if (sysContact != null) {
			return sysContact.getAddressList();
		}
		return null;
	}

	public List<ContactDataItem> getPhoneList() {
		if (sysContact != null) {
			return sysContact.getPhoneList();
		}
		return null;
	}

	public List<ContactDataItem> getEmailList() {
		if (sysContact != null) {
			return sysContact.getEmailList();
		}
		return null;
	}

	public List<ContactDataItem> getCompanyList() {
		if (sysContact != null) {
			return sysContact.getCompanyList();
		}
		return null;
	}

	public String getNickName() {
		if (rcsUser != null) {
			return rcsUser.getName();
		}
		return null;
	}

	public String getNote() {
		if (sysContact != null) {
			return sysContact.getNote();
		}
		return null;
	}

	public boolean isSysContact() {
		return contactId > 0;
	}

	public boolean isFavor() {
		return isFavor;
	}

	public void setFavor(boolean isFavor) {
		this.isFavor = isFavor;
	}

	public boolean isActiveUser() {
		return userId > 0 && activeStatus == 1;
	}

	public int getExpression() {
		if (rcsUser != null) {
			return rcsUser.getExpression();
		}
		return 0;
	}

	public String getCloudname() {
		return getDisplayName();
	}

	/**
	 * Returns a long flag, 1 or 0, rather than a boolean.
	 */
	public long isInSystemPhonebook() {
		return contactId > 0 ? 1 : 0;
	}

	public int getGender() {
		if (rcsUser != null) {
			return rcsUser.getGender();
		}
		return 0;
	}

	/**
	 * Finds the phone entry whose data equals mobileNum and returns its type; returns 0 when
	 * nothing matches or there is no sysContact.
	 */
	public int getPhoneType() {
		if (sysContact != null) {
			for (ContactDataItem item : sysContact.getPhoneList()) {
				if (item.getData().equals(mobileNum)) {
					return item.getDataType();
				}
			}
		}
		return 0;
	}

	public String getCustomTypeName() {
		if (sysContact != null) {
			for (ContactDataItem item : sysContact.getPhoneList()) {
				if (item.getData().equals(mobileNum)) {
					return item.getDataTypeName();
				}
			}
		}
		return null;
	}

	/**
	 * Falls back to defaultName only when the chain yields an empty name, which can happen when
	 * rcsUser's display name is empty.
	 */
	public String getDisplayName(String defaultName) {
		String name = getDisplayName();
		if (TextUtils.isEmpty(name)) {
			return defaultName;
		}
		return name;
	}

	/**
	 * Keeps the parsed card's userId in step with this contact.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
		if (rcsUser != null) {
			rcsUser.setUserId(userId);
		}
	}

	public void setNickName(String nickName) {
		if (rcsUser != null) {
			rcsUser.setName(nickName);
		}
	}

	public long getVersion() {
		if (rcsUser != null) {
			return rcsUser.getVersion();
		}
		return 0;
	}

	/**
	 * Writes the crc to both rcsAvatarId and the card, so getPortraitCrcInner finds it first
	 * through rcsAvatarId.
	 */
	public void setPortraitCrc(String portraitcrc) {
		this.rcsAvatarId = portraitcrc;
		if (rcsUser != null) {
			rcsUser.setPortraitCrc(portraitcrc);
		}
	}

	public String getCustomPhoneNoByUserId(long userId) {
		return mobileNum;
	}

	public List<ContactDataItem> getAllRcsPhoneData() {
		if (sysContact != null) {
			return sysContact.getPhoneList();
		}
		return null;
	}

	public String getCloudKey() {
		return mCloudKey;
	}

	public TUser getRcsUser() {
		return rcsUser;
	}

	public void setCloudKey(String key) {
		mCloudKey = key;
	}

	public boolean isBlack() {
		return isBlack;
	}

	public void setEut(boolean e) {
		isEut = e;
	}

	public boolean isEut() {
		return isEut;
	}

	public String getFirstPinYin() {
		return FirstPinYin;
	}

	public void setFirstPinYin(String firstPinYin) {
		FirstPinYin = firstPinYin;
	}

	public String getEMail() {
		return rcsUser == null ? null : rcsUser.getEMail();
	}

	public String getMailAddr() {
		return rcsUser == null ? null : rcsUser.getMailAddr();
	}

	public String getMailCode() {
		return rcsUser == null ? null : rcsUser.getMailCode();
	}

	@Override
	public String toString() {
		return "TContact [contactId=" + contactId + ", mobileNum=" + mobileNum + ", phonebookName=" + phonebookName
				+ ", userId=" + userId + ", rcsName=" + rcsName + ", rcsAvatarId=" + rcsAvatarId + ", activeStatus="
				+ activeStatus + ", isBlack=" + isBlack + ", isFavor=" + isFavor + ", isEut=" + isEut + ", rcsUser="
				+ rcsUser + ", sysContact=" + sysContact + ", pinyin=" + pinyin + ", rcsPinyin=" + rcsPinyin
				+ ", searchPinyin=" + searchPinyin + ", mCloudKey=" + mCloudKey + "]";
	}

	public static final Creator<TContact> CREATOR = new Creator<TContact>() {

		// Reads in exactly the order writeToParcel writes.
		public TContact createFromParcel(Parcel source) {
			TContact contact = new TContact();
			contact.contactId = source.readLong();
			contact.mobileNum = source.readString();
			contact.phonebookName = source.readString();
			contact.userId = source.readLong();
			contact.rcsName = source.readString();
			contact.rcsAvatarId = source.readString();
			contact.activeStatus = source.readInt();
			contact.isBlack = (source.readByte() == 1);
			contact.isFavor = (source.readByte() == 1);
			contact.isEut = (source.readByte() == 1);
			contact.pinyin = source.readString();
			contact.rcsPinyin = source.readString();
			contact.searchPinyin = source.readString();
			contact.mCloudKey = source.readString();
			// The summary user read here is replaced below by a fully parsed card whenever raw
			// card bytes follow. setRcsData then uses the userId already read above.
			contact.rcsUser = readRCSUser(source);
			contact.mRCSUser = readByteArray(source);
			contact.mSysContact = readByteArray(source);
			if (contact.mRCSUser != null) {
				contact.setRcsData(contact.mRCSUser);
				// Clearing the bytes means that parcelling this contact again writes -1 for them
				// and relies on the summary TUser alone.
				contact.mRCSUser = null;
				if (contact.rcsUser != null) {
					Trace.T("userId :"+contact.rcsUser.getName()+" lable:"+contact.rcsUser.getLabel());
				}
			}
			if (contact.mSysContact != null) {
				contact.setSysData(contact.mSysContact);
				try {
					// The hex MD5 of the raw system bytes becomes both the SysContact key and the
					// cloud key; any exception is swallowed and leaves both keys unset.
					MessageDigest md = MessageDigest.getInstance("MD5");
					byte[] messagDigest = md.digest(contact.mSysContact);
					String md5key = CinHelper.bytes2Hex(messagDigest);
					contact.getSysContact().setMd5Key(md5key);
					contact.setCloudKey(md5key);
				} catch (Exception e) {
				}
				contact.mSysContact = null;
			}
			// These two fields come last, matching the tail of writeToParcel.
			contact.channelId = source.readString();
			contact.onlineStatus = source.readInt();
			return contact;
		}

		public TContact[] newArray(int size) {
			return new TContact[size];
		}
	};
	private byte[] mRCSUser;
	private byte[] mSysContact;

	/**
	 * Staged bytes are only written out by writeToParcel; they are parsed on the receiving side in
	 * createFromParcel.
	 */
	public void setInnerData(byte[] rcsUser, byte[] sysContact) {
		mRCSUser = rcsUser;
		mSysContact = sysContact;
	}

	// A length of -1 marks a null array
	private static void writeByteArray(Parcel dest, byte[] value) {
		dest.writeInt(value == null ? -1 : value.length);
		if (value != null) {
			dest.writeByteArray(value);
		}
	}

	/**
	 * Parcel.readByteArray checks that the array size matches the length stored by writeByteArray,
	 * so the leading int must equal the stored length.
	 */
	private static byte[] readByteArray(Parcel source) {
		final int length = source.readInt();
		if (length == -1) {
			return null;
		}
		byte[] value = new byte[length];
		source.readByteArray(value);
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A presence byte comes first. Gender and expression are cut to a single byte, so values
	 * outside -128..127 do not survive the round trip.
	 */
	private static void writeRCSUser(Parcel dest, TUser user) {
		dest.writeByte((byte) (user == null ? 0 : 1));
		if (user != null) {
			dest.writeLong(user.getUserId());
			dest.writeString(user.getName());
			dest.writeString(user.getPhoneNumber());
			dest.writeString(user.getMood());
			dest.writeString(user.getPortraitCrc());
			dest.writeByte((byte) (user.isBlack() ? 1 : 0));
			dest.writeByte((byte) user.getGender());
			dest.writeByte((byte) user.getExpression());
		}
	}

	/**
	 * Mirrors writeRCSUser field for field; a zero presence byte means no user.
	 */
	private static TUser readRCSUser(Parcel source) {
		final boolean exist = source.readByte() == 0 ? false : true;
		if (!exist) {
			return null;
		}
		TUser user = new TUser();
		user.setUserId(source.readLong());
		user.setName(source.readString());
		user.setPhoneNumber(source.readString());
		user.setMood(source.readString());
		user.setPortraitCrc(source.readString());
		user.setBlack(source.readByte() == 1);
		user.setGender(source.readByte());
		user.setExpression(source.readByte());
		return user;
	}

	/**
	 * Prefers rcsAvatarId and uses the card's crc only when that field is empty; the
	 * NULL_PORTRAIT_CRC placeholder is not filtered here.
	 */
	private String getPortraitCrcInner() {
		String crc = rcsAvatarId;
		if (TextUtils.isEmpty(crc) && rcsUser != null) {
			crc = rcsUser.getPortraitCrc();
		}
		return crc;
	}

	/**
	 * Counts the "1000" placeholder as loaded, because any non-empty crc passes; it also logs on
	 * each call.
	 */
	public boolean isDetailLoaded() {
		String crc = getPortraitCrcInner();
		boolean result = !TextUtils.isEmpty(crc);
		Trace.T(getUserId()+" crc: "+crc + " " + result);
		return result;
	}

	/**
	 * Unlike isDetailLoaded, this rejects the placeholder, so "1000" yields false.
	 */
	public boolean isPortraitValid() {
		String crc = getPortraitCrcInner();
		return !TextUtils.isEmpty(crc) && !crc.equals(NULL_PORTRAIT_CRC);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here needs a read at the same position in createFromParcel, or every
		// later field is misread.
		dest.writeLong(contactId);
		dest.writeString(mobileNum);
		dest.writeString(phonebookName);
		dest.writeLong(userId);
		dest.writeString(rcsName);
		dest.writeString(rcsAvatarId);
		dest.writeInt(activeStatus);
		dest.writeByte((byte) (isBlack ? 1 : 0));
		dest.writeByte((byte) (isFavor ? 1 : 0));
		dest.writeByte((byte) (isEut ? 1 : 0));
		dest.writeString(pinyin);
		dest.writeString(rcsPinyin);
		dest.writeString(searchPinyin);
		dest.writeString(mCloudKey);
		writeRCSUser(dest, rcsUser);
		writeByteArray(dest, mRCSUser);
		writeByteArray(dest, mSysContact);
		dest.writeString(channelId);
		dest.writeInt(onlineStatus);
	}

	private String channelId;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit userId into an int, so the hash agrees with equals, which also uses
		// only userId.
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a TContact.
		if (getClass() != obj.getClass())
			return false;
		TContact other = (TContact) obj;
		if (userId != other.userId)
			return false;
		return true;
	}

}
