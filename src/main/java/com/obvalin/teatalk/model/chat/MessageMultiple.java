/*
 * Holds the attachment data of one chat message (file, thumbnail, original image, voice, location
 * and share fields) and converts it to and from a byte form made of typed CinMessage headers.
 * setMultimedia fills the fields from bytes and getMultimedia writes them back, adding some
 * headers only when their field is set. The download methods check files on disk against the
 * recorded sizes, set file status 2, pass the message to the message manager's updateMessage and
 * ask the AIDL manager to fetch a part. When isCustomMsg is set they use the custom call, which
 * passes the file fields explicitly. The play methods start a download or start playback, and need
 * the current session from RCSAppContext for every request and update.
 */
package com.obvalin.teatalk.model.chat;

import android.content.Context;
import android.text.TextUtils;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.lang.CommonUtils;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.feiliao.utils.media.voice.IVoiceChatPlayerEventListener;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;
import com.obvalin.feiliao.utils.media.voice.VoiceAction;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.model.NetworkState;
import com.obvalin.teatalkavsdk.IDNumberPair;
import com.obvalin.teatalkavsdk.IMControl;
import com.obvalin.teatalkavsdk.audio.AudioHelper;

import java.io.File;

/**
 * Relies on inherited state that is not declared here, namely mType, mDirection, mFileStatus and
 * mId, and on accessors such as getType, getFileStatus and setFileStatus. The download and play
 * methods below read and change that state.
 */
public class MessageMultiple extends MessageBase {
    /**
     * These are the values meant for mToStringStatus. setMultimedia copies whatever integer the
     * header carries, so a value outside 0..3 is stored as it is.
     */
    public static final int VoiceToStringStatus_UnTrans = 0;
    public static final int VoiceToStringStatus_TransIng = 1;
    public static final int VoiceToStringStatus_TransSuccess = 2;
    public static final int VoiceToStringStatus_TransFailed = 3;

    /**
     * Each code tags one CinHeader, and setMultimedia and getMultimedia must map it to the same
     * field. Changing a code means bytes already written are read into a different field or
     * ignored.
     */
    private static final byte HEADER_THUMB_PATH = 0x01;
    private static final byte HEADER_HD_PATH = 0x02;
    private static final byte HEADER_FILE_SIZE = 0x03;
    private static final byte HEADER_FILE_NAME = 0x06;
    private static final byte HEADER_TRANS_STATUS = 0x07;
    private static final byte HEADER_TRANS_CONTENT = 0x08;
    private static final byte HEADER_VOICE_TIME = 0x0A;
    private static final byte HEADER_VOICE_LISTEN = 0x0B;
    private static final byte HEADER_FILE_ID = 0x0C;
    private static final byte HEADER_THUMB_ID = 0x0D;
    private static final byte HEADER_THUMB_SIZE = 0x0E;
    private static final byte HEADER_LONGITUDE = 0x10;
    private static final byte HEADER_LATITUDE = 0x11;

    /**
     * The codes are not in numeric order: 0x15 holds the voice rate and 0x16 the origin path. Each
     * switch case matches on the value, not on where the constant is declared.
     */
    private static final byte HEADER_ORIGIN_ID = 0x13;
    private static final byte HEADER_ORIGIN_SIZE = 0x14;
    private static final byte HEADER_ORIGIN_PATH = 0x16;
    private static final byte HEADER_VOICE_RATE = 0x15;

    /**
     * Share fields are written only when set (non-zero or non-null). For message type 56 the share
     * URL travels in the body instead of a header.
     */
    private static final byte HEADER_SHARE_TYPE = 0x18;
    private static final byte HEADER_SHARE_TITLE = 0x19;
    private static final byte HEADER_SHARE_SIZE = 0x1B;
    private static final byte HEADER_SHARE_FILETYPE = 0x1A;
    private static final byte HEADER_SHARE_URL = 0x1C;
    private static final byte HEADER_SHARE_CONTENT = 0x1D;
    private static final byte HEADER_SHARE_IMAGEID = 0x1E;
    private static final byte HEADER_SHARE_FROM = 0x1F;

    /**
     * The file URL is also written only when it is non-null.
     */
    private static final byte HEADER_FILE_URL = 0x2A;

    /**
     * Any non-zero value counts as listened in isListen. It is stored as an int so the header
     * value round-trips unchanged.
     */
    private int mListen = 0;
    private String mFileId = null;
    private String mThumbId = null;

    private int mThumbFileSize;
    private String mThumbPath;
    private String mFileName;
    private String mFilePath;
    private int mFileSize;
    private String mOriginId = null;
    private String mOriginPath;
    private int mOriginSize;

    /**
     * Progress is measured in the same unit as mFileSize and mOriginSize, because calcProgress
     * divides it by them.
     */
    public int mProgress = 0;
    private int mVoiceTotalTime = 0;
    /**
     * Public, so callers may set it directly without going through the header parsing.
     */
    public int mToStringStatus = VoiceToStringStatus_UnTrans;
    private String mToStringContent;
    protected long mLongitude;
    protected long mLatitude;

    /**
     * Read only by calcProgress, where it decides whether the original image's size is added to
     * the divisor.
     */
    private boolean isUpdate;

    /**
     * -1 means no rate is known. getMultimedia then writes no rate header, and the playback and
     * duration code fall back to a rate of 4.
     */
    private int mRate = -1;

    private byte mShareType;
    private String mShareTitle;
    private long mShareSize;
    private String mShareUrl;
    private String mShareFileType;
    private String mShareContent;
    private String mSHareImageId;
    private String mShareFrom;
    private String mFileUrl;
    /**
     * Selects downloadMsgFileForCustom, which passes ids, names, paths and sizes explicitly,
     * instead of downloadMsgFile, which passes only the session id, message id, a part number and
     * a flag.
     */
    private boolean isCustomMsg = false;

    /**
     * Protected, so instances come only from subclasses or from code in this package.
     */
    protected MessageMultiple() {

    }

    /**
     * 将bytes解析到Multimedia
     */
    @Override
    public void setMultimedia(byte[] bytes) {
        // Headers with an unknown type are skipped. A repeated header type overwrites the earlier
        // value, so the last one wins. Fields with no header keep whatever value they already
        // held.
        CinMessage cinMessage = CinMessageReader.parse(bytes);
        for (CinHeader cinHeader : cinMessage.getHeaders()) {
            switch (cinHeader.getType()) {
                case HEADER_THUMB_PATH:
                    mThumbPath = cinHeader.getString();
                    break;
                case HEADER_HD_PATH:
                    mFilePath = cinHeader.getString();
                    break;
                case HEADER_FILE_SIZE:
                    // Integer headers are read as 64-bit values. The cast keeps only the low 32
                    // bits for the int fields.
                    mFileSize = (int) cinHeader.getInt64();
                    break;
                case HEADER_FILE_NAME:
                    mFileName = cinHeader.getString();
                    break;
                case HEADER_VOICE_LISTEN:
                    mListen = (int) cinHeader.getInt64();
                    break;
                case HEADER_VOICE_TIME:
                    mVoiceTotalTime = (int) cinHeader.getInt64();
                    break;
                case HEADER_FILE_ID:
                    mFileId = cinHeader.getString();
                    break;
                case HEADER_THUMB_ID:
                    mThumbId = cinHeader.getString();
                    break;
                case HEADER_THUMB_SIZE:
                    mThumbFileSize = (int) cinHeader.getInt64();
                    break;

                case HEADER_TRANS_STATUS:
                    mToStringStatus = (int) cinHeader.getInt64();
                    break;
                case HEADER_TRANS_CONTENT:
                    mToStringContent = cinHeader.getString();
                    break;
                case HEADER_LONGITUDE:
                    mLongitude = cinHeader.getInt64();
                    break;
                case HEADER_LATITUDE:
                    mLatitude = cinHeader.getInt64();
                    break;
                case HEADER_ORIGIN_ID:
                    mOriginId = cinHeader.getString();
                    break;
                case HEADER_ORIGIN_PATH:
                    mOriginPath = cinHeader.getString();
                    break;
                case HEADER_ORIGIN_SIZE:
                    mOriginSize = (int) cinHeader.getInt64();
                    break;
                case HEADER_VOICE_RATE:
                    mRate = (int) cinHeader.getInt64();
                    break;
                case HEADER_SHARE_TYPE:
                    // The share type is narrowed to a byte. getMultimedia writes it only when it
                    // is non-zero, so a zero share type never appears in the bytes.
                    mShareType = (byte) cinHeader.getInt64();
                    break;
                case HEADER_SHARE_TITLE:
                    mShareTitle = cinHeader.getString();
                    break;
                case HEADER_SHARE_SIZE:
                    mShareSize = cinHeader.getInt64();
                    break;
                case HEADER_SHARE_FILETYPE:
                    mShareFileType = cinHeader.getString();
                    break;
                case HEADER_SHARE_URL:
                    mShareUrl = cinHeader
                            .getString();
                    break;
                case HEADER_SHARE_CONTENT:
                    mShareContent = cinHeader
                            .getString();
                    break;
                case HEADER_SHARE_IMAGEID:
                    mSHareImageId = cinHeader
                            .getString();
                    break;
                case HEADER_SHARE_FROM:
                    mShareFrom = cinHeader.getString();
                    break;
                case HEADER_FILE_URL:
                    mFileUrl = cinHeader.getString();
                    break;
            }
        }

        // This runs after the header loop, so for type 56 a non-null body string replaces any URL
        // taken from a share-URL header. It mirrors getMultimedia, which puts the type-56 URL in
        // the body.
        if (getType() == 56 && cinMessage.getBody() != null
                && cinMessage.getBody().getString() != null) {
            mShareUrl = cinMessage.getBody().getString();
        }

    }

    /**
     * 从Multimedia构造报文
     */
    @Override
    public byte[] getMultimedia() {
        // The headers from here down to the thumbnail size are added every time, whether their
        // field is null or zero.
        CinMessage cinMessage = new CinMessage((byte) 2);

        // The order of addHeader calls fixes the order of headers in the bytes. setMultimedia does
        // not depend on that order, because it matches by type.
        cinMessage.addHeader(new CinHeader(HEADER_THUMB_PATH, mThumbPath));
        cinMessage.addHeader(new CinHeader(HEADER_HD_PATH, mFilePath));
        cinMessage.addHeader(new CinHeader(HEADER_FILE_SIZE, mFileSize));
        cinMessage.addHeader(new CinHeader(HEADER_FILE_NAME, mFileName));

        cinMessage.addHeader(new CinHeader(HEADER_TRANS_STATUS, mToStringStatus));
        cinMessage.addHeader(new CinHeader(HEADER_TRANS_CONTENT, mToStringContent));

        cinMessage.addHeader(new CinHeader(HEADER_VOICE_TIME, mVoiceTotalTime));
        cinMessage.addHeader(new CinHeader(HEADER_VOICE_LISTEN, mListen));
        cinMessage.addHeader(new CinHeader(HEADER_FILE_ID, mFileId));
        cinMessage.addHeader(new CinHeader(HEADER_THUMB_ID, mThumbId));
        cinMessage.addHeader(new CinHeader(HEADER_THUMB_SIZE, mThumbFileSize));
        // Coordinates are written only when positive. A zero or negative longitude, for example
        // -5, is left out, and a fresh object reading the bytes keeps 0.
        if (mLongitude > 0) {
            cinMessage.addHeader(new CinHeader(HEADER_LONGITUDE, mLongitude));
        }
        if (mLatitude > 0) {
            cinMessage.addHeader(new CinHeader(HEADER_LATITUDE, mLatitude));
        }
        // The origin id, path and size are written as a group, keyed on a non-null id. An
        // empty-string id is still written, although hasOriginImage treats it as no original.
        if (mOriginId != null) {
            cinMessage.addHeader(new CinHeader(HEADER_ORIGIN_ID, mOriginId));
            cinMessage.addHeader(new CinHeader(HEADER_ORIGIN_PATH, mOriginPath));
            cinMessage.addHeader(new CinHeader(HEADER_ORIGIN_SIZE, mOriginSize));
        }
        // The default rate of -1 is omitted, so a reader that gets no rate header keeps its own
        // -1.
        if (mRate >= 0) {
            cinMessage.addHeader(new CinHeader(HEADER_VOICE_RATE, mRate));
        }
        // The share-size and share-type checks use zero as "unset". The string share fields use
        // null, so an empty string is still written.
        if (mShareType != 0) {
            cinMessage.addHeader(new CinHeader(HEADER_SHARE_TYPE, mShareType));
        }
        if (mShareTitle != null) {
            cinMessage.addHeader(new CinHeader(HEADER_SHARE_TITLE, mShareTitle));
        }
        if (mShareSize != 0) {
            cinMessage.addHeader(new CinHeader(HEADER_SHARE_SIZE, mShareSize));
        }
        if (mShareFileType != null) {
            cinMessage.addHeader(new CinHeader(HEADER_SHARE_FILETYPE, mShareFileType));
        }
        if (mSHareImageId != null) {
            cinMessage.addHeader(new CinHeader(HEADER_SHARE_IMAGEID, mSHareImageId));
        }
        if (mShareFrom != null) {
            cinMessage.addHeader(new CinHeader(HEADER_SHARE_FROM, mShareFrom));
        }
        if (mFileUrl != null) {
            cinMessage.addHeader(new CinHeader(HEADER_FILE_URL, mFileUrl));
        }
        // For type 56 a non-null URL goes into the body. For every other type it is written as a
        // share-URL header, and a null URL is written nowhere.
        if (getType() == 56
                && mShareUrl != null) {
            cinMessage.addBody(new CinBody(mShareUrl));
        } else {
            if (mShareUrl != null) {
                cinMessage.addHeader(new CinHeader(HEADER_SHARE_URL, mShareUrl));
            }
        }
        // For type 56, content longer than 200 characters is cut to its first 200, and the field
        // itself is overwritten. Calling getMultimedia therefore changes the object: 250
        // characters become 200 here and in mShareContent. Other types keep the full content.
        if (getType() == 56 && mShareContent != null
                && mShareContent.length() > 200) {
            mShareContent = mShareContent.substring(0, 200);
            cinMessage.addHeader(new CinHeader(HEADER_SHARE_CONTENT, mShareContent));
        } else {
            if (mShareContent != null) {
                cinMessage.addHeader(new CinHeader(HEADER_SHARE_CONTENT, mShareContent));
            }
        }
        return cinMessage.toBytes();
    }

    public long getLongitude() {
        return mLongitude;
    }

    public void setLongitude(long longitude) {
        mLongitude = longitude;

    }

    public long getLatitude() {
        return mLatitude;
    }

    public void setLatitude(long latitude) {
        mLatitude = latitude;
    }

    public void setProgress(int progress) {
        mProgress = progress;

    }

    public void setTotalTime(int VoiceTime) {
        mVoiceTotalTime = VoiceTime;
    }

    public int getTotalTime() {
        return mVoiceTotalTime;
    }

    public String GetToStringContent() {
        return mToStringContent;
    }

    public void SetToStringContent(String toStringContent) {
        mToStringContent = toStringContent;
    }

    public boolean isDownloadFialed() {
        // True only when the inherited file status and direction are both 1.
        return mFileStatus == 1 && mDirection == 1;
    }

    @Override
    public boolean isListen() {
        // setListen(boolean) stores 1 or 0. The int overload stores any value, and isListen
        // reports every non-zero value as listened.
        return mListen != 0;
    }

    @Override
    public void setListen(boolean listen) {
        mListen = listen ? 1 : 0;
    }

    /**
     * This overload stores the raw header-style value with no check.
     */
    public void setListen(int listen) {
        mListen = listen;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    public String getThumbId() {
        return mThumbId;
    }

    public void setThumbId(String thumbId) {
        mThumbId = thumbId;
    }

    public int getThumbFileSize() {
        return mThumbFileSize;
    }

    public void setThumbFileSize(int thumbFileSize) {
        mThumbFileSize = thumbFileSize;
    }

    /**
     * Returns a whole-number percentage, truncated toward zero by the int cast. With mProgress
     * 512, mFileSize 1024 and mOriginSize 1024 it gives 25 when isUpdate is set and mType is 2,
     * and 50 otherwise.
     */
    public int calcProgress() {
        int rate = 0;
        if (isUpdate && mType == 2) {
            // The division is in float. A divisor of 0 gives Infinity, which the cast turns into
            // Integer.MAX_VALUE, or NaN when progress is also 0, which the cast turns into 0.
            rate = (int) ((100.0f * mProgress) / (mFileSize + mOriginSize));
        } else {
            rate = (int) ((100.0f * mProgress) / mFileSize);
        }
        return rate;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getOriginId() {
        return mOriginId;
    }

    public void setOriginId(String originId) {
        mOriginId = originId;
    }

    public String getOriginPath() {
        return mOriginPath;
    }

    public void setOriginPath(String originPath) {
        mOriginPath = originPath;
    }

    public int getOriginSize() {
        return mOriginSize;
    }

    public void setOriginSize(int originSize) {
        mOriginSize = originSize;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one means there is no original
     * image.
     */
    public boolean hasOriginImage() {
        return !TextUtils.isEmpty(mOriginId);
    }

    /**
     * Checks only that the file exists. isThumbReady also requires its length to equal
     * mThumbFileSize.
     */
    public boolean thumbFileExist() {
        if (!CinHelper.isEmpty(mThumbPath)) {
            File fl = new File(mThumbPath);
            return fl.exists();
        }
        return false;
    }

    public boolean hdFileExist() {
        if (!CinHelper.isEmpty(mFilePath)) {
            File fl = new File(mFilePath);
            return fl.exists();
        }
        return false;
    }

    public void setDefaultThumbPath() {
        // hasThumb is inherited. When it returns false, mThumbPath is left as it is.
        if (hasThumb()) {
            mThumbPath = getDefaultThumbPath(mThumbId);
        }
    }

    public static String getDefaultThumbPath(String thumbId) {
        // The id is joined into the path as text, so id "abc" gives DIR_IMAGE + "abc.jpg", and a
        // null id gives "null.jpg".
        return DirectoryBuilder.DIR_IMAGE + thumbId + ".jpg";
    }

    public static String getDefaultOriginPath(String originId) {
        return DirectoryBuilder.DIR_IMAGE + originId + ".jpg";
    }

    public void setDefaultOriginPath() {
        // Unlike setDefaultThumbPath there is no guard here, so the path is built even when
        // mOriginId is null.
        mOriginPath = getDefaultOriginPath(mOriginId);
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public static String getDefaultFilePath(boolean isSDCard, int messageType, String fileId, String fileName) {
        String path = null;
        // The message type selects the directory and naming scheme. The cases match only the
        // literal values 3, 4, 5 and 17, and every other value falls through to the image path.
        switch (messageType) {
            // Type 3 files are named by the file id alone, with no extension.
            case 3:
                path = DirectoryBuilder.DIR_VOICE + fileId;
                break;
            case 4:
            case 5:
            case 17:
                // Directory parts of the sender's name are dropped first, so "docs/a.pdf" becomes
                // "a.pdf" and the result stays inside DIR_FILE.
                fileName = getBaseFileName(fileName);
                if (isSDCard) {
                    // With the SD card flag set, the name is replaced by whatever
                    // FileUtils.getFileName returns for that directory and name before it is
                    // joined to DIR_FILE.
                    fileName = FileUtils.getFileName(DirectoryBuilder.DIR_FILE, fileName);
                }
                path = DirectoryBuilder.DIR_FILE + fileName;
                break;
            default:
                // Every type not listed above is stored as a jpg named by the file id.
                path = DirectoryBuilder.DIR_IMAGE + fileId + ".jpg";
                break;
        }
        return path;
    }

    public void setDefaultFilePath(boolean isSDCard) {
        mFilePath = getDefaultFilePath(isSDCard, mType, mFileId, mFileName);
    }

    private static String getBaseFileName(String fileName) {
        // A null name passes through as null, so callers that go on to use the result must handle
        // null.
        if (fileName == null) {
            return null;
        }
        // File.getName returns the part after the last separator, so a name with no separator
        // comes back as it is.
        return new File(fileName).getName();
    }

    /**
     * A file counts as ready only when the path is non-empty, the file exists and its length
     * equals mOriginSize exactly. A partly written file therefore reports not ready.
     */
    public boolean isOriginReady() {
        if (TextUtils.isEmpty(mOriginPath)) {
            Trace.T("mOriginPath is empty");
            return false;
        }
        File fl = new File(mOriginPath);
        if (!fl.exists()) {
            Trace.T("exists is not");
            return false;
        }
        // The comparison is against the int size recorded from the header, so it holds only for
        // files whose byte length matches that int.
        if (fl.length() != mOriginSize) {
            Trace.T("length is equal");
            return false;
        }
        return true;
    }

    public boolean isFileReady() {

        if (TextUtils.isEmpty(mFilePath)) {
            Trace.T("mFilePath is empty");
            return false;
        }
        File fl = new File(mFilePath);
        if (!fl.exists()) {
            Trace.T("fl.exists() is not exists");
            return false;
        }
        // The same exact-length rule as the original image. The download methods use it to decide
        // whether a fetch is needed.
        if (fl.length() != mFileSize) {
            Trace.T("fl.length() is not equal");
            return false;
        }
        return true;
    }

    public boolean isThumbReady() {
        if (TextUtils.isEmpty(mThumbPath)) {
            return false;
        }
        File fl = new File(mThumbPath);
        if (!fl.exists()) {
            return false;
        }
        // This is the same check without trace logging, using the thumbnail's recorded size.
        return fl.length() == mThumbFileSize;
    }

    public void setRate(int rate) {
        mRate = rate;
    }

    public int getRate() {
        return mRate;
    }

    @Override
    public String getFromID() {
        // Converts the inherited sender id through IDNumberPair and returns whatever that lookup
        // gives.
        return IDNumberPair.inst().get_number_by_id(getFrom());
    }

    public void requestDownloadThumb() {
        // Returns early when the thumbnail status is already 4 or 2. Setting 2 below before the
        // request means a second call during a download is a no-op.
        if (getThumbStatus() == 4
                || getThumbStatus() == 2) {
            return;
        }

        // Without a current session no request is made and the thumbnail status is left unchanged.
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (session == null) {
            return;
        }

        Trace.T();
        // The status is set before the request is issued, so the guard above already applies to
        // any call made while the request is in progress.
        setThumbStatus(2);
        // Part 1 with flag 0 is requested. Only the custom call carries the thumbnail id, path and
        // size.
        if (isCustomMsg) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .downloadMsgFileForCustom(session.getSessionId(), getMessageId(),
                            1, 0, getType(),
                            getFileId(), getFileName(), getFilePath(), getFileSize(), getThumbId(), getThumbPath(),
                            getThumbFileSize());
        } else {
            RCSAppContext.getInstance().getAidlManager()
                    .downloadMsgFile(session.getSessionId(), getMessageId(), 1,
                            0);
        }
    }

    // 图片保存路径：有SD卡时放在SD卡上，没有SD卡时放在应用data目录下
    static String getThumbSavePath(Context context) {
        // The returned directory ends with a separator, so callers append the file name directly.
        // Without an SD card it becomes the app files directory followed by RCS/image/thumb/.
        String pathString = null;
        if (CommonUtils.hasSDCard()) {
            pathString = DirectoryBuilder.DIR_IMAGE;
        } else {
            pathString = context.getFilesDir().getPath() + File.separator + "RCS" + File.separator
                    + "image" + File.separator + "thumb" + File.separator;
        }
        return pathString;
    }

    public void requestDownloadImage() {
        String path = getFilePath();
        // A missing session stops everything, including the default-path assignment below.
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (null == session) {
            Trace.T("error session null");
            return;
        }
        // A path is assigned and stored through updateMessage before any readiness check. The
        // download and isFileReady then use this path, for example thumb directory + fileId +
        // ".jpg".
        if (null == path || path.isEmpty()){
            setFilePath(getThumbSavePath(RCSAppContext.getInstance().getContext()) + getFileId() + ".jpg");
            RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
        }

        // Downloads again when an origin id exists and the original is missing or incomplete, or
        // when the main file is incomplete and not already downloading. Part 2 is the main file and
        // part 3 the original, requested only when an origin id exists.
        if ((hasOriginImage() && !isOriginReady()) || (!isFileReady() && getFileStatus() != 2)) {
            // Status 2 is set before the requests, which stops the main-file branch of the
            // condition from triggering again. A missing or incomplete original still triggers new
            // requests.
            setFileStatus(2);
            if (isCustomMsg) {
                RCSAppContext.getInstance().getAidlManager().
                        downloadMsgFileForCustom(session.getSessionId(), getMessageId(), 2,
                                0, getType(), getFileId(), getFileName(), getFilePath()
                                , getFileSize(), getThumbId(), getThumbPath(), getThumbFileSize());
                if (hasOriginImage()) {
                    RCSAppContext.getInstance().getAidlManager().
                            downloadMsgFileForCustom(session.getSessionId(), getMessageId(), 3
                                    , 0
                                    , getType(), getFileId(), getFileName(), getFilePath()
                                    , getFileSize(), getThumbId(), getThumbPath(), getThumbFileSize());
                }
            } else {
                // Only this non-custom branch passes the message to updateMessage after the status
                // change, before requesting part 2.
                RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
                RCSAppContext.getInstance().getAidlManager().downloadMsgFile(session.getSessionId(), getMessageId(),
                        2, 0);
                if (hasOriginImage()) {
                    RCSAppContext.getInstance().getAidlManager().downloadMsgFile(session.getSessionId(), getMessageId(),
                            3, 0);
                }
            }
        }

    }

    public int getSafeTotalTime() {
        int totalTime = getTotalTime();
        int defaultRate = 4;
        // A stored duration of 0 means unknown. It is then computed from the audio file with the
        // recorded rate, or 4 when the rate is negative.
        if (totalTime == 0) {
            int rate = (getRate() >= 0 ? getRate() : defaultRate);
            // The milliseconds are divided as integers, so 2500 ms becomes 2 seconds. The result
            // is stored, and when it is 0 again it is recomputed on the next call.
            totalTime = OpenCoreAmr.computePeriodInMillisec(rate, getFilePath())
                    / 1000;
            setTotalTime(totalTime);
        }
        return totalTime;
    }

    public void downloadAudio() {
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (null == session) {
            Trace.T("error session null");
            return;
        }

        // Nothing is requested when the file is already complete on disk or the status is 2 or 4.
        if ((isFileReady() || getFileStatus() == 2 || getFileStatus() == 4)) {
            return;
        }

        // In the custom request the thumbnail fields are empty strings and 0, and the flag is -1
        // rather than the 0 used for images.
        setFileStatus(2);
        if (isCustomMsg) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .downloadMsgFileForCustom(session.getSessionId(), getMessageId(),
                            2, -1, getType(), getFileId(),
                            getFileName(), getFilePath(), getFileSize(), "", "", 0);
        } else {
            RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
            RCSAppContext.getInstance().getAidlManager()
                    .downloadMsgFile(session.getSessionId(), getMessageId(), 2,
                            -1);
        }
    }

    public void downloadAudio(IMControl.PendingAudioPlayDelegate playDelegate) {
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (null == session) {
            Trace.T("error session null");
            return;
        }

        // Status 4 ends the call before any request or pending-play registration.
        if (getFileStatus() == 4) {
            Trace.T("error file not exist");
            return;
        }

        // A download starts only when the file is incomplete and the status is not already 2.
        if (!isFileReady() && getFileStatus() != 2) {
            setFileStatus(2);

            if (isCustomMsg) {
                RCSAppContext
                        .getInstance()
                        .getAidlManager()
                        .downloadMsgFileForCustom(session.getSessionId(), getMessageId(),
                                2, -1,
                                getType(), getFileId(), getFileName(), getFilePath(), getFileSize(), "", "", 0);
            } else {
                RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());

                String sessionId = session.getSessionId();
                // The delegate is registered under the session and message ids before the download
                // request is issued. In the custom branch above no pending play is registered.
                IMControl.inst().addPendingPlay(sessionId, getMessageId(), playDelegate);
                RCSAppContext.getInstance().getAidlManager()
                        .downloadMsgFile(session.getSessionId(), getMessageId(), 2,
                                -1);
            }
        } else if (getFileStatus() == 2) {
            // While a download is in progress, this only adds the delegate and does not issue a
            // second request.
            String sessionId = session.getSessionId();
            IMControl.inst().addPendingPlay(sessionId, getMessageId(), playDelegate);
        }
    }

    public void downloadVideo() {
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (null == session) {
            Trace.T("error session null");
            return;
        }

        // Skips when the status is 2 or 4, or when direction is 0 and the message status is 5 or
        // 3. Unlike the audio methods, it does not check whether the file is already on disk.
        if ((getFileStatus() == 2)
                || (getFileStatus() == 4)
                || (getDirection() == 0 && (getMsgStatus() == 5 || getMsgStatus() == 3))) {
            return;
        }

        Context context = RCSAppContext.getInstance().getContext();
        // Only this method checks network availability. If no network is available, the status is
        // left unchanged and nothing is requested.
        if (!NetworkState.isNetworkAvailable(context)) {
            return;
        }

        setFileStatus(2);
        if (isCustomMsg) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .downloadMsgFileForCustom(session.getSessionId(), getMessageId(),
                            2, -1, getType(), getFileId(),
                            getFileName(), getFilePath(), getFileSize(), getThumbId(), getThumbPath(), 0);
        } else {
            RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
            RCSAppContext.getInstance().getAidlManager()
                    .downloadMsgFile(session.getSessionId(), getMessageId(), 2,
                            -1);
        }
    }

    public void downloadFile() {
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (null == session) {
            Trace.T("error session null");
            return;
        }

        // With no path, one is built from the file id and the name's last extension:
        // "report.final.pdf" gives DIR_FILE + fileId + ".pdf". A name without a dot leaves the
        // path empty.
        if (TextUtils.isEmpty(getFilePath())) {
            String fileName = getBaseFileName(getFileName());
            // lastIndexOf returns -1 when there is no dot, which is why the suffix is taken only
            // for idx > -1.
            int idx = fileName.lastIndexOf(".");
            if (idx > -1) {
                String suffix = fileName.substring(idx);
                setFilePath(DirectoryBuilder.DIR_FILE + getFileId() + suffix);
                RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
            }
        }

        // The same skip conditions as downloadVideo. They come after the path assignment, so a new
        // path is stored even when no download is requested.
        if ((getFileStatus() == 2)
                || (getFileStatus() == 4)
                || (getDirection() == 0 && (getMsgStatus() == 5 || getMsgStatus() == 3))) {
            return;
        }

        setFileStatus(2);
        if (isCustomMsg) {
            RCSAppContext
                    .getInstance()
                    .getAidlManager()
                    .downloadMsgFileForCustom(session.getSessionId(), getMessageId(),
                            2, -1, getType(), getFileId(),
                            getFileName(), getFilePath(), getFileSize(), "", "", 0);
        } else {
            RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
            RCSAppContext.getInstance().getAidlManager()
                    .downloadMsgFile(session.getSessionId(), getMessageId(), 2,
                            -1);
        }
    }

    public boolean playAudio(IVoiceChatPlayerEventListener listener) {
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        // An incomplete file whose status is neither 2 nor 4 starts a download, which always uses
        // the non-custom call whatever isCustomMsg holds. The method then returns false, so the
        // caller must call again once the file is complete.
        if (!isFileReady() && getFileStatus() != 2
                && getFileStatus() != 4) {
            if (null == session) {
                Trace.T("error session null");
                return false;
            }
            setFileStatus(2);
            RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
            RCSAppContext.getInstance().getAidlManager()
                    .downloadMsgFile(session.getSessionId(), getMessageId(), 2,
                            -1);
            Trace.T("error begin download");
            return false;
        }
        // Reached when the file is complete, or when the status is 2 or 4. In the status 2 or 4
        // case without a complete file it falls to "not ready" and returns false.
        if (isFileReady()) {
            // A direction-1 message not yet listened to is marked and stored through updateMessage
            // only when a session exists. Playback goes ahead even when there is no session.
            if (getDirection() == 1) {
                if (!isListen()) {
                    if (null == session) {
                        Trace.T("error session null for setRead");
                    } else {
                        setListen(true);
                        RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
                    }
                }
            }

            int defaultRate = 4;
            VoiceAction voiceAction = VoiceAction.getInstance();
            // The current VoiceAction playback is stopped before the listener is replaced, so the
            // new listener receives events only for this file.
            if (voiceAction.isPlaying()) {
                voiceAction.StopPlay(true);
            }
            voiceAction.setPlayerListener(listener);
            // A negative rate falls back to 4, the same default getSafeTotalTime uses.
            voiceAction.startPlay(getFilePath(), (getRate() >= 0 ? getRate() : defaultRate));
            Trace.T();
            return true;
        }
        Trace.T("not ready");
        return false;
    }

    public boolean playAudioNew(IVoiceChatPlayerEventListener listener) {
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (!isFileReady() && getFileStatus() != 2
                && getFileStatus() != 4) {
            if (null == session) {
                Trace.T("error session null");
                return false;
            }
            setFileStatus(2);
            RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
            RCSAppContext.getInstance().getAidlManager()
                    .downloadMsgFile(session.getSessionId(), getMessageId(), 2,
                            -1);
            Trace.T("error begin download");
            return false;
        }
        if (isFileReady()) {
            if (getDirection() == 1) {
                if (!isListen()) {
                    if (null == session) {
                        Trace.T("error session null for setRead");
                    } else {
                        setListen(true);
                        RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
                    }
                }
            }

            // Uses the same readiness and listen handling as playAudio, but plays through
            // IMControl and AudioHelper, keyed by the inherited mId.
            IMControl imcontrol = IMControl.inst();
            if (imcontrol.isVoicePlaying()) //如果正在播放暂停播放
            {
                imcontrol.stopVoicePlay();
            }
            String voicepath = getFilePath();
            // Playback goes through AudioHelper and not VoiceAction, so stopAudio, which stops
            // only VoiceAction, does not stop it.
            AudioHelper.getInstance().playWithAmrCheckNew(this.mId, voicepath, null, listener);
            Trace.T();
            return true;
        }
        Trace.T("not ready");
        return false;
    }

    public void stopAudio() {
        // Stops only the VoiceAction player used by playAudio.
        VoiceAction.getInstance().StopPlay(true);
    }

    public String getTitle() {
        return mShareTitle;
    }

    public void setTitle(String title) {
        mShareTitle = title;
    }

    /**
     * Returns the share size, not mFileSize, and getUrl and getFileType below also read share
     * fields.
     */
    public long getSize() {
        return mShareSize;
    }

    public void setSize(long fileSize) {
        mShareSize = fileSize;
    }

    /**
     * For type 56 this value is written as the body by getMultimedia. For other types it is
     * written as a header.
     */
    public String getUrl() {
        return mShareUrl;
    }

    public void setUrl(String url) {
        mShareUrl = url;
    }

    /**
     * Returns the share file type, which is written only when non-null.
     */
    public String getFileType() {
        return mShareFileType;
    }

    public void setFileType(String fileType) {
        mShareFileType = fileType;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        this.mShareContent = shareContent;
    }

    public String getImageId() {
        return mSHareImageId;
    }

    public void setImageId(String imagId) {
        this.mSHareImageId = imagId;
    }

    public String getShareFrom() {
        return mShareFrom;
    }

    public void setShareFrom(String shareFrom) {
        this.mShareFrom = shareFrom;
    }

    public byte getShareType() {
        return mShareType;
    }

    public void setShareType(byte Type) {
        this.mShareType = Type;
    }

    public boolean isCustomMsg() {
        return isCustomMsg;
    }

    public void setCustomMsg(boolean isCustomMsg) {
        this.isCustomMsg = isCustomMsg;
    }

    public void requestDownloadOriginImage() {
        String path = getFilePath();
        RCSSession session = RCSAppContext.getInstance().getSessionManager().getCurrentSession();
        if (null == session) {
            Trace.T("error session null");
            return;
        }
        // Uses the same default-path assignment as requestDownloadImage.
        if (null == path || path.isEmpty()) {
            setFilePath(getThumbSavePath(
                    RCSAppContext.getInstance().getContext()) + getFileId() + ".jpg");
            RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
        }
        // Status 2 is set and stored without any readiness check, even when hasOriginImage is
        // false and no request is issued.
        setFileStatus(2);
        RCSAppContext.getInstance().getMessageManager().updateMessage(this, session.getSessionId());
        // Only part 3 is requested, always through the non-custom call.
        if (hasOriginImage()) {
            RCSAppContext.getInstance().getAidlManager()
                    .downloadMsgFile(session.getSessionId(), getMessageId(), 3,
                            0);
        }

    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public void setFileUrl(final String fileUrl) {
        this.mFileUrl = fileUrl;
    }

    @Override
    public String toString() {
        // Lists every field declared in this class. Inherited fields such as mType and mFileStatus
        // are not included.
        return "MessageMultiple{" +
                "mListen=" + mListen +
                ", mFileId='" + mFileId + '\'' +
                ", mThumbId='" + mThumbId + '\'' +
                ", mThumbFileSize=" + mThumbFileSize +
                ", mThumbPath='" + mThumbPath + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                ", mFileSize=" + mFileSize +
                ", mOriginId='" + mOriginId + '\'' +
                ", mOriginPath='" + mOriginPath + '\'' +
                ", mOriginSize=" + mOriginSize +
                ", mProgress=" + mProgress +
                ", mVoiceTotalTime=" + mVoiceTotalTime +
                ", mToStringStatus=" + mToStringStatus +
                ", mToStringContent='" + mToStringContent + '\'' +
                ", mLongitude=" + mLongitude +
                ", mLatitude=" + mLatitude +
                ", isUpdate=" + isUpdate +
                ", mRate=" + mRate +
                ", mShareType=" + mShareType +
                ", mShareTitle='" + mShareTitle + '\'' +
                ", mShareSize=" + mShareSize +
                ", mShareUrl='" + mShareUrl + '\'' +
                ", mShareFileType='" + mShareFileType + '\'' +
                ", mShareContent='" + mShareContent + '\'' +
                ", mSHareImageId='" + mSHareImageId + '\'' +
                ", mShareFrom='" + mShareFrom + '\'' +
                ", mFileUrl='" + mFileUrl + '\'' +
                ", isCustomMsg=" + isCustomMsg +
                '}';
    }
}
