/*
 * Holds one public account's data, filled either from a CinMessage by parseFromMsg or from a
 * Parcel by CREATOR. The menu travels as a raw encoded blob, mMenuBlob, which parseMenuBlob turns
 * into PublicMenuEntity items and stores in menuList. writeToParcel and createFromParcel must keep
 * the same field order, because the parcel carries no field tags.
 */
package com.dalnetix.cinclient.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;

import java.util.ArrayList;

/**
 * 公众号实例
 * */
public class PublicEntity implements Parcelable {
	private static final long serialVersionUID = -8167014990576296817L;

	public static final Parcelable.Creator<PublicEntity> CREATOR = new Parcelable.Creator<PublicEntity>() {
		// Reads fields in exactly the order writeToParcel writes them; reordering either side
		// corrupts every later field.
		public PublicEntity createFromParcel(Parcel in) {
			PublicEntity entity = new PublicEntity();
			
			entity.publicId = in.readLong();
			entity.name = in.readString();
			entity.portraitId = in.readString();
			entity.description = in.readString();
			entity.isReceiveMsg = in.readByte() == 1;
			entity.isAttentive = in.readByte() == 1;
			entity.intro = in.readString();
			
			// A length of -1 means the blob was null. For length 0 an empty array is kept, and
			// parseMenuBlob returns null, so menuList stays the default empty list.
			int blobLen = in.readInt();
			if (blobLen >= 0) {
				entity.mMenuBlob = new byte[blobLen];
				// The array must be sized to the written length, which is why the length is read
				// first.
				in.readByteArray(entity.mMenuBlob);
				// On success parseMenuBlob has already stored the list, so setMenuList repeats
				// that assignment; a null result leaves menuList unchanged.
				ArrayList<PublicMenuEntity> menuList = entity.parseMenuBlob();
				if (menuList != null)
					entity.setMenuList(menuList);
			}
			
			return entity;
		}

		public PublicEntity[] newArray(int size) {
			return new PublicEntity[size];
		}
	};
	
	private long publicId;
	private String name;
	private String portraitId;
	private String description;
	private String intro;
	
	/**
	 * Starts true, so an entity whose message has no header 5 counts as receiving messages.
	 */
	private boolean isReceiveMsg = true;
	private boolean isAttentive;
	
	private static final byte HEADER_PUBLIC_ID = 1;
	private static final byte HEADER_PUBLIC_NAME = 2;
	private static final byte HEADER_PORTRAIT_ID = 3;
	private static final byte HEADER_DESCRIPTION = 4;
	private static final byte HEADER_ISRECEIVEMSG = 5;
	private static final byte HEADER_ISATTENTIVE = 6;
	private static final byte HEADER_INTRO = 8;
	
	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public long getPublicId() {
		return publicId;
	}

	public void setPublicId(long publicId) {
		this.publicId = publicId;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPortraitId() {
		return portraitId;
	}
	
	public void setPortraitId(String portraitId) {
		this.portraitId = portraitId;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public boolean isReceiveMessage() {
		return isReceiveMsg;
	}

	public void setIsReceiveMessage(boolean isReceiveMsg) {
		this.isReceiveMsg = isReceiveMsg;
	}

	public boolean isAttentive() {
		return isAttentive;
	}

	public void setIsAttentive(boolean isAttentive) {
		this.isAttentive = isAttentive;
	}
	
	public ArrayList<PublicMenuEntity> getMenuList() {
		return menuList;
	}
	
	/**
	 * The blob is one CinMessage whose bodies each hold one encoded menu message, parsed in body
	 * order. Returns null for a null or empty blob, or after any exception, which is only logged;
	 * in those cases menuList keeps its previous value.
	 */
	public ArrayList<PublicMenuEntity> parseMenuBlob() {
		if (mMenuBlob == null || mMenuBlob.length == 0)
			return null;
		
		try {
			CinMessage cinMsg = CinMessageReader.parse(mMenuBlob);
			ArrayList<PublicMenuEntity> menuList = new ArrayList<PublicMenuEntity>();
			for (CinBody bodyItem : cinMsg.getBodys()) {
				CinMessage subCinMsg = CinHelper.parseMsgFromBody(bodyItem);
				PublicMenuEntity menuEPublicMenuEntity = new PublicMenuEntity();
				menuEPublicMenuEntity.parseFromMsg(subCinMsg);
				menuList.add(menuEPublicMenuEntity);
			}
			
			this.menuList = menuList;
			return menuList;
		} catch (Exception e) {
			Trace.T("error parse menu bolb");
		}
		
		return null;
	}
	
	public void setMenuList(ArrayList<PublicMenuEntity> menuList) {
		this.menuList = menuList;
	}
	
	public byte[] getMenuBlob() {
		return mMenuBlob;
	}

	public void setMenuBlob(byte[] mMenuBlob) {
		this.mMenuBlob = mMenuBlob;
	}

	/**
	 * Starts as an empty list, so getMenuList returns null only if null was passed to setMenuList.
	 */
	private ArrayList<PublicMenuEntity> menuList = new ArrayList<PublicMenuEntity>();
	private byte[] mMenuBlob;

	/**
	 * Only fields whose header is present are overwritten, unknown header types are ignored, and a
	 * repeated header type keeps its last value. The menu blob is not touched here.
	 */
	public void parseFromMsg(CinMessage msg) {
		ArrayList<CinHeader> headers = msg.getHeaders();
		for (CinHeader headerItem : headers) {
			switch (headerItem.getType()) {
			case HEADER_PUBLIC_ID:
				publicId = headerItem.getInt64();
				break;
			case HEADER_PUBLIC_NAME:
				name = headerItem.getString();
				break;
			case HEADER_PORTRAIT_ID:
				portraitId = headerItem.getString();
				break;
			case HEADER_DESCRIPTION:
				description = headerItem.getString();
				break;
			case HEADER_ISRECEIVEMSG:
				// The value is inverted: 0 means messages are received, so a header value of 1
				// gives false.
				isReceiveMsg = headerItem.getInt64() == 0;
				break;
			case HEADER_ISATTENTIVE:
				// True only for exactly 1; any other value, such as 2, gives false.
				isAttentive = headerItem.getInt64() == 1;
				break;
			case HEADER_INTRO:
				intro = headerItem.getString();
				break;
			}
		}
		
		// Used only when no header 4 supplied a description: the message body is itself decoded as
		// a CinMessage, and that inner message's body string becomes the description.
		if (description == null && msg.getBody() != null) {
			CinMessage cinMessage = CinHelper.parseMsgFromBody(msg.getBody());
			if (cinMessage.getBody() != null)
				description = cinMessage.getBody().getString();
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(publicId);
		out.writeString(name);
		out.writeString(portraitId);
		out.writeString(description);
		out.writeByte((byte) (isReceiveMsg ? 1 : 0));
		out.writeByte((byte) (isAttentive ? 1 : 0));
		out.writeString(intro);
		// Writes -1 for a null blob so the reader can tell null apart from an empty array.
		out.writeInt(mMenuBlob == null ? -1 : mMenuBlob.length);
		if (mMenuBlob != null)
			out.writeByteArray(mMenuBlob);
	}
}
