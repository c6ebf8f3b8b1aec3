package com.syvotia.mmtp.common.app;

import android.app.Application;

import com.syvotia.mmtp.application.BigPotato;

/**
 * Application access for code that has no Context of its own.
 */
public class AppContext {
    /**
     * Returns whatever BigPotato.getInstance() gives, with no check of its own.
     */
    public static Application getApplication() {
        return BigPotato.getInstance();
    }
}
