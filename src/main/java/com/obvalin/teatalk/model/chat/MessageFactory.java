/*
 * Builds chat message objects for new, incoming, draft, picture and bill-notice messages. The
 * private five-argument caeateMessage picks a MessageBase subclass from a numeric type code. When
 * a file path is given, it fills file and thumbnail data from files on disk, and then it stamps
 * the id, timestamps and direction. The public overloads only pass it different subsets of
 * arguments. A non-empty id is kept as is and gives direction 1 with only the local time set. The
 * other builders set the same basic fields directly.
 */
package com.obvalin.teatalk.model.chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.bitmap.BitmapUtils;
import com.android.api.utils.lang.FileUtils;
import com.android.api.utils.lang.LocalStringUtils;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.model.PictureInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MessageFactory {
    /**
     * Passing null for both paths selects the (int, String, String) overload, because null cannot
     * bind to int, so no file data is attached.
     */
    public static MessageBase createMessage(int messageType) {
	return caeateMessage(messageType, null, null);
    }

    public static MessageBase createMessage(int messageType, String hextId) {
	return caeateMessage(messageType, 0, null, null, hextId);
    }

    public static MessageBase caeateMessage(int messageType, String filePath, String thumbPath) {
	return caeateMessage(messageType, 0, filePath, thumbPath, null);
    }

    /**
     * A nonzero fileSize is stored without touching any file, through the branch taken when
     * filePath is empty.
     */
    public static MessageBase caeateMessage(int messageType, int fileSize, String hextId) {
	return caeateMessage(messageType, fileSize, null, null, hextId);
    }

    private static MessageBase caeateMessage(int messageType, int fileSize, String filePath, String thumbPath, String hextId) {

	MessageBase message = null;
	// Maps type codes to subclasses. Any code not listed, such as 7, falls to default and becomes
	// a MessageText, so message is never null after this switch.
	switch (messageType) {
	case 0:
	case 1:
	case 8:
	case 11:
	case 12:
	case 16:
	case 55:
	    message = new MessageText();
	    break;
	case 64:
	    message = new MessageOrganizeNotify();
	    break;
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 9:
	case 17:
	case 56:
	    message = new MessageMultiple();
	    break;
	case 10:
	case 58:
	    message = new MessageImages();
	    break;
	case 57:
	    message = new MessageBillNotify();
	    break;
	case 13:
	    message = new MessagePlainText();
	    break;
	case 14:
	    message = new MessageImageText();
	    break;
	case 15:/* 群发消息转发 */
	    message = new MessageForward();
	    break;
	case 20:/* 公共邮箱 */
	    message = new MessagePublicEmail();
	    break;
	default:
	    message = new MessageText();
	    break;
	}

	// The type is stored first because the checks below read it back through getType.
	message.setType(messageType);

	// parse multimedia message info
	if (!LocalStringUtils.isEmpty(filePath)) {
	    // hasThumb is decided by the created subclass. The thumbnail is recorded only when its
	    // file exists; otherwise the thumb fields stay unset.
	    if (message.hasThumb()) {
		// has thumb
		File file = new File(thumbPath);
		if (file.exists()) {
		    // The cast requires that the switch above created a MessageMultiple, or a subclass of
		    // it, for this type.
		    MessageMultiple mmm = (MessageMultiple) message;
		    mmm.setThumbPath(thumbPath);
		    // Types 3, 4 and 17 keep the thumb path and size but get no thumb id. Type 9 gets a
		    // _LOCATION suffix, and every other type gets _THUMB.
		    switch (messageType) {
		    case 3:
		    case 4:
		    case 17:
			break;
		    case 9:
			mmm.setThumbId(CinHelper.getHexUUID() + "_LOCATION");
			break;
		    default:
			mmm.setThumbId(CinHelper.getHexUUID() + "_THUMB");
			break;
		    }
		    mmm.setThumbFileSize((int) file.length());
		}
	    }
	    // has file
	    File file = new File(filePath);
	    if (file.exists()) {
		MessageMultiple mmm = (MessageMultiple) message;
		mmm.setFilePath(filePath);
		// File id suffix by type: 2, 10, 56 and 58 get _IMAGE; 4 and 17 get _FILE; 5 gets _VIDEO;
		// any other type gets a bare UUID.
		switch (messageType) {
		case 2:
		case 10:
		case 56:
		case 58:
		    mmm.setFileId(CinHelper.getHexUUID() + "_IMAGE");
		    break;
		case 4:
		case 17:
		    mmm.setFileId(CinHelper.getHexUUID() + "_FILE");
		    break;
		case 5:
		    mmm.setFileId(CinHelper.getHexUUID() + "_VIDEO");
		    break;
		default:
		    mmm.setFileId(CinHelper.getHexUUID());
		    break;
		}
		// Size and name come from the file on disk. On this branch the fileSize argument is
		// ignored.
		mmm.setFileSize((int) file.length());
		mmm.setFileName(file.getName());
	    }
	} else {
	    // Zero means no size is known, so the setter is skipped. The cast again needs a
	    // MessageMultiple.
	    if (fileSize != 0) {
		((MessageMultiple) message).setFileSize(fileSize);
	    }
	}

	// basic information
	if (LocalStringUtils.isEmpty(hextId)) {
	    message.setMessageId(CinHelper.getHexUUID());
	    message.setDatetime(System.currentTimeMillis());
	    message.setLocalDatetime(message.getDateTime());
	    // Only types 1 and 11 get direction 1 here; for example, type 0 gets 0.
	    if (1 == message.getType() || 11 == message.getType()) {
		message.setDirection(1);
	    } else {
		message.setDirection(0);
	    }
	    if (3 == message.getType()) {
		((MessageMultiple) message).setRate(4);
	    }
	    message.setRead(true);
	} else {
	    // A supplied id is kept. Only the local time is stamped and direction is forced to 1; the
	    // datetime and read flag are left untouched.
	    message.setMessageId(hextId);
	    message.setLocalDatetime(System.currentTimeMillis());
	    message.setDirection(1);
	}

	return message;
    }

    /**
     * Sets the same basic fields as a new message, plus message status 4.
     */
    public static MessageDraft createMessage(String content) {
	MessageDraft message = new MessageDraft();
	message.setMessageId(CinHelper.getHexUUID());
	message.setContent(content);
	message.setRead(true);
	message.setDatetime(System.currentTimeMillis());
	message.setLocalDatetime(message.getDateTime());
	message.setDirection(0);
	message.setMsgStatus(4);
	return message;
    }

    public static MessageDraft createMessageDraft(String content, byte[] multimedia) {
	MessageDraft message = new MessageDraft();
	message.setMessageId(CinHelper.getHexUUID());
	message.setContent(content);
	message.setMultimedia(multimedia);
	message.setRead(true);
	message.setDatetime(System.currentTimeMillis());
	message.setLocalDatetime(message.getDateTime());
	message.setDirection(0);
	message.setMsgStatus(4);
	return message;
    }

    public static MessageImages createMessage(String hextId, List<ClientImageInfo> imgInfos) {
	MessageImages message = new MessageImages();

	// The type is fixed to 10 before the check below, so a new message always gets direction 0.
	message.setType(10);

	// basic information
	if (LocalStringUtils.isEmpty(hextId)) {
	    message.setMessageId(CinHelper.getHexUUID());
	    message.setDatetime(System.currentTimeMillis());
	    message.setLocalDatetime(message.getDateTime());
	    if (1 == message.getType()) {
		message.setDirection(1);
	    } else {
		message.setDirection(0);
	    }
	    message.setRead(true);
	} else {
	    message.setMessageId(hextId);
	    message.setLocalDatetime(System.currentTimeMillis());
	    message.setDirection(1);
	}
	// A null list leaves the images as the constructor set them.
	if (imgInfos != null) {
	    message.setImgInfos(imgInfos);
	}
	return message;
    }

    public static MessageImages createRichTextMessage(String hextId, List<ClientImageInfo> imgInfos, String content) {
	MessageImages message = new MessageImages();
	// Type 58 carries both text content and an image list. The direction check below resolves to
	// 0, as in the type 10 builder.
	message.setType(58);
	message.setContent(content);
	// basic information
	if (LocalStringUtils.isEmpty(hextId)) {
	    message.setMessageId(CinHelper.getHexUUID());
	    message.setDatetime(System.currentTimeMillis());
	    message.setLocalDatetime(message.getDateTime());
	    if (1 == message.getType()) {
		message.setDirection(1);
	    } else {
		message.setDirection(0);
	    }
	    message.setRead(true);
	} else {
	    message.setMessageId(hextId);
	    message.setLocalDatetime(System.currentTimeMillis());
	    message.setDirection(1);
	}
	if (imgInfos != null) {
	    message.setImgInfos(imgInfos);
	}
	return message;
    }

    public static MessageBase createMessage(Context context, PictureInfo pictureInfo, String thumbPath, String hextId) {

	// The source picture must exist; otherwise null is returned and nothing is written.
	File file = new File(pictureInfo.path);

	if (file.exists()) {
	    MessageMultiple mmm = new MessageMultiple();
	    mmm.setType(2);

	    // basic information
	    mmm.setMessageId(CinHelper.getHexUUID());
	    mmm.setDatetime(System.currentTimeMillis());
	    mmm.setLocalDatetime(mmm.getDateTime());

	    // One UUID serves as the file id, as the saved file's base name and as the message's file
	    // name.
	    String fileNameUUID = CinHelper.getHexUUID();

	    String fileId = fileNameUUID;
	    mmm.setFileId(fileId + "_IMAGE");

	    byte[] data;
	    // An unrotated picture is compressed directly with the limit 921600. A rotated one is
	    // compressed with the same limit, decoded, rotated by degree and re-encoded at quality 75.
	    if (pictureInfo.degree == 0) {
		data = BitmapUtils.getCompressedImage(context, pictureInfo.path, 921600);
	    } else {
		byte[] compressed = BitmapUtils.getCompressedImage(RCSAppContext.getInstance().getContext(), pictureInfo.path, 921600);
		Bitmap bitmap = BitmapUtils.loadBitmap(compressed);
		Bitmap rotatedBitmap = BitmapUtils.rotaingImageView(pictureInfo.degree, bitmap);
		data = BitmapUtils.bitmap2byteArray(rotatedBitmap, 75);
	    }
	    String imagePath = DirectoryBuilder.DIR_IMAGE + fileId + ".jpg";
	    // A failed write is only printed. The message still points at imagePath and reports the
	    // size of the in-memory data.
	    try {
		FileUtils.saveByteToSDCard(context, new File(imagePath), data);
	    } catch (IOException e) {
		e.printStackTrace();
	    }

	    // The file size is the length of the compressed bytes, not of the source file.
	    mmm.setFileSize(data.length);
	    mmm.setFileName(fileNameUUID);

	    mmm.setFilePath(imagePath);

	    // 发送方的信息
	    mmm.setRead(true);

	    // The thumb id is built from hextId, not from a new UUID. A missing thumb file leaves the
	    // thumb fields unset.
	    File thumbFile = new File(thumbPath);
	    if (thumbFile.exists()) {
		mmm.setThumbId(hextId + "_THUMB");
		mmm.setThumbPath(thumbPath);
		mmm.setThumbFileSize((int) thumbFile.length());
	    }

	    // The origin fields refer to the untouched source file and its size on disk.
	    if (pictureInfo.isOrigin) {
		mmm.setOriginId(CinHelper.getHexUUID() + "_SRCIMAGE");
		mmm.setOriginPath(pictureInfo.path);
		mmm.setOriginSize((int) file.length());
	    }

	    return mmm;
	} else {
	    return null;
	}
    }

    public static MessageBase createMessageBillNotify(String text, long to, long from, long sequence, byte[] messageId, long createTime) {
	MessageBillNotify message = new MessageBillNotify();
	// A null or empty id array leaves the message id unset.
	if (messageId != null && messageId.length > 0) {
	    message.setMessageId(CinHelper.bytes2Hex(messageId));
	}
	// The supplied createTime becomes the local time, while the datetime is the moment this method
	// runs.
	message.setLocalDatetime(createTime);
	message.setDatetime(System.currentTimeMillis());
	message.setDirection(1);
	message.setSequence(sequence);
	message.setContent(text);
	message.setTo(to);
	message.setFrom(from);
	message.setType(57);
	return message;
    }

}
