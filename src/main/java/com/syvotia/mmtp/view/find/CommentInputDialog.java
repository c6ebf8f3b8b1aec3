/*
 * Shows a bottom-anchored comment box with a text field, a live character counter and a send area,
 * and hands the typed text to an OnTextSendListener. A text watcher keeps the counter and the
 * button background in step with the text length. The send click and the editor actions both check
 * the length against maxNumber. Several paths close the dialog: tapping outside or on the panel,
 * the back key, and the soft keyboard closing. The keyboard-close check relies on mLastDiff, which
 * dismiss resets so each showing starts fresh.
 */
package com.syvotia.mmtp.view.find;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.im.CustomTextWatcher;
import com.syvotia.mmtp.utils.ToastUtil;

public class CommentInputDialog extends AppCompatDialog {
    private TextView confirmBtn;
    private EditText messageTextView;
    private InputMethodManager imm;
    private OnTextSendListener mOnTextSendListener;
    private TextView tvNumber;
    private Context mContext;
    private RelativeLayout rlDlg;
    /**
     * Keyboard overlap height, in pixels, from the previous layout pass; 0 means no keyboard was
     * covering the window.
     */
    private int mLastDiff = 0;
    /**
     * Limit on text length; the counter, the send click and the Done action all compare against
     * it.
     */
    private int maxNumber = 200;

    /**
     * Views are looked up in init, so the public setters only work once construction has finished.
     */
    public CommentInputDialog(Context context) {
        super(context, R.style.dialog_comment);
        mContext = context;
        init();
        setLayout();
    }

    /**
     * Resets the counter to "0/max" whatever text is already typed; the next edit recomputes it.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        tvNumber.setText("0/" + maxNumber);
    }

    public void setHint(String text) {
        messageTextView.setHint(text);
    }

    public void setBtnText(String text) {
        confirmBtn.setText(text);
    }

    /**
     * Only makes the field focusable and focuses it; the keyboard itself is requested by the
     * SOFT_INPUT_STATE_VISIBLE mode set in setLayout.
     */
    public void showInputKeyboard() {
        messageTextView.setFocusable(true);
        messageTextView.setFocusableInTouchMode(true);
        messageTextView.requestFocus();
    }

    private void init() {
        setContentView(R.layout.dialog_comment_input);
        messageTextView = (EditText) findViewById(R.id.et_input_message);
        tvNumber = (TextView) findViewById(R.id.tv_test);
        LinearLayout rl_info = (LinearLayout) findViewById(R.id.rl_inputdlg_view);

        // confirmBtn is looked up below, after this watcher is added, but the watcher only fires
        // on an edit, and by then the button is set.
        messageTextView.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvNumber.setText(s.length() + "/" + maxNumber);
                // Typing past the limit is not blocked; the counter just turns red. For example,
                // 205 characters with a limit of 200 show "205/200" in red, and sending is refused
                // later.
                if (s.length() > maxNumber) {
                    ToastUtil.showShort("最多只能输入200字");
                    tvNumber.setTextColor(mContext.getResources().getColor(R.color.c_e73111));
                } else {
                    tvNumber.setTextColor(mContext.getResources().getColor(R.color.c_9b9b9b));
                }
                // Empty text shows the normal send background; any text shows the pressed one.
                if (s.length() == 0) {
                    confirmBtn.setBackgroundResource(R.drawable.shape_send_normal);
                } else {
                    confirmBtn.setBackgroundResource(R.drawable.shape_send_press);
                }
            }
        });
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        LinearLayout tvPublish = (LinearLayout) findViewById(R.id.ll_tv);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        tvPublish.setOnClickListener(new View.OnClickListener() {         //设置发布按钮点击事件
            @Override
            public void onClick(View v) {
                // The trimmed text is what is checked and sent, so "  hi  " is delivered as "hi"
                // and whitespace-only input counts as empty.
                String content = messageTextView.getText().toString().trim();
                // Over the limit the text is kept so the user can shorten it.
                if (content.length() > maxNumber) {
                    ToastUtil.showShort("超过最大字数200限制");
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    // The listener must have been set through setmOnTextSendListener before any
                    // non-empty send.
                    mOnTextSendListener.onTextSend(content);
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    messageTextView.setText("");
                    dismiss();
                } else {
                    ToastUtil.showShort("请输入评论内容");
                }
                // Runs on both the sent and the empty paths, so the field is cleared either way.
                messageTextView.setText(null);
            }
        });
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {    //设置监听回车键
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done checks the length like the send click, but only hides the keyboard and
                // dismisses; it does not hand the text to the listener. Send dismisses and then
                // returns false, so the event also goes on to default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        if (messageTextView.getText().length() > maxNumber) {
                            ToastUtil.showShort("超过最大字数200限制");
                            return true;
                        }
                        if (messageTextView.getText().length() > 0) {
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            dismiss();
                        } else {
                            ToastUtil.showShort("请输入评论");
                        }
                        return true;
                    case EditorInfo.IME_ACTION_SEND:
                        dismiss();
                }
                return false;
            }
        });

        //设置回车键事件
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Taps on the outer container close the dialog.
        rlDlg = (RelativeLayout) findViewById(R.id.rl_outside_view);
        rlDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }
            }
        });

        // dismiss once the soft keyboard has been hidden
        rl_info.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // diff is how far the visible frame ends above the bottom of the root view, which
                // is the keyboard's height while it is open. Example: root 2000 px with visible
                // bottom 1200 gives diff 800; after the keyboard closes the bottom is 2000, so
                // diff is 0, and because mLastDiff was 800 the dialog dismisses. A pass where
                // mLastDiff is still 0 never dismisses.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int diff = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                if (diff <= 0 && mLastDiff > 0) {
                    dismiss();
                }
                mLastDiff = diff;
            }
        });
        // Tapping the input panel itself also hides the keyboard and closes the dialog.
        rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                dismiss();
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back press dismisses; returning false lets the dialog's own back
                // handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Anchors the window to the bottom at full width and content height, and asks for the keyboard
     * to be visible when the window shows.
     */
    private void setLayout() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset after dismissing so the next show does not see a stale keyboard height and close
        // at once on its first layout pass.
        mLastDiff = 0;
    }

    @Override
    public void show() {
        super.show();
    }
}
