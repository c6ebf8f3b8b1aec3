/*
 * A modal loading dialog built from the dialog_loading layout with NormalDialogStyle and centred
 * in its window.
 */
package com.syvotia.mmtp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.syvotia.mmtp.R;

public class LoadingDialog extends Dialog {
    private Context mContext;

    public LoadingDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Neither outside touches nor the back key close it, so the code that shows it must also
        // call dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
    }
}
