/*
 * Two-level avatar bitmap cache: an in-memory LruCache measured in bytes, and a disk store reached
 * through ICSDiskLruCache Editors, where each file is a PNG named by image key under a per-type
 * subdirectory. The constructor sizes memory to an eighth of the device memory class and opens the
 * disk store under the config's cache root. A write stores the bitmap in memory under the contact
 * id and on disk under the image key, and only adds a file that does not yet exist. Memory reads
 * and disk reads are separate calls. A separate map records ImageCacheProperty entries per contact
 * id.
 */
package com.obvalin.teatalk.cache.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.api.utils.FinLog;
import com.android.api.utils.SDKVersionUtil;

import androidx.collection.LruCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {
    private static final String TAG = ImageCache.class.getSimpleName();

    /**
     * Sets both the input buffer and the initial output capacity in downloadBitmapToMemory.
     */
    public static final int IO_BUFFER_SIZE_BYTES = 1024;

    
    /**
     * Stays in effect only with the String constructor of ImageCacheParams; the Context
     * constructor replaces it.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB

    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 1000; // 1000MB

    
    private static final CompressFormat DEFAULT_COMPRESS_FORMAT = CompressFormat.PNG;

    /**
     * Bitmap.compress ignores the quality value for PNG, which is lossless.
     */
    private static final int DEFAULT_COMPRESS_QUALITY = 75;

    private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;

    private static final boolean DEFAULT_DISK_CACHE_ENABLED = true;

    private static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;

    private ImageCacheParams mCacheParams;

    /**
     * Keyed by contact id. An entry that is evicted, removed or replaced has its bitmap recycled,
     * so a caller must not keep drawing a bitmap after it leaves the cache.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    private ICSDiskLruCache mICSDiskCache;

    private Context mContext;
    
    /**
     * Holds a list of ImageCacheProperty entries per contact id. It is created only when the
     * memory cache is enabled.
     */
    private ConcurrentHashMap<String, ArrayList<ImageCacheProperty>> mCacheProperty;
    
    /**
     * Copied from params.uniqueName, which the Context constructor leaves null.
     */
    public String mDirName ; //图片目录类型

	private AbsImageParamsConfig paramsConfig ;
	
    private static final String CACHE_FILENAME_PREFIX = "cache_";

    /**
     * Tuning holder whose public fields init reads once; disk writes later read compressFormat and
     * compressQuality from it.
     */
    public static class ImageCacheParams {
        /* 缓存最大数 */
        public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        /* 磁盘缓存最大数 */
        public long diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        /* 压缩格式*/
        public CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        /* 压缩质量*/
        public int compressQuality = DEFAULT_COMPRESS_QUALITY;
        /* 是否可使用内存缓存 */
        public boolean memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
        /* 是否可使用磁盘 */
        public boolean diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
        /* 是否清除所有缓存*/
        public boolean clearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;
        public String cacheFilenamePrefix = CACHE_FILENAME_PREFIX;
        /* 获取内存大小阀值 */
        public int memoryClass = 0;
        
        public String uniqueName;

        /**
         * The memory class is in megabytes, and the division happens first. For example, 96 gives
         * 12, times 1024*1024 = 12582912 bytes; 100 also gives 12.
         */
        public ImageCacheParams(Context context) {
            memoryClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).
                    getMemoryClass();
            // Set memory cache to 1/8 of this
            memCacheSize = memoryClass / 8 * 1024 * 1024;
        }
        
        /**
         * Sets only uniqueName, keeping the 5 MB default memory size and a memoryClass of 0.
         */
        public ImageCacheParams(String dirName) {
            uniqueName = dirName;
        }
    }

    /**
     * Params always come from the Context constructor, so uniqueName and mDirName stay null.
     */
    public ImageCache(Context context,AbsImageParamsConfig paramsConfig) {
    	
        this.init(context, new ImageCacheParams(context),paramsConfig);
    }


    private void init(Context context, final ImageCacheParams params,AbsImageParamsConfig paramsConfig) {
        mContext = context;
        mCacheParams = params;
        this.paramsConfig = paramsConfig ;
        
        mDirName = params.uniqueName;
        
        // The inner directory is only passed to ICSDiskLruCache, which stores it but builds every
        // file path from the external directory.
        File inner = getInnerDiskCacheDir(context, params.uniqueName);
        File external = getExternalDiskCacheDir(this.paramsConfig.getCacheRootPath());
        
        if (params.diskCacheEnabled) {
            // mkdir creates only the last path segment; open then calls mkdirs if the directory is
            // still missing.
            if (!external.exists()) {
                external.mkdir();
            }
            try {
                // open returns the process-wide instance, so a second ImageCache shares the first
                // one's directories.
                mICSDiskCache = ICSDiskLruCache.open(external, inner);
            } catch (IOException e) {
                FinLog.e(TAG, "init - " + e);
            }
        }

        if (params.memoryCacheEnabled) {
            // memCacheSize must be positive. With a memory class below 8, the integer math gives
            // zero and LruCache rejects the size.
            mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // The cache size will be measured in bytes rather than
                    // number of items.
                    return getBitmapSize(bitmap);
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                        Bitmap newValue) {
                    // As we no longer reuse drawables it is correct practice
                    // to clear Bitmaps as
                    // soon as they are no longer needed.
                    if (oldValue != newValue) { // 在缓存中替换成新值。
                        // Recycling frees pixel memory. getBitmapFromMemCache still screens out
                        // recycled bitmaps.
                        oldValue.recycle();
                    }
                }
            };
            mCacheProperty = new ConcurrentHashMap<String, ArrayList<ImageCacheProperty>>();
        }
    }
    
    public int getLruCacheSize() {
        // putCount counts every put since creation; it is not the current entry count or byte
        // size.
        return mMemoryCache.putCount();
        
        

    }

    /**
     * The memory entry is keyed by conId and never replaces an existing one. The disk write is
     * keyed by imageKey and type and is skipped when the file already exists, so a changed image
     * under the same key keeps the old file.
     */
    public void addBitmapToCache(String conId, String imageKey, int type, Bitmap bitmap) {
        if (conId == null || bitmap == null) {
            return;
        }
        // Locks the cache object rather than this instance, so the lock does not exclude the
        // synchronized methods below. The get-then-put pair is atomic only against other code
        // holding this same lock.
        synchronized (mMemoryCache) {
            if (mMemoryCache != null && mMemoryCache.get(conId) == null) {
                mMemoryCache.put(conId, bitmap);
            }
        }

        // Write out cache to disk
        if (mICSDiskCache != null) {
            try {
                if (!TextUtils.isEmpty(imageKey)) {
                    ICSDiskLruCache.Editor editor = mICSDiskCache.edit(imageKey, type);
                    File f = editor.getFile();
                    // f is null when external storage is not mounted, and that skips the disk
                    // write.
                    if (f != null && !f.exists()) {
                        OutputStream out = editor.newOutputStream();
                        try {
                            // Writes straight into the file stream, which the finally block closes
                            // whether or not compress succeeds.
                            bitmap.compress(mCacheParams.compressFormat, mCacheParams.compressQuality,
                                    out);
                        } finally {
                            ICSDiskLruCache.closeQuietly(out);
                        }
                    }
                }
            } catch (IOException e) {
                FinLog.e(TAG, "addBitmapToCache - " + e);
            }
        }
    }

    /**
     * Despite the bitmap argument, this only records cacheProperty in the per-contact list. The
     * bitmap must be non-null but is not stored. Entries with an empty target version are dropped,
     * and duplicate entries are appended.
     */
    public synchronized void addBitmapToCache(String conId, ImageCacheProperty cacheProperty,
            Bitmap bitmap) {
        
        if (bitmap == null) {
            return;
        }

        if (TextUtils.isEmpty(conId)) {
            return;
        }
        if (cacheProperty == null || TextUtils.isEmpty(cacheProperty.getTargetVersion())) {
            return;
        }
        ArrayList<ImageCacheProperty> list = null;
        // This check-then-put is guarded by this method's lock, not by the map's own concurrency.
        if (!mCacheProperty.containsKey(conId)) {
            list = new ArrayList<ImageCacheProperty>();
            mCacheProperty.put(conId, list);
        } else {
            list = mCacheProperty.get(conId);
        }
        list.add(cacheProperty);
        return;
    }

    /**
     * Follows the same insert-if-absent rule as the memory step of addBitmapToCache, but under
     * this instance's lock.
     */
    public synchronized void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }

        // Add to memory cache
        if (mMemoryCache != null && mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public synchronized void removeBitmapFromMemCache(String key) {
        if (key == null) {
            return;
        }

        // remove triggers entryRemoved, which recycles the bitmap.
        if (mMemoryCache != null && mMemoryCache.get(key) != null) {
            mMemoryCache.remove(key);
        }
    }

    public boolean isExist(String key) {
        // Unlike getBitmapFromMemCache, this does not exclude recycled bitmaps.
        return mMemoryCache != null && mMemoryCache.get(key) != null;
    }

    /**
     * 从应用的内存中获取缓存数据
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (mMemoryCache != null) {
            final Bitmap memBitmap = mMemoryCache.get(key);
            // A recycled bitmap is reported as absent but stays in the cache.
            if (memBitmap != null && !memBitmap.isRecycled()) {
                return memBitmap;
            }
        }
        return null;
    }

    public ICSDiskLruCache getICSDiskCache() {
        return mICSDiskCache;
    }

    /**
     * 从磁盘中获取图片数据
     */
    public Bitmap getBitmapFromDiskCache(String key, int type) {
        if (mICSDiskCache != null) {
            // edit never returns null; the file check alone decides the result.
            ICSDiskLruCache.Editor ice = mICSDiskCache.edit(key, type);
            if (ice != null) {
                File f = ice.getFile();
                if (f != null && f.exists()) {

                    // Sampled to the config's current width and height, so the result may be
                    // smaller than the stored PNG. The result is not added to memory here.
                    return ImageFetcher.decodeSampledBitmapFromFile(f.toString(),
                            paramsConfig.getImageWidth(),paramsConfig.getImageHeight());

                }
            }
        }
        return null;
    }

    /**
     * Reads a file into memory, stopping before the read that would pass
     * maxBytes.
     * 
     * @return the bytes read, or null on error
     */
    public static byte[] downloadBitmapToMemory(Context context, File file, int maxBytes) {
        BufferedInputStream in = null;
        ByteArrayOutputStream dataStream = null;
        byte[] imageData = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file), IO_BUFFER_SIZE_BYTES);
            dataStream = new ByteArrayOutputStream(IO_BUFFER_SIZE_BYTES);

            final byte[] buffer = new byte[128];
            int outstandingBytes = 0;
            int bytesRead;
            // An oversized file yields a truncated array, not null. Example with maxBytes 200 and
            // 128-byte reads: the first read brings the total to 128 and is kept; the second
            // brings it to 256, which exceeds 200, so 128 bytes are returned.
            while ((bytesRead = in.read(buffer)) != -1) {
                outstandingBytes += bytesRead;
                if (outstandingBytes > maxBytes) {
                    break;
                }
                dataStream.write(buffer, 0, bytesRead);
            }

            // Read the result.
            imageData = dataStream.toByteArray();
        } catch (final IOException e) {
            FinLog.e(TAG, "Error in downloadBitmapToMemory - " + e);

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (dataStream != null) {
                    dataStream.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                FinLog.e(TAG, "Error in downloadBitmapToMemory - " + e);
            }
        }
        return imageData;
    }
    
    public void clearCaches() {
        // Each evicted entry passes through entryRemoved, so every cached bitmap is recycled. The
        // property map is left as it is.
        mMemoryCache.evictAll();
    }

    /**
     * @return size in bytes
     */
    public static int getBitmapSize(Bitmap bitmap) {

        // getByteCount exists from API 12; older releases compute row bytes times height instead.
        if (SDKVersionUtil.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * 获取单个文件的缓存目录
     */
    public static File getInnerDiskCacheDir(Context context, String uniqueName) {
        final String path = context.getCacheDir().getPath();
        // The result sits under the app-private cache directory.
        return new File(path + File.separator + uniqueName);
    }

    public static File getExternalDiskCacheDir(String cacheRoot){
    	return new File(cacheRoot);
    }
    
    /**
     * Devices before Gingerbread are treated as having removable storage.
     */
    public static boolean isExternalStorageRemovable() {
        if (SDKVersionUtil.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Falls back to building Android/data/<package>/cache under the external storage root when the
     * API is unavailable or returns null.
     */
    public static File getExternalCacheDir(Context context) {
        if (hasExternalCacheDir()) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                return cacheDir;
            }
        }
        // Before Froyo we need to construct the external cache dir ourselves.
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    public static long getUsableSpace(File path) {
        if (SDKVersionUtil.hasGingerbread()) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Both factors are cast to long before multiplying, so large volumes do not overflow int.
        return (long)stats.getBlockSize() * (long)stats.getAvailableBlocks();
    }

    public static boolean hasExternalCacheDir() {
        return SDKVersionUtil.hasFroyo();
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a disk filename.
     * 
     * @param key The key used to store the file
     */
    public static synchronized String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static synchronized String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0-255, and one-digit results get a
            // leading zero. For example, 0x0A becomes 0a and -1 becomes ff.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }


}
