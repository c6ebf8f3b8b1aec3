package com.syvotia.mmtp.view.mine.progress;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the RxBus subscriptions of download progress; remove() disposes the one given.
 */
public class RxSubscriptions {
    /**
     * Static, so subscriptions outlive any one screen until remove() is called.
     */
    private static final CompositeDisposable SUBSCRIPTIONS = new CompositeDisposable();

    public static void add(Disposable disposable) {
        // CompositeDisposable rejects null, so a missing subscription is skipped.
        if (disposable != null) {
            SUBSCRIPTIONS.add(disposable);
        }
    }

    public static void remove(Disposable disposable) {
        if (disposable != null) {
            // Removing also disposes the subscription.
            SUBSCRIPTIONS.remove(disposable);
        }
    }
}
