/*
 * Runs Android runtime permission requests for a fixed set of feature types and reports the
 * outcome to a caller-supplied callback. start first checks whether the type's permissions are
 * already held; if they are, it reports success at once without opening any screen. Otherwise it
 * stores the callback in a static field and launches this activity with the type as an extra. The
 * activity asks for the permissions through XXPermissions: a full grant finishes with success, and
 * anything else shows an explanation dialog. From there, cancel finishes with failure and confirm
 * opens the settings page. On return from settings, onActivityResult re-checks the same
 * permissions and finishes with success or failure.
 */
package com.syvotia.mmtp.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.utils.XmlDrawableUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionActivity extends AppCompatActivity {

    /**
     * 本地存储类型
     */
    public static final int TYPE_STORAGE = 1;
    /**
     * 相机类型
     */
    public static final int TYPE_CAMERA = 2;
    /**
     * 通讯录
     */
    public static final int TYPE_PHONEBOOK = 3;
    /**
     * 定位
     */
    public static final int TYPE_LOCATION = 4;
    /**
     * 启动时所需的多项权限（定位、相机、存储、电话状态）
     */
    public static final int TYPE_START = 5;
    /**
     * APK更新类型
     */
    public static final int TYPE_UPDATA_APK = 6;
    /**
     * 录制视频
     */
    public static final int TYPE_RECORD_VIDEO = 7;
    /**
     * Key used both for the launch intent extra and for the saved-instance bundle, so the type
     * survives recreation under one name.
     */
    private static final String TYPE = "type";
    /**
     * Dialog messages, one per type; showGrantedExplainDialog picks one by mType.
     */
    private static final String EXPLAIN_STORAGE = "该服务需要获取 本地保存文件权限，请去设置页面授权定位权限。";
    private static final String EXPLAIN_CAMERA = "该服务需要获取 相机、本地保存文件权限，请去设置页面授权定位权限。";
    private static final String EXPLAIN_PHONEBOOK = "该服务需要获取 获取通讯录权限，请去设置页面授权定位权限。";
    private static final String EXPLAIN_LOCATION = "该服务需要获取 您当前位置信息，请去设置页面授权定位权限。";
    private static final String EXPLAIN_START = "该服务需要获取 相关权限，请去设置页面授权定位权限。";
    private static final String EXPLAIN_UPDATA_APK = "该服务需要获取 版本更新权限，请去设置页面授权定位权限。";
    private static final String EXPLAIN_RECORD_VIDEO = "该服务需要获取 录制视频权限，请去设置页面授权定位权限。";
    /**
     * Static, so only one request can be pending at a time; a second start() before the first
     * finishes replaces the earlier callback. It is cleared in onDestroy once the screen finishes,
     * so an instance recreated by a configuration change still reports to it.
     */
    private static RequestPermissionCallback callback;
    /**
     * Type being handled; it drives the request, the dialog message and the re-check in
     * onActivityResult.
     */
    private int mType;
    /**
     * Guards against stacking a second explanation dialog while one is open, for example if the
     * library reports both a partial grant and a denial for one request.
     */
    private boolean mExplainDialogShowing = false;

    /**
     * Entry point: may call onSuccess synchronously and never open the screen, so callers must
     * handle a result delivered before start returns.
     */
    public static void start(Activity activity, int type, RequestPermissionCallback callback) {
        // If the check succeeds it has already invoked the callback, so nothing else happens here.
        if (checkPermission(activity, type, callback))
            return;
        Intent intent = new Intent(activity, RequestPermissionActivity.class);
        intent.putExtra(TYPE, type);
        // Set just before launching so the new instance reports to this caller; the static field
        // is the only link between caller and activity.
        RequestPermissionActivity.callback = callback;
        activity.startActivity(intent);
        // Passing 0 for both animations makes the screen appear without a transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Returns true only when every permission the type needs is already granted, invoking
     * onSuccess first; a null callback is tolerated. TYPE_START and any unknown type always return
     * false, so they always launch the activity.
     */
    private static boolean checkPermission(Activity activity, int type, RequestPermissionCallback callback) {
        switch (type) {
            case TYPE_STORAGE:
                if (XXPermissions.isGranted(activity, Permission.Group.STORAGE)) {
                    if (callback != null)
                        callback.onSuccess();
                    return true;
                }
                break;
            case TYPE_CAMERA:
                if (XXPermissions.isGranted(activity, Permission.CAMERA) && XXPermissions.isGranted(activity, Permission.Group.STORAGE)) {
                    if (callback != null)
                        callback.onSuccess();
                    return true;
                }
                break;
            case TYPE_PHONEBOOK:
                if (XXPermissions.isGranted(activity, Permission.READ_CONTACTS)) {
                    if (callback != null)
                        callback.onSuccess();
                    return true;
                }
                break;
            case TYPE_LOCATION:
                // Location counts as granted only with fine, coarse and background access all
                // held.
                if (XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION
                ) && XXPermissions.isGranted(activity, Permission.ACCESS_BACKGROUND_LOCATION
                )) {
                    if (callback != null)
                        callback.onSuccess();
                    return true;
                }
                break;
            case TYPE_START:
                break;
            case TYPE_UPDATA_APK:
                if (XXPermissions.isGranted(activity, Permission.REQUEST_INSTALL_PACKAGES)) {
                    if (callback != null)
                        callback.onSuccess();
                    return true;
                }
                break;
            case TYPE_RECORD_VIDEO:
                // Video recording needs audio, camera and storage together; missing any one of
                // them falls through to a launch.
                if (XXPermissions.isGranted(activity, Permission.RECORD_AUDIO) && XXPermissions.isGranted(activity, Permission.CAMERA) && XXPermissions.isGranted(activity, Permission.Group.STORAGE)) {
                    if (callback != null)
                        callback.onSuccess();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows the orientation of the activity underneath, so this screen does not force a
        // rotation of its own.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        if (savedInstanceState == null) {
            // On first creation the type comes from the intent, where the default 0 matches no
            // type constant; on recreation it comes from the saved bundle instead.
            mType = getIntent().getIntExtra(TYPE, 0);
        } else {
            mType = savedInstanceState.getInt(TYPE);
        }
        // Runs on every creation, including after a configuration change, so the request or dialog
        // is started again for the recreated instance.
        checkPermission();
    }

    private void checkPermission() {
        // The install-packages permission goes straight to the explanation dialog with a
        // one-element list, skipping the runtime request.
        if (mType == TYPE_UPDATA_APK) {
            // 安装权限无法直接申请，直接引导去设置页面
            ArrayList<String> deniedPermissionList = new ArrayList<>();
            deniedPermissionList.add(Permission.REQUEST_INSTALL_PACKAGES);
            showGrantedExplainDialog(deniedPermissionList);

        } else {
            XXPermissions permissions = XXPermissions.with(this);
            // The permissions requested here mirror those checked in the static checkPermission
            // and in onActivityResult. TYPE_START asks for four at once: fine location, camera,
            // storage and phone state.
            switch (mType) {
                case TYPE_STORAGE:
                    permissions.permission(Permission.Group.STORAGE);
                    break;
                case TYPE_CAMERA:
                    permissions.permission(Permission.CAMERA).permission(Permission.Group.STORAGE);
                    break;
                case TYPE_PHONEBOOK:
                    permissions.permission(Permission.READ_CONTACTS);
                    break;
                case TYPE_LOCATION:
                    permissions.permission(Permission.ACCESS_COARSE_LOCATION)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .permission(Permission.ACCESS_BACKGROUND_LOCATION
                            );
                    break;
                case TYPE_START:
                    permissions.permission(Permission.ACCESS_FINE_LOCATION).permission(Permission.CAMERA).permission(Permission.Group.STORAGE).permission(Permission.READ_PHONE_STATE);
                    break;
                case TYPE_RECORD_VIDEO:
                    permissions.permission(Permission.CAMERA).permission(Permission.Group.STORAGE).permission(Permission.RECORD_AUDIO);
                    break;
            }
            permissions.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // Only a complete grant succeeds; a partial grant is handled like a denial and
                    // shows the dialog with the list the library passed.
                    if (all) {
                        toFinish(true);
                    } else {
                        showGrantedExplainDialog(permissions);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Permanent and one-time denials are handled alike, since the never flag is
                    // not read.
                    showGrantedExplainDialog(permissions);
                }
            });
        }
    }

    private void showGrantedExplainDialog(final List<String> denied) {
        if (mExplainDialogShowing)
            return;
        // Set before the dialog is built, so a call arriving while it is open returns early; each
        // button clears the flag again.
        mExplainDialogShowing = true;
        // Stays empty if mType matches no case, and the dialog then shows a blank message.
        String explainMsg = "";
        switch (mType) {
            case TYPE_STORAGE:
                explainMsg = EXPLAIN_STORAGE;
                break;
            case TYPE_CAMERA:
                explainMsg = EXPLAIN_CAMERA;
                break;
            case TYPE_PHONEBOOK:
                explainMsg = EXPLAIN_PHONEBOOK;
                break;
            case TYPE_LOCATION:
                explainMsg = EXPLAIN_LOCATION;
                break;
            case TYPE_START:
                explainMsg = EXPLAIN_START;
                break;
            case TYPE_UPDATA_APK:
                explainMsg = EXPLAIN_UPDATA_APK;
                break;
            case TYPE_RECORD_VIDEO:
                explainMsg = EXPLAIN_RECORD_VIDEO;
                break;
        }
        // Copied into a final local so the anonymous listener below can read it.
        final String finalExplainMsg = explainMsg;
        CustomDialogFragment.Builder.getInstance()
                .setResId(R.layout.mmtp_fragment_explain_permission)
                .setOnRootViewReadyListener(new CustomDialogFragment.Builder.OnRootViewReadyListener() {
                    @Override
                    public void rootView(View view, Bundle savedInstanceState, final DialogFragment dialog) {
                        // Each of the four corner values is 10, giving the dialog body rounded
                        // corners.
                        view.findViewById(R.id.fl_root).setBackground(XmlDrawableUtils.getRoundRectDrawable(R.color.mmtp_color_white, 10, 10, 10, 10));
                        TextView tv = (TextView) view.findViewById(R.id.tv_content);
                        tv.setText(finalExplainMsg);
                        View tvCancle = view.findViewById(R.id.tv_cancle);
                        tvCancle.setBackground(XmlDrawableUtils.getRoundRectDrawable(R.color.mmtp_color_F6F6F7, 10, 10, 10, 10));
                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancelling reports failure and finishes the activity; the dialog
                                // is not dismissed first.
                                mExplainDialogShowing = false;
                                toFinish(false);
                            }
                        });
                        View tvCertain = view.findViewById(R.id.tv_certain);
                        tvCertain.setBackground(XmlDrawableUtils.getRoundRectDrawable(R.color.mmtp_color_1182FB, 10, 10, 10, 10));
                        tvCertain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismisses first, then opens the settings page for the given
                                // permissions; the result returns through onActivityResult with
                                // XXPermissions.REQUEST_CODE.
                                dialog.dismiss();
                                XXPermissions.startPermissionActivity(RequestPermissionActivity.this, denied);
                                mExplainDialogShowing = false;
                            }
                        });
                    }
                })
                .setStyleId(R.style.customer_dialog)
                .setDimAmount(0.4f)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(getFragmentManager());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the type so onCreate can restore it when savedInstanceState is not null.
        outState.putInt(TYPE, mType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes are ignored. For a type matching no case, the activity
        // does not finish here.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // Each case re-checks the same permissions requested for that type, so a user who
            // granted only some of them in settings still gets onFail.
            switch (mType) {
                case TYPE_STORAGE:
                    if (XXPermissions.isGranted(this, Permission.Group.STORAGE)){
                        toFinish(true);
                    }else {
                        toFinish(false);
                    }
                    break;
                case TYPE_CAMERA:
                    if (XXPermissions.isGranted(this, Permission.CAMERA) && XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
                        toFinish(true);
                    }else {
                        toFinish(false);
                    }
                    break;
                case TYPE_PHONEBOOK:
                    if (XXPermissions.isGranted(this, Permission.READ_CONTACTS)) {
                        toFinish(true);
                    }else {
                        toFinish(false);
                    }
                    break;
                case TYPE_LOCATION:
                    if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION
                    ) && XXPermissions.isGranted(this, Permission.ACCESS_BACKGROUND_LOCATION
                    )) {
                        toFinish(true);
                    }else {
                        toFinish(false);
                    }
                    break;
                case TYPE_START:
                    // TYPE_START succeeds only if all four permissions asked for in
                    // checkPermission are now granted.
                    if (XXPermissions.isGranted(this, Permission.CAMERA) && XXPermissions.isGranted(this, Permission.Group.STORAGE)
                            && XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)
                            && XXPermissions.isGranted(this, Permission.READ_PHONE_STATE)
                    ){
                        toFinish(true);
                    }else {
                        toFinish(false);
                    }
                    break;
                case TYPE_UPDATA_APK:
                    // Install permission is judged only after returning from settings, because it
                    // was never requested at runtime.
                    if (XXPermissions.isGranted(this, Permission.REQUEST_INSTALL_PACKAGES)){
                        toFinish(true);
                    }else {
                        toFinish(false);
                    }
                    break;
                case TYPE_RECORD_VIDEO:
                    if(XXPermissions.isGranted(this, Permission.RECORD_AUDIO) && XXPermissions.isGranted(this, Permission.CAMERA) && XXPermissions.isGranted(this, Permission.Group.STORAGE)){
                        toFinish(true);
                    }else {
                        toFinish(false);
                    }
                    break;
            }
        }
    }

    /**
     * Delivers exactly one of onSuccess or onFail, then closes with no exit animation. The
     * callback itself is left in place until onDestroy clears it.
     */
    public void toFinish(boolean success) {
        if (success) {
            if (callback != null)
                callback.onSuccess();
        } else {
            if (callback != null)
                callback.onFail();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null && isFinishing()) {
            callback = null;
        }
    }

    /**
     * Implemented by callers of start, which may invoke onSuccess directly when no screen is
     * needed.
     */
    public interface RequestPermissionCallback {
        void onSuccess();

        void onFail();
    }
}
