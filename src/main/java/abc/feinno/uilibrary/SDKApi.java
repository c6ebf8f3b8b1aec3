package abc.feinno.uilibrary;

import android.app.Application;
import android.content.Context;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalkavsdk.NotificationBuilder;
import com.obvalin.teatalkavsdk.SDKApp;
import com.obvalin.teatalkavsdk.zhaohang.RegApi;

/**
 * The host app's entry to the IM SDK: one initialize call from Application.onCreate (in every
 * process) and the login with a key from the app backend.
 */
public class SDKApi {

    private static SDKApi gInst;

    private SDKApi() {
    }

    /**
     * Null until initialize has run once, so call initialize before login.
     */
    public static SDKApi inst() {
        return gInst;
    }

    /**
     * @param packageName        the UI process name (the package name)
     * @param launchClass        activity opened from notifications and pushes
     * @param launchIntentFilter action opening the app from notifications, empty for launchClass
     * @param navAddr            navigation server, "host:port"
     * @param acpAddr            pre-connect (login) server, "host:port"
     */
    public static void initialize(Application app, int appNameRes, int appIconRes, String packageName,
            String launchClass, String launchIntentFilter, String navAddr, String acpAddr, String reserved1,
            String reserved2) {
        Trace.T(packageName + " " + navAddr + " " + acpAddr);
        SDKApp.app().initProcessName(app, packageName);
        SDKApp.app().setServerAddr(navAddr, acpAddr);
        // Written with MODE_MULTI_PROCESS so the app's other processes see the launch class. It is
        // stored even when initialize_sdk fails.
        app.getSharedPreferences("abc_mi_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("push_clazz_name", launchClass).apply();
        // Notifications get the app's name, icon and launch target only when initialize_sdk
        // returns true.
        if (SDKApp.app().initialize_sdk(app, packageName)) {
            NotificationBuilder builder = new NotificationBuilder();
            builder.mResAppName = appNameRes;
            builder.mResAppIcon = appIconRes;
            builder.mLaunchClassName = launchClass;
            builder.mLaunchIntentFilter = launchIntentFilter;
            SDKApp.app().set_notification_builder(builder);
        }
        // Repeated initialize calls redo the setup above but keep the first instance.
        if (gInst == null) {
            gInst = new SDKApi();
        }
    }

    /**
     * Logs on through the pre-connect server with the key; the result comes to l on the main
     * thread. Ignored while a login is running or after one succeeded.
     */
    public void login(long loginType, String key, String regId, RegApi.onLogin l) {
        RegApi.inst().login(loginType, key, "", regId, l);
    }
}
