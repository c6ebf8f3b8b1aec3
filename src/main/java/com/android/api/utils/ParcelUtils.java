/*
 * Writes nullable strings, Parcelables and lists to a Parcel behind an int flag, 1 for a value and
 * 0 for null, and reads them back the same way. Reads must mirror the writes in type and order,
 * because each reader consumes the flag before deciding whether a value follows.
 */
package com.android.api.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelUtils {
	public static void writeToParcel(Parcel dest, String value) {
		if (value != null) {
			dest.writeInt(1);
			dest.writeString(value);
		} else {
			dest.writeInt(0);
		}
	}

	public static String readFromParcel(Parcel source) {
		if (source.readInt() == 1) {
			return source.readString();
		}
		return null;
	}

	public static <T extends Parcelable> T readFromParcel(Parcel source,
			Class<T> clazz) {
		if (source.readInt() == 1) {
			return source.readParcelable(clazz.getClassLoader());
		}
		return null;
	}

	public static <T extends Parcelable> void writeToParcel(Parcel dest,
			T parcelable) {
		if (parcelable != null) {
			dest.writeInt(1);
			dest.writeParcelable(parcelable, 0);
		} else {
			dest.writeInt(0);
		}
	}

	public static <T extends Parcelable> List<T> readListFromParcel(
			Parcel source, Class<T> clazz) {
		if (source.readInt() == 1) {
			// The class loader of clazz is used to rebuild the elements, and the list comes back
			// as an ArrayList.
			return source.readArrayList(clazz.getClassLoader());
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Parcelable> void writeListToParcel(Parcel dest,
			List<T> list) {
		if (list != null) {
			dest.writeInt(1);
			dest.writeList(list);
		} else {
			dest.writeInt(0);
		}
	}
}
