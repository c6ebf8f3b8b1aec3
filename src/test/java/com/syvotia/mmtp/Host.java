package com.syvotia.mmtp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.im.ImServer;
import standin.rest.RestServer;

/**
 * The host's part of a run: the stand-in servers on loopback, the app pointed at them through its
 * setting, and the steps a device would take (starting the activities the app asks for).
 */
public final class Host {
    public static ImServer im;
    public static RestServer rest;
    private static java.nio.file.Path storage;

    /** Once a JVM, before the Application is created. */
    public static synchronized void startServers() throws Exception {
        // rest is assigned last, so a start that failed is attempted again on the next call.
        if (rest != null) {
            return;
        }
        // Trust is installed before anything connects to the servers' HTTPS addresses.
        ImServer.installTrust();
        im = new ImServer();
        im.start();
        rest = new RestServer(im).start(null);
        // The app reads this setting, so it must be set before the Application is created. It
        // holds the REST base URL, then the IM HTTPS address twice, separated by spaces.
        System.setProperty("mmtp.local", rest.baseUrl() + " " + im.httpsAddress() + " " + im.httpsAddress());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user allows every permission the app asks for (all-files access too); the device has shared storage. */
    public static void allowAll() throws Exception {
        if (storage == null) {
            storage = java.nio.file.Files.createTempDirectory("mmtp-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage); // one for the run: FileProvider keeps its roots
        ShadowEnvironment.addExternalDir("emulated");
        // Grants exactly the permissions the manifest requests.
        shadowOf(app()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, giving the app's background threads time, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Idling before the first check runs work already posted, so a condition that this work
        // satisfies ends the wait at once.
        idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep lets background threads progress between looper runs; the 30 s deadline
            // turns a hang into an assertion.
            Thread.sleep(20);
            idle();
        }
    }

    /** Creates and shows the activities that the app has started, in order; returns the last. */
    public static Activity follow() throws Exception {
        Activity last = null;
        Intent next;
        idle();
        // Each launch can start further activities, so the queue is drained until it is empty.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            last = launch(next);
        }
        return last;
    }

    public static Activity launch(Intent intent) throws Exception {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        // An intent that nothing resolves is still launched when it names its class.
        if (info == null && intent.getComponent() == null) {
            throw new AssertionError("nothing handles " + intent);
        }
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity, so its views exist when it is
        // returned.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the manifest's launcher activity and shows the screens it leads to; returns the last. */
    public static Activity start() throws Exception {
        allowAll();
        Activity shown = launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        Activity next = follow();
        // When the launcher starts nothing, it is itself the screen shown.
        return next != null ? next : shown;
    }

    /**
     * From the start to the main screen: the guide is done, the user slides the check, takes the code
     * that the server sends, agrees and logs in with the phone number.
     */
    public static MainActivity login(String phone) throws Exception {
        // Marks the first start as done, so the start leads to login rather than the guide.
        SpUtils.getInstance().setBoolean(AppConfig.FIRST_START, false);
        Activity login = start();
        if (login instanceof MainActivity) {
            return (MainActivity) login; // still logged in from an earlier test of the same class
        }
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(phone);
        SeekBar check = login.findViewById(R.id.seekbar_progress);
        // Sliding to the maximum completes the check, which the code request follows.
        check.setProgress(check.getMax());
        EditText code = login.findViewById(R.id.et_verify_code);
        // The field fills only once the server has sent the code.
        waitFor("the code", () -> code.getText().length() > 0);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes on success; follow() then shows the main screen.
        waitFor("the main screen", () -> login.isFinishing());
        return (MainActivity) follow();
    }

    /** What the screen shows: the activity and its visible texts. */
    public static String screen(Activity activity) {
        return activity.getClass().getSimpleName() + ':' + texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view, each in brackets. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A picture the user picks: a small PNG file, as PictureSelector hands it over (compressed). */
    public static LocalMedia picked(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 PNG, so code that decodes the file gets an image matching the width and
            // height set below.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        // Path, real path and compressed path are all the one file, as it is marked compressed.
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        media.setMimeType("image/png");
        media.setWidth(4);
        media.setHeight(4);
        return media;
    }
}
