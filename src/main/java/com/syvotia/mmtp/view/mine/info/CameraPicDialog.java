/*
 * Bottom-anchored action sheet with three choices: camera, photo album and cancel. onCreate
 * inflates the layout, and init then wires each choice and sizes the window. The listener is read
 * only when a choice is clicked, so setOperatorListener may be called before or after show.
 */
package com.syvotia.mmtp.view.mine.info;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvotia.mmtp.R;

public class CameraPicDialog extends Dialog {
    private Context context;
    private OperatorListener mOperatorListener;

    public CameraPicDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_pic);
        init();
    }

    private void init() {
        findViewById(R.id.tv_cancel).setOnClickListener(v->dismiss());
        // Camera and album both call the listener first, if one is set, and then dismiss; without
        // a listener the sheet simply closes.
        findViewById(R.id.tv_camera).setOnClickListener(v -> {
            if (null != mOperatorListener) {
                mOperatorListener.camera();
            }
            dismiss();
        });
        ((TextView)findViewById(R.id.tv_photo_album)).setOnClickListener(v -> {
            if (null != mOperatorListener) {
                mOperatorListener.photoAlbum();
            }
            dismiss();
        });

        // With bottom gravity, y = 20 lifts the sheet 20 pixels off the bottom edge, and the width
        // spans the whole window.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comment_input_show_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 20;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setOperatorListener(OperatorListener listener) {
        mOperatorListener = listener;
    }

    public interface OperatorListener {
        void camera();
        void photoAlbum();
    }
}
