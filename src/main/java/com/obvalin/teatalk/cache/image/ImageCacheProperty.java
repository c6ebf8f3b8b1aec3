/*
 * Value object recording one avatar use for a contact: a target type code from the constants below
 * and a version string. ImageCache.addBitmapToCache requires that version to be non-empty before
 * it stores the object. The version key field is never assigned here, so getTargetVerionKey
 * returns null.
 */
package com.obvalin.teatalk.cache.image;

/** 某个ConId 下，Cache里对Avatar的使用集合
 *
 */
public class ImageCacheProperty {
    /** 未指明的*/
    public static final int CACHE_TARGET_TYPE_UNKNOW = 0;
    /** RCS的图像*/
    public static final int CACHE_TARGET_TYPE_RCS = 1;
    /** sim object*/
    public static final int CACHE_TARGET_TYPE_SYS = 2; // 预留
    
    private int mCacheTargetType;
    /** 外部方式的的key*/
    private String mCacheTargetVerionKey;
    /** 头像版本*/
    private String mCacheTargetVersion;
    
    
    public ImageCacheProperty(String cachetargetverion, int type) {
        super();
        this.mCacheTargetVersion = cachetargetverion;
        this.mCacheTargetType = type;
    }

    /** Type*/
    public int getTargetType() {
        return mCacheTargetType;
    }
    
    
    /** Version*/
    public String getTargetVersion() {
        return mCacheTargetVersion;
    }
    
    /** KEY*/
    public String getTargetVerionKey() {
        return mCacheTargetVerionKey;
    }
}
