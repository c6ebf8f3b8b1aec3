package com.syvotia.mmtp.common.widget;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData for one-off events: each observer gets a value once, and is not sent it again when it
 * resubscribes (for example after a rotation).
 */
public class SingleLiveData<T> extends MutableLiveData<T> {
    private int mVersion;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // The count starts at the current version, so a value set before observe is not delivered;
        // a one-item array lets the inner observer update it.
        final int[] seen = {mVersion};
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (seen[0] < mVersion) {
                    seen[0] = mVersion;
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // The version is raised before super.setValue so that the dispatch it triggers sees the
        // newer version.
        mVersion++;
        super.setValue(value);
    }

    /**
     * Sends an event without data.
     */
    public void call() {
        setValue(null);
    }
}
