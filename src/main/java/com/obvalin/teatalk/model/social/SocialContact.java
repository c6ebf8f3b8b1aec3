/*
 * Models a contact entry for the social feature, with cover, mobile and remark data plus a contact
 * type and apply status, and parcels it field by field. Reading and writing use one fixed order;
 * contactItemModel and tContact stay out of the parcel and are null after reading.
 */
package com.obvalin.teatalk.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvalin.teatalk.model.ContactItemViewModel;
import com.obvalin.teatalk.model.sync.TContact;

public class SocialContact implements Parcelable {
    /** 用户id */
    public long userId;
    /** 封面id */
    public String coverId;
    /** 封面大小 视频封面为0 */
    public int coverSize;
    /** 封面状态,主要是视频封面的需要转码 */
    public int coverStatus;
    /** 联系人类型 */
    public int type = CONTACT_TYPE_DEFAULT;
    /** 申请状态 */
    public int applyStatus = APPLY_STATUS_DEFAULT;
    /** 本地封面路径 */
    public String coverPath;
    /** 手机号 */
    public String mobile;
    /** 昵称 */
    public String remarkName;

    public ContactItemViewModel contactItemModel;
    public TContact tContact;

    /** 默认联系人 */
    public static final int CONTACT_TYPE_DEFAULT = 0;
    /** 社交联系人 */
    public static final int CONTACT_TYPE_SOCIAL = 1;
    /** teatalk联系人 */
    public static final int CONTACT_TYPE_teatalk = 2;

    /** 默认状态 */
    public static final int APPLY_STATUS_DEFAULT = 0;
    /** 已申请(已发送) */
    public static final int APPLY_STATUS_SENT = 1;

    public static final Parcelable.Creator<SocialContact> CREATOR = new Creator<SocialContact>() {
        @Override
        public SocialContact[] newArray(int size) {
            return new SocialContact[size];
        }

        @Override
        public SocialContact createFromParcel(Parcel in) {
            // A fresh contact starts at CONTACT_TYPE_DEFAULT and APPLY_STATUS_DEFAULT, but both
            // are overwritten by the parceled ints here.
            SocialContact contact = new SocialContact();
            contact.userId = in.readLong();
            contact.coverId = in.readString();
            contact.coverSize = in.readInt();
            contact.coverStatus = in.readInt();
            contact.type = in.readInt();
            contact.applyStatus = in.readInt();
            contact.coverPath = in.readString();
            contact.mobile = in.readString();
            contact.remarkName = in.readString();
            return contact;
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is userId, coverId, coverSize, coverStatus, type, applyStatus, coverPath, mobile,
        // remarkName; createFromParcel reads exactly this sequence, and a shift on either side
        // misreads every later field.
        dest.writeLong(userId);
        dest.writeString(coverId);
        dest.writeInt(coverSize);
        dest.writeInt(coverStatus);
        dest.writeInt(type);
        dest.writeInt(applyStatus);
        dest.writeString(coverPath);
        dest.writeString(mobile);
        dest.writeString(remarkName);
    }
}
