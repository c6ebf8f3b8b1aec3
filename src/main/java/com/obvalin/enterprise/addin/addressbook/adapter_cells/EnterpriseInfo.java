/*
 * Represents an enterprise contact record (id, name, sex, phone, email, department, position and
 * company) that can be passed through an Android Parcel. writeToParcel writes the id followed by
 * the seven strings, and CREATOR reads them back in the same order into the full constructor, so
 * the two must change together.
 */
package com.obvalin.enterprise.addin.addressbook.adapter_cells;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseInfo implements Parcelable {
    public long id;
    public String name;
    public String mSex;
    public String phoneNum;
    public String email;
    public String department;
    public String position;
    public String companyName;
    
    /**
     * Leaves every field except id and name null; those nulls are written as null strings and read
     * back as null.
     */
    public EnterpriseInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }
    
    public EnterpriseInfo(long id, String name, String mSex,
      String phoneNum, String email, String department, String position, String companyName) {
        this.id = id;
        this.name = name;
        this.mSex = mSex;
        this.phoneNum = phoneNum;
        this.email = email;
        this.department = department;
        this.position = position;
        this.companyName = companyName;
    }
  
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(mSex);
        dest.writeString(phoneNum);
        dest.writeString(email);
        dest.writeString(department);
        dest.writeString(position);
        dest.writeString(companyName);
    }
    
    public static final Parcelable.Creator<EnterpriseInfo> CREATOR = new Creator<EnterpriseInfo>() {
        @Override
        public EnterpriseInfo[] newArray(int size) {
            return new EnterpriseInfo[size];
        }
        
        @Override
        public EnterpriseInfo createFromParcel(Parcel source) {
            // These reads must follow the constructor's parameter order, which is also the write
            // order: name, sex, phone, email, department, position, company.
            return new EnterpriseInfo(source.readLong(), source.readString(),
              source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
        }
    };
    
    @Override
    public String toString() {
        return name;
    }
}
