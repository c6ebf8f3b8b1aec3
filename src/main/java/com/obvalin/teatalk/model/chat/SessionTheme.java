package com.obvalin.teatalk.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field crosses a Parcel, in the order written in writeToParcel.
 */
public class SessionTheme implements Parcelable {
	
	public static final int THEME_STATE_INNER_RESOURCE = 0;
	public static final int THEME_STATE_SHOP_DEFAULT = 1;
	public static final int THEME_STATE_SHOP_DOWNLOAD = 2;
	public static final int THEME_STATE_SELECTED = 3;
	/**
	 * This is the only negative state. The others run from 0 to 3.
	 */
	public static final int THEME_STATE_USER_DEFINED = -1;
	
	private static final long serialVersionUID = -2554611539622744412L;
	
	public long theme_id;
	public String token;
	public long userId;
	public long version;
	public long sequence;
	
	public String name;
	public String iconPath;
	public String themePath;
	public int status;
	
	public boolean isNew;
	public boolean isDefault;
	public boolean isInnerResource;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(theme_id);
		dest.writeString(token);
		dest.writeLong(userId);
		dest.writeLong(version);
		dest.writeLong(sequence);
		
		dest.writeString(name);
		dest.writeString(iconPath);
		dest.writeString(themePath);
		dest.writeInt(status);
		
		// Booleans go out as bytes 1 or 0, and only 1 reads back as true.
		dest.writeByte(isNew ? (byte) 1 : 0);
		dest.writeByte(isDefault ? (byte) 1 : 0);
		dest.writeByte(isInnerResource ? (byte) 1 : 0);
	}
	
	public static final Parcelable.Creator<SessionTheme> CREATOR = new Parcelable.Creator<SessionTheme>() {
        public SessionTheme createFromParcel(Parcel source) {
        	SessionTheme theme = new SessionTheme();
        	theme.theme_id = source.readLong();
        	theme.token = source.readString();
        	theme.userId = source.readLong();
        	theme.version = source.readLong();
        	theme.sequence = source.readLong();
        	
        	theme.name = source.readString();
        	theme.iconPath = source.readString();
        	theme.themePath = source.readString();
        	theme.status = source.readInt();
        	
        	theme.isNew = source.readByte() == 1;
        	theme.isDefault = source.readByte() == 1;
        	theme.isInnerResource = source.readByte() == 1;
        	
            return theme;
        }

        public SessionTheme[] newArray(int size) {
            return new SessionTheme[size];
        }
    };
    
}
