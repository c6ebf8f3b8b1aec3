/*
 * Describes an image transfer: ids, sizes and a name for the main file, its thumbnail and an
 * optional origin image, plus local file paths and two status ints. It has two encodings. toBody
 * and parseFromBody use only the server headers 0x01 to 0x07. toBody4Blob and parseFromBlob put
 * the three paths and two statuses, under header types 123 to 127, on top of those. The
 * isThumbReady, isFileReady and isOriginReady checks compare a local file's length with the
 * recorded size to tell whether the file is complete on disk.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;

import java.io.File;

public class ClientImageInfo {
	/**
	 * Local-only header types sit at 123 to 127, apart from the server types 0x01 to 0x07, so
	 * parseFromBlob can read both sets from one message without a collision.
	 */
	private static final byte HEADER_THUMB_PATH = 127;
	private static final byte HEADER_FILE_PATH = 126;
	private static final byte HEADER_ORIGIN_PATH = 125;
	private static final byte HEADER_THUMB_STATUS = 124;
	private static final byte HEADER_FILE_STATUS = 123;

	private String mFileId;
	private int mFileSize;
	private String mFileName;

	private String mThumbId;
	private int mThumbSize;

	// use origin photo.
	private String mOriginId;
	private int mOriginSize;

	private String mFilePath;
	private String mOriginPath;
	private String mThumbPath;

	/**
	 * Both statuses start at 0 and are carried only by the blob encoding, never by toBody.
	 */
	private int mFileStatus = 0;
	private int mThumbStatus = 0;

	public ClientImageInfo() {

	}

	public ClientImageInfo(String fileId, int fileSize, String fileName,
			String thumbId, int thumbSize) {
		mFileId = fileId;
		mFileSize = fileSize;
		mFileName = fileName;
		mThumbId = thumbId;
		mThumbSize = thumbSize;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void setThumbPath(String thumbPath) {
		mThumbPath = thumbPath;
	}

	/**
	 * Starts from the full server message so that a blob holds everything parseFromBlob restores:
	 * server fields, the three paths and both statuses.
	 */
	public CinBody toBody4Blob() {
		CinMessage msg = toServerMessage();
		msg.addHeader(new CinHeader(HEADER_THUMB_PATH, mThumbPath));
		msg.addHeader(new CinHeader(HEADER_FILE_PATH, mFilePath));
		msg.addHeader(new CinHeader(HEADER_ORIGIN_PATH, mOriginPath));
		msg.addHeader(new CinHeader(HEADER_THUMB_STATUS, mThumbStatus));
		msg.addHeader(new CinHeader(HEADER_FILE_STATUS, mFileStatus));
		return new CinBody(msg.toBytes());
	}

	/**
	 * Decodes the raw body bytes with CinMessageReader, unlike parseFromBody, which uses
	 * CinHelper. It then walks the headers twice: once for the server fields and once for the
	 * local ones.
	 */
	public void parseFromBlob(CinBody body) {
		CinMessage msg = CinMessageReader.parse(body.getValue());

		parseFromServerBody(msg);

		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case HEADER_THUMB_PATH:
				mThumbPath = header.getString();
				break;
			case HEADER_FILE_PATH:
				mFilePath = header.getString();
				break;
			case HEADER_ORIGIN_PATH:
				mOriginPath = header.getString();
				break;
			case HEADER_THUMB_STATUS:
				// A 64-bit header value is narrowed to int, so a value outside the int range wraps
				// instead of failing.
				mThumbStatus = (int) header.getInt64();
				break;
			case HEADER_FILE_STATUS:
				mFileStatus = (int) header.getInt64();
				break;
			}
		}
	}

	public CinBody toBody() {
		CinMessage msg = toServerMessage();
		return new CinBody(msg.toBytes());
	}

	/**
	 * All seven server headers are added every time, even when the origin id is unset or a size is
	 * 0.
	 */
	private CinMessage toServerMessage() {
		CinMessage msg = new CinMessage((byte) 0x01);
		msg.addHeader(new CinHeader((byte) 0x01, mFileId));
		msg.addHeader(new CinHeader((byte) 0x02, mFileSize));
		msg.addHeader(new CinHeader((byte) 0x03, mFileName));
		msg.addHeader(new CinHeader((byte) 0x04, mThumbId));
		msg.addHeader(new CinHeader((byte) 0x05, mThumbSize));
		msg.addHeader(new CinHeader((byte) 0x06, mOriginId));
		msg.addHeader(new CinHeader((byte) 0x07, mOriginSize));
		return msg;
	}

	private void parseFromServerBody(CinMessage msg) {
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case 0x01:
				mFileId = header.getString();
				break;
			case 0x02:
				mFileSize = (int) header.getInt64();
				break;
			case 0x03:
				mFileName = header.getString();
				break;
			case 0x04:
				mThumbId = header.getString();
				break;
			case 0x05:
				mThumbSize = (int) header.getInt64();
				break;
			case 0x06:
				mOriginId = header.getString();
				break;
			case 0x07:
				mOriginSize = (int) header.getInt64();
				break;
			}
		}
	}

	/**
	 * Reads only the server headers, so the paths and statuses already on this object are left
	 * untouched.
	 */
	public void parseFromBody(CinBody body) {
		CinMessage msg = CinHelper.parseMsgFromBody(body);
		parseFromServerBody(msg);
	}

	public String getFileId() {
		return mFileId;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public int getFileSize() {
		return mFileSize;
	}

	public String getThumbId() {
		return mThumbId;
	}

	public String getThumbPath() {
		return mThumbPath;
	}

	public int getThumbSize() {
		return mThumbSize;
	}

	public String getFileName() {
		return mFileName;
	}

	/**
	 * True only when an origin id is present, as judged by CinHelper.isEmpty.
	 */
	public boolean isOrigin() {
		return !CinHelper.isEmpty(mOriginId);
	}

	public String getOriginId() {
		return mOriginId;
	}

	public void setOriginId(String mOriginId) {
		this.mOriginId = mOriginId;
	}

	public String getOriginPath() {
		return mOriginPath;
	}

	public void setOriginPath(String mOriginPath) {
		this.mOriginPath = mOriginPath;
	}

	public int getOriginSize() {
		return mOriginSize;
	}

	public void setOriginSize(int mOriginSize) {
		this.mOriginSize = mOriginSize;
	}

	public int getFileStatus() {
		return mFileStatus;
	}

	public void setFileStatus(int fileStatus) {
		mFileStatus = fileStatus;
	}

	public int getThumbStatus() {
		return mThumbStatus;
	}

	public void setThumbStatus(int thumbStatus) {
		mThumbStatus = thumbStatus;
	}

	/**
	 * Ready means the path is set, the file exists and its length equals mThumbSize exactly. With
	 * mThumbSize 2048, a file of 2048 bytes gives true, while a partial file of 1000 bytes gives
	 * false.
	 */
	public boolean isThumbReady() {
		if (CinHelper.isEmpty(mThumbPath)) {
			return false;
		} else {
			File localFile = new File(mThumbPath);
			if (!localFile.exists()) {
				return false;
			} else {
				return localFile.length() == mThumbSize;
			}
		}
	}

	/**
	 * Unlike the thumb and origin checks, this one does its own path test: it rejects null, a path
	 * that is blank after trimming, and the literal text "null". After that it applies the same
	 * exists-and-length test against mFileSize.
	 */
	public boolean isFileReady() {
		if (mFilePath == null || "".equals(mFilePath.trim())
				|| "null".equals(mFilePath)) {
			return false;
		} else {
			File localFile = new File(mFilePath);
			if (!localFile.exists()) {
				return false;
			} else {
				return localFile.length() == mFileSize;
			}
		}
	}

	/**
	 * The same test as isThumbReady, applied to the origin path and mOriginSize.
	 */
	public boolean isOriginReady() {
		if (CinHelper.isEmpty(mOriginPath)) {
			return false;
		} else {
			File localFile = new File(mOriginPath);
			if (!localFile.exists()) {
				return false;
			} else {
				return localFile.length() == mOriginSize;
			}
		}
	}

	public void setThumbId(String thumbId) {
		this.mThumbId = thumbId;
	}

	public void setThumbSize(int thumbSize) {
		this.mThumbSize = thumbSize;
	}

	public void setFileId(String fileId) {
		this.mFileId = fileId;
	}

	public void setFileSize(int fileSize) {
		this.mFileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}
}
