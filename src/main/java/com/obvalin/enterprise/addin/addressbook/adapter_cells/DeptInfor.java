/*
 * Carries a department id and name, writes them to an Android Parcel and recreates an instance
 * from one; toString yields the name, so the object displays as its name.
 */
package com.obvalin.enterprise.addin.addressbook.adapter_cells;

import android.os.Parcel;
import android.os.Parcelable;

public class DeptInfor implements Parcelable {
    public long id;
    public String name;

    public DeptInfor(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order is long then string, and createFromParcel reads them back in the same order.
        dest.writeLong(id);
        dest.writeString(name);
    }
    public static final Parcelable.Creator<DeptInfor> CREATOR = new Creator<DeptInfor>() {
        @Override
        public DeptInfor[] newArray(int size) {

            return new DeptInfor[size];

        }

        @Override
        public DeptInfor createFromParcel(Parcel source) {
            return new DeptInfor(source.readLong(), source.readString());
        }
    };
    public String toString() {
        return name;
    }

}
