/*
 * Holds a section token and its position, and can be written to an Android Parcel and rebuilt from
 * one; toString returns the token, so the object displays as its token.
 */
package com.obvalin.enterprise.addin.addressbook.adapter_cells;

import android.os.Parcel;
import android.os.Parcelable;

public class AlphaSection implements Parcelable {
    public String cToken;
    public int position;
    
    public AlphaSection(String token, int pos) {
        cToken = token;
        position = pos;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string must go before the int, because createFromParcel reads them back in that same
        // order.
        dest.writeString(cToken);
        dest.writeInt(position);
    }

    public static final Parcelable.Creator<AlphaSection> CREATOR = new Creator<AlphaSection>() {
        @Override
        public AlphaSection[] newArray(int size) {
            return new AlphaSection[size];
        }
        
        @Override
        public AlphaSection createFromParcel(Parcel source) {
            return new AlphaSection(source.readString(), source.readInt());
        }
    };
    
    @Override
    public String toString() {
        return cToken;
    }
}
