/*
 * Loads request bitmaps in stages. loadImage checks the memory cache on a pool thread. On a miss
 * it shows the default and hands the request to one disk thread, which reads the disk cache. If
 * the disk also misses, the request goes into a de-duplicated download queue of at most 60
 * entries, served by four threads. Those threads save the raw bitmap to disk, save the rounded
 * copy to memory and deliver it. Queues and threads are static and created once. Every delivery
 * runs on the looper thread of the application handler.
 */
package com.obvalin.teatalk.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.CardBroker;
import com.android.api.utils.bitmap.BitmapUtils;
import com.android.api.utils.lang.LocalStringUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalkavsdk.Contacts;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class ImageWorker
{
    public static final String TAG = ImageWorker.class.getSimpleName();
    protected Context mContext;
    protected Bitmap mLoadingBitmap;
    protected ImageCache mImageCache;
    protected boolean mFadeInBitmap = true;
    private static final int FADE_IN_TIME = 200;
    /**
     * Decoded default bitmaps keyed by getDefaultCacheKey, so each default is decoded once;
     * Hashtable synchronizes single calls from pool and disk threads.
     */
    private final Hashtable<String, Bitmap> loadingBitmaps = new Hashtable<String, Bitmap>();
    /**
     * Cache keys from enqueue until their download finishes; every access synchronizes on this
     * list.
     */
    private ArrayList<String> recordDownloadQueueKey = new ArrayList<String>();//防止重复添加到队列中。
    /**
     * Unbounded queue; putInDownLoadQueue enforces the QUEUE_LENGTH limit.
     */
    private static LinkedBlockingQueue<ImageData> downloadQueue;//下载队列

    private static final int QUEUE_LENGTH = 60;// 队列长度
    private static final int LENGTH = 4;// 线程个数

    private static ImageHandlerThread[] downloadThreads;// 下载线程
    /**
     * Lets up to 8 memory-cache lookups run at once without blocking the caller.
     */
    private static ExecutorService limitedTaskExecutor = Executors.newFixedThreadPool(8);// 固定线程池
    private static LoadImageThread diskThread;// 磁盘加载线程
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each instance gets its own ImageCache, but the threads are inner classes bound to the first
     * instance, so disk and download results use that instance's mImageCache and loadingBitmaps.
     */
    protected ImageWorker(Context context, ImageCacheFactory imageFactory, AbsImageParamsConfig imageFetchParams)
    {
        mContext = context;
        mImageCache = new ImageCache(context, imageFetchParams);
        initQueue(imageFactory);
    }

    protected void initQueue(ImageCacheFactory imageFactory)
    {
        // The static diskThread makes thread and queue creation run only for the first instance.
        if (diskThread != null)
        {
            return;
        }
        diskThread = new LoadImageThread();
        diskThread.start();
        downloadThreads = new ImageHandlerThread[LENGTH];
        downloadQueue = new LinkedBlockingQueue<ImageData>();
        for (int i = 0; i < LENGTH; i++)
        {
            downloadThreads[i] = new ImageHandlerThread(downloadQueue,imageFactory);
            if (downloadThreads[i] != null)
            {
                downloadThreads[i].start();
            }
        }
    }

    /**
     * 外部调用，传进来的对象不要缓存，因为到达一定长度，fifo了
     * 
     * @param data
     */
    public void loadImage(final ImageData data)
    {
        if (data == null)
        {
            return;
        }

        // The lookup runs on the pool, so loadImage returns at once.
        limitedTaskExecutor.execute(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    ImageDataRCS cc = (ImageDataRCS) data;
                } catch (Exception e)
                {
                }
                // Requests with no key show the default and stop; they never reach disk or
                // download.
                if (data.isEmptyCacheKey())
                {
                    setDefaultImage(data);
                    return;
                }
                final Bitmap bitmap = mImageCache.getBitmapFromMemCache(data.cacheKey);
                if (bitmap != null)
                {
                	Trace.F("exist "+data.cacheKey);
                    final ImageLoaderDelegate imageView = data.getImageView();
                    if (imageView != null)
                    {
                    	Trace.F("imageView exit");
                        // On a hit, only the getImageView delegate is notified, either directly or
                        // by posting to the handler; callback views are not reached on this path.
                        if (Thread.currentThread() == RCSAppContext.getInstance().mHandler.getLooper().getThread())
                        {
                            imageView.OnImage(data.getCacheKey(), bitmap);
                        } else
                        {
                            RCSAppContext.getInstance().mHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    imageView.OnImage(data.getCacheKey(), bitmap);
                                }
                            });
                        }
                    }else{
                    	Trace.F("imageView not exit");
                    }
                } else
                {
                	Trace.F("not exist "+data.cacheKey);
                    // The default is shown first, so the view has something while the disk thread
                    // works.
                    setDefaultImage(data);
                    diskThread.put(data);
                }

            }
        });

    }

    /**
     * 设置默认图片
     * 
     * @param data
     */
    private void setDefaultImage(ImageData data)
    {

        // Also skips the -1 "no default" value.
        if (data.defaultResId > 0)
        {
            Bitmap bitmap = null;
            String key = data.getDefaultCacheKey();
            // The first request for a default key decodes and rounds it; later ones reuse it. A
            // failed decode caches nothing, so the next request tries again.
            if (!loadingBitmaps.containsKey(key))
            {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), data.defaultResId); // 只 decode 一次
                if (bitmap != null)
                {
                    if (data.isBlur())
                    {
                        // 模糊处理未启用
                    }

                    if (data.isround)
                    {
                        bitmap = com.android.api.utils.bitmap.BitmapUtils
                                        .getRoundedCornerBitmap(bitmap, com.obvalin.teatalkavsdk.Contacts.gPortraitRoundCorner);
                    }
                    loadingBitmaps.put(key, bitmap);
                    safeSetImage(data, bitmap);
                }
            } else
            {
                bitmap = loadingBitmaps.get(key);
                safeSetImage(data, bitmap);
            }
        }

    }

    /**
     * 放到下载队列
     */
    private void putInDownLoadQueue(ImageData imageData)
    {
        synchronized (recordDownloadQueueKey)
        {
            // A duplicate, or a request arriving when 60 are already queued, is dropped and not
            // retried until loadImage runs again and the disk misses again.
            if (recordDownloadQueueKey.contains(imageData.getCacheKey()) || downloadQueue.size() >= QUEUE_LENGTH)// 已存在或者队列已满
            {
            	Trace.F("3 "+imageData.getCacheKey());
                return;
            }
        	Trace.F("1 "+imageData.getCacheKey());
            // 将key 放到下载队列中 记录一次入队列。
            recordDownloadQueueKey.add(imageData.getCacheKey());
            // contains uses equals, so it compares cacheKey.
            if (!downloadQueue.contains(imageData))
            {
                try
                {
                	Trace.F("2 "+imageData.getCacheKey());
                    downloadQueue.put(imageData);// 放入队列
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Runs on the handler thread. It notifies the direct delegate, then each callback view that
     * has not been collected.
     */
    private void setImage(ImageData imageData, Bitmap bitmap)
    {
    	ImageLoaderDelegate imageView=imageData.getImageView();
    	if(imageView!=null){
            imageView.OnImage(imageData.getCacheKey(), bitmap);
    	}
        ArrayList<WeakReference<ImageLoaderDelegate>> list = imageData.getCallbackViews();
        if (list != null)
        {
            for (WeakReference<ImageLoaderDelegate> imageDelegate : list)
            {
                ImageLoaderDelegate delegate = imageDelegate.get();
                if (delegate != null)
                {
                    delegate.OnImage(imageData.getCacheKey(), bitmap);
                }
            }
        }
    }

    private void safeSetImage(final ImageData imageData, final Bitmap bitmap)
    {

        // Calls directly when already on the handler's looper thread, otherwise posts, so
        // delegates are always invoked on that thread.
        if (Thread.currentThread() == RCSAppContext.getInstance().mHandler.getLooper().getThread())
        {
            setImage(imageData, bitmap);
        } else
        {
            RCSAppContext.getInstance().mHandler.post(new Runnable()
            {
                @Override
                public void run() 
                {
                    setImage(imageData, bitmap);
                }
            });

        }

    }
    
    /**
     * 下载完成后，去除记录
     * @param imageData
     */
    private void removeRecord(ImageData imageData){
    	// Clearing the key lets a later request for the same image enter the queue again.
    	synchronized (recordDownloadQueueKey)
    	{
    	    recordDownloadQueueKey.remove(imageData.getCacheKey());
    	}
    }

    /**
     * If set to true, the image will fade-in once it has been loaded by the background thread.
     * 
     * @param fadeIn
     */
    public void setImageFadeIn(boolean fadeIn)
    {
        mFadeInBitmap = fadeIn;
    }

    /**
     * 设置图片加载的时候的载荷图片
     */
    public void setLoadingImage(Bitmap bitmap)
    {
        mLoadingBitmap = bitmap;
    }

    /**
     * 设置载荷默认图片
     * 
     * @param resId：图片资源id
     */
    public void setLoadingImage(int resId)
    {
        mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    /**
     * 设置图片缓存
     * 
     * @param mImageCache
     */
    public void setImageCache(ImageCache mImageCache)
    {
        this.mImageCache = mImageCache;
    }

    public ImageCache getImageCache()
    {
        return mImageCache;
    }

    /**
     * 关闭图片缓存
     */
    public void closeCache()
    {
        if (mImageCache != null)
        {
            mImageCache.clearCaches();
        }
    }

    public class ImageHandlerThread extends Thread
    {
        private BlockingQueue<ImageData> iamgeQueue;
        private ImageCacheFactory factory;

        public ImageHandlerThread(BlockingQueue<ImageData> iamgeQueue,ImageCacheFactory factory)
        {
            super("ImageHandlerThread");
            this.iamgeQueue = iamgeQueue;
            this.factory=factory;
        }

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    // Blocks until a request is queued.
                    ImageData data = iamgeQueue.take();
                    Trace.F("ImageHandlerThread "+data.cacheKey);
                    // A request with an empty key is not downloaded; its record is just cleared.
                    if (data == null || LocalStringUtils.isEmpty(data.cacheKey))
                    {
                        removeRecord(data);
                    } else
                    {
                        try
                        {
                        // The factory chooses a worker for this request; its doWork produces the
                        // bitmap or null.
                        Bitmap bitmap =factory.getWorker(data).doWork();
                        if (bitmap != null)
                        {
                        	Trace.F("ImageHandlerThread 1"+data.cacheKey);
                            // The unstyled bitmap is stored under targetkey and fileName before
                            // rounding, so the next disk read gets the raw image.
                            mImageCache.addBitmapToCache(data.targetkey, data.fileName, data.cacheType, bitmap);
                            if (data.cacheKey != null)
                            {// 图片改为默认样式
                                if (data.isBlur())
                                {
                                    // 模糊处理未启用
                                }
                                if (data.isround)
                                {
                                    bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, com.obvalin.teatalkavsdk.Contacts.gPortraitRoundCorner);
                                }
                                // Storing the styled copy under cacheKey makes the next loadImage
                                // for this key a memory hit.
                                mImageCache.addBitmapToMemCache(data.getCacheKey(), bitmap);
                                safeSetImage(data, bitmap);
                            }
                        }
                        } finally
                        {
                            // Runs even when the worker throws, so a failed key can be queued
                            // again.
                            removeRecord(data);
                        }
                    }
                } catch (InterruptedException e)
                {
                   e.printStackTrace();
                }catch(Exception e){
                	e.printStackTrace();
                }
            }
        }
    }

    /**
     * The only disk-reading thread; requests are handled one at a time in arrival order.
     */
    private class LoadImageThread extends Thread
    {
        private LinkedBlockingQueue<ImageData> diskImageQueue;
        private ImageData imageData;

        public LoadImageThread()
        {
            diskImageQueue = new LinkedBlockingQueue<ImageData>();
        }

        public void put(ImageData data)
        {
            try
            {
                // At 60 waiting requests the oldest is dropped, so the newest requests win, which
                // is why loadImage callers must not keep their request objects.
                if (diskImageQueue.size() >= QUEUE_LENGTH)
                {
                    diskImageQueue.poll(); // 取队列中先进去的被顶掉
                }
                com.obvalin.enterprise.addin.log.Trace.F("add callback :" + data.getCacheKey() + ": " + data.getFileName());
                diskImageQueue.put(data);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    imageData = diskImageQueue.take();
                    int cacheType = imageData.getCacheType();
                    // A disk hit is rounded as requested and put in the memory cache under
                    // cacheKey.
                    Bitmap bitmap = mImageCache.getBitmapFromDiskCache(imageData.getFileName(), cacheType);
                    if (bitmap != null)
                    {
                    	Trace.F("exist :"+imageData.getCacheKey());
                        if (imageData.isBlur())
                        {
                            // 模糊处理未启用
                        }
                        if (imageData.isround)
                        {
                            bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, com.obvalin.teatalkavsdk.Contacts.gPortraitRoundCorner);
                        }
                        mImageCache.addBitmapToMemCache(imageData.getCacheKey(), bitmap);

                    } else
                    {// 没有图片时，加载默认图片
                        // When the disk misses, the default is delivered here only if it has never
                        // been decoded; otherwise setDefaultImage in loadImage already showed it.
                        if (imageData.defaultResId > 0)
                        {
                            String key = imageData.getDefaultCacheKey();
                            if (!loadingBitmaps.containsKey(key))
                            {
                                Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), imageData.defaultResId); // 只 decode 一次
                                if (defaultBitmap != null)
                                {
                                    // 只做默认模糊图,只用decode一次
                                    if (imageData.isBlur())
                                    {
                                        // 模糊处理未启用
                                    }

                                    if (imageData.isround)
                                    {
                                        defaultBitmap = BitmapUtils.getRoundedCornerBitmap(defaultBitmap, com.obvalin.teatalkavsdk.Contacts.gPortraitRoundCorner);
                                    }
                                    loadingBitmaps.put(key, defaultBitmap);
                                    safeSetImage(imageData, defaultBitmap);
                                }
                            }
                        }
                    }

                    // bitmap is non-null only after a disk hit.
                    if (bitmap != null)
                    {
                        safeSetImage(imageData, bitmap);
                        // Pauses 75 ms after each disk hit, so this thread delivers at most about
                        // 13 disk images per second.
                        Thread.sleep(75);
                        try
                        {
                        	// When the setting manager and avatar index exist and the index for
                        	// imageId is 0 or absent, a message built by CardBroker.getAvatarThumb
                        	// is sent; failures are ignored so delivery is unaffected.
                        	if(RCSAppContext.getInstance().getSettingManager()!=null&&RCSAppContext.getInstance().getSettingManager().getAvatarIndex()!=null){
		                        int index=RCSAppContext.getInstance().getSettingManager().getAvatarIndex().getIntValue(imageData.imageId, 0);
		                        if(index==0){
		                        	Trace.F("ffff");
		                    		RCSAppContext.getInstance().getAidlManager().sendCinMessage(CardBroker.getAvatarThumb(imageData.targetId, imageData.imageId));
		                        }
                        	}
	                	} catch (Exception e)
	                	{
						}
                    }
                    else
                    {
                    	Trace.F("not exist: " + imageData.getCacheKey());
                        // On a disk miss, a non-empty key is sent on to the download queue.
                        if (!TextUtils.isEmpty(imageData.getCacheKey())){
                            putInDownLoadQueue(imageData);// 下载头像
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
