package com.alipay.mobile.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;

import java.util.concurrent.Callable;

/** Starts the mPaaS host the way the app's Application does (setup in attachBaseContext, init in onCreate). */
public class MpaasHostApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // setup runs here, before onCreate, so the framework already exists when init is called
        // below.
        QuinoxlessFramework.setup(this, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QuinoxlessFramework.init();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Reached only while the condition is false, so the test fails after 10 s instead of
            // looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Idling runs only main-looper work; the sleep gives the code's background threads
            // time to progress.
            Thread.sleep(20);
        }
    }
}
