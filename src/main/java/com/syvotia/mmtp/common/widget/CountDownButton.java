/*
 * A text view used as a countdown button. start() disables it and runs a 60-second CountDownTimer
 * that ticks once a second and writes the seconds left as its text; when the timer finishes, the
 * button is enabled again and the optional listener runs. Being disabled is the counting state,
 * which is why isCounting reads isEnabled. The timer is cancelled before each restart and when the
 * view leaves its window.
 */
package com.syvotia.mmtp.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Verification-code button: start() disables it and counts down 60 s in its text; when the count
 * ends it is enabled again and the finish listener runs.
 */
public class CountDownButton extends AppCompatTextView {
    private static final long TOTAL = 60_000L;
    private CountDownTimer mTimer;
    private OnCountDownFinishListener mFinishListener;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Cancelling first stops two timers from writing the text at once when start is called
        // again.
        cancel();
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This rounds up: 59001 ms left gives (59001 + 999) / 1000 = 60s, and 1 ms left
                // gives 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        }.start();
    }

    public boolean isCounting() {
        // This is also true when other code has disabled the button.
        return !isEnabled();
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        mFinishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
