/*
 * Describes one image request: the keys that find its bitmap in the memory cache (cacheKey) and in
 * the disk cache (targetkey, fileName, cacheType), a default resource shown until the real image
 * arrives, and where the result goes. A subclass fills the keys, and ImageWorker reads these
 * fields directly. Results can go to a directly held delegate, a weakly held fetch listener, or a
 * list of weakly held extra delegates. Equality and hashing use only cacheKey, so two requests for
 * the same styled image are treated as the same entry in the download queue.
 */
package com.obvalin.teatalk.cache.image;

import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/***
 * Image 对象
 */
public abstract class ImageData {

    public static final int IMAGE_CONTACT_TYPE_CLOUD = 1; // 云联系人头像

    public static final int IMAGE_CONTACT_TYPE_RCS = 2; // RCS联系人头像

    /**
     * Marks a request with no usable key; isEmptyCacheKey treats it like null, and the worker then
     * shows only the default image.
     */
    protected static final String EMPTY_CACHE_KEY = "EMPTY_CACHE_KEY";

    protected final String blurtag = "blur"; // 模糊标识

    protected final String roundtag = "round"; // 圆边标识

    protected int cacheType = 0;

    protected long targetId;

    protected String imageId;

    protected String fileName;

    protected String targetkey;

    protected String cacheKey;

    /**
     * Held as a plain reference, unlike the callback and the extra views, which are wrapped in
     * WeakReference.
     */
    protected ImageLoaderDelegate weakImage = null;

    protected WeakReference<ImageFetcher.OnImageFetchedListener> weakCallback = null;

    protected ArrayList<WeakReference<ImageLoaderDelegate>> views = null;

    /*
     * 是否是模糊图层
     */
    protected boolean isblur = false;

    /*
     * 是否是圆角图层
     */
    protected boolean isround = false;

    protected Matrix matrix;

    /**
     * -1 means no default; the worker shows a default only when this is greater than 0.
     */
    protected int defaultResId = -1;

    public int getCacheType() {
        return cacheType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isEmptyCacheKey() {
        return cacheKey == null || cacheKey.equals(EMPTY_CACHE_KEY);
    }

    public String getTargetKey() {
        return targetkey;
    }

    public String getFileName() {
        return fileName;
    }

    public ImageLoaderDelegate getImageView() {
        if (weakImage != null) {
            return weakImage;
        }
        return null;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isBlur() {
        return isblur;
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * 默认显示图片的缓存key
     */
    public String getDefaultCacheKey() {
        // Key for the decoded default bitmap, shared by every request with the same default and
        // style; defaultResId 7 with round only gives "0_7_round".
        StringBuilder sb = new StringBuilder();
        sb.append(0);
        sb.append("_");
        sb.append(defaultResId);
        if (isblur) {
            sb.append("_");
            sb.append(blurtag);
        }

        if (isround) {
            sb.append("_");
            sb.append(roundtag);
        }
        return sb.toString();
    }

    /**
     * A null argument is ignored, so an earlier delegate is kept.
     */
    public void setImageView(ImageLoaderDelegate imageView) {
        if (imageView != null) {
            this.weakImage = imageView;
        }
    }

    /**
     * Null is ignored; because the listener is held weakly, getCallback returns null once it has
     * been collected.
     */
    public void setCallback(ImageFetcher.OnImageFetchedListener callback) {
        if (callback != null) {
            weakCallback = new WeakReference<ImageFetcher.OnImageFetchedListener>(callback);
        }
    }

    public ImageFetcher.OnImageFetchedListener getCallback() {
        if (weakCallback != null) {
            return weakCallback.get();
        }
        return null;
    }

    /**
     * Hashes only cacheKey, matching equals, so requests that differ in other fields but share a
     * key collide on purpose.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cacheKey == null) ? 0 : cacheKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ImageData other = (ImageData) obj;
        if (cacheKey == null) {
            if (other.cacheKey != null) return false;
        } else if (!cacheKey.equals(other.cacheKey)) return false;
        return true;
    }

    /**
     * Creates the list on first use; the same delegate added twice is notified twice.
     */
    public void addCallbackView(ImageLoaderDelegate imageView) {
        if (views == null) {
            views = new ArrayList<WeakReference<ImageLoaderDelegate>>();
        }
        WeakReference<ImageLoaderDelegate> weakImageView = new WeakReference<ImageLoaderDelegate>(imageView);
        views.add(weakImageView);
    }
    
    /**
     * Returns the live list, or null if no view was ever added.
     */
    public ArrayList<WeakReference<ImageLoaderDelegate>> getCallbackViews() {
        return views;
    }
    
    /*
     * 是否可以下载
     */
    public boolean isDownloadReady() {
        // The base class always allows download; subclasses narrow this.
        return true;
    }
}
