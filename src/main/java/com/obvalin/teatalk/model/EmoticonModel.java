/*
 * Describes one emoticon, either a bundled image identified by resourceId or a collected GIF
 * identified by fileId, fileSize and packageToken, with isGifEmoticon telling the two apart.
 * Equality and hashing use fileId, isGifEmoticon, lastUseTime and smileyCode, so two models of the
 * same GIF with different last-use times are unequal, while resourceId, fileSize and packageToken
 * play no part.
 */
package com.obvalin.teatalk.model;

/**
 *  表情Model。
 */
public class EmoticonModel {
    
	// 收藏的GIF表情
	public String fileId;
	
	//        收藏的GIF表情文件大小
	public int fileSize;
	
	//        动图收藏时的包ID
	public String packageToken;
	
    // 本地图片原始Id
    public int resourceId;
    
    // 该表情是否是GIF动图
    public boolean isGifEmoticon = false;
    
    // 最近使用
    public long lastUseTime;

	public String smileyCode;


	/**
     * 加载本地原始表情
     * @param resourceId
     */
    public EmoticonModel(int resourceId) {
        // fileId and smileyCode stay null, so two such models with equal lastUseTime are equal
        // whatever their resourceId.
        this.resourceId = resourceId;
    }

    /**
     * 加载GIF表情
     * @param fileSize
     * @param fileId
     * @param packageToken
     */
    public EmoticonModel(int fileSize, String fileId, String packageToken) {
    	isGifEmoticon = true;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.packageToken = packageToken;
    }
    
    /**
     * isGifEmoticon is already false by its initializer; every identifying field is left unset.
     */
    public EmoticonModel() {
    	isGifEmoticon = false;
	}


	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((fileId == null) ? 0 : fileId.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (isGifEmoticon ? 1231 : 1237);
        result = prime * result + (int) (lastUseTime ^ (lastUseTime >>> 32));
        result = prime * result
                + ((smileyCode == null) ? 0 : smileyCode.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EmoticonModel other = (EmoticonModel) obj;
        if (fileId == null) {
            if (other.fileId != null)
                return false;
        } else if (!fileId.equals(other.fileId))
            return false;
        if (isGifEmoticon != other.isGifEmoticon)
            return false;
        if (lastUseTime != other.lastUseTime)
            return false;
        if (smileyCode == null) {
            if (other.smileyCode != null)
                return false;
        } else if (!smileyCode.equals(other.smileyCode))
            return false;
        return true;
    }
}
