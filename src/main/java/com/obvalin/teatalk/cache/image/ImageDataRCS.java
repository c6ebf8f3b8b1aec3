/*
 * Builds contact-avatar requests from a target id and an image key, taking either a view delegate
 * or a fetch listener. Both constructors call loadCommonData, which derives targetkey, cacheKey
 * and fileName. An id of 0 or below, or an empty key, gives the empty cache key so that only the
 * default is shown.
 */
package com.obvalin.teatalk.cache.image;

import android.text.TextUtils;

import com.obvalin.teatalk.config.DirectoryBuilder;

public class ImageDataRCS extends ImageData {
    /**
     * 
     * @param targetId
     *            联系人id
     * @param imageKey
     *            头像key
     * @param imageView
     *            holder中的头像
     * @param defaultResId
     *            默认图片id
     * @param isblur
     *            是否是模糊
     * @param isround
     *            是否是圆角
     */
    public ImageDataRCS(long targetId, String imageKey,
            ImageLoaderDelegate imageView, int defaultResId, boolean isblur, boolean isround) {
        loadCommonData(targetId, imageKey, defaultResId, isblur, isround);
        this.setImageView(imageView);
    }

    /**
     * Builds a request with no view delegate; results meant for the listener go through the weakly
     * held callback.
     */
    public ImageDataRCS(long targetId, String imageKey, int defaultResId,
            boolean isblur, boolean isround, ImageFetcher.OnImageFetchedListener callback) {
        loadCommonData(targetId, imageKey, defaultResId, isblur, isround);
        if (callback != null) {
            this.setCallback(callback);
        }
    }

    /**
     * Replaces the name derived in loadCommonData, which changes the disk file the disk thread
     * reads.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // 缓存key:targetId_imageId_模糊标识_圆角标识
    private void loadCommonData(long targetId, String imageKey,
            int defaultResId, boolean isblur, boolean isround) {
        // Tags every request from this class as IMAGE_CONTACT_TYPE_CLOUD, and this value is passed
        // to the disk cache as cacheType.
        this.cacheType = IMAGE_CONTACT_TYPE_CLOUD;
        this.targetId = targetId;
        this.imageId = imageKey;
        this.isblur = isblur;
        this.defaultResId = defaultResId;
        this.isround = isround;
        // With no usable id or key, targetkey stays unset and fileName is null, so the request
        // never reaches the disk or download path.
        if ((targetId <= 0) || this.imageId == null || this.imageId.isEmpty()) {
            this.cacheKey = EMPTY_CACHE_KEY;
            this.fileName = null;
            return;
        }
        // For targetId 42, key "abc" and round only: targetkey is "42_abc" and cacheKey is
        // "42_abc_round".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(targetId);
        if (!TextUtils.isEmpty(imageKey)) {
            stringBuilder.append("_");
            stringBuilder.append(imageKey);
        }
        // targetkey is taken before the style tags are added, so the disk cache holds the unstyled
        // image once, while the memory cache keeps each styled variant under its own cacheKey.
        this.targetkey = stringBuilder.toString();
        if (this.isblur) {
            stringBuilder.append("_");
            stringBuilder.append("blur");
        }

        if (this.isround) {
            stringBuilder.append("_");
            stringBuilder.append("round");
        }
        this.cacheKey = stringBuilder.toString();
        // This is the disk-cache file name that LoadImageThread reads through getFileName.
        this.fileName = DirectoryBuilder.getAvatarFileName(targetId, imageKey);
    }

    public String getImageKey() {
        return imageId;
    }

    @Override
    public boolean isDownloadReady() {
        // Mirrors the empty-key test in loadCommonData.
        return targetId > 0 && !TextUtils.isEmpty(imageId);
    }
}
