/*
 * Chains two result launchers. Tapping start opens the agreement screen, and a RESULT_OK from it
 * opens PictureSelector's camera. The first shot's file goes to the view model together with the
 * name and ID number read from the intent. A loading dialog covers the request. The callback then
 * picks the success screen, which also finishes this activity, or the fail screen, which is
 * stacked on top of it.
 */
package com.syvotia.mmtp.view.mine.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.AuthStartBinding;
import com.syvotia.mmtp.network.NetCallback;
import com.syvotia.mmtp.network.model.RspModel;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.mine.GlideEngine;

import java.io.File;
import java.util.List;

/**
 * Face step of the personal verification (extras name and idNumber): the face agreement, a photo
 * from the camera, then the server's check. Success returns RESULT_OK and shows the success
 * screen; a failure shows the fail screen, from which the user comes back here to retry.
 */
public class AuthStartActivity extends BaseActivity<AuthStartBinding, AuthStartViewModel> {
    /**
     * Both extras are read once and sent unchanged with the photo; a missing extra stays null.
     */
    private String mName;
    private String mIdNumber;
    private ActivityResultLauncher<Intent> mAgreementLauncher;
    private ActivityResultLauncher<Intent> mCameraLauncher;

    @Override
    protected boolean initVariable() {
        mName = getIntent().getStringExtra("name");
        mIdNumber = getIntent().getStringExtra("idNumber");
        // Both launchers are registered here, during creation, because registerForActivityResult
        // must be called before the activity is started. Any agreement result other than
        // RESULT_OK, such as backing out, opens nothing.
        mAgreementLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                // mCameraLauncher is read only when this callback runs, and by then the assignment
                // below has already set it.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCompress(true)
                        .forResult(mCameraLauncher);
            }
        });
        mCameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled camera gives null, so the check below does nothing; when there are
            // several results, only the first is used.
            List<LocalMedia> medias = result.getResultCode() == Activity.RESULT_OK
                    ? PictureSelector.obtainMultipleResult(result.getData()) : null;
            if (medias != null && !medias.isEmpty()) {
                LocalMedia media = medias.get(0);
                // Because of isCompress(true) the compressed copy is preferred; the real path is
                // the fallback when no compression took place.
                faceDetect(new File(media.isCompressed() ? media.getCompressPath() : media.getRealPath()));
            }
        });
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mBinding.ivStart.setOnClickListener(v -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra("AgreementPath", AgreementActivity.FACE_PROTOCOL_PATH);
            mAgreementLauncher.launch(intent);
        });
    }

    private void faceDetect(File photo) {
        // The dialog stays up until one of the two callbacks dismisses it.
        showDialog("");
        mViewModel.faceDetect(this, photo, mName, mIdNumber, new NetCallback<RspModel<Object>>() {
            @Override
            public void onSuccess(RspModel<Object> response) {
                dismissDialog();
                // RESULT_OK tells the screen that launched this one that verification passed;
                // finish() then takes this step off the back stack.
                setResult(RESULT_OK);
                startActivity(new Intent(AuthStartActivity.this, AuthSuccessActivity.class));
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                ToastUtil.showShort(msg);
                startActivity(new Intent(AuthStartActivity.this, AuthFailActivity.class));
            }
        });
    }

    @Override
    protected AuthStartViewModel initViewModel() {
        return new AuthStartViewModel();
    }
}
