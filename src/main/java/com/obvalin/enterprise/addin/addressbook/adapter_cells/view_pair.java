/*
 * Holds one list entry (name, pinyin, mobile, mood, photo path, id, a dep byte and an activity
 * byte) plus list-section state and search-match state. Each constructor fills a different set of
 * fields, and every one that takes arguments sets sec_position to -1. writeToParcel and CREATOR
 * move twelve fields in one fixed order, so a new field must be added at the same place in both.
 * The matched ranges and match_type are not parcelled, so a rebuilt instance has null ranges and
 * MA_EMPTY.
 */
package com.obvalin.enterprise.addin.addressbook.adapter_cells;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class view_pair implements Parcelable {
    private String name;
    private String pinyin;
    private String mobile;
    private String mood;
    private String photoPath;
    private long id;
    private byte isDep;
      
    /**
     * This is -1 after any constructor with arguments, and 0 after the no-argument one until
     * CREATOR overwrites it.
     */
    public int sec_position;
    public boolean bsec_first;
     
    /**
     * setMatched stores this as 1 or 0 rather than as a boolean, and isMatched returns that int.
     */
    private int isMatched = 0;
    /**
     * This is kept apart from matchedType: setMatchedType does not touch this field.
     */
    public MATCH_ATTRIB match_type = MATCH_ATTRIB.MA_EMPTY;
    /**
     * Each range covers the indexes from start to start+len-1; null means there are no ranges.
     */
    public MatchedRange[] matched = null;
    /**
     * This is the numeric match code set by setMatchedType: 0 empty, 1 name, 2 phone, 3 pinyin.
     */
    private int matchedType;
    
    /**
     * A run of len consecutive positions beginning at start; for example, start 2 and len 3 covers
     * 2, 3 and 4.
     */
    public static class MatchedRange implements Parcelable{
         public int start;
         public int len;
         public MatchedRange(int _s, int _l) {
             start = _s;
             len = _l;
        }
         @Override
         public int describeContents() {
             return 0;
         }
         
         @Override
         public void writeToParcel(Parcel dest, int flags) {
         }
    }

    /**
     * This stays 0 unless it is given to the seven-argument constructor or read from a parcel.
     */
    private byte activity;
    
    /**
     * Leaves mobile and pinyin null and activity 0.
     */
    public view_pair(long id, String name, String path, byte dep, String mood) {
        this.id = id;
        this.name = name;
        this.photoPath = path;
        this.mood = mood;
        isDep = dep;
        sec_position = -1;
        bsec_first = false;
    }
    
    public view_pair(long id, String mobile, String name, String path, byte dep, String mood) {
        this.id = id;
        this.mobile = mobile;
        this.name = name;
        this.photoPath = path;
        this.mood = mood;
        isDep = dep;
        sec_position = -1;
        bsec_first = false;
    }
    
    public view_pair(long id, String mobile, String name, String pinyin, String path, byte dep, String mood) {
        this.id = id;
        this.mobile = mobile;
        this.name = name;
        // After this constructor pinyin is never null or empty; for example, "" becomes "#".
        this.pinyin = TextUtils.isEmpty(pinyin) ? "#" : pinyin;
        this.photoPath = path;
        this.mood = mood;
        isDep = dep;
        sec_position = -1;
        bsec_first = false;
    }

    private static final long serialVersionUID = 1L;

    /**
     * CREATOR uses this and then sets every parcelled field itself; until then sec_position is 0,
     * not -1.
     */
    public view_pair() {
           }
           
    /**
     * This is the only constructor that sets activity, and it stores pinyin as given, even when it
     * is empty or null.
     */
    public view_pair(long id, String name, String path, byte dep, String pinyin, String mobile, byte activity) {
               this.id = id;
               this.name = name;
               this.photoPath = path;
               this.pinyin = pinyin;
               this.mobile = mobile;
               this.isDep = dep;
               this.activity = activity;
               sec_position = -1;
               bsec_first = false;
           }

    public String getName() {
        return name;
    }
   
    public void setName(String name) {
        this.name = name;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public long getID() {
        return id;
    }
   
    public void setID(long id) {
        this.id = id;
           }
    
    public boolean isDep() {
        // Only the value 2 gives true; any other byte, such as 0 or 1, gives false.
        return 2 == isDep;
    }
    
    public void setDep(byte isDep) {
        this.isDep = isDep;
    }
    
    public short getDep() {
        // The stored byte is widened to short unchanged, so a negative byte stays negative.
        return isDep;
    }
    
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    
    public String getPinyin() {
        return pinyin;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
            return this.mobile;
    }
    
    public short getActivity() {
        return activity;
    }
    
    @SuppressWarnings("unused")
    private ArrayList<Integer> toIndexArray() {
        if (matched == null) {
            return null;
        }
        
        ArrayList<Integer> sIndexs = new ArrayList<Integer>();
        for (int i = 0; i < matched.length; i++) {
            for (int j = 0; j < matched[i].len; j++) {
                sIndexs.add(matched[i].start + j);
            } 
        }
        return sIndexs;
    }
    
    private int[] toIndexArrayRaw() {
        if (matched == null) {
            return null;
        }
        
        int count = 0;
        for (int i = 0; i < matched.length; i++) {
            count += matched[i].len;
        }
        
        int[] sIndexs = new int[count];
        int pos = 0;
        for (int i = 0; i < matched.length; i++) {
            for (int j = 0; j < matched[i].len; j++) {
                sIndexs[pos++] = matched[i].start + j;
            } 
        }
        return sIndexs;
    }
    
    public int  describeContents() {
        return 0;
    }
    
    public void  writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(photoPath);
        dest.writeInt(sec_position);
        // The boolean goes out as the int 1 or 0, and createFromParcel treats only 1 as true.
        dest.writeInt(bsec_first ? 1 : 0);
        dest.writeString(mood);
        dest.writeByte(isDep);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(mobile);
        // The match flag and match code are parcelled as their int forms, not as the enum.
        dest.writeInt(isMatched);
        dest.writeInt(matchedType);
        dest.writeByte(activity);
    }
    
    public int isMatched() {
        return isMatched;
    }
    
    public void setMatched(boolean isMatched) {
        if (isMatched) {
            this.isMatched = 1;
        }else {
            this.isMatched = 0;
        }
    }
    
    public int getMatchedType() {
        return matchedType;
    }
    
    public void setMatchedType(MATCH_ATTRIB type) {
        // Passing null throws a NullPointerException at this switch.
        switch(type) {
        case MA_NAME:
            matchedType = 1;
            break;
        case MA_PHONE:
            matchedType = 2;
            break;
        case MA_PINYIN:
            matchedType = 3;
            break;
        case MA_EMPTY:
            matchedType = 0;
            break;
        default:
            break;
        }
    }
    
    public static final Parcelable.Creator<view_pair> CREATOR = new Creator<view_pair>() {
        public view_pair[] newArray(int size) {
            return new view_pair[size];
        }

        public view_pair createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel wrote them; reading one out of
            // order would shift every later value.
            view_pair p = new view_pair();
            p.id = source.readLong();
            p.photoPath = source.readString();
            p.sec_position = source.readInt();
            p.bsec_first = source.readInt() == 1;
            p.mood = source.readString();
            p.isDep = source.readByte();
            p.name = source.readString();
            p.pinyin = source.readString();
            p.mobile = source.readString();
            p.isMatched = source.readInt();
            p.matchedType = source.readInt();
            p.activity = source.readByte();
            return p;
        }
    };
    
    /**
     * setMatchedType maps these to the codes 0, 1, 3 and 2 in declaration order, so the codes are
     * not the ordinals.
     */
    public enum MATCH_ATTRIB {
        MA_EMPTY, MA_NAME, MA_PINYIN, MA_PHONE;
    }
}
