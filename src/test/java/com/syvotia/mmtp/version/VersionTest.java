/*
 * Sets the server's version config, logs in and waits for VersionDialog, then follows one path per
 * test. A forced newer version downloads the apk and starts the installer. An optional one
 * downloads under notification 100. Closing a forced dialog offers to continue or to exit. Closing
 * an optional one stores the skipped version, so a restart does not show it again. Dialogs are
 * found through Robolectric's record of shown dialogs, and the installer through the next started
 * activity.
 */
package com.syvotia.mmtp.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.network.download.DownLoadStateModel;
import com.syvotia.mmtp.view.MainActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** J42: the version check after the unread counts load (the app is 1.0.1; each test sets the server's version). */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    /**
     * In these tests, upgradeType 1 goes with the forced update paths and 0 with the optional
     * ones.
     */
    static void serverVersion(String version, int upgradeType) {
        Host.rest.setConfig("version", "version", version);
        Host.rest.setConfig("version", "upgradeType", upgradeType);
    }

    /**
     * Walks every dialog Robolectric recorded and returns the first one of the type that is still
     * showing. An earlier, dismissed instance is therefore skipped. Returns null when none is
     * showing.
     */
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /**
     * Waits under the type's simple name until shown finds a dialog, then looks it up again for
     * the result.
     */
    static <T extends Dialog> T waitForDialog(Class<T> type) throws Exception {
        Host.waitFor(type.getSimpleName(), () -> shown(type) != null);
        return shown(type);
    }

    @Test
    public void aNewerForcedVersionShowsTheDialogAndDownloadsTheApk() throws Exception {
        // 1.0.3 is newer than the app's 1.0.1 and marked forced.
        serverVersion("1.0.3", 1);
        Host.login("13800000003");
        VersionDialog dialog = waitForDialog(VersionDialog.class);
        assertEquals("版本号：1.0.3", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());

        // A concurrent list, since progress events may be added while the test thread reads it.
        List<DownLoadStateModel> progress = new CopyOnWriteArrayList<>();
        Disposable d = RxBus.getInstance().toObservable(DownLoadStateModel.class).subscribe(progress::add);
        dialog.findViewById(R.id.tv_update).performClick();
        // Blocks until the download has ended in an install intent. The subscription is disposed
        // only after that, so the last progress event is in the list.
        Intent install = installer();
        d.dispose();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.syvotia.mmtp.fileprovider", install.getData().getAuthority());
        assertFalse(dialog.isShowing());
        // The file name follows mmtp_app_ plus the version plus .apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "mmtp_app_1.0.3.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
        // The final event must report the whole file, for example loaded == total == apk.length().
        DownLoadStateModel last = progress.get(progress.size() - 1);
        assertEquals(apk.length(), last.getBytesLoaded());
        assertEquals(apk.length(), last.getTotal());
    }

    @Test
    public void anOptionalUpdateDownloadsUnderANotification() throws Exception {
        serverVersion("1.0.4", 0);
        Host.login("13800000003");
        VersionDialog dialog = waitForDialog(VersionDialog.class);
        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());
        ShadowNotificationManager notifications = shadowOf(Host.app().getSystemService(NotificationManager.class));
        // Read while the download is still running, notification 100 is on download_channel. Once
        // installer() has returned, the notification is gone, as the last assertion checks.
        assertEquals("download_channel", notifications.getNotification(100).getChannelId());
        assertEquals("mmtp_app_1.0.4.apk", new File(installer().getData().getPath()).getName());
        assertNull(notifications.getNotification(100));
    }

    /**
     * peek keeps the intent queued while waiting. The get afterwards consumes it, so each call
     * returns one start.
     */
    static Intent installer() throws Exception {
        Host.waitFor("the installer", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    @Test
    public void closingAForcedUpdateOffersToExit() throws Exception {
        serverVersion("1.0.3", 1);
        MainActivity main = Host.login("13800000003");
        VersionDialog dialog = waitForDialog(VersionDialog.class);
        // On a forced update, the close button opens a CommonDialog that offers to continue
        // updating or to exit the app.
        dialog.findViewById(R.id.iv_close).performClick();
        Dialog exit = shown(CommonDialog.class);
        assertTrue(dialogText(exit).contains("[继续更新]") && dialogText(exit).contains("[退出应用]"));

        // Continuing must leave the version dialog up and MainActivity running.
        clickText(exit, "继续更新");
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.iv_close).performClick();
        // A second close brings up a fresh CommonDialog. Choosing exit finishes MainActivity.
        clickText(shown(CommonDialog.class), "退出应用");
        assertTrue(main.isFinishing());
    }

    @Test
    public void closingAnOptionalUpdateSkipsThatVersion() throws Exception {
        serverVersion("1.0.2", 0);
        Host.login("13800000003");
        waitForDialog(VersionDialog.class).findViewById(R.id.iv_close).performClick();
        // The skipped version is stored under appVersion.
        assertEquals("1.0.2", SpUtils.getInstance().getString("appVersion", ""));

        // After the version dialog closes, a ProtocolDialog is up. Dismissing it makes the wait
        // below see only the one the restart shows.
        ProtocolDialog first = shown(ProtocolDialog.class);
        first.dismiss();
        Host.start();
        waitForDialog(ProtocolDialog.class); // the check has answered again
        // With 1.0.2 stored as skipped, the same server version brings no dialog this time.
        assertNull(shown(VersionDialog.class));
    }

    /**
     * Gathers the texts of the whole dialog window through Host.texts.
     */
    static String dialogText(Dialog d) {
        return Host.texts(d.getWindow().getDecorView());
    }

    /**
     * findViewsWithText also returns views whose text only contains the string, so each view is
     * clicked only on an exact match. The loop then idles so the click's effects have run.
     */
    static void clickText(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
            }
        }
        Host.idle();
    }
}
