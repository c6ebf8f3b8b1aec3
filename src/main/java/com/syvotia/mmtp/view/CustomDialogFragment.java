/*
 * The Builder collects a layout, style, dim amount, cancel flags and a listener, and its show
 * creates the fragment, attaches itself and shows it under the class's simple name as tag.
 * onCreate applies the style and cancelable flag. onCreateView inflates the layout and hands the
 * root to the listener. onStart applies outside-touch cancelling and dimming, because the dialog
 * and its window exist only by then.
 */
package com.syvotia.mmtp.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog that shows a layout and hands its root view to the caller, configured through Builder.
 */
public class CustomDialogFragment extends DialogFragment {
    /**
     * Set only by Builder.show and never saved in the arguments bundle, so every lifecycle method
     * checks it for null.
     */
    private Builder mBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBuilder == null) {
            // Recreated by the system without its builder: nothing to show.
            dismiss();
            return;
        }
        // With a styleId of 0, setStyle picks a default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, mBuilder.styleId);
        setCancelable(mBuilder.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBuilder == null) {
            return null;
        }
        View view = inflater.inflate(mBuilder.resId, container, false);
        if (mBuilder.listener != null) {
            // The listener gets the view before it is returned, so it can find children and wire
            // clicks; the fragment is passed so the listener can dismiss it.
            mBuilder.listener.rootView(view, savedInstanceState, this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBuilder != null && getDialog() != null) {
            // Must run after super.onStart, once the dialog exists; in onCreate getDialog would
            // not yet return it.
            getDialog().setCanceledOnTouchOutside(mBuilder.canceledOnTouchOutside);
            Window window = getDialog().getWindow();
            if (window != null) {
                // The dim ranges from 0 (no dimming) to 1 (fully dark); the default set in the
                // Builder is 0.5.
                window.setDimAmount(mBuilder.dimAmount);
            }
        }
    }

    public static class Builder {
        private int resId;
        private int styleId;
        /**
         * Defaults: half dim, and both back-key and outside-touch cancelling on unless the caller
         * turns them off.
         */
        private float dimAmount = 0.5f;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private OnRootViewReadyListener listener;

        public static Builder getInstance() {
            return new Builder();
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setOnRootViewReadyListener(OnRootViewReadyListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CustomDialogFragment show(FragmentManager manager) {
            CustomDialogFragment fragment = new CustomDialogFragment();
            // Attached before show so that onCreate, which runs after show, finds the builder.
            fragment.mBuilder = this;
            fragment.show(manager, CustomDialogFragment.class.getSimpleName());
            return fragment;
        }

        public interface OnRootViewReadyListener {
            void rootView(View view, Bundle savedInstanceState, DialogFragment dialog);
        }
    }
}
