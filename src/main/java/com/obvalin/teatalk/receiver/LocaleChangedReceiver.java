/*
 * On a locale change broadcast, applies the app's stored language choice to the resources,
 * re-sorts the displayed contact list, and reconnects the AIDL link when the applied language
 * differs from the system default. Nothing happens while the setting manager is not yet available.
 */
package com.obvalin.teatalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.manager.InternationalManager;

import java.util.Locale;

public class LocaleChangedReceiver extends BroadcastReceiver {
    public static final String TAG = LocaleChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        FinLog.d(TAG, TAG + " >> onReceive > "
                + Locale.getDefault().getLanguage());
        if (RCSAppContext.getInstance().getSettingManager() != null) {
            int index = RCSAppContext.getInstance().getSettingManager()
                    .getCommonSetting().getLanguageIndex();
            Locale locale = InternationalManager.getInstance().setAppLocale(
                    context.getResources(), index);

            RCSAppContext.getInstance().getContactManager()
                    .sortDisplayContactList();

            // Only language codes are compared, so a change of region alone does not trigger a
            // reconnect.
            if (!locale.getLanguage().equals(
                    Locale.getDefault().getLanguage())) {
                RCSAppContext.getInstance().getAidlManager().reconnect();
            }
        }
    }
}
