/*
 * A parcelable account record whose fields are mostly public and assigned directly. The password
 * lives only as bytes in pwd and is reached through the hex setter and getter, which convert with
 * CinHelper. pwdStr is a separate public string, parcelled alongside but not tied to pwd. Token is
 * public bytes with the same hex helpers. CREATOR reads back every field in the declaration order
 * that writeToParcel uses.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.util.CinHelper;

/**
 * The logged-in IM account (activeuser table). Password and token are kept as bytes and stored
 * as upper-case hex (setPwd/getPwdStr, setToken/getTokenStr); status != 0 marks the active user.
 */
public class UserAccount implements Parcelable {
    public long userId;
    public int status;
    public long userLevel;
    public byte[] token;
    /**
     * Private, so the password enters only through setPwd or a parcel.
     */
    private byte[] pwd;
    /**
     * Independent of pwd: setPwd does not update it and getPwdStr does not read it.
     */
    public String pwdStr;
    public String mobileNum;
    public String name;
    public String extSystemId;
    public String realname;
    public String extSystemEmail;
    public String acount;
    public String userType;
    public String usernum;
    public String remark;
    public String cardType;
    public String cardnum;
    public String address;
    public String label;
    public String ext_01;
    public String ext_02;
    public String ext_03;
    public String ext_04;
    public String ext_05;
    public String company;
    public String departmentinfo;
    public String position;
    public String geogPosinfo;
    public String phoneNumber;
    public String mood;

    public void setPwd(String hex) {
        // A null hex clears the password; otherwise CinHelper.toByteArray does the conversion.
        pwd = hex == null ? null : CinHelper.toByteArray(hex);
    }

    public String getPwdStr() {
        // Converts the stored bytes back to hex on each call; returns null when no password is
        // set.
        return pwd == null ? null : CinHelper.bytes2Hex(pwd);
    }

    public void setToken(String hex) {
        // Same null rule as setPwd; since token is public it can also be assigned raw bytes
        // directly.
        token = hex == null ? null : CinHelper.toByteArray(hex);
    }

    public String getTokenStr() {
        return token == null ? null : CinHelper.bytes2Hex(token);
    }

    @Override
    public String toString() {
        // Only the id, name, mobile number and status appear; token, password and the other
        // profile fields are left out.
        return "UserAccount[userId=" + userId + ", name=" + name + ", mobile=" + mobileNum + ", status=" + status + "]";
    }

    public static final Parcelable.Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel in) {
            UserAccount u = new UserAccount();
            u.userId = in.readLong();
            u.status = in.readInt();
            u.userLevel = in.readLong();
            // createByteArray returns null for an array written as null, so an absent token or
            // password survives the round trip.
            u.token = in.createByteArray();
            u.pwd = in.createByteArray();
            u.pwdStr = in.readString();
            u.mobileNum = in.readString();
            u.name = in.readString();
            u.extSystemId = in.readString();
            u.realname = in.readString();
            u.extSystemEmail = in.readString();
            u.acount = in.readString();
            u.userType = in.readString();
            u.usernum = in.readString();
            u.remark = in.readString();
            u.cardType = in.readString();
            u.cardnum = in.readString();
            u.address = in.readString();
            u.label = in.readString();
            u.ext_01 = in.readString();
            u.ext_02 = in.readString();
            u.ext_03 = in.readString();
            u.ext_04 = in.readString();
            u.ext_05 = in.readString();
            u.company = in.readString();
            u.departmentinfo = in.readString();
            u.position = in.readString();
            u.geogPosinfo = in.readString();
            u.phoneNumber = in.readString();
            u.mood = in.readString();
            return u;
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same field order as createFromParcel; a new field has to go in at the same
        // position on both sides.
        dest.writeLong(userId);
        dest.writeInt(status);
        dest.writeLong(userLevel);
        dest.writeByteArray(token);
        dest.writeByteArray(pwd);
        dest.writeString(pwdStr);
        dest.writeString(mobileNum);
        dest.writeString(name);
        dest.writeString(extSystemId);
        dest.writeString(realname);
        dest.writeString(extSystemEmail);
        dest.writeString(acount);
        dest.writeString(userType);
        dest.writeString(usernum);
        dest.writeString(remark);
        dest.writeString(cardType);
        dest.writeString(cardnum);
        dest.writeString(address);
        dest.writeString(label);
        dest.writeString(ext_01);
        dest.writeString(ext_02);
        dest.writeString(ext_03);
        dest.writeString(ext_04);
        dest.writeString(ext_05);
        dest.writeString(company);
        dest.writeString(departmentinfo);
        dest.writeString(position);
        dest.writeString(geogPosinfo);
        dest.writeString(phoneNumber);
        dest.writeString(mood);
    }
}
