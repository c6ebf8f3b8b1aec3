/*
 * Turns a list of picked media into image files in a "temp" folder under the app cache, working on
 * a shared thread pool. compressImages first calls onPreCompress, which resets the shared counters
 * and the cancel flag, notifies the listener and prepares the folder, then queues one task per
 * item. Each task decodes the item with ImageLoader.loadAsBitmap, optionally circle-cropped,
 * writes it either through Tiny as JPEG or as PNG, and records the path with setCompressPath. The
 * last task to finish posts onCompressFinish to the UI thread. The counters and the flag are
 * static, so all calls share them.
 */
package com.syvotia.mmtp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.zxy.tiny.Tiny;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SaveBitmapUtils {
    private final static String TEMP_FILE_NAME = "temp";

    /**
     * 多线程相关，用于在压缩完成后，返回调用层
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size stays between 2 and 5 threads; the queue is unbounded, so extra tasks wait for a
     * free thread.
     */
    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            Math.max(2, Math.min(CPU_COUNT - 1, 5)),
            CPU_COUNT * 2 + 1,
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>()
    );
    /**
     * mCurNum counts finished tasks and mTotalCount the items in the current batch. Both are reset
     * by onPreCompress and shared by every call.
     */
    private static volatile int mCurNum = 0;
    private static volatile int mTotalCount = 0;
    /**
     * Once set, tasks and the write steps skip any remaining work. onPreCompress clears it again
     * at the start of the next batch.
     */
    private static volatile boolean mCancleCompress = false;

    public static void cancleCompress(){
        mCancleCompress = true;
    }
    /**
     * 压缩图片
     * compress 为 true 时使用 Tiny 压缩，否则保存为 png
     */
    public static void compressImages(Context context, List<LocalMedia> mSelected,
                                      boolean compress, boolean isCircle, onCompressListener listener) {
        // Runs on the caller's thread, so onCompressStart fires before any task is queued. With an
        // empty list no task runs, so onCompressFinish is never called.
        File file = onPreCompress(context, mSelected, listener);
        for (LocalMedia item : mSelected) {
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A cancelled task does no work but still reaches the finally block, so
                        // the batch count still completes and the listener still receives the
                        // list.
                        if (!mCancleCompress){
                            if (compress) {
                                compressImage(
                                        ImageLoader.loadAsBitmap(
                                                context,
                                                item.getRealPath(),
                                                isCircle ? new CircleCrop() : null),
                                        item,
                                        file);

                            } else {
                                // Passing false for includeGif means this path always writes
                                // lossless PNG at quality 100.
                                compressImage(
                                        ImageLoader.loadAsBitmap(
                                                context,
                                                item.getRealPath(),
                                                isCircle ? new CircleCrop() : null),
                                        false,
                                        item,
                                        file);
                            }
                        }
                    } catch (Exception e) {
                        // A failure in one item is only printed. That item keeps no compress path,
                        // and the batch continues.
                        e.printStackTrace();
                    } finally {
                        // The count is updated and checked under a lock, so each task sees its
                        // own value.
                        boolean finished;
                        synchronized (SaveBitmapUtils.class) {
                            mCurNum++;
                            finished = mTotalCount <= mCurNum;
                        }
                        // With 3 items, the third task to finish sees mCurNum 3 against
                        // mTotalCount 3 and is the only one to post the callback.
                        if (finished) {
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Requests a collection after the bitmaps are done, then hands
                                    // the same list, now carrying compress paths, to the listener
                                    // on the UI thread.
                                    System.gc();
                                    if (listener != null) {
                                        listener.onCompressFinish(mSelected);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private static File onPreCompress(Context context, List<LocalMedia> mSelected, onCompressListener listener) {
        mCancleCompress = false;
        mCurNum = 0;
        if (listener != null) {
            listener.onCompressStart();
        }
        System.gc();
        mTotalCount = mSelected.size();
        // Removes any existing "temp" entry before creating the folder that every output file in
        // this batch is written into.
        String cachePath = context.getCacheDir().getPath() + "/" + TEMP_FILE_NAME;
        if (new File(cachePath).exists()) {
            new File(cachePath).delete();
        }
        File file = new File(context.getCacheDir(), TEMP_FILE_NAME);
        file.mkdirs();
        return file;
    }

    private static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        byte[] byteArray = null;
        try {
            messageDigest = MessageDigest.getInstance("md5");
            byteArray = messageDigest.digest(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The digest is read as a positive number in hex, so leading zero digits are dropped and
        // the name can be shorter than 32 characters.
        return new BigInteger(1, byteArray).toString(16);
    }

    private static void compressImage(Bitmap bitmap, LocalMedia item, File file) {
        if (bitmap != null && !bitmap.isRecycled()) {
            String cropoutFile = null;
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.size = 2048f;
            options.isKeepSampling = true;

            // The file name comes from the source path, so the same source always maps to the same
            // output file and overwrites it.
            cropoutFile = new File(file, (getMD5Str(item.getRealPath()) + ".jpg")).getAbsolutePath();
            options.outfile = cropoutFile;
            // Cancellation is checked just before the compression itself, so a cancelled item
            // keeps no compress path.
            if (!mCancleCompress){
                item.setCompressPath(Tiny.getInstance()
                        .source(bitmap)
                        .asFile()
                        .withOptions(options)
                        .compressSync()
                        .outfile);
            }
        }
    }

    private static void compressImage(Bitmap bitmap, boolean includeGif, LocalMedia item, File file) {
        // Cancellation is checked again between each costly step, so a cancelled item stops before
        // any file is written.
        if (bitmap == null || bitmap.isRecycled() || mCancleCompress) {
            return;
        }
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(includeGif ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, baos);

            if (mCancleCompress) {
                return;
            }

            if (includeGif) {
                byte[] bytes = baos.toByteArray();
                // Only in the JPEG branch: a 2 MiB first pass gives a ratio of 0.5, so the bitmap
                // is re-encoded at quality 50. Output of 1 MiB or less is kept as it is.
                float ratio = (1024f * 1024f) / bytes.length;
                if (ratio < 1f) {
                    int toInt = (int) (100 * ratio);
                    baos.reset();

                    if (mCancleCompress) {
                        return;
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, toInt, baos);
                }
            }

            if (mCancleCompress) {
                return;
            }
            // The extension follows the format chosen above: .jpg for JPEG and .png for PNG.
            String outFile = file + "/" + getMD5Str(item.getRealPath()) + (includeGif ? ".jpg" : ".png");
            fos = new FileOutputStream(outFile);
            fos.write(baos.toByteArray());
            fos.flush();

            // The path is recorded only after the bytes are written and flushed; any exception
            // before this leaves it unset.
            item.setCompressPath(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩完成回调
     */
    public interface onCompressListener {
        /**
         * 压缩开始前回调
         */
        void onCompressStart();

        /**
         * 压缩完成后回调
         *
         * @param files 压缩后的文件
         */
        void onCompressFinish(List<LocalMedia> files);
    }
}
