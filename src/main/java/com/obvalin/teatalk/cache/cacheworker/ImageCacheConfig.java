/*
 * Concrete image parameters for the avatar cache. It takes its cache root from
 * DirectoryBuilder.RCS_ROOT, starts with an adjustable 480x800 target size and a fixed 70 kB
 * thumbnail limit, and maps each cache type code to a subdirectory fragment.
 */
package com.obvalin.teatalk.cache.cacheworker;

import com.obvalin.teatalk.cache.image.AbsImageParamsConfig;
import com.obvalin.teatalk.config.DirectoryBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheConfig extends AbsImageParamsConfig{

	public static final int CACHE_TYPE_SYS = 0 ;

	public static final int CACHE_TYPE_RCS = 1 ;
	
	public static final int CACHE_TYPE_HTTP_REQUEST = 11;
	
	// 默认值
	private int mImageWidth = 480; // px
	
	private int mImageHeight = 800; // px
	
	private int mMaxThumbnailBytes = 70 * 1024; // 70kB

	private String cacheRootPath ;
	
	/**
	 * Keys are the CACHE_TYPE_ codes. Each value begins and ends with a file separator, so it can
	 * be placed directly between a root and a file name. SYS and HTTP_REQUEST share the same
	 * avatar directory.
	 */
	private Map<Integer,String> dirMap = new HashMap<>() ;

	public ImageCacheConfig(){
		super();
		cacheRootPath = DirectoryBuilder.RCS_ROOT;
		
		dirMap.put(CACHE_TYPE_SYS,File.separator + "avatar"+ File.separator);
		dirMap.put(CACHE_TYPE_RCS,File.separator + DirectoryBuilder.AVATAR_THUMB + File.separator);
		dirMap.put(CACHE_TYPE_HTTP_REQUEST,File.separator + "avatar"+ File.separator);
	}
	
	@Override
	public String getCacheRootPath() {
		return cacheRootPath;
	}
	
	@Override
	public int getImageWidth() {
		return mImageWidth;
	}

	@Override
	public void setImageWidth(int width) {
		mImageWidth = width;
	}

	@Override
	public int getImageHeight() {
		return mImageHeight;
	}

	@Override
	public void setImageHeight(int height) {
		mImageHeight = height;
	}

	@Override
	public int getThumbnailMaxBytes() {
		return mMaxThumbnailBytes;
	}

	@Override
	public Map<Integer, String> getDirMap() {
		// Returns the live map, so a caller that changes it changes every later lookup.
		return dirMap;
	}
}
