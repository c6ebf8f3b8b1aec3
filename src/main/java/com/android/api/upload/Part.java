/*
 * Holds the upload status of a single file: where it is read from, its name, its total size, how
 * many bytes have gone out, a state code and the upload task that owns it. The upload connection
 * sets the state and advances curLength as it writes the file. isPartFinished compares that
 * progress with the size given to setSize.
 */
package com.android.api.upload;

import java.io.Serializable;

public class Part implements Serializable {

	/**
	 * Owning task; the upload connection reads its uuid for every callback, so it must be set
	 * before a Part built with the two-argument constructor is uploaded.
	 */
	private AbstractUploadTask resource = null;

	// 文件总尺寸
	private long size = -1;
	// 当前值
	private long curLength = 0;
	// 文件状态
	private int state = -1;
	// 文件路径
	private String filePath = null;
	private String serverPath = "";
	// 文件名
	private String fileName = null;

	public Part(AbstractUploadTask resource, String filePath, String fileName) {
		this.filePath = filePath;
		this.fileName = fileName;
		this.resource = resource;
	}

	public Part(String filePath, String fileName) {
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public boolean isPartFinished() {
		// With size 1000, a curLength of 999 gives false and 1000 gives true; while size is still
		// -1 any non-negative curLength counts as finished.
		return curLength >= size;
	}

	public String getServerPaht() {
		return serverPath;
	}

	public void setServerPaht(String serverPath) {
		this.serverPath = serverPath;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Part[");
		sb.append("path:" + filePath);
		sb.append("size:" + size + "|");
		sb.append("]");
		return sb.toString();
	}

	public long getSize() {
		return size;
	}

	public long getCurLength() {
		return curLength;
	}

	public void setCurLength(long curLength) {
		this.curLength = curLength;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public AbstractUploadTask getResource() {
		return resource;
	}

	public void setResource(AbstractUploadTask resource) {
		this.resource = resource;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void reset() {
		// Puts progress at -1, below any size of zero or more, so isPartFinished reports false
		// again.
		curLength = -1;
		state = -1;
	}
}
