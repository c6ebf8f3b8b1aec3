/*
 * Represents a menu item with a type, title, key and URL, plus a list of child items. parseFromMsg
 * fills the item from message headers and builds one child from each body. Parceling is recursive:
 * children are written and read as a Parcelable array after the four scalar fields.
 */
package com.dalnetix.cinclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;

import java.util.ArrayList;

public class PublicMenuEntity implements Parcelable {
	public static final Parcelable.Creator<PublicMenuEntity> CREATOR = new Parcelable.Creator<PublicMenuEntity>() {
		public PublicMenuEntity createFromParcel(Parcel in) {
			PublicMenuEntity entity = new PublicMenuEntity();
			entity.type = in.readLong();
			entity.title = in.readString();
			entity.key = in.readString();
			entity.url = in.readString();
			// writeToParcel never writes a null array, so the length read here is always
			// available.
			Parcelable[] tmpArray = in.readParcelableArray(PublicMenuEntity.class.getClassLoader());
			entity.subMenuList = new ArrayList<PublicMenuEntity>(tmpArray.length);
			for (int i = 0; i < tmpArray.length; ++i)
				entity.subMenuList.add((PublicMenuEntity) tmpArray[i]);
			
			return entity;
		}

		public PublicMenuEntity[] newArray(int size) {
			return new PublicMenuEntity[size];
		}
	};
	
	public static final int PUBLIC_MENU_ENTITY_CLICK = 0;
	public static final int PUBLIC_MENU_ENTITY_VIEW = 1;
	public static final int PUBLIC_MENU_ENTITY_SUBMENU = 2;
	
	private long type;
	private String title;
	private String key;
	private String url;
	private ArrayList<PublicMenuEntity> subMenuList = new ArrayList<PublicMenuEntity>();
	
	private final static byte HEADER_TYPE = 0x01;
	private final static byte HEADER_TITLE = 0x02;
	private final static byte HEADER_KEY = 3;
	private final static byte HEADER_URL = 4;
	
	public long getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getUrl() {
		return url;
	}

	public ArrayList<PublicMenuEntity> getMenuList() {
		return subMenuList;
	}
	
	/**
	 * Reads headers only, never bodies. A repeated header type keeps its last value.
	 */
	private void BuildEntity(CinMessage msg) {
		ArrayList<CinHeader> headers = msg.getHeaders();
		for (CinHeader headerItem : headers) {
			switch (headerItem.getType()) {
			case HEADER_TYPE:
				type = headerItem.getInt64();
				break;
			case HEADER_TITLE:
				title = headerItem.getString();
				break;
			case HEADER_KEY:
				key = headerItem.getString();
			    break;
			case HEADER_URL:
				url = headerItem.getString();
				break;
			}
		}
	}

	/**
	 * Children are filled with BuildEntity alone, so only one level of nesting is decoded; bodies
	 * inside a child message are ignored.
	 */
	public void parseFromMsg(CinMessage msg) {
		BuildEntity(msg);
		
		// With no body, subMenuList keeps its previous value, which is initially an empty list.
		if (msg == null || msg.getBody() == null)
			return;
		
		// A fresh list is made so that parsing again replaces the children instead of appending to
		// them.
		subMenuList = new ArrayList<PublicMenuEntity>();
		ArrayList<CinBody> bodys = msg.getBodys();
		for (CinBody bodyItem : bodys) {
			PublicMenuEntity menu = new PublicMenuEntity();
			CinMessage subMsg = CinHelper.parseMsgFromBody(bodyItem);
			menu.BuildEntity(subMsg);
			subMenuList.add(menu);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(type);
		out.writeString(title);
		out.writeString(key);
		out.writeString(url);
		// A null list is turned into an empty one so that the reader always receives an array.
		if (subMenuList == null)
			subMenuList = new ArrayList<PublicMenuEntity>();
		out.writeParcelableArray(subMenuList.toArray(new PublicMenuEntity[subMenuList.size()]), flags);
	}
}
