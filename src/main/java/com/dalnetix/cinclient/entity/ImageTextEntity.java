/*
 * Serializable bean for one article item: plain getters and setters, plus isThumbReady, which
 * compares the file at imagePath with the expected byte count in imageSize.
 */
package com.dalnetix.cinclient.entity;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * One item of an image-text (article) message.
 */
public class ImageTextEntity implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String imageId;
	/**
	 * Expected byte size of the file at imagePath; isThumbReady needs the file length to match it
	 * exactly.
	 */
	private long imageSize;
	private long date;
	private String description;
	private long orderId;
	private long model;
	private long imagetextType;
	private String messageId;
	private String url;
	private String recommendTime;
	private String imageUrl;
	/**
	 * Local file path; when it is null or empty there is no file to check, and isThumbReady
	 * returns false.
	 */
	private String imagePath;
	private long thumbStatus;

	/** The thumb is ready when its file exists with exactly imageSize bytes. */
	public boolean isThumbReady() {
		if (TextUtils.isEmpty(imagePath)) {
			return false;
		}
		File f = new File(imagePath);
		// A partly written file fails the check: 2048 bytes on disk against an imageSize of 4096
		// gives false, and a missing file fails exists first.
		return f.exists() && f.length() == imageSize;
	}

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImageId() { return imageId; }
	public void setImageId(String imageId) { this.imageId = imageId; }
	public long getImageSize() { return imageSize; }
	public void setImageSize(long imageSize) { this.imageSize = imageSize; }
	public long getDate() { return date; }
	public void setDate(long date) { this.date = date; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public long getOrderId() { return orderId; }
	public void setOrderId(long orderId) { this.orderId = orderId; }
	public long getModel() { return model; }
	public void setModel(long model) { this.model = model; }
	public long getImagetextType() { return imagetextType; }
	public void setImagetextType(long imagetextType) { this.imagetextType = imagetextType; }
	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getRecommendTime() { return recommendTime; }
	public void setRecommendTime(String recommendTime) { this.recommendTime = recommendTime; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getImagePath() { return imagePath; }
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }
	public long getThumbStatus() { return thumbStatus; }
	public void setThumbStatus(long thumbStatus) { this.thumbStatus = thumbStatus; }
}
