/*
 * Loads an RCS contact avatar thumbnail synchronously. It asks the AIDL manager to fetch the
 * thumbnail, then blocks on a latch until the callback fires or 30 seconds pass. After that it
 * decodes the file that DirectoryBuilder names for the target id and image key. The result is null
 * whenever that file is absent, whether or not the callback arrived.
 */
package com.obvalin.teatalk.cache.cacheworker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.cache.image.CacheWorker;
import com.obvalin.teatalk.cache.image.ImageDataRCS;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalkavsdk.service.AidlTransactionManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class RCSContactPortraitWorker extends CacheWorker {

    private static final String TAG = RCSContactPortraitWorker.class
            .getSimpleName();

    String path;
    @Override
    public Bitmap doWork() {
        ImageDataRCS data = (ImageDataRCS) this.imageData;
        Trace.F(data.getTargetId() + " " + data.getImageKey());
        // Each call gets a fresh latch, created before the request so that a callback arriving
        // quickly still finds it to count down.
        latch = new CountDownLatch(1);
        AidlTransactionManager.AidlTransEvent event = new AidlTransactionManager.AidlTransEvent() {
            @Override public void onGetAvatarResult(String imageKey) {
                Trace.F(imageKey);
                path = imageKey;
                countDown();
            }
        };
        RCSAppContext.getInstance().getAidlManager().getAvatarThumb(data.getTargetId(), data.getImageKey(), event);
        // Returns after the countdown or after 30 seconds, whichever comes first. A timeout is not
        // reported, so the file-existence check below alone decides the result.
        await(30);
        String fullname = DirectoryBuilder.getAvatarFullFileName(data.getTargetId(), data.getImageKey(), true);
        File file = new File(fullname);
        Bitmap bitmap = null;
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(fullname);
        }
        Trace.F(data.getTargetId() + " " + data.getImageKey()+" result: "+file.exists());
        return bitmap;
    }

}
