/*
 * Holds a forwarded image-and-text item and converts it to and from the byte format built with
 * CinMessage. Scalar fields travel as numbered headers. The description and the url each travel as
 * a nested method-2 message inside a body, marked by header 1 or 2. getMultimedia and
 * setMultimedia form one pair, which keeps publicMessageId under header 0x10. toBlob and
 * parseFromBlob form another pair, which puts the inherited mId under that header and adds header
 * 10 with value 13. Thumbnail helpers derive the image path, check a download against imageSize
 * and start a download through the app's current session.
 */
package com.obvalin.teatalk.model.chat;

import android.text.TextUtils;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.DirectoryBuilder;

import java.io.File;

/**
 * 转发图文混合包，背后对应的blob（codeid=13）
 * <p>
 * 图文内容以头信息保存，描述和链接各以一个子包作为消息体存放。
 */
public class MessageForward extends MessageBase {
	private static final long serialVersionUID = 1L;
	
	private String title = null;
	private String imageId = null;
	private String description = null;
	private String url = null;

	/**
	 * These header codes are shared by all four conversion methods, so a writer and its parser
	 * must use the same code for each field.
	 */
	private static final byte HEADER_TITLE = 0x01;
	private static final byte HEADER_IMAGEID = 0x02;
	private static final byte HEADER_IMAGESIZE = 0x03;
	private static final byte HEADER_DESCRIPTION = 0x04;

	// 平台ID
	private static final byte HEADER_PLATFORMID = 0x05;
	// 平台名称
	private static final byte HEADER_PLATFORMNAME = 0x06;
	// 图文类型
	private static final byte HEADER_IMAGETEXTTYPE = 0x07;
	// 素材路径
	private static final byte HEADER_IMAGETHUMBPATH = 0x08;
	// 状态信息(图片)
	private static final byte HEADER_IMAGETHUMBSTATUS = 0x09;
	// 消息ID
	private static final byte HEADER_PUBLICMESSAGEID = 0x10;

	/**
	 * Compared with the downloaded file's length in isThumbReady.
	 */
	private long imageSize; // 图片文件字节大小
	private long platformId;
	private String platformName;
	private long imagetextType;
	private String imagePath;
	private String publicMessageId;
	/**
	 * Starts at 0 and is carried under header 0x09.
	 */
	private long mImageStatus = 0;

	public long getmImageStatus() {
	    return mImageStatus;
	}

	public void setmImageStatus(long mImageStatus) {
	    this.mImageStatus = mImageStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public long getImageSize() {
		return imageSize;
	}

	public void setImageSize(long imageSize) {
		this.imageSize = imageSize;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(long platformId) {
		this.platformId = platformId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public long getImagetextType() {
		return imagetextType;
	}

	public void setImagetextType(long imagetextType) {
		this.imagetextType = imagetextType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getPublicMessageId() {
		return publicMessageId;
	}

	public void setPublicMessageId(String publicMessageId) {
		this.publicMessageId = publicMessageId;
	}

	@Override
	public String getFromID() {
		// Always null for this message kind.
		return null;
	}

	@Override
	public byte[] getMultimedia() {
		// Method 31 marks this encoding. The description is written twice, once as a header and
		// once inside a body.
		CinMessage cm = new CinMessage((byte) 31);
		cm.addHeader(new CinHeader(HEADER_TITLE, title));
		cm.addHeader(new CinHeader(HEADER_IMAGEID, imageId));
		cm.addHeader(new CinHeader(HEADER_IMAGESIZE, imageSize));
		cm.addHeader(new CinHeader(HEADER_DESCRIPTION, description));
		cm.addHeader(new CinHeader(HEADER_PLATFORMID, platformId));
		cm.addHeader(new CinHeader(HEADER_PLATFORMNAME, platformName));
		cm.addHeader(new CinHeader(HEADER_IMAGETEXTTYPE, imagetextType));
		cm.addHeader(new CinHeader(HEADER_IMAGETHUMBPATH, imagePath));
		cm.addHeader(new CinHeader(HEADER_IMAGETHUMBSTATUS, mImageStatus));
		cm.addHeader(new CinHeader(HEADER_PUBLICMESSAGEID, publicMessageId));

		// Each nested message carries a single header with value 1: header 1 for the description,
		// header 2 for the url. The parsers use whichever of the two headers is present to route
		// the body.
		CinMessage mm1 = new CinMessage((byte) 2);
		mm1.addHeader(new CinHeader((byte) 1, 1L));
		mm1.addBody(new CinBody(description));

		CinMessage mm2 = new CinMessage((byte) 2);
		mm2.addHeader(new CinHeader((byte) 2, 1L));
		mm2.addBody(new CinBody(url));

		cm.addBody(new CinBody(mm1.toBytes()));
		cm.addBody(new CinBody(mm2.toBytes()));
		return cm.toBytes();
	}

	public byte[] toBlob() {
		// Method 98 differs from getMultimedia in two ways: header 0x10 holds mId instead of
		// publicMessageId, and an extra header 10 carries the byte value 13.
		CinMessage cm = new CinMessage((byte) 98);
		cm.addHeader(new CinHeader(HEADER_TITLE, title));
		cm.addHeader(new CinHeader(HEADER_IMAGEID, imageId));
		cm.addHeader(new CinHeader(HEADER_IMAGESIZE, imageSize));
		cm.addHeader(new CinHeader(HEADER_DESCRIPTION, description));
		cm.addHeader(new CinHeader(HEADER_PLATFORMID, platformId));
		cm.addHeader(new CinHeader(HEADER_PLATFORMNAME, platformName));
		cm.addHeader(new CinHeader(HEADER_IMAGETEXTTYPE, imagetextType));
		cm.addHeader(new CinHeader(HEADER_IMAGETHUMBPATH, imagePath));
		cm.addHeader(new CinHeader(HEADER_IMAGETHUMBSTATUS, mImageStatus));
		cm.addHeader(new CinHeader(HEADER_PUBLICMESSAGEID, mId));
		cm.addHeader(new CinHeader((byte) 10, (byte) 13));
		

		CinMessage mm1 = new CinMessage((byte) 2);
		mm1.addHeader(new CinHeader((byte) 1, 1L));
		mm1.addBody(new CinBody(description));

		CinMessage mm2 = new CinMessage((byte) 2);
		mm2.addHeader(new CinHeader((byte) 2, 1L));
		mm2.addBody(new CinBody(url));

		cm.addBody(new CinBody(mm1.toBytes()));
		cm.addBody(new CinBody(mm2.toBytes()));
		return cm.toBytes();
	}

	@Override
	public void setMultimedia(byte[] array) {
		// Headers are read first and bodies after, so a description body overrides the description
		// header. Unknown header codes, such as the 10 written by toBlob, are ignored.
		CinMessage cm = CinMessageReader.parse(array);
		for (CinHeader ch : cm.getHeaders()) {
			switch (ch.getType()) {
			case HEADER_TITLE:
				title = ch.getString();
				break;
			case HEADER_IMAGEID:
				imageId = ch.getString();
				break;
			case HEADER_IMAGESIZE:
				imageSize = ch.getInt64();
				break;
			case HEADER_DESCRIPTION:
				description = ch.getString();
				break;
			case HEADER_PLATFORMID:
				platformId = ch.getInt64();
				break;
			case HEADER_PLATFORMNAME:
				platformName = ch.getString();
				break;
			case HEADER_IMAGETEXTTYPE:
				imagetextType = ch.getInt64();
				break;
			case HEADER_IMAGETHUMBPATH:
				imagePath = ch.getString();
				break;
			case HEADER_IMAGETHUMBSTATUS:
				mImageStatus = ch.getInt64();
				break;
			case HEADER_PUBLICMESSAGEID:
				publicMessageId = ch.getString();
				break;
			default:
				break;
			}
		}

		// A body with header 1 sets the description and one with header 2 sets the url. A body
		// with neither header, or with no inner body, changes nothing, and a later body of the
		// same kind wins.
		for (int i = 0; i < cm.getBodys().size(); i++) {
			CinMessage mm1 = CinHelper.parseMsgFromBody(cm.getBodys().get(i));
			if (mm1.getHeader((byte) 1) != null && mm1.getBody() != null) {
				description = mm1.getBody().getString();
			} else if (mm1.getHeader((byte) 2) != null && mm1.getBody() != null) {
				url = mm1.getBody().getString();
			}
		}
	}

	public void setDefaultImagePath() {
		// Without a thumb the path is left as is. With one it becomes DIR_IMAGE + imageId + .jpg;
		// for example, id abc gives DIR_IMAGE + abc.jpg.
		if (hasThumb()) {
			imagePath = getDefaultThumbPath(imageId);
		}
	}

	public static String getDefaultThumbPath(String id) {
		return DirectoryBuilder.DIR_IMAGE + id + ".jpg";
	}

	/**
	 * 检测缩略图是否已经下载完毕
	 * 
	 * @return 是否已下载完毕
	 */
	public boolean isThumbReady() {
		// Ready only when the path is set, the file exists and its length equals imageSize
		// exactly. A partly written file, such as 4096 of 8192 bytes, counts as not ready.
		if (TextUtils.isEmpty(imagePath)) {
			return false;
		}
		File image = new File(imagePath);
		if (!image.exists()) {
			return false;
		}
		return image.length() == imageSize;
	}

	public void requestDownloadThumb() {
		// Status 4 or 2 stops a new request. Status 2 is set before the download call, so repeated
		// calls return here until the status changes.
		if (getThumbStatus() == 4 
				|| getThumbStatus() == 2) {
			return;
		}
		RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
		// Without a current session no download starts and the status is left unchanged.
		if (session == null) {
		    return;
		}
		Trace.T();
		setThumbStatus(2);
		RCSAppContext.getInstance().getAidlManager().downloadMsgFile(session.getSessionId(), getMessageId(), 1, -1);
	}
	
	/**
	 * Mirrors setMultimedia for the toBlob layout, except that header 0x10 fills mId instead of
	 * publicMessageId. The caller passes a CinMessage that is already parsed.
	 */
	public void parseFromBlob(CinMessage cm) {
		for (CinHeader ch : cm.getHeaders()) {
			switch (ch.getType()) {
			case HEADER_TITLE:
				title = ch.getString();
				break;
			case HEADER_IMAGEID:
				imageId = ch.getString();
				break;
			case HEADER_IMAGESIZE:
				imageSize = ch.getInt64();
				break;
			case HEADER_DESCRIPTION:
				description = ch.getString();
				break;
			case HEADER_PLATFORMID:
				platformId = ch.getInt64();
				break;
			case HEADER_PLATFORMNAME:
				platformName = ch.getString();
				break;
			case HEADER_IMAGETEXTTYPE:
				imagetextType = ch.getInt64();
				break;
			case HEADER_IMAGETHUMBPATH:
				imagePath = ch.getString();
				break;
			case HEADER_IMAGETHUMBSTATUS:
				mImageStatus = ch.getInt64();
				break;
			case HEADER_PUBLICMESSAGEID:
				mId = ch.getString();
				break;
			default:
				break;
			}
		}

		for (int i = 0; i < cm.getBodys().size(); i++) {
			CinMessage mm1 = CinHelper.parseMsgFromBody(cm.getBodys().get(i));
			if (mm1.getHeader((byte) 1) != null && mm1.getBody() != null) {
				description = mm1.getBody().getString();
			} else if (mm1.getHeader((byte) 2) != null && mm1.getBody() != null) {
				url = mm1.getBody().getString();
			}
		}
	}
}
