/*
 * Robolectric tests of the app start and of RequestPermissionActivity. The start tests use the
 * FIRST_START flag in SpUtils to choose between the guide and the SMS login screen. One test
 * round-trips a typed list through SpUtils. The permission tests start RequestPermissionActivity
 * with a callback, grant permissions on the shadow application, and then call onActivityResult by
 * hand. The callbacks write into one-element arrays, because an anonymous class can only capture
 * effectively final locals, and the assertion reads that array afterwards.
 */
package com.syvotia.mmtp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.version.VersionInfo;
import com.syvotia.mmtp.view.guide.UseGuideActivity;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: the guide on the first start, then the SMS login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void firstStartShowsTheGuideAndThenTheLogin() throws Exception {
        // With the first-start flag still unset, starting the app lands on the guide.
        Activity guide = Host.start();
        assertTrue(guide instanceof UseGuideActivity);
        guide.findViewById(R.id.iv_start_use).performClick();
        assertTrue(Host.follow() instanceof LoginSmsActivity);
    }

    @Test
    public void anEmptyPhoneNumberIsRefused() throws Exception {
        // Marking the first start as done skips the guide, so Host.start returns the login screen.
        com.syvotia.mmtp.common.utils.SpUtils.getInstance().setBoolean(
                com.syvotia.mmtp.common.app.AppConfig.FIRST_START, false);
        Activity login = Host.start();
        login.findViewById(R.id.btn_login).performClick();
        // Idling the main looper lets the click's work run and the toast get posted before its
        // text is read.
        Host.idle();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The refused login leaves the login screen open instead of finishing it.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSavedListIsReadBackAsItsClass() {
        VersionInfo info = new VersionInfo();
        info.setVersion("1.0.2");
        SpUtils.getInstance().addList(info, "versions");
        // The element class is passed so the stored entries can be rebuilt as VersionInfo objects,
        // not generic maps.
        List<VersionInfo> read = SpUtils.getInstance().getList("versions", VersionInfo.class);
        assertEquals("1.0.2", read.get(0).getVersion());
    }

    @Test
    public void storageGrantedInTheSettingsIsReportedAsGranted() throws Exception {
        ShadowEnvironment.addExternalDir("emulated"); // the device's shared storage, no all-files access
        // With the all-files access op set to ignored, the outcome can only come from the storage
        // permissions granted further down.
        shadowOf(Host.app().getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                Host.app().getApplicationInfo().uid, Host.app().getPackageName(), AppOpsManager.MODE_IGNORED);
        String[] result = {null};
        RequestPermissionActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                RequestPermissionActivity.TYPE_STORAGE, new RequestPermissionActivity.RequestPermissionCallback() {
                    @Override
                    public void onSuccess() {
                        result[0] = "granted";
                    }

                    @Override
                    public void onFail() {
                        result[0] = "refused";
                    }
                });
        // getNextStartedActivity takes the intent that start() issued, and Host.launch turns it
        // into a live activity.
        Intent request = shadowOf(Host.app()).getNextStartedActivity();
        RequestPermissionActivity asking = (RequestPermissionActivity) Host.launch(request);
        shadowOf(Host.app()).grantPermissions(Permission.Group.STORAGE); // on the settings page
        // The result code is cancelled, yet the test expects success, so the grant has to be read
        // from the permissions themselves rather than from the code.
        asking.onActivityResult(XXPermissions.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("granted", result[0]);
    }

    @Test
    public void aRecreatedPermissionScreenStillReportsToTheCaller() throws Exception {
        boolean[] granted = {false};
        RequestPermissionActivity.start(Robolectric.buildActivity(Activity.class).setup().get(),
                RequestPermissionActivity.TYPE_PHONEBOOK, new RequestPermissionActivity.RequestPermissionCallback() {
                    @Override
                    public void onSuccess() {
                        granted[0] = true;
                    }

                    @Override
                    public void onFail() {
                    }
                });
        Intent request = shadowOf(Host.app()).getNextStartedActivity();
        // The activity is built through a controller from the same intent so that it can be
        // recreated on the next line.
        ActivityController<RequestPermissionActivity> asking =
                Robolectric.buildActivity(RequestPermissionActivity.class, request).setup();
        asking.recreate(); // the device is rotated while the request is pending
        shadowOf(Host.app()).grantPermissions(Permission.READ_CONTACTS);
        // The result goes to the recreated instance, which must still reach the callback handed to
        // start() on the first instance.
        asking.get().onActivityResult(XXPermissions.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(granted[0]);
    }
}
