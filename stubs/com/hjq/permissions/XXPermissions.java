// Stand-in for XXPermissions over the platform permission check and request: only the permissions not yet held
// are requested (through the activity's result registry), and the callback gets the granted and denied ones.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    /** Request code of the settings page opened by startPermissionActivity. */
    public static final int REQUEST_CODE = 1025;
    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
        }
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT < 30 ? isGranted(context, Permission.Group.STORAGE)
                    : Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(final OnPermissionCallback callback) {
        final List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(mContext, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        // Takes only a ComponentActivity as the context and throws ClassCastException for any
        // other context, whereas XXPermissions itself works from a plain Activity.
        final ComponentActivity activity = (ComponentActivity) mContext;
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + sNextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        deliver(activity, missing, result, callback);
                    }
                });
        // Special permissions such as REQUEST_INSTALL_PACKAGES and MANAGE_EXTERNAL_STORAGE go into
        // this runtime request as well, whereas XXPermissions sends the user to their settings
        // pages to grant them.
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private void deliver(Activity activity, List<String> requested, Map<String, Boolean> result,
            OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            boolean ok = requested.contains(permission) ? Boolean.TRUE.equals(result.get(permission))
                    : isGranted(activity, permission);
            (ok ? granted : denied).add(permission);
            if (!ok && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /** Opens the settings page where the given permissions are granted; the result comes back under REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        if (permissions.size() == 1 && Permission.REQUEST_INSTALL_PACKAGES.equals(permissions.get(0))
                && Build.VERSION.SDK_INT >= 26) {
            action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES;
        } else if (permissions.size() == 1 && Permission.MANAGE_EXTERNAL_STORAGE.equals(permissions.get(0))
                && Build.VERSION.SDK_INT >= 30) {
            action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        }
        activity.startActivityForResult(new Intent(action, packageUri), REQUEST_CODE);
    }
}
