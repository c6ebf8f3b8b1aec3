package com.obvalin.teatalk.application;

import android.app.Application;
import android.content.ContextWrapper;

import com.obvalin.enterprise.addin.log.Trace;

/**
 * The SDK's view of the host Application: initialize_by_sdk starts the UI side (RCSAppContext,
 * which starts and binds CoreService), initialize_by_service prepares the core side.
 */
public class RCSApplication extends ContextWrapper {

    private static RCSApplication sInstance;

    /**
     * Created with no base context: Context calls on this object fail until an initialize method
     * attaches the Application.
     */
    public RCSApplication() {
        super(null);
    }

    public static RCSApplication getInstance() {
        return sInstance;
    }

    /**
     * attach runs first, so getInstance() and the base context are already set when RCSAppContext
     * starts.
     */
    public void initialize_by_sdk(Application app) {
        attach(app);
        Trace.T();
        RCSAppContext.initialize(app);
        RCSAppContext.getInstance().init();
    }

    public void initialize_by_service(Application app) {
        attach(app);
        Trace.T();
        CoreContext.initialize(app);
    }

    /**
     * Only the first attach takes effect. A base context can be attached once, and sInstance keeps
     * the first object initialized.
     */
    private void attach(Application app) {
        if (getBaseContext() == null) {
            attachBaseContext(app);
        }
        if (sInstance == null) {
            sInstance = this;
        }
    }
}
