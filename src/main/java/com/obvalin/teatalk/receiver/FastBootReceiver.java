/*
 * On any broadcast it receives, starts two services inside the app's own package by action name:
 * the core service every time, and a second service only on API level 21 and above. Any exception
 * thrown while starting them is caught and printed, so onReceive never throws.
 */
package com.obvalin.teatalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvalin.enterprise.addin.log.Trace;

public class FastBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Trace.T(intent.getAction());
        checkCoreService(context);
    }
    
    protected void checkCoreService(final Context context) {
        try {
            String packageName = context.getPackageName();
            Trace.T(context.getPackageName());
            Intent coreServiceIntent = new Intent();
            coreServiceIntent.setAction("com.obvalin.teatalkavsdk.service.CoreService");
            // Setting the package restricts resolution of the action to this app, so only its own
            // service can match the intent.
            coreServiceIntent.setPackage(packageName);
            context.startService(coreServiceIntent);

            if (Build.VERSION.SDK_INT < 21) {
                return;
            }
            final Intent i = new Intent();
            i.setAction("com.obvalin.teatalkavsdk.service.Keep2");
            i.setPackage(context.getPackageName());
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
