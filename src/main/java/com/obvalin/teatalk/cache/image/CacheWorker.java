/*
 * Base for workers that produce a bitmap from an ImageData. A caller sets the data and then runs
 * doWork. Subclasses that wait on an asynchronous result create the latch themselves and call
 * countDown and await around it.
 */
package com.obvalin.teatalk.cache.image;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class CacheWorker {
    
    protected ImageData imageData = null;

    protected CountDownLatch latch;
    

    public void setImageData(ImageData data) {
        imageData = data;
    }

    protected void countDown() {
        try {
            latch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * timeOut is in seconds. An interrupt is printed and the method returns as if the wait had
     * ended.
     */
    protected void await(long timeOut) {
        try {
            latch.await(timeOut, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public abstract Bitmap doWork();

}
