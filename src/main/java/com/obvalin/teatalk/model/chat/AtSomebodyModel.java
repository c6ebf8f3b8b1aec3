/*
 * A StyleSpan that also carries data about one mentioned user: id, plain name, name with the @
 * prefix, a length and the text before and after the mention. Parceling writes the span's own
 * style state first and then these six fields. The Parcel constructor that CREATOR calls reads
 * them back in the same order, so any new field must go into both lists at the same position.
 */
package com.obvalin.teatalk.model.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.StyleSpan;

public class AtSomebodyModel extends StyleSpan {

	private long userId;
	private String userName;
	private String userNameWithAt;// 带了@的用户名
	private int length;
	// 文字@之前的文字全部内容
	private String str_before;
	private String str_after;

	public AtSomebodyModel(int style) {
		super(style);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNameWithAt() {
		return userNameWithAt;
	}

	public void setUserNameWithAt(String userNameWithAt) {
		this.userNameWithAt = userNameWithAt;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getStr_before() {
		return str_before;
	}

	public void setStr_before(String str_before) {
		this.str_before = str_before;
	}

	public String getStr_after() {
		return str_after;
	}

	public void setStr_after(String str_after) {
		this.str_after = str_after;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The parent state must come first because the Parcel constructor passes the parcel to
		// super(parcel) before it reads userId.
		super.writeToParcel(parcel, flags);
		parcel.writeLong(userId);
		parcel.writeString(userName);
		parcel.writeString(userNameWithAt);
		parcel.writeInt(length);
		parcel.writeString(str_before);
		parcel.writeString(str_after);
	}

	public static final Parcelable.Creator<AtSomebodyModel> CREATOR = new Parcelable.Creator<AtSomebodyModel>() {

		@Override
		public AtSomebodyModel createFromParcel(Parcel parcel) {
			return new AtSomebodyModel(parcel);
		}

		@Override
		public AtSomebodyModel[] newArray(int size) {
			return new AtSomebodyModel[size];
		}
	};

	/**
	 * Used by CREATOR; each read here must match writeToParcel in type and order.
	 */
	protected AtSomebodyModel(Parcel parcel) {
		super(parcel);
		this.userId = parcel.readLong();
		this.userName = parcel.readString();
		this.userNameWithAt = parcel.readString();
		this.length = parcel.readInt();
		this.str_before = parcel.readString();
		this.str_after = parcel.readString();
	}
}
