/*
 * Abstract set of image cache parameters: a cache root, an adjustable target width and height that
 * ImageCache passes to sampled decoding, a thumbnail byte limit, and a map from cache type code to
 * subdirectory. The default constants match the values ImageCacheConfig starts with.
 */
package com.obvalin.teatalk.cache.image;

import java.util.Map;

/*
 * ImageWorker可配置参数
 *
 */
public abstract class AbsImageParamsConfig {

	// 默认cache服务参数常量
	public static final String DEFAULT_HTTP_CACHE_DIR = "http";
	public static final int DEFAULT_HTTP_CACHE_SIZE = 3 * 1024 * 1024; // 3MB

	// 默认图片参数常量
	public static final int DEFAULT_MAX_IMAGE_WIDTH = 480; 		//px
	public static final int DEFAULT_MAX_IMAGE_HEIGHT = 800; 	// px
	public static final int DEFAULT_MAX_THUMBNAIL_BYTES = 70 * 1024; // 70kB

	/** 获取运行环境缓存根目录*/
	public abstract String getCacheRootPath();
	
	/** 获取可更新图片宽度.*/
	public abstract int getImageWidth();

	/** 更新图片宽度.*/
	public abstract void setImageWidth(int width);

	/** 获取可更新图片高度.*/
	public abstract int getImageHeight();

	/** 更新图片高度.*/
	public abstract void setImageHeight(int height);

	/** 获取拉取头像最大size.*/
	public abstract int getThumbnailMaxBytes();
	
	public abstract Map<Integer,String> getDirMap();
}
