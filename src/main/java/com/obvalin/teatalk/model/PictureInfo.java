package com.obvalin.teatalk.model;

import java.io.Serializable;

/**
 * Media file entry. It is Serializable, so changing fields affects stored or passed instances that
 * share serialVersionUID.
 */
public class PictureInfo implements Serializable {

	private static final long serialVersionUID = -991794287139853874L;
	/** The full path of file,or name of file */
	public String path;
	/** The name of the folder where the file is */
	public String folder;
	/** The name of file */
	public String name;
	public String mimeType;
	/** The size of file */
	public long size;
	/** The length of the audio and video files */
	public long duration;
	/**
	 * 只是临时保存用
	 */
	public int degree;
	/**
	 * Selection state for the UI and whether to send the original file; both start as false.
	 */
	public boolean isSelected = false;
	public boolean isOrigin = false;

}
