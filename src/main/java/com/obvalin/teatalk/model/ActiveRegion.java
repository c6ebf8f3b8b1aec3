/*
 * A parcelable record of one dialling region: abbreviation, local and English names, dial prefix
 * and an enabled flag. It is filled through setters or rebuilt from a Parcel by CREATOR, which
 * reads the fields back in the same order writeToParcel writes them.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dialling region of the active_region table; enabled unless the region list says otherwise.
 */
public class ActiveRegion implements Parcelable {
    private String regionAbbr;
    private String regionName;
    private String regionNameEng;
    private String regionDialPrefix;
    /**
     * Kept as an int to match the stored column and the parcel; starts at 1.
     */
    private int regionEnabled = 1;

    public String getRegionAbbr() {
        return regionAbbr;
    }

    public void setRegionAbbr(String regionAbbr) {
        this.regionAbbr = regionAbbr;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionNameEng() {
        return regionNameEng;
    }

    public void setRegionNameEng(String regionNameEng) {
        this.regionNameEng = regionNameEng;
    }

    public String getRegionDialPrefix() {
        return regionDialPrefix;
    }

    public void setRegionDialPrefix(String regionDialPrefix) {
        this.regionDialPrefix = regionDialPrefix;
    }

    /**
     * Any non-zero value counts as enabled, not only 1.
     */
    public boolean isRegionEnabled() {
        return regionEnabled != 0;
    }

    public void setRegionEnabled(int regionEnabled) {
        this.regionEnabled = regionEnabled;
    }

    public static final Parcelable.Creator<ActiveRegion> CREATOR = new Creator<ActiveRegion>() {
        @Override
        public ActiveRegion createFromParcel(Parcel in) {
            // Reads in exactly the order of writeToParcel; changing one side without the other
            // shifts every later field. A null string written by writeString reads back as null.
            ActiveRegion r = new ActiveRegion();
            r.regionAbbr = in.readString();
            r.regionName = in.readString();
            r.regionNameEng = in.readString();
            r.regionDialPrefix = in.readString();
            r.regionEnabled = in.readInt();
            return r;
        }

        @Override
        public ActiveRegion[] newArray(int size) {
            return new ActiveRegion[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionAbbr);
        dest.writeString(regionName);
        dest.writeString(regionNameEng);
        dest.writeString(regionDialPrefix);
        dest.writeInt(regionEnabled);
    }
}
