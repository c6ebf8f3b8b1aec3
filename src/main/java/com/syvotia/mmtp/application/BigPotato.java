/*
 * Application subclass that initializes storage, app config and the IM SDK in every process. Only
 * in the process named "com.syvotia.mmtp" does it go on to set up logging, the quinoxless
 * framework, activity tracking, the max-aspect metadata and AutoSize, restore Account, and install
 * the crash handler. attachBaseContext runs before onCreate: it installs MultiDex and starts the
 * framework, and the framework's post-init callback registers the custom JS API plugin. The
 * instance stored in onCreate backs getInstance, and the tracked activity list lets exitApp finish
 * every live activity.
 */
package com.syvotia.mmtp.application;

import abc.feinno.uilibrary.SDKApi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.blankj.utilcode.util.LogUtils;
import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.h5helper.CustomJSApiPlugin;
import com.syvotia.mmtp.utils.AppUtils;
import com.syvotia.mmtp.utils.DeviceUtils;
import com.syvotia.mmtp.utils.PictureSelectorEngineImp;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.netease.nis.quicklogin.QuickLogin;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeConfig;

public class BigPotato extends Application implements IApp {
    /**
     * Null until onCreate runs; BaseViewModel passes it to AndroidViewModel, so view models must
     * be created after application startup.
     */
    private static BigPotato sInstance;
    /**
     * Filled and emptied only by the lifecycle callbacks, which are registered in the main process
     * alone, so in other processes this list stays empty.
     */
    private ArrayList<Activity> mActivities = new ArrayList<>();
    private QuickLogin quickLogin;

    public QuickLogin getQuickLogin() {
        return this.quickLogin;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so that code reached during initialization can already use
        // getInstance.
        sInstance = this;

        String processName = AppUtils.currentProcessName(this);
        LogUtils.i("Current Process Name is:" + processName);

        // Storage is initialized first because Account.init further down reads every field from
        // it.
        SpUtils.getInstance().init(getApplicationContext());
        AppConfig.init();
        SDKApp.setIsHttp(false);
        SDKApi.initialize(sInstance, R.string.app_name, R.mipmap.icon_app_logo, "com.syvotia.mmtp", "com.syvotia.mmtp.view.MainActivity", "", AppConfig.imNavPath(), AppConfig.imAcpPath() ,"","");
        // If processName is null, equalsIgnoreCase returns false and the main-process-only setup
        // is skipped.
        if ("com.syvotia.mmtp".equalsIgnoreCase(processName)) {
            initLog();
            QuinoxlessFramework.init();
            registerActivityLifecycle();

            // The cast makes the division floating point; for an assumed 1080 by 2340 screen it
            // gives 0.46153846153846156 instead of the integer result 0, and the value is passed
            // on as a string.
            setMaxAspect("" + (double) DeviceUtils.deviceWidth() / DeviceUtils.deviceHeight());

            AutoSizeConfig.getInstance().getUnitsManager().setSupportSP(true);

            Account.init();

            CrashHandler.getInstance().init(this);
            // The handler is initialized with this context before it becomes the default, so it is
            // ready when the first uncaught exception arrives.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        }
    }

    private void initLog() {
        // The master switch is off, so neither console nor file output happens, including the
        // LogUtils.i call at the end; the other settings only matter if the switch is turned on.
        LogUtils.Config config = LogUtils.getConfig()
                .setLogSwitch(false)// 设置 log 总开关，包括输出到控制台和文件，默认开
                .setConsoleSwitch(false)// 设置是否输出到控制台开关，默认开
                .setGlobalTag("MHttp")// 设置 log 全局标签，默认为空
                // 当全局标签不为空时，我们输出的 log 全部为该 tag， 为空时，如果传入的 tag 为空那就显示类名，否则显示 tag
                .setLogHeadSwitch(true)// 设置 log 头信息开关，默认为开
                .setLog2FileSwitch(false)
                .setDir("")// 当自定义路径为空时，写入应用的/cache/log/目录中；当自定义路径不为空时，写入外存 + 自定义路径。
                .setFilePrefix("")// 当文件前缀为空时 ,默认为 "util"，即写入文件为 "util****.txt"
                .setFileExtension(".log")// 设置日志文件后缀
                .setBorderSwitch(true)// 输出日志是否带边框开关，默认开
                .setSingleTagSwitch(true)// 一条日志仅输出一条，默认开，为美化 AS 3.1 的 Logcat
                .setConsoleFilter(LogUtils.V)// log 的控制台过滤器，和 logcat 过滤器同理，默认 Verbose
                .setFileFilter(LogUtils.V)// log 文件过滤器，和 logcat 过滤器同理，默认 Verbose
                .setStackDeep(1)// log 栈深度，默认为 1
                .setStackOffset(0)// 设置栈偏移，比如二次封装的时候二次封装处可能就需要设置偏移
                .setSaveDays(1)// 设置日志可保留天数，默认为 -1 表示无限时长
                // 新增 ArrayList 格式化器，默认已支持 Array, Throwable, Bundle, Intent 的格式化输出
                .addFormatter(new LogUtils.IFormatter<ArrayList>() {
                    @Override
                    public String format(ArrayList list) {
                        return "LogUtils Formatter ArrayList { " + list.toString() + " }";
                    }
                })
                .addFileExtraHead("ExtraKey", "ExtraValue");
        LogUtils.i(config.toString());
    }

    public static BigPotato getInstance() {
        return sInstance;
    }

    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new LifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The contains check keeps each activity in the list only once, even if the
                // callback fires again for the same instance.
                if (!mActivities.contains(activity)) {
                    mActivities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // JS API registration waits for the framework's post-init callback rather than running
        // directly here.
        QuinoxlessFramework.setup(BigPotato.this, new IInitCallback() {
            @Override
            public void onPostInit() {
                registerCustomJsapi();
            }
        });
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        return new PictureSelectorEngineImp();
    }

    /**
     * 设置最大屏幕宽高比
     * @param aspect 宽高比
     */
    public void setMaxAspect(String aspect) {
        PackageManager pm = getPackageManager();
        ApplicationInfo ai = null;
        try {
            // Throws if the package's own ApplicationInfo cannot be read; a null metaData bundle
            // is replaced with an empty one before the put below.
            ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup failed, the stack trace is printed and startup is stopped by this
        // exception, since setMaxAspect runs inside onCreate.
        if (ai == null) {
            throw new IllegalArgumentException(" application info is null ");
        }
        // The aspect is written into the in-memory ApplicationInfo of this context, not the copy
        // fetched above; that copy served only as an existence check.
        ai = getApplicationInfo();
        if (ai.metaData == null) {
            ai.metaData = new Bundle();
        }
        ai.metaData.putString("android.max_aspect", aspect);
    }

    private void registerCustomJsapi() {
        // Registers CustomJSApiPlugin with scope "page" for the two JS API names appLogout and
        // openChat.
        MPNebula.registerH5Plugin(CustomJSApiPlugin.class.getName(), "", "page",
                new String[]{"appLogout", "openChat"});
    }

    public void exitApp() {
        if (this.mActivities != null) {
            synchronized (this.mActivities) {
                // finish only requests destruction; removal from the list happens later in
                // onActivityDestroyed, not during this loop.
                for (Activity activity : this.mActivities) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public Context getAppContext() {
        return this;
    }

}
