/*
 * Collects a user's name and ID-card number and passes them on to the next authentication step,
 * with helpers for picking ID-card photos and sending them to OCR. initView binds the layout,
 * registers the result launcher and wires the next-step button. nextStep validates the trimmed
 * inputs and launches AuthStartActivity. A RESULT_OK from that screen makes this activity return
 * AUTH_SUCCESS to its caller and close. The photo helpers open a camera/album dialog behind
 * runtime permission checks, keep one file per card side in fileMap, and let the OCR result
 * overwrite the name and number fields.
 */
package com.syvotia.mmtp.view.mine.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.RegularStrings;
import com.syvotia.mmtp.databinding.AuthUserInfoBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.mine.GlideEngine;
import com.syvotia.mmtp.view.mine.bean.response.IdCardInfo;
import com.syvotia.mmtp.view.mine.info.CameraPicDialog;
import com.syvotia.mmtp.view.mine.progress.FileCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthUserInfoActivity extends BaseActivity<AuthUserInfoBinding, AuthUserInfoViewModel> {

    /**
     * Result code handed back to the launching screen after AuthStartActivity reports RESULT_OK;
     * AuthenticateActivity reloads the user's data when it sees this code.
     */
    public static final int AUTH_SUCCESS = 10000;

    private ActivityResultLauncher<Intent> launcher;
    private ActivityResultLauncher<Intent> idCardResult;

    /**
     * Because it is a map keyed by side, it holds at most one file for the front and one for the
     * reverse.
     */
    private Map<String,File> fileMap = new HashMap<>();  //卡证照映射集合,用于向服务器上传

    private CameraPicDialog mDialog;
    private RxPermissions permissions;
    /**
     * Holds only the most recent permission subscription, since each camera or album request
     * overwrites it; onDestroy disposes whichever one is current.
     */
    private Disposable disposable;

    /**
     * Written by the front and reverse click handlers just before the picker dialog is shown.
     */
    private boolean isFront;  //标记是哪一边(身份正面或者反面)
    /**
     * 身份证正面
     */
    private static final String ID_CARD_FRONT = "IdCardFaceSideImage";
    /**
     * 身份反面
     */
    private static final String ID_CARD_REVERSE = "IdCardAnotherSideImage";

    @Override
    protected void initView() {
        mBinding.setContext(this);
        ImageLoader.loadLocalImage(this, R.mipmap.icon_next_step, mBinding.ivNextStep, 4);
        // Must run during initView: androidx requires registerForActivityResult to be called
        // before the activity reaches STARTED, otherwise it throws.
        registerResult();
        mBinding.ivNextStep.setOnClickListener(view -> {
            // Both values are trimmed, so input made only of spaces counts as empty in nextStep.
            nextStep(mBinding.etName.getText().toString().trim(),mBinding.etIdNumber.getText().toString().trim());
        });
    }

    private void registerResult() {
        // Only RESULT_OK forwards AUTH_SUCCESS and finishes; a cancel or any other code leaves the
        // user on this form with the input kept.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                setResult(AUTH_SUCCESS);
                finish();
            }
        });
    }

    /**
     * 上传卡证照,身份证识别
     */
    private void uploadIdCardPic(Map<String, File> map){
        // Only onSuccess is overridden here, so this handler gives no UI feedback when recognition
        // fails.
        mViewModel.idCardOcr(map, new FileCallback<IdCardInfo>() {

            @Override
            public void onSuccess(IdCardInfo idCardInfo) {
                // A null OCR result leaves both input fields unchanged.
                if(null==idCardInfo) return;
                //识别出身份证号码填充到输入框
                String idCard=idCardInfo.getIdCard();  //身份证号码
                String idNumber = mBinding.etIdNumber.getText().toString().trim();
                // The field is overwritten only when OCR returned a non-empty number that differs
                // from the typed one ignoring case. For example, a recognized number ending in "X"
                // does not replace the same typed number ending in "x".
                if(!TextUtils.isEmpty(idCard)&&!idCard.equalsIgnoreCase(idNumber)){
                    mBinding.etIdNumber.setText(idCard);
                }
                //填充姓名
                String name = idCardInfo.getName();
                String enteredName = mBinding.etName.getText().toString().trim();
                if(!TextUtils.isEmpty(name)&&!name.equalsIgnoreCase(enteredName)){
                    mBinding.etName.setText(name);
                }
            }
        });
    }


    private void initIdCardPic() {

        permissions = new RxPermissions(this);

        mDialog= new CameraPicDialog(this);
        mDialog.setOperatorListener(new CameraPicDialog.OperatorListener() {
            @Override
            public void camera() {
                // RxPermissions emits true once the camera permission is granted. On denial only a
                // toast is shown, and the user must enable the permission in system settings.
                disposable = permissions.request(Manifest.permission.CAMERA).subscribe(b -> {
                    if (b) {
                        // The captured image is compressed, and the picker result goes to the
                        // idCardResult launcher.
                        PictureSelector.create(AuthUserInfoActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .isCompress(true)
                                .synOrAsy(false)
                                .minimumCompressSize(100)
                                .forResult(idCardResult);
                    } else {
                        ToastUtil.showShort("您已拒绝访问相机权限，若需使用请去设置中手动开启");
                    }
                });
            }

            @Override
            public void photoAlbum() {
                // The album picker needs storage permission; isCamera(false) removes the camera
                // tile from its three-column grid.
                disposable = permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE) .subscribe(b -> {
                    if (b) {
                        PictureSelector.create(AuthUserInfoActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .isCamera(false)
                                .imageSpanCount(3)
                                .isCompress(true)
                                .synOrAsy(false)
                                .minimumCompressSize(100)
                                .forResult(idCardResult);
                    } else {
                        ToastUtil.showShort("您已拒绝访问存储权限，若需使用请去设置中手动开启");
                    }
                });
            }

            // Opens this app's system details page so a denied permission can be turned on by
            // hand; the result returns under the given request code.
            public void startAppDetailSetting(Activity activity, int code) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, code);
            }
        });

        // The side flag has to be set before the dialog appears, because both card areas share the
        // same dialog.
        mBinding.rlIdcardFront.setOnClickListener(view -> {
            isFront=true;
            if (null != mDialog) {
                mDialog.show();
            }
        });

        mBinding.rlIdcardReverse.setOnClickListener(view -> {
            isFront=false;
            if (null != mDialog) {
                mDialog.show();
            }
        });

        //清除卡证照显示内容
        mBinding.ivFrontDelete.setOnClickListener(view -> {
            // Puts back the placeholder image and swaps the delete icon for the add icon, so the
            // side reads as empty again.
            mBinding.ivIdcardFront.setImageResource(R.mipmap.img_idcard_front);
            mBinding.ivFrontAdd.setVisibility(View.VISIBLE);
            mBinding.ivFrontDelete.setVisibility(View.GONE);
            //移除map中的身份正面文件
            fileMap.remove(ID_CARD_FRONT);
        });

        //清除卡证照显示内容
        mBinding.ivReverseDelete.setOnClickListener(view -> {
            mBinding.ivIdcardReverse.setImageResource(R.mipmap.img_idcard_reverse);
            mBinding.ivReverseAdd.setVisibility(View.VISIBLE);
            mBinding.ivReverseDelete.setVisibility(View.GONE);
            //移除map中的身份反面文件
            fileMap.remove(ID_CARD_REVERSE);
        });

    }

    private void nextStep(String name,String idNumber) {

        // The checks run in order: name, then ID presence, then ID format. The first failure shows
        // a toast and returns, so AuthStartActivity is never launched with invalid input.
        if(TextUtils.isEmpty(name)){
            ToastUtil.showShort("请输入姓名");
            return;
        }
        if(TextUtils.isEmpty(idNumber)){
            ToastUtil.showShort("请输入证件号码");
            return;
        }
        if(!RegularStrings.isIdCardNum(idNumber)){
            ToastUtil.showShort("请输入正确的身份证号码");
            return;
        }
        Intent intent = new Intent(this, AuthStartActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("idNumber",idNumber);
        // Uses the launcher registered in registerResult, so AuthStartActivity's result comes back
        // to that callback.
        launcher.launch(intent);
    }

    @Override
    protected AuthUserInfoViewModel initViewModel() {
        return new AuthUserInfoViewModel();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and nulling the launchers releases their callbacks, which capture this
        // activity.
        if (null != launcher) {
            launcher.unregister();
            launcher = null;
        }
        if (null != idCardResult) {
            idCardResult.unregister();
            idCardResult = null;
        }
        // The dialog is dismissed only while it is showing; a dialog window still attached after
        // destroy would leak.
        if(null!=mDialog&&mDialog.isShowing()){
            mDialog.dismiss();
            mDialog=null;
        }
        // Disposing a pending permission request stops its callback from opening a picker after
        // the activity is gone.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }
}
