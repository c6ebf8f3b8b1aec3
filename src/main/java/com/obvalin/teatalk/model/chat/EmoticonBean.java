/*
 * Describes one emoticon image and its thumbnail: package id and token, file and icon ids with
 * byte sizes and local paths, width, height and download status. A bean comes from a
 * MessageMultiple chat message, from a package entry whose CinBody is parsed into numbered
 * headers, or is filled through setters. isFileReady and isThumbReady compare the local files with
 * the recorded sizes. writeToParcel and CREATOR use one fixed field order.
 */
package com.obvalin.teatalk.model.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

import java.io.File;

public class EmoticonBean implements Parcelable {
	public static final String SINGLE_EMOTICON_KEY = "-1";
	public static final int EMOTICON_DOWNLOADING = 1;
	public static final int EMOTICON_COMPLETE = 2;
	public static final int EMOTICON_DOWNLOAD_FAILED = 3;
	public static final int EMOTICON_UNKNOW = 0;

	private int id = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * Starts at 0, the same value as EMOTICON_UNKNOW; the other status constants are 1 to 3.
	 */
	private int status = 0;
	private int thumbStatus = 0;
	private int currentSize = 0;

	private long packageId = 0;
	private String packageToken;

	private String fileId;
	private int fileSize;
	private String path = null;

	private String iconId;
	private int iconSize;
	private String iconPath = null;

	private boolean isLocal = false;


    /**
     * Only a MessageMultiple yields a bean; any other message, and null, return null. The package
     * id is set to -1 and the message content becomes the token. Latitude and longitude are cast
     * into width and height, dropping any fraction, so 120.9 becomes 120.
     */
    public static EmoticonBean CreateFromMessage(MessageBase msg){
        if (msg instanceof MessageMultiple){
            MessageMultiple mm = (MessageMultiple)msg;
            EmoticonBean bean = new EmoticonBean();
            bean.setPackageId(-1);
            bean.setPackageToken(mm.getContent());
            bean.setFileId(mm.getFileId());
            bean.setFileSize(mm.getFileSize());
            bean.setPath(mm.getFilePath());
            bean.setWidth((int)mm.getLatitude());
            bean.setHeight((int)mm.getLongitude());
            bean.setIconId(mm.getThumbId());
            bean.setIconSize(mm.getThumbFileSize());
            bean.setIconPath(mm.getThumbPath());
            return bean;
        }
        return null;
    }

	public EmoticonBean() {
	}

	/**
	 * Each local path is the prefix plus the id, so prefix "/emo/" and fileId "f9" give "/emo/f9".
	 * Header keys 1 and 2 hold the icon and file ids as strings. Keys 4 to 7 hold 64-bit numbers
	 * that are narrowed to int, so a value above Integer.MAX_VALUE wraps. The id, the status
	 * fields and isLocal keep their defaults.
	 */
	public EmoticonBean(long id, String prefix, CinBody body, String token) {
		this.packageId = id;
		this.packageToken = token;
		CinMessage cm = CinMessageReader.parse(body.getValue());
		this.iconId = cm.getHeader((byte) 1).getString();
		this.iconPath = prefix + iconId;
		this.fileId = cm.getHeader((byte) 2).getString();
		this.path = prefix + fileId;
		this.width = (int) cm.getHeader((byte) 4).getInt64();
		this.height = (int) cm.getHeader((byte) 5).getInt64();
		this.iconSize = (int) cm.getHeader((byte) 6).getInt64();
		this.fileSize = (int) cm.getHeader((byte) 7).getInt64();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getThumbStatus() {
		return thumbStatus;
	}

	public void setThumbStatus(int thumbStatus) {
		this.thumbStatus = thumbStatus;
	}

	public long getPackageId() {
		return packageId;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getPackageToken() {
		return packageToken;
	}

	public void setPackageToken(String packageToken) {
		this.packageToken = packageToken;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public int getIconSize() {
		return iconSize;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	/**
	 * An empty or null path and a missing file both give false. Otherwise the file counts as ready
	 * only when its length equals fileSize exactly, so 40 bytes on disk against a fileSize of 100
	 * reads as not ready.
	 */
	public boolean isFileReady() {
		if (TextUtils.isEmpty(path))
			return false;
		File f = new File(path);
		if (!f.exists())
			return false;
		return f.length() == fileSize;
	}
	/**
	 * Same check for the thumbnail, using iconPath and iconSize.
	 */
	public boolean isThumbReady() {
		if (TextUtils.isEmpty(iconPath))
			return false;
		File f = new File(iconPath);
		if (!f.exists())
			return false;
		return f.length() == iconSize;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.status);
		dest.writeInt(this.thumbStatus);
		dest.writeInt(this.currentSize);
		dest.writeLong(this.packageId);
		dest.writeString(this.packageToken);
		dest.writeString(this.fileId);
		dest.writeInt(this.fileSize);
		dest.writeString(this.path);
		// path, iconPath and iconId are written in this order, unlike their declaration order, and
		// createFromParcel reads them the same way.
		dest.writeString(this.iconPath);
		dest.writeString(this.iconId);
		dest.writeInt(this.iconSize);
		// isLocal goes out as one byte, 1 or 0; the reader treats only 1 as true.
		dest.writeByte((byte) (this.isLocal ? 1 : 0));
	}

	public static final Parcelable.Creator<EmoticonBean> CREATOR = new Parcelable.Creator<EmoticonBean>() {

		@Override
		public EmoticonBean createFromParcel(Parcel source) {
			// Fields are assigned directly rather than through setters, in exactly the order
			// writeToParcel writes them.
			EmoticonBean emoticon = new EmoticonBean();
			emoticon.id = (source.readInt());
			emoticon.width = (source.readInt());
			emoticon.height = (source.readInt());
			emoticon.status = (source.readInt());
			emoticon.thumbStatus = (source.readInt());
			emoticon.currentSize = (source.readInt());
			emoticon.packageId = (source.readLong());
			emoticon.packageToken = source.readString();
			emoticon.fileId = source.readString();
			emoticon.fileSize = source.readInt();
			emoticon.path = source.readString();
			emoticon.iconPath = source.readString();
			emoticon.iconId = source.readString();
			emoticon.iconSize = source.readInt();
			emoticon.isLocal = source.readByte() == 1;
			return emoticon;
		}

		@Override
		public EmoticonBean[] newArray(int size) {
			return new EmoticonBean[size];
		}
	};
}
