/*
 * Receives a decoded bitmap together with its cache key.
 */
package com.obvalin.teatalk.cache.image;

import android.graphics.Bitmap;

/**
 * 将图片信息转发到界面层面
 * 
 */
public interface ImageLoaderDelegate {

    public void OnImage(String cacheKey, Bitmap bitmap);
}
