/*
 * Describes one chat image or video attachment as three copies (thumbnail, sent file and
 * original), each with an id, a byte size and a local path, plus status and download fields.
 * Constructors either create the local files (compressing a picked image and writing a thumbnail,
 * or grabbing a video frame as the thumbnail) or copy fields from a MessageMultiple or
 * ClientImageInfo, filling missing original data from the file copy. toBlob and its voice and
 * video variants pack the thumbnail and file fields into a CinMessage, and parseFromBlob reads
 * them back. The static helpers read image bounds and produce a downsampled JPEG byte array.
 */
package com.obvalin.teatalk.model.chat;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.android.DipPixUtil;
import com.android.api.utils.bitmap.BitmapUtils;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.model.PictureInfo;
import com.obvalin.teatalkavsdk.IMControl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class ImageInfo implements Serializable{
	public String messageId;
	public String thumbId;
	public int thumbSize;
	public String thumbPath;//缩略图的地址

	public String fileId;
	public int fileSize;
	public String filePath;

	public String originId;
	public int originSize;
	public String originPath;

	public int thumbStatus;//缩略图的状态
	public int fileStatus;
	public int currentSize;
	public int direction;

	public static final int UNDOWNLOAD=0;
	public static final int DOWNLOADING=1;
	public static final int DOWNLOADING_ORIGIN=2;

	public boolean isDownloadingOrigin;//原图下载中
	public boolean hasOrigin;//原图是否存在服务器
	public int downloadType;//下载状态
	public ImageInfo(){

	}

	public boolean isThumbExist(){
		return isFileExist(thumbPath, thumbSize);
	}
	public boolean isFileExist(){
		return isFileExist(filePath, fileSize);
	}
	public boolean isOriginExist(){
		return isFileExist(originPath, originSize);
	}
	/**
	 * A copy counts as present only if its path is non-empty, the file exists and its length
	 * equals the recorded size. A download that stopped at 500 of 1000 expected bytes reports
	 * false, so partial files are treated as missing.
	 */
	private boolean isFileExist(String path,int size){

		if(TextUtils.isEmpty(path)){
			return false;
		}
		File originFile= new File(path);
		if(!originFile.exists()){
			return false;
		}
		if(originFile.length()!=size){
			return false;
		}
		return true;
	}

	/**
	 * Set to -1 by the MessageMultiple constructor and given by the caller in the ClientImageInfo
	 * constructor; the other constructors leave it at 0.
	 */
	public int index;
	/**
	 * Parameter order selects the work: (Context, PictureInfo) builds an image, while the
	 * (PictureInfo, Context) constructors build a video thumbnail.
	 */
	public ImageInfo(Context context,PictureInfo pInfo){
		this(context,pInfo, DirectoryBuilder.DIR_IMAGE);
	}

	public ImageInfo(Context context,PictureInfo pInfo,String dir) {

		buildImage(context, pInfo,dir);
	}
	/**
	 * 构建图片文件,并保存到SD卡
	 * @param pInfo
	 */
	public void buildImage(Context context, PictureInfo pInfo,String dir){
		// Two separate random hex ids are drawn, so the image and its thumbnail get different file
		// names.
		fileId=CinHelper.getHexUUID();
		thumbId=CinHelper.getHexUUID();
		String path = pInfo.path;
		//按尺寸压缩
		byte[] data= BitmapUtils.getCompressedImage(context, path, 960*960);
		// fileSize is the compressed byte count, which isFileExist later compares with the written
		// file's length.
		fileSize = data.length;
		// dir is joined by plain concatenation, so it must end with a path separator.
		filePath = dir + fileId + ".jpg";
		File file=null;
		try {
			file = new File(filePath);
			FileUtils.saveByteToSDCard(context, file, data);
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		// The thumbnail is decoded back from the file just written rather than from the picked
		// path, so the save must come first; quality 90 and a 200 by 200 target are passed on.
		data=ImageInfo.getResizedImageData(context, Uri.fromFile(file), 90, 200, 200);
		// If no thumbnail can be produced, the thumb fields keep their defaults (null path, size
		// 0), so isThumbExist reports false.
		if (data == null) {
			return;
		}
		thumbSize = data.length;
		thumbPath = dir + thumbId + "_Thumb.jpg";
		try {
			FileUtils.saveByteToSDCard(context,new File(thumbPath), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public ImageInfo(PictureInfo pInfo,Context context) {
		this(pInfo, context, DirectoryBuilder.DIR_IMAGE);
	}
	public ImageInfo(PictureInfo pInfo,Context context,String dir) {
		buildVideo(pInfo,context,dir);
	}
	public void buildVideo(PictureInfo pInfo,Context context,String dir)
	{
		fileId=CinHelper.getHexUUID();
		thumbId=CinHelper.getHexUUID();
			// The video itself is not copied: filePath points at the picked file, and its long
			// size is narrowed to int.
			fileSize = (int) pInfo.size;
			filePath = pInfo.path;
		// A thumbnail is written only when a frame can be taken; otherwise thumbPath stays null.
		Bitmap bitmap = IMControl.getVideoFrame(filePath, null);
		if(bitmap != null)
		{
			ByteArrayOutputStream ops = new ByteArrayOutputStream();
			// The frame is encoded as JPEG at quality 100, and that byte count becomes thumbSize.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ops);
			byte[] bdata = ops.toByteArray();
			thumbSize = bdata.length;
			thumbPath = dir + thumbId + "_thumb.jpg";
			try {
				FileUtils.saveByteToSDCard(context,new File(thumbPath), bdata);
			} catch (Exception e) {
			} finally{
				try {
					ops.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public ImageInfo(String filePath,int fileSize,Context context){
		fileId=CinHelper.getHexUUID();
		this.fileSize=fileSize;
		this.filePath=filePath;
	}

	/**
	 * Sets only ids and sizes; all paths stay null, so every exists check returns false until
	 * paths are assigned.
	 */
	public ImageInfo(String fileId,int fileSize,String thumbId,int thumbSize){
		this.fileId=fileId;
		this.fileSize=fileSize;
		this.thumbId=thumbId;
		this.thumbSize=thumbSize;
	}
	public ImageInfo(MessageMultiple mm){
		messageId=mm.getMessageId();
		hasOrigin=mm.hasOriginImage();
		index=-1;
		direction=mm.getDirection();

		thumbId=mm.getThumbId();
		thumbSize=mm.getThumbFileSize();
		thumbPath=mm.getThumbPath();
		thumbStatus=mm.getThumbStatus();

		fileId=mm.getFileId();
		fileSize=mm.getFileSize();
		filePath=mm.getFilePath();
		fileStatus=mm.getFileStatus();

		originId=mm.getOriginId();
		originSize=mm.getOriginSize();
		originPath=mm.getOriginPath();
		//缺少原图信息时用文件信息代替
		if(originId==null||(originId!=null&&originId.isEmpty())){
			originId=fileId;
		}
		if(originSize==0){
			originSize=fileSize;
		}
		if(originPath==null||(originPath!=null&&originPath.isEmpty())){
			originPath=filePath;
		}
	}

	/**
	 * Maps fields the same way as the MessageMultiple constructor, but messageId, index and
	 * direction come from the caller and hasOrigin comes from isOrigin.
	 */
	public ImageInfo(ClientImageInfo ii,String messageId,int index,int direction){
		this.messageId=messageId;
		hasOrigin=ii.isOrigin();
		this.index=index;
		this.direction=direction;

		thumbId=ii.getThumbId();
		thumbSize=ii.getThumbSize();
		thumbPath=ii.getThumbPath();
		thumbStatus=ii.getThumbStatus();

		fileId=ii.getFileId();
		fileSize=ii.getFileSize();
		filePath=ii.getFilePath();
		fileStatus=ii.getFileStatus();

		originId=ii.getOriginId();
		originSize=ii.getOriginSize();
		originPath=ii.getOriginPath();
		//缺少原图信息时用文件信息代替
		if(originId==null||(originId!=null&&originId.isEmpty())){
			originId=fileId;
		}
		if(originSize==0){
			originSize=fileSize;
		}
		if(originPath==null||(originPath!=null&&originPath.isEmpty())){
			originPath=filePath;
		}
	}

	/**
	 * Header type ids shared by the toBlob variants and parseFromBlob; changing a value makes
	 * blobs written before the change parse into the wrong fields.
	 */
	private static final byte HEADER_THUMB_ID	= 1;//缩图id
	private static final byte HEADER_THUMB_SIZE	= 2;
	private static final byte HEADER_THUMB_PATH	= 3;
	private static final byte HEADER_THUMB_STATUS= 4;
	private static final byte HEADER_FILE_ID	= 5;
	private static final byte HEADER_FILE_SIZE	= 6;
	private static final byte HEADER_FILE_PATH	= 7;
	private static final byte HEADER_FILE_STATUS	= 8;

	/**
	 * 将对象转成blob
	 * @return
	 */
	public byte[] toBlob(){
		// Uses message type 98 with headers 1 to 8. Origin fields, messageId, index, direction and
		// download flags are not included, so they do not survive a round trip through
		// parseFromBlob.
		CinMessage message = new CinMessage((byte) 98);
		message.addHeader(new CinHeader(HEADER_THUMB_ID, thumbId));
		message.addHeader(new CinHeader(HEADER_THUMB_SIZE, thumbSize));
		message.addHeader(new CinHeader(HEADER_THUMB_PATH, thumbPath));
		message.addHeader(new CinHeader(HEADER_THUMB_STATUS, thumbStatus));
		message.addHeader(new CinHeader(HEADER_FILE_ID, fileId));
		message.addHeader(new CinHeader(HEADER_FILE_SIZE, fileSize));
		message.addHeader(new CinHeader(HEADER_FILE_PATH, filePath));
		message.addHeader(new CinHeader(HEADER_FILE_STATUS, fileStatus));
		return message.toBytes();
	}
	public byte[] toVoiceBlob(){
		CinMessage message = new CinMessage((byte) 98);
		message.addHeader(new CinHeader(HEADER_THUMB_ID, thumbId));
		message.addHeader(new CinHeader(HEADER_THUMB_SIZE, thumbSize));
		message.addHeader(new CinHeader(HEADER_THUMB_PATH, thumbPath));
		message.addHeader(new CinHeader(HEADER_THUMB_STATUS, thumbStatus));
		message.addHeader(new CinHeader(HEADER_FILE_ID, fileId));
		message.addHeader(new CinHeader(HEADER_FILE_SIZE, fileSize));
		message.addHeader(new CinHeader(HEADER_FILE_PATH, filePath));
		message.addHeader(new CinHeader(HEADER_FILE_STATUS, fileStatus));
		// Writes the same eight headers plus a type 10 header with value 1, which parseFromBlob
		// ignores.
		message.addHeader(new CinHeader((byte) 10, 1L));
		return message.toBytes();
	}
	
	public byte[] toVideoBlob(){
		CinMessage message = new CinMessage((byte) 98);
		message.addHeader(new CinHeader(HEADER_THUMB_ID, thumbId));
		message.addHeader(new CinHeader(HEADER_THUMB_SIZE, thumbSize));
		message.addHeader(new CinHeader(HEADER_THUMB_PATH, thumbPath));
		message.addHeader(new CinHeader(HEADER_THUMB_STATUS, thumbStatus));
		message.addHeader(new CinHeader(HEADER_FILE_ID, fileId));
		message.addHeader(new CinHeader(HEADER_FILE_SIZE, fileSize));
		message.addHeader(new CinHeader(HEADER_FILE_PATH, filePath));
		message.addHeader(new CinHeader(HEADER_FILE_STATUS, fileStatus));
		// Differs from toVoiceBlob only in the type 10 value, which is 3 here.
		message.addHeader(new CinHeader((byte) 10, 3L));
		return message.toBytes();
	}
	
	/**
	 * 从blob转成对象
	 * @param msg
	 */
	public void parseFromBlob(CinMessage msg){
		// Only header types 1 to 8 are read; others fall to the empty default. Sizes and statuses
		// come back through getInt64 and are cast to int. Fields with no matching header keep
		// their current values, so parsing into a reused object can mix old and new data.
		List<CinHeader> headers=msg.getHeaders();
		for(CinHeader header:headers){
			switch(header.getType()){
			case HEADER_THUMB_ID:
				thumbId=header.getString();
				break;
			case HEADER_THUMB_SIZE:
				thumbSize=(int) header.getInt64();
				break;
			case HEADER_THUMB_PATH:
				thumbPath=header.getString();
				break;
			case HEADER_THUMB_STATUS:
				thumbStatus=(int) header.getInt64();
				break;
			case HEADER_FILE_ID:
				fileId=header.getString();
				break;
			case HEADER_FILE_SIZE:
				fileSize=(int) header.getInt64();
				break;
			case HEADER_FILE_PATH:
				filePath=header.getString();
				break;
			case HEADER_FILE_STATUS:
				fileStatus=(int) header.getInt64();
				break;
			default:
			}
		}
	}
	/**
	 * 获取本地图片的缩略图
	 *
	 * @return byte[]
	 */
	public static byte[] getResizedImageData(Context context, Uri imageUri, int quality, int bm_width, int bm_height) {


		// Bounds come from a bounds-only decode; null means both ways of opening the image failed,
		// and null is returned.
		BitmapFactory.Options opts = ImageInfo.decodeBitmapOptionsInfo(context,imageUri);
		if (opts == null) {
			return null;
		}
		int w = opts.outWidth;
		int h = opts.outHeight;

		// scale_factor doubles while halving again would still leave both sides above 80dp in
		// pixels and at least one side still exceeds the target. Example with 80dp as 240px, a
		// 1920x1080 image and a 200x200 target: 1080/2=540>240 gives 2, 1080/4=270>240 gives 4,
		// and 1080/8=135 fails. The sample size is 4 and the decode is about 480x270.
		int scale_factor = 1;
		while (true) {
			boolean scalable;
			if(w / (scale_factor * 2) > DipPixUtil.dip2px(context,80) && h / (scale_factor * 2) > DipPixUtil.dip2px(context,80)){
				scalable = true;
			}else{
				scalable = false;
			}
			if(scalable
					&& (w / scale_factor > bm_width
					|| h / scale_factor > bm_height)) {
				scale_factor *= 2;
			} else {
				break;
			}
		}
		// A fresh Options is needed because the bounds-only one has inJustDecodeBounds set, which
		// would return no bitmap.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = scale_factor;
		InputStream stream = null;
		try {
			// The first attempt goes through the ContentResolver. Any exception, including
			// compress on a null bitmap, is swallowed and falls through to the second attempt.
			stream = context.getContentResolver().openInputStream(imageUri);
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			// Recycling after compress frees the pixel memory; the JPEG bytes are already in bos.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return bos.toByteArray();
		} catch (Exception e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		//get fail then try again
		try {
			// The second attempt opens the URI's string form as a plain file path with the same
			// sample size; a null decode here returns null.
			stream = new FileInputStream(new File(imageUri.toString()));
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
			if (bitmap == null) {
				return null;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;

	}
	/**
	 * 获取Bitmap解码信息
	 */
	@SuppressWarnings("resource")
	public static BitmapFactory.Options decodeBitmapOptionsInfo(Context context, Uri imageUri) {

		InputStream stream = null;
		// Only the bounds fields such as outWidth and outHeight get filled, because
		// inJustDecodeBounds skips pixel decoding; the result serves size checks, not a full
		// decode.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			stream = context.getContentResolver().openInputStream(imageUri);
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeStream(stream, null, opts);
		} catch (FileNotFoundException e1) {
			// Only FileNotFoundException leads to this fallback, and other exceptions propagate. A
			// ContentResolver query is tried, and column 1 of the first row is taken as a file
			// path.
			Cursor cursor = context.getContentResolver().query(imageUri, null, null, null, null);
			String uri = null;
			if (cursor != null) {
				cursor.moveToFirst();
				uri = cursor.getString(1);
				cursor.close();
			} else {
				uri = imageUri.toString();
				if (uri.indexOf("file:///mnt") > -1) {
					uri = uri.substring(11);
				} else if(uri.indexOf("file://")>-1){
					uri = uri.substring(7);
				}
			}
			if (uri != null) {
				try {
					stream = new FileInputStream(new File(uri));
					opts.inJustDecodeBounds = true;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
					BitmapFactory.decodeStream(stream, null, opts);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					e1.printStackTrace();
					return null;
				}
			} else {
				e1.printStackTrace();
				return null;
			}
		} finally {
			// stream is reassigned only after the first open failed, so at most one stream is open
			// here.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return opts;
	}
}
