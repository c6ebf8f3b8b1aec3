/*
 * Holds app-wide constants and picks the server addresses for the REST and IM connections. init
 * loads the chosen server type from SharedPreferences, and baseIp, imNavPath and imAcpPath map
 * that type to an address on every call, caching the last answer in a static field. The mmtp.local
 * system property overrides all three. h5Url builds on baseIp, and setBaseIpType changes the type
 * in memory only.
 */
package com.syvotia.mmtp.common.app;

import android.os.Environment;

import com.syvotia.mmtp.common.utils.SpUtils;

public class AppConfig {

    //app欲启动的类
    public static final String LAUNCH_CLASS = "com.syvotia.mmtp.view.MainActivity";

    public static final String LAUNCH_INTENT_FILTER = "com.syvotia.mmtp";

    // 小米推送应用id
    public static final String MI_PUSH_APPID = "";
    // 小米推送应用key
    public static final String MI_PUSH_APPKEY = "";

    /**
     * Server types stored under BASE_IP_TYPE; baseIp treats any value other than the first three
     * like IP_RELEASE.
     */
    public static final int IP_DEV = 0;
    public static final int IP_TEST = 1;
    public static final int DOMAIN_RELEASE = 2;
    public static final int IP_RELEASE = 3;

    private static boolean mDebug = false;

    // 录音最大时长（秒）
    public static int DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND = 60;

    public static int RECALL_TIME_LIMIT=60;

    public static int RECALL_REEDIT_TIME_LIMIT=60;



    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    public static String VIDEO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/sb/video";
    public static String AUDIO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/sb/audio";
    public static String PHOTO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/sb/photo";
    public static String FILE_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/sb/file";
    public static String LOG_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/sb/log/";

    public static final String BASE_IP_TYPE = "baseIpType";

    private static String mIMNav;
    private static String mIMAcp;
    private static int mBaseIpType;
    private static String mBaseIP;

    public static final String FIRST_START = "first_start";

    /**
     * 应用版本code
     */
    public static final String APP_VERSION = "appVersion";

    /**
     * 协议版本code
     */
    public static final String PROTOCOL_VERSION = "protocolVersion";


    public static void init() {

        // Reads through SpUtils, so SpUtils.getInstance().init must have run first; with nothing
        // stored the type is DOMAIN_RELEASE.
        mBaseIpType = SpUtils.getInstance().getInt(BASE_IP_TYPE, AppConfig.DOMAIN_RELEASE);
    }


    /**
     * The setting "mmtp.local" (a system property) points the app at servers on this machine:
     * "REST base address, IM nav host:port, IM ACP host:port", separated by spaces. Unset, nothing changes.
     */
    private static String local(int index) {
        String local = System.getProperty("mmtp.local");
        // Splits on single spaces, so a value like "A B C" gives A for index 0, B for 1 and C for
        // 2; the property is read again on every call.
        return local == null ? null : local.split(" ")[index];
    }

    public static String baseIp() {
        // The override wins without looking at the type, and it is still cached in mBaseIP.
        if (local(0) != null) {
            return mBaseIP = local(0);
        }
        if (mBaseIpType == IP_DEV) {
            mBaseIP = "http://203.0.113.10:8090/dev/";
        } else if (mBaseIpType == IP_TEST) {
            mBaseIP = "http://203.0.113.10:8090/";
        } else if (mBaseIpType == DOMAIN_RELEASE) {
            mBaseIP = "https://app.example/";
        } else {
            mBaseIP = "https://203.0.113.20/";
        }
        return mBaseIP;
    }

    public static String imNavPath() {
        if (local(1) != null) {
            return mIMNav = local(1);
        }
        // Both release types share one IM host; dev, test and any other value use the test host.
        if (mBaseIpType == DOMAIN_RELEASE || mBaseIpType == IP_RELEASE) {
            mIMNav = "im.example:8022";
        } else {
            mIMNav = "im-test.example:443";
        }
        return mIMNav;
    }

    public static String imAcpPath() {
        if (local(2) != null) {
            return mIMAcp = local(2);
        }
        if (mBaseIpType == DOMAIN_RELEASE || mBaseIpType == IP_RELEASE) {
            mIMAcp = "im.example:8042";
        } else {
            mIMAcp = "im-test.example:446";
        }
        return mIMAcp;
    }

    public static String h5Url() {
        // Picks up any override or type change, because baseIp is recomputed on each call.
        return baseIp() + "h5/index.html#";
    }

    public static void setBaseIpType(int baseIpType) {
        mBaseIpType = baseIpType;
    }


    public static int ipType() {
        return mBaseIpType;
    }
}
