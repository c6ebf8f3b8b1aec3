/*
 * Reads riv_corner_radius and riv_oval once, in the constructor. It clips the image to an outline
 * built from the view's current size: an oval filling the bounds when riv_oval is set, otherwise a
 * rectangle with that corner radius.
 */
package com.syvotia.mmtp.common.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvotia.mmtp.R;

/**
 * ImageView clipped to rounded corners (riv_corner_radius) or to a circle (riv_oval).
 */
public class RoundedImageView extends AppCompatImageView {
    private final float mCornerRadius;
    private final boolean mOval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // The radius defaults to 0, which gives square corners.
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        mOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        // The attributes are copied into fields first, because the TypedArray must not be read
        // after recycle.
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (mOval) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                }
            }
        });
        // Without this, the outline would only shape shadows and the image would not be cut to it.
        setClipToOutline(true);
    }
}
