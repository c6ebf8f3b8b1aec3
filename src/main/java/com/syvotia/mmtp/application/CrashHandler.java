/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler that was there before. When a thread dies, the stack trace is turned into a string,
 * written to a new file in the configured log directory and sent to logcat. The application is
 * then asked to shut down, and the process exits. init must be called once before any crash is
 * caught, and the single instance exists only through getInstance.
 */
package com.syvotia.mmtp.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理异常：写入日志文件后退出应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Application application;

    private boolean exit = false;

    /**
     * Keeps the previous default handler so the crash is still passed on after logging.
     */
    public void init(Context context) {
        // The application context is stored because appExit later casts it to BigPotato. If that
        // cast throws, the exception is caught in uncaughtException and the crash falls through to
        // the previous handler.
        application = (Application) context.getApplicationContext();
        // This is read before the replacement below, so the saved value is the earlier handler and
        // not this instance.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    // Double-checked singleton; init(context) installs this instance as the
                    // default handler.
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // The trace is rendered into memory so the same text can go both to the file and to
            // logcat.
            StringWriter info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            e.printStackTrace(printWriter);
            printWriter.close();
            String result = info.toString();
            // Each crash goes to its own file, named by the millisecond timestamp.
            FileUtil.writeFile(result, AppConfig.LOG_SAVE_DIR + System.currentTimeMillis() + ".txt", false);
            Log.e("崩溃信息", result);
            // When appExit succeeds, System.exit ends the process, so the previous handler below
            // is never reached.
            appExit((BigPotato) application);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Runs if logging throws or appExit fails; a null previous handler would throw here.
        mDefaultHandler.uncaughtException(t, e);
    }

    public void appExit(BigPotato application) {
        try {
            // exitApp runs before the package's background processes are killed and the VM exits.
            // Any exception in these steps ends the method quietly, so the caller goes on to the
            // previous handler.
            application.exitApp();
            ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(application.getPackageName());
            System.exit(0);
        } catch (Exception e) {

        }
    }
}
