package com.syvotia.mmtp.view.mine.setting;

import android.app.Activity;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.framework.widget.CommonDialog;

/**
 * Thanks the user for the feedback; OK closes the feedback screen too.
 */
public class FeedbackResultDialog extends CommonDialog {

    public FeedbackResultDialog(Activity activity) {
        // Any answer finishes the feedback activity, since the callback ignores confirm.
        super(activity, R.style.NormalDialogStyle, "感谢您的反馈，我们会尽快处理", (dialog, confirm) -> activity.finish());
        setTitle("提交成功");
        setPositiveButton("确定");
        // Back and outside taps cannot skip the finish.
        setCancelable(false);
    }
}
