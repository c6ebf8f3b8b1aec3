/*
 * A text view with three states. setProgress clamps the value to 0 to 100 and switches to
 * PROGRESS, or to DONE at 100; its text becomes the percentage or a fixed completion text. onDraw
 * paints the filled part above the background and under the text, and only in PROGRESS.
 */
package com.syvotia.mmtp.common.widget.morph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button that turns into a progress bar: setProgress fills it from the left and shows the
 * percentage; at 100 it is done.
 */
public class MorphProgressBtn extends AppCompatTextView {
    public enum State {DEFAULT, PROGRESS, DONE}

    private State mState = State.DEFAULT;
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MorphProgressBtn(Context context) {
        this(context, null);
    }

    public MorphProgressBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x55FFFFFF);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        invalidate();
    }

    public void setProgress(int progress) {
        // For example, 150 becomes 100 and DONE, while -5 becomes 0 and shows 0%.
        mProgress = Math.max(0, Math.min(100, progress));
        setState(mProgress >= 100 ? State.DONE : State.PROGRESS);
        setText(mProgress >= 100 ? "下载完成" : mProgress + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == State.PROGRESS) {
            // The fill width is width times progress over 100; at 40 on a 200 px button it ends at
            // 80 px.
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
