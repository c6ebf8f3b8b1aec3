/*
 * Holds one emoticon package's server metadata, local download state and image file paths, and
 * passes it between Android components as a Parcelable. The three parse methods fill fields from
 * CinMessage headers, matched by the HEADER_* type codes. Path getters fall back to files named
 * after the package key under DirectoryBuilder directories when no path was set. appendPkgFileData
 * appends downloaded blocks to the file at packagePath, using blocksize to skip blocks already
 * written. Set packagePath and blocksize before appending, and keep currentStatus to one of the
 * EMOTICON_PACKAGE_STATUS_* values.
 */
package com.obvalin.teatalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.obvalin.teatalk.config.DirectoryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 表情包的数据实体类
 */

public class EmoticonPackageBean implements Parcelable {
    /**
     * Type codes of the CinMessage headers that the parse methods switch on; each code picks the
     * field a header fills, so changing a value changes how server data maps onto this bean.
     */
    public static final byte HEADER_KEY = 0x01;
    public static final byte HEADER_TOKEN = 0x02;
    public static final byte HEADER_VERSION = 0x03;
    public static final byte HEADER_SEQUENCE = 0x04;
    public static final byte HEADER_NAME = 0x05;
    public static final byte HEADER_DEVELOPER = 0x06;
    public static final byte HEADER_DESCRIPTION = 0x07;
    public static final byte HEADER_FILE_SIZE = 0x08;
    public static final byte HEADER_PRICE = 0x09;
    public static final byte HEADER_PAY_TYPE = 10;
    public static final byte HEADER_STATUS = 11; // 状态
    public static final byte HEADER_THUMB_ID = 12;
    public static final byte HEADER_THUMB_SIZE = 13;
    public static final byte HEADER_DESC_IMAGE_ID = 14;
    public static final byte HEADER_DESC_IMAGE_SIZE = 15;

    private long key;        // 表情包id
    private String token;        // token
    private long version;    // 表情包版本
    private long sequence;    // 表情包列表的序号
    private String name;        // 表情包名称
    private String developer;    // 开发者
    private String description;    // 描述
    private long fileSize;    // 文件大小
    private String price;        // 价格
    private String payType;
    /**
     * Set only from the first byte of the HEADER_STATUS header: 1 means new and any other byte
     * means not new.
     */
    private boolean isNew; // 1 为最新， 0为非最新
    private boolean isOrdered = false; // 是否已经订购过
    private int localSequence = 0; // 本地序号
    private int progress = 0;
    private int descProgress = 0;
    /**
     * Holds one of the EMOTICON_PACKAGE_STATUS_* values and is part of equals and hashCode.
     */
    private int currentStatus = EMOTICON_PACKAGE_STATUS_DEFAULT; // 当前状态
    /**
     * Block index for the package download; getPackageIndex resets it to 0 whenever the package
     * file is missing or empty.
     */
    private int packageIndex = 0;
    /**
     * Bytes per block. appendPkgFileData divides the file length by it, so it must be set to a
     * non-zero value before any block is appended.
     */
    private int blocksize;

    private String thumbPath = null; // 缩略图地址
    private String panelNorthPath = null; // 分类面板表情包的图标地址
    private String panelSelectPath = null; // 分类面板表情包的选中图标地址
    private String panelThumbPath = null; // 分类面板表情包的缩列图地址
    private String descImgPath = null;//详情页表情包预览图地址
    private String packagePath = null;
    private boolean hasUpload = false;
    private boolean isMy = false; // 我的定制

    /**
     * Thumbnail and detail-image ids and sizes, filled from headers 12 to 15 in parseFromGetInfo
     * or through their setters.
     */
    private String mThumbId;
    private int mThumbSize;
    private String mDescImageId;
    private int mDescImageSize;

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public int getLocalSequence() {
        return localSequence;
    }

    public void setLocalSequence(int localSequence) {
        this.localSequence = localSequence;
    }

    public long getPackageVersion() {
        return version;
    }

    public void setPackageVersion(long version) {
        this.version = version;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Returns 0 without touching the stored index when no path is set. When the file at
     * packagePath is absent or zero bytes long, it also overwrites the stored index with 0, so a
     * deleted partial download restarts from block 0.
     */
    public int getPackageIndex() {
        if (packagePath == null)
            return 0;
        File f = new File(packagePath);
        if (!f.exists() || f.length() == 0) {
            packageIndex = 0;
        }
        return packageIndex;
    }

    public void setPackageIndex(int packageIndex) {
        this.packageIndex = packageIndex;
    }

    public int getBlocksize() {
        return blocksize;
    }

    public void setBlocksize(int blocksize) {
        this.blocksize = blocksize;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getPackageId() {
        return key;
    }

    public void setPackageId(long packageId) {
        this.key = packageId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackageName() {
        return name;
    }

    public void setPackageName(String packageName) {
        this.name = packageName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDevelopers() {
        return developer;
    }

    public void setDevelopers(String developers) {
        this.developer = developers;
    }

    /**
     * Falls back to the key-derived path, so for key 42 with no explicit path it returns
     * DirectoryBuilder.DIR_EMOTICON_THUMB + "42.png".
     */
    public String getThumbPath() {
        return thumbPath == null ? getThumbPath(key) : thumbPath;
    }

    /**
     * The static builders share one naming scheme under the thumb directory (key.png, key_nor.png,
     * key_sel.png), while the detail image goes under the detail directory as key.jpg.
     */
    public static String getThumbPath(long key) {
        return DirectoryBuilder.DIR_EMOTICON_THUMB + key + ".png";
    }

    public static String getNormalPath(long key) {
        return DirectoryBuilder.DIR_EMOTICON_THUMB + key + "_nor.png";
    }

    public static String getSelectPath(long key) {
        return DirectoryBuilder.DIR_EMOTICON_THUMB + key + "_sel.png";
    }

    public static String getDescImgPath(long key) {
        return DirectoryBuilder.DIR_EMOTICON_DETAIL + key + ".jpg";
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDescImgPath() {
        return descImgPath == null ? getDescImgPath(key) : descImgPath;
    }

    public void setDescImgPath(String descImagePath) {
        this.descImgPath = descImagePath;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isOrdered() {
        return isOrdered;
    }

    public void setOrdered(boolean isOrdered) {
        this.isOrdered = isOrdered;
    }

    public int getDescProgress() {
        return descProgress;
    }

    public void setDescProgress(int descProgress) {
        this.descProgress = descProgress;
    }

    /**
     * Uses the "_nor.png" file for the key when no icon path was set; getPanelSelectPath does the
     * same with "_sel.png".
     */
    public String getPanelNorthPath() {
        return panelNorthPath == null ? getNormalPath(key) : panelNorthPath;
    }

    public void setPanelNorthPath(String panelNorthPath) {
        this.panelNorthPath = panelNorthPath;
    }

    public String getPanelSelectPath() {
        return panelSelectPath == null ? getSelectPath(key) : panelSelectPath;
    }

    public void setPanelSelectPath(String panelSelectPath) {
        this.panelSelectPath = panelSelectPath;
    }

    /**
     * Unlike the other path getters, this has no key-based fallback and returns null until a path
     * is set.
     */
    public String getPanelThumbPath() {
        return panelThumbPath;
    }

    public void setPanelThumbPath(String panelThumbPath) {
        this.panelThumbPath = panelThumbPath;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public boolean hasUpload() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public boolean isMy() {
        return isMy;
    }

    public void setMy(boolean isMy) {
        this.isMy = isMy;
    }

    /**
     * Walks every header once and stores the ones with known types. Unknown types are ignored, and
     * when a type repeats, the last header wins. Fields whose headers are absent keep their
     * previous values.
     */
    public void parseFromGetInfo(CinMessage msg) {
        for(CinHeader h : msg.getHeaders()) {
            switch(h.getType()) {
            case HEADER_KEY:
                this.key = h.getInt64();
                break;
            case HEADER_TOKEN:
                this.token = h.getString();
                break;
            case HEADER_VERSION:
                this.version = h.getInt64();
                break;
            case HEADER_SEQUENCE:
                this.sequence = h.getInt64();
                break;
            case HEADER_NAME:
                this.name = h.getString();
                break;
            case HEADER_DEVELOPER:
                this.developer = h.getString();
                break;
            case HEADER_DESCRIPTION:
                this.description = h.getString();
                break;
            case HEADER_FILE_SIZE:
                this.fileSize = h.getInt64();
                break;
            case HEADER_PRICE:
                this.price = h.getString();
                break;
            case HEADER_PAY_TYPE:
                this.payType = h.getString();
                break;
            case HEADER_STATUS:
                this.isNew = (h.getValue()[0] == 1);
                break;
            case HEADER_THUMB_ID:
                mThumbId = h.getString();
                break;
            case HEADER_THUMB_SIZE:
                // The 64-bit header value is cast to int, as is the detail-image size below.
                mThumbSize = (int) h.getInt64();
                break;
            case HEADER_DESC_IMAGE_ID:
                mDescImageId = h.getString();
                break;
            case HEADER_DESC_IMAGE_SIZE:
                mDescImageSize = (int) h.getInt64();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Reads only key, version and sequence, leaving every other field as it was, so it can refresh
     * a bean that parseFromGetInfo already filled.
     */
    public void parseFromGetList(CinMessage msg) {
        for (CinHeader h : msg.getHeaders()) {
            switch (h.getType()) {
                case HEADER_KEY:
                    key = h.getInt64();
                    break;
                case HEADER_VERSION:
                    version = h.getInt64();
                    break;
                case HEADER_SEQUENCE:
                    sequence = h.getInt64();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads exactly the key, token and version headers by type, with no loop; all other fields are
     * left unchanged.
     */
    public void parseFromGetOrderdList(CinMessage msg) {
        key = msg.getHeader(HEADER_KEY).getInt64();
        token = msg.getHeader(HEADER_TOKEN).getString();
        version = msg.getHeader(HEADER_VERSION).getInt64();
    }

    /**
     * 10 * 1024 = 10240 bytes. This static is separate from the blocksize field, which
     * appendPkgFileData actually uses.
     */
    public static int DEFAULT_BLOCK_SIZE = 10 * 1024;

    /**
     * Appends one block to the package file, creating the file if needed. It returns true when the
     * block was written or was already on disk, and false when an IOException occurs.
     */
    public boolean appendPkgFileData(int index, byte data[]) {
        FileOutputStream fos = null;
        try {
            File f = new File(packagePath);
            if (!f.exists()) {
                f.createNewFile();
            }
            // 该块已经写入过，不再重复追加
            if (f.length() != 0 && (f.length() / blocksize - 1) >= index) {
                return true;
            }
            // Opening with append set to true adds the block after the existing bytes, so blocks
            // must arrive in index order.
            fos = new FileOutputStream(f, true);
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Compares a fixed set of fields: status, description, developer, isNew, key, name,
     * packageIndex, fileSize, token and version. Paths, price, progress and sequence are ignored.
     * Because status and index change during a download, a bean's equality and hash change with
     * them. Keep this list in step with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EmoticonPackageBean other = (EmoticonPackageBean) obj;
        if (currentStatus != other.currentStatus)
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (developer == null) {
            if (other.developer != null)
                return false;
        } else if (!developer.equals(other.developer))
            return false;
        if (isNew != other.isNew)
            return false;
        if (key != other.key)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        // Reads the field directly, not through getPackageIndex, so no file check or reset happens
        // here.
        if (packageIndex != other.packageIndex)
            return false;
        if (fileSize != other.fileSize)
            return false;
        if (token == null) {
            if (other.token != null)
                return false;
        } else if (!token.equals(other.token))
            return false;
        if (version != other.version)
            return false;
        return true;
    }

    /**
     * 表情包下载后的状态
     */
    public static final int EMOTICON_PACKAGE_STATUS_DEFAULT = 0;// 默认
    /**
     * Values stored in currentStatus through setCurrentStatus and carried across the parcel.
     */
    public static final int EMOTICON_PACKAGE_STATUS_WAIT_DOWNLOAD = 1; // 等待下载
    public static final int EMOTICON_PACKAGE_STATUS_DOWNLOADING = 2;// 正在下载
    public static final int EMOTICON_PACKAGE_STATUS_DOWNLOADPAUSE = 3;// 下载暂停
    public static final int EMOTICON_PACKAGE_STATUS_DOWNLOADSUCCESS = 4;// 已下载完成
    public static final int EMOTICON_PACKAGE_STATUS_DOWNLOADFAILD = 5;// 下载失败
    public static final int EMOTICON_PACKAGE_STATUS_FOR_UPDATAS = 6;// 等待更新
    public static final int EMOTICON_PACKAGE_STATUS_INSTALLATION = 7;// 已经下载完成，还没有安装
    public static final int EMOTICON_PACKAGE_STATUS_INSTALL_COMPLETE = 8;// 安装完成
    public static final int EMOTICON_PACKAGE_STATUS_INSTALL_FAILD = 9;// 安装失败

    public boolean hasDownLoad() {
        return true;
    }

    public boolean isDownLoading() {
        return false;
    }

    public boolean canDownLoad() {
        return false;
    }

    public boolean hasInstalled() {
        return false;
    }

    public String getDescImageId() {
        return mDescImageId;
    }

    public int getDescImageSize() {
        return mDescImageSize;
    }

    public String getThumbId() {
        return mThumbId;
    }

    public int getThumbSize() {
        return mThumbSize;
    }

    public void setThumbId(String thumbId) {
        mThumbId = thumbId;
    }

    public void setThumbSize(int thumbSize) {
        mThumbSize = thumbSize;
    }

    public void setDescImageId(String descImageId) {
        mDescImageId = descImageId;
    }

    public void setDescImageSize(int descImageSize) {
        mDescImageSize = descImageSize;
    }

    /**
     * Hashes the same fields as equals. Booleans map to 1231 or 1237, and each long is folded to
     * an int by XOR-ing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + currentStatus;
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((developer == null) ? 0 : developer.hashCode());
        result = prime * result + (isNew ? 1231 : 1237);
        result = prime * result + (int) (key ^ (key >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + packageIndex;
        result = prime * result + (int) (fileSize ^ (fileSize >>> 32));
        result = prime * result + ((token == null) ? 0 : token.hashCode());
        result = prime * result + (int) (version ^ (version >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that createFromParcel reads back one for one. Adding,
     * removing or reordering a field here without the same change there shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(key);
        dest.writeString(token);
        dest.writeLong(version);
        dest.writeLong(sequence);
        dest.writeString(name);
        dest.writeString(developer);
        dest.writeString(description);
        dest.writeLong(fileSize);
        dest.writeString(price);
        dest.writeString(payType);
        // Booleans travel as a byte of 1 or 0 and are restored by comparing with 1.
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isOrdered ? 1 : 0));
        dest.writeInt(localSequence);
        dest.writeInt(progress);
        dest.writeInt(descProgress);
        dest.writeInt(currentStatus);
        dest.writeInt(packageIndex);
        dest.writeInt(blocksize);
        dest.writeString(thumbPath);
        dest.writeString(panelNorthPath);
        dest.writeString(panelSelectPath);
        dest.writeString(panelThumbPath);
        dest.writeString(descImgPath);
        dest.writeString(packagePath);
        dest.writeByte((byte) (hasUpload ? 1 : 0));
        dest.writeByte((byte) (isMy ? 1 : 0));
        dest.writeString(mThumbId);
        dest.writeString(mDescImageId);
        dest.writeInt(mThumbSize);
        dest.writeInt(mDescImageSize);
    }

    /**
     * Builds a bean with the no-argument constructor and assigns each field directly, in the same
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<EmoticonPackageBean> CREATOR = new Parcelable.Creator<EmoticonPackageBean>() {
        public EmoticonPackageBean createFromParcel(Parcel source) {
            EmoticonPackageBean ep = new EmoticonPackageBean();
            ep.key = source.readLong();
            ep.token = source.readString();
            ep.version = source.readLong();
            ep.sequence = source.readLong();
            ep.name = source.readString();
            ep.developer = source.readString();
            ep.description = source.readString();
            ep.fileSize = source.readLong();
            ep.price = source.readString();
            ep.payType = source.readString();
            ep.isNew = source.readByte() == 1;
            ep.isOrdered = source.readByte() == 1;
            ep.localSequence = source.readInt();
            ep.progress = source.readInt();
            ep.descProgress = source.readInt();
            ep.currentStatus = source.readInt();
            ep.packageIndex = source.readInt();
            ep.blocksize = source.readInt();
            ep.thumbPath = source.readString();
            ep.panelNorthPath = source.readString();
            ep.panelSelectPath = source.readString();
            ep.panelThumbPath = source.readString();
            ep.descImgPath = source.readString();
            ep.packagePath = source.readString();
            ep.hasUpload = source.readByte() == 1;
            ep.isMy = source.readByte() == 1;
            ep.mThumbId = source.readString();
            ep.mDescImageId = source.readString();
            ep.mThumbSize = source.readInt();
            ep.mDescImageSize = source.readInt();
            return ep;
        }

        public EmoticonPackageBean[] newArray(int size) {
            return new EmoticonPackageBean[size];
        }
    };
}
