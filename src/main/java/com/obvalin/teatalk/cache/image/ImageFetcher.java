package com.obvalin.teatalk.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.api.utils.FinLog;
import com.obvalin.teatalkavsdk.Contacts;

import java.io.File;

public class ImageFetcher extends ImageWorker
{
    private static final String TAG = ImageFetcher.class.getSimpleName();
    /**
     * Static, so the latest constructor or setParams call replaces the config for all instances.
     * The static setImageSize writes into this shared config.
     */
    static AbsImageParamsConfig mFetcherParams;
    public static final int IO_BUFFER_SIZE_BYTES = 1024;

    /**
     * 构造方法
     * 
     * @param context
     *                ：上下文 ImageFetcherParams.cacheRootPath 缓存的根路径 例如：
     *                DirectoryBuilder.getCacheDir(); BitmapUtils.IMAGE_CACHE_DIR 图片目录类型
     *                DirectoryBuilder.ALBUM_DIRNAME 相册缓存目录名
     * 
     */
    public ImageFetcher(Context context, ImageCacheFactory imageFactory, AbsImageParamsConfig imageFetchParams)
    {
        // super runs first, so ImageWorker builds its cache before the null checks below run.
        super(context, imageFactory, imageFetchParams);
        mFetcherParams = imageFetchParams;
        if (mFetcherParams == null)
        {
            throw new NullPointerException("Need init mFetcherParams");
        }
        setParams(mFetcherParams);
        if (mFetcherParams.getCacheRootPath() == null)
        {
            throw new NullPointerException("cacheRootPath is null");
        }
    }

    /**
     * 获取RCS头像
     * 
     * @param targetId
     *                用户id
     * @param imageKey
     *                图像id
     * @param imageView
     *                显示图像的回调
     * @param defaultResId
     *                缺省值
     * @param isblur
     *                是否图像模糊
     */
    public void loadRCSImage(long targetId, String imageKey, ImageLoaderDelegate imageView, int defaultResId, boolean isblur)
    {
        ImageDataRCS imageDataRCS = new ImageDataRCS(targetId, imageKey, imageView, defaultResId, isblur, Contacts.gIsPortraitRound);
        loadImage(imageDataRCS);
    }

    public static void setParams(AbsImageParamsConfig imageFetchParams)
    {
        mFetcherParams = imageFetchParams;
    }

    /**
     * Throws NullPointerException if called before any params were set.
     */
    public static void setImageSize(int width, int height)
    {
        mFetcherParams.setImageWidth(width);
        mFetcherParams.setImageHeight(height);
    }

    public void setImageSize(int size)
    {
        setImageSize(size, size);
    }

    /**
     * Synchronized on the class, so this method and decodeThumbBitmap decode one file at a time.
     */
    public static synchronized Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth,
                    int reqHeight)
    {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass only fills outWidth and outHeight, without allocating pixels. The second
        // pass decodes the scaled image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    public static synchronized Bitmap decodeThumbBitmap(File imageFile)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.toString(), opts);

        // If the file cannot be read, the sizes come back as -1. The ratio then falls below 1,
        // giving sample size 1.
        float srcWidth = opts.outWidth;
        float srcHeight = opts.outHeight;
        FinLog.i("真实图片高度：" + srcHeight + "宽度:" + srcWidth);

        int desHeight = 0;
        // 缩放的比例
        double ratio = 0.0;
        // The longer side is divided by 500 and truncated. Example: 2000x1500 gives ratio 4, so
        // the result is 500x375. A longer side under 1000 truncates to 1, which means full size.
        if (srcHeight > srcWidth)
        {
            ratio = srcHeight / 500;
        } else
        {
            ratio = srcWidth / 500;
        }

        if ((int) ratio > 0) desHeight = (int) ratio;
        else desHeight = 1;

        opts = new BitmapFactory.Options();
        opts.inSampleSize = desHeight;
        opts.inJustDecodeBounds = false;

        Bitmap bm = null;
        // OutOfMemoryError is caught and logged, and the caller receives null.
        try
        {
            bm = BitmapFactory.decodeFile(imageFile.toString(), opts);
        } catch (OutOfMemoryError e)
        {
            FinLog.e(TAG, "decodeThumbBitmap OutOfMemoryError");
           
        }
        return bm;
    }

    /**
     * Picks a ratio from the shorter side, then raises it until the pixel count is at most twice
     * the request. Example: 4000x3000 requested at 400x300 gives ratio 10. That yields 120,000
     * pixels against a cap of 240,000, so 10 stays.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height)
            {
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                inSampleSize = heightRatio;
            } else
            {
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                inSampleSize = widthRatio;
            }
            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory of the device.

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Handles extreme aspect ratios. Example: 8000x1000 requested at 100x100 starts at 10
            // (80,000 pixels > 20,000) and rises to 20.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public void getImageByCacheKey(String cacheKey, OnImageFetchedListener callback)
    {
    }

    public interface OnImageFetchedListener
    {
        void onImageFetched(boolean ret, Bitmap bitmap);
    }
}
