package com.syvotia.mmtp.view.find;

import android.content.Intent;
import android.text.TextUtils;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityAccuseBinding;
import com.syvotia.mmtp.utils.ToastUtil;

/**
 * Report of a moment (complaintType 7) or a comment (8) with the id of the reported item. The
 * reason sent is the chosen reason's number (1 = first choice); the last choice, "other", needs
 * a written reason.
 */
public class AccuseActivity extends BaseActivity<ActivityAccuseBinding, AccuseViewModel> {
    private int mComplaintType;
    private long mId;

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        // Without extras the report is for a moment (7), and the id is -1.
        mComplaintType = intent.getIntExtra("complaintType", 7);
        mId = intent.getLongExtra("id", -1);
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mBinding.tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // With nothing checked the id is -1, no child matches, indexOfChild gives -1, and reason
        // becomes 0. Numbers follow child positions, so any non-button child in the group shifts
        // them.
        int reason = mBinding.rgReason.indexOfChild(findViewById(mBinding.rgReason.getCheckedRadioButtonId())) + 1;
        // Trimmed, so a reason of only spaces counts as empty.
        String otherReason = mBinding.etOtherReason.getText().toString().trim();
        if (reason <= 0) {
            ToastUtil.showShort("请选择举报原因");
            return;
        }
        // The last child is "other", the only choice that needs written text.
        if (reason == mBinding.rgReason.getChildCount() && TextUtils.isEmpty(otherReason)) {
            ToastUtil.showShort("请填写举报原因");
            return;
        }
        // The written text is sent with every reason, not only with "other".
        mViewModel.accuse(this, mId, mComplaintType, String.valueOf(reason), otherReason).observe(this, result -> {
            // Runs only when a value is posted; on error the screen stays open for another try.
            ToastUtil.showShort("举报成功，我们会尽快处理");
            finish();
        });
    }

    @Override
    protected AccuseViewModel initViewModel() {
        return new AccuseViewModel();
    }
}
