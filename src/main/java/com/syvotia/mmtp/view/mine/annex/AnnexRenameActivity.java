package com.syvotia.mmtp.view.mine.annex;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityAnnexRenameBinding;
import com.syvotia.mmtp.im.CustomTextWatcher;
import com.syvotia.mmtp.utils.ToastUtil;

/**
 * 附件重命名页面
 */
public class AnnexRenameActivity extends BaseActivity<ActivityAnnexRenameBinding, AnnexRenameViewModel> {

    private String id;
    private String originName;

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be absent; id and originName then stay null, and the name box starts
            // empty.
            id = intent.getStringExtra("id");
            originName = intent.getStringExtra("name");
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        initTextWatcher();
        mBinding.etNewName.setText(originName);
        mBinding.tvSave.setOnClickListener(view -> save());
    }


    private void save() {
        // The name is trimmed before the empty check, so a name of only spaces is rejected.
        String newName = mBinding.etNewName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showShort("附件名称不能为空");
            return;
        }
        // Each tap on save starts a new request and a new observer; only a true result closes the
        // page with RESULT_OK, which makes the list page reload.
        mViewModel.renameAnnex(id, newName).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Unboxing a null result here would throw.
                if (result) {
                    ToastUtil.showShort("附件名称修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 初始化输入框监听器
     */
    private void initTextWatcher() {
        mBinding.etNewName.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                // Selection is read before any deletion so the characters just before the cursor
                // can be removed and the cursor put back where the removal began.
                int editStart = mBinding.etNewName.getSelectionStart();
                int editEnd = mBinding.etNewName.getSelectionEnd();
                // The limit is 30 characters. If pasting makes the text exceed 30, only the
                // excess characters before the cursor are deleted, e.g. 28 chars plus a 5-char
                // paste keeps the first 2 of the 5. With the cursor at the start, as when the
                // stored name is set, nothing is deleted.
                if (editable.length() <= 30) {
                    mBinding.tvLength.setText(editable.length() + "/30");
                } else {
                    /* 删除多余输入的字(不会显示出来)*/
                    int excess = editable.length() - 30;
                    int cutEnd = Math.max(0, Math.max(editStart, editEnd));
                    int cutStart = Math.max(0, cutEnd - excess);
                    editable.delete(cutStart, cutEnd);
                    // Deleting inside afterTextChanged fires the watcher again, which then sets
                    // the count from the new length.
                    mBinding.tvLength.setText("30/30");
                    mBinding.etNewName.setSelection(cutStart);
                }
            }
        });
    }

    @Override
    protected AnnexRenameViewModel initViewModel() {
        return new AnnexRenameViewModel();
    }
}
